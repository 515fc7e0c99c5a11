/*
 * Runs a short queue of network jobs on a background thread: callers fill the queue with SetWork,
 * InsertWork or SetWorks, then start the thread, which hands each job kind in order to
 * Applet.serverControl.requestNetWork. Progress is reported through public fields: networkResult
 * drops to -1 when an exception ends the loop, and bComplete turns true once the run is over.
 */
package com.elderen.game.puzanimalch.egame.net;

import com.elderen.game.puzanimalch.egame.Applet;

public class ServerConnector extends Thread
{
	public boolean bComplete;
	public int networkResult;
	public int curWork;
	/**
	 * Fixed capacity of five jobs; inserting a sixth throws ArrayIndexOutOfBoundsException.
	 */
	public int[] workKind = new int[5];
	public int[] workParam = new int[5];
	public int workCount;

	public String phoneNumber;

	public ServerConnector()
	{

	}

	public ServerConnector(String phoneNum)
	{
		SetPhoneNumber(phoneNum);
	}

	public void SetPhoneNumber(String phoneNum)
	{
		phoneNumber = phoneNum;
	}

	public void SetWork(int _kind, int _param)
	{
		workKind[0] = _kind;
		workParam[0] = _param;
		workCount = 1;
	}

	public void InsertWork(int _kind, int _param)
	{
		workKind[workCount] = _kind;
		workParam[workCount] = _param;

		workCount++;
	}

	public void SetWorks(int[] _works, int[] _params, int _count)
	{
		workCount = 0;
		for (int i = 0; i < _count; i++)
		{
			InsertWork(_works[i], _params[i]);
		}
	}

	public void InsertWorks(int[] _works, int[] _params, int _count)
	{
		for (int i = 0; i < _count; i++)
		{
			InsertWork(_works[i], _params[i]);
		}
	}

	void NetworkFailMessage(int error)
	{
		networkResult = -1;
	}

	public void Connect()
	{
		bComplete = false;
		networkResult = 0;
	}

	public void Close()
	{
	}

	@Override
	public void run()
	{
		try
		{
			// Waits 200 ms before the first request, and 100 ms after each request in the loop
			// below.
			sleep(200);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Connect();
		int workNumber = 0;
		try
		{

			while (workNumber < workCount)
			{
				curWork = workKind[workNumber];

				Applet.serverControl.requestNetWork(curWork);
				workNumber++;
				sleep(100);
			}
		}

		catch (Exception e)
		{
			NetworkFailMessage(-2);
		}
		finally
		{
			Close();
		}

		bComplete = true;
		Close();
		return;
	}

}
