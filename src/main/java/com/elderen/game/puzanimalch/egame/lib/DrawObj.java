/*
 * Abstract drawable with a position, depth z, percent scale, pixel-operation settings and a kind
 * code that each subclass passes to the constructor. Subclasses supply resource freeing, a
 * per-frame update and painting.
 */
package com.elderen.game.puzanimalch.egame.lib;

public abstract class DrawObj
{
public short z = 0, y = 0, x = 0;
public short scale_y = 100, scale_x = 100;
public byte visible = 1;
public byte pixel_kind = 0;
public byte pixel_value = 0;
public int pixel_color = 0;
public byte objKind;
public abstract boolean FreeData(ClbHash _hash);
/**
 * DrawObjManager.Update deletes the object when this returns a value above 0.
 */
public abstract int  update();
public abstract void paint();
public abstract void paint_xy(int _x, int _y, PixelOp pixelop);
public DrawObj(int _kind)
{ objKind = (byte) _kind; }
}
