/*
 * Reads bytes from the app's bundled assets and writes bytes to files, using one static input
 * stream and one static random-access file that every method shares. Methods taking a name open,
 * transfer and close in one call. The overloads without a name work on whatever Open left open, so
 * the caller must call Open first and Close afterwards. A second Open of the same kind replaces
 * the earlier handle.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.content.res.AssetManager;
import android.util.Log;

import com.elderen.game.puzanimalch.egame.Applet;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class ClbFile {
	public static int FILE_OPEN_READ = 0;
	public static int FILE_OPEN_WRITE = 1;

	private static InputStream is = null;
	private static RandomAccessFile accFile = null;

	/**
	 * Read mode opens name as an asset path; any other openType opens name as a read-write file
	 * path, creating the file if absent.
	 */
	public static boolean Open(String name, int openType) {
		if (openType == FILE_OPEN_READ) {
			try {
				is = Applet.context.getAssets().open(name,
						AssetManager.ACCESS_BUFFER);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("copy", "getAssets read open Failed");
				return false;
			}
		} else {
			try {
				accFile = new RandomAccessFile(name, "rw");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.e("copy", "random access write open Failed");
				return false;
			}
		}
		return true;
	}

	public static void Close() {
		if (is != null) {
			try {
				is.close();
				is = null;
			} catch (IOException e) {
			}
		}
		if (accFile != null) {
			try {
				accFile.close();
				accFile = null;
			} catch (Exception e) {
			}
		}
	}

	public static byte[] Read(String name) {
		byte retValue[] = null;
		if (Open(name, FILE_OPEN_READ) == false) {

		} else {
			// A size of -1 makes ReadLength take every byte the stream still reports as available.
			retValue = ReadLength(0, -1);
			Close();
		}
		return retValue;
	}

	public static byte[] ReadRange(String name, int file_offset, int data_size) {
		byte retValue[] = null;
		if (Open(name, FILE_OPEN_READ) == false) {
		} else {
			retValue = ReadLength(file_offset, data_size);
			Close();
		}
		return retValue;
	}

	/**
	 * Works only on a stream already opened by Open, and returns null if there is none.
	 */
	public static byte[] Read(int file_offset, int data_size) {
		return ReadLength(file_offset, data_size);
	}

	static byte[] ReadLength(int file_offset, int data_size) {
		byte retValue[] = null;
		if (is == null) {

		} else {
			try {
				long skipped = 0;
				// skip may move fewer bytes than asked, so it repeats until the offset is reached
				// or the stream stops advancing.
				while (skipped < file_offset) {
					long n = is.skip(file_offset - skipped);
					if (n <= 0)
						break;
					skipped += n;
				}
				if (data_size < 0)
					data_size = is.available();
				retValue = new byte[data_size];
				is.read(retValue, 0, data_size);
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("copy", "file reading fail");
				retValue = null;
			}
		}
		return retValue;
	}

	public static int Write(String name, byte pData[]) {
		int retValue = 0;
		if (Open(name, FILE_OPEN_WRITE) == false) {
		} else {
			retValue = WriteToFile(pData, 0, 0, pData.length);
			try {
				// Truncates the file to the new data, so a 100-byte file overwritten with 40 bytes
				// ends at 40.
				accFile.setLength(pData.length);
			} catch (IOException e) {
				e.printStackTrace();
				retValue = 0;
			}
			Close();
		}
		return retValue;
	}

	public static int WriteRange(String name, byte pData[], int file_offset,
			int data_offset, int data_size) {
		int retValue = 0;
		if (Open(name, FILE_OPEN_WRITE) == false) {
		} else {
			// Unlike Write, this keeps the file's existing length and only overwrites or extends
			// the given span.
			retValue = WriteToFile(pData, file_offset, data_offset, data_size);
			Close();
		}
		return retValue;
	}

	public static int WriteRange(byte pData[], int file_offset, int data_offset,
			int data_size) {
		int retValue = 0;
		retValue = WriteToFile(pData, file_offset, data_offset, data_size);
		return retValue;
	}

	public static int WriteToFile(byte pData[], int file_offset,
			int data_offset, int data_size) {
		int retValue = 0;
		if (accFile == null) {
			retValue = 0;
		} else {
			try {
				accFile.seek(file_offset);
				accFile.write(pData, data_offset, data_size);
				// Returns the requested count on success, and 0 on failure or when no file is
				// open.
				retValue = data_size;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e("copy", "file writting fail");
				retValue = 0;
			}
		}
		return retValue;
	}

	/**
	 * Checks the bundled assets only, not files that Write creates.
	 */
	public static boolean Exist(String name) {
		InputStream in = null;
		try {
			in = Applet.context.getAssets().open(name);
		} catch (IOException e) {
			Log.e("copy", "getAssets read open Failed");
			return false;
		}
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
			}
		}

		return true;
	}
}
