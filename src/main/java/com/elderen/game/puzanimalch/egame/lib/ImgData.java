/*
 * myImage subtype holding a width, a height and an array of Bitmaps with its count.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.Bitmap;

public class ImgData extends myImage
{
public short width, height;
public Bitmap imgs[];
public byte imgCnt;
}
