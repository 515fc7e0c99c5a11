package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;

/**
 * Player state. Every field except the four public tick counters holds a value packed with
 * Applet.testValue, so read and write it through the getters and setters, never through the fields
 * directly.
 */
public class GameCharInfo_Hero extends GameCharInfo
{
	private long animalCnt;					//키우는 동물 숫자.
	private byte dailyFreeSpin;				//연속 로그인 상자 사용여부.
	private byte msgRecieve;				//메시지 수신여부.
	private byte pushRecieve;				//푸시 수신여부.
	private int spinCnt;					//스핀 사용 횟수.
	private int coinCnt; 					//챌린지 용 재화. 동전모양.	
	private int coin_stage;					//동전 스테이지.
	private int animal_stage;				//동물 스테이지.
	private int ticketCnt; 					//에너지 용 재화. 티켓모양.
	private int diaCnt; 					//유료,무료 공용 재화. 다이아모양.
	private int gameItemUseCnt;				//게임사용 아이템 숫자.
	private int preItemUseCnt;				//미리사용 아이템 숫자.
	private byte[] preItemCnt = new byte[3];		//미리사용 아이템 상세.
	private byte[] playItemCnt = new byte[5];		//게임사용 아이템 상세.
	private byte[] star_story = new byte[365];		//별 숫자. 
	private int[] score_story = new int[365];			//최고 점수. 
	
	private int curStageStory;								//현재 진행스테이지.
	
	public int dia_chagne_tick;								//다이아 변화 틱.
	public int coin_change_tick;							//코인 변화 틱.
	public int ticket_change_tick;							//티켓 변화 틱.
	public int resourceUpdate_tick;						//SV자원 서버갱신 틱.
	
	public void Initialize ()
	{
		//보유하고 있는 재화.
		SetDiaCnt(0);
		SetCoinCnt(0);
		// A fresh profile starts with 5 tickets and with message and push receiving on (1).
		SetTicketCnt(5);
				
		SetAnimalCnt(0);
		SetPreItemUseCnt(0);
		SetGameItemUseCnt(0);
		SetMsgRecieve((byte)1);
		SetPushRecieve((byte)1);
		SetSpinCnt(0);
		SetDailyFreeSpin((byte)0);
		
		// The arrays are cleared through the packing call rather than a plain fill, so that each
		// slot unpacks to 0.
		ClbUtil.PackCipherArrayMemset(Applet.testValue, preItemCnt, 0, 0, preItemCnt.length);
		ClbUtil.PackCipherArrayMemset(Applet.testValue, playItemCnt, 0, 0, playItemCnt.length);
		ClbUtil.PackCipherArrayMemset(Applet.testValue, star_story, 0, 0, star_story.length);
		ClbUtil.PackCipherIntArrayMemset(Applet.testValue, score_story, 0, 0, score_story.length);
		
		SetCoinStage(0);
		SetAnimalStage(0);	

		SetCurStageStory(0);
		
		dia_chagne_tick = 0;
		coin_change_tick = 0;
		ticket_change_tick = 0;
		resourceUpdate_tick = 0;
	}
	
	/**
	 * Writes the packed field values unchanged, so a record reads back correctly only under the
	 * same Applet.testValue. The order must match LoadData exactly. It equals SaveData_Resource
	 * followed by SaveData_UserScore, so both layouts hold the same bytes. The stage fields,
	 * curStageStory and the tick counters are not written, and gameMode and round are ignored.
	 */
	public int SaveData(int gameMode, int round)
	{
		ClbRms.writeInt(diaCnt);
		ClbRms.writeInt(coinCnt);
		ClbRms.writeInt(ticketCnt);
		
		ClbRms.writeLong(animalCnt);
		
		ClbRms.writeInt(preItemUseCnt);
		ClbRms.writeInt(gameItemUseCnt);
		
		ClbRms.writeByte(msgRecieve);
		ClbRms.writeByte(pushRecieve);
		ClbRms.writeInt(spinCnt);
		ClbRms.writeByte(dailyFreeSpin);
			
		ClbRms.writeByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.writeByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.writeByteArray(star_story, 0, star_story.length);
		
		//int단위 처리
		ClbRms.writeIntArray(score_story, 0, score_story.length);
 		return 1;
	}
	
	public int SaveData_Resource()
	{
		ClbRms.writeInt(diaCnt);
		ClbRms.writeInt(coinCnt);
		ClbRms.writeInt(ticketCnt);
 		return 1;
	}

	public int SaveData_UserScore()
	{
		ClbRms.writeLong(animalCnt);
		ClbRms.writeInt(preItemUseCnt);
		ClbRms.writeInt(gameItemUseCnt);
		
		ClbRms.writeByte(msgRecieve);
		ClbRms.writeByte(pushRecieve);
		ClbRms.writeInt(spinCnt);
		ClbRms.writeByte(dailyFreeSpin);
			
		ClbRms.writeByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.writeByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.writeByteArray(star_story, 0, star_story.length);
		
		//int단위 처리
		ClbRms.writeIntArray(score_story, 0, score_story.length);
 		return 1;
	}

	public int SaveData_HeroInfo()
	{
		return 1;
	}
	
	/**
	 * Reads in exactly the order SaveData writes. Fields that are not in the record keep whatever
	 * they held before.
	 */
	public int LoadData(int gameMode, int round)
	{
		diaCnt = ClbRms.readInt();
		coinCnt = ClbRms.readInt();
		ticketCnt = ClbRms.readInt();
		
		animalCnt = ClbRms.readLong();
		preItemUseCnt = ClbRms.readInt();
		gameItemUseCnt = ClbRms.readInt();
		
		msgRecieve = (byte) ClbRms.readByte();
		pushRecieve = (byte) ClbRms.readByte();
		spinCnt = ClbRms.readInt();
		dailyFreeSpin = (byte) ClbRms.readByte();

		ClbRms.readByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.readByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.readByteArray(star_story, 0, star_story.length);
		ClbRms.readIntArray(score_story, 0, score_story.length);
		
 		return 1;
	}

	public int LoadData_Resource()
	{
		// Must mirror the order in SaveData_Resource.
		diaCnt = ClbRms.readInt();
		coinCnt = ClbRms.readInt();
		ticketCnt = ClbRms.readInt();
 		return 1;
	}

	public int LoadData_UserScore()
	{
		// Must mirror the order in SaveData_UserScore.
		animalCnt = ClbRms.readLong();
		preItemUseCnt = ClbRms.readInt();
		gameItemUseCnt = ClbRms.readInt();
		
		msgRecieve = (byte) ClbRms.readByte();
		pushRecieve = (byte) ClbRms.readByte();
		spinCnt = ClbRms.readInt();
		dailyFreeSpin = (byte) ClbRms.readByte();

		ClbRms.readByteArray(preItemCnt, 0, preItemCnt.length);
		ClbRms.readByteArray(playItemCnt, 0, playItemCnt.length);
		ClbRms.readByteArray(star_story, 0, star_story.length);
		ClbRms.readIntArray(score_story, 0, score_story.length);
 		return 1;
	}

	public int LoadData_HeroInfo()
	{
	 	return 1;
	}

	//내용 복사
	public void copy(GameCharInfo dst)
	{
		// Copies from the argument into this object, despite the parameter name. Packed values are
		// copied as they are. Any other GameCharInfo subtype throws ClassCastException here.
		GameCharInfo_Hero d = (GameCharInfo_Hero)dst;
		
		diaCnt = d.diaCnt;
		coinCnt = d.coinCnt;
		ticketCnt = d.ticketCnt;

		animalCnt = d.animalCnt;
		preItemUseCnt = d.preItemUseCnt;
		gameItemUseCnt = d.gameItemUseCnt;
		
		msgRecieve = d.msgRecieve;
		pushRecieve = d.pushRecieve;
		
		spinCnt = d.spinCnt;
		dailyFreeSpin = d.dailyFreeSpin;
		
		ClbUtil.memcpy(d.preItemCnt, 0, preItemCnt, 0, preItemCnt.length);
		ClbUtil.memcpy(d.playItemCnt, 0, playItemCnt, 0, playItemCnt.length);
		ClbUtil.memcpy(d.star_story, 0, star_story, 0, star_story.length);
		ClbUtil.memcpy(d.score_story, 0, score_story, 0, score_story.length);

		coin_stage = d.coin_stage;
		animal_stage = d.animal_stage;
		
		curStageStory = d.curStageStory;
		
	}
	
	//전체 쓰인 별 개수를 구한다
	public int GetStarCntTotal()
	{
		int cnt = 0;
		
		// 365 matches the length of star_story. The result is the sum of the unpacked star counts.
		for(int i=0; i<365; i++)
		{
			cnt += GetStarStory(i);
		}
		return cnt;
	}

	//해당 별 개수를 가진 스테이지 수를 구한다
	public int GetStarCntTotal(int starCnt)
	{
		int cnt = 0;
		
		// Counts stages whose star count equals starCnt exactly. For example, starCnt 0 also
		// counts stages never cleared.
		for(int i=0; i<365; i++)
		{
			if(GetStarStory(i) == starCnt)
			{
				cnt++;
			}
		}
		return cnt;
	}
	
	//================================================================= 보유한 자원.
	//다이아 갯수를 구한다
		public int GetDiaCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, diaCnt);
	}
	
	//다이아 갯수를 셋한다
	public void SetDiaCnt(int cnt)
	{
		diaCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
			
	//다이아 갯수를 추가한다
	public void AddDiaCnt(int cnt)
	{
		int cur = GetDiaCnt();
		cur = cur + cnt;
		
		// Spending more than is held leaves 0 rather than a negative balance.
		if(cur < 0)
		{
			cur = 0;
		}
		
		SetDiaCnt(cur);
		
		//서버 업데이트 체크를 위해서
		dia_chagne_tick = 15;
	}
	
	//코인 갯수를 구한다
	public int GetCoinCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, coinCnt);
	}
	
	//코인 갯수를 셋한다
	public void SetCoinCnt(int cnt)
	{
		coinCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	
	//코인 갯수를 추가한다
	public void AddCoinCnt(int cnt)
	{
		int cur = GetCoinCnt();
		cur = cur + cnt;
		
		if(cur < 0)
		{
			cur = 0;
		}
		
		SetCoinCnt(cur);
		
		//서버 업데이트 체크를 위해서
		coin_change_tick = 15;
		// The sound plays on every call, including when coins are spent.
		Sound.SetEf(16, 2);
	}

	//에너지 갯수를 구한다
	public int GetTicketCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, ticketCnt);
	}
	
	//에너지 갯수를 셋한다
	public void SetTicketCnt(int cnt)
	{
		ticketCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	
	//에너지 갯수를 추가한다
	public void AddTicketCnt(int cnt)
	{
		int cur = GetTicketCnt();
		cur = cur + cnt;
		
		if(cur < 0)
		{
			cur = 0;
		}
		
		SetTicketCnt(cur);

		// The sign records the direction: spending sets 15, gaining sets -15. Update walks it
		// toward 0 from either side, so it lasts 15 calls. Unlike dia and coin, it never schedules
		// a server update.
		ticket_change_tick = (cnt < 0) ? 15 : -15;
	}
	
	//================================================================================================

	//동물 숫자를 구한다.
	public long GetAnimalCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, animalCnt);
	}
	
	//동물 숫자를 셋한다.
	public void SetAnimalCnt(long cnt)
	{
		animalCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	
	//동물 숫자를 추가한다.
	public void AddAnimalCnt(long cnt)
	{
		long cur = GetAnimalCnt();
		cur = cur + cnt;
		
		if(cur < 0)
		{
			cur = 0;
		}
		
		SetAnimalCnt(cur);
		
		//업적 갱신 처리.
		Applet.works.UpdateResult(0);
	}

	//스테이지 정보
	//코인 스테이지
	public int GetCoinStage()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, coin_stage);
	}
	
	//코인 스테이지 설정
	public void SetCoinStage(int cnt)
	{
		coin_stage = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	//코인 스테이지 추가
	public void AddCoinStage(int cnt)
	{
		int cur = GetCoinStage();
		cur = cur + cnt;
		
		if(cur < 0)
		{
			cur = 0;
		}
		
		SetCoinStage(cur);
	}

	//동물 스테이지
	public int GetAnimalStage()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, animal_stage);
	}
	
	//동물 스테이지 설정
	public void SetAnimalStage(int cnt)
	{
		animal_stage = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	//동물 스테이지 추가
	public void AddAnimalStage(int cnt)
	{
		int cur = GetAnimalStage();
		cur = cur + cnt;
		
		if(cur < 0)
		{
			cur = 0;
		}
		
		SetAnimalStage(cur);
	}

	
	
	//현재 진행중인 스테이지.
	public int GetCurStageStory()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, curStageStory);
	}
	//현재 진행중인 스테이지.
	public void SetCurStageStory(int cnt)
	{
		curStageStory =  ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}

	//스테이지에 따른 별 개수.
	public byte GetStarStory(int index)
	{
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, star_story, index);
	}

	//스테이지에 따른 별 개수.
	public void SetStarStory(int index, byte cnt)
	{
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, star_story, index, cnt);
	}
		
	//스테이지에 따른 별 개수 추가.
	public void AddStarStory(int index, byte cnt)
	{
		byte cur = GetStarStory(index);
		// Not clamped. Byte arithmetic wraps, so 127 + 1 gives -128.
		cur += cnt;
		
		SetStarStory(index, cur);
	}
	
	//스테이지에 따른 점수.
	public int GetScoreStory(int index)
	{
		return ClbUtil.GetUnpackCipherByIntArrayIndex(Applet.testValue, score_story, index);
	}
	
	//스테이지에 따른 점수.
	public void SetScoreStory(int index, int cnt)
	{
		ClbUtil.SetPackCipherByIntArrayIndex(Applet.testValue, score_story, index, cnt);
	}
	
	//스테이지에 따른 점수 추가.
	public void AddScoreStory(int index, int cnt)
	{
		int cur = GetScoreStory(index);
		// Not clamped at zero, unlike the resource counters.
		cur += cnt;
		
		SetScoreStory(index, cur);
	}

	//미리사용 아이템 숫자.
	public int GetPreItemUseCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, preItemUseCnt);
	}
	
	//미리사용 아이템 숫자.
	public void SetPreItemUseCnt( int _cnt ){	preItemUseCnt = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
	//미리사용 아이템 숫자.
	public void AddPreItemUseCnt( int value )
	{
		int cnt = GetPreItemUseCnt();
		// Not clamped at zero, unlike the resource counters.
		cnt += value;
		SetPreItemUseCnt(cnt);
		
		//업적 갱신 처리.
		Applet.works.UpdateResult(5);
	}

	//게임사용 아이템 숫자.
	public int GetGameItemUseCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, gameItemUseCnt);
	}
	
	//게임사용 아이템 숫자.
	public void SetGameItemUseCnt( int _cnt ){	gameItemUseCnt = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}
	
	//게임사용 아이템 숫자.
	public void AddGameItemUseCnt( int value )
	{
		int cnt = GetGameItemUseCnt();
		cnt += value;
		SetGameItemUseCnt(cnt);
		
		//업적 갱신 처리.
		Applet.works.UpdateResult(4);
	}

	//미리사용 아이템 상세.
	public byte GetPreItemCnt(int index)
	{
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, preItemCnt, index);
	}
	
	//미리사용 아이템 상세.
	public void SetPreItemCnt(int index, byte cnt)
	{
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, preItemCnt, index, cnt);
	}
	
		
	//미리사용 아이템 상세.
	public void AddPreItemCnt(int index, int cnt)
	{
		int cur = GetPreItemCnt(index);
		// The sum is cast to byte, so results outside -128..127 wrap.
		SetPreItemCnt(index, (byte)(cur + cnt));
	}

	//게임사용 아이템 상세
	public byte GetPlayItemCnt(int index)
	{
		return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, playItemCnt, index);
	}
	
	//게임사용 아이템 상세
	public void SetPlayItemCnt(int index, byte cnt)
	{
		ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, playItemCnt, index, cnt);
	}
	
	//게임사용 아이템 상세
	public void AddPlayItemCnt(int index, int cnt)
	{
		int cur = GetPlayItemCnt(index);
		SetPlayItemCnt(index, (byte)(cur + cnt));
	}

	
	//메시지 수신여부.
	public byte GetMsgRecieve()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, msgRecieve);
	}
		
	//메시지 수신여부.
	public void SetMsgRecieve( byte _onoff ){	msgRecieve = ClbUtil.PackValueCipher(Applet.testValue, _onoff);	}

	//푸시 수신여부.
	public byte GetPushRecieve()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, pushRecieve);
	}
	
	//푸시 수신여부.
	public void SetPushRecieve( byte _onoff ){	pushRecieve = ClbUtil.PackValueCipher(Applet.testValue, _onoff);	}

	//스핀 회수
	public int GetSpinCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, spinCnt);
	}
		
	//스핀 회수
	public void SetSpinCnt( int _cnt ){	spinCnt = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}

	//스핀 회수.
	public void AddSpinCnt( int _cnt )
	{
		int cnt = GetSpinCnt();
		cnt += _cnt;
		SetSpinCnt(cnt);
	}
	
	//연속 로그인 상자 사용여부.
	public byte GetDailyFreeSpin()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, dailyFreeSpin);
	}
		
	//연속 로그인 상자 사용여부.
	public void SetDailyFreeSpin( byte _cnt ){	dailyFreeSpin = ClbUtil.PackValueCipher(Applet.testValue, _cnt);	}

	//데이터 변화 틱 처리.
	public void Update()
	{
		//재화 변동 틱.
		if(dia_chagne_tick > 0)
		{
			dia_chagne_tick--;
			
			if(dia_chagne_tick == 0)
			{
				//다이아 변화가 끝난 경우
				resourceUpdate_tick = 5;
			}
		}
		
		if(coin_change_tick > 0)
		{
			coin_change_tick--;
			
			if(coin_change_tick == 0)
			{
				//코인 변화가 끝난 경우
				resourceUpdate_tick = 5;
			}
		}
		
		// Moves toward zero from either sign and stops at 0.
		if(ticket_change_tick != 0)
		{
			if(ticket_change_tick > 0)
			{
				ticket_change_tick--;
			}
			else
			{
				ticket_change_tick++;
			}
		}
		
		//서버 갱신 틱.
		if(resourceUpdate_tick > 0)
		{
			resourceUpdate_tick--;
			
			//서버 갱신 타이밍.
			if(resourceUpdate_tick == 0 && Applet.netData.CheckNetWork(23, 0, 0))
			{
				Applet.netData.SetNetWork(23, 0, 0, 0, 0, 0);
				Applet.netData.NetWorkStart();
			}
		}		
	}
	
}
