/*
 * Saves and loads records in the app's private file storage through one static byte buffer and a
 * shared cursor. In write mode, open allocates an empty buffer of the given size; in read mode it
 * loads a whole file into the buffer. The read and write helpers then move the cursor through the
 * buffer in little-endian order. In write mode, close writes the buffer out before dropping it.
 * Calls must follow the file's layout order, between open and close.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.content.Context;
import android.util.Log;

import com.elderen.game.puzanimalch.egame.Applet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ClbRms {

	public static byte[] ioBuf = null;
	static boolean bWriteMode;
	static int nPosition;

	static String fName;

	/**
	 * The buffer size is fixed here, and a write past its end throws.
	 */
	public static boolean open(String name, boolean bWrite, int size) {
		nPosition = 0;
		bWriteMode = bWrite;
		fName = name;
		try {
			if (bWrite) {
				ioBuf = new byte[size];
				Log.d("write file size-->", "length:" + ioBuf.length);
			} else {
				Log.d("read file -->", "file open: " + name);
				FileInputStream fis = Applet.context.openFileInput(name);
				// Sizes the buffer from available(), which for a local file just opened is its
				// length.
				ioBuf = new byte[fis.available()];
				fis.read(ioBuf);
				Log.d("read file size-->", "length:" + ioBuf.length);
				fis.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	public static void close() {
		try {
			if (bWriteMode == true) {
				Log.d("file write-->", "length:" + ioBuf.length);
				FileOutputStream fos = null;
				// MODE_PRIVATE replaces any existing file with the whole buffer, including bytes
				// never written.
				fos = Applet.context.openFileOutput(fName, Context.MODE_PRIVATE);
				fos.write(ioBuf);
				fos.close();
			}
		} catch (Exception e) {
			Log.d("file cloth-->", "close fail");
			e.printStackTrace();
		}
		// The buffer is dropped even if the write failed.
		ioBuf = null;
		Log.d("file cloth-->", "close sucess");
	}

	public static void setOffset(int nOffset) {
		nPosition = nOffset;
	}

	public static byte[] GetFileData(String name) {
		byte buf[] = null;
		try {
			Log.d("read file -->", "file open: " + name);
			FileInputStream fis = Applet.context.openFileInput(name);
			buf = new byte[fis.available()];
			fis.read(buf);
			Log.d("read file size-->", "length:" + buf.length);
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf;
	}

	public static long readLong() {
		long nW = 0;

		// Assembles eight bytes, least significant first; masking each with 0xff stops sign
		// extension from filling the upper bits.
		nW = ioBuf[nPosition] & 0xffL;

		nW += (ioBuf[nPosition + 1] & 0xffL) << 8;

		nW += (ioBuf[nPosition + 2] & 0xffL) << 16;

		nW += (ioBuf[nPosition + 3] & 0xffL) << 24;

		nW += (ioBuf[nPosition + 4] & 0xffL) << 32;
		nW += (ioBuf[nPosition + 5] & 0xffL) << 40;
		nW += (ioBuf[nPosition + 6] & 0xffL) << 48;
		nW += (ioBuf[nPosition + 7] & 0xffL) << 56;

		nPosition += 8;
		return nW;
	}

	public static int readInt() {
		int nW = 0;

		// Bytes 0x01 0x02 0x00 0x00 read as 0x0201, that is 513; a top byte of 0x80 or more gives
		// a negative int.
		nW = ioBuf[nPosition] & 0xff;

		nW += (ioBuf[nPosition + 1] & 0xff) << 8;

		nW += (ioBuf[nPosition + 2] & 0xff) << 16;

		nW += (ioBuf[nPosition + 3] & 0xff) << 24;

		nPosition += 4;
		return nW;

	}

	public static int readShort() {
		int nW = 0;

		// Returns an unsigned value from 0 to 65535.
		nW = ioBuf[nPosition] & 0xff;

		nW += (ioBuf[nPosition + 1] & 0xff) << 8;

		nPosition += 2;
		return nW;

	}

	public static int readByte() {
		nPosition++;
		// Unlike readShort, this returns the byte signed, from -128 to 127.
		return ioBuf[nPosition - 1];

	}

	public static void readByteArray(byte[] array, int offset, int nSize) {
		System.arraycopy(ioBuf, nPosition, array, offset, nSize);
		nPosition += nSize;
	}

	public static void readShortArray(short[] array, int offset, int nSize) {
		int nIdx = 0;
		for (nIdx = offset; nIdx < offset + nSize; nIdx++) {
			// The cast turns 0xFFFF back into -1, matching writeShort of a negative short.
			array[nIdx] = (short) readShort();
		}
	}

	public static void readIntArray(int[] array, int offset, int nSize) {
		int nIdx = 0;
		for (nIdx = offset; nIdx < offset + nSize; nIdx++) {
			array[nIdx] = readInt();
		}
	}

	public static void readLongArray(long[] array, int offset, int nSize) {
		int nIdx = 0;
		for (nIdx = offset; nIdx < offset + nSize; nIdx++) {
			array[nIdx] = readLong();
		}
	}

	public static void readString(StringBuffer pStr, int offset, int nSize) {
		byte[] sFileName = new byte[nSize];
		readByteArray(sFileName, 0, nSize);
		// Decodes with the platform default charset, so nSize counts bytes, not characters.
		String strTemp = new String(sFileName);
		pStr.insert(offset, strTemp);
	}

	public static int readValue(int nIdx) {
		int nW = 0;
		// Reads nIdx bytes little endian; with nIdx 3 and bytes 0x10 0x20 0x30 the result is
		// 0x302010.
		for (int i = 0; i != nIdx; ++i)
			nW += (ioBuf[nPosition++] & 0xff) << (i << 3);

		return nW;
	}

	public static void writeLong(long nWrite) {
		// Stores the least significant byte first, mirroring readLong.
		ioBuf[nPosition] = (byte) (nWrite & 0xff);
		ioBuf[nPosition + 1] = (byte) ((nWrite >> 8) & 0xff);
		ioBuf[nPosition + 2] = (byte) ((nWrite >> 16) & 0xff);
		ioBuf[nPosition + 3] = (byte) ((nWrite >> 24) & 0xff);

		ioBuf[nPosition + 4] = (byte) ((nWrite >> 32) & 0xff);
		ioBuf[nPosition + 5] = (byte) ((nWrite >> 40) & 0xff);
		ioBuf[nPosition + 6] = (byte) ((nWrite >> 48) & 0xff);
		ioBuf[nPosition + 7] = (byte) ((nWrite >> 56) & 0xff);
		nPosition += 8;
	}

	public static void writeInt(int nWrite) {
		ioBuf[nPosition] = (byte) (nWrite & 0xff);
		ioBuf[nPosition + 1] = (byte) ((nWrite >> 8) & 0xff);
		ioBuf[nPosition + 2] = (byte) ((nWrite >> 16) & 0xff);
		ioBuf[nPosition + 3] = (byte) ((nWrite >> 24) & 0xff);
		nPosition += 4;
	}

	public static void writeShort(int nWrite) {
		ioBuf[nPosition] = (byte) (nWrite & 0xff);
		ioBuf[nPosition + 1] = (byte) ((nWrite >> 8) & 0xff);
		nPosition += 2;
	}

	public static void writeByte(int nWrite) {
		ioBuf[nPosition++] = (byte) (nWrite & 0xff);
	}

	public static void writeByteArray(byte[] array, int offset, int nSize) {
		System.arraycopy(array, offset, ioBuf, nPosition, nSize);
		nPosition += nSize;
	}

	public static void writeShortArray(short[] arrayShort, int offset, int nSize) {
		int nIdx = 0;
		for (nIdx = offset; nIdx < offset + nSize; nIdx++) {
			writeShort(arrayShort[nIdx]);
		}
	}

	public static void writeIntArray(int[] array, int offset, int nSize) {
		int nIdx = 0;
		for (nIdx = offset; nIdx < offset + nSize; nIdx++) {
			writeInt(array[nIdx]);
		}
	}

	public static void writeLongArray(long[] array, int offset, int nSize) {
		int nIdx = 0;
		for (nIdx = offset; nIdx < offset + nSize; nIdx++) {
			writeLong(array[nIdx]);
		}
	}

	public static void writeString(StringBuffer pStr, int offset, int nMAX) {
	}

	/**
	 * Writes the low nIdx bytes of nWrite in the order readValue expects, and returns 0.
	 */
	public static int writeValue(int nWrite, int nIdx) {
		int nW = 0;
		for (int i = 0; i != nIdx; ++i)
			ioBuf[nPosition++] = (byte) ((nWrite >> (i << 3)) & 0xff);
		return nW;
	}

	public static boolean Exist(String name) {
		File exitingFile = new File(Applet.context.getFilesDir(), name);
		// Looks in the app's private files directory, where close saves, not in the assets that
		// ClbFile reads.
		if (exitingFile != null && exitingFile.exists()) {
			Log.v("File --->", name + " File exist");
			return true;
		} else {
			Log.v("File --->", name + " File not exist");
			return false;
		}
	}

	public static boolean Delete(String name) {
		File deleteFile = new File(Applet.context.getFilesDir(), name);
		boolean bRet = deleteFile.delete();
		Log.v("File --->", name + " File delete " + (bRet ? "success" : "fail"));
		return bRet;
	}

	public static int GetFileSize(String name) {
		File readFile = new File(Applet.context.getFilesDir(), name);
		// File.length gives 0 for a missing file, so a missing file reports size 0.
		return (int) readFile.length();
	}

	/**
	 * Gives a fresh zeroed buffer without moving the cursor, so call setOffset to write from the
	 * start.
	 */
	public static void makeBuffer(int size) {
		if (null != ioBuf) {
			ioBuf = null;
		}
		ioBuf = new byte[size];
	}

}
