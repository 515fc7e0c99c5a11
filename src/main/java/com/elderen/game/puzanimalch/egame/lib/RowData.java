/*
 * Image data holding short pixel data, palette conversions, alpha channels, pitch, width and
 * height.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class RowData extends myImage
{
	public short[] data_mid;

	public byte palCount;
	public PaletteCvt[] palCvt_mid2;
	public byte alphaCount;
	public short[][] alphaCh_mid2;

	public short pitch;
	public short width;
	public short height;
}
