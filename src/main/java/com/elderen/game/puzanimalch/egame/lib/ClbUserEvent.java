/*
 * Plain event record holding an id, four int parameters, a delay and a payload. SetEvent fills
 * every field, and Copy takes every field from another event, sharing the same pData reference.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbUserEvent
{
public int param1, param2, param3, param4;
public int eventId, delayTime;
public Object pData;

public void SetEvent(int _id, int _p1, int _p2, int _p3, int _p4, int _dt, Object _pd)
{
	eventId		= _id;
	param1		= _p1;
	param2		= _p2;
	param3		= _p3;
	param4		= _p4;
	delayTime	= _dt;
	pData		= _pd;
}

public void Copy(ClbUserEvent _e)
{
	eventId		= _e.eventId;
	param1		= _e.param1;
	param2		= _e.param2;
	param3		= _e.param3;
	param4		= _e.param4;
	delayTime	= _e.delayTime;
	pData		= _e.pData; 
}
}
