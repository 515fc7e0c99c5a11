/*
 * Tracks six achievement kinds, each with three rising thresholds, and shows them as a scrolling
 * popup list with progress gauges. Step counters and clear dates sit in arrays that are read and
 * written only through ClbUtil's cipher pack/unpack helpers keyed by Applet.testValue, and
 * SaveData/LoadData stream those arrays in a fixed order. UpdateResult(kind) advances one kind by
 * at most one step and hands out a gift and notices, while UpdateResult() and UpdateString()
 * refresh the current counts and labels used by Paint. The screen moves START, RUN, END through
 * ChangeState and Update, with InputKey closing it or changing screen and Paint sliding the popup
 * in and out.
 */
package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class View_Works {
	public static final int STATE_START				= 0;
	public static final int STATE_RUN				= 1;
	public static final int STATE_END				= 7;
	
	public static final int WORKS_KIND_ANIMAL				= 0;
	public static final int WORKS_KIND_STAGE					= 1;
	public static final int WORKS_KIND_STAR				= 2;
	public static final int WORKS_KIND_ENTER				= 3;
	public static final int WORKS_KIND_GAME_ITEM				= 4;
	public static final int WORKS_KIND_PRE_ITEM				= 5;
	public static final int WORKS_KIND_MAXNUM				= 6;
	/**
	 * Equals WORKS_KIND_MAXNUM times CHK_STEP_MAXNUM, which is the length of workSuccessCount.
	 */
	public static final int WORKS_TOTAL_MAXNUM				= 18;
	public static final int CHK_STEP_MAXNUM				= 3;
	/**
	 * Indexed by work kind, so both arrays need at least WORKS_KIND_MAXNUM entries before init
	 * builds the labels; the number names are used as String.format patterns for the current
	 * count.
	 */
	public static String[] worksQuestName;
	public static String[] worksQuestNumberName;
	// per work kind: three steps of (reward kind, reward value)
	static final short compensationWorks[]	= {	
		1, 500,	0, 3, 0, 10,
		1, 500,	0, 3, 0, 10,
		1, 500,	0, 3, 0, 10,
		1, 300,	0, 2, 0, 5,
		1, 1000,0, 10, 0, 30,
		1, 1000,0, 5, 0, 15,
	};
	/**
	 * Three ascending thresholds per kind at kind*3 + step; the last of each row also serves as
	 * the full width of that kind's gauge in Paint.
	 */
	public static final int	workSuccessCount[]		= {
		5000,	300000,	1000000,
		30,		150,	300,
		50,		300,	750,
		3,		30,		90,
		10,		150,	500, 
		5,		80,		250,
	};
	public int runState;
	public int tick;
	public int state;
	public myImage imgAnimal;
	public myImage imgGage;
	public myImage imgGageFrmae;
	/**
	 * Saved scroll offset; while nonzero it overrides the drag offset in Paint and is applied once
	 * by TouchSetting, then reset to 0.
	 */
	public int store_list_pos_y;
	public int list_start_y;
	public int list_contents_height;
	
	/**
	 * Hold packed values, so elements must go through the Get/Set helpers below rather than be
	 * read directly.
	 */
	private byte[] worksStep								= new byte[WORKS_KIND_MAXNUM];
	private long[] clearDate								= new long[WORKS_KIND_MAXNUM];
	public int workCurCnt[]								= new int[WORKS_KIND_MAXNUM];
	public String workString[]							= new String[WORKS_KIND_MAXNUM];
	
	public byte GetWorksStep (int index) 		{return ClbUtil.GetUnpackCipherByArrayIndex(Applet.testValue, worksStep, 		index);	}
	public void SetWorksStep (int index, byte cnt) 	{ClbUtil.SetPackCipherByArrayIndex(Applet.testValue, worksStep, 			index, cnt); }
	/**
	 * Byte arithmetic, so a sum past 127 wraps negative.
	 */
	public void AddWorksStep (int index, byte cnt) 	{byte cur = GetWorksStep(index);cur+= cnt;SetWorksStep(index, cur);		}
	public long GetWorksClearDate (int index) 		{return ClbUtil.GetUnpackCipherByLongArrayIndex(Applet.testValue, clearDate, index);	}
	public void SetWorksClearDate (int index, byte cnt) 	{ClbUtil.SetPackCipherByLongArrayIndex(Applet.testValue, clearDate, 	index, cnt); }
	/**
	 * Memset through the cipher helper stores a packed zero, so GetWorksStep then returns 0 for
	 * every kind.
	 */
	public void Initialize() {
		ClbUtil.PackCipherArrayMemset(Applet.testValue, worksStep, 		0, 0, worksStep.length);
		ClbUtil.PackCipherLongArrayMemset(Applet.testValue, clearDate, 		0, 0, clearDate.length);
	}
	
	/**
	 * Counts are refreshed by UpdateResult() before UpdateString, because the labels format
	 * workCurCnt.
	 */
	public void init() {
		Applet.LoadFile(5,0,0);
		ChangeState(STATE_START);
		UpdateResult();
		UpdateString();
		store_list_pos_y = 0;
	}
	/**
	 * The null check on imgGage keeps repeated START transitions from reloading; Free nulls all
	 * three so the next Load creates them again.
	 */
	public void Load() {
		if (imgGage == null) {
			imgGage				= ClbLoader.CreateImage(36, 0, 0);
			imgGageFrmae			= ClbLoader.CreateImage(37, 0, 0);
			imgAnimal			= ClbLoader.CreateImage(3402, 0, 0);
			ClbUtil.SystemGC();
		}
	}
	public void Free() {
		cons.SAFE_DELETE_IMAGE(imgGage );imgGage		= null;
		cons.SAFE_DELETE_IMAGE(imgGageFrmae );imgGageFrmae		= null;
		cons.SAFE_DELETE_IMAGE(imgAnimal );imgAnimal		= null;
		ClbUtil.SystemGC();
	}
	/**
	 * LoadData must read the byte array then the long array in this same order, since the record
	 * stream is positional.
	 */
	public int SaveData() { 
		ClbRms.writeByteArray		(worksStep, 	0, worksStep.length);	
		ClbRms.writeLongArray		(clearDate, 	0, clearDate.length);	return 1; 
	}
	public int LoadData() {
		ClbRms.readByteArray		(worksStep, 	0, worksStep.length);	
		ClbRms.readLongArray		(clearDate, 	0, clearDate.length);	
		return 1; 
	}
	/**
	 * Drag limits of -800..0 let the six 250-pixel rows scroll inside the 760-pixel clip area; a
	 * saved position is copied into both drag fields so the list reopens where it was.
	 */
	public void TouchSetting(int mode, int option) {
		TouchScreen.initTouch();
		TouchScreen.SetButton_Clr(Graph.lcd_cw + 310, Graph.lcd_ch - 530 );
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, Graph.lcd_cw, Graph.lcd_ch - 530 + 980, 280, 90, 1, 1, 0, 1);
		TouchScreen.mTouchArea[1].SetTouchDragArea(1, Graph.lcd_cw, Graph.lcd_ch - 530 + 152, 640, 760, 1, 0, 0, 0);
		TouchScreen.dragTime = 50;
		TouchScreen.touchArea_count = 2;
		list_contents_height = 250;
		list_start_y = Graph.lcd_ch - list_contents_height;
		TouchScreen.mTouchArea[1].minmax_height.x = -800;
		TouchScreen.mTouchArea[1].minmax_height.y = 0;
	    if(store_list_pos_y != 0) {
	    	TouchScreen.mTouchArea[1].touchDragMove.y = TouchScreen.mTouchArea[1].curDrag.y = store_list_pos_y;
	    	store_list_pos_y = 0;
	    }
		
	}
	public boolean TouchClick(int point_x, int point_y) {
		int touchArea_value = TouchScreen.touchArea_value;
		return false;
	}
	
	public void InputKey(int keyCode) {
		if(keyCode == 0) return;
		// Input is ignored for the first five ticks after any ChangeState, which also covers the
		// slide-in animation; these early returns skip KeyPressReset.
		if(tick < 5) return;
		if(Applet.CheckTouchMenuPay() == true);
		else {
			if ( state == STATE_RUN ) {
		        if ( Applet.KeyPressCheck( 17 ) ) {
		        	TouchScreen.DeleteClrBtn();
		            ChangeState( STATE_END );Sound.SetEf(2, 0);
		        } else if ( Applet.KeyPressCheck( 16 ) ) {
		        	Applet.ChangeMoveTick(-5, 16, TouchScreen.paramStore, false);
		        	if(TouchScreen.paramStore == 0) {
		        		Sound.SetEf(4, 3);
		        	} else {
						Applet.changeNextScreenDirect(15, 1, 0, 1);
		        	}
		        }
			}
		}
		Applet.KeyPressReset();
		
	}
	
	/**
	 * Returns 1 only once END has run more than five ticks and the images are freed; every other
	 * call returns 0.
	 */
	public int Update() {
		tick++;
        switch ( state ) {
            case STATE_START:
                if ( tick > 5 ) {
                    ChangeState( STATE_RUN );
                }
                break;

            case STATE_RUN:
                break;

            case STATE_END:
                if ( tick > 5 ) {
                	Free();
                    return 1;
                }
                break;
        }
		
        
		return 0;	}
	
	/**
	 * Resetting tick here restarts both the slide animation in Paint and the five-tick input
	 * delay.
	 */
	public void ChangeState( int _state ) {
        state = _state;
        tick = 0;

        switch ( state ) {
            case STATE_START:
                Load();
                break;

            case STATE_RUN:
            	Applet.TouchSetting(0,0);
                break;
        }

    }
	/**
	 * Checks one kind against its next threshold and, if met, advances exactly one step, so
	 * crossing two thresholds needs two calls. Example: kind 2 at step 1 compares the star total
	 * with workSuccessCount[7] = 300 and, if reached, moves to step 2.
	 */
	public boolean UpdateResult(int kind) {
		int step = GetWorksStep(kind);
		// A step of 3 means all thresholds are cleared, and this also keeps the table indexes in
		// range.
		if(step < 0 || step >= CHK_STEP_MAXNUM) {
			return false;
		}
		
		switch(kind) {
		case WORKS_KIND_ANIMAL:
			if(CharacterManager.defaultHeroData.GetAnimalCnt() < workSuccessCount[kind*CHK_STEP_MAXNUM + step]) {
				return false;
			}
			break;
		case WORKS_KIND_STAGE:
			if(Applet.GetCDataIndex2(0) < workSuccessCount[kind*CHK_STEP_MAXNUM + step]) {
				return false;				
			}
			break;
		case WORKS_KIND_STAR:
			if(CharacterManager.defaultHeroData.GetStarCntTotal() < workSuccessCount[kind*CHK_STEP_MAXNUM + step]) {
				return false;
			}
			break;
		case WORKS_KIND_ENTER:
			if(Applet.enterBonus.GetTotalDays() < workSuccessCount[kind*CHK_STEP_MAXNUM + step]) {
				return false;
			}
			break;
		case WORKS_KIND_GAME_ITEM:
			if(CharacterManager.defaultHeroData.GetGameItemUseCnt() < workSuccessCount[kind*CHK_STEP_MAXNUM + step]) {
				return false;
			}
			break;
		case WORKS_KIND_PRE_ITEM:
			if(CharacterManager.defaultHeroData.GetPreItemUseCnt() < workSuccessCount[kind*CHK_STEP_MAXNUM + step]) {
				return false;
			}
			break;
		}
		// The step is stored before the reward is built and saved, so the new value is what gets
		// written to file.
		step++;
		SetWorksStep(kind, (byte)step);

		// Each kind owns six shorts of (kind, value) pairs. Continuing the star example, step 2
		// reads indexes 2*6 + 1*2 = 14 and 15, giving reward kind 0 with value 3.
		int comp_kind 	= compensationWorks[kind*WORKS_KIND_MAXNUM + (step - 1)*2 	+ 0];
		int comp_value 	= compensationWorks[kind*WORKS_KIND_MAXNUM + (step - 1)*2 	+ 1];
		Applet.messageBox.gift.AddGift(	Applet.messageBox.gift.GetListCnt(), 
				comp_kind, 
				comp_value, 
				5, "" 	);
		Applet.messageBox.gift.RefreshOrder();
		// Two separate saves follow the gift list change and the step change.
		Applet.SaveFile(10,0,0);
		Applet.SaveFile(5,0,0);

		Applet.infoString = worksQuestName[kind]; Applet.infoString 	+= String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_WORKS_STEP_SUCCESS], step);
		Applet.tempCompensation.Set(comp_kind, 0, comp_value);
		Applet.tempString 	 = String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_REWARD_GIFT_SEND], Applet.tempCompensation.ToString(0));			
		Applet.AddNoticeString(Applet.infoString, 2);
		Applet.AddNoticeString(Applet.tempString, 2);

		// The network request is only sent when CheckNetWork accepts this reward; it carries the
		// kind and new step.
		if( Applet.netData.CheckNetWork( 6, comp_kind, comp_value ) ) {
			Applet.netData.SetNetWork( 6, comp_kind, comp_value, kind, step, 0 );
			Applet.netData.NetWorkStart();
		}
		return true;
	}
	/**
	 * Refreshes workCurCnt for every kind from the live game counters without changing any step,
	 * and returns true in every case.
	 */
	public boolean UpdateResult() {
		int suc_cnt = 0;
		int step;
		int []successExtension = new int[WORKS_KIND_MAXNUM]; 
		for(int cat = 0;cat < WORKS_KIND_MAXNUM;cat++) {
			step = GetWorksStep(cat);
			switch(cat) {
			case WORKS_KIND_ANIMAL:
				workCurCnt[cat] = (int) CharacterManager.defaultHeroData.GetAnimalCnt();
				if(step < CHK_STEP_MAXNUM && workCurCnt[cat] >= workSuccessCount[cat*CHK_STEP_MAXNUM + step]) {
					successExtension[cat] = step+1;
					suc_cnt++;
				}
				break;
			case WORKS_KIND_STAGE:
				workCurCnt[cat] = Applet.GetCDataIndex2(0);
				if(step < CHK_STEP_MAXNUM && workCurCnt[cat] >= workSuccessCount[cat*CHK_STEP_MAXNUM + step]) {
					successExtension[cat] = step+1;
					suc_cnt++;
				}
				break;
			case WORKS_KIND_STAR:
				workCurCnt[cat] = CharacterManager.defaultHeroData.GetStarCntTotal();
				if(step < CHK_STEP_MAXNUM && workCurCnt[cat] >= workSuccessCount[cat*CHK_STEP_MAXNUM + step]) {
					successExtension[cat] = step+1;
					suc_cnt++;
				}
				break;
			case WORKS_KIND_ENTER:
				workCurCnt[cat] = Applet.enterBonus.GetTotalDays();
				if(step < CHK_STEP_MAXNUM && workCurCnt[cat] >= workSuccessCount[cat*CHK_STEP_MAXNUM + step]) {
					successExtension[cat] = step+1;
					suc_cnt++;
				}
				break;
			case WORKS_KIND_GAME_ITEM:
				workCurCnt[cat] = CharacterManager.defaultHeroData.GetGameItemUseCnt();
				if(step < CHK_STEP_MAXNUM && workCurCnt[cat] >= workSuccessCount[cat*CHK_STEP_MAXNUM + step]) {
					successExtension[cat] = step+1;
					suc_cnt++;
				}
				break;
			case WORKS_KIND_PRE_ITEM:
				workCurCnt[cat] = CharacterManager.defaultHeroData.GetPreItemUseCnt();
				if(step < CHK_STEP_MAXNUM && workCurCnt[cat] >= workSuccessCount[cat*CHK_STEP_MAXNUM + step]) {
					successExtension[cat] = step+1;
					suc_cnt++;
				}
				break;
			}
			
		}
		return true;
	}
	
	/**
	 * Builds each label as quest name, a space, the formatted current count, then a step suffix
	 * once at least one step is cleared.
	 */
	public void UpdateString() {
		for(int i = 0;i < WORKS_KIND_MAXNUM;i++) {
			
			int step = GetWorksStep(i);
			workString[i] = worksQuestName[i];
			workString[i] += " " + String.format(worksQuestNumberName[i], workCurCnt[i] );
			if(step > 0) {
				workString[i] += String.format(LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_WORKS_CUR_STEP_SUCCESS], step );
			}
		}
		
	}
	
	/**
	 * Draws the popup, then the six rows clipped to the list area, then the scroll bar and bottom
	 * button outside the clip.
	 */
	public void Paint() {
		int pos_x = Graph.lcd_cw ;
		int pos_y = Graph.lcd_ch - 530;
		int ani  = 0;
		// ani runs 5 to 0 while starting and 0 to 5 while ending, so the popup slides in from up
		// to 750 pixels right and back out.
		if(state == STATE_START ) {ani = 5 - (tick > 5? 5 : tick);} 
		else if(state == STATE_END ) {ani = tick > 5? 5 : tick;}
		pos_x  += ani * 150;
		Applet.DrawWoodCommonPopup(pos_x, pos_y, 1050,1,0);
		Graph.DrawImage(Applet.imgTitleBand, pos_x, pos_y + 80 , 0, 0, 0, 1, 1, 0, null);
		Applet.DrawOutlineString(pos_x, pos_y + 82, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ACHIEVEMENT], 2, 3);
		Graph.DrawImage(imgAnimal, pos_x - 230 , pos_y + 120 + cons.ABS(15-(tick%30)), 0, 0, 0, 1, 2, 0, null);
		
		Graph.SetClip(pos_x, pos_y + 152 , 640, 760, 1, 0);

		// Row positions follow the live drag offset unless a saved offset is pending.
		int dstY = store_list_pos_y == 0 ? list_start_y + TouchScreen.mTouchArea[1].touchDragMove.y : list_start_y + store_list_pos_y;
		int dstX = pos_x - 160;
		int gage_width = myImage.getWidth_Image(imgGage, 0); 
		int gage_height = myImage.getHeight_Image(imgGage, 0); 
		PixelOp.set(Applet.gPixelOp_2, 6, 200, 0xff000000); 
		for(int i = 0;i < WORKS_KIND_MAXNUM;i++ ) {
			Applet.DrawWoodCommonListBar(pos_x, dstY, list_contents_height-10, 1, 1);
			int step = GetWorksStep(i);
			
			PixelOp.set(Applet.gPixelOp, 1, 180, 0xff000000); 
			Graph.FillRect_Ex(pos_x, dstY - 70, 630, 50, 1, 1, 0, Applet.gPixelOp);
			Graph.DrawImage(Applet.imgLightLineHorz, pos_x, dstY - 95, 0, 0, 0, 1, 1, 0, null); 
			Graph.DrawImage(Applet.imgLightLineHorz, pos_x, dstY - 46, 0, 0, 0, 1, 1, 0, null); 
			
			Graph.DrawNum(Applet.imgNumber_Aura, pos_x - 290, dstY - 70, 0, i+1, 1, 1, 0, false);	 
			int score;
			
			score 			= workCurCnt[i];
			int max 		= workSuccessCount[i*3 + 2];
			// Widened to long before multiplying so large counts cannot overflow. Example: 150000
			// animals on a 400-pixel gauge with max 1000000 gives 60 pixels; counts past max are
			// clamped to full width.
			int gage 		= (int) ((long)score * gage_width / max);
			if(gage > gage_width) gage = gage_width;

			Graph.DrawImage(imgGageFrmae, dstX - 7, dstY+70, 0, 0, 0, 0, 1, 0, null);
			Graph.DrawImagePart(imgGage, dstX, dstY + 70, gage,gage_height, 0, 0, 0, 0, 0, 0, 1, 0, null);
		
			for(int j = 0;j < 3;j++) {
				
				// Places each threshold marker at its fraction of the last threshold, e.g. 300000
				// of 1000000 on 400 pixels lands at 120.
				gage 		= (int) ((long)(workSuccessCount[i*3+j] * gage_width) / max);
				// Rewards for steps already cleared draw with no pixel op; the rest use
				// gPixelOp_2, set up before the loop.
				Applet.DrawCompensationIcon(dstX - 5 + gage, dstY+5, compensationWorks[i*6 + j*2],0, 
						compensationWorks[i*6 + j*2+1], 10, 20, 1, 1, -2,  Applet.imgNumber_chip_middle, 
						j < step ?  null : Applet.gPixelOp_2);
				Graph.DrawImageScale(Applet.imgArrowHorz, dstX + gage, dstY+48, 0, 0, 0, 50, 50, 1, 1, 5, 0, null);
				Graph.DrawNum(Applet.imgNumber_chip_small, dstX + gage, dstY + 98, 0, workSuccessCount[i*3 + j], 1, 1, -1, false);
			}
			// A kind counts as finished once its count reaches the last threshold, and its label
			// switches to the -256 colour instead of -1.
			if(workCurCnt[i] >= max) {
				Graph.DrawImage(Applet.imgFinishIcon, pos_x - 240, dstY - 70, 0, 0, 0, 1, 1, 0, null);
				Applet.DrawShadowString(pos_x + 20, dstY - 70, 1, 1, -256l,0xff000000,workString[i]);
			} else {
				Applet.DrawShadowString(pos_x + 20, dstY - 70, 1, 1, -1l,0xff000000,workString[i]);
			}
			dstY += list_contents_height;
		}
		Graph.ResetClip();
		TouchScreen.mTouchArea[1].DrawScrollBar(0, 0, 1, true, true);

		Applet.DrawImageScaleByMoveTick(Applet.imgBtnComm, pos_x, pos_y + 980, 0, 0, 0, 1, 1, 0, null, 16, 1, Applet.moveParam, 0);
		Applet.DrawImageScaleByMoveTick(Applet.imgTxtBtnComm, pos_x, pos_y + 980, 7, 0, 0, 1, 1, 0, null, 16, 1, Applet.moveParam, 0);
	}
}
