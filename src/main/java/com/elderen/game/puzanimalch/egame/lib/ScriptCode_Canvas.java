/*
 * Extends the base script with canvas data: counters, flags, drawing objects, speech objects, int
 * arrays, drawing-object arrays and separate function codes. SetScriptCodeCanvas reads the counts
 * and allocates the containers. It then reads their sizes and function bodies, followed by the
 * same tail as the base layout, and tags the script kind 2. FreeScriptCodeData drops these
 * references.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.data.SceneSpeech;

public class ScriptCode_Canvas  extends ScriptCode_Base
{
	public byte nCntNum;
	public byte nFlgNum;
	public byte nObjNum;
	public byte nFileNum;
	public byte nArrNum;
	public byte nArrObjNum;

	public byte nFuncMaxNum;



	public int[] mCounts;

	public byte[] mFlgs;

	public int[][] mArrays;

	public DrawObj[] mDrawObj;

	public SceneSpeech[] mFileObj;

	public byte[] mDrawObjArrayLen;
	public DrawObj[][] mDrawObjArray;

	public short[] funcCodesLen;

	public byte[][] funcCodes;

	/**
	 * Stream order: seven count bytes, one size byte per int array, one per drawing-object array,
	 * then each function as a 2-byte length and its bytes. After that come main, update, code
	 * length, code, resource count and ids. With 2 arrays, 1 object array, one 5-byte function, 8
	 * code bytes and 1 id, it returns 7+2+1+7+6+8+1+2 = 34.
	 */
	public  static int  SetScriptCodeCanvas(byte[] pcode,int offset,ScriptCode_Canvas  pScriptCode)
	{
		int oldOffset = offset;
   
		int p = offset;

		////0.element counts
		pScriptCode.nCntNum = pcode[p++];
		pScriptCode.nFlgNum = pcode[p++];
		pScriptCode.nObjNum = pcode[p++];
		pScriptCode.nFileNum = pcode[p++];
		pScriptCode.nArrNum = pcode[p++];
		pScriptCode.nArrObjNum = pcode[p++];

		pScriptCode.nFuncMaxNum = pcode[p++];

		////1.counters and flags
		if (pScriptCode.nCntNum > 0)
		{
			pScriptCode.mCounts = new int[pScriptCode.nCntNum];
		}

		if (pScriptCode.nFlgNum > 0)
		{
			pScriptCode.mFlgs = new byte[pScriptCode.nFlgNum];
		}

		////2.mArrays, mDrawObj
		if (pScriptCode.nArrNum > 0)
		{
			pScriptCode.mArrays = new int[pScriptCode.nArrNum][];
		}
		if (pScriptCode.nObjNum > 0)
		{
			pScriptCode.mDrawObj = new DrawObj[pScriptCode.nObjNum];
		}

		if (pScriptCode.nFileNum > 0)
		{
			pScriptCode.mFileObj = new SceneSpeech[pScriptCode.nFileNum];
		}

		//3.mDrawObjArray
		if (pScriptCode.nArrObjNum > 0)
		{
			pScriptCode.mDrawObjArrayLen = new byte[pScriptCode.nArrObjNum];
			pScriptCode.mDrawObjArray = new DrawObj[pScriptCode.nArrObjNum][];
		}

		//4.function codes
		if (pScriptCode.nFuncMaxNum > 0)
		{

			pScriptCode.funcCodesLen = new short[pScriptCode.nFuncMaxNum];
			
			 pScriptCode.funcCodes = new byte[pScriptCode.nFuncMaxNum][];			
			
		}

		//3.nArrNum: size of each mArrays entry
		for (int i = 0; i < pScriptCode.nArrNum; i++)
		{        
			byte temp_byte = pcode[p++];

			pScriptCode.mArrays[i] = new int[temp_byte];
		}

		//4.nArrObjNum: size of each mDrawObjArray entry
		for (int i = 0; i < pScriptCode.nArrObjNum; i++)
		{
			byte temp_byte = pcode[p++];

			pScriptCode.mDrawObjArray[i] = new DrawObj[temp_byte];

		}

		//5.function code: 2-byte length followed by the code bytes
		for (int i = 0; i < pScriptCode.nFuncMaxNum; i++)
		{
			pScriptCode.funcCodesLen[i] = ClbUtil.readShort(pcode, p);
			
			pScriptCode.funcCodes[i] = new byte[pScriptCode.funcCodesLen[i]];
			System.arraycopy(pcode, p + 2, pScriptCode.funcCodes[i], 0, pScriptCode.funcCodesLen[i]);
	        
			p += 2 + pScriptCode.funcCodesLen[i];
		}

		//2.main
		pScriptCode.codeMainPos = ClbUtil.readShort(pcode, p);
		p += 2;

		//2.update
		pScriptCode.codeUpdatePos = ClbUtil.readShort(pcode, p);
		p += 2;

		//3.Len
		pScriptCode.scriptCodeLen = ClbUtil.readShort(pcode, p);
		p += 2;

		pScriptCode.scriptCode = new byte[pScriptCode.scriptCodeLen];
		System.arraycopy(pcode, p, pScriptCode.scriptCode, 0, pScriptCode.scriptCodeLen);
		p += pScriptCode.scriptCodeLen;

		//4.ViewRes id list
		pScriptCode.resCount = 0;
		pScriptCode.resCount = pcode[p++];

		if (pScriptCode.resCount > 0)
		{
			pScriptCode.res_id_List = new short[pScriptCode.resCount];
			pScriptCode.resLists = new myViewRes[pScriptCode.resCount];
			for (int i = 0; i < pScriptCode.resCount; i++)
			{
				pScriptCode.res_id_List[i] = ClbUtil.readShort(pcode, p);
				p += 2;
			}
		}

		pScriptCode.script_kind = 2;
		//6.Complete

		return (p - oldOffset);

	}	

	/**
	 * Nulls each inner array, then the outer containers, code and resource lists; the counts are
	 * kept, and funcCodesLen and mDrawObjArrayLen stay allocated.
	 */
	public static boolean FreeScriptCodeData(ScriptCode_Canvas pScriptCode)
	{

		for (int i = 0; i < pScriptCode.nArrNum; i++)
		{
		  pScriptCode.mArrays[i] = null;
		}
		for(int i = 0; i < pScriptCode.nArrObjNum; i++)
		{
		  pScriptCode.mDrawObjArray[i] = null;
		}

		////funcCodes
		for (int k = 0; k < pScriptCode.nFuncMaxNum; k++)
		{
			pScriptCode.funcCodes[k] = null;
		}

		pScriptCode.funcCodes = null;
		pScriptCode.mCounts = null;

		pScriptCode.mFlgs = null;
		pScriptCode.mArrays = null;

		pScriptCode.mDrawObj = null;
		pScriptCode.mFileObj = null;
		pScriptCode.mDrawObjArray = null;

		pScriptCode.scriptCode = null;

		//lists Free: res_id_List
		if (pScriptCode.resCount > 0)
		{
			pScriptCode.res_id_List = null;
			for (int j = 0; j < pScriptCode.resCount; j++)
			{
				pScriptCode.resLists[j] = null;
			}

			pScriptCode.resLists = null;
		}

		return true;
	}
}
