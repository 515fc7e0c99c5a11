/*
 * Adds a drawing-object manager and run type, run state, state tick and key response fields to a
 * script instance for canvas scripts.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ScriptInstanceCanvas extends ScriptInstance
{
	public DrawObjManager drawobjManager = new DrawObjManager();

	public int scriptRunType;
	
	public int scriptRunState;
	public int runState_tick;
	public int key_respond;

	public ScriptInstanceCanvas(ScriptCode_Canvas _scriptCode)
	{
        super (_scriptCode);

        scriptRunType = 1;
        scriptRunState = 1;
        runState_tick = 0;

        key_respond = 0;
    }

	/**
	 * The constructor sets scriptRunState to 1, but this resets it to 0, and scriptRunType keeps
	 * its current value.
	 */
	public static void initOffsetCanvas(ScriptInstanceCanvas obj)
    {
        obj.tick = 0;
        obj.codeOffset_main = obj.scriptCode.codeMainPos;
        obj.codeOffset_update = obj.scriptCode.codeUpdatePos;
        obj.runState_tick = 0;
        obj.scriptRunState = 0;
        obj.key_respond = 0;
    }
}
