package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.ResourceManager;
import com.elderen.game.puzanimalch.egame.cons;

// Holds the static link-data buffers and paints animation view resources
// (images, containers and standing characters) for a key frame, applying
// linked attribute changes.
public class KeyAniManager {
    /**
     * Draws one keyed view resource at keyFrame: an image, an animation container or a standing
     * character. Position, scale, rotation, depth, flip and pixel settings start from the caller's
     * values and the keyed object's own, and linked changes then adjust them. Returns 1 only once
     * the key range has ended; otherwise it returns 0, whether or not anything was drawn.
     */
    public static int Paint_OP_ViewRes_Base(AniKeyObj_ViewRes_Base opObj, myViewRes[] resList,
        short[] res_id_list, short[] res_use_list, int keyFrame,
        int x, int y, int z, int scale_x, int scale_y,
        int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color )
    {
        // Before the key range starts, nothing is drawn and 0 is returned, so the caller keeps
        // this object.
        if (keyFrame < opObj.key_start)
            return 0;
        // A key_end of 0 or less means the range never ends. Otherwise the frame at key_end and
        // every frame after it return 1.
        if (keyFrame >= opObj.key_end && opObj.key_end > 0)
            return 1;
        // Offsets start at the keyed position. Linked changes add to them, and the final scale is
        // applied only after that.
        int ox = opObj.pos_x;
        int oy = opObj.pos_y;

        int res_idx = opObj.img_index;
        // The resource is created on first use and cached in resList, so later frames reuse it.
        // The same index selects from resList, res_id_list and res_use_list.
        if (resList[res_idx] == null)
        {
            resList[res_idx] = ClbLoader.CreateMyViewResource(res_id_list[res_idx],
                                                 ResourceManager.imgResHashTable,
                                                 res_use_list[res_idx],
                                                 0);
        }
        // Kind 0 is drawn as an image, 1 as an AniContainer and 2 as a StandingChara. Any other
        // kind draws nothing and returns 0.
        if (resList[res_idx].res_kind == 0)
        {

            // The shared staticPixelOp is reset on every call so settings from the previous draw
            // do not carry over. Linked attributes 4, 5 and 6 may overwrite these values below.
            staticPixelOp.kind = pixel_kind;
            staticPixelOp.value = pixel_val;
            staticPixelOp.color = pixel_color;

            // The caller's flip is combined with the object's own flip before any linked flip is
            // applied.
            int obj_flip = FlipToFlipChange(flip, opObj.flip);

            // Linked changes apply only when the object has links and AniLinkApply returns 1.
            // Otherwise the keyed values are drawn unchanged.
            if (opObj.aniLinkCount > 0 &&  AniLinkApply(opObj, keyFrame) == 1)
            {
                // The loop reads the shared static link buffers. Nothing that could refill them
                // may run between AniLinkApply and this loop.
                for (int link_idx = 0 ; link_idx < link_data_count ; link_idx++ )
                {
                    switch (link_data_attr_list[link_idx])
                    {
                    case 0:
                        // The packed value holds x in bits 0-7 and y in bits 16-23, each read as
                        // 0..255, so offsets only grow. For example, 0x00050003 adds 3 to ox and 5
                        // to oy.
                        ox += link_data_value_list[link_idx] & 0xFF;
                        oy += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 1:
                        // The same packing holds percentages applied on top of the incoming scale.
                        // For example, 0x00320096 at scale 100 gives scale_x 150 and scale_y 50,
                        // with integer division truncating.
                        scale_x = (link_data_value_list[link_idx] & 0xFF) * scale_x / 100;
                        scale_y = ((link_data_value_list[link_idx] >> 16) & 0xFF) * scale_y / 100;
                        break;
                    case 2:
                        rotate += link_data_value_list[link_idx];
                        break;
                    case 10:
                        z += link_data_value_list[link_idx];
                        break;
                    case 9:
                        // A linked flip composes with the flip already in effect rather than
                        // replacing it.
                        obj_flip = FlipToFlipChange(obj_flip, link_data_value_list[link_idx]);
                        break;
                    case 4:
                        staticPixelOp.kind = link_data_value_list[link_idx];
                        break;
                    case 5:
                        staticPixelOp.value = link_data_value_list[link_idx];
                        break;
                    case 6:
                        staticPixelOp.color = link_data_value_list[link_idx];
                        break;
                    }
                }
            }

            // scaleObj
            if (ox != 0)
                ox = ox * scale_x / 100;
            // Offsets are scaled by the final scale, including linked changes. For example, oy 20
            // at scale_y 150 becomes 30.
            if (oy != 0)
                oy = oy * scale_y / 100;


            int draw_x, draw_y;
            // Without a flip the offset is simply added. With a flip, FlipMoveApply returns its
            // result through cons.wrapInt_x and cons.wrapInt_y, and these must be read straight
            // after the call.
            if (obj_flip == 0)
            {
                draw_x = x + ox;
                draw_y = y + oy;
            }
            else
            {
                FlipMoveApply(x, y, ox, oy, obj_flip);
                draw_x = cons.wrapInt_x;
                draw_y = cons.wrapInt_y;
            }
            // The object's pos_z joins the depth only while the camera is visible. The projected
            // position is then read back from last_frustum_x and last_frustum_y.
            if (Applet.curCameraView.visible > 0)
            {
                // zobj
                z += opObj.pos_z;
                Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
                draw_x = Applet.curCameraView.last_frustum_x;
                draw_y = Applet.curCameraView.last_frustum_y;
            }


            // Bits 24 to 63 are forced on, so only the low 24 bits of the colour carry through.
            // For example, 0x123456 becomes 0xFFFFFFFFFF123456.
            staticPixelOp.color |= 0xffffffffff000000L;

            // Any multiple of 360, including 0 and negative multiples, takes the unrotated path.
            // -90 % 360 is -90, so it still rotates.
            if ((rotate % 360) != 0)
            {
                if (scale_x != 100 && scale_y != 100)
                {
                    Graph.DrawImageRotateZoom((myImage)resList[res_idx], draw_x, draw_y, opObj.partImg_index, opObj.pal_index, 0,
                                   scale_x, scale_y, opObj.anchor_x, opObj.anchor_y, rotate, obj_flip, 0, staticPixelOp);
                }
                else
                    Graph.DrawImageRotate((myImage)resList[res_idx], draw_x, draw_y, opObj.partImg_index, opObj.pal_index, 0,
                                   opObj.anchor_x, opObj.anchor_y, rotate, obj_flip, 0, staticPixelOp);
            }
            else
            {
                if (scale_x != 100 && scale_y != 100)
                    Graph.DrawImageScale((myImage)resList[res_idx], draw_x, draw_y, opObj.partImg_index, opObj.pal_index,
                                  0, scale_x, scale_y, opObj.anchor_x, opObj.anchor_y, obj_flip, 0, staticPixelOp);
                else //无预变效果
                    Graph.DrawImage((myImage)resList[res_idx], draw_x, draw_y, opObj.partImg_index, opObj.pal_index, 0,
                             opObj.anchor_x, opObj.anchor_y, obj_flip, staticPixelOp);
            }
        }
        else if (resList[res_idx].res_kind == 1)
        {
            // For containers, the pixel settings stay in the local parameters and are handed on to
            // Paint_OP_Container_Ani; staticPixelOp is not used here.
            AniContainer aniContain = (AniContainer)resList[res_idx];
            AniContainer.Update(aniContain);

            int obj_flip = FlipToFlipChange(flip, opObj.flip);

            // The keyed action is set before the links run, so a linked attribute 32 can override
            // it on this frame.
            aniContain.curWrapIndex = opObj.action_index;


            if (opObj.aniLinkCount > 0 &&  AniLinkApply(opObj, keyFrame) == 1)
            {
                for (int link_idx = 0 ; link_idx < link_data_count ; link_idx++ )
                {
                    switch (link_data_attr_list[link_idx])
                    {
                    case 0:
                        ox += link_data_value_list[link_idx] & 0xFF;
                        oy += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 1:
                        scale_x = (link_data_value_list[link_idx] & 0xFF) * scale_x / 100;
                        scale_y = ((link_data_value_list[link_idx] >> 16) & 0xFF) * scale_y / 100;
                        break;
                    case 2:
                        rotate += link_data_value_list[link_idx];
                        break;
                    case 10:
                        z += link_data_value_list[link_idx];
                        break;
                    case 9:
                        obj_flip = FlipToFlipChange(obj_flip, link_data_value_list[link_idx]);
                        break;
                    case 4:
                        pixel_kind = link_data_value_list[link_idx];
                        break;
                    case 5:
                        pixel_val = link_data_value_list[link_idx];
                        break;
                    case 6:
                        pixel_color = link_data_value_list[link_idx];
                        break;
                    case 32:
                        // The byte cast keeps only the low 8 bits. For example, 300 becomes 44.
                        aniContain.curWrapIndex = (byte)link_data_value_list[link_idx];
                        break;
                    }
                }
            }

            // scaleObj
            if (ox != 0)
                ox = ox * scale_x / 100;
            if (oy != 0)
                oy = oy * scale_y / 100;


            int draw_x, draw_y;
            if (obj_flip == 0)
            {
                draw_x = x + ox;
                draw_y = y + oy;
            }
            else
            {
                FlipMoveApply(x, y, ox, oy, obj_flip);
                draw_x = cons.wrapInt_x;
                draw_y = cons.wrapInt_y;
            }
            if (Applet.curCameraView.visible > 0)
            {
                // zobj
                z += opObj.pos_z;

                Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
                draw_x = Applet.curCameraView.last_frustum_x;
                draw_y = Applet.curCameraView.last_frustum_y;
            }

            // This is the same mask as for images, applied to the local colour that is passed on.
            pixel_color |= 0xffffffffff000000L;

            // The container is drawn at its own tick offset by the current key frame.
            Paint_OP_Container_Ani(aniContain, aniContain.tick + keyFrame,
                                  draw_x, draw_y, z, scale_x, scale_y,
                                  rotate, obj_flip, pixel_kind,
                                  pixel_val, pixel_color);

        }
        else if (resList[res_idx].res_kind == 2)
        {
            StandingChara sChara = (StandingChara)resList[res_idx];

            int obj_flip = FlipToFlipChange(flip, opObj.flip);

            if (opObj.aniLinkCount > 0 &&  AniLinkApply(opObj, keyFrame) == 1)
            {
                for (int link_idx = 0 ; link_idx < link_data_count ; link_idx++ )
                {
                    switch (link_data_attr_list[link_idx])
                    {
                    case 0:
                        ox += link_data_value_list[link_idx] & 0xFF;
                        oy += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 1:
                        scale_x = (link_data_value_list[link_idx] & 0xFF) * scale_x / 100;
                        scale_y = ((link_data_value_list[link_idx] >> 16) & 0xFF) * scale_y / 100;
                        break;
                    case 2:
                        rotate += link_data_value_list[link_idx];
                        break;
                    case 10:
                        z += link_data_value_list[link_idx];
                        break;
                    case 9:
                        obj_flip = FlipToFlipChange(obj_flip, link_data_value_list[link_idx]);
                        break;
                    case 4:
                        pixel_kind = link_data_value_list[link_idx];
                        break;
                    case 5:
                        pixel_val = link_data_value_list[link_idx];
                        break;
                    case 6:
                        pixel_color = link_data_value_list[link_idx];
                        break;
                    }
                }
            }

            // scaleObj
            if (ox != 0)
                ox = ox * scale_x / 100;
            if (oy != 0)
                oy = oy * scale_y / 100;


            int draw_x, draw_y;
            if (obj_flip == 0)
            {
                draw_x = x + ox;
                draw_y = y + oy;
            }
            else
            {
                FlipMoveApply(x, y, ox, oy, obj_flip);
                draw_x = cons.wrapInt_x;
                draw_y = cons.wrapInt_y;
            }
            if (Applet.curCameraView.visible > 0)
            {
                // zobj
                z += opObj.pos_z;
                Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
                draw_x = Applet.curCameraView.last_frustum_x;
                draw_y = Applet.curCameraView.last_frustum_y;
            }

            // The motion is set only on the first frame of the key range. A negative action_index
            // leaves the current motion unchanged, and later frames keep whatever motion is set.
            if (keyFrame == opObj.key_start)
            {
                int motion = opObj.action_index;
                if (motion >= 0)
                {
                    sChara.curMotion = (byte)motion;
                }
            }

            pixel_color |= 0xffffffffff000000L;

            // The character advances on its own tick, not on keyFrame.
            sChara.Paint_StandCharacter(sChara.tick, draw_x, draw_y, z, scale_x, scale_y,
                        rotate, obj_flip, pixel_kind, pixel_val, pixel_color);
        }
        return 0;
    }
    /**
     * This is the same as Paint_OP_ViewRes_Base, except that images are drawn through a clip
     * rectangle that linked attributes 19 and 20 can move and enlarge.
     */
    public static int Paint_OP_ViewRes_Base_Clip(AniKeyObj_ViewRes_Base_Clip opObj, myViewRes[] resList,
                                            short[] res_id_list, short[] res_use_list, int keyFrame,
                                            int x, int y, int z, int scale_x, int scale_y,
                                            int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color )
    {
        if (keyFrame < opObj.key_start)
            return 0;
        if (keyFrame >= opObj.key_end && opObj.key_end > 0)
            return 1;
        int ox = opObj.pos_x;
        int oy = opObj.pos_y;

        int res_idx = opObj.img_index;
        if (resList[res_idx] == null)
        {
            resList[res_idx] = ClbLoader.CreateMyViewResource(res_id_list[res_idx],
                                                 ResourceManager.imgResHashTable,
                                                 res_use_list[res_idx],
                                                 0);
            // If creation fails, nothing is drawn and 0 is returned. The slot stays null, so the
            // next call tries again.
            if (resList[res_idx] == null)
                return 0;
        }

        // Only the image kind uses the clip rectangle. The container and character branches ignore
        // it.
        if (resList[res_idx].res_kind == 0)
        {
            // 支援image
            int clip_x = opObj.clip_x;
            int clip_y = opObj.clip_y;
            int clip_width = opObj.clip_width;
            int clip_height = opObj.clip_height;

            staticPixelOp.kind = pixel_kind;
            staticPixelOp.value = pixel_val;
            staticPixelOp.color = pixel_color;

            int obj_flip = FlipToFlipChange(flip, opObj.flip);

            if (opObj.aniLinkCount > 0 &&  AniLinkApply(opObj, keyFrame) == 1)
            {
                for (int link_idx = 0 ; link_idx < link_data_count ; link_idx++ )
                {
                    switch (link_data_attr_list[link_idx])
                    {
                    case 0:
                        ox += link_data_value_list[link_idx] & 0xFF;
                        oy += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 1:
                        scale_x = (link_data_value_list[link_idx] & 0xFF) * scale_x / 100;
                        scale_y = ((link_data_value_list[link_idx] >> 16) & 0xFF) * scale_y / 100;
                        break;
                    case 19:
                        // This uses the same byte packing as offsets. For example, 0x00020004
                        // moves the clip origin by 4 in x and 2 in y.
                        clip_x += link_data_value_list[link_idx] & 0xFF;
                        clip_y += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 20:
                        // Clip size changes are 0..255 per axis and can only enlarge the
                        // rectangle.
                        clip_width += link_data_value_list[link_idx] & 0xFF;
                        clip_height += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 2:
                        rotate += link_data_value_list[link_idx];
                        break;
                    case 10:
                        z += link_data_value_list[link_idx];
                        break;
                    case 9:
                        obj_flip = FlipToFlipChange(obj_flip, link_data_value_list[link_idx]);
                        break;
                    case 4:
                        staticPixelOp.kind = link_data_value_list[link_idx];
                        break;
                    case 5:
                        staticPixelOp.value = link_data_value_list[link_idx];
                        break;
                    case 6:
                        staticPixelOp.color = link_data_value_list[link_idx];
                        break;
                    }
                }
            }
            // scaleObj
            if (ox != 0)
                ox = ox * scale_x / 100;
            if (oy != 0)
                oy = oy * scale_y / 100;


            int draw_x, draw_y;
            if (obj_flip == 0)
            {
                draw_x = x + ox;
                draw_y = y + oy;
            }
            else
            {
                FlipMoveApply(x, y, ox, oy, obj_flip);
                draw_x = cons.wrapInt_x;
                draw_y = cons.wrapInt_y;
            }

            if (Applet.curCameraView.visible > 0)
            {
                // zobj
                z += opObj.pos_z;
                Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
                draw_x = Applet.curCameraView.last_frustum_x;
                draw_y = Applet.curCameraView.last_frustum_y;
            }


            // As in the unclipped draw, only the low 24 bits of the colour survive.
            staticPixelOp.color |= 0xffffffffff000000L;

            if ((rotate % 360) != 0)
            {
                if (scale_x != 100 && scale_y != 100)
                {
                    Graph.DrawImageRotateZoomPart((myImage)resList[res_idx], draw_x, draw_y, clip_width, clip_height, clip_x, clip_y,
                                                 opObj.partImg_index, opObj.pal_index, 0,
                                                 scale_x, scale_y, opObj.anchor_x, opObj.anchor_y, rotate, obj_flip, 0, staticPixelOp);
                }
                else
                    Graph.DrawImageRotatePart((myImage)resList[res_idx], draw_x, draw_y, clip_width, clip_height, clip_x, clip_y,
                                               opObj.partImg_index, opObj.pal_index, 0,
                                               opObj.anchor_x, opObj.anchor_y, rotate, obj_flip, 0, staticPixelOp);
            }
            else
            {
                if (scale_x != 100 && scale_y != 100)
                    Graph.DrawImageScalePart((myImage)resList[res_idx], draw_x, draw_y, clip_width, clip_height, clip_x, clip_y,
                                            opObj.partImg_index, opObj.pal_index,
                                  0, scale_x, scale_y, opObj.anchor_x, opObj.anchor_y, obj_flip, 0, staticPixelOp);
                else //无预变效果
                    Graph.DrawImagePart((myImage)resList[res_idx], draw_x, draw_y, clip_width, clip_height, clip_x, clip_y,
                                       opObj.partImg_index, opObj.pal_index,
                             0,
                             opObj.anchor_x, opObj.anchor_y, obj_flip, staticPixelOp);
            }

        }
        else if (resList[res_idx].res_kind == 1)
        {
            AniContainer aniContain = (AniContainer)resList[res_idx];
            AniContainer.Update(aniContain);

            int obj_flip = FlipToFlipChange(flip, opObj.flip);

            aniContain.curWrapIndex = opObj.action_index;


            if (opObj.aniLinkCount > 0 &&  AniLinkApply(opObj, keyFrame) == 1)
            {
                for (int link_idx = 0 ; link_idx < link_data_count ; link_idx++ )
                {
                    switch (link_data_attr_list[link_idx])
                    {
                    case 0:
                        ox += link_data_value_list[link_idx] & 0xFF;
                        oy += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 1:
                        scale_x = (link_data_value_list[link_idx] & 0xFF) * scale_x / 100;
                        scale_y = ((link_data_value_list[link_idx] >> 16) & 0xFF) * scale_y / 100;
                        break;
                    case 2:
                        rotate += link_data_value_list[link_idx];
                        break;
                    case 10:
                        z += link_data_value_list[link_idx];
                        break;
                    case 9:
                        obj_flip = FlipToFlipChange(obj_flip, link_data_value_list[link_idx]);
                        break;
                    case 4:
                        pixel_kind = link_data_value_list[link_idx];
                        break;
                    case 5:
                        pixel_val = link_data_value_list[link_idx];
                        break;
                    case 6:
                        pixel_color = link_data_value_list[link_idx];
                        break;
                    case 32:
                        aniContain.curWrapIndex = (byte)link_data_value_list[link_idx];
                        break;
                    }
                }
            }

            // scaleObj
            if (ox != 0)
                ox = ox * scale_x / 100;
            if (oy != 0)
                oy = oy * scale_y / 100;


            int draw_x, draw_y;
            if (obj_flip == 0)
            {
                draw_x = x + ox;
                draw_y = y + oy;
            }
            else
            {
                FlipMoveApply(x, y, ox, oy, obj_flip);
                draw_x = cons.wrapInt_x;
                draw_y = cons.wrapInt_y;
            }
            if (Applet.curCameraView.visible > 0)
            {
                // zobj
                z += opObj.pos_z;

                Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
                draw_x = Applet.curCameraView.last_frustum_x;
                draw_y = Applet.curCameraView.last_frustum_y;
            }

            pixel_color |= 0xffffffffff000000L;

            Paint_OP_Container_Ani(aniContain, aniContain.tick + keyFrame,
                                  draw_x, draw_y, z, scale_x, scale_y,
                                  rotate, obj_flip, pixel_kind,
                                  pixel_val, pixel_color);
        }
        else if (resList[res_idx].res_kind == 2)
        {
            StandingChara sChara = (StandingChara)resList[res_idx];

            int obj_flip = FlipToFlipChange(flip, opObj.flip);

            if (opObj.aniLinkCount > 0 &&  AniLinkApply(opObj, keyFrame) == 1)
            {
                for (int link_idx = 0 ; link_idx < link_data_count ; link_idx++ )
                {
                    switch (link_data_attr_list[link_idx])
                    {
                    case 0:
                        ox += link_data_value_list[link_idx] & 0xFF;
                        oy += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 1:
                        scale_x = (link_data_value_list[link_idx] & 0xFF) * scale_x / 100;
                        scale_y = ((link_data_value_list[link_idx] >> 16) & 0xFF) * scale_y / 100;
                        break;
                    case 2:
                        rotate += link_data_value_list[link_idx];
                        break;
                    case 10:
                        z += link_data_value_list[link_idx];
                        break;
                    case 9:
                        obj_flip = FlipToFlipChange(obj_flip, link_data_value_list[link_idx]);
                        break;
                    case 4:
                        pixel_kind = link_data_value_list[link_idx];
                        break;
                    case 5:
                        pixel_val = link_data_value_list[link_idx];
                        break;
                    case 6:
                        pixel_color = link_data_value_list[link_idx];
                        break;
                    }
                }
            }

            // scaleObj
            if (ox != 0)
                ox = ox * scale_x / 100;
            if (oy != 0)
                oy = oy * scale_y / 100;


            int draw_x, draw_y;
            if (obj_flip == 0)
            {
                draw_x = x + ox;
                draw_y = y + oy;
            }
            else
            {
                FlipMoveApply(x, y, ox, oy, obj_flip);
                draw_x = cons.wrapInt_x;
                draw_y = cons.wrapInt_y;
            }
            if (Applet.curCameraView.visible > 0)
            {
                // zobj
                z += opObj.pos_z;
                Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
                draw_x = Applet.curCameraView.last_frustum_x;
                draw_y = Applet.curCameraView.last_frustum_y;
            }

            // The motion is set only on the first key frame and only for a non-negative
            // action_index.
            if (keyFrame == opObj.key_start)
            {
                int motion = opObj.action_index;
                if (motion >= 0)
                {
                    sChara.curMotion = (byte)motion;
                }
            }

            pixel_color |= 0xffffffffff000000L;

            sChara.Paint_StandCharacter(sChara.tick, draw_x, draw_y, z, scale_x, scale_y,
                        rotate, obj_flip, pixel_kind, pixel_val, pixel_color);
        }
        return 0;
    }

    /**
     * This object is shared by every call and every image draw, so its fields are valid only
     * during the current call.
     */
    static PixelOp staticPixelOp = new PixelOp();

    /**
     * This count is read only after AniLinkApply returns 1, and it bounds the loops over both
     * lists.
     */
    static int link_data_count;
    /**
     * Capacity is 30 entries. The count must stay within 30, or the loops index past the end of
     * the arrays.
     */
    static byte[] link_data_attr_list = new byte[30];
    static int[] link_data_value_list = new int[30];
}
