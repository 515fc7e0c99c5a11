package com.elderen.game.puzanimalch.egame.data;
import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.lib.StandingChara;

/**
 * Holds the constants for animal icons, animal kinds, characters, sexes, weekdays and stage
 * scoring, along with the static data tables and fields that hold character and story information.
 */
public class CharacterManager
{
	/*static fields*/
	public static final float MISSION_OVER_SCORE_MULTY = 		2.0f;
	

	public static final int CHAR_DRAW_SCREEN_SIDE_GAP			= 180;
	public static final int CHAR_SCREEN_SIZE_MOVE_GAP		= 80;
	public static final int CHAR_OUT_SCREEN_SIZE_GAP			= 300;
	
	public static final short TICKET_BASE_MAXNUM = 5;

	public static final short CHARACTER_KIND_HERO = 0;
	/**
	 * Only kind 0 (hero) is within this count.
	 */
	public static final short CHARACTER_KIND_MAXNUM = 1;
	public static final int NOCHAR_KIND_MAXNUMBER = 3;
	public static final short SEX_WOMAN				= 0;
	public static final short SEX_MAN					= 1;

	// Defines - END
	// Datas
	public static GameChar[] character;

	public static GameCharInfo_Hero defaultHeroData;
	// BaseCharacter는 Hero의 default 캐릭터 설정으로 대체하도록 함.
	public static int defaultHeroIndex;
	public static GameChar default_hero;
	public static GameChar pChar_hero;

	public static String[] chara_name;
	/**
	 * Only the reference is final; the array's element can still be reassigned.
	 */
	public static final String[] chaName_noFace = { "" };
	
	public static final short GAME_CHARACTER_KIND_HERO = 0;
	public static final short GAME_CHARACTER_KIND_WOMAN = 1;
	public static final short GAME_CHARACTER_KIND_ENEMY = 2;
	
	public static final short STORY_EPISODE_MAXNUM = 365;

	public static short[] compensation_3star_story;

	/**
	 * Weekday indices run 0 (Sunday) to 6 (Saturday). WEEK_MAXNUM is the count of weekdays, not a
	 * valid index.
	 */
	// Defines
	public static byte WEEK_SUN	= 0;
	public static byte WEEK_MON	= 1;
	public static byte WEEK_TUE	= 2;
	public static byte WEEK_WED	= 3;
	public static byte WEEK_THU	= 4;
	public static byte WEEK_FRI	= 5;
	public static byte WEEK_SAT	= 6;
	public static byte WEEK_MAXNUM = 7;

	/**
	 * Copied from WEEK_FRI when the class loads. The WEEK_* fields are not final, so reassigning
	 * WEEK_FRI later leaves this value unchanged.
	 */
	public static byte START_WEEK_YEAR = WEEK_FRI;

	/**
	 * Indexed 0 to 11 for January to December. February is fixed at 29, so the twelve entries
	 * total 366 days.
	 */
	/**
	 * Months are laid out as a leap year: February has 29 days, so a year is 366 days, numbered 0
	 * to 365. Every day-count helper below uses this zero-based numbering.
	 */
	public static byte[] dayCntByMonth = {
		31, 
		29, 
		31, 
		30, 
		31, 
		30, 
		31, 
		31, 
		30, 
		31, 
		30, 
		31 };

	public static String[] monthThema;

	public static final short ANIMAL_KIND_PIG = 0;
	public static final short ANIMAL_KIND_CAT = 1;
	public static final short ANIMAL_KIND_MONKEY = 2;
	public static final short ANIMAL_KIND_KOALA = 3;
	public static final short ANIMAL_KIND_RABBIT = 4;
	public static final short ANIMAL_KIND_DOG = 5;
	public static final short ANIMAL_KIND_HAMSTER = 6;
	public static final short ANIMAL_KIND_MAXNUM = 7;
	/**
	 * Icons 0 to 6 share their values with the ANIMAL_KIND_* constants. Icons 7 to 12 are
	 * non-animal icons.
	 */
	public static final short ANIMAL_ICON_PIG = 0;
	public static final short ANIMAL_ICON_CAT = 1;
	public static final short ANIMAL_ICON_MONKEY = 2;
	public static final short ANIMAL_ICON_KOALA = 3;
	public static final short ANIMAL_ICON_RABBIT = 4;
	public static final short ANIMAL_ICON_DOG = 5;
	public static final short ANIMAL_ICON_HAMSTER = 6;
	public static final short ANIMAL_ICON_STONE = 7;
	public static final short ANIMAL_ICON_FLOWER = 8;
	public static final short ANIMAL_ICON_JEWEL = 9;
	public static final short ANIMAL_ICON_TRAP = 10;
	public static final short ANIMAL_ICON_BOX = 11;
	public static final short ANIMAL_ICON_CLAY = 12;
	public static final short ANIMAL_ICON_MAXNUM = 13;

	public static byte[] missionArray;
	public static byte[] patternSourceArray;
	public static short[] patternArray;
	public static short[] specialBlockRatio;
	public static short[] starScore;

	public static float starScore2_story;
	public static float starScore3_story;
	public static float starScoreMax_story;

	/////////////////////////////////////////////////////////////////////////////////////////////
	// Datas - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Construstor
	/////////////////////////////////////////////////////////////////////////////////////////////
	public CharacterManager(){
		// init() is static, so creating any instance resets the shared character array and the
		// hero references.
		init();
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Construstor - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// 캐릭터 기본값 초기화
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void init(){
		// There is exactly one character slot, so index 0 is the only valid char_idx everywhere in
		// this class.
		int i = 0;
		character = new GameChar[1];
		
		for(i = 0; i < 1; i++){
			character[i] = new GameChar(i);
		}
		
		// SetHero must run after the slot is filled, because it reads character[0].charInfo. The
		// cast throws if that charInfo is not a GameCharInfo_Hero.
		SetHero(0);
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// 캐릭터 기본값 초기화 - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Character Info Operation
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void Initialize(int char_idx){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].init();
		}
	}
	
	public static int SaveData(int char_idx){
		return (char_idx>=0 && char_idx<1)?character[char_idx].charInfo.SaveData(0, 0):0;
	}
	
	public static int LoadData(int char_idx){
		return (char_idx>=0 && char_idx<1)?character[char_idx].charInfo.LoadData(0, 0):0;
	}
	
	public static void InitData(int char_idx){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].init();
		}
	}
	
	public static void FreeData(int char_idx){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Free();
		}
	}

	/**
	 * This has no index guard, so it requires init() to have filled the array.
	 */
	public static void FreeDataAllCharacter(){
		for(int i=0; i<1; i++){
			CharacterManager.character[i].Free();
		}
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Character Info Operation - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// SetCharacter
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void SetHero(int hero_idx){
		// An out-of-range index is ignored, leaving the previous hero in place.
		if(hero_idx>=0 && hero_idx<1){
			defaultHeroIndex = hero_idx;
			defaultHeroData = (GameCharInfo_Hero) character[defaultHeroIndex].charInfo;
			pChar_hero = character[defaultHeroIndex];
		}
		
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// SetCharacter - END
	/////////////////////////////////////////////////////////////////////////////////////////////
		
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Data Set
	/////////////////////////////////////////////////////////////////////////////////////////////		
	public static void SetSC(int char_idx, StandingChara sc){
		// A null sc is ignored, so an existing charData is never cleared this way.
		if(sc==null){return;}
		
		if(char_idx>=0 && char_idx<1){
			character[char_idx].charData = sc;
		}
	}
	
	/**
	 * res_id is narrowed to short, and the narrowed value is what gets returned. For example,
	 * 70000 stores and returns 4464. The method returns -1 when char_idx is out of range.
	 */
	public static int SetResourceId(int char_idx, int res_id){
		int ret = -1;

		if(char_idx>=0 && char_idx<1){
			character[char_idx].char_res_id = (short)res_id;
			ret=(short)res_id;
		}
		
		return ret;
	}
	
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Data Set - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Change Standing Chara
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static int ChangeMotion(int char_idx, int _motion, int param){
		// Out-of-range indexes return 0 without calling into GameChar. The Change* wrappers below
		// follow the same rule.
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeMotion(_motion, char_idx, param):0;
	}

	public static int ChangeFace(int char_idx, int _face){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeFace(_face):0;
	}

	public static int ChangeCloth(int char_idx, int _cloth){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeCloth(_cloth):0;
	}

	public static int ChangeAccesory(int char_idx, int _acc){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeAccesory(_acc):0;
	}
	
	public static int ChangeEffect(int char_idx, int _eff){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeEffect(_eff):0;
	}
	
	public static int ChangeLayerBase(int char_idx, int _base){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeLayerBase(_base):0;
	}

	public static int ChangeLayerBetween(int char_idx, int _between){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeLayerBetween(_between):0;
	}

	public static int ChangeLayerAfterFace(int char_idx, int _value){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeLayerAfterFace(_value):0;
	}
	public static int ChangeFlip(int char_idx, int _flip){
		return (char_idx>=0 && char_idx<1)?character[char_idx].ChangeFlip(_flip):0;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Change Standing Chara - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Draw standing character
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static GameChar GetGameCharByIndex(int char_idx){
		return (char_idx>=0&&char_idx<1)?CharacterManager.character[char_idx]:null;
	}
	
	public static int GetBaseCharIndex(int char_idx){
		// Any out-of-range index is clamped to 0.
		return (char_idx<0||char_idx>=1)?0:char_idx;
	}
	
	public static void Draw(int char_idx){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Draw();
		}
	}
	
	public static void Draw_xy(int char_idx, int x, int y){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Draw_xy(x, y);
		}
	}
	
	public static void Draw_xy(int char_idx, int x, int y, int pixel_kind, int pixel_val, long pixel_color){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Draw_xy(x, y, pixel_kind, pixel_val, pixel_color);
		}
	}
	
	public static void Draw_direct(int char_idx, int x, int y){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Draw_direct(x, y);
		}
	}
	
	public static void Draw_direct(int char_idx, int x, int y, int pixel_kind, int pixel_val, long pixel_color){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Draw_direct(x, y, pixel_kind, pixel_val, pixel_color);
		}
	}
	
	public static void Draw_direct_scale(int char_idx, int x, int y, int scale_x, int scale_y){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Draw_direct_scale(x, y, scale_x, scale_y);
		}
	}
	
	public static void Draw_direct_scale(int char_idx, int x, int y, int scale_x, int scale_y, int pixel_kind, int pixel_val, long pixel_color){
		if(char_idx>=0 && char_idx<1){
			character[char_idx].Draw_direct_scale(x, y, scale_x, scale_y, pixel_kind, pixel_val, pixel_color);
		}
	}
	
	public static void Draw_face(int char_idx, int x, int y){
	}
	
	public static void Prepare(int char_idx, int modeKind, int param1, int param2){
	}
	
	public static int CharacterIndexByResourceId(int res_id){
		// Ids of 20000 and above are offset by 20000, so 20005 gives 5. Smaller ids are returned
		// unchanged.
		return (res_id>=20000)?res_id-20000:res_id;		
	}
	
	public static int CheckMotionChangeResource(int motion, int char_idx, int param){
		int ret=char_idx;
		
		return ret;
	}

	public static int Motion_WorldToLocal(int char_idx, int motion){
		int ret = motion;
		
		return ret	;
	}
	
	public static int GetCharacterStyle(int char_idx){
		return 0;
	}
	
	public static int GetCharacterSkin(int char_idx){
		return 0;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Draw standing character - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Data Copies
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static void Copy(GameChar To, GameChar From){
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// Data Copies - END
	/////////////////////////////////////////////////////////////////////////////////////////////
	
	/////////////////////////////////////////////////////////////////////////////////////////////
	// GameData operation
	/////////////////////////////////////////////////////////////////////////////////////////////
	public static boolean CheckHasDiaCoin(int kind, int value){
		// Requires init() to have run, because defaultHeroData is only set by SetHero. Any kind
		// other than 0 or 1 returns false.
		if(kind==0){
			return (defaultHeroData.GetDiaCnt()>=value);
		}else if(kind==1){
			return (defaultHeroData.GetCoinCnt()>=value);
		}
		
		return false;
	}
	
	/**
	 * kind 0 is diamonds and kind 1 is coins. A positive value is deducted only when the balance
	 * covers it. Otherwise, a zero value or any other kind returns false and changes nothing.
	 */
	public static boolean ApplyUseDiaCoin(int kind, int value){
		if(kind==0){
			if(value>0 && defaultHeroData.GetDiaCnt()>=value){
				defaultHeroData.AddDiaCnt( -value);
				return true;
			}else if(value<0){
				defaultHeroData.AddDiaCnt(  value);
				return true;
			}
		}else if(kind==1){
			if(value>0 && defaultHeroData.GetCoinCnt()>=value){
				defaultHeroData.AddCoinCnt( -value);
				return true;
			}else if(value<0){
				defaultHeroData.AddCoinCnt( value);
				return true;
			}			
		}
		
		return false;
	}
	
	public static byte GetCurrentStageStar(){
		// Star and score accessors address the slot of the current story stage index, so they
		// follow whatever that index holds at call time.
		int index = defaultHeroData.GetCurStageStory();
		return defaultHeroData.GetStarStory(index);
	}
	
	public static void SetCurrentStageStar(byte cnt){
		int index = defaultHeroData.GetCurStageStory();
		defaultHeroData.SetStarStory(index, cnt);
	}

	public static int GetCurrentStageScore(){
		int index = defaultHeroData.GetCurStageStory();
		return defaultHeroData.GetScoreStory(index);
	}
	
	public static void SetCurrentStageScore(int cnt){
		int index = defaultHeroData.GetCurStageStory();
		defaultHeroData.SetScoreStory(index, cnt);
	}
	
	/**
	 * 스토리 플레이 종료후 스테이지 정보를 다음 스테이지로 업데이트하는 부분
	 */
	public static void StoryEpisodeClearProcess(){
		Applet.AddCDataIndex2(0, (short)1);
		Applet.SetCDataIndex(2, 0);
		Applet.SetCDataIndex(3, 0);		
		Applet.works.UpdateResult(1);
	}
	public static void StoryEpisodeClearProcess(boolean bSave){
		// The stage data is advanced first, so a save made afterward stores the advanced state.
		StoryEpisodeClearProcess();
		if(bSave==true){
			Applet.SaveFile(2,0,0);
		}
	}
	
	
	/**
	 * Returns the zero-based month that holds dayCnt. For example, 30 gives 0 and 31 gives 1. A
	 * dayCnt of 366 or more falls through to 11.
	 */
	public static int GetMonthByDayCnt(int dayCnt){
		int sum=0;
		for(int i=0; i<12; i++){
			sum +=dayCntByMonth[i];
			if(dayCnt<sum){
				return i;
			}
		}
		return 11;
	}
	
	/**
	 * Returns the zero-based day within its month. For example, 31 gives 0 (the first of month 1)
	 * and 60 gives 0 (the first of month 2). A dayCnt of 366 or more gives 0.
	 */
	public static int GetDayByDayCnt(int dayCnt){
		int sum0_=0;
		int sum0=0;
		for(int i=0; i<12; i++){
			sum0 +=dayCntByMonth[i];
			if(dayCnt<sum0){
				return dayCnt - sum0_;
			}
			sum0_+=dayCntByMonth[i];
		}
		return 0;
	}
	
	/**
	 * Days before the first day of month. For example, 2 gives 31+29 = 60 and 12 gives 366. A
	 * month above 12 reads past the table and throws.
	 */
	public static int GetStackDayByMonth(int month){
		int sum=0;
		for(int i=0; i<month; i++){
			sum +=dayCntByMonth[i];
		}
		
		return sum;
	}
	
	public static int GetStackDayByMonthDay(int month, int day){
		return GetStackDayByMonth(month) + day;
	}
	
	public static int GetWeekByDayCnt(int dayCnt){
		// Day 0 falls on START_WEEK_YEAR, and each later day moves one weekday on. dayCnt is
		// expected to be 0 or more, because Java's % keeps the sign of a negative operand.
		int _dayCnt = dayCnt%WEEK_MAXNUM;
		return (START_WEEK_YEAR+_dayCnt)%WEEK_MAXNUM;
	}
	
	/**
	 * This uses the same sum as GetStackDayByMonthDay, so day is zero-based here as well.
	 */
	public static int GetWeekByMonthDay(int month, int day){
		int sum=0;
		for(int i=0; i<month; i++){
			sum +=dayCntByMonth[i];
		}
		
		return GetWeekByDayCnt(sum+day);
	}
	
	// 1붙은 날: 빨간날, 0붙은 날 검은날
	public static int GetColorDayByDayCnt(int dayCnt){
		// A dayCnt of 366 or more maps to month 11, day 0 here, not to the real weekday of dayCnt.
		int month = GetMonthByDayCnt(dayCnt);
		int day = GetDayByDayCnt(dayCnt);
		
		return GetColorDayByMonthDay(month,day);
	}
	
	public static int GetColorDayByMonthDay(int month, int day){
		int week = GetWeekByMonthDay(month,day);
		return (week==WEEK_SUN)?1:0;
	}
	
	public static int GetResIdByDayCnt(int dayCnt){
		int ret;
		// Both branches give 3600 + dayCnt. For example, 10 gives 3610 and 250 gives 3600 + 200 +
		// 50 = 3850.
		if(dayCnt<200){
			ret = 3478+122 +dayCnt;
		}else{
			ret = 3600+200 +dayCnt-200;
		}
		
		return ret;
	}
	
	public static int GetResIdByMonthDay(int month, int day){
		int sum = GetStackDayByMonth(month);
		return GetResIdByDayCnt(sum + day);
	}
	
	// 3星获取日判定
	public static boolean Check3StarBonusDay(int dayCnt){
		return (GetWeekByDayCnt(dayCnt)==WEEK_SUN)?true:false;
	}
	
	public static int GetOrder3StarBonusDay(int dayCnt){
		return GetOrderWeekByDayCnt(dayCnt, WEEK_SUN);
	}
	
	/**
	 * Counts only the days before dayCnt, so dayCnt itself is never included. If day 0 is the
	 * matching weekday, dayCnt 0 gives 0 and dayCnt 1 gives 1.
	 */
	public static int GetOrderWeekByDayCnt(int dayCnt, int week){
		int count = 0;
		for(int i=0; i<dayCnt; i++){
			int _week = (START_WEEK_YEAR+i)%WEEK_MAXNUM;
			if(_week==week){
				count++;
			}
		}
		return count;
	}
	/////////////////////////////////////////////////////////////////////////////////////////////
	// GameData operation - END
	/////////////////////////////////////////////////////////////////////////////////////////////

	}
