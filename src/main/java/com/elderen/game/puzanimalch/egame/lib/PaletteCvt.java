/*
 * Palette color list; the copy constructor copies data only when colorNum is positive, else
 * leaving data_memid null.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class PaletteCvt
{	
	public short colorNum;
	public int[] data_memid;

	public PaletteCvt() {
		
	}
	public PaletteCvt(PaletteCvt obj) {
		if(obj != null){
			if(obj.colorNum>0){
				colorNum = obj.colorNum;
				data_memid = new int[colorNum];
				System.arraycopy(obj.data_memid, 0, data_memid, 0, colorNum);
			}
		}
	}
}
