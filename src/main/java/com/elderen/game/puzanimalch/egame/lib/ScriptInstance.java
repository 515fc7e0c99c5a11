/*
 * Runtime state for running one script: a tick count, a wait time, and the current main and update
 * offsets into the ScriptCode_Base it refers to.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ScriptInstance
{
	public ScriptCode_Base scriptCode;
	public int tick;
	public short scriptWaitTime;
	public int codeOffset_main;
	public int codeOffset_update;


	/**
	 * The main offset starts at 0, not at codeMainPos; initOffset moves it there and resets tick,
	 * but leaves scriptWaitTime alone.
	 */
	public ScriptInstance(ScriptCode_Base _scriptCode)
	{
        tick = 0;
        scriptWaitTime = 0;
        codeOffset_main = 0;
        codeOffset_update = _scriptCode.codeUpdatePos;
       
        scriptCode = _scriptCode;
    }
    
	public static void initOffset(ScriptInstance obj)
    {
        obj.tick = 0;
        obj.codeOffset_main = obj.scriptCode.codeMainPos;
        obj.codeOffset_update = obj.scriptCode.codeUpdatePos;
    }

}
