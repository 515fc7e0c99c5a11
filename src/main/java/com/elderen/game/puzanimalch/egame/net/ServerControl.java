/*
 * Talks to the game server's /admin scripts over HTTP GET: requestNetWork chooses the query
 * parameters for a request type, serverGet maps the type to a script path, appends the parameters
 * and returns the body, and complete checks the ok| prefix and parses the rest. Gifts, rankings
 * and notice text land in public arrays and fields that other code reads through
 * Applet.serverControl. Each call blocks on the network; ServerConnector calls it from its own
 * thread.
 */
package com.elderen.game.puzanimalch.egame.net;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.game.GameNetConnect;
import com.elderen.game.puzanimalch.egame.lib.Base64;

import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class ServerControl
{
	// 서버 기본 주소
	public static String HOSTURL = System.getProperty("egame.server", "http://gameserver.example") + "/admin";	// egame.server: the server stand-in
	

	/**
	 * Name stored for a gift whose sender name is shorter than five characters.
	 */
	public static String GIFT_PERSON_DEFAULT = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u01ae";
	
	/**
	 * Successful bodies start with one of these prefixes; complete tests the longer one first
	 * because any text starting with ok|| also starts with ok|.
	 */
	public static String SUCCESS_CHK_STR = "ok|";
	public static String SUCCESS_CHK_STR_2 = "ok||";
	
	
	public static final int GETNOTE = 1;
	public static final int GETGIFT = 2;
	public static final int GETRANKING = 3;
	public static final int GETREPURL = 4;
	public static final int SETEMPLIST = 5;
	public static final int GETBANNER = 6;
	public static final int SETAGREE = 7;

	public int m_GiftCount = 0;
	/**
	 * Four ints per gift, stored at i*4 to i*4+3, so 256 slots fit 64 gifts, matching the 64 names
	 * in m_GiftPerson.
	 */
	public int[] m_Gift = new int[32 * 8];
	public String[] m_GiftPerson = new String[64];

	public String noticeString = "";
	
	ProgressDialog dialog = null;

	public long[] m_myScore = new long[6];
	public byte[] m_ScoreCount = new byte[6];

	/**
	 * Six boards of up to 30 entries each; m_ScoreCount holds how many entries of each board the
	 * last ranking response filled in.
	 */
	public String[][] m_Name = new String[6][30];
	public long[][] m_Score = new long[6][30];
	
	/**
	 * Own rank on each of the six boards, parsed from the first section of a ranking response.
	 */
	public int[] m_MyRank = new int[6];
	

	public ServerControl()
	{

	}

	public int requestNetWork(int type)
	{
		String tel = "";
		String appid = "";

		// Ranking requests (type 3, GETRANKING) identify the game with the ranking-specific names
		// instead of the usual carrier name and app id.
		if(type ==3){
			tel = GameNetConnect.RankTelecomName;
			appid = GameNetConnect.RankGameTypeName;
		}
		else{
			tel = GameNetConnect.TeleComName;
			appid = GameNetConnect.AppID;			
		}

		redevilParam rParam = new redevilParam("tel", tel);
		redevilParam rParam2 = new redevilParam("appid", appid);
		ArrayList<redevilParam> rArray = new ArrayList<redevilParam>();
		if (type == GETGIFT || type == SETAGREE)
		{
			// The gift count is cleared before the request, so a failed call leaves it at 0.
			m_GiftCount = 0;
			String tempName = "";
			// Without a phone number this parameter is sent empty; the ranking and purchase
			// branches below call getBytes directly and so need a non-null number.
			if (Applet.phoneNumber != null)
			{
				tempName = Base64.encode(Applet.phoneNumber.getBytes());
			}
			redevilParam rParam3 = null;
			if (type == GETGIFT)
				rParam3 = new redevilParam("get_telno", tempName);
			else
				rParam3 = new redevilParam("agrtelno", tempName);
			rArray.add(rParam);
			rArray.add(rParam2);
			rArray.add(rParam3);
		}
		else if (type == GETBANNER)
		{
			redevilParam rParam3 = new redevilParam("banner_id", "" + (int)Applet.gameData[41]);
			rArray.add(rParam);
			rArray.add(rParam2);
			rArray.add(rParam3);
			
		}
		
		else if(type ==GETRANKING){
			String tempId = Base64.encode(Applet.phoneNumber.getBytes());
			
			// Scores not supplied by gameRank stay 0; updateRankCnt must not exceed 6 or the copy
			// overruns m_myScore.
			for(int i=0;i<6;i++)
			{
				m_myScore[i] = 0;
			}
			for(int i=0; i<Applet.gameRank.updateRankCnt ; i++)
			{				
				m_myScore[i] = Applet.gameRank.updateRankData[i];
			}
			redevilParam rParam3 = new redevilParam("rtelno", tempId);
			redevilParam rParam4 = new redevilParam("r1", "" + m_myScore[0]);
			redevilParam rParam5 = new redevilParam("r2", "" + m_myScore[1]);
			redevilParam rParam6 = new redevilParam("r3", "" + m_myScore[2]);
			redevilParam rParam7 = new redevilParam("r4", "" + m_myScore[3]);
			redevilParam rParam8 = new redevilParam("r5", "" + m_myScore[4]);
			redevilParam rParam9 = new redevilParam("r6", "" + m_myScore[5]);
			rArray.add(rParam);
			rArray.add(rParam2);
			rArray.add(rParam3);
			rArray.add(rParam4);
			rArray.add(rParam5);
			rArray.add(rParam6);
			rArray.add(rParam7);
			rArray.add(rParam8);
			rArray.add(rParam9);
		}
		else if (type == SETEMPLIST)
		{
			String byTelNo = Base64.encode(Applet.phoneNumber.getBytes());
			
			String itemName = Applet.gameNet.bp_pay_name;
			try
			{
				// Only the item name is URL-encoded, in EUC-KR; if encoding fails the raw name is
				// sent.
				itemName = URLEncoder.encode(Applet.gameNet.bp_pay_name, "euc-kr");
			} catch (Exception e)
			{
			}
			
			redevilParam rParam10	= new redevilParam("pappid", GameNetConnect.AppID);
			redevilParam rParam3 	= new redevilParam("by_telno", byTelNo);
			redevilParam rParam11 	= new redevilParam("item_id", Applet.gameNet.bp_pay_id);
			redevilParam rParam12 	= new redevilParam("item_nm", itemName);
			redevilParam rParam13 	= new redevilParam("item_money", Applet.gameNet.bp_pay_money);
			
			rArray.add(rParam);	//통신사 명
			rArray.add(rParam2);	//게임 아이디
			rArray.add(rParam10);	//프로그램 아이디
			rArray.add(rParam3);	//사용자 전화번호
			rArray.add(rParam11);	//아이템 아이디
			rArray.add(rParam12);	//아이템 이름
			rArray.add(rParam13);	//금액
		}
		else
		{
			rArray.add(rParam);
			rArray.add(rParam2);
		}
		String data = serverGet(type, rArray);
		
		Log.i("data",data);
		
		return complete(type, data);
	}

	/**
	 * Builds the URL as base path plus key=value& for each parameter, trims the last &, and
	 * decodes the body as EUC-KR; for example, tel=A and appid=B give
	 * .../note/userget.php?tel=A&appid=B. Values go in as given, so they must already be URL-safe.
	 * Returns "-1" on any exception and null when the response has no body.
	 */
	public static String serverGet(int type, ArrayList<redevilParam> param)
	{
		String rData = null;
		try
		{
			String getURL = "";
			switch (type)
			{
			case GETNOTE:
				getURL = HOSTURL +"/note/userget.php?";
				break;
			case GETGIFT:
				getURL = HOSTURL +"/giftbox/userget.php?";
				break;
			case GETRANKING:
				getURL = HOSTURL +"/user_ranking/userget.php?";
				break;
			case GETREPURL:
				getURL = HOSTURL +"/rep_url/userget.php?";
				break;
			case SETEMPLIST:
				getURL = HOSTURL +"/emt_list/insert.php?";
				break;
			case GETBANNER:
				getURL = HOSTURL +"/banner_list/userget.php?";
				break;
			case SETAGREE:
				getURL = HOSTURL +"/agreement_list/userget.php?";
				break;
			}

			for (redevilParam item : param)
			{
				getURL += item.getKey() + "=" + item.getValue() + "&";
			}

			if (getURL.lastIndexOf("&") > 0)
				getURL = getURL.substring(0, getURL.length() - 1);

			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet(getURL);
			HttpResponse responseGet = client.execute(get);
			HttpEntity resEntityGet = responseGet.getEntity();

			if (resEntityGet != null)
			{
				rData = EntityUtils.toString(resEntityGet, "euckr");
			}
			client.getConnectionManager().shutdown();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				return "-1";
			} catch (Exception e2)
			{
				rData = null;
			}
		}
		return rData;
	}

	/**
	 * Returns 1 when the body starts with a success prefix and parsing finishes, -1 otherwise;
	 * types other than note, gift and ranking only need the prefix.
	 */
	private int complete(int type, String data)
	{
		if (data == null)
			return -1;
		
		// A body of -1 or -100 opens notePopup with a fixed error page before failing, while a
		// null body fails without any popup.
		if (data.equals("-100") || data.equals("-1"))
		{
			Intent in = new Intent(Applet.context, notePopup.class);
			in.putExtra("ERR", true);
			in.putExtra("DATA", "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' /><html><body>\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\u02bd\ufffd\ufffd\u03f4\ufffd.</body></html>");
			Applet.context.startActivity(in);
			return -1;
		}
		
		String subStr;
		if (data.length() >= SUCCESS_CHK_STR_2.length() && data.substring(0, SUCCESS_CHK_STR_2.length()).equals(SUCCESS_CHK_STR_2) ){
			
			// Example: "ok||abc" leaves "abc"; "ok|abc" fails this test, passes the next one and
			// also leaves "abc".
			subStr = data.substring(SUCCESS_CHK_STR_2.length(), data.length());
		}else if (data.substring(0, SUCCESS_CHK_STR.length()).equals(SUCCESS_CHK_STR ) ){
			
			subStr = data.substring(SUCCESS_CHK_STR.length(), data.length());
		}
		else
			return -1 ;
		
		String[] giftContent = null;
		int giftCnt = 0;
		switch (type)
		{
		case GETNOTE:
			// A notice body of five characters or fewer leaves the previous noticeString
			// unchanged.
			if(subStr != null && subStr.length()>5){
				noticeString = "<meta http-equiv='Content-Type' content='text/html; charset=utf-8' /><html><body>" +  subStr + "</body></html>";
			}
			break;
		case GETGIFT:
			m_GiftCount = 0;
			// Gift body format is count|name,a,b,c,d|...; for "2|sender1,1,2,3,4|x,5,6,7,8"
			// giftCnt is 2, the first gift keeps its name, and "x", being shorter than five
			// characters, is replaced by GIFT_PERSON_DEFAULT.
			giftContent = subStr.split("\\|");
			String[][] gift = new String[giftContent.length][];
			giftCnt = Integer.parseInt(giftContent[0]);
			for (int i = 0; i < giftCnt && i < m_GiftPerson.length && i * 4 + 3 < m_Gift.length; i++)
			{
				if (i + 1 < giftContent.length)
				{
					gift[i] = (giftContent[i + 1]).split(",");
					if (gift[i].length >= 5)
					{
						if (gift[i][0] != null && gift[i][0].length() >= 5)
							m_GiftPerson[i] = gift[i][0];
						else
							m_GiftPerson[i] = GIFT_PERSON_DEFAULT;
						m_Gift[i*4 + 0] = Integer.parseInt(gift[i][1]);
						m_Gift[i*4 + 1] = Integer.parseInt(gift[i][2]);
						m_Gift[i*4 + 2] = Integer.parseInt(gift[i][3]);
						m_Gift[i*4 + 3] = Integer.parseInt(gift[i][4]);
						m_GiftCount++;
						if (m_GiftCount >= 64)
							break;
					}
				}
			}
			break;
		case GETRANKING:
			
			String[] rankContent = null;
			
			// The first section lists own ranks as key:rank pairs separated by commas, and each
			// later section is one board of name:score pairs; "a:3,b:10|n1:500,n2:400" sets
			// m_MyRank to 3 and 10 and gives board 0 two entries.
			rankContent = subStr.split("\\|");

			////////나의 순위 파싱 ///////
			String[] my_rank = null;
			String[] my_rank_2 = null;

			my_rank_2 = rankContent[0].split(",");
			my_rank = new String[my_rank_2.length];	
			
			for(int i=0; i<my_rank_2.length && i<m_MyRank.length; i++){

				String[] my_rank_pair = my_rank_2[i].split(":");
				if (my_rank_pair.length < 2)
					continue;
				my_rank[i] = my_rank_pair[1];
				
				m_MyRank[i] = Integer.parseInt(my_rank[i]);
			}
			
			int rankCount = 0;			
			

			String[][] rank = new String[rankContent.length-1][];

			for (int i = 0; i < rankContent.length - 1 && i < m_Name.length && i < m_Score.length && i < m_ScoreCount.length; i++)
			{
				rank[i] = (rankContent[i + 1]).split(",");
				// At most 30 entries per board are kept; any extra entries in a section are
				// ignored.
				rankCount = Math.min(rank[i].length, Math.min(m_Name[i].length, m_Score[i].length)); // 순위 항목 수
				m_ScoreCount[i] = (byte)rankCount;
				
				for (int j = 0; j < rankCount; j++)
				{
					String[] endstr = rank[i][j].split(":");
					if (endstr.length < 2)
						continue;
					// Long names keep only their last seven characters, so "abcdefghij" becomes
					// "defghij".
					if (endstr[0].length() > 7)
						m_Name[i][j] = endstr[0].substring(endstr[0].length() - 7, endstr[0].length());
					else
						m_Name[i][j] = endstr[0];
					
					
					m_Score[i][j] = Long.parseLong(endstr[1]);
				}
				
			}
			
			break;
		}
		return 1;
	}
	
	private void showProgeressDlg(){
		dialog = ProgressDialog.show(Applet.context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", " \ufffd\ufffd\u00f8\ufffd \ufffd\ufffd\u0677\ufffd \ufffd\u05bc\ufffd\ufffd\ufffd^.^", true);
	}

}
