/*
 * Validates and applies gift-box entries of three kinds (diamond, coin, ticket) and builds display
 * text for them. ApplyGift reads an entry from a GiftBox, checks it with CheckValidGift, credits
 * the default hero through CashItemApply, which also saves, and then sets the thank-you message in
 * Applet.largyString. GIFT_CAT_KIND_STR is not assigned here and must be filled before
 * GetGiftKindName is called.
 */
package com.elderen.game.puzanimalch.egame.game;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.GiftBox;

public class GameGiftBox {
	
	static public String GIFT_CAT_KIND_STR[];
	
	static public final int GIFT_SEND_MAXNUM	= 10000;
	
	static public final int GIFT_CAT_KIND_DIA		= 0;
	static public final int GIFT_CAT_KIND_COIN		= 1;
	static public final int GIFT_CAT_KIND_TICKET	= 2;
	static public final int GIFT_CAT_KIND_MAXNUM	= 3;
	
	/**
	 * Out-of-range kinds return an empty string instead of indexing the array.
	 */
	public String GetGiftKindName(int giftKind)
	{
		if( giftKind >= 0 && giftKind < GIFT_CAT_KIND_MAXNUM )
			return GIFT_CAT_KIND_STR[ giftKind ];
		
		return "";
	}
	
	/**
	 * Gift Apply 가능여부 체크 
	 * 
	 * @param giftKind
	 * @param giftIdx
	 * @param propArg
	 * @return 성공여부
	 */
	public boolean CheckValidGift( int giftKind, int giftIdx, int propArg )
	{	
		boolean retFg = false;
		
		if( retFg == false )
		{
			switch( giftKind )
			{	
				case GIFT_CAT_KIND_DIA:
				case GIFT_CAT_KIND_COIN:
				case GIFT_CAT_KIND_TICKET:
					
					if( propArg < 0 || propArg > GIFT_SEND_MAXNUM )
					{
					}
					else
					{
						retFg = true;
					}	
					break;
				default:
					break;
			}
			
		}
		return retFg;
	}
	
	/**
	 * 실제 Gift Apply right
	 * 
	 * @param giftBox
	 * @param idx
	 * @return 성공여부
	 */
	public boolean ApplyGift(GiftBox giftBox, int idx)
	{
		int _kind;
		int _cnt;
		int _idx;
		
		boolean retFg = false;
		
		if( idx >= 0  && idx < giftBox.giftListCnt )
		{	
			Applet.tempString = "";
			
			_kind	= giftBox.giftData[idx].kind;
			_idx	= giftBox.giftData[idx].index;
			_cnt	= giftBox.giftData[idx].cnt;
			
			// The do-while(false) serves as a block that break can leave, so a failed check skips
			// both crediting and the success flag.
			do 
			{
				if ( CheckValidGift( _kind, _idx, _cnt ) == false )
					break;
				
				switch( _kind )
				{
					case GIFT_CAT_KIND_DIA:
					case GIFT_CAT_KIND_COIN:
					case GIFT_CAT_KIND_TICKET:
						CashItemApply(_kind, _idx, _cnt);
						
						break;
					default:
						break;
				}
				retFg = true;
			} 
			while (false);
			if ( retFg == true )
			{	
				// The thank-you text is appended to Applet.infoString, wrapped in the $y and $w
				// markers used by the game's text drawing.
				Applet.largyString = Applet.infoString + "$y" + LanguageGlobal.STR_SRC_ETC[LanguageGlobal.STR_GIFT_THANKS_USE] + "$w";
				retFg = true;
			}
		}  
		
		return retFg;
	}
	
	
	/**
	 * @param cash_kind
	 * @param cash_index
	 * @param cash_cnt
	 * @return 성공여부
	 */
	public boolean CashItemApply(int cash_kind, int cash_index, int cash_cnt)
	{
		switch( cash_kind )
		{
			case	GIFT_CAT_KIND_DIA:
				CharacterManager.defaultHeroData.AddDiaCnt( cash_cnt );
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				break;
			case	GIFT_CAT_KIND_COIN:
				CharacterManager.defaultHeroData.AddCoinCnt( cash_cnt );
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				break;
			case	GIFT_CAT_KIND_TICKET:
				CharacterManager.defaultHeroData.AddTicketCnt( cash_cnt );
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
				break;
			default:
				break;
		}
		return true;
	}
	
	
	public String GiftString(int giftKind, int giftIndex,int cnt)
	{
		String str = "";
		String str_2 = "";
		// Only the diamond kind produces text, the count followed by the cash sign and a newline;
		// every other kind yields an empty string.
		switch( giftKind)
		{
			case GIFT_CAT_KIND_DIA:
				str_2 = LanguageGlobal.STR_SRC_WORD[ LanguageGlobal.STR_WORD_CASH_MONEY_SIGN  ];
				str = String.format("%d %s \n", cnt, str_2);
				break;
			default:
				break;
		}
		
		return str;
	}
}
