/*
 * Queues up to five server jobs, runs them one after another on a background thread as HTTP form
 * posts, and applies the JSON replies to the game's user and gift data. It also wraps the game's
 * local record-store reads and writes. Callers add jobs with SetNetWork, which drops any kind
 * CheckNetWork rejects, and then call NetWorkStart. NetWorkStart spawns a Process thread that
 * repeats requestNetWork and DeleteFrontWork until the queue is empty. For each job,
 * requestNetWork picks a URL and fields, SendReceiveNetWork posts them, parse turns the reply into
 * a list of maps with Gson, and ApplyNetWork updates game state. Counters and flags are shared
 * between the caller and that thread and are held in packed form behind Get/Set pairs.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.game.GameNetConnect;
import com.elderen.game.puzanimalch.egame.game.SkillBox;
import com.elderen.game.puzanimalch.egame.lib.ClbRms;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.mainActivity;
import com.elderen.game.puzanimalch.egame.net.redevilParam;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class NetRwData {

	/**
	 * Read from the egame.server system property once, when the class loads. The property must
	 * therefore be set before NetRwData is first touched, and every URL in URLS is built from it.
	 */
	private static final String HOST = System.getProperty("egame.server", "http://appserver.example");// egame.server: the server stand-in
	/**
	 * requestNetWork picks these by index: 0 for push registration (platform job), 1 for message
	 * and gift list requests, 2 for gift accepts, and 3 for the purchase log (data job).
	 */
	private static final String URLS[] = {
			HOST + "/www/pushUser/addpro.jsp?",// push user registration
			HOST + "/www/user/getUserInfo.jsp",// gift list request
			HOST + "/www/user/setUserInfo.jsp",// gift accept
			HOST + "/www/emt/saveemt.jsp",// purchase log
	};
	
	/**
	 * Holds the earliest time in milliseconds at which CheckMsgRequestTime will poll again, not
	 * the time of the last poll.
	 */
	public long lastMessageRequestTime;
	
//	number
	public static final int WORK_NONE = 0;
	
	/**
	 * Stage values for process, read by Update and PrepareWork. They share numbers with work kinds
	 * 0 to 2, and WORK_INIT_PROC_DOWNLOAD equals WORK_NONE.
	 */
	public static final int WORK_INIT_PROC_DOWNLOAD = 0;
	public static final int WORK_INIT_PROC_PLATFORM = 1;
	public static final int WORK_INIT_PROC_DATA = 2;
	public static final int WORK_GAMERESULT_LOG = 3;
	/**
	 * Work kinds stored in workKind. CheckNetWork accepts only kinds 1, 2, 10, 11, 13 to 16 and
	 * 22, so SetNetWork never queues kinds 3 to 9, 12, 17 to 21 or 23.
	 */
	public static final int WORK_GAMERESULT_UPDATE = 4;

	public static final int WORK_ENTER_GIFT = 5;
	public static final int WORK_WORKS_GIFT = 6;
	public static final int WORK_WEEKEVENT_REWARD = 7;
	public static final int WORK_HERO_CAP_CHANGE = 8;
	
	public static final int WORK_COSTUME_BUY = 9;
	
	public static final int WORK_MSGLIST_REQUST = 10;
	public static final int WORK_MSGLIST_ACCEPT = 11;
	public static final int WORK_MSGLIST_ALL_ACCEPT = 12;
	
	public static final int WORK_GIFTLIST_REQUEST = 13;
	public static final int WORK_GIFTLIST_ACCEPT = 14;
	public static final int WORK_GIFTALL_REQUEST = 15;
	public static final int WORK_GIFTALL_ACCEPT = 16;

	public static final int WORK_FRIEND_INVITE = 17;
	public static final int WORK_FRIEND_BULLET_GIFT = 18;
	public static final int WORK_BULLET_RECIEVE_ONOFF = 19;

	public static final int WORK_FRIEND_PAY_GIFT = 20;

	public static final int WORK_FAQ_REQUEST = 21;
	public static final int WORK_NOTICE_REQUEST = 22;

	public static final int WORK_RESOURCE_CHANGE = 23;

//	work state
	public static final int WORK_STATE_FAIL = -1;
	public static final int WORK_STATE_NONE = 0;
	public static final int WORK_STATE_RUN = 1;
	public static final int WORK_STATE_COMPLETE = 2;
	public static final int WORK_STATE_WAIT_RESPONSE = 3;
	
	/**
	 * Capacity of the job queue; SetNetWork silently drops a job once five are waiting.
	 */
	public static final int WORK_STACK_MAXNUM = 5;
	
//	variable
	private int workState;
	/**
	 * Set to 1 by WorkComplete, to WORK_STATE_FAIL (-1) by WorkFail and to 0 by init and Connect.
	 */
	private int bSuccess;//-1,0,1
	private int bComplete;//0,1
	/**
	 * -2 is written when the worker loop throws and -3 when ApplyNetWork throws; WorkFail writes
	 * whatever code it is given.
	 */
	private int bError;//-1,-2, ....
	private int workCount;
	/**
	 * Frame counter raised by Update and reset to 0 by ChangeStep, so it measures frames spent in
	 * the current step.
	 */
	private int tick;
	
	/**
	 * Packed stage and step of the platform job. ChangeProcess always resets step and tick with
	 * it.
	 */
	private int process, step;

	/**
	 * Becomes 1 when Update passes the platform stage; initialize resets it to 0.
	 */
	private int platformLogin;

	/**
	 * These six arrays form one FIFO indexed in parallel: slot 0 is the front job, and only the
	 * first workCount slots are meaningful. Unlike the counters, entries are stored raw, not
	 * packed.
	 */
	private int[] workKind = new int[WORK_STACK_MAXNUM];
	private int[] workParam = new int[WORK_STACK_MAXNUM];
	private int[] workParam_2 = new int[WORK_STACK_MAXNUM];
	private int[] workParam_3 = new int[WORK_STACK_MAXNUM];
	private int[] workParam_4 = new int[WORK_STACK_MAXNUM];
	private int[] workParam_5 = new int[WORK_STACK_MAXNUM];
	
	public String str;
	
	/**
	 * Full reset. Besides init, it clears the login flag and schedules the first message poll 30
	 * minutes ahead, so CheckMsgRequestTime returns false until then.
	 */
	public void initialize(){
		SetPlatformLogin(0);
		init();
		SetAfterMsgRequestTime();
	}
	
	/**
	 * Empties the queue and clears stage, state and result flags. SetNetWork calls it when the
	 * queue is empty, so a new batch never sees the previous batch's results.
	 */
	public void init(){
		
		ChangeProcess(0);
		SetWorkState(WORK_STATE_NONE);
		SetWorkCount(0);
		
		// Slots are filled through ClbUtil.PackCipherIntArrayMemset rather than with plain zeros.
		ClbUtil.PackCipherIntArrayMemset(Applet.testValue, workKind, 0, 0, workKind.length);
		ClbUtil.PackCipherIntArrayMemset(Applet.testValue, workParam, 0, 0, workParam.length);
		ClbUtil.PackCipherIntArrayMemset(Applet.testValue, workParam_2, 0, 0, workParam_2.length);
		ClbUtil.PackCipherIntArrayMemset(Applet.testValue, workParam_3, 0, 0, workParam_3.length);
		ClbUtil.PackCipherIntArrayMemset(Applet.testValue, workParam_4, 0, 0, workParam_4.length);
		ClbUtil.PackCipherIntArrayMemset(Applet.testValue, workParam_5, 0, 0, workParam_5.length);
		
		SetComplete(0);
		SetSuccess(0);
		SetError(0);
	}
	
	public void Close(){}

	/**
	 * Discards every queued job before queueing this one. If CheckNetWork rejects the kind, the
	 * queue is left empty.
	 */
	public void SetNetWorkZero(int _work, int _param, int _param_2, int _param_3, int _param_4, int _param_5){
		init();
		SetNetWork(_work, _param, _param_2, _param_3, _param_4, _param_5);
	}
	
	/**
	 * Only _work is examined; the two parameters do not affect the answer.
	 */
	public boolean CheckNetWork(int _work, int _param, int _param_2){
		// 네트웍 접속이 필요한 곳인지 돌아본다

		if(_work == WORK_INIT_PROC_PLATFORM){
			return true;
		}
		
		if(_work == WORK_INIT_PROC_DATA){
			return true;
		}

		if(_work == WORK_NOTICE_REQUEST){
			return true;
		}

		if(_work == WORK_GIFTALL_REQUEST || _work == WORK_GIFTLIST_REQUEST){
			return true;
		}
		if(_work == WORK_GIFTALL_ACCEPT || _work == WORK_GIFTLIST_ACCEPT){
			return true;
		}
		
		if(_work == WORK_MSGLIST_REQUST || _work == WORK_MSGLIST_ACCEPT){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Appends one job at the tail. Rejected kinds and jobs beyond the fifth are dropped without
	 * notice. With a count of 0 the arrays and flags are reset first, and the job goes into slot
	 * 0.
	 */
	public void SetNetWork(int _work, int _param, int _param_2, int _param_3, int _param_4, int _param_5){

		if(CheckNetWork(_work, _param, _param_2) == false){
			return;
		}

		int workCountZip = GetWorkCount();
		if(workCountZip == 0){
			init();
		} else {
			if(workCountZip >= WORK_STACK_MAXNUM){
				return;
			}
		}
		
		workKind[workCountZip] = _work;
		workParam[workCountZip] = _param;
		workParam_2[workCountZip] = _param_2;
		workParam_3[workCountZip] = _param_3;
		workParam_4[workCountZip] = _param_4;
		workParam_5[workCountZip] = _param_5;
		
		AddWorkCount(1);
	}
	
	/**
	 * Removes slot 0 by shifting the rest down one place. For example, a count of 3 becomes 2 and
	 * slots 1..2 are copied to 0..1, while slot 2 keeps a stale copy that the count hides. Returns
	 * true while jobs remain.
	 */
	public boolean DeleteFrontWork(){

		if(GetWorkCount() > 0){
			AddWorkCount(-1);
			System.arraycopy(workKind, 1, workKind, 0, GetWorkCount());
			System.arraycopy(workParam, 1, workParam, 0, GetWorkCount());
			System.arraycopy(workParam_2, 1, workParam_2, 0, GetWorkCount());
			System.arraycopy(workParam_3, 1, workParam_3, 0, GetWorkCount());
			System.arraycopy(workParam_4, 1, workParam_4, 0, GetWorkCount());
			System.arraycopy(workParam_5, 1, workParam_5, 0, GetWorkCount());
		}
		
		if(GetWorkCount() < 0){
			SetWorkCount(0);
		}
		
		if(GetWorkCount() == 0){
			return false;
		}
		
		return true;
	}
	
	/**
	 * Only the front job's kind is rechecked. An empty or out-of-range queue, or a rejected front
	 * kind, resets everything instead of starting. Each call that passes starts a new Process
	 * thread.
	 */
	public void NetWorkStart(){

		if(GetWorkCount() > 0 && GetWorkCount() <= WORK_STACK_MAXNUM){
			if(CheckNetWork(workKind[0], workParam[0], workParam_2[0]) == false){
				// you don't need network connect
				init();
				return;
			}
		} else {
			init();
			return;
		}
		
		new Process().start();
	}

	public void PrepareWork(){
		
		
		// Only the platform job has preparation. Because CheckResoueceDownLoad returns true, its
		// stage is not changed here.
		switch(workKind[0]){
			case WORK_INIT_PROC_PLATFORM:
				if(CheckResoueceDownLoad() == false){
					SetProcess(WORK_INIT_PROC_PLATFORM);
				}
				break;
				
			case WORK_INIT_PROC_DATA:
				break;
		}	
	}

	
	public void ChangeProcess(int _proc){
		SetProcess(_proc);
		ChangeStep(0);
	}
	
	public void ChangeStep(int _step){
		SetStep(_step);
		tick = 0;
	}
	
	/**
	 * Marks the current work finished and successful; success becomes 1, where WorkFail stores -1.
	 */
	public void WorkComplete(){
		SetComplete(1);
		SetSuccess(1);
		SetWorkState(WORK_STATE_COMPLETE);
		Close();
	}

	public void WorkFail(int error){
		SetComplete(1);
		SetSuccess(WORK_STATE_FAIL);
		SetWorkState(WORK_STATE_FAIL);
		SetError(error);
		Close();
	}
	
	public boolean CheckResoueceDownLoad(){
		return true;
	}

	public void SetAfterMsgRequestTime() {
		// 다음 메세지 요청 시간을 기록해두자
		lastMessageRequestTime = ClbUtil.CurrentTimeMs() + 1800000; // 30분에 한번씩
	}
	
	/**
	 * Pushes the timer forward before queueing, so repeated calls inside the window return false
	 * without traffic. It then queues a message-list request and a gift-list request on
	 * Applet.netData and starts it. The second job is dropped if the queue is already full.
	 */
	public boolean CheckMsgRequestTime() {
		//기존에 있는 메세지함 변경이 있는지를 본다
		
		if(ClbUtil.CurrentTimeMs() < lastMessageRequestTime){
			return false;
		}
		
		SetAfterMsgRequestTime();

		// 서버와 접속하여 새로운 메세지목록을 받는다
		Applet.netData.SetNetWork(WORK_MSGLIST_REQUST, 0, 0, 0, 0, 0);

		// 서버와 접속하여 선물목록을 받는다
		Applet.netData.SetNetWork(WORK_GIFTLIST_REQUEST, 0, 0, 0, 0, 0);
		Applet.netData.NetWorkStart();
		
		return true;
	}
	
	/**
	 * True for any nonzero key code.
	 */
	public boolean Input(int keyInput){
		if(keyInput != 0){
			return true;
		}
		
		return false;
	}

	/**
	 * Unlike WorkFail, this leaves the complete and success flags untouched.
	 */
	void NetworkFailMessage(int error){
		SetWorkState(WORK_STATE_FAIL);
		SetError(error);
	}
	
	public class Process extends Thread {
		/**
		 * Runs the whole queue on this thread. After a short pause, Connect clears the flags, and
		 * each pass handles the front job and then removes it whether or not it succeeded.
		 * Afterwards init empties the queue, and bComplete is set to 1 last, so a caller polling
		 * GetComplete sees 1 only once the thread is done.
		 */
		@Override
		public void run() {
			try {
				Thread.sleep(200);
			} catch (Exception e) {
				e.printStackTrace();
			}

			Connect();
			try {

				// The result of requestNetWork is ignored. Any exception ends the loop early, and
				// the remaining jobs are cleared by init below.
				while (GetWorkCount() > 0) {

					// execute network request
					requestNetWork();
					
					// remove the finished task
					DeleteFrontWork();
					Thread.sleep(100);
				}
			} catch (Exception e) {
				NetworkFailMessage(-2);
			} finally {
				Close();
			}
			
			init();
			
			SetComplete(1);
			Close();
		}
	}
	
	/**
	 * Only resets flags and state for a new batch; no connection is opened here.
	 */
	public void Connect(){

		SetComplete(0);
		SetSuccess(0);
		SetError(0);
		SetWorkState(WORK_STATE_NONE);
	}
	
	/**
	 * Scratch shared between requestNetWork and SendReceiveNetWork. sendLists is cleared per
	 * request, but sendUrl keeps its last value when a case does not assign one.
	 */
	ArrayList<redevilParam> sendLists = new ArrayList<redevilParam>();

	String sendUrl = "";

	/**
	 * Builds the request for the front work, sends it and applies the response
	 */
	public boolean requestNetWork() {

		// Each case chooses a URL and form fields from the front job's kind. The default case
		// returns false before any request is sent.
		sendLists.clear();

		switch(workKind[0]) {

			// purchase log
			case WORK_INIT_PROC_DATA:

				sendUrl = URLS[3];

				// Fields are added only when workParam is 0. Otherwise an empty form is still
				// posted to URLS[3].
				if(workParam[0] == 0){
					float money = 0.0f;
					String itemName = "";
					// workParam_2 is the index into the SkillBox cash tables. An index at or above
					// CASH_DIA_MAXNUM sends money 0.0 and an empty item name.
					if(workParam_2[0] < SkillBox.CASH_DIA_MAXNUM){
						money = SkillBox.CASH_DIA_MONEY[Applet.language][workParam_2[0]];
						itemName = SkillBox.CASH_DIA_NAME[workParam_2[0]];
					}
					// Re-encodes the item name through the platform default charset before it is
					// sent.
					byte[] buffer = itemName.getBytes();
					String itemNameCopy = new String(buffer);
					String mail = Applet.mainApp.GetGmailAccount(0);
					String phoneNum = Applet.mainApp.GetPhoneNumber();
					long userid = Applet.userData.GetUniqueNum();

					sendLists.add(new redevilParam("appid", GameNetConnect.AppID));
					sendLists.add(new redevilParam("money", String.valueOf(money)));
					sendLists.add(new redevilParam("itemNm", itemNameCopy));
					sendLists.add(new redevilParam("buyTel", phoneNum));
					sendLists.add(new redevilParam("emailAddr", mail));
					sendLists.add(new redevilParam("userid", String.valueOf(userid)));
				}

				break;

			// message list request
			case WORK_MSGLIST_REQUST:

				// Posts the same fields as the gift-list request. The user id is cast from long to
				// int before it is formatted.
				sendUrl = URLS[1];
				sendLists.add(new redevilParam("appid", GameNetConnect.AppID));
				sendLists.add(new redevilParam("type", "giftbox"));
				sendLists.add(new redevilParam("userid", Integer.toString((int)Applet.userData.GetUniqueNum())));

				break;

			case WORK_GIFTLIST_REQUEST:

				sendUrl = URLS[1];

				sendLists.add(new redevilParam("appid", GameNetConnect.AppID));
				sendLists.add(new redevilParam("type", "giftbox"));
				String request_user_id = Integer.toString((int)Applet.userData.GetUniqueNum());
				sendLists.add(new redevilParam("userid", request_user_id));

				break;

			case WORK_GIFTLIST_ACCEPT:

				sendUrl = URLS[2];
				sendLists.add(new redevilParam("appid", GameNetConnect.AppID));
				sendLists.add(new redevilParam("type", "giftbox"));
				String accept_user_id = Integer.toString((int)Applet.userData.GetUniqueNum());
				sendLists.add(new redevilParam("userid", accept_user_id));
				// workParam_4 carries the gift's server sequence number. ApplyNetWork uses the
				// same slot to apply the gift once the server answers.
				sendLists.add(new redevilParam("seq", Integer.toString(workParam_4[0])));

				break;

			case WORK_GIFTALL_REQUEST:

				sendUrl = URLS[1];
				sendLists.add(new redevilParam("appid", GameNetConnect.AppID));
				sendLists.add(new redevilParam("type", "giftbox_all"));
				String request_all_user_id = Integer.toString((int)Applet.userData.GetUniqueNum());
				sendLists.add(new redevilParam("userid", request_all_user_id));

				break;

			case WORK_GIFTALL_ACCEPT:

				sendUrl = URLS[2];
				sendLists.add(new redevilParam("appid", GameNetConnect.AppID));
				sendLists.add(new redevilParam("type", "giftbox_all"));
				String accept_all_user_id = Integer.toString((int)Applet.userData.GetUniqueNum());
				sendLists.add(new redevilParam("userid", accept_all_user_id));
				sendLists.add(new redevilParam("seq", Integer.toString(workParam_4[0])));

				break;
				
			case WORK_INIT_PROC_PLATFORM:

				sendUrl = URLS[0];

				// Device values replace the stored ones only when they are long enough: push id
				// and email over 2 characters, language over 1. A 2-character email is therefore
				// ignored. The job returns false without any request if the stored push id or
				// account id is still under 3 characters.
				String email = Applet.mainApp.GetGmailAccount(0);
				String lang = Applet.mainApp.GetLocationLanguage();

				if(mainActivity.gcmId.length() > 2){
					Applet.userData.pushId = mainActivity.gcmId;
				}
				if(email.length() > 2){
					Applet.userData.id = email;
				}
				if(lang != null && lang.length() > 1){
					Applet.userData.lang = lang;
				}

				// 푸시아이디 또는 계정아이디가 없으면 수행하지 않는다
				if(Applet.userData.pushId.length() < 3 || Applet.userData.id.length() < 3){return false;}

				sendLists.add(new redevilParam("appid", GameNetConnect.AppID));
				sendLists.add(new redevilParam("pushid", Applet.userData.pushId));
				sendLists.add(new redevilParam("pushyn", "Y"));
				sendLists.add(new redevilParam("emailaddr", Applet.userData.id));
				sendLists.add(new redevilParam("language", Applet.userData.lang));

				break;

			// Sends no fields and leaves sendUrl as it was.
			case WORK_NOTICE_REQUEST:

				break;

			default:
				return false;
		}

		// SendReceiveNetWork returns an empty string on any failure. A reply that is a JSON object
		// rather than an array fails the cast in parse and throws out to the worker loop.
		String result = SendReceiveNetWork();
		ArrayList arrList = parse(result);
		
		if(arrList != null){
			return ApplyNetWork(arrList);
		}

		return false;
	}

	/**
	 * Applies the server response for the front work kind
	 */
	public boolean ApplyNetWork(ArrayList list) {

		// Every entry is read as a Gson map whose values must be JSON strings. A numeric value
		// arrives as Double, fails the String cast and lands in the outer catch as error -3. The
		// method returns false on every path, and its effect is the state it changes.
		try {

			String valueTxt;
			LinkedTreeMap map;

			switch (workKind[0]) {

				case WORK_INIT_PROC_DATA:

					if(list.size() > 0){
						map = (LinkedTreeMap)list.get(0);

						valueTxt = (String)map.get("result");

						// the result is read but not acted upon
						if(valueTxt != null && valueTxt.length() > 0){
							try {
								valueTxt.equals(SUCCESS_CHK_STR);
							} catch (Exception e) {
								;
							}
						}
					}
					break;

				case WORK_INIT_PROC_PLATFORM:

					// An empty list makes get(0) throw, which is recorded as error -3.
					map = (LinkedTreeMap)list.get(0);

					if(map.containsKey("user_id")){
						valueTxt = (String)map.get("user_id");
						// The id is stored only if it exceeds 1000 and differs from the current
						// one. For example, "1500" against a stored 0 is saved and written with
						// Applet.SaveFile(11, 0, 0), while "500" is ignored.
						long id_num = Integer.parseInt(valueTxt);
						if(id_num > 1000 && id_num != Applet.userData.GetUniqueNum()){
							Applet.userData.SetUniqueNum(id_num);
							Applet.SaveFile(11, 0, 0);
						}
					}
					break;

				case WORK_NOTICE_REQUEST:

					break;

				case WORK_GIFTLIST_ACCEPT:
				case WORK_GIFTALL_ACCEPT:

					if(list.size() > 0){
						map = (LinkedTreeMap)list.get(0);

						valueTxt = (String)map.get("result");

						if(valueTxt != null && valueTxt.length() > 0){
							try {
								// The gift is applied only when the result field equals
								// SUCCESS_CHK_STR exactly.
								if(valueTxt.equals(SUCCESS_CHK_STR)){
									Applet.messageBox.gift.ApplyServerGiftBySeq(workParam_4[0]);
								}
							} catch (Exception e) {
								break;
							}
						}
					}

					break;

				case WORK_GIFTLIST_REQUEST:
				case WORK_GIFTALL_REQUEST:

					// Category 0 marks gifts from the all-users list and 1 marks the personal
					// list.
					int giftCat = workKind[0] == WORK_GIFTALL_REQUEST ? 0 : 1;
					int gift_row_count = list.size();
					String send_id;

					// Only replies with 1 to 999 rows are read; an empty or larger reply changes
					// nothing.
					if(gift_row_count > 0 && gift_row_count < 1000){

						for(int y=0;y<gift_row_count;y++){

							int seq_id = -1;
							int gift_type = -1;
							int gift_value = -1;
							int gift_text = 1;

							map = (LinkedTreeMap)list.get(y);

							valueTxt = (String)map.get("seq");
							if(valueTxt != null && valueTxt.length() > 0){
								try {
									seq_id = Integer.parseInt(valueTxt);
								} catch (Exception e) {
									;
								}
							}

							valueTxt = (String)map.get("event_type");
							if(valueTxt != null && valueTxt.length() > 0){

								try {
									gift_text = Integer.parseInt(valueTxt);
								} catch (Exception e) {
									;
								}

								// An event type outside 0..7, or one that fails to parse, falls
								// back to 1.
								if(gift_text < 0 || gift_text >= 8){
									gift_text = 1;
								}
							}

							valueTxt = (String)map.get("gift_type");
							if(valueTxt != null && valueTxt.length() > 0){

								try {
									gift_type = Integer.parseInt(valueTxt);
								} catch (Exception e) {
									;
								}
							}

							valueTxt = (String)map.get("gift_value");
							if(valueTxt != null && valueTxt.length() > 0){

								try {
									gift_value = Integer.parseInt(valueTxt);
								} catch (Exception e) {
									;
								}
							}

							valueTxt = (String)map.get("send_id");
							send_id = valueTxt;


							if(seq_id < 0 ||
									gift_type < 0 || gift_type >= 3 ||
									gift_value <= 0 || gift_value >= 10000){continue;}

							// A row is skipped unless seq is at least 0, gift_type is 0..2 and
							// gift_value is 1..9999. For example, seq "12", type "2", value "500"
							// is appended at the current server-list count, while type "3" is
							// dropped.
							Applet.messageBox.gift.AddGiftServer(
									Applet.messageBox.gift.GetListServerCnt(),
									gift_type,
									gift_value,
									gift_text,
									seq_id,
									giftCat,
									send_id
							);
						}

						// Runs after the loop even when every row was skipped.
						Applet.messageBox.gift.RefreshOrderServer();
					}

					break;
			}
		} catch (Exception e) {
			NetworkFailMessage(-3);
		}
		return false;
	}

	/**
	 * Send Receive System
	 * Connect
	 * HttpPost Send
	 * HttpResponse Receive
	 */
	public String SendReceiveNetWork(){

		// A new client is built for each request, and its connection manager is shut down in
		// finally.
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(sendUrl);
			List<NameValuePair> giftlistParams = new ArrayList<NameValuePair>();
			if (sendLists.size() > 0) {
				for (redevilParam param : sendLists) {
					giftlistParams.add(new BasicNameValuePair(param.getKey(), param.getValue()));
				}
			}

			// Fields go out form-urlencoded in the order they were added to sendLists.
			post.setEntity(new UrlEncodedFormEntity(giftlistParams));

			HttpParams params = httpClient.getParams();
			// Both connecting and waiting for data give up after 5 seconds. The exception is
			// caught below, and the method then returns an empty string.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);

			HttpResponse response = httpClient.execute(post);
			// The body is returned whatever the HTTP status code is.
			return EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		return "";
	}

	/**
	 * JSON Parse System
	 * Gson 사용해서 간단하게.
	 */
	public ArrayList parse(String str) {
		ArrayList jsonObject;

		Gson gson = new Gson();
		// With Object.class Gson yields an ArrayList for a JSON array and a LinkedTreeMap for an
		// object. Only the array form survives this cast.
		jsonObject = (ArrayList) gson.fromJson(str, Object.class);

		return jsonObject;
	}

	/**
	 * Compared with the result field of data and gift-accept replies.
	 */
	public static String SUCCESS_CHK_STR = "ok";
	
	/**
	 * Called once per frame. Only the platform job advances: the download stage waits until tick
	 * exceeds 60, the platform stage sets the login flag and moves on next frame, and the data
	 * stage completes the work after another 61 frames. Returns 1 once more than 30 frames have
	 * passed in the current step.
	 */
	public int Update(){
		
		tick++;
		
		switch(workKind[0]){
			case WORK_INIT_PROC_PLATFORM:
				switch(GetProcess()){
					case WORK_INIT_PROC_DOWNLOAD:
						// ChangeProcess resets tick, so each stage counts its own 61 frames.
						if(UpdateReourceDownLoad() > 0){
							ChangeProcess(WORK_INIT_PROC_PLATFORM);
						}
						break;
						
					case WORK_INIT_PROC_PLATFORM:
						SetPlatformLogin(1);
						ChangeProcess(WORK_INIT_PROC_DATA);
						break;
						
					case WORK_INIT_PROC_DATA:
						if(tick > 60){
							WorkComplete();
						}
						break;
				}
	
				break;

			case WORK_INIT_PROC_DATA:

				break;

			default:
				break;
		}
		
		if(tick > 30){
			return 1;
		}
		
		return 0;
	}
	
	/**
	 * No download happens; it only reports 1 after 60 frames.
	 */
	public int UpdateReourceDownLoad(){
		if(tick > 60){
			return 1;
		}
		
		return 0;
	}
	
	public void Draw(){
	}
	
	public void DrawLoadingBar(int cx, int cy, int totalCnt, int nowCnt, String fileName){
	}
	
	/**
	 * Opens user-info record store 2 and lets userData load from it, closing the store on both
	 * paths. Returns 1 on success or 0 if anything threw. The other read and write methods that
	 * open a store follow this same pattern.
	 */
	public int ReadUserInfo(){
		
		try {
			ClbRms.open(cons.rwFileName[2], false, 2);
			Applet.userData.LoadData();
			
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();
		
		return 1;
	}
	
	public int WriteUserInfo(){
		
		try {
			// Opened with true where the readers pass false, before SaveData writes the record.
			ClbRms.open(cons.rwFileName[2], true, 2);
			Applet.userData.SaveData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();
		
		return 1;
	}

	
	public int ReadResource(){
		try {
			ClbRms.open(cons.rwFileName[0], false, 0);
			CharacterManager.defaultHeroData.LoadData_Resource();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();
		return 1;
	}
	public int WriteResource(){
		try {
			ClbRms.open(cons.rwFileName[0], true, 0);
			CharacterManager.defaultHeroData.SaveData_Resource();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();

		return 1;
	}
	
	public int ReadHeroInfo(){
		try {
			ClbRms.open(cons.rwFileName[1], false, 1);
			CharacterManager.defaultHeroData.LoadData_HeroInfo();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();
		return 1;
	}
	public int WriteHeroInfo(){
		try {
			ClbRms.open(cons.rwFileName[1], true, 1);
			CharacterManager.defaultHeroData.SaveData_HeroInfo();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();
		return 1;
	}
	
	/**
	 * This and the other one-line Read/Write methods report success without touching any store.
	 */
	public int ReadUserScore(){
		return 1;
	}
	public int WriteUserScore(){
		return 1;
	}
	
	public int ReadWeekEvent(){
		return 1;
	}
	public int WriteWeekEvent(){
		return 1;
	}

	public int ReadEnterBonus(){
		try {
			ClbRms.open(cons.rwFileName[5], false, 5);
			Applet.enterBonus.LoadData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}

		ClbRms.close();
		return 1;
	}
	public int WriteEnterBonus(){
		try {
			ClbRms.open(cons.rwFileName[5], true, 128);	// 128 bytes, the size the game gives these records in its own saves
			Applet.enterBonus.SaveData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}

		ClbRms.close();
		return 1;
	}
	
	public int ReadWorksData(){
		try {
			ClbRms.open(cons.rwFileName[6], false, 6);
			Applet.works.LoadData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}

		ClbRms.close();
		return 1;
	}
	public int WriteWorksData(){
		try {
			ClbRms.open(cons.rwFileName[6], true, 128);
			Applet.works.SaveData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}

		ClbRms.close();
		return 1;
	}

	
	public int ReadFAQ(){
		return 1;
	}
	public int WriteFAQ(){
		return 1;
	}
	
	public int ReadMessageList(){
		try {
			ClbRms.open(cons.rwFileName[7], false, 7);
			Applet.messageBox.message.LoadData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();
		return 1;
	}
	public int WriteDeleteMessageAll(){
		return 1;
	}
	public int WriteDeleteMessage(int _order){
		return 1;
	}

	public int ReadGiftList(){
		try {
			ClbRms.open(cons.rwFileName[8], false, 8);
			Applet.messageBox.gift.LoadData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}
		
		ClbRms.close();
		return 1;
	}
	public int WriteDeleteGiftAll(){
		return 1;
	}
	public int WriteDeleteGift(int _order){
		return 1;
	}
	
	public int ReadFreindList(){
		return 1;
	}
	
//	friend info data, bullet send, receive
	public int WriteFriendBullet(){

		
		return 1;
	}
//	friend invite
	public int WriteFriendInvite(){
		
		
		return 1;
	}
//	friend gift send
	public int WriteFriendGift(){
		
		
		return  1;
	}
	
	public int ReadNotice(){
		return 1;
	}
//LOG_PAY_CHARGING
	public int WriteLogPayCharging(){
		// Opens store 11 with false, the flag the readers use, before SaveData is called.
		try {
			ClbRms.open(cons.rwFileName[11], false, 11);
			Applet.payChargingData.SaveData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}

		ClbRms.close();
		return 1;
	}

//LOG_GAME_STATE
	public int WriteLogPlayResult() {
		try {
			ClbRms.open(cons.rwFileName[10], true, 10);
			Applet.gameResult.gameResult.SaveData();
		} catch (Exception e) {
			ClbRms.close();
			return 0;
		}

		ClbRms.close();
		return 1;
	}
	
	
	/**
	 * Every counter and flag is kept packed with Applet.testValue. Always read and write them
	 * through these Get/Set pairs, because a direct field access would see or store the packed
	 * form.
	 */
	public int GetPlatformLogin(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, platformLogin); }
	public void SetPlatformLogin(int _cnt){ platformLogin = ClbUtil.PackValueCipher(Applet.testValue, _cnt); }
	/**
	 * Read-modify-write through the unpack and pack calls, not a single update of the field.
	 */
	public void AddPlatformLogin(int _add){
		int tplatform = GetPlatformLogin();
		tplatform += _add;
		
		SetPlatformLogin(tplatform);
	}
	
	public int GetProcess(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, process); }
	public void SetProcess(int _proc){ process = ClbUtil.PackValueCipher(Applet.testValue, _proc); }
	public void AddProcess(int _add){
		int tproc = GetProcess();
		tproc += _add;
		
		SetProcess(tproc);
	}
	
	public int GetStep(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, step); }
	public void SetStep(int _step){ step = ClbUtil.PackValueCipher(Applet.testValue, _step); }
	public void AddStep(int _add){
		int tproc = GetStep();
		tproc += _add;
		
		SetStep(tproc);
	}
	
	public int GetWorkState(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, workState); }
	public void SetWorkState(int _state){ workState = ClbUtil.PackValueCipher(Applet.testValue, _state); }

	/**
	 * Number of queued jobs, kept between 0 and WORK_STACK_MAXNUM by SetNetWork and
	 * DeleteFrontWork.
	 */
	public int GetWorkCount(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, workCount); }
	public void SetWorkCount(int _cnt){ workCount = ClbUtil.PackValueCipher(Applet.testValue, _cnt); }
	public void AddWorkCount(int _add){
		int tcount = GetWorkCount();
		tcount += _add;

		SetWorkCount(tcount);
	}

	public int GetSuccess(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, bSuccess); }
	public void SetSuccess(int _success){ bSuccess = ClbUtil.PackValueCipher(Applet.testValue, _success); }
	
	public int GetComplete(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, bComplete); }
	public void SetComplete(int _complete){ bComplete = ClbUtil.PackValueCipher(Applet.testValue, _complete); }
	
	public int GetError(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, bError); }
	public void SetError(int _error){ bError = ClbUtil.PackValueCipher(Applet.testValue, _error); }
}
