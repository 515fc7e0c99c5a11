/*
 * Groups an id, an integer and a ClbCanvas into one object, the argument passed to
 * ClbCanvas.paint.
 */
package com.elderen.game.puzanimalch.egame.lib;

//画布数据
public class CanvasData
{
	public int id;
	public int data;
	public ClbCanvas canvas;

	public CanvasData(int  i, int  d, ClbCanvas c)
	{
		id = i;
		data = d;
		canvas = c;
	}
};
