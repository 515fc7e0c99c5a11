package com.elderen.game.puzanimalch.egame.lib;

/*
  Palette color entry, laid out like:
  typedef struct tagRGBQUAD {

  BYTE    rgbBlue;
  BYTE    rgbGreen;
  BYTE    rgbRed;
  BYTE    rgbReserved;
*/
public class RGBQUAD
{
	/**
	 * Java bytes are signed; mask with 0xFF to read the values 128 to 255.
	 */
	public byte rgbBlue;
  	public byte rgbGreen;
  	public byte rgbRed;
  	public byte rgbReserved;
}
