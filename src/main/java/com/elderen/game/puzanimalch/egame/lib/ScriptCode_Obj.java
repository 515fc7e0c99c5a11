/*
 * Extends the base script with counters, flags and function codes for an object script.
 * SetScriptCodeObj reads the counts and function bodies before the base tail of main, update, code
 * and resource ids, and tags the script kind 1. FreeScriptCodeObj drops the references.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ScriptCode_Obj extends ScriptCode_Base
{
	public byte nCntNum;
	public byte nFlgNum;
	public byte nFuncMaxNum;

	public int[] mCounts;
	public byte[] mFlgs;

	public byte[] funcCodesLen;
	public byte[][] funcCodes;

	/**
	 * Unlike the canvas layout, each function length here is one byte. With 2 functions of 3 and 4
	 * bytes, 6 code bytes and no ids, it returns 3+4+5+6+6+1 = 25.
	 */
	public  static int SetScriptCodeObj(byte[] pcode,int offset,ScriptCode_Obj  pScriptCode)
	{
		int oldOffset = offset;
   
		int p = offset;

		//1.common val prepare
		pScriptCode.nCntNum = pcode[p++];
		pScriptCode.nFlgNum = pcode[p++];
		pScriptCode.nFuncMaxNum = pcode[p++];

		if (pScriptCode.nCntNum > 0)
		{
			pScriptCode.mCounts = new int[pScriptCode.nCntNum];
		}

		if (pScriptCode.nFlgNum > 0)
		{
			pScriptCode.mFlgs = new byte[pScriptCode.nFlgNum];
		}


		if (pScriptCode.nFuncMaxNum > 0)
		{

			pScriptCode.funcCodesLen = new byte[pScriptCode.nFuncMaxNum];
			pScriptCode.funcCodes = new byte[pScriptCode.nFuncMaxNum][];			
		}

		//5. function code: 1-byte length followed by the code bytes
		for (int i = 0; i < pScriptCode.nFuncMaxNum; i++)
		{
			// A length byte of 128 or more reads as negative, and the allocation below then throws
			// NegativeArraySizeException.
			pScriptCode.funcCodesLen[i] = pcode[p];

			pScriptCode.funcCodes[i] = new byte[pScriptCode.funcCodesLen[i]];
			System.arraycopy(pcode, p + 1, pScriptCode.funcCodes[i], 0, pScriptCode.funcCodesLen[i]);
			p += 1 + pScriptCode.funcCodesLen[i];
		}

		//2.main
		pScriptCode.codeMainPos = ClbUtil.readShort(pcode, p);
		p += 2;

		//2.update
		pScriptCode.codeUpdatePos = ClbUtil.readShort(pcode, p);
		p += 2;

		//3.Len
		pScriptCode.scriptCodeLen = ClbUtil.readShort(pcode,p);
		p += 2;

		pScriptCode.scriptCode = new byte[pScriptCode.scriptCodeLen];
		System.arraycopy(pcode, p, pScriptCode.scriptCode, 0, pScriptCode.scriptCodeLen);
		p += pScriptCode.scriptCodeLen;

		//4.ViewRes id list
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

		pScriptCode.script_kind = 1;

		//5.Complete
		return p - oldOffset;

	}

	/**
	 * Walks funcCodes by nFuncMaxNum; after a parse, funcCodes exists whenever that count is
	 * positive.
	 */
	public static boolean FreeScriptCodeObj(ScriptCode_Obj pScriptCode)
	{
		for (int k = 0; k < pScriptCode.nFuncMaxNum; k++)
		{
			pScriptCode.funcCodes[k] = null;
		}

		pScriptCode.funcCodes = null;
		pScriptCode.funcCodesLen = null;
		pScriptCode.mCounts = null;

		pScriptCode.mFlgs = null;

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
