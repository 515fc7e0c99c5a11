/*
 * myImage subtype holding Bitmaps plus four shorts of part data per part.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.Bitmap;

public class ImgDataPack extends myImage
{
public short partCount;
public short partData[];
public Bitmap imgs[];
public byte imgCnt;

public ImgDataPack(int _imgcnt)
{
	partCount		= (short)_imgcnt;
	// The left shift by 2 multiplies by four, so 3 parts give 12 shorts; imgs is left unset here.
	partData		= new short[_imgcnt<<2];
}
}
