package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;

public class Game_Puzzle implements GameInterface {
	public static final int ROWS_NUM = 8;
	public static final int COLS_NUM = 8;

	public static final int BLOCK_HALF_WIDTH = 45;
	public static final int BLOCK_HALF_HEIGHT = 45;
	public static final int BLOCK_WIDTH = BLOCK_HALF_WIDTH * 2;
	public static final int BLOCK_HEIGHT = BLOCK_HALF_HEIGHT * 2;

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

	public static final int CHAIN_STATE_NONE = 0;
	public static final int CHAIN_STATE_CONTINUE = 1;

	public static final byte BLK_KIND_NORMAL1 = 0x00;
	public static final byte BLK_KIND_NORMAL2 = 0x01;
	public static final byte BLK_KIND_NORMAL3 = 0x02;
	public static final byte BLK_KIND_NORMAL4 = 0x03;
	public static final byte BLK_KIND_NORMAL5 = 0x04;
	public static final byte BLK_KIND_NORMAL6 = 0x05;
	public static final byte BLK_KIND_NORMAL7 = 0x06;
	/**
	 * Shares the value 7 with BLK_KIND_STONE. Kinds below 7 are the normal animals, and the kind <
	 * BLK_KIND_STONE tests rely on that.
	 */
	public static final byte BLK_KIND_NORMAL_MAXNUM = 0x07;
	public static final byte BLK_KIND_STONE = 0x07;
	public static final byte BLK_KIND_FLOWER = 0x08;
	public static final byte BLK_KIND_JEWEL = 0x09;
	public static final byte BLK_KIND_BOX = 0x0a;
	public static final byte BLK_KIND_TOTAL_MAXNUM = 0x0b;

	public static final int ANIMAL_FACE_NORMAL = 0x00;
	public static final int ANIMAL_FACE_SURPRISE = 0x01;
	public static final int ANIMAL_FACE_SLEEP = 0x02;
	public static final int ANIMAL_FACE_DEAD = 0x03;
	public static final int ANIMAL_FACE_EYE = 0x04;
	public static final int ANIMAL_FACE_MAXNUM = 0x05;

	public static final byte BLK_SPECIAL_NONE = 0;
	public static final byte BLK_SPECIAL_HORZ = 1;
	public static final byte BLK_SPECIAL_VIRT = 2;
	public static final byte BLK_SPECIAL_CROSS = 3;
	public static final byte BLK_SPECIAL_LIGHTING = 4;
	public static final byte BLK_SPECIAL_MAXNUM = 5;

	public static final int BLK_STATE_NORMAL = 0;
	public static final int BLK_STATE_SHRINK = 1;
	public static final int BLK_STATE_EXPAND = 2;
	public static final int BLK_STATE_SHINE = 3;
	public static final int BLK_STATE_RESET_MOVE = 4;
	/**
	 * Shares the value 5 with BLK_STATE_DISAPPEAR, so states below it are the ones that do not
	 * remove a block.
	 */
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

	public static final int SAME_TO_FLOWER_MAXNUM = 7;
	public static final int JEWEL_TO_FLOWER_CNT = 5;

	public static final int MATCH_BLOCK_LIMIT = 3;
	public static final int MATCH_BLOCK_SPECIAL = 4;
	public static final int MATCH_COUNT_MAXNUM = 10;
	public static final int MATCH_COMBO_GIFT_LIMIT = 2;

	public static final int FLOAT_BLOCK_MAXNUM = ROWS_NUM * COLS_NUM;

	public static final int MATCH_BLOCKS_MAXNUM = ROWS_NUM * COLS_NUM;

	public static final int VARIOUS_BLOCKS_MAXNUM = 10;

	public static final int FLOAT_BLK_STATE_FALL = 0;
	public static final int FLOAT_BLK_STATE_LAND = 1;

	public static final int ITEM_KIND_SAME_BLOCK = 20;
	public static final int ITEM_KIND_SAME_TO_FLOWER = 21;
	public static final int ITEM_KIND_TRAPS_ERASE = 22;
	public static final int ITEM_KIND_ERASE_BLOCK = 23;
	public static final int ITEM_KIND_CHANGE_BLOCKS = 24;

	/**
	 * Must equal ROWS_NUM * COLS_NUM, because every per-cell array is sized by it.
	 */
	public static final int BLOCK_MAXNUM = 64;
	public static final int BLOCK_SCORE_BASE_3 = 20;
	public static final int BLOCK_SCORE_COMBO = 30;
	public static final int BLOCK_SCORE_OVER_INC = 40;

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

	static final int STICK_CORNER_LT = 17;
	static final int STICK_CORNER_RT = 16;
	static final int STICK_CORNER_RB = 18;
	static final int STICK_CORNER_LB = 19;
	static final int STICK_CORNER_LRT = 20;
	static final int STICK_CORNER_LRB = 21;
	static final int STICK_CORNER_LTB = 22;
	static final int STICK_CORNER_RTB = 23;

	/**
	 * Bit flags with N=1, L=2, S=4 and R=8. Each combined name is the OR of its letters, e.g. NSR
	 * = 1|4|8 = 13.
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

	public PuzzleBlk curSelBlock;
	// board left / bottom edge
	public int sx;
	public int sy;
	// board right / top edge: ex=sx+8x90; ey=sy-8x90
	public int ex;
	public int ey;
	// center of the bottom-left block
	public int block_sx;
	public int block_sy;
	// board center
	public int board_cx;
	public int board_cy;
	// drag_cursor
	public int cursor_x;
	public int cursor_y;
	public int cursor_before_x;
	public int cursor_before_y;

	public int procState;
	public int procStep;
	public int procState_tick;
	public int idleTick;
	public int dragSignTick;
	public int procStateBefore;

	public int swapBlock_1;
	public int swapBlock_2;
	public int lastRelaseCursor;
	public int chainState;
	public int chainStateTick;

	public int chainCnt;
	public int maxComboCnt;

	public CheckBlock checkDrag;
	public CheckBlock checkFall;

	public PuzzleBlk[] block;
	public PuzzleBlk[] spareBlock;
	public boolean bTouch;

	public PuzzleBlk storeBlock;
	public PuzzleBlk tempBlock;

	public int swapDir;
	public FloatBlk tempFloatBlk;

	public int turnScore;

	public MatchedBlockManager matchBlockManager;
	public int matchCount;

	// array of matched blocks
	public MatchBlocks[] matchBlock;

	public int matchBlockCnt;

	// array of falling blocks in a column
	public int[] floatBlockLineCnt;
	public FloatBlk[][] floatBlockLine;

	// total number of falling block
	public int fallCnt;

	// array of blocks unable to match 3
	public FloatBlk[] floatNoMatch;
	public int floatNoMatchCnt;

	public ItemManager itemManager;

	public short[] newExBlock;
	public int[] newExBlockParam;
	public byte[] stickBlocks;
	public byte[] stickBlockCorner;
	public int stickBlockCnt;
	public int[] strikeBlocks;
	public int idleHelpIndex;
	public int idleHelpDir;
	public static final int IDLE_HELP_TICK = 120;
	public int comboCnt;
	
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
		floatBlockLine = new FloatBlk[COLS_NUM][];
		for(int col = 0; col < COLS_NUM; col++) {
			// Each column holds one slot more than the board has rows.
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
		// Indexed by block kind, so it has one slot for each of the 11 kinds, including stone,
		// flower, jewel and box.
		strikeBlocks = new int[BLK_KIND_TOTAL_MAXNUM];
		
	}
	
	// stored ciphered with Applet.testValue
	private int newBlockCnt;
	public int GetNewBlockCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, newBlockCnt);
	}
	public void SetNewBlockCnt(int cnt) {
		newBlockCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	/**
	 * The sum is clamped at zero before it is ciphered again, so adding never stores a negative
	 * count.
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
	public int GetDeleteBackBlockCnt() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, deleteBackBlockCnt);
	}
	public void SetDeleteBackBlockCnt(int cnt) {
		deleteBackBlockCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	/**
	 * Same rule as AddNewBlockCnt: the result never drops below zero.
	 */
	public void AddDeleteBackBlockCnt(int _value) {
		int cnt = GetDeleteBackBlockCnt();
		cnt += _value;
		if(cnt < 0) {
			cnt = 0;
		}
		SetDeleteBackBlockCnt(cnt);
	}
	
	public byte[] backBlocks;
	byte[] stickDir;
	public int level;
	
	public int superMode;
	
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

	public boolean SaveFile(int file_id, int param, int param2) {
        boolean bRet = true;
        // Only file 6 is touched; any other id returns true without opening storage. The record is
        // 5 * 4 = 20 bytes, and close runs even when open fails.
        if(file_id == 6) {
	        if (!ClbRms.open(cons.saveFileName[6], true, 5 * 4)) {
	            bRet = false;
	        }
	        ClbRms.close();
        }
        return bRet;
	}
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
	public boolean DeleteFile(int file_id, int param, int param2) {
		// Unlike save and load, any id is accepted here and used directly as an index into
		// cons.saveFileName.
		return ClbRms.Delete(cons.saveFileName[file_id]);
	}

	public boolean InitSetting(int _level) {
		level = _level;
		checkDrag.Init(this);
		checkFall.Init(this);
		sx = 0;
		ex = sx + COLS_NUM * BLOCK_WIDTH;
		// With 90-pixel blocks the board is 720 wide and 720 high, so ey = sy - 720 and board_cx =
		// (0 + 720) / 2 = 360.
		sy = Graph.lcd_h - 56 - 64;
		ey = sy - ROWS_NUM * BLOCK_HEIGHT;
		block_sx = sx + BLOCK_HALF_WIDTH;
		block_sy = sy - BLOCK_HALF_HEIGHT;
		board_cx = (sx + ex) >> 1;
		board_cy = (sy + ey) >> 1;
		lastRelaseCursor = -1;
		dragSignTick = 0;
		swapDir = -1;

		InitIdleHelp();

		InitData();

		for(int j = 0; j < ROWS_NUM; j++) {
			for(int i = 0; i < COLS_NUM; i++) {
				// Cell index is row * COLS_NUM + col, with row 0 at the bottom. For example, index
				// 9 is row 1, col 1, centred at (sx + 135, sy - 135).
				block[j * COLS_NUM + i].SetXY(block_sx + i * BLOCK_WIDTH, block_sy - j * BLOCK_HEIGHT, j * COLS_NUM + i);
				block[j * COLS_NUM + i].InitAll();
			}
		}

		PrepareIdle();

		itemManager.Init();

        // The number of random kinds is clamped to 5..7, so it never exceeds the seven normal
        // kinds.
        int kind = GameData.GetNewBlockKindMax();
        if (kind < 5)
            kind = 5;
        else if (kind > 7)
            kind = 7;
		// Boxes and fill cells placed later replace some of these kinds.
		for(int i = 0; i < BLOCK_MAXNUM; i++) {
			block[i].kind = (short) ClbUtil.Rand(kind);
		}
		SkipNoMatchBlock();
		InitCursor();

		{
			// Each preset layer is applied only when its count is 1 to 59; any other count skips
			// the whole layer. Every listed index must lie in 0..63.
			if ((this.blkInitBackCnt > 0) && (this.blkInitBackCnt < 60)) {
				for (int i = 0; i < this.blkInitBackCnt; i++) {
					this.backBlocks[this.blkInitBack[i]] = 1;
				}
			}

			if ((this.blkInitTrapCnt > 0) && (this.blkInitTrapCnt < 60)) {
				for (int i = 0; i < this.blkInitTrapCnt; i++)
					this.block[this.blkInitTrap[i]].fence = 1;
			}

			// Boxes and fill cells overwrite the random kinds, so these layers must run after the
			// random fill above. Kind 10 is BLK_KIND_BOX.
			if ((this.blkInitBoxCnt > 0) && (this.blkInitBoxCnt < 60)) {
				for (int i = 0; i < this.blkInitBoxCnt; i++)
					this.block[this.blkInitBox[i]].kind = 10;
			}

			if ((this.blkInitFillCnt > 0) && (this.blkInitFillCnt < 60)) {
				// stickBlocks must be marked before InitSetStickBlock runs.
				this.stickBlockCnt = this.blkInitFillCnt;
				for (int i = 0; i < this.blkInitFillCnt; i++) {
					this.stickBlocks[this.blkInitFill[i]] = 1;
					this.block[this.blkInitFill[i]].kind = -5;
				}
				InitSetStickBlock();
			}
		}

		// The extra-spawn counters and stacks start at zero on every level, while the max values
		// keep whatever was set before.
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
	public void Update() {
		UpdateGame();
	}
	public void Paint() {
		PaintGame();
	}
	public void DrawEffect() {
		PaintEffect();
	}

	public void SetTouch(int param) {
		// Registers one drag area over the whole board, from (sx, ey) with size 720 x 720, and
		// takes the next touch-area slot.
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, sx, ey, ex - sx, sy - ey, 0, 0, 0, 0);
		return;
	}
	public boolean TouchDrag(int point_x, int point_y) {
		// Drags are ignored until bTouch is set.
		if(!bTouch) {
			return false;
		}
		return CheckCursorDrag(point_x, point_y);
	}
	public boolean TouchClick(int point_x, int point_y) {
		return CheckCursorTouch(point_x, point_y);
	}
	public boolean TouchRelease(int point_x, int point_y) {
		// Release does nothing here; it only reports whether touch is enabled.
		return bTouch;
	}
	public int CheckButton(int btn_idx, int key) {
		return key;
	}
	public boolean InputProcess(int keyCode) {
		return true;
	}

	public int GetProcState() { return procState; }
	public void ChangeProcState(int _state) {
		switch(_state) {
		default:
			break;
		case PROC_IDLE:
			InitIdleHelp();
			PrepareIdle();
			// Only when moves remain and super mode is off does a return to idle check the
			// mission. A met mission goes straight on to the clear state.
			if((GameMain.gameMission.GetLimitCur() > 0) && (superMode == 0)) {
				if(GameMain.gameMission.GetCheckMissionSuccess() > 0) {
					// The nested call sets procState and resets tick and step itself. Returning
					// right after it keeps the idle assignments at the end from overwriting that
					// state.
					GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_MISSION_CLEAR);
					return;
				}
			}
			break;
			
		case PROC_FALL:
			// Cleared before the fall starts, so it counts only this fall.
			fallCnt = 0;
			Sound.SetEf(9, 2);			
			break;
		case PROC_NO_MATCH:
			InitIdleHelp();
			for(int i = 0; i < BLOCK_MAXNUM; i++) {
				block[i].init();
				spareBlock[i].init();
				// Only normal, unfenced blocks show the surprise face; every block and spare is
				// reset either way.
				if(block[i].kind < BLK_KIND_STONE && block[i].fence == 0)
					block[i].ChangeFace(ANIMAL_FACE_SURPRISE, 200);
			}
			Sound.SetEf(0, 1);
			break;
		case PROC_MISSION_CLEAR:
			// After the clear, the previous state is recorded as idle.
			procStateBefore = PROC_IDLE;
			Sound.SetEf(6, 0);
			// The track is left alone if it is already playing on channel 4, so entering this
			// state again does not restart it.
			if(Sound.getCurPlayingIndex(4) != 46) {
				Sound.play(46, 0, true, 4);
			}
			break;
		}
		// Every state change restarts the tick and step counters.
		procState = _state;
		procState_tick = 0;
		procStep = 0;
	}

    public int blkEx_trap;
    public int blkExCnt_trap;
    public int blkExMax_trap;
    public int blkEx_stone;
    public int blkExCnt_stone;
    public int blkExMax_stone;
    public int blkEx_box;
    public int blkExCnt_box;
    public int blkExMax_box;
    public int blkExStack_trap;
    public int blkExStack_stone;
    public int blkExStack_box;

	public int between_new_fence;
	public int cur_between_new_fence;
	public int pattern_new_fence;
	
    public int blkInitBackCnt;
    public int[] blkInitBack;
    public int blkInitTrapCnt;
    public int[] blkInitTrap;
    public int blkInitBoxCnt;
    public int[] blkInitBox;
    public int blkInitFillCnt;
    public int[] blkInitFill;

	public int cursor;
	public int cursorTick;
	public int clickBox;
	
}
