/*
 * Runs a timed free refill. When the hero's ticket count drops below 5, it starts charging with a
 * coin amount and a deadline taken from skillBox. Once the clock passes the deadline, it applies
 * the refill and goes back to idle. State, coin count and deadline are stored packed through
 * ClbUtil with Applet.testValue, and the getters unpack them. Update is polled, and each state
 * change is saved with Applet.SaveFile(8, 0, 0).
 */
package com.elderen.game.puzanimalch.egame.cdata;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

public class FreeCharging
{
	public static final byte STATE_NONE = 0;
	public static final byte STATE_CHARGING = 1;
	public static final byte STATE_END = 2;

	private byte state;
	private int coinCnt;
	private long timeCnt;
	
	public byte GetState()
	{
		return (byte)ClbUtil.GetUnpackValueCipher(Applet.testValue, state);
	}
	public void SetState(byte _state)
	{
		state = (byte)ClbUtil.PackValueCipher(Applet.testValue, _state);
	}

	public int GetCoinCnt()
	{
		return (int)ClbUtil.GetUnpackValueCipher(Applet.testValue, coinCnt);
	}
	public void SetCoinCnt(int cnt)
	{
		coinCnt = (int)ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public long GetTimeCnt()
	{
		return (long)ClbUtil.GetUnpackValueCipher(Applet.testValue, timeCnt);
	}
	public void SetTimeCnt(long cnt)
	{
		timeCnt = (long)ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public void Initialize()
	{
		SetState(STATE_NONE);

		SetCoinCnt(0);
		SetTimeCnt(0);
	}

	/**
	 * Writes the packed fields rather than the getter values, so LoadData must read them back in
	 * the same byte, int, long order.
	 */
	public boolean SaveData()
	{
		ClbRms.writeByte(state);
		ClbRms.writeInt(coinCnt);
		ClbRms.writeLong(timeCnt);
		return true;
	}

	public boolean LoadData()
	{
		state = (byte)ClbRms.readByte();
		coinCnt = (int)ClbRms.readInt();
		timeCnt = (long)ClbRms.readLong();
		return true;
	}

	public void ChangeState(int _state)
	{
		// Entering charging always reloads the count and deadline and saves, even if already
		// charging. Other states save only when the state actually changes.
		if( _state == STATE_CHARGING )
		{
			SetState((byte)_state);
			SetCoinCnt(Applet.skillBox.FreeChargingCnt());
			SetTimeCnt(Applet.skillBox.FreeChargingTime());

			Applet.SaveFile(8, 0, 0);
		}
		else
		{
			if( GetState() != _state )
			{
				SetState((byte)_state);
				Applet.SaveFile(8, 0, 0);
			}
		}
	}

	public int Update()
	{
		switch( GetState() )
		{
		default:

			if( CharacterManager.defaultHeroData.GetTicketCnt() < 5 )	// bilet sayısı 5'in altındaysa ücretsiz şarjı başlat
			{
				ChangeState(STATE_CHARGING);
			}
			break;

		case STATE_CHARGING:
			{
				long cur_time = ClbUtil.CurrentTimeMs();
				// The stored time is compared with the current millisecond clock, so it works as
				// an absolute deadline.
				if( cur_time >= GetTimeCnt() )
				{
					Applet.skillBox.FreeChargingApply();
					Initialize();

					Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
					Applet.SaveFile(8, 0, 0);

					// Initialize has already set STATE_NONE, so this call sees no change and does
					// not save a third time.
					ChangeState(STATE_NONE);
				}
			}
			break;
		}

		return 0;
	}
}
