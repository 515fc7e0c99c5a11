/*
 * Static helpers for images kept as files: DownloadImage streams a URL into the app's private
 * storage, getBitmap decodes a file from a path, getBitmapBytes reads a private file back as raw
 * bytes, and onDelete removes a named file from a directory.
 */
package com.elderen.game.puzanimalch.egame.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class getImage {


	
    /**
     * Returns true only when the whole body was written; on any failure the streams are closed,
     * the connection is dropped and any partly written file is deleted, so no truncated image is
     * left.
     */
    public static boolean DownloadImage(Context context,String Url,String FileName) {
        boolean Finish=false;
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL imageurl = new URL(Url);
            conn = (HttpURLConnection)imageurl.openConnection();
            int len = conn.getContentLength();
            // 길이를 모르는 응답도 받을 수 있도록 기본 버퍼 크기를 쓴다
            byte[] raster = new byte[len > 0 ? len : 4096];
            is = conn.getInputStream();
            fos = context.openFileOutput(FileName, Context.MODE_PRIVATE);
            int Read = 0;
            while ((Read = is.read(raster)) > 0)
            {
                fos.write(raster,0,Read);
            }
 
            is.close();
            fos.close();
            conn.disconnect();
            Finish=true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (!Finish) {
                try { if (is != null) is.close(); } catch (IOException ex) { }
                try { if (fos != null) fos.close(); } catch (IOException ex) { }
                if (conn != null) conn.disconnect();
                if (fos != null) context.deleteFile(FileName);
            }
        }
        return Finish;
    }
 
    public static  Bitmap getBitmap(Context context, String PATH,String file) {
        Bitmap bitmap = null;
        try
        {
            String imgPath = PATH + file;
            
        	// decodeFile returns null for a missing or undecodable file, so callers must check the
        	// result.
        	bitmap = BitmapFactory.decodeFile(imgPath);
        } catch (Exception e)
        {
        }
        return bitmap;
    }
    
    public static  byte[] getBitmapBytes(Context context, String PATH,String fName) {
        byte[] buffer = null;
        FileInputStream fis = null;
        try
        {
            fis = context.openFileInput(fName);
            // The buffer is sized from available() and filled by a single read; if opening the
            // file fails, the method returns null.
            buffer = new byte[fis.available()];
	        fis.read(buffer);
            fis.close();
        } catch (IOException e)
        {
            e.printStackTrace();
            try { if (fis != null) fis.close(); } catch (IOException ex) { }
        }
        return buffer;
    }
 
    /**
     * Deletes the first file in PATH whose name matches exactly and returns true once a match is
     * found, whatever delete() reports; returns false if PATH cannot be listed or holds no match.
     */
    public static boolean onDelete(String PATH,String filename) {
    	
        File file = new File(PATH);
        File[] fList = file.listFiles();
    	boolean result = true;
    	
    	if (fList == null)
    		return false;
    	
		for (int i = 0; i < fList.length; i++)
	    {
	        String fileName = fList[i].getName();
	        
	        
	        if (fileName.equals(filename)) {
	        	
	        	fList[i].delete();
				return result;
	        	
			}

	    }
		
		result = false;

		return result;
    }
 
}
