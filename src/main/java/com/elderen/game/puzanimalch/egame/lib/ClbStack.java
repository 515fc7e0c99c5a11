/*
 * Fixed-capacity last-in-first-out stack of objects in an array, with topIndex -1 when empty.
 */
package com.elderen.game.puzanimalch.egame.lib;

//------------------------------------------------------------------------------------
public class ClbStack{
    public Object []items;
    public int topIndex;
    public int itemMaxNum;

    public ClbStack(int maxNum)	{
        itemMaxNum = maxNum;
        topIndex = -1;

        items = new Object[maxNum];
    }

    public void Push(Object pData)	{
        if(topIndex +1 == itemMaxNum)			// 스택이 꽉찼을때는 넣지 않는다.
            return;
        // Pre-increment makes topIndex the new top; capacity 3 uses slots 0 to 2.
        items[++topIndex] = pData;
    }

    public Object Pop(){
        // Returns null when empty, so a pushed null looks the same as an empty stack.
        if(topIndex < 0) return null;
        return items[topIndex--];
    }

    public Object Peek() {
        if(topIndex < 0)
            return null;
        return items[topIndex];
    }

    public Object PeekIndex(int index){
        // index counts from the bottom at 0; above the top gives null.
        if(index > topIndex) return null;
        return items[index];
    }
    public int GetCount(){
        return topIndex + 1;
    }

    public boolean Empty() {
        if(topIndex < 0)
            return true;
        else
            return false;
    }

    public boolean Full()
    {
        if(topIndex +1 == itemMaxNum)	// 배열의 모든 공간을 사용 중이면 꽉찬것임
            return true;	// 꽉찼을때
        else
            return false;	// 사용할 수 있는 공간이 남아있을때
    }

}
