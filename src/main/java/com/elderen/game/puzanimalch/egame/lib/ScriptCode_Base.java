/*
 * Holds one compiled script: entry offsets for main and update, the code bytes, and view resource
 * ids whose resolved objects go in resLists. SetScriptCode fills it from a byte stream, and
 * FreeScriptCodeObj drops those references.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ScriptCode_Base
{
	public short id = 0;

	public byte script_kind;					//ScriptCode kind (0: base script, 1: obj script, 2: canvas script)
	
	public short codeMainPos;
	public short codeUpdatePos;
	public short scriptCodeLen;
	public byte[] scriptCode;				//Script Code Buffer

	public byte resCount;

	public short[] res_id_List;
	public myViewRes[] resLists;

	/**
	 * Reads the main position, update position and code length as shorts, then the code, a count
	 * byte and that many short ids, and returns the bytes consumed. For example, 10 code bytes and
	 * 2 ids give 2+2+2+10+1+4 = 21. The resLists slots stay null here.
	 */
	public  static int SetScriptCode(byte[] pcode,int offset,ScriptCode_Base  pScriptCode)
	{
		int oldOffset = offset;
   
		int p = offset;

		//0.codeMainPos
		pScriptCode.codeMainPos = ClbUtil.readShort(pcode, p);
		p += 2;

		//1.codeUpdatePos
		pScriptCode.codeUpdatePos = ClbUtil.readShort(pcode, p);
		p += 2;

		//2.code Buffer len
		pScriptCode.scriptCodeLen = ClbUtil.readShort(pcode, p);
		p += 2;

		//3.prepare code buffer
		pScriptCode.scriptCode = new byte[pScriptCode.scriptCodeLen];
		System.arraycopy(pcode, p, pScriptCode.scriptCode, 0, pScriptCode.scriptCodeLen);
		p += pScriptCode.scriptCodeLen;

		//4.ViewRes id list
		pScriptCode.resCount = pcode[p++];
		// A count byte of 128 or more reads as negative, so the id list is skipped and left null.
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
		
		pScriptCode.script_kind = 0;
		//5.Complete
		return (p - oldOffset);

	}

	public static boolean FreeScriptCodeObj(ScriptCode_Base  pScriptCode)
	{
		pScriptCode.scriptCode = null;

		if (pScriptCode.resCount > 0)
		{
			for (int j = 0; j < pScriptCode.resCount; j++)
			{
				pScriptCode.resLists[j] = null;
			}

			pScriptCode.resLists = null;
			pScriptCode.res_id_List = null;
		}
		return true;
	}
}
