/*
 * Activity that loads the DATA extra into a WebView sized to the screen, with an OK button;
 * ServerControl starts it with a fixed error page. Closing it with OK or Back also empties
 * Applet.serverControl.noticeString.
 */
package com.elderen.game.puzanimalch.egame.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.R;

public class notePopup extends Activity {
	
	LinearLayout layoutBg;
	WebView webview;
	
	Button btnOk;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//웹뷰 크기지정
		DisplayMetrics displayMetrics= new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int deviceWidth= displayMetrics.widthPixels;
		int deviceHeight =displayMetrics.heightPixels;
		
		//Intent -> 공지 받아옴
		Intent intetn = getIntent();
		String data = intetn.getStringExtra("DATA");
		// ERR defaults to true when the extra is missing.
		boolean err = intetn.getBooleanExtra("ERR", true);
		
		setContentView(R.layout.alertdialog);
		
		layoutBg= (LinearLayout)findViewById(R.id.LayoutBg);
		layoutBg.setLayoutParams(new LinearLayout.LayoutParams((int)(deviceWidth *0.9), (int)(deviceHeight *0.9)));
		//기기 가로/세로 길이의 90프로를 갖는다.
		
		//웹뷰 설정
		webview= (WebView)findViewById(R.id.webview);
		if(err)
		{
			webview.loadUrl(data);
		}
		else{
			webview.loadUrl(data);
		}
		
		//버튼 리스너 설정
		btnOk = (Button)findViewById(R.id.btnOk);
		
		//버튼 클릭
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying noticeString here means the text stored by the last notice request is
				// gone once the popup closes.
				Applet.serverControl.noticeString = "";
				finish();
			}
		});
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onBackPressed() {
		Applet.serverControl.noticeString = "";
		finish();
		super.onBackPressed();
		
		
	}
	
	
	

}
