/*
 * Tracks one puzzle stage's goals: the turns left, the score with its three star thresholds and
 * maximum, and up to four collection missions, each with a kind, a target and a gained count.
 * SetMission fills every field, then init clears the counters and LoadResource makes sure the
 * shared number images exist. During play the Add* methods change values and start short tick
 * counters, which Update advances each frame and Paint turns into fades, offsets and the score
 * gauge. Update also asks Game_Puzzle to switch to PROC_MISSION_CLEAR the first time all missions
 * are met while it is idle. Every game value is stored packed with Applet.testValue, so it must be
 * read and written only through its getter and setter.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class GameMission
{
	/**
	 * Result codes held in gameResult; SetMission resets it to GAME_RESULT_NONE.
	 */
	public static final byte GAME_RESULT_NONE = (byte)0;
	public static final byte GAME_RESULT_SUCCESS = (byte)1;
	public static final byte GAME_RESULT_FAIL = (byte)2;

	public static final byte STAR_MAX = 3;
	
	/**
	 * Size of the missionKind, missionValue, missionGain and missionGainTick arrays; SetMission
	 * always writes all four slots while missionCnt says how many are in use.
	 */
	public static final byte MISSION_CNT_MAXNUM = (byte)(4);

	/**
	 * Kinds 1 to 7 map to block frame kind - 1 in GetMissionBlockFrame, so their order must match
	 * the imgBlockSm frames; kinds 8 to 12 use fixed frames.
	 */
	public static final byte MISSION_KIND_NONE = (byte)0;
	public static final byte MISSION_KIND_ANIMAL_PIG = (byte)1; // 애니멀 종류
	public static final byte MISSION_KIND_ANIMAL_CAT = (byte)2; // 애니멀 종류
	public static final byte MISSION_KIND_ANIMAL_MONKY = (byte)3; // 애니멀 종류
	public static final byte MISSION_KIND_ANIMAL_COALA = (byte)4; // 애니멀 종류
	public static final byte MISSION_KIND_ANIMAL_RABBIT = (byte)5; // 애니멀 종류
	public static final byte MISSION_KIND_ANIMAL_DOG = (byte)6; // 애니멀 종류
	public static final byte MISSION_KIND_ANIMAL_HAMSTER = (byte)7; // 애니멀 종류
	public static final byte MISSION_KIND_BACK = (byte)8; // 백블록
	public static final byte MISSION_KIND_TRAP = (byte)9; // 트랩블록
	public static final byte MISSION_KIND_BOX = (byte)10; // 박스블록
	public static final byte MISSION_KIND_STONE = (byte)11; // 돌블록
	public static final byte MISSION_KIND_FLOWER = (byte)12; // 꽃블록
	public static final byte MISSION_KIND_MAXNUM = (byte)13;

	/**
	 * Shared by every instance: LoadResource loads them once and FreeResource releases them for
	 * all missions at once.
	 */
	public static myImage imgNumberLimit;
	public static myImage imgNumberScore;

	///////////////////////////////////////////////////////////////
	// 기본 정보
	private int limit_cur; // 제한 카운팅 현재 카운트
	private int score; // 현재 점수
	private int scoreMax; // 최고 점수
	/**
	 * GetMissionCnt bounds every mission loop, so a count above MISSION_CNT_MAXNUM would index
	 * past the arrays.
	 */
	private byte missionCnt; // 미션 갯수
	// 미션 정보
	private byte[] missionKind;
	private byte[] missionValue; // 미션수치. 이 목표 수치를 만족시키면 성공.
	private byte[] missionGain; // 획득 수치(위 수치와 맞혀야 함)

	// 별 갯수(스텝)
	// 1st < 2bd < 3rd < scoreMax
	private int starCnt_1; // 1성
	private int starCnt_2; // 2성
	private int starCnt_3; // 3성
	// 현재 별 갯수( 1성, 2성, 3성, 0성)
	private byte missionStep;

	private byte gameResult;
	/**
	 * 0/1 flag set by Update so that PROC_MISSION_CLEAR is requested at most once per SetMission.
	 */
	private byte checkMissionSuccess;

	/**
	 * Per-mission countdown started at 15 by AddMissionGain; Paint lifts the block icon by this
	 * many pixels, and Update checks for a clear only while a slot is running.
	 */
	public int[] missionGainTick = new int[MISSION_CNT_MAXNUM];
	public int state_tick;
	public int state;

	/**
	 * Countdowns set to 15 by AddScore and AddLimitCur; Paint uses tick * 15 as the strength of
	 * PixelOp effect 4, and also raises the score by the score tick.
	 */
	public int scoreChangeTick;
	public int turnChangeTick;

	/**
	 * Unlike the others this counts up: AddScore starts it at 1 and Update increments it while
	 * positive, which drives the NEW badge's drop and pulse in Paint.
	 */
	public int newScoreTick;

	public GameMission()
	{
		missionKind = new byte[MISSION_CNT_MAXNUM];
		missionValue = new byte[MISSION_CNT_MAXNUM];
		missionGain = new byte[MISSION_CNT_MAXNUM];
	}

	/**
	 * Clears the animation ticks and the gained counts; missionGain goes through the packed memset
	 * so that later GetMissionGain reads stay consistent.
	 */
	public boolean init()
	{
		scoreChangeTick = 0;
		turnChangeTick = 0;
		newScoreTick = 0;
		ClbUtil.memset(missionGainTick, 0, 0, missionGainTick.length);
		ClbUtil.PackCipherArrayMemset(Applet.testValue, missionGain, 0, 0, missionGain.length);
		return true;
	}

	/**
	 * Derives the thresholds as multiples of _score, e.g. _score 1000 with 1.5, 2.0 and 2.5 gives
	 * 1000, 1500, 2000 and 2500; the int casts truncate.
	 */
	public void SetMission(
		int _limit_cur,
		int _missionCnt,
		int _missionKind_1,
		int _missionValue_1,
		int _missionKind_2,
		int _missionValue_2,
		int _missionKind_3,
		int _missionValue_3,
		int _missionKind_4,
		int _missionValue_4,
		int _score,
		float point_2,
		float point_3,
		float point_max)
	{
		int _point_1 = _score;
		int _point_2 = (int)(_score * point_2);
		int _point_3 = (int)(_score * point_3);
		int _point_max = (int)(_score * point_max);
		SetMission(
			_limit_cur,
			_missionCnt,
			_missionKind_1,
			_missionValue_1,
			_missionKind_2,
			_missionValue_2,
			_missionKind_3,
			_missionValue_3,
			_missionKind_4,
			_missionValue_4,
			_point_1,
			_point_2,
			_point_3,
			_point_max);
	}
	/**
	 * Order matters: values are set first, then init clears gains and ticks, then LoadResource
	 * loads the number images if needed.
	 */
	public void SetMission(
		int _limit_cur,
		int _missionCnt,
		int _missionKind_1,
		int _missionValue_1,
		int _missionKind_2,
		int _missionValue_2,
		int _missionKind_3,
		int _missionValue_3,
		int _missionKind_4,
		int _missionValue_4,
		int _point_1,
		int _point_2,
		int _point_3,
		int _point_max)
	{
		SetLimitCur(_limit_cur);

		SetMissionCnt((byte)_missionCnt);

		SetMissionKind(0, (byte)_missionKind_1);
		SetMissionKind(1, (byte)_missionKind_2);
		SetMissionKind(2, (byte)_missionKind_3);
		SetMissionKind(3, (byte)_missionKind_4);

		SetMissionValue(0, (byte)_missionValue_1);
		SetMissionValue(1, (byte)_missionValue_2);
		SetMissionValue(2, (byte)_missionValue_3);
		SetMissionValue(3, (byte)_missionValue_4);

		SetStarCnt_1(_point_1);
		SetStarCnt_2(_point_2);
		SetStarCnt_3(_point_3);
		SetScoreMax(_point_max);

		SetScore(0);

		SetMissionStep((byte)0);
		SetGameResult(GAME_RESULT_NONE);
		SetCheckMissionSuccess((byte)0);

		this.init();

		this.LoadResource();
	}

	/**
	 * Loads both images only when imgNumberLimit is null, so repeated SetMission calls reuse them
	 * until FreeResource runs.
	 */
	public boolean LoadResource()
	{
		if(GameMission.imgNumberLimit == null)
		{
			GameMission.imgNumberLimit = ClbLoader.CreateImage(4204, 0, 0);
			GameMission.imgNumberScore = ClbLoader.CreateImage(4206, 0, 0);
		}
		return true;
	}

	public boolean FreeResource()
	{
		cons.SAFE_DELETE_IMAGE(GameMission.imgNumberLimit);
		GameMission.imgNumberLimit = null;
		cons.SAFE_DELETE_IMAGE(GameMission.imgNumberScore);
		GameMission.imgNumberScore = null;
		return true;
	}

	/**
	 * Called once per frame; always returns 0.
	 */
	public int Update()
	{
		if(this.scoreChangeTick > 0)
		{
			--this.scoreChangeTick;
		}
		if(this.turnChangeTick > 0)
		{
			--this.turnChangeTick;
		}
		if(this.newScoreTick > 0)
		{
			++this.newScoreTick;
		}
		for(int i=0;i<this.missionGainTick.length;++i)
		{
			if(this.missionGainTick[i] > 0)
			{
				--this.missionGainTick[i];

				// The clear check runs only within 15 frames after an AddMissionGain, and the flag
				// is set even when the puzzle is not idle, in which case no state change is
				// requested.
				if(this.GetCheckMissionSuccess() == 0 &&
					this.CheckMissionClear() > 0)
				{
					this.SetCheckMissionSuccess((byte)1);
					if(GameMain.gamePuzzle.GetProcState() == Game_Puzzle.PROC_IDLE) // 실행 중에 성공 처리
					{
						GameMain.gamePuzzle.ChangeProcState(Game_Puzzle.PROC_MISSION_CLEAR);
					}
				}
			}
		}

		return 0;
	}

	/**
	 * Draws, relative to pos_x and pos_y, the board top, the turn count, the score, the star
	 * gauge, the NEW badge and one slot per mission.
	 */
	public void Paint(int pos_x, int pos_y)
	{
		int scoreCnt = CharacterManager.GetCurrentStageScore();

		Graph.DrawImage(GameMain.imgBoardTop, pos_x, pos_y, 1, 0, 0, 1, 0, 0, null);

		// turn
		{
			Applet.gPixelOp.kind = 0;
			if(this.turnChangeTick > 0)
			{
				// Effect strength fades with the tick, from 225 at tick 15 down to 15 at tick 1.
				PixelOp.set(Applet.gPixelOp, 4, this.turnChangeTick * 15, -1L);
			}

			// 숫자 그리기
			Graph.DrawNum_Ex(imgNumberLimit, pos_x - 225, pos_y + 98, 0, this.GetLimitCur(), 2, 2, 100, 100, 0, false, 0,
				Applet.gPixelOp);
			// The digits are drawn with anchor 2 at pos_x - 225, and frame 10 is placed to their
			// left by subtracting the drawn width.
			int offset = Graph.GetNumberWidth(imgNumberLimit, GetLimitCur(), 0, false);
			Graph.DrawImage(imgNumberLimit, pos_x - 225 - offset, pos_y + 98, 10, 0, 0, 2, 2, 0, Applet.gPixelOp);
		}

		// score
		{
			Applet.gPixelOp.kind = 0;
			if(this.scoreChangeTick > 0)
			{
				PixelOp.set(Applet.gPixelOp, 4, this.scoreChangeTick * 15, -1L);
			}
			
			Applet.DrawNumberDotSplit(
				GetScore(), pos_x+60, pos_y + 25 - this.scoreChangeTick, 1, 1, 0x00ffffff, 0,
				imgNumberScore, 13, 100, 100, Applet.gPixelOp);

		}
		
		// 점수게이지
		int sx = pos_x -196;
		int sy = pos_y +72;
		{
			int point_max_width = myImage.getWidth_Image(GameMain.imgBoardTop, 2);
			int point_height = myImage.getHeight_Image(GameMain.imgBoardTop, 2);
			int score = GetScore();
			int point_point = GetScoreMax();
			

			// The fill scales score to scoreMax, which must be nonzero, and is capped at full
			// width; e.g. width 300, max 2500 and score 1000 give 120 pixels.
			int point_width = (score * point_max_width) / point_point;
			if(point_width > point_max_width) point_width = point_max_width;
			Graph.DrawImagePart(GameMain.imgBoardTop,
				sx, sy,
				point_width, point_height,
				0, 0,
				2, 0,
				0, 0, 1, 0, null);

			// 별 위치
			int[] pos_offets = new int[STAR_MAX];
			// Star marks use the same scale, so thresholds 1000, 1500 and 2000 land at 120, 180
			// and 240; each star icon uses frame 0 once the fill reaches its mark, otherwise frame
			// 1.
			pos_offets[0] = (this.GetStarCnt_1() * point_max_width) / point_point;
			pos_offets[1] = (this.GetStarCnt_2() * point_max_width) / point_point;
			pos_offets[2] = (this.GetStarCnt_3() * point_max_width) / point_point;
			Graph.SetColor(0xff734C27);
			for(int i=0;i<pos_offets.length;++i)
			{
				Graph.DrawLine(sx + pos_offets[i], sy-17, sx + pos_offets[i], sy+12);
			}
			Applet.DrawIconStars(sx + pos_offets[0], sy+18, 1, 1, 100, -24, 1, point_width >= pos_offets[0] ? 0 : 1, Applet.imgStarIcon);
			Applet.DrawIconStars(sx + pos_offets[1], sy+18, 1, 1, 100, -24, 2, point_width >= pos_offets[1] ? 0 : 1, Applet.imgStarIcon);
			Applet.DrawIconStars(sx + pos_offets[2], sy+18, 1, 1, 100, -24, 3, point_width >= pos_offets[2] ? 0 : 1, Applet.imgStarIcon);

			// 스테이지 점수 표시 바
			if(scoreCnt > 0)
			{
				// The arrow marks the stored stage score from CharacterManager on the same scale,
				// capped at full width.
				int score2 = (point_max_width * scoreCnt)/point_point;
				if(score2 > point_max_width) score2 = point_max_width;
				Graph.DrawImageScale(Applet.imgArrowHorz,
					sx + score2, sy-20,
					0, 0, 0, 50, 50,
					1, 1, 5, 0, null);
			}
		}

		// new score
		if(this.newScoreTick > 0)
		{
			int offset = 0;
			// The badge drops in over the first ten ticks: at tick 1 it sits 36 pixels higher, and
			// from tick 10 on its offset is 0.
			if(this.newScoreTick < 10)
			{
				offset = (10 - this.newScoreTick) * 4;
			}
			Graph.DrawImage(Applet.imgIconBookmark, (pos_x + 310), (-8-offset),
				0, 0, 0, 1, 0, 0, null);

			// Between ticks 11 and 19 a scaled copy grows from 110% to 190% while the strength of
			// effect 1 falls from 225 to 25.
			if(this.newScoreTick > 10 && this.newScoreTick < 20)
			{
				PixelOp.set(Applet.gPixelOp, 1, (20 - this.newScoreTick) * 25, 0xff000000L - 0x100000000L);
				int ratio = 100 + ((this.newScoreTick - 10)*10);
				Graph.DrawImageScale(Applet.imgIconBookmark, (pos_x + 310), (-8-offset),
					0, 0, 0,
					ratio, ratio,
					1, 0, 0, 0, Applet.gPixelOp);
			}
			// 뉴점수 스트링
			Applet.DrawOutlineString(
				(pos_x + 309), 15 - offset, 1, 1,
				Applet.color_titleBand_txt, Applet.color_titleBand_outline,
				"NEW", 2, 0);

		}
		
		// 목표
		{
			int cnt = this.GetMissionCnt();
			// Slots are 150 pixels apart and centred on pos_x + 50: one mission starts at pos_x +
			// 50, four at pos_x - 175.
			sx = pos_x + 50 - (cnt-1)*75;
			sy = pos_y + 175;
			for(int i=0;i<cnt;++i)
			{
				byte kind = GetMissionKind(i);
				int value = GetMissionValue(i);
				int gain = GetMissionGain(i);
				int x = sx;
				int y = sy;

				Graph.DrawImage(GameMain.imgBoardTop, x, y, 4, 0, 0, 1, 1, 0, null);
				int colN = GetMissionBlockFrame(kind);
				if(colN >= 0)
				{
					Graph.DrawImage(Applet.imgBlockSm, x -35, y - this.missionGainTick[i],
						0, colN, 0, 1, 1, 0, null);
				}
				// Frame column 1 is used once gain reaches value, otherwise 0; the check mark is
				// also drawn only at that point.
				Graph.DrawImage(Applet.imgNumber_MissionCnt, x+28, y,
					13,
					gain < value ? 0 : 1, 0, 1, 1, 0, null);
				Graph.DrawNum(Applet.imgNumber_MissionCnt, x+35, y,
					gain < value ? 0 : 1,
					value, 0, 1, -1, false);
				Graph.DrawNum(Applet.imgNumber_MissionCnt, x+21, y,
					gain < value ? 0 : 1,
					gain, 2, 1, -1, false);
				if(gain >= value)
				{
					Graph.DrawImageScale(
						Applet.imgNumber_itemCheck,
						x+60, y-18,
						11, 0, 0, 80, 80,
						1, 1, 0, 0, null);
				}

				sx+=150;
			}
		}
	}

	public void ChangeState(int _state)
	{
		this.state = _state;
		this.state_tick = 0;
	}

	/**
	 * Turns left times 100, e.g. 7 turns give 700.
	 */
	public int RemainExpectationScore()
	{
		int value = 100;
		int count = this.GetLimitCur();
		return count * value;
	}

	/**
	 * Sets missionStep to the highest threshold reached and returns it; below the first threshold
	 * it returns 0 and leaves missionStep as it was. AddScore calls it after every change.
	 */
	public int ApplyMissionStep()
	{
		int s = 3;
		int point = this.GetScore();
		if(point >= this.GetStarCnt_3())
		{
			this.SetMissionStep((byte)3);
			s = 3;
		}
		else if(point >= this.GetStarCnt_2())
		{
			this.SetMissionStep((byte)2);
			s = 2;
		}
		else if(point >= this.GetStarCnt_1())
		{
			this.SetMissionStep((byte)1);
			s = 1;
		}
		else
		{
			s = 0;
		}
		return s;
	}

	/**
	 * Same tiers as ApplyMissionStep for any point value, without changing state.
	 */
	public int CheckMIssionStep(int point)
	{
		return point >= this.GetStarCnt_3() ? 3 : point >= this.GetStarCnt_2() ? 2 : point >= this.GetStarCnt_1() ? 1 : 0;
	}

	/**
	 * Returns 1 when every used mission has gain >= value and 0 at the first shortfall; with
	 * missionCnt 0 it returns 1.
	 */
	public int CheckMissionClear()
	{
		int flag = 1;
		int cnt = this.GetMissionCnt();
		for(int i=0;i<cnt;++i)
		{
			if(this.GetMissionValue(i) > this.GetMissionGain(i))
			{
				flag = 0;
				break;
			}
		}
		return flag;
	}
	/**
	 * Index of the first used mission whose kind equals _kind, or -1 if none matches.
	 */
	public int CheckMission(int _kind)
	{
		int index = -1;
		int cnt = this.GetMissionCnt();
		for(int i=0;i<cnt;++i)
		{
			if(this.GetMissionKind(i) == _kind)
			{
				index = i;
				break;
			}
		}
		return index;
	}
	/**
	 * Counts all four tick slots still running, including unused ones.
	 */
	public int GetMIssionGainTickPlusCnt()
	{
		int cnt = 0;
		for(int i=0;i<this.missionGainTick.length;++i)
		{
			if(this.missionGainTick[i] > 0)
			{
				++cnt;
			}
		}
		return cnt;
	}
	/**
	 * Mirrors Paint's slot layout with Graph.lcd_cw as pos_x, e.g. with two missions index 1 lies
	 * at lcd_cw + 125.
	 */
	public int GetMIssionPosX(int index)
	{
		int cnt = this.GetMissionCnt();
		int sx = Graph.lcd_cw + 50 - (cnt-1)*75;
		return (index * 150) + sx;
	}
	public int GetMIssionPosY()
	{
		return 175;
	}

	/**
	 * Returns 0 while turns remain; at 0 or below it returns -1 on failure and 1 on success as
	 * judged by CheckSuccess, which may raise the score.
	 */
	public int CheckGameOver()
	{
		int flag = 0;

		if(this.GetLimitCur() <= 0)
		{
			int success = this.CheckSuccess();
			if(success == 0)
			{
				// 실패
				flag = -1;
			}
			else
			{
				// 성공
				flag = 1;
			}
		}
		return flag;
	}

	/**
	 * When all missions are cleared but the score is below the first threshold, the score becomes
	 * that threshold plus 10, so threshold 1000 and score 400 give 1010; SetScore is called
	 * directly, so missionStep and the ticks are not touched.
	 */
	public int CheckSuccess()
	{
		int ret = 0;

		if(this.CheckMissionClear() == 0)
		{
			// 실패
			ret = 0;
		}
		else
		{
			if(this.GetScore() < this.GetStarCnt_1())
			{
				this.SetScore(this.GetStarCnt_1() + 10);
			}
			// 성공
			ret = 1;
		}
		return ret;
	}

	public int GetTurnPosX()
	{
		return 95;
	}

	public int GetTurnPosY()
	{
		return 85;
	}

	/**
	 * Right end of the gauge fill as Paint draws it with pos_x = lcd_cw, clamped to the range 0 to
	 * full width.
	 */
	public int GetScoreGagePosX()
	{
		int x = Graph.lcd_cw - 196;
		int point_max_width = myImage.getWidth_Image(GameMain.imgBoardTop, 2);
		int score = GetScore();
		int point_point = GetScoreMax();
		int point_width = (score * point_max_width) / point_point;
		if(point_width > point_max_width) point_width = point_max_width;
		else if(point_width < 0) point_width = 0;
		return x + point_width;
	}

	public int GetScoreGagePosY()
	{
		return 72;
	}

	/**
	 * Each getter unpacks with Applet.testValue and each setter packs with it; writing the field
	 * directly would corrupt later reads.
	 */
	public int GetLimitCur()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.limit_cur);
	}

	public void SetLimitCur(int cnt)
	{
		this.limit_cur = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	/**
	 * cnt may be negative; also starts the 15-frame turn flash.
	 */
	public void AddLimitCur(int cnt)
	{
		int cur = this.GetLimitCur();
		cur += cnt;
		this.SetLimitCur(cur);
		this.turnChangeTick = 15;
	}

	public byte GetCheckMissionSuccess()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.checkMissionSuccess);
	}

	public void SetCheckMissionSuccess(byte cnt)
	{
		this.checkMissionSuccess = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public byte GetMissionCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.missionCnt);
	}

	public void SetMissionCnt(byte cnt)
	{
		this.missionCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public byte GetMissionKind(int index)
	{
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, this.missionKind, index);
	}

	public void SetMissionKind(int index, byte kind)
	{
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, this.missionKind, index, kind);
	}

	public byte GetMissionValue(int index)
	{
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, this.missionValue, index);
	}

	public void SetMissionValue(int index, byte cnt)
	{
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, this.missionValue, index, cnt);
	}

	public byte GetMissionGain(int index)
	{
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, this.missionGain, index);
	}

	public void SetMissionGain(int index, byte cnt)
	{
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, this.missionGain, index, cnt);
	}

	/**
	 * The sum is cast to byte, so counts above 127 wrap; also starts the icon's 15-frame lift and
	 * plays sound effect 27.
	 */
	public void AddMissionGain(int index, int cnt)
	{
		int cur = this.GetMissionGain(index);
		this.SetMissionGain(index, (byte)(cur + cnt));
		this.missionGainTick[index] = 15;
		
		Sound.SetEf(27,0);
	}

	public int GetScore()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.score);
	}

	public void SetScore(int cnt)
	{
		this.score = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	/**
	 * Also refreshes missionStep; the first time the running score beats a positive stored stage
	 * score, it starts newScoreTick and plays sound effect 18.
	 */
	public void AddScore(int cnt)
	{
		int cur = this.GetScore();
		cur += cnt;
		this.SetScore(cur);
		this.ApplyMissionStep();
		this.scoreChangeTick = 15;

		if(CharacterManager.GetCurrentStageScore() > 0 &&
			this.newScoreTick == 0 && cur > CharacterManager.GetCurrentStageScore())
		{
			this.newScoreTick = 1;
			Sound.SetEf(18,0);
		}
	}

	public int GetStarCnt_1()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.starCnt_1);
	}

	public void SetStarCnt_1(int cnt)
	{
		this.starCnt_1 = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public int GetStarCnt_2()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.starCnt_2);
	}

	public void SetStarCnt_2(int cnt)
	{
		this.starCnt_2 = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public int GetStarCnt_3()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.starCnt_3);
	}

	public void SetStarCnt_3(int cnt)
	{
		this.starCnt_3 = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	
	public int GetScoreMax()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.scoreMax);
	}

	public void SetScoreMax(int cnt)
	{
		this.scoreMax = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public byte GetMissionStep()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.missionStep);
	}

	public void SetMissionStep(byte cnt)
	{
		this.missionStep = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	public void AddMissionStep(byte cnt)
	{
		byte cur = this.GetMissionStep();
		cur += cnt;
		this.SetMissionStep(cur);
	}

	public byte GetGameResult()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, this.gameResult);
	}

	public void SetGameResult(byte result)
	{
		this.gameResult = ClbUtil.PackValueCipher(Applet.testValue, result);
	}

	// 미션 종류별 블록 프레임 (-1: 그리지 않음)
	public static int GetMissionBlockFrame(int kind)
	{
		// Kinds outside 1 to 12 keep -1, and Paint then skips the block icon; the animal kinds use
		// frames 0 to 6.
		int colN = -1;
		switch(kind)
		{
		case GameMission.MISSION_KIND_BACK: colN = 12; break;
		case GameMission.MISSION_KIND_TRAP: colN = 10; break;
		case GameMission.MISSION_KIND_BOX: colN = 11; break;
		case GameMission.MISSION_KIND_STONE: colN = 7; break;
		case GameMission.MISSION_KIND_FLOWER: colN = 8; break;
		case GameMission.MISSION_KIND_ANIMAL_PIG:
		case GameMission.MISSION_KIND_ANIMAL_CAT:
		case GameMission.MISSION_KIND_ANIMAL_MONKY:
		case GameMission.MISSION_KIND_ANIMAL_COALA:
		case GameMission.MISSION_KIND_ANIMAL_RABBIT:
		case GameMission.MISSION_KIND_ANIMAL_DOG:
		case GameMission.MISSION_KIND_ANIMAL_HAMSTER:
			colN = kind - 1; 
			break;
		}
		return colN;
	}
}
