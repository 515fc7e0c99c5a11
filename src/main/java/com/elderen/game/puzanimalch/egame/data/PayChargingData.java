/*
 * Writes one payment record through ClbRms, in the order order, code, kindName, cnt, money, date,
 * and always returns 1.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.lib.ClbRms;

public class PayChargingData {
	
	private byte code;
	private byte kindName;
	private int order;
	private int cnt;
	private int money;
	private long date;
	
	public int SaveData() {
		ClbRms.writeInt(order);
		ClbRms.writeByte(code);
		ClbRms.writeByte(kindName);
		ClbRms.writeInt(cnt);
		ClbRms.writeInt(money);
		ClbRms.writeLong(date);
		return 1;
	}
}
