/*
 * Holds shared static puzzle scoring and block-generation settings. Each byte field is kept in
 * packed form: its setter stores the result of ClbUtil.PackValueCipher keyed by Applet.testValue,
 * and its getter unpacks with the same key. Callers must therefore read these fields through the
 * getters rather than the raw fields. The float mission multiplier is stored and returned
 * unchanged.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

public class GameData
{
	/**
	 * Read back through GetNewBlockKindMax. Like every field here it is static, so one value is
	 * shared by all game code.
	 */
	private static byte newBlockKindMax;		// new block kind count   // 접근제한
	private static byte blockBaseScore;		
	private static byte blockOverScore;		
	private static byte blockComboScore;
	/**
	 * Not packed, so SetMIssiojnOverScoreMulty and GetMissionOverScoreMulty exchange the raw
	 * float.
	 */
	private static float missionOverScoreMulty;
	
	public static byte GetBlockBaseScore()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, blockBaseScore);
	}
	
	public static void SetBlockBaseScore(byte score)
	{
		blockBaseScore = ClbUtil.PackValueCipher(Applet.testValue, score);
	}
	
	public static byte GetBlockOverScore()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, blockOverScore);
	}
	
	public static void SetBlockOverScore(byte score)
	{
		blockOverScore = ClbUtil.PackValueCipher(Applet.testValue, score);
	}	
	
	public static byte GetBlockComboScore()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, blockComboScore);	
	}
	
	public static void SetBlockComboScore(byte score)
	{
		blockComboScore = ClbUtil.PackValueCipher(Applet.testValue, score);
	}	
	
	public static float GetMissionOverScoreMulty()
	{
		return missionOverScoreMulty;
	}
	
	public static void SetMIssiojnOverScoreMulty(float f)
	{
		missionOverScoreMulty = f;
	}	
    
	public static byte GetNewBlockKindMax()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, newBlockKindMax);
	}
		
	public static void SetNewBlockKindMax(byte max)
	{
		newBlockKindMax = ClbUtil.PackValueCipher(Applet.testValue, max);
	}		
}
