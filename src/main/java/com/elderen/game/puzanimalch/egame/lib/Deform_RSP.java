/*
 * Holds transform settings (rotation, shear, perspective, percent scale, flip, anchors) plus a
 * deform flag that marks a change from the defaults. set picks the field by a single-bit type
 * code, and copy copies every field.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class Deform_RSP
{
public short anchor_x, anchor_y;
/**
 * Scales are percentages, so 100 leaves the size unchanged.
 */
public int scale_x = 100, scale_y = 100;
public int perspect_v, perspect_h;
public byte flip;
public int shear_x, shear_y;
public int rotate;
public short deform;

public void init()
{
	deform			= 0;
	rotate			= 0;
	perspect_v		= 0;
	perspect_h		= 0;
	shear_y			= 0;
	shear_x			= 0;
	flip			= 0;
	scale_x			= 100;
	scale_y			= 100;
	anchor_x 		= 1;//TOP|LEFT
	anchor_y 		= 1;//TOP|LEFT
}

public void set(int _type, int _value)
{
	// If the value equals the field's default (0, or 100 for scale), set returns early and leaves
	// deform untouched. Anchors are always written. Example: set(32,150) gives scale_x=150 and
	// deform=1, while set(32,100) changes nothing.
	switch(_type)
	{
	// Type 0 and any unlisted code change no field but still reach the line that sets deform to 1.
	case 0x0:					break;  
	case 1: 		if(_value==0) return; rotate = _value;			break;
	case 2:		if(_value==0) return; shear_x = _value;			break;
	case 4:		if(_value==0) return; shear_y = _value;			break;
	case 8:	if(_value==0) return; perspect_h = _value;		break;   
	case 16:	if(_value==0) return; perspect_v = _value;		break; 

	case 32:		if(_value==100) return; scale_x = _value;		break;   
	case 64:		if(_value==100) return; scale_y = _value;		break; 

	case 128:		if(_value==0) return; flip = (byte)_value;		break;   
	case 256:	anchor_x = (short)_value;		break;   
	case 512:	anchor_y = (short)_value;		break;   
	}

	// set never clears deform; only init resets it to 0.
	deform = 1;
}
//拷贝
public void copy(Deform_RSP _deform)
{
	deform		= _deform.deform;
	rotate		= _deform.rotate;
	perspect_h	= _deform.perspect_h;
	perspect_v	= _deform.perspect_v;
	shear_x		= _deform.shear_x;
	shear_y		= _deform.shear_y;
	flip		= _deform.flip;
	scale_x		= _deform.scale_x;
	scale_y		= _deform.scale_y;
	anchor_x	= _deform.anchor_x;
	anchor_y	= _deform.anchor_y;
}
}
