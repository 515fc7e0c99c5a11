package com.elderen.game.puzanimalch.egame.data;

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

	public static GameChar[] character;

	public static GameCharInfo_Hero defaultHeroData;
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
	}
