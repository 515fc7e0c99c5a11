/*
 * Image resource whose static accessors dispatch on img_kind and cast to the matching subtype: 0
 * ImgData, 1 RowData, 2 ImgDataPack, 3 RowDataPack. An accessor given a kind it does not handle
 * returns 0 or null. Only the width and height accessors accept a null image.
 */
package com.elderen.game.puzanimalch.egame.lib;

// 최대 단위 data

////////////////////////////////////////////////////////////////
public class myImage extends myViewRes {

	/**
	 * Picks the subtype the accessors cast to; if it does not match the real class, the cast
	 * throws ClassCastException.
	 */
	public byte img_kind;

	/**
	 * For kind 0 an out-of-range or null entry falls back to imgs[0]; kind 2 stores four ints per
	 * part with width at offset 2, so part 3 reads partData[14]; kind 3 gives 0 for a null row.
	 */
	public static int getWidth_Image(myImage mr_image, int index){
		int temp = 0;
		if (mr_image == null)
			return temp;
	
		switch (mr_image.img_kind) {
		case 0:
			ImgData imgData = (ImgData) mr_image;
			if(0<=index && index<imgData.imgs.length && imgData.imgs[index]!=null)
				temp = imgData.imgs[index].getWidth();
			else
				temp = imgData.imgs[0].getWidth();

			break;
		case 1:
			temp = ((RowData) mr_image).width;
			break;
		case 2:
			temp = ((ImgDataPack) mr_image).partData[(index << 2) + 2];
			break;
		case 3:		
			RowData pRowData = ((RowDataPack) mr_image).rowData_array_mid2[index];
	
			if (pRowData != null)
				temp = pRowData.width;
			break;
		}
	
		return temp;
	}

	/**
	 * Mirrors getWidth_Image, with height at offset 3 for kind 2, so part 3 reads partData[15].
	 */
	public static int getHeight_Image(myImage mr_image, int index){
		int temp = 0;
		if (mr_image == null)
			return temp;
	
		switch (mr_image.img_kind) {
		case 0:
			ImgData imgData = (ImgData) mr_image;
			if(0<=index && index<imgData.imgs.length && imgData.imgs[index]!=null)
				temp = imgData.imgs[index].getHeight();
			else
				temp = imgData.imgs[0].getHeight();

			break;
		case 1:
			temp = ((RowData) mr_image).height;
			break;
		case 2:
			temp = ((ImgDataPack) mr_image).partData[(index << 2) + 3];
			break;
		case 3:
	
			RowData pRowData = ((RowDataPack) mr_image).rowData_array_mid2[index];
		
			if (pRowData != null)
				temp = pRowData.height;
			break;
		}
	
		return temp;
	}

	/**
	 * Only pack kinds have parts; single images give 0.
	 */
	public static int getPartImgCount(myImage mr_image){
		int temp = 0;
		switch (mr_image.img_kind)
		{
		case 2:
			temp = ((ImgDataPack)mr_image).partCount;
			break;
		case 3: 
			temp = ((RowDataPack)mr_image).arrayCount;
			break;
		}
		return temp;
	}
	
	public static int getPaletteCount(myImage mr_image){
		int temp = 0;
		switch (mr_image.img_kind){
		case 1:
			temp =  ((RowData)mr_image).palCount;
			break;
		case 3:
			temp = ((RowDataPack)mr_image).palCount;
			break;
		}
		return temp;
	}
	
	/**
	 * Returns the conversion table data at index, or null when the kind has no table or index is
	 * past its end.
	 */
	public static int[] getPalette_cvt(myImage mr_image, int index){
		int[] temp = null;
		if (mr_image.img_kind == 1)
		{
			RowData rowData = (RowData)mr_image;
			if (rowData.palCvt_mid2 != null)
			{
				if (index < rowData.palCvt_mid2.length)
					temp = rowData.palCvt_mid2[index].data_memid;
			}
		}
		else if (mr_image.img_kind == 3)
		{
			RowDataPack rowData_pack = (RowDataPack)mr_image;
			if (rowData_pack.palCvt_mid2 != null)
			{
				if (index < rowData_pack.palCvt_mid2.length)
					temp = rowData_pack.palCvt_mid2[index].data_memid;
			}
		}

		// 이미지에서는 색상정보를 가져오지 않는다.	
			
		return temp;
	}

	/**
	 * For packs the count comes from the first row only.
	 */
	public static int getAlphaChannelCount(myImage mr_image){
		int temp = 0;
	
		switch (mr_image.img_kind)
		{
			case 1: 
				temp = ((RowData)mr_image).alphaCount;
				break;
			case 3: 
			{ 
				RowData rowData = ((RowDataPack)mr_image).rowData_array_mid2[0];
				if (rowData != null)
					temp = rowData.alphaCount;
			}
			break;
		}
	
		return temp;
	}

	/**
	 * An index of -1 for either argument, or an out-of-range index, gives null; img_index is
	 * ignored for kind 1.
	 */
	public static short[] getAlphaData(myImage mr_image, int img_index, int alphaCh_index){
		short[] temp = null;
	
		switch (mr_image.img_kind) {
		case 3:
			
			RowDataPack pRowDataPack = (RowDataPack) mr_image;
			if (img_index != -1 && img_index < pRowDataPack.rowData_array_mid2.length) {
				RowData pRowData = pRowDataPack.rowData_array_mid2[img_index];
				if (pRowData != null && pRowData.alphaCh_mid2 != null && alphaCh_index != -1 && alphaCh_index < pRowData.alphaCh_mid2.length)
					temp = pRowData.alphaCh_mid2[alphaCh_index];
			}
			break;
		case 1:
			RowData pRowData = (RowData) mr_image;
	
			if (pRowData.alphaCh_mid2 != null && alphaCh_index != -1 && alphaCh_index < pRowData.alphaCh_mid2.length) {
				temp = pRowData.alphaCh_mid2[alphaCh_index];
			}
			break;
		}

	
		return temp;
	}
}
