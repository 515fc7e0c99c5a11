package com.elderen.game.puzanimalch.egame.data;

//스크립트 형태의 동작을 수행해주기 위한 곳.
public class GameScript
{
	public static final int STORYMODE_SCRIPT = 0;				//스크립트 형태.
	public static final int STORYMODE_ENDING = 1;				//엔딩 형태.
	
	public static final int TUT_INIT_START = 10;
	
	
	public int scriptMode;											//스크립트 타입. 	   
	
	//캐릭터 정보
	public int char_motion;											//캐릭터 모션. 
	public int char_dir;											//캐릭터 방향. 
	public int char_face;											//캐릭터 얼굴. 
	public int char_kind;											//캐릭터 종류. 
	public int char_draw_kind;										//캐릭터 그리기 종류.
	
	//씬 정보
	public int scene_id;											//씬 번호. 
	public int scene_kind;											//씬 종류. 
	public int scene_clip_x;										//씬 클립정보 x값.
	public int scene_clip_y;										//씬 클립정보 y값.
	public int scene_clip_width;									//씬 클립정보 w값.
	public int scene_clip_height;									//씬 클립정보 h값.
	
	public String speechStr;										//출력할 스크립트 코드
	public String str_data;											//출력할 스크립트 코드

	public int line_start;											//출력 시작 라인.
	public int line_end;											//출력 끝 라인.
	

	public int script_store;										//스크립트 진행 상태.	 
	public int script_kind;											//스크립트 코드.
	public int script_param;										//스크립트용 파람 값.
	public int script_param2;										//스크립트용 파람2 값.
	public int script_param3;										//스크립트용 파람3 값.
	
	public int tick;												//start후 경과시간 처리를 위해서.
			
	//초기화.
	public void init()
	{
		scriptMode = STORYMODE_SCRIPT;
		tick = 0;
	}
	
	//내부 변수 정보와 연결.
	public boolean Set(int kind, int param, int param2, int param3)
	{
		// Ignores its arguments and always reports success.
		return true;
	}

	
	public boolean Free()
	{
		scriptMode = STORYMODE_SCRIPT;
		// Leaves an empty string rather than null, so callers can use str_data without a null
		// check.
		str_data = "";
		
		return true;
	}
	
	
	public boolean KeyProcess(int keyCode)
	{
		// Keys are ignored for the first 5 Run calls, so one press cannot skip a scene at the
		// moment it opens.
		if(keyCode == 0 || tick < 5)
		{
			//키 입력이 없거나 연출 초기상황에서는 통과.
			return false;
		}
		
		return true;
	}
	
	//동작 처리.
	public int Run()
	{
		// Counts Run calls. KeyProcess uses it to delay key handling.
		tick++;
		return 0;
	}
	

	public void Draw()
	{
	}
}
