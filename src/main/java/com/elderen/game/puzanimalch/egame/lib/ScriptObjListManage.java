/*
 * Loads the scripts in data/f_objscript.dat into a static list indexed by position, and returns
 * them by that index. The file holds a 4-byte count, then for each script a kind byte and a body.
 * The base or object reader parses each body, and the length it returns moves the offset to the
 * next entry.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ScriptObjListManage
{
	public static ScriptCode_Base[] scriptCodeList;
	public static int scriptListCount;
	
	public static ScriptCode_Base getScriptCodeById(int _id){
		// No bounds check: an id outside the loaded count throws, and a null slot left by an
		// unknown kind makes getScriptBytesById throw.
		return scriptCodeList[_id];
	}	

	public static byte[] getScriptBytesById(int _id){
		return scriptCodeList[_id].scriptCode;
	}
	
	public static boolean LoadManage(){
		boolean bRet = true;
	
		int offset = 0;
		String filePath=ClbUtil.DirectoryCombine_FullPath("data/f_objscript.dat");
		byte[] data = ClbLoader.Load_FileData_byName(filePath);
		if( data != null){
			//1.scriptListCount
			scriptListCount = ClbUtil.readInt(data, offset);
			offset += 4;
			scriptCodeList = new ScriptCode_Base[scriptListCount];
			int temp = 0;
			for(int i=0;i<scriptListCount;i++){
				byte kind = data[offset++];
				// A kind other than 0 or 1 leaves its slot null and advances past the kind byte
				// only.
				if( kind == 0){
					scriptCodeList[i] = new ScriptCode_Base();
					scriptCodeList[i].id=(short) i;
					temp = ScriptCode_Base.SetScriptCode(data, offset, scriptCodeList[i]);
					offset += temp;
				}else if( kind == 1){
					scriptCodeList[i] = new ScriptCode_Obj();
					scriptCodeList[i].id=(short) i;
					temp = ScriptCode_Obj.SetScriptCodeObj(data, offset, (ScriptCode_Obj) scriptCodeList[i]);
					offset += temp;
				}
			}		
		}else{
			// When the file does not load, the method returns false and leaves the list and the
			// count unchanged.
			bRet = false;
		}
		return bRet;
	}
	
}
