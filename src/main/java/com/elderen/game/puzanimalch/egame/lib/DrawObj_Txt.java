/*
 * Text draw object of kind 3. paint skips a null or empty string, sets the color, and paint_xy
 * draws it through ClbTextData with the anchors.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;

public class DrawObj_Txt extends DrawObj
{
public String str;
public byte font_size,font_style;
public short clip_y = 0;
public short clip_x = 0;
/**
 * Defaults to the full screen size, read from Graph.lcd_w and lcd_h when the object is built.
 */
public short clip_width = (short)Graph.lcd_w;
public short clip_height = (short)Graph.lcd_h;
public short anc_x = 1;//TOP|LEFT
public short anc_y = 1;//TOP|LEFT

public DrawObj_Txt(String _str, int _color)
{
	super(3);
	str			= _str;
	pixel_color		= _color;
	font_size		= 1;
	font_style		= 0;
}

public boolean FreeData(ClbHash _hash)
{
	// With str null, later paint calls draw nothing.
	str 	= null;
	return false;
}

public int update()
{
   return 0;
}

public void paint()
{
	if(str!=null && str.length() != 0)
	{
		Applet.gPixelOp.color		= pixel_color;
		paint_xy(x, y, Applet.gPixelOp);
	}
}

public void paint_xy(int _x, int _y, PixelOp pixelop)
{
	Graph.SetColor(pixelop.color);
	ClbTextData.DrawString_Simple(str, _x, _y, anc_x, anc_y);	
}
}
