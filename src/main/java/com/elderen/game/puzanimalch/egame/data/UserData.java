/*
 * Stores one user's profile: four public text fields plus six numeric fields that are kept in the
 * packed form produced by ClbUtil.PackValueCipher with Applet.testValue. The setters pack and the
 * getters unpack, so the private fields never hold the plain value. SaveData and LoadData stream
 * the fields through ClbRms in one fixed order, and that order is the record layout. The numbers
 * are written as stored, still packed, so the same Applet.testValue must be in effect when the
 * data is read back through the getters.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

public class UserData 
{
	public String id;		// 유저 아이디 
	public String pushId;	// 유저 푸시 아이디
	public String nickName;	// 유저 게임 이름 
	public String lang;		// 언어.

	private byte deviceType;
	private short version;
	private long regInitDate;
	private long loginLast;
	private long logoutLast;
	private long uniqueNum;
	
	
	/**
	 * The numeric fields go through the setters, so each one ends up holding the packed form of
	 * zero rather than a raw zero, which keeps the getters consistent.
	 */
	public void initialize()
	{
		SetDeviceType( (byte)0);
		SetVersion((short)0);
		SetRegInitDate(0);
		SetLoginLast(0);
		SetLogoutLast(0);
		SetUniqueNum(0);
		
		this.id = "";
		this.nickName = "";
		this.pushId = "";
		this.lang = "";
	}
	
	public int SaveData()
	{
		int len;
		byte[] buff;

		// The field order here must match LoadData exactly: byte, short, four longs, then four
		// length-prefixed strings.
		ClbRms.writeByte( deviceType );
		ClbRms.writeShort( version );
		ClbRms.writeLong( regInitDate );
		ClbRms.writeLong( loginLast );
		ClbRms.writeLong( logoutLast );
		ClbRms.writeLong( uniqueNum );

		
		// Each string is written as a short byte count followed by its bytes, using the platform
		// default charset of getBytes; an empty string writes a count of 0 and no bytes.
		buff = this.id.getBytes();
		len = buff.length;
		
		ClbRms.writeShort( (short)len);
		ClbRms.writeByteArray( buff, 0, len  );

		buff = this.nickName.getBytes();
		len = buff.length;
		
		ClbRms.writeShort( (short)len);
		ClbRms.writeByteArray( buff, 0, len  );

		buff = this.pushId.getBytes();
		len = buff.length;
		
		ClbRms.writeShort( (short)len);
		ClbRms.writeByteArray( buff, 0, len  );

		buff = this.lang.getBytes();
		len = buff.length;
		
		ClbRms.writeShort( (short)len);
		ClbRms.writeByteArray( buff, 0, len  );
		
		// Always returns 1; nothing in this method reports a failure.
		return 1;			
	}
	
	public int LoadData()
	{
		int len;
		byte[] buff;
		
		// The values read here are already packed, so they are assigned directly and not passed
		// through the setters, which would pack them a second time.
		deviceType = (byte)ClbRms.readByte();
		version = (short)ClbRms.readShort();
		regInitDate = ClbRms.readLong();
		loginLast = ClbRms.readLong();
		logoutLast = ClbRms.readLong();
		uniqueNum = ClbRms.readLong();
		
		// Each string is rebuilt by reading its short length, then exactly that many bytes,
		// decoded with the platform default charset.
		len = ClbRms.readShort();
		buff = new byte[ len ];
		ClbRms.readByteArray(buff, 0, len);
		this.id = new String(buff);
		
		len = ClbRms.readShort();
		buff = new byte[ len ];
		ClbRms.readByteArray(buff, 0, len);
		this.nickName = new String(buff);

		len = ClbRms.readShort();
		buff = new byte[ len ];
		ClbRms.readByteArray(buff, 0, len);
		this.pushId = new String(buff);
		
		len = ClbRms.readShort();
		buff = new byte[ len ];
		ClbRms.readByteArray(buff, 0, len);
		this.lang = new String(buff);
		
		return 1;			
	}
	
	// local changable data pack.
	public byte GetDeviceType()
	{	
		// Unpacks the stored value with the same Applet.testValue used by the setter; every getter
		// and setter pair below follows this pattern.
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, this.deviceType );
	}
	
	public void SetDeviceType( byte _device )
	{
		this.deviceType = ClbUtil.PackValueCipher( Applet.testValue, _device ); 
	}
	
	public short GetVersion()
	{	
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, this.version );
	}
	
	public void SetVersion( short _ver )
	{
		this.version = ClbUtil.PackValueCipher( Applet.testValue, _ver ); 
	}
	
	public long GetRegInitDate()
	{	
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, this.regInitDate );
	}
	
	public void SetRegInitDate( long _date )
	{
		this.regInitDate = ClbUtil.PackValueCipher( Applet.testValue, _date ); 
	}

	public long GetLoginLast()
	{	
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, this.loginLast );
	}
	
	public void SetLoginLast( long _date )
	{
		this.loginLast = ClbUtil.PackValueCipher( Applet.testValue, _date ); 
	}

	public long GetLogoutLast()
	{	
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, this.logoutLast );
	}
	
	public void SetLogoutLast( long _date )
	{
		this.logoutLast = ClbUtil.PackValueCipher( Applet.testValue, _date ); 
	}

	public long GetUniqueNum()
	{	
		return ClbUtil.GetUnpackValueCipher( Applet.testValue, this.uniqueNum );
	}
	
	public void SetUniqueNum( long _date )
	{
		this.uniqueNum = ClbUtil.PackValueCipher( Applet.testValue, _date ); 
	}

}
