/*
 * Object animation of kind 0 that draws like DrawObj_Eff. update advances the AniContainer but
 * always returns 0, so the manager never removes it on its own. FreeData removes the container
 * from the hash and clears it when found.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;

public class DrawObj_Obj extends DrawObj
{
public AniContainer aniContainer;
public byte flip;
public byte wrapIndex;

public DrawObj_Obj(AniContainer _aniContainer)
{
	super(0);
	aniContainer = _aniContainer;
	wrapIndex = 0;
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

public int  update()
{
	// The result is discarded, so even a finished animation keeps the object in the list.
	AniContainer.Update(aniContainer);
	return 0;
}

public void paint()
{
	{
		Applet.gPixelOp.kind = pixel_kind;
		Applet.gPixelOp.value = pixel_value;
		Applet.gPixelOp.color = pixel_color;
		paint_xy(x, y, Applet.gPixelOp);
	}
}

public void paint_xy(int _x, int _y, PixelOp pixelop)
{
	// Draws the frame for the container's curWrapIndex at its current tick, using scale_x and
	// scale_y from DrawObj.
	KeyAniManager.Paint_OP_Wrap_Ani(aniContainer.wrapList_mid2[ aniContainer.curWrapIndex], aniContainer.resList_mid, aniContainer.res_id_List, aniContainer.res_use_idx, aniContainer.tick,
	_x, _y, 0, scale_x, scale_y, 0,flip, pixel_kind,pixel_value, pixel_color);
}
}
