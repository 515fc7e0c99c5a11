package com.elderen.game.puzanimalch.egame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.elderen.game.puzanimalch.egame.lib.Graph;

import java.util.Locale;

import chpay.PayCenter;
import push.PushRegistrar;

/**
 * The activity: a SurfaceView that the game draws on, the touches and the back key handed to
 * Applet in the game's 720x1280 coordinates, and the device services the game asks for.
 */
public class mainActivity extends Activity
{
	// push registration id, sent to the server by the start-up sync
	public static String gcmId = "";

	SurfaceView surfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Applet.context = this;
		Applet.mainApp = this;
		gcmId = PushRegistrar.register(this);

		surfaceView = new SurfaceView(this);
		surfaceView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return onGameTouch(event);
			}
		});
		setContentView(surfaceView);

		Graph.initialize(this, surfaceView.getHolder());
		Applet.Initialize();
		Applet.Start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Applet.Resume();
	}

	@Override
	protected void onPause() {
		Applet.Pause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Applet.Stop();
		super.onDestroy();
	}

	boolean onGameTouch(MotionEvent event) {
		int x = (int) (event.getX() * Applet.screen_ratio_x);
		int y = (int) (event.getY() * Applet.screen_ratio_y);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			Applet.TouchClick(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			Applet.TouchDrag(x, y);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			Applet.TouchRelease(x, y);
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && Applet.KeyBack())
			return true;
		return super.onKeyDown(keyCode, event);
	}

	public String GetPhoneNumber() {
		try {
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getLine1Number();
		} catch (SecurityException e) {
			return null;
		}
	}

	// name of the idx-th Google account, "" when there is none
	public String GetGmailAccount(int idx) {
		try {
			Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
			if (idx >= 0 && idx < accounts.length)
				return accounts[idx].name;
		} catch (SecurityException e) {
		}
		return "";
	}

	public String GetLocationLanguage() {
		return Locale.getDefault().getLanguage();
	}

	// The contact mail, with the player's id in the subject; the code names no address
	public void SendMail() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, "ID : " + Applet.userData.GetUniqueNum());
		try {
			startActivity(Intent.createChooser(intent, null));
		} catch (Exception e) {
		}
	}

	// The purchase of a diamond pack through the billing SDK; a payment made is applied by GameNet
	public void IAP_popPurchaseDlg(String payCodeId, String bp_pay_id, int work_sub, int work_param) {
		PayCenter.getInstance().doPay(this, work_param, new PayCenter.CPayListener() {
			public void success(java.util.Map<String, String> paramMap) {
				Applet.gameNet.CashBuyApply();
			}
		});
	}
}
