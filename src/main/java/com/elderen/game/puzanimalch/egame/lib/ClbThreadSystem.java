/*
 * Static registry of ClbThread objects kept in fixed slots. init must run first to size the array.
 * Each later call acts on the thread in one slot, and ids at or above the slot count are ignored.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbThreadSystem
{
public static final int CLBTHREAD_MAIN		= 0;
public static final int CLBTHREAD_NETWORK	= 1;
public static final int CLBTHREAD_MAXNUM	= 2;
static ClbThread pClbThread[];
/**
 * Stays -1 until init runs, so before that every non-negative id fails the range check and each
 * call does nothing.
 */
static int thread_maxNumber = -1;

public static void init(int _threadMaxNum)
{
	pClbThread = new ClbThread[_threadMaxNum];
	thread_maxNumber = _threadMaxNum;
}
//开始线程时钟
public static void start(int _timerId, ClbThread _cb)
{
	if(_timerId < thread_maxNumber)
	{
		// The slot is overwritten without stopping any thread it already held.
		pClbThread[_timerId] = _cb;
		pClbThread[_timerId].Play();
	}
}
//停止线程时钟
public static void stop(int _timerId)
{
	if(_timerId < thread_maxNumber)
	{
		if(pClbThread[_timerId]!=null)
			pClbThread[_timerId].Stop();
	}
}
public static void stopAll()
{
	// Each Stop joins its thread, so stopAll blocks until every registered thread has ended, one
	// slot after another in index order.
	for(int i=0; i<thread_maxNumber; i++)
		stop(i);
}
//暂停线程时钟
public static void pause(int _timerId)
{
	if(_timerId < thread_maxNumber)
		if(pClbThread[_timerId]!=null)
			pClbThread[_timerId].Pause();
}
//恢复线程时钟
public static void resume(int _timerId)
{
	if(_timerId < thread_maxNumber)
		if(pClbThread[_timerId]!=null)
			pClbThread[_timerId].Resume();
}
//改变时间间隔
public static void changeCallTime(int _timerId, int _callTime)
{
	if(_timerId < thread_maxNumber)
		if(pClbThread[_timerId]!=null)
			pClbThread[_timerId].ChangeCallTime(_callTime);
}
}
