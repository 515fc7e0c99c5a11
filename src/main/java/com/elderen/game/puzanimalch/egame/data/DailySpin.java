/*
 * Runs a daily slot-machine screen with three reels. The board slides in, the player pulls a lever
 * to spend a free or paid spin, and the reels wind up, spin and stop one after another. The result
 * is scored, its reward is applied and recorded in a short history, and the screen returns to
 * waiting for input. UpdateGame advances the lever, the reel timers and the PlayControl step
 * machine once per frame, and PaintGame draws the current state. SetStepState is the only place
 * the step changes; it resets tick and re-registers touch areas. The last visit's month and day
 * are kept packed with Applet.testValue, and SaveData/LoadData move those packed bytes unchanged.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class DailySpin {

	/**
	 * Holds the packed form; read it through GetLastMonth, never directly, except in
	 * SaveData/LoadData.
	 */
	private byte last_month;
	private byte last_day;
	
	public int tick;
	/**
	 * 1 marks the first frames after a step change (UpdateGame clears it once tick passes 5), and
	 * 2 marks a step that is finishing and fading out.
	 */
	public byte runState;
	public int luckCnt;
	public int chipAniCnt;
	/**
	 * Counts every result since Init and may exceed GAIN_ARRAY_MAXNUM; readers clamp it.
	 */
	public int gainCount;
	/**
	 * Newest result first; each entry is a SLOT_RESULT value used as a pair index into
	 * compensation.
	 */
	public byte[] gainIndexs = new byte[GAIN_ARRAY_MAXNUM];

	public int press_tick;
	
	/**
	 * 0 means the lever follows the finger or springs back; 1 means it was pulled past the
	 * threshold and is auto-completing the pull.
	 */
	public int leberState;
	/**
	 * Lever displacement in pixels, from 0 (rest) to LEBER_MOVE_LENGTH; added to the lever image's
	 * y.
	 */
	public int leberMove;
	public boolean leberClick;
	
	public int press_key;	
	
	public byte step;
	public byte stepStore;
	
	public int stepLevel;
	public int runStartTick;
	public int runCount;	

	public int menuSelect;
	public int pictureOffsetX;
	
	public static final byte GAIN_ARRAY_MAXNUM = 8;
	
	public static final byte SLOT_MACHINE_LINE_MAX = 1;
	public static final byte SLOT_MACHINE_HOLL_MAX = 3;
	/**
	 * One strip holds 20 icons of 220 units each, so slotLength wraps every 4400 units.
	 */
	public static final byte SLOT_MACHINE_ARRAY_NUM = 20;
	public static final int SLOT_MACHINE_ONE_WIDTH = 175;
	public static final int SLOT_MACHINE_ONE_HEIGHT = 220;
	public static final int LEBER_MOVE_LENGTH = 230;
	
	public static final byte SLOT_ICON_BOX = 0;
	public static final byte SLOT_ICON_GOLD = 1;
	public static final byte SLOT_ICON_FLOWER = 2;
	public static final byte SLOT_ICON_MAXNUM = 3;
	
	public static final byte SLOT_STATE_NORMAL = 0;
	public static final byte SLOT_STATE_SHINE = 1;
	public static final byte SLOT_STATE_EXPAND = 2;
	public static final byte SLOT_STATE_SHRINK = 3;
	public static final byte SLOT_STATE_BOMB = 4;
	public static final byte SLOT_STATE_ROTATE = 5;
	
	public static final byte SLOT_RESULT_NONE = 0;
	public static final byte SLOT_RESULT_GOLD_1 = 1;
	public static final byte SLOT_RESULT_GOLD_2 = 2;
	public static final byte SLOT_RESULT_GOLD_3 = 3;
	public static final byte SLOT_RESULT_BOX_3 = 4;
	public static final byte SLOT_RESULT_MAXNUM = 5;
	
	public static final byte SLOT_MAC_STEP_READY = 0;
	public static final byte SLOT_MAC_STEP_INPUT = 1;
	public static final byte SLOT_MAC_STEP_RUN = 2;
	public static final byte SLOT_MAC_STEP_RESULT = 3;
	public static final byte SLOT_MAC_STEP_OUT = 4;	
	
	public static final byte GAME_EFF_LUCK_SUCCESS = 1;	
	
	/**
	 * One x,y pair per reel, relative to the board centre; reel i uses entries i<<1 and (i<<1)+1.
	 */
	static final short[] slotDistOffset = {
		-205,65,		
		-30,65,
		145,65,
	};
	
	public int board_x;
	
	/**
	 * One 20-icon strip per reel. Reel 0 has three boxes and three golds, reel 1 has two boxes and
	 * three golds, and reel 2 has one box and three golds.
	 */
	static final byte[][] slot_array_normal = {
		{
			SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_BOX,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,
			SLOT_ICON_BOX,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_BOX,SLOT_ICON_FLOWER,
			SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,
		},
		{
			SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_BOX,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,
			SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_BOX,SLOT_ICON_FLOWER,
			SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,
		},
		{
			SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,
			SLOT_ICON_BOX,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,
			SLOT_ICON_FLOWER,SLOT_ICON_GOLD,SLOT_ICON_FLOWER,SLOT_ICON_FLOWER,
		},
	};
	
	/**
	 * Two values per SLOT_RESULT index r, read at r*2 and r*2+1 and passed as the first and third
	 * arguments of a compensation; for example GOLD_2 (2) reads entries 4 and 5.
	 */
	static final int[] compensation = {
		1, 100,
		0, 2,
		0, 10,
		0, 50,
		0, 200,
	};
		
	public Slots[] slots = new Slots[3];
	
	public DailySpin() {
		for(int i=0;i<3;i++) slots[i] = new Slots();
	}
	
	/**
	 * Unpacks with the shared key; the matching setter packs with the same key, so both must use
	 * Applet.testValue.
	 */
	public byte GetLastMonth() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, last_month);
	}
	
	public void SetLastMonth(byte cnt) {
		last_month = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	
	public byte GetLastDay() {
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, last_day);
	}
	
	public void SetLastDay(byte cnt) {
		last_day = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}	
	
	/**
	 * 100 matches no calendar month or day, so the first CheckLastDay given a real date reports a
	 * change.
	 */
	public void ItemInitialize() {
		SetLastMonth((byte)100);
		SetLastDay((byte)100);
	}
	
	/**
	 * Resets per-visit state and starts the READY step with the board off screen. The reels get
	 * random positions and the images are loaded.
	 */
	public boolean Init() {
		
		tick = 0;
		runCount = 0;
		chipAniCnt = 0;
		
		press_tick = 0;
		luckCnt = 1;
		
		gainCount = 0;
		ClbUtil.memset(gainIndexs, 0, 0, GAIN_ARRAY_MAXNUM);
		
		leberClick = false;
		leberMove = 0;
		leberState = 0;
		
		press_key = -1;
		
		SetStepState(SLOT_MAC_STEP_READY, 1, 0);
		
		SlotInitNormal();

		LoadResource(0);
		
		return true;
	}
	
	
	
	/**
	 * Loads only while img_machine is null, so repeated calls do nothing until FreeResource clears
	 * the fields; mode is ignored.
	 */
	public boolean LoadResource(int mode) {
		if(img_machine == null) {
			
			img_machine = ClbLoader.CreateImage(4800, 0, 0);
			img_leber = ClbLoader.CreateImage(4801, 0, 0);
			img_leberArrow = ClbLoader.CreateImage(4802, 0, 0);
			img_lightSpot = ClbLoader.CreateImage(4803, 15, 0);
			img_btnGetSpin = ClbLoader.CreateImage(4805, 0, 0);
			img_spinRect = ClbLoader.CreateImage(4804, 0, 0);
			img_icon = ClbLoader.CreateImage(4806, 255, 0);
			img_gainFrame = ClbLoader.CreateImage(4807, 0, 0);
			img_gainRect = ClbLoader.CreateImage(7, 0, 0);
			
		}
		
		return true;
	}
	
	public boolean FreeResource(int mode) {
		
		cons.SAFE_DELETE_IMAGE(img_machine);	img_machine = null;
		cons.SAFE_DELETE_IMAGE(img_leber);		img_leber = null;
		cons.SAFE_DELETE_IMAGE(img_leberArrow);	img_leberArrow = null;
		cons.SAFE_DELETE_IMAGE(img_lightSpot);	img_lightSpot = null;
		cons.SAFE_DELETE_IMAGE(img_btnGetSpin);	img_btnGetSpin = null;
		cons.SAFE_DELETE_IMAGE(img_spinRect);	img_spinRect = null;
		cons.SAFE_DELETE_IMAGE(img_icon);		img_icon = null;
		cons.SAFE_DELETE_IMAGE(img_gainFrame);	img_gainFrame = null;
		cons.SAFE_DELETE_IMAGE(img_gainRect);	img_gainRect = null;
		
		return true;
	}		
	
	
	
	/**
	 * 레버 단계: 레버 드래그 영역, 레버 버튼, 스핀 구매 버튼, 닫기 버튼 등록
	 * 결과 단계: 화면 전체 확인 버튼 등록
	 */
	public void TouchSetting(int mode, int tick) {
		
		// Clears all registered areas first, so each step gets only the controls listed below.
		TouchScreen.initTouch();
		
		if(step==SLOT_MAC_STEP_INPUT)
		{
			// Drag area 1 covers the lever; its vertical drag is limited to 0..LEBER_MOVE_LENGTH,
			// and UpdateGame reads curDrag.y from it.
			TouchScreen.mTouchArea[1].SetTouchDragArea(1, Graph.lcd_cw+275, Graph.lcd_ch-100,
					100, 280, 1, 0, 0, 0);
			
			TouchScreen.mTouchArea[1].minmax_height.x = 0;
			TouchScreen.mTouchArea[1].minmax_height.y = LEBER_MOVE_LENGTH;
			// Two areas are in use, indices 0 and 1.
			TouchScreen.touchArea_count = 2;
			
			// Button 16 is the lever knob that InputKey uses to start a grab.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					16, Graph.lcd_cw+280, Graph.lcd_ch-50, 120, 120, 1, 1, 0, 0);
			
			// Button 11 leads to the spin purchase screen, the same screen UpdateGame opens when
			// no spins remain.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					11, Graph.lcd_cw+100, Graph.lcd_ch+310, 240, 80, 
					1, 1, 0, 0);
			
			TouchScreen.SetButton_Clr(Graph.lcd_w-80, Graph.lcd_ch+425);
		}
		else if(step==SLOT_MAC_STEP_RESULT)
		{
			// In the result step one full-screen button lets any tap dismiss the result.
			TouchScreen.mButton[TouchScreen.button_count++].SetButton(
					17, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);	
		}
	}	
	
	/**
	 * Writes the packed bytes as stored, so LoadData restores them without unpacking; the read
	 * order must match this write order.
	 */
	public int SaveData() {
		ClbRms.writeByte(last_month);
		ClbRms.writeByte(last_day);
		
		return 1;	
	}
	
	public int LoadData() {
		
		last_month = (byte)ClbRms.readByte();
		last_day = (byte)ClbRms.readByte();
		
		return 1;
	}	
	
	
	
	/**
	 * 마지막 일자와 다르면 일자를 갱신하고 저장
	 * @param _month
	 * @param _day
	 * @return 갱신여부(TRUE or FALSE)
	 */
	public boolean CheckLastDay(int _month, int _day) {
		// Compares unpacked values with the given date; on any difference it stores the new date
		// and saves file 12 at once, so a second call on the same day returns false.
		boolean result = false;
		
		if( GetLastMonth() != _month || GetLastDay() != _day){
			SetLastMonth((byte) _month);
			SetLastDay((byte) _day);
			Applet.SaveFile(12, 0, 0);
			result = true;
		}
		
		return result;
	}	

	
	
	/**
	 * Each reel is marked stopped (slotRunTime below -50) and placed at a random strip index;
	 * slotLength and slot come from the same index, so the drawn strip and the stored icon agree.
	 */
	public void SlotInitNormal() {
		for(int i=0;i<3;i++) {
			slots[i].Init();
			slots[i].slotRunTime = -100;
			int temp = ClbUtil.Rand(SLOT_MACHINE_ARRAY_NUM);
			slots[i].slotLength = temp * SLOT_MACHINE_ONE_HEIGHT;
			slots[i].slot = slot_array_normal[i][temp];
		}
	}	
	
	/**
	 * Every call resets tick to 0; a state of 1 also runs the entry setup for the new step.
	 */
	public void SetStepState(int _step, int _state, int _param) {
		
		step = (byte)_step;
		runState = (byte)_state;
		tick = 0;
		
		if(_step==SLOT_MAC_STEP_READY && _state==1) {
			// Places the board at lcd_w+lcd_cw, off the right edge; PlayControl then slides it in.
			board_x = Graph.lcd_w+Graph.lcd_cw;
		}
		
		if(_step == SLOT_MAC_STEP_INPUT && _state == 1) {
			runStartTick = 0;
		}
		else if(_step == SLOT_MAC_STEP_RUN && _state == 1) {
			runStartTick = 1;
		}
		else if(_step == SLOT_MAC_STEP_RESULT && _state == 1) {
			stepLevel = 0;
			runStartTick = 1;
			
			// Shifts at most GAIN_ARRAY_MAXNUM-1 = 7 entries one place right. The newest result
			// goes to index 0. gainCount keeps growing past 8, and drawing caps it.
			int cnt = gainCount; if(cnt>GAIN_ARRAY_MAXNUM-1) cnt = GAIN_ARRAY_MAXNUM-1;
			ClbUtil.memcpy(gainIndexs, 0, gainIndexs, 1, cnt);
			gainIndexs[0] = (byte)_param;		
			gainCount++;
			
			// Applies the reward pair for the newest result right away, before the result is
			// shown.
			Applet.tempCompensation.Set(compensation[gainIndexs[0]*2], 0, compensation[gainIndexs[0]*2+1]);
			Applet.tempCompensation.Apply(false);
			
			// No win plays 28, GOLD_3 and BOX_3 (values 3 and 4) play 10, and one or two golds
			// play 24.
			if(_param == 0) 		Sound.SetEf(28, 0);
			else if(_param >= 3) 	Sound.SetEf(10, 0);
			else					Sound.SetEf(24, 0);
		}
		
		TouchSetting(0,0);
	}
	
	
	
	public boolean TouchClick(int point_x, int point_y) {

		return false;
	}
	
	/**
	 * Acts only while Applet.keyInput is set.
	 */
	public boolean InputKey(int keyCode) {
		if( Applet.keyInput!= 0) 
		{
			if(step==SLOT_MAC_STEP_INPUT) 
			{
				if(Applet.KeyPressCheck(17)) 
				{
					Applet.ChangeMoveTick(-5, 17);
					SetStepState(SLOT_MAC_STEP_OUT, 1, 0);
				}			
				else if(Applet.KeyPressCheck(16))
				{
					// The lever can be grabbed only at rest; this path returns before
					// KeyPressReset.
					if(leberMove<=0) {
						Sound.SetEf(2, 3);
						leberClick = true;
						return true;
					}
				}
				else if(Applet.KeyPressCheck(11))
				{
					Applet.ChangeMoveTick(-5, 11);
					Applet.changeNextScreenDirect(5, 1, 0, 5);
				}
			}
			else if(step==SLOT_MAC_STEP_RESULT)
			{
				// Dismissal waits until PlayControl has raised stepLevel (after 10 ticks) and is
				// ignored once the fade-out has begun.
				if(stepLevel>0 && runState!=2)
				{
					SetStepState(SLOT_MAC_STEP_RESULT, 2, 0);
					Sound.SetEf(2, 3);
				}
			}			
			
			
			Applet.KeyPressReset();
		}		
		return false;
	}
	
	
	
	
	
	/**
	 * Returns PlayControl's value, which is 1 only on the frame the board has left and its images
	 * were freed.
	 */
	public int UpdateGame() {
		
		tick++;
		if(press_tick>0) press_tick--;
		
		if(chipAniCnt>0) chipAniCnt--;			
		
		// tick rises before this check, so a state of 1 lasts through tick 5 and clears on tick 6.
		if(runState == 1 && tick>5) runState = 0;
		
		if(leberState == 0) 
		{
			if(leberClick) 
			{
				// Releasing before the threshold drops the grab, and the lever springs back in the
				// branch below.
				if(TouchScreen.bTouch == false) 
				{
					leberClick = false;
					leberState = 0;
				}
				else
				{
					leberMove = TouchScreen.mTouchArea[1].curDrag.y;
					
					// 115 is half of LEBER_MOVE_LENGTH; once the drag passes it, the pull
					// completes on its own.
					if(leberMove>115) 
					{
						leberState = 1;
						leberClick = false;
					}
				}
			}
			else
			{
				if(leberMove != 0) 
				{
					// Springs back by a third each frame, for example 90, 60, 40, 26, 17 and so on
					// down to 0. It also writes back into the touch area so the next drag starts
					// from where the lever is drawn.
					leberMove = leberMove*2/3;
					TouchScreen.mTouchArea[1].touchDragMove.y = TouchScreen.mTouchArea[1].curDrag.y = leberMove;
				}
			}
		}
		else
		{
			// Adds 50 per frame and clamps at 230; from 116 that gives 166, 216, then 266 clamped
			// to 230. At the clamp the lever is released and springs back through the branch
			// above.
			if(leberMove <= LEBER_MOVE_LENGTH) 
			{
				leberMove += 50;
				
				if(leberMove >= LEBER_MOVE_LENGTH) 
				{
					leberMove = LEBER_MOVE_LENGTH;
					leberClick = false;
					leberState = 0;
					
					Sound.SetEf(30, 0);
					
					// The daily free spin is used before any paid spin, and each path saves file 3
					// before the reels start.
					if(CharacterManager.defaultHeroData.GetDailyFreeSpin() > 0) {
						runCount++;
						CharacterManager.defaultHeroData.SetDailyFreeSpin((byte)0);
						Applet.SaveFile(3, 0, 0);
						SetStepState(SLOT_MAC_STEP_RUN, 1, 0);
					}
					else if(CharacterManager.defaultHeroData.GetSpinCnt() > 0) {
						runCount++;
						CharacterManager.defaultHeroData.AddSpinCnt(-1);
						Applet.SaveFile(3, 0, 0);
						SetStepState(SLOT_MAC_STEP_RUN, 1, 0);
					}
					else 
					{
						Applet.changeNextScreenDirect(5, 1, 0, 5);
					}
				}			
			}
		}
		
		for(int i=0;i<3;i++) {
			slots[i].Update();
		}
		
		int ret = PlayControl();
		
		return ret;
	}
	
	
	public void PaintGame() {
		DrawSlotBoard(board_x, Graph.lcd_ch);
	}
	
	
	public int PlayControl() {	
		
		// READY slides in, INPUT waits for the lever, RUN spins, RESULT shows the prize and
		// returns to INPUT, and OUT slides away.
		switch(step) {
		case SLOT_MAC_STEP_READY:
			// Moves 80 per frame; with lcd_w 720 and lcd_cw 360 the board starts at 1080 and
			// arrives after 9 frames. INPUT starts on the next frame.
			if(board_x > Graph.lcd_cw) {
				board_x -= 80;
				
				if(board_x <= Graph.lcd_cw) {
					board_x = Graph.lcd_cw;
				}
			}
			else
			{
				SetStepState(SLOT_MAC_STEP_INPUT, 1, 0);
			}			
			break;
		case SLOT_MAC_STEP_INPUT:
			
			break;
		case SLOT_MAC_STEP_RUN:
			// After the wind-up, offsets halve each frame; a stopped reel set to 30 settles 30,
			// 15, 7, 3, 1, 0, which gives the stop bounce.
			if(runStartTick<0) {
				for(int i=0;i<3;i++) {
					if(slots[i].offset != 0) {
						slots[i].offset = slots[i].offset/2;
					}
				}
			}
			
			// All three reels have stopped; the score is taken 5 ticks later.
			if(runState == 2) {
				if(tick>5) 
					CheckSlotMachineScore();
			}
			else
			{
				if(runStartTick>0) {
					runStartTick++;
					for(int i=0;i<3;i++) {
						// Reel i starts its wind-up at tick i*3; the stopped check keeps a
						// launched reel from being launched again.
						if(slots[i].slotRunTime<-50 && runStartTick>i*3) {						
							// For reel 0, ticks 2 and 3 give offsets -16 and -24, ticks 4 to 7
							// give -32 to -44, ticks 8 to 11 give -48 to -51, and tick 12
							// launches.
							if(runStartTick>i*3 && runStartTick<i*3+12) {					
								if(runStartTick<i*3+4) {
									slots[i].offset = -(runStartTick-i*3)*8;
								}
								else if(runStartTick<i*3+8) {
									slots[i].offset = -(32)-(runStartTick-(i*3+4))*4;
								}
								else
								{
									slots[i].offset = -(48)-(runStartTick-(i*3+8))*1;
								}
							}
							else if(runStartTick >= i*3 + 12)
							{					
								if(i==0) {
									slots[i].offset = 0;
									slots[i].slotRunTime = ClbUtil.Rand_2(20, 25);
									Sound.SetEf(29, 1);
								}
								else
								{
									slots[i].offset = 0;
									// Each reel runs 5 to 20 frames longer than the one to its
									// left, so the reels stop from left to right.
									slots[i].slotRunTime = slots[i-1].slotRunTime + (short)ClbUtil.Rand_2(5, 20);
								}					
							}
						}
					}
					// Reel 2 launches at tick 18, so every reel has launched before the counter
					// turns negative at tick 22.
					if(runStartTick>21) runStartTick = -1;
					
					// The stop count is ignored here because reels that have not yet launched
					// still count as stopped.
					ControlSlotMachineRun();
				}
				else
				{
					if(ControlSlotMachineRun() >= 3) {
						SetStepState(step, 2, 0);
					}					
				}			
			}
			
			break;
		case SLOT_MAC_STEP_RESULT:
			// stepLevel stays 0 for the first 10 ticks, and InputKey ignores dismissal until it is
			// 1.
			if(stepLevel == 0) {
				if(tick>10) {
					stepLevel = 1;
					tick = 0;
				}
			}
			else
			{
				if(runState == 2) {
					if(tick>5) {
						// A state of 0 skips the entry phase, so the board returns to input
						// without the entry effects.
						SetStepState(SLOT_MAC_STEP_INPUT, 0, 0);
					}
				}
			}
			break;
		case SLOT_MAC_STEP_OUT:
			if(board_x < Graph.lcd_w+Graph.lcd_cw) {
				board_x += 80;
			}
			else
			{
				// Frees the images, so LoadResource (called from Init) must run before the board
				// is drawn again.
				FreeResource(0);
				return 1;
			}						
			break;
		}
		
		return 0;
	}
	
	/**
	 * Advances each spinning reel one frame and returns how many are stopped, from 0 to 3.
	 */
	private int ControlSlotMachineRun() {
		int stopCnt = 0;
		for(int i=0;i<3;i++)
		{
			Slots slot = slots[i];
			
			if(slot.slotRunTime<-50) {
				stopCnt++;
				continue;
			}
			
			slot.slotRunTime--;
			
			// Speed falls as the timer runs out: 160, then 80, then 60, then 20 units per frame.
			if(slot.slotRunTime>20) slot.slotLength += 160;
			else if(slot.slotRunTime>10) slot.slotLength += 80;
			else if(slot.slotRunTime>4) slot.slotLength += 60;
			else slot.slotLength += 20;
			
			if( (slot.slotLength%10)!=0) {
				slot.slotLength =  slot.slotLength-(slot.slotLength%10)+10;
			}
			
			// A reel stops only in its slow phase and within 20 units past an icon boundary. For
			// example, slotLength 9250 gives 9250 % 4400 = 450 and 450 / 220 = 2, so strip index 2
			// is the icon kept.
			if(slot.slotRunTime<=4 && (slot.slotLength%SLOT_MACHINE_ONE_HEIGHT)<20) {
				slot.slotRunTime = -100;
				slot.offset = 30;
				
				int temp = (int) slot.slotLength % (SLOT_MACHINE_ONE_HEIGHT*SLOT_MACHINE_ARRAY_NUM);
				temp /= SLOT_MACHINE_ONE_HEIGHT;
				slot.slot = slot_array_normal[i][temp];
				
				Sound.SetEf(34, 2);
			}
		}
		return stopCnt;
	}

	
	/**
	 * The checks run in order, so three boxes win over anything else. Golds count only from the
	 * left: gold, gold, flower is GOLD_2, and flower, gold, gold is NONE.
	 */
	private void CheckSlotMachineScore() {
		int ret;
		if(slots[0].slot == SLOT_ICON_BOX && slots[1].slot == SLOT_ICON_BOX && slots[2].slot == SLOT_ICON_BOX) {
			ret = SLOT_RESULT_BOX_3;
		}
		else if(slots[0].slot == SLOT_ICON_GOLD && slots[1].slot == SLOT_ICON_GOLD && slots[2].slot == SLOT_ICON_GOLD) {
			ret = SLOT_RESULT_GOLD_3;
		}
		else if(slots[0].slot == SLOT_ICON_GOLD && slots[1].slot == SLOT_ICON_GOLD) {
			ret = SLOT_RESULT_GOLD_2;
		}
		else if(slots[0].slot == SLOT_ICON_GOLD) {
			ret = SLOT_RESULT_GOLD_1;
		}
		else
		{
			ret = SLOT_RESULT_NONE;
		}
		
		SetStepState(SLOT_MAC_STEP_RESULT, 1, ret);
	}
	
	
	public int GetSlotPosX(int index) 
	{
		// X of reel index, relative to the screen centre.
		return Graph.lcd_cw+slotDistOffset[index<<1];
	}
	
	public int GetSlotPosY(int index) 
	{
		// Unlike DrawSlot, which adds the offset to pos_y, this adds it to lcd_h.
		return Graph.lcd_h+slotDistOffset[(index<<1)+1];
	}	
	
	public myImage img_machine;
	public myImage img_leber;
	public myImage img_leberArrow;
	public myImage img_lightSpot;
	public myImage img_btnGetSpin;
	public myImage img_spinRect;
	
	public myImage img_icon;
	public myImage img_gainFrame;
	public myImage img_gainRect;
	
	public void DrawSlotBoard(int pos_x, int pos_y) 
	{
		Graph.DrawImage(img_machine, pos_x, pos_y, 0, 0, 0, 1, 1, 0, null);
		
		// Draws the five rewards from right to left, 115 pixels apart; entry i is result i.
		for(int i=0;i<5;i++) {
			Applet.DrawCompensationMiddleIcon(pos_x+225-i*115, pos_y-172, 
					compensation[i*2], 0, compensation[i*2+1], 
					30, 5, 1, 1, -4, Applet.imgNumber_chip_middle);		
		}
		
		DrawSlot(pos_x, pos_y);
		
		DrawBoardBottom(pos_x, pos_y);
	}
	
	public void DrawBoardBottom(int pos_x, int pos_y) {		
		
		Graph.DrawImage(img_leber, pos_x+280, pos_y-50+leberMove, 0, 0, 0, 1, 1, 0, null);
		
		// Animation index for both animals: 4 on result, 2 while spinning, 1 after 100 idle ticks
		// in input, else 0.
		int index = 0;
		if(step==SLOT_MAC_STEP_RESULT) index = 4;
		else if(step==SLOT_MAC_STEP_RUN) index = 2;
		else if(step==SLOT_MAC_STEP_INPUT && tick>100) index = 1;
			
		Applet.animalControl.DrawUpdate(2, pos_x-280, pos_y-372, 0, index, null);
		Applet.animalControl.DrawUpdate(1, pos_x+285, pos_y-372, 0, index, null);
		
		if(step==SLOT_MAC_STEP_RESULT) 
		{
			int cnt = 0;
			
			Applet.gPixelOp.kind= 0;			
			if(runState == 1) {
				// The result banner slides in from 50 pixels up during entry (tick 0 to 5) and
				// slides back up while leaving; the clip hides whatever lies outside the strip.
				cnt -= (5-tick)*10;
				
				PixelOp.set(Applet.gPixelOp, 4, (5-tick)*50, 0xffffffff);
			}
			else if(runState == 2)
			{
				cnt -= (tick)*10;
				PixelOp.set(Applet.gPixelOp, 1, (5-tick)*50, 0xff000000);
			}
			
			Graph.DrawImage(img_gainRect, pos_x+255-(gainIndexs[0]*120) - (gainIndexs[0]==0?20:0), pos_y-203, 0, 0, 0, 1, 1, 0, Applet.gPixelOp);
			
			int x = pos_x-35;
			int y = pos_y+slotDistOffset[1]-145-18;
			
			Graph.SetClip(0, y, Graph.lcd_w, 115-65, 0, 0);
			
			Graph.DrawImageScale(Applet.img_display_line, x, y+cnt, 0, 0, 0, 
					135-59, 155-55, 1, 0, 0, 0, null);		
			
			Applet.tempString = M_Compensation.ToString(compensation[gainIndexs[0]*2], 0, compensation[gainIndexs[0]*2+1], 1);
			Applet.DrawShadowString(x, y+23+cnt, 1, 1, Applet.color_titleBand_txt, 0L, Applet.tempString);
			
			Graph.ResetClip();
		}
		
		if(gainCount>0) {
			Graph.DrawImage(img_gainFrame, pos_x-300, pos_y+425, 0, 0, 0, 0, 1, 0, null);
			
			int x = pos_x-265;
			int y = pos_y+425-17;
			
			int cnt;
			if(gainCount<GAIN_ARRAY_MAXNUM) cnt = gainCount;
			else cnt = GAIN_ARRAY_MAXNUM;
			
			for(int i=0;i<cnt;i++) {
				Applet.DrawCompensationMiddleIcon(x, y, 
						compensation[gainIndexs[i]*2], 0, compensation[gainIndexs[i]*2+1], 
						25, 5, 1, 1, -1, Applet.imgNumber_chip_small);		
				
				// The history is laid out in two rows of four, wrapping after the fourth entry.
				if(i==3) {
					x = pos_x-265;
					y += 35;
				}
				else
				{
					x += 100;
				}
			}
		}
		
		if(step==SLOT_MAC_STEP_RESULT) {
			index = Applet.tick % 20;
			// The light trail grows with the result, from 8 spots for no win to 16 for BOX_3; the
			// first 5 spots are brightened and the rest fade out.
			int temp = gainIndexs[0] * 2 + 8;
			for(int i=0;i<temp;i++) {
				if(i<5)
					PixelOp.set(Applet.gPixelOp, 4, 100-i*20, 0xffffffff);
				else
					PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX-(i-5)*(Graph.ALPHA_MAX/(temp-5)), 0xff000000);
				
				int cnt = (index-i+20) % 20;
				Graph.DrawImage(img_lightSpot, pos_x-306+cnt*32, pos_y-332, 0, 0, 0, 
						1, 1, 0, Applet.gPixelOp);
			}		
		}
		else if(step!=SLOT_MAC_STEP_RUN) {
			// When idle, a 3-spot trail advances one position every 5 frames over 20 positions 32
			// pixels apart, with a blink on the lead spot.
			index = (Applet.tick % 100) / 5;
			for(int i=0;i<3;i++) {
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX-i*120, 0xff000000);
				int cnt = (index-i+20) % 20;
				Graph.DrawImage(img_lightSpot, pos_x-306+cnt*32, pos_y-332, 0, 0, 0, 
						1, 1, 0, Applet.gPixelOp);
			}	
			
			int cnt = Applet.tick % 5;
			if(cnt < 4) {
				PixelOp.set(Applet.gPixelOp, 1, 80-cnt*20, 0xff000000);
				Graph.DrawImage(img_lightSpot, pos_x-306+index*32, pos_y-332, 
						0, 1, 0, 1, 1, 0, Applet.gPixelOp);
			}
		}
		else
		{
			// While spinning, a 5-spot trail moves faster, one position every 2 frames.
			index = (Applet.tick % 40) / 2;
			for(int i=0;i<5;i++) {
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX-i*50, 0xff000000);
				int cnt = (index-i+20) % 20;
				Graph.DrawImage(img_lightSpot, pos_x-306+cnt*32, pos_y-332, 0, 0, 0, 
						1, 1, 0, Applet.gPixelOp);
			}	
		}

		if(step==SLOT_MAC_STEP_INPUT) {
			// The hint arrow shows only while the lever rests; it slides down 4 pixels per frame
			// and fades over a 30-frame cycle.
			if(leberMove==0) {
				index = Applet.tick % 30;
				if(index<30) {
					PixelOp.set(Applet.gPixelOp, 1, 220-index*8, 0xff000000);
					Graph.DrawImage(img_leberArrow, pos_x+279, pos_y+40+(index<<2), 0, 0, 0, 
							1, 1, 0, Applet.gPixelOp);	
				}
			}
		}
		
		if(CharacterManager.defaultHeroData.GetDailyFreeSpin()==0) {
			// Shows the time left until the end of the day; for example 22:15:40 gives 1 hour, 44
			// minutes and 19 seconds, and the hour part is left out after 23:00.
			int cur_hour = ClbUtil.GetCurrentDayTime(3);
			int cur_min = ClbUtil.GetCurrentDayTime(4);
			int cur_second = ClbUtil.GetCurrentDayTime(5);

			Applet.tempString = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN_REMAIN_TIME] + " : ";
			
			if(cur_hour<23) {
				Applet.tempString += (23-cur_hour) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_TIME_HOUR];
			}
			
			Applet.tempString += (59-cur_min) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_TIME_MINITE];			
			Applet.tempString += (59-cur_second) + LanguageGlobal.STR_SRC_WORD[LanguageGlobal.STR_WORD_TIME_SECOND];
			
			Applet.DrawOutlineString(pos_x-30, pos_y+245, 1, 
					1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, Applet.tempString, 1);
		}
		else
		{
			Applet.DrawOutlineString(pos_x-30, pos_y+245, 1, 
					1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN_USE_FREE], 1);
		}
		
		Graph.DrawImage(img_spinRect, pos_x-120, pos_y+310, 0, 0, 0, 1, 1, 0, null);
		
		Applet.tempString = LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_SPIN] + " : " + CharacterManager.defaultHeroData.GetSpinCnt();
		Applet.DrawOutlineString(pos_x-150, pos_y+310, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, Applet.tempString, 2);
		
		Applet.DrawImageScaleByMoveTick(img_btnGetSpin, pos_x+100, pos_y+310, 0, 0, 0, 1, 1, 0, null, 11, 0, 0, 0);
	}	
	
	public void DrawSlot(int pos_x, int pos_y) {
		
		for(int i=0;i<3;i++) {
			// Clips each reel to its window, 15 pixels above the reel's top and 290 pixels tall,
			// so the scrolling icons outside it stay hidden.
			Graph.SetClip(0, pos_y+slotDistOffset[(i<<1)+1]-145-15, Graph.lcd_w, SLOT_MACHINE_ONE_HEIGHT+70);
			
			if(slots[i].slotRunTime<-50) {
				int kind = slots[i].slot;
				
				int x = pos_x+slotDistOffset[i<<1];
				int y = pos_y+slotDistOffset[(i<<1)+1]+slots[i].offset;
				
				slots[i].Draw(kind, x, y, img_icon);
			}
			else
			{
				// Draws two icons per spinning reel. For slotLength 9250, idx is 9470 % 4400 =
				// 670, giving strip 3 at y -210 and strip 2 at y +10, so the strip moves down as
				// slotLength grows.
				int idx = (int) (slots[i].slotLength+SLOT_MACHINE_ONE_HEIGHT) % (SLOT_MACHINE_ARRAY_NUM*SLOT_MACHINE_ONE_HEIGHT);
				
				int kind = idx / SLOT_MACHINE_ONE_HEIGHT;
				idx %= SLOT_MACHINE_ONE_HEIGHT;
				
				for(int j=0;j<SLOT_MACHINE_LINE_MAX+1;j++) {
					int temp = j*SLOT_MACHINE_ONE_HEIGHT+idx-SLOT_MACHINE_ONE_HEIGHT;
					int kind_2 = slot_array_normal[i][(kind-j+SLOT_MACHINE_ARRAY_NUM)%SLOT_MACHINE_ARRAY_NUM];
					
					int x = pos_x+slotDistOffset[i<<1];
					int y = pos_y+slotDistOffset[(i<<1)+1]+temp+slots[i].offset;
					
					slots[i].Draw(kind_2, x, y, img_icon);				
				}			
			}
			
			Graph.ResetClip();
		}	
	}	
	
	
	
	/**
	 * Holds one reel's stop icon, its spin timer and position, and a timed effect state that
	 * Update counts down and Draw renders.
	 */
	public class Slots {
		public byte slot;			// 버튼누른후 확인히 정해져있는 아이콘.
		public int slotParam;
		
		public byte state;
		public int state_tick;		
		
		/**
		 * Vertical draw shift in pixels: negative during the wind-up, set to 30 when the reel
		 * stops, then halved back to 0.
		 */
		public int offset;		
		
		public int slotRunTime;		// 아이콘 슬롯회전 시간(매 틱당 감소됨(tick))
		public long slotLength;			// 아이콘을 출력하기 위한 값.
		
		
		public void Init() {
			ChangeState(SLOT_STATE_NORMAL);
			offset = 0;
		}
		
		/**
		 * Each state comes with a preset duration; Update returns the reel to NORMAL when that
		 * duration runs out.
		 */
		public void ChangeState(int _state) {
			state = (byte)_state;
			
			switch(state) {
			case SLOT_STATE_NORMAL:
				state_tick = 0;
				break;
			case SLOT_STATE_SHINE:
				state_tick = 20;
				break;
			case SLOT_STATE_EXPAND:
				state_tick = 10;
				break;
			case SLOT_STATE_SHRINK:
				state_tick = 10;
				break;
			case SLOT_STATE_BOMB:
				state_tick = 20;
				break;
			case SLOT_STATE_ROTATE:
				state_tick = 30;
				break;
			default:
				state_tick = 0;
				break;
			}		
		}
		
		public void ChangeState(int _state, int _tick) {
			state = (byte)_state;
			state_tick = _tick;
		}
		
		public void Update() {
			if(state_tick>0) {
				state_tick--;
				if(state_tick<=0) ChangeState(SLOT_STATE_NORMAL);
			}
		}		
		
		public void Draw(int kind, int x, int y, myImage img_icon) {
			
			switch(state) {
			case SLOT_STATE_NORMAL:
				Graph.DrawImage(img_icon, x, y, 0, kind, 0, 1, 1, 0, null);
				break;
			case SLOT_STATE_SHINE:
				// Brightness rises and then falls, from 25 at tick 19 up to 250 at tick 10 and
				// back down to 25 at tick 1.
				if(state_tick<10) {
					PixelOp.set(Applet.gPixelOp, 4, state_tick*25, 0xffffffff);
				}
				else
				{
					PixelOp.set(Applet.gPixelOp, 4, (20-state_tick)*25, 0xffffffff);
				}
				Graph.DrawImage(img_icon, x, y, 0, kind, 0, 1, 1, 0, Applet.gPixelOp);
				
				break;
			case SLOT_STATE_EXPAND:
				{
					int scale = 100;
					// Scale peaks at 120 at tick 5 and returns to 100 at either end; SHRINK
					// mirrors this down to 80.
					if(state_tick<5) {
						scale += state_tick*4;
					}
					else if(state_tick<10) {
						scale += (10-state_tick)*4;
					}

					Graph.DrawImageScale(img_icon, x, y, 0, kind, 0, scale, scale, 1, 1, 0, 0, null);
				}
				break;
			case SLOT_STATE_SHRINK:
				{
					int scale = 100;
					if(state_tick<5) {
						scale -= state_tick*4;
					}
					else if(state_tick<10) {
						scale -= (10-state_tick)*4;
					}

					Graph.DrawImageScale(img_icon, x, y, 0, kind, 0, scale, scale, 1, 1, 0, 0, null);					
				}
				break;
			case SLOT_STATE_BOMB:
				Graph.DrawImage(img_icon, x, y, 0, kind, 0, 1, 1, 0, null);
				// The icon is drawn plain, then a copy that grows 4 percent per elapsed tick and
				// fades over the top.
				if(state_tick<20) {	
					int scale = (20-state_tick)*4+100;
					PixelOp.set(Applet.gPixelOp, 1, state_tick*15, 0xff000000);
					Graph.DrawImageScale(img_icon, x, y, 0, kind, 0, scale, scale, 1, 1, 0, 0, Applet.gPixelOp);
				}
				break;
			case SLOT_STATE_ROTATE:
				// Swings between +18 and -18 degrees over a 12-frame period: tick %12 of 0 gives
				// 18, and 6 gives -18.
				int rot = (cons.ABS(6-(state_tick%12))-3)*6;
				rot = rot%360;
				Graph.DrawImageRotate(img_icon, x, y, 0, kind, 0, 1, 1, rot, 0, 0, null);
				break;
			}
		}
	}
}
