/*
 * Turns the puzzle play screen into calls on GameMain's static methods for touch, keys, per-frame
 * update, painting and resources. runState gates input: screenChange sets state 1, which lasts
 * until runState_tick exceeds pageFadeTick. After that the state is 0 and the touch buttons are
 * rebuilt. State 2 waits to hand over to the next screen. When GameMain.Update returns 1 or 2, the
 * canvas stack is cleared and screen 14 or screen 4 is pushed.
 */
package com.elderen.game.puzanimalch.egame.canvas;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.game.puzzle.GameMain;
import com.elderen.game.puzanimalch.egame.lib.CanvasData;
import com.elderen.game.puzanimalch.egame.lib.ClbCanvas;

public class Canvas_PlayGame extends ClbCanvas
{
    public boolean TouchDrag(int point_x, int point_y)
    {
        return GameMain.TouchDrag(point_x, point_y);
    }

    public boolean TouchClick(int point_x, int point_y)
    {
        // Clicks in state 1 or 2 are reported as handled without reaching GameMain; drags and
        // releases still pass through.
        if( runState == 2 || runState == 1 ) return true;

        return GameMain.TouchClick(point_x, point_y);
    }

    public boolean TouchRelease(int point_x, int point_y)
    {
        return GameMain.TouchRelease(point_x, point_y);
    }

    // 터치이벤트가 실질적으로 걸리는 애들
    public int CheckButton(int btn_idx, int key)
    {
        return GameMain.CheckButton(btn_idx, key);
    }

    // 터치이벤트를 셋업
    public void TouchSetting(int param, int param2)
    {
        GameMain.SetTouch(param, param2);
    }

    // 키 입력에 대한 처리
    public boolean inputProcess()
    {
        // In state 1 or 2 this returns false and leaves Applet.keyInput uncleared.
        if( runState == 2 || runState == 1 ) return false;

        GameMain.InputKey(Applet.keyInput);
        Applet.KeyPressReset();

        return true;
    }

    // 컨버스의 애니메이션 처리
    public void update()
    {
        // changeRunState in this class resets only tick, so runState_tick keeps counting across
        // state changes.
        tick++;
        runState_tick++;

        if (runState == 2) {
            // With screen 8 pending, changeRunState(0) zeroes tick first, so the tick > 3 branch
            // below cannot also fire in the same frame.
            if (Applet.changeScreen_Id == 8) {
                changeRunState(0);
                Applet.updateChangeScreen();
            }

            // tick restarts at 0 on changeRunState and is incremented first, so this fires from
            // the fourth update in state 2 onward.
            if (tick > 3)
            {
                Applet.updateChangeScreen();
            }
        }
        else {
            if( runState == 1 && runState_tick > pageFadeTick ) {
                runState = 0;
                Applet.TouchSetting(0, 0);
            }

            // GameMain.Update also runs during state 1. Return values other than 1 and 2 keep the
            // game going.
            int ret = GameMain.Update();
            if( ret == 1 ) {
                Applet.popCanvasStackAll();
                Applet.changeNextScreenPush(14, 0, 1, 0, false);
            }
            else if( ret == 2 ) {
                Applet.popCanvasStackAll();
                Applet.changeNextScreenPush(4, 0, 1, 0, false);
            }
        }
    }

    // 컨버스의 이미지를 그리는 처리
    public void paint(CanvasData canvasData)
    {
        GameMain.Paint();
    }

    public boolean handleEvent(int evtCode)
    {
        return true;
    }

	public boolean delete_this()
	{
		return true;
	}

    public void changeRunState(int state)
    {
        runState = state;
        tick = 0;
    }

    public boolean screenChange(int _screen_id, int newCanvas_resLoad, int parm)
    {
        boolean _bResult = false;

        // For screen id 10000, GameMain's resources are freed before GameMain.initialize runs
        // below.
        if( _screen_id == 10000 )
        {
            freeResource(screenId, 0);
        }

        screenId = _screen_id;

        changeRunState(1);
        // The same parm goes to GameMain.initialize and then, as the first argument, to
        // TouchSetting.
        GameMain.initialize(parm);

        // Resources are loaded and sound 1 is stopped only when newCanvas_resLoad is positive.
        if( newCanvas_resLoad > 0 )
        {
            loadResource(_screen_id, 0);
            Sound.stop(1);
        }

        Applet.TouchSetting(parm, 0);

        _bResult = true;
        return _bResult;
    }

    /**
     * The screenId argument is ignored; only param reaches GameMain.
     */
    public boolean loadResource(int screenId, int param)
    {
        return GameMain.LoadResource(param);
    }

    public boolean freeResource(int screenId, int param)
    {
        boolean _bResult = true;
        _bResult = GameMain.FreeResource(param);
        return _bResult;
    }
}
