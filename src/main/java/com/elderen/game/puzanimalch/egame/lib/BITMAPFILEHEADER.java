/*
 * Fields of a Windows BMP file header, including the offset to the pixel data.
 */
package com.elderen.game.puzanimalch.egame.lib;

//BITMAP文件结构 BITMAPFILEHEADER
public class BITMAPFILEHEADER
{

	public short bfType;
	public int bfSize;
	public short bfReserved1;
	public short bfReserved2;
	// BITMAP数据距离文件头的字节数
	public int bfOffBits;
}
