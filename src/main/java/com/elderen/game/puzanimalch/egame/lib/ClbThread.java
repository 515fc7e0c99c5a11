/*
 * Thread base class whose public fields hold pause, exit, interval, loop and user-data settings,
 * with run() left to subclasses. Play clears both flags and starts the thread; Stop sets bExit and
 * then waits for the thread to end.
 */
package com.elderen.game.puzanimalch.egame.lib;

public abstract class ClbThread extends Thread
{
public boolean	bPause;		//是否暂停
public boolean	bExit;		//是否结束
public int		callTime;	//时间间隔
public Object 	pUserData;	//用户数据
public boolean bLoop;

public ClbThread(Object _pUserData, int _callTime, boolean _bLoop)
{
	pUserData	= _pUserData;
	callTime	= _callTime;
	bLoop		= _bLoop;
}
//暂停
public void Pause()
{
	bPause	= true;
}
//回复暂停
public void Resume()
{
	bPause	= false;
}
//改变时间间隔
public void ChangeCallTime(int _callTime)
{
	callTime	= _callTime;
}
//停止循环
public void Stop()
{
	bExit	= true;

	// join is retried until it returns normally, with any exception swallowed, so Stop returns
	// only once run() has finished.
	for(;;)
		try
		{
			join();
			break;
		}
		catch (Exception exception)
		{
		}
}
//开始循环
public void Play()
{
	bPause	= false;
	bExit	= false;

	// A Thread can be started only once, so calling Play a second time on the same object throws
	// IllegalThreadStateException.
	start();
}

}
