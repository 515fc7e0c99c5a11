/*
 * Keeps up to 100 DrawObjs in an array ordered by ascending z, with drawObjCount as the last index
 * (-1 when empty). compareTo returns 1 when the first z is greater or equal and 0 otherwise.
 * Update ticks each object, and paint draws in array order, so higher z is drawn later.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.ResourceManager;

public class DrawObjManager implements CompareTo_Delegate
{
public int drawObjCount = -1;
public DrawObj drawObjList[] = new DrawObj[100];
//比较
public int compareTo(Object obj1, Object obj2)
{ return ((DrawObj)obj1).z>=((DrawObj)obj2).z?1:0; }
//释放
public void FreeAll(ClbHash _hashTable)
{  
	// Frees every entry through the given table.
	for(int index = 0; index<=drawObjCount; index++)
		if(drawObjList[index] != null)
		{
			drawObjList[index].FreeData(_hashTable);
			drawObjList[index] = null;
		}
	// The list is left null, so the manager cannot be used after FreeAll.
	drawObjList = null;
}
//添加
public void Add(DrawObj obj)
{
	int idx = drawObjCount;
	int newZ = obj.z;

	// Walks back from the end past objects with a larger z. For z values [1,3,5] and a new z of 3,
	// it stops at index 1, so the new object goes to index 2, after the existing 3. Objects with
	// equal z therefore keep their insertion order.
	for(; idx>=0; )
		if(newZ < drawObjList[idx].z) idx--;
		else break;

	if(idx == drawObjCount)
	{
		drawObjCount++;
		drawObjList[drawObjCount] = obj;
	}
	else
	{
		// insert right after the last object whose z is not greater
		idx++;
		// Moves entries idx..drawObjCount one place right; that is drawObjCount-idx+1 elements.
		System.arraycopy(drawObjList, idx, drawObjList, idx+1, drawObjCount-idx+1);
		drawObjList[idx] = obj;
		drawObjCount++;
	}
}
//删除
public void Delete(DrawObj obj)
{
	// Matches by identity, not by equals.
	int cnt = 0;
	while(cnt <= drawObjCount)
		if(obj != drawObjList[cnt]) cnt++;
		else break;

	if (cnt <= drawObjCount)
	{
		// Frees the object through ResourceManager.imgResHashTable, not through a table the caller
		// passes in.
		drawObjList[cnt].FreeData(ResourceManager.imgResHashTable);
		drawObjList[cnt] = null;
		System.arraycopy(drawObjList, cnt+1, drawObjList, cnt, drawObjCount-cnt);
		drawObjList[drawObjCount] = null;
		drawObjCount--;
	}
}
//删除
public void DeleteIndex(int _index)
{
	drawObjList[_index].FreeData(ResourceManager.imgResHashTable);
	drawObjList[_index] = null;
	System.arraycopy(drawObjList, _index+1, drawObjList, _index, drawObjCount-_index);
	drawObjList[drawObjCount] = null;
	drawObjCount--;
}
public void DeleteAll()
{
	// Only resets the count; the entries are neither freed nor cleared.
	drawObjCount = -1;
}
//排序
public void Sort()
{ ClbUtil.QuickSort(drawObjList, 0, drawObjCount, this); }
//更新
public void Update()
{
	for(int idx=0; idx<=drawObjCount; idx++)
	{
		if(drawObjList[idx] == null) continue;
		if(drawObjList[idx].update() > 0)
		{
			DeleteIndex(idx);
			// Steps back one index so the object shifted into this slot is updated in the same
			// pass.
			idx--;
		}
	}
}
//屏幕显示
public void paint_index(int idx)
{
	if(idx <=drawObjCount && drawObjList[idx] != null) drawObjList[idx].paint();
}

public void paint()
{
	for(int idx=0; idx<=drawObjCount; idx++)
		if(drawObjList[idx] != null) drawObjList[idx].paint();
}

}
