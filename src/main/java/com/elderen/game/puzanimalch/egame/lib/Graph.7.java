package com.elderen.game.puzanimalch.egame.lib;

/**
 * Graph holds the drawing state as static fields (alpha, pixel_flag, newColor and the rest), so
 * callers set them before a drawing call and every draw reads the same shared values.
 */
public class Graph {

	public static int[] backBuffer;

	static PaletteCvt staticPalCvt;

    /**
     * This is 256 rather than 255 so that scaling by it and shifting right by 8 leaves a value
     * unchanged; for example, 200 * 256 >> 8 = 200.
     */
    public static int ALPHA_MAX = 256;

    /**
     * Destination row stride of backBuffer, counted in ints. Every destination index is row *
     * pitchHalf + column, and the destination is not bounds-checked.
     */
    static int pitchHalf;

    static int green, red, blue;

    /**
     * Per-channel factors that modes 3 and 4 fill once per call, just before their row loop.
     */
    static int tm_b, tm_g, tm_r;

    static int pitch;

    static int tmOrigColor, alpha, pixel_flag, newColor, newColor_alpha;

    // Draws a rotated, zoomed palette image into backBuffer with the blend mode chosen by pixel_flag.
    // Palette index 255 marks a transparent pixel.
    public static void CopyRotateZoomImage(RowData data, int per_x, int per_y,
                                           int ys, int ye, int xs, int xe, int img_x, int img_y, int w, int h, int eye_x, int eye_y, int rat_x, int rat_y, int is_x, int is_y, int rad,
                                           int flip, int pal_idx, int alphamap_idx) {

        // Exclusive ends of the source rectangle: valid texels are img_x <= x < img_ex and img_y
        // <= y < img_ey.
        int img_ex = img_x + w;
        int img_ey = img_y + h;

        int _orig_pos_ = 0;

        // rad is used directly as a table index, so it must be a valid index into both ClbMath.Sin
        // and ClbMath.Cos.
        int clb_s = ClbMath.Sin[rad];
        int clb_c = ClbMath.Cos[rad];

        short d_s[] = data.data_mid;
        // The palette comes from the static staticPalCvt, so it must be set before this is called;
        // a source index id reads pal_s[id].
        int pal_s[] = staticPalCvt.data_memid;
        // This local shadows the static pitch field. Source rows are addressed with it and
        // destination rows with pitchHalf, so the two buffers may have different strides.
        int pitch = data.pitch >> 1;        // in shorts
        int color;

        short alphaCh[] = null;

        // An alpha map is used only when alphamap_idx is below alphaCount. Otherwise alphaCh stays
        // null, and modes 1 and 2 take their plain loops.
        if(data.alphaCount > 0 && alphamap_idx < data.alphaCount) {
            alphaCh = data.alphaCh_mid2[alphamap_idx];
        }

        // Each blend mode has its own copy of the loop, so the mode and flip are tested once per
        // call instead of once per pixel. ys..ye and xs..xe are half-open, so nothing is drawn
        // when ys >= ye or xs >= xe.
        if (flip == 0) {
            switch (pixel_flag) {
                case 0:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        // Source coordinates for the first pixel of the row, found by rotating
                        // (xs, iters) about (per_x, per_y) and offsetting by (eye_x, eye_y).
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            // rat_x and rat_y act as 16.16 scale factors. With rat_x = 0x8000, an
                            // unfixed u of 40 gives 40 * 0x8000 >> 16 = 20, and with rat_x =
                            // 0x10000 the coordinate is unchanged.
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            // Destination pixels whose source point falls outside the image
                            // rectangle are left as they are.
                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                // Index 255 is transparent in every mode, so the backBuffer pixel
                                // keeps its value.
                                if (id != 255) {
                                    backBuffer[_orig_pos_ + jters] = pal_s[id];
                                }
                            }
                            // Stepping by the rotation terms keeps u and v equal to the row-start
                            // formula evaluated at jters + 1, so the inner loop needs no
                            // multiplies for rotation.
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 1:
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        // When newColor is nonzero, the source color is first
                                        // averaged with newColor and then blended over the
                                        // destination.
                                        if (newColor == 0) {
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                        } else {
                                            color = ALPHA_AVERAGE(newColor, pal_s[id]);
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        // The per-texel alpha map shares the source pitch, so it
                                        // must have the same layout as data_mid. The effective
                                        // weight is map value times alpha over 256; for example,
                                        // map 128 with alpha 128 gives 64.
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        // A weight of 0 skips the write, so fully clear texels
                                        // leave the destination untouched.
                                        if (tmOrigColor > 0) {
                                            // The source weight and the destination weight always
                                            // add up to ALPHA_MAX.
                                            backBuffer[_orig_pos_ + jters] = ALPHA_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor,
                                                    ALPHA_MAX - tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 2:
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        color = pal_s[id];
                                        // In this path a palette entry of 0 is skipped and the
                                        // pixel is kept. The alpha-map path below has no such
                                        // check.
                                        if (color != 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        // Weight is map value * alpha >> 8, as in mode 1.
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 3:
                    // With no tint, all three channel factors equal alpha. Otherwise each tint
                    // channel is scaled by alpha; for example, red 200 with alpha 128 gives tm_r =
                    // 100.
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    // The per-pixel result depends on the source color alone as passed here; the
                    // channel factors were fixed above for the whole call.
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = SUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 4:
                    // Same factor setup as mode 3: alpha alone when newColor is 0, otherwise red,
                    // green and blue scaled by alpha.
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = ADD_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 5:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    // The source color is averaged with the current destination
                                    // pixel before FASTSUB_RESULT is applied.
                                    color = ALPHA_AVERAGE(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                    backBuffer[_orig_pos_ + jters] = FASTSUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 6:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    // The gray level is the truncated mean of the three 8-bit
                                    // channels; for example, (90, 120, 150) gives 120.
                                    color = (((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF)) / 3;
                                    // The gray level is copied into all three channels, so 120
                                    // becomes 0x787878.
                                    color = color << 8 | color | color << 16;
                                    // At full alpha the gray value is stored directly, without
                                    // calling ALPHA_RESULT.
                                    if (alpha == ALPHA_MAX) {
                                        backBuffer[_orig_pos_ + jters] = color;
                                    } else {
                                        // Below full alpha, newColor_alpha is added to the gray
                                        // value and the result goes through ALPHA_RESULT together
                                        // with the palette color.
                                        backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color + newColor_alpha, pal_s[id]);
                                    }
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 7:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    // The source palette color is not read in this mode. The image
                                    // serves only as a mask through index 255, and the destination
                                    // pixel is recolored.
                                    color = backBuffer[_orig_pos_ + jters];
                                    backBuffer[_orig_pos_ + jters] = ALPHA_RESULT_NOCOLOR(color) + newColor_alpha;
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
            }
        } else {
            // Any nonzero flip takes this branch. Only 1 and 2 mirror the texel; other values
            // sample as if unflipped.
            switch (pixel_flag) {
                case 0:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                // The mirror is applied after the bounds test, so the test runs on
                                // the unmirrored coordinate. flip 1 replaces x with img_ex - x
                                // (with img_x = 0 and w = 32, x = 5 reads column 27), and flip 2
                                // does the same for y against img_ey.
                                if (flip == 1) _id_x_ = img_ex - _id_x_;
                                else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    backBuffer[_orig_pos_ + jters] = pal_s[id];
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 1:
                    // Same as mode 1 above, with the texel mirrored before the read.
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_ex - _id_x_;
                                    else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                    // The palette index and, in the alpha-map path, the alpha map
                                    // are both read at the mirrored position, so mask and color
                                    // stay aligned.
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        if (newColor == 0) {
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                        } else {
                                            color = ALPHA_AVERAGE(newColor, pal_s[id]);
                                            backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_ex - _id_x_;
                                    else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            backBuffer[_orig_pos_ + jters] = ALPHA_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor,
                                                    ALPHA_MAX - tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 2:
                    // Same as mode 2 above, with the texel mirrored before the read.
                    if (alphaCh == null) {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_ex - _id_x_;
                                    else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        color = pal_s[id];
                                        if (color != 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_RESULT(color, backBuffer[_orig_pos_ + jters]);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    } else {
                        for (int iters = ys; iters < ye; iters++) {
                            _orig_pos_ = iters * pitchHalf;
                            int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                            int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                            for (int jters = xs; jters < xe; jters++) {
                                int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                                int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                                if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                    if (flip == 1) _id_x_ = img_ex - _id_x_;
                                    else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                    int id = d_s[_id_y_ * pitch + _id_x_];
                                    if (id != 255) {
                                        tmOrigColor = alphaCh[_id_y_ * pitch + _id_x_] * alpha >> 8;
                                        if (tmOrigColor > 0) {
                                            backBuffer[_orig_pos_ + jters] = LIGHT_CH_256_RESULT(pal_s[id], backBuffer[_orig_pos_ + jters], tmOrigColor);
                                        }
                                    }
                                }
                                u += clb_c;
                                v -= clb_s;
                            }
                        }
                    }
                    break;
                case 3:
                    // Same factor setup as unflipped mode 3.
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_ex - _id_x_;
                                else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = SUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 4:
                    // Same factor setup as unflipped mode 4.
                    if (newColor == 0) {
                        tm_r = tm_g = tm_b = alpha;
                    } else {
                        tm_r = red * alpha >> 8;
                        tm_g = green * alpha >> 8;
                        tm_b = blue * alpha >> 8;
                    }

                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_ex - _id_x_;
                                else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    backBuffer[_orig_pos_ + jters] = ADD_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 5:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_ex - _id_x_;
                                else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = ALPHA_AVERAGE(pal_s[id], backBuffer[_orig_pos_ + jters]);
                                    backBuffer[_orig_pos_ + jters] = FASTSUB_RESULT(color);
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 6:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_ex - _id_x_;
                                else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    color = pal_s[id];
                                    // Gray level as in unflipped mode 6, taken from the mirrored
                                    // texel's palette color.
                                    color = (((color >> 16) & 0xFF) + ((color >> 8) & 0xFF) + (color & 0xFF)) / 3;
                                    color = color << 8 | color | color << 16;
                                    if (alpha == ALPHA_MAX) {
                                        backBuffer[_orig_pos_ + jters] = color;
                                    } else {
                                        backBuffer[_orig_pos_ + jters] = ALPHA_RESULT(color + newColor_alpha, pal_s[id]);
                                    }
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
                case 7:
                    for (int iters = ys; iters < ye; iters++) {
                        _orig_pos_ = iters * pitchHalf;
                        int u = (xs - per_x) * clb_c + (iters - per_y) * clb_s + eye_x;
                        int v = (iters - per_y) * clb_c - (xs - per_x) * clb_s + eye_y;
                        for (int jters = xs; jters < xe; jters++) {
                            int _id_x_ = is_x + (UNFIX(u) * rat_x >> 16);
                            int _id_y_ = is_y + (UNFIX(v) * rat_y >> 16);

                            if (_id_x_ >= img_x && _id_x_ < img_ex && _id_y_ >= img_y && _id_y_ < img_ey) {
                                if (flip == 1) _id_x_ = img_ex - _id_x_;
                                else if (flip == 2) _id_y_ = img_ey - _id_y_;
                                int id = d_s[_id_y_ * pitch + _id_x_];
                                if (id != 255) {
                                    // As in unflipped mode 7, only the mirrored mask position
                                    // matters. The destination pixel supplies the color.
                                    color = backBuffer[_orig_pos_ + jters];
                                    backBuffer[_orig_pos_ + jters] = ALPHA_RESULT_NOCOLOR(color) + newColor_alpha;
                                }
                            }
                            u += clb_c;
                            v -= clb_s;
                        }
                    }
                    break;
            }
        }
    }
}
