package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.ClbMath;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

/**
 * Board of 64 blocks on an 8x8 grid, index = y*8+x, driven by procState.
 */
public class Game_Puzzle implements GameInterface
{

	//control
	public int				procState;
	public int				procState_tick;
	public int				procStateBefore;
	public int				procStep;

	public int				comboCnt;
	public int				turnScore;
	public int				maxComboCnt;
	public int				superMode;

	public PuzzleBlk		block[]				= new PuzzleBlk[64];

	public CheckBlock		checkDrag			= new CheckBlock();
	public CheckBlock		checkFall			= new CheckBlock();
	public int				swapBlock_1, swapBlock_2;
	public int				swapDir;
	public int				clickBox;

	public ItemManager		itemManager			= new ItemManager();
	public int				idleTick;

	public int[]			floatBlockLineCnt;

	public byte				backBlocks[];
	public byte				stickBlocks[];
	public int				strikeBlocks[];
	byte					stickDir[]			= new byte[64];

	public int				stickBlockCnt;
	public byte				stickBlockCorner[];

	//--initial blocks
	public int				blkEx_trap;
	public int				blkEx_stone;
	public int				blkEx_box;
	public int				blkExMax_trap;
	public int				blkExMax_stone;
	public int				blkExMax_box;

	public int				blkInitBackCnt;
	public int				blkInitBack[];
	public int				blkInitTrapCnt;
	public int				blkInitTrap[];
	public int				blkInitBoxCnt;
	public int				blkInitBox[];
	public int				blkInitFillCnt;
	public int				blkInitFill[];

	//--idle help
	public int				idleHelpIndex;
	public int				board_cx;
	public int				board_cy;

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
		// Every phase times itself with this counter and resets it to 0 when it advances a step.
		procState_tick++;

		switch( procState )
		{
		case 0:

			//--idle help
			if( GameMain.gameState==2 &&
				Applet.gameTutorial.tutorial==0 )
			{
				// idleTick is pre-incremented and tested with ==, so the hint search runs once per
				// idle period, and only if no hint is already shown. When no move exists the board
				// is shuffled in state 8.
				if( (++idleTick)==120 &&
					idleHelpIndex<0 )
				{
					int	index=CheckNoMatchesBlock();
					if( index>=0 )
					{
						idleHelpIndex=index;
					}
					else
						ChangeProcState( 8 );
				}
			}
			break;

		case 1:
			
			if( block[swapBlock_1].kind==7 && 
				block[swapBlock_2].kind==7 )
			{
				if( ClbUtil.Distance2D( block[swapBlock_1].x+block[swapBlock_1].offset_x,
										block[swapBlock_1].y+block[swapBlock_1].offset_y,
										block[swapBlock_2].x+block[swapBlock_2].offset_x,
										block[swapBlock_2].y+block[swapBlock_2].offset_y )<40 )
				{
					// The offsets are halved and negated so both blocks bounce back toward their
					// own cells while being erased.
					block[swapBlock_1].offset_x=-block[swapBlock_1].offset_x/2;
					block[swapBlock_1].offset_y=-block[swapBlock_1].offset_y/2;
					block[swapBlock_2].offset_x=-block[swapBlock_2].offset_x/2;
					block[swapBlock_2].offset_y=-block[swapBlock_2].offset_y/2;

					block[swapBlock_1].ChangeState( 7 );
					block[swapBlock_2].ChangeState( 7 );
					
					GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow( 3, swapBlock_1 );
					GameMain.gamePuzzle.matchBlockManager.AddSpecialArrow( 3, swapBlock_2 );
					
					ChangeProcState( 4 );
					InitCursor();

					Sound.SetEf( 43, 0 );
				}
				// A pair of kind 7 blocks never reaches the normal match check below; it waits
				// until the two are within 40 px.
				break;
			}

			// Matching waits until both swap animations have finished.
			if( block[swapBlock_1].offset_x==0 && block[swapBlock_1].offset_y==0 &&
				block[swapBlock_2].offset_x==0 && block[swapBlock_2].offset_y==0 )
			{//changed block erase
				if( CheckMatchStart_Drag()==0 )
				{
					// With no match, the same swap is applied again to undo it. State 3 then waits
					// for that animation before returning to idle.
					SwapBlock( swapBlock_1, swapDir );
					ChangeProcState( 3 );
				}
				else
				{
					//chain
					comboCnt=0;
					turnScore=0;
					GameMain.GoTurnOn();
					ChangeProcState( 4 );
					ResetBlockChanged();
				}
			}
			break;

		case 3:
			if( block[swapBlock_1].offset_x==0 && block[swapBlock_1].offset_y==0 &&
				block[swapBlock_2].offset_x==0 && block[swapBlock_2].offset_y==0 )
			{//end-repair can handle

				ChangeProcState( 0 );
			}
			break;

		case 4:
			if( UpdateBlockErase()>0 )
			{//end-remove, start-fall
				ChangeProcState( 5 );
			}
			break;

		case 5:
			UpdateFallBoard();
			break;

		case 7:
			if( itemManager.Update()>0 )
			{
				switch(itemManager.kind)
				{
				case 4:
				case 22:
				case 23:

					SetMatchBlockApply( checkFall, -10, 1 );
					ChangeProcState(4);
					break;

				case 20:
				case 21:

					SetMatchBlockApply( checkFall, -10, 1 );
					ChangeProcState(4);

					// Only param values 0 to 6 score: applyCnt times the base block score, shown
					// 30 px above the item's block.
					if( itemManager.param>=0 &&
						itemManager.param<7 )
					{
						int	score=itemManager.applyCnt*GameData.GetBlockBaseScore();
						GameMain.gameMission.AddScore( score );
						GameMain.gameEvent.Set( 0, 5, GetPosX_BlockIndex(itemManager.blockIndex), GetPosY_BlockIndex(itemManager.blockIndex)-30, score, 0, 0, 0, 0 );
					}
					break;
				case 24:
					if( CheckMatchStart_Drag()>0  )
					{
						comboCnt=0;
						turnScore=0;
						ChangeProcState( 4 );
						ResetBlockChanged();
					}
					else if(procState==7)
						ChangeProcState(0);
					break;
				default:
					break;
				}
			}
			break;

		case 8:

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
				if( procState_tick>20 )
				{
					procStep=3;
					procState_tick=0;
				}
				else
				{
					// Shake amplitude grows from 2 at tick 0 to 4 by tick 16, and hdis centres it
					// around zero. Kind 10 and fenced blocks never move.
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
				stVector2		calcVec=new stVector2();
				int				dis=0,disFine;
				int				chkCnt=0;
				// This is the number of blocks the loop below moves. The step ends once at least
				// that many are within 10 px of the centre.
				int				realMax=64-GetBlockKindSame( 10 )-GetBlockFence( true )-stickBlockCnt;
				
				for( int n=0; n<64; n++ )
				{
					if( block[n].kind==10
						||block[n].fence>0 )
						continue;
					dis=ClbUtil.Distance2D( block[n].x+block[n].offset_x, block[n].y+block[n].offset_y, board_cx, board_cy );
					if( dis<10 )
						chkCnt++;
					// For the first 15 ticks the pull speed equals the tick count, so it
					// accelerates. After that, blocks closer than 200 move a fifth of their
					// distance, e.g. 100 px away moves 20 px, easing into the centre.
					disFine=procState_tick;
					if( procState_tick>15 && dis<200 )
					{
						disFine=dis/5;
					}
					
					
					// The direction is built in fixed point and normalised, so each block moves
					// disFine pixels straight toward the board centre.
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
				if( procState_tick==15 )
					Sound.SetEf( 9, 2 );
			}
			else if( procStep==4 )
			{
				if( procState_tick==1 )
					Sound.SetEf( 0, 1 );
				else if( procState_tick>10 )
				{
					// The board is reshuffled while every movable block is gathered at the centre,
					// so the shuffle is hidden before they spread back out.
					MixNoMatchesBlock();
					
					procStep=5;
					procState_tick=0;
					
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
						// Offsets shrink to 4/5 each tick. Integer division truncates toward zero,
						// so they always reach 0. For example 4, 3, 2, 1, 0, and likewise -1*4/5
						// gives 0.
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
				// The shuffle ends only when CheckEraseBottom returns 0.
				if( CheckEraseBottom()==0 )
				{
					ChangeProcState( 0 );
				}
			}
			break;
		
		case 9:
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

				// After 60+20+20 ticks super mode turns on and the state stored in procStateBefore
				// resumes.
				if( procState_tick>20 )
				{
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
		// These arrays are not allocated in this class and must exist before InitData runs.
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

		ChangeChainState(0);

		clickBox=0;

		SetNewBlockCnt(0);
		SetDeleteBackBlockCnt(0);
		
		InitBlockAll();
		checkDrag.EndCheck();
	}

	public	void			SetInitExBlock(int _trap, int _stone, int _box, int _trapMax, int _stoneMax, int _boxMax ){
		blkEx_trap=_trap;
		blkEx_stone=_stone;
		blkEx_box=_box;

		blkExMax_trap=_trapMax;
		blkExMax_stone=_stoneMax;
		blkExMax_box=_boxMax;
	}
	/**
	 * These setters keep the caller's array. The count is stored separately and is not checked
	 * against its length.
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
	 * Two passes are needed because the second overwrites stickBlocks with a tile number, while
	 * the first must read the raw zero or non-zero layout of all four neighbours. stickDir and
	 * stickBlockCorner are only OR-ed here, so they must be cleared first, as InitData does.
	 */
	public void InitSetStickBlock()
	{
		int i;
		//check direction (1:next row, 2:left, 4:previous row, 8:right)
		for( i=0;i<64;i++ ){
			if( stickBlocks[i]==0 )continue;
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
			if( stickBlocks[i]==0 ) continue;
			switch(stickDir[i]){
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
				case 15:
					{
						// With all four sides stuck, the empty diagonals are tested with explicit
						// bounds. Pairs map to their own tiles: 160 is both right, 10 both left,
						// 40 both upper and 130 both lower. Three or four empty diagonals fall
						// back to 4.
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
			// The tile number is shifted up by one so every stuck cell stays non-zero. Later
			// diagonal checks in this same loop still read zero as an empty cell, and cells with
			// stickBlocks==0 are never written.
			stickBlocks[i]++;
		}
	}
}
