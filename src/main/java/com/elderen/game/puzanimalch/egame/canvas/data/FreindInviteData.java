/*
 * One invite entry: a name, an icon, and a time kept only in the form packed by ClbUtil's cipher
 * with Applet.testValue. Save and load write the packed time as it is, then the name bytes with a
 * one-byte length, so both must use the same order.
 */
package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.myImage;

/**
 * 초대할 친구 데이터.
 */
public class FreindInviteData
{
	public String name;
	public myImage icon;
	private long time;
	
	/** 시간 반환 (얻어서 복호화) */
	public long GetTime()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, time);
	}
	
	/** 시간 저장 (셋에 따라 암호화) */
	public void SetTime(long cnt)
	{
		time = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	

	public void Set( String _name, long _time, myImage _img )
	{
		SetTime(_time);
		
		name = _name;
		icon = _img;
	}

	public void SaveData()
	{
		ClbRms.writeLong(time);
		byte[] buffer = name.getBytes();
		// The length is written as one byte and read back with & 0xFF, giving 0 to 255. getBytes
		// and new String use the default charset both ways.
		ClbRms.writeByte((byte)buffer.length);
		ClbRms.writeByteArray(buffer, 0, buffer.length);
	}
	
	public void LoadData()
	{
		time = ClbRms.readLong();
		
		int len = ClbRms.readByte() & 0xFF;
		byte[] buffer = new byte[len];
		ClbRms.readByteArray(buffer, 0, len);
		name = new String(buffer);
	}

	public void Copy( FreindInviteData obj )
	{
		// Fields are copied by reference, so both entries share the same name and icon objects.
		this.time = obj.time;
		this.name = obj.name;
		this.icon = obj.icon;
	}
}
