/*
 * Runs scripted puzzle tutorials: each is a chain of numbered steps that shows a text panel, may
 * preload the 64-cell board, and on some steps lets the player make one expected swap or tap. Init
 * picks the tutorial from saved progress and the stage; Update drives a run state (1 fade in, 0
 * waiting, 2 fade out) whose fade-out applies the step stored by PushRunState. Key presses advance
 * text-only steps, while Update_Play checks interactive ones against tutorial_chk, undoing a wrong
 * swap or advancing once the board settles. Paint draws the highlight, finger hints and arrows
 * from the same fields.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;

public class GameTutorial {
	/**
	 * Step value meaning the tutorial is over; ChangePlayStep calls EndTutorial when it sees it
	 * instead of showing a page.
	 */
	public static final byte TUTORIAL_END					= (byte)100;
	/**
	 * Tutorial numbers: 0 means no tutorial, and 1 to 5 each select a board table in InitStage and
	 * a branch in every per-step switch.
	 */
	public static final byte TUT_NONE						= (byte)0;
	public static final byte TUT_STEP_1_BASE			= (byte)1;
	public static final byte TUT_STEP_2_CRAY			= (byte)2;
	public static final byte TUT_STEP_3_BOX				= (byte)3;
	public static final byte TUT_STEP_4_TRAP			= (byte)4;
	public static final byte TUT_STEP_5_STONE			= (byte)5;
	
	public static final byte TUTORIAL_STATE_MAX		= (byte)5;
	/**
	 * Active tutorial number, or 0 once EndTutorial runs; TouchClick ignores touches while it is
	 * 0.
	 */
	public int tutorial;
	/**
	 * Current step inside the tutorial, also the index into txt_tut; -1 is a waiting step that
	 * Update_Play turns into 0 once the game reaches GAME_STATE_RUN.
	 */
	public int step;
	/**
	 * Number of valid entries in data; set to 2 when a swap is captured, and CheckCondition
	 * requires it to equal tutorial_chk's length.
	 */
	public int dataCnt;
	public int curStage;
	
	/**
	 * The STEP_n_k constants are zero-based step numbers within tutorial n; a key press on the
	 * step equal to the _MAX value ends the tutorial.
	 */
	static public final byte STEP_2_1					= (byte)0;
	static public final byte STEP_2_2					= (byte)1;
	static public final byte STEP_2_3					= (byte)2;
	static public final byte STEP_2_4					= (byte)3;
	static public final byte STEP_2_5					= (byte)4;
	static public final byte STEP_2_6					= (byte)5;
	static public final byte STEP_2_MAX				= (byte)6;
	
	static public final byte STEP_3_1					= (byte)0;
	static public final byte STEP_3_2					= (byte)1;
	static public final byte STEP_3_3					= (byte)2;
	static public final byte STEP_3_4					= (byte)3;
	static public final byte STEP_3_5					= (byte)4;
	static public final byte STEP_3_6					= (byte)5;
	static public final byte STEP_3_7					= (byte)6;
	static public final byte STEP_3_MAX				= (byte)7;
	
	static public final byte STEP_4_1					= (byte)0;
	static public final byte STEP_4_2					= (byte)1;
	static public final byte STEP_4_3					= (byte)2;
	static public final byte STEP_4_4					= (byte)3;
	static public final byte STEP_4_5					= (byte)4;
	static public final byte STEP_4_6					= (byte)5;
	static public final byte STEP_4_MAX				= (byte)6;
	
	static public final byte STEP_5_1					= (byte)0;
	static public final byte STEP_5_2					= (byte)1;
	static public final byte STEP_5_3					= (byte)2;
	static public final byte STEP_5_4					= (byte)3;
	static public final byte STEP_5_5					= (byte)4;
	static public final byte STEP_5_6					= (byte)5;
	static public final byte STEP_5_7					= (byte)6;
	static public final byte STEP_5_8					= (byte)7;
	static public final byte STEP_5_9					= (byte)8;
	static public final byte STEP_5_10				= (byte)9;
	static public final byte STEP_5_12				= (byte)10;
	static public final byte STEP_5_MAX				= (byte)11;
	
	static public final byte STEP_1_1					= (byte)0;
	static public final byte STEP_1_2					= (byte)1;
	static public final byte STEP_1_3					= (byte)2;
	static public final byte STEP_1_4					= (byte)3;
	static public final byte STEP_1_5					= (byte)4;
	static public final byte STEP_1_6					= (byte)5;
	static public final byte STEP_1_7					= (byte)6;
	static public final byte STEP_1_8					= (byte)7;
	static public final byte STEP_1_9					= (byte)8;
	static public final byte STEP_1_10				= (byte)9;
	static public final byte STEP_1_11				= (byte)10;
	static public final byte STEP_1_12				= (byte)11;
	static public final byte STEP_1_13				= (byte)12;
	static public final byte STEP_1_14				= (byte)13;
	static public final byte STEP_1_15				= (byte)14;
	static public final byte STEP_1_16				= (byte)15;
	static public final byte STEP_1_17				= (byte)16;
	static public final byte STEP_1_18				= (byte)17;
	static public final byte STEP_1_19				= (byte)18;
	static public final byte STEP_1_20				= (byte)19;
	static public final byte STEP_1_21				= (byte)20;
	static public final byte STEP_1_22				= (byte)21;
	static public final byte STEP_1_23				= (byte)22;
	static public final byte STEP_1_24				= (byte)23;
	static public final byte STEP_1_MAX				= (byte)24;
	
	/**
	 * Tutorial and step saved by PushRunState and applied by Update after the fade-out.
	 */
	public int store_tut;
	public int store_step;
	
	/**
	 * 0 accepts input, 1 is the fade-in after a step change, 2 is the fade-out before switching to
	 * store_tut/store_step; each fade lasts until tick passes 5.
	 */
	public int runState;
	/**
	 * 0 while an interactive step waits for the player; 2 after the expected swap or tap, which
	 * blocks further touches and lets Update_Play advance once the board is idle.
	 */
	public int touchRelaseState;
	/**
	 * Set true when the expected action succeeds and cleared each time a step loads.
	 */
	public boolean bScoreApply;
	
	/**
	 * Frames since the last ChangeRunState; drives the fades, the input delay in inputProcess and
	 * all blinking animations.
	 */
	public int tick;
	/**
	 * Panel position; explain_x below 0 hides the panel and its text.
	 */
	public int explain_x;
	public int explain_y;
	public String explainStr;
	/**
	 * Highlight rectangle given by its centre (range_x, range_y) and size; range_x below 0 hides
	 * it, and range_dark is the alpha of the dimming around it, 0 for none.
	 */
	public int range_x;
	public int range_y;
	public int range_w;
	public int range_h;
	public int range_dark;
	
	/**
	 * Below 0 hides the bobbing finger icon inside the highlight.
	 */
	public int range_kind;
	/**
	 * Finger position: finger_x at or above 0 draws a pressing finger there, while a negative
	 * finger_x with finger_kind 0 or more draws the prompt hand beside the text panel instead.
	 */
	public int finger_x;
	public int finger_y;
	public int finger_kind;
	
	/**
	 * Any positive value makes TouchDrag refuse drags; ChangePlayProcess sets it and restarts at
	 * step 0.
	 */
	public int playProcess;
	/**
	 * playControl lets the puzzle update and shows the target bubbles; userControl also lets the
	 * player's touches and swaps through. Both are cleared on every step change and set together
	 * on interactive steps.
	 */
	public int playControl;
	/**
	 * Stage number that starts each tutorial, indexed by how many tutorials are already done
	 * (saved data slot 31).
	 */
	public int[] tutorialStage					= new int[]{0, 4, 9, 14, 17};
	public int[] playProcessStepCnt			= new int[]{0, 28, 7, 8, 7, 13};
	/**
	 * Scripted pointer: -1 hidden, 1 pressing for 10 ticks then 0 held, 2 releasing for 10 ticks
	 * then back to -1; while 0 or more it overrides TouchScreen's pointer each frame.
	 */
	public int playCursor_state = -1;
	public int playCursor_tick;
	public int playCursorTick;
	public int playCursor_x;
	public int playCursor_y;
	public int userControl;
	/**
	 * Frames per one-cell move of the scripted cursor; Play_CursorDrag_ByTick moves 90 divided by
	 * this many pixels per frame, 9 at the default.
	 */
	public int cursorMovePerTick = 10;
	
	/**
	 * Step texts indexed by step; must be set before any step of 0 or more is entered, since
	 * ChangePlayStep reads it without a null check.
	 */
	public String[] txt_tut = null;
	
	/**
	 * Block kind values as used in the board tables below; live cells holding 7 or more are left
	 * untouched by ChangeBlocks.
	 */
	public static final byte PIG						= 0;
	public static final byte CAT						= 1;
	public static final byte MONKEY					= 2;
	public static final byte KOALA					= 3;
	public static final byte RABBIT					= 4;
	public static final byte STONE					= 7;
	public static final byte FLOWER					= 8;
	public static final byte JEWEL					= 9;
	public static final byte BOX						= 10;
	
	public GameTutorial()
	{
		
	}
	
	public boolean LoadResource()
	{
		return true;
	}
	
	public boolean FreeResource()
	{
		return true;
	}
	
	/**
	 * Order matters: the tutorial is chosen before InitStage, which picks the board from it. Step
	 * -1 shows no text and only resets touch, so the first page waits until Update_Play sees the
	 * game running; TutorialSetting receives -1 when this stage has no tutorial.
	 */
	public void Init( int _stage )
	{
		int tut = CheckTutorialStage( _stage );
		
		curStage = _stage;
		Applet.gameTutorial.ChangeTutorial(tut, -1);
		InitStage();
		playCursor_state			= -1;
		bScoreApply					= false;
		
		
		LoadResource();
		
		LanguageGlobal.TutorialSetting(tutorial-1);
		
		Sound.SetEf( 21, 2 );
	}
	

	
	/**
	 * Returns the tutorial for this stage, or 0. Example: with saved count 2, tutorialStage[2] is
	 * 9, so stage 9 gives tutorial 3 and any other stage gives 0; a count of 5 or more always
	 * gives 0.
	 */
	public int CheckTutorialStage( int _stage )
	{
		int idx = Applet.GetCDataIndex( 31 );
		int tut = 0;
		
		if( idx < 5 )
		{
			if( tutorialStage[idx] == _stage )
				tut = (idx+1);
		}
		
		return tut;
	}
	
	/**
	 * Raises the saved tutorial count so CheckTutorialStage moves on to the next entry, saves, and
	 * clears tutorial so TouchClick stops handling touches. Always returns 1.
	 */
	public int EndTutorial()
	{
		Applet.AddCDataIndex( 31, (byte)1);
		Applet.SaveFile( 2, 0, 0 );
		tutorial = 0;
		
		GameMain.SetTouch( 0, 0 );
		
		return 1;
	}
	
	/**
	 * Loads the opening board of the current tutorial; returns false and leaves the board alone
	 * when tutorial is 0 or out of range.
	 */
	public boolean InitStage()
	{
		short[] set = null;

		switch( tutorial )
		{
		case TUT_STEP_1_BASE:
			set = BLK_SET_BASE;
			break;
		case TUT_STEP_2_CRAY:
			set = BLK_SET_CRAY;
			break;
		case TUT_STEP_3_BOX:
			set = BLK_SET_BOX;
			break;
		case TUT_STEP_4_TRAP:
			set = BLK_SET_TRAP;
			break;
		case TUT_STEP_5_STONE:
			set = BLK_SET_STONE;
			break;
		}
		if( set == null )
			return false;
		
		ChangeBlocks( set );
		
		return true;
	}
	
	/**
	 * Overwrites the kind of each of the 64 cells from set, but only where the live kind is 0 to
	 * 6; cells with a negative kind or kind 7 and up keep their value, so set needs at least 64
	 * entries.
	 */
	public void ChangeBlocks( short[] set)
	{
		for( int i=0; i<64; i++ )
		{
			if( GameMain.gamePuzzle.block[i].kind < 0 )continue;
			else if( GameMain.gamePuzzle.block[i].kind >= 7 )continue;
			GameMain.gamePuzzle.block[i].kind = set[i];
		}
	}
	
	public void ChangeTutorial( int _tut )
	{
		ChangeTutorial( _tut, 0 );
	}
	
	/**
	 * Switches tutorial and step together; the step change restarts the fade-in.
	 */
	public void ChangeTutorial( int _tut, int _step )
	{
		tutorial = _tut;
		ChangeStep( _step );
	}
	
	/**
	 * Starts a step with the fade-in (run state 1) and a sound.
	 */
	public void ChangeStep( int _step )
	{
		ChangeStep( _step, 1 );
		Sound.SetEf( 3, 3 );
	}
	
	/**
	 * Order: run state and tick are reset, every hint is erased, then ChangePlayStep sets the new
	 * text and board, so a step shows only the hints it sets itself.
	 */
	public void ChangeStep( int _step, int _runstate )
	{
		step = _step;
		ChangeRunState( _runstate );
		EraseBaseSign();
		
		ChangePlayStep( step );
		
	}
	
	/**
	 * Sets up one step. Text-only pages load their board if they have one and keep control off;
	 * interactive steps fill the expected cells, install board and refill tables, reset the
	 * per-column refill counters and return with both controls on. Every path that does not return
	 * ends by resetting the touch buttons.
	 */
	public void ChangePlayStep( int _step )
	{
		playControl						= 0;
		userControl						= 0;
		
		// TUTORIAL_END ends the tutorial with no text and no touch reset.
		if( _step == TUTORIAL_END ) 
		{
			EndTutorial();
			return;
		}

		if( _step >= 0 )
		{
			int x,y;
			x = Graph.lcd_cw;
			// Panel anchored at the horizontal centre Graph.lcd_cw and 310 pixels above
			// Graph.lcd_ch.
			y = Graph.lcd_ch - 310;
			SetExplainStr( txt_tut[_step], x, y );
			
			switch( tutorial )
			{
			case TUT_STEP_1_BASE: 
				if( _step == STEP_1_1 )
				{
					InitPuzzleControl( BLK_SET_BASE, null, null );
					playControl				= 0;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
				}
				else if( _step == STEP_1_3 )
				{
					// Expected swap for this step is cell 41 then cell 42, i.e. row 5, columns 1
					// and 2 with cells numbered row*8+column.
					TUT_CHK[0]				= TUT_CHK_BASE[0];
					TUT_CHK[1]				= TUT_CHK_BASE[1];
					InitPuzzleControl( BLK_SET_BASE, BLK_SET_BASE_EX, TUT_CHK );
					// Refills restart from the top row of the refill table in every column.
					ClbUtil.memset( row_ex_index, 0, 0, row_ex_index.length );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					return;
				}
				else if( _step == STEP_1_5 )
				{
					TUT_CHK[0]				= TUT_CHK_BASE[2];
					TUT_CHK[1]				= TUT_CHK_BASE[3];
					// The board stays as the previous step left it; passing a null set_arr clears
					// tutorial_set, so new blocks here are random.
					InitPuzzleControl( null, null, TUT_CHK );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					return;
				}
				else if( _step == STEP_1_6 )
				{
					InitPuzzleControl( BLK_SET_BASE_2, null, null );
					playControl				= 0;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
				}
				else if( _step == STEP_1_7 )
				{
					TUT_CHK[0]				= TUT_CHK_BASE[4];
					TUT_CHK[1]				= TUT_CHK_BASE[5];
					InitPuzzleControl( BLK_SET_BASE_2, BLK_SET_BASE_2_EX, TUT_CHK );
					ClbUtil.memset( row_ex_index, 0, 0, row_ex_index.length );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					
					return;
				}
				else if( _step == STEP_1_8 )
				{
					InitPuzzleControl( BLK_SET_BASE_3, null, null );
					playControl				= 0;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
				}
				else if( _step == STEP_1_10 || _step == STEP_1_19 )
				{
					TUT_CHK[0]				= TUT_CHK_BASE[6];
					TUT_CHK[1]				= TUT_CHK_BASE[7];
					InitPuzzleControl( BLK_SET_BASE_3, BLK_SET_BASE_3_EX, TUT_CHK );
					ClbUtil.memset( row_ex_index, 0, 0, row_ex_index.length );
					// Cell 21 gets special value 2 after the board is written, so a retry that
					// reloads the board sets it again.
					GameMain.gamePuzzle.block[21].special = 2;
					
					
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					
					return;
				}
				else if( _step == STEP_1_15 || _step == STEP_1_21 )
				{
					// A one-element check makes this a tap step: TouchClick, not the swap check in
					// Update_Play, completes it when the released cursor is on cell 29.
					TUT_CHK_ONE[0]			= TUT_CHK_BASE[8];
					InitPuzzleControl( null, null, TUT_CHK_ONE );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					
					return;
				}
				break;
			case TUT_STEP_2_CRAY: 
				if( _step == STEP_2_1 )
				{
					InitPuzzleControl( BLK_SET_CRAY, null, null );
					playControl				= 0;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
				}
				else if( _step == STEP_2_4 )
				{
					// TUT_CHK is pointed at TUT_CHK_CRAY itself rather than filled, so from here
					// TUT_CHK, tutorial_chk and TUT_CHK_CRAY are the same array.
					TUT_CHK					= TUT_CHK_CRAY;
					InitPuzzleControl( BLK_SET_CRAY, null, TUT_CHK );
					ClbUtil.memset( row_ex_index, 0, 0, row_ex_index.length );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					
					return;
				}
				break;
			case TUT_STEP_3_BOX: 
				if( _step == STEP_3_1 )
				{
					InitPuzzleControl( BLK_SET_BOX, null, null );
					playControl				= 0;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
				}
				else if( _step == STEP_3_5 )
				{
					TUT_CHK					= TUT_CHK_BOX;
					InitPuzzleControl( BLK_SET_BOX, null, TUT_CHK );
					ClbUtil.memset( row_ex_index, 0, 0, row_ex_index.length );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					
					return;
				}
				break;
			case TUT_STEP_4_TRAP: 
				if( _step == STEP_4_1 )
				{
					InitPuzzleControl( BLK_SET_TRAP, null, null );
					playControl				= 0;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
				}
				else if( _step == STEP_4_4 )
				{
					TUT_CHK					= TUT_CHK_TRAP;
					InitPuzzleControl( BLK_SET_TRAP, null, TUT_CHK );
					ClbUtil.memset( row_ex_index, 0, 0, row_ex_index.length );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					
					return;
				}
				break;
			case TUT_STEP_5_STONE: 
				if( _step == STEP_5_1 )
				{
					InitPuzzleControl( BLK_SET_STONE, null, null );
					playControl				= 0;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
				}
				else if( _step == STEP_5_4 )
				{
					TUT_CHK[0]				= TUT_CHK_STONE[0];
					TUT_CHK[1]				= TUT_CHK_STONE[1];
					InitPuzzleControl( BLK_SET_STONE, BLK_SET_STONE_EX, TUT_CHK );
					ClbUtil.memset( row_ex_index, 0, 0, row_ex_index.length );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					return;
				}
				else if( _step == STEP_5_9 )
				{
					TUT_CHK[0]				= TUT_CHK_STONE[2];
					TUT_CHK[1]				= TUT_CHK_STONE[3];
					// row_ex_index is not reset here, so each column continues through
					// BLK_SET_STONE_EX from where the refills of STEP_5_4 stopped, and that step's
					// board is kept.
					InitPuzzleControl( null, BLK_SET_STONE_EX, TUT_CHK );
					playControl				= 1;
					userControl				= 1;
					dataCnt					= 0;
					touchRelaseState			= 0;
					bScoreApply				= false;
					
					return;
				}
				break;
			}
		}
		TouchSetting(0,0);
	}
	
	/**
	 * Per-frame tutorial logic, run from Update unless a fade-out is being applied: animates the
	 * scripted cursor, leaves the waiting step -1 once the game runs, advances an interactive step
	 * after success once the board is idle, and judges a swap the moment the puzzle starts it.
	 */
	public void Update_Play()
	{
		if( playCursor_state >= 0 )
		{
			// Press and release each last 10 frames: state 1 becomes held (0) once the tick passes
			// 10, and state 2 hides the cursor at that point.
			playCursor_tick++;
			if( playCursor_state == 1 )
			{
				if( playCursor_tick > 10 )
					playCursor_state	= 0;
			}
			else if( playCursor_state == 2 )
			{
				if( playCursor_tick > 10 )
				{
					playCursor_state	= -1;
					playCursor_tick		= 0;
				}
			}
		}

		
		
		// The scripted cursor position is written as the real pointer, so the puzzle reads it as a
		// touch.
		if( playCursor_state >= 0 )
		{
			TouchScreen.pointerX = playCursor_x;
			TouchScreen.pointerY = playCursor_y;
		}
		
		// Delays the first page until play has started.
		if( step < 0 )
		{
			if( GameMain.gameState == GameMain.GAME_STATE_RUN )
			{
				int _step = step+1;
				ChangeTutorial( tutorial, _step );
			}
		}
		else
		{
			switch(tutorial)
			{
			case TUT_STEP_1_BASE:
				// Only interactive steps advance here; touchRelaseState 2 means the expected
				// action was done, and Play_CheckIdle holds the step until the board has settled.
				if( step == STEP_1_3 || step == STEP_1_5 || step == STEP_1_7 || step == STEP_1_10 || step == STEP_1_15 || step == STEP_1_19 || step == STEP_1_21 )
				{
					if( touchRelaseState == 2 )
					{
						if( Play_CheckIdle() > 0 )
						{
							ChangeTutorial( tutorial, step+1 );
						}
					}
				}
				break;
			case TUT_STEP_2_CRAY:
				if( step == STEP_2_4 )
				{
					if( touchRelaseState == 2 )
					{
						if( Play_CheckIdle() > 0 )
						{
							ChangeTutorial( tutorial, step+1 );
						}
					}
				}
				break;
			case TUT_STEP_3_BOX:
				if( step == STEP_3_5 )
				{
					if( touchRelaseState == 2 )
					{
						if( Play_CheckIdle() > 0 )
						{
							ChangeTutorial( tutorial, step+1 );
						}
					}
				}
				break;
			case TUT_STEP_4_TRAP:
				if( step == STEP_4_4 )
				{
					if( touchRelaseState == 2 )
					{
						if( Play_CheckIdle() > 0 )
						{
							ChangeTutorial( tutorial, step+1 );
						}
					}
				}
				break;
			case TUT_STEP_5_STONE:
				if( step == STEP_5_4 || step == STEP_5_9 )
				{
					if( touchRelaseState == 2 )
					{
						if( Play_CheckIdle() > 0 )
						{
							ChangeTutorial( tutorial, step+1 );
						}
					}
				}
				break;
			}
		}

		if( playControl > 0 && userControl > 0 )
		{
			// The swap is judged as soon as the puzzle enters PROC_SWAPPING, before it resolves;
			// data gets the two swapped cell indices in order.
			if( GameMain.gamePuzzle != null && GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_SWAPPING )
			{
				{
					data[0] = (byte)GameMain.gamePuzzle.swapBlock_1;
					data[1] = (byte)GameMain.gamePuzzle.swapBlock_2;
					dataCnt = 2;
					
					int bChk = CheckCondition( tutorial, step );
					if( bChk == 0 )
					{
						// Wrong swap: put both blocks back and replay the step
						GameMain.gamePuzzle.tempBlock.Copy( GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_1] );
						GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_1].Copy( GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_2] );
						GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_2].Copy( GameMain.gamePuzzle.tempBlock );
						GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_1].init();
						GameMain.gamePuzzle.block[GameMain.gamePuzzle.swapBlock_2].init();
						
						GameMain.gamePuzzle.bTouch = false;
						
						GameMain.gamePuzzle.InitCursor();
						GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_IDLE);
						Sound.SetEf( 25, 0 );
						// The replay goes through the fade-out, so keys are ignored meanwhile and
						// ChangePlayStep rebuilds the step's board and check.
						PushRunState(tutorial, step);
					}
					else
					{
						// Correct swap: control is withdrawn so no second swap is judged, and
						// touchRelaseState 2 lets the check above advance the step once the board
						// settles.
						playControl = 0;
						userControl = 0;
						touchRelaseState = 2;
						bScoreApply = true;
						EraseBaseSign();
					}
				}					
			}	
		}
		// The puzzle is stepped from here only while playControl is positive.
		if( playControl > 0 )
		{
			if( GameMain.gamePuzzle != null )
				GameMain.curGame.Update();
		}
	}
	
	/**
	 * TUT_CHK and TUT_CHK_ONE are filled per step; the others hold expected cell indices, read as
	 * an ordered pair (first swapped cell, second) or as one tap cell. TUT_CHK_BASE is taken as
	 * pairs at offsets 0, 2, 4 and 6 and as a single tap cell at offset 8.
	 */
	short[] TUT_CHK							= new short[2];
	short[] TUT_CHK_ONE						= new short[1];
	short[] TUT_CHK_BASE					= new short[]{ 41,42,29,37,36,37,19,20,29 };
	short[] TUT_CHK_CRAY					= new short[]{ 51,43 };
	short[] TUT_CHK_BOX						= new short[]{ 41,33 };
	short[] TUT_CHK_TRAP					= new short[]{ 42,43 };
	short[] TUT_CHK_STONE					= new short[]{ 41,33,45,46 };

	/**
	 * Installs a step's check and refill tables and optionally a full board, and resets the
	 * puzzle's match count. A null chk_arr keeps the previous tutorial_chk, while tutorial_set is
	 * always replaced, null meaning random refills; arrays are kept by reference. Nothing happens
	 * without a live puzzle.
	 */
	public void InitPuzzleControl( short[] block_arr, short[] set_arr, short[] chk_arr )
	{
		
		if( GameMain.gamePuzzle != null )
		{
			GameMain.gamePuzzle.matchCount = 0;
			
			if( chk_arr != null )
				tutorial_chk = chk_arr;
			tutorial_set = null;
			if( set_arr != null )
				tutorial_set = set_arr;
			
			if( block_arr != null )
			{
				// Shorter tables are ignored, since ChangeBlocks reads 64 entries.
				if( block_arr.length >= 64 )
					ChangeBlocks( block_arr );
			}
		}
	}

	
	/**
	 * Advances a text-only step by one through the fade-out; interactive steps ignore keys here
	 * and advance only from Update_Play. A key on the step equal to the tutorial's _MAX constant
	 * ends the tutorial. Always returns 0.
	 */
	public int Input_Play()
	{
		switch( tutorial )
		{
		case TUT_STEP_1_BASE: 
			if( step >= 0 )
			{
				if( step != STEP_1_3
					&& step != STEP_1_5
					&& step != STEP_1_7
					&& step != STEP_1_10
					&& step != STEP_1_15
					&& step != STEP_1_19
					&& step != STEP_1_21
					)
				{
					if( step == STEP_1_MAX )
						PushRunState(tutorial, TUTORIAL_END);
					else
						PushRunState(tutorial, step+1);
				}
			}
			break;
		case TUT_STEP_2_CRAY: 
			if( step >= 0 )
			{
				if( step != STEP_2_4 )
				{
					if( step == STEP_2_MAX )
						PushRunState(tutorial, TUTORIAL_END);
					else
						PushRunState(tutorial, step+1);
				}
			}
			break;
		case TUT_STEP_3_BOX: 
			if( step >= 0 )
			{
				if( step != STEP_3_5 )
				{
					if( step == STEP_3_MAX )
						PushRunState(tutorial, TUTORIAL_END);
					else
						PushRunState(tutorial, step+1);
				}
			}
			break;
		case TUT_STEP_4_TRAP: 
			if( step >= 0 )
			{
				if( step != STEP_4_4 )
				{
					if( step == STEP_4_MAX )
						PushRunState(tutorial, TUTORIAL_END);
					else
						PushRunState(tutorial, step+1);
				}
			}
			break;
		case TUT_STEP_5_STONE: 
			if( step >= 0 )
			{
				if( step != STEP_5_4 && step != STEP_5_9 )
				{
					if( step == STEP_5_MAX )
						PushRunState(tutorial, TUTORIAL_END);
					else
						PushRunState(tutorial, step+1);
				}
			}
			break;
		}
		return 0;
	}
	
	public void ChangeRunState( int _state )
	{
		// Restarting tick restarts the fade timing and the input delay.
		runState = _state;
		tick = 0;
	}
	
	/**
	 * Defers a step change: the target is stored and applied by Update after the 5-frame fade-out.
	 */
	public void PushRunState( int _tut, int _step )
	{
		store_tut = _tut;
		store_step = _step;
		ChangeRunState( 2 );
	}
	
	public void ChangePlayProcess( int _proc )
	{
		playProcess = _proc;
		
		ChangeStep( 0 );
	}
	
	/**
	 * Hides the panel, highlight and finger; the finger keeps kind 0, which makes Paint show the
	 * prompt hand beside any panel a step sets later.
	 */
	public void EraseBaseSign()
	{
		SetExplainStr( "", -1, -1 );
		SetRangeRect( -1, -1, 0, 0 );
		SetFinger( -1, -1, 0 );
	}
	
	/**
	 * Word-wraps the text into text slot 1 (500 by 120) for Paint, then selects slot 0 again so
	 * other text drawing is unaffected.
	 */
	public void SetExplainStr(  String str, int x, int y )
	{
		explainStr = str;
		explain_x = x;
		explain_y = y;
		
		ClbTextData.SetTextIndex(1);
		ClbTextData.WordWrapingPage(str, 500, 120, cons.TEXT_GAP_LARGY, 1);
		ClbTextData.SetTextIndex(0);
	}
	
	/**
	 * Defaults: kind 0 shows the bobbing finger icon and dark 180 dims the rest of the screen.
	 */
	public void SetRangeRect( int x, int y, int w, int h )
	{
		SetRangeRect(x,y,w,h,0,180);
	}
	
	public void SetRangeRect( int x, int y, int w, int h, int kind )
	{
		SetRangeRect(x,y,w,h,kind,180);
	}
	
	public void SetRangeRect( int x, int y, int w, int h, int kind, int dark )
	{
		range_x = x;
		range_y = y;
		range_w = w;
		range_h = h;
		range_kind = kind;
		range_dark = dark;
	}
	
	public void SetFinger( int x, int y, int kind )
	{
		finger_x = x;
		finger_y = y;
		finger_kind = kind;
	}
	
	/**
	 * Resets playCursor_tick so the new press or release animation starts from frame 0.
	 */
	public void ChangePlayCursorState( int _state )
	{
		playCursor_state = _state;
		playCursor_tick		= 0;
	}
	
	/**
	 * Scripted press at (x, y): starts the 10-frame press animation and writes the point to
	 * TouchScreen at once.
	 */
	public void Play_TouchBlock( int x, int y )
	{
		ChangePlayCursorState( 1 );
		playCursor_x = x;
		playCursor_y = y;
		TouchScreen.pointerX = x;
		TouchScreen.pointerY = y;
	}
	
	/**
	 * Moves the scripted pointer without changing its animation state.
	 */
	public void Play_DragBlock( int x, int y )
	{
		playCursor_x = x;
		playCursor_y = y;
		TouchScreen.pointerX = x;
		TouchScreen.pointerY = y;
	}
	
	/**
	 * Starts the release animation; Update_Play hides the cursor 10 frames later.
	 */
	public void Play_ReleaseBlock( int x, int y )
	{
		ChangePlayCursorState( 2 );
		playCursor_x = x;
		playCursor_y = y;
		TouchScreen.pointerX = x;
		TouchScreen.pointerY = y;
	}
	
	/**
	 * Refill table (rows of 8, one value per column) and expected cell list for the current step;
	 * see InitPuzzleControl.
	 */
	public short[] tutorial_set;
	public short[] tutorial_chk;
	
	
	// Next block for the column: scripted one from tutorial_set if present, otherwise random
	public int GetNewBlockByLine( int index )
	{
		int idx;
		int ret = -1;
		
		// The refill table is read down each column, row_ex_index[index] counting blocks already
		// taken. Example: in BLK_SET_BASE_EX column 2, refills give 4, 3, 2, then idx 26 is past
		// the 24 entries and blocks become random.
		idx = row_ex_index[index]*8 + index;
		
		// A negative entry falls back to random without advancing the counter, so a column that
		// meets -5 or -1 stays random.
		if( tutorial_set != null && idx < tutorial_set.length && tutorial_set[idx] >= 0 )
		{
			ret = tutorial_set[idx];
			row_ex_index[index]++;	
		}
		else
		{
			// The pool size passed to ClbUtil.Rand is clamped to 5..7.
			int kind = GameData.GetNewBlockKindMax();
			
			if( kind < 5 ) kind = 5;
			else if( kind > 7 ) kind = 7;
			ret = ClbUtil.Rand( kind );
		}
		
		return ret;
	}
	
	/**
	 * Per-column count of scripted refills consumed; one entry per board column, cleared by most
	 * interactive steps.
	 */
	public short[] row_ex_index = new short[8];
	/**
	 * Board tables are 8 rows of 8 kinds, cell index row*8+column; values, -5 included, are
	 * written only into cells that currently hold 0 to 6 (see ChangeBlocks).
	 */
	short[] BLK_SET_BASE =
	{ -5,-5,-5,-5,-5,-5,-5,-5,
			-5,-5,-5,-5,-5,-5,-5,-5,
			-5, 4, 2, 3, 4, 3, 3,-5,
			-5, 2, 1, 0, 1, 2, 2,-5,
			-5, 3, 0, 2, 2, 3, 4,-5,
			-5, 0, 2, 1, 3, 0, 1,-5,
			-5, 3, 0, 4, 0, 3, 1,-5,
			-5, 0, 3, 4, 1, 0, 4,-5
			};
	/**
	 * Tables ending in _EX are refill tables for GetNewBlockByLine, read from the top row down per
	 * column; 0 is a real kind and a negative entry means random.
	 */
	short[] BLK_SET_BASE_EX =	   
		{						-5,  0,  4,  1,  4,  2,  0, -5,
				  			    -5,  0,  3,  0,  0,  0,  0, -5,
					 			-5,  0,  2,  0,  0,  0,  0, -5
			};
	short[] BLK_SET_BASE_2 =		   
	{ -5,-5,-5,-5,-5,-5,-5,-5,
			-5,-5,-5,-5,-5,-5,-5,-5,
			-5, 4, 2, 3, 4, 3, 3,-5,
			-5, 2, 1, 0, 1, 3, 2,-5,
			-5, 3, 3, 1, 3, 0, 4,-5,
			-5, 2, 4, 4, 0, 3, 1,-5,
			-5, 3, 3, 4, 1, 0, 1,-5,
			-5, 0, 2, 1, 4, 2, 4,-5
			};
	short[] BLK_SET_BASE_2_EX =
		{-5, 0,  0,  0,  0,  2,  0,-5, 
				-5, 0,  0,  0,  0,  4,  0,-5,
				-5, 0,  0,  0,  0,  1,  0,-5
		};
	
	short[] BLK_SET_BASE_3 =
	{ -5,-5,-5,-5,-5,-5,-5,-5,
			-5,-5,-5,-5,-5,-5,-5,-5,
			-5, 4, 2, 3, 4, 3, 3,-5,
			-5, 2, 1, 0, 1, 0, 2,-5,
			-5, 3, 3, 1, 0, 2, 4,-5,
			-5, 2, 4, 4, 0, 2, 1,-5,
			-5, 3, 3, 4, 1, 4, 1,-5,
			-5, 0, 2, 1, 4, 1, 4,-5
			};
	short[] BLK_SET_BASE_3_EX =
		{-5, 0,  0,  4,  3,  3,  4,-5, 
				-5, 0,  0,  0,  0,  0,  3,-5,
				-5, 0,  0,  0,  4,  3,  0,-5,
				-5, 0,  0,  0,  0,  1,  0,-5,
				-5, 0,  0,  0,  0,  1,  0,-5,
				-5, 0,  0,  0,  0,  2,  0,-5,
				-5, 0,  0,  0,  0,  0,  0,-5
		};
	
	short[] BLK_SET_CRAY =
	{ -5,-5,-5, 4, 3,-5,-5,-5,
			-5,-5,-5, 4, 3,-5,-5,-5,
			-5, 3, 3, 2, 2, 4, 0,-5,
			-5, 1, 1, 2, 2, 3, 1,-5,
			-5, 4, 2, 4, 0, 0, 3,-5,
			-5, 4, 1, 0, 1, 2, 4,-5,
			-5, 1, 3, 1, 0, 1, 0,-5,
			-5, 4, 0, 4, 4, 2, 0,-5
			};
	short[] BLK_SET_BOX =
	{ -5,-5,-5,-5,-5,-5,-5,-5,
			-5,-5,-5, 1, 2,-5,-5,-5,
			-5, 2,10,10,10,10, 4,-5,
			-5, 3,10,10,10,10, 3,-5,
			 4, 4, 0, 0, 3, 1, 0, 4,
			 4, 0, 4, 1, 1, 4, 3, 4,
			 3, 3, 1, 2, 3, 0, 2, 1,
			 2, 2, 0, 2, 0, 1, 0, 0
			};
	short[] BLK_SET_TRAP =
	{ -5,-5,-5,-5,-5,-5,-5,-5,
			-5,-5,-5,-5,-5,-5,-5,-5,
			-5, 4,-5, 1, 3,-5, 0,-5,
			 2, 0, 1, 3, 2, 0, 4, 3,
			 1, 3, 2, 3, 4, 4, 2, 1,
			 2, 2, 3, 4, 2, 4, 2, 1,
			 1, 1, 4, 4, 2, 0, 4, 3,
			 1, 4, 4, 1, 0, 3, 2, 0
			};
	short[] BLK_SET_STONE =
	{ -5,-5,-5,-5,-5,-5,-5,-5,
			-5,-5, 0,-5,-5, 1,-5,-5,
			-5, 4, 1, 3, 1, 4, 2,-5,
			-5, 4, 1, 2, 4, 1, 3,-5,
			 3, 7, 4, 1, 0, 0, 1, 3,
			 1, 4, 1, 0, 4, 7, 7, 3,
			 2, 0, 0, 1, 3, 2, 4, 2,
			 3, 1, 0, 0, 4, 2, 3, 2
			};
	short[] BLK_SET_STONE_EX	=
		{	 3, 3, 3, 0, 4, 4, 2, 3,
				-1, 4,-1,-1,-1, 3, 2,-1,
				-1, 3,-1,-1,-1, 2, 4,-1,
				-1, 3,-1,-1,-1, 4, 0,-1,
				-1, 4,-1,-1,-1, 3, 2,-1,
				-1, 7,-1,-1,-1, 7, 2,-1,
				-1,-1,-1,-1,-1, 4,-1,-1
		};
	
	/**
	 * Moves the scripted cursor along a path of cell indices, one cell per cursorMovePerTick
	 * frames, returning 1 once tick reaches the end. Example: path {41, 42}, tick 5 gives dir 3,
	 * so playCursor_x is cell 41's x plus 5 * 9 = 45; from tick 10 it returns 1 and leaves the
	 * cursor where it was. A one-cell path returns 1 at once.
	 */
	public int Play_CursorDrag_ByTick( byte[] blockArr, int tick )
	{
		boolean bEnd = false;
		int cnt = blockArr.length;
		
		if( tick < (cnt-1) * cursorMovePerTick )
		{
			int cur_cur, next_cur;
			int cx, cy, move_gap, move_tick, dir;
			cur_cur = tick / cursorMovePerTick;
			next_cur = cur_cur + 1;
			
			dir = Play_DirBlockNext(blockArr[cur_cur], blockArr[next_cur]);
			
			cx = GameMain.gamePuzzle.GetPosX_BlockIndex(blockArr[cur_cur]);
			cy = GameMain.gamePuzzle.GetPosY_BlockIndex(blockArr[cur_cur]);
			
			move_gap = 90 /cursorMovePerTick;
			move_tick = tick % cursorMovePerTick;
			
			if( dir == 3 ) cx += ( move_tick * move_gap );
			else if( dir == 1 ) cx -= ( move_tick * move_gap );
			else if( dir == 2 ) cy += ( move_tick * move_gap );
			else if( dir == 0 ) cy -= ( move_tick * move_gap );
			
			playCursor_x = cx;
			playCursor_y = cy; 
		}
		else
		{
			bEnd = true;
		}
		
		return bEnd?1:0;
	}
	
	/**
	 * Direction code toward next: 3 for +1, 1 for -1, 0 for +8 and 2 for anything else, including
	 * -8 and non-neighbours. Play_CursorDrag_ByTick moves +x for 3, -x for 1, -y for 0 and +y for
	 * 2.
	 */
	public int Play_DirBlockNext( int cur, int next )
	{
		int dir = -1;
		
		if( next == cur + 1 )
			dir = 3;
		else if( next == cur - 1 )
			dir = 1;
		else if( next == cur + 8 )
			dir = 0;
		else
			dir = 2;
		return dir;
	}
	

	/**
	 * Returns 1 only when the puzzle has been in proc state 0 for more than 10 frames, no cell has
	 * kind -1, no block has a nonzero offset and all blocks report their normal state.
	 */
	public int Play_CheckIdle()
	{
		int ret = 0;
		
		if( GameMain.gamePuzzle.procState == 0 )
		{
			if( GameMain.gamePuzzle.procState_tick > 10 )
			{
				int cnt_none, cnt_offset;
				boolean bNormal;
				
				cnt_none = GameMain.gamePuzzle.GetBlockKindSame( -1 );
				cnt_offset = GameMain.gamePuzzle.GetBlockOffsetNotZeroCnt();
				bNormal = GameMain.gamePuzzle.CheckAllBlockNormalState();
				if( cnt_none == 0 && cnt_offset == 0 && bNormal == true )
					ret = 1;
				
			}
		}
		
		return ret;
	}
	/**
	 * Tap handler for tutorial mode, active only while both controls are on and the action is not
	 * yet done. With a one-cell check the tap completes the step when the puzzle reports the touch
	 * and its last released cursor is that cell; with a pair it only forwards the touch so
	 * Update_Play can judge the swap.
	 */
	public boolean TouchClick( int point_x, int point_y )
	{
		boolean ret = false;
		
		if( tutorial == 0 )
			return false;
		
		if( playControl > 0 && userControl > 0 && touchRelaseState < 2 )
		{
			if( GameMain.gamePuzzle != null )
			{
				if( tutorial_chk.length == 1 )
				{
					ret = GameMain.gamePuzzle.CheckCursorTouch( point_x, point_y );
				
					if( ret == true && tutorial_chk[0] == GameMain.gamePuzzle.lastRelaseCursor )
					{
						playControl				= 0;
						userControl				= 0;
						touchRelaseState			= 2;
						bScoreApply				= true;
						EraseBaseSign();
					}
				}
				else
				{
					ret = GameMain.gamePuzzle.CheckCursorTouch( point_x, point_y );
				}
			}
		}
		
		return ret;
	}

	/**
	 * Forwards drags to the puzzle under the same control gates as TouchClick, and refuses all
	 * drags while playProcess is positive.
	 */
	public boolean TouchDrag( int point_x, int point_y )
	{
		boolean ret = false;
		
		if( playProcess >  0 )
			return false;
		if( playControl > 0 && userControl > 0 && touchRelaseState < 2 )
		{
			if( GameMain.gamePuzzle != null )
				ret = GameMain.gamePuzzle.CheckCursorDrag(point_x, point_y);	
		}
		
		return ret;
	}

	public int CheckButton( int btn_idx, int key )
	{
		
		return 0;
	}
	
	/**
	 * Clears the touch buttons and registers a single button spanning the whole screen.
	 */
	public void TouchSetting( int param, int param2 )
	{
		TouchScreen.initTouch();
		TouchScreen.mButton[TouchScreen.button_count++].SetButton( 16, 0, 0, 
			Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
		
		
	}

	/**
	 * Cells of the last captured swap, compared by CheckCondition; only the first dataCnt entries
	 * are valid.
	 */
	public byte[] data 	= new byte[20];
	/**
	 * Consumes one key press per frame. Script mode takes keys first; otherwise keys are dropped
	 * during fades and until tick reaches 20, which, since the fade-in ends at tick 6, leaves 14
	 * idle frames before a page can be skipped. Returns true when the key was used.
	 */
	public boolean inputProcess()
	{
		boolean bChk = false;
		
		int key = Applet.keyInput;
		if( Applet.keyInput != 0 )
		{
			if( Applet.gameScript.scriptMode > 0 )
			{
				Applet.gameScript.KeyProcess(key);
				Applet.KeyPressReset();
				
				bChk = true;
			}
			else
			{
				if( runState != 0 )
					Applet.KeyPressReset();
				else
				{
					
					if( tick < 20 )
						Applet.KeyPressReset();
					else
					{
						// The page-turn sound plays only when a panel with more than two
						// characters is visible.
						if( explain_x >= 0 && explainStr.length() > 2 )
							Sound.SetEf( 2, 2 );
						Input_Play();
						
						Applet.KeyPressReset();
						bChk = true;
					}
				}
			}
		}
		
		
		
		return bChk;
	}
	
	/**
	 * Per frame: advances tick, ends the fade-in after 5 frames, and once a fade-out has run 5
	 * frames applies the stored tutorial and step, skipping Update_Play for that frame.
	 */
	public void Update()
	{
		tick++;
		if( runState == 1 )
		{
			if( tick > 5 )
				runState = 0;
		}
		else if( runState == 2 )
		{
			if( tick > 5 )
			{
				ChangeTutorial( store_tut, store_step );
				return;
			}
		}
		
		Update_Play();
	}

	/**
	 * Returns 1 only when data holds exactly as many cells as tutorial_chk and they match in
	 * order. Example: with tutorial_chk {51, 43}, data {51, 43} passes but {43, 51} returns 0.
	 */
	public int CheckCondition( int _tutorial, int _step )
	{
		int ret = 0;
		
		if( tutorial_chk.length == dataCnt )
		{
			for( int i=0; i<dataCnt; i++ )
			{
				if( data[i] != tutorial_chk[i] )
				{
					return ret;
				}
			}
			ret = 1;
		}
		return ret;
	}
	
	/**
	 * Draws the tutorial overlay: the highlight, the text panel with its slide and fade, the
	 * finger hints, then the scripted cursor and swap hints. Always returns 0.
	 */
	public int Paint()
	{
		if( range_x >= 0 )
		{
			if( runState == 0 )
			{
				// Dimming needs a positive range_dark; the four rectangles cover above, below,
				// left and right of the centred hole, leaving it clear.
				int _range_dark = 90;
				if( range_dark > 0 )
				{
					_range_dark = range_dark;
					
					PixelOp.set( Applet.gPixelOp, 1, _range_dark, -16777216L );
					
					Graph.FillRect_Ex( 0, 0, Graph.lcd_w, range_y - (range_h>>1), 0, 0, 0, Applet.gPixelOp );
					Graph.FillRect_Ex( 0, range_y + (range_h>>1), Graph.lcd_w, Graph.lcd_h - (range_y + (range_h>>1)), 0, 0, 0, Applet.gPixelOp);
					
					Graph.FillRect_Ex( 0, range_y - (range_h>>1), range_x - (range_w>>1), range_h, 0, 0, 0, Applet.gPixelOp );
					Graph.FillRect_Ex( range_x + (range_w>>1), range_y - (range_h>>1), Graph.lcd_w -(range_x + (range_w>>1)), range_h, 0, 0, 0, Applet.gPixelOp );
				}
				
				Graph.SetColor(-1);
				// Three outlines 2 pixels apart form a thick white border.
				Graph.DrawRect( range_x, range_y, range_w, range_h, 1, 1 );
				Graph.DrawRect( range_x, range_y, range_w + 2, range_h + 2, 1, 1 );
				Graph.DrawRect( range_x, range_y, range_w - 2, range_h - 2, 1, 1 );
				
				if( range_kind >= 0 )
				{
					int x, y;
					x = range_x + (range_w>>1) - 10;
					y = range_y + (range_h>>1) - 10;
					
					// The bob offset |5 - tick%10| swings from 5 down to 0 and back to 4 over ten
					// frames, moving the icon diagonally.
					int offset_plus = cons.ABS(5 - tick % 10);
					
					Graph.DrawImage(Applet.imgFingerIcon,  x + offset_plus , y + offset_plus , 0, 0, 0, 0, 0, 0, null );
				}
			}
		}
		if( explain_x >= 0 )
		{
			if( explainStr.length() > 2 )
			{
				int offset = 0;
				Applet.gPixelOp.kind = 0;
				if( runState == 1 )
				{
					// Fade-in slides and fades the panel: at tick 1 offset is 40 and alpha 50,
					// reaching offset 0 at tick 5; the fade-out runs the other way.
					offset = (5 - tick)*10;
					PixelOp.set( Applet.gPixelOp, 1, tick*50, -16777216L );
				}
				else if( runState == 2 )
				{
					offset = tick*10;
					PixelOp.set( Applet.gPixelOp, 1, (5-tick)*50, -16777216L );
				}
				Applet.DrawWoodCommonListBar( explain_x, explain_y, 140-offset, 1, 1, Applet.imgWoodCommonListBar, Applet.gPixelOp );
				
				// Text, animal and prompt hand are drawn only while gPixelOp.kind is still 0 after
				// the panel is drawn.
				if( Applet.gPixelOp.kind == 0 )
				{
					Applet.animalControl.DrawUpdate( 5 , explain_x - 260, explain_y + 30, 0, 0, null );
					Graph.SetColor(-1);
					
					ClbTextData.SetTextIndex(1);
					// Text of two or more lines is raised by 8 pixels per line; a single line
					// stays at the panel's y.
					ClbTextData.DrawCurPageText( explain_x + 40, explain_y - (ClbTextData.GetParsingTextTotalLine()<2?0:ClbTextData.GetParsingTextTotalLine()*8), 1, 1, cons.TEXT_GAP_LARGY, -1 );
					ClbTextData.SetTextIndex(0);
					
					if( finger_x < 0 && finger_kind >= 0 )
					{
						if( playControl == 0 )
						{
							offset = 0;
							int _scale = 70;
							Applet.gPixelOp.kind = 0;
							int x, y;
							x = explain_x + 300;
							y = explain_y + 50;
							if( runState == 0 )
							{
								// 40-frame tap loop: frames 0-9 shrink the hand from scale 80 to
								// 71 as it fades in, frame 10 spawns a touch effect, and frames
								// 26-39 fade it out. Example: tick%40 = 4 gives scale 76, offset
								// 6, alpha 120.
								if( tick % 40 < 10 )
								{
									_scale += (10 - tick%40);
									offset = (10 - tick%40);
									
									PixelOp.set( Applet.gPixelOp, 1, (tick%40)*30, -16777216L );
								}
								else if( tick % 40 == 10 )
								{
									Applet.AddEffectList(10, x + offset + 5, y + offset + 5, 0, 50, 4);
									
								}
								else if( tick % 40 > 25 )
								{
									PixelOp.set( Applet.gPixelOp, 1, (35 - tick%40)*30, -16777216L );
								}
							}
							else if( runState == 2 )
							{
								PixelOp.set( Applet.gPixelOp, 1, Graph.ALPHA_MAX-tick*50, -16777216L );
							}
							Graph.DrawImageScale( Applet.imgFinger, x + offset, y + offset, 0, 2, 0, _scale, _scale, 0, 0, 0, 0, Applet.gPixelOp );
						}
					}
				}
			}
		}
		if( finger_x >= 0 )
		{
			// During a fade-in the pressing finger is hidden, and returning here also skips
			// Paint_Play for that frame.
			if( runState == 1 )
				return 0;
			
			int offset = 0;
			int _scale = 100;
			Applet.gPixelOp.kind = 0;
			if( runState == 0 )
			{
				// Press cycle: in frames 0-19 of every 40 the scale dips to 80 and the offset to
				// -10 at frame 10, when the touch effect spawns; frame 5 gives scale 90, offset
				// -5.
				if( tick % 40 < 20 )
				{
					_scale -= ( 10 - cons.ABS( 10 - tick % 40 ) )*2;
					offset = -(10 - cons.ABS( 10 - tick % 40 ));
					
					if( tick % 40 == 10 )
					{
						Applet.AddEffectList(10, finger_x + offset + 15, finger_y + offset + 5, 0, 50, 4);
					}
				}
			}
			else if( runState == 2 )
			{
				PixelOp.set( Applet.gPixelOp, 1, Graph.ALPHA_MAX-tick*50, -16777216L );
			}
			Graph.DrawImageScale( Applet.imgFinger, finger_x + offset, finger_y + offset, 0, 2, 0, _scale, _scale, 0, 0, 0, 0, Applet.gPixelOp );
		}
		
		Paint_Play();
		
		return 0;
	}
	
	/**
	 * Draws the scripted cursor (scale shrinking from 200 to 100 on press, growing on release)
	 * and, while playControl is positive, bubbles on the first and last expected cells plus arrows
	 * between them; tutorial_chk must be set then.
	 */
	public void Paint_Play()
	{
		
		if( playCursor_state >= 0 )
		{
			int offset = 100;
			Applet.gPixelOp.kind = 0;
			if( playCursor_state == 1 )
			{
				offset += (10 - playCursor_tick)*10;
				PixelOp.set( Applet.gPixelOp, 1, playCursor_tick*30, -16777216L );
			}
			else if( playCursor_state == 2 )
			{
				offset += playCursor_tick*10;
				PixelOp.set( Applet.gPixelOp, 1, Graph.ALPHA_MAX-playCursor_tick*30, -16777216L );
			}
			Graph.DrawImageScale( Applet.imgFinger, playCursor_x, playCursor_y, 0, 2, 0, offset, offset, 0, 0, 0, 0, Applet.gPixelOp );
			if( playCursor_state != 2 )
				DrawTutorialArrow( tutorial_chk );
		}
		if( playControl > 0 )
		{
			
			// Bubble alpha pulses between 120 and 180 over 60 frames.
			PixelOp.set( Applet.gPixelOp, 1, cons.ABS(30 - ( tick%60 ))*2+120, -16777216L );
			int idx, x, y;
			idx = tutorial_chk[0];
			x = GameMain.gamePuzzle.GetPosX_BlockIndex(idx);
			y = GameMain.gamePuzzle.GetPosY_BlockIndex(idx);
			Graph.DrawImage( GameMain.imgBlkEff_HelpBubble, x, y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp );
			
			idx = tutorial_chk[tutorial_chk.length-1];
			x = GameMain.gamePuzzle.GetPosX_BlockIndex(idx);
			y = GameMain.gamePuzzle.GetPosY_BlockIndex(idx);
			Graph.DrawImage( GameMain.imgBlkEff_HelpBubble, x, y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp );
			
			DrawTutorialArrow( tutorial_chk );
		}
	}
	
	
	/**
	 * Draws one arrow for each pair of consecutive cells that are neighbours (±1 across, ±8
	 * vertically); other pairs draw nothing. Each arrow starts 35 pixels from the first cell's
	 * position toward the second and slides up to 29 more pixels every 30 frames while fading; a
	 * +8 step is drawn toward smaller y, matching Play_DirBlockNext.
	 */
	public void DrawTutorialArrow( short[] arrs )
	{
		if( arrs == null )
			return;
		
		int iTick = tick % 30;
		int x, y;
		PixelOp.set( Applet.gPixelOp, 1, 180-iTick*4, -16777216L );
		
		for( int i=1; i<arrs.length; i++ )
		{
			if( arrs[i] == arrs[i-1] + 1 )
			{
				x		= GameMain.gamePuzzle.GetPosX_BlockIndex( arrs[i-1] );
				y		= GameMain.gamePuzzle.GetPosY_BlockIndex( arrs[i-1] );
				Graph.DrawImage( Applet.imgArrowHorz, x + 45 - 10 + iTick, y, 0, 0, 0, 1, 1, 1, Applet.gPixelOp );
			}
			else if( arrs[i] == arrs[i-1] - 1 )
			{
				x		= GameMain.gamePuzzle.GetPosX_BlockIndex( arrs[i-1] );
				y		= GameMain.gamePuzzle.GetPosY_BlockIndex( arrs[i-1] );
				Graph.DrawImage( Applet.imgArrowHorz, x - 45 + 10 - iTick, y, 0, 0, 0, 1, 1, 0, Applet.gPixelOp );
			}
			else if( arrs[i] == arrs[i-1] + 8 )
			{
				x		= GameMain.gamePuzzle.GetPosX_BlockIndex( arrs[i-1] );
				y		= GameMain.gamePuzzle.GetPosY_BlockIndex( arrs[i-1] );
				Graph.DrawImage( Applet.imgArrowHorz, x, y - 45 + 10 - iTick, 0, 0, 0, 1, 1, 3, Applet.gPixelOp );
			}
			else if( arrs[i] == arrs[i-1] - 8 )
			{
				x		= GameMain.gamePuzzle.GetPosX_BlockIndex( arrs[i-1] );
				y		= GameMain.gamePuzzle.GetPosY_BlockIndex( arrs[i-1] );
				Graph.DrawImage( Applet.imgArrowHorz, x, y + 45 - 10 + iTick, 0, 0, 0, 1, 1, 5, Applet.gPixelOp );
			}
		}
	}
}
