/*
 * Character draw object of kind 1 that stores a character id and several appearance indexes.
 * update returns 0, so the manager never removes it, and FreeData releases nothing. paint loads
 * the pixel settings into the shared Applet.gPixelOp before calling paint_xy.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;

public class DrawObj_Cha extends DrawObj
{
public byte character_id;
public byte motion_index;
public byte cloth_index;
public byte face_index;
public int  accesory_index;
public byte effect_index;
public byte flip;

public DrawObj_Cha(int _characterId)
{
	super(1);
	character_id = (byte)_characterId;
	initData();
}

public void initData()
{
	motion_index	= 0;
	cloth_index		= 0;
	face_index		= 0;
	accesory_index	= 0;
	effect_index	= 0;
	flip			= 0;
}

public boolean FreeData(ClbHash _hash)
{  return false;
}

public int  update()
{  return 0; }

public void paint()
{
	{
		// The shared global is overwritten on each paint, so it reflects whichever object painted
		// last.
		Applet.gPixelOp.kind			= pixel_kind;
		Applet.gPixelOp.value		= pixel_value;
		Applet.gPixelOp.color		= pixel_color;
		paint_xy(x, y, Applet.gPixelOp);
	}
}

public void paint_xy(int _x, int _y, PixelOp pixelop)
{
}
}
