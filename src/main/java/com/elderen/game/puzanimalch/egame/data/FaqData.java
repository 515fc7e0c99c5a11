/*
 * Holds one FAQ entry and writes it to or reads it from the ClbRms stream in a fixed order: order,
 * question date, answer date, then each string as a short length and its bytes. SaveData and
 * LoadData must keep that order matching.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.lib.ClbRms;

public class FaqData {
	public int order;
	public long questDate;
	public long ansDate;
	public String question;
	public String answer;
	
	public FaqData(){
		order = 0;
		questDate = 0L;
		ansDate = 0L;
		question = "";
		answer = "";
	}
	
	public void SaveData(){
		ClbRms.writeInt(order);	
		ClbRms.writeLong(questDate);
		ClbRms.writeLong(ansDate);
		// Strings are encoded and decoded with the platform default charset.
		byte[] buffer = question.getBytes();
		ClbRms.writeShort(buffer.length);
		ClbRms.writeByteArray(buffer, 0, buffer.length);
		buffer = answer.getBytes();
		ClbRms.writeShort(buffer.length);
		ClbRms.writeByteArray(buffer, 0, buffer.length);
	}
	
	public void LoadData(){
		order = ClbRms.readInt();
		questDate = ClbRms.readLong();
		ansDate = ClbRms.readLong();
		int len = ClbRms.readShort();
		byte[] buffer = new byte[len];
		ClbRms.readByteArray(buffer, 0, len);		
		question = new String(buffer);
		len = ClbRms.readShort();
		buffer = new byte[len];
		ClbRms.readByteArray(buffer, 0, len);		
		answer = new String(buffer);
	}
	
	/**
	 * Strings are shared, not copied, which is harmless since String is immutable.
	 */
	public void Copy(FaqData obj){
		order = obj.order;
		questDate = obj.questDate;
		ansDate = obj.ansDate;
		question = obj.question;
		answer = obj.answer;
	}
}
