package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.game.SkillBox;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;

public class Game_Puzzle
implements GameInterface
{
	public int cursor, cursor_x, cursor_y;
	public int sx, ex, sy, ey;																// 최대 출력 범위
	public CheckBlock checkDrag = new CheckBlock();
	public CheckBlock checkFall = new CheckBlock();
	public PuzzleBlk tempBlock = new PuzzleBlk();											// 블럭 스왑을 위한 임시 변수
	public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
	public ItemManager itemManager = new ItemManager();
	public PuzzleBlk block[] = new PuzzleBlk[64];
	public short newExBlock[];
	public int newExBlockParam[];
	public byte backBlocks[];
	public byte stickBlocks[];
	public int strikeBlocks[];

	public int swapBlock_1, swapBlock_2;
	public int swapDir;															// 스왑 방향

	public void NewExBlockReset()
	{
		ClbUtil.memset(newExBlock, 0, 0, newExBlock.length);
		ClbUtil.memset(newExBlockParam, 0, 0, newExBlockParam.length);
	}

	/**
	 * Swaps the cursor cell with its neighbour in dir (0 +8, 1 -1, 2 +8 back as -8, 3 +1). Indices
	 * are not bounds-checked here, so callers must validate the move with CheckSwapBlock first.
	 */
	public boolean SwapBlock(int cur_index, int dir)												// 블럭 교체
	{
		swapBlock_1 = cur_index;
		swapDir = dir;

		// block[cur_index] is overwritten first, so its old contents are kept in tempBlock to hand
		// to the neighbour.
		tempBlock.Copy(block[cur_index]);

		switch(dir)
		{
		case 0:	// down; block[cur_index] is current cursor
			// Each pair gets opposite offsets (0,-90 against 0,+90), so the two cells stay
			// mirrored along the swap axis.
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
		checkDrag.AddChangeBlockIndex(swapBlock_1);
		checkDrag.AddChangeBlockIndex(swapBlock_2);
/////////////////////////////////////////////////////////////////
		return true;
	}

	/**
	 * Returns the neighbour index that was swapped, or -1 when no swap happened; on success it
	 * enters proc state 1 and resets the cursor.
	 */
	public int SwapNeighbor(int dir)
	{
		int index = CheckSwapBlock(dir);

		if(index<0)	// can not swap
			index = -1;
		else		// swapable
		{
			SwapBlock(cursor, dir);
			ChangeProcState(1);

			InitCursor();
		}

		return index;
	}

	public int CheckSwapBlock(int dir)												// 스왑할 블럭 존재 확인
	{
		// On the 8x8 board (index = x + y*8), a move off row 0/7 or column 0/7 has no neighbour.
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

	public int GetCntSameBlockByArrs(byte[] arrs, int len, int kind)
	{
		int cnt = 0;

		if(arrs!=null)
		{
			// len is clamped against the array length before scanning; a null array counts as 0.
			if(len>=arrs.length)
				len = arrs.length-1;

			for(int i=0; i<len; i++)
			{
				if(arrs[i]==kind)
					cnt++;
			}
		}

		return cnt;
	}

	public int GetCntSameBlockByBlockIndexArrs(byte[] arrs, int len, int kind)
	{
		int cnt = 0;

		if(arrs!=null)
		{
			if(len>=arrs.length)
				len = arrs.length-1;

			for(int i=0; i<len; i++)
			{
				// Entries outside 0..63 are skipped rather than used as block indices.
				if(arrs[i]>=0 && arrs[i]<64 && block[arrs[i]].kind==kind)
					cnt++;
			}
		}

		return cnt;
	}

	public int GetCntStrikeBlockTotal()
	{
		int cnt = 0;

		// strikeBlocks must hold at least 11 entries.
		for(int i=0; i<11; i++)		cnt += strikeBlocks[i];

		return cnt;
	}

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

	public int GetBlockKindSame(int kind)
	{
		int cnt = 0;

		for(int i=0; i<64; i++)
		{
			if(block[i].kind==kind)	cnt++;
		}

		return cnt;
	}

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

	public boolean CheckAllBlockNormalState()
	{
		for(int i=0; i<64; i++)
		{
			if(block[i].state>=5)	return false;
		}

		return true;
	}

	public boolean CheckAllBlockStateNormalOrDisappearInTick(int _tick)
	{
		for(int i=0; i<64; i++)
		{
			// Fails on any busy block (state 5 or more), except a block in state 5 or 6 whose tick
			// is still above _tick.
			if(block[i].state>=5 && (block[i].state != 5 || block[i].tick<=_tick) && (block[i].state != 6 || block[i].tick<=_tick) )
				return false;
		}

		return true;
	}

	public int GetNormalBlockIndexFromStartIndex(int sIdx)
	{
		// Wraps past 63 to 0 but checks at most 32 cells. Starting at 50, it looks at 50..63 and
		// then 0..17, and returns -1 if none is a normal kind 0..6.
		for( int cnt=32; cnt>0; cnt-- )
		{
			sIdx = sIdx%64;

			if( block[sIdx].kind>=0 && block[sIdx].kind<7 )
				return sIdx;

			sIdx++;
		}

		return -1;
	}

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

	public void SetMatchBlockApply(CheckBlock checkBlock, int delay, int backDel)
	{
		// Nothing is queued when the check list is empty.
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

	public void DrawArrowBombLine(int _special, int _index, int _tick)
	{
		// The clip spans from ey down to sy, so these bounds act as the top and bottom edges here.
		Graph.SetClip(0, ey, Graph.lcd_w, sy-ey, 0, 0);

		int line_sx = GetPosX_BlockIndex(_index);
		int line_sy = GetPosY_BlockIndex(_index);

			Applet.gPixelOp_3.kind = 0;

			// Fades in over ticks 0..4 (0, 50 .. 200) and out over 16..19 (200 .. 50). For ticks
			// 5..15 only kind is reset.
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

	public void DrawArrowBombLine_Right(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		// The line image is tiled every 240 pixels until it passes the output bound.
		for(int i=_line_sx; i<ex; i+=240)
		{
			// This parses as (_tick%4)>>1, so the frame flips every 2 ticks: ticks 0,1 take one
			// frame and 2,3 the other.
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

	public void DrawArrowBombLine_Diagonal_11(int _line_sx, int _line_sy, int _tick, PixelOp _pixelop)
	{
		int x, y;

		x = _line_sx;
		y = _line_sy;
		while(true)
		{
			if (x>sx&&y>ey)
			{
				// Diagonal tiles repeat every 160 pixels in each axis.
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

	public void PrepareIdle()
	{
		InitCursor();
	}

	// X라인 Y라인 4방향 체크 함수 및 아이템효과 적용 함수
	void CheckBlockItemApply(int blockIndex, int idx)
	{
		// Only idle blocks of a non-negative kind other than 8 or 9 are queued. Nothing is
		// deduplicated, so a cell reached twice is queued twice.
		if( block[idx].state < 5 && block[idx].kind>=0 && block[idx].kind!=9 && block[idx].kind!=8 )	// 블럭 사라지는중이거나.. 장애물은 없앨수없음..
			checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte)idx;
	}

	void ItemApply_Up(int blockIndex)
	{
		int x = blockIndex % 8;
		int y = blockIndex / 8;

		// Walks from the cell toward row 7 (increasing y), including the cell itself.
		while( y<8 )
		{
			int idx = x + y*8;
			CheckBlockItemApply(blockIndex, idx);
			y++;
		}
	}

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

	void ItemApply_Diagonal_11(int blockIndex)
	{
		int x, y, idx;

		// /
		x = blockIndex % 8;
		y = blockIndex / 8;
		// The start cell is visited by both loops, so it is queued twice.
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

	void ItemApply_SameBlock(int blockIndex, int kind)
	{
		for(int i=0; i<64; i++)
		{
			if(block[i].kind==kind)
				CheckBlockItemApply(blockIndex, i);
		}
	}

	/**
	 * The match list is cleared on every call, so results from a previous item never leak in.
	 */
	public void ItemApply(int itemKind, int blockIndex)
	{
		Sound.SetEf(28, 0);

		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);

		// Only this call is range-checked. Kinds 20, 21 and 23 index block[blockIndex] directly,
		// so they need 0..63.
		if( blockIndex>=0 && blockIndex<64 )
			SetBackBlockChange(blockIndex, 0);

		switch( itemKind )
		{
		// Kinds 1 to 3 resolve immediately through the match manager. The other kinds hand off to
		// itemManager and proc state 7.
		case 1:			// 화살폭탄 - 좌우
			ItemApply_Horz(blockIndex);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 2:			// 화살폭탄 - 상하
			ItemApply_Virt(blockIndex);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 3:			// 화살폭탄 - 좌우 + 상하
			// Horz and Virt both queue the centre cell, so it appears twice.
			ItemApply_Horz(blockIndex);
			ItemApply_Virt(blockIndex);
			SetMatchBlockApply(checkFall, -10, 1);
			break;
		case 4:
			itemManager.SetItem(itemKind, blockIndex, 0);
			ChangeProcState(7);

			break;
		case 20:
			itemManager.SetItem(itemKind, blockIndex, block[blockIndex].kind);
			ChangeProcState(7);

			break;
		case 21:
			itemManager.SetItem(itemKind, blockIndex, block[blockIndex].kind);
			ChangeProcState(7);

			break;
		case 22:
			itemManager.SetItem(itemKind, 0, 0);
			ChangeProcState(7);

			break;
		case 23:
			itemManager.SetItem(itemKind, blockIndex, block[blockIndex].kind);
			ChangeProcState(7);

			break;
		case 24:
			// Item 24 swaps the cursor cell with the second pick held in changeCursor.
			itemManager.SetItem(itemKind, cursor, Applet.gameItem.changeCursor);
			ChangeProcState(7);

			break;
		}
	}

	public int CheckGameItemOk()
	{
		// Returns 0 and sets a notice when a required pick is missing. Item 1 needs both a cursor
		// and changeCursor.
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

	public void ReadyGameItem()
	{
		// Drops the cursor if the selected item cannot target that cell. Stick cells, boxes (10)
		// and busy blocks are refused for every item.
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

			// The second pick is cleared on every call and must be chosen again.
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

	void ApplyBackBlockAll()	// 일반블럭 전부 사라짐 처리
	{
		checkFall.checkBlockMatchCnt = 0;
		ClbUtil.memset(checkFall.checkBlockMatch, 0, 0, checkFall.checkBlockMatch.length);

		//---------------------- Block Matches 체크 리스트에 추가
		for(int i=0; i<64; i++)
		{
			// kind<7 also takes negative kinds. Each block is put into state 5 before it is
			// queued.
			if(block[i].kind<7)		// 일반블럭.
			{
				block[i].ChangeState(5);
				checkFall.checkBlockMatch[checkFall.checkBlockMatchCnt++] = (byte)i;
			}
		}

		SetMatchBlockApply(checkFall, -10, 0);
		return;
	}

	int CheckEraseBottom()
	{
		int ret = 0;

		// For each column, only the first non-stick cell from row 0 is examined. A kind 7 cell
		// there is set to state 6, at most one per column.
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
				break;
			}
		}

		// Any hit moves the game to proc state 4.
		if(ret>0)		ChangeProcState(4);

		return ret;
	}

	int CheckBoxBombByBlockMatch()
	{
		int boxCnt = 0;

		for(int i=0; i<checkFall.sameBombBlockCnt; i++)
		{
			int blockIndex = checkFall.sameBombBlocks[i];

			// Fenced blocks do not set off neighbouring boxes.
			if(block[blockIndex].fence!=0)
				continue;

			// 1. left
			if( blockIndex%8>0 )
			{
				if( block[blockIndex-1].kind==10 && block[blockIndex-1].state<5 )
				{
					// Setting state 7 makes a box busy, so a second adjacent match skips it and
					// does not count it twice.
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

		// Bottom erasure and box bombs run only after the scan closes, and only if something
		// matched.
		if(matchCnt>0)
		{
			CheckEraseBottom();
			CheckBoxBombByBlockMatch();
		}

		return matchCnt;
	}

	
}
