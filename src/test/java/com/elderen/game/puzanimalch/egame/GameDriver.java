package com.elderen.game.puzanimalch.egame;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.lib.ClbThreadSystem;
import com.elderen.game.puzanimalch.egame.lib.Graph;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import gameserver.GameServerStub;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the game as a player does: mainActivity started by Robolectric, touches and the back key
 * sent to it as events, frames stepped through Applet.Frame (the game thread is paused so that a
 * run repeats), and a display over a bitmap standing in for the surface, which Robolectric can't
 * lock.
 */
public class GameDriver {
	static GameServerStub server;

	public ActivityController<mainActivity> controller;
	public Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);

	// One game-server stand-in for the whole run; the game's server setting points at it
	public static GameServerStub server() {
		if (server == null) {
			server = new GameServerStub();
			try {
				System.setProperty("egame.server", "http://127.0.0.1:" + server.start(0));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return server;
	}

	public GameDriver start() {
		server();
		controller = Robolectric.buildActivity(mainActivity.class).setup();
		ClbThreadSystem.pause(ClbThreadSystem.CLBTHREAD_MAIN);
		Graph.surface = new BitmapHolder();
		return this;
	}

	// A player closing and reopening the game: the same app data, a new activity
	public GameDriver restart() {
		controller.pause().stop().destroy();
		return start();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++)
			Applet.Frame();
	}

	// Steps frames until the screen on top is id, or fails after max frames
	public void waitScreen(int id, int max) {
		for (int i = 0; i < max && Applet.curScreenId != id; i++)
			Applet.Frame();
		if (Applet.curScreenId != id)
			throw new AssertionError("screen " + Applet.curScreenId + ", expected " + id);
	}

	// Steps frames, with a little real time for the network threads, until cond holds
	public boolean waitFor(java.util.function.BooleanSupplier cond, int max) {
		for (int i = 0; i < max && !cond.getAsBoolean(); i++) {
			Applet.Frame();
			try { Thread.sleep(5); } catch (InterruptedException e) { }
		}
		return cond.getAsBoolean();
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent ev = MotionEvent.obtain(t, t, action, x / Applet.screen_ratio_x, y / Applet.screen_ratio_y, 0);
		controller.get().surfaceView.dispatchTouchEvent(ev);
		ev.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		Applet.Frame();
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		Applet.Frame();
		for (int i = 1; i <= 8; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			Applet.Frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(2);
	}

	public void back() {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frames(2);
	}

	public void shot(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	// What the device reports
	public static void phone(String number) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(number);
	}

	public static void account(String name) {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
	}

	public static String status() {
		return "screen " + Applet.curScreenId + " dia " + CharacterManager.defaultHeroData.GetDiaCnt()
				+ " coin " + CharacterManager.defaultHeroData.GetCoinCnt()
				+ " ticket " + CharacterManager.defaultHeroData.GetTicketCnt();
	}

	// The display: what the game posts is kept in the screen bitmap
	class BitmapHolder implements SurfaceHolder {
		public Canvas lockCanvas() { return new Canvas(screen); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
		public void unlockCanvasAndPost(Canvas canvas) { }
		public Rect getSurfaceFrame() { return new Rect(0, 0, 720, 1280); }
		public Surface getSurface() { return null; }
		public boolean isCreating() { return false; }
		public void addCallback(Callback callback) { }
		public void removeCallback(Callback callback) { }
		public void setFixedSize(int width, int height) { }
		public void setSizeFromLayout() { }
		public void setFormat(int format) { }
		public void setType(int type) { }
		public void setKeepScreenOn(boolean screenOn) { }
	}
}
