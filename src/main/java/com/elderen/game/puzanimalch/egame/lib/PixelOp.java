/*
 * Kind, value and color of a drawing pixel operation, with static helpers that zero, set or copy
 * all three; the no-argument constructor starts at zero.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class PixelOp
{
	public int kind;
	public int value;
	public long color;

	public PixelOp()
	{
		init(this);
	}
	public PixelOp(int kind,int value,long color)
	{
		set(this,kind, value, color);
	}

	public static void init(PixelOp obj)
	{
		obj.kind = 0;
		obj.value = 0;
		obj.color = 0;
	}
	public static void set(PixelOp obj,int kind,int val,long color)
	{
		obj.kind = kind;
		obj.value = val;
		obj.color = color;
	}	
	public static void copy(PixelOp dst_obj,PixelOp src_obj)
	{
		dst_obj.kind = src_obj.kind;
		dst_obj.value = src_obj.value;
		dst_obj.color = src_obj.color;
	}
}
