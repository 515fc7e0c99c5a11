/*
 * Holds two JSON helpers: a private method that posts to a fixed user-info address and returns the
 * whole response body as one string, and a parser that turns JSON text into a raw list with Gson.
 */
package com.elderen.game.puzanimalch.egame.net;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class JsonParser {
	
	/**
	 * Lines are joined without their line breaks, both timeouts are 3000 ms, any failure yields an
	 * empty string, and the client's connections are shut down either way.
	 */
	private String SendByHttp(String msg){
		String URL = "http://userinfo.example/user/getUserInfo.jsp?type=asset&userid=00000001";
		String resultValue="";
		DefaultHttpClient httpClient= new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(URL);
			HttpParams httpParams = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
			HttpConnectionParams.setSoTimeout(httpParams, 3000);
			HttpResponse response = httpClient.execute(httpPost);
			BufferedReader bufreader=new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "utf-8"));
			String line = null;
			while((line= bufreader.readLine())!=null){
				resultValue+=line;
			}
		}catch (Exception e) {
			e.printStackTrace();
			resultValue="";
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return resultValue;
		
		
	}
	
	public ArrayList parse(String testdata){
			Gson gson = new Gson();
			// Asked for Object, Gson maps a top-level JSON array to an ArrayList, so the input
			// must be an array such as [1,"a"]; its numbers come back as Double.
			ArrayList jsonObject = (ArrayList) gson.fromJson(testdata, Object.class);
			
			return jsonObject;
		
	}
	
	
}
