/*
 * Holds one reward as a kind (diamonds, coins or tickets) and an amount, and grants it to the
 * default hero. Apply adds the amount and saves through Applet.SaveFile, and it can also post a
 * notice. The ToString methods build the reward text from the number and a word for its kind, and
 * Draw renders that text.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.Graph;

public class M_Compensation {

	public final static byte 
	COMPENSATION_DIA = 0,
	COMPENSATION_COIN = 1,
	COMPENSATION_TICKET = 2,
	COMPENSATION_MAXNUMBER = 3
	;
	public byte kind;
	public byte param;
	public int value;
	public void Set(int _kind, int _param, int _value) {
		kind = (byte)_kind;
		param = (byte)_param;
		value = _value;
	}
	
	public void Apply() {
		Apply(true);
	}
	/**
	 * Diamonds and tickets accept 1 to 1000, and coins 1 to 10000. An amount out of range returns
	 * at once, with no save and no notice. An unknown kind adds nothing and saves nothing, but the
	 * notice is still shown.
	 */
	public void Apply(boolean bNotice) {
		if(kind==COMPENSATION_DIA) {
			if(value<=0 || value>1000) return;
			CharacterManager.defaultHeroData.AddDiaCnt(value);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);			
		}
		else if(kind==COMPENSATION_COIN) {
			if(value<=0 || value>10000) return;
			CharacterManager.defaultHeroData.AddCoinCnt(value);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);		
		}
		else if(kind==COMPENSATION_TICKET) {
			if(value<=0 || value>1000) return;
			CharacterManager.defaultHeroData.AddTicketCnt(value);
			Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
		}		
		if(bNotice==true) {
			Applet.AddNoticeString(this.ToString(1), 2);
		}
	}

	/**
	 * Same checks and limits as Apply(boolean), but the save is skipped when bSave is false, so
	 * several rewards can be added before one save.
	 */
	public void Apply(boolean bNotice, boolean bSave) {
		if(kind==COMPENSATION_DIA) {
			if(value<=0 || value>1000) return;
			CharacterManager.defaultHeroData.AddDiaCnt(value);
			if(bSave==true)
			{
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);		
			}
		}
		else if(kind==COMPENSATION_COIN) {
			if(value<=0 || value>10000) return;
			CharacterManager.defaultHeroData.AddCoinCnt(value);
			if(bSave==true)
			{
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);		
			}		
		}
		else if(kind==COMPENSATION_TICKET) {
			if(value<=0 || value>1000) return;
			CharacterManager.defaultHeroData.AddTicketCnt(value);
			if(bSave==true)
			{
				Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);		
			}		
		}		
		if(bNotice==true) {
			Applet.AddNoticeString(this.ToString(1), 2);
		}
	}
	
	/**
	 * Unknown kinds give the word for nothing; flg 1 appends the gain word, as in "1,000 coin
	 * gain" form.
	 */
	public String ToString(int flg) {
		String str = null;
		if(kind==COMPENSATION_DIA) {
			str = Applet.ConvertNumberDotString(this.value) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA];
		}
		else if(kind==COMPENSATION_COIN) {
			str = Applet.ConvertNumberDotString(this.value) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_COIN];
		}
		else if(kind==COMPENSATION_TICKET) {
			str = Applet.ConvertNumberDotString(this.value) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET];
		}	
		else {
			str = LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_NOTING];
		}
		if(flg==1) {
			str += " " + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_GAIN];
		}
		return str;
	}
	
	/**
	 * Same text as the instance version, built from the values passed in rather than from fields.
	 */
	public static String ToString(int kind,int param, int value, int flg) {
		String str = "";
		if(kind==COMPENSATION_DIA) {
			str = Applet.ConvertNumberDotString(value) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_DIA];
		}
		else if(kind==COMPENSATION_COIN) {
			str = Applet.ConvertNumberDotString(value) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_COIN];
		}
		else if(kind==COMPENSATION_TICKET) {
			str = Applet.ConvertNumberDotString(value) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_RES_TICKET];
		}	
		else {
			str += LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_NOTING];
		}
		if(flg==1) {
			str += " " + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_GAIN];
		}
		return str;
	}	
	
	public void Draw(int gx, int gy, int anc_x, int anc_y, int col) {
		String str = this.ToString(0);
		Graph.SetColor(col);		
		com.elderen.game.puzanimalch.egame.lib.ClbTextData.DrawString_Simple(str, gx, gy, anc_x, anc_y );
	}
	
}
