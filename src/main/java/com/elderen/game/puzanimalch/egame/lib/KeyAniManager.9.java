package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;

public class KeyAniManager {

	/**
	 * Shared scratch state for every painter below. Each call overwrites it, so painters must not
	 * run concurrently or re-enter one another.
	 */
	static PixelOp staticPixelOp = new PixelOp();
	/**
	 * Elements start as null and must be populated before any painter runs. The painters use only
	 * slots 0 and 1, as the line's start and end point.
	 */
	static stScreenVertex screenVert[] = new stScreenVertex[4];
	static int link_data_count;
	/**
	 * Link results are read as the first link_data_count entries of these two parallel lists, and
	 * only when AniLinkApply returns 1. They hold at most 30 entries.
	 */
	static byte link_data_attr_list[] = new byte[30];
	static int link_data_value_list[] = new int[30];
    /**
     * Draws a line whose position and pixel op come from the object's fixed fields and whose end
     * points are sx,sy and ex,ey. Only links vary it per key. Scales are percentages where 100 is
     * unchanged.
     */
    public static void Paint_OP_Line_Base(AniKeyObj_Line_Base opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color)
    {
        int key = keyFrame;

        // A key_end of zero or less leaves the range open-ended, so the line shows from key_start
        // onward.
        if (key >=  opObj.key_start &&
                (key < opObj.key_end || opObj.key_end <= 0))
        {
            int pos_x = opObj.pos_x;
            int pos_y = opObj.pos_y;

            if (pixel_kind == 0)
            {
                staticPixelOp.kind = opObj.pixelop_kind;
                staticPixelOp.value = opObj.pixelop_value;
                staticPixelOp.color = opObj.pixelop_color;
            }
            else
            {
                staticPixelOp.kind = pixel_kind;
                staticPixelOp.value = pixel_val;
                staticPixelOp.color = opObj.pixelop_color;
            }

            screenVert[0].x = opObj.sx;
            screenVert[0].y = opObj.sy;
            screenVert[1].x = opObj.ex;
            screenVert[1].y = opObj.ey;

            if (opObj.aniLinkCount > 0)
            {
                if (AniLinkApply(opObj, key) == 1)
                {
                    for (int i = 0; i < link_data_count; i++)
                    {
                        switch (link_data_attr_list[i])
                        {
                            case 0: /* pos */
                                {
                                    // Link position packs x in bits 0-7 and y in bits 16-23. Each
                                    // offset is therefore 0..255 and can only add, never subtract.
                                    // 0x00050003 adds 3 to x and 5 to y.
                                    pos_x += (link_data_value_list[i] & 0xFF);
                                    pos_y += ((link_data_value_list[i] >> 16) & 0xFF);
                                }
                                break;

                            case 1: /* scale */
                                {
                                    // Link scale is packed the same way and multiplies the current
                                    // percentage. 0x00320096 turns scale 100 into 150 on x and 50
                                    // on y. Integer division truncates.
                                    scale_x = ((link_data_value_list[i] & 0xFF) * scale_x) / 100;
                                    scale_y = (((link_data_value_list[i] >> 16) & 0xFF) * scale_y) / 100;
                                }
                                break;

                            case 2: /* rotate */
                                {
                                    rotate += link_data_value_list[i];
                                }
                                break;

                            case 4: /* pixelop action */
                                {
                                    // A caller-supplied pixel kind wins over the link's kind, but
                                    // the link's value and color still override.
                                    if (pixel_kind == 0)
                                    {
                                        staticPixelOp.kind = link_data_value_list[i];
                                    }
                                }
                                break;
                            case 5: /* pixelop value */
                                {
                                    staticPixelOp.value = link_data_value_list[i];
                                }
                                break;
                            case 6: /* color */
                                {
                                    staticPixelOp.color = link_data_value_list[i];
                                }
                                break;
                            case 10: /* zoffset */
                                {
                                    z += link_data_value_list[i];
                                }
                                break;
                            case 26:
                            case 27: /* sx, sy */
                                {
                                    // Attribute 26 offsets vertex 0 and attribute 27 offsets
                                    // vertex 1, using the same packed byte layout.
                                    screenVert[link_data_attr_list[i] - 26].x += (link_data_value_list[(link_data_attr_list[i] - 26)] & 0xFF);
                                    screenVert[link_data_attr_list[i] - 26].y += ((link_data_value_list[(link_data_attr_list[i] - 26)] >> 16) & 0xFF);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            int dx = pos_x;
            int dy = pos_y;
        
            // The zero check only skips work, since scaling zero gives zero. pos_x 40 at scale 150
            // gives dx 60.
            if (dx != 0)
            {
                dx = (dx * scale_x) / 100;
            }

            if (dy != 0)
            {
                dy = (dy * scale_y) / 100;
            }

            int off_x = 0;
            int off_y = 0;

            if (flip == 0)
            {
                off_x = x + dx;
                off_y = y + dy;
            }
            else
            {
                // The flipped offset is read back from cons.wrapInt_x and cons.wrapInt_y, so
                // nothing that changes them may run between this call and those reads.
                FlipMoveApply(x, y, dx, dy, flip);

                off_x = cons.wrapInt_x;
                off_y = cons.wrapInt_y;

                // Only the two end points are mirrored here. The offset was flipped separately
                // above.
                ClbMath.FlipVertex(screenVert,2, flip);
            }

            if (Applet.curCameraView.visible > 0)
            {
                // The depth is used only by the camera. off_x and off_y are replaced by the
                // projected position.
                z += opObj.pos_z;
                Applet.curCameraView.CameraFrustum(off_x, off_y, scale_x, scale_y, z);
                off_x = Applet.curCameraView.last_frustum_x;
                off_y = Applet.curCameraView.last_frustum_y;
            }

            // Any multiple of 360, including 0, -360 and 720, counts as unrotated and takes the
            // plain scaling path. Otherwise RotateVertex applies the scale together with the
            // rotation.
            if ((rotate % 360) == 0)
            {
                if (scale_x != 100)
                {
                    screenVert[0].x = (screenVert[0].x * scale_x) / 100;
                    screenVert[1].x = (screenVert[1].x * scale_x) / 100;
                }

                if (scale_y != 100)
                {
                    screenVert[0].y = (screenVert[0].y * scale_y) / 100;
                    screenVert[1].y = (screenVert[1].y * scale_y) / 100;
                }
            }
            else
            {
                ClbMath.RotateVertex(screenVert,2, scale_x, scale_y, rotate);
            }

            // Sets bits 24-63, so the color always draws fully opaque whatever alpha it carried.
            // 0x00112233 becomes 0xffffffffff112233. A negative int color from a link is
            // sign-extended on assignment, but its low 24 bits survive unchanged.
            staticPixelOp.color |= 0xffffffffff000000L; /* NEED ALPHA VALUE */
            // The pixel op stays set only for this one DrawLine and is unset right after it.
            Graph.SetGeometryPixel(staticPixelOp);
            // The vertices are relative to the line's origin. Adding off_x and off_y places them
            // on screen.
            Graph.DrawLine(screenVert[0].x + off_x, screenVert[0].y + off_y, screenVert[1].x + off_x, screenVert[1].y + off_y);
            Graph.UnsetImagePixel();
        }
    }

    /**
     * Same pipeline as Paint_OP_Line_Base, but position, pixel op and end points are read per key
     * through getValue_KeyValueAttr. Only the depth offset comes from the fixed pos_z field.
     */
    public static void Paint_OP_Line_Simple(AniKeyObj_Line_Simp opObj, int skey, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color)
    {
        int key = skey;

        if (key >= opObj.key_start &&
                (key < opObj.key_end || opObj.key_end <= 0))
        {
            int pos_x = getValue_KeyValueAttr(opObj, skey, 0); /* ANI_ATTRIB_PX */
            int pos_y = getValue_KeyValueAttr(opObj, skey, 1); /* ANI_ATTRIB_PY */

            if (pixel_kind == 0)
            {
                staticPixelOp.kind = getValue_KeyValueAttr(opObj, skey, 8);/* ANI_ATTRIB_PXO */
                staticPixelOp.value = getValue_KeyValueAttr(opObj, skey, 9); /* ANI_ATTRIB_PXOV */
                staticPixelOp.color = getValue_KeyValueAttr(opObj, skey, 10);/* ANI_ATTRIB_COLOR */
            }
            else
            {
                staticPixelOp.kind = pixel_kind;
                staticPixelOp.value = pixel_val;
                staticPixelOp.color = getValue_KeyValueAttr(opObj, skey, 10);/* ANI_ATTRIB_COLOR */
            }

            screenVert[0].x = getValue_KeyValueAttr(opObj, skey, 30);
            screenVert[0].y = getValue_KeyValueAttr(opObj, skey, 31);
            screenVert[1].x = getValue_KeyValueAttr(opObj, skey, 32);
            screenVert[1].y = getValue_KeyValueAttr(opObj, skey, 33);

            if (opObj.aniLinkCount > 0)
            {
                if (AniLinkApply(opObj, skey) == 1)
                {
                    for (int i = 0; i < link_data_count; i++)
                    {
                        switch (link_data_attr_list[i])
                        {
                            case 0: /* pos */
                                {
                                    pos_x += (link_data_value_list[i] & 0xFF);
                                    pos_y += ((link_data_value_list[i] >> 16) & 0xFF);
                                }
                                break;

                            case 1: /* scale */
                                {
                                    scale_x = ((link_data_value_list[i] & 0xFF) * scale_x) / 100;
                                    scale_y = (((link_data_value_list[i] >> 16) & 0xFF) * scale_y) / 100;
                                }
                                break;

                            case 2: /* rotate */
                                {
                                    rotate += link_data_value_list[i];
                                }
                                break;

                            case 4: /* pixelop action */
                                {
                                    if (pixel_kind == 0)
                                    {
                                        staticPixelOp.kind = link_data_value_list[i];
                                    }
                                }
                                break;
                            case 5: /* pixelop value */
                                {
                                    staticPixelOp.value = link_data_value_list[i];
                                }
                                break;
                            case 6: /* color */
                                {
                                    staticPixelOp.color = link_data_value_list[i];
                                }
                                break;
                            case 10: /* zoffset */
                                {
                                    z += link_data_value_list[i];
                                }
                                break;

                            case 26:
                            case 27: /* sx, sy */
                                {
                                    screenVert[link_data_attr_list[i] - 26].x += (link_data_value_list[(link_data_attr_list[i] - 26)] & 0xFF);
                                    screenVert[link_data_attr_list[i] - 26].y += ((link_data_value_list[(link_data_attr_list[i] - 26)] >> 16) & 0xFF);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            int dx = pos_x;
            int dy = pos_y;

            if (dx != 0)
            {
                dx = (dx * scale_x) / 100;
            }

            if (dy != 0)
            {
                dy = (dy * scale_y) / 100;
            }

            int off_x = 0;
            int off_y = 0;

            if (flip == 0)
            {
                off_x = x + dx;
                off_y = y + dy;
            }
            else
            {
                FlipMoveApply(x, y, dx, dy, flip);
                off_x = cons.wrapInt_x;
                off_y = cons.wrapInt_y;

                ClbMath.FlipVertex(screenVert,2, flip);
            }

            if (Applet.curCameraView.visible > 0)
            {
                z += opObj.pos_z;
                Applet.curCameraView.CameraFrustum(off_x, off_y, scale_x, scale_y, z);
                off_x = Applet.curCameraView.last_frustum_x;
                off_y = Applet.curCameraView.last_frustum_y;
            }

            if ((rotate % 360) == 0)
            {
                if (scale_x != 100)
                {
                    screenVert[0].x = (screenVert[0].x * scale_x) / 100;
                    screenVert[1].x = (screenVert[1].x * scale_x) / 100;
                }

                if (scale_y != 100)
                {
                    screenVert[0].y = (screenVert[0].y * scale_y) / 100;
                    screenVert[1].y = (screenVert[1].y * scale_y) / 100;
                }
            }
            else
            {
                ClbMath.RotateVertex(screenVert,2, scale_x, scale_y, rotate);
            }

            staticPixelOp.color |= 0xffffffffff000000L; /* NEED ALPHA VALUE */
            Graph.SetGeometryPixel(staticPixelOp);
            Graph.DrawLine(screenVert[0].x + off_x, screenVert[0].y + off_y, screenVert[1].x + off_x, screenVert[1].y + off_y);
            Graph.UnsetImagePixel();
        }
    }

    /**
     * Each aniCalcBit picks fixed fields when clear or per-key values when set: position 0x01,
     * rotation 0x02, scale 0x04 and pixel op 0x20. End points and camera depth are always read per
     * key.
     */
    public static void Paint_OP_Line(AniKeyObj_Line opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_value, long pixel_color)
    {
        int key = keyFrame;

        // Attribute 7 must also be nonzero at this key, or nothing is drawn.
        if (key >= opObj.key_start &&
                (key < opObj.key_end || opObj.key_end <= 0)
                && getValue_KeyValueAttr(opObj, keyFrame, 7) != 0)
        {
            int pos_x;
            int pos_y;

            /* position */
            if ((opObj.aniCalcBit & 0x01) == 0)
            {
                pos_x = opObj.pos_x;
                pos_y = opObj.pos_y;
            }
            else
            {
                pos_x = getValue_KeyValueAttr(opObj, keyFrame, 0); /* ANI_ATTRIB_PX */
                pos_y = getValue_KeyValueAttr(opObj, keyFrame, 1); /* ANI_ATTRIB_PY */
            }

            /* pixel op */
            if ((opObj.aniCalcBit & 0x20) == 0)
            {
                if (pixel_kind == 0)
                {
                    staticPixelOp.kind = opObj.pixelop_kind;
                    staticPixelOp.value = opObj.pixelop_value;
                    staticPixelOp.color = opObj.pixelop_color;
                }
                else
                {
                    staticPixelOp.kind = pixel_kind;
                    staticPixelOp.value = pixel_value;
                    staticPixelOp.color = opObj.pixelop_color;
                }
            }
            else
            {
                if (pixel_kind == 0)
                {
                    staticPixelOp.kind = getValue_KeyValueAttr(opObj, keyFrame, 8);/* ANI_ATTRIB_PXO */
                    staticPixelOp.value = getValue_KeyValueAttr(opObj, keyFrame, 9); /* ANI_ATTRIB_PXOV */
                    staticPixelOp.color = getValue_KeyValueAttr(opObj, keyFrame, 10);/* ANI_ATTRIB_COLOR */
                }
                else
                {
                    staticPixelOp.kind = pixel_kind;
                    staticPixelOp.value = pixel_value;
                    staticPixelOp.color = getValue_KeyValueAttr(opObj, keyFrame, 10);/* ANI_ATTRIB_COLOR */
                }
            }

            /* rotate */
            int _rotate = 0;

            if ((opObj.aniCalcBit & 0x02) == 0)
            {
                // Object rotation adds to the caller's rotation, and link rotation adds on top
                // later.
                _rotate = rotate + opObj.rotate;
            }
            else
            {
                _rotate = rotate + getValue_KeyValueAttr(opObj, keyFrame, 6);
            }

            /* scale */
            int _scale_x = 0;
            int _scale_y = 0;

            if ((opObj.aniCalcBit & 0x04)== 0)
            {
                // Object scale and caller scale multiply as percentages, so 200 and 50 give 100.
                // Link scale later multiplies this combined value, not the caller's alone.
                _scale_x = opObj.scale_x * scale_x / 100;
                _scale_y = opObj.scale_y * scale_y / 100;
            }
            else
            {
                _scale_x = (getValue_KeyValueAttr(opObj, keyFrame, 3) * scale_x) / 100; /* ANI_ATTRIB_SCALEX */
                _scale_y = (getValue_KeyValueAttr(opObj, keyFrame, 4) * scale_y) / 100; /* ANI_ATTRIB_SCALEY */
            }

            /* vertex */
            screenVert[0].x = getValue_KeyValueAttr(opObj, keyFrame, 30);
            screenVert[0].y = getValue_KeyValueAttr(opObj, keyFrame, 31);
            screenVert[1].x = getValue_KeyValueAttr(opObj, keyFrame, 32);
            screenVert[1].y = getValue_KeyValueAttr(opObj, keyFrame, 33);

            if (opObj.aniLinkCount > 0)
            {
                if (AniLinkApply(opObj, keyFrame) == 1)
                {
                    for (int i = 0; i < link_data_count; i++)
                    {
                        switch (link_data_attr_list[i])
                        {
                            case 0: /* pos */
                                {
                                    pos_x += (link_data_value_list[i] & 0xFF);
                                    pos_y += ((link_data_value_list[i] >> 16) & 0xFF);
                                }
                                break;

                            case 1: /* scale */
                                {
                                    _scale_x = ((link_data_value_list[i] & 0xFF) * _scale_x) / 100;
                                    _scale_y = (((link_data_value_list[i] >> 16) & 0xFF) * _scale_y) / 100;
                                }
                                break;

                            case 2: /* rotate */
                                {
                                    _rotate += link_data_value_list[i];
                                }
                                break;

                            case 4: /* pixelop action */
                                {
                                    if (pixel_kind == 0)
                                    {
                                        staticPixelOp.kind = link_data_value_list[i];
                                    }
                                }
                                break;
                            case 5: /* pixelop value */
                                {
                                    staticPixelOp.value = link_data_value_list[i];
                                }
                                break;
                            case 6: /* color */
                                {
                                    staticPixelOp.color = link_data_value_list[i];
                                }
                                break;
                            case 10: /* zoffset */
                                {
                                    z += link_data_value_list[i];
                                }
                                break;

                            case 26:
                            case 27: /* sx, sy */
                                {
                                    screenVert[link_data_attr_list[i] - 26].x += (link_data_value_list[(link_data_attr_list[i] - 26)] & 0xFF);
                                    screenVert[link_data_attr_list[i] - 26].y += ((link_data_value_list[(link_data_attr_list[i] - 26)] >> 16) & 0xFF);
                                }
                                break;

                            default:
                                break;
                        }
                    }
                }
            }

            int dx = pos_x;
            int dy = pos_y;

            if (dx != 0)
            {
                dx = (dx * _scale_x) / 100;
            }

            if (dy != 0)
            {
                dy = (dy * _scale_y) / 100;
            }

            int off_x = 0;
            int off_y = 0;

            if (flip == 0)
            {
                off_x = x + dx;
                off_y = y + dy;
            }
            else
            {
                FlipMoveApply(x, y, dx, dy, flip);
                off_x = cons.wrapInt_x;
                off_y = cons.wrapInt_y;

                ClbMath.FlipVertex(screenVert,2, flip);
            }

            if (Applet.curCameraView.visible > 0)
            {
                // Unlike the other painters, depth here comes from attribute 2 at this key rather
                // than a fixed field.
                z += getValue_KeyValueAttr(opObj, keyFrame, 2);/* ANI_ATTRIB_PZ */
                Applet.curCameraView.CameraFrustum(off_x, off_y, _scale_x, _scale_y, z);
                off_x = Applet.curCameraView.last_frustum_x;
                off_y = Applet.curCameraView.last_frustum_y;
            }

            if ((_rotate % 360) == 0)
            {
                if (_scale_x != 100)
                {
                    screenVert[0].x = (screenVert[0].x * _scale_x) / 100;
                    screenVert[1].x = (screenVert[1].x * _scale_x) / 100;
                }

                if (_scale_y != 100)
                {
                    screenVert[0].y = (screenVert[0].y * _scale_y) / 100;
                    screenVert[1].y = (screenVert[1].y * _scale_y) / 100;
                }
            }
            else
            {
                ClbMath.RotateVertex(screenVert,2, _scale_x, _scale_y, _rotate);
            }

            staticPixelOp.color |= 0xffffffffff000000L;/* NEED ALPHA VALUE */
            Graph.SetGeometryPixel(staticPixelOp);
            Graph.DrawLine(screenVert[0].x + off_x, screenVert[0].y + off_y, screenVert[1].x + off_x, screenVert[1].y + off_y);
            Graph.UnsetImagePixel();
        }
    }
}
