/*
 * Holds the downloaded ranking table and runs the scrolling ranking panel. GameNet.ApplyRank fills
 * the arrays. Start resets the animation and the scroll limits, and TouchSetting registers the
 * drag area and the OK button. InputProcess and Update drive a slide-in and slide-out timed by
 * tick, and Update returns 1 once the exit is done. Paint draws PERSON_MAXNUMBER rows for the
 * current menuTap, with names and scores only for the first personCnt of them.
 */
package com.elderen.game.puzanimalch.egame.cdata;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.GameRankConnect;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbTextData;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class GameRank
{
	public static final byte PERSON_MAXNUMBER = 30;
	
	public byte 		update_month;
	public byte 		update_day;
	public byte 		update_hour;
	public byte 		update_min;

	/**
	 * Only one category exists; every per-category array has length 1, and the loops below iterate
	 * exactly that once.
	 */
	public byte[] 		personCnt = new byte[1];
	public long[][] 	rank_score = new long[1][];			
	public String[][]	rank_phone = new String[1][];
	
	public int[]		my_order = new int[1];
	public long[]		my_score = new long[1];
	public long[]		myCurrectScore = new long[1];
	public long[]		updateRankData = new long[5];
	
	/**
	 * ApplyRank sets this to 1 and Start resets it to -1.
	 */
	public int			state = -1;
	
	public int			updateRankCnt;	

	public int 			menuTap;
	/**
	 * A value of 1 means showing and 2 means sliding out; Update reports completion only in state
	 * 2.
	 */
	public int 			runState;
	
	public int 			tick;
	
	public int			list_contents_height;
	public int			list_start_y;
	
	public GameRankConnect rankConnect = new GameRankConnect();		
	myImage imgTitle;
	
	public GameRank()
	{
		for(int i = 0; i < 1; i++)
		{
			rank_score[i] = new long[PERSON_MAXNUMBER]; 
			rank_phone[i] = new String[PERSON_MAXNUMBER]; 
		}
	}
	
	public boolean Start()
	{
		menuTap = 0;
		tick = 0;
		state = -1;
		runState = 1;
		
		if(imgTitle == null) {
			imgTitle = ClbLoader.CreateImage(1402, 0, 0);			
		}
		
		list_contents_height = 80;
		// The list starts 236 pixels above the screen centre. The drag offset may range from -80 *
		// 24 = -1920 up to 0.
		list_start_y = Graph.lcd_ch - 236;
		TouchScreen.mTouchArea[0].minmax_height.x = -list_contents_height*24;
		TouchScreen.mTouchArea[0].minmax_height.y = 0;
		return true;
	}
	
	public boolean Free()
	{
		cons.SAFE_DELETE_IMAGE(imgTitle);	imgTitle = null;
		return true;
	}
	
	public boolean TouchClick(int point_x, int point_y) {
		return true;
	}
	
	public void TouchSetting() {
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, Graph.lcd_cw, Graph.lcd_ch + 5, 
				690, 570, 1, 1, 0, 0);
    	TouchScreen.dragTime = 50;
    	
		//OK button Setting.. 	
		TouchScreen.mButton[TouchScreen.button_count++].SetButton(17, Graph.lcd_cw, Graph.lcd_ch + 320, 
				200, 60, 1, 1, 0, 0);
	}	
	
	public boolean InputProcess(int keyInput) 
	{
		if(keyInput != 0) {
			// Input is ignored for the first 5 ticks of each animation, so a held key cannot close
			// the panel while it is sliding in.
			if(tick >= 5)
			{
				if(Applet.KeyPressCheck(17))
				{
					runState = 2;
					tick = 0;
					Sound.SetEf(3, 0);
				}
				else if(Applet.KeyPressCheck(10))
				{
					// Switching tabs resets both drag trackers, so the new list starts at the top.
					if(menuTap != TouchScreen.paramStore)
					{
						menuTap = TouchScreen.paramStore;
						TouchScreen.mTouchArea[0].curDrag.init();
						TouchScreen.mTouchArea[0].touchDragMove.init();
						Sound.SetEf(2, 0);
					}
				}
				return true;
			}
		}
		return false;
	}
	
	public int Update()
	{
		tick++;

		if(runState == 2) 
		{
			// Returns 1 on the sixth Update after the close key, when tick first exceeds 5.
			if(tick > 5) { return 1; } //delete state...
		}
		return 0;
	}
	
	public void Paint()
	{
		//GameRank
		int x, y;
		int tempY; 
		int ani; 		
		
		x = Graph.lcd_cw;
		y = Graph.lcd_ch; 
		
		//왼쪽에서 입장. 
		if(runState != 2) { ani = 5 - (tick>5 ? 5 : tick); }
		else			  { ani = (tick>5 ? 5 : tick); }
		x -= ani*150;	
		
		Graph.SetColor(0xFF091113);
		Graph.FillRect(x, y+30, 690, 630, 1, 1);
		
		Graph.SetClip(x, y - 280, Graph.lcd_w , 570, 1, 0); 
		// The drag offset shifts every row, and the clip set above hides rows outside the
		// 570-pixel window.
		tempY = list_start_y + TouchScreen.mTouchArea[0].touchDragMove.y; 
		
		
		for(int k=0;k<PERSON_MAXNUMBER;k=k+1)
		{
			Graph.DrawImage(Applet.imgListBarNormal, x, tempY, 0, 0, 0, 1, 1, 0, null);
			
			// Rows past the received count draw only the empty bar.
			if(k < personCnt[menuTap])
			{
				Applet.tempString = (k + 1) + ". " + rank_phone[menuTap][k];
				Graph.SetColor(0xFFFFFF00);
				ClbTextData.DrawString_Simple(Applet.tempString, x - 300, tempY, 0, 1);
				
				Applet.tempString = rankConnect.GetRankString(this, k);
				Graph.SetColor(0xFFFFFFFF);
				ClbTextData.DrawString_Simple(Applet.tempString, x, tempY, 0, 1);
			}		
			tempY += list_contents_height;
		}//for end.
		
		Graph.ResetClip();
		TouchScreen.mTouchArea[0].DrawScrollBar(0, 0, 1, true, true);	
		
		Applet.DrawTitleWindow(x, y, 700, 700, 1, 1, 0, 0, 0xFFFFFFFF, null, null);		
		Graph.DrawImage(imgTitle, x - 260, y - 312, 0, 0, 0, 1, 1, 0, null);
		
		Applet.tempString = rankConnect.GetUserRankString(this);

		Applet.DrawLargyShadowString(x + 270, y - 313, 2, 1, 0xFFFFFFFF, 0xFF000000, Applet.tempString);
	}
	
	public boolean IsConnectRank()
	{
		// A download stores the current time, so all four fields being zero means no ranking has
		// been received.
		return update_month != 0 || update_day != 0 || update_hour != 0 || update_min != 0;
	}
	
	// Returns the best (lowest) rank among the filled categories.
	public int GetBestGoodRank()
	{
		// The value 1000 is returned when no category holds entries.
		int best_rank, i;
		best_rank = 1000;
		for(i = 0; i < 1; i++)
			if(personCnt[i] > 0 && my_order[i] < best_rank)
				best_rank = my_order[i];
		return best_rank;
	}

	//-- RANK진입하였는지를 받아낸다.
	public boolean CheckRankInnerAtLimit(int rank_limit)
	{
		// Categories with no entries are skipped, so with no data the result is true. For example,
		// my_order 12 with rank_limit 10 gives false.
		boolean result;
		int i;
		
		result = true;
		
		for(i = 0; i < 1; i++)
			if(personCnt[i] > 0 && my_order[i] > rank_limit)
			{
				result = false;
				break;
			}
		return result;
	}
}
