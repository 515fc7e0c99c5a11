/*
 * A placeholder canvas: drag, release, click and event handlers only return true, and update and
 * paint do nothing. Touch setup registers one full-screen button. Any pending key is consumed.
 * Loading or freeing resources only requests garbage collection.
 */
package com.elderen.game.puzanimalch.egame.canvas;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.lib.CanvasData;
import com.elderen.game.puzanimalch.egame.lib.ClbCanvas;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;

public class Canvas_Mode extends ClbCanvas {
    public boolean TouchDrag(int point_x, int point_y)
    {
        return true;
    }

    public boolean TouchRelease(int point_x, int point_y)
    {
        return true;
    }

    public boolean TouchClick(int point_x, int point_y)
    {
        return true;
    }

    // 터치이벤트가 실질적으로 걸리는 애들
    public int CheckButton(int btn_idx, int key)
    {
        return key;
    }

    // 터치이벤트를 셋업
    public void TouchSetting(int param, int param2)
    {
        TouchScreen.initTouch();
        // The button spans the whole LCD from (0,0) with size lcd_w by lcd_h, so a touch anywhere
        // maps to key 16. button_count++ takes the first slot after initTouch has reset the
        // buttons.
        TouchScreen.mButton[TouchScreen.button_count++].SetButton(16, 0, 0, Graph.lcd_w, Graph.lcd_h, 0, 0, 0, 0);
    }

    // 키 입력에 대한 처리
    public boolean inputProcess()
    {
        // A nonzero key is cleared with KeyPressReset so the next frame does not see it again. The
        // method returns true only when a key was pending.
        if (Applet.keyInput != 0) {
            Applet.KeyPressReset();
            return true;
        }
        return false;
    }

    public void update()
    {
    }

    public void paint(CanvasData canvasData)
    {
    }

    public boolean handleEvent(int evtCode)
    {
        return true;
    }

	public boolean delete_this()
    {
        return true;
    }

    public boolean screenChange(int screen_id, int newCanvas_resLoad, int parm)
    {
        return true;
    }
	
	public boolean loadResource(int screenId, int param)
	{
		ClbUtil.SystemGC();
	    return true;
	}

    public boolean freeResource(int screenId, int param)
    {
        ClbUtil.SystemGC();
        return true;
    }

    public void changeRunState(int state)
    {
        // runState_tick restarts from 0, so any countdown measured against it begins again with
        // the new state.
        runState = state;
        runState_tick = 0;
    }
}
