/*
 * Image draw object of kind 2 that draws sub-image imgIndex of myImg through Graph with palette,
 * alpha, anchor and flip. A clip_width of 0 draws the whole image; otherwise the clip rectangle
 * selects part of it. FreeData drops myImg only when the hash removal succeeds.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;

public class DrawObj_Img extends DrawObj
{
public myImage		myImg;
public short	clip_x, clip_y;
public short	clip_width, clip_height;
public short	anc_x, anc_y;
public short	imgIndex;
public byte	palIdnex;
public byte	alphaIndex;
public byte	flip;
//透视变形
public short	perspect_v, perspect_h;

public DrawObj_Img(myImage _img)
{
	super(2);
	myImg			= _img;
	imgIndex		= 0;
	palIdnex		= 0;
	alphaIndex		= 0;
	anc_x			= 1;//TOP|LEFT
	anc_y			= 1;//TOP|LEFT
	clip_x			= 0;
	clip_y			= 0;
	clip_width		= 0;
	clip_height		= 0;
	flip			= 0;
	perspect_v		= 0;
	perspect_h		= 0;
}

public boolean FreeData(ClbHash _hash)
{
	boolean ret = false;

	if(_hash.Remove(myImg))
	{
		myImg = null;
		ret = true;
	}

	return ret;
}

public int  update()
{ return 0; }

public void paint()
{
	{
		Applet.gPixelOp.kind		= pixel_kind;
		Applet.gPixelOp.value		= pixel_value;
		Applet.gPixelOp.color		= pixel_color;
		paint_xy(x, y, Applet.gPixelOp);
	}
}

public void paint_xy(int _x, int _y, PixelOp pixelop)
{
	// A zero clip_width alone selects the full image; clip_height is not checked.
	if(clip_width == 0)
	{
	    // Uses Applet.gPixelOp directly; paint has just filled it, so it matches the pixelop
	    // argument there.
	    Graph.DrawImage(myImg, _x, _y, imgIndex, palIdnex, alphaIndex, anc_x, anc_y, flip, Applet.gPixelOp);
	}
	else
	{
		Graph.DrawImagePart(myImg, _x, _y,clip_width ,clip_height, clip_x ,clip_y ,imgIndex, palIdnex, alphaIndex, anc_x, anc_y, flip, Applet.gPixelOp);
	}
}
}
