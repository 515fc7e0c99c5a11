/*
 * Dispatches host callbacks by numeric ID; callers fill the shared ten-slot parameter array before
 * calling HostFunc.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;

//回调函数
public class CallFunc
{
	public Object g_HostParamList[];
	public Object g_HostRet;
	ScriptEngine script;

	public CallFunc(ScriptEngine mainEngine)
	{
		g_HostParamList = new Object[10];
		script = mainEngine;
	}

	//回调
	public void HostFunc(int iFunctionID)
	{
		// IDs other than 0 and 1 are ignored.
		switch (iFunctionID)
		{
			case 0 :
				skipSpeech(g_HostParamList);
				break;

			case 1 :
				Applet.SpeechGamePrepare(g_HostParamList);
				break;
			default:
				break;
		}
	}

	//语音模块略过语音回调
	public void skipSpeech(Object params[])
	{
		script.curFileSpeechObj.SkipSpeechDone();

	}

}
