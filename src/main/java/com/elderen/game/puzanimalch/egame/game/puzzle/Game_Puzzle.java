/*
 * Runs an 8x8 match-three board. It seeds and lays out the cells, turns taps and drags into swaps,
 * and finds lines of three or more. It then erases those lines with scores, specials and item
 * effects, refills the columns with falling blocks, and reshuffles the board when no move is left.
 * Game_Puzzle owns the cells and a process state; UpdateGame advances that state once per frame,
 * after the cell animations and match records have ticked, and PaintGame draws from the same
 * fields. CheckBlock scans lines into MatchedBlockManager, whose SameBlocks, MatchedSameBlock,
 * VariousBlocks and SpecialArrow entries push cells through the removal states in
 * PuzzleBlk.Update, while FloatBlk holds blocks in flight and ItemManager runs multi-frame item
 * effects. The inner classes reach the board through GameMain.gamePuzzle, so they act on whichever
 * instance that field holds, and InitSetting must run first because it binds checkDrag and
 * checkFall to the block array.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.ClbMath;
import com.elderen.game.puzanimalch.egame.lib.stVector2;
import com.elderen.game.puzanimalch.egame.game.SkillBox;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.myImage;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;

/**
 * The host drives this class through GameInterface: InitSetting once per level, then Update, Paint
 * and the Touch methods every frame. The chip, betting, step and tutorial members of the interface
 * are empty here.
 */
public class Game_Puzzle implements GameInterface {
	/**
	 * Cells are addressed as index = row * 8 + column. Row 0 is the bottom row, drawn just above
	 * sy. The code often writes the literals 8, 64, 7 and 56 instead of these constants.
	 */
	public static final int ROWS_NUM = 8;
	public static final int COLS_NUM = 8;

	/**
	 * A cell is 90 pixels square, and the code frequently writes 90, 45 and 720 (8 × 90) directly.
	 * GetX_BlockIndex and GetPosX_BlockIndex depend on that size.
	 */
	public static final int BLOCK_HALF_WIDTH = 45;
	public static final int BLOCK_HALF_HEIGHT = 45;
	public static final int BLOCK_WIDTH = BLOCK_HALF_WIDTH * 2;
	public static final int BLOCK_HEIGHT = BLOCK_HALF_HEIGHT * 2;

	/**
	 * Values of procState driven by UpdateProcState. A normal turn runs IDLE → SWAPPING →
	 * BLK_ERASE → FALL and back to IDLE, or to SWAPPING_BACK when the swap makes no line. NO_MATCH
	 * is the reshuffle sequence, ITEM_READY and ITEM_APPLY are item selection and item playback,
	 * and MISSION_CLEAR is the clear banner.
	 */
	public static final int PROC_IDLE = 0;
	public static final int PROC_SWAPPING = 1;
	public static final int PROC_TESTING = 2;
	public static final int PROC_SWAPPING_BACK = 3;
	public static final int PROC_BLK_ERASE = 4;
	public static final int PROC_FALL = 5;
	public static final int PROC_ITEM_READY = 6;
	public static final int PROC_ITEM_APPLY = 7;
	public static final int PROC_NO_MATCH = 8;
	public static final int PROC_MISSION_CLEAR = 9;
	public static final int PROC_MAXNUM = 10;

	/**
	 * ChangeChainState(1) marks that a fall has started refilling the board; ChangeChainState(0)
	 * also zeroes chainCnt.
	 */
	public static final int CHAIN_STATE_NONE = 0;
	public static final int CHAIN_STATE_CONTINUE = 1;

	/**
	 * Kinds 0 to 6 are the normal animals, and most tests use kind < 7 for them. The rest of the
	 * file uses raw numbers: 7 stone, 8 flower, 9 jewel and 10 box. -1 marks an empty cell and -5
	 * a stick (fill) cell, so an empty-cell count must compare with -1 exactly.
	 */
	public static final byte BLK_KIND_NORMAL1 = 0x00;
	public static final byte BLK_KIND_NORMAL2 = 0x01;
	public static final byte BLK_KIND_NORMAL3 = 0x02;
	public static final byte BLK_KIND_NORMAL4 = 0x03;
	public static final byte BLK_KIND_NORMAL5 = 0x04;
	public static final byte BLK_KIND_NORMAL6 = 0x05;
	public static final byte BLK_KIND_NORMAL7 = 0x06;
	public static final byte BLK_KIND_NORMAL_MAXNUM = 0x07;
	public static final byte BLK_KIND_STONE = 0x07;
	public static final byte BLK_KIND_FLOWER = 0x08;
	public static final byte BLK_KIND_JEWEL = 0x09;
	public static final byte BLK_KIND_BOX = 0x0a;
	public static final byte BLK_KIND_TOTAL_MAXNUM = 0x0b;

	/**
	 * Face frames for the animal images. ChangeFace is called with raw numbers: 4 while selected
	 * or swapped, 3 while disappearing, 1 on landing or when hit, and 2 when a box opens.
	 */
	public static final int ANIMAL_FACE_NORMAL = 0x00;
	public static final int ANIMAL_FACE_SURPRISE = 0x01;
	public static final int ANIMAL_FACE_SLEEP = 0x02;
	public static final int ANIMAL_FACE_DEAD = 0x03;
	public static final int ANIMAL_FACE_EYE = 0x04;
	public static final int ANIMAL_FACE_MAXNUM = 0x05;

	/**
	 * Values of PuzzleBlk.special. ItemApply handles 1 by clearing the row, 2 by clearing the
	 * column and 3 by clearing both; 4 is handed to ItemManager as its lightning effect.
	 */
	public static final byte BLK_SPECIAL_NONE = 0;
	public static final byte BLK_SPECIAL_HORZ = 1;
	public static final byte BLK_SPECIAL_VIRT = 2;
	public static final byte BLK_SPECIAL_CROSS = 3;
	public static final byte BLK_SPECIAL_LIGHTING = 4;
	public static final byte BLK_SPECIAL_MAXNUM = 5;

	/**
	 * Cell states. Every state from 5 (BLK_STATE_NORMAL_MAXNUM) up is a removal state, which is
	 * why movement, matching and item targeting all test state < 5.
	 */
	public static final int BLK_STATE_NORMAL = 0;
	public static final int BLK_STATE_SHRINK = 1;
	public static final int BLK_STATE_EXPAND = 2;
	public static final int BLK_STATE_SHINE = 3;
	public static final int BLK_STATE_RESET_MOVE = 4;
	public static final int BLK_STATE_NORMAL_MAXNUM = 5;
	public static final int BLK_STATE_DISAPPEAR = 5;
	public static final int BLK_STATE_DISAPPEAR_BOX = 6;
	public static final int BLK_STATE_BOMB = 7;
	public static final int BLK_STATE_DIS_WAIT = 8;
	public static final int BLK_STATE_MAXNUM = 9;

	public static final int MATCH_BLK_STATE_NONE = 0;
	public static final int MATCH_BLK_STATE_READY = 1;
	public static final int MATCH_BLK_STATE_MOVE = 2;
	public static final int MATCH_BLK_STATE_DISAPPEAR = 3;
	public static final int MATCH_BLK_STATE_MAXNUM = 4;

	/**
	 * The same-to-flower item converts at most this many blocks; ItemManager compares applyCnt
	 * with the literal 7.
	 */
	public static final int SAME_TO_FLOWER_MAXNUM = 7;
	public static final int JEWEL_TO_FLOWER_CNT = 5;

	/**
	 * A line needs three cells to count; four or more earn a special in
	 * MatchedSameBlock.CheckMakeExBlock.
	 */
	public static final int MATCH_BLOCK_LIMIT = 3;
	public static final int MATCH_BLOCK_SPECIAL = 4;
	public static final int MATCH_COUNT_MAXNUM = 10;
	public static final int MATCH_COMBO_GIFT_LIMIT = 2;

	/**
	 * Pool sizes: one slot per board cell, because no more than 64 blocks can float, match or be
	 * listed at once.
	 */
	public static final int FLOAT_BLOCK_MAXNUM = ROWS_NUM * COLS_NUM;

	public static final int MATCH_BLOCKS_MAXNUM = ROWS_NUM * COLS_NUM;

	public static final int VARIOUS_BLOCKS_MAXNUM = 10;

	public static final int FLOAT_BLK_STATE_FALL = 0;
	public static final int FLOAT_BLK_STATE_LAND = 1;

	/**
	 * Item codes given to ItemApply and stored in ItemManager.kind. The lightning special (4) goes
	 * through the same ItemManager path.
	 */
	public static final int ITEM_KIND_SAME_BLOCK = 20;
	public static final int ITEM_KIND_SAME_TO_FLOWER = 21;
	public static final int ITEM_KIND_TRAPS_ERASE = 22;
	public static final int ITEM_KIND_ERASE_BLOCK = 23;
	public static final int ITEM_KIND_CHANGE_BLOCKS = 24;

	public static final int BLOCK_MAXNUM = 64;
	public static final int BLOCK_SCORE_BASE_3 = 20;
	public static final int BLOCK_SCORE_COMBO = 30;
	public static final int BLOCK_SCORE_OVER_INC = 40;

	/**
	 * Tile frames of the stick (fill) border drawn by DrawBoard. InitSetStickBlock chooses them
	 * with raw numbers and stores each one plus one, so that 0 can still mean "no stick".
	 */
	static final int STICK_LT = 0;
	static final int STICK_T = 1;
	static final int STICK_RT = 2;
	static final int STICK_L = 3;
	static final int STICK_C = 4;
	static final int STICK_R = 5;
	static final int STICK_LB = 6;
	static final int STICK_B = 7;
	static final int STICK_RB = 8;
	static final int STICK_VIRT_T = 9;
	static final int STICK_VIRT_C = 10;
	static final int STICK_VIRT_B = 11;
	static final int STICK_HORZ_L = 12;
	static final int STICK_HORZ_C = 13;
	static final int STICK_HORZ_R = 14;
	static final int STICK_ONE = 15;

	/**
	 * Corner tiles used when a stick cell has one or more open diagonal neighbours between two
	 * stuck sides.
	 */
	static final int STICK_CORNER_LT = 17;
	static final int STICK_CORNER_RT = 16;
	static final int STICK_CORNER_RB = 18;
	static final int STICK_CORNER_LB = 19;
	static final int STICK_CORNER_LRT = 20;
	static final int STICK_CORNER_LRB = 21;
	static final int STICK_CORNER_LTB = 22;
	static final int STICK_CORNER_RTB = 23;

	/**
	 * Neighbour masks as built in stickDir: 1 is the next row (index + 8), 2 the left cell, 4 the
	 * previous row (index − 8) and 8 the right cell. InitSetStickBlock switches on these raw
	 * values, e.g. 15 means stuck on all four sides.
	 */
	static final int STICK_BIT_NONE = 0;
	static final int STICK_BIT_N = 1;
	static final int STICK_BIT_L = 2;
	static final int STICK_BIT_LN = 3;
	static final int STICK_BIT_S = 4;
	static final int STICK_BIT_NS = 5;
	static final int STICK_BIT_LS = 6;
	static final int STICK_BIT_NSL = 7;
	static final int STICK_BIT_R = 8;
	static final int STICK_BIT_RN = 9;
	static final int STICK_BIT_LR = 10;
	static final int STICK_BIT_LRN = 11;
	static final int STICK_BIT_RS = 12;
	static final int STICK_BIT_NSR = 13;
	static final int STICK_BIT_LRS = 14;
	static final int STICK_BIT_NSLR = 15;

	/**
	 * Reset to an empty block (kind -1) by InitCursor.
	 */
	public PuzzleBlk curSelBlock;
	// board left / bottom edge
	/**
	 * Touch rectangle of the board. sy is the bottom edge and ey the top, because rows count
	 * upward from sy.
	 */
	// 최대 출력 범위
	public int sx;
	public int sy;
	// board right / top edge: ex=sx+8x90; ey=sy-8x90
	public int ex;
	public int ey;
	// center of the bottom-left block
	public int block_sx;
	/**
	 * Row r of the board is drawn at block_sy − r × 90 and column c at block_sx + c × 90.
	 * GetPosX_BlockIndex and GetPosY_BlockIndex apply exactly this.
	 */
	public int block_sy;
	// board center
	public int board_cx;
	/**
	 * The NO_MATCH sequence pulls every block toward this point, and its banners are centred
	 * vertically on board_cy.
	 */
	public int board_cy;
	// drag_cursor
	public int cursor_x;
	/**
	 * Column and row of the selected cell, or -1 for none. The field cursor holds the matching
	 * index, and CursorSelect keeps all three in step.
	 */
	public int cursor_y;
	/**
	 * Copy of the cursor taken when a movable cell is tapped; InitCursor sets it back to -1.
	 */
	public int cursor_before_x;
	public int cursor_before_y;

	//control
	public int procState;
	/**
	 * Sub-step inside the multi-phase states NO_MATCH and MISSION_CLEAR. ChangeProcState resets it
	 * to 0.
	 */
	public int procStep;
	/**
	 * Frames since the last state or sub-step change. UpdateProcState increments it first thing
	 * each frame, and the phases compare it with fixed tick counts.
	 */
	public int procState_tick;
	/**
	 * Idle frames counted while running without a tutorial. The hint search fires when it reaches
	 * 120, and InitIdleHelp resets it.
	 */
	public int idleTick;
	/**
	 * Counted down to 0 by UpdateGame each frame; InitSetting starts it at 0.
	 */
	public int dragSignTick;
	/**
	 * State restored after the mission-clear banner. ChangeProcState(PROC_MISSION_CLEAR) sets it
	 * to PROC_IDLE.
	 */
	public int procStateBefore;

	/**
	 * The two cells of the swap in progress. swapBlock_1 is the cursor cell and swapBlock_2 its
	 * neighbour in direction swapDir, both set by SwapBlock.
	 */
	public int swapBlock_1;
	public int swapBlock_2;
	/**
	 * Cell the player last tapped or dragged toward. CheckMakeExBlock places a newly earned
	 * special there when that cell is part of the line.
	 */
	public int lastRelaseCursor;
	/**
	 * 0 or 1, set through ChangeChainState: 1 once UpdateFallBoard has begun refilling.
	 */
	public int chainState;
	public int chainStateTick;

	/**
	 * Number of extra match rounds found after falls in the current turn; zeroed by
	 * ChangeChainState(0).
	 */
	public int chainCnt;
	/**
	 * Highest group combo index seen since InitData; updated in CheckMakeExBlock.
	 */
	public int maxComboCnt;

	// 移动后消去判定
	public CheckBlock checkDrag;
	// 落下后消去判定
	public CheckBlock checkFall;

	/**
	 * The 64 board cells, index = row × 8 + column with row 0 at the bottom. Each cell's x, y and
	 * blockIndex are fixed by InitSetting, and the other fields move between cells through Copy.
	 */
	public PuzzleBlk[] block;
	/**
	 * Per-cell backups. ChangeBlockOther saves a cell's previous contents here before a swap so
	 * that ResetBefore can restore them, and the shuffle code reuses the array as scratch space.
	 */
	public PuzzleBlk[] spareBlock;
	/**
	 * True once a tap lands inside the board during IDLE or ITEM_READY. TouchDrag ignores drags
	 * while it is false, and a successful swap or a collected flower clears it.
	 */
	public boolean bTouch;

	public PuzzleBlk storeBlock;
	// 블럭 스왑을 위한 임시 변수
	public PuzzleBlk tempBlock;

	// 스왑 방향
	public int swapDir;
	/**
	 * Scratch slot for swaps inside SortFloatBlockLineByPosY.
	 */
	public FloatBlk tempFloatBlk;

	/**
	 * Highest single group score of the current turn; MatchedSameBlock.CalcScore raises it, and
	 * the fall and swap code reset it to 0 when a turn starts or ends.
	 */
	public int turnScore;

	/**
	 * Collects the lines found by CheckBlock and plays their erase sequence during PROC_BLK_ERASE.
	 */
	public MatchedBlockManager matchBlockManager;
	/**
	 * Running combo index. Every group found increments it, and it is handed to the group as
	 * comboCnt; only InitChainEnd resets it, so groups in later falls of the same turn get higher
	 * combos.
	 */
	public int matchCount;

	// array of matched blocks
	public MatchBlocks[] matchBlock;

	/**
	 * Live entries in matchBlock. Finished entries are removed by moving the last one into their
	 * slot.
	 */
	public int matchBlockCnt;

	// array of falling blocks in a column
	public int[] floatBlockLineCnt;
	//for paint
	public FloatBlk[][] floatBlockLine;

	// total number of falling block
	public int fallCnt;

	// array of blocks unable to match 3
	public FloatBlk[] floatNoMatch;
	/**
	 * Number of blocks lifted into floatNoMatch by FindBlockMatches_NoMatch during a reshuffle.
	 */
	public int floatNoMatchCnt;

	/**
	 * Plays the multi-frame item effects while procState is PROC_ITEM_APPLY.
	 */
	public ItemManager itemManager;

	/**
	 * Kind (8 flower or 9 jewel) of an extra block queued at a cell by CheckMakeExBlock.
	 * CheckFloatBlock drops it into the refill and clears the entry; 0 means nothing is queued.
	 */
	public short[] newExBlock;
	/**
	 * Count carried by the queued extra block, later stored in its blockInfo.
	 */
	public int[] newExBlockParam;
	/**
	 * Per cell: 0 for no stick, otherwise the stick tile frame plus one. A stick cell holds kind
	 * -5, cannot be moved or matched, and stays in place during falls.
	 */
	public byte[] stickBlocks;
	/**
	 * Bit set of open inner corners for a stick cell: 2 for the next-row-left corner, 0x80
	 * next-row-right, 8 previous-row-left and 0x20 previous-row-right. DrawBoard tests the same
	 * bits.
	 */
	public byte[] stickBlockCorner;
	/**
	 * Number of stick cells. The NO_MATCH animation subtracts it from the cells it expects to
	 * gather.
	 */
	public int stickBlockCnt;
	/**
	 * One counter per block kind (11 entries), summed by GetCntStrikeBlockTotal and cleared by
	 * InitData.
	 */
	public int[] strikeBlocks;
	//--idle help
	public int idleHelpIndex;
	/**
	 * Swap direction the hint arrow shows, using the SwapBlock direction codes 0 to 3.
	 */
	public int idleHelpDir;
	/**
	 * UpdateProcState and PaintGame use the literal 120 with this meaning: the hint appears after
	 * 120 idle ticks, and its arrow animation repeats every 120 ticks.
	 */
	public static final int IDLE_HELP_TICK = 120;
	/**
	 * Highest combo index reached in the current turn, raised in CheckMakeExBlock and zeroed when
	 * a turn starts or ends.
	 */
	public int comboCnt;
	
	/**
	 * Allocates every pool once, so that play never creates board objects. The cells get their
	 * positions and contents later, in InitSetting.
	 */
	public Game_Puzzle() {
		curSelBlock = new PuzzleBlk();
		checkDrag = new CheckBlock();
		checkFall = new CheckBlock();
		storeBlock = new PuzzleBlk();
		tempBlock = new PuzzleBlk();
		tempFloatBlk = new FloatBlk();
		matchBlockManager = new MatchedBlockManager();
		itemManager = new ItemManager();
		block = new PuzzleBlk[BLOCK_MAXNUM];
		for(int i = 0; i < BLOCK_MAXNUM; i++) {
			block[i] = new PuzzleBlk();
		}
		spareBlock = new PuzzleBlk[BLOCK_MAXNUM];
		for(int i = 0; i < BLOCK_MAXNUM; i++) {
			spareBlock[i] = new PuzzleBlk();
		}
		matchBlock = new MatchBlocks[MATCH_BLOCKS_MAXNUM];
		for(int i = 0; i < MATCH_BLOCKS_MAXNUM; i++) {
			matchBlock[i] = new MatchBlocks();
		}
		floatBlockLineCnt = new int[COLS_NUM];
		// Each column gets ROWS_NUM + 1 float slots: eight for the cells, plus one so that a
		// queued extra block can travel with a full column. CheckFloatBlock checks the slot count
		// before writing.
		floatBlockLine = new FloatBlk[COLS_NUM][];
		for(int col = 0; col < COLS_NUM; col++) {
			floatBlockLine[col] = new FloatBlk[ROWS_NUM + 1];
			for(int row = 0; row < ROWS_NUM + 1; row++) {
				floatBlockLine[col][row] = new FloatBlk();
			}
		}

		floatNoMatch = new FloatBlk[FLOAT_BLOCK_MAXNUM];
		for(int i = 0; i < FLOAT_BLOCK_MAXNUM; i++) {
			floatNoMatch[i] = new FloatBlk();
		}

		newExBlock = new short[BLOCK_MAXNUM];
		newExBlockParam = new int[BLOCK_MAXNUM];
		backBlocks = new byte[BLOCK_MAXNUM];
		stickBlocks = new byte[BLOCK_MAXNUM];
		stickDir = new byte[BLOCK_MAXNUM];
		stickBlockCorner = new byte[BLOCK_MAXNUM];
		// Sized by the total kind count (11) so that every kind, special kinds included, has a
		// counter.
		strikeBlocks = new int[BLK_KIND_TOTAL_MAXNUM];
		
	}
	
	// stored ciphered with Applet.testValue
	private int newBlockCnt;
	/**
	 * The count is kept packed with ClbUtil.PackValueCipher and Applet.testValue, so every read
	 * and write must go through these accessors rather than the field.
	 */
	public int GetNewBlockCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, newBlockCnt);
	}
	/**
	 * Stores cnt in packed form; the raw field value is not the count.
	 */
	public void SetNewBlockCnt(int cnt) {
		newBlockCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	/**
	 * Adds _value and clamps the result at 0, so a negative step never drives the count below
	 * zero.
	 */
	public void AddNewBlockCnt(int _value) {
		int cnt = GetNewBlockCnt();
		cnt += _value;
		if(cnt < 0) {
			cnt = 0;
		}
		SetNewBlockCnt(cnt);
	}
	/** 删除背景砖块的个数 */
	private int deleteBackBlockCnt;
	/**
	 * Number of back (clay) tiles cleared, kept packed like newBlockCnt and read through these
	 * accessors only.
	 */
	public int GetDeleteBackBlockCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, deleteBackBlockCnt);
	}
	public void SetDeleteBackBlockCnt(int cnt) {
		deleteBackBlockCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	/**
	 * Clamps at 0 in the same way as AddNewBlockCnt.
	 */
	public void AddDeleteBackBlockCnt(int _value) {
		int cnt = GetDeleteBackBlockCnt();
		cnt += _value;
		if(cnt < 0) {
			cnt = 0;
		}
		SetDeleteBackBlockCnt(cnt);
	}
	
	//board
	public byte[] backBlocks;
	/**
	 * Neighbour mask per stick cell, built by InitSetStickBlock with the STICK_BIT values.
	 */
	byte[] stickDir;
	/**
	 * Level number passed to InitSetting.
	 */
	public int level;
	
	/**
	 * Set to 1 after the mission-clear banner. From then on, match scores are multiplied by
	 * GameData.GetMissionOverScoreMulty, PROC_IDLE stops re-checking the mission, and PaintGame
	 * keeps the neon strip at y 230.
	 */
	public int superMode;
	
	/**
	 * GameInterface chip and mission-gauge accessors: this game keeps none of these values, so the
	 * getters return 0 and the setters ignore their input.
	 */
	public void SetCurChip_Game(long value) {}
	public long GetCurChip_Game() {return 0;}
	public void AddCurChip_Game(long value) {}
	public void SetChipCount_Game(long value) {}
	public long GetChipCount_Game() {return 0;}
	public void AddChipCount_Game(long value) {}

	public void SetMissionGageCnt_Game(short value) {}
	public int GetMissionGageCnt_Game() {return 0;}
	public void AddMissionGageCnt_Game(int value) {}
	public int GetMissionGageMaxCnt_Game() {return 0;}

	/**
	 * Only file id 6 touches storage. It opens that record with write flag true and a 5 × 4 byte
	 * size, then closes it without writing; every other id returns true untouched.
	 */
	public boolean SaveFile(int file_id, int param, int param2) {
        boolean bRet = true;
        if(file_id == 6) {
	        if (!ClbRms.open(cons.saveFileName[6], true, 5 * 4)) {
	            bRet = false;
	        }
	        ClbRms.close();
        }
        return bRet;
	}
	/**
	 * Same as SaveFile, with the open flag false. The result is false only when the open fails,
	 * and nothing is read.
	 */
	public boolean LoadFile(int file_id, int param, int param2) {
        boolean bRet = true;
        if(file_id == 6) {
	        if (!ClbRms.open(cons.saveFileName[6], false, 5 * 4)) {
	            bRet = false;
	        }
	        ClbRms.close();
        }
        return bRet;
	}
	/**
	 * Deletes the record named by cons.saveFileName[file_id], so file_id must be a valid index
	 * into that array.
	 */
	public boolean DeleteFile(int file_id, int param, int param2) {
		return ClbRms.Delete(cons.saveFileName[file_id]);
	}

	/**
	 * Prepares a level: board geometry, cleared state, random contents without ready-made lines,
	 * then the level's fixed layout from the SetInit* lists. It must run after those setters and
	 * before the first Update, because it binds checkDrag and checkFall to the cell array.
	 */
	public boolean InitSetting(int _level) {
		level = _level;
		checkDrag.Init(this);
		checkFall.Init(this);
		sx = 0;
		ex = sx + COLS_NUM * BLOCK_WIDTH;
		// The board's bottom edge sits 120 pixels above the screen bottom. For a 1280-pixel screen
		// that gives sy 1160, ey 440, block_sx 45 and block_sy 1115.
		sy = Graph.lcd_h - 56 - 64;
		ey = sy - ROWS_NUM * BLOCK_HEIGHT;
		block_sx = sx + BLOCK_HALF_WIDTH;
		block_sy = sy - BLOCK_HALF_HEIGHT;
		// Board centre from the edges: with sx 0 and ex 720, board_cx is 360.
		board_cx = (sx + ex) >> 1;
		board_cy = (sy + ey) >> 1;
		// No cell has been tapped and no swap direction is set yet.
		lastRelaseCursor = -1;
		dragSignTick = 0;
		swapDir = -1;

		InitIdleHelp();

		InitData();

		// Gives each cell its fixed screen centre and index, then clears everything else. Row j
		// moves up the screen by 90 pixels per row.
		for(int j = 0; j < ROWS_NUM; j++) {
			for(int i = 0; i < COLS_NUM; i++) {
				block[j * COLS_NUM + i].SetXY(block_sx + i * BLOCK_WIDTH, block_sy - j * BLOCK_HEIGHT, j * COLS_NUM + i);
				block[j * COLS_NUM + i].InitAll();
			}
		}

		PrepareIdle();

		itemManager.Init();

        // The number of kinds in play comes from GameData and is held to 5..7; e.g. a value of 9
        // becomes 7, and ClbUtil.Rand then draws kinds from that range.
        int kind = GameData.GetNewBlockKindMax();
        if (kind < 5)
            kind = 5;
        else if (kind > 7)
            kind = 7;
		for(int i = 0; i < BLOCK_MAXNUM; i++) {
			block[i].kind = (short) ClbUtil.Rand(kind);
		}
		// Rerolls until the starting board holds no line of three, so the first turn does not
		// score by itself.
		SkipNoMatchBlock();
		InitCursor();

		{
			// Each layout list is applied only when its count is between 1 and 59. The index
			// arrays handed in by the SetInit* methods are read as board indexes, and they are
			// placed after SkipNoMatchBlock, so they overwrite random contents.
			if ((this.blkInitBackCnt > 0) && (this.blkInitBackCnt < 60)) {
				for (int i = 0; i < this.blkInitBackCnt; i++) {
					this.backBlocks[this.blkInitBack[i]] = 1;
				}
			}

			if ((this.blkInitTrapCnt > 0) && (this.blkInitTrapCnt < 60)) {
				// Trap cells keep their random kind and gain a fence, which blocks swaps until a
				// match or an item clears it.
				for (int i = 0; i < this.blkInitTrapCnt; i++)
					this.block[this.blkInitTrap[i]].fence = 1;
			}

			if ((this.blkInitBoxCnt > 0) && (this.blkInitBoxCnt < 60)) {
				// Box cells become kind 10, which cannot be swapped; a box opens when a matched
				// neighbour or an item hits it.
				for (int i = 0; i < this.blkInitBoxCnt; i++)
					this.block[this.blkInitBox[i]].kind = 10;
			}

			if ((this.blkInitFillCnt > 0) && (this.blkInitFillCnt < 60)) {
				// Stick cells are marked with kind -5 so the fall code treats them as occupied;
				// InitSetStickBlock then turns the markers into border tiles.
				this.stickBlockCnt = this.blkInitFillCnt;
				for (int i = 0; i < this.blkInitFillCnt; i++) {
					this.stickBlocks[this.blkInitFill[i]] = 1;
					this.block[this.blkInitFill[i]].kind = -5;
				}
				InitSetStickBlock();
			}
		}

		// Counters of placed traps, stones and boxes start at zero for every level, along with the
		// new-block counts at which each was last placed.
		blkExCnt_trap = 0;
    	blkExCnt_stone = 0;
    	blkExCnt_box = 0;
    	blkExStack_trap = 0;
    	blkExStack_stone = 0;
    	blkExStack_box = 0;
		return true;
	}
	public boolean LoadResource(int param) {
		return true;
	}
	public boolean FreeResource(int param) {
		return true;
	}
	/**
	 * One game frame; all the work happens in UpdateGame.
	 */
	public void Update() {
		UpdateGame();
	}
	public void Paint() {
		PaintGame();
	}
	public void DrawEffect() {
		PaintEffect();
	}

	/**
	 * Registers one drag area covering exactly the board: left sx, top ey, 720 wide and 720 high.
	 */
	public void SetTouch(int param) {
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, sx, ey, ex - sx, sy - ey, 0, 0, 0, 0);
		return;
	}
	/**
	 * Drags count only after a tap inside the board has set bTouch.
	 */
	public boolean TouchDrag(int point_x, int point_y) {
		if(!bTouch) {
			return false;
		}
		return CheckCursorDrag(point_x, point_y);
	}
	public boolean TouchClick(int point_x, int point_y) {
		return CheckCursorTouch(point_x, point_y);
	}
	/**
	 * Reports whether the current touch began on the board; it does not clear bTouch.
	 */
	public boolean TouchRelease(int point_x, int point_y) {
		return bTouch;
	}
	public int CheckButton(int btn_idx, int key) {
		return key;
	}
	public boolean InputProcess(int keyCode) {
		return true;
	}

	public int GetProcState() { return procState; }
	/**
	 * Does the entry work for the new state, then stores it and zeroes procState_tick and
	 * procStep. Callers rely on that reset, because every phase measures its time from it.
	 */
	public void ChangeProcState(int _state) {
		switch(_state) {
		default:
			break;
		case PROC_IDLE:
			InitIdleHelp();
			PrepareIdle();
			// On return to idle with moves still limited and no super mode, a completed mission
			// switches straight to the clear banner. The early return keeps procState at
			// MISSION_CLEAR instead of overwriting it with IDLE.
			if((GameMain.gameMission.GetLimitCur() > 0) && (superMode == 0)) {
				if(GameMain.gameMission.GetCheckMissionSuccess() > 0) {
					GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_MISSION_CLEAR);
					return;
				}
			}
			break;
			
		case PROC_FALL:
			// Counts the landings in this fall, so only the first one plays the landing sound.
			fallCnt = 0;
			Sound.SetEf(9, 2);			
			break;
		case PROC_NO_MATCH:
			// Clears every cell's and backup's offsets and state so the shake animation starts
			// from rest. Blocks below kind 7 without a fence show the surprised face for 200
			// ticks.
			InitIdleHelp();
			for(int i = 0; i < BLOCK_MAXNUM; i++) {
				block[i].init();
				spareBlock[i].init();
				if(block[i].kind < BLK_KIND_STONE && block[i].fence == 0)
					block[i].ChangeFace(ANIMAL_FACE_SURPRISE, 200);
			}
			Sound.SetEf(0, 1);
			break;
		case PROC_MISSION_CLEAR:
			// After the banner, play returns to idle with superMode set, so the mission check
			// above is not repeated.
			procStateBefore = PROC_IDLE;
			Sound.SetEf(6, 0);
			// Starts track 46 on channel 4 only if it is not already playing, so re-entering does
			// not restart the music.
			if(Sound.getCurPlayingIndex(4) != 46) {
				Sound.play(46, 0, true, 4);
			}
			break;
		}
		procState = _state;
		procState_tick = 0;
		procStep = 0;
	}

    //--initial blocks
    public int blkEx_trap;
    public int blkExCnt_trap;
    public int blkExMax_trap;
    public int blkEx_stone;
    public int blkExCnt_stone;
    public int blkExMax_stone;
    public int blkEx_box;
    public int blkExCnt_box;
    public int blkExMax_box;
    /**
     * Value of the new-block counter when the last trap, stone or box was made. The next one is
     * due once the counter has moved on by the interval.
     */
    public int blkExStack_trap;
    public int blkExStack_stone;
    public int blkExStack_box;

	public int between_new_fence;
	public int cur_between_new_fence;
	public int pattern_new_fence;
	
    /**
     * Level layout lists, each a count plus an array of board indexes, filled by the SetInit*
     * methods and applied in InitSetting.
     */
    public int blkInitBackCnt;
    public int[] blkInitBack;
    public int blkInitTrapCnt;
    public int[] blkInitTrap;
    public int blkInitBoxCnt;
    public int[] blkInitBox;
    public int blkInitFillCnt;
    public int[] blkInitFill;

	// 当前选中的方块
	public int cursor;
	/**
	 * Negative right after a selection (-5) while PaintGame zooms the selection frame in, then
	 * counts up each frame.
	 */
	public int cursorTick;
	/**
	 * Reset to 0 by InitData.
	 */
	public int clickBox;



	//input-------------------------------------
	@Override
	public	int			GetStepState(){ return 0; }
	@Override
	public	void		SetStepState( int _step, int _state, int _param ){}
	//-------------------------------
	@Override
	public	void		ApplyAddChipCount(){}
	@Override
	public	void		ApplyBettingUp(){}
	
	///////////////////////////////////////////////////////////////	
	@Override
	public	void		GameStart(){}

	@Override
	public	void		DrawTutorial( int index, int param, int tick ){}

	//////////////////////////////////////////////////////////////	
	@Override
	public	void		UpdateProcState()
	{
		// Advances the process state by one frame. Each case waits for its animation to settle and
		// then calls ChangeProcState, which resets procState_tick and procStep, so the phases
		// below always measure from their own start.
		procState_tick++;

		switch( procState )
		{
		// Counts idle time only while the game runs outside the tutorial. At exactly 120 ticks
		// with no hint showing, it looks for a move; if none exists, it starts the reshuffle.
		case PROC_IDLE:

			//--idle help
			if( GameMain.gameState==GameMain.GAME_STATE_RUN &&
				Applet.gameTutorial.tutorial==0 )
			{
				// The pre-increment sits inside the condition, so idleTick stops counting outside
				// GAME_STATE_RUN or during a tutorial. The hint fires only once per idle period,
				// because only InitIdleHelp brings the count back below 120.
				if( (++idleTick)==120 &&
					idleHelpIndex<0 )
				{
					int	index=CheckNoMatchesBlock();
					if( index>=0 )
					{
						idleHelpIndex=index;
					}
					else
						ChangeProcState( PROC_NO_MATCH );
				}
			}
			break;

		// A swap is animating. Two stones swapped into each other explode; otherwise the swap is
		// judged once both cells have eased back to offset 0.
		case PROC_SWAPPING:
			
			// Kind 7 (stone) passes CheckBlockMove, so two stones can be swapped. When their drawn
			// centres come within 40 pixels, both explode instead of being tested for lines.
			if( block[swapBlock_1].kind==7 && 
				block[swapBlock_2].kind==7 )
			{
				if( ClbUtil.Distance2D( block[swapBlock_1].x+block[swapBlock_1].offset_x,
										block[swapBlock_1].y+block[swapBlock_1].offset_y,
										block[swapBlock_2].x+block[swapBlock_2].offset_x,
										block[swapBlock_2].y+block[swapBlock_2].offset_y )<40 )
				{
					// Flips and halves the remaining offsets so the stones bounce back from the
					// collision point, e.g. an offset of 30 becomes −15.
					block[swapBlock_1].offset_x=-block[swapBlock_1].offset_x/2;
					block[swapBlock_1].offset_y=-block[swapBlock_1].offset_y/2;
					block[swapBlock_2].offset_x=-block[swapBlock_2].offset_x/2;
					block[swapBlock_2].offset_y=-block[swapBlock_2].offset_y/2;

					// State 7 is the bomb state, and a cross arrow (special 3) is queued at each
					// stone. Together these clear both stones' rows and columns during the erase.
					block[swapBlock_1].ChangeState( 7 );
					block[swapBlock_2].ChangeState( 7 );
					
					GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow( 3, swapBlock_1 );
					GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow( 3, swapBlock_2 );
					
					ChangeProcState( PROC_BLK_ERASE );
					InitCursor();

					Sound.SetEf( 43, 0 );
				}
				break;
			}

			// Lines are searched only after both cells are back at rest, so the board the player
			// sees is the board that gets tested.
			if( block[swapBlock_1].offset_x==0 && block[swapBlock_1].offset_y==0 &&
				block[swapBlock_2].offset_x==0 && block[swapBlock_2].offset_y==0 )
			{//changed block erase
				// No line: SwapBlock with the same index and direction exchanges the two cells
				// again, with offsets, so they animate back; the state then waits for the return
				// to finish.
				if( CheckMatchStart_Drag()==0 )
				{
					SwapBlock( swapBlock_1, swapDir );
					ChangeProcState( PROC_SWAPPING_BACK );
				}
				else
				{
					//chain
					comboCnt=0;
					// A successful swap starts a new turn: the combo and turn score are reset
					// before the erase.
					turnScore=0;
					GameMain.GoTurnOn();
					ChangeProcState( PROC_BLK_ERASE );
					// Clears bChanged on every cell, so the swap backups in spareBlock are no
					// longer treated as undo data.
					ResetBlockChanged();
				}
			}
			break;

		// Returns to idle once both swapped cells have eased back to rest.
		case PROC_SWAPPING_BACK:
			if( block[swapBlock_1].offset_x==0 && block[swapBlock_1].offset_y==0 &&
				block[swapBlock_2].offset_x==0 && block[swapBlock_2].offset_y==0 )
			{//end-repair can handle

				ChangeProcState( PROC_IDLE );
			}
			break;

		// MatchedBlockManager.Update returns 1 only when every group, arrow and item clear has
		// finished, which starts the refill.
		case PROC_BLK_ERASE:
			if( UpdateBlockErase()>0 )
			{//end-remove, start-fall
				ChangeProcState( PROC_FALL );
			}
			break;

		// The whole refill, landing and re-check loop lives in UpdateFallBoard.
		case PROC_FALL:
			UpdateFallBoard();
			break;

		// Once the item's own animation reports it is done, its results are turned into the next
		// step according to the item kind.
		case PROC_ITEM_APPLY:
			if( itemManager.Update()>0 )
			{
				switch(itemManager.kind)
				{
				// Lightning, stone clearing and single-block erase: the cells the item collected
				// in checkFall are erased as one VariousBlocks group.
				case 4:
				case 22:
				case 23:

					SetMatchBlockApply( checkFall, -10, 1 );
					ChangeProcState(PROC_BLK_ERASE);
					break;

				// Same-block and same-to-flower also erase the collected list. They then add
				// applyCnt × the base score when the item targeted a normal kind (param 0..6), and
				// show that score above the target cell.
				case 20:
				case 21:

					SetMatchBlockApply( checkFall, -10, 1 );
					ChangeProcState(PROC_BLK_ERASE);

					if( itemManager.param>=0 &&
						itemManager.param<7 )
					{
						int	score=itemManager.applyCnt*GameData.GetBlockBaseScore();
						GameMain.gameMission.AddScore( score );
						GameMain.gameEvent.Set( 0, 5, GetPosX_BlockIndex(itemManager.blockIndex), GetPosY_BlockIndex(itemManager.blockIndex)-30, score, 0, 0, 0, 0 );
					}
					break;
				// The change-blocks item has already written both cells, so it only tests for new
				// lines.
				case 24:
					// CheckMatchStart_Drag can itself switch to PROC_BLK_ERASE through
					// CheckEraseBottom, which is why the fallback to idle first checks that the
					// state is still PROC_ITEM_APPLY.
					if( CheckMatchStart_Drag()>0  )
					{
						comboCnt=0;
						turnScore=0;
						ChangeProcState( PROC_BLK_ERASE );
						ResetBlockChanged();
					}
					else if(procState==PROC_ITEM_APPLY)
						ChangeProcState(PROC_IDLE);
					break;
				default:
					break;
				}
			}
			break;

		// The reshuffle sequence: two 60-tick banner phases, a 20-tick shake, gathering the blocks
		// at the centre, shuffling them while hidden, spreading them back out, then clearing any
		// stones left on the bottom.
		case PROC_NO_MATCH:

			// Step 0 shows the first banner frame and step 1 the second; PaintGame draws them from
			// procStep.
			if( procStep==0 )
			{
				if( procState_tick>60 )
				{
					procStep=1;
					procState_tick=0;
				}
			}
			else if( procStep==1 )
			{
				if( procState_tick>60 )
				{
					procStep=2;
					procState_tick=0;
				}
			}
			else if( procStep==2 )
			{
				// Shake phase: each tick, every movable block gets a random offset whose range
				// grows with time.
				if( procState_tick>20 )
				{
					procStep=3;
					procState_tick=0;
				}
				else
				{
					// Shake amplitude grows with time: dis = tick / 8 + 2, so tick 0 gives dis 2
					// (offsets −1..0) and tick 16 gives dis 4 (offsets −2..1). Boxes and fenced
					// blocks stay still.
					int				dis	=procState_tick/8+2;
					int				hdis=dis>>1;

					for( int n=0; n<64; n++ )
					{
						if( block[n].kind==10
							||block[n].fence>0 )
							continue;
						block[n].offset_x=ClbUtil.Rand( dis )-hdis;
						block[n].offset_y=ClbUtil.Rand( dis )-hdis;
					}
				}
			}
			else if( procStep==3 )
			{
				// Gather phase: each movable block moves toward the board centre until enough
				// blocks have arrived.
				stVector2		calcVec=new stVector2();
				int				dis=0,disFine;
				int				chkCnt=0;
				// Number of cells expected to arrive: 64 minus boxes, fenced blocks of kinds below
				// 7, and stick cells. For example, 2 boxes, 1 trap and 4 sticks leave 57.
				int				realMax=64-GetBlockKindSame( 10 )-GetBlockFence( true )-stickBlockCnt;
				
				for( int n=0; n<64; n++ )
				{
					if( block[n].kind==10
						||block[n].fence>0 )
						continue;
					// Distance from the drawn block to the centre; a block counts as gathered once
					// it is within 10 pixels.
					dis=ClbUtil.Distance2D( block[n].x+block[n].offset_x, block[n].y+block[n].offset_y, board_cx, board_cy );
					if( dis<10 )
						chkCnt++;
					// Step size: procState_tick pixels per frame, so blocks speed up. After tick
					// 15, a block within 200 pixels moves one fifth of its distance instead (e.g.
					// 100 px away → 20 px), slowing down as it closes in.
					disFine=procState_tick;
					if( procState_tick>15 && dis<200 )
					{
						disFine=dis/5;
					}
					
					
					// The direction to the centre is normalised in cons.FIX fixed point by
					// ClbMath.NormalVector2D_fast and scaled back with cons.UNFIX after
					// multiplying by the step.
					calcVec.x=cons.FIX( board_cx-(block[n].x+block[n].offset_x) );
					calcVec.y=cons.FIX( board_cy-(block[n].y+block[n].offset_y) );
					ClbMath.NormalVector2D_fast( calcVec );
					block[n].offset_x+=cons.UNFIX( calcVec.x*disFine );
					block[n].offset_y+=cons.UNFIX( calcVec.y*disFine );
				}
				if( chkCnt>=realMax )
				{
					procStep=4;
					procState_tick=0;
				}
				// Plays the gathering sound once, at tick 15, when the movement rule changes.
				if( procState_tick==15 )
					Sound.SetEf( 9, 2 );
			}
			else if( procStep==4 )
			{
				// Hidden phase: sound at tick 1, then after 10 ticks the blocks are shuffled while
				// they all sit at the centre.
				if( procState_tick==1 )
					Sound.SetEf( 0, 1 );
				else if( procState_tick>10 )
				{
					// The shuffle keeps each block's current offset, so the blocks still appear
					// gathered and then spread out to their new cells.
					MixNoMatchesBlock();
					
					procStep=5;
					procState_tick=0;
					
					// Blocks below the bomb state get their normal face back after the shuffle.
					for( int n=0; n<64; n++ )
						if( block[n].state<7 )
							block[n].ChangeFace(0, 0);
					
					Sound.SetEf( 9, 2 );
				}
			}
			else if( procStep==5 )
			{
				stVector2		calcVec=new stVector2();
				int				chkCnt=0;
				// Spread phase: offsets shrink by 4/5 per frame with integer truncation, e.g. 50 →
				// 40 → 32 → 25 → … → 2 → 1 → 0. The phase ends when every counted cell is back at
				// offset 0.
				int				realMax=64-GetBlockKindSame( 10 )-GetBlockFence( true )-stickBlockCnt;
				
				for( int n=0; n<64; n++ )
				{
					if( block[n].kind==10
						||block[n].fence>0 )
						continue;
					if( block[n].offset_x==0
					&& 	block[n].offset_y==0 )
						chkCnt++;
					else
					{
						// PuzzleBlk.Update skips its own offset easing during PROC_NO_MATCH, so
						// this loop alone moves the blocks here.
						block[n].offset_x=block[n].offset_x*4/5;
						block[n].offset_y=block[n].offset_y*4/5;
					}
				}
				if( chkCnt>=realMax )
				{
					procStep=6;
					procState_tick=0;
				}
			}
			else if( procStep==6 )
			{
				// Stones that the shuffle left on the bottom row are cleared first. In that case
				// CheckEraseBottom has already switched to PROC_BLK_ERASE, and idle is entered
				// only when there were none.
				if( CheckEraseBottom()==0 )
				{
					ChangeProcState( PROC_IDLE );
				}
			}
			break;
		
		// Clear banner: 60 ticks, then 20 ticks of the second frame, then a 20-tick fly-out, with
		// a sound at tick 15.
		case PROC_MISSION_CLEAR:
			if( procStep==0 )
			{
				if( procState_tick>60 )
				{
					procStep=1;
					procState_tick=0;
				}
			}
			else if( procStep==1 )
			{
				if( procState_tick>20 )
				{
					procStep=2;
					procState_tick=0;
				}
			}
			else if( procStep==2 )
			{
				if(procState_tick==15)
					Sound.SetEf( 18, 0 );

				if( procState_tick>20 )
				{
					// Super mode starts here, so the return to idle does not trigger the mission
					// check again.
					superMode=1;
					ChangeProcState(procStateBefore);
				}
			}
			break;

		default:
			break;
		}		
	}

	//////////////////////////////////////////////////////////////	
	public	void			InitData()
	{
		// Clears all per-level board data and counters and every cell. It runs inside InitSetting
		// before the cells get their positions.
		ClbUtil.memset( backBlocks, 0, 0, backBlocks.length );
		ClbUtil.memset( stickBlocks, 0, 0, stickBlocks.length );
		ClbUtil.memset( strikeBlocks, 0, 0, strikeBlocks.length );
		ClbUtil.memset( floatBlockLineCnt, 0, 0, floatBlockLineCnt.length );
		ClbUtil.memset( stickDir, 0, 0, stickDir.length );
		ClbUtil.memset( stickBlockCorner, 0, 0, 64 );
		
		comboCnt=0;
		turnScore=0;
		maxComboCnt=0;

		superMode=0;

		// Also zeroes chainCnt.
		ChangeChainState(0);

		clickBox=0;

		SetNewBlockCnt(0);
		SetDeleteBackBlockCnt(0);
		
		// Clears cell contents, then the change list that the swap code fills.
		InitBlockAll();
		checkDrag.EndCheck();
	}

	/**
	 * Sets, for each of traps, stones and boxes, how many new blocks pass between placements and
	 * how many may be placed in total. CheckFloatBlock and GetNewBlock read these values during
	 * refills.
	 */
	public	void			SetInitExBlock(int _trap, int _stone, int _box, int _trapMax, int _stoneMax, int _boxMax ){
		blkEx_trap=_trap;
		blkEx_stone=_stone;
		blkEx_box=_box;

		blkExMax_trap=_trapMax;
		blkExMax_stone=_stoneMax;
		blkExMax_box=_boxMax;
	}
	/**
	 * Stores the level's back-tile indexes; InitSetting sets backBlocks to 1 at each of them.
	 */
	public	void			SetInitBackBlock(int _cnt,int[] _indexs){
		blkInitBackCnt=_cnt;
		blkInitBack=_indexs;
	}
	public	void			SetInitTrapBlock(int _cnt,int[] _index){
		blkInitTrapCnt=_cnt;
		blkInitTrap=_index;
	}
	public	void			SetInitBoxBlock(int _cnt,int[] _index){
		blkInitBoxCnt=_cnt;
		blkInitBox=_index;
	}
	public	void			SetInitFillBlock(int _cnt,int[] _index){
		blkInitFillCnt=_cnt;
		blkInitFill=_index;
	}
	/**
	 * Turns the raw stick markers into border tiles. The first pass records which neighbours are
	 * also sticks and which inner diagonals are open. The second pass picks a tile from that mask
	 * and the cell's place on the board, and stores it plus one.
	 */
	public void InitSetStickBlock()
	{
		int i;
		//check direction (1:next row, 2:left, 4:previous row, 8:right)
		for( i=0;i<64;i++ ){
			// Only cells marked as sticks are examined; all others keep 0 in stickDir and
			// stickBlockCorner.
			if( stickBlocks[i]==0 )continue;
				// x is the column and y the row. The guards x>0, x<7, y>0 and y<7 keep every
				// neighbour read inside the 64 cells.
				final	int	x=i%8;
				final	int	y=i/8;
			if( x>0 && stickBlocks[i-1]!=0 ) stickDir[i]|=2;
			if( x<7 && stickBlocks[i+1]!=0 ) stickDir[i]|=8;
			if( y>0 && stickBlocks[i-8]!=0 ) stickDir[i]|=4;
			if( y<7 && stickBlocks[i+8]!=0 ) stickDir[i]|=1;
			//check corner (empty diagonal neighbour between two stuck sides)
			if( (stickDir[i]&3)==3
				&& stickBlocks[i+8-1]==0 )
				stickBlockCorner[i]|=2;
			// A corner bit is set only when both adjacent sides are stuck, which also guarantees
			// that the diagonal index read lies on the board. For example, bit 1 plus bit 8 with
			// cell i + 9 open sets 0x80.
			if( (stickDir[i]&9)==9
				&& stickBlocks[i+8+1]==0 )
				stickBlockCorner[i]|=0x80;
			if( (stickDir[i]&6)==6
				&& stickBlocks[i-8-1]==0 )
				stickBlockCorner[i]|=8;
			if( (stickDir[i]&0xc)==12
				&& stickBlocks[i-8+1]==0 )
				stickBlockCorner[i]|=0x20;
		}
		//set block enum
		for( i=0;i<64;i++ ){
			// Cells that are not sticks keep 0.
			if( stickBlocks[i]==0 ) continue;
			// Cases are the STICK_BIT masks. Within each case, the board edges choose the edge
			// variant, and for sides with two or three neighbours the open diagonals choose a
			// corner tile.
			switch(stickDir[i]){
				// Isolated stick: the board corners and edges choose edge tiles, and a cell in the
				// interior becomes 15 (STICK_ONE).
				case 0:
					if( i==0 ) stickBlocks[i]=2;
					else if( i==7 ) stickBlocks[i]=0;
					else if( i==56 ) stickBlocks[i]=8;
					else if(i==63) stickBlocks[i]=6;
					else if( i<8 ) stickBlocks[i]=9;
					else if( i>56 ) stickBlocks[i] =11; 
					else if( i%8==0 ) stickBlocks[i]=14;
					else if( i%8==7 ) stickBlocks[i]=12;
					else stickBlocks[i]=15;
					break;
				// Stuck on the next row and the left side: the right-column cells use side tiles,
				// and cell 7 uses the corner tile 17 when its diagonal is open.
				case 3:
					if( i==7 ){
						if( stickBlocks[i+8-1]==0 )	stickBlocks[i]=17;
						else	stickBlocks[i]=4;
					}else if( i%8==7 ) stickBlocks[i]=7;
					else if( i<7 ) stickBlocks[i]=5;
					else	stickBlocks[i]=8;
					break;
				case 6:
					if( i==63 ){
						if( stickBlocks[i-8-1]==0 ) stickBlocks[i]=19;
						else stickBlocks[i]=4;
					}else if( i%8==7 ) stickBlocks[i]=1;
					else if( i>56 ) stickBlocks[i]=5;
					else stickBlocks[i]=2;
					break;
				case 9:
					if( i==0 ){
						if( stickBlocks[i+8+1]==0 )
							stickBlocks[i]=16;
						else stickBlocks[i]=4;
					}else if( i%8==0 ) stickBlocks[i]=7;
					else if( i<7 ) stickBlocks[i]=3;
					else stickBlocks[i]=6;
					break;
				case 12:
					if( i==56 ){
						if( stickBlocks[i-8+1]==0 )	stickBlocks[i]=18;
						else	stickBlocks[i]=4;
					}else if( i%8==0 ) stickBlocks[i]=1;
					else if( i>56 ) stickBlocks[i]=3;
					else stickBlocks[i]=0;
					break;
				// Stuck on all four sides. The open diagonals choose the tile, using the same bit
				// values as stickBlockCorner: no open diagonal gives 4 (STICK_C), only the
				// next-row-left diagonal (chkbit 2) gives 17, and two open corners on one side
				// give 20 to 23.
				case 15:
					{
						// The diagonal reads are guarded by row and column here, because a full
						// mask does not rule out edge cells the way the two-side cases do.
						int chkbit=0;
						if( i>=8 ){
							if( i%8>0 && stickBlocks[i-8-1]==0 ) chkbit|=8;
							if( i%8<7 &&  stickBlocks[i-8+1]==0 ) chkbit|=0x20;
						}
						if( i<56 ){
							if( i%8>0 && stickBlocks[i+8-1]==0 ) chkbit|=2;
							if( i%8<7 && stickBlocks[i+8+1]==0 ) chkbit|=0x80;
						}
						if( chkbit==0 ) stickBlocks[i]=4;
						else if( chkbit==160 ) stickBlocks[i]=23;
						else if( chkbit==10 ) stickBlocks[i]=22;
						else if( chkbit==40 ) stickBlocks[i]=21;
						else if( chkbit==130 ) stickBlocks[i]=20;
						else if( chkbit==8 ) stickBlocks[i]=19;
						else if( chkbit==32 ) stickBlocks[i]=18;
						else if( chkbit==2 ) stickBlocks[i]=17;
						else if( chkbit==128 ) stickBlocks[i]=16;
						else	stickBlocks[i]=4;
					}
					break;
				case 1:
					if( i==0 ) stickBlocks[i]=5;
					else if( i%8==0 ) stickBlocks[i]=8;
					else if( i==7 ) stickBlocks[i]=3;
					else if( i%8==7 ) stickBlocks[i]=6;
					else if( i/8==0 ) stickBlocks[i]=10;
					else stickBlocks[i]=11;
					break;
				case 2:
					if( i==7 ) stickBlocks[i]=1;
					else if( i<7 ) stickBlocks[i]=2;
					else if( i==63 ) stickBlocks[i]=7;
					else if( i>56 ) stickBlocks[i]=8;
					else if( i%8==7 ) stickBlocks[i]=13;
					else	stickBlocks[i]=14;
					break;
				case 4:
					if( i==63 )	stickBlocks[i]=0;
					else if( i%8==0 )	stickBlocks[i]=2;
					else if( i==7 )	stickBlocks[i]=5;
					else if( i%8==7 )
						stickBlocks[i]=0;
					else if( i/8==7 )	stickBlocks[i]=10;
					else	stickBlocks[i]=9;
					break;
				case 5:
					if( i%8==0 ) stickBlocks[i]=5;
					else if( i%8==7 )	stickBlocks[i]=3;
					else	stickBlocks[i]=10;
					break;
				case 8:
					if( i==0 ) stickBlocks[i]=1;
					else if( i<8 ) stickBlocks[i]=0;
					else if( i==56 ) stickBlocks[i]=7;
					else if( i>56 ) stickBlocks[i]=6;
					else if( i%8==0 ) stickBlocks[i]=13;
					else	stickBlocks[i]=12;
					break;
				case 10:
					if( i<8 ) stickBlocks[i]=1;
					else if( i>56 ) stickBlocks[i]=7;
					else	stickBlocks[i]=13;
					break;
				case 7:
					if( i%8==7 ){
						if( stickBlocks[i+8-1]==0 && stickBlocks[i-8-1]==0 ) stickBlocks[i]=22;
						else if(stickBlocks[i+8-1]==0) stickBlocks[i]=17;
						else if(stickBlocks[i-8-1]==0) stickBlocks[i]=19;
						else stickBlocks[i]=4;
					}else	stickBlocks[i]=5;
					break;
				case 11:
					if( i<8 ){
						if( stickBlocks[i+8-1]==0 && stickBlocks[i+8+1]==0 )	stickBlocks[i]=20;
						else if(stickBlocks[i+8-1]==0) stickBlocks[i]=17;
						else if(stickBlocks[i+8+1]==0) stickBlocks[i]=16;
						else	stickBlocks[i]=4;
					}else	stickBlocks[i]=7;
					break;
				case 14:
					if( i>56 ){
						if( (stickBlocks[i-8-1]==0 && stickBlocks[i-8+1]==0) )	stickBlocks[i]=21;
						else if(stickBlocks[i-8-1]==0) stickBlocks[i]=19;
						else if(stickBlocks[i-8+1]==0) stickBlocks[i]=18;
						else	stickBlocks[i]=4;
					}else	stickBlocks[i]=1;
					break;
				case 13:
					if( i%8==0 ){
						if( stickBlocks[i+8+1]==0 && stickBlocks[i-8+1]==0 )	stickBlocks[i]=23;
						else if(stickBlocks[i+8+1]==0) stickBlocks[i]=16;
						else if(stickBlocks[i-8+1]==0) stickBlocks[i]=18;
						else	stickBlocks[i]=4;
					}else	stickBlocks[i]=3;
					break;
				default:
					break;
			}
			// Stores the tile number plus one, so tile 0 (STICK_LT) can still be told apart from
			// "no stick"; DrawBoard subtracts the one again.
			stickBlocks[i]++;
		}
	}



    /**
     * Handles a tap. In item selection it picks target cells. In normal play it selects a cell,
     * swaps with an adjacent selected cell, deselects, or collects a flower or jewel. Returns true
     * when something was selected, swapped or collected, or always in item mode.
     */
    public boolean CheckCursorTouch(int x, int y) {
        int x_block, y_block, block_index;

        // Taps are ignored while any animation state is running.
        if (procState != PROC_IDLE && procState != PROC_ITEM_READY) {
            return false;
        }

        // Any point outside the board rectangle, edges included, clears bTouch.
        bTouch = true;
        if (x < sx) bTouch = false;
        else if (x > ex) bTouch = false;
        else if (y > sy) bTouch = false;
        else if (y < ey) bTouch = false;

        // Integer division maps a point to a column and a row counted up from sy. With sx 0 and sy
        // 1160, the point (200, 1000) gives column 2, row 1, index 10; a point exactly on ex gives
        // column 8 and is rejected below.
        x_block = (x - sx) / 90;
        y_block = (sy - y) / 90;

        if (x_block < 0 || x_block >= 8) bTouch = false;
        if (y_block < 0 || y_block >= 8) bTouch = false;

        if (bTouch == false) {
            return false;
        }

        // Any tap on the board dismisses the idle hint and restarts its timer.
        InitIdleHelp();
        block_index = y_block * 8 + x_block;
        // Item targeting: which cells may be picked depends on the item selected in
        // Applet.gameItem.
        if (procState == PROC_ITEM_READY) {
            // Items 0, 2 and 3 take a single target, while item 1 takes two, a cursor and
            // gameItem.changeCursor. Stick cells and blocks already being removed can never be
            // picked.
            switch (Applet.gameItem.GetCurSelect()) {
                case 0:
                    if (stickBlocks[block_index] == 0
                            && block[block_index].kind != 9
                            && block[block_index].kind != 8
                            && block[block_index].state < 5) {
                        // 选中状态
                        CursorSelect(x_block, y_block);
                        lastRelaseCursor = block_index;
                    }
                    break;
                // Two-cell item: tapping a picked cell again unpicks it, the first tap sets the
                // cursor, and the next different tap sets the second cell, which gets the selected
                // face and a 20-pixel lift.
                case 1: {
                    if (stickBlocks[block_index] == 0
                            && block[block_index].kind != 10
                            && block[block_index].state < 5) {
                        if (block_index == cursor) {
                            CursorSelect(-1, -1);
                        } else if (block_index == Applet.gameItem.changeCursor) {
                            if (Applet.gameItem.changeCursor >= 0
                                    && block[Applet.gameItem.changeCursor].kind >= 0
                                    && block[Applet.gameItem.changeCursor].kind < 7) {
                                block[Applet.gameItem.changeCursor].ChangeFace(0, 0);
                            }
                            Applet.gameItem.changeCursor = -1;
                            Sound.SetEf(7, 3);
                        } else if (cursor < 0) {
                            CursorSelect(x_block, y_block);
                            lastRelaseCursor = block_index;
                        } else if (Applet.gameItem.changeCursor < 0) {
                            Applet.gameItem.changeCursor = block_index;
                            if (block[Applet.gameItem.changeCursor].kind >= 0
                                    && block[Applet.gameItem.changeCursor].kind < 7) {
                                block[Applet.gameItem.changeCursor].ChangeFace(4, 300);
                                block[Applet.gameItem.changeCursor].offset_y -= 20;
                            }
                            Sound.SetEf(1, 2);
                        }
                    }
                }
                break;

                case 2:
                case 3: {
                    if (stickBlocks[block_index] == 0
                            && block[block_index].kind != 9
                            && block[block_index].kind != 8
                            && block[block_index].kind != 10
                            && block[block_index].state < 5) {
                        // 选中状态
                        CursorSelect(x_block, y_block);
                        lastRelaseCursor = block_index;
                    }
                }
                break;
            }
            // In item mode the tap is consumed even if nothing was picked.
            return true;
        }

        // Empty cells, boxes, removing blocks, fenced blocks and sticks cannot be picked, and the
        // touch is dropped so a following drag does nothing.
        if (CheckBlockMove(block_index, true) == false) {
            bTouch = false;
            return false;
        }

        // Keeps the previous cursor.
        cursor_before_x = cursor_x;
        cursor_before_y = cursor_y;

        // Kinds 8 and 9 pass CheckBlockMove. Tapping a flower or jewel collects it: state 6 plays
        // its effect and then empties the cell, its back tile is cleared, and the board goes
        // straight to a fall round.
        if (block[block_index].kind == 8 || block[block_index].kind == 9) {
            block[block_index].ChangeState(6);
            Sound.SetEf(1, 3);
            SetBackBlockChange(block_index, 0);
            lastRelaseCursor = block_index;
            bTouch = false;
            InitCursor();
            ChangeProcState(PROC_FALL);
            return true;
        }

        // With a cell already selected, a second tap either deselects it, swaps with it when
        // adjacent, or moves the selection.
        if (cursor_x >= 0 && cursor_y >= 0) {
            if (cursor_x == x_block && cursor_y == y_block) {//判断上次选中与这次点取的一致，取消选中
                CursorSelect(-1, -1);
                Sound.SetEf(2, 2);
                return false;
            }

            // Direction code of the tapped neighbour relative to the cursor: 2 for the previous
            // row, 0 the next row, 1 the left cell, 3 the right cell; -1 means the cells are not
            // adjacent.
            int bCheck = -1;

            if (x_block == cursor_x) {
                if (cursor_y > 0 && y_block == cursor_y - 1) {
                    bCheck = 2;
                } else if (cursor_y < 7 && y_block == cursor_y + 1) {
                    bCheck = 0;
                }
            } else if (y_block == cursor_y) {
                if (cursor_x > 0 && x_block == cursor_x - 1) {
                    bCheck = 1;
                } else if (cursor_x < 7 && x_block == cursor_x + 1) {
                    bCheck = 3;
                }
            }

            // Adjacent tap: the swap starts at once, and the tapped cell is remembered as the
            // preferred place for a special.
            if (bCheck >= 0) {
                SwapNeighbor(bCheck);
                lastRelaseCursor = block_index;
                Sound.SetEf(9, 1);
                return true;
            }

            // A non-adjacent tap moves the selection; it returns false because no swap started.
            CursorSelect(x_block, y_block);
            return false;
        }

        // First selection: frame, face and a 20-pixel lift come from CursorSelect.
        CursorSelect(x_block, y_block);
        Sound.SetEf(1, 2);

        return true;
    }

    /**
     * Turns a drag starting from the selected cell into a swap, once it is longer than 10 and
     * points within 30 degrees of an axis. Returns true when a swap was attempted.
     */
    public boolean CheckCursorDrag(int x, int y) {
        int bSwap;
        // Drags only act during normal idle, not during item selection.
        if (procState != PROC_IDLE) {
            return false;
        }

        if (TouchScreen.bTouch && cursor_x >= 0 && cursor_y >= 0) {
            if (TouchScreen.dragLength > 10) {
                bSwap = -1;
                // Angle windows map to swap directions: 60–120 → 0, 240–300 → 2, 150–210 → 1,
                // above 330 or below 30 → 3. Drags in the 30-degree gaps between windows, e.g. 45,
                // start nothing.
                if (TouchScreen.dragAngle > 60 && TouchScreen.dragAngle < 120) {
                    bSwap = 0;
                } else if (TouchScreen.dragAngle > 240 && TouchScreen.dragAngle < 300) {
                    bSwap = 2;
                } else if (TouchScreen.dragAngle > 150 && TouchScreen.dragAngle < 210) {
                    bSwap = 1;
                } else if (TouchScreen.dragAngle > 330 || TouchScreen.dragAngle < 30) {
                    bSwap = 3;
                }

                if (bSwap >= 0) {
                    // SwapNeighbor returns the neighbour's index, or -1 when that neighbour cannot
                    // move. Only a real neighbour becomes lastRelaseCursor.
                    bSwap = SwapNeighbor(bSwap);
                    if (bSwap >= 0) lastRelaseCursor = bSwap;
                    // Clearing TouchScreen.bTouch ends the gesture, so one drag swaps only once,
                    // even when the swap was refused.
                    TouchScreen.bTouch = false;
                    Applet.KeyPressReset();
                    Sound.SetEf(9, 1);
                    return true;
                }
            }

        }

        return false;
    }

    /**
     * One frame. Cell animations and match records advance before the state machine, so
     * UpdateProcState sees this frame's offsets and states.
     */
    public void UpdateGame() {
        if( dragSignTick>0 ){    dragSignTick--; }

        cursorTick++;
        // PuzzleBlk offsets ease toward 0 here, which is what SWAPPING and the fall checks wait
        // for.
        UpdateBlocks();
        UpdateMatchBlocks();

        UpdateProcState();
    }

    /**
     * Also resets the state's tick.
     */
    public void ChangeChainState(int _state) {
        chainState = _state;
        chainStateTick = 0;
        if (_state == 0) {
            chainCnt = 0;
        }
    }

    /**
     * Despite its name, this runs the full-board search in FindBlockMatches_Draged and returns the
     * number of lines found.
     */
    public int CheckMatchStart_Drag() {
        return FindBlockMatches_Draged();
    }

    /**
     * Full-board search after a fall; unlike the drag version, it clears bottom stones even when
     * no line is found.
     */
    public int CheckMatchStart_FallOver() {
        return FindBlockMatches_All();
    }

    /**
     * Swaps the contents of two cells through tempBlock. PuzzleBlk.Copy leaves x, y and blockIndex
     * alone, so each cell keeps its place and only what it holds moves.
     */
    public void Exchange2Blocks(PuzzleBlk obj_1, PuzzleBlk obj_2) {
        tempBlock.Copy(obj_1);
        obj_1.Copy(obj_2);
        obj_2.Copy(tempBlock);
    }

    /**
     * During the reshuffle the cells are told to keep their offsets, because UpdateProcState
     * animates them itself.
     */
    public void UpdateBlocks() {
        if (procState == PROC_NO_MATCH) {
            for (int i = 0; i < 64; i++) block[i].Update(true);
        } else {
            for (int i = 0; i < 64; i++) block[i].Update(false);
        }
    }

    /**
     * Screen x to column, clamped to 0..7, so points left or right of the board map to the edge
     * columns.
     */
    public int GetX_BlockIndex(int x) {
        int x_block = (x - sx) / 90;
        if (x_block < 0) {
            x_block = 0;
        } else if (x_block > 7) {
            x_block = 7;
        }
        return x_block;
    }

    /**
     * Screen y to row, counted up from sy and clamped to 0..7. A falling block above the board,
     * e.g. at block_sy − 720, gives (765 / 90) = 8, clamped to 7.
     */
    public int GetY_BlockIndex(int y) {
        int y_block = (sy - y) / 90;
        if (y_block < 0) {
            y_block = 0;
        } else if (y_block > 7) {
            y_block = 7;
        }
        return y_block;
    }

    /**
     * Column centre: index 10 gives block_sx + 180.
     */
    public int GetPosX_BlockIndex(int block_index) {
        return block_sx + block_index % 8 * 90;
    }

    public int GetPosX_BlockIndex_x(int x) {
        return block_sx + x * 90;
    }

    /**
     * Row centre: index 10 is row 1 and gives block_sy − 90, one cell above the bottom row.
     */
    public int GetPosY_BlockIndex(int block_index) {
        return block_sy - block_index / 8 * 90;
    }

    public int GetPosY_BlockIndex_y(int y) {
        return block_sy - y * 90;
    }

    /**
     * Height of the settled stack in a column: the first row at or above y_start that is empty,
     * not the cursor and not a stick, or 8 if there is none. A column filled at rows 0–2 with row
     * 3 empty returns 3.
     */
    public int GetStackBlockCntByLine(int x, int y_start) {
        int block_index;
        int y;
        for (y = y_start; y < 8; y++) {
            block_index = y * 8 + x;
            // stop at the first empty cell that is neither the cursor nor a stick block
            if (block[block_index].kind < 0 && block_index != cursor && stickBlocks[block_index] == 0) break;
        }
        return y;
    }

    /**
     * Scans downward from y_start and returns the row just above the first filled or stick cell,
     * or 0 if the whole range is empty.
     */
    public int GetStackBlockCntByLineTop(int x, int y_start) {
        int block_index;
        int y;
        for (y = y_start; y >= 0; y--) {
            block_index = y * 8 + x;
            if (block[block_index].kind >= 0) break;
            if (stickBlocks[block_index] != 0) break;
        }
        return y + 1;
    }

    /**
     * Counts stick cells from row y_start up to the top. The refill subtracts these because they
     * stay in place and take up room.
     */
    public int GetBottomOverStickCntByLine(int x, int y_start) {
        int m, y, idx;

        m = 0;
        for (y = y_start; y < 8; y++) {

            idx = y * 8 + x;
            if (stickBlocks[idx] != 0) m++;
        }
        return m;
    }

    /**
     * Index of the cell under screen y if it holds a block or a stick, otherwise -1.
     */
    public int CheckFallDownMoveArea(int x, int new_y) {
        int idx = GetY_BlockIndex(new_y);

        idx = idx * 8 + x;
        if (block[idx].kind < 0) {
            if (stickBlocks[idx] == 0) {
                idx = -1;
            }
        }
        return idx;
    }

    /**
     * Landing row for a block falling at screen y: it scans down from the row under y to the first
     * filled or stick cell and returns the row above it, or 0 for an empty column.
     */
    public int GetStackBlockUnderByLine(int x, int y) {
        int index;

        index = GetY_BlockIndex(y);
        for (int i = index; i >= 0; i--) {
            if (block[i * 8 + x].kind >= 0) return i + 1;
            if (stickBlocks[i * 8 + x] != 0) return i + 1;
        }
        return 0;
    }

    /**
     * Returns 1 when the erase sequence has finished.
     */
    public int UpdateBlockErase() {
        return matchBlockManager.Update();
    }

    /**
     * One frame of the fall phase. It lifts unsupported blocks and spawns new ones, moves and
     * lands the falling blocks, and once the board is full and at rest either starts another
     * erase, returns to idle, or reshuffles.
     */
    public void UpdateFallBoard() {
        int temp;
        int cnt_none, cnt_offset;
        boolean bNormal;

        // Lifting runs every frame, so blocks freed by a later landing or removal join the fall.
        temp = CheckFloatBlock();
        // The first frame that lifts or spawns anything marks the turn as a chain.
        if (chainState == 0 && temp > 0) {
            ChangeChainState(1);
            chainCnt = 0;
        }
        UpdateFloatBlock();

        // In a chain, the board is checked only when no cell is empty (kind -1), no cell is offset
        // and no block is being removed. Stick cells hold -5, so they do not count as empty.
        if (chainState == 1) {
            cnt_none = GetBlockKindSame(-1);
            cnt_offset = GetBlockOffsetNotZeroCnt();
            bNormal = CheckAllBlockNormalState();

            // The leftover float counts and the per-cell dis_param are cleared before the next
            // search.
            if (cnt_none == 0 && cnt_offset == 0 && bNormal) {
                ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt.length);

                for (int i = 0; i < 64; i++) {
                    block[i].dis_param = 0;
                }

                // Each further line found after a fall adds one to chainCnt and returns to the
                // erase phase.
                if (CheckMatchStart_FallOver() != 0) {
                    chainCnt++;
                    ChangeProcState(PROC_BLK_ERASE);
                } else {
                    cnt_none = GetBlockKindSame(-1);
                    bNormal = CheckAllBlockNormalState();

                    // Without lines, the turn ends: to idle when a move exists, or to the
                    // reshuffle when CheckNoMatchesBlock finds none. Combo and turn score are
                    // reset either way.
                    if (cnt_none == 0 && bNormal) {
                        if (CheckNoMatchesBlock() < 0) {
                            InitChainEnd();
                            ChangeProcState(PROC_NO_MATCH);
                            comboCnt = 0;
                            turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(PROC_IDLE);
                            comboCnt = 0;
                            turnScore = 0;
                        }
                    }
                }
            }
        } else {
            cnt_none = GetBlockKindSame(-1);
            cnt_offset = GetBlockOffsetNotZeroCnt();
            bNormal = CheckAllBlockNormalState();

            if (cnt_none == 0 && cnt_offset == 0 && bNormal) {
                if (CheckMatchStart_FallOver() != 0) {
                    chainCnt++;
                    ChangeProcState(PROC_BLK_ERASE);
                } else {
                    cnt_none = GetBlockKindSame(-1);
                    bNormal = CheckAllBlockNormalState();

                    if (cnt_none == 0 && bNormal) {
                        if (CheckNoMatchesBlock() < 0) {
                            InitChainEnd();
                            ChangeProcState(PROC_NO_MATCH);
                            comboCnt = 0;
                            turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(PROC_IDLE);
                            comboCnt = 0;
                            turnScore = 0;
                        }
                    }
                }
            }
        }

        // A selected cell that started disappearing or restoring during the fall loses the
        // selection, and the touch is dropped.
        if (cursor >= 0 && (block[cursor].state >= 5 || block[cursor].state == 4)) {
            bTouch = false;
            InitCursor();
        }
    }

    /**
     * Per column: measures the settled stack, lifts every block above the first gap into the
     * column's float list, and spawns enough new blocks above the board to refill it. Returns how
     * many blocks were added to float lists this frame.
     */
    public int CheckFloatBlock() {
        int m, idx, stack, under_over, x, y, fence_;
        int lineNew;
        int temp;
        int newCnt = 0;

        for (x = 0; x < 8; x++) {
            // stack is the number of settled cells from the bottom, and under_over the number of
            // sticks above it. Sticks are not lifted and keep their cells.
            y = GetStackBlockCntByLine(x, 0);
            stack = y;
            under_over = GetBottomOverStickCntByLine(x, y);

            // A column whose settled cells, sticks and pending floats already reach 8 needs
            // nothing.
            m = y + under_over + floatBlockLineCnt[x];
            if (m >= 8) continue;

            lineNew = 0;
            // Every block above the gap leaves its cell (kind -1) and becomes a float that starts
            // at the cell's own position. Example: rows 0–2 filled, row 3 empty, rows 4–7 filled
            // lifts 4 blocks.
            for (; y < 8; y++) {

                idx = y * 8 + x;
                if (idx >= 64) continue;

                // Exceptions in the lift loop are caught and dropped, so a failed copy skips that
                // block.
                try {
                    if (block[idx].kind >= 0 && floatBlockLineCnt[x] < floatBlockLine[x].length) {
                        floatBlockLine[x][floatBlockLineCnt[x]].Set(block[idx]);
                        floatBlockLineCnt[x]++;
                        block[idx].ChangeBlockDirect(-1, 0, 0);
                        newCnt++;
                        lineNew++;
                    }

                    // An extra flower or jewel queued at this cell by CheckMakeExBlock joins the
                    // fall from the cell's position, carrying newExBlockParam as its count, and
                    // the queue entry is cleared.
                    if (newExBlock[idx] >= 7) {
                        if (floatBlockLineCnt[x] < floatBlockLine[x].length) {
                            floatBlockLine[x][floatBlockLineCnt[x]].Set(newExBlock[idx], block[idx].x, block[idx].y, 0, 0, 0, 0, newExBlockParam[idx]);
                            newExBlock[idx] = 0;
                            newExBlockParam[idx] = 0;
                            floatBlockLineCnt[x]++;
                            newCnt++;
                            lineNew++;
                        }
                    }
                } catch (Exception e) {
                }
            }

            // Blocks still missing: 8 minus the stack, the sticks and the floats. In the example
            // above, 8 − 3 − 0 − 4 = 1 new block.
            m = 8 - stack - under_over - floatBlockLineCnt[x];

            if (cursor_x == x) {//防止落下的块放在当前选中的块上面
                if (cursor_y > stack) m--;
            }

            // Each new kind comes from GetNewBlock, or from the tutorial's scripted sequence for
            // this column.
            for (int j = 0; j < m; j++) {

                fence_ = 0;
                try {
                    int angry_ = 0;
                    int special = 0;
                    if (Applet.gameTutorial.tutorial == 0) {
                        idx = GetNewBlock();
                    } else {
                        idx = Applet.gameTutorial.GetNewBlockByLine(x);
                    }

                    // A new normal block becomes a trap when at least blkEx_trap new blocks have
                    // been made since the last trap and the level's trap limit is not reached.
                    // special is 0 here, so that test always passes.
                    if (blkEx_trap > 0 && blkExCnt_trap < blkExMax_trap && special == 0) {
                        if (idx < 7) {
                            temp = GetNewBlockCnt();
                            if (temp - blkExStack_trap >= blkEx_trap) {
                                blkExCnt_trap++;
                                blkExStack_trap = temp;
                                fence_ = 1;
                            }
                        }
                    }

                    if (floatBlockLineCnt[x] < floatBlockLine[x].length) {
                        // New blocks start above the board, the j-th at block_sy − 720 − j × 90,
                        // i.e. one row above the top row and one row higher for each extra block.
                        // block[x] supplies only the column's x.
                        floatBlockLine[x][floatBlockLineCnt[x]].Set(idx, block[x].x, block_sy - 720 - j * 90, 0, fence_, angry_, special, 0);
                        floatBlockLineCnt[x]++;

                        newCnt++;
                        lineNew++;
                    }
                } catch (Exception e) {
                }
            }

            // Sorting puts the lowest float first. UpdateFloatBlock relies on that order, because
            // float i aims i rows above the landing row.
            if (lineNew > 0)//有新添加方块
            {
                SortFloatBlockLineByPosY(x);
            }
        }

        return newCnt;
    }

    /**
     * Moves every float toward its landing row. On arrival, its contents are written into the cell
     * with an offset from where it was drawn, so the easing in PuzzleBlk.Update hides the jump.
     */
    public void UpdateFloatBlock() {
        int y, idx;
        int moveIndex, speed;

        for (int x = 0; x < 8; x++) {
            if (floatBlockLineCnt[x] <= 0) continue;
            try {
                for (int i = 0; i < floatBlockLineCnt[x]; i++) {
                    // The target cell is recomputed every frame, so a float follows the column as
                    // cells below it fill.
                    idx = GetStackBlockUnderByLine(x, floatBlockLine[x][i].y);
                    y = GetPosY_BlockIndex_y(idx);
                    if (floatBlockLine[x][i].y < y) {
                        // Speed is half the remaining distance to the float's slot (target minus i
                        // rows), at least 15 pixels. For example, 450 pixels away it moves 225,
                        // then 112, and so on down to 15 per frame.
                        speed = (y - i * 90 - floatBlockLine[x][i].y) / 2;
                        if (speed < 15) {
                            speed = 15;
                        }
                        floatBlockLine[x][i].y += speed;
                    } else {
                        // A float at or past its target lands in the landing cell; indexes past
                        // the board are skipped.
                        moveIndex = idx * 8 + x;
                        if (moveIndex >= 64) continue;

                        // Landing copies the float's contents but not its position. The offset
                        // keeps it drawn where it was, the bounce counter starts at 10 for the
                        // squash, and the face shows surprise for 5 ticks.
                        block[moveIndex].ChangeBlockDirect(floatBlockLine[x][i]);
                        block[moveIndex].offset_x = floatBlockLine[x][i].x - block[moveIndex].x;
                        block[moveIndex].offset_y = floatBlockLine[x][i].y - block[moveIndex].y;
                        block[moveIndex].bouce_y = 10;
                        block[moveIndex].ChangeFace(1, 5);
                        // Removes the landed entry by shifting the rest down one slot; i--
                        // revisits the slot now holding the next float.
                        floatBlockLineCnt[x]--;
                        if (i < floatBlockLineCnt[x]) {
                            for (int c = i; c < floatBlockLineCnt[x]; c++) {
                                floatBlockLine[x][c].Copy(floatBlockLine[x][c + 1]);
                            }
                            i--;
                        }
                        // fallCnt is zeroed on entering PROC_FALL, so the landing sound plays only
                        // for the first landing of a fall.
                        fallCnt++;
                        if (fallCnt == 1) {
                            Sound.SetEf(7, 0);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return;
    }

    /**
     * Bubble sort of one column's floats by descending screen y, so the float nearest the bottom
     * comes first. It stops after a pass without swaps; ys [100, 300, 200] become [300, 200, 100]
     * in one pass. Returns whether anything moved.
     */
    public boolean SortFloatBlockLineByPosY(int x) {
        int s, t, temp;
        boolean bMoved = false;
        temp = 1;

        t = floatBlockLineCnt[x] - 1;
        s = floatBlockLineCnt[x] - 1;

        // s counts the passes still allowed and temp the swaps in the last pass; the loop ends
        // when either reaches 0.
        while ((s > 0) && (temp > 0)) {
            temp = 0;
            for (int i = 0; i < t; i++) {
                if (floatBlockLine[x][i].y < floatBlockLine[x][i + 1].y) {
                    tempFloatBlk.Copy(floatBlockLine[x][i]);
                    floatBlockLine[x][i].Copy(floatBlockLine[x][i + 1]);
                    floatBlockLine[x][i + 1].Copy(tempFloatBlk);

                    temp++;
                    bMoved = true;
                }
            }
            s--;
        }
        return bMoved;
    }

    /**
     * Restarts the idle timer and removes the hint.
     */
    public void InitIdleHelp() {
        idleTick = 0;
        idleHelpDir = -1;
        idleHelpIndex = -1;
    }

    /**
     * Clears the selection silently, without the sound and face changes that CursorSelect(-1, -1)
     * makes.
     */
    public void InitCursor() {
        cursor = -1;
        cursor_x = -1;
        cursor_y = -1;
        cursor_before_x = -1;
        cursor_before_y = -1;
        curSelBlock.init();
        curSelBlock.kind = -1;
    }

    /**
     * Selects a cell when both coordinates are non-negative, otherwise clears the selection. The
     * previous cell's face goes back to normal and the new cell gets the selected face for 300
     * ticks.
     */
    public void CursorSelect(int _x, int _y) {
        if (_x >= 0 && _y >= 0) {
            if (cursor >= 0) {
                if (cursor_x != _x || cursor_y != _y) {
                    if (block[cursor].kind >= 0 && block[cursor].kind < 7) {
                        block[cursor].ChangeFace(0, 0);
                    }
                }
            }

            cursor_x = _x;
            cursor_y = _y;
            cursor = cursor_y * 8 + cursor_x;
            // -5 makes PaintGame zoom the selection frame in over five frames.
            cursorTick = -5;
            if (block[cursor].kind >= 0 && block[cursor].kind < 7) {
                block[cursor].ChangeFace(4, 300);
            }
            // Lifts the block by 20 pixels for every kind; PuzzleBlk.Update eases it back down.
            block[cursor].offset_y -= 20;
            Sound.SetEf(1, 2);
        } else {
            // Deselecting resets the face only for normal kinds, since the other kinds have no
            // face frames.
            if (cursor >= 0) {
                if (block[cursor].kind >= 0 && block[cursor].kind < 7) {
                    block[cursor].ChangeFace(0, 0);
                }
            }
            cursor_y = -1;
            cursor_x = -1;
            cursor = -1;
            cursorTick = 0;
            Sound.SetEf(7, 3);
        }
    }

    /**
     * A cell can move if it holds a block that is not a box, is not being removed, is not a stick
     * and, when bChkFence is set, has no fence. Stones, flowers and jewels pass.
     */
    public boolean CheckBlockMove(int index, boolean bChkFence) {
        if (block[index].kind < 0) return false;
        if (block[index].kind == 10) return false;
        if (block[index].state >= 5) return false;
        if (bChkFence && block[index].fence > 0) return false;
        if (stickBlocks[index] != 0) return false;
        return true;
    }

    /**
     * Ends the chain; chainCnt is already zeroed inside ChangeChainState(0).
     */
    public void InitChain() {
        ChangeChainState(0);
        chainCnt = 0;
    }

    /**
     * End-of-turn cleanup: chain reset, checkFall's scan flags and the match manager cleared,
     * queued extra blocks dropped, and combo numbering restarted.
     */
    public void InitChainEnd() {
        InitChain();
        InitFallEnd_All();
        NewExBlockReset();
        matchCount = 0;
    }

    public void InitFallEnd_Drag() {
        checkDrag.InitCheck();
    }

    public void InitFallEnd_All() {
        checkFall.InitCheck();
    }

    public void InitBlockAll() {
        for (int i = 0; i < 64; i++) {
            block[i].InitAll();
        }

    }

    /**
     * Restores every swapped cell from its backup and plays the restore state.
     */
    public void ResetBlockMoveBefore() {
        for (int i = 0; i < 64; i++) block[i].ResetBefore();
    }

    /**
     * Forgets the swap backups; the face resets 10 ticks later.
     */
    public void ResetBlockChanged() {
        for (int i = 0; i < 64; i++) {
            block[i].ResetChanged();
        }
    }

    /**
     * State 0 clears a back tile under index. When the mission tracks type 8, the tile flies to
     * the mission display and the cleared count goes up. Cells without a back tile, and any other
     * state, change nothing.
     */
    public void SetBackBlockChange(int index, int state) {
        int idx_mission;

        if (state == 0) {
            if (backBlocks[index] == 1) {
                idx_mission = GameMain.gameMission.CheckMission(8);
                if (idx_mission >= 0) {
                    GameMain.moveApplyEffect.AddMoveApplyEffect(
                            GetPosX_BlockIndex(index),
                            GetPosY_BlockIndex(index),
                            GameMain.gameMission.GetMIssionPosX(idx_mission),
                            GameMain.gameMission.GetMIssionPosY(),
                            3, idx_mission,
                            8, 1, 0, 0);
                }
                AddDeleteBackBlockCnt(1);
                backBlocks[index] = 0;
            }
        }
    }

    /**
     * Gives a cell a fresh kind from GetNewBlock, which also counts toward stone and box
     * placement.
     */
    public void MakeNewBlcok(int index) {
        block[index].kind = (short) GetNewBlock();
    }

    /**
     * Chooses the kind of the next new block. While the game runs, a stone or box is due once the
     * new-block counter has moved blkEx_* past the last one, up to the level maximum; otherwise a
     * random normal kind is drawn.
     */
    public int GetNewBlock() {
        int kindMax, type, t;

        type = 7;

        if (GameMain.gameState == GameMain.GAME_STATE_RUN) {
            // t is the count before this block. With blkEx_stone 10 and blkExStack_stone 0, the
            // block made at count 10 is a stone, and the next one is due at 20.
            t = GetNewBlockCnt();
            AddNewBlockCnt(1);

            // Stones are checked first, so when both are due a stone wins, and the box waits for a
            // later block.
            if (blkEx_stone > 0 && blkExCnt_stone < blkExMax_stone) {
                if (t - blkExStack_stone >= blkEx_stone) {
                    blkExCnt_stone++;
                    blkExStack_stone = t;
                    return type;
                }
            }
            if (blkEx_box > 0 && blkExCnt_box < blkExMax_box) {
                if (t - blkExStack_box >= blkEx_box) {
                    blkExCnt_box++;
                    blkExStack_box = t;
                    return 10;
                }
            }
        }

        // The same 5..7 clamp on the kind range as InitSetting.
        kindMax = GameData.GetNewBlockKindMax();
        if (kindMax < 5) {
            kindMax = 5;
        } else if (kindMax > 7) {
            kindMax = 7;
        }
        return ClbUtil.Rand(kindMax);

    }


	/**
	 * Drops every queued extra block and its count.
	 */
	public void NewExBlockReset()
	{
		ClbUtil.memset(newExBlock, 0, 0, newExBlock.length);
		ClbUtil.memset(newExBlockParam, 0, 0, newExBlockParam.length);
	}

	/**
	 * Exchanges the cursor cell with its neighbour in direction dir, and starts the slide
	 * animation through offsets. Directions: 0 is index + 8, 1 is index − 1, 2 is index − 8, 3 is
	 * index + 1. The caller must ensure the neighbour exists.
	 */
	public boolean SwapBlock(int cur_index, int dir)												// 블럭 교체
	{
		swapBlock_1 = cur_index;
		swapDir = dir;

		// The cursor cell's contents are saved first, because the first ChangeBlockOther call
		// overwrites them.
		tempBlock.Copy(block[cur_index]);

		switch(dir)
		{
		case 0:	// down; block[cur_index] is current cursor
			// Each cell takes the other's contents with an offset equal to the gap between them,
			// e.g. −90 in y, so both are drawn where they came from and slide to their new places
			// as the offsets ease to 0.
			block[cur_index].ChangeBlockOther(block[cur_index+8], 0, -90);
			block[cur_index+8].ChangeBlockOther(tempBlock, 0, +90);
			swapBlock_2 = cur_index+8;
			break;
		case 1:	// left; block[cur_index] is current cursor
			block[cur_index].ChangeBlockOther(block[cur_index-1], -90, 0);
			block[cur_index-1].ChangeBlockOther(tempBlock, +90, 0);
			swapBlock_2 = cur_index-1;
			break;
		case 2:	// up; block[cur_index] is current cursor
			block[cur_index].ChangeBlockOther(block[cur_index-8], 0, +90);
			block[cur_index-8].ChangeBlockOther(tempBlock, 0, -90);
			swapBlock_2 = cur_index-8;
			break;
		case 3:	// right; block[cur_index] is current cursor
			block[cur_index].ChangeBlockOther(block[cur_index+1], +90, 0);
			block[cur_index+1].ChangeBlockOther(tempBlock, -90, 0);
			swapBlock_2 = cur_index+1;
			break;
		}
/////////////////////////////////////////////////////////////////
		checkDrag.EndCheck();
		// The change list is reset and then holds just the two swapped cells.
		checkDrag.AddChangeBlockIndex(swapBlock_1);
		checkDrag.AddChangeBlockIndex(swapBlock_2);
/////////////////////////////////////////////////////////////////
		return true;
	}

	/**
	 * Swaps the cursor with its neighbour in dir if that neighbour can move. It enters
	 * PROC_SWAPPING, clears the selection, and returns the neighbour's index, or -1 when no swap
	 * happened.
	 */
	public int SwapNeighbor(int dir)
	{
		int index = CheckSwapBlock(dir);

		if(index<0)	// can not swap
			index = -1;
		else		// swapable
		{
			SwapBlock(cursor, dir);
			ChangeProcState(PROC_SWAPPING);

			InitCursor();
		}

		return index;
	}

	/**
	 * Index of the cursor's neighbour in dir, or -1 when it lies off the board or cannot move.
	 */
	public int CheckSwapBlock(int dir)												// 스왑할 블럭 존재 확인
	{
		if(	(dir == 2 && cursor_y == 0)	||
			(dir == 0 && cursor_y == 7)	||
			(dir == 1 && cursor_x == 0)	||
			(dir == 3 && cursor_x == 7))	// 해당 방향에 블럭이 없으면 패스!
			return -1;

		int index = cursor;

		switch(dir)
		{
		case 0:		index += 8;		break;
		case 1:		index -= 1;		break;
		case 2:		index -= 8;		break;
		case 3:		index += 1;		break;
		}

		if(CheckBlockMove(index, true)==false)			// 해당 블럭 무브 불가능 (다른 블럭때문이든, 특수블럭 때문이든)
			index = -1;

		return index;
	}

	/**
	 * Counts the entries of arrs equal to kind, reading at most arrs.length entries; a null array
	 * gives 0.
	 */
	public int GetCntSameBlockByArrs(byte[] arrs, int len, int kind)
	{
		int cnt = 0;

		if(arrs!=null)
		{
			if(len>arrs.length)
				len = arrs.length;

			for(int i=0; i<len; i++)
			{
				if(arrs[i]==kind)
					cnt++;
			}
		}

		return cnt;
	}

	/**
	 * Like GetCntSameBlockByArrs, but the entries are board indexes and the cells' kinds are
	 * compared; entries outside 0..63 are ignored.
	 */
	public int GetCntSameBlockByBlockIndexArrs(byte[] arrs, int len, int kind)
	{
		int cnt = 0;

		if(arrs!=null)
		{
			if(len>arrs.length)
				len = arrs.length;

			for(int i=0; i<len; i++)
			{
				if(arrs[i]>=0 && arrs[i]<64 && block[arrs[i]].kind==kind)
					cnt++;
			}
		}

		return cnt;
	}

	/**
	 * Sum over all 11 kind counters.
	 */
	public int GetCntStrikeBlockTotal()
	{
		int cnt = 0;

		for(int i=0; i<11; i++)		cnt += strikeBlocks[i];

		return cnt;
	}

	/**
	 * Number of back tiles still on the board.
	 */
	int GetBackBlockRemainCnt()
	{
		int cnt = 0;
		for(int i=0; i<64; i++)
		{
			if(backBlocks[i]==1)	cnt++;
		}

		return cnt;
	}

	public int GetBlockStateSame(int state)
	{
		int cnt = 0;

		for(int i=0; i<64; i++)
		{
			if(block[i].state==state)	cnt++;
		}

		return cnt;
	}

	/**
	 * Counts cells of exactly this kind. UpdateFallBoard uses -1 to count empty cells, which
	 * leaves stick cells (-5) out.
	 */
	public int GetBlockKindSame(int kind)
	{
		int cnt = 0;

		for(int i=0; i<64; i++)
		{
			if(block[i].kind==kind)	cnt++;
		}

		return cnt;
	}

	/**
	 * Counts cells still drawn away from their home position; fall checks wait for 0.
	 */
	public int GetBlockOffsetNotZeroCnt()
	{
		int cnt = 0;

		for(int i=0; i<64; i++)
		{
			if(block[i].offset_x != 0 || block[i].offset_y != 0)
				cnt++;
		}

		return cnt;
	}

	/**
	 * Counts fenced cells. With bNormal, only kinds below 7 are counted, which also takes in empty
	 * and stick cells that carry a fence.
	 */
	public int GetBlockFence(boolean bNormal)
	{
		int cnt = 0;

		for(int i=0; i<64; i++)
		{
			if(!bNormal || block[i].kind<7)
			{
				if(block[i].fence != 0)
					cnt++;
			}
		}
		return cnt;
	}

	/**
	 * Counts cells carrying a special from 1 to 4.
	 */
	public int CheckBlockSpecialCnt()
	{
		int cnt = 0;

		for(int i=0; i<64; i++)
		{
			switch(block[i].special)
			{
			case 1:
			case 2:
			case 3:
			case 4:
				cnt++;
			}
		}

		return cnt;
	}

	/**
	 * True when no cell is in a removal state (state 5 or higher).
	 */
	public boolean CheckAllBlockNormalState()
	{
		for(int i=0; i<64; i++)
		{
			if(block[i].state>=5)	return false;
		}

		return true;
	}

	/**
	 * Like CheckAllBlockNormalState, but cells in state 5 or 6 are also accepted once their tick
	 * passes _tick. With _tick 5, a block disappearing for 6 ticks no longer holds up the end of
	 * the erase, while a bomb (7) or waiting block (8) does.
	 */
	public boolean CheckAllBlockStateNormalOrDisappearInTick(int _tick)
	{
		for(int i=0; i<64; i++)
		{
			if(block[i].state>=5 && (block[i].state != 5 || block[i].tick<=_tick) && (block[i].state != 6 || block[i].tick<=_tick) )
				return false;
		}

		return true;
	}

	/**
	 * First cell holding a normal kind among 32 consecutive cells starting at sIdx and wrapping at
	 * 64 (e.g. 50..63 then 0..17), or -1 if there is none.
	 */
	public int GetNormalBlockIndexFromStartIndex(int sIdx)
	{
		for( int cnt=32; cnt>0; cnt-- )
		{
			sIdx = sIdx%64;

			if( block[sIdx].kind>=0 && block[sIdx].kind<7 )
				return sIdx;

			sIdx++;
		}

		return -1;
	}

	/**
	 * Same 32-cell wrapping scan, looking for a back tile (checkIs) or for its absence.
	 */
	public int GetBackBlockIndexFromStartIndex(int sIdx, boolean checkIs)
	{
		for( int cnt=32; cnt>0; cnt-- )
		{
			sIdx = sIdx%64;

			if(checkIs)
			{
				if( backBlocks[sIdx]==1 )
					return sIdx;
			}
			else
			{
				if( backBlocks[sIdx]==0 )
					return sIdx;
			}

			sIdx++;
		}

		return -1;
	}

	/**
	 * Hands the cells collected in checkBlock to the match manager as one VariousBlocks clear, if
	 * there are any. backDel 1 also clears the back tiles under them.
	 */
	public void SetMatchBlockApply(CheckBlock checkBlock, int delay, int backDel)
	{
		if(checkBlock.checkBlockMatchCnt!=0)
			matchBlockManager.AddVariousBlocks(checkBlock.checkBlockMatch, checkBlock.checkBlockMatchCnt, backDel);
	}

	public int RemoveIconBlockAll()
	{
		int cnt = 0;

		for(int i=0; i<64; i++)
		{
		}

		return cnt;
	}

	/**
	 * Draws the bomb-line sprites of a line special at a cell, clipped to the board rows. The
	 * lines fade in over ticks 0–4 and fade out after tick 15.
	 */
	public void DrawArrowBombLine(int _special, int _index, int _tick)
	{
		Graph.SetClip(0, ey, Graph.lcd_w, sy-ey, 0, 0);

		int line_sx = GetPosX_BlockIndex(_index);
		int line_sy = GetPosY_BlockIndex(_index);

			Applet.gPixelOp_3.kind = 0;

			// Alpha ramps 0, 50, …, 200 over the first five ticks and falls by 50 per tick after
			// tick 15; between those ticks the effect is switched off, so the lines draw without
			// it.
			if(_tick<5)
				PixelOp.set(Applet.gPixelOp_3, 1, _tick*50, 0xFF000000);
			else if(_tick>15)
				PixelOp.set(Applet.gPixelOp_3, 1, (20-_tick)*50, 0xFF000000);

			switch(_special)
			{
			case 1:	// 화살폭탄 - 좌우
				DrawArrowBombLine_Right(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Left(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				break;
			case 2:	// 화살폭탄 - 상하
				DrawArrowBombLine_Up(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Down(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				break;
			case 3:	// 화살폭탄 - 좌우 + 상하
				DrawArrowBombLine_Up(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Down(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Left(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				DrawArrowBombLine_Right(line_sx, line_sy, _tick, Applet.gPixelOp_3);
				break;
			}

		Graph.ResetClip();
	}

	/**
	 * Repeats the line sprite every 240 pixels from the cell to the right edge. (tick % 4) >> 1
	 * alternates the frame every two ticks.
	 */
	public void DrawArrowBombLine_Right(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		for(int i=_line_sx; i<ex; i+=240)
		{
			if (_tick%4>>1 == 0)																		// 회전 모션
				Graph.DrawImage(GameMain.imgBlkEff_Line, i, _line_sy, 0, 0, 0, 0, 1, 0, _pixelop);
			else
				Graph.DrawImage(GameMain.imgBlkEff_Line, i, _line_sy, 0, 0, 0, 0, 1, 2, _pixelop);
		}
	}

	public void DrawArrowBombLine_Left(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		for(int i=_line_sx; i>sx; i-=240)
		{
			if (_tick%4>>1 == 0)													// 회전 모션
				Graph.DrawImage(GameMain.imgBlkEff_Line, i, _line_sy, 0, 0, 0, 2, 1, 0, _pixelop);
			else
				Graph.DrawImage(GameMain.imgBlkEff_Line, i, _line_sy, 0, 0, 0, 2, 1, 2, _pixelop);
		}
	}

	public void DrawArrowBombLine_Up(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		for(int i=_line_sy; i>ey; i-=240)
		{
			if (_tick%4>>1 == 0)													// 회전 모션
				Graph.DrawImage(GameMain.imgBlkEff_Line, _line_sx, i, 0, 0, 0, 2, 1, 3, _pixelop);
			else
				Graph.DrawImage(GameMain.imgBlkEff_Line, _line_sx, i, 0, 0, 0, 0, 1, 5, _pixelop);
		}
	}

	public void DrawArrowBombLine_Down(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		for(int i=_line_sy; i<sy; i+=240)
		{
			if (_tick%4>>1 == 0)													// 회전 모션
				Graph.DrawImage(GameMain.imgBlkEff_Line, _line_sx, i, 0, 0, 0, 0, 1, 3, _pixelop);
			else
				Graph.DrawImage(GameMain.imgBlkEff_Line, _line_sx, i, 0, 0, 0, 2, 1, 5, _pixelop);
		}
	}

	/**
	 * Diagonal beam through a cell: sprites rotated 45° every 160 pixels, toward the board's
	 * upper-left and lower-right edges.
	 */
	public void DrawArrowBombLine_Diagonal_11(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		int x, y;

		x = _line_sx;
		y = _line_sy;
		while(true)
		{
			if (x>sx&&y>ey)
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 0, 0, 2, 1, 45, 0, 0, _pixelop);
				x -= 160;
				y -= 160;
			}
			else break;
		}

		x = _line_sx;
		y = _line_sy;
		while(true)
		{
			if (x<ex&&y<sy)
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 0, 0, 0, 1, 45, 0, 0, _pixelop);
				x += 160;
				y += 160;
			}
			else break;
		}
	}

	/**
	 * Diagonal beam along the other diagonal, with sprites rotated 315°.
	 */
	public void DrawArrowBombLine_Diagonal_1(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		int x, y;

		x = _line_sx;
		y = _line_sy;
		while(true)
		{
			if (x<ex&&y>ey)
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 0, 0, 0, 1, 315, 0, 0, _pixelop);
				x += 160;
				y -= 160;
			}
			else break;
		}

		x = _line_sx;
		y = _line_sy;
		while(true)
		{
			if (x>sx&&y<sy)
			{
				Graph.DrawImageRotate(GameMain.imgBlkEff_Line, x, y, 0, 0, 0, 2, 1, 315, 0, 0, _pixelop);
				x -= 160;
				y += 160;
			}
			else break;
		}
	}

	/**
	 * Entering idle only clears the selection.
	 */
	public void PrepareIdle()
	{
		InitCursor();
	}

	// X라인 Y라인 4방향 체크 함수 및 아이템효과 적용 함수
	void CheckBlockItemApply(int blockIndex, int idx)
	{
		// Appends idx to checkFall's list unless the cell is being removed, is empty, or holds a
		// flower or jewel. The list has 64 slots, one per cell; blockIndex is not used.
		if( block[idx].state < 5 && block[idx].kind>=0 && block[idx].kind!=9 && block[idx].kind!=8 )	// 블럭 사라지는중이거나.. 장애물은 없앨수없음..
			checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte)idx;
	}

	/**
	 * From the given cell through every higher row of its column, the start cell included.
	 */
	void ItemApply_Up(int blockIndex)
	{
		int x = blockIndex % 8;
		int y = blockIndex / 8;

		while( y<8 )
		{
			int idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			y++;
		}
	}

	/**
	 * From the given cell down to row 0 of its column, the start cell included.
	 */
	void ItemApply_Down(int blockIndex)
	{
		int x = blockIndex % 8;
		int y = blockIndex / 8;

		while( y>=0 )
		{
			int idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			y--;
		}
	}

	/**
	 * From the given cell to the right edge of its row, the start cell included.
	 */
	void ItemApply_Right(int blockIndex)
	{
		int y = blockIndex / 8;
		int x = blockIndex % 8;

		while( x<8 )
		{
			int idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			x++;
		}
	}

	void ItemApply_Left(int blockIndex)
	{
		int y = blockIndex / 8;
		int x = blockIndex % 8;

		while( x>=0 )
		{
			int idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			x--;
		}
	}

	/**
	 * Every cell of the given cell's row.
	 */
	void ItemApply_Horz(int blockIndex)
	{
		int y = blockIndex / 8;
		int x = 0;

		while( x<8 )
		{
			int idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			x++;
		}
	}

	/**
	 * Every cell of the given cell's column.
	 */
	void ItemApply_Virt(int blockIndex)
	{
		int x = blockIndex % 8;
		int y = 0;

		while( y<8 )
		{
			int idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			y++;
		}
	}

	/**
	 * Both directions along the diagonal through the cell, toward lower columns with higher rows
	 * and toward higher columns with lower rows.
	 */
	void ItemApply_Diagonal_11(int blockIndex)
	{
		int x, y, idx;

		// /
		x = blockIndex % 8;
		y = blockIndex / 8;
		while( x>=0 && y<8 )
		{
			idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			x--;
			y++;
		}

		x = blockIndex % 8;
		y = blockIndex / 8;
		while( x<8 && y>=0 )
		{
			idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			x++;
			y--;
		}
	}

	/**
	 * Both directions along the other diagonal, toward higher columns and rows and toward lower
	 * ones.
	 */
	void ItemApply_Diagonal_1(int blockIndex)
	{
		int x, y, idx;

		// \

		x = blockIndex % 8;
		y = blockIndex / 8;
		while( x<8 && y<8 )
		{
			idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			x++;
			y++;
		}

		x = blockIndex % 8;
		y = blockIndex / 8;
		while( x>=0 && y>=0 )
		{
			idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			x--;
			y--;
		}
	}

	/**
	 * Every cell of the given kind.
	 */
	void ItemApply_SameBlock(int blockIndex, int kind)
	{
		for(int i=0; i<64; i++)
		{
			if(block[i].kind==kind)
				CheckBlockItemApply(blockIndex, i);
		}
	}

	/**
	 * Applies an item or a fired special at a cell. Line specials 1 to 3 are queued as a clear
	 * immediately; items 4 and 20–24 are handed to ItemManager, and the state switches to
	 * PROC_ITEM_APPLY.
	 */
	public void ItemApply(int itemKind, int blockIndex)
	{
		Sound.SetEf(28, 0);

		// The collection list is emptied first, since every branch builds a fresh set of target
		// cells.
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);

		// The targeted cell's back tile is cleared even when the item itself does not erase that
		// cell.
		if( blockIndex>=0 && blockIndex<64 )
			SetBackBlockChange(blockIndex, 0);

		switch( itemKind )
		{
		// Row, column or both: the collected cells are erased together, and their back tiles are
		// cleared too.
		case 1:			// 화살폭탄 - 좌우
			ItemApply_Horz(blockIndex);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 2:			// 화살폭탄 - 상하
			ItemApply_Virt(blockIndex);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 3:			// 화살폭탄 - 좌우 + 상하
			ItemApply_Horz(blockIndex);
			ItemApply_Virt(blockIndex);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		// Lightning: ItemManager chooses its own target cells, so only the kind is passed on.
		case 4:
			itemManager.SetItem(itemKind, blockIndex, 0);
			ChangeProcState(PROC_ITEM_APPLY);

			break;
		// Same-block and same-to-flower items target every block of the chosen cell's kind, which
		// is passed as the parameter.
		case 20:
			itemManager.SetItem(itemKind, blockIndex, block[blockIndex].kind);
			ChangeProcState(PROC_ITEM_APPLY);

			break;
		case 21:
			itemManager.SetItem(itemKind, blockIndex, block[blockIndex].kind);
			ChangeProcState(PROC_ITEM_APPLY);

			break;
		// Targets every stone on the board, so no cell is passed.
		case 22:
			itemManager.SetItem(itemKind, 0, 0);
			ChangeProcState(PROC_ITEM_APPLY);

			break;
		case 23:
			itemManager.SetItem(itemKind, blockIndex, block[blockIndex].kind);
			ChangeProcState(PROC_ITEM_APPLY);

			break;
		// Change-blocks swaps the two picked cells, the cursor and the second cursor.
		case 24:
			itemManager.SetItem(itemKind, cursor, Applet.gameItem.changeCursor);
			ChangeProcState(PROC_ITEM_APPLY);

			break;
		}
	}

	/**
	 * Returns 1 when the selected item has the targets it needs. Otherwise it returns 0 and puts
	 * the matching notice into gameItem.noticeStr: notice 0 when no cell is picked, notice 1 when
	 * item 1 lacks its second cell.
	 */
	public int CheckGameItemOk()
	{
		switch(Applet.gameItem.GetCurSelect())
		{
		case 0:
			if(cursor<0)
			{
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;
		case 1:
			if(cursor<0)
			{
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}

			if(Applet.gameItem.changeCursor<0)
			{
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[1];
				return 0;
			}
			break;
		case 2:
			if(cursor<0)
			{
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;
		case 3:
			if(cursor<0)
			{
				Applet.gameItem.noticeStr = SkillBox.playItem_notice[0];
				return 0;
			}
			break;
		}

		return 1;
	}

	/**
	 * When an item is chosen, drops a current selection the item cannot use. Item 1 also clears
	 * its second cell.
	 */
	public void ReadyGameItem()
	{
		switch(Applet.gameItem.GetCurSelect())
		{
		case 0:
			if(cursor>=0 &&
				(stickBlocks[cursor]!=0 ||		// 스틱
				block[cursor].kind==9 ||		// 장애물
				block[cursor].kind==8 ||		// 자물쇠
				block[cursor].kind==10 ||		// 상자
				block[cursor].state>=5))		// 프로세스 중이면..
				CursorSelect(-1, -1);
			break;
		case 1:
			if(cursor>=0 &&
				(stickBlocks[cursor]!=0 ||		// 스틱
				block[cursor].kind==10 ||		// 상자
				block[cursor].state>=5))		// 프로세스 중이면..
				CursorSelect(-1, -1);

			Applet.gameItem.changeCursor = -1;
			break;
		case 2:
		case 3:
			if(cursor>=0 &&
				(stickBlocks[cursor]!=0 ||		// 스틱
				block[cursor].kind==8 ||		// 자물쇠
				block[cursor].kind==10 ||		// 상자
				block[cursor].state>=5))		// 프로세스 중이면..
				CursorSelect(-1, -1);
			break;
		}
	}

	/**
	 * Puts every cell below kind 7 into the disappearing state and queues them as one clear,
	 * without clearing back tiles. That set also takes in empty and stick cells;
	 * VariousBlocks.SetBlocks keeps only kinds 0..7 and 10.
	 */
	void ApplyBackBlockAll()	// 일반블럭 전부 사라짐 처리
	{
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);

		//---------------------- Block Matches 체크 리스트에 추가
		for(int i=0; i<64; i++)
		{
			if(block[i].kind<7)		// 일반블럭.
			{
				block[i].ChangeState(5);
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte)i;
			}
		}

		SetMatchBlockApply(checkFall, -10, 0);
		return;
	}

	/**
	 * Clears stones that have reached the bottom. In each column, the lowest cell that is not a
	 * stick is checked, and a stone there that is not being removed goes to state 6. If any stone
	 * was found, it switches to PROC_BLK_ERASE and returns the count.
	 */
	int CheckEraseBottom()
	{
		int ret = 0;

		for(int i=0; i<8; i++)
		{
			for(int j=0; j<8; j++)
			{
				int idx = i+j*8;

				if(stickBlocks[idx]!=0)
					continue;

				if(block[idx].kind==7 && block[idx].state<5)
				{
					block[idx].ChangeState(6);
					ret++;
				}
				// Only the lowest non-stick cell of each column is examined; the scan then moves
				// to the next column.
				break;
			}
		}

		if(ret>0)		ChangeProcState(PROC_BLK_ERASE);

		return ret;
	}

	/**
	 * Opens boxes next to matched cells. Every unfenced cell of a found line hits a box in any of
	 * its four neighbours, unless that box is already opening. Returns the number of boxes hit.
	 */
	int CheckBoxBombByBlockMatch()
	{
		int boxCnt = 0;

		for(int i=0; i<checkFall.sameBombBlockCnt; i++)
		{
			int blockIndex = checkFall.sameBombBlocks[i];

			// A fenced cell in the line does not affect neighbouring boxes.
			if(block[blockIndex].fence!=0)
				continue;

			// 1. left
			if( blockIndex%8>0 )
			{
				if( block[blockIndex-1].kind==10 && block[blockIndex-1].state<5 )
				{
					block[blockIndex-1].ChangeState(7);
					boxCnt++;
				}
			}

			// 2. right
			if( blockIndex%8<7 )
			{
				if( block[blockIndex+1].kind==10 && block[blockIndex+1].state<5 )
				{
					block[blockIndex+1].ChangeState(7);
					boxCnt++;
				}
			}

			// 3. down
			if( blockIndex+8<64 )
			{
				if( block[blockIndex+8].kind==10 && block[blockIndex+8].state<5 )
				{
					block[blockIndex+8].ChangeState(7);
					boxCnt++;
				}
			}

			// 4. up
			if( blockIndex-8>=0 )
			{
				if( block[blockIndex-8].kind==10 && block[blockIndex-8].state<5 )
				{
					block[blockIndex-8].ChangeState(7);
					boxCnt++;
				}
			}
		}
		return boxCnt;
	}

	/// 드래그 매치 찾기 - 모든 블럭에 대한 매치 검사
	int FindBlockMatches_Draged()
	{
		// Scans all 64 cells from the top index down. checkFall's flags make each line count once,
		// so the result is the number of lines found, each also registered as a group with the
		// match manager.
		int matchCnt = 0;

		//--------------------- Block Matches 체크 초기화
		checkFall.InitCheck();

		//---------------------- Block Matches 찾기
		for(int i=63; i>=0; i--)
		{
			matchCnt += checkFall.FindBlockMatches(i);
		}

		//---------------------- Block Matches 찾기 끝
		checkFall.EndCheck();

		// Bottom stones and neighbouring boxes are handled only when a line was found.
		if(matchCnt>0)
		{
			CheckEraseBottom();
			CheckBoxBombByBlockMatch();
		}

		return matchCnt;
	}


	/**
	 * Same search as FindBlockMatches_Draged, but bottom stones are cleared even without a line.
	 */
	int FindBlockMatches_All() {
		checkFall.InitCheck();
		int FindCount = 0;

		for (int t = 63; t >= 0; t--) {
			FindCount += checkFall.FindBlockMatches(t);
		}
		checkFall.EndCheck();
		CheckEraseBottom();
		if (FindCount > 0) {
			CheckBoxBombByBlockMatch();
		}
		return FindCount;
	}

	/**
	 * Search used while building the starting board: matched lines are emptied at once, without
	 * animation or score. Returns the number of cells emptied.
	 */
	int FindBlockMatches_Fast() {
		checkFall.InitCheck();
		int sum = 0;
		for (int t = 63; t >= 0; t--) {
			sum += checkFall.FindBlockMatchesFast(t);
		}
		return sum;
	}

	/**
	 * Closes the gaps that FindBlockMatches_Fast left without animation. Each column's blocks move
	 * down by kind, and the rows left at the top get new kinds. Returns how many new blocks were
	 * made.
	 */
	int FallingFast() {
		int x, y;
		int ny;
		int count = 0;

		// y ends at the first empty row; a column without gaps is skipped.
		for (x = 0; x < 8; x++) {
			for (y = 0; y < 8; y++) {
				if (block[y * 8 + x].kind < 0) {
					break;
				}
			}
			// Every filled cell above the gap is copied down to the next free row; a column A, -,
			// B, C becomes A, B, C and then new blocks.
			if (y < 8) {
				ny = y;
				for (; y < 8; y++) {
					if (block[y * 8 + x].kind >= 0) {
						block[ny * 8 + x].ChangeBlockDirect(block[y * 8 + x].kind, 0, 0);
						ny++;
					}
				}
				// Every row from the first free one to the top gets a new kind, which also
				// overwrites the old copies of the moved blocks.
				for (int i = ny; i < 8; i++) {
					block[i * 8 + x].ChangeBlockDirect(GetNewBlock(), 0, 0);
					count++;
				}
			}
		}
		return count;
	}

	/**
	 * Repeats the fast search and collapse until the board has no line of three.
	 */
	void SkipNoMatchBlock() {
		int temp;
		do {
			temp = FindBlockMatches_Fast();
			if (temp > 0) {
				FallingFast();
			}
		} while (temp > 0);
	}

	/**
	 * Reshuffle helper. It lifts every unfenced block that forms a line into floatNoMatch and
	 * empties its cell, then mixes the lifted blocks. When all of them share one kind, each is
	 * rerolled with a 40% chance so the same line does not simply form again. Returns how many
	 * were lifted.
	 */
	int FindBlockMatches_NoMatch() {
		checkFall.InitCheck();
		floatNoMatchCnt = 0;
		int c = 0;
		for (int x = 63; x >= 0; x--) {
			c += checkFall.FindBlockMatchesNoMatch(x);
		}
		// Mixing only matters with two or more lifted blocks.
		if (floatNoMatchCnt > 1) {
			int i;
			int k = floatNoMatch[0].kind;
			for (i = 1; i < floatNoMatchCnt; i++) {
				if (floatNoMatch[i].kind != k) {
					k = -1;
					break;
				}
			}
			// k stays a kind only when every lifted block has that kind.
			if (k >= 0) {
				for (i = 0; i < floatNoMatchCnt; i++) {
					if (ClbUtil.Rand(100) < 40) {
						k = GameData.GetNewBlockKindMax();
						if (k < 5) {
							k = 5;
						} else if (k > 7) {
							k = 7;
						}

						floatNoMatch[i].kind = (short) ClbUtil.Rand(k);
					}
				}
			}

			// arr is filled by ClbUtil.MixArray_Byte and used as the order in which floatNoMatch
			// is read; spareBlock holds the mixed copy before it is written back.
			byte arr[] = new byte[floatNoMatchCnt];
			ClbUtil.MixArray_Byte(arr, 0, floatNoMatchCnt);
			for (i = 0; i < floatNoMatchCnt; i++) {
				spareBlock[i].ChangeBlockDirect(floatNoMatch[arr[i]]);
			}
			for (i = 0; i < floatNoMatchCnt; i++) {
				floatNoMatch[i].Set(spareBlock[i]);
			}
			return c;
		}

		return c;
	}

	/**
	 * Fills the cells emptied by FindBlockMatches_NoMatch with the lifted blocks, column by column
	 * from the first empty non-stick cell upward. When the lifted blocks run out, a remaining
	 * empty cell is exchanged with a random movable cell elsewhere.
	 */
	int Falling_NoMatch() {
		int x, y;
		int i = 0;
		int m;

		for (x = 0; x < 8; x++) {
			for (y = 0; y < 8; y++) {
				// y ends at the first empty cell that is not a stick.
				if (block[y * 8 + x].kind < 0 && stickBlocks[y * 8 + x] == 0) {
					break;
				}
			}
			if (y < 8) {
				for (; y < 8; y++) {
					if (block[y * 8 + x].kind < 0 && stickBlocks[y * 8 + x] == 0) {
						if (i < floatNoMatchCnt) {
							block[y * 8 + x].ChangeBlockDirect(floatNoMatch[i]);
							i++;
						} else {
							// The random partner may not be the cell itself, a box, a fenced block
							// or a stick.
							do {
								m = ClbUtil.Rand(64);
							} while (m == y * 8 + x || block[m].kind == 10 || block[m].fence != 0 || stickBlocks[m] != 0);

							Exchange2Blocks(block[y * 8 + x], block[m]);
						}
					}
				}
			}
		}

		return i;
	}

	/**
	 * Builds a random permutation of the cells. arr[i] names the cell whose contents move to cell
	 * i: boxes and sticks map to themselves, and every other cell is exchanged with a random
	 * partner that is also movable.
	 */
	public void MixArrayExtBox(int arr[]) {
		int i, h;
		int cnt = 0;
		int box_arr[] = new int[60];

		// Boxes and sticks are recorded in box_arr, so that after the mixing they can be put back
		// as fixed points.
		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && stickBlocks[i] == 0) {
				arr[i] = i;
			} else {
				box_arr[cnt++] = i;
				arr[i] = -1;
			}
		}

		for (i = 0; i < 64; i++) {
			if (arr[i] >= 0) {
				h = ClbUtil.Rand(64);
				if (arr[h] >= 0) {
					byte t = (byte) arr[i];
					arr[i] = arr[h];
					arr[h] = t;
				}
			}
		}
		for (i = 0; i < cnt; i++) {
			arr[box_arr[i]] = box_arr[i];
		}
	}

	/**
	 * Shuffles the board in place during the reshuffle. Contents move along a random permutation
	 * that skips boxes and fenced cells, any lines this creates are broken up, and then each cell
	 * gets its gathered offset back so the spread animation starts from the centre. Returns 0.
	 */
	public int MixNoMatchesBlock() {
		int i;
		int temp = 0;
		int block_move_arr[] = new int[64];
		int nofence_arr[] = new int[64];
		int nofence_arr2[] = new int[64];

		// Any cell whose source or destination is a box or fenced keeps its own contents.
		MixArrayExtBox(block_move_arr);

		// New contents go into spareBlock first. Copying straight into block would overwrite a
		// source that another cell still needs.
		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && block[i].fence <= 0) {
				if (block[block_move_arr[i]].kind != 10 && block[block_move_arr[i]].fence <= 0) {
					spareBlock[i].CopyEx(block[block_move_arr[i]], false);
					spareBlock[i].offset_x = block[i].offset_x;
					spareBlock[i].offset_y = block[i].offset_y;
					nofence_arr[i] = block[i].offset_x;
					nofence_arr2[i] = block[i].offset_y;
				}
			}
		}
		// Writes the shuffled contents back from spareBlock.
		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && block[i].fence <= 0) {
				if (block[block_move_arr[i]].kind != 10 && block[block_move_arr[i]].fence <= 0) {
					block[i].Copy(spareBlock[i]);
				}
			}
		}

		// Repeats until no line of three is left.
		do {
			temp = FindBlockMatches_NoMatch();
			if (temp > 0) {
				Falling_NoMatch();
			}
		} while (temp > 0);

		// Clears the scratch copies and restores each cell's offset.
		for (i = 0; i < 64; i++) {
			if (block[i].kind != 10 && block[i].fence <= 0) {
				if (block[block_move_arr[i]].kind != 10 && block[block_move_arr[i]].fence <= 0) {
					spareBlock[i].InitAll();
					block[i].offset_x = nofence_arr[i];
					block[i].offset_y = nofence_arr2[i];
				}
			}
		}

		return 0;
	}

	/**
	 * Looks for any single swap that makes a line of three, starting from a random row and column
	 * and wrapping with % 8 so the hint varies. Returns the cell to move and sets idleHelpDir to
	 * the swap direction, or returns -1 when no move exists.
	 */
	public int CheckNoMatchesBlock() {
		int i, j;
		int start_y = ClbUtil.Rand(8);
		int start_x = ClbUtil.Rand(8);

		for (j = start_y; j < start_y + 8; j++) {
			for (i = start_x; i < start_x + 8; i++) {
				int x = i % 8, y = j % 8;

				// Only normal kinds start a pattern.
				if (block[y * 8 + x].kind < 0 || block[y * 8 + x].kind >= 7) {
					continue;
				}

				// Two of a kind stacked at rows y and y+1: a third beside row y+2 can move
				// sideways into that column, or one at row y+3 can move down. Example: column 3
				// rows 0 and 1 of kind 2 plus cell 18 of kind 2 returns 18 with direction 3.
				if (y < 6 && block[y * 8 + x].kind == block[(y + 1) * 8 + x].kind) {
					if (x > 0 && block[(y + 2) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 2) * 8 + x - 1, true) && CheckBlockMove((y + 2) * 8 + x, true)) {
						idleHelpDir = 0x03;
						return (y + 2) * 8 + x - 1;
					}
					if (x < 7 && block[(y + 2) * 8 + x + 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 2) * 8 + x + 1, true) && CheckBlockMove((y + 2) * 8 + x, true)) {
						idleHelpDir = 0x01;

						return (y + 2) * 8 + x + 1;
					}
					if (y < 5 && block[(y + 3) * 8 + x].kind == block[y * 8 + x].kind && CheckBlockMove((y + 3) * 8 + x, true)
							&& CheckBlockMove((y + 2) * 8 + x, true)) {
						idleHelpDir = 0x02;
						return (y + 3) * 8 + x;
					}
				}
				// Same kind at rows y and y+2 with a gap: a third beside row y+1 can move sideways
				// into the gap.
				if (y < 6 && block[(y + 2) * 8 + x].kind == block[y * 8 + x].kind) {
					if (x < 7 && block[(y + 1) * 8 + x + 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x + 1, true)
							&& CheckBlockMove((y + 1) * 8 + x, true)) {
						idleHelpDir = 0x01;
						return (y + 1) * 8 + x + 1;
					}
					if (x > 0 && block[(y + 1) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x - 1, true)
							&& CheckBlockMove((y + 1) * 8 + x, true)) {
						idleHelpDir = 0x03;
						return (y + 1) * 8 + x - 1;
					}
				}
				// Two of a kind at rows y and y−1: a third beside row y−2 moves sideways, or one
				// at row y−3 moves up into row y−2.
				if (y > 1 && block[y * 8 + x].kind == block[(y - 1) * 8 + x].kind) {
					if (x > 0 && block[(y - 2) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y - 2) * 8 + x - 1, true) && CheckBlockMove((y - 2) * 8 + x, true)) {
						idleHelpDir = 0x03;
						return (y - 2) * 8 + x - 1;
					}
					if (x < 7 && block[(y - 2) * 8 + x + 1].kind == block[y * 8 + x].kind && CheckBlockMove((y - 2) * 8 + x + 1, true) && CheckBlockMove((y - 2) * 8 + x, true)) {
						idleHelpDir = 0x01;
						return (y - 2) * 8 + x + 1;
					}
					if (y > 2 && block[(y - 3) * 8 + x].kind == block[y * 8 + x].kind && CheckBlockMove((y - 3) * 8 + x, true) && CheckBlockMove((y - 2) * 8 + x, true)) {
						idleHelpDir = 0x00;
						return (y - 3) * 8 + x;
					}
				}
				// Two of a kind at columns x and x−1 of one row: a third above or below column x−2
				// moves vertically into it, or one at column x−3 moves right.
				if (x > 1 && block[y * 8 + x].kind == block[y * 8 + x - 1].kind) {
					if (y < 7 && block[(y + 1) * 8 + x - 2].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x - 2, true) && CheckBlockMove(y * 8 + x - 2, true)) {
						idleHelpDir = 0x02;
						return (y + 1) * 8 + x - 2;
					}
					if (y > 0 && block[(y - 1) * 8 + x - 2].kind == block[y * 8 + x].kind && CheckBlockMove((y - 1) * 8 + x - 2, true) && CheckBlockMove(y * 8 + x - 2, true)) {
						idleHelpDir = 0x00;
						return (y - 1) * 8 + x - 2;
					}
					if (x > 2 && block[y * 8 + x - 3].kind == block[y * 8 + x].kind && CheckBlockMove(y * 8 + x - 3, true) && CheckBlockMove(y * 8 + x - 2, true)) {
						idleHelpDir = 0x03;
						return y * 8 + x - 3;
					}
				}
				// Same kind at columns x and x−2 with a gap: a third above or below column x−1
				// moves vertically into the gap.
				if (x > 1 && block[y * 8 + x - 2].kind == block[y * 8 + x].kind) {
					if (y < 7 && block[(y + 1) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x - 1, true) && CheckBlockMove(y * 8 + x - 1, true)) {
						idleHelpDir = 0x02;
						return (y + 1) * 8 + x - 1;
					}
					if (y > 0 && block[(y - 1) * 8 + x - 1].kind == block[y * 8 + x].kind && CheckBlockMove((y - 1) * 8 + x - 1, true) && CheckBlockMove(y * 8 + x - 1, true)) {
						idleHelpDir = 0x00;
						return (y - 1) * 8 + x - 1;
					}
				}
				// Two of a kind at columns x and x+1: a third above or below column x+2 moves
				// vertically into it, or one at column x+3 moves left.
				if (x < 6 && block[y * 8 + x].kind == block[y * 8 + x + 1].kind) {
					if (y < 7 && block[(y + 1) * 8 + x + 2].kind == block[y * 8 + x].kind && CheckBlockMove((y + 1) * 8 + x + 2, true) && CheckBlockMove(y * 8 + x + 2, true)) {
						idleHelpDir = 0x02;
						return (y + 1) * 8 + x + 2;
					}
					if (y > 0 && block[(y - 1) * 8 + x + 2].kind == block[y * 8 + x].kind && CheckBlockMove((y - 1) * 8 + x + 2, true) && CheckBlockMove(y * 8 + x + 2, true)) {
						idleHelpDir = 0x00;
						return (y - 1) * 8 + x + 2;
					}
					if (x < 5 && block[y * 8 + x + 3].kind == block[y * 8 + x].kind && CheckBlockMove(y * 8 + x + 3, true) && CheckBlockMove(y * 8 + x + 2, true)) {
						idleHelpDir = 0x01;
						return y * 8 + x + 3;
					}
				}
			}
		}

		return -1;
	}

	/**
	 * Advances the erase glow records and removes finished ones by moving the last record into
	 * their slot.
	 */
	public void UpdateMatchBlocks() {
		int i;
		stVector2 v2 = new stVector2();

		for (i = 0; i < matchBlockCnt; i++) {
			if (matchBlock[i].Update() > 0) {
				matchBlockCnt--;
				if (i != matchBlockCnt) {
					matchBlock[i].Copy(matchBlock[matchBlockCnt]);
				}
			}
		}
	}

	/**
	 * Draws a spot glow for every record of a normal kind. Alpha rises by 80 per tick in state 1,
	 * holds at 180 in state 2, and otherwise fades by 60 per tick; the glow turns by 5 degrees per
	 * tick.
	 */
	public void DrawMatchBlocks() {
		int i;

		for (i = 0; i < matchBlockCnt; i++) {
			if (matchBlock[i].state == 1) {
				PixelOp.set(Applet.gPixelOp, 1, (matchBlock[i].tick) * 80, -16777216L);
			} else {
				if (matchBlock[i].state == 2) {
					PixelOp.set(Applet.gPixelOp, 1, (180), -16777216L);
				} else {
					PixelOp.set(Applet.gPixelOp, 1, (3 - matchBlock[i].tick) * 60, -16777216L);
				}
			}

			if (matchBlock[i].blockKind < 7) {
				Graph.DrawImageRotateZoom(Applet.imgEffSpot, matchBlock[i].cx, matchBlock[i].cy, 0, 0, 0, 150, 150, 1, 1,
							matchBlock[i].tick * 5, 0, 0, Applet.gPixelOp);
			}
		}
	}

	/**
	 * Draws one frame: board, cells and falling blocks, then the hint, the selection frames, the
	 * erase or item effects, and the reshuffle or clear banners over a dimmed board.
	 */
	public void PaintGame() {
		DrawBoard();
		DrawBlocks();

		// draw idle help message;
		if (idleHelpIndex >= 0) {
			// The hint bubble sits on the cell that should be moved.
			int x = GetPosX_BlockIndex(idleHelpIndex);
			int y = GetPosY_BlockIndex(idleHelpIndex);
			int i;

			// i is the position within the 120-tick hint loop.
			i = idleTick % 120;
			// The bubble's alpha pulses between 120 and 180 over every 60 frames.
			PixelOp.set(Applet.gPixelOp, 1, 120 + cons.ABS(30 - (Applet.tick % 60)) * 2, -16777216L);
			Graph.DrawImage(GameMain.imgBlkEff_HelpBubble, x, y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);

			// For the first 40 ticks of each loop, an arrow slides 1 pixel per tick away from the
			// cell in the swap direction and fades by 6 per tick.
			if (i < 40) {
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX - i * 6, -16777216L);
				switch (idleHelpDir) {
				case 0x00:
					Graph.DrawImage(Applet.imgArrowHorz, x, y - 45 - i, 0, 0, 0, 1, 1, 3, Applet.gPixelOp);
					break;
				case 0x01:
					Graph.DrawImage(Applet.imgArrowHorz, x - 45 - i, y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);
					break;
				case 0x02:
					Graph.DrawImage(Applet.imgArrowHorz, x, y + 45 + i, 0, 0, 0, 1, 1, 5, Applet.gPixelOp);
					break;
				case 0x03:
					Graph.DrawImage(Applet.imgArrowHorz, x + 45 + i, y, 0, 0, 0, 1, 1, 1, Applet.gPixelOp);
					break;
				}
			}
		}

		// Selection frame. While cursorTick is negative, it zooms in from 120% and fades in.
		if (cursor >= 0) {
			PuzzleBlk o = block[cursor];
			if (cursorTick >= 0) {
				Graph.DrawImage(GameMain.imgBlockSelect, GetPosX_BlockIndex(cursor), GetPosY_BlockIndex(cursor), 0, 0, 0, 1, 1, 0, null);
			}else{
				// cursorTick −5 gives a zoom of 100 + 20 = 120 and alpha ALPHA_MAX − 250; both
				// reach 100% and full alpha at 0.
				int zoom = 100 - (cursorTick << 2);
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX + cursorTick * 50, -16777216L);
				Graph.DrawImageScale(GameMain.imgBlockSelect, GetPosX_BlockIndex(cursor), GetPosY_BlockIndex(cursor), 0, 0, 0, zoom, zoom, 1, 1, 0, 0, Applet.gPixelOp);
			}
		}
		// Two-cell item: the second picked cell also gets a frame.
		if (procState == PROC_ITEM_READY) {
			if (Applet.gameItem.GetCurSelect() == 1) {
				if (Applet.gameItem.changeCursor >= 0) {
					Graph.DrawImage(GameMain.imgBlockSelect, GetPosX_BlockIndex(Applet.gameItem.changeCursor),
							GetPosY_BlockIndex(Applet.gameItem.changeCursor), 0, 0, 0, 1, 1, 0, null);
				}
			}
		}
		if (procState == PROC_BLK_ERASE) {
			matchBlockManager.Paint();
		} else if (procState == PROC_ITEM_APPLY) {
			itemManager.Paint();
		}

		// Reshuffle banner during its first two steps, with procStep choosing the frame.
		if (procState == PROC_NO_MATCH) {
			if (procStep == 0 || procStep == 1) {
				int a;
				// The board dimming fades in as 0, 30, …, 120 over the first five ticks of step 0,
				// holds at 160, and fades out over the last five ticks of step 1.
				if (procStep == 0 && procState_tick < 5) {
					a = procState_tick * 30;
					PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
				} else if (procStep == 1 && procState_tick > 55) {
					a = (60 - procState_tick) * 30;
					PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
				} else {
					PixelOp.set(Applet.gPixelOp, 1, 160, -16777216L);
				}

				Graph.FillRect_Ex(0, ey, (Graph.lcd_w), sy - ey, 0, 0, 0, Applet.gPixelOp);

				int x = Graph.lcd_cw, y;
				int w = 100;
				int h = 100;

				y = board_cy;

				Applet.gPixelOp.kind = 0;
				// The banner pops in and out: at tick 0 it is 150 wide and 25 high, it settles at
				// 100 × 100 by tick 5, and stretches back after tick 55.
				if (procState_tick < 5) {
					w += (5 - procState_tick) * 10;
					h -= (5 - procState_tick) * 15;
					PixelOp.set(Applet.gPixelOp_2, 4, (5 - procState_tick) * 60, -1L);
				} else if (procState_tick > 55) {
					w += (procState_tick - 55) * 10;
					h -= (procState_tick - 55) * 15;
					PixelOp.set(Applet.gPixelOp_2, 4, Graph.ALPHA_MAX - (60 - procState_tick) * 60, -1L);
				}else{
					Applet.gPixelOp_2.kind = 0;
				}
				
				Graph.DrawImageScale(GameMain.imgTxtNoMatch, x, y, procStep, 0, 0, w, h, 1, 1, 0, 0, Applet.gPixelOp_2);

			}
		} else if (procState == PROC_MISSION_CLEAR) {
			int a;
			if (procState == 0 && procState_tick < 5) {
				a = procState_tick * 30;
				PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
			} else if (procState == 2 && procState_tick > 25) {
				a = (30 - procState_tick) * 30;
				PixelOp.set(Applet.gPixelOp, 1, a, -16777216L);
			} else {
				PixelOp.set(Applet.gPixelOp, 1, 160, -16777216L);
			}

			Graph.FillRect_Ex(0, ey, (Graph.lcd_w ), sy - ey, 0, 0, 0, Applet.gPixelOp);

			if (procStep == 0 || procStep == 1) {
				int x = Graph.lcd_cw, y;
				int w = 100;
				int h = 100;

				y = board_cy;

				Applet.gPixelOp.kind = 0;
				if (procState_tick < 5) {
					w += (5 - procState_tick) * 10;
					h -= (5 - procState_tick) * 15;
					PixelOp.set(Applet.gPixelOp, 4, (5 - procState_tick) * 60, -1L);
				} 

				if (procStep == 0 && procState_tick > 55) {
					w += (procState_tick - 55) * 10;
					h -= (procState_tick - 55) * 15;
					PixelOp.set(Applet.gPixelOp, 4, Graph.ALPHA_MAX - (60 - procState_tick) * 60, -1L);
				}
			
				Graph.DrawImageScale(GameMain.imgGameMissionClear, x, y, procStep, 0, 0, w, h, 1, 1, 0, 0, Applet.gPixelOp);

			} else if (procStep == 2) {
				// From tick 16 the neon strip slides down from y 190 to 230, the position
				// superMode keeps afterwards.
				if (procState_tick > 15) {
					PaintMissionClearNeon(230 - (20 - procState_tick) * 10);
				}
				int y;
				int w = 100;
				int h = 100;

				y = board_cy;
				// During step 2 the banner shrinks from 100% to 60% over 20 ticks.
				w -= procState_tick * 2;
				h -= procState_tick * 2;

				Applet.gPixelOp.kind = 0;
				if (procState_tick > 15) {
					PixelOp.set(Applet.gPixelOp, 1, (20 - procState_tick) * 50, -16777216L);
				}
				// The banner moves in equal steps from the screen centre toward x 30 and y 200;
				// the integer division makes it end close to, not exactly at, those values.
				Graph.DrawImageScale(GameMain.imgGameMissionClear, Graph.lcd_cw - (Graph.lcd_cw - 30) / 20 * procState_tick, y - (y - 200) / 20 * procState_tick, 1, 0, 0, w, h, 1, 1, 0, 0, Applet.gPixelOp);
			}
		}

		// Super mode keeps the neon strip on screen.
		if (superMode > 0) {
			PaintMissionClearNeon(230);
		}
	}

	public void PaintEffect() {
	}

	/**
	 * Neon strip: a cycles 0, 1, 2 every three frames, choosing the animation frames. The first
	 * piece is drawn at x 0 and the rest are tiled every 18 pixels from x 91.
	 */
	public void PaintMissionClearNeon(int pos_y) {
		int a = Applet.tick % 9 / 3;
		Graph.DrawImage(GameMain.imgGameMissionClear, 0, pos_y, a + 2, 0, 0, 0, 0, 0, null);

		for (int i = (18 / 2 + 82); i < Graph.lcd_w; i += 18) {
			Graph.DrawImage(GameMain.imgGameMissionClear, i, pos_y, a + 5, 0, 0, 0, 0, 0, null);
		}
	}

	
	/**
	 * Draws the board image and, per cell, the clay back tile, the stick tile (stored value minus
	 * one) and the stick's inner corner pieces.
	 */
	public void DrawBoard()
	{		
		Graph.DrawImage(GameMain.imgBoard, Graph.lcd_cw, sy, 0, 0, 0, 1, 2, 0, null);		
		
		// These locals shadow the board-edge fields sx and sy inside this method.
		int sx, sy;
		for( int i=0; i<64; ++i )
		{
			sx = GetPosX_BlockIndex(i);
			sy = GetPosY_BlockIndex(i);
			// back block
			if( backBlocks[i]==1 )
				Graph.DrawImage(GameMain.imgBlock_Clay, sx, sy, 0, 0, 0,  1, 1, 0, null);
			// stick
			if( stickBlocks[i] >0 )
				Graph.DrawImage(GameMain.imgBoardStick, sx, sy, stickBlocks[i]-1, 0, 0,  1, 1, 0, null);
			// stick Corner
			if( stickBlockCorner[i] !=0 )
			{
				// Each corner piece is an 18 × 18 part of the corner image, placed against one
				// corner of the 90-pixel cell.
				int cw = 18,ch=18,half_interval = 45;
				// Bit 2 draws the top-left piece, 0x80 the top-right, 8 the bottom-left and 0x20
				// the bottom-right; these are the same bits InitSetStickBlock sets.
				if( (stickBlockCorner[i]&((1<<1)<<0))==(2<<0) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx-half_interval, sy-half_interval,cw, ch, 0, 0*ch, 0,0,0, 0,0,0,  null);
				if( (stickBlockCorner[i]&((1<<1)<<6))==(2<<6) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx+half_interval - cw, sy-half_interval, cw, ch, 1*cw, 0*ch, 0,0,0, 0,0,0,  null);
				if( (stickBlockCorner[i]&((1<<1)<<2))==(2<<2) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx-half_interval, sy+half_interval - ch, cw, ch, 0*cw, 1*ch, 0, 0, 0, 0,0,0,  null);
				if( (stickBlockCorner[i]&((1<<1)<<4))==(2<<4) )
					Graph.DrawImagePart(GameMain.imgBoardStickCorner,  sx+half_interval - cw, sy+half_interval - ch, cw, ch, 1*cw, 1*ch, 0,0,0, 0,0,0,  null);
			}
		}}

	/**
	 * Draws every cell, then every float in flight, all clipped to the board rows so blocks
	 * entering from above stay hidden until they reach the top row.
	 */
	public void DrawBlocks()
	{
		Graph.SetClip(0, ey, Graph.lcd_w, sy-ey, 0, 0);
		for( int i=0; i<64; ++i )
			DrawBlock(i);		

		for( int c=0; c<8; ++c )
			for( int i=0; i<floatBlockLineCnt[c]; ++i )
			{
				switch( floatBlockLine[c][i].kind ){
				case 1:
				case 2:
				case 4:
				case 3:
				case 5:
				case 6:
				case 0:
					Graph.DrawImage( GameMain.imgBlock[floatBlockLine[c][i].kind], floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,4, 0,1,1, 0 , null);
					break;
				case 7:
					Graph.DrawImage( GameMain.imgBlock_Stone, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					break;
				case 8:
					Graph.DrawImage( GameMain.imgBlock_Flower, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					// A flower or jewel shows its count only for values 2 to 9.
					if( floatBlockLine[c][i].blockInfo<=1 || floatBlockLine[c][i].blockInfo>=10 )	
						break;
					Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[c][i].x+30, floatBlockLine[c][i].y+30, 0 , floatBlockLine[c][i].blockInfo, 1, 1, -3, true);
					break;				
				case 9:
					Graph.DrawImage( GameMain.imgBlock_Jewel, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					if( floatBlockLine[c][i].blockInfo<=1 || floatBlockLine[c][i].blockInfo>=10 )	
						break;
					Graph.DrawNum(Applet.imgNumber_chip_middle, floatBlockLine[c][i].x+30, floatBlockLine[c][i].y+30, 0 , floatBlockLine[c][i].blockInfo, 1, 1, -3, true);
					break;
				case 10:
					Graph.DrawImage( GameMain.imgBlock_Box, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
					break;
				}
				// Line specials show a direction marker at the block's upper right; traps draw the
				// fence over the block.
				if( floatBlockLine[c][i].special>0 && floatBlockLine[c][i].special<5 )
					Graph.DrawImage( GameMain.imgBlockBombDir, floatBlockLine[c][i].x+30, floatBlockLine[c][i].y-30, floatBlockLine[c][i].special-1,0, 0,1,1, 0 , null);
				if( floatBlockLine[c][i].fence>0)
					Graph.DrawImage( GameMain.imgBlock_Trap, floatBlockLine[c][i].x, floatBlockLine[c][i].y, 0,0, 0,1,1, 0 , null);
			}
		
		Graph.ResetClip();
	}

	/**
	 * Draws one cell with the effect of its state: scale and alpha changes, box and stone break
	 * animations, the bomb flash, and the squash after landing. Empty cells and unknown kinds draw
	 * nothing.
	 */
	public void DrawBlock( int idx )
	{
		// Local names for the cell states 1 to 8, used as the switch cases below.
		final int RAISE = 1;
		final int SHRINK = 2;
		final int BLINK = 3;
		final int FLASH = 4;
		final int FADEOUT = 5;
		final int RESTORE = 6;
		final int OUT = 7;
		final int ROTATE_LIGHT = 8;
		myImage img=null;
		int scale = 100;
		PuzzleBlk blk = block[idx];
		boolean bRotEff = false;

		if( blk.kind<0 || blk.kind>=11 )
			return;

		Applet.gPixelOp.kind = 0;
		int face=0;
		short kind = blk.kind;
		int cntSign=0;
		// Only normal kinds use face frames; flowers and jewels also show their count when it is
		// above 1.
		if( blk.kind<7 ){
			img = GameMain.imgBlock[blk.kind];
			face = blk.face;
		}else{
			switch( blk.kind )
			{
			case 7:img = GameMain.imgBlock_Stone; break;
			case 8:	img = GameMain.imgBlock_Flower;
				if( blk.blockInfo<=1 || blk.blockInfo>=10 )	break;
				cntSign =   blk.blockInfo;					break;
			case 9:
				img = GameMain.imgBlock_Jewel;
				if( blk.blockInfo<=1 || blk.blockInfo>=10 )	break;
				cntSign =   blk.blockInfo;	
				break;
			case 10:img = GameMain.imgBlock_Box;		break;
			}
		}
			
		switch( blk.state ){
		// State 1 grows from 68% at tick 0 to 100% at tick 8; state 2 shrinks from 132% to 100%.
		case RAISE:
			scale -= (8-blk.tick)*4;		break;
		case SHRINK:
			scale += (8-blk.tick)*4;		break;
		// State 3 flashes white, peaking at tick 8.
		case BLINK:
			PixelOp.set(Applet.gPixelOp, 4, (8-cons.ABS(8-blk.tick))*35, -1L);
			break;
		case FLASH:
			if( blk.tick<5 )
				PixelOp.set(Applet.gPixelOp, 4, blk.tick*50, -1L);
			else
				PixelOp.set(Applet.gPixelOp, 4, (10-blk.tick)*50, -1L);
			break;
		case FADEOUT:
			if( blk.fence==0 )
				PixelOp.set(Applet.gPixelOp, 1, (10-blk.tick)*35, 0xFF000000);
			break;
		// State 6 fades out while growing. An opening box first shows its hidden kind (dis_param)
		// underneath the box animation, and a stone plays its own break animation instead of the
		// image.
		case RESTORE:
			PixelOp.set(Applet.gPixelOp, 1, (10-blk.tick)*25, 0xFF000000);
			scale += blk.tick*5;
			if( blk.kind==10 ){//Paint Box Effect		
				if( blk.dis_param<7)
					Graph.DrawImage(GameMain.imgBlock[blk.dis_param],  blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 2, 0,1,1, 0 , null);
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_box, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);
				return;
			}else if( blk.kind==7){
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_stone, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);
				return;
			}
			break;
		// Bomb state: an unfenced block fades and shrinks, then splits into a fixed copy and a
		// growing ghost, inside an expanding ring. A fenced block stays drawn and plays the
		// trap-break animation.
		case OUT:
			if( blk.fence==0 )
			{
				// For the first 10 ticks the block shrinks by 3% per tick, e.g. 73% at tick 9.
				if( blk.tick<10 ){
					PixelOp.set(Applet.gPixelOp, 3, (blk.tick)*40, 0xFF000000);
					Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0,face, 0, 100-blk.tick*3, 100-blk.tick*3, 1, 1, 0, 0, Applet.gPixelOp);
					if( cntSign>1 )
						Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, -3, true);
				}else{
					// From tick 10, a copy grows from 80% by 2% per tick while a second copy grows
					// from 100% by 10% per tick and fades in.
					scale = 80 + (blk.tick-10)*2;
					PixelOp.set(Applet.gPixelOp, 3, 160, 0xFF000000);
					Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
					if( cntSign>1 )
						Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, -3, true);

					scale = 100 + (blk.tick-10)*10;
					PixelOp.set(Applet.gPixelOp, 1, (blk.tick-10)*20, 0xFF000000);
					Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
				}
				if( blk.special>0 && blk.special<5 )
					Graph.DrawImage( GameMain.imgBlockBombDir, blk.x+blk.offset_x+30, blk.y+blk.offset_y-30, blk.special-1,0, 0,1,1, 0 , null);
				PixelOp.set(Applet.gPixelOp_2, 1, (10-blk.tick)*35, 0xFF000000);
				Graph.DrawImageScale( Applet.imgCircleLight, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 0, 0, blk.tick*8+80, blk.tick*8+80, 1, 1, 0, 0, Applet.gPixelOp_2);
			}else{
				
				Graph.DrawImage( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, 1, 1,  0 , null);
				if( cntSign>1 )
					Graph.DrawNum(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, -3, true);
				KeyAniManager.Paint_OP_Container_Ani(GameMain.aniBlkEff_trap, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);
			}
			return;
		// State 8 adds the rotating light and brightens after tick 10.
		case ROTATE_LIGHT:
			bRotEff = true;
			if( blk.tick>10 )
				PixelOp.set(Applet.gPixelOp, 4, (blk.tick-10)*20, -1L);
			break;
		}

		// Squash and stretch after landing, anchored at the block's bottom edge. For example,
		// bouce_y 10 falls in the > 6 range: 9 − 2 × 4 = 1 and 2 × 8 − 30 = −14, i.e. 101% wide
		// and 86% high.
		if( blk.bouce_y!=0 && blk.kind<7 )
		{
			// squash and stretch while bouncing
			if( blk.bouce_y>0 )
			{
				// The image is drawn from its bottom, half its height below the centre, so the
				// squash keeps the block standing on the cell.
				int off_y = myImage.getHeight_Image(img, face)>>1;
				int scale_x = 0, scale_y = 0;
				if( blk.bouce_y > 12 ){
					scale_x = (16-blk.bouce_y)*3;
					scale_y = -(16-blk.bouce_y)*10;
				}
				else if( blk.bouce_y == 12 ){
					scale_x = 9;
					scale_y = -30;
				}else if( blk.bouce_y > 6 ){
					// Between 12 and 6 the block widens back from +9 and its height recovers from
					// −30 toward +10.
					scale_x =  9 - (12-blk.bouce_y)*4;
					scale_y = (12-blk.bouce_y)*8 - 30;
				}else if( blk.bouce_y == 6 ){
					scale_x = -10;
					scale_y = 10;
				}else if( blk.bouce_y > 2 ){
					scale_x = (6-blk.bouce_y)*3 - 10;
					scale_y = 10 - (6-blk.bouce_y)*3;
				}

				scale_x += scale;
				scale_y += scale;
				Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y+off_y, 0, face, 0, scale_x, scale_y, 1, 2, 0, 0, Applet.gPixelOp);
			}
		}else{
			// Drawn at the cell position plus offset, so swaps, landings and lifts ease back
			// smoothly.
			Graph.DrawImageScale( img, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, face, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
		}

		// The special marker and count follow the block's scale, so they pop with it.
		if( blk.special>0 && blk.special<5 )
			Graph.DrawImageScale( GameMain.imgBlockBombDir, blk.x+blk.offset_x+30, blk.y+blk.offset_y-30, blk.special-1, 0, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
		if( cntSign>1 )
			Graph.DrawNum_Ex(Applet.imgNumber_chip_middle, blk.x+blk.offset_x+30, blk.y+blk.offset_y+30, 0 , cntSign, 1, 1, 100,100, -3, true, 0, Applet.gPixelOp);
		// The fence is drawn unless the block is disappearing.
		if( blk.fence>0 && blk.state!=FADEOUT )
			Graph.DrawImageScale( GameMain.imgBlock_Trap, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 0, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);

		if( bRotEff )
			KeyAniManager.Paint_OP_Container_Ani(GameMain.aniRotLight, blk.tick, blk.x+blk.offset_x, blk.y+blk.offset_y, 0, 100, 100, 0,0,0,0,  -16777216L);

	}


	/**
	 * Line scanner bound to the board by Init. It keeps the visited flags, the current run, the
	 * list of changed cells and the matched cells for box checks, and registers lines with the
	 * match manager. checkDrag and checkFall are the two instances.
	 */
	public class CheckBlock {
		public PuzzleBlk[] block;
		public int changeBlkCnt;
		public int checkBlockMatchCnt;
		public int checkItemMatchCnt;
		public int chkSameBlocksCnt;
		public int chk_dir;
		public Game_Puzzle gamePuzzle;
		public int sameBombBlockCnt;
		/**
		 * checkBlockMatch holds the current run or item target list, changeBlk the cells changed
		 * by swaps and items, chkBlk, chkBlk_virt and chkBlk_horz the visited flags per search,
		 * and sameBombBlocks the matched cells for box checks.
		 */
		public byte[] checkBlockMatch = new byte[64];
		public byte[] changeBlk = new byte[64];
		public byte[] chkBlk = new byte[64];
		public byte[] chkBlk_virt = new byte[64];
		public byte[] chkBlk_horz = new byte[64];
		public byte[] sameBombBlocks = new byte[64];

		/**
		 * Must run before any search; it shares the puzzle's block array rather than copying it.
		 */
		public void Init(Game_Puzzle puzzle) {
			gamePuzzle = puzzle;
			block = gamePuzzle.block;
		}

		/**
		 * Clears all visited flags and the box-check list, and also resets the match manager, so
		 * every found line and group starts from empty.
		 */
		public void InitCheck() {
			ClbUtil.memset(chkBlk, 0, 0, chkBlk.length);
			ClbUtil.memset(chkBlk_virt, 0, 0, chkBlk_virt.length);
			ClbUtil.memset(chkBlk_horz, 0, 0, chkBlk_horz.length);
			ClbUtil.memset(sameBombBlocks, 0, 0, sameBombBlocks.length);
			GameMain.gamePuzzle.matchBlockManager.Init();
			chk_dir = -1;
			sameBombBlockCnt = 0;
		}

		/**
		 * Empties the changed-cell list.
		 */
		public void EndCheck() {
			changeBlkCnt = 0;
			chk_dir = -1;
		}

		// Adds the index to the end of the change list, removing an earlier entry of it first
		public void AddChangeBlockIndex(int index) {
			// If the index is already listed, it is removed first, so the list holds no duplicates
			// and the index ends up last.
			int i = 0;
			while (i < changeBlkCnt) {
				if (changeBlk[i] != index) {
					i++;
					continue;
				}
				if (i < changeBlkCnt - 1) {
					System.arraycopy(changeBlk, i + 1, changeBlk, i, changeBlkCnt - i - 1);
				}
				changeBlkCnt--;
				break;
			}
			changeBlk[changeBlkCnt++] = (byte) index;
		}

		/**
		 * Lists every cell as changed, from 0 to 63.
		 */
		public void SetChangeBlockAll() {
			for (int i = 63; i >= 0; i--) {
				changeBlk[i] = (byte) i;
			}
			changeBlkCnt = 64;
		}

		/**
		 * Runs the vertical search, then the horizontal search, from one cell. Any line found,
		 * together with lines crossing it, forms one group numbered by matchCount. Returns the
		 * number of lines found.
		 */
		public int FindBlockMatches(int index) {
			chkSameBlocksCnt = 0;
			FindBlockMatches_Virt(index);
			FindBlockMatches_Horz(index);
			if (chkSameBlocksCnt > 0) {
				// matchCount numbers the group and then increments, so every group in a turn gets
				// a higher combo index.
				GameMain.gamePuzzle.matchBlockManager.AddMatchedSameBlock(GameMain.gamePuzzle.matchCount);
				GameMain.gamePuzzle.matchCount++;
			}
			return chkSameBlocksCnt;
		}

		// A vertical line of 3 or more is stored, then each of its blocks is checked horizontally
		public void FindBlockMatches_Virt(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			// The run is copied before recursing, because the horizontal search reuses
			// checkBlockMatch. Every cell of the run is then searched across, so crossing lines
			// join the same group.
			if (checkBlockMatchCnt >= 3) {
				GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(checkBlockMatch, checkBlockMatchCnt, 1);
				chkSameBlocksCnt++;
				// Each cell of the run is also recorded for the box check.
				byte[] findBlocks = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, findBlocks, 0, checkBlockMatchCnt);
				int cnt = checkBlockMatchCnt;
				for (int i = 0; i < cnt; i++) {
					FindBlockMatches_Horz(findBlocks[i]);
					sameBombBlocks[sameBombBlockCnt++] = findBlocks[i];
				}
				return;
			}
		}

		// A horizontal line of 3 or more is stored, then each of its blocks is checked vertically
		public void FindBlockMatches_Horz(int index) {
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				GameMain.gamePuzzle.matchBlockManager.AddSameBlocks(checkBlockMatch, checkBlockMatchCnt, 0);
				chkSameBlocksCnt++;
				byte[] findBlocks = new byte[checkBlockMatchCnt];
				System.arraycopy(checkBlockMatch, 0, findBlocks, 0, checkBlockMatchCnt);
				int cnt = checkBlockMatchCnt;
				for (int i = 0; i < cnt; i++) {
					FindBlockMatches_Virt(findBlocks[i]);
					sameBombBlocks[sameBombBlockCnt++] = findBlocks[i];
				}
				return;
			}
		}

		/**
		 * Like FindBlockMatches, but any run of three is emptied at once and the emptied cells are
		 * counted. It is used while building a board, where no animation or score is wanted.
		 */
		public int FindBlockMatchesFast(int index) {
			int cnt = 0;
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			if (checkBlockMatchCnt >= 3) {
				// Sets the run's cells to kind −1, then clears their state and offsets.
				SetMatchBlockKind(-1);
				SetMatchBlockInit();
				cnt += checkBlockMatchCnt;
			}
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				SetMatchBlockKind(-1);
				SetMatchBlockInit();
				cnt += checkBlockMatchCnt;
			}
			return cnt;
		}

		// Matched blocks without a fence are copied to the floating list and cleared
		public int FindBlockMatchesNoMatch(int index) {
			// Vertical runs first, then horizontal, each using its own visited flags; a cell in
			// both runs is lifted only once, because the first lift empties it.
			int cnt = 0;
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Virt(index);
			int i;
			if (checkBlockMatchCnt >= 3) {
				for (i = 0; i < checkBlockMatchCnt; i++) {
					// Fenced blocks stay in their cells and are not lifted.
					if (block[checkBlockMatch[i]].fence == 0) {
						GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
								.Set(block[checkBlockMatch[i]]);
						block[checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
						block[checkBlockMatch[i]].init();
						cnt++;
					}
				}
			}
			checkBlockMatchCnt = 0;
			ClbUtil.memset(checkBlockMatch, 0, 0, checkBlockMatch.length);
			FindMatchBlock_Horz(index);
			if (checkBlockMatchCnt >= 3) {
				for (i = 0; i < checkBlockMatchCnt; i++) {
					if (block[checkBlockMatch[i]].fence == 0) {
						GameMain.gamePuzzle.floatNoMatch[GameMain.gamePuzzle.floatNoMatchCnt++]
								.Set(block[checkBlockMatch[i]]);
						block[checkBlockMatch[i]].ChangeBlockDirect(-1, 0, 0);
						block[checkBlockMatch[i]].init();
						cnt++;
					}
				}
				return cnt;
			}
			return cnt;
		}

		/**
		 * Collects the whole 4-connected region of one normal kind, using chkBlk. Neighbours being
		 * removed are not joined.
		 */
		public void FindMatchBlock(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk[n] = 1;
			if (n >= 8 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 8].kind
					&& chkBlk[n - 8] == 0 && block[n - 8].state < 5) {
				FindMatchBlock(n - 8);
			}
			if (n % 8 != 7 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 1].kind
					&& chkBlk[n + 1] == 0 && block[n + 1].state < 5) {
				FindMatchBlock(n + 1);
			}
			if (n % 8 != 0 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 1].kind
					&& chkBlk[n - 1] == 0 && block[n - 1].state < 5) {
				FindMatchBlock(n - 1);
			}
			if (n < 56 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 8].kind
					&& chkBlk[n + 8] == 0 && block[n + 8].state < 5) {
				FindMatchBlock(n + 8);
			}
		}

		/**
		 * Collects the vertical run through cell n, both up and down, into checkBlockMatch. For
		 * example, column 2 rows 2–4 of one kind, started at 34, adds 34, 26 and 18. A start cell
		 * without a normal kind adds only itself.
		 */
		public void FindMatchBlock_Virt(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_virt[n] = 1;
			if (n >= 8 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 8].kind
					&& chkBlk_virt[n - 8] == 0 && block[n - 8].state < 5) {
				FindMatchBlock_Virt(n - 8);
			}
			if (n < 56 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 8].kind
					&& chkBlk_virt[n + 8] == 0 && block[n + 8].state < 5) {
				FindMatchBlock_Virt(n + 8);
			}
		}

		/**
		 * Collects the horizontal run through cell n, both left and right. Neighbours in removal
		 * states stop the run, and the chkBlk_horz flags keep a cell from being visited twice.
		 */
		public void FindMatchBlock_Horz(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n % 8 != 7 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 1].kind
					&& chkBlk_horz[n + 1] == 0 && block[n + 1].state < 5) {
				FindMatchBlock_Horz(n + 1);
			}
			if (n % 8 != 0 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 1].kind
					&& chkBlk_horz[n - 1] == 0 && block[n - 1].state < 5) {
				FindMatchBlock_Horz(n - 1);
			}
		}

		/**
		 * Adds this cell and follows same-kind cells into higher rows only.
		 */
		public void FindMatchBlock_North(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n < 56 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 8].kind
					&& chkBlk_virt[n + 8] == 0 && block[n + 8].state < 5) {
				FindMatchBlock_North(n + 8);
			}
		}

		public void FindMatchBlock_South(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n >= 8 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 8].kind
					&& chkBlk_virt[n - 8] == 0 && block[n - 8].state < 5) {
				FindMatchBlock_Virt(n - 8);
			}
		}

		/**
		 * Adds this cell, then continues with the two-way horizontal search from its left
		 * neighbour.
		 */
		public void FindMatchBlock_Left(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n % 8 != 0 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n - 1].kind
					&& chkBlk_horz[n - 1] == 0 && block[n - 1].state < 5) {
				FindMatchBlock_Horz(n - 1);
			}
		}

		/**
		 * Adds this cell, then continues with the two-way horizontal search from its right
		 * neighbour.
		 */
		public void FindMatchBlock_Right(int n) {
			checkBlockMatch[checkBlockMatchCnt++] = (byte) n;
			chkBlk_horz[n] = 1;
			if (n % 8 != 7 && block[n].kind >= 0 && block[n].kind < 7 && block[n].kind == block[n + 1].kind
					&& chkBlk_horz[n + 1] == 0 && block[n + 1].state < 5) {
				FindMatchBlock_Horz(n + 1);
			}
		}

		/**
		 * Average screen x of the current run, or 0 for an empty run.
		 */
		public int GetMatchBlocksCenterX() {
			if (checkBlockMatchCnt > 0) {
				int x = 0;
				for (int i = 0; i < checkBlockMatchCnt; i++) {
					int index = checkBlockMatch[i];
					x += block[index].x;
				}
				return x / checkBlockMatchCnt;
			}
			return 0;
		}

		public int GetMatchBlocksCenterY() {
			if (checkBlockMatchCnt > 0) {
				int y = 0;
				for (int i = 0; i < checkBlockMatchCnt; i++) {
					int index = checkBlockMatch[i];
					y += block[index].y;
				}
				return y / checkBlockMatchCnt;
			}
			return 0;
		}

		/**
		 * Board index of the run cell in the lowest column; the first one wins a tie, and 0 is
		 * returned for an empty run.
		 */
		public int GetMatchBlockLeftMost() {
			int selBlock = 0;
			int left = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 < left) {
					left = index % 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		public int GetMatchBlockRightMost() {
			int selBlock = 0;
			int right = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 > right) {
					right = index % 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		public int GetMatchBlockUpMost() {
			int selBlock = 0;
			int up = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 > up) {
					up = index / 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		public int GetMatchBlockDownMost() {
			int selBlock = 0;
			int down = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 < down) {
					down = index / 8;
					selBlock = index;
				}
			}
			return selBlock;
		}

		/**
		 * Column of the run's leftmost cell, or 8 for an empty run. The Line* variants return a
		 * column or row rather than an index.
		 */
		public int GetLineMatchBlockLeftMost() {
			int left = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 < left) {
					left = index % 8;
				}
			}
			return left;
		}

		public int GetLineMatchBlockRightMost() {
			int right = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index % 8 > right) {
					right = index % 8;
				}
			}
			return right;
		}

		public int GetLineMatchBlockUpMost() {
			int up = -1;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 > up) {
					up = index / 8;
				}
			}
			return up;
		}

		public int GetLineMatchBlockDownMost() {
			int down = 8;
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				if (index / 8 < down) {
					down = index / 8;
				}
			}
			return down;
		}

		/**
		 * Puts every cell of the current run into the given state.
		 */
		public void SetMatchBlockState(int state) {
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				block[checkBlockMatch[i]].ChangeState(state);
			}
		}

		/**
		 * Sets every run cell's kind and clears its offsets.
		 */
		public void SetMatchBlockKind(int kind) {
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				block[index].ChangeBlockDirect(kind, 0, 0);
			}
		}

		public void SetMatchBlockInit() {
			for (int i = 0; i < checkBlockMatchCnt; i++) {
				int index = checkBlockMatch[i];
				block[index].init();
			}
		}

		// Returns the position in data of the block lying furthest in the given direction
		public int GetMostIndex_byDirect(byte[] data, int len, int dir) {
			// Position in data of the extreme entry: dir 0 gives the highest row, 1 the lowest
			// column, 2 the lowest row, 3 the highest column. For an empty list the result is −1
			// for dir 0 and 3, or 100 for dir 1 and 2.
			int index = 0;
			int pos;
			if (dir == 0) {
				pos = -1;
				index = -1;
				for (int i = 0; i < len; i++) {
					if (data[i] / 8 > pos) {
						pos = data[i] / 8;
						index = i;
					}
				}
				return index;
			}
			if (dir == 2) {
				pos = 100;
				index = 100;
				for (int i = 0; i < len; i++) {
					if (data[i] / 8 < pos) {
						pos = data[i] / 8;
						index = i;
					}
				}
			} else if (dir == 1) {
				pos = 100;
				index = 100;
				for (int i = 0; i < len; i++) {
					if (data[i] % 8 < pos) {
						pos = data[i] % 8;
						index = i;
					}
				}
			} else if (dir == 3) {
				pos = -1;
				index = -1;
				for (int i = 0; i < len; i++) {
					if (data[i] % 8 > pos) {
						pos = data[i] % 8;
						index = i;
					}
				}
			}
			return index;
		}
	}

	/**
	 * A block in flight in a column's fall list or in the reshuffle list: its contents plus a free
	 * screen position, until it is written into a cell.
	 */
	public class FloatBlk {
		public byte state;
		public byte angry;
		public byte face;
		public int faceTick;
		public byte special;
		public int specialTick;
		public byte specialChk;
		public byte fence;
		public int param;
		public int dis_param;
		public int x;
		public int y;
		public int tick;
		public int blockInfo;
		public short kind;

		/**
		 * Builds a new float from parts. ChangeSpecial and ChangeState reset the special and state
		 * ticks to 0.
		 */
		public void Set(int _kind, int _x, int _y, int _special, int _fence, int _angry, int _specialChk, int _blockInfo) {
			kind = (short) _kind;
			x = _x;
			y = _y;
			fence = (byte) _fence;
			angry = (byte) _angry;
			specialChk = (byte) _specialChk;
			blockInfo = _blockInfo;

			ChangeSpecial(_special, 0);
			ChangeState(0);
		}

		/**
		 * Takes the cell's contents and screen position, so a lifted block starts exactly where
		 * the cell was drawn.
		 */
		public void Set(PuzzleBlk srcBlk) {
			if (srcBlk != null) {
				kind = srcBlk.kind;
				state = srcBlk.state;
				tick = srcBlk.tick;
				special = srcBlk.special;
				specialTick = srcBlk.specialTick;
				specialChk = srcBlk.specialChk;
				x = srcBlk.x;
				y = srcBlk.y;
				face = srcBlk.face;
				faceTick = srcBlk.faceTick;
				fence = srcBlk.fence;
				angry = srcBlk.angry;
				blockInfo = srcBlk.blockInfo;
				dis_param = srcBlk.dis_param;
				param = srcBlk.param;

				if (srcBlk.fence != 0) {
					srcBlk.fence = srcBlk.fence;
				}
			}

		}

		public void ChangeState(int newState, int newTick) {
			state = (byte) newState;
			tick = newTick;
		}

		public void ChangeState(int newState) {
			ChangeState(newState, 0);
		}

		public void ChangeSpecial(int _special) {
			special = (byte) _special;
			specialTick = 0;
		}

		public void ChangeSpecial(int _special, int _tick) {
			special = (byte) _special;
			specialTick = _tick;
		}


		public void ChangeFace(int _face, int _tick) {
			face = (byte) _face;
			faceTick = _tick;
		}


		/**
		 * Moves kind, state, ticks, special fields, position, fence and angry. Face, blockInfo,
		 * dis_param and param are left as they were in the target.
		 */
		public void Copy(FloatBlk srcBlk) {
			kind = srcBlk.kind;
			state = srcBlk.state;
			tick = srcBlk.tick;
			special = srcBlk.special;
			specialTick = srcBlk.specialTick;
			specialChk = srcBlk.specialChk;
			x = srcBlk.x;
			y = srcBlk.y;
			fence = srcBlk.fence;
			angry = srcBlk.angry;
		}
	}


	/**
	 * Runs one item effect over several frames. SetItem stores the kind, target and parameter;
	 * Update is called each frame during PROC_ITEM_APPLY and returns 1 when done; Paint draws the
	 * effect. The blocks arrays hold cell indexes, kinds or flags, depending on the item.
	 */
	public class ItemManager {
		public byte kind;
		public byte state;
		public byte blockIndex;
		public byte step;
		/**
		 * Up to 30 entries per item. Change-blocks uses fixed slots: 0–1 cells, 2–3 kinds, 4–5
		 * fences, 6–7 specials, 10–11 arrival flags.
		 */
		public int[] blocks = new int[30];
		public int[] blocks_param = new int[30];
		public int[] blocks_param2 = new int[30];
		public int[] blocks_tick = new int[30];
		// 적용되어지는 블럭이 몇개인지 ;
		public int applyCnt;
		/**
		 * Number of entries in the blocks arrays that are in use.
		 */
		public int blocksCnt;
		public int tick;
		public int param;
		public int store;

		stVector2 calcVec = new stVector2();

		/**
		 * Clears the item's arrays and counters and hides the idle hint.
		 */
		public void Init() {
			ChangeState(0);
			blocksCnt = 0;
			applyCnt = 0;
			store = 0;
			ClbUtil.memset(blocks, 0, 0, blocks.length);
			ClbUtil.memset(blocks_tick, 0, 0, blocks_tick.length);
			ClbUtil.memset(blocks_param, 0, 0, blocks_param.length);
			ClbUtil.memset(blocks_param2, 0, 0, blocks_param2.length);

			GameMain.gamePuzzle.InitIdleHelp();

		}

		/**
		 * Starts an item: resets everything, clears the selection, records kind, target cell and
		 * parameter, then prepares the board for that kind.
		 */
		public void SetItem(int _kind, int _index, int _param) {
			ChangeState(0);
			Init();
			GameMain.gamePuzzle.InitCursor();
			kind = (byte) _kind;
			blockIndex = (byte) _index;
			param = _param;

			switch (kind) {
				// Lightning picks two different non-empty cells, each from ClbUtil.Rand_2(8, 56).
				case 4: {
					// picks two different random blocks that are not empty
					int cnt = 0;
					int temp;
					blocksCnt = 2;


					while (cnt < blocksCnt) {
						temp = ClbUtil.Rand_2(8, 56);
						if (GameMain.gamePuzzle.block[temp].kind < 0)
							continue;

						// The second pick may not repeat the first.
						if (cnt == 1 && blocks[0] == temp)
							continue;

						blocks[cnt] = (byte) temp;
						blocks_tick[cnt] = 0;
						cnt++;
					}
				}
				break;

				// Same-block: every normal block of the chosen kind shows the hit face and lifts
				// by 20 pixels.
				case 20: {
					for (int i = 0; i < 64; i++) {
						if (GameMain.gamePuzzle.block[i].kind == param &&
								GameMain.gamePuzzle.block[i].kind >= 0 &&
								GameMain.gamePuzzle.block[i].kind < 7) {

							GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
							GameMain.gamePuzzle.block[i].offset_y -= 20;
						}
					}
				}
				break;

				// Same-to-flower marks only unfenced blocks of the kind that carry no special,
				// because only those can be converted.
				case 21: {
					for (int i = 0; i < 64; i++) {
						if (GameMain.gamePuzzle.block[i].kind == param) {
							if (GameMain.gamePuzzle.block[i].fence != 0) continue;

							if (GameMain.gamePuzzle.block[i].special != 0) continue;

							GameMain.gamePuzzle.block[i].ChangeFace(1, 100);
							GameMain.gamePuzzle.block[i].offset_y -= 20;
						}
					}
				}
				break;

				// Every stone lifts by 10 pixels before being cleared.
				case 22: {
					for (int i = 0; i < 64; i++) {
						if (GameMain.gamePuzzle.block[i].kind == 7) {
							GameMain.gamePuzzle.block[i].offset_y -= 10;
						}
					}
				}
				break;

				// Single erase: the target shows the hit face when it holds a normal kind.
				case 23: {
					if (GameMain.gamePuzzle.block[blockIndex].kind >= 0 && GameMain.gamePuzzle.block[blockIndex].kind < 7) {
						GameMain.gamePuzzle.block[blockIndex].ChangeFace(1, 100);
						GameMain.gamePuzzle.block[blockIndex].offset_y -= 20;
					}
				}
				break;

				case 24: {
					// stores both blocks' positions and attributes, then empties them
					blocksCnt = 2;
					// Index 0 is the cursor cell and index 1 the second cell. Image 0 flies from
					// the second cell to the cursor cell, and image 1 the other way.
					blocks[0] = _index;
					blocks[1] = _param;

					// Slots 0–1 are the images' current positions and slots 2–3 their
					// destinations; image 0 starts at the second cell's position and ends at the
					// cursor cell's.
					blocks_param[0] = GameMain.gamePuzzle.block[_param].x;
					blocks_param[1] = GameMain.gamePuzzle.block[_index].x;
					blocks_param[2] = GameMain.gamePuzzle.block[_index].x;
					blocks_param[3] = GameMain.gamePuzzle.block[_param].x;

					blocks_param2[0] = GameMain.gamePuzzle.block[_param].y;
					blocks_param2[1] = GameMain.gamePuzzle.block[_index].y;
					blocks_param2[2] = GameMain.gamePuzzle.block[_index].y;
					blocks_param2[3] = GameMain.gamePuzzle.block[_param].y;

					// Each destination gets the other cell's kind, fence and special.
					blocks[2] = GameMain.gamePuzzle.block[_param].kind;
					blocks[3] = GameMain.gamePuzzle.block[_index].kind;

					blocks[4] = GameMain.gamePuzzle.block[_param].fence;
					blocks[5] = GameMain.gamePuzzle.block[_index].fence;

					blocks[6] = GameMain.gamePuzzle.block[_param].special;
					blocks[7] = GameMain.gamePuzzle.block[_index].special;

					// Both cells are emptied while the images travel.
					GameMain.gamePuzzle.block[_index].kind = -1;
					GameMain.gamePuzzle.block[_index].init();

					GameMain.gamePuzzle.block[_param].kind = -1;
					GameMain.gamePuzzle.block[_param].init();
				}
				break;
			}

		}


		/**
		 * Resets the effect's tick and sub-step.
		 */
		public void ChangeState(int _state) {
			this.state = (byte) _state;
			this.tick = 0;
			this.step = 0;
		}

		// Hits every block in the row and the column of the given block index
		public void LightingSmallBomb(int index) {
			// Adds the row and the column through the cell to checkFall's list. It also marks them
			// with blockInfo 1 and the hit face, which is what Paint uses for the rotating light.
			int y = index / 8;
			int x, idx;
			for( x = 0; x < 8; x++ ) {
				idx = x + (y * 8);
				GameMain.gamePuzzle.CheckBlockItemApply(index, idx);

				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 60);
			}
			x = index % 8;
			for( y = 0; y < 8; y++ ) {
				idx = x + (y * 8);
				GameMain.gamePuzzle.CheckBlockItemApply(index, idx);

				GameMain.gamePuzzle.block[idx].blockInfo = 1;
				GameMain.gamePuzzle.block[idx].ChangeFace(1, 100);
			}
		}

		/**
		 * Advances the item one frame and returns 1 when it is finished; the caller then turns the
		 * collected cells into an erase or a line check.
		 */
		public int Update() {
			tick++;
			switch( this.kind ) {
				// Lightning: one bolt starts every 8 frames, and each bolt strikes 11 frames after
				// it starts, clearing its row and column. With two bolts started at ticks 1 and 9,
				// they strike at ticks 12 and 20, and the item ends 21 ticks after both have
				// struck.
				case 4:
					// Bolts keep counting every frame, whatever the item's state.
					for( int i = 0; i < blocksCnt; i++ ) {
						if( blocks_tick[i] > 0 ) {
							blocks_tick[i]++;
							if( blocks_tick[i] == 12 ) {
								LightingSmallBomb(blocks[i]);
								GameMain.gamePuzzle.SetMatchBlockApply(GameMain.gamePuzzle.checkFall, -10, 1);
							}
						}
					}
					if( this.state == 0 ) {
						// Starts the next bolt on frames 1, 9, 17 and so on; once all have
						// started, it moves on to waiting.
						if( tick % 8 == 1 ) {
							if( step < blocksCnt ) {
								blocks_tick[step] = 1;
								step++;
								Sound.SetEf(23, step + 2);
							}

							else {
								ChangeState(1);
							}
						}
					} else if( this.state == 1 ) {
						// Waits until every bolt is past its strike.
						int cnt = 0;
						for( int i = 0; i < blocksCnt; i++ ) {
							if( blocks_tick[i] > 12 ) {
								cnt++;
							}
						}
						if( cnt >= blocksCnt ) ChangeState(2);
					} else if( this.state == 2 ) {
						if( tick > 20 ) return 1;
					}
					break;

				// Same-to-flower: every 10 frames, one block of the kind is taken, at most 7 in
				// total. It is shown rising, and 30 frames later its cell becomes a flower.
				case 21: {
					if( this.state == 0 ) {
						// Fires on ticks 9, 19, 29 and so on.
						if( tick % 10 == 9 ) {
							int cnt = 10000;
							int index = -1;
							int i = 0;
							// Chooses the target cell itself if it qualifies, otherwise the
							// qualifying block nearest to it.
							while( i < 64 ) {
								if( GameMain.gamePuzzle.block[i].kind == this.param && GameMain.gamePuzzle.block[i].fence == 0
										&& GameMain.gamePuzzle.block[i].special == 0 ) {
									// The target wins at once, which ends the scan.
									if( i == this.blockIndex ) {
										index = i;
										break;
									} else {
										int temp = ClbMath.Distance2D(GameMain.gamePuzzle.block[i].x, GameMain.gamePuzzle.block[i].y,
												GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y);
										if( temp < cnt ) {
											cnt = temp;
											index = i;
										}
									}
								}
								i++;
							}
							// When nothing qualifies or 7 are taken, it finishes once every taken
							// block has passed 30 ticks.
							if( index < 0 || this.applyCnt >= 7 ) {
								cnt = 0;
								for( i = 0; i < this.applyCnt; i++ ) {
									if( blocks_tick[i] > 30 ) {
										cnt++;
									}
								}
								if( cnt == this.applyCnt ) ChangeState(1);
							} else {
								// The chosen cell is emptied, so later scans skip it.
								GameMain.gamePuzzle.block[index].kind = -1;
								GameMain.gamePuzzle.block[index].init();

								this.blocks[this.applyCnt] = index;
								this.blocks_tick[this.applyCnt] = 0;
								this.applyCnt++;
							}
						}
						// Each taken block is processed on its 30th frame.
						for( int i = 0; i < this.applyCnt; i++ ) {
							blocks_tick[i]++;
							// For a normal kind, the mission counter for kind + 1 gets a flying
							// marker, and animals are created.
							if( blocks_tick[i] == 30 ) {
								if( this.param < 7 ) {
									int idx = GameMain.gameMission.CheckMission(this.param + 1);
									if( idx >= 0 ) {
										GameMain.moveApplyEffect.AddMoveApplyEffect(GameMain.gamePuzzle.block[this.blocks[i]].x,
												GameMain.gamePuzzle.block[this.blocks[i]].y, GameMain.gameMission.GetMIssionPosX(idx),
												GameMain.gameMission.GetMIssionPosY(), 3, idx, this.param + 1, 1, 0, 0);
									}
									GameMain.sceneControl.MakeAnimals(this.param, 1);
								}

								// The cell becomes a flower and is listed as changed, so a later
								// search includes it.
								GameMain.gamePuzzle.block[this.blocks[i]].kind = 8;
								GameMain.gamePuzzle.block[this.blocks[i]].init();
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[i]);
							}
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				}
				// Clears stones one at a time, every 5 frames, from the highest index down. Each
				// stone gets the bomb state and a cross arrow, which clears its row and column.
				case 22: {
					if( this.state == 0 ) {
						// Fires on ticks 4, 9, 14 and so on; the return after each stone leaves
						// the rest for later frames.
						if( tick % 5 == 4 ) {
							for( int i = 63; i >= 0; i-- ) {
								if( GameMain.gamePuzzle.block[i].kind == 7 && GameMain.gamePuzzle.block[i].state < 5 ) {
									GameMain.gamePuzzle.block[i].ChangeState(7);
									GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(3, i);
									// Returning 0 here keeps the item running.
									return 0;
								}
							}
							ChangeState(1);
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				}
				// Single erase: after 10 frames, the target joins the clear list; 10 frames later
				// the item ends.
				case 23: {
					if( this.state == 0 ) {
						if( tick > 10 ) {
							GameMain.gamePuzzle.CheckBlockItemApply(blockIndex, blockIndex);
							ChangeState(1);
							this.applyCnt = 1;
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				}
				// Same-block: every 5 frames, the nearest unfenced block of the kind is lifted and
				// flies into the target. Fenced ones of that kind are then bombed one by one, and
				// the item ends once all fliers have arrived.
				case 20:
					if( this.state == 0 ) {
						// Fires on ticks 4, 9, 14 and so on.
						if( tick % 5 == 4 ) {
							int cnt = 10000;
							int index = -1;
							int i = 0;
							while( i < 64 ) {
								// Only unfenced blocks of the kind are pulled in; fenced ones are
								// handled in the next state.
								if( GameMain.gamePuzzle.block[i].kind == this.param && GameMain.gamePuzzle.block[i].fence == 0 ) {
									if( i == this.blockIndex ) {
										index = i;
										break;
									} else {
										int temp = ClbMath.Distance2D(GameMain.gamePuzzle.block[i].x, GameMain.gamePuzzle.block[i].y,
												GameMain.gamePuzzle.block[this.blockIndex].x, GameMain.gamePuzzle.block[this.blockIndex].y);
										if( temp < cnt ) {
											cnt = temp;
											index = i;
										}
									}
								}
								i++;
							}
							if( index < 0 ) {
								ChangeState(1);
							} else {
								// The flier records its kind and start position; the sum written
								// here equals the chosen block's own x and y.
								this.blocks[this.blocksCnt] = GameMain.gamePuzzle.block[index].kind;
								this.blocks_param[this.blocksCnt] = GameMain.gamePuzzle.block[blockIndex].x
										+ (GameMain.gamePuzzle.block[index].x - GameMain.gamePuzzle.block[blockIndex].x);
								this.blocks_param2[this.blocksCnt] = GameMain.gamePuzzle.block[blockIndex].y
										+ (GameMain.gamePuzzle.block[index].y - GameMain.gamePuzzle.block[blockIndex].y);

								this.blocks_tick[this.blocksCnt] = 0;
								this.blocksCnt++;
								this.applyCnt++;

								// The cell empties and is listed as changed.
								GameMain.gamePuzzle.block[index].kind = -1;
								GameMain.gamePuzzle.block[index].init();
								GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(index);
							}
						}
					} else if( this.state == 1 ) {
						// One fenced block of the kind, the highest index first, is bombed every 5
						// frames.
						if( tick % 5 == 4 ) {
							int i = 63;
							while( i >= 0 ) {
								// Only blocks not yet being removed are bombed.
								if( GameMain.gamePuzzle.block[i].kind == this.param && GameMain.gamePuzzle.block[i].fence != 0
										&& GameMain.gamePuzzle.block[i].state < 5 ) {
									GameMain.gamePuzzle.block[i].ChangeState(7);
									break;
								}
								i--;
							}
							if( i < 0 ) {
								ChangeState(2);
							}
						}
					} else if( this.state == 2 ) {
						// Waits until every flier has landed.
						if( this.blocksCnt == 0 ) {
							ChangeState(3);
						}
					} else if( this.state == 3 ) {
						if( tick > 10 ) return 1;
					}
					// Moves every flier toward the target cell. Within 30 pixels it snaps there;
					// when exactly on the target, it is removed, after the mission marker and
					// animals for a normal kind.
					for( int i = 0; i < this.blocksCnt; i++ ) {
						blocks_tick[i]++;
						if( ClbMath.Distance2D(blocks_param[i], blocks_param2[i], GameMain.gamePuzzle.block[this.blockIndex].x,
								GameMain.gamePuzzle.block[this.blockIndex].y) < 30 ) {
							// The snap happens on one frame and the arrival on the next, so the
							// flier is drawn at the target once.
							if( blocks_param[i] == GameMain.gamePuzzle.block[this.blockIndex].x
									&& blocks_param2[i] == GameMain.gamePuzzle.block[this.blockIndex].y ) {
								// 동물 생성
								if( this.param < 7 ) {
									int index = GameMain.gameMission.CheckMission(this.param + 1);
									if( index >= 0 ) {
										GameMain.moveApplyEffect.AddMoveApplyEffect(GameMain.gamePuzzle.block[this.blockIndex].x,
												GameMain.gamePuzzle.block[this.blockIndex].y, GameMain.gameMission.GetMIssionPosX(index),
												GameMain.gameMission.GetMIssionPosY(), 3, index, this.param + 1, 1, 0, 0);
									}
									GameMain.sceneControl.MakeAnimals(this.param, 1);
								}
								// Removal moves the last flier into this slot; i-- processes that
								// flier in the same frame.
								this.blocks[i] = this.blocks[this.blocksCnt - 1];
								this.blocks_param[i] = this.blocks_param[this.blocksCnt - 1];
								this.blocks_param2[i] = this.blocks_param2[this.blocksCnt - 1];
								this.blocks_tick[i] = this.blocks_tick[this.blocksCnt - 1];
								this.blocksCnt--;
								i--;
							} else {
								// Snaps to the target.
								this.blocks_param[i] = GameMain.gamePuzzle.block[this.blockIndex].x;
								this.blocks_param2[i] = GameMain.gamePuzzle.block[this.blockIndex].y;
							}
						} else {
							// Speed grows by 2 pixels per frame up to 30, e.g. 10 at frame 5 and
							// 30 from frame 15, along the normalised direction.
							int cnt = blocks_tick[i] << 1;
							if( cnt > 30 ) {
								cnt = 30;
							}
							calcVec.x = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].x - blocks_param[i]);
							calcVec.y = cons.FIX(GameMain.gamePuzzle.block[this.blockIndex].y - blocks_param2[i]);
							ClbMath.NormalVector2D_fast(calcVec);

							blocks_param[i] += cons.UNFIX((calcVec.x * cnt));
							blocks_param2[i] += cons.UNFIX((calcVec.y * cnt));
						}
					}
					break;

				// Change-blocks: both images fly like the same-block fliers. Each image writes its
				// kind, fence and special into its destination cell on arrival; the flags in slots
				// 10 and 11 mark arrival, and Init zeroed them.
				case 24:
					if( this.state == 0 ) {
						blocks_tick[0]++;
						// An image that has arrived stops moving.
						if( blocks[10] == 0 ) {
							if( ClbMath.Distance2D(blocks_param[0], blocks_param2[0], blocks_param[2], blocks_param2[2]) < 30 ) {
								// Exactly on the destination: the cell gets the other block's
								// contents and is listed as changed, so the line search that
								// follows includes it.
								if( blocks_param[0] == blocks_param[2] && blocks_param2[0] == blocks_param2[2] ) {
									GameMain.gamePuzzle.block[this.blocks[0]].init();
									GameMain.gamePuzzle.block[this.blocks[0]].kind = (short) blocks[2];
									GameMain.gamePuzzle.block[this.blocks[0]].fence = (byte) blocks[4];
									GameMain.gamePuzzle.block[this.blocks[0]].special = (byte) blocks[6];
									blocks[10] = 1;
									GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[0]);
								} else {
									blocks_param[0] = blocks_param[2];
									blocks_param2[0] = blocks_param2[2];
								}
							} else {
								int cnt = blocks_tick[0] << 1;
								if( cnt > 30 ) {
									cnt = 30;
								}
								calcVec.x = cons.FIX(blocks_param[2] - blocks_param[0]);
								calcVec.y = cons.FIX(blocks_param2[2] - blocks_param2[0]);
								ClbMath.NormalVector2D_fast(calcVec);

								blocks_param[0] += cons.UNFIX((calcVec.x * cnt));
								blocks_param2[0] += cons.UNFIX((calcVec.y * cnt));
							}
						}
						blocks_tick[1]++;
						if( blocks[11] == 0 ) {
							if( ClbMath.Distance2D(blocks_param[1], blocks_param2[1], blocks_param[3], blocks_param2[3]) < 30 ) {
								if( blocks_param[1] == blocks_param[3] && blocks_param2[1] == blocks_param2[3] ) {
									GameMain.gamePuzzle.block[this.blocks[1]].init();
									GameMain.gamePuzzle.block[this.blocks[1]].kind = (short) blocks[3];
									GameMain.gamePuzzle.block[this.blocks[1]].fence = (byte) blocks[5];
									GameMain.gamePuzzle.block[this.blocks[1]].special = (byte) blocks[7];
									blocks[11] = 1;
									GameMain.gamePuzzle.checkDrag.AddChangeBlockIndex(this.blocks[1]);
								} else {
									blocks_param[1] = blocks_param[3];
									blocks_param2[1] = blocks_param2[3];
								}
							} else {
								int cnt = blocks_tick[1] << 1;
								if( cnt > 30 ) {
									cnt = 30;
								}
								calcVec.x = cons.FIX(blocks_param[3] - blocks_param[1]);
								calcVec.y = cons.FIX(blocks_param2[3] - blocks_param2[1]);
								ClbMath.NormalVector2D_fast(calcVec);

								blocks_param[1] += cons.UNFIX((calcVec.x * cnt));
								blocks_param2[1] += cons.UNFIX((calcVec.y * cnt));
							}
						}
						// When both images have arrived, the item ends after 10 more frames.
						if( this.blocks[10] > 0 && this.blocks[11] > 0 ) {
							ChangeState(1);
						}
					} else if( this.state == 1 ) {
						if( tick > 10 ) return 1;
					}
					break;
				default:
					break;
			}
			return 0;
		}

		/**
		 * Draws the item effect, which depends on the kind.
		 */
		public void Paint() {
			switch( this.kind ) {
				case 4: {
					for( int i = 0; i < blocksCnt; i++ ) {
						if( blocks_tick[i] > 0 && blocks_tick[i] < 12 ) {
							KeyAniManager.Paint_OP_Container_Ani(GameMain.aniLightning, blocks_tick[i], GameMain.gamePuzzle
									.GetPosX_BlockIndex(blocks[i]), GameMain.gamePuzzle.GetPosY_BlockIndex(blocks[i]), 0, 100, 100, 0, 0,
									0, 0, -16777216L);
						}
					}
					// Draws the rotating light on cells marked by LightingSmallBomb, for as long
					// as their hit face lasts.
					for( int i = 0; i < 64; i++ ) {
						if( GameMain.gamePuzzle.block[i].blockInfo == 1 && GameMain.gamePuzzle.block[i].face == 1 ) {
							KeyAniManager.Paint_OP_Container_Ani(GameMain.aniRotLight, tick, GameMain.gamePuzzle.GetPosX_BlockIndex(i),
									GameMain.gamePuzzle.GetPosY_BlockIndex(i), 0, 100, 100, 0, 0, 0, 0, -16777216L);
						}
					}
					break;
				}

				case 20: {
					// A hole turns at the target, its alpha pulsing with the tick, and the fliers
					// are drawn at their current positions.
					PixelOp.set(Applet.gPixelOp, 4, cons.ABS(10 - (tick % 20)) * 5, 0xff_FF_FF_00);
					Graph.DrawImageRotate(GameMain.imgBlkEff_Hole, GameMain.gamePuzzle.block[blockIndex].x,
							GameMain.gamePuzzle.block[blockIndex].y, 0, 0, 0, 1, 1, tick * 10, 0, 0, Applet.gPixelOp);
					for( int i = 0; i < blocksCnt; i++ ) {
						if( param < 7 ) {
							Graph.DrawImage(GameMain.imgBlock[param], blocks_param[i], blocks_param2[i], 0, 1, 0, 1, 1,
									0, null);
						} else {
							myImage img = null;
							switch( param ) {
								case 7:
									img = GameMain.imgBlock_Stone;
									break;
								case 8:
									img = GameMain.imgBlock_Flower;
									break;
								case 9:
									img = GameMain.imgBlock_Jewel;
									break;
								case 10:
									img = GameMain.imgBlock_Box;
									break;
							}
							if( img != null ) {
								Graph.DrawImage(img, blocks_param[i], blocks_param2[i], 0, 0, 0, 1, 1, 0, null);
							}
						}
					}
					break;
				}
				case 21: {
					for( int i = 0; i < applyCnt; i++ ) {
						// Taken blocks rise 2 pixels per frame and fade out after frame 25; they
						// are drawn up to frame 35.
						if( blocks_tick[i] < 35 ) {
							if( param < 7 ) {
								Applet.gPixelOp_2.kind = 0;
								if( blocks_tick[i] > 25 ) {
									PixelOp.set(Applet.gPixelOp_2, 1, Graph.ALPHA_MAX - ((blocks_tick[i] - 25) * 25), 0xff_00_00_00);
								}
								Graph.DrawImage(GameMain.imgBlock[param], GameMain.gamePuzzle.block[blocks[i]].x,
										GameMain.gamePuzzle.block[blocks[i]].y - (blocks_tick[i] << 1), 0, 2, 0, 1, 1, 0,
										Applet.gPixelOp_2);
							}
						}
					}
					break;
				}

				// Draws both flying images with their fence and special markers.
				case 24:
					if( blocks[2] < 7 ) {
						Graph.DrawImage(GameMain.imgBlock[blocks[2]], blocks_param[0], blocks_param2[0], 0, 1, 0, 1, 1, 0,
								null);
					} else {
						myImage img = null;
						switch( blocks[2] ) {
							case 7:
								img = GameMain.imgBlock_Stone;
								break;
							case 8:
								img = GameMain.imgBlock_Flower;
								break;
							case 9:
								img = GameMain.imgBlock_Jewel;
								break;
							case 10:
								img = GameMain.imgBlock_Box;
								break;
						}
						if( img != null ) {
							Graph.DrawImage(img, blocks_param[0], blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
						}
					}
					if( blocks[4] > 0 ) {
						Graph.DrawImage(GameMain.imgBlock_Trap, blocks_param[0], blocks_param2[0], 0, 0, 0, 1, 1, 0, null);
					}
					if( blocks[6] > 0 ) {
						Graph.DrawImage(GameMain.imgBlockBombDir, blocks_param[0] + 30, blocks_param2[0] - 30, blocks[6] - 1, 0, 0, 1, 1, 0,
								null);
					}
					if( blocks[3] < 7 ) {
						Graph.DrawImage(GameMain.imgBlock[blocks[3]], blocks_param[1], blocks_param2[1], 0, 1, 0, 1, 1, 0,
								null);
					} else {
						myImage img = null;
						switch( blocks[3] ) {
							case 7:
								img = GameMain.imgBlock_Stone;
								break;
							case 8:
								img = GameMain.imgBlock_Flower;
								break;
							case 9:
								img = GameMain.imgBlock_Jewel;
								break;
							case 10:
								img = GameMain.imgBlock_Box;
								break;
						}
						if( img != null ) {
							Graph.DrawImage(img, blocks_param[1], blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
						}
					}
					if( blocks[5] > 0 ) {
						Graph.DrawImage(GameMain.imgBlock_Trap, blocks_param[1], blocks_param2[1], 0, 0, 0, 1, 1, 0, null);
					}
					if( blocks[7] > 0 ) {
						Graph.DrawImage(GameMain.imgBlockBombDir, blocks_param[1] + 30, blocks_param2[1] - 30, blocks[7] - 1, 0, 0, 1, 1, 0,
								null);
					}
					break;
				default:
					break;
			}
		}
	}



	/**
	 * Glow record for one erased group, drawn by DrawMatchBlocks. It lasts a few frames and keeps
	 * the erased cells' indexes, plus the kinds of those that were normal, stone or box.
	 */
	public class MatchBlocks {
		public byte blockCount;
		public short blockKind;
		public byte comboCnt;
		public int cx;
		public int cy;
		public byte role;
		public int roleParam;
		public int score;
		public byte state;
		public int tick;
		public byte[] blocksIndex = new byte[64];
		public short[] blocksKind = new short[64];

		/**
		 * Clears the counters and state; the arrays are overwritten as blocks are added.
		 */
		public void init() {
			blockCount = 0;
			state = 0;
			tick = 0;
			comboCnt = 0;
			score = 0;
			role = 0;
			roleParam = 0;
		}

		public void ChangeState(int _state) {
			state = (byte) _state;
			tick = 0;
		}

		public void ChangeState(int _state, int _tick) {
			state = (byte) _state;
			tick = _tick;
		}

		public void AddScore(int _score) {
			score += _score;
		}

		public void AddBlock(int _index) {
			blocksIndex[blockCount++] = (byte) _index;
		}

		/**
		 * Appends cnt indexes after the existing ones.
		 */
		public void AddBlocks(byte[] _blocks, int cnt) {
			System.arraycopy(_blocks, 0, blocksIndex, blockCount, cnt);
			int j = 0;
			for (int i = 0; i < cnt; i++) {
				short kind = GameMain.gamePuzzle.block[blocksIndex[i]].kind;
				// kinds above 7 are only recorded for kind 10
				if (kind < 7 || kind == 7 || kind == 10) {
					blocksKind[j++] = kind;
				}
			}
			blockCount += (byte) cnt;
		}

		/**
		 * State 1 lasts 3 frames, then state 3 lasts 3 frames, after which Update returns 1 and
		 * the record is removed.
		 */
		public int Update() {
			int i = 1;
			tick++;
			if (state == 1) {
				if (tick > 2) {
					ChangeState(3);
				}
			} else if (state == 3 && tick > 2) {
				ChangeState(0);
				return i;
			}
			return 0;
		}

		/**
		 * Full copy, used to fill the slot of a finished record.
		 */
		public void Copy(MatchBlocks obj) {
			System.arraycopy(obj.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
			System.arraycopy(obj.blocksKind, 0, blocksKind, 0, blocksKind.length);
			blockCount = obj.blockCount;
			state = obj.state;
			tick = obj.tick;
			role = obj.role;
			roleParam = obj.roleParam;
			blockKind = obj.blockKind;
			comboCnt = obj.comboCnt;
			score = obj.score;
			cx = obj.cx;
			cy = obj.cy;
		}
	}

	/**
	 * Plays one erase round. Found lines are grouped; the groups are erased one after another,
	 * then queued specials fire in turn. Item clears run alongside, and the round finishes once
	 * everything is done. InitCheck resets it before every search.
	 */
	public class MatchedBlockManager {
		public int blkEraseBlocksCnt;
		public int blkEraseSpecialCnt;
		public int sameBlocksCnt;
		public int sameMatchedBlockCnt;
		public int specialArrowCnt;
		public int tick;
		public int variousBlockCnt;
		/**
		 * Fixed pools: 64 lines, 64 groups, 64 arrows and 10 item clears. The Cnt fields say how
		 * many are in use, and the Erase* counters how far the playback has got.
		 */
		public SameBlocks[] sameBlocks = new SameBlocks[64];
		public MatchedSameBlock[] sameMatchedBlock;
		public SpecialArrow[] specialArrow;
		public VariousBlocks[] variousBlocks;

		public MatchedBlockManager() {
			int i;
			for (i = 0; i < 64; i++) {
				sameBlocks[i] = new SameBlocks();
			}
			sameMatchedBlock = new MatchedSameBlock[64];
			for (i = 0; i < 64; i++) {
				sameMatchedBlock[i] = new MatchedSameBlock();
			}
			specialArrow = new SpecialArrow[64];
			for (i = 0; i < 64; i++) {
				specialArrow[i] = new SpecialArrow();
			}
			variousBlocks = new VariousBlocks[10];
			for (i = 0; i < 10; i++) {
				variousBlocks[i] = new VariousBlocks();
			}
		}

		/**
		 * Empties every pool and restarts the playback.
		 */
		public void Init() {
			int i;
			for (i = 0; i < 64; i++) {
				sameBlocks[i].Init();
			}
			for (i = 0; i < 64; i++) {
				sameMatchedBlock[i].init();
			}
			for (i = 0; i < 10; i++) {
				variousBlocks[i].Init();
			}
			sameBlocksCnt = 0;
			sameMatchedBlockCnt = 0;
			specialArrowCnt = 0;
			variousBlockCnt = 0;
			blkEraseBlocksCnt = 0;
			blkEraseSpecialCnt = 0;
			tick = 0;
		}

		/**
		 * Stores a line in the next free slot and attaches it to the group currently being built.
		 * The group slot counts as used only when AddMatchedSameBlock closes it.
		 */
		public void AddSameBlocks(byte[] blocks, int blockCnt, int dir) {
			sameBlocks[sameBlocksCnt].SetBlocks(blocks, blockCnt, dir);
			sameBlocks[sameBlocksCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].AddBlocks(sameBlocks[sameBlocksCnt]);
			sameBlocksCnt++;
		}

		/**
		 * Closes the current group with its combo index. The score computed here does not include
		 * the combo yet; MatchedSameBlock.Update recomputes it once comboCnt is set.
		 */
		public void AddMatchedSameBlock(int comboCnt) {
			sameMatchedBlock[sameMatchedBlockCnt].CalcScore();
			sameMatchedBlock[sameMatchedBlockCnt].SetXY(0, 0);
			sameMatchedBlock[sameMatchedBlockCnt].ChangeState(0);
			sameMatchedBlock[sameMatchedBlockCnt].comboCnt = comboCnt;
			sameMatchedBlockCnt++;
		}

		/**
		 * One arrow fits per board cell. They are registered only while gameState is below 5.
		 */
		public void AddSpecialArrow(int special, int index) {
			// Arrows are added only while GameMain.gameState is below 5.
			if (GameMain.gameState < 5) {
				specialArrow[specialArrowCnt].Set(special, index);
				specialArrowCnt++;
			}
		}

		/**
		 * Queues cells hit by an item or special as one clear; it starts on the manager's next
		 * Update.
		 */
		public void AddVariousBlocks(byte[] blocks, int blockCnt, int backDel) {
			variousBlocks[variousBlockCnt].SetBlocks(blocks, blockCnt, backDel);
			variousBlocks[variousBlockCnt].SetXY(0, 0);
			variousBlocks[variousBlockCnt].ChangeState(1);
			variousBlockCnt++;
		}

		/**
		 * One frame of the round. It returns 1 only on a beat where every group and arrow has been
		 * played, no item clear is running, and no cell is still being removed apart from state-5
		 * or state-6 blocks past tick 5.
		 */
		public int Update() {
			int i = 1;
			tick++;
			int ret = 0;
			int k;
			// matched groups are erased one at a time, then the special arrows fire
			if (blkEraseBlocksCnt < sameMatchedBlockCnt && tick % 25 == 1
					|| blkEraseBlocksCnt >= sameMatchedBlockCnt && tick % 20 == 1) {
				// One group starts every 25 frames: with three groups, on ticks 1, 26 and 51.
				if (blkEraseBlocksCnt < sameMatchedBlockCnt) {
					sameMatchedBlock[blkEraseBlocksCnt++].ChangeState(1);
				} else if (blkEraseSpecialCnt < specialArrowCnt) {
					if (specialArrow[blkEraseSpecialCnt].state == 2) {
						specialArrow[blkEraseSpecialCnt++].ChangeState(3);
					}
				} else {
					// With nothing left to start, the remaining groups end with staggered delays:
					// group k waits 5 × k frames longer than group 0.
					ret = 1;
					for (k = 0; k < blkEraseBlocksCnt; k++) {
						if (sameMatchedBlock[k].state == 1 || sameMatchedBlock[k].state == 2) {
							// The negative tick gives that delay, because MatchedSameBlock.Update
							// ends state 3 only after its tick passes 1.
							sameMatchedBlock[k].ChangeState(3, k * -5);
						}
					}
				}
			}
			for (k = 0; k < blkEraseBlocksCnt; k++) {
				sameMatchedBlock[k].Update();
			}
			for (k = 0; k < specialArrowCnt; k++) {
				specialArrow[k].Update();
			}
			for (k = 0; k < variousBlockCnt; k++) {
				if (variousBlocks[k].Update() > 0) {
					// finished entry is replaced by the last one
					variousBlockCnt--;
					variousBlocks[k].Copy(variousBlocks[variousBlockCnt]);
					k--;
				}
			}
			// Completion is tested only on beats. A pending item clear or a block still being
			// removed postpones it to the next beat.
			return ret <= 0 || variousBlockCnt != 0 || !GameMain.gamePuzzle.CheckAllBlockStateNormalOrDisappearInTick(5)
					? 0 : i;
		}

		/**
		 * Draws the arrows by state, then the combo labels of the groups being erased.
		 */
		public void Paint() {
			int i;
			for (i = 0; i < specialArrowCnt; i++) {
				if (specialArrow[i].state != 0) {
					int x = GameMain.gamePuzzle.GetPosX_BlockIndex(specialArrow[i].index);
					int y = GameMain.gamePuzzle.GetPosY_BlockIndex(specialArrow[i].index);
					Applet.gPixelOp.kind = 0;
					int cnt = 100;
					if (specialArrow[i].state == 2) {
						Graph.DrawImage(GameMain.imgBlockSpecialFrame, x, y, 0, 0, 0, 1, 1, 0, null);
						Graph.DrawImage(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, 1, 1, 0,
								null);
					} else if (specialArrow[i].state == 1) {
						// Installing arrows: the frame fades in after tick 4, and the icon pops to
						// 150% at tick 5, then shrinks back.
						if (specialArrow[i].tick > 4) {
							PixelOp.set(Applet.gPixelOp, 1, (specialArrow[i].tick - 4) * 40, -16777216L);
							Graph.DrawImageScale(GameMain.imgBlockSpecialFrame, x, y, 0, 0, 0, cnt, cnt, 1, 1, 0, 0,
									Applet.gPixelOp);
						}
						// (5 − |5 − tick|) × 10 adds 0 at tick 0, 50 at tick 5 and 0 again at tick
						// 10.
						cnt += (5 - cons.ABS(5 - specialArrow[i].tick)) * 10;
						Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, cnt,
								cnt, 1, 1, 0, 0, null);
					} else if (specialArrow[i].state == 3) {
						// A firing arrow grows by 3% per tick and draws its bomb lines for 20
						// ticks, then shrinks by 20% per tick while fading.
						if (specialArrow[i].tick < 20) {
							cnt += specialArrow[i].tick * 3;
							GameMain.gamePuzzle.DrawArrowBombLine(specialArrow[i].kind, specialArrow[i].index,
									specialArrow[i].tick);
						} else {
							cnt += 50 - (specialArrow[i].tick - 20) * 20;
							PixelOp.set(Applet.gPixelOp, 1, (25 - specialArrow[i].tick) * 50, -16777216L);
						}
						Graph.DrawImageScale(GameMain.imgBlockSpecialFrame, x, y, 0, 0, 0, cnt, cnt, 1, 1, 0, 0,
								Applet.gPixelOp);
						Graph.DrawImageScale(GameMain.imgBlockSpecialIcon, x, y, 0, specialArrow[i].kind - 1, 0, cnt,
								cnt, 1, 1, 0, 0, Applet.gPixelOp);
					}
				}
			}
			// Groups with comboCnt of 1 or more show "combo" and the number comboCnt + 1 while
			// they erase; the image set changes from comboCnt 3.
			for (i = 0; i < blkEraseBlocksCnt; i++) {
				if (sameMatchedBlock[i].comboCnt >= 1 && sameMatchedBlock[i].state == 1) {
					Applet.gPixelOp.kind = 0;
					Graph.DrawImageScale(GameMain.imgCombo, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy - 10, 0,
							sameMatchedBlock[i].comboCnt < 3 ? 0 : 1, 0, 70, 70, 1, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawImageScale(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1
							: GameMain.imgNumCombo_2, sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 10, 0, 0, 70,
							70, 2, 1, 0, 0, Applet.gPixelOp);
					Graph.DrawNum_Ex(sameMatchedBlock[i].comboCnt < 3 ? GameMain.imgNumCombo_1 : GameMain.imgNumCombo_2,
							sameMatchedBlock[i].cx, sameMatchedBlock[i].cy + 10, 0, sameMatchedBlock[i].comboCnt + 1, 0,
							1, 70, 70, 0, false, 0, Applet.gPixelOp);
				}
			}
		}
	}

	/**
	 * One group of crossing lines erased together. It computes the group's score, turns lines of
	 * four or more and crossings into specials, queues the extra flower or jewel on even combos,
	 * and drives the cells into the bomb state.
	 */
	public class MatchedSameBlock {
		public static final byte STATE_NONE = 0;
		public static final byte STATE_NORMAL = 2;
		public static final byte STATE_OUT = 3;
		public static final byte STATE_START = 1;
		public short blockKind;
		public int comboCnt;
		public int cx;
		public int cy;
		public int sameBlocksCnt;
		public int score;
		public byte state;
		public int tick;
		/**
		 * References to the manager's line objects, not copies.
		 */
		public SameBlocks[] sameBlocks = new SameBlocks[64];

		public void init() {
			blockKind = -1;
			comboCnt = 0;
			score = 0;
			cy = -100;
			cx = -100;
			sameBlocksCnt = 0;
			ChangeState(0);
		}

		public void ChangeState(int _state) {
			state = (byte) _state;
			tick = 0;
		}

		public void ChangeState(int _state, int _tick) {
			state = (byte) _state;
			tick = _tick;
		}

		public void AddScore(int _score) {
			score += _score;
		}

		/**
		 * The group takes the kind of the last line added.
		 */
		public void AddBlocks(SameBlocks obj) {
			sameBlocks[sameBlocksCnt++] = obj;
			blockKind = obj.blockKind;
		}

		/**
		 * Total cells in lines of three or more.
		 */
		public int GetTotalBlockCnt() {
			int cnt = 0;
			for (int i = 0; i < sameBlocksCnt; i++) {
				if (sameBlocks[i] != null && sameBlocks[i].blockCount >= 3) {
					cnt += sameBlocks[i].blockCount;
				}
			}
			return cnt;
		}

		/**
		 * Score per line of three or more: base × counted cells, plus (counted − 3)² × the over
		 * score, plus comboCnt × (comboCnt + 1) × the combo score. Stones, flowers, boxes and
		 * fenced cells are not counted, and the count is capped at 6. With base 20, over 40 and
		 * combo 30, a five-cell line at combo 1 scores 100 + 160 + 60 = 320.
		 */
		public void CalcScore() {
			score = 0;
			for (int i = 0; i < sameBlocksCnt; i++) {
				if (sameBlocks[i] != null && sameBlocks[i].blockCount >= 3) {
					int cnt = sameBlocks[i].blockCount;
					// special blocks and fenced blocks do not count toward the score
					for (int idx = 0; idx < cnt; idx++) {
						int temp = sameBlocks[i].blocksIndex[idx];
						if (GameMain.gamePuzzle.block[temp].kind >= 7 || GameMain.gamePuzzle.block[temp].fence > 0) {
							cnt--;
						}
					}
					// Lines longer than six score as six.
					if (cnt > 6) {
						cnt = 6;
					}
					score += GameData.GetBlockBaseScore() * cnt;
					if (cnt >= 3) {
						score += (cnt - 3) * (cnt - 3) * GameData.GetBlockOverScore();
					}
					// The combo bonus grows quadratically: comboCnt 2 adds 6 × the combo score.
					if (comboCnt > 0) {
						int comboScore = GameData.GetBlockComboScore();
						score += comboCnt * (comboCnt + 1) * comboScore;
					}
				}
			}
			// turnScore keeps the best single group of the turn.
			if (score > GameMain.gamePuzzle.turnScore) {
				GameMain.gamePuzzle.turnScore = score;
			}
		}

		/**
		 * Puts every cell of the group into the bomb state, which also clears the back tiles under
		 * them.
		 */
		public void BlocksBomb() {
			for (int i = 0; i < sameBlocksCnt; i++) {
				sameBlocks[i].ChangeBlocksState(7);
			}
		}

		/**
		 * Adds the group to the glow records drawn by DrawMatchBlocks.
		 */
		public void SetMatchBlock() {
			MatchBlocks match = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];
			match.init();
			for (int cnt = 0; cnt < sameBlocksCnt; cnt++) {
				match.AddBlocks(sameBlocks[cnt].blocksIndex, sameBlocks[cnt].blockCount);
			}
			match.role = 0;
			match.blockKind = blockKind;
			// The record's combo is the running matchCount at the time of the call.
			match.comboCnt = (byte) GameMain.gamePuzzle.matchCount;
			match.cx = cx;
			match.cy = cy;
			match.score = score;
			match.ChangeState(1, 0);
			GameMain.gamePuzzle.matchBlockCnt++;
		}

		/**
		 * Adds the score to the mission and shows it above the group, except in tutorials that do
		 * not apply scores.
		 */
		public void ApplyMatchScore() {
			if (Applet.gameTutorial.tutorial <= 0 || Applet.gameTutorial.bScoreApply) {
				int num = score;
				// Super mode multiplies the score by the GameData factor.
				if (GameMain.gamePuzzle.superMode > 0) {
					num = (int) (num * GameData.GetMissionOverScoreMulty());
				}
				GameMain.gameMission.AddScore(num);
				GameMain.gameEvent.Set(0, 5, cx, cy - 50, num, 0, 0, 0, 0);
			}
		}

		/**
		 * Updates the combo maxima, queues the even-combo extra block, and marks where each earned
		 * special will appear. Nothing happens when GameMain.gameState is 5 or above.
		 */
		public void CheckMakeExBlock() {
			if (GameMain.gameState < 5) {
				// maxComboCnt is kept for the level and comboCnt for the turn.
				if (comboCnt > GameMain.gamePuzzle.maxComboCnt) {
					GameMain.gamePuzzle.maxComboCnt = comboCnt;
				}
				if (comboCnt > GameMain.gamePuzzle.comboCnt) {
					GameMain.gamePuzzle.comboCnt = comboCnt;
				}
				int cnt;
				// every second combo creates an extra block
				if (comboCnt >= 2 && comboCnt % 2 == 0 && GameMain.gameState < 5) {
					// Every even combo from 2 queues a flower (kind 8); with a 15% chance
					// (Rand(100) < 15) it queues a jewel (kind 9) instead.
					int kind = 8;
					cnt = 1;
					int month = CharacterManager.GetMonthByDayCnt(CharacterManager.defaultHeroData.GetCurStageStory());
					int pos;
					// A jewel's count is 1, plus a random amount up to month / 2 when month is
					// above 1.
					if (ClbUtil.Rand(100) < 15) {
						kind = 9;
						if (month > 1) {
							cnt += ClbUtil.Rand(month / 2 + 1);
						}
					} else {
						// A flower's count starts at 1 + month / 3 and can grow with the combo:
						// with month 6 and combo 4, cnt is 3 and gains Rand(3).
						cnt += month / 3;
						pos = (comboCnt - 2) / 2;
						if (pos > 0) {
							cnt += ClbUtil.Rand(cnt * pos);
						}
					}
					// Tutorial 1 forces the kind at its scripted steps, with a count of 1.
					if (Applet.gameTutorial.tutorial > 0 && Applet.gameTutorial.tutorial == 1) {
						if (Applet.gameTutorial.step == 9) {
							kind = 8;
						}
						if (Applet.gameTutorial.step == 18) {
							kind = 9;
						}
						cnt = 1;
					}
					// The extra block is queued at the leftmost cell among the group's lines;
					// CheckFloatBlock later drops it in from there.
					int most = 100;
					int idx = 0;
					for (int i = 0; i < sameBlocksCnt; i++) {
						pos = sameBlocks[i].GetMostIndex_byDirect(1);
						if (sameBlocks[i].blocksIndex[pos] % 8 < most) {
							most = sameBlocks[i].blocksIndex[pos] % 8;
							idx = sameBlocks[i].blocksIndex[pos];
						}
					}
					// newExBlock[idx] and newExBlockParam[idx] carry the kind and count to
					// CheckFloatBlock.
					GameMain.gamePuzzle.newExBlock[idx] = (short) kind;
					GameMain.gamePuzzle.newExBlockParam[idx] = cnt;
				}
				// crossing groups give their extra count to the longest group
				int crossSpecial = 0;
				// A group with more than one line has crossing lines. Each extra line adds one to
				// the length of the longest line, found from the last line backward, with ties
				// going to the later line.
				int applyIndex = -1;
				if (sameBlocksCnt > 1) {
					int temp = 0;
					crossSpecial = sameBlocksCnt - 1;
					// An L made of two three-cell lines gives crossSpecial 1, so its longer line
					// counts as four.
					for (cnt = sameBlocksCnt - 1; cnt >= 0; cnt--) {
						if (sameBlocks[cnt].blockCount > temp) {
							applyIndex = cnt;
							temp = sameBlocks[cnt].blockCount;
						}
					}
				}
				// Every line of four or more, plus the chosen line of a crossing, earns a special.
				for (cnt = 0; cnt < sameBlocksCnt; cnt++) {
					if (sameBlocks[cnt].blockCount >= 4 || crossSpecial > 0) {
						int bChk = -1;
						int sameCnt = sameBlocks[cnt].blockCount;
						// The crossing bonus is spent once and capped at 6.
						if (crossSpecial > 0 && cnt == applyIndex) {
							sameCnt += crossSpecial;
							if (sameCnt > 6) {
								sameCnt = 6;
							}
							crossSpecial = 0;
						} else if (sameBlocks[cnt].blockCount < 4) {
							continue;
						}
						int special;
						// Length decides the special: more than 5 gives 4 (lightning), 5 gives 3
						// (cross). For 4, the first two cells decide: neighbours in one row (index
						// gap ≤ 4) give 2, cells in one column (gap 8) give 1.
						if (sameCnt > 5) {
							special = 4;
						} else if (sameCnt == 5) {
							special = 3;
						} else if (cons.ABS(sameBlocks[cnt].blocksIndex[0] - sameBlocks[cnt].blocksIndex[1]) <= 4) {
							special = 2;
						} else {
							special = 1;
						}
						if (Applet.gameTutorial.tutorial > 0 && Applet.gameTutorial.tutorial == 1
								&& Applet.gameTutorial.step == 6) {
							special = 2;
						}
						// prefer the block where the cursor was released
						for (int i = 0; i < sameBlocks[cnt].blockCount; i++) {
							// The special is placed on the cell the player last tapped or dragged
							// to, when that cell is part of the line.
							if (sameBlocks[cnt].blocksIndex[i] == GameMain.gamePuzzle.lastRelaseCursor) {
								bChk = sameBlocks[cnt].blocksIndex[i];
								break;
							}
						}
						// Only specialChk is set. The special itself appears when that block
						// reaches the disappearing state, and the block then stays on the board.
						if (bChk >= 0 && bChk < 64) {
							GameMain.gamePuzzle.block[bChk].specialChk = (byte) special;
						} else {
							int pos;
							// Otherwise the special goes on the line's rightmost cell for
							// horizontal lines (direction 0), or its lowest cell for vertical
							// ones.
							if (sameBlocks[cnt].direction == 0) {
								pos = sameBlocks[cnt].GetMostIndex_byDirect(3);
							} else {
								pos = sameBlocks[cnt].GetMostIndex_byDirect(2);
							}
							GameMain.gamePuzzle.block[sameBlocks[cnt].blocksIndex[pos]].specialChk = (byte) special;
						}
					}
				}
			}
		}

		/**
		 * On the group's first frame it places specials and extra blocks, scores, bombs the cells,
		 * adds the glow and applies the score. A combo event is raised when it leaves state 1
		 * after 10 frames, and state 3 ends the group with a return of 1.
		 */
		public int Update() {
			int i = 1;
			tick++;
			switch (state) {
				case 1:
					// Everything happens at tick 1, in this order. CheckMakeExBlock must read the
					// cells before BlocksBomb changes their states, and the score is recomputed
					// now that comboCnt is set.
					if (tick == 1) {
						CheckMakeExBlock();
						CalcScore();
						BlocksBomb();
						SetMatchBlock();
						ApplyMatchScore();
						if (blockKind < 7) {
							Sound.SetEf(blockKind + 36, 1);
						}
						break;
					}
					if (tick == 5) {
						Sound.SetEf(32, 0);
						break;
					}
					// After 10 frames the group holds in state 2 until the manager ends it.
					if (tick > 10) {
						ChangeState(2);
						if (comboCnt > 0) {
							GameMain.SetEvent(1, cx, cy, comboCnt, 0, 0, 0, 0);
						}
					}
					break;
				// State 3 ends the group once its tick passes 1, after the delay the manager gave
				// it through a negative start tick.
				case 3:
					if (tick > 1) {
						ChangeState(0);
						return i;
					}
					break;
				default:
					break;
			}
			return 0;
		}

		/**
		 * Centre of the group: the average of its lines' centres plus the offset.
		 */
		public void SetXY(int offset_x, int offset_y) {
			if (sameBlocksCnt > 0) {
				int x = 0;
				int y = 0;
				for (int i = 0; i < sameBlocksCnt; i++) {
					x += sameBlocks[i].cx;
					y += sameBlocks[i].cy;
				}
				cx = x / sameBlocksCnt + offset_x;
				cy = y / sameBlocksCnt + offset_y;
				return;
			}
		}

		/**
		 * Copies the counts and shares the other group's line objects.
		 */
		public void Copy(MatchedSameBlock obj) {
			blockKind = obj.blockKind;
			comboCnt = obj.comboCnt;
			score = obj.score;
			state = obj.state;
			tick = obj.tick;
			cx = obj.cx;
			cy = obj.cy;
			sameBlocksCnt = obj.sameBlocksCnt;
			for (int i = 0; i < sameBlocksCnt; i++) {
				sameBlocks[i] = obj.sameBlocks[i];
			}
		}
	}


    /**
     * 单个数据 具体的信息
     */
    public class PuzzleBlk {
        /**
         * One board cell's contents and animation state. The fixed position x, y and blockIndex is
         * set once; Copy and the ChangeBlock* methods move everything else between cells. Update
         * advances the cell's state machine each frame.
         */
        public short kind;
        /**
         * 1 after a swap has backed the cell up into spareBlock; it prevents a second backup until
         * ResetChanged.
         */
        public byte bChanged;
        public byte state; // 发生什么变化
        /**
         * This cell's own index, used for its spareBlock backup and for arrows fired from it.
         */
        public byte blockIndex;

        /**
         * Drawing offset from the cell centre. Most code waits for both offsets to ease back to 0.
         */
        public int offset_x, offset_y;
        /**
         * Count shown on flowers and jewels and used by their collect events; the lightning item
         * marks hit cells with 1.
         */
        public int blockInfo;
        public int tick;

        /**
         * Active line special 1 to 4; specialTick counts its age, which decides whether a hit
         * fires it or keeps it.
         */
        public byte special;
        public int specialTick;
        /**
         * Special waiting to appear. When the block reaches state 5 with no special, it takes this
         * one instead of disappearing.
         */
        public byte specialChk;

        public byte face;
        public int faceTick;

        /**
         * Trap on the cell. A fenced block cannot be swapped, and a hit removes the fence instead
         * of the block.
         */
        public byte fence;
        public byte angry;

        /**
         * Box: the kind revealed when it opens. Set to 1 on entering the bomb state, and reset by
         * the fall check.
         */
        public int dis_param;
        public int param;

        /**
         * Bounce counters that step toward 0 each frame; bouce_y drives the squash drawing in
         * DrawBlock.
         */
        public int bouce_x, bouce_y;
        /**
         * Fixed screen centre of the cell.
         */
        public int x, y;

        public PuzzleBlk() {
        }

        public PuzzleBlk(int _x, int _y) {
            SetXY(_x, _y);
        }

        public PuzzleBlk(int _x, int _y, int _idx) {
            SetXY(_x, _y, _idx);
        }

        public void SetXY(int _x, int _y) {
            x = _x;
            y = _y;
        }

        public void SetXY(int _x, int _y, int _idx) {
            x = _x;
            y = _y;
            blockIndex = (byte) _idx;
        }

        /**
         * Clears offsets, count, pending special and change flag, and returns to state 0; kind,
         * special and fence are kept.
         */
        public void init() {
            bChanged = 0;
            offset_x = 0;
            offset_y = 0;
            blockInfo = 0;
            specialChk = 0;
            ChangeState(0);
        }

        /**
         * Full reset of everything except kind and position.
         */
        public void InitAll() {
            init();
            ChangeSpecial(0, 0);
            ChangeFace(0, 0);
            fence = 0;
            angry = 0;

            dis_param = 0;
            param = 0;
            bouce_y = 0;
            bouce_x = 0;
        }

        /**
         * One frame of the cell. Offsets and bounces ease toward 0 unless curSelBlk is set, the
         * face timer runs, then the state machine steps: short effects (1–4), disappearing (5),
         * collecting or opening (6), bomb (7) and delayed removal (8).
         */
        public void Update(boolean curSelBlk) {
            if (!curSelBlk) {
                // Offsets shrink to 3/4 with integer truncation, e.g. 90 → 67 → 50 → 37 → … → 2 →
                // 1 → 0 in 14 frames.
                if (offset_x != 0)
                    offset_x = offset_x * 3 / 4;
                if (offset_y != 0)
                    offset_y = offset_y * 3 / 4;

                if (bouce_y != 0) {
                    if (bouce_y > 0)
                        bouce_y--;
                    else if (bouce_y < 0)
                        bouce_y++;
                }
                if (bouce_x != 0) {
                    if (bouce_x > 0)
                        bouce_x--;
                    else if (bouce_x < 0)
                        bouce_x++;
                }
            }

            // When the face timer runs out, the normal face returns.
            if (faceTick > 0) {
                faceTick--;
                if (faceTick == 0)
                    ChangeFace(0, 0);
            }

            // Every state counts from its own tick, which ChangeState resets to 0.
            tick++;
            specialTick++;
            try {
                switch (state) {
                // Shrink, expand and shine effects last 16 frames.
                case 1:
                case 2:
                case 3:
                    if (tick > 16) {
                        ChangeState(0);
                    }
                    break;

                // Restore: at frame 5 the cell takes its pre-swap contents back from spareBlock if
                // it was swapped, and it returns to normal after frame 10.
                case 4:
                    if (tick == 5) {
                        if (bChanged != 0) {
                            Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                        }
                    } else if (tick > 10) {
                        ChangeState(0);
                    }
                    break;

                case 5:
                {
                    // First frame of disappearing: a pending special turns the block into a
                    // special block instead. A fence is removed and counted for mission 9;
                    // otherwise the kind's animal and mission marker are produced, and the block
                    // stays with the new special and plays the shine.
                    if (tick == 1) {
                        if (special == 0 && specialChk > 0 && specialChk < 5) // special tick check
                        {
                            int sp = specialChk;

                            // 效果
                            if (fence != 0) {
                                // Mission 9 tracks removed traps.
                                int index = GameMain.gameMission.CheckMission(9);
                                if (index >= 0) {
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y,
                                            GameMain.gameMission.GetMIssionPosX(index),
                                            GameMain.gameMission.GetMIssionPosY(), 3, index, 9, 1, 0, 0);
                                }

                                fence = 0;
                            } else {
                                // 召唤动物
                                if (kind >= 0 && kind < 7) {
                                    GameMain.sceneControl.MakeAnimal(kind); // add
                                                                            // animal
                                }

                                if (kind < 7) {
                                    int index = GameMain.gameMission.CheckMission(kind + 1);
                                    if (index >= 0) {
                                        GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y,
                                                GameMain.gameMission.GetMIssionPosX(index),
                                                GameMain.gameMission.GetMIssionPosY(), 3, index, kind + 1, 1, 0, 0);
                                    }
                                }
                            }

                            // init clears specialChk, so the special is applied only once.
                            init();

                            ChangeSpecial(sp, 0);
                            ChangeState(3);
                        }
                    } else if (tick > 10) {
                        // After 10 frames, a fenced block loses only its fence and returns to
                        // normal with the hit face. An unfenced block produces its animal and
                        // mission marker, and its cell empties.
                        if (fence > 0) {
                            int index = GameMain.gameMission.CheckMission(9);
                            if (index >= 0) {
                                GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y,
                                        GameMain.gameMission.GetMIssionPosX(index),
                                        GameMain.gameMission.GetMIssionPosY(), 3, index, 9, 1, 0, 0);
                            }

                            fence = 0;
                            ChangeState(0);
                            ChangeFace(1, 40);
                        } else {
                            // Only normal kinds create animals.
                            if (kind >= 0 && kind < 7) {
                                GameMain.sceneControl.MakeAnimal(kind);
                            }

                            if (kind < 7) {
                                int index = GameMain.gameMission.CheckMission(kind + 1);
                                if (index >= 0) {
                                    GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y,
                                            GameMain.gameMission.GetMIssionPosX(index),
                                            GameMain.gameMission.GetMIssionPosY(), 3, index, kind + 1, 1, 0, 0);
                                }
                            }

                            // The cell is now empty (kind −1) and will be refilled by the fall.
                            kind = -1;
                            init();
                        }
                    }
                }
                    break;

                // Collect or open. Frame 1 handles box and stone sounds and missions, and deals
                // with a special on the block. Frame 10 raises the flower or jewel event or
                // reveals the box's kind. Frame 21 empties the cell, unless a box already became a
                // normal block.
                case 6: {
                    if (tick == 1) {
                        // A box picks its hidden kind now, from the same clamped 5..7 range as new
                        // blocks.
                        if (kind == 10) {
                            int bKind = GameData.GetNewBlockKindMax();
                            if (bKind < 5)
                                bKind = 5;
                            else if (bKind > 7)
                                bKind = 7;
                            // The revealed kind is stored in dis_param until frame 10.
                            dis_param = ClbUtil.Rand(bKind);
                            Sound.SetEf(44, blockIndex % 4 + 2);

                            int index = GameMain.gameMission.CheckMission(10);
                            if (index >= 0) {
                                GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y,
                                        GameMain.gameMission.GetMIssionPosX(index),
                                        GameMain.gameMission.GetMIssionPosY(), 3, index, 10, 1, 0, 0);
                            }
                        } else if (kind == 7) {
                            Sound.SetEf(45, blockIndex % 4 + 2);

                            int index = GameMain.gameMission.CheckMission(11);
                            if (index >= 0) {
                                GameMain.moveApplyEffect.AddMoveApplyEffect(x + offset_x, y + offset_y,
                                        GameMain.gameMission.GetMIssionPosX(index),
                                        GameMain.gameMission.GetMIssionPosY(), 3, index, 11, 1, 0, 0);
                            }
                        }

                        // A special older than 60 frames fires as an arrow. A younger one moves to
                        // specialChk instead, so a special made moments ago is not fired at once.
                        if (special > 0 && special < 5) // special tick check
                        {
                            if (specialTick > 60) {
                                GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(special, blockIndex);
                                ChangeSpecial(0, 0);
                            } else {
                                specialChk = special;
                                special = 0;
                            }
                        }
                    } else if (tick == 10) {
                        // 效果
                        if (kind == 8) {
                            // A flower's event count is its blockInfo when that is 2..10,
                            // otherwise 1.
                            int cnt = blockInfo;
                            if (cnt <= 1 || cnt > 10)
                                cnt = 1;
                            GameMain.SetEvent(4, x, y, cnt, 0, 0, 0, 0);
                        } else if (kind == 9) {
                            // A jewel's event count is its blockInfo when that is 2..5, otherwise
                            // 1.
                            int cnt = blockInfo;
                            if (cnt <= 1 || cnt > 5)
                                cnt = 1;
                            GameMain.SetEvent(3, x, y, cnt, 0, 0, 0, 0);
                        } else if (kind == 10) {
                            // The box becomes its revealed kind, returns to normal and stays on
                            // the board.
                            kind = (short) dis_param;
                            ChangeState(0);
                            ChangeFace(2, 60);
                        }
                    } else if (tick > 20) {
                        // Collected blocks and broken stones leave an empty cell.
                        kind = -1;
                        init();
                    }
                }
                    break;

                // Bomb: at frame 5, a special fires or is saved exactly as in state 6. After 10
                // frames, stones, flowers, jewels and boxes continue with state 6 and the other
                // kinds with state 5.
                case 7: {
                    if (tick == 5) {
                        if (special > 0 && special < 5) // special tick check
                        {
                            if (specialTick > 60) {
                                GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow(special, blockIndex);
                                ChangeSpecial(0, 0);
                            } else {
                                specialChk = special;
                                special = 0;
                            }
                        }

                        if (fence != 0)
                            Sound.SetEf(43, blockIndex % 4 + 2);
                    }

                    // State 5 then decides between a special, losing the fence, or emptying the
                    // cell.
                    if (tick > 10) {
                        if (kind == 8 || kind == 9 || kind == 10
                                || kind == 7)
                            ChangeState(6);
                        else
                            ChangeState(5);
                    }
                }
                    break;

                // Delayed removal: the block jitters for 10 frames, holds until frame 30, then
                // goes to state 6 or 5 like the bomb state.
                case 8: {
                    if (tick > 30) {
                        if (kind == 8 || kind == 9 || kind == 10) {
                            ChangeState(6);
                        } else {
                            ChangeState(5);
                        }
                    }

                    // Jitter of −5..4 pixels in both axes; afterwards only x is zeroed, and y is
                    // left to the offset easing.
                    if (tick < 10) {
                        offset_x = ClbUtil.Rand(10) - 5;
                        offset_y = ClbUtil.Rand(10) - 5;
                    } else {
                        offset_x = 0;
                    }
                }
                    break;
                }
            } catch (Exception e) {
            }
        }

        /**
         * Enters a state with tick 0 and sets the face for it.
         */
        public void ChangeState(int _state) {
            state = (byte) _state;
            tick = 0;

            // Faces by state: 0 normal, 1/2/4 face 4 for 60 frames, disappearing face 3 (or 1 when
            // fenced) for 30, bomb and delayed removal face 1 for 30.
            switch (_state) {
            case 0:
                ChangeFace(0, 0);
                break;

            case 1:
            case 2:
            case 4:
                ChangeFace(4, 60);
                break;

            case 5:
                ChangeFace(fence == 0 ? 3 : 1, 30);
                break;

            case 7:
                ChangeFace(1, 30);
                break;

            case 8:
                ChangeFace(1, 30);
                break;
            }

            // Entering the bomb state marks dis_param with 1.
            if (_state == 7) {
                dis_param = 1;
            }
        }

        public void ChangeSpecial(int _special, int _tick) {
            special = (byte) _special;
            specialTick = _tick;
        }

        public void ChangeFace(int _face, int _tick) {
            face = (byte) _face;
            faceTick = _tick;
        }

        /**
         * Swap step. On the first change it saves the current contents into spareBlock for a later
         * restore, then takes the other block's contents with the given offset so it is drawn
         * where the other block was. It shows the swap face for 1000 frames.
         */
        public void ChangeBlockOther(PuzzleBlk _block, int _ox, int _oy) {
            if (bChanged == 0) {
                bChanged = 1;
                GameMain.gamePuzzle.spareBlock[blockIndex].Copy(this);
            }

            // A null block leaves the cell empty.
            if (_block == null)
                kind = -1;
            else
                Copy(_block);
            offset_x = _ox;
            offset_y = _oy;
            ChangeFace(4, 1000);
        }

        /**
         * Sets only the kind and offsets; state, fence, special and face are left as they were.
         */
        public void ChangeBlockDirect(int _kind, int _ox, int _oy) {
            kind = (short) _kind;
            offset_x = _ox;
            offset_y = _oy;
        }

        public void ChangeBlockDirect(PuzzleBlk _block, int _ox, int _oy) {
            if (_block != null) {
                Copy(_block);
            }
            offset_x = _ox;
            offset_y = _oy;
        }

        /**
         * Takes a float's contents, except its state, tick and position, so a landed block keeps
         * the cell's current state.
         */
        public void ChangeBlockDirect(FloatBlk obj) {
            if (obj != null) {
                kind = obj.kind;
                special = obj.special;
                specialTick = obj.specialTick;
                specialChk = obj.specialChk;
                face = obj.face;
                faceTick = obj.faceTick;
                fence = obj.fence;
                angry = obj.angry;
                blockInfo = obj.blockInfo;
                dis_param = obj.dis_param;
                param = obj.param;
            }
        }

        /**
         * Restores the pre-swap contents and plays the restore state.
         */
        public void ResetBefore() {
            if (bChanged != 0) {
                Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                init();
                ChangeState(4);
            }
        }

        /**
         * Ends the swap backup, and lets the swap face run out after 10 frames.
         */
        public void ResetChanged() {
            if (bChanged != 0) {
                bChanged = 0;
                faceTick = 10;
            }
        }

        /**
         * Copies contents and animation fields. Position, blockIndex, bChanged and the bounce
         * counters stay with the cell.
         */
        public void Copy(PuzzleBlk obj) {
            kind = obj.kind;
            state = obj.state;
            tick = obj.tick;
            offset_x = obj.offset_x;
            offset_y = obj.offset_y;
            special = obj.special;
            specialTick = obj.specialTick;
            specialChk = obj.specialChk;
            face = obj.face;
            faceTick = obj.faceTick;
            fence = obj.fence;
            angry = obj.angry;
            blockInfo = obj.blockInfo;
            dis_param = obj.dis_param;
            param = obj.param;
        }

        /**
         * Like Copy, with the offsets copied only when asked; the shuffle relies on keeping each
         * cell's own offset.
         */
        public void CopyEx(PuzzleBlk obj, boolean bCopy_offset) {
            kind = obj.kind;
            state = obj.state;
            tick = obj.tick;
            special = obj.special;
            specialTick = obj.specialTick;
            specialChk = obj.specialChk;
            face = obj.face;
            faceTick = obj.faceTick;
            fence = obj.fence;
            angry = obj.angry;
            blockInfo = obj.blockInfo;
            dis_param = obj.dis_param;
            param = obj.param;

            if (bCopy_offset) {
                offset_x = obj.offset_x;
                offset_y = obj.offset_y;
            }
        }
    }

    /**
     * One line found by CheckBlock, with its cells, kind, centre and direction (0 horizontal, 1
     * vertical).
     */
    public class SameBlocks {
        public short blockKind;
        public int cx, cy;
        public byte blockCount;
        public byte[] blocksIndex = new byte[64];
        public byte direction;

        public void Init() {
            blockKind = -1;
            blockCount = 0;
            direction = 0;

            cy = -100;
            cx = -100;
        }

        public void AddBlock(int _index) {
            blocksIndex[blockCount++] = (byte) _index;
        }

        /**
         * Appends only indexes on the board that hold a normal kind, a stone or a box. Entries are
         * added after any already held, so Init must run before reuse.
         */
        public void SetBlocks(byte[] _blocks, int _cnt, int _dir) {
            for (int i = 0; i < _cnt; i++) {
                if (_blocks[i] >= 0 && _blocks[i] < 64
                        && ((GameMain.gamePuzzle.block[_blocks[i]].kind >= 0
                                && GameMain.gamePuzzle.block[_blocks[i]].kind < 7)
                                || GameMain.gamePuzzle.block[_blocks[i]].kind == 7
                                || GameMain.gamePuzzle.block[_blocks[i]].kind == 10)) {
                    blocksIndex[blockCount++] = _blocks[i];
                    // The line's kind becomes that of the last accepted cell.
                    blockKind = GameMain.gamePuzzle.block[_blocks[i]].kind;
                }
            }

            direction = (byte) _dir;
        }

        /**
         * Puts every cell of the line into a state; the bomb state also clears the back tiles
         * under them.
         */
        public void ChangeBlocksState(int state) {
            int i;
            for (i = 0; i < blockCount; i++) {
                GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(state);
            }

            if (state == 7) {
                for (i = 0; i < blockCount; i++) {
                    GameMain.gamePuzzle.SetBackBlockChange(blocksIndex[i], 0);
                }
            }
        }

        /**
         * Centre of the line's cells plus the offset; nothing changes for an empty line.
         */
        public void SetXY(int offset_x, int offset_y) {
            if (blockCount > 0) {
                int x = 0, y = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] >= 0 && blocksIndex[i] < 64) {
                        x += GameMain.gamePuzzle.block[blocksIndex[i]].x;
                        y += GameMain.gamePuzzle.block[blocksIndex[i]].y;
                    }
                }

                cx = x / blockCount + offset_x;
                cy = y / blockCount + offset_y;
            }
        }

        /**
         * Position in blocksIndex of the extreme cell: 0 highest row, 1 lowest column, 2 lowest
         * row, 3 highest column. The first one wins a tie, and an empty line gives 0.
         */
        public int GetMostIndex_byDirect(int dir) {
            int pos, index = 0;

            switch (dir) {
            case 0:
                pos = -1;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] / 8 > pos) {
                        pos = blocksIndex[i] / 8;
                        index = i;
                    }
                }
                break;

            case 1:
                pos = 100;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] % 8 < pos) {
                        pos = blocksIndex[i] % 8;
                        index = i;
                    }
                }
                break;

            case 2:
                pos = 100;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] / 8 < pos) {
                        pos = blocksIndex[i] / 8;
                        index = i;
                    }
                }
                break;

            case 3:
                pos = -1;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] % 8 > pos) {
                        pos = blocksIndex[i] % 8;
                        index = i;
                    }
                }
                break;
            }

            return index;
        }
    }

    /**
     * A special queued at a cell. It installs for 10 frames, waits until the manager fires it,
     * then applies its effect at frame 20 of firing, and ends after frame 25.
     */
    public class SpecialArrow {
        public static final byte STATE_NONE = 0;
        public static final byte STATE_INSTALL = 1;
        public static final byte STATE_READY = 2;
        public static final byte STATE_BOMB = 3;

        public byte state;
        public byte kind;
        public byte index;
        public int tick;

        /**
         * Installs at a cell, starting the install animation from tick 0.
         */
        public void Set(int _kind, int _index) {
            kind = (byte) _kind;
            index = (byte) _index;

            ChangeState(STATE_INSTALL);
        }

        /**
         * Firing plays sound 22 for a cross (kind 3) and 23 for the other kinds.
         */
        public void ChangeState(int _state) {
            state = (byte) _state;
            tick = 0;

            if (state == STATE_BOMB) {
                Sound.SetEf(kind == 3 ? 22 : 23, 0);
            }
        }

        /**
         * The manager moves ready arrows to the firing state, one per beat; this method only runs
         * the timers.
         */
        public void Update() {
            tick++;

            if (state == STATE_INSTALL) {
                if (tick > 10) {
                    ChangeState(STATE_READY);
                }
            } else if (state == STATE_BOMB) {
                // At frame 20, ItemApply clears the row or column, or hands lightning to
                // ItemManager.
                if (tick == 20) {
                    GameMain.gamePuzzle.ItemApply(kind, index);
                } else if (tick > 25) {
                    ChangeState(STATE_NONE);
                }
            }
        }
    }

    /**
     * Cells hit by an item or special, cleared as one batch. On its first frame it scores them,
     * bombs them, adds their glow and applies the score; it ends after 10 more frames.
     */
    public class VariousBlocks {
        public static final byte STATE_NONE = 0;
        public static final byte STATE_START = 1;
        public static final byte STATE_NORMAL = 2;
        public static final byte STATE_OUT = 3;

        public int cx, cy;
        public byte blockCount;
        public byte[] blocksIndex = new byte[64];
        public byte state;
        public int tick;
        public int score;
        public byte backDelete;

        public void Init() {
            blockCount = 0;
            score = 0;

            cy = -100;
            cx = -100;

            ChangeState(STATE_NONE);
        }

        public void ChangeState(int _state) {
            state = (byte) _state;
            tick = 0;
        }

        public void AddScore(int _score) {
            score += _score;
        }

        /**
         * Accepts only indexes on the board that hold a normal kind, a stone or a box, then starts
         * at once. With _backDel 1 the back tiles are cleared as well.
         */
        public void SetBlocks(byte[] _blocks, int _cnt, int _backDel) {
            for (int i = 0; i < _cnt; i++) {
                if (_blocks[i] >= 0 && _blocks[i] < 64
                        && ((GameMain.gamePuzzle.block[_blocks[i]].kind >= 0
                                && GameMain.gamePuzzle.block[_blocks[i]].kind < 7)
                                || GameMain.gamePuzzle.block[_blocks[i]].kind == 7
                                || GameMain.gamePuzzle.block[_blocks[i]].kind == 10)) {
                    blocksIndex[blockCount++] = _blocks[i];
                }
            }

            backDelete = (byte) _backDel;
            ChangeState(STATE_START);
        }

        /**
         * Base score for every accepted cell that is a normal kind without a fence; specials and
         * fenced cells score nothing, and no combo or length bonus applies.
         */
        public void CalcScore() {
            score = 0;

            int cnt = blockCount;

            // special blocks and fenced blocks do not score
            for (int i = 0, idx = 0; i < blockCount; i++) {
                idx = blocksIndex[i];

                if (GameMain.gamePuzzle.block[idx].kind >= 7 || GameMain.gamePuzzle.block[idx].fence > 0) {
                    cnt--;
                }
            }

            score += GameData.GetBlockBaseScore() * cnt;
        }

        /**
         * Every cell of the batch enters the bomb state.
         */
        public void BlocksBomb() {
            int i;
            for (i = 0; i < blockCount; i++) {
                GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(7);
            }

            // Back tiles are cleared only when the batch was queued with backDel 1.
            if (backDelete == 1) {
                for (i = 0; i < blockCount; i++) {
                    GameMain.gamePuzzle.SetBackBlockChange(blocksIndex[i], 0);
                }
            }
        }

        /**
         * Adds the batch to the glow records with kind -1 and no combo.
         */
        public void SetMatchBlock() {
            MatchBlocks match = GameMain.gamePuzzle.matchBlock[GameMain.gamePuzzle.matchBlockCnt];

            match.init();
            match.AddBlocks(blocksIndex, blockCount);

            match.role = 0;
            match.blockKind = -1;
            match.comboCnt = 0;
            match.cx = cx;
            match.cy = cy;
            match.score = score;

            match.ChangeState(1, 0);

            GameMain.gamePuzzle.matchBlockCnt++;
        }

        /**
         * Super mode multiplies the score by the GameData factor before it is added and shown.
         */
        public void ApplyMatchScore() {
            int num = score;

            if (GameMain.gamePuzzle.superMode > 0)
                num *= GameData.GetMissionOverScoreMulty();

            GameMain.gameMission.AddScore(num);

            GameMain.gameEvent.Set(0, 5, cx, cy - 50, num, 0, 0, 0, 0);
        }

        /**
         * Returns 1 when the batch is finished. A batch in the start state returns 0 for its first
         * 10 frames and 1 on the 11th, when it becomes idle; a batch in any other state returns 1
         * at once.
         */
        public int Update() {
            int ret = 1;
            tick++;

            switch (state) {
            case STATE_START:
                // Everything runs on the first frame; blockCount is then zeroed, so the same cells
                // cannot be processed again.
                if (tick == 1) {
                    CalcScore();
                    BlocksBomb();
                    SetMatchBlock();
                    ApplyMatchScore();
                    blockCount = 0;
                } else if (tick > 10) // over
                {
                    ChangeState(STATE_NONE);
                    break;
                }

                // Still running.
                ret = 0;
                break;
            }

            return ret;
        }

        /**
         * Centre of the batch's cells plus the offset; nothing changes for an empty batch.
         */
        public void SetXY(int offset_x, int offset_y) {
            if (blockCount > 0) {
                int x = 0, y = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] >= 0 && blocksIndex[i] < 64) {
                        x += GameMain.gamePuzzle.block[blocksIndex[i]].x;
                        y += GameMain.gamePuzzle.block[blocksIndex[i]].y;
                    }
                }

                cx = x / blockCount + offset_x;
                cy = y / blockCount + offset_y;
            }
        }

        /**
         * Same extreme-cell lookup as SameBlocks.GetMostIndex_byDirect: 0 highest row, 1 lowest
         * column, 2 lowest row, 3 highest column.
         */
        public int GetMostIndex_byDirect(int dir) {
            int pos, index = 0;

            switch (dir) {
            case 0:
                pos = -1;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] / 8 > pos) {
                        pos = blocksIndex[i] / 8;
                        index = i;
                    }
                }
                break;

            case 1:
                pos = 100;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] % 8 < pos) {
                        pos = blocksIndex[i] % 8;
                        index = i;
                    }
                }
                break;

            case 2:
                pos = 100;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] / 8 < pos) {
                        pos = blocksIndex[i] / 8;
                        index = i;
                    }
                }
                break;

            case 3:
                pos = -1;
                index = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] % 8 > pos) {
                        pos = blocksIndex[i] % 8;
                        index = i;
                    }
                }
                break;
            }

            return index;
        }

        /**
         * Copies counts, state, timer, score, centre and cell list.
         */
        public void Copy(VariousBlocks obj) {
            blockCount = obj.blockCount;
            score = obj.score;
            state = obj.state;
            tick = obj.tick;
            cx = obj.cx;
            cy = obj.cy;

            System.arraycopy(obj.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
        }
    }
	
}
