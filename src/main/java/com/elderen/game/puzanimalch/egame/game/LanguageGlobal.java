/*
 * Loads the game's display text from line-based text files under a "speech" resource root into
 * static string arrays, then hands those arrays, or strings built from them, to static fields of
 * other game classes such as Game_Popup, View_MessageBox, View_Works, SkillBox, GameGiftBox and
 * GameNetConnect. The byte constants are line indexes into the loaded arrays, numbered separately
 * for each file. InitSetting has to run before any code reads these arrays or the fields it fills,
 * because the arrays stay null until then. TutorialSetting loads one tutorial script when asked
 * and stores its lines in Applet.gameTutorial.txt_tut.
 */
package com.elderen.game.puzanimalch.egame.game;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.canvas.data.View_MessageBox;
import com.elderen.game.puzanimalch.egame.canvas.data.View_Works;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

public class LanguageGlobal {
	  /**
	   * Each STR_SRC_ array holds one element per line of its file, in file order, and stays null
	   * until InitSetting assigns it.
	   */
	  public static String[] STR_SRC_WORD;
	  public static String[] STR_SRC_ETC;
	  public static String[] STR_SRC_ETC_2;
	  public static String[] STR_SRC_POPUP;
	  public static String[] STR_SRC_NET;//file_game_network.txt
	  public static String[] STR_SRC_GIFT_FROM; //file_src_gift_from.txt
	  public static String[] STR_SRC_WORKS_NAME; //file_src_works_name.txt
	  public static String[] STR_SRC_WORKS_CNT; //file_src_works_cnt.txt
	  public static String[] STR_SRC_GAME_ITEM; //file_src_gameitem.txt
	  public static String[] STR_SRC_MAINMENU;//file_src_mainmenu.txt
	  
	 
	  //resource path
	  public static String fName_word = "src/file_src_word.txt";
	  public static String fName_popup = "src/file_src_popup.txt";
	  
	  public static String fName_etc = "src/file_src_etc.txt";
	  public static String fNmae_etc2 = "src/file_src_etc2.txt";
	  
	  public static String fName_giftFrom = "src/file_src_gift_from.txt";
	  public static String fName_worksName = "src/file_src_works_name.txt";
	  public static String fName_worksCnt = "src/file_src_works_cnt.txt";
	  public static String fName_gameItem = "src/file_src_gameitem.txt";
	  public static String fName_mainmenu = "src/file_src_mainmenu.txt";
	  
	  /**
	   * Unlike the other names this has no "src/" folder, so InitSetting resolves it directly
	   * under the language root.
	   */
	  public static String fName_net = "file_game_network.txt";
	  
	  /**
	   * TutorialSetting picks an entry by its argument, so valid arguments are 0 to 4 and anything
	   * else throws ArrayIndexOutOfBoundsException.
	   */
	  public static String[] fName_tut = { "etc/file_tut_base.txt", "etc/file_tut_cray.txt",
			    "etc/file_tut_box.txt", "etc/file_tut_trap.txt", "etc/file_tut_stone.txt" };

	  //txt word
	  public static byte STR_WORD_GAME_MONEY_SIGN = 0;
	  /**
	   * The STR_WORD_ constants, starting at 0 on the line above, are line indexes into
	   * STR_SRC_WORD. They are not final, so an assignment anywhere changes which line every
	   * reader gets.
	   */
	  public static byte STR_WORD_CASH_MONEY_SIGN = 1;
	  public static byte STR_WORD_RES_DIA = 2;
	  public static byte STR_WORD_RES_COIN = 3;
	  public static byte STR_WORD_RES_TICKET = 4;
	  public static byte STR_WORD_RES_PACKAGE = 5;
	  public static byte STR_WORD_NOTING = 6;
	  public static byte STR_WORD_GAIN = 7;
	  public static byte STR_WORD_UNIT = 8;
	  public static byte STR_WORD_TH = 9;
	  public static byte STR_WORD_CHARGING = 10;
	  public static byte STR_WORD_DISCOUNT = 11;
	  public static byte STR_WORD_OPEN = 12;
	  public static byte STR_WORD_TIME_YEAR = 13;
	  public static byte STR_WORD_TIME_MONTH = 14;
	  public static byte STR_WORD_TIME_DAY = 15;
	  public static byte STR_WORD_TIME_HOUR= 16;
	  public static byte STR_WORD_TIME_MINITE = 17;
	  public static byte STR_WORD_TIME_SECOND = 18;
	  public static byte STR_WORD_RESULT = 19;
	  
	  /**
	   * Title and button words continue the same numbering into STR_SRC_WORD up to 27, so the word
	   * file needs at least 28 lines for every constant to resolve.
	   */
	  public static byte STR_TITLE_NAME_NOTICE = 20;
	  public static byte STR_TITLE_NAME_WARNING = 21;
	  public static byte STR_TITLE_NAME_SLOT_TABLE = 22;
	  public static byte STR_TITLE_NAME_RANK = 23;
	  public static byte STR_TITLE_NAME_FINISH = 24;
	  public static byte STR_WORD_OK = 25;
	  public static byte STR_WORD_CANCEL = 26;
	  public static byte STR_WORD_EXIT = 27;
	  
	  //etc 
	  public static byte STR_CASH_MONEY = 0;
	  /**
	   * These values, from 0 on the line above up to 9, index lines of STR_SRC_ETC, the etc file.
	   */
	  public static byte STR_GIFT_COUNT_CHARGING = 1;
	  public static byte STR_GIFT_COUNT_OPEN = 2;
	  public static byte STR_GIFT_MONEY_CHARGING = 3;
	  public static byte STR_GIFT_THANKS_USE = 4;
	  public static byte STR_GIFT_NOTHING = 5;
	  
	  public static byte STR_BET_SUCCESS_ALL_CHALLENGE = 6;
	  public static byte STR_BET_FAIL_CHALLENGE = 7;
	  public static byte STR_MESSAGE_NOTHING = 8;
	  public static byte STR_EXIT_REALY = 9;
	  
	  //network
	  public static byte STR_NET_NONE = 0;
	  /**
	   * Network message indexes into STR_SRC_NET, starting from STR_NET_NONE at 0 on the line
	   * above.
	   */
	  public static byte STR_NET_PURCHASE_ING = 1;
	  public static byte STR_NET_PURCHASE_SUCCESS = 2;
	  public static byte STR_NET_PURCHASE_FAIL = 3;
	  public static byte STR_NET_PURCHASE_CANCEL = 4;
	  public static byte STR_NET_BILLING_REQUEST_FAIL = 5;
	  public static byte STR_NET_NO_LICENSE = 6;
	  public static byte STR_NET_CONNECTING = 7;
	  public static byte STR_NET_NOT_CONNECT= 8;
	  public static byte STR_NET_CANCEL_CONNECT = 9;
	  
	  public static byte STR_NET_PROGRAM_EXIT = 10;
	  
	  public static byte STR_NET_WOULD_PROGRAM_EXIT = 11;
	  
	  public static byte STR_NET_CHEAT_DISCOVERY = 12;
	  
	  //etc2
	  public static byte STR_ETC_ENTER_GIFT = 0;
	  /**
	   * The etc2 group indexes STR_SRC_ETC_2 and runs from 0 to 31, so that file needs 32 lines
	   * for all of them.
	   */
	  public static byte STR_ETC_FRIEND_INVITE = 1;
	  public static byte STR_ETC_PEOPLE_CNT = 2;
	  public static byte STR_ETC_HERO = 3;
	  public static byte STR_ETC_DO_GIFT = 4;
	  public static byte STR_ETC_NOT_ACQUIRE = 5;
	  public static byte STR_ETC_FROM_PEOPLE = 6;
	  public static byte STR_ETC_SEND_BULLET = 7;
	  public static byte STR_ETC_BY = 8;
	  public static byte STR_ETC_WORKS_STEP_SUCCESS = 9;
	  public static byte STR_ETC_WORKS_CUR_STEP_SUCCESS = 10;
	  public static byte STR_ETC_REWARD_GIFT_SEND = 11;
	  
	  public static byte STR_ETC_ENTER_BONUS = 12;
	  public static byte STR_ETC_RECEIVE_ENTER_BONUS = 13;
	  
	  public static byte STR_ETC_CHALLENGE = 14;
	  public static byte STR_ETC_SUCCESS = 15;
	  public static byte STR_ETC_FAIL = 16;
	  public static byte STR_ETC_SCORE = 17;
	  public static byte STR_ETC_GAIN = 18;
	  public static byte STR_ETC_MISSION_CHALLENGE_FAIL = 19;
	  
	  public static byte STR_ETC_MESSAGE = 20;
	  public static byte STR_ETC_MESSAGE_BOX = 21;
	  public static byte STR_ETC_GIFT = 22;
	  public static byte STR_ETC_GIFT_BOX = 23;
	  public static byte STR_ETC_ACHIEVEMENT = 24;
	  
	  //spin
	  public static byte STR_ETC_SPIN = 25;
	  public static byte STR_ETC_SPIN_REMAIN_TIME = 26;
	  public static byte STR_ETC_SPIN_USE_FREE = 27;
	  public static byte STR_ETC_FULL_CHARGING = 28;
	  public static byte STR_ETC_CONTINUE_HEART_BUY = 29;
	  public static byte STR_ETC_SPIN_BUY = 30;
	  public static byte STR_ETC_TURN_ADD = 31;
	  
	  /**
	   * Uses the bare "speech" root with no language folder, replaces any earlier tutorial text,
	   * and returns true whenever the load does not throw.
	   */
	  public static boolean TutorialSetting(int _tut){
		  String rootStr = "speech";
		  String fName = ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_tut[_tut]));
		  Applet.gameTutorial.txt_tut = ClbLoader.getFileStringsByLine(fName);
		  return true;
	  }
	  
	  public static boolean InitSetting(){
		  
		  String rootStr = "speech";
		  // Only language 1 passes this test, and it makes the root "speech" combined with "1".
		  // Language 0, 2 or any other value keeps the plain "speech" root.
		  if(Applet.language > 0 && Applet.language < 2){
			  rootStr = ClbUtil.DirectoryCombine(rootStr, String.valueOf(Applet.language));
		  }
		  
		  // Every file below follows the same path build: combine the root with the relative name,
		  // then turn that into a full path before loading its lines.
		  String fName = ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_word));
		  STR_SRC_WORD = ClbLoader.getFileStringsByLine(fName);
	
		  STR_SRC_ETC = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_etc)));
		  STR_SRC_ETC_2 = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fNmae_etc2)));
		  
		  STR_SRC_POPUP = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_popup)));
		  // Game_Popup receives the same array object, so both classes see the same elements.
		  Game_Popup.warnString = STR_SRC_POPUP;//connect string
		  
		  STR_SRC_NET = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_net)));
		  
		  STR_SRC_GIFT_FROM = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_giftFrom)));
		  // View_MessageBox and View_Works get the gift-from, works-name and works-count arrays by
		  // reference in the same way.
		  View_MessageBox.giftFromString = STR_SRC_GIFT_FROM;
		  
		  STR_SRC_WORKS_NAME = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_worksName)));
		  View_Works.worksQuestName = STR_SRC_WORKS_NAME;
		  
		  STR_SRC_WORKS_CNT = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_worksCnt)));
		  View_Works.worksQuestNumberName = STR_SRC_WORKS_CNT;
		  
		  STR_SRC_GAME_ITEM = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_gameItem)));
		  STR_SRC_MAINMENU = ClbLoader.getFileStringsByLine(ClbUtil.DirectoryCombine_FullPath(ClbUtil.DirectoryCombine(rootStr, fName_mainmenu)));
		  
		  //add item use and preBuyItem use
		  SkillBox.preItem_name = new String[3];
		  SkillBox.preItem_explain = new String[3];
		  SkillBox.playItem_name = new String[5];
		  SkillBox.playItem_explain = new String[5];
		  SkillBox.playItem_start_explain = new String[5];
		  SkillBox.playItem_notice = new String[2];
		  for(int i = 0; i < 3;i++){
			  SkillBox.preItem_name[i] = STR_SRC_GAME_ITEM[i];
			  SkillBox.preItem_explain[i] = STR_SRC_GAME_ITEM[i + 3];
		  }
		  for(int i = 0; i < 5;i++){
			  SkillBox.playItem_name[i] = STR_SRC_GAME_ITEM[i + 6];
			  SkillBox.playItem_explain[i] = STR_SRC_GAME_ITEM[i + 11];
			  SkillBox.playItem_start_explain[i] = STR_SRC_GAME_ITEM[i + 16];
		  }
		  
		  SkillBox.afterItem_turn_explain = STR_SRC_GAME_ITEM[21];
		  SkillBox.playItem_notice[0] = STR_SRC_GAME_ITEM[22];
		  SkillBox.playItem_notice[1] = STR_SRC_GAME_ITEM[23];
		  
		  // error strings are the last lines of the popup file
		  SkillBox.SKILL_ERROR_STR = new String[1];
		  for(int i = 0; i < 1; i++){
			  SkillBox.SKILL_ERROR_STR[i] = STR_SRC_POPUP[STR_SRC_POPUP.length - 1 + i];
		  }
		  
		  // For each diamond package count n from CASH_DIA_CNT, the name is n formatted by
		  // ConvertNumberDotString, a space, then the STR_WORD_RES_DIA line. The explanation puts
		  // that word right after the number, then adds a space and the charging word.
		  // CASH_DIA_CNT must hold at least CASH_DIA_MAXNUM entries.
		  SkillBox.CASH_DIA_NAME = new String[SkillBox.CASH_DIA_MAXNUM];
		  SkillBox.CASH_DIA_EXPLAIN = new String[SkillBox.CASH_DIA_MAXNUM];
		  for(int i = 0; i < SkillBox.CASH_DIA_MAXNUM; i++){
			  SkillBox.CASH_DIA_NAME[i] = Applet.ConvertNumberDotString(SkillBox.CASH_DIA_CNT[i]) + " " + STR_SRC_WORD[STR_WORD_RES_DIA];
			  SkillBox.CASH_DIA_EXPLAIN[i] = Applet.ConvertNumberDotString(SkillBox.CASH_DIA_CNT[i]) + STR_SRC_WORD[STR_WORD_RES_DIA] 
					  + " " + STR_SRC_WORD[STR_WORD_CHARGING];
		  }
		  
		  // Coin packages are built the same way from CASH_COIN_CNT and the STR_WORD_RES_COIN
		  // line, and CASH_COIN_CNT needs CASH_COIN_MAXNUM entries.
		  SkillBox.CASH_COIN_NAME = new String[SkillBox.CASH_COIN_MAXNUM];
		  SkillBox.CASH_COIN_EXPLAIN = new String[SkillBox.CASH_COIN_MAXNUM];
		  for(int i = 0; i < SkillBox.CASH_COIN_MAXNUM; i++){
			  SkillBox.CASH_COIN_NAME[i] = Applet.ConvertNumberDotString(SkillBox.CASH_COIN_CNT[i]) + " " + STR_SRC_WORD[STR_WORD_RES_COIN];
			  SkillBox.CASH_COIN_EXPLAIN[i] = Applet.ConvertNumberDotString(SkillBox.CASH_COIN_CNT[i]) + STR_SRC_WORD[STR_WORD_RES_COIN] 
					  + " " + STR_SRC_WORD[STR_WORD_CHARGING];
		  }
		  
		  // Spin packages take their counts from CASH_SPIN_CNT, which needs CASH_SPIN_MAXNUM
		  // entries, and are built with the same name and explanation pattern.
		  SkillBox.CASH_SPIN_NAME = new String[SkillBox.CASH_SPIN_MAXNUM];
		  SkillBox.CASH_SPIN_EXPLAIN = new String[SkillBox.CASH_SPIN_MAXNUM];
		  for(int i = 0; i < SkillBox.CASH_SPIN_MAXNUM; i++){
			  SkillBox.CASH_SPIN_NAME[i] = Applet.ConvertNumberDotString(SkillBox.CASH_SPIN_CNT[i]) + " " + STR_SRC_WORD[STR_WORD_RES_COIN];
			  SkillBox.CASH_SPIN_EXPLAIN[i] = Applet.ConvertNumberDotString(SkillBox.CASH_SPIN_CNT[i]) + STR_SRC_WORD[STR_WORD_RES_COIN] 
					  + " " + STR_SRC_WORD[STR_WORD_CHARGING];
		  }
		  
		  // The ticket count is fixed at 5 rather than read from a table. The name has a space
		  // after the 5 and the explanation has none before the ticket word.
		  SkillBox.CASH_TICKET_NAME = "5 " + STR_SRC_WORD[STR_WORD_RES_TICKET];
		  SkillBox.CASH_TICKET_EXPLAIN = Integer.toString(5) +STR_SRC_WORD[STR_WORD_RES_TICKET] +
		  " " + STR_SRC_WORD[STR_WORD_CHARGING];
		  
		  
		//=============================================  
		  GameGiftBox.GIFT_CAT_KIND_STR = new String[3];
		  GameGiftBox.GIFT_CAT_KIND_STR[0] = STR_SRC_WORD[STR_WORD_CASH_MONEY_SIGN];

		  GameNetConnect.ACTUAL_BUY_MENT = STR_SRC_ETC[STR_CASH_MONEY];
		//=============================================
		  return true;
	  };

}
