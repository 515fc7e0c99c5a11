package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

/**
 * Puzzle board logic for an 8x8 grid of 90-pixel cells. Cell index is row * 8 + column, and row 0
 * is the bottom row, so screen y falls as the row rises.
 */
public class Game_Puzzle implements GameInterface {

    public boolean bTouch;
    public int blkExCnt_box, blkExCnt_stone, blkExCnt_trap;
    public int blkExMax_box, blkExMax_stone, blkExMax_trap;
    public int blkExStack_box, blkExStack_stone, blkExStack_trap;
    public int blkEx_box, blkEx_stone, blkEx_trap;
    public int chainState;
    public int chainStateTick;
    public int comboCnt;
    public int cursor; // 当前选中的方块
    public int cursorTick;
    public int dragSignTick;
    /**
     * Touch rectangle of the board. sy is the bottom edge and ey the top, because rows count
     * upward from sy.
     */
    public int sx, sy, ex, ey;
    public int idleHelpDir;
    public int idleHelpIndex;
    public int idleTick;
    public int lastRelaseCursor;
    public int procState;
    public CheckBlock checkDrag = new CheckBlock(); // 移动后消去判定
    public CheckBlock checkFall = new CheckBlock(); // 落下后消去判定
    public int matchCount;
    /**
     * Holds all 64 cells in row-major order from the bottom row. Kind -1 is an empty cell, and
     * faces are only changed for kinds 0 to 6.
     */
    public PuzzleBlk[] block = new PuzzleBlk[64];
    public PuzzleBlk curSelBlock = new PuzzleBlk();
    public int chainCnt;
    public int fallCnt;
    public int block_sx, block_sy, cursor_x, cursor_y, cursor_before_x, cursor_before_y, turnScore;
    public PuzzleBlk tempBlock = new PuzzleBlk();
    public FloatBlk tempFloatBlk = new FloatBlk();
    public MatchedBlockManager matchBlockManager = new MatchedBlockManager();
    /**
     * Per-column queue of blocks still falling. floatBlockLineCnt[x] is how many entries of
     * floatBlockLine[x] are live.
     */
    public int[] floatBlockLineCnt;
    public FloatBlk[][] floatBlockLine;
    public short[] newExBlock;
    public int[] newExBlockParam;
    public byte[] backBlocks;
    public byte[] stickBlocks;

    public boolean CheckCursorTouch(int x, int y) {
        int x_block, y_block, block_index;

        // Touches are taken only in state 0 (normal play) and state 6 (item use). A touch in any
        // other state is ignored.
        if (procState != 0 && procState != 6) {
            return false;
        }

        bTouch = true;
        // The tests run in order, so a touch outside the rectangle is rejected before its cell is
        // used.
        if (x < sx) bTouch = false;
        else if (x > ex) bTouch = false;
        else if (y > sy) bTouch = false;
        else if (y < ey) bTouch = false;

        // Example: x = sx + 185 gives column 2. A touch on the right or top edge itself can give
        // 8, which the range check below rejects.
        x_block = (x - sx) / 90;
        y_block = (sy - y) / 90;

        if (x_block < 0 || x_block >= 8) bTouch = false;
        if (y_block < 0 || y_block >= 8) bTouch = false;

        if (bTouch == false) {
            return false;
        }

        InitIdleHelp();
        block_index = y_block * 8 + x_block;
        if (procState == 6) {
            switch (Applet.gameItem.GetCurSelect()) {
                // Case 0 and cases 2 and 3 only select the touched cell. Stick cells, cells in
                // state 5 or above, and the listed kinds cannot be chosen.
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
                // Two-pick item. The first tap sets cursor and the second sets changeCursor.
                // Tapping either pick again cancels that pick.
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
            return true;
        }

        // Empty, kind 10, busy, fenced and stick cells cannot start a move.
        if (CheckBlockMove(block_index, true) == false) {
            bTouch = false;
            return false;
        }

        cursor_before_x = cursor_x;
        cursor_before_y = cursor_y;

        // Kinds 8 and 9 act as soon as they are tapped, without a swap. The cursor is cleared and
        // the game moves to state 5.
        if (block[block_index].kind == 8 || block[block_index].kind == 9) {
            block[block_index].ChangeState(6);
            Sound.SetEf(1, 3);
            SetBackBlockChange(block_index, 0);
            lastRelaseCursor = block_index;
            bTouch = false;
            InitCursor();
            ChangeProcState(5);
            return true;
        }

        if (cursor_x >= 0 && cursor_y >= 0) {
            // The cursor was set by an earlier tap, so this tap is either a swap target or a new
            // selection.
            if (cursor_x == x_block && cursor_y == y_block) {//判断上次选中与这次点取的一致，取消选中
                CursorSelect(-1, -1);
                Sound.SetEf(2, 2);
                return false;
            }

            int bCheck = -1;

            // Direction codes are 0 for up (row + 1), 2 for down, 1 for left and 3 for right.
            // CheckCursorDrag uses the same codes.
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

            if (bCheck >= 0) {
                SwapNeighbor(bCheck);
                lastRelaseCursor = block_index;
                Sound.SetEf(9, 1);
                return true;
            }

            // A cell that is not next to the cursor just moves the selection, and no swap happens.
            CursorSelect(x_block, y_block);
            return false;
        }

        CursorSelect(x_block, y_block);
        Sound.SetEf(1, 2);

        return true;
    }

    public boolean CheckCursorDrag(int x, int y) {
        int bSwap;
        if (procState != 0) {
            return false;
        }

        if (TouchScreen.bTouch && cursor_x >= 0 && cursor_y >= 0) {
            // Drags of 10 or less are ignored. The 30-degree gaps between the sectors mean
            // diagonal drags do nothing.
            if (TouchScreen.dragLength > 10) {
                bSwap = -1;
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
                    bSwap = SwapNeighbor(bSwap);
                    // A non-negative result from SwapNeighbor becomes the last released cell.
                    if (bSwap >= 0) lastRelaseCursor = bSwap;
                    // Clears the touch so the same drag cannot trigger a second swap on the next
                    // tick.
                    TouchScreen.bTouch = false;
                    Applet.KeyPressReset();
                    Sound.SetEf(9, 1);
                    return true;
                }
            }

        }

        return false;
    }

    public void UpdateGame() {
        if( dragSignTick>0 ){    dragSignTick--; }

        cursorTick++;
        // Blocks animate first, then matched blocks are erased, and only then does the state
        // machine read the result.
        UpdateBlocks();
        UpdateMatchBlocks();

        UpdateProcState();
    }

    public void ChangeChainState(int _state) {
        chainState = _state;
        chainStateTick = 0;
        if (_state == 0) {
            chainCnt = 0;
        }
    }

    public int CheckMatchStart_Drag() {
        return FindBlockMatches_Draged();
    }

    public int CheckMatchStart_FallOver() {
        return FindBlockMatches_All();
    }

    public void Exchange2Blocks(PuzzleBlk obj_1, PuzzleBlk obj_2) {
        tempBlock.Copy(obj_1);
        obj_1.Copy(obj_2);
        obj_2.Copy(tempBlock);
    }

    public void UpdateBlocks() {
        if (procState == 8) {
            for (int i = 0; i < 64; i++) block[i].Update(true);
        } else {
            for (int i = 0; i < 64; i++) block[i].Update(false);
        }
    }

    public int GetX_BlockIndex(int x) {
        int x_block = (x - sx) / 90;
        // Coordinates off the board are clamped to the nearest edge column, so callers always get
        // a valid column from 0 to 7.
        if (x_block < 0) {
            x_block = 0;
        } else if (x_block > 7) {
            x_block = 7;
        }
        return x_block;
    }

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
     * Example: index 19 is row 2, column 3, so its position is block_sx + 270 and block_sy - 180.
     */
    public int GetPosX_BlockIndex(int block_index) {
        return block_sx + block_index % 8 * 90;
    }

    public int GetPosX_BlockIndex_x(int x) {
        return block_sx + x * 90;
    }

    public int GetPosY_BlockIndex(int block_index) {
        return block_sy - block_index / 8 * 90;
    }

    public int GetPosY_BlockIndex_y(int y) {
        return block_sy - y * 90;
    }

    /**
     * Returns the row of the first gap at or above y_start, which is the height of the settled
     * stack. It returns 8 when the column is full.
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
     * Scans downward and returns the row just above the first occupied or stick cell. It returns 0
     * when the column is empty down to the bottom.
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
     * Returns the cell index at pixel y when that cell is occupied or is a stick cell. It returns
     * -1 when the cell is free.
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
     * Gives the landing row for a block falling at pixel y: the row above the highest filled or
     * stick cell below it, or 0 if there is none. Pixels above the board clamp to row 7.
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

    public int UpdateBlockErase() {
        return matchBlockManager.Update();
    }

    public void UpdateFallBoard() {
        int temp;
        int cnt_none, cnt_offset;
        boolean bNormal;

        // Lifting and spawning runs before UpdateFloatBlock, so blocks queued this tick start
        // falling at once.
        temp = CheckFloatBlock();
        if (chainState == 0 && temp > 0) {
            ChangeChainState(1);
            chainCnt = 0;
        }
        UpdateFloatBlock();

        if (chainState == 1) {
            cnt_none = GetBlockKindSame(-1);
            cnt_offset = GetBlockOffsetNotZeroCnt();
            bNormal = CheckAllBlockNormalState();

            // The board only counts as settled when no cell is empty, no block is still offset,
            // and every block is in its normal state. Only then are matches checked.
            if (cnt_none == 0 && cnt_offset == 0 && bNormal) {
                ClbUtil.memset(floatBlockLineCnt, 0, 0, floatBlockLineCnt.length);

                for (int i = 0; i < 64; i++) {
                    block[i].dis_param = 0;
                }

                // A match after the fall is one more chain step and goes to erase state 4.
                // Otherwise the turn ends: state 8 when CheckNoMatchesBlock is negative, otherwise
                // state 0.
                if (CheckMatchStart_FallOver() != 0) {
                    chainCnt++;
                    ChangeProcState(4);
                } else {
                    cnt_none = GetBlockKindSame(-1);
                    bNormal = CheckAllBlockNormalState();

                    if (cnt_none == 0 && bNormal) {
                        if (CheckNoMatchesBlock() < 0) {
                            InitChainEnd();
                            ChangeProcState(8);
                            comboCnt = 0;
                            turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(0);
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
                    ChangeProcState(4);
                } else {
                    cnt_none = GetBlockKindSame(-1);
                    bNormal = CheckAllBlockNormalState();

                    if (cnt_none == 0 && bNormal) {
                        if (CheckNoMatchesBlock() < 0) {
                            InitChainEnd();
                            ChangeProcState(8);
                            comboCnt = 0;
                            turnScore = 0;
                        } else {
                            InitChainEnd();
                            ChangeProcState(0);
                            comboCnt = 0;
                            turnScore = 0;
                        }
                    }
                }
            }
        }

        // Drops the selection once its block is erased or busy, so a later swap cannot use that
        // cell.
        if (cursor >= 0 && (block[cursor].state >= 5 || block[cursor].state == 4)) {
            bTouch = false;
            InitCursor();
        }
    }

    public int CheckFloatBlock() {
        int m, idx, stack, under_over, x, y, fence_;
        int lineNew;
        int temp;
        int newCnt = 0;

        for (x = 0; x < 8; x++) {
            y = GetStackBlockCntByLine(x, 0);
            stack = y;
            under_over = GetBottomOverStickCntByLine(x, y);

            // The settled stack, the stick cells above it and the blocks already falling together
            // fill the column. When they reach 8, nothing needs lifting or spawning.
            m = y + under_over + floatBlockLineCnt[x];
            if (m >= 8) continue;

            lineNew = 0;
            // Every block above the first gap is lifted into the falling queue and its cell is
            // emptied. Pending special blocks (kind 7 or above) at the same cell are queued too.
            for (; y < 8; y++) {

                idx = y * 8 + x;
                if (idx >= 64) continue;

                try {
                    if (block[idx].kind >= 0 && floatBlockLineCnt[x] < floatBlockLine[x].length) {
                        floatBlockLine[x][floatBlockLineCnt[x]].Set(block[idx]);
                        floatBlockLineCnt[x]++;
                        block[idx].ChangeBlockDirect(-1, 0, 0);
                        newCnt++;
                        lineNew++;
                    }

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

            // The number of cells still unfilled, which is how many new blocks this column needs.
            m = 8 - stack - under_over - floatBlockLineCnt[x];

            if (cursor_x == x) {//防止落下的块放在当前选中的块上面
                if (cursor_y > stack) m--;
            }

            for (int j = 0; j < m; j++) {

                fence_ = 0;
                try {
                    int angry_ = 0;
                    int special = 0;
                    // In tutorial mode each column's new kinds come from the tutorial, not from
                    // GetNewBlock.
                    if (Applet.gameTutorial.tutorial == 0) {
                        idx = GetNewBlock();
                    } else {
                        idx = Applet.gameTutorial.GetNewBlockByLine(x);
                    }

                    // After every blkEx_trap new blocks, a normal kind (below 7) spawns fenced, up
                    // to blkExMax_trap times. special is always 0 here.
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

                    // When the queue is full the new block is dropped, so the column is refilled
                    // on a later call.
                    if (floatBlockLineCnt[x] < floatBlockLine[x].length) {
                        // New blocks start above the board: j = 0 sits one row above row 7
                        // (block_sy - 720), and j = 2 sits at block_sy - 900.
                        floatBlockLine[x][floatBlockLineCnt[x]].Set(idx, block[x].x, block_sy - 720 - j * 90, 0, fence_, angry_, special, 0);
                        floatBlockLineCnt[x]++;

                        newCnt++;
                        lineNew++;
                    }
                } catch (Exception e) {
                }
            }

            if (lineNew > 0)//有新添加方块
            {
                // Keeps index 0 as the lowest block, the one with the largest y, because
                // UpdateFloatBlock lands entries in index order.
                SortFloatBlockLineByPosY(x);
            }
        }

        return newCnt;
    }

    public void UpdateFloatBlock() {
        int y, idx;
        int moveIndex, speed;

        for (int x = 0; x < 8; x++) {
            if (floatBlockLineCnt[x] <= 0) continue;
            try {
                for (int i = 0; i < floatBlockLineCnt[x]; i++) {
                    idx = GetStackBlockUnderByLine(x, floatBlockLine[x][i].y);
                    y = GetPosY_BlockIndex_y(idx);
                    if (floatBlockLine[x][i].y < y) {
                        // Aims at the slot i rows above the landing row and moves half the
                        // remaining distance. Example: 100 pixels left moves 50. The minimum of 15
                        // keeps a block moving even past its aim point until it lands.
                        speed = (y - i * 90 - floatBlockLine[x][i].y) / 2;
                        if (speed < 15) {
                            speed = 15;
                        }
                        floatBlockLine[x][i].y += speed;
                    } else {
                        moveIndex = idx * 8 + x;
                        if (moveIndex >= 64) continue;

                        // The offsets keep the block drawn where it was falling, so it eases into
                        // the cell instead of jumping.
                        block[moveIndex].ChangeBlockDirect(floatBlockLine[x][i]);
                        block[moveIndex].offset_x = floatBlockLine[x][i].x - block[moveIndex].x;
                        block[moveIndex].offset_y = floatBlockLine[x][i].y - block[moveIndex].y;
                        block[moveIndex].bouce_y = 10;
                        block[moveIndex].ChangeFace(1, 5);
                        floatBlockLineCnt[x]--;
                        // Removes the landed entry by shifting the rest down, then runs i again
                        // for the entry that moved into slot i.
                        if (i < floatBlockLineCnt[x]) {
                            for (int c = i; c < floatBlockLineCnt[x]; c++) {
                                floatBlockLine[x][c].Copy(floatBlockLine[x][c + 1]);
                            }
                            i--;
                        }
                        fallCnt++;
                        // The landing sound plays only for the first block to land.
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
     * Bubble sort by descending y. It stops early after a pass with no swaps and returns whether
     * anything moved.
     */
    public boolean SortFloatBlockLineByPosY(int x) {
        int s, t, temp;
        boolean bMoved = false;
        temp = 1;

        t = floatBlockLineCnt[x] - 1;
        s = floatBlockLineCnt[x] - 1;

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

    public void InitIdleHelp() {
        idleTick = 0;
        idleHelpDir = -1;
        idleHelpIndex = -1;
    }

    public void InitCursor() {
        cursor = -1;
        cursor_x = -1;
        cursor_y = -1;
        cursor_before_x = -1;
        cursor_before_y = -1;
        curSelBlock.init();
        curSelBlock.kind = -1;
    }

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
            // A negative tick starts the selection animation slightly delayed. The -20 offset
            // lifts the chosen block.
            cursorTick = -5;
            if (block[cursor].kind >= 0 && block[cursor].kind < 7) {
                block[cursor].ChangeFace(4, 300);
            }
            block[cursor].offset_y -= 20;
            Sound.SetEf(1, 2);
        } else {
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
     * bChkFence false lets fenced cells count as movable. Empty, kind 10, state 5 and above, and
     * stick cells are always refused.
     */
    public boolean CheckBlockMove(int index, boolean bChkFence) {
        if (block[index].kind < 0) return false;
        if (block[index].kind == 10) return false;
        if (block[index].state >= 5) return false;
        if (bChkFence && block[index].fence > 0) return false;
        if (stickBlocks[index] != 0) return false;
        return true;
    }

    public void InitChain() {
        ChangeChainState(0);
        chainCnt = 0;
    }

    public void InitChainEnd() {
        // Clears the chain count, fall checks and pending special blocks together, so the next
        // turn starts with no leftover state.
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

    public void ResetBlockMoveBefore() {
        for (int i = 0; i < 64; i++) block[i].ResetBefore();
    }

    public void ResetBlockChanged() {
        for (int i = 0; i < 64; i++) {
            block[i].ResetChanged();
        }
    }

    public void SetBackBlockChange(int index, int state) {
        int idx_mission;

        // Only state 0 has an effect. A back block is cleared once, and a repeat call on the same
        // cell does nothing.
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

    public void MakeNewBlcok(int index) {
        block[index].kind = (short) GetNewBlock();
    }

    public int GetNewBlock() {
        int kindMax, type, t;

        type = 7;

        // Special kinds only appear in game state 2. t is read before the counter rises, and the
        // stone is tested before the box, so when both are due on the same draw the box waits.
        if (GameMain.gameState == 2) {
            t = GetNewBlockCnt();
            AddNewBlockCnt(1);

            if (blkEx_stone > 0 && blkExCnt_stone < blkExMax_stone) {
                // Example: blkEx_stone 10 with the last stone at count 0 gives a stone when t
                // reaches 10.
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

        kindMax = GameData.GetNewBlockKindMax();
        // Keeps the number of normal kinds between 5 and 7.
        if (kindMax < 5) {
            kindMax = 5;
        } else if (kindMax > 7) {
            kindMax = 7;
        }
        return ClbUtil.Rand(kindMax);

    }
}
