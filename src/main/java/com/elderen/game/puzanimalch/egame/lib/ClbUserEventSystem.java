/*
 * Fixed pool of 10 reusable event objects used as a list. eventCount is the index of the last live
 * event, and -1 means empty. Sending fills the next slot, and deleting shifts later contents down.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbUserEventSystem
{
final static int		EVENT_MAXNUM	= 10;
static int		eventCount;
static ClbUserEvent	userEvent[];

public static void init()
{
	eventCount	= -1;
	userEvent	= new ClbUserEvent[EVENT_MAXNUM];

	for(int i=0; i<EVENT_MAXNUM; i++)
		userEvent[i] = new ClbUserEvent();
}
//添加事件发送
public static void sendUserEvent(int _id, int _p1, int _p2, int _p3, int _p4, int _dt, Object _pd)
{
	// When all 10 slots are in use, the new event is dropped without notice.
	if(eventCount+1 != EVENT_MAXNUM)
		userEvent[++eventCount].SetEvent(_id, _p1, _p2, _p3, _p4, _dt, _pd);
}
//取得事件个数
public static int getUserEventCount()
{
	// Returns the last index, not the count: with 3 events queued it returns 2.
	return eventCount;
}
//取得事件
public static ClbUserEvent getUserEvent(int _index)
{
	return (_index > eventCount)?null:userEvent[_index];
}
//删除事件
public static void deleteUserEvent(int _index)
{
	if(_index == eventCount)
		--eventCount;
	else if(_index < eventCount)
	{
		// Deleting index 1 from events 0..3 copies 2 into 1 and 3 into 2, then the last index
		// becomes 2. Only the contents move, so a reference from getUserEvent may now see a
		// different event.
		for(int i=_index; i<eventCount; i++)
			userEvent[i].Copy(userEvent[i+1]);
		--eventCount;
	}
}
}
