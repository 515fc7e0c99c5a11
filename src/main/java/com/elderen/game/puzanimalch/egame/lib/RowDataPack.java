/*
 * Image built from a fixed number of RowData slots, created empty by the constructor, plus a
 * palette conversion list.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class RowDataPack	extends myImage
{
	public RowData[] rowData_array_mid2;
	public short arrayCount;

	public byte palCount;
	public PaletteCvt[] palCvt_mid2;

	public RowDataPack(int num)
	{
		rowData_array_mid2 = new RowData[num];
		arrayCount = (short) num;
	}
}
