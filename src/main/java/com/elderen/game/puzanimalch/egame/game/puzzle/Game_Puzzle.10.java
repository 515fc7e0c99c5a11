package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.cdata.GameInterface;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

public class Game_Puzzle implements GameInterface {

    /**
     * 单个数据 具体的信息
     */
    public class PuzzleBlk {
        /**
         * kind -1 marks an empty cell; only kinds 0..6 spawn an animal when cleared.
         */
        public short kind;
        /**
         * Nonzero once ChangeBlockOther has saved the original into spareBlock.
         */
        public byte bChanged;
        public byte state; // 发生什么变化
        public byte blockIndex;

        public int offset_x, offset_y;
        public int blockInfo;
        public int tick;

        public byte special;
        public int specialTick;
        public byte specialChk;

        public byte face;
        public int faceTick;

        public byte fence;
        public byte angry;

        public int dis_param;
        public int param;

        public int bouce_x, bouce_y;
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

        public void init() {
            bChanged = 0;
            offset_x = 0;
            offset_y = 0;
            blockInfo = 0;
            specialChk = 0;
            ChangeState(0);
        }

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

        public void Update(boolean curSelBlk) {
            // The selected block keeps its drag offset while the others ease back. Integer
            // division reaches 0: 8 → 6 → 4 → 3 → 2 → 1 → 0, and -1 * 3 / 4 is 0 in Java.
            if (!curSelBlk) {
                if (offset_x != 0)
                    offset_x = offset_x * 3 / 4;
                if (offset_y != 0)
                    offset_y = offset_y * 3 / 4;

                // Bounce moves one step per frame toward 0 from either sign.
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

            if (faceTick > 0) {
                faceTick--;
                if (faceTick == 0)
                    ChangeFace(0, 0);
            }

            tick++;
            specialTick++;
            // Any exception from the state step is dropped, and the block keeps whatever it held
            // at the throw for this frame.
            try {
                switch (state) {
                case 1:
                case 2:
                case 3:
                    if (tick > 16) {
                        ChangeState(0);
                    }
                    break;

                case 4:
                    if (tick == 5) {
                        if (bChanged != 0) {
                            // Copy also takes state and tick from the saved block, so from here
                            // the block carries on in whatever state the spare held instead of
                            // finishing state 4.
                            Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                        }
                    } else if (tick > 10) {
                        ChangeState(0);
                    }
                    break;

                case 5:
                {
                    if (tick == 1) {
                        // A special parked in specialChk by state 6 or 7 is put back on this block
                        // with its timer restarted, and the block moves to state 3 instead of
                        // clearing.
                        if (special == 0 && specialChk > 0 && specialChk < 5) // special tick check
                        {
                            // Kept before init(), which zeroes specialChk.
                            int sp = specialChk;

                            // 效果
                            if (fence != 0) {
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

                            init();

                            ChangeSpecial(sp, 0);
                            ChangeState(3);
                        }
                    } else if (tick > 10) {
                        // A fenced block only loses its fence and stays on the board. Otherwise
                        // kinds 0..6 spawn an animal, the mission is credited and the cell is
                        // emptied (kind -1).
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

                            kind = -1;
                            init();
                        }
                    }
                }
                    break;

                case 6: {
                    if (tick == 1) {
                        if (kind == 10) {
                            // The replacement kind comes from Rand, with its bound clamped to
                            // 5..7. For example, a maximum of 3 still passes 5. The new kind is
                            // applied at tick 10.
                            int bKind = GameData.GetNewBlockKindMax();
                            if (bKind < 5)
                                bKind = 5;
                            else if (bKind > 7)
                                bKind = 7;
                            dis_param = ClbUtil.Rand(bKind);
                            // The second argument cycles through 2..5 with the block index; for
                            // example, index 13 gives 3.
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

                        if (special > 0 && special < 5) // special tick check
                        {
                            // A special older than 60 frames fires as an arrow now. A younger one
                            // is parked in specialChk so that state 5 can restore it.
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
                            int cnt = blockInfo;
                            // Counts of 0, 1 or above 10 all become 1. For example, blockInfo 4
                            // passes through and 12 gives 1.
                            if (cnt <= 1 || cnt > 10)
                                cnt = 1;
                            GameMain.SetEvent(4, x, y, cnt, 0, 0, 0, 0);
                        } else if (kind == 9) {
                            int cnt = blockInfo;
                            // Same clamp, with an upper bound of 5.
                            if (cnt <= 1 || cnt > 5)
                                cnt = 1;
                            GameMain.SetEvent(3, x, y, cnt, 0, 0, 0, 0);
                        } else if (kind == 10) {
                            kind = (short) dis_param;
                            ChangeState(0);
                            ChangeFace(2, 60);
                        }
                    } else if (tick > 20) {
                        kind = -1;
                        init();
                    }
                }
                    break;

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

                    // Kinds 7 to 10 go through state 6; every other kind goes through state 5.
                    if (tick > 10) {
                        if (kind == 8 || kind == 9 || kind == 10
                                || kind == 7)
                            ChangeState(6);
                        else
                            ChangeState(5);
                    }
                }
                    break;

                case 8: {
                    if (tick > 30) {
                        // Unlike state 7, kind 7 goes to state 5 here.
                        if (kind == 8 || kind == 9 || kind == 10) {
                            ChangeState(6);
                        } else {
                            ChangeState(5);
                        }
                    }

                    // For the first 10 frames the block shakes by a random offset. After that only
                    // offset_x is forced to 0; offset_y is left to the 3/4 decay at the top of
                    // Update.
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

        public void ChangeState(int _state) {
            state = (byte) _state;
            // Each state counts its own ticks from 0, and the handlers in Update compare against
            // that count.
            tick = 0;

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

            // Entering state 7 always sets dis_param to 1.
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

        public void ChangeBlockOther(PuzzleBlk _block, int _ox, int _oy) {
            // Only the first change saves the original into spareBlock. Later swaps in the same
            // move must not overwrite it, or ResetBefore would bring back an in-between block.
            if (bChanged == 0) {
                bChanged = 1;
                GameMain.gamePuzzle.spareBlock[blockIndex].Copy(this);
            }

            // A null block empties the cell (kind -1).
            if (_block == null)
                kind = -1;
            else
                Copy(_block);
            offset_x = _ox;
            offset_y = _oy;
            // The 1000-frame face lasts until ResetChanged cuts faceTick to 10 or ResetBefore
            // restores the saved face.
            ChangeFace(4, 1000);
        }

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
         * State, tick and offsets are left unchanged.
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
         * Restores the contents saved by ChangeBlockOther, then plays them through state 4. Does
         * nothing for an unchanged block.
         */
        public void ResetBefore() {
            if (bChanged != 0) {
                Copy(GameMain.gamePuzzle.spareBlock[blockIndex]);
                init();
                ChangeState(4);
            }
        }

        /**
         * Keeps the new contents. Clearing bChanged lets the next change save a fresh original.
         */
        public void ResetChanged() {
            if (bChanged != 0) {
                bChanged = 0;
                faceTick = 10;
            }
        }

        /**
         * Position (x, y, blockIndex), bChanged and bounce stay with this cell; only the contents
         * and animation are taken.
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
         * Same as Copy, but the offsets are taken only when bCopy_offset is true.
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
     * A set of board cells indexed 0..63, with row = index / 8 and column = index % 8, holding up
     * to 64 entries.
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

        /**
         * There is no bound check, so a 65th add throws.
         */
        public void AddBlock(int _index) {
            blocksIndex[blockCount++] = (byte) _index;
        }

        /**
         * Appends to the current list without resetting blockCount, so call Init first. Only
         * indices 0..63 holding kinds 0..7 or 10 are kept. blockKind ends as the kind of the last
         * kept block and stays -1 if none is kept.
         */
        public void SetBlocks(byte[] _blocks, int _cnt, int _dir) {
            for (int i = 0; i < _cnt; i++) {
                if (_blocks[i] >= 0 && _blocks[i] < 64
                        && ((GameMain.gamePuzzle.block[_blocks[i]].kind >= 0
                                && GameMain.gamePuzzle.block[_blocks[i]].kind < 7)
                                || GameMain.gamePuzzle.block[_blocks[i]].kind == 7
                                || GameMain.gamePuzzle.block[_blocks[i]].kind == 10)) {
                    blocksIndex[blockCount++] = _blocks[i];
                    blockKind = GameMain.gamePuzzle.block[_blocks[i]].kind;
                }
            }

            direction = (byte) _dir;
        }

        public void ChangeBlocksState(int state) {
            int i;
            for (i = 0; i < blockCount; i++) {
                GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(state);
            }

            // For state 7 the back cells under the blocks are also reset.
            if (state == 7) {
                for (i = 0; i < blockCount; i++) {
                    GameMain.gamePuzzle.SetBackBlockChange(blocksIndex[i], 0);
                }
            }
        }

        public void SetXY(int offset_x, int offset_y) {
            if (blockCount > 0) {
                int x = 0, y = 0;
                for (int i = 0; i < blockCount; i++) {
                    if (blocksIndex[i] >= 0 && blocksIndex[i] < 64) {
                        x += GameMain.gamePuzzle.block[blocksIndex[i]].x;
                        y += GameMain.gamePuzzle.block[blocksIndex[i]].y;
                    }
                }

                // The divisor counts every entry, even one skipped above. For example, x values 10
                // and 30 give cx = 20 + offset_x. With no blocks, cx and cy keep their previous
                // values.
                cx = x / blockCount + offset_x;
                cy = y / blockCount + offset_y;
            }
        }

        /**
         * Returns the position in blocksIndex, not the board index. dir 0 picks the largest row, 1
         * the smallest column, 2 the smallest row and 3 the largest column. Ties keep the first
         * entry, and an empty list gives 0. For example, index 27 is row 3, column 3.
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
     * INSTALL lasts more than 10 frames, then becomes READY, which waits for an outside
     * ChangeState(STATE_BOMB). BOMB applies the item at tick 20 and ends after tick 25.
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

        public void Set(int _kind, int _index) {
            kind = (byte) _kind;
            index = (byte) _index;

            ChangeState(STATE_INSTALL);
        }

        public void ChangeState(int _state) {
            state = (byte) _state;
            tick = 0;

            // The bomb sound is chosen on entry: kind 3 plays one effect, every other kind plays
            // the other.
            if (state == STATE_BOMB) {
                Sound.SetEf(kind == 3 ? 22 : 23, 0);
            }
        }

        public void Update() {
            tick++;

            if (state == STATE_INSTALL) {
                if (tick > 10) {
                    ChangeState(STATE_READY);
                }
            } else if (state == STATE_BOMB) {
                if (tick == 20) {
                    GameMain.gamePuzzle.ItemApply(kind, index);
                } else if (tick > 25) {
                    ChangeState(STATE_NONE);
                }
            }
        }
    }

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
         * Appends like SameBlocks.SetBlocks, with the same filter, so Init must run first.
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
         * For example, with a base score of 10 and 5 blocks, one fenced and one of kind 7: 3 * 10
         * = 30.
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

        public void BlocksBomb() {
            int i;
            for (i = 0; i < blockCount; i++) {
                GameMain.gamePuzzle.block[blocksIndex[i]].ChangeState(7);
            }

            // Only a backDelete of 1 resets the back cells.
            if (backDelete == 1) {
                for (i = 0; i < blockCount; i++) {
                    GameMain.gamePuzzle.SetBackBlockChange(blocksIndex[i], 0);
                }
            }
        }

        public void SetMatchBlock() {
            // Fills the slot at matchBlockCnt, then advances the count.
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

        public void ApplyMatchScore() {
            int num = score;

            // In super mode the score is multiplied before it is added and shown. The popup sits
            // 50 above the centre.
            if (GameMain.gamePuzzle.superMode > 0)
                num *= GameData.GetMissionOverScoreMulty();

            GameMain.gameMission.AddScore(num);

            GameMain.gameEvent.Set(0, 5, cx, cy - 50, num, 0, 0, 0, 0);
        }

        /**
         * Returns 0 while the explosion runs and 1 when idle or finished.
         */
        public int Update() {
            int ret = 1;
            tick++;

            switch (state) {
            case STATE_START:
                // SetMatchBlock must follow CalcScore because it copies score into the match
                // entry. blockCount is cleared only after SetMatchBlock has copied the list.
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

                ret = 0;
                break;
            }

            return ret;
        }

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

        public void Copy(VariousBlocks obj) {
            blockCount = obj.blockCount;
            score = obj.score;
            state = obj.state;
            tick = obj.tick;
            cx = obj.cx;
            cy = obj.cy;

            // All 64 entries are copied regardless of blockCount; backDelete is not copied.
            System.arraycopy(obj.blocksIndex, 0, blocksIndex, 0, blocksIndex.length);
        }
    }
}
