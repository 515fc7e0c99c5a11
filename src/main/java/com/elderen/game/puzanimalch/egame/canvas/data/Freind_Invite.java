/*
 * Keeps a fixed-capacity list of up to LIST_MAXNUM invite entries, with its count stored in packed
 * form through the Applet.testValue cipher. Add, set and delete keep entries contiguous from index
 * 0 and update the count. SaveData and LoadData persist the count and then each entry in order.
 * TouchSetting configures drag area 0 and its scroll limits. TouchClick hit-tests a three-column
 * grid shifted by that drag and invites the touched index, which stamps its time and may start
 * network request 17.
 */
package com.elderen.game.puzanimalch.egame.canvas.data;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.TouchScreen;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.myImage;

/**
 * 친구 초대
 */
public class Freind_Invite
{
	public static final int LIST_MAXNUM = 200;
	/**
	 * Slots start null. AddInvite(String, long, myImage) and LoadData call methods on existing
	 * slots, so those slots must already hold objects. SetInvites and AddInvite(FreindInviteData)
	 * store the given references.
	 */
	public FreindInviteData[] data = new FreindInviteData[LIST_MAXNUM];

	public int  list_start_y; // 리스트가 시작되는 y 포인트
	public int  store_list_pos_y;
	public int  list_contents_height; // 리스트 하나의 공간

	/** 선택된 리스트 */
	public int curSelect;

	// 리스트 카운트
	private short listCnt;

	public short GetListCnt()
	{
		return ClbUtil.GetUnpackValueCipher(Applet.testValue, listCnt);
	}
	
	public void SetListCnt(short cnt)
	{
		listCnt = ClbUtil.PackValueCipher(Applet.testValue, cnt);
	}
	
	/**
	 * <p>초기화 요청
	 */
	public void Initialize()
	{
		SetListCnt((short) 0);
	}
	
	/**
	 * <p>리스트 위치 변수 초기화
	 */
	public void Init()
	{
		list_start_y = 0;
		store_list_pos_y = 0;
	}


	/**
	 * 리스트 저장
	 * @return 성공 : 1 / 실패 : 0
	 */
	public int SaveData()
	{
		int cnt = GetListCnt();
		// The packed count is written as it is, while the unpacked cnt drives the loop. LoadData
		// reads the packed value straight back.
		ClbRms.writeShort(listCnt);
		for( int i=0; i<cnt; i++ )
		{
			data[i].SaveData();
		}
		
		return 1;
	}

	/**
	 * 리스트 로드
	 * @return 성공 : 1 / 실패 : 0
	 */
	public int LoadData()
	{
		listCnt = (short)ClbRms.readShort();
		int cnt = GetListCnt();
		for( int i=0; i<cnt; i++ )
		{
			data[i].LoadData();
		}
		
		return 1;
	}


	/**
	 * 초대하기
	 * @return 성공 : 1 / 실패 : 0
	 */
	public int CheckInviteFriend( int index )
	{
		// For a valid index, the entry's time is stamped and request 17 starts only if
		// CheckNetWork allows it. The method returns 1 whether or not the request started.
		if( index >= 0 && index < GetListCnt() )
		{
			// 시간값을 java 타임스탬프에 맞춰줌 (ms 로).
            long time = ClbUtil.CurrentTimeMs();
			data[index].SetTime( time );
			
			if( Applet.netData.CheckNetWork(17, index, 0 ) )
			{
				Applet.netData.SetNetWork(17, index, 0, 0, 0, 0 );
				Applet.netData.NetWorkStart();
			}
			
			return 1;
		}

		return 0;
	}

	
	/**
	 * 리스트에 등록
	 * @param _data 저장 정보
	 * @return 성공 : true / 실패 : false
	 */
	public boolean SetInvites( FreindInviteData[] _data )
	{
		if( _data == null ) return false;

		int list = 0;
		for( int i=0; i<_data.length; i++ )
		{
			// Non-null entries are packed to the front. For example, {a, null, b} gives data[0]=a,
			// data[1]=b and a count of 2. Slots past the count keep their old contents.
			if( _data[i] != null ) data[list ++] = _data[i];
		}
		SetListCnt((short) list);
				
		return true;
	}

	
	public boolean AddInvite( FreindInviteData _data )
	{
		if( _data == null ) return false;
		
		
		int cnt = GetListCnt();
		// A full list of 200 entries is rejected without change.
		if( cnt >= LIST_MAXNUM ) return false;
		data[cnt] = _data;

		SetListCnt((short) (cnt + 1));
		
		
		return true;
	}
	
	
	/**
	 * 리스트에 등록
	 * @param _name 이름
	 * @param _img 아이콘
	 * @return 성공 : true / 실패 : false
	 */
	public boolean AddInvite( String _name, myImage _img )
	{
        long t =ClbUtil.CurrentTimeMs();
		return AddInvite(_name, t, _img);
	}

	public boolean AddInvite( String _name, long _time, myImage _img )
	{
		int cnt = GetListCnt();
		if( cnt >= LIST_MAXNUM ) return false;
		
		// The existing object in the slot is overwritten in place rather than replaced.
		data[cnt].Set(_name, _time, _img);
		SetListCnt( (short) (cnt+1) );
		return true;
	}
	

	public boolean DeleteInvite(int index)
	{
		int cnt = GetListCnt();
		if( index >= 0 && index < cnt )
		{
			// Entries are shifted left by field copy. For example, with cnt 4 and index 1, data[1]
			// takes data[2] and data[2] takes data[3], leaving a count of 3. data[3] still holds
			// the old last values.
			for( int i=index; i<cnt-1; i++ )
			{
				data[i].Copy( data[i+1] );
			}
			
			SetListCnt( (short)(cnt-1) );
			return true;
		}
		return false;
	}
	

	public void TouchSetting()
	{
		// The drag area takes the next touch-area slot, while the scroll limits below are written
		// to slot 0.
		TouchScreen.mTouchArea[TouchScreen.touchArea_count++].SetTouchDragArea(0, Graph.lcd_cw, Graph.lcd_ch-550+240+192, 656, 583, 1, 0, 0, 0);
		TouchScreen.dragTime = 50;
		
        // cnt is fixed at 1, so minmax_height.x is -220 and the list can scroll up by at most 220
        // px.
        int cnt = 1; // 1 줄(3칸씩)
		if( cnt < 0 ) cnt = 0;
        list_contents_height = 220;
		list_start_y = Graph.lcd_ch ;
        TouchScreen.mTouchArea[0].minmax_height.x = -(list_contents_height*(cnt));
		TouchScreen.mTouchArea[0].minmax_height.y = 0;
		
		// A saved scroll position is restored once and then cleared, so later setups start from
		// the top.
		if( store_list_pos_y != 0 )
		{
			TouchScreen.mTouchArea[0].curDrag.y = store_list_pos_y;
			TouchScreen.mTouchArea[0].touchDragMove.y = store_list_pos_y;
			store_list_pos_y = 0;
		}
	}
	
	/**
	 * 친구 초대 화면 터치 클릭
	 */
	public boolean TouchClick(int point_x, int point_y)
	{
		if( TouchScreen.touchArea_value == 0 )
		{	
			int chkIndex = -1;
			int cnt = GetListCnt();
			// Nine cells are always tested, whatever the list count.
			cnt = 9;
			
			for( int i=0; i<cnt; i++ )
			{
				// Columns sit at lcd_cw-210, lcd_cw and lcd_cw+210. Rows are list_contents_height
				// apart, shifted by the current drag and 65 px down. For example, i=4 gives
				// x=lcd_cw and y=list_start_y+curDrag.y+220+65.
				int x = Graph.lcd_cw - 210 + i%3*210;
                int y = i / 3 * list_contents_height + (list_start_y + TouchScreen.mTouchArea[0].curDrag.y);
				y += 65;
				
				// Each cell is a 130x50 rectangle tested against a 1x1 point; the first hit stops
				// the scan.
				if( ClbUtil.CollisionRectPoint(
						x, y, 130, 50, 
						point_x, point_y, 
						1, 1) 
				)
				{
					chkIndex = i;
					break;
				}
			}
            // 체크
            if( chkIndex >= 0 )
            {
                Applet.ChangeMoveTick(-5, 2, chkIndex);
                // 초대 하기
                CheckInviteFriend( chkIndex );
                Applet.KeyPressReset();
                return true;
            }
			
		}
		
		// Returns false when the touch area value is not 0 or no cell was hit.
		return false;
	}
	

}
