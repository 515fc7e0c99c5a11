/*
 * Runs the stage result screen of the puzzle game as a tick-driven state machine. init enters
 * STATE_START, which loads the images. Repeated Update calls then move through the score and coin
 * display, the star reveal on success, and a waiting state. Paint draws the board sliding in, the
 * stage picture, and either the stars and gauge on success or the mission tally on failure.
 * Entering STATE_RUN commits and saves the results through UpdateGameResult. A button press in the
 * waiting state slides the panel out, frees the images, and makes Update return -1 or 1.
 */
package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.GameResultData;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameMain;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class View_GameResult {

  	/**
  	 * InputKey and Update compare runState with < and >=, so the numeric order START < SCORE <
  	 * STAR < RUN < RESTART < MENU is relied on; RESTART and MENU both count as at or after RUN.
  	 */
  	public static final int STATE_START=0;
  	public static final int STATE_SCORE=1;
  	public static final int STATE_STAR=2;
  	public static final int STATE_RUN=3;
  	public static final int STATE_RESTART=4;
  	public static final int STATE_MENU=5;


	public GameResultData gameResult = new GameResultData();
  	
    public myImage imgBack;
    public myImage imgBackFrame;
    public myImage imgBoard;
    public myImage imgBoardObj;
    public myImage imgGage;
    public myImage imgStar;
    public myImage imgUiBonus;
    public myImage imgNumber_Level;
    public myImage imgAnimal_Koala;
    public myImage imgAnimal_Rabbit;
    public myImage imgAnimal_Dog;
    public myImage imgAnimal_Cat;
    /**
     * Percent scale for the stage picture: set to 100 on STATE_START and lowered by one per Update
     * until it rests at 80.
     */
    public int pictureZoom;
    /**
     * Rotation of the stage picture; each Update steps it one unit toward zero once pictureZoom is
     * below 90.
     */
    public int pictureRotate;
    /**
     * Counts Update calls only while runState is RUN or later; Paint uses it to time the picture
     * flash.
     */
    public int pictureTick;
    /**
     * Frames since the last changeRunState or ChangeStep, both of which reset it to 0, so every
     * timing check is relative to the current state or step.
     */
    public int tick;
    /**
     * Sub-step inside a state: in SCORE 0 decides on coins, 1 shows the coin flight, 2 waits; in
     * STAR it is the index of the star being revealed.
     */
    public int step;
    public int runState;
    
    // ================================================
	public void init() {
		// Entering STATE_START also resets zoom, rotation and pictureTick and calls Load, so this
		// is the whole setup for a new result screen.
		changeRunState(STATE_START);		
	}
    
  	// ================================================

  	public void Load() {
		// The back image is remade on every call, while the images below load only while imgBoard
		// is null, so repeated calls do not reload them until Free has cleared imgBoard.
		Applet.MakeBackImage(2, 0, 0);

		if (imgBoard == null) {
			// 배경,프레임
			int stage=CharacterManager.defaultHeroData.GetCurStageStory();
			// The background picture is chosen per stage: stage 2 loads resource 3602.
			imgBack    = ClbLoader.CreateImage(3600+stage, 0, 0);
			imgBackFrame = ClbLoader.CreateImage(413, 0, 0);
			
			imgBoard = ClbLoader.CreateImage(21, 0, 0);
			imgBoardObj = ClbLoader.CreateImage(30, 0, 0);
			imgGage  = ClbLoader.CreateImage(28, 15, 0);
			imgStar  = ClbLoader.CreateImage(29, 15, 0);

			imgUiBonus = ClbLoader.CreateImage(4, 0, 0);
			imgNumber_Level = ClbLoader.CreateImage(20, 0, 0);
			imgAnimal_Koala	= ClbLoader.CreateImage(3404, 0, 0);
			imgAnimal_Rabbit= ClbLoader.CreateImage(3403, 0, 0);
			imgAnimal_Dog 	= ClbLoader.CreateImage(3405, 0, 0);
			imgAnimal_Cat 	= ClbLoader.CreateImage(3401, 0, 0);
			ClbUtil.SystemGC();
		}
	}
	
  	public void Free() {
		// Each image is released and its field nulled; the null imgBoard is what lets a later Load
		// run its loading block again.
		cons.SAFE_DELETE_IMAGE(imgBack);		imgBack = null;
		cons.SAFE_DELETE_IMAGE(imgBackFrame);	imgBackFrame = null;
		cons.SAFE_DELETE_IMAGE(imgBoard);		imgBoard = null;
		cons.SAFE_DELETE_IMAGE(imgBoardObj);	imgBoardObj = null;
		cons.SAFE_DELETE_IMAGE(imgGage);		imgGage = null;
		cons.SAFE_DELETE_IMAGE(imgStar);		imgStar = null;
		cons.SAFE_DELETE_IMAGE(imgUiBonus);		imgUiBonus = null;
		cons.SAFE_DELETE_IMAGE(imgNumber_Level);imgNumber_Level = null;
		cons.SAFE_DELETE_IMAGE(imgAnimal_Koala);imgAnimal_Koala = null;
		cons.SAFE_DELETE_IMAGE(imgAnimal_Rabbit);imgAnimal_Rabbit = null;
		cons.SAFE_DELETE_IMAGE(imgAnimal_Dog);	imgAnimal_Dog = null;
		cons.SAFE_DELETE_IMAGE(imgAnimal_Cat);	imgAnimal_Cat = null;
		ClbUtil.SystemGC();
	}
	
   	
  	// ================================================
    public void TouchSetting(int type, int type1){
   		TouchScreen.initTouch();
   		Applet.SetTouchMenuPay(0);
  		// Button centres match where Paint draws them when the panel is fully in: pos_y + 965
  		// equals lcd_ch - 500 + 965.
  		int next_w=Graph.lcd_cw;
  		int next_h=Graph.lcd_ch-500+965;
  		int button_w=100;
  		int button_h=80;

    	// Button 16 is the left 100-wide button at lcd_cw - 155 and button 17 the wider right one
    	// at lcd_cw + 60; InputKey checks these two ids.
    	TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, next_w-155, next_h, button_w, button_h, 1, 1, 0, 0);
    	TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, next_w+60 , next_h, 280, button_h, 1, 1, 0, 0);
   	}
  	
  	public void InputKey(int keyType) {
		// A key type of 0 is ignored and leaves the pressed-key state untouched.
		if (keyType == 0) {
			return;
		}
		
    	// Before STATE_RUN any input skips the animation straight to RUN, which still commits the
    	// results through changeRunState.
    	if(runState<STATE_RUN){
			changeRunState(STATE_RUN);
			Sound.SetEf(2, 2);
    	}else{
    		// Button presses count only when CheckTouchMenuPay is false, and the key state is
    		// reset after every input in RUN or later, even when no button matched.
    		if (!Applet.CheckTouchMenuPay())
			{
				if (Applet.KeyPressCheck(16)) {//retry
					Applet.ChangeMoveTick(-5, 16);
					changeRunState(STATE_RESTART);
				} else if (Applet.KeyPressCheck(17)) {//challenge
					Applet.ChangeMoveTick(-5, 17);
					changeRunState(STATE_MENU);
				}
			}
			Applet.KeyPressReset();
    	}
	}
  	/**
  	 * Returns 0 while the screen stays up, -1 once a retry has slid out and 1 once the other
  	 * button has slid out; in both of the last cases the images are already freed.
  	 */
  	public int Update() {
		int ret = 0;
		tick++;
		
		if(runState>=3){
	    	pictureTick++;
		}
		if(pictureZoom>80){
			pictureZoom--;
		}

		if(pictureZoom<90 && pictureRotate!=0){
			if(pictureRotate>0){
				pictureRotate--;
			}else{
				pictureRotate++;
			}
		}
		
      	// Coin flight effects advance every frame; SCORE and STAR wait for listCnt to reach 0
      	// before moving on.
      	GameMain.moveApplyEffect.UpdateMoveApplyEffect();
		
		switch (runState) {
		case STATE_START://초기시작
			// The sound plays on the first frame; after tick passes 5, matching the end of the
			// slide-in in Paint, scoring begins.
			if(tick==1){
				Sound.SetEf(3, 0);
			}else if(tick>5){
				changeRunState(STATE_SCORE);
			}
			break;
		case STATE_SCORE://score
			if(step==0){//코인유무
				// With no coins earned this stage the coin flight is skipped and step 2 follows
				// immediately.
				if(CharacterManager.defaultHeroData.GetCoinStage()>0){				
					ChangeStep(1);
				}else{
					ChangeStep(2);
				}
			}else if(step==1){//코인표현
				if(tick==10){
				    // At tick 10 a coin effect flies from the board to the coin UI position,
				    // carrying the stage coin count; five frames later step 2 waits for it to
				    // land.
				    GameMain.moveApplyEffect.AddMoveApplyEffect(Graph.lcd_cw       - 30 , Graph.lcd_ch-500+355, 
				    		Applet.GetUiPosX_Coin(), Applet.GetUiPosY_Coin(), 5, CharacterManager.defaultHeroData.GetCoinStage(), 0, 0, 0, 0);
				}else if(tick>15){
					ChangeStep(2);
				}
			}else{
				if(GameMain.moveApplyEffect.listCnt<=0){
				// Only a successful result shows the star reveal; a failure goes straight to the
				// waiting state.
				if(GameMain.gameMission.GetGameResult()==1){//성공
					changeRunState(STATE_STAR);
				}else{//실패
					changeRunState(STATE_RUN);
				}	
				}
			}
			break;
		case STATE_STAR:
			// Each star gets 15 frames: sound and sparkle at tick 10 at x = lcd_cw - 143 + step *
			// 140, then the next step. With a mission step of 3, steps 0, 1 and 2 run before RUN.
			if(tick==10){
				Sound.SetEf(7, 2);
				Applet.AddEffectList(10, Graph.lcd_cw-143+step*140, Graph.lcd_ch-500+129, 0, 100, 12);
			}else if(tick>15){
				if(step<GameMain.gameMission.GetMissionStep()-1){
					ChangeStep(step+1);
				}else{
					// The move to RUN also waits for all move effects to finish.
					if(GameMain.moveApplyEffect.listCnt<=0){
						changeRunState(STATE_RUN);
					}
				}
			}
			break;
		case STATE_RESTART:
		case STATE_MENU:
			// After 5 frames, the length of the slide-out in Paint, the images are freed and the
			// result code is returned; Update keeps returning it on later calls while runState
			// stays the same.
			if(tick>5){
				Free();
				ret=(runState==STATE_RESTART?-1:1);
			}
			break;
		case STATE_RUN:
		default:
			break;
		}
		return ret;	
	}
      	
  	// ================================================
	public void ChangeStep(int newStep) {
		// Only tick is reset, so the current state's timing restarts for the new step.
		step = newStep;
		tick = 0;
	}

    public void changeRunState(int newState){
    	tick = 0;
    	step = 0;
    	runState = newState;

    	// Setting
        switch (newState)
        {
        case STATE_START:
        	// Resets the picture animation and loads images for a fresh screen.
        	pictureZoom=100;
        	pictureRotate=0;
    		pictureTick=0;
    		Load();
        	break;  
        
        case STATE_RUN:
        	// Results are committed exactly when RUN is entered, whether by the normal flow or by
        	// skipping with a key.
        	UpdateGameResult();
        	if(GameMain.gameMission.GetGameResult()==1){
	           Sound.SetEf(13, 2);
        	}
            Applet.TouchSetting(0,0);
            break;
        }
    }
    
	public void UpdateGameResult()
	{
		// Saves are collected into two flags so each file is written at most once below.
		boolean bSave_char = false;
		boolean bSave_data = false;
		int stage_pos=CharacterManager.defaultHeroData.GetCurStageStory();
		
		// ------------------------------------------------------------------------ 스코어
		if (CharacterManager.defaultHeroData.GetScoreStory(stage_pos) < GameMain.gameMission.GetScore()) {
			CharacterManager.defaultHeroData.SetScoreStory(stage_pos,
					GameMain.gameMission.GetScore());
			bSave_char = true;
		}
	
		// ------------------------------------------------------------------------ 성공하였을때
		if (GameMain.gameMission.GetGameResult() == 1) {
			// ------------------------------------------------------------- 도감에추가
		   	if(GameMain.sceneControl.GetCntStrikeAnimalTotal() >0 && GameMain.sceneControl.GetCntStrikeAnimalTotal() < 10000)
		   	{
	            CharacterManager.defaultHeroData.AddAnimalCnt(GameMain.sceneControl.GetCntStrikeAnimalTotal());
	            bSave_char = true ;
		   	}
			// ------------------------------------------------------------- 별첫획득보상
			if (CharacterManager.defaultHeroData.GetStarStory(stage_pos) < GameMain
					.gameMission.GetMissionStep()) {
				CharacterManager.defaultHeroData.SetStarStory(stage_pos,
						GameMain.gameMission.GetMissionStep());
				
	            // score regist
	    		Applet.works.UpdateResult(2);
				bSave_char = true;
				if (GameMain.gameMission.GetMissionStep() == 3) {
					// The bonus table stores pairs, kind at even and count at odd index; bonus day
					// order 2 reads entries 4 and 5.
					if(CharacterManager.Check3StarBonusDay(stage_pos))
					{
						int bonusDay = CharacterManager.GetOrder3StarBonusDay(stage_pos); 
						int bonus_kind = CharacterManager.compensation_3star_story[bonusDay << 1];
						int bonus_cnt = CharacterManager.compensation_3star_story[(bonusDay << 1) + 1];
						Applet.tempCompensation.Set(bonus_kind, 0, bonus_cnt);
						Applet.tempCompensation.Apply(false, false);
					}
				}
				// Reaching the stage that equals GetCDataIndex2(0) runs the episode clear and also
				// marks the data file for saving.
				if (CharacterManager.defaultHeroData.GetCurStageStory() == Applet.GetCDataIndex2(0))
				{
					CharacterManager.StoryEpisodeClearProcess();
					bSave_data = true ;
				}
			}
		}

		// File 3 is written for the current hero index and file 2 with zero arguments, only when
		// their flags were set.
		if (bSave_char) Applet.SaveFile(3, CharacterManager.defaultHeroIndex, 0);
		if (bSave_data) Applet.SaveFile(2, 0, 0);
		
		// If network kind 3 or 4 is flagged, both are reset with SetNetWork and the network run is
		// started.
		if (Applet.netData.CheckNetWork(3, 0, 0) || Applet.netData.CheckNetWork(4, 0, 0))
		{
			Applet.netData.SetNetWork(3, 0, 0, 0, 0, 0);
			Applet.netData.SetNetWork(4, 0, 0, 0, 0, 0);
			Applet.netData.NetWorkStart();
		}
	}    
    
    // ================================================
    public void Paint(){
    	int pos_x = Graph.lcd_cw;
		int pos_y = Graph.lcd_ch - 500;
		int ani = 0;
		int stage=CharacterManager.defaultHeroData.GetCurStageStory();
	    int starCnt=GameMain.gameMission.GetMissionStep();
	    
		if(runState==STATE_START){
				// Slide offset: ani falls from 5 to 0 during START and rises from 0 to 5 during
				// RESTART or MENU. At tick 2 in START ani is 3, so the board sits 450 px right and
				// the buttons 60 px lower.
				ani=5-(tick>5?5:tick);
		}else if(runState==STATE_RESTART || runState==STATE_MENU){
			ani=tick>5?5:tick;
		}
		pos_x += ani*150;
		Applet.DrawButtonPlus(0, -(ani*20));
		
		Graph.DrawImage(imgBoard 	, pos_x       , pos_y 	 	 , 0, 0, 0, 1, 0, 0, null);
		//화면타이틀
		Graph.DrawImage(Applet.imgTitleBand, pos_x, pos_y+10, 0, 0, 0, 1, 1, 0, null);
		
		Graph.DrawImage(imgNumber_Level  , pos_x + 30    , pos_y + 8     , 10, 0, 0, 2, 1, 0, null);
		Graph.DrawNum  (imgNumber_Level  , pos_x + 40    , pos_y + 8     , 0, stage+1  , 0, 1, 0			, false);
		Graph.DrawImage(imgBoardObj 	 , pos_x         , pos_y + 560     , 0, 0, 0, 1, 1, 0, null);
		Graph.SetClip(pos_x  , pos_y + 640,560, 400, 1, 1);
		{
			Applet.gPixelOp.kind = 0;
			// pics
			if (pictureTick > 0 && pictureTick < 20 && GameMain.gameMission.GetGameResult() == 1) {
				PixelOp.set(Applet.gPixelOp, 4,
						(10 - cons.ABS(10 - pictureTick)) * 25, -1L);
			}
			Graph.DrawImageRotateZoom(imgBack, pos_x, pos_y + 640, 0, 0, 0,
					pictureZoom, pictureZoom, 1, 1, pictureRotate, 0, 0,
					Applet.gPixelOp);
			
		}
		Graph.ResetClip();
		Graph.DrawImageScale(imgBackFrame, pos_x+1           , pos_y + 641, 0, 0, 0, 80, 80, 1, 1, 0, 0, null);
		if(GameMain.gameMission.GetGameResult() == 1){ //성공
			int pos_left=pos_x-247;
			int pos_top=pos_y+137;

			int w_base	= myImage.getWidth_Image(imgGage, 0);
			int h_base	= myImage.getHeight_Image(imgGage, 0);
			int score = GameMain.gameMission.GetScore();
			int w_total = GameMain.gameMission.GetScoreMax();
			// The division by GetScoreMax throws if the maximum is 0, so a successful mission must
			// report a positive maximum.
			int w_gage 	= (w_base * score) / w_total;
			int w_1  	= (w_base * GameMain.gameMission.GetStarCnt_1()) / w_total;
			int w_2  	= (w_base * GameMain.gameMission.GetStarCnt_2()) / w_total;
			int w_3  	= (w_base * GameMain.gameMission.GetStarCnt_3()) / w_total;
	
			// star board
			Graph.DrawImage(imgGage, pos_left - 5, pos_top , 0, 1, 0, 0, 1, 0, null);
	
			int i ;
			for(i = 0;i<3;i++){
				Graph.DrawImage(imgStar, pos_x-143+i*140, pos_y+127, 0, 1, 0, 1, 1, 0, null);
			}
	
			if (runState == STATE_STAR) {
				// The gauge fill follows the star reveal: step * 140 + 105 px, so step 1 shows 245
				// px, and the full width from step 2 past tick 10.
				if ((step >= 2 && tick > 10)) {
					Graph.DrawImagePart(imgGage, pos_left, pos_top, w_base, h_base, 0, 0, 0, 0, 0, 0, 1, 0, null);
				} else if ((step >= 0 && tick > 10) || step > 0) {
					Graph.DrawImagePart(imgGage, pos_left, pos_top, step * 140 + 105,
							h_base, 0, 0, 0, 0, 0, 0, 1, 0, null);
				}
				// The star being revealed is capped at starCnt. It starts at scale 100 + (10 -
				// tick) * 5, so 150 at tick 0, with effect strength (10 - tick) * 50, then settles
				// at 100 from tick 10.
				int idx=step, scale = 100;
				if(idx>starCnt) idx=starCnt;
				Applet.gPixelOp.kind = 0;
				if(tick<10){
					scale += (10-tick)*5;
					PixelOp.set(Applet.gPixelOp, 4, (10-tick)*50, -1L);
				}
				for(i=0;i<step;i++){
					Graph.DrawImage(imgStar, pos_x-143+i*140, pos_y+129, 0, 0, 0, 1, 1, 0, null);
				}
				Graph.DrawImageScale(imgStar, pos_x - 143 + idx * 140, pos_y + 129, 0, 0, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
			}else if (runState > STATE_STAR) {
				// After the reveal, the gauge is drawn from the final star count: 3 or more fills
				// it, 2 gives (2 - 1) * 140 + 105 = 245 px, and 0 draws no fill.
				if ((starCnt >= 3)) {
					Graph.DrawImagePart(imgGage, pos_left, pos_top, w_base, h_base, 0, 0, 0, 0, 0, 0, 1, 0, null);
				} else if ((starCnt > 0)) {
					Graph.DrawImagePart(imgGage, pos_left, pos_top, (starCnt-1) * 140 + 105,
							h_base, 0, 0, 0, 0, 0, 0, 1, 0, null);
				}
				for(i=0;i<starCnt;i++){
					Graph.DrawImage(imgStar, pos_x-143+i*140, pos_y+129, 0, 0, 0, 1, 1, 0, null);
				}
			} 

	
			Graph.DrawImage(imgBoardObj			   , pos_x-185         , pos_y + 278, 1, 0, 0, 1, 1, 0, null);
			Graph.DrawImage(imgBoardObj			   , pos_x-165         , pos_y + 353, 1, 0, 0, 1, 1, 0, null);
			Applet.DrawOutlineString(pos_x-190, pos_y + 280, 1, 1, -1L, -16777216L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SCORE], 1,(Applet.language==0?2:1));
			Applet.DrawOutlineString(pos_x-170, pos_y + 355, 1, 1, -1L, -16777216L, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_GAIN], 1,(Applet.language==0?2:1));
			Applet.DrawCompensationIcon(pos_x - 30, pos_y + 355, 1, 0, CharacterManager.defaultHeroData.GetCoinStage(), 15, 10, 0, 1, -3, Applet.imgNumber_chip_middle);

			Graph.DrawImage(Applet.imgHouseSign, pos_x + 180, pos_y + 345, 0, 1, 0, 1, 1, 0, null);
			Graph.DrawImage(Applet.imgHouseSign, pos_x + 140, pos_y + 395, 0, 0, 0, 1, 2, 0, null);
			Graph.DrawNum  (Applet.imgNumberMoneyBlack, pos_x + 140, pos_y + 382, 0, GameMain.sceneControl.GetCntStrikeAnimalTotal(), 1, 2, -2, false);
			Applet.DrawNumberDotSplit(GameMain.gameMission.GetScore(),pos_x-80,pos_y+280,0,1,0xffffff,0,Applet.imgNumber_Money, 13, 100, 100, null);

			// The NEW marker shows while the mission's newScoreTick is above zero.
			if(GameMain.gameMission.newScoreTick>0){
				Graph.DrawImage(Applet.imgIconBookmark, pos_x-248, pos_y+249, 0, 0, 0, 1, 0, 0, null);
				Applet.DrawOutlineString(pos_x-250, pos_y+263, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, "NEW", 2, 0);
			}
			
		}else{
			Graph.DrawImage(imgAnimal_Koala  	,pos_x-210, pos_y+220 , 0, 0, 0, 1, 2, 0, null);
			Graph.DrawImage(imgAnimal_Cat	  	,pos_x+195, pos_y+220 , 0, 0, 0, 1, 2, 0, null);
			Graph.DrawImage(imgAnimal_Rabbit  	,pos_x-60 , pos_y+220 , 0, 0, 0, 1, 2, 0, null);
			Graph.DrawImage(imgAnimal_Dog  	,pos_x+65 , pos_y+220 , 0, 0, 0, 1, 2, 0, null);

			Applet.DrawOutlineString(pos_x, pos_y + 260, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_MISSION_CHALLENGE_FAIL], 2, 1);
			// ---------------------------------------- 미션카운트
			int i;
			int cnt=GameMain.gameMission.GetMissionCnt();
			// Mission icons are centred on pos_x, 100 px apart: three missions sit at pos_x - 100,
			// pos_x and pos_x + 100.
			int pos_left=pos_x-(cnt-1)*50;
			int pos_top=pos_y+330;
			int kind,value,gain;
			for(i=0;i<cnt;i++){
				kind=GameMain.gameMission.GetMissionKind(i);
				value=GameMain.gameMission.GetMissionValue(i);
				gain=GameMain.gameMission.GetMissionGain(i);
				
				Graph.DrawImage(imgBoardObj			, pos_left-1, pos_top, 2, 0, 0, 1, 1, 0, null);
				// Mission kinds 1 to 7 use block frame kind - 1 and kinds 8 to 12 use fixed
				// frames; any other kind draws no icon.
				switch(kind){
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
					Graph.DrawImage(Applet.imgBlockSm   , pos_left  , pos_top-10, 0, kind-1, 0, 1, 1, 0, null);// 미션칼라
					break;
				case 8:
					Graph.DrawImage(Applet.imgBlockSm   , pos_left  , pos_top-10, 0, 12, 0, 1, 1, 0, null);
					break;
				case 9:
					Graph.DrawImage(Applet.imgBlockSm   , pos_left  , pos_top-10, 0, 10, 0, 1, 1, 0, null);
					break;
				case 10:
					Graph.DrawImage(Applet.imgBlockSm   , pos_left  , pos_top-10, 0, 11, 0, 1, 1, 0, null);
					break;
				case 11:
					Graph.DrawImage(Applet.imgBlockSm   , pos_left  , pos_top-10, 0, 7, 0, 1, 1, 0, null);
					break;
				case 12:
					Graph.DrawImage(Applet.imgBlockSm   , pos_left  , pos_top-10, 0, 8, 0, 1, 1, 0, null);
					break;
				default:
					break;	
				}				
				
	    		// The count switches to its second colour and gets a check mark once gain reaches
	    		// the target value.
	    		Graph.DrawImage(Applet.imgNumber_MissionCnt, pos_left         , pos_top + 23, 13, (gain<value?0:1), 0, 1, 1, 0, null);
	    		Graph.DrawNum  (Applet.imgNumber_MissionCnt, pos_left + 7     , pos_top + 23, (gain<value?0:1), value, 0, 1, -1, false);
	    		Graph.DrawNum  (Applet.imgNumber_MissionCnt, pos_left - 7     , pos_top + 23, (gain<value?0:1), gain, 2, 1, -1, false);
	    		if(gain>=value){
		    		Graph.DrawImage(Applet.imgItemCheckCircle, pos_left + 35, pos_top + 45, 0, 0, 0, 1, 1, 0, null);
					Graph.DrawImage(Applet.imgNumber_itemCheck, pos_left + 35, pos_top + 45, 11, 0, 0, 1, 1, 0, null);
	    		}
	    		pos_left+=100;
			}	
		}

		// guide
		if (CharacterManager.Check3StarBonusDay(stage)) {
			Graph.DrawImage(imgUiBonus, pos_x+255, pos_y + 240, 0, 0, 0, 1, 1, 0, null);
			int idx = CharacterManager.GetOrder3StarBonusDay(stage), comp_kind = CharacterManager.compensation_3star_story[idx << 1], comp_value = CharacterManager.compensation_3star_story[(idx << 1) + 1];
			Applet.DrawCompensationIcon(pos_x+255, pos_y + 235, comp_kind, 0, comp_value, 10, 15, 1, 1, -2, Applet.imgNumber_chip_middle);
			Graph.DrawImage(Applet.imgGreenBalloon, pos_x+300, pos_y + 315, 0, 0, 0, 1, 1, 2, null);
			Applet.DrawOutlineString(pos_x+300, pos_y + 325, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, 	(GameMain.gameMission.GetGameResult() == 1&&starCnt >=3)?LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SUCCESS]:LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_CHALLENGE], 1);
			if (GameMain.gameMission.GetGameResult() == 1&&starCnt >=3) {
				Graph.DrawImage(Applet.imgItemCheckCircle, pos_x+290, pos_y + 200, 0, 0, 0, 1, 1, 0, null);
				Graph.DrawImage(Applet.imgNumber_itemCheck, pos_x+290, pos_y + 200, 11, 0, 0, 1, 1, 0, null);
			}
		}				
		
		// buttons
		if(GameMain.gameMission.GetGameResult()==1){ // 성공
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm,pos_x-155,pos_y+965,0,2,0,1,1,0,null,16,0,0,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm,pos_x-155,pos_y+965,0,0,0,1,1,0,null,16,0,0,0);	
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm,pos_x+60,pos_y+965,0,0,0,1,1,0,null,17,0,0,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm,pos_x+60,pos_y+965,2,0,0,1,1,0,null,17,0,0,0);	
		}else{ // 실패
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm,pos_x-155,pos_y+965,0,2,0,1,1,0,null,16,0,0,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm,pos_x-155,pos_y+965,0,0,0,1,1,0,null,16,0,0,0);	
			Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm,pos_x+60,pos_y+965,0,0,0,1,1,0,null,17,0,0,0);
			Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm,pos_x+60,pos_y+965,6,0,0,1,1,0,null,17,0,0,0);	
		}

		// Move effects are drawn last so the flying coins appear above the panel.
		GameMain.moveApplyEffect.DrawMoveApplyEffect();
	}
}
