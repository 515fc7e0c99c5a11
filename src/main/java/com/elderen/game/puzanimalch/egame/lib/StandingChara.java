/*
 * Holds one character's layered standing animation and draws it. The constructor can register the
 * new object as a game character's data, deleting the earlier one. It also sizes the resource
 * tables, but wrapList, the layer order and the per-layer slot counts must be filled afterwards,
 * before Paint_StandCharacter runs. Painting walks the layers in layer_kind_array order and picks
 * the slots to draw from the cur* selections. It hands each chosen wrapper, with one of three
 * resource sets, to KeyAniManager. Two static helpers read part lists out of a stored wrapper.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.data.GameChar;

// / 캐릭터 애니메이션 데이터.
public class StandingChara extends myViewRes{
	/**
	 * Per-layer pixel overrides, indexed by a layer's position in layer_kind_array rather than by
	 * its kind, and static so every instance shares them. A positive layerKind entry turns the
	 * override on; for the mask-driven layer kinds only slots whose bit is set in that entry are
	 * affected.
	 */
	public static int[] layerPixelConfig_layerKind = new int[7];
	/**
	 * Pixel kind, value and color used in place of the caller's arguments whenever the matching
	 * layerKind entry applies.
	 */
	public static int[] layerPixelConfig_pixelKind = new int[7];
	public static int[] layerPixelConfig_pixelVal = new int[7];
	public static long[] layerPixelConfig_pixelColor = new long[7];

	/**
	 * Base character index from CharacterManager; stays 0 when the constructor gets a negative
	 * resource id.
	 */
	public short cha_index;
	/**
	 * Three resource sets: index 0 serves layer kinds 0 to 4, index 1 the accessory layer and
	 * index 2 the effect layer; only the outer arrays are allocated here.
	 */
	public myViewRes[][] resList;
	public short[][] res_id_List;
	public short[][] res_end_frame;
	public short[][] res_use_idx;
	public short[] resCount;
	
	/**
	 * Number of layer_kind_array entries in use; it starts at 0, so nothing is drawn until it is
	 * set.
	 */
	public byte layer_kind_count;
	/**
	 * Draw order of the layers; each entry is a layer kind from 0 to 6 as handled by the switch in
	 * Paint_StandCharacter.
	 */
	public byte[] layer_kind_array;
	/**
	 * First index into wrapList for every layer that is drawn.
	 */
	public byte curMotion;
	/**
	 * Single slot shown by the cloth, face and effect layers; a negative value hides that layer.
	 */
	public byte curCloth;
	public byte curFace;
	public byte curEffect;
	/**
	 * Bitmask of accessory slots, bit n for slot n; unlike the base masks, 0 here draws no
	 * accessory.
	 */
	public int curAccesory;
	/**
	 * Slot masks for the base, between and after-face layers; 0 means every slot below the layer's
	 * count, taken from the low 16 bits.
	 */
	public short curBase;
	public short curBetween;
	public short curAfterFace;

	/**
	 * Extra flip merged into the caller's flip when nonzero.
	 */
	public byte flip;
	/**
	 * move and offset pairs are simply summed and added to the caller's position.
	 */
	public int move_y;
	public int move_x;
	public int offset_y;
	public int offset_x;
	/**
	 * Wrapper objects indexed [motion][layer position][slot]; null after construction, and
	 * painting and both part lookups dereference it without a check.
	 */
	public AniKeyObj_Base[][][] wrapList;

	/**
	 * Slot counts per layer kind that bound the painting loops; all start at 0, so those layers
	 * draw nothing until set.
	 */
	public byte cnt_motion;
	public byte cnt_cloth;
	public byte cnt_face;
	public byte cnt_accesory;
	public byte cnt_effect;
	public byte cnt_Base;
	public byte cnt_Between;
	public byte cnt_AfterFace;

	/**
	 * Applet.tick at the most recent paint, or -1 before any paint.
	 */
	public int last_draw_tick;
	/**
	 * Set to 0 here; Paint_StandCharacter takes its own tick parameter, which shadows this field.
	 */
	public int tick;
	
	/**
	 * A negative _res_id skips CharacterManager entirely. Otherwise an existing game character has
	 * its previous StandingChara deleted before this one takes its place, so one is attached at a
	 * time.
	 */
	public StandingChara(int _char_kind, int _res_id){
		if (_res_id >= 0)
		{
			GameChar game_char = CharacterManager.GetGameCharByIndex(_char_kind);
			if (game_char != null)
			{
				if (game_char.charData != null)
				{
					// 기존의 char_data 를 삭제한다.
					cons.SAFE_DELETE_STANDINGCHARA(game_char.charData);
					game_char.charData = null;
				}

				game_char.charData = this;
				game_char.char_res_id = (short)_res_id;
			}

			cha_index = (short)CharacterManager.GetBaseCharIndex(_char_kind);

		}
		// Three resource sets and seven layer slots, matching the seven layer kinds handled in
		// painting.
		resList = new myViewRes[3][];
		res_id_List = new short[3][];
		res_end_frame = new short[3][];
		res_use_idx = new short[3][];
		resCount = new short[3];
		layer_kind_array = new byte[7];
		wrapList = null;

		last_draw_tick = -1;
		tick = 0;

		// initData does not touch the slot counts, so they are zeroed separately after it.
		initData();

		cnt_motion = 0;
		cnt_cloth = 0;
		cnt_face = 0;
		cnt_accesory = 0;
		cnt_effect = 0;
		cnt_Base = 0;
		cnt_Between = 0;
		cnt_AfterFace = 0;
	}

	/**
	 * Resets selections to defaults: motion, cloth and face 0, effect hidden at -1, accessory mask
	 * 1 so only slot 0 shows, base masks 0 meaning all slots, no flip and no offset. Counts and
	 * loaded data are kept.
	 */
	public void initData(){
		curMotion = 0;
		curCloth = 0;
		curFace = 0;
		curEffect = -1;
		curAccesory = 1;

		curBase = 0;
		curBetween = 0;
		curAfterFace = 0;

		flip = 0;
		move_y = 0;
		move_x = 0;
		offset_y = 0;
		offset_x = 0;

		last_draw_tick = -1;
	}

	// / flip에 따라 애니메이션 그림의 screen_x, screen_y가 변경된다. 주의요함.
	public void Paint_StandCharacter(int tick, int x, int y, int z, int scale_x, int scale_y, int rotate, int _flip, int pixel_kind, int pixel_value, long pixel_color){
		// Records the global Applet.tick of this paint, not the tick argument.
		last_draw_tick = Applet.tick;

		// Example: x 100, move_x 5 and offset_x -2 give draw_x 103.
		int draw_x = x + (move_x + offset_x);
		int draw_y = y + (move_y + offset_y);

		// The object's own flip is combined with the caller's flip rather than replacing it.
		if (flip != 0)
			_flip = KeyAniManager.FlipToFlipChange(_flip, flip);

		// a. layer kind
		for (int lay_idx = 0; lay_idx < layer_kind_count; lay_idx++){
			int ck_bit = 0;
			int lay_kind = layer_kind_array[lay_idx];
			switch (lay_kind){
				case 0:
					// A zero mask is widened to 0x0000FFFF, so every slot below cnt_Base counts as
					// selected.
					ck_bit = (curBase == 0) ? 0x0000FFFF : curBase;
					for (int idx = 0; idx < cnt_Base; idx++){
						if (cons.BIT_CHECK(ck_bit, idx) != 0){
							// The override applies only when this layer's config is positive and
							// has this slot's bit set; other slots keep the caller's pixel values.
							if ((layerPixelConfig_layerKind[lay_idx] > 0) && (cons.BIT_CHECK(layerPixelConfig_layerKind[lay_idx], idx) != 0)){
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, layerPixelConfig_pixelKind[lay_idx], layerPixelConfig_pixelVal[lay_idx], layerPixelConfig_pixelColor[lay_idx]);
							}
							else{
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, pixel_kind, pixel_value, pixel_color);
							}
						}
					}
					break;
				case 1:
					// Single-choice layer: curCloth indexes the slot directly, and any positive
					// config entry applies the override.
					if (curCloth >= 0){
						if (layerPixelConfig_layerKind[lay_idx] > 0){
							KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][curCloth], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, layerPixelConfig_pixelKind[lay_idx], layerPixelConfig_pixelVal[lay_idx], layerPixelConfig_pixelColor[lay_idx]);
						}
						else{
							KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][curCloth], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, pixel_kind, pixel_value, pixel_color);
						}
					}
					break;
				case 2:
					// Same mask rule as the base layer, over cnt_Between slots.
					ck_bit = (curBetween == 0) ? 0x0000FFFF : curBetween;
					for (int idx = 0; idx < cnt_Between; idx++){
						if (cons.BIT_CHECK(ck_bit, idx) != 0){
							if ((layerPixelConfig_layerKind[lay_idx] > 0) && (cons.BIT_CHECK(layerPixelConfig_layerKind[lay_idx], idx) != 0)){
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, layerPixelConfig_pixelKind[lay_idx], layerPixelConfig_pixelVal[lay_idx], layerPixelConfig_pixelColor[lay_idx]);
							}
							else{
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, pixel_kind, pixel_value, pixel_color);
							}
						}
					}
					break;
				case 3:
					// Same single-choice rule as cloth, using curFace.
					if (curFace >= 0){
						if (layerPixelConfig_layerKind[lay_idx] > 0){
							KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][curFace], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, layerPixelConfig_pixelKind[lay_idx], layerPixelConfig_pixelVal[lay_idx], layerPixelConfig_pixelColor[lay_idx]);
						}
						else{
							KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][curFace], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, pixel_kind, pixel_value, pixel_color);
						}
					}
					break;
				case 4:
					// Same mask rule as the base layer, over cnt_AfterFace slots.
					ck_bit = (curAfterFace == 0) ? 0x0000FFFF : curAfterFace;
					for (int idx = 0; idx < cnt_AfterFace; idx++){
						if (cons.BIT_CHECK(ck_bit, idx) != 0){
							if ((layerPixelConfig_layerKind[lay_idx] > 0) && (cons.BIT_CHECK(layerPixelConfig_layerKind[lay_idx], idx) != 0)){
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, layerPixelConfig_pixelKind[lay_idx], layerPixelConfig_pixelVal[lay_idx], layerPixelConfig_pixelColor[lay_idx]);
							}
							else{
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[0], res_id_List[0], res_use_idx[0], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, pixel_kind, pixel_value, pixel_color);
							}
						}
					}
					break;
				case 5:  // 악세서리
					// Accessories draw from resource set 1. Example: curAccesory 6 (binary 110)
					// with cnt_accesory 3 draws slots 1 and 2.
					for (int idx = 0; idx < cnt_accesory; idx++){
						if ((curAccesory & (1 << idx)) != 0){
							if ((layerPixelConfig_layerKind[lay_idx] > 0) && ((layerPixelConfig_layerKind[lay_idx] & (1 << idx)) != 0)){
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[1], res_id_List[1], res_use_idx[1], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, layerPixelConfig_pixelKind[lay_idx], layerPixelConfig_pixelVal[lay_idx], layerPixelConfig_pixelColor[lay_idx]);
							}
							else{
								KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][idx], resList[1], res_id_List[1], res_use_idx[1], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, pixel_kind, pixel_value, pixel_color);
							}
						}
					}
					break;
				case 6:
					// Effects draw from resource set 2 and stay off while curEffect is negative,
					// which is its default.
					if (curEffect >= 0){
						if (layerPixelConfig_layerKind[lay_idx] > 0){
							KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][curEffect], resList[2], res_id_List[2], res_use_idx[2], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, layerPixelConfig_pixelKind[lay_idx], layerPixelConfig_pixelVal[lay_idx], layerPixelConfig_pixelColor[lay_idx]);
						}
						else{
							KeyAniManager.Paint_OP_Wrap_Ani(wrapList[curMotion][lay_idx][curEffect], resList[2], res_id_List[2], res_use_idx[2], tick, draw_x, draw_y, z, scale_x, scale_y, rotate, _flip, pixel_kind, pixel_value, pixel_color);
						}
					}
					break;
			}
		}
	}

	/**
	 * Returns the part array of the wrapper at [motion][layer][slot], casting by obj_kind; kinds
	 * other than 0, 9, 10, 22 and 23 give null, and a null wrapper or out-of-range index throws.
	 */
	public static AniKeyObj_Base[] getPartLists_byIndex(StandingChara s_char, final int motion_idx, final int tree_idx, final int list_idx){
		AniKeyObj_Base[] partLists = null;
		AniKeyObj_Base obj;

			obj = s_char.wrapList[motion_idx][tree_idx][list_idx];

			switch (obj.obj_kind){
			case 0:
				AniKeyObj_Wrap_Base wrap_base = (AniKeyObj_Wrap_Base)obj;
				partLists = wrap_base.partList;
				break;
			case 9:
				AniKeyObj_Wrap_Simp wrap_simp = (AniKeyObj_Wrap_Simp)obj;
				partLists = wrap_simp.partList;
				break;
			case 10:
				AniKeyObj_Wrap_Simp_Ex wrap_simp_ex = (AniKeyObj_Wrap_Simp_Ex)obj;
				partLists = wrap_simp_ex.partList;
				break;
			case 22:
				AniKeyObj_Wrap wrap = (AniKeyObj_Wrap)obj;
				partLists = wrap.partList;
				break;
			case 23:
				AniKeyObj_Wrap_Ex wrap_ex = (AniKeyObj_Wrap_Ex)obj;
				partLists = wrap_ex.partList;
				break;
			}

		return partLists;
	}

	/**
	 * Same lookup as getPartLists_byIndex, then returns the part at part_ix, or null when the
	 * wrapper kind has no part list.
	 */
	public static AniKeyObj_Base getPartObj_byIndex(StandingChara s_char, final int motion_idx, final int tree_idx, final int list_idx, final int part_ix){
		AniKeyObj_Base[] partLists = null;
		AniKeyObj_Base obj;

			obj = s_char.wrapList[motion_idx][tree_idx][list_idx];

			switch (obj.obj_kind){
			case 0:
				AniKeyObj_Wrap_Base wrap_base = (AniKeyObj_Wrap_Base)obj;
				partLists = wrap_base.partList;
				break;
			case 9:
				AniKeyObj_Wrap_Simp wrap_simp = (AniKeyObj_Wrap_Simp)obj;
				partLists = wrap_simp.partList;
				break;
			case 10:
				AniKeyObj_Wrap_Simp_Ex wrap_simp_ex = (AniKeyObj_Wrap_Simp_Ex)obj;
				partLists = wrap_simp_ex.partList;
				break;
			case 22:
				AniKeyObj_Wrap wrap = (AniKeyObj_Wrap)obj;
				partLists = wrap.partList;
				break;
			case 23:
				AniKeyObj_Wrap_Ex wrap_ex = (AniKeyObj_Wrap_Ex)obj;
				partLists = wrap_ex.partList;
				break;
			}

		return (partLists != null) ? partLists[part_ix] : null;
	}

}
