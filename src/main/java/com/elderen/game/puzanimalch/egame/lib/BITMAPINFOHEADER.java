package com.elderen.game.puzanimalch.egame.lib;

//BITMAP信息头 BITMAPINFOHEADER
public class BITMAPINFOHEADER
{
	/**
	 * Field order and widths follow the BMP info header: WORD as short, DWORD and LONG as int.
	 */
	public int biSize;
	public int biWidth;
	public int biHeight;
	public short biPlanes;
	public short biBitCount;
	public int biCompression;
	public int biSizeImage;
	public int biXPelsPerMeter;
	public int biYPelsPerMeter;
	public int biClrUsed;
	public int biClrImportant;
}
