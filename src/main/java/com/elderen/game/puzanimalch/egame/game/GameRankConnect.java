/*
 * Formats ranking data held in a GameRank for display, picking values by the selected tab menuTap.
 */
package com.elderen.game.puzanimalch.egame.game;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.GameRank;

public class GameRankConnect
{
	public static final byte RANK_SCORE  	= 0x00;
	public static final byte RANK_STAR  	= 0x01;
	public static final byte RANK_MAXNUMBER = 0x01;

	static String[] rank_name = {"ANIMAL", "STAR"};
	/**
	 * RANK_MAXNUMBER is 1, so only type 0 passes the check and yields "ANIMAL"; any other type
	 * gives an empty string.
	 */
	public String GetRankCatName( int type )
	{
		if (type < 0 || type >= RANK_MAXNUMBER)
		{
			return "";
		}
		
		return rank_name[type];
	}

	public String GetRankString( GameRank mRank, int num )
	{
		String str = "";
		
		switch (mRank.menuTap)
		{
		case 0:
			str = "" + Applet.ConvertNumberDotString(mRank.rank_score[mRank.menuTap][num]);
			break;
			
		case 1:
			str = "" + Applet.ConvertNumberDotString(mRank.rank_score[mRank.menuTap][num]);
			break;
		}
		return str;
	}
	
	public String GetUserRankString( GameRank mRank )
	{
		switch (mRank.menuTap)
		{
		case 0:
			Applet.infoString = "" + mRank.my_score[mRank.menuTap];
			break;
			
		case 1:
			Applet.infoString = "" + mRank.my_score[mRank.menuTap];
			break;

		default:
			Applet.infoString = "";
			break;
		}
		// Uses the shared Applet.infoString as scratch; with my_order 3 and my_score 1200 the
		// result is "3. (1200)".
		return (mRank.my_order[mRank.menuTap] +". (" + Applet.infoString + ")");
	}
};
