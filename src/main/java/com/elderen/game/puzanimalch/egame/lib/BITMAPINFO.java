/*
 * Pairs a bitmap info header with its RGBQUAD color table.
 */
package com.elderen.game.puzanimalch.egame.lib;

//这个结构是包含了BITMAPINFOHEADER和RGBQUAD结构的定义信息
public class BITMAPINFO
{
	public BITMAPINFOHEADER bmiHeader;
	public RGBQUAD bmiColors[];

}
