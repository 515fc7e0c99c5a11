/*
 * Shows a 25-cell daily check-in board and grants one reward per counted day. CheckLastDay moves
 * the day counter forward when it gets a month or day that differs from the stored one. `state`
 * picks the screen phase, and `runState` with `tick` drives five-tick slide transitions. In the
 * bonus phase, input grants the current day's reward through ApplyBonus and pushes RUN. Key 17 in
 * RUN leads to END, where Update frees the images and returns 1. The counters are stored packed,
 * go through the Get/Set accessors, and are written and read by SaveData/LoadData in a fixed
 * order.
 */
package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.LanguageGlobal;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class View_EnterBonus {
  final public static int STATE_START = 0;
  final public static int STATE_VIEW_START = 1;
  final public static int STATE_RUN = 2;
  final public static int STATE_BONUS = 3;
  final public static int STATE_END = 4;
  
  /**
   * Number of cells; `compensation` holds two ints per day, so it needs 2 * MAX_DAYS entries.
   */
  final public static byte MAX_DAYS = 25;
  
  /**
   * These four fields hold packed values, so read and write them only through the Get/Set
   * accessors below.
   */
  private byte last_month;
  private byte last_day;
  private short days;
  private int totalDays;
  
  public myImage imgBoard;
  public myImage imgInner;

  /**
   * `runState` is the transition phase: VIEW_START means sliding in, RUN means a pushed exit is
   * pending. `tick` counts frames since the last ChangeState or changeRunState.
   */
  public int state;
  /**
   * State that Update enters once a PushState transition has run for more than five ticks.
   */
  public int pushState;
  public int runState;
  public int tick;

  /**
   * Month and day of 100 make the next CheckLastDay count as a new day unless it is called with
   * 100. Days of -1 becomes 0, the first cell, after that call's AddDays.
   */
  public void ItemInitialize(){
    SetLastMonth((byte)100);
    SetLastDay((byte)100);
    SetDays((short)-1);
    SetTotalDays(0);
  }
  /**
   * Sets 0 rather than -1 because the wrap happens after AddDays has already counted the new day.
   */
  public void LoopInit() {
    SetDays((short)0);
  }

public void init(int _state){
  // Zero plays the entry animation, stamp and bonus popup; any other value only shows the board,
  // then RUN.
  ChangeState((_state == 0) ? STATE_START : STATE_VIEW_START);
}



    public void Load() {
        // Loads only while imgBoard is null, so re-entering START or VIEW_START does not reload;
        // Free nulls both fields so a later Load works.
        if (imgBoard == null) {
          {
            imgBoard = ClbLoader.CreateImage(16, 0, 0);
            imgInner = ClbLoader.CreateImage(17, 0, 0);
            ClbUtil.SystemGC();
          }
        }
    }
    
    
  public void Free() {
    cons.SAFE_DELETE_IMAGE(imgBoard);
    imgBoard = null;
    cons.SAFE_DELETE_IMAGE(imgInner);
    imgInner = null;
    ClbUtil.SystemGC();
  }



  
  public void TouchSetting(int nIndex, int type){
    TouchScreen.initTouch();
    // BONUS gets one button registered with id 17 below the popup; RUN gets the close button at
    // the top right; other states get none.
    if(state == STATE_BONUS) {
      {
          TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, Graph.lcd_ch + 320,200,80, 1, 1, 0, 0);
      }
    }else if(state == STATE_RUN) {
      {
        TouchScreen.SetButton_Clr(Graph.lcd_cw+ 300, Graph.lcd_ch - 390);
      }
    }
  }  
  
  
  public void InputKey(int keyCode) {
    // Input is ignored for the first five ticks of a phase, while the slide-in runs.
    if(keyCode != 0 && tick >= 5) {
      if(state == STATE_BONUS) {
        // Stops the reward from being granted twice while the pushed exit transition is still
        // running.
        if(runState != STATE_RUN) {
          ApplyBonus(GetDays());
          PushState(STATE_RUN);
          Sound.SetEf(2, 0);
        }
      }else if(state == STATE_RUN) {
        if(Applet.KeyPressCheck(17)) {
          {
            TouchScreen.DeleteClrBtn();
            ChangeState(STATE_END);
            Sound.SetEf(2, 0);
          }
        }
      }
      
      // Clears pressed keys for every accepted input, including input that no branch used.
      Applet.KeyPressReset();
    }
  }

  // returns 1 once the view has finished closing, else 0
  public int Update() {
    // `tick` advances before the checks, so the first Update after a state change sees tick 1.
    tick++;
    
    // A pushed transition takes priority: after five ticks the pushed state is entered and the
    // state switch is skipped for that frame.
    if(runState == STATE_RUN) {
      if(tick > 5) {
        ChangeState(pushState);
        return 0;
      }
    }else if(runState == STATE_VIEW_START) {
      if(tick > 5) {
        // This only marks the transition as idle; `state` is unchanged.
        runState = STATE_START;
      }
    }
    
    switch(state) {
      case STATE_START:
      {
        // In START, `tick` counts from ChangeState: sounds play at 3 and 25, then at tick 31 the
        // popup phase begins.
        if(tick == 3) {
          Sound.SetEf(3, 0);
        }else if(tick > (5 + 25)) {
          ChangeState(STATE_BONUS);
        }else if(tick == 25) {
          Sound.SetEf(7, 3);
          Sound.SetSoundDelay(28, 0, false, 0, (3 - 1));
        }
      }break;
      case STATE_VIEW_START:
      {
        if(tick == 3) {
          Sound.SetEf(3, 0);
        }else if(tick > 5) {
          // Because this moves to RUN at tick 6, VIEW_START never reaches the tick > 10 stamp
          // animation in Paint.
          ChangeState(STATE_RUN);
        }
      }break;
      
      case STATE_END:
      {
        if(tick > 5) {
          Free();
          return 1;
        }
      }
    }
    return 0;
  }




















  
  public void ChangeState(int _state) {
    // Every state change restarts the five-tick slide-in by setting `runState` to VIEW_START and
    // `tick` to 0.
    state = _state;
    changeRunState(STATE_VIEW_START);
    
    switch(state) {
      case STATE_START:
      case STATE_VIEW_START:
      {
        Load();
        Sound.SetEf(3, 0);
      }break;
      case STATE_RUN:
      {
        Applet.TouchSetting(0, 0);
      }break;
      case STATE_BONUS:
      {
        Applet.TouchSetting(0, 0);
        Sound.SetEf(3, 1);
      }break;
    }
  }
  
  public void PushState(int _state) {
    // Delays the change: Update applies `pushState` once `tick` passes 5, so Paint can slide the
    // popup out first.
    pushState = _state;
    changeRunState(STATE_RUN);
  }

  public void changeRunState(int _state) {
    runState = _state;
    tick = 0;
  }

  public void Paint() {
    int i;
    int x, y;
    int ani = 0;
    int pos_x = Graph.lcd_cw;
    int pos_y = Graph.lcd_ch - 400;
    // `stage` is today's cell and must be 0..24 here, since it indexes `compensation`.
    int stage = GetDays();
    
    
      // `ani` runs 0..5 and shifts the board 150 per step. It slides in from +750 during START and
      // VIEW_START, slides out to +750 in END, and is 0 otherwise.
      if(state == STATE_START || state == STATE_VIEW_START) {
        ani = 5 - (tick > 5 ? 5 : tick);
      }else if(state == STATE_END) {
        if(tick > 5) {
          ani = 5;
        }else {
          ani = tick;
        }
      }
      pos_x += ani * 150;



    Graph.DrawImage(imgBoard, pos_x, pos_y, 0, 0, 0, 1, 0, 0, null);
    Graph.DrawImage(Applet.imgTitleBand, pos_x, pos_y, 0, 0, 0, 1, 1, 0, null);
    Applet.DrawOutlineString(pos_x, pos_y, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ENTER_BONUS], 2, 3);

    Graph.DrawImage(imgInner, pos_x, pos_y + 85, 0, 0, 0, 1, 1, 0, null);
    Applet.DrawOutlineString(pos_x, pos_y + 97, 1, 1, Applet.color_titleBand_txt, Applet.color_titleBand_outline, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_RECEIVE_ENTER_BONUS], 2);

    for(i = 0; i < MAX_DAYS; i++) {
      // The grid is 5x5 with cells 125 apart, centred on pos_x. Cell 7 is column 2, row 1, so x =
      // pos_x and y = pos_y + 340.
      x = pos_x + (125 * (-2 + (i % 5)));
      y = pos_y + 215 + (125 * (i / 5));
      
      // Frame 2 marks cells up to and including today; frame 3 marks later ones.
      Graph.DrawImage(imgInner, x, y, (i <= stage) ? 2 : 3, 0, 0, 1, 1, 0, null);
      Applet.DrawCompensationIcon(x + 1, y + 1, compensation[(i << 1)], 0, compensation[(i << 1) + 1], 0, 25, 1, 1, -3, Applet.imgNumber_chip_middle);
      Graph.DrawNum(Applet.imgNumber_Aura, x + 40, y - 52, 0, (i + 1), 0, 1, -8, false);
      // Past cells get a stamp with their day number; today's stamp is drawn after the loop so it
      // can animate.
      if(i < stage) {
        Graph.DrawImage(imgInner, x - 40, y - 20, 1, 0, 0, 1, 1, 0, null);
        Graph.DrawNum(Applet.imgNumber_chip_small, x - 38, y - 29, 0, (i + 1), 1, 1, -2, false);
      }
    }
    

    x = pos_x + (125 * (-2 + (stage % 5)));
    y = pos_y + 215 + (125 * (stage / 5));
    
    if((state == STATE_START) || (state == STATE_VIEW_START)){
      // From tick 11 the stamp shrinks in: scale 100 + 14 * 8 = 212 at tick 11, down 8 per tick to
      // 100 at tick 25. Meanwhile the PixelOp parameter rises from 115 by 15 per tick.
      if(tick > 10) {
        int value = 100;
        Applet.gPixelOp.kind = 0;
        if(tick < 25) {
          value += (25 - tick) * 8;
          PixelOp.set(Applet.gPixelOp, 1, 100 + (tick - 10) * 15, 0xFF000000L);
        }
        
        Graph.DrawImageScale(imgInner, x - 40, y - 20, 1, 0, 0, value, value, 1, 1, 0, 0, Applet.gPixelOp);
      }
    }else {
      Graph.DrawImage(imgInner, x - 40, y - 20, 1, 0, 0, 1, 1, 0, null);
      Graph.DrawNum(Applet.imgNumber_chip_small, x - 38, y - 29, 0, (stage + 1), 1, 1, -2, false);
    }

    
    
    // bonus
      if(state == STATE_BONUS) {
        // The popup slides in over the first five ticks of BONUS and slides out once input has
        // pushed RUN.
        if(runState != STATE_RUN) {
          ani = 5 - ((tick > 5) ? 5 : tick);
        }else {
          if(tick > 5) {
            ani = 5;
          }else {
            ani = tick;
          }
        }
        
        x = Graph.lcd_cw + (ani * 150);
        y = Graph.lcd_ch + 100;
        
        Applet.DrawTitleWindow(x, y, 500, 500, 1, 1, 0, 0, 0, null, LanguageGlobal.STR_SRC_ETC_2[LanguageGlobal.STR_ETC_ENTER_GIFT]);
        Graph.DrawImageScale(imgInner, x, y + 50, 2, 0, 0, 130, 130, 1, 1, 0, 0, null);
        // The light animation starts after the slide-in, with its frame counted from tick 5.
        if(tick > 5) {
          // 광선 rot aniamtion
          KeyAniManager.Paint_OP_Container_Ani(Applet.aniWinLight, (tick - 5), x, y + 50, 0, 100, 100, 0, 0, 4, 60, -1L);
        }

        stage = GetDays();
        Applet.DrawCompensationIcon(x, y + 45, compensation[(stage << 1)], 0, compensation[(stage << 1) + 1], 0, 40, 1, 1, -3, Applet.imgNumber_chip_middle);
        PixelOp.set(Applet.gPixelOp, 1, 160, 0xFF000000L);
        Graph.FillRect_Ex(x, y - 100, 484, 60, 1, 1, 0, Applet.gPixelOp);
        // The text shows the same kind and value pair that ApplyBonus grants for this day.
        Applet.tempCompensation.Set(compensation[(stage << 1)], 0, compensation[(stage << 1) + 1]);
        Applet.DrawShadowString(x, y - 100, 1, 1, -1L, 0xFF000000L, Applet.tempCompensation.ToString(1));
      }
  }





  // kind, value pair for each day, five days per row
  public static int[] compensation = {
      2,  5,  1,  100,  2,  5,  1,  150,  0,  1,
      2,  5,  1,  150,  2,  5,  1,  200,  0,  2,
      2,  5,  1,  200,  2, 10,  1,  250,  0,  3,
      2,  5,  1,  250,  2, 10,  1,  300,  0,  4,
      1, 300, 1,  350,  1, 400, 1,  500,  0,  5,
  };

  
  public int SaveData() {
    // Writes the packed values as they are, in byte, byte, short, int order. LoadData must read
    // the same order, with the same Applet.testValue, to unpack them.
    ClbRms.writeByte(last_month);
    ClbRms.writeByte(last_day);
    ClbRms.writeShort(days);
    ClbRms.writeInt(totalDays);
    return 1;
  }

  public int LoadData() {
    last_month = (byte)ClbRms.readByte();
    last_day = (byte)ClbRms.readByte();
    days = (short)ClbRms.readShort();
    totalDays = ClbRms.readInt();
    return 1;
  }
  
  
  public boolean CheckLastDay(int _month, int _day) {
    // Repeating the stored date returns false with no changes. Example: days 24 becomes 25, then
    // wraps to 0, while totalDays keeps growing.
    if(GetLastMonth() != _month || GetLastDay() != _day) {
      SetLastMonth((byte)_month);
      SetLastDay((byte)_day);
      
      AddDays((short)1);
      // After the last cell the cycle restarts at the first cell.
      if(GetDays() >= MAX_DAYS) {
        LoopInit();
      }
      AddTotalDays(1);
      Applet.SaveFile(7, 0, 0);
      Applet.works.UpdateResult(3);
      
      return true;
    }
    return false;
  }
  
  
  public void ApplyBonus(int day) {
    // Out-of-range days, including the -1 left by ItemInitialize, grant nothing. Day 7 reads
    // indices 14 and 15: kind 2, value 5. The reward is applied locally first; a network request
    // starts only if CheckNetWork accepts it.
    if(day >= 0 && day < MAX_DAYS) {
      int kind = compensation[(day << 1)];
      int value = compensation[(day << 1) + 1];

      Applet.tempCompensation.Set(kind, 0, value); 
      Applet.tempCompensation.Apply(false);

      if(Applet.netData.CheckNetWork(5, kind, value)) {
        Applet.netData.SetNetWork(5, kind, value , day, 0, 0);
        Applet.netData.NetWorkStart();
      }
      
    }
  }
  

  public byte GetLastMonth() {
    // Each getter unpacks with Applet.testValue and each setter packs with it, so the fields never
    // hold the plain value.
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
  
  
  public short GetDays() {
    return ClbUtil.GetUnpackValueCipher(Applet.testValue, days);
  }
  public void SetDays(short cnt) {
    days = ClbUtil.PackValueCipher(Applet.testValue, cnt);
  }
  public void AddDays(short cnt) {
    // The addition is done on the unpacked value and the result is repacked; CheckLastDay handles
    // the wrap.
    short cur = GetDays();
    cur += cnt;
    SetDays(cur);
  }

  public int GetTotalDays() {
    return ClbUtil.GetUnpackValueCipher(Applet.testValue, totalDays);
  }
  public void SetTotalDays(int cnt) {
    totalDays = ClbUtil.PackValueCipher(Applet.testValue, cnt);
  }
  public void AddTotalDays(int cnt) {
    int cur = GetTotalDays();
    cur += cnt;
    SetTotalDays(cur);
  }



}
