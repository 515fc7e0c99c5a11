/*
 * Holds the outcome of one play, such as mode, stage, score, stars and coin and experience gains,
 * with each value stored in the packed form made by ClbUtil.PackValueCipher using
 * Applet.testValue. Setters pack on the way in, getters unpack on the way out, and SaveData writes
 * the stored fields to ClbRms.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

//게임 플레이 도중, 액션에 따른 결과 정보.
public class GameResultData
{
	/**
	 * These fields hold packed values, so read and write them only through the Get and Set
	 * methods.
	 */
	private byte gameMode;				//게임모드.
	private short stage;				//선택한 스테이지.
	private int score;					//얻은 점수
	private byte starCnt;				//별 갯수
	private short coinInc;				//코인 획득량.
	private short experienceInc;		//경험치 획득량.

	////////////////////////////////////////////////전송	  					SaveData
	public int SaveData()
	{
		// Writes the stored packed values in a fixed order of byte, short, int, byte, short,
		// short; any reader must use the same order and widths. Always returns 1.
		ClbRms.writeByte(gameMode);
		ClbRms.writeShort(stage);
		ClbRms.writeInt(score);
		ClbRms.writeByte(starCnt);
		ClbRms.writeShort(coinInc);
		ClbRms.writeShort(experienceInc);
 		return 1;
	}
	

	public byte GetGameMode()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, gameMode);
	}

	public void SetGameMode( byte _cnt ){	gameMode = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
	public short GetStage()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, stage);
	}

	public void SetStage( short _cnt ){	stage = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
	public int GetScore()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, score);
	}

	public void SetScore( int _cnt ){	score = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
	public byte GetStarCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, starCnt);
	}

	public void SetStarCnt( byte _cnt ){	starCnt = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
	public short GetCoinInc()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, coinInc);
	}

	public void SetCoinInc( short _cnt ){	coinInc = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
	public short GetExperienceInc()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, experienceInc);
	}

	public void SetExperienceInc( short _cnt ){	experienceInc = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
}
