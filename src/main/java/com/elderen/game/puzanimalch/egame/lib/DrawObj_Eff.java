/*
 * Effect draw object of kind 4 that wraps an AniContainer. paint_xy draws the container's current
 * wrap at its tick through KeyAniManager, using this object's scale, flip and pixel settings.
 * FreeData removes the container from the hash and reports whether it was there.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;

public class DrawObj_Eff extends DrawObj
{
public AniContainer aniContainer;
public byte flip;

public DrawObj_Eff(AniContainer _aniContainer)
{
	super(4);
	aniContainer = _aniContainer;
	flip = 0;
}

public boolean FreeData(ClbHash _hash)
{
	boolean ret = false;

	if(_hash.Remove(aniContainer))
	{
		aniContainer = null;
		ret = true;
	}
	return ret;
}

/**
 * Passes AniContainer.Update's result through, so a positive value makes DrawObjManager delete
 * this effect.
 */
public int  update()
{ return AniContainer.Update(aniContainer); }

public void paint()
{
   {
      Applet.gPixelOp.kind         = pixel_kind;
      Applet.gPixelOp.value   = pixel_value;
      Applet.gPixelOp.color   = pixel_color;
      paint_xy(x, y, Applet.gPixelOp);
   }
}

/**
 * Once FreeData succeeds, aniContainer is null, so the object must not be painted afterwards.
 */
public void paint_xy(int _x, int _y, PixelOp pixelop)
{
	// Passes flip as DrawObj_Obj does.
	KeyAniManager.Paint_OP_Wrap_Ani(aniContainer.wrapList_mid2[ aniContainer.curWrapIndex], aniContainer.resList_mid, aniContainer.res_id_List, aniContainer.res_use_idx, aniContainer.tick,_x, _y, 0,scale_x,scale_y,0,flip,pixel_kind,pixel_value, pixel_color);
}
}
