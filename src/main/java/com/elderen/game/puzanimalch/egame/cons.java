package com.elderen.game.puzanimalch.egame;

import android.graphics.Bitmap;

import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.StandingChara;
import com.elderen.game.puzanimalch.egame.lib.myImage;
import com.elderen.game.puzanimalch.egame.lib.myViewRes;

/**
 * Shared constants, the 16.16 fixed-point helpers and the scratch outputs that helpers hand back
 * through wrapInt_x/wrapInt_y (and wrapInt_2/wrapInt_3 for a clipped width and height).
 */
public class cons
{
	// Scratch outputs, read right after the call that writes them
	public static int wrapInt_x;
	public static int wrapInt_y;
	public static int wrapInt_2;
	public static int wrapInt_3;
	public static long wrapLong;

	// Line step of wrapped text; a page of 120 px holds 3 lines
	public static final int TEXT_GAP_NORMAL = 40;
	public static final int TEXT_GAP_LARGY = 40;

	// Font slots 0..3 (0, 1 normal; 2, 3 bold); slot 1 is the default
	public static final int[] SYSFONT_SIZE_HEIGHT = { 24, 30, 34, 42 };

	// Language 0 reads speech/, language 1 speech/1/
	public static final String[] GAME_LANGUAGE_NAME = { "한국어", "English" };

	public static final String encodingChar = "UTF-8";
	public static final String DIRECTORY_ROOT = "";
	public static final Bitmap.Config BITMAP_FORMAT = Bitmap.Config.ARGB_8888;

	// Private files of NetRwData's records (indices 3, 4 and 9 unused)
	public static final String[] rwFileName = {
		"rw_resource.dat", "rw_hero.dat", "rw_user.dat", "rw_3.dat", "rw_4.dat", "rw_enterbonus.dat",
		"rw_works.dat", "rw_message.dat", "rw_gift.dat", "rw_9.dat", "rw_result_log.dat", "rw_pay_log.dat" };

	// Private files of Applet.SaveFile/LoadFile, by file id (6 is Game_Puzzle's record)
	public static final String[] saveFileName = {
		"save_option.dat", "save_1.dat", "save_common.dat", "save_hero.dat", "save_4.dat", "save_works.dat",
		"save_puzzle.dat", "save_enterbonus.dat", "save_freecharge.dat", "save_message.dat", "save_gift.dat",
		"save_user.dat", "save_dailyspin.dat" };

	// Fixed point 16.16, the same format as ClbMath and Graph's own copies
	public static int FIX(int n) { return (n << 16); }
	public static int UNFIX(int n) { return (n >> 16); }
	public static int FIXMULT(int x, int y) { return (int)(((long)x * (long)y) >> 16); }
	public static int FIXDIV(int x, int y) { return (int)(((long)x << 16) / (long)y); }

	public static int ABS(int n) { return n < 0 ? -n : n; }
	public static long ABS(long n) { return n < 0 ? -n : n; }

	// Non-zero when bit idx of value is set
	public static int BIT_CHECK(int value, int idx) { return value & (1 << idx); }

	// Sum of two angles wrapped into 0..359, so that it can index the sine table
	public static int ROTATE_RESULT(int a, int b) { return ((a + b) % 360 + 360) % 360; }

	public static void SAFE_DELETE_IMAGE(myImage p) {
		if (p != null)
			ClbLoader.DeleteImage(p);
	}

	public static void SAFE_DELETE_ANICONTAINER(AniContainer p) {
		if (p != null)
			ClbLoader.DeleteAniContainer(p, ResourceManager.imgResHashTable);
	}

	public static void SAFE_DELETE_STANDINGCHARA(StandingChara p) {
		if (p != null)
			ClbLoader.DeleteStandingCharacter(p, ResourceManager.imgResHashTable);
	}

	public static void SAFE_DELETE_VIEWRES(myViewRes p) {
		if (p != null)
			ClbLoader.DeleteMyViewResource(p);
	}
}
