/*
 * Evaluates keyframed animation attributes for many kinds of animated key objects and paints those
 * objects for a given key frame. getValue_KeyValueAttr is the main read path. Kinds below 9 read
 * fixed fields. Other kinds first ask getAniList_KeyValueAttr for a key list, which also leaves
 * storeKeyStart and storeAttrValue for the interpolators, and getValue_AniList then remaps ticks
 * past the last key by the list's end state and interpolates or steps between keys. The Paint_OP_*
 * methods resolve offset, scale, rotation, flip and pixel operation, fold in link data that
 * AniLinkApply writes into the shared link_data_* buffers, pass through Applet.curCameraView when
 * it is visible, and draw through Graph. Wraps and containers recurse into their parts. All
 * scratch state is static, so initialize must run before painting, and each method must use up its
 * link data before a nested paint call overwrites it.
 */
package com.elderen.game.puzanimalch.egame.lib;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.ResourceManager;

/**
 * Animation Key Sequence manager module
 *
 */


public class KeyAniManager
{
	/**
	 * key_start of the last object below kind 22 that was passed to getAniList_KeyValueAttr. The
	 * interpolators treat it as the tick of an implied key that comes before the first listed key,
	 * so a value can ease in from the object's fixed field instead of jumping.
	 */
	static int storeKeyStart;
	/**
	 * Value of the object's fixed field, written by getAniList_KeyValueAttr together with the list
	 * it returns. The interpolators use it as the value of the implied key at storeKeyStart, and
	 * int_scalar_tick returns it for ticks before the first key. Sound, speech and script lookups
	 * set it to -1.
	 */
	static int storeAttrValue;
	/**
	 * Scratch values shared by interpolate_pos_y_tick, interpolate_scalar_tick,
	 * interpolate_scalar_color_tick and Update_OP_Camera_Ani, which reads attribute 23 into temp.
	 * Every call overwrites them, so nothing stored here lasts from one call to the next.
	 */
	static int r,g,b,r_gap,g_gap,b_gap, temp, gap;
	
	
	/**
	 * Finds the x value of a position key list at tick. The list must be sorted by ascending tick,
	 * and listLen must not exceed its length. An exact key returns its x, a tick after the last
	 * key holds the last x, and a tick between two keys is interpolated linearly. A tick before
	 * the first key eases in from storeAttrValue at storeKeyStart. -100 comes back when listLen is
	 * 0, or when tick lies before a first key whose tick equals storeKeyStart.
	 */
	public static int interpolate_pos_x_tick(AniBase_Pos list[], int listLen, int tick)
	{
		// The scan walks down from the last key, so the first key found with a tick not above the
		// request is the one just before it. With ascending ticks, list[i+1] is then strictly
		// later than tick, so the tick span used as a divisor below is never zero.
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Pos temp = list[i];
			
			// An exact hit returns the stored value and skips interpolation, so a key is always
			// reproduced without rounding.
			if (temp.tick == tick) return (temp.x);
			else if (temp.tick < tick) {
				//interpolate
				if (i == listLen-1) return (temp.x);
				
				AniBase_Pos front = list[i+1];
				// Slope per tick, scaled up by cons.FIX before the integer division so that small
				// differences over long spans are not lost. For keys at tick 10 with x 0 and tick
				// 20 with x 100, tick 15 gives 0 plus cons.UNFIX of 5 times the slope, which is 50
				// apart from rounding.
				int gap = cons.FIX(front.x - temp.x) / (front.tick - temp.tick);
				
				// Adds the scaled offset for the ticks elapsed since the earlier key to that key's
				// own x.
				return (temp.x + cons.UNFIX((tick - temp.tick) * gap));
			}
			else if (i == 0 && temp.tick != storeKeyStart){
				// Only the lowest key can reach here, and only when tick is before it. The implied
				// starting key sits at storeKeyStart with value storeAttrValue. For example, with
				// storeKeyStart 0, storeAttrValue 40 and a first key at tick 8 with x 80, tick 2
				// gives 40 plus 2 times 5, which is 50.
				int gap = cons.FIX(temp.x - storeAttrValue) / (temp.tick - storeKeyStart);
				
				return (storeAttrValue + cons.UNFIX((tick - storeKeyStart) * gap));
			}
		}
		
		// -100 is the no-value sentinel. A caller cannot tell it apart from a real position of
		// -100, so callers that care should check the list length or key range first.
		return (-100);
	}
	
	/**
	 * Same rules as interpolate_pos_x_tick, applied to the y field. It differs only in keeping the
	 * difference and slope in the static temp and gap fields instead of locals, which leaves those
	 * fields holding this call's values afterwards.
	 */
	public static int interpolate_pos_y_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Pos cur = list[i];
			if (cur.tick == tick) return (cur.y);
			else if (cur.tick < tick) {
				//interpolate
				if (i == listLen - 1) return (cur.y);
				
				// The later key bounds the segment. Because the scan already passed it, its tick
				// is above the requested tick.
				AniBase_Pos front = list[i+1];
				temp = front.y - cur.y;
				// Slope for y. The tick span is positive for a sorted list, so the division is
				// defined.
				gap = (cons.FIX(temp)) / (front.tick - cur.tick);
				
				return (cur.y + cons.UNFIX((tick - cur.tick) * gap));
			}
			else if (i == 0 && cur.tick != storeKeyStart){
				temp = cur.y - storeAttrValue;
				gap = (cons.FIX(temp)) / (cur.tick - storeKeyStart);
				
				// Worked case: storeAttrValue 10, storeKeyStart 0, first key y 30 at tick 4, tick
				// 1 gives 10 plus 1 times 5, which is 15.
				return (storeAttrValue + cons.UNFIX((tick - storeKeyStart) * gap));
			}
		}
		
		return (-100);
	}
	
	/**
	 * Same lookup and interpolation rules as the position versions, applied to the value of scalar
	 * keys. getValue_AniList routes the continuous scalar attributes here, and the implied start
	 * key again comes from storeKeyStart and storeAttrValue.
	 */
	public static int interpolate_scalar_tick(AniBase_Scalar list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Scalar cur = list[i];
			if (cur.tick == tick) return (cur.value);
			else if (cur.tick < tick) {
				//interpolate
				if (i == listLen - 1) return (cur.value);
				
				AniBase_Scalar front = list[i+1];
				temp = front.value - cur.value;
				// Slope between the bracketing keys, scaled up before dividing by their tick span.
				// Keys value 0 at tick 0 and value 90 at tick 30 give 30 at tick 10.
				gap = cons.FIX(temp) / (front.tick - cur.tick);
				
				return (cur.value + cons.UNFIX((tick - cur.tick) * gap));
			}
			else if (i == 0 && cur.tick != storeKeyStart){
				// Before the first key, the value runs from storeAttrValue at storeKeyStart up to
				// the first key, in the same way as the position interpolators.
				temp = cur.value - storeAttrValue;
				gap = cons.FIX(temp) / (cur.tick - storeKeyStart);
				return (storeAttrValue + cons.UNFIX((tick - storeKeyStart) * gap));
			}
		}
		
		return (-100);
	}
	
	/**
	 * Interpolates a packed 0xRRGGBB colour between keys, channel by channel, so the colours do
	 * not bleed into each other through carries. Exact keys return their stored value unchanged,
	 * ticks after the last key hold it, and 0 is returned when no key applies. Any bits above the
	 * low 24 are dropped from interpolated results.
	 */
	public static int interpolate_scalar_color_tick(AniBase_Scalar list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Scalar cur = list[i];
			if (cur.tick == tick) return (cur.value);
			else if (cur.tick < tick) {
				// After the last key, the stored value is returned whole, including any high bits
				// it carries.
				if (i == listLen - 1) return (cur.value);
				
				AniBase_Scalar front = list[i+1];
				
				// interpolate each RGB channel separately
				temp = cons.FIXDIV(tick - cur.tick, front.tick - cur.tick);
				
				// Each channel is pulled out with a shift and mask, and its signed difference is
				// multiplied by the fraction in temp. Going from 0x000000 to 0x0000FF at the
				// midpoint of the span gives a blue channel of about 0x7F or 0x80, depending on
				// cons rounding.
				r = ((front.value >> 16) & 0xff) - ((list[i].value >> 16) & 0xff); 
				r_gap = ((list[i].value >> 16) & 0xff) + cons.UNFIX(r * temp);
				
				g = ((front.value >> 8) & 0xff) - ((list[i].value >> 8) & 0xff);
				g_gap = ((list[i].value >> 8) & 0xff) + cons.UNFIX(g * temp);
				
				b = (front.value & 0xff) - (list[i].value & 0xff);
				b_gap = (list[i].value & 0xff) + cons.UNFIX(b * temp);
				
				// Reassembles the three channels. Each result stays within 0..255 because it lies
				// between the two key channels.
				return ((r_gap << 16) | (g_gap << 8) | b_gap);
			}
			else if (i == 0){
				// Before the first key the fraction is tick divided by the first key's tick, so it
				// is measured from tick 0 and storeKeyStart plays no part. Unlike the other
				// interpolators, this branch runs even when the first key's tick equals
				// storeKeyStart.
				temp = cons.FIXDIV(tick, cur.tick);
				
				// The start colour is storeAttrValue. With 0x000000 there and a first key of
				// 0xFF0000 at tick 10, tick 5 gives a red channel of about 0x7F or 0x80.
				r = ((list[i].value >> 16) & 0xff) - ((storeAttrValue >> 16) & 0xff); 
				r_gap = ((storeAttrValue >> 16) & 0xff) + cons.UNFIX(r * temp);
				
				g = ((list[i].value >> 8) & 0xff) - ((storeAttrValue >> 8) & 0xff);
				g_gap = ((storeAttrValue >> 8) & 0xff) + cons.UNFIX(g * temp);
				
				b = (list[i].value & 0xff) - (storeAttrValue & 0xff);
				b_gap = (storeAttrValue & 0xff) + cons.UNFIX(b * temp);
				
				return ((r_gap << 16) | (g_gap << 8) | b_gap);
			}
		}
		
		// 0 here means black, not the -100 sentinel the other lookups use.
		return (0);
	}
	
	/**
	 * Step lookup with no blending, used for attributes that must change in whole jumps. It
	 * returns the value of the latest key at or before tick. Before the first key it returns
	 * storeAttrValue, and -100 comes back only when listLen is 0. With keys (0:3) and (10:7), tick
	 * 9 gives 3, and ticks 10 and 50 both give 7.
	 */
	public static int int_scalar_tick(AniBase_Scalar list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Scalar temp = list[i];
			// Because the scan goes downward, the first key not after tick is the one in force.
			if (temp.tick <= tick) return (temp.value);
			else if (i == 0) return (storeAttrValue);
		}
		
		return (-100);
	}
	
	/**
	 * Exact-match lookup on a scalar list: it returns a key's value only on that key's own tick,
	 * and -100 on every other tick. The standing-character paths use it through
	 * getValue_precision, where a negative result means no change on this frame.
	 */
	public static int int_scalar_precision_tick(AniBase_Scalar list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) return list[i].value;
		}
		
		return (-100);
	}
	
	/**
	 * Exact-match lookup of a position key's x. Ticks without a key give -100.
	 */
	public static int int_pos_precision_x_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) return list[i].x;
		}
		
		return (-100);
	}
	
	/**
	 * Exact-match lookup of a position key's y. Ticks without a key give -100.
	 */
	public static int int_pos_precision_y_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) return list[i].y;
		}
		
		return (-100);
	}

	/**
	 * Returns the x of a key placed exactly at tick, and -100 on every other tick.
	 * Paint_OP_Wrap_Ani calls it once per painted frame with the wrap's sound list.
	 */
	public static int int_sound_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) {
				return (list[i].x);
			}
		}
		
		return (-100);
	}
	
	/**
	 * Resolves the script id for tick from a position list whose x holds the id and whose y holds
	 * the mode. The latest key at or before tick decides. If its y is 0, its id holds from that
	 * key onward. If its y is 1, the id is returned only on that exact tick and -1 after it. Keys
	 * with any other y are passed over. With keys (5, id 3, y 0) and (12, id 9, y 1), tick 8 gives
	 * 3, tick 12 gives 9 and tick 13 gives -1.
	 */
	public static int int_script_tick(AniBase_Pos list[], int listLen, int tick)
	{
		// -1 means no script. Callers treat any negative result as nothing to run.
		int id = -1;
		
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Pos temp = list[i];
			if (temp.tick <= tick) {
				if (temp.y == 0) return temp.x;
				else if (temp.y == 1) {
					// A one-shot key past its own tick still ends the scan with -1, so it hides
					// earlier persistent keys.
					if (temp.tick == tick) id = temp.x;			
					return id;
				}
			}
		}
		
		return id;
	}
	
	/**
	 * Evaluates one attribute of a key list at tick. Ticks past the last key are first remapped by
	 * the list's endState, and the attribute code then picks position x, position y, continuous
	 * scalar, step scalar or colour interpolation. A null list or an attribute code not listed
	 * below gives -100.
	 */
	public static int getValue_AniList(AniList pThis, int tick, int keyValueAttr)
	{
		int retValue=-100;
		
		AniBase[] pBase = pThis.list;
		
		// A null list gives the sentinel. A non-null list must hold at least one key, because the
		// last key is read at index listCount-1.
		if (pBase == null) return (-100);

		int last_tick = pBase[pThis.listCount-1].tick;
		
		// Only ticks after the last key are remapped. Earlier ticks go to the interpolators
		// unchanged, which handle the run-in before the first key.
		if ( (tick > last_tick) ) {
			// Start of the repeating section: the first key's tick plus endDelayTime.
			int first_tick = pBase[0].tick + pThis.endDelayTime;
			
			// An endState outside 1..4 leaves tick past the end, so the interpolators hold the
			// last key's value.
			switch (pThis.endState) {
			// Jump back: every tick after the end shows the state at first_tick.
			case 1:
				tick = first_tick;
				break;
			// Plays backward once, then rests at first_tick. With first_tick 0 and last_tick 10,
			// tick 13 maps to 10 minus 2, which is 8. Once more than 20 ticks have passed the end,
			// it stays at 0.
			case 2:
				if ( (tick - first_tick - 1) > (last_tick - first_tick) * 2 ) {
					tick = first_tick;
				} else {
					tick = last_tick - (tick - last_tick-1);
				}
				
				break;
			// Loop. With first_tick 0 and last_tick 10, tick 13 maps to 12 % 10 plus 0, which is
			// 2. last_tick must differ from first_tick, because their difference is the divisor.
			case 3:
				tick = (tick - first_tick-1) % (last_tick - first_tick) + first_tick;
				break;
			// Ping-pong. With first_tick 0 and last_tick 10, tick 13 gives temp 2 in odd period 1
			// and maps to 8. Tick 25 gives temp 4 in even period 2 and maps to 4. The same
			// non-zero span is needed.
			case 4:
				int temp = (tick - first_tick-1) % (last_tick - first_tick);
				if (((tick - first_tick-1) / (last_tick - first_tick)) %2 == 1) {
					tick = last_tick - temp;
				} else {
					tick = temp + first_tick;
				}
				
				break;
			}
		}
		
		// Attribute pairs share one position list: even codes read x and odd codes read y (0/1,
		// 3/4, 21/22, 23/24, 30/31, 32/33, 34..41). Each cast requires the list array to really
		// hold that element type, otherwise a ClassCastException is thrown.
		switch (keyValueAttr) {
		case 0:
		case 3:
		case 21:
		case 23:
		case 30:
		case 32:
		case 34:
		case 36:
		case 38:
		case 40:
			retValue = interpolate_pos_x_tick((AniBase_Pos[])pThis.list, pThis.listCount, tick);
			break;
		case 1:
		case 4:
		case 22:
		case 24:
		case 31:
		case 33:
		case 35:
		case 37:
		case 39:
		case 41:
			retValue = interpolate_pos_y_tick((AniBase_Pos[])pThis.list, pThis.listCount, tick);
			break;
		// Continuous scalar attributes, blended linearly between keys.
		case 2:
		case 6:
		case 9:
		case 13:
		case 14:
		case 15:
		case 16:
		case 26:
		case 28:
			retValue = interpolate_scalar_tick((AniBase_Scalar[])pThis.list, pThis.listCount, tick);
			break;
		// Step attributes. They take the latest key's value without blending, which suits indices
		// and kinds.
		case 5:
		case 7:
		case 8:
		case 11:
		case 12:
		case 17:
		case 18:
		case 19:
		case 20:
		case 25:
		case 27:
		case 42:
			retValue = int_scalar_tick((AniBase_Scalar[])pThis.list, pThis.listCount,tick);
			break;
		// Colour attributes, blended per RGB channel.
		case 10:
		case 29:
			retValue = interpolate_scalar_color_tick((AniBase_Scalar[])pThis.list, pThis.listCount,tick);
			break;
		// Unknown attribute codes fall through here and return the -100 set at the start.
		default:
			break;
		}
		return retValue;
	}
	
	/**
	 * Exact-key lookup on the list's scalar keys. The attribute argument is ignored, and the list
	 * must hold AniBase_Scalar entries.
	 */
	public static int getValue_precision(AniList list, int tick, int keyValueAttr)
	{
		return (int_scalar_precision_tick((AniBase_Scalar[])list.list, list.listCount, tick));
	}
	
	/**
	 * Looks up the script code for tick from a list of AniBase_Pos keys through int_script_tick.
	 * Any negative id gives null without touching ScriptObjListManage.
	 */
	public static ScriptCode_Base getValue_ScriptCode(AniList list, int tick)
	{
		int value;
		
		value = int_script_tick((AniBase_Pos[])list.list, list.listCount, tick);
		if (value <0) return null;
		
		ScriptCode_Base pScript = (ScriptCode_Base) ScriptObjListManage.getScriptCodeById(value);
		
		return pScript;
	}
	
	/**
	 * Classifies an attribute kind code: the twelve codes listed give 1, and every other code,
	 * including negatives, gives 0.
	 */
	public static int getAniListKind(int kind)
	{
		switch (kind) {
			case 0:
			case 1:
			case 19:
			case 20:
			case 26:
			case 27:
			case 28:
			case 29:
			case 30:
			case 31:
			case 34:
			case 35:
				return 1;
			default:
				return 0;
		}
	}
	
	// 內部結構：
	static PixelOp staticPixelOp = new PixelOp();
	/**
	 * This PixelOp and the one above are reused by every paint call. staticPixelOp carries the
	 * main fill or draw operation, and staticPixelOp_2 the second one used for outlines and
	 * gradients. Each paint method must set every field it relies on before drawing, since an
	 * earlier call may have left other values in them.
	 */
	static PixelOp staticPixelOp_2 = new PixelOp();
	
	//形变内部计算用
	static Deform_RSP staticDeform = new Deform_RSP();
	//形变内部计算用
	static stVector3[] screenVec3 = new stVector3[4];
	//形变内部计算用
	static stVector3[] calcVec3 = new stVector3[4];
	//旋转时，生成的屏幕点
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	/**
	 * Texture coordinates for the four corners. Only the deformed-image path fills and passes
	 * them.
	 */
	static stCoordinate[] coord4 = new stCoordinate[4];
	
	/**
	 * Fills the four slots of each scratch vertex array. It must run once before any paint method,
	 * because the slots start as null. Four slots is also the largest rectangle-corner or
	 * polygon-vertex count the paint methods can index.
	 */
	public static void initialize()
	{
		for (byte i=0; i<4; i++) {
			screenVec3[i] = new stVector3();
			calcVec3[i] = new stVector3();
			screenVert[i] = new stScreenVertex();
			coord4[i] = new stCoordinate();
		}
	}

	// result is written to cons.wrapInt_x / cons.wrapInt_y
	public static void FlipMoveApply( int pos_x, int pos_y,
			int move_x, int move_y, int flip)
	{
		// Mirrors an offset according to flip: 1 negates x, 2 negates y, 6 negates both, and any
		// other value leaves the offset as is. With pos (100,50), move (10,5) and flip 1, the
		// result is (90,55).
		if (flip == 1) {
			move_x = -move_x;
		} else if (flip == 2) {
			move_y = -move_y;
		} else if (flip == 6) {
			move_x = -move_x;
			move_y = -move_y;
		}
		
		// The result goes into shared cons fields, so callers must copy cons.wrapInt_x and
		// cons.wrapInt_y before the next FlipMoveApply.
		cons.wrapInt_x = pos_x + move_x;
		cons.wrapInt_y = pos_y + move_y;
	}

	/**
	 * Number of entries the most recent AniLinkApply recorded. It is reset to 0 at the start of
	 * every call.
	 */
	static int link_data_count;
	/**
	 * Parallel to link_data_value_list: entry i gives the attribute code, in byte form, that value
	 * i applies to.
	 */
	static byte[] link_data_attr_list = null;
	static int[] link_data_value_list = null;

	static {
		// Both buffers hold 30 entries, and AddLinkDataList writes at index link_data_count
		// directly, so one AniLinkApply call can record at most 30 entries.
		link_data_attr_list = new byte[30];
		link_data_value_list = new int[30];
	}

	/**
	 * Reports 1 if the object is in use at keyFrame, otherwise 0. Kinds below 9 always count as in
	 * use. Kinds 9 and above are cast to AniKeyObj_Simp and are in use only within the half-open
	 * range from key_start up to key_end. When key_start equals key_end, the object counts as in
	 * use at every frame.
	 */
	public static int getCheckUseFrame(AniKeyObj_Base pThis, int keyFrame)
	{
		int used = 1;
		if (pThis.obj_kind >= 9) {
			AniKeyObj_Simp pAniSimpObj = (AniKeyObj_Simp) pThis;
			
			if (pAniSimpObj.key_start != pAniSimpObj.key_end) {
				// key_end itself is excluded: with key_start 5 and key_end 10, frames 5..9 count
				// and frame 10 does not.
				if (keyFrame < pAniSimpObj.key_start || keyFrame >= pAniSimpObj.key_end) {
					used = 0;
				}
			}
		}
		
		return used;
	}
	
	/**
	 * Reads a fixed attribute of an object of kind 0..8. Position and anchor are read for every
	 * kind. Other attributes depend on the kind and cast pThis to the matching class, so obj_kind
	 * must agree with the object's real class. A pair not handled gives 0 rather than the -100
	 * sentinel.
	 */
	public static int getValue_BaseObject(AniKeyObj_Base pThis,
			int keyAttrValue)
	{
		int retValue=0;
		
		switch (keyAttrValue) {
		case 0:
			retValue = pThis.pos_x;
			break;
		case 1:
			retValue = pThis.pos_y;
			break;
		case 11:
			retValue = pThis.anchor_x;
			break;
		case 12:
			retValue = pThis.anchor_y;
			break;
		default:
			// The kind decides which class holds the remaining attribute. Kind 0 offers only flip,
			// and kind 7 offers only the action index.
			switch (pThis.obj_kind) {
			case 1:
			{
				AniKeyObj_ViewRes_Base pAniKeyObj = (AniKeyObj_ViewRes_Base)pThis;
				switch (keyAttrValue) {
				case 2:
					retValue = pAniKeyObj.pos_z;
					break;
				case 5:
					retValue = pAniKeyObj.flip;
					break;
				case 17:
					retValue = pAniKeyObj.img_index;
					break;
				case 18:
					retValue = pAniKeyObj.partImg_index;
					break;
				case 19:
					retValue = pAniKeyObj.pal_index;
					break;
				case 42:
					retValue = pAniKeyObj.action_index;
					break;
				default:
					break;
				}
				break;
			}
			case 2:
			{
				AniKeyObj_ViewRes_Base_Clip pAniKeyObj = (AniKeyObj_ViewRes_Base_Clip)pThis;
				switch (keyAttrValue) {
				case 2:
					retValue = pAniKeyObj.pos_z;
					break;
				case 5:
					retValue = pAniKeyObj.flip;
					break;
				case 17:
					retValue = pAniKeyObj.img_index;
					break;
				case 18:
					retValue = pAniKeyObj.partImg_index;
					break;
				case 19:
					retValue = pAniKeyObj.pal_index;
					break;
				case 21:
					retValue = pAniKeyObj.clip_x;
					break;
				case 22:
					retValue = pAniKeyObj.clip_y;
					break;
				case 23:
					retValue = pAniKeyObj.clip_width;
					break;
				case 24:
					retValue = pAniKeyObj.clip_height;
					break;
				case 42:
					retValue = pAniKeyObj.action_index;
					break;
				default:
					break;
				}
				break;
			}
			case 3:
			{
				AniKeyObj_Rect_Base pAniKeyObj = (AniKeyObj_Rect_Base)pThis;
				switch (keyAttrValue) {
				case 2:
					retValue = pAniKeyObj.pos_z;
					break;
				case 3:
					retValue = pAniKeyObj.scale_x;
					break;
				case 4:
					retValue = pAniKeyObj.scale_y;
					break;
				case 8:
					retValue = pAniKeyObj.pixelop_kind;
					break;
				case 9:
					retValue = pAniKeyObj.pixelop_value;
					break;
				case 10:
					retValue = pAniKeyObj.pixelop_color;
					break;
				default:
					break;
				}
				break;
			}
			case 5:
			{
				AniKeyObj_Line_Base pAniKeyObj = (AniKeyObj_Line_Base)pThis;
				switch (keyAttrValue) {
				case 2:
					retValue = pAniKeyObj.pos_z;
					break;
				case 8:
					retValue = pAniKeyObj.pixelop_kind;
					break;
				case 9:
					retValue = pAniKeyObj.pixelop_value;
					break;
				case 10:
					retValue = pAniKeyObj.pixelop_color;
					break;
				case 30:
					retValue = pAniKeyObj.sx;
					break;
				case 31:
					retValue = pAniKeyObj.sy;
					break;
				case 32:
					retValue = pAniKeyObj.ex;
					break;
				case 33:
					retValue = pAniKeyObj.ey;
					break;
				default:
					break;
				}
				break;
			}
			case 6:
			{
				AniKeyObj_Text_Base pAniKeyObj = (AniKeyObj_Text_Base)pThis;
				switch (keyAttrValue) {
				case 2:
					retValue = pAniKeyObj.pos_z;
					break;
				case 8:
					retValue = pAniKeyObj.pixelop_kind;
					break;
				case 9:
					retValue = pAniKeyObj.pixelop_value;
					break;
				case 10:
					retValue = pAniKeyObj.pixelop_color;
					break;
				default:
					break;
				}
				break;
			}
			case 7:
			{
				AniKeyObj_Container_Base pAniKeyObj = (AniKeyObj_Container_Base)pThis;
				switch (keyAttrValue) {
				case 42:
					retValue = pAniKeyObj.action_index;
					break;
				}
				break;
			}
			case 4:
			{
				AniKeyObj_Poly_Base pAniKeyObj = (AniKeyObj_Poly_Base)pThis;
				switch (keyAttrValue) {
				case 2:
					retValue = pAniKeyObj.pos_z;
					break;
				case 8:
					retValue = pAniKeyObj.pixelop_kind;
					break;
				case 9:
					retValue = pAniKeyObj.pixelop_value;
					break;
				case 10:
					retValue = pAniKeyObj.pixelop_color;
					break;
				case 34:
				case 35:
				case 36:
				case 37:
				case 38:
				case 39:
				case 40:
				case 41:
					// vertex is a flat array of x,y pairs, so code 34 is vertex[0] (x of vertex
					// 0), code 35 is vertex[1] (y of vertex 0), and code 38 is vertex[4] (x of
					// vertex 2).
					retValue = pAniKeyObj.vertex[keyAttrValue - 34];
					break;
				default:
					break;
				}
				break;
			}
			case 8:
			{
				AniKeyObj_Camera_Base pAniKeyObj = (AniKeyObj_Camera_Base)pThis;
				switch (keyAttrValue) {
				case 2:
					retValue = pAniKeyObj.pos_z;
					break;
				case 7:
					retValue = pAniKeyObj.visible;
					break;
				default:
					break;
				}
				break;
			}
			case 0:
			{
				AniKeyObj_Wrap_Base pAniKeyObj = (AniKeyObj_Wrap_Base)pThis;
				switch (keyAttrValue) {
				case 5:
					retValue = pAniKeyObj.flip;
					break;
				}
				break;
			}
			default:
				break;
			}
			break;
		}
		
		return retValue;
	}



	// Kinds below 9 are base objects, 9..21 simple objects, 22 and up full key objects.
	// Attributes that an object does not have read as 0.
	public static int getValue_KeyValueAttr(AniKeyObj_Base pThis, final int tick, final int attr)
	{
		// The key list is looked up before the fixed field, so an attribute with a list always
		// animates, and a value written with setValue_KeyValueAttr shows only when no list exists.
		AniList list_mid;
		int value = 0;
		// Kinds below 9 have no key lists and are read directly.
		if (pThis.obj_kind < 9) {
			value = getValue_BaseObject(pThis, attr);
		} else if ((null != (list_mid = getAniList_KeyValueAttr(	pThis, attr)))) {
			value = getValue_AniList(list_mid, tick, attr);
		} else if (pThis.obj_kind < 22) {
			switch (attr) {
			case 0:
				value = pThis.pos_x;
				break;
			case 1:
				value = pThis.pos_y;
				break;
			case 11:
				value = pThis.anchor_x;
				break;
			case 12:
				value = pThis.anchor_y;
				break;
			default:
				switch (pThis.obj_kind) {
				case 9:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap_Simp) pThis).flip;
					}
					break;
				case 10:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap_Simp_Ex) pThis).flip;
					}
					break;
				// Kinds 11 to 14 all give the same image fields. Kinds 12 and 14 add clip_x,
				// clip_y, clip_width and clip_height under codes 21..24.
				case 11: {
					AniKeyObj_ViewRes_Simp obj = (AniKeyObj_ViewRes_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 12: {
					AniKeyObj_ViewRes_Simp_Clip obj = (AniKeyObj_ViewRes_Simp_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 13: {
					AniKeyObj_ViewRes_Simp_Ex obj = (AniKeyObj_ViewRes_Simp_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 14: {
					AniKeyObj_ViewRes_Simp_Ex_Clip obj = (AniKeyObj_ViewRes_Simp_Ex_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 8:
						value = obj.pixel_kind;
						break;
					case 9:
						value = obj.pixel_value;
						break;
					case 10:
						value = obj.pixel_color;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 15: {
					AniKeyObj_Rect_Simp obj = (AniKeyObj_Rect_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 3:
						value = obj.scale_x;
						break;
					case 4:
						value = obj.scale_y;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					}
					break;
				}
				case 16: {
					AniKeyObj_Poly_Simp obj = (AniKeyObj_Poly_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						// Same pairing as the base polygon: code 37 reads vertex[3], the y of
						// vertex 1.
						value = obj.vertex[attr - 34];
						break;
					}
					break;
				}
				case 17: {
					AniKeyObj_Line_Simp obj = (AniKeyObj_Line_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					case 30:
						value = obj.sx;
						break;
					case 31:
						value = obj.sy;
						break;
					case 32:
						value = obj.ex;
						break;
					case 33:
						value = obj.ey;
						break;
					}
					break;
				}
				case 18: {
					AniKeyObj_Text_Simp obj = (AniKeyObj_Text_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 8:
						value = obj.pixelop_kind;
						break;
					case 9:
						value = obj.pixelop_value;
						break;
					case 10:
						value = obj.pixelop_color;
						break;
					// Text objects reuse code 42 for their text index instead of an action index.
					case 42:
						value = obj.textIndex;
						break;
					}
					break;
				}
				case 19:
					if (attr == 42) {
						value = ((AniKeyObj_Container_Simp) pThis).action_index;
					}
					break;
				case 20: {
					AniKeyObj_Container_Simp_Ex obj = (AniKeyObj_Container_Simp_Ex) pThis;
					switch (attr) {
					case 26:
						value = obj.camera_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 21: {
					AniKeyObj_Camera_Simp obj = (AniKeyObj_Camera_Simp) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 7:
						value = obj.visible;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					}
					break;
				}
				}
				break;
			}
		} else {
			// Kinds 22 and above are cast to AniKeyObj. The shared transform, visibility, pixel-op
			// and anchor fields are read there before the per-kind fields.
			AniKeyObj keyObj = (AniKeyObj) pThis;

			switch (attr) {
			case 0:
				value = keyObj.pos_x;
				break;
			case 1:
				value = keyObj.pos_y;
				break;
			case 3:
				value = keyObj.scale_x;
				break;
			case 4:
				value = keyObj.scale_y;
				break;
			case 6:
				value = keyObj.rotate;
				break;
			case 7:
				value = keyObj.visible;
				break;
			case 8:
				value = keyObj.pixelop_kind;
				break;
			case 9:
				value = keyObj.pixelop_value;
				break;
			case 10:
				value = keyObj.pixelop_color;
				break;
			case 11:
				value = keyObj.anchor_x;
				break;
			case 12:
				value = keyObj.anchor_y;
				break;
			default:
				switch (pThis.obj_kind) {
				case 22:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap) pThis).flip;
					}
					break;
				case 23:
					if (attr == 5) {
						value = ((AniKeyObj_Wrap_Ex) pThis).flip;
					}
					break;
				case 24: {
					AniKeyObj_ViewRes obj = (AniKeyObj_ViewRes) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 25: {
					AniKeyObj_ViewRes_Clip obj = (AniKeyObj_ViewRes_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 26: {
					AniKeyObj_ViewRes_Ex obj = (AniKeyObj_ViewRes_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 27: {
					AniKeyObj_ViewRes_Ex_Clip obj = (AniKeyObj_ViewRes_Ex_Clip) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 17:
						value = obj.img_index;
						break;
					case 18:
						value = obj.partImg_index;
						break;
					case 19:
						value = obj.pal_index;
						break;
					case 20:
						value = obj.alpha_index;
						break;
					case 21:
						value = obj.clip_x;
						break;
					case 22:
						value = obj.clip_y;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 28: {
					AniKeyObj_Rect obj = (AniKeyObj_Rect) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 25:
						value = obj.depth;
						break;
					case 26:
						value = obj.cornerRound;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					}
					break;
				}
				case 29: {
					AniKeyObj_Rect_Ex obj = (AniKeyObj_Rect_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 25:
						value = obj.depth;
						break;
					case 26:
						value = obj.cornerRound;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					}
					break;
				}
				case 30: {
					AniKeyObj_Poly obj = (AniKeyObj_Poly) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						value = obj.vertex[attr - 34];
						break;
					}
					break;
				}
				case 31: {
					AniKeyObj_Poly_Ex obj = (AniKeyObj_Poly_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 5:
						value = obj.flip;
						break;
					case 13:
						value = obj.shear_x;
						break;
					case 14:
						value = obj.shear_y;
						break;
					case 15:
						value = obj.perspect_h;
						break;
					case 16:
						value = obj.perspect_v;
						break;
					case 27:
						value = obj.pixel2_kind;
						break;
					case 28:
						value = obj.pixel2_value;
						break;
					case 29:
						value = obj.pixel2_color;
						break;
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						value = obj.vertex[attr - 34];
						break;
					}
					break;
				}
				case 32: {
					AniKeyObj_Line obj = (AniKeyObj_Line) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 25:
						value = obj.depth;
						break;
					case 30:
						value = obj.sx;
						break;
					case 31:
						value = obj.sy;
						break;
					case 32:
						value = obj.ex;
						break;
					case 33:
						value = obj.ey;
						break;
					}
					break;
				}
				case 33: {
					AniKeyObj_Text obj = (AniKeyObj_Text) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 19:
						value = obj.fontHeight;
						break;
					case 20:
						value = obj.fontStyle;
						break;
					case 42:
						value = obj.textIndex;
						break;
					}
					break;
				}
				case 34: {
					AniKeyObj_Text_Ex obj = (AniKeyObj_Text_Ex) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 19:
						value = obj.fontHeight;
						break;
					case 20:
						value = obj.fontStyle;
						break;
					case 30:
						value = obj.wordStart;
						break;
					case 31:
						value = obj.wordLen;
						break;
					case 42:
						value = obj.textIndex;
						break;
					}
					break;
				}
				case 35:
					if (attr == 42) {
						value = ((AniKeyObj_Container) pThis).action_index;
					}
					break;
				// Code 26 is the camera index only for the extended container kinds 20 and 36. For
				// other kinds, such as the rectangle kinds, code 26 is their own attribute.
				case 36: {
					AniKeyObj_Container_Ex obj = (AniKeyObj_Container_Ex) pThis;
					switch (attr) {
					case 26:
						value = obj.camera_index;
						break;
					case 42:
						value = obj.action_index;
						break;
					}
					break;
				}
				case 37: {
					AniKeyObj_Camera obj = (AniKeyObj_Camera) pThis;
					switch (attr) {
					case 2:
						value = obj.pos_z;
						break;
					case 23:
						value = obj.clip_width;
						break;
					case 24:
						value = obj.clip_height;
						break;
					}
					break;
				}
				}
				break;
			}
		}
		return value;
	}



	/**
	 * Returns the key list that animates attribute Attr of pThis, or null if there is none. As a
	 * side effect it sets storeAttrValue to the matching fixed field, which the interpolators
	 * treat as the value before the first key. It also sets storeKeyStart, but only for kinds
	 * below 22. The result is meant to go straight into getValue_AniList.
	 */
	public static AniList getAniList_KeyValueAttr (AniKeyObj_Base pThis, int Attr)
	{
		
		if(pThis.obj_kind < 22)//==== 简化用游戏对象
		{
			AniKeyObj_Simp pObj = (AniKeyObj_Simp)pThis;//==== 动画对象
			// storeKeyStart is set for every kind below 22 before any attribute is tested, even
			// when null is returned in the end.
			storeKeyStart = pObj.key_start;
			// x and y share list_pos. getValue_AniList reads the key x for code 0 and the key y
			// for code 1.
			if( Attr == 0 || Attr == 1 )
			{
				if( Attr == 0 )
				{
					storeAttrValue = pObj.pos_x;
					return pObj.list_pos;
				}
				else
				{	
					storeAttrValue = pObj.pos_y;
					return pObj.list_pos;
				}
			}
			switch(pThis.obj_kind)//==== 根据对象类型返回相应列表
			{
			case 9:
				{
					AniKeyObj_Wrap_Simp pObj2 = (AniKeyObj_Wrap_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 47:
					case 48:
						// Sound, speech and script lists get -1 as their implied start value,
						// because these lists yield ids rather than continuous values.
						storeAttrValue = -1;
						return pObj2.list_sound;
					}
				}
				break;
			case 10:
				{
					AniKeyObj_Wrap_Simp_Ex pObj2 = (AniKeyObj_Wrap_Simp_Ex)pThis;//==== 动画对象
					switch( Attr )
					{
					case 30:
					case 31:
						storeAttrValue = -1;
						return pObj2.list_speech;
	
					case 45:
					case 46:
						storeAttrValue = -1;
						return pObj2.list_script;
	
					case 47:
					case 48:
						storeAttrValue = -1;
						return pObj2.list_sound;
					}
				}
				break;
			case 11:
				{
					AniKeyObj_ViewRes_Simp pObj2 = (AniKeyObj_ViewRes_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;
	
					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;
	
					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 12:
				{
					AniKeyObj_ViewRes_Simp_Clip pObj2 = (AniKeyObj_ViewRes_Simp_Clip)pThis;//==== 动画对象
					switch( Attr )
					{
					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;
	
					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;
	
					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 13:
				{
					AniKeyObj_ViewRes_Simp_Ex pObj2 = (AniKeyObj_ViewRes_Simp_Ex)pThis;//==== 动画对象
					switch( Attr )
					{

					case 17:
						storeAttrValue = pObj2.img_index;
						return pObj2.list_imgIndex;

					case 19:
						storeAttrValue = pObj2.pal_index;
						return pObj2.list_paletteIndex;

					case 18:
						storeAttrValue = pObj2.partImg_index;
						return pObj2.list_imgPartIndex;

					case 20:
						storeAttrValue = pObj2.alpha_index;
						return pObj2.list_alphaIndex;

					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_actionIndex;


					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;

					case 5:
						storeAttrValue = pObj2.flip;
						return pObj2.list_flip;
					}
				}
				break;
			case 14:
				{
					AniKeyObj_ViewRes_Simp_Ex_Clip pObj2 = (AniKeyObj_ViewRes_Simp_Ex_Clip)pThis;//==== 动画对象
					switch( Attr )
					{
					case 17:
						storeAttrValue = pObj2.img_index;
						return pObj2.list_imgIndex;

					case 19:
						storeAttrValue = pObj2.pal_index;
						return pObj2.list_paletteIndex;

					case 18:
						storeAttrValue = pObj2.partImg_index;
						return pObj2.list_imgPartIndex;

					case 20:
						storeAttrValue = pObj2.alpha_index;
						return pObj2.list_alphaIndex;

					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_actionIndex;


					case 8:
						storeAttrValue = pObj2.pixel_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixel_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixel_color;
						return pObj2.list_pixelOp_color;

					case 5:
						storeAttrValue = pObj2.flip;
						return pObj2.list_flip;

					case 21:
						storeAttrValue = pObj2.clip_x;
						// Clip position and clip size are each one paired list, read as x and y in
						// the same way as list_pos.
						return pObj2.list_clip_xy;

					case 22:
						storeAttrValue = pObj2.clip_y;
						return pObj2.list_clip_xy;

					case 23:
						storeAttrValue = pObj2.clip_width;
						return pObj2.list_clip_wh;

					case 24:
						storeAttrValue = pObj2.clip_height;
						return pObj2.list_clip_wh;
					}
				}
				break;
			case 15:
				{
					AniKeyObj_Rect_Simp pObj2 = (AniKeyObj_Rect_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 3:
						storeAttrValue = pObj2.scale_x;
						// Scale x and y share list_scale, as codes 3 and 4.
						return pObj2.list_scale;

					case 4:
						storeAttrValue = pObj2.scale_y;
						return pObj2.list_scale;


					case 8:
						storeAttrValue = pObj2.pixelop_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixelop_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixelop_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 16:
				{
					AniKeyObj_Poly_Simp pObj2 = (AniKeyObj_Poly_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39:
					case 40:
					case 41:
						// Vertex codes map two at a time onto the list array: codes 36 and 37 both
						// use list_vertex[1], and getValue_AniList reads x for 36 and y for 37.
						// storeAttrValue gets the matching flat vertex entry.
						storeAttrValue = pObj2.vertex[Attr - 34];
						return pObj2.list_vertex[(Attr - 34) >> 1];

					case 8:
						storeAttrValue = pObj2.pixelop_kind;
						return pObj2.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj2.pixelop_value;
						return pObj2.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj2.pixelop_color;
						return pObj2.list_pixelOp_color;
					}
				}
				break;
			case 17:
				{
					AniKeyObj_Line_Simp pObj2 = (AniKeyObj_Line_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 30:
						storeAttrValue = pObj2.sx;
						// Line start point codes 30/31 share list_point_1, and end point codes
						// 32/33 share list_point_2.
						return pObj2.list_point_1;

					case 31:
						storeAttrValue = pObj2.sy;
						return pObj2.list_point_1;

					case 32:
						storeAttrValue = pObj2.ex;
						return pObj2.list_point_2;

					case 33:
						storeAttrValue = pObj2.ey;
						return pObj2.list_point_2;
					}
				}
				break;
			case 18:
				{
					AniKeyObj_Text_Simp pObj2 = (AniKeyObj_Text_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 42:
						storeAttrValue = pObj2.textIndex;
						return pObj2.list_textIndex;
					}
				}
				break;
			case 19:
				{
					AniKeyObj_Container_Simp pObj2 = (AniKeyObj_Container_Simp)pThis;//==== 动画对象
					switch( Attr )
					{
					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_action;
					}
				}
				break;
			case 20:
				{
					AniKeyObj_Container_Simp_Ex pObj2 = (AniKeyObj_Container_Simp_Ex)pThis;//==== 动画对象
					switch( Attr )
					{
					case 42:
						storeAttrValue = pObj2.action_index;
						return pObj2.list_action;

					case 26:
						storeAttrValue = pObj2.camera_index;
						return pObj2.list_camera;

					case 45:
						storeAttrValue = -1;
						return pObj2.list_script;
					}
				}
				break;
			case 21:
				{
					AniKeyObj_Camera_Simp pObj2 = (AniKeyObj_Camera_Simp)pThis;//==== 动画对象
					switch( Attr )
					{

					case 2:
						storeAttrValue = pObj2.pos_z;
						return pObj2.list_zPos;
					}
				}
				break;
			}
		}
		else
		{
			// Full key objects take the shared transform and pixel lists first. This branch does
			// not write storeKeyStart, so it keeps the value set by the last call for a kind below
			// 22.
			AniKeyObj pObj = (AniKeyObj)pThis;//==== 动画对象
					switch( Attr )
					{
					case 0:
						storeAttrValue = pObj.pos_x;
						return pObj.list_pos;

					case 1:
						storeAttrValue = pObj.pos_y;
						return pObj.list_pos;

					case 3:
						storeAttrValue = pObj.scale_x;
						return pObj.list_scale;

					case 4:
						storeAttrValue = pObj.scale_y;
						return pObj.list_scale;

					case 6:
						storeAttrValue = pObj.rotate;
						return pObj.list_rotate;

					case 7:
						storeAttrValue = pObj.visible;
						return pObj.list_visible;

					case 8:
						storeAttrValue = pObj.pixelop_kind;
						return pObj.list_pixelOp_kind;

					case 9:
						storeAttrValue = pObj.pixelop_value;
						return pObj.list_pixelOp_value;

					case 10:
						storeAttrValue = pObj.pixelop_color;
						return pObj.list_pixelOp_color;

					case 11:
						storeAttrValue = pObj.anchor_x;
						return pObj.list_anchor_x;

					case 12:
						storeAttrValue = pObj.anchor_y;
						return pObj.list_anchor_y;
					default :
					// Kind-specific lists for full objects. The codes repeat the simple kinds'
					// meanings, plus shear, perspective, depth and corner rounding.
					switch(pThis.obj_kind)//==== 根据对象类型返回相应列表
					{
					case 22:
						{
							AniKeyObj_Wrap pObj2 = (AniKeyObj_Wrap)pThis;//==== 动画对象
							switch( Attr )
							{
							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 47:
							case 48:
								storeAttrValue = -1;
								return pObj2.list_sound;
							}
						}
						break;
					case 23:
						{
							AniKeyObj_Wrap_Ex pObj2 = (AniKeyObj_Wrap_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 30:
							case 31:
								storeAttrValue = -1;
								return pObj2.list_speech;

							case 45:
							case 46:
								storeAttrValue = -1;
								return pObj2.list_script;

							case 47:
							case 48:
								storeAttrValue = -1;
								return pObj2.list_sound;
							}
						}
						break;


					case 24:
						{
							AniKeyObj_ViewRes pObj2 = (AniKeyObj_ViewRes)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;
							}
						}
						break;
					case 25:
						{
							AniKeyObj_ViewRes_Clip pObj2 = (AniKeyObj_ViewRes_Clip)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;
							}
						}
						break;
					case 26:
						{
							AniKeyObj_ViewRes_Ex pObj2 = (AniKeyObj_ViewRes_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;

							case 17:
								storeAttrValue = pObj2.img_index;
								return pObj2.list_imgIndex;

							case 19:
								storeAttrValue = pObj2.pal_index;
								return pObj2.list_paletteIndex;

							case 18:
								storeAttrValue = pObj2.partImg_index;
								return pObj2.list_imgPartIndex;

							case 20:
								storeAttrValue = pObj2.alpha_index;
								return pObj2.list_alphaIndex;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;
							}
						}
						break;
					case 27:
						{
							AniKeyObj_ViewRes_Ex_Clip pObj2 = (AniKeyObj_ViewRes_Ex_Clip)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;

							case 17:
								storeAttrValue = pObj2.img_index;
								return pObj2.list_imgIndex;

							case 19:
								storeAttrValue = pObj2.pal_index;
								return pObj2.list_paletteIndex;

							case 18:
								storeAttrValue = pObj2.partImg_index;
								return pObj2.list_imgPartIndex;

							case 20:
								storeAttrValue = pObj2.alpha_index;
								return pObj2.list_alphaIndex;

							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_actionIndex;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 21:
								storeAttrValue = pObj2.clip_x;
								return pObj2.list_clip_xy;

							case 22:
								storeAttrValue = pObj2.clip_y;
								return pObj2.list_clip_xy;

							case 23:
								storeAttrValue = pObj2.clip_width;
								return pObj2.list_clip_wh;

							case 24:
								storeAttrValue = pObj2.clip_height;
								return pObj2.list_clip_wh;
							}
						}
						break;



					case 28:
						{
							AniKeyObj_Rect pObj2 = (AniKeyObj_Rect)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;


							case 26:
								storeAttrValue = pObj2.cornerRound;
								return pObj2.list_cRound;

							case 25:
								storeAttrValue = pObj2.depth;
								return pObj2.list_depth;
							}
						}
						break;
					case 29:
						{
							AniKeyObj_Rect_Ex pObj2 = (AniKeyObj_Rect_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;


							case 27:
								storeAttrValue = pObj2.pixel2_kind;
								return pObj2.list_pixel2_kind;

							case 28:
								storeAttrValue = pObj2.pixel2_value;
								return pObj2.list_pixel2_value;

							case 29:
								storeAttrValue = pObj2.pixel2_color;
								return pObj2.list_pixel2_color;

							case 26:
								storeAttrValue = pObj2.cornerRound;
								return pObj2.list_cRound;

							case 25:
								storeAttrValue = pObj2.depth;
								return pObj2.list_depth;
							}
						}
						break;



					case 30:
						{
							AniKeyObj_Poly pObj2 = (AniKeyObj_Poly)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 34:
							case 35:
							case 36:
							case 37:
							case 38:
							case 39:
							case 40:
							case 41:
								storeAttrValue = pObj2.vertex[Attr - 34];
								return pObj2.list_vertex[(Attr - 34) >> 1];
							}
						}
						break;
					case 31:
						{
							AniKeyObj_Poly_Ex pObj2 = (AniKeyObj_Poly_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 13:
								storeAttrValue = pObj2.shear_x;
								return pObj2.list_shear_x;

							case 14:
								storeAttrValue = pObj2.shear_y;
								return pObj2.list_shear_y;

							case 15:
								storeAttrValue = pObj2.perspect_h;
								return pObj2.list_perspect_h;

							case 16:
								storeAttrValue = pObj2.perspect_v;
								return pObj2.list_perspect_v;

							case 27:
								storeAttrValue = pObj2.pixel2_kind;
								return pObj2.list_pixel2_kind;

							case 28:
								storeAttrValue = pObj2.pixel2_value;
								return pObj2.list_pixel2_value;

							case 29:
								storeAttrValue = pObj2.pixel2_color;
								return pObj2.list_pixel2_color;

							case 5:
								storeAttrValue = pObj2.flip;
								return pObj2.list_flip;


							case 34:
							case 35:
							case 36:
							case 37:
							case 38:
							case 39:
							case 40:
							case 41:
								storeAttrValue = pObj2.vertex[Attr - 34];
								return pObj2.list_vertex[(Attr - 34) >> 1];
							}
						}
						break;

					case 32:
						{
							AniKeyObj_Line pObj2 = (AniKeyObj_Line)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 25:
								storeAttrValue = pObj2.depth;
								return pObj2.list_depth;

							case 30:
								storeAttrValue = pObj2.sx;
								return pObj2.list_point_1;

							case 31:
								storeAttrValue = pObj2.sy;
								return pObj2.list_point_1;

							case 32:
								storeAttrValue = pObj2.ex;
								return pObj2.list_point_2;

							case 33:
								storeAttrValue = pObj2.ey;
								return pObj2.list_point_2;
							}
						}
						break;
					case 33:
						{
							AniKeyObj_Text pObj2 = (AniKeyObj_Text)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 42:
								storeAttrValue = pObj2.textIndex;
								return pObj2.list_textIndex;
							}
						}
						break;
					case 34:
						{
							AniKeyObj_Text_Ex pObj2 = (AniKeyObj_Text_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 19:
								storeAttrValue = pObj2.fontHeight;
								return pObj2.list_fontHeight;

							case 20:
								storeAttrValue = pObj2.fontStyle;
								return pObj2.list_fontStyle;

							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 30:
								storeAttrValue = pObj2.wordStart;
								return pObj2.list_wordRange;

							case 31:
								storeAttrValue = pObj2.wordLen;
								return pObj2.list_wordRange;

							case 42:
								storeAttrValue = pObj2.textIndex;
								return pObj2.list_textIndex;
							}
						}
						break;


					case 35:
						{
							AniKeyObj_Container pObj2 = (AniKeyObj_Container)pThis;//==== 动画对象
							switch( Attr )
							{
							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_action;
							}
						}
						break;
					case 36:
						{
							AniKeyObj_Container_Ex pObj2 = (AniKeyObj_Container_Ex)pThis;//==== 动画对象
							switch( Attr )
							{
							case 42:
								storeAttrValue = pObj2.action_index;
								return pObj2.list_action;

							case 26:
								storeAttrValue = pObj2.camera_index;
								return pObj2.list_camera;

							case 45:
								storeAttrValue = -1;
								return pObj2.list_script;
							}
						}
						break;
					case 37:
						{
							AniKeyObj_Camera pObj2 = (AniKeyObj_Camera)pThis;//==== 动画对象
							switch( Attr )
							{
							case 2:
								storeAttrValue = pObj2.pos_z;
								return pObj2.list_zPos;

							case 23:
								storeAttrValue = pObj2.clip_width;
								return pObj2.list_clip_wh;

							case 24:
								storeAttrValue = pObj2.clip_height;
								return pObj2.list_clip_wh;
							}
						}
						break;
					}
			}
		}
		return null;
	}


	/**
	 * Writes a fixed field only. Key lists are left alone, so an attribute that has a list keeps
	 * showing the list value through getValue_KeyValueAttr. Narrowing casts keep only the low
	 * bits: a byte field given 200 stores -56, and a short field given 40000 stores -25536. A kind
	 * and attribute pair not handled is ignored.
	 */
	public static void setValue_KeyValueAttr(AniKeyObj_Base Handle,int iKeyValueAttr_Index,int iValue)
	{
		// kinds below 22 share only position and anchor; the rest share the full AniKeyObj attributes
		if(Handle.obj_kind < 22)
		{
			switch (iKeyValueAttr_Index)
			{
				case 0:
					Handle.pos_x = iValue;
					break;
				case 1:
					Handle.pos_y = iValue;
					break;
				case 11:
					Handle.anchor_x = (short) iValue;
					break;
				case 12:
					Handle.anchor_y = (short) iValue;
					break;
				default:
					// Kinds 0..8 and 9..21 both come through this branch, so base and simple
					// objects share the position and anchor writes above.
					switch(Handle.obj_kind)
					{
						case 0:
							{
								AniKeyObj_Wrap_Base Obj_Wrap = (AniKeyObj_Wrap_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 1:
							{
								AniKeyObj_ViewRes_Base Obj_ViewRes = (AniKeyObj_ViewRes_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 2:
							{
								AniKeyObj_ViewRes_Base_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Base_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 3:
							{
								AniKeyObj_Rect_Base Obj_Rect = (AniKeyObj_Rect_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 3:
										Obj_Rect.scale_x = (short) iValue;
										break;
									case 4:
										Obj_Rect.scale_y = (short) iValue;
										break;
									case 8:
										Obj_Rect.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Rect.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Rect.pixelop_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 4:
							{
								AniKeyObj_Poly_Base Obj_Poly = (AniKeyObj_Poly_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 8:
										Obj_Poly.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Poly.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Poly.pixelop_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										// Flat x,y pair index, as in getValue_BaseObject: code 34
										// writes vertex[0] and code 41 writes vertex[7].
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 5:
							{
								AniKeyObj_Line_Base Obj_Line = (AniKeyObj_Line_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Line.pos_z = iValue;
										break;
									case 8:
										Obj_Line.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Line.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Line.pixelop_color = iValue;
										break;
									case 30:
										Obj_Line.sx = (short) iValue;
										break;
									case 31:
										Obj_Line.sy = (short) iValue;
										break;
									case 32:
										Obj_Line.ex = (short) iValue;
										break;
									case 33:
										Obj_Line.ey = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 6:
							{
								AniKeyObj_Text_Base Obj_Text = (AniKeyObj_Text_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 8:
										Obj_Text.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Text.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Text.pixelop_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 7:
							{
								AniKeyObj_Container_Base Obj_Container = (AniKeyObj_Container_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 8:
							{
								AniKeyObj_Camera_Base Obj_Camera = (AniKeyObj_Camera_Base) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Camera.pos_z = iValue;
										break;
									case 7:
										Obj_Camera.visible = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 9:
							{
								AniKeyObj_Wrap_Simp Obj_Wrap = (AniKeyObj_Wrap_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 10:
							{
								AniKeyObj_Wrap_Simp_Ex Obj_Wrap = (AniKeyObj_Wrap_Simp_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 11:
							{
								AniKeyObj_ViewRes_Simp Obj_ViewRes = (AniKeyObj_ViewRes_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 12:
							{
								AniKeyObj_ViewRes_Simp_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Simp_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 13:
							{
								AniKeyObj_ViewRes_Simp_Ex Obj_ViewRes = (AniKeyObj_ViewRes_Simp_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 14:
							{
								AniKeyObj_ViewRes_Simp_Ex_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Simp_Ex_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 8:
										Obj_ViewRes.pixel_kind = (byte) iValue;
										break;
									case 9:
										Obj_ViewRes.pixel_value = (byte) iValue;
										break;
									case 10:
										Obj_ViewRes.pixel_color = iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 15:
							{
								AniKeyObj_Rect_Simp Obj_Rect = (AniKeyObj_Rect_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 3:
										Obj_Rect.scale_x = (short) iValue;
										break;
									case 4:
										Obj_Rect.scale_y = (short) iValue;
										break;
									case 8:
										Obj_Rect.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Rect.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Rect.pixelop_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 16:
							{
								AniKeyObj_Poly_Simp Obj_Poly = (AniKeyObj_Poly_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 8:
										Obj_Poly.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Poly.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Poly.pixelop_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 17:
							{
								AniKeyObj_Line_Simp Obj_Line = (AniKeyObj_Line_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Line.pos_z = iValue;
										break;
									case 8:
										Obj_Line.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Line.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Line.pixelop_color = iValue;
										break;
									case 30:
										Obj_Line.sx = (short) iValue;
										break;
									case 31:
										Obj_Line.sy = (short) iValue;
										break;
									case 32:
										Obj_Line.ex = (short) iValue;
										break;
									case 33:
										Obj_Line.ey = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 18:
							{
								AniKeyObj_Text_Simp Obj_Text = (AniKeyObj_Text_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 8:
										Obj_Text.pixelop_kind = (byte) iValue;
										break;
									case 9:
										Obj_Text.pixelop_value = (byte) iValue;
										break;
									case 10:
										Obj_Text.pixelop_color = iValue;
										break;
									case 42:
										Obj_Text.textIndex = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 19:
							{
								AniKeyObj_Container_Simp Obj_Container = (AniKeyObj_Container_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 20:
							{
								AniKeyObj_Container_Simp_Ex Obj_Container = (AniKeyObj_Container_Simp_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 26:
										Obj_Container.camera_index = (byte) iValue;
										break;
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 21:
							{
								AniKeyObj_Camera_Simp Obj_Camera = (AniKeyObj_Camera_Simp) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Camera.pos_z = iValue;
										break;
									case 7:
										Obj_Camera.visible = (byte)iValue;
										break;
									case 23:
										Obj_Camera.clip_width = (short) iValue;
										break;
									case 24:
										Obj_Camera.clip_height = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						default:
							break;
					}
					break;
			}
		}
		else
		{
			// Kinds 22 and above must be AniKeyObj instances. The transform, visibility and
			// pixel-op writes cover all of them.
			AniKeyObj Obj = (AniKeyObj)Handle;
			switch (iKeyValueAttr_Index)
			{
				case 0:
					Obj.pos_x = iValue;
					break;
				case 1:
					Obj.pos_y = iValue;
					break;
				case 3:
					Obj.scale_x = (short) iValue;
					break;
				case 4:
					Obj.scale_y = (short) iValue;
					break;
				case 6:
					Obj.rotate = (short) iValue;
					break;
				case 7:
					Obj.visible = (byte) iValue;
					break;
				case 8:
					Obj.pixelop_kind = (byte) iValue;
					break;
				case 9:
					Obj.pixelop_value = (byte) iValue;
					break;
				case 10:
					Obj.pixelop_color = iValue;
					break;
				case 11:
					Obj.anchor_x = (short) iValue;
					break;
				case 12:
					Obj.anchor_y = (short) iValue;
					break;
				default:
					// Each kind from 22 to 37 has its own block. Camera kind 37 comes first but is
					// matched by value, so the order of the cases has no effect.
					switch(Handle.obj_kind)
					{
						case 37:
							{
								AniKeyObj_Camera Obj_Camera = (AniKeyObj_Camera) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Camera.pos_z = iValue;
										break;
									case 23:
										Obj_Camera.clip_width = (short) iValue;
										break;
									case 24:
										Obj_Camera.clip_height = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 22:
							{
								AniKeyObj_Wrap Obj_Wrap = (AniKeyObj_Wrap) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 23:
							{
								AniKeyObj_Wrap_Ex Obj_Wrap = (AniKeyObj_Wrap_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 5:
										Obj_Wrap.flip = (byte)iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 24:
							{
								AniKeyObj_ViewRes Obj_ViewRes = (AniKeyObj_ViewRes) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 25:
							{
								AniKeyObj_ViewRes_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 26:
							{
								AniKeyObj_ViewRes_Ex Obj_ViewRes = (AniKeyObj_ViewRes_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 13:
										Obj_ViewRes.shear_x = (short)iValue;
										break;
									case 14:
										Obj_ViewRes.shear_y = (short)iValue;
										break;
									case 15:
										Obj_ViewRes.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_ViewRes.perspect_v = (short)iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 27:
							{
								AniKeyObj_ViewRes_Ex_Clip Obj_ViewRes = (AniKeyObj_ViewRes_Ex_Clip) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_ViewRes.pos_z = iValue;
										break;
									case 5:
										Obj_ViewRes.flip = (byte) iValue;
										break;
									case 13:
										Obj_ViewRes.shear_x = (short)iValue;
										break;
									case 14:
										Obj_ViewRes.shear_y = (short)iValue;
										break;
									case 15:
										Obj_ViewRes.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_ViewRes.perspect_v = (short)iValue;
										break;
									case 17:
										Obj_ViewRes.img_index = (byte) iValue;
										break;
									case 18:
										Obj_ViewRes.partImg_index = (short) iValue;
										break;
									case 19:
										Obj_ViewRes.pal_index = (byte) iValue;
										break;
									case 20:
										Obj_ViewRes.alpha_index = (byte) iValue;
										break;
									case 21:
										Obj_ViewRes.clip_x = (short) iValue;
										break;
									case 22:
										Obj_ViewRes.clip_y = (short) iValue;
										break;
									case 23:
										Obj_ViewRes.clip_width = (short) iValue;
										break;
									case 24:
										Obj_ViewRes.clip_height = (short) iValue;
										break;
									case 42:
										Obj_ViewRes.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 28:
							{
								AniKeyObj_Rect Obj_Rect = (AniKeyObj_Rect) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 25:
										Obj_Rect.depth = (byte) iValue;
										break;
									case 26:
										Obj_Rect.cornerRound = (byte) iValue;
										break;
									case 27:
										Obj_Rect.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Rect.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Rect.pixel2_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 29:
							{
								AniKeyObj_Rect_Ex Obj_Rect = (AniKeyObj_Rect_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Rect.pos_z = iValue;
										break;
									case 5:
										Obj_Rect.flip = (byte)iValue;
										break;
									case 13:
										Obj_Rect.shear_x = (short)iValue;
										break;
									case 14:
										Obj_Rect.shear_y = (short)iValue;
										break;
									case 15:
										Obj_Rect.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_Rect.perspect_v = (short)iValue;
										break;
									case 25:
										Obj_Rect.depth = (byte) iValue;
										break;
									case 26:
										Obj_Rect.cornerRound = (byte) iValue;
										break;
									case 27:
										Obj_Rect.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Rect.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Rect.pixel2_color = iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 30:
							{
								AniKeyObj_Poly Obj_Poly = (AniKeyObj_Poly) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 27:
										Obj_Poly.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Poly.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Poly.pixel2_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 31:
							{
								AniKeyObj_Poly_Ex Obj_Poly = (AniKeyObj_Poly_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Poly.pos_z = iValue;
										break;
									case 5:
										Obj_Poly.flip = (byte)iValue;
										break;
									case 13:
										Obj_Poly.shear_x = (short)iValue;
										break;
									case 14:
										Obj_Poly.shear_y = (short)iValue;
										break;
									case 15:
										Obj_Poly.perspect_h = (short)iValue;
										break;
									case 16:
										Obj_Poly.perspect_v = (short)iValue;
										break;
									case 27:
										Obj_Poly.pixel2_kind = (byte) iValue;
										break;
									case 28:
										Obj_Poly.pixel2_value = (byte) iValue;
										break;
									case 29:
										Obj_Poly.pixel2_color = iValue;
										break;
									case 34:
									case 35:
									case 36:
									case 37:
									case 38:
									case 39:
									case 40:
									case 41:
										Obj_Poly.vertex[iKeyValueAttr_Index-34] = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 32:
							{
								AniKeyObj_Line Obj_Line = (AniKeyObj_Line) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Line.pos_z = iValue;
										break;
									case 25:
										Obj_Line.depth = (byte) iValue;
										break;
									case 30:
										Obj_Line.sx = (short) iValue;
										break;
									case 31:
										Obj_Line.sy = (short) iValue;
										break;
									case 32:
										Obj_Line.ex = (short) iValue;
										break;
									case 33:
										Obj_Line.ey = (short) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 33:
							{
								AniKeyObj_Text Obj_Text = (AniKeyObj_Text) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 19:
										Obj_Text.fontHeight = (byte) iValue;
										break;
									case 20:
										Obj_Text.fontStyle = (byte) iValue;
										break;
									case 42:
										Obj_Text.textIndex = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 34:
							{
								AniKeyObj_Text_Ex Obj_Text = (AniKeyObj_Text_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 2:
										Obj_Text.pos_z = iValue;
										break;
									case 19:
										Obj_Text.fontHeight = (byte) iValue;
										break;
									case 20:
										Obj_Text.fontStyle = (byte) iValue;
										break;
									case 30:
										Obj_Text.wordStart = (short) iValue;
										break;
									case 31:
										Obj_Text.wordLen = (short) iValue;
										break;
									case 42:
										Obj_Text.textIndex = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 35:
							{
								AniKeyObj_Container Obj_Container = (AniKeyObj_Container) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						case 36:
							{
								AniKeyObj_Container_Ex Obj_Container = (AniKeyObj_Container_Ex) Handle;
								switch (iKeyValueAttr_Index)
								{
									case 26:
										Obj_Container.camera_index = (byte) iValue;
										break;
									case 42:
										Obj_Container.action_index = (byte) iValue;
										break;
									default:
										break;
								}
							}
							break;
						default:
							break;
					}
					break;
			}
		}
	}

	
	/**
	 * Releases every non-null entry among the first count slots through cons.SAFE_DELETE_VIEWRES
	 * and clears the slot. The paint methods reload a cleared slot on first use.
	 */
	public static void FreeViewResAll(myViewRes resList[],int count) {
		for(int i=0;i<count;i++)
		{
			if(resList[i] != null)
			{
				cons.SAFE_DELETE_VIEWRES(resList[i]);
				resList[i] = null;
			}
		}
	}
	/**
	 * Sets tick to -1 on every animation container (res_kind 1) among the first count entries.
	 * Images and standing characters are left alone.
	 */
	public static void ResetTickViewResInnerAniContainer(myViewRes resList[],int count) {
		for(int i=0;i<count;i++)
		{
			if(resList[i] != null && resList[i].res_kind == 1)
			{
				((AniContainer)resList[i]).tick = -1;
			}
		}
	
	}
	/**
	 * Resets the inner animation containers used by the view-resource parts of one wrap. Only wrap
	 * kinds 0, 9, 10, 22 and 23 have part lists. Any other kind leaves partListCount at 0, so
	 * nothing is reset.
	 */
	public static void ResetTickWrapInnerAniContainer(AniKeyObj_Base wrapBase, myViewRes resList[]) {
		int partListCount = 0;
		AniKeyObj_Base partList[] = null;
		AniKeyObj_Base objBase;
		
		switch(wrapBase.obj_kind)
		{
		case 0:
			AniKeyObj_Wrap_Base wrapObj = (AniKeyObj_Wrap_Base)wrapBase;
			partListCount = wrapObj.partListCount;
			partList = wrapObj.partList;
			break;
		case 9:
			AniKeyObj_Wrap_Simp wrapObjSimp = (AniKeyObj_Wrap_Simp)wrapBase;
			partListCount = wrapObjSimp.partListCount;
			partList = wrapObjSimp.partList;
			break;
		case 10:
			AniKeyObj_Wrap_Simp_Ex wrapObjSimpEx = (AniKeyObj_Wrap_Simp_Ex)wrapBase;
			partListCount = wrapObjSimpEx.partListCount;
			partList = wrapObjSimpEx.partList;
			break;
		case 22:
			AniKeyObj_Wrap wrapObjEx = (AniKeyObj_Wrap)wrapBase;
			partListCount = wrapObjEx.partListCount;
			partList = wrapObjEx.partList;
			break;
		case 23:
			AniKeyObj_Wrap_Ex wrapObjEx2 = (AniKeyObj_Wrap_Ex)wrapBase;
			partListCount = wrapObjEx2.partListCount;
			partList = wrapObjEx2.partList;
			break;
		}
		
		for(int i=0;i<partListCount;i++)
		{
			objBase = partList[i];

			// Only the view-resource part kinds can refer to a container, so the other part kinds
			// are skipped.
			switch(objBase.obj_kind)
			{
			case 1:
			case 2:
			case 11:
			case 12:
			case 13:
			case 14:
			case 24:
			case 25:
			case 26:
			case 27:
				ResetTickViewResInnerAniContainer(objBase,resList);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Finds which resource a view-resource object draws and sets that container's tick to -1. Base
	 * kinds read img_index directly. Simple and full kinds read attribute 17 at tick 0, so an
	 * animated image index is taken at its starting value. Other kinds return without change.
	 */
	public static void ResetTickViewResInnerAniContainer(AniKeyObj_Base viewBase, myViewRes resList[]) {
		int res_idx;
		
		switch(viewBase.obj_kind)
		{
		case 1:
			AniKeyObj_ViewRes_Base opObj = (AniKeyObj_ViewRes_Base)viewBase;
			res_idx = opObj.img_index;
			break;
		case 2:
			AniKeyObj_ViewRes_Base_Clip opObj2 = (AniKeyObj_ViewRes_Base_Clip)viewBase;
			res_idx = opObj2.img_index;
			break;

		case 11:
		case 12:
		case 13:
		case 14:
			AniKeyObj_Simp opObj3 = (AniKeyObj_Simp)viewBase;
			// Evaluates at tick 0, which for a listed attribute goes through the key list and the
			// implied start value.
			res_idx = getValue_KeyValueAttr(opObj3,0,17);
			break;

		case 24:
		case 25:
		case 26:
		case 27:
			AniKeyObj opObj4 = (AniKeyObj)viewBase;
			res_idx = getValue_KeyValueAttr(opObj4,0,17);
			break;
		default:
			return;
		}
		// res_idx must be a valid index into resList. Slots still null are skipped.
		if(resList[res_idx] != null && resList[res_idx].res_kind == 1)
		{
			((AniContainer)resList[res_idx]).tick = -1;
		}
	
	}
	/**
	 * Paints the character at the given placement when charaData is non-null, and does nothing
	 * otherwise.
	 */
	public static void paint_StandingChara(StandingChara charaData,int tick,int x,int y,int z,int scale_x, int scale_y, int rotate, int _flip,
			int pixel_kind,int pixel_value,long pixel_color) {
			if(charaData != null)
			{
				charaData.Paint_StandCharacter(tick, x, y, z, scale_x, scale_y, rotate, _flip,
								pixel_kind, pixel_value, pixel_color);
			}
	}	
	
	/**
	 * Unpacks pixelop into kind, value and colour for the full overload. A null pixelop passes
	 * kind 0, which lets each painted object use its own pixel operation.
	 */
	public static int Paint_OP_Container_Ani(AniContainer aniContain, int keyFrame,int x,int y,int z,int scale_x, int scale_y, int rotate, int flip, PixelOp pixelop) {
		if(pixelop != null)
			return Paint_OP_Container_Ani(aniContain,keyFrame, x,y,z,scale_x, scale_y, rotate, flip,
						pixelop.kind, pixelop.value, pixelop.color);
		else
			return Paint_OP_Container_Ani(aniContain,keyFrame, x,y,z,scale_x, scale_y, rotate, flip,
					0, 0, 0);
	}
	/**
	 * Paints one animation container at keyFrame. It resolves the container object's offset,
	 * scale, rotation, pixel operation and wrap index for its kind, applies links, selects a
	 * camera, paints the chosen wrap, and then runs the container's script key, if any. It returns
	 * 0 before key_start, when the container is hidden, or from the wrap paint, and 1 once key_end
	 * has passed.
	 */
	public static int Paint_OP_Container_Ani(AniContainer aniContain, int keyFrame,int x,int y,int z,int scale_x, int scale_y, int rotate, int flip,
											int pixel_kind,int pixel_val,long pixel_color) {
		AniKeyObj_Container_Base a_containBase;
		AniKeyObj_Container_Simp a_containSimp;
		AniKeyObj_Container_Simp_Ex a_containSimp2;
		AniKeyObj_Container a_contain2;
		AniKeyObj_Container_Ex a_contain3;
		AniKeyObj_Base a_keyObjBase;
		int retVal = 0;
		int i;
		AniKeyObj_Base camObj;
		AniList_Pos list_script = null;
		ScriptInstance scriptInst = null;
		
		int ox=0,oy=0;
		int drawX,drawY;
		
		// The starting wrap index comes from the container resource. Kind 7 adds its action_index
		// to it, while the other kinds replace it.
		int wrap_idx = aniContain.curWrapIndex;

		// Set before any early return, so script code sees this container as the one being edited
		// even when nothing is drawn.
		Applet.script.curEditAniContainer = aniContain;
		
		a_keyObjBase = aniContain.aniObj;
		switch( a_keyObjBase.obj_kind )
		{
		case 7:
			a_containBase = (AniKeyObj_Container_Base)a_keyObjBase;

			// key_end of 0 or below means the container never ends. Otherwise frames from key_end
			// onward return 1.
			if( keyFrame < a_containBase.key_start ) return 0;
			else if( keyFrame >= a_containBase.key_end && a_containBase.key_end > 0 ) return 1;

			wrap_idx += a_containBase.action_index;

			ox = a_containBase.pos_x;
			oy = a_containBase.pos_y;
			break;
			
		case 19:
			a_containSimp = (AniKeyObj_Container_Simp)a_keyObjBase;

			if( keyFrame < a_containSimp.key_start ) return 0;
			else if( keyFrame >= a_containSimp.key_end && a_containSimp.key_end > 0 ) return 1;

			// Simple containers resolve wrap index and offset through getValue_KeyValueAttr, which
			// uses a key list when one exists and the fixed field otherwise.
			wrap_idx = getValue_KeyValueAttr( a_containSimp, keyFrame, 42 );
			ox = getValue_KeyValueAttr( a_containSimp, keyFrame, 0 );
			oy = getValue_KeyValueAttr( a_containSimp, keyFrame, 1 );

			break;
			
		case 20:
			a_containSimp2 = (AniKeyObj_Container_Simp_Ex)a_keyObjBase;

			if( keyFrame < a_containSimp2.key_start ) return 0;
			else if( keyFrame >= a_containSimp2.key_end && a_containSimp2.key_end > 0 ) return 1;

			wrap_idx = getValue_KeyValueAttr( a_containSimp2, keyFrame, 42 );
			ox = getValue_KeyValueAttr( a_containSimp2, keyFrame, 0 );
			oy = getValue_KeyValueAttr( a_containSimp2, keyFrame, 1 );

			list_script = a_containSimp2.list_script;
			scriptInst = a_containSimp2.scriptInst;

			break;

		case 35:
			a_contain2 = (AniKeyObj_Container)a_keyObjBase;

			if( keyFrame < a_contain2.key_start ) return 0;
			else if( keyFrame >= a_contain2.key_end && a_contain2.key_end > 0 ) return 1;

			// Attribute 7 of 0 hides the container: nothing is painted and 0 is returned.
			if( getValue_KeyValueAttr( a_contain2,keyFrame, 7) == 0 ) return 0;

			// each aniCalcBit selects the animated key value over the fixed one
			if( (a_contain2.aniCalcBit & 0x80) == 0 ){
				wrap_idx = a_contain2.action_index;
			}else{
				wrap_idx = getValue_KeyValueAttr( a_contain2, keyFrame,42);
			}

			if( (a_contain2.aniCalcBit & 1) == 0 ){			
				ox = a_contain2.pos_x;
				oy = a_contain2.pos_y;
			}else{
				ox = getValue_KeyValueAttr( a_contain2, keyFrame,0 );
				oy = getValue_KeyValueAttr( a_contain2, keyFrame,1 );
			}

			if( (a_contain2.aniCalcBit & 4) == 0 ){
				// Scale is a percentage that multiplies down the hierarchy. An incoming 200 and a
				// container scale of 50 give 100.
				scale_x = scale_x * a_contain2.scale_x/100;
				scale_y = scale_y * a_contain2.scale_y/100;
			}else{
				scale_x = scale_x * getValue_KeyValueAttr( a_contain2, keyFrame,3 )/100;
				scale_y = scale_y * getValue_KeyValueAttr( a_contain2, keyFrame,4 )/100;
			}

			if( (a_contain2.aniCalcBit & 2) == 0 ){
				// Rotations add: the container's angle is added to what the parent passed in.
				rotate += a_contain2.rotate;
			}else{
				rotate += getValue_KeyValueAttr( a_contain2, keyFrame,6 );
			}

			if( (a_contain2.aniCalcBit & 0x20) == 0 ){
				// A pixel kind of 0 from the caller means nothing was inherited, so the
				// container's own kind and value apply. Colour is always replaced by the
				// container's.
				if( pixel_kind == 0 ){
					pixel_kind = a_contain2.pixelop_kind;
					pixel_val = a_contain2.pixelop_value;
				}

				pixel_color = a_contain2.pixelop_color;
			}else{
				if( pixel_kind == 0 ){
					pixel_kind = getValue_KeyValueAttr( a_contain2, keyFrame,8 );
					pixel_val = getValue_KeyValueAttr( a_contain2, keyFrame,9 );
				}

				pixel_color = getValue_KeyValueAttr( a_contain2, keyFrame,10 );
			}

			break;

		case 36 :
			a_contain3 = (AniKeyObj_Container_Ex)a_keyObjBase;

			if( keyFrame < a_contain3.key_start ) return 0;
			else if( keyFrame >= a_contain3.key_end && a_contain3.key_end > 0 ) return 1;

			if( getValue_KeyValueAttr( a_contain3, keyFrame,7) == 0 ) return 0;

			if( (a_contain3.aniCalcBit & 0x80) == 0 ){
				wrap_idx = (int)a_contain3.action_index;
			}else{
				// The byte cast keeps the low 8 bits as a signed value, so an animated index of
				// 200 becomes -56.
				wrap_idx = (byte)getValue_KeyValueAttr( a_contain3, keyFrame,42);
			}

			if( (a_contain3.aniCalcBit & 1) == 0 ){
				ox = a_contain3.pos_x;
				oy = a_contain3.pos_y;
			}else{
				ox = getValue_KeyValueAttr( a_contain3, keyFrame,0 );
				oy = getValue_KeyValueAttr( a_contain3, keyFrame,1 );
			}

			if( (a_contain3.aniCalcBit & 4) == 0 ){
				scale_x = scale_x * a_contain3.scale_x/100;
				scale_y = scale_y * a_contain3.scale_y/100;
			}else{
				scale_x = scale_x * getValue_KeyValueAttr( a_contain3,keyFrame, 3 )/100;
				scale_y = scale_y * getValue_KeyValueAttr( a_contain3,keyFrame, 4 )/100;
			}

			if( (a_contain3.aniCalcBit & 2) == 0 ){
				rotate += a_contain3.rotate;
			}else{
				rotate += getValue_KeyValueAttr( a_contain3, keyFrame,6 );
			}

			if( (a_contain3.aniCalcBit & 0x20) == 0 ){
				if( pixel_kind == 0 ){
					pixel_kind = a_contain3.pixelop_kind;
					pixel_val = a_contain3.pixelop_value;
				}

				pixel_color = a_contain3.pixelop_color;
			}else{
				if( pixel_kind == 0 ){
					pixel_kind = getValue_KeyValueAttr( a_contain3, keyFrame,8 );
					pixel_val = getValue_KeyValueAttr( a_contain3, keyFrame,9 );
				}

				pixel_color = getValue_KeyValueAttr( a_contain3, keyFrame,10 );
			}

			list_script = a_contain3.list_script;
			scriptInst = a_contain3.scriptInst;

			break;

		default:
			break;
		}

		if( aniContain.cameraList != null ){
			// Attribute 26 picks the camera. For container kinds without that attribute, the
			// lookup gives 0, which selects the first camera.
			aniContain.curCameraIndex = (byte)getValue_KeyValueAttr( a_keyObjBase,keyFrame, 26 );
		}

		if( a_keyObjBase.aniLinkCount > 0 ){
			// Link data is only applied when AniLinkApply reports 1. A link that has run past its
			// time, or a hidden link, skips all link effects for this frame.
			if( AniLinkApply( a_keyObjBase, keyFrame ) == 1 ){
				// paired link values hold x in the low byte and y in bits 16-23
				for( i = 0; i < link_data_count; i++ ){
					switch( link_data_attr_list[i] ){
					case 0:
						ox += link_data_value_list[i] & 0xFF;
						oy += (link_data_value_list[i] >> 16) & 0xFF;
						break;

					case 1:
						// Packed scale percentages: the value 0x00320096 scales x by 150 and y by
						// 50 percent. Each axis is limited to 0..255 percent by the masks.
						scale_x = (scale_x * (link_data_value_list[i] & 0xFF))/100;
						scale_y = (scale_y * ((link_data_value_list[i] >> 16) & 0xFF))/100;
						break;

					case 2:
						rotate +=link_data_value_list[i];
						break;
					case 9:
						// Link flips compose with the current flip through the same table as
						// object flips.
						flip = FlipToFlipChange(flip,link_data_value_list[i]);
						break;
					case 4:
						// A linked pixel kind applies only when none was inherited, which matches
						// the fixed-value rule above.
						if( pixel_kind == 0 )
							pixel_kind = link_data_value_list[i];
						break;
					case 5:
						pixel_val = link_data_value_list[i];
						break;
					case 6:
						pixel_color = link_data_value_list[i];
						break;
					case 32:
						// Link code 32 shifts the wrap index by a signed byte. The result must
						// still index wrapList_mid2.
						wrap_idx += (byte)link_data_value_list[i];
						break;
					case 22:
						if( aniContain.cameraList != null )
							aniContain.curCameraIndex = (byte)link_data_value_list[i];
						break;
					}
				}
			}
		}
		// Offsets are scaled only after links have added to them: ox 20 at scale_x 150 becomes 30.
		if( ox != 0 ) ox = (ox*scale_x)/100;
		if( oy != 0 ) oy = (oy*scale_y)/100;
		if( flip == 0 )
		{
			drawX = x + ox;
			drawY = y + oy;
		}
		else
		{
			// With a flip, the offset is mirrored around the container's origin instead of just
			// added.
			FlipMoveApply(x,y,ox,oy,flip);
			drawX = cons.wrapInt_x;
			drawY = cons.wrapInt_y;
		}
		
		// A negative index means no camera. A non-negative index reads cameraList, which must then
		// be non-null and long enough.
		if( aniContain.curCameraIndex >= 0 ){
			camObj = aniContain.cameraList[(int)aniContain.curCameraIndex];
			Update_OP_Camera_Ani(Applet.curCameraView, camObj, keyFrame );
		}

		// Paints the selected wrap. Setting every bit above the low 24 keeps only the caller's RGB
		// and marks the colour opaque for the parts.
		retVal = Paint_OP_Wrap_Ani(aniContain.wrapList_mid2[wrap_idx], aniContain.resList_mid, aniContain.res_id_List, aniContain.res_use_idx, keyFrame, drawX, drawY, z, scale_x, scale_y, rotate, flip, pixel_kind, pixel_val, pixel_color | 0xffffffffff000000L);

		// The script key is checked after the wrap is painted, so script paint output is drawn
		// over the wrap.
		if( list_script != null ){
			int temp = int_script_tick((AniBase_Pos[])list_script.list,list_script.listCount,keyFrame);
			
			if(temp >= 0)
			{
				// A new instance is made when none exists or when the key names a different script
				// id. An unchanged id keeps the running instance and its state.
				if(scriptInst == null || scriptInst.scriptCode.id != temp)
				{
					if(scriptInst != null)
					{
						
						// Only the local reference is cleared. The new instance below is stored on
						// the container object, so it first runs on the next call, when it is read
						// back from the object.
						scriptInst = null;
					}
					ScriptCode_Base scriptCode_base = ScriptObjListManage.getScriptCodeById(temp);
					if(a_keyObjBase.obj_kind == 20)
					{
						((AniKeyObj_Container_Simp_Ex)a_keyObjBase).scriptInst =  new ScriptInstance(scriptCode_base);
					}
					else if(a_keyObjBase.obj_kind == 36)
					{
						((AniKeyObj_Container_Ex)a_keyObjBase).scriptInst = new ScriptInstance(scriptCode_base);
					}
				}
			
				// Processing runs before painting on the same call, so the paint sees this frame's
				// processed state.
				if(scriptInst != null)
				{
					Applet.script.ScriptObjectProc(scriptInst);
					Applet.script.ScriptObjectPaint(scriptInst);
				}
			}
		}

		return retVal;
		
	}
	/**
	 * Loads camera state from a camera key object into camView for keyFrame. A null obj or camView
	 * hides the camera when camView exists. Outside the key range camView is left untouched.
	 * Attribute 7 sets visibility, and a hidden camera keeps its previous position and size.
	 */
	public static void Update_OP_Camera_Ani(CameraView camView, AniKeyObj_Base obj,int keyFrame) {
		int i;
		
		if( obj == null || camView == null ) 
		{
			if( camView != null )
				camView.visible = 0;
			return;
		}
		else if( keyFrame < obj.key_start || (keyFrame >= obj.key_end && obj.key_end > 0) )
			return;
		else 
			camView.visible = (byte)getValue_KeyValueAttr( obj,keyFrame, 7 );

		if( camView.visible == 0 )
			return;

		// Base camera kind 8: fixed position and depth, viewport equal to the full screen.
		if( obj.obj_kind == 8 ){
			AniKeyObj_Camera_Base opCamera_base = (AniKeyObj_Camera_Base)obj;

			camView.x = opCamera_base.pos_x;
			camView.y = opCamera_base.pos_y;
			camView.z = opCamera_base.pos_z;
			camView.screen_width = Graph.lcd_w;
			camView.screen_height = Graph.lcd_h;
		}else if( obj.obj_kind == 21 ){
			// Simple camera kind 21: animated position and depth, with the viewport taken from its
			// fixed clip size.
			AniKeyObj_Camera_Simp opCamera_simp = (AniKeyObj_Camera_Simp)obj;

			camView.x = getValue_KeyValueAttr(obj,keyFrame, 0 );
			camView.y = getValue_KeyValueAttr(obj,keyFrame, 1 );
			camView.z = getValue_KeyValueAttr(obj,keyFrame, 2 );
			camView.screen_width = opCamera_simp.clip_width;
			camView.screen_height = opCamera_simp.clip_height;
		}else{
			// Full camera kinds: each aniCalcBit bit picks the animated value over the fixed field
			// for its attribute group.
			AniKeyObj_Camera opCamera = (AniKeyObj_Camera)obj;

			if( (opCamera.aniCalcBit & 1) == 0 ){
				camView.x = obj.pos_x;
				camView.y = obj.pos_y;
			}else{
				camView.x = getValue_KeyValueAttr(obj,keyFrame, 0 );
				camView.y = getValue_KeyValueAttr(obj,keyFrame, 1 );
			}

			if( (opCamera.aniCalcBit & 4) == 0 ){
				camView.scale_x = opCamera.scale_x;
				camView.scale_y = opCamera.scale_y;
			}else{
				camView.scale_x = getValue_KeyValueAttr(obj, keyFrame,3 );
				camView.scale_y = getValue_KeyValueAttr(obj, keyFrame,4 );
			}

			if( (opCamera.aniCalcBit & 2) == 0 ){
				// Rotation is added to camView.rotate instead of assigned, so the camera's angle
				// grows by this amount on every call that reaches here.
				camView.rotate += opCamera.rotate;
			}else{
				camView.rotate += getValue_KeyValueAttr(obj, keyFrame,6 );
			}

			if( (opCamera.aniCalcBit & 0x20) == 0 ){
				camView.pixel_kind = (byte)opCamera.pixelop_kind;
				camView.pixel_value = opCamera.pixelop_value;
				camView.pixel_color = opCamera.pixelop_color;
			}else{
				camView.pixel_kind = (byte)getValue_KeyValueAttr(obj,keyFrame, 8 );
				camView.pixel_value = getValue_KeyValueAttr(obj,keyFrame, 9 );
				camView.pixel_color = getValue_KeyValueAttr(obj,keyFrame, 10 );
			}

			// Bit 0x400 selects an animated depth.
			if( (opCamera.aniCalcBit & 0x400) == 0 ){
				camView.z = opCamera.pos_z;
			}else{
				camView.z = getValue_KeyValueAttr(obj, keyFrame,2 );
			}

			// Uses the shared static temp. A width of 0 or less means the camera covers the whole
			// screen.
			temp = getValue_KeyValueAttr(obj, keyFrame,23 );
			if( temp <= 0 ){
				camView.screen_width = Graph.lcd_w;
				camView.screen_height = Graph.lcd_h;

			}else{
				camView.screen_width = temp;
				camView.screen_height = getValue_KeyValueAttr(obj,keyFrame, 24 );
			}
		}

		// Camera links act on camView directly. Code 10 moves depth, and code 20 sets the viewport
		// size, each side limited to 0..255 by the masks.
		if( obj.aniLinkCount > 0 ){
			if( AniLinkApply( obj, keyFrame ) == 1 ){
				for( i = 0; i < link_data_count; i++ ){
					switch( link_data_attr_list[i] ){
					case 0:
						camView.x += link_data_value_list[i] & 0xFF;
						camView.y += (link_data_value_list[i] >> 16) & 0xFF;
						break;

					case 1:
						camView.scale_x = (camView.scale_x * (link_data_value_list[i] & 0xFF))/100;
						camView.scale_y = (camView.scale_y * ((link_data_value_list[i] >> 16) & 0xFF))/100;
						break;

					case 2:
						camView.rotate += link_data_value_list[i];
						break;

					case 4:
						if( camView.pixel_kind == 0 )
							camView.pixel_kind = (byte)link_data_value_list[i];
						break;

					case 5:
						camView.pixel_value = link_data_value_list[i];
						break;

					case 6:
						camView.pixel_color = link_data_value_list[i];
						break;

					case 10:
						camView.z += link_data_value_list[i];
						break;

					case 20:
						camView.screen_width = link_data_value_list[i] & 0xFF;
						camView.screen_height = (link_data_value_list[i] >> 16) & 0xFF;
						break;
					}
				}
			}
		}
	}



	/**
	 * Paints one wrap, a group of parts, at f_id. It resolves the wrap's own offset, flip, scale,
	 * rotation and pixel operation for kinds 0, 9, 10, 22 and 23, applies links, then paints every
	 * part at the resulting origin. Other kinds leave the part list empty. It returns 0 before
	 * key_start or when hidden, 1 once key_end has passed, and 0 otherwise.
	 */
	public static int Paint_OP_Wrap_Ani(AniKeyObj_Base obj, myViewRes[] viewRes_list, short[] viewRes_start_list, short[] viewRes_count_list, int f_id, int x, int y, int z,
			int factor_x, int factor_y, int rotate, int flip, int pixel_kind, int pixel_value, long pixel_color) {
		int wrapInt_x, wrapInt_y;
		wrapInt_x = 0;
		wrapInt_y = 0;
		int partCount = 0;
		AniKeyObj_Base partList[] = null;
		AniList_Pos left_sound = null;
		AniList_Pos left_script = null;
		AniList_Pos left_speech = null;
		ScriptInstance pScriptInst = null;
		switch (obj.obj_kind) {
		case 0: {
			AniKeyObj_Wrap_Base pOp = (AniKeyObj_Wrap_Base) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}
			wrapInt_x = pOp.pos_x;
			wrapInt_y = pOp.pos_y;
			// Base and simple wraps compose their fixed flip with the inherited one. Kinds 1 and 2
			// together give 6, which FlipMoveApply treats as mirroring both axes.
			flip = FlipToFlipChange(flip, pOp.flip);
			partCount = pOp.partListCount;
			partList = pOp.partList;
			break;
		}
		case 10: {
			AniKeyObj_Wrap_Simp_Ex pOp = (AniKeyObj_Wrap_Simp_Ex) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}
			// Simple wraps always resolve position through getValue_KeyValueAttr, so a position
			// list, if present, wins over pos_x and pos_y.
			wrapInt_x = getValue_KeyValueAttr(pOp, f_id, 0);
			wrapInt_y = getValue_KeyValueAttr(pOp, f_id, 1);
			flip = FlipToFlipChange(flip, pOp.flip);
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			left_script = pOp.list_script;
			left_speech = pOp.list_speech;
			pScriptInst = pOp.scriptInst;
			break;
		}
		case 9: {
			AniKeyObj_Wrap_Simp pOp = (AniKeyObj_Wrap_Simp) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}
			wrapInt_x = getValue_KeyValueAttr(pOp, f_id, 0);
			wrapInt_y = getValue_KeyValueAttr(pOp, f_id, 1);
			flip = FlipToFlipChange(flip, pOp.flip);
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			break;
		}
		case 22: {
			AniKeyObj_Wrap pOp = (AniKeyObj_Wrap) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}

			// Full wraps have a visibility attribute. 0 hides every part and returns 0.
			if (getValue_KeyValueAttr(pOp, f_id, 7) == 0) {
				return 0;
			}
			// aniCalcBit: 1 position, 2 rotation, 4 scale, 8 flip, 0x20 pixel op
			if ((pOp.aniCalcBit & 1) == 0) {
				wrapInt_x = pOp.pos_x;
				wrapInt_y = pOp.pos_y;
			} else {
				wrapInt_x = getValue_KeyValueAttr(obj, f_id, 0);
				wrapInt_y = getValue_KeyValueAttr(obj, f_id, 1);
			}
			// The scale is applied as a percentage of the inherited factor: 100 leaves it
			// unchanged.
			if ((pOp.aniCalcBit & 4) == 0) {
				factor_x = (factor_x * pOp.scale_x) / 100;
				factor_y = (factor_y * pOp.scale_y) / 100;
			} else {
				factor_x = (factor_x * getValue_KeyValueAttr(obj, f_id, 3)) / 100;
				factor_y = (factor_y * getValue_KeyValueAttr(obj, f_id, 4)) / 100;
			}

			if ((pOp.aniCalcBit & 2) == 0) {
				rotate += (pOp.rotate);
			} else {
				rotate += (getValue_KeyValueAttr(obj, f_id, 6));
			}

			// The wrap's pixel kind and value apply only when the caller passed kind 0. The wrap's
			// colour always replaces the inherited one.
			if ((pOp.aniCalcBit & 0x20) == 0) {

				if (pixel_kind == 0) {
					pixel_kind = pOp.pixelop_kind;
					pixel_value = pOp.pixelop_value;
				}
				pixel_color = pOp.pixelop_color;
			} else {
				if (pixel_kind == 0) {
					pixel_kind = getValue_KeyValueAttr(obj, f_id, 8);
					pixel_value = getValue_KeyValueAttr(obj, f_id, 9);
				}
				pixel_color = getValue_KeyValueAttr(obj, f_id, 10);
			}

			// Bit 8 selects an animated flip, which is then composed with the inherited flip.
			if ((pOp.aniCalcBit & 8) == 0) {
				flip = FlipToFlipChange(flip, pOp.flip);
			} else {
				flip = FlipToFlipChange(flip, getValue_KeyValueAttr(obj, f_id, 5));
			}
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			break;
		}

		case 23: {
			AniKeyObj_Wrap_Ex pOp = (AniKeyObj_Wrap_Ex) obj;
			if (f_id < pOp.key_start) {
				return 0;
			}
			if ((f_id >= pOp.key_end) && (0 < pOp.key_end)) {
				return 1;
			}

			if (getValue_KeyValueAttr(obj, f_id, 7) == 0) {
				return 0;
			}
			if ((pOp.aniCalcBit & 1) == 0) {
				wrapInt_x = pOp.pos_x;
				wrapInt_y = pOp.pos_y;
			} else {
				wrapInt_x = getValue_KeyValueAttr(obj, f_id, 0);
				wrapInt_y = getValue_KeyValueAttr(obj, f_id, 1);
			}
			if ((pOp.aniCalcBit & 4) == 0) {
				factor_x = (factor_x * pOp.scale_x) / 100;
				factor_y = (factor_y * pOp.scale_y) / 100;
			} else {
				factor_x = (factor_x * getValue_KeyValueAttr(obj, f_id, 3))
						/ 100;
				factor_y = (factor_y * getValue_KeyValueAttr(obj, f_id, 4))
						/ 100;
			}

			if ((pOp.aniCalcBit & 2) == 0) {
				rotate += (pOp.rotate);
			} else {
				rotate += (getValue_KeyValueAttr(obj, f_id, 6));
			}

			if ((pOp.aniCalcBit & 0x20) == 0) {

				if (pixel_kind == 0) {
					pixel_kind = pOp.pixelop_kind;
					pixel_value = pOp.pixelop_value;
				}
				pixel_color = pOp.pixelop_color;
			} else {
				if (pixel_kind == 0) {
					pixel_kind = getValue_KeyValueAttr(obj, f_id, 8);
					pixel_value = getValue_KeyValueAttr(obj, f_id, 9);
				}
				pixel_color = getValue_KeyValueAttr(obj, f_id, 10);
			}

			if ((pOp.aniCalcBit & 8) == 0) {
				flip = FlipToFlipChange(flip, pOp.flip);
			} else {
				flip = FlipToFlipChange(flip, getValue_KeyValueAttr(obj, f_id, 5));
			}
			partCount = pOp.partListCount;
			partList = pOp.partList;
			left_sound = pOp.list_sound;
			left_script = pOp.list_script;
			left_speech = pOp.list_speech;
			pScriptInst = pOp.scriptInst;
			break;

		}
		}
		// Links add to the wrap's own values before its offset is scaled, so a linked offset is
		// scaled along with the fixed one.
		if (obj.aniLinkCount > 0) {
			if (AniLinkApply(obj, f_id) == 1) {
				for (int i = 0; i < link_data_count; ++i) {
					switch (link_data_attr_list[i]) {
					case 0: {
						wrapInt_x += (link_data_value_list[i] & 0xff);
						// The unsigned shift gives the same byte as the signed shift used
						// elsewhere, because the mask drops the sign-filled bits.
						wrapInt_y += ((link_data_value_list[i] >>> 16) & 0xff);
						break;
					}
					case 1: {
						factor_x = ((link_data_value_list[i] & 0xff) * factor_x) / 100;
						factor_y = (((link_data_value_list[i] >>> 16) & 0xff) * factor_y) / 100;
						break;
					}
					case 2: {
						rotate += link_data_value_list[i];
						break;
					}
					case 9: {
						flip = FlipToFlipChange(flip, link_data_value_list[i]);
						break;
					}
					case 4: {
						if (pixel_kind == 0) {
							pixel_kind = link_data_value_list[i];
						}
						break;
					}
					case 5: {
						pixel_value = link_data_value_list[i];
						break;
					}
					case 6: {
						pixel_color = link_data_value_list[i];
						break;
					}
					}
				}
			}
		}

		// The offset is scaled once by the final factors: wrapInt_x 40 at factor_x 50 becomes 20.
		if (wrapInt_x != 0)
			wrapInt_x = (wrapInt_x * factor_x) / 100;
		if (wrapInt_y != 0)
			wrapInt_y = (wrapInt_y * factor_y) / 100;

		int rect_x, rect_y;
		if (flip == 0) {
			rect_x = x + wrapInt_x;
			rect_y = y + wrapInt_y;
		} else {
			FlipMoveApply(x, y, wrapInt_x, wrapInt_y, flip);
			rect_x = cons.wrapInt_x;
			rect_y = cons.wrapInt_y;

		}
		// Sets the colour's high bits once here, so every part receives an opaque colour.
		pixel_color |= 0xffffffffff000000L;
		int i;
		// Each part receives the wrap origin and the accumulated scale, rotation, flip and pixel
		// operation, and adds its own offset inside its paint method. Part kinds with no case
		// here, such as cameras and containers, are not painted.
		for (i = 0; i < partCount; ++i) {
			AniKeyObj_Base pObjBase = partList[i];
			switch (pObjBase.obj_kind) {
			case 1: {
				AniKeyObj_ViewRes_Base pOp = (AniKeyObj_ViewRes_Base) pObjBase;
				Paint_OP_ViewRes_Base(pOp, viewRes_list, viewRes_start_list, viewRes_count_list, f_id,
						rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind, pixel_value,
						pixel_color);
				break;
			}
			case 2: {
				AniKeyObj_ViewRes_Base_Clip pOp = (AniKeyObj_ViewRes_Base_Clip) pObjBase;
				Paint_OP_ViewRes_Base_Clip(pOp, viewRes_list, viewRes_start_list, viewRes_count_list,
						f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind,
						pixel_value, pixel_color);
				break;
			}
			// Simple view-resource kinds 11..14 share one paint method, which branches on the
			// exact kind itself.
			case 11:
			case 12:
			case 13:
			case 14: {
				Paint_OP_ViewRes_Simple((AniKeyObj_Simp) pObjBase, viewRes_list, viewRes_start_list,
						viewRes_count_list, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 24:
			case 25:
			case 26:
			case 27: {
				Paint_OP_ViewRes((AniKeyObj) pObjBase, viewRes_list, viewRes_start_list,
						viewRes_count_list, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}

			case 3: {
				AniKeyObj_Rect_Base pOp = (AniKeyObj_Rect_Base) pObjBase;
				Paint_OP_Rect_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 4: {
				AniKeyObj_Poly_Base pOp = (AniKeyObj_Poly_Base) pObjBase;
				Paint_OP_Poly_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 6: {
				AniKeyObj_Text_Base pOp = (AniKeyObj_Text_Base) pObjBase;
				Paint_OP_Text_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 5: {
				AniKeyObj_Line_Base pOp = (AniKeyObj_Line_Base) pObjBase;
				Paint_OP_Line_Base(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 15: {
				AniKeyObj_Rect_Simp pOp = (AniKeyObj_Rect_Simp) pObjBase;
				Paint_OP_Rect_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 16: {
				AniKeyObj_Poly_Simp pOp = (AniKeyObj_Poly_Simp) pObjBase;
				Paint_OP_Poly_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 18: {
				AniKeyObj_Text_Simp pOp = (AniKeyObj_Text_Simp) pObjBase;
				Paint_OP_Text_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 17: {
				AniKeyObj_Line_Simp pOp = (AniKeyObj_Line_Simp) pObjBase;
				Paint_OP_Line_Simple(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip,
						pixel_kind, pixel_value, pixel_color);
				break;
			}

			case 28:
			case 29: {

				Paint_OP_Rect((AniKeyObj) pObjBase, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate,
						flip, pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 30:
			case 31: {
				Paint_OP_Poly((AniKeyObj) pObjBase, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate,
						flip, pixel_kind, pixel_value, pixel_color);
				break;
			}
			case 33:
			case 34: {
				Paint_OP_Text((AniKeyObj) pObjBase, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind,
						pixel_value, pixel_color);
				break;
			}
			case 32: {
				AniKeyObj_Line pOp = (AniKeyObj_Line) pObjBase;
				Paint_OP_Line(pOp, f_id, rect_x, rect_y, z, factor_x, factor_y, rotate, flip, pixel_kind,
						pixel_value, pixel_color);
				break;
			}
			}
		}
		// Evaluates the sound key for this frame. The result is not stored or passed on from here.
		if (left_sound != null) {
			AniList_Pos curPos = left_sound;

			int_sound_tick((AniBase_Pos[]) curPos.list, curPos.listCount, f_id);
		}

		return 0;
	}

	/**
	 * Paints a base rectangle or ellipse part. Size comes from scale_x and scale_y as pixels,
	 * scaled by the factors. The object's own pixel op applies unless the caller passed a non-zero
	 * pixel kind, in which case that kind and value are used with the object's colour. rect_kind 0
	 * fills and 1 outlines. 3 and 5 draw an ellipse when unrotated, and rotated shapes support
	 * only kinds 0 and 1.
	 */
	public static void Paint_OP_Rect_Base(AniKeyObj_Rect_Base pOp, int f_id, int x, int y, int z,
			int factor_x, int factor_y, int rotate, int flip, int pixel_kind, int pixel_value, long pixel_color) {
		if (f_id < pOp.key_start || (f_id >= pOp.key_end) && (0 < pOp.key_end))
			return;

		int anchor_x = pOp.anchor_x;
		int anchor_y = pOp.anchor_y;

		int rect_w = pOp.scale_x;
		int rect_h = pOp.scale_y;
		int draw_x = pOp.pos_x;
		int draw_y = pOp.pos_y;

		// The colour always comes from the object. Only kind and value can be inherited.
		if (pixel_kind == 0) {
			staticPixelOp.kind = pOp.pixelop_kind;
			staticPixelOp.value = pOp.pixelop_value;
			staticPixelOp.color = pOp.pixelop_color;
		} else {
			staticPixelOp.kind = pixel_kind;
			staticPixelOp.value = pixel_value;
			staticPixelOp.color = pOp.pixelop_color;
		}

		if (pOp.aniLinkCount > 0) {
			if (AniLinkApply(pOp, f_id) == 1) {
				for (int i = 0; i < link_data_count; ++i) {
					switch (link_data_attr_list[i]) {
					case 0: {
						draw_x += (link_data_value_list[i] & 0xff);
						draw_y += ((link_data_value_list[i] >>> 16) & 0xff);
						break;
					}
					case 1: {
						factor_x = ((link_data_value_list[i] & 0xff) * factor_x) / 100;
						factor_y = (((link_data_value_list[i] >>> 16) & 0xff) * factor_y) / 100;
						break;
					}
					case 2: {
						rotate += link_data_value_list[i];
						break;
					}
					case 9: {
						flip = FlipToFlipChange(flip, link_data_value_list[i]);
						break;
					}
					case 4: {
						if (pixel_kind == 0) {
							staticPixelOp.kind = link_data_value_list[i];
						}
						break;
					}
					case 5: {
						staticPixelOp.value = link_data_value_list[i];
						break;
					}
					case 6: {
						staticPixelOp.color = link_data_value_list[i];
						break;
					}
					// Link code 10 adds depth. It affects only the camera projection below.
					case 10: {
						z += link_data_value_list[i];
						break;
					}
					}
				}
			}
		}

		if (draw_x != 0)
			draw_x = (draw_x * factor_x) / 100;
		if (draw_y != 0)
			draw_y = (draw_y * factor_y) / 100;

		int rect_x, rect_y;
		if (flip == 0) {
			rect_x = x + draw_x;
			rect_y = y + draw_y;
		} else {
			FlipMoveApply(x, y, draw_x, draw_y, flip);
			rect_x = cons.wrapInt_x;
			rect_y = cons.wrapInt_y;

		}

		// With a visible camera, the object's depth is added and the position is replaced by its
		// projection on the camera.
		if (Applet.curCameraView.visible > 0) {
			z += pOp.pos_z;
			Applet.curCameraView.CameraFrustum(rect_x, rect_y, factor_x, factor_y, z);
			rect_x = Applet.curCameraView.last_frustum_x;
			rect_y = Applet.curCameraView.last_frustum_y;
		}
		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;
		// Any multiple of 360, negatives included, counts as unrotated and takes the axis-aligned
		// drawing calls.
		if (rotate % 360 == 0) {
			// Pixel size follows the factor: width 40 at factor_x 150 gives 60.
			rect_w = (rect_w * factor_x) / 100;
			rect_h = (rect_h * factor_y) / 100;
			switch (pOp.rect_kind) {
			case 0: {
				Graph.FillRect_Ex(rect_x, rect_y, rect_w, rect_h, anchor_x, anchor_y, 0, staticPixelOp);
				break;
			}
			case 1: {
				Graph.DrawRect_Ex(rect_x, rect_y, rect_w, rect_h, anchor_x, anchor_y, 0, 0, staticPixelOp);
				break;
			}
			case 3:
			case 5: {
				Graph.DrawEllipse_Ex(rect_x, rect_y, rect_w, rect_h, anchor_x, anchor_y);
				break;
			}
			}
		} else {
			// The rotated corners are computed into screenVert relative to the anchor. The draw
			// calls then add rect_x and rect_y.
			ClbMath.RotateVertexRect(screenVert, rect_w, rect_h, factor_x, factor_y, anchor_x, anchor_y, rotate);
			if (pOp.rect_kind == 0)
				Graph.FillRect_Rotate_Ex(rect_x, rect_y, screenVert, staticPixelOp);
			else if (pOp.rect_kind == 1)
				Graph.DrawRect_Rotate_Ex(rect_x, rect_y, screenVert, staticPixelOp);

		}
	}

	/**
	 * Paints a simple rectangle part with every value resolved per frame through
	 * getValue_KeyValueAttr. Attributes 3 and 4 give width and height, 0 and 1 the offset, and
	 * 8..10 the pixel op. Links can also set corner rounding (22) and outline depth (21), which
	 * otherwise stay 0.
	 */
	public static void Paint_OP_Rect_Simple(AniKeyObj_Rect_Simp opObj, int keyFrame, int x, int y, int z,
											int scale_x, int scale_y, int rotate, int flip,
											int pixel_kind, int pixel_val, long pixel_color){
		if(keyFrame < opObj.key_start || (keyFrame >= opObj.key_end && opObj.key_end > 0)) return;

		int move_x, move_y;
		int round, depth, rect_kind;
		round = 0;
		depth = 0;
		rect_kind = opObj.rect_kind;
		int anc_x = opObj.anchor_x;
		int anc_y = opObj.anchor_y;

		int width, height;
		// Attributes 3 and 4 hold the rectangle's size in pixels, not a percentage.
		width  = getValue_KeyValueAttr(opObj, keyFrame, 3);
		height = getValue_KeyValueAttr(opObj, keyFrame, 4);
		//移动量
		move_x = getValue_KeyValueAttr(opObj, keyFrame, 0);
		move_y = getValue_KeyValueAttr(opObj, keyFrame, 1);
		// Inherited pixel kind and value win when non-zero. The colour always comes from attribute
		// 10.
		if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
			staticPixelOp.kind   = getValue_KeyValueAttr(opObj, keyFrame, 8);
			staticPixelOp.value  = getValue_KeyValueAttr(opObj, keyFrame, 9);
			staticPixelOp.color  = getValue_KeyValueAttr(opObj, keyFrame, 10);
		}
		else{//合并时，操作方式和值用传进来的数据
			staticPixelOp.kind   = pixel_kind;
			staticPixelOp.value  = pixel_val;
			staticPixelOp.color  = getValue_KeyValueAttr(opObj, keyFrame, 10);
		}
		////////////// LINK
		if(opObj.aniLinkCount > 0){
			if(AniLinkApply(opObj, keyFrame) == 1){
				for(int i=0;i < link_data_count;i++){
					switch(link_data_attr_list[i]){

					//链接数据叠加到当前的偏移、大小(百分比)、旋转、翻转等值上

					case 0: move_x += (link_data_value_list[i] & 0xff); move_y += (link_data_value_list[i] >> 16) & 0xff; break; //偏移为基准加，后面再乘上比例

					case 4:   if(pixel_kind == 0) staticPixelOp.kind = link_data_value_list[i]; break;
					case 5: staticPixelOp.value = link_data_value_list[i]; break;
					case 6:    staticPixelOp.color = link_data_value_list[i]; break;

					case 2:     rotate += link_data_value_list[i]; break;
					case 9:		flip = FlipToFlipChange(flip, link_data_value_list[i]); break;

					// Packed percentages, as elsewhere: the low byte scales x and bits 16..23
					// scale y.
					case 1:  scale_x = (link_data_value_list[i] & 0xff) * scale_x /100; scale_y = ((link_data_value_list[i] >> 16) & 0xff) * scale_y /100; break;

					case 22: round = link_data_value_list[i];  break;
					case 21:  depth = link_data_value_list[i];  break;

					case 10:  z += link_data_value_list[i]; break;

					}
				}
			}
		}
		//移动量翻译成实际移动量
		if(move_x != 0) move_x = move_x * scale_x /100;
		if(move_y != 0) move_y = move_y * scale_y /100;

		int real_x, real_y;
		if(flip != 0){ FlipMoveApply(x, y, move_x, move_y, flip); real_x = cons.wrapInt_x; real_y = cons.wrapInt_y; }
		else { real_x = x + move_x; real_y = y + move_y; }

		if(Applet.curCameraView.visible > 0){ //如果有摄像机，根据当前大小缩放
			z += opObj.pos_z;
			Applet.curCameraView.CameraFrustum(real_x, real_y, scale_x, scale_y, z);
			real_x = Applet.curCameraView.last_frustum_x; //根据摄像机将现在的位置进行相应坐标空间转换
			real_y = Applet.curCameraView.last_frustum_y;
		}

		// The int literal 0xFF000000 is negative, so widening it to long sets bits 24..63, giving
		// the same mask as the long literal in other methods.
		staticPixelOp.color |= 0xFF000000;
		staticPixelOp_2.color |= 0xFF000000;
		if((rotate % 360) == 0){
			//不旋转时，按缩放后的大小直接绘制
			int wid = (width * (scale_x)) / 100;
			int hei = (height * (scale_y))/ 100;

			// Kind 1 uses depth as the outline thickness argument. Kinds 3 and 5 draw the same
			// ellipse, and other kinds draw nothing.
			switch(rect_kind){
			case 0 :  Graph.FillRect_Ex(real_x, real_y, wid, hei, anc_x, anc_y, round, staticPixelOp); break;
			case 1 :  Graph.DrawRect_Ex(real_x, real_y, wid, hei, anc_x, anc_y, round, depth, staticPixelOp); break;

			case 3:  Graph.DrawEllipse_Ex(real_x, real_y, wid, hei, anc_x, anc_y); break;
			case 5: Graph.DrawEllipse_Ex(real_x, real_y, wid, hei, anc_x, anc_y); break;
			}
		}
		else{
				// The rotated path supports only fill (0) and outline (1) and does not apply
				// corner rounding.
				ClbMath.RotateVertexRect(screenVert, width, height, scale_x, scale_y, anc_x, anc_y, rotate);
				if(rect_kind == 0 ) Graph.FillRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp);
				else if(rect_kind == 1 ) Graph.DrawRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp);
		}
	}

	/**
	 * Paints a full rectangle (kinds 28 and 29). It returns early outside the key range or when
	 * attribute 7 is 0. Each aniCalcBit bit chooses an animated or fixed value for its group. Kind
	 * 29 adds shear and perspective, and any non-zero value there switches to the deformed
	 * four-corner path. res_kind picks fill, outline, fill plus outline, ellipse or gradient.
	 */
	public static void Paint_OP_Rect(AniKeyObj opBase, int keyFrame, int x, int y, int z,
											int scale_x, int scale_y, int rotate, int flip,
											int pixel_kind, int pixel_value, long pixel_color){
		if(keyFrame < opBase.key_start || (keyFrame >= opBase.key_end && opBase.key_end > 0)) return;
		if(getValue_KeyValueAttr(opBase, keyFrame, 7) == 0) return;

 		int move_x, move_y;
		int anc_x, anc_y;
		int round, depth, rect_kind;
		int shear_x=0, shear_y=0, pers_h=0, pers_v=0;
		round = 0;  depth = 0; rect_kind = 0;

		//aniCalcBit 置位的属性按关键帧取值，否则用物体本身的固定值
		int width, height;
		if((opBase.aniCalcBit & 1)   == 0){
			move_x = opBase.pos_x;
			move_y = opBase.pos_y; }
		else{
			move_x = getValue_KeyValueAttr(opBase, keyFrame, 0);
			move_y = getValue_KeyValueAttr(opBase, keyFrame, 1); }

		if((opBase.aniCalcBit & 2)      == 0) rotate += opBase.rotate;
		else rotate += getValue_KeyValueAttr(opBase, keyFrame, 6);

		if((opBase.aniCalcBit & 4)     == 0){
			width   = opBase.scale_x;
			height  = opBase.scale_y; }
		else{
			width   = getValue_KeyValueAttr(opBase, keyFrame, 3);
			height  = getValue_KeyValueAttr(opBase, keyFrame, 4); }

		// Bit 0x40 selects animated anchors.
		if((opBase.aniCalcBit & 0x40)    == 0){
			anc_x = opBase.anchor_x;
			anc_y = opBase.anchor_y; }
		else{
			anc_x = getValue_KeyValueAttr(opBase, keyFrame, 11);
			anc_y = getValue_KeyValueAttr(opBase, keyFrame, 12); }

		if((opBase.aniCalcBit & 0x20)     == 0){
			if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
				staticPixelOp.kind  = opBase.pixelop_kind;
				staticPixelOp.value = opBase.pixelop_value; }
			else{
				staticPixelOp.kind  = pixel_kind;
				staticPixelOp.value = pixel_value; }

			staticPixelOp.color = opBase.pixelop_color;
		}
		else{
			if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
				staticPixelOp.kind  = getValue_KeyValueAttr(opBase, keyFrame, 8);
				staticPixelOp.value = getValue_KeyValueAttr(opBase, keyFrame, 9); }
			else{
				staticPixelOp.kind  = pixel_kind;
				staticPixelOp.value = pixel_value; }

			staticPixelOp.color = getValue_KeyValueAttr(opBase, keyFrame, 10);
		}

		if(opBase.obj_kind == 28){
			AniKeyObj_Rect opObj = (AniKeyObj_Rect)opBase;

			// For full rectangles the shape kind comes from res_kind, not from a rect_kind field.
			rect_kind = opObj.res_kind;

			// Bit 0x1000 animates outline depth and bit 0x2000 animates corner rounding.
			if ((opBase.aniCalcBit & 0x1000)  == 0) depth = opObj.depth;
			else depth = getValue_KeyValueAttr(opBase, keyFrame, 25);

			if((opBase.aniCalcBit & 0x2000) == 0) round = opObj.cornerRound;
			else round = getValue_KeyValueAttr(opBase, keyFrame, 26);
		}
		else if(opBase.obj_kind == 29){
			AniKeyObj_Rect_Ex opObj = (AniKeyObj_Rect_Ex)opBase;

			rect_kind = opObj.res_kind;

			if((opBase.aniCalcBit & 0x1000)  == 0)  depth = opObj.depth;
			else depth = getValue_KeyValueAttr(opBase, keyFrame, 25);

			if((opBase.aniCalcBit & 0x2000) == 0) round = opObj.cornerRound;
			else round = getValue_KeyValueAttr(opBase, keyFrame, 26);

			// Bits 0x100 and 0x200 animate shear and perspective, which only kind 29 reads.
			if((opBase.aniCalcBit & 0x100) == 0){
				shear_x = opObj.shear_x;
				shear_y = opObj.shear_y; }
			else{
				shear_x = getValue_KeyValueAttr(opBase, keyFrame, 13);
				shear_y = getValue_KeyValueAttr(opBase, keyFrame, 14); }

			if((opBase.aniCalcBit & 0x200) == 0){
				pers_h = opObj.perspect_h;
				pers_v = opObj.perspect_v; }
			else{
				pers_h = getValue_KeyValueAttr(opBase, keyFrame, 15);
				pers_v = getValue_KeyValueAttr(opBase, keyFrame, 16); }
		}

		// Shape kinds 2, 5, 6 and 7 need the second pixel op, taken from attributes 27..29. It is
		// the outline for kind 2 and the second gradient end for kinds 6 and 7.
		if((rect_kind == 2) || (rect_kind >= 5 && rect_kind <= 7)){
			if(pixel_kind == 0){ //非合并的时候。合并时直接用传进来的数据
				staticPixelOp_2.kind  = getValue_KeyValueAttr(opBase, keyFrame, 27);
				staticPixelOp_2.value = getValue_KeyValueAttr(opBase, keyFrame, 28); }
			else{
				staticPixelOp_2.kind  = pixel_kind;
				staticPixelOp_2.value = pixel_value; }

			staticPixelOp_2.color = getValue_KeyValueAttr(opBase, keyFrame, 29);
		}
		////////////// LINK
		if(opBase.aniLinkCount > 0){
			if(AniLinkApply(opBase, keyFrame) == 1){
				for(int i=0;i < link_data_count;i++){
					switch(link_data_attr_list[i]){

					//链接数据叠加到当前的偏移、大小(百分比)、旋转、翻转等值上

					case 0: move_x += (link_data_value_list[i] & 0xff); move_y += (link_data_value_list[i] >> 16) & 0xff; break; //偏移为基准加，后面再乘上比例

					case 4:   if(pixel_kind == 0) staticPixelOp.kind = link_data_value_list[i]; break;
					case 5: staticPixelOp.value = link_data_value_list[i]; break;
					case 6:    staticPixelOp.color = link_data_value_list[i]; break;

					case 2:      rotate += link_data_value_list[i]; break;
					case 9:        flip = FlipToFlipChange(flip, link_data_value_list[i]); break;

					case 1:  scale_x = (link_data_value_list[i] & 0xff) * scale_x /100; scale_y = ((link_data_value_list[i] >> 16) & 0xff) * scale_y /100; break;

					case 22:  round = link_data_value_list[i]; break;
					case 21:   depth = link_data_value_list[i]; break;

					// Link codes 23..25 set the second pixel op's kind, value and colour directly,
					// even when a kind was inherited.
					case 23:    staticPixelOp_2.kind = link_data_value_list[i]; break;
					case 24: staticPixelOp_2.value = link_data_value_list[i]; break;
					case 25:  		staticPixelOp_2.color = link_data_value_list[i]; break;

					case 10:  z += link_data_value_list[i]; break;

					}
				}
			}
		}
		//移动量翻译成实际移动量
		if(move_x != 0) move_x = move_x * scale_x /100;
		if(move_y != 0) move_y = move_y * scale_y /100;

		int real_x, real_y;
		if(flip != 0){ FlipMoveApply(x, y, move_x, move_y, flip); real_x = cons.wrapInt_x; real_y = cons.wrapInt_y; }
		else { real_x = x + move_x; real_y = y + move_y; }

		if(Applet.curCameraView.visible > 0){ //如果有摄像机，根据当前大小缩放
			// With a camera, depth is taken from attribute 2 of this frame plus any linked z.
			z += getValue_KeyValueAttr(opBase, keyFrame, 2);
			Applet.curCameraView.CameraFrustum(real_x, real_y, scale_x, scale_y, z);
			real_x = Applet.curCameraView.last_frustum_x; //根据摄像机将现在的位置进行相应坐标空间转换
			real_y = Applet.curCameraView.last_frustum_y;
		}

		staticPixelOp.color |= 0xFF000000;
		staticPixelOp_2.color |= 0xFF000000;
		// Any non-zero shear or perspective sends the drawing through the four-corner deform path,
		// which also applies rotation and scale itself.
		if(shear_x != 0 || shear_y != 0 || pers_h != 0 || pers_v != 0){  //形变
			// init resets staticDeform first, because it is shared between calls and may still
			// hold another object's values.
			staticDeform.init();
			staticDeform.shear_x = shear_x;
			staticDeform.shear_y = shear_y;
			staticDeform.perspect_h = pers_h;
			staticDeform.perspect_v = pers_v;

			staticDeform.rotate = rotate;
			staticDeform.scale_x = scale_x;
			staticDeform.scale_y = scale_y;
			staticDeform.anchor_x = (short)anc_x;
			staticDeform.anchor_y = (short)anc_y;
			staticDeform.deform = 1;

			// Builds the four deformed corners in screenVec3 from the unscaled width and height.
			// Scale and rotation come from staticDeform.
			ClbMath.VertexDeform_Rspc(screenVec3, width, height, staticDeform);

			//从3D模拟到2D
			for(int i=0;i < 4;i++) ClbMath.MultVector3_Matrix44(calcVec3[i], screenVec3[i], ClbMath.gCamera.matrix.mat);

			// Mirrors the transformed corners when a flip is active, so the deformed shape flips
			// as a whole.
			if(flip != 0)
				ClbMath.FlipVertex_vector3(calcVec3, 4, flip);


			// The deform path draws only fill, outline, or fill plus outline. Other shape kinds
			// draw nothing when deformed.
			switch(rect_kind){
			case 0 : Graph.FillRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp); break;
			case 1 : Graph.DrawRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp); break;
			case 2 : Graph.FillRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp); Graph.DrawRect_Deform_Ex(real_x, real_y, calcVec3, staticPixelOp_2); break;
			default: break;
			}
		}
		else{  //旋转
			if((rotate % 360) == 0){
				//不旋转时，按缩放后的大小直接绘制
				int wid = (width * (scale_x)) / 100;
				int hei = (height * (scale_y))/ 100;

				// Kinds 4 and 5 draw an ellipse, and 6 and 7 draw horizontal and vertical
				// gradients between the two pixel ops.
				switch(rect_kind){
				case 0 :   Graph.FillRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, staticPixelOp); break;
				case 1 :   Graph.DrawRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, depth, staticPixelOp); break;
				case 2:  Graph.FillRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, staticPixelOp); Graph.DrawRect_Ex( real_x, real_y, wid, hei, anc_x, anc_y, round, depth, staticPixelOp_2); break;

				case 4:  Graph.DrawEllipse_Ex( real_x, real_y, wid, hei, anc_x, anc_y); break;
				case 5: Graph.DrawEllipse_Ex( real_x, real_y, wid, hei, anc_x, anc_y); break;

				case 6: Graph.DrawGradient_Horz_Ex( real_x, real_y, wid, hei, anc_x, anc_y, staticPixelOp, staticPixelOp_2); break;
				case 7: Graph.DrawGradient_Virt_Ex( real_x, real_y, wid, hei, anc_x, anc_y, staticPixelOp, staticPixelOp_2); break;
				}
			}
			else{
					// Rotated rectangles are computed as four vertices. A flip mirrors them before
					// drawing.
					ClbMath.RotateVertexRect(screenVert, width, height, scale_x, scale_y, anc_x, anc_y, rotate);

					if(flip != 0)
						ClbMath.FlipVertex(screenVert, 4, flip);

					switch(rect_kind){
					case 0 : Graph.FillRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp); break;
					case 1 : Graph.DrawRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp); break;
					case 2 : Graph.FillRect_Rotate_Ex(real_x, real_y, screenVert, staticPixelOp); Graph.DrawRect_Rotate_Ex(0, 0, screenVert, staticPixelOp_2); break;
					default: break;
					}
			}
		}
	}



	/**
	 * Paints a base polygon part from its fixed vertex list. vertex_num must not exceed 4, the
	 * size of screenVert. Links can move the whole polygon or single vertices, and then the
	 * vertices are flipped, scaled or rotated with scale, and placed at the draw origin. poly_kind
	 * 0 fills, 1 outlines, and other values draw nothing.
	 */
	static public void Paint_OP_Poly_Base(AniKeyObj_Poly_Base opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color) {
		if (keyFrame < opObj.key_start || (keyFrame >= opObj.key_end && opObj.key_end > 0)) {
			return;
		}

		int vertexNum = opObj.vertex_num;
		int ox = opObj.pos_x;
		int oy = opObj.pos_y;

		// Inherited kind and value replace the object's when non-zero. The colour always comes
		// from the object.
		if (pixel_kind == 0) {
			staticPixelOp.kind = opObj.pixelop_kind;
			staticPixelOp.value = opObj.pixelop_value;
			staticPixelOp.color = opObj.pixelop_color;
		} else {
			staticPixelOp.kind = pixel_kind;
			staticPixelOp.value = pixel_val;
			staticPixelOp.color = opObj.pixelop_color;
		}

		// vertex holds x,y pairs
		int v;
		// Vertex v reads vertex[2v] and vertex[2v+1]: v 1 reads vertex[2] and vertex[3].
		for (v = 0; v < vertexNum; v++) {
			screenVert[v].x = opObj.vertex[v << 1];
			screenVert[v].y = opObj.vertex[(v << 1) + 1];
		}

		// The link apply call runs only when the object has links, because of the short-circuit
		// &&.
		if (opObj.aniLinkCount > 0 && AniLinkApply(opObj, keyFrame) == 1) {
			for (v = 0; v < link_data_count; v++) {
				switch (link_data_attr_list[v]) {
					case 0:
						ox = ox + (link_data_value_list[v] & 0x000000FF);
						oy = oy + ((link_data_value_list[v] >> 16) & 0x000000FF);
						break;
					case 1:
						scale_x = (link_data_value_list[v] & 0x000000FF) * scale_x / 100;
						scale_y = ((link_data_value_list[v] >> 16) & 0x000000FF) * scale_y / 100;
						break;
					case 2:
						rotate = rotate + link_data_value_list[v];
						break;
					case 4:
						if (pixel_kind == 0)
							staticPixelOp.kind = link_data_value_list[v];
						break;
					case 5:
						staticPixelOp.value = link_data_value_list[v];
						break;
					case 6:
						staticPixelOp.color = link_data_value_list[v];
						break;
					case 9:
						flip = FlipToFlipChange(flip, link_data_value_list[v]);
						break;
					case 10:
						z = z + link_data_value_list[v];
						break;
					case 28:
					case 29:
					case 30:
					case 31:
						// per-vertex offset: attributes 28..31 address vertices 0..3
						screenVert[link_data_attr_list[v] - 28].x = screenVert[link_data_attr_list[v] - 28].x + (link_data_value_list[v] & 0xFF);
						screenVert[link_data_attr_list[v] - 28].y = screenVert[link_data_attr_list[v] - 28].y + ((link_data_value_list[v] >> 16) & 0xFF);
						break;
				}
			}
		}

		if (ox != 0) {
			ox = (ox * scale_x) / 100;
		}

		if (oy != 0) {
			oy = (oy * scale_y) / 100;
		}

		int draw_x, draw_y;
		if (flip == 0) {
			draw_x = x + ox;
			draw_y = y + oy;
		} else {
			FlipMoveApply(x, y, ox, oy, flip);
			draw_x = cons.wrapInt_x;
			draw_y = cons.wrapInt_y;

			// With a flip, both the offset and each vertex are mirrored, so the shape flips around
			// its own origin.
			ClbMath.FlipVertex(screenVert, vertexNum, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			z += opObj.pos_z;
			Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
			draw_x = Applet.curCameraView.last_frustum_x;
			draw_y = Applet.curCameraView.last_frustum_y;
		}

		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		// Unrotated vertices are scaled and then translated: vertex (10,-4) at scale 200/100 with
		// origin (50,60) ends at (70,56).
		if ((rotate % 360) == 0) {
			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = (screenVert[v].x * scale_x) / 100;
				screenVert[v].y = (screenVert[v].y * scale_y) / 100;
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		} else {
			// RotateVertex applies scale and rotation in one step. Only the translation is added
			// afterwards.
			ClbMath.RotateVertex(screenVert, vertexNum, scale_x, scale_y, rotate);

			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		}

		if (opObj.poly_kind == 0) {
			Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
		} else if (opObj.poly_kind == 1) {
			Graph.DrawPoly(screenVert, vertexNum, staticPixelOp);
		}
	}

	/**
	 * Paints a simple polygon part with offset, pixel op and every vertex resolved per frame
	 * through getValue_KeyValueAttr. The rules are the same as Paint_OP_Poly_Base: at most 4
	 * vertices, links can move single vertices, and then flip, scale or rotate and place.
	 */
	static public void Paint_OP_Poly_Simple(AniKeyObj_Poly_Simp opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color) {
		if (keyFrame < opObj.key_start || (keyFrame >= opObj.key_end && opObj.key_end > 0)) {
			return;
		}

		int vertexNum = opObj.vertex_num;

		int ox = getValue_KeyValueAttr(opObj, keyFrame, 0);
		int oy = getValue_KeyValueAttr(opObj, keyFrame, 1);

		if (pixel_kind == 0) {
			staticPixelOp.kind = getValue_KeyValueAttr(opObj, keyFrame, 8);
			staticPixelOp.value = getValue_KeyValueAttr(opObj, keyFrame, 9);
			staticPixelOp.color = getValue_KeyValueAttr(opObj, keyFrame, 10);
		} else {
			staticPixelOp.kind = pixel_kind;
			staticPixelOp.value = pixel_val;
			staticPixelOp.color = getValue_KeyValueAttr(opObj, keyFrame, 10);
		}

		int v;
		for (v = 0; v < vertexNum; v++) {
			// Vertex v reads attributes 34+2v and 35+2v: vertex 2 reads 38 and 39, which map to
			// list_vertex[2].
			screenVert[v].x = getValue_KeyValueAttr(opObj, keyFrame, 34 + (v << 1));
			screenVert[v].y = getValue_KeyValueAttr(opObj, keyFrame, 34 + (v << 1) + 1);
		}

		if (opObj.aniLinkCount > 0 && AniLinkApply(opObj, keyFrame) == 1) {

			for (v = 0; v < link_data_count; v++) {
				switch (link_data_attr_list[v]) {
					case 0:
						ox = ox + (link_data_value_list[v] & 0x000000FF);
						oy = oy + ((link_data_value_list[v] >> 16) & 0x000000FF);
						break;
					case 1:
						scale_x = (link_data_value_list[v] & 0x000000FF) * scale_x / 100;
						scale_y = ((link_data_value_list[v] >> 16) & 0x000000FF) * scale_y / 100;
						break;
					case 2:
						rotate = rotate + link_data_value_list[v];
						break;
					case 4:
						if (pixel_kind == 0)
							staticPixelOp.kind = link_data_value_list[v];
						break;
					case 5:
						staticPixelOp.value = link_data_value_list[v];
						break;
					case 6:
						staticPixelOp.color = link_data_value_list[v];
						break;
					case 9:
						flip = FlipToFlipChange(flip, link_data_value_list[v]);
						break;
					case 10:
						z = z + link_data_value_list[v];
						break;
					// Link codes 28..31 move vertices 0..3 by the packed x and y bytes. They are
					// meant for polygons with at least that many vertices.
					case 28:
					case 29:
					case 30:
					case 31:
						screenVert[link_data_attr_list[v] - 28].x = screenVert[link_data_attr_list[v] - 28].x + (link_data_value_list[v] & 0xFF);
						screenVert[link_data_attr_list[v] - 28].y = screenVert[link_data_attr_list[v] - 28].y + ((link_data_value_list[v] >> 16) & 0xFF);
				}
			}
		}

		if (ox != 0) {
			ox = (ox * scale_x) / 100;
		}

		if (oy != 0) {
			oy = (oy * scale_y) / 100;
		}

		int draw_x, draw_y;
		if (flip == 0) {
			draw_x = x + ox;
			draw_y = y + oy;
		} else {
			FlipMoveApply(x, y, ox, oy, flip);
			draw_x = cons.wrapInt_x;
			draw_y = cons.wrapInt_y;

			ClbMath.FlipVertex(screenVert, vertexNum, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			z += opObj.pos_z;
			Applet.curCameraView.CameraFrustum(draw_x, draw_y, scale_x, scale_y, z);
			draw_x = Applet.curCameraView.last_frustum_x;
			draw_y = Applet.curCameraView.last_frustum_y;
		}

		if ((rotate % 360) == 0) {
			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = (screenVert[v].x * scale_x) / 100;
				screenVert[v].y = (screenVert[v].y * scale_y) / 100;
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		} else {
			ClbMath.RotateVertex(screenVert, vertexNum, scale_x, scale_y, rotate);

			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = screenVert[v].x + draw_x;
				screenVert[v].y = screenVert[v].y + draw_y;
			}
		}

		// The opaque mask is applied after the vertex work, just before drawing, so a colour link
		// is also made opaque.
		staticPixelOp.color |= 0xffffffffff000000L;

		if (opObj.poly_kind == 0) {
			Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
		} else if (opObj.poly_kind == 1) {
			Graph.DrawPoly(screenVert, vertexNum, staticPixelOp);
		}

	}

	/**
	 * Paints a full polygon (kinds 30 and 31). It returns early outside the key range or when
	 * attribute 7 is 0. Offset, rotation, scale and pixel op each follow their aniCalcBit bit.
	 * Kind 31 adds an animated flip. res_kind chooses fill, outline, or fill plus outline using
	 * the second pixel op.
	 */
	static public void Paint_OP_Poly(AniKeyObj opBase, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color) {
		if (keyFrame < opBase.key_start || (keyFrame >= opBase.key_end && opBase.key_end > 0)) {
			return;
		}

		if (getValue_KeyValueAttr(opBase, keyFrame, 7) == 0) {
			return;
		}

		// vertexNum and rect_kind stay 0 for any other kind, so such an object would be filled
		// with no vertices.
		int vertexNum = 0;
		int ox, oy;
		int rect_kind = 0;
		int total_rotate;

		if ((opBase.aniCalcBit & 1) == 0) {
			ox = opBase.pos_x;
			oy = opBase.pos_y;
		} else {
			ox = getValue_KeyValueAttr(opBase, keyFrame, 0);
			oy = getValue_KeyValueAttr(opBase, keyFrame, 1);
		}

		if ((opBase.aniCalcBit & 2) == 0) {
			total_rotate = rotate + opBase.rotate;
		} else {
			total_rotate = rotate + getValue_KeyValueAttr(opBase, keyFrame, 6);
		}

		int scale_x_eff, scale_y_eff;
		// The object's scale is combined with the inherited one here, so links and vertex scaling
		// below act on the combined percentage.
		if ((opBase.aniCalcBit & 0x04) == 0) {
			scale_x_eff = (opBase.scale_x * scale_x) / 100;
			scale_y_eff = (opBase.scale_y * scale_y) / 100;
		} else {
			scale_x_eff = (getValue_KeyValueAttr(opBase, keyFrame, 3) * scale_x) / 100;
			scale_y_eff = (getValue_KeyValueAttr(opBase, keyFrame, 4) * scale_y) / 100;
		}

		if ((opBase.aniCalcBit & 0x20) == 0) {
			if (pixel_kind == 0) {
				staticPixelOp.kind = opBase.pixelop_kind;
				staticPixelOp.value = opBase.pixelop_value;
			} else {
				staticPixelOp.kind = pixel_kind;
				staticPixelOp.value = pixel_val;
			}
			staticPixelOp.color = opBase.pixelop_color;
		} else {
			if (pixel_kind == 0) {
				staticPixelOp.kind = getValue_KeyValueAttr(opBase, keyFrame, 8);
				staticPixelOp.value = getValue_KeyValueAttr(opBase, keyFrame, 9);
			} else {
				staticPixelOp.kind = pixel_kind;
				staticPixelOp.value = pixel_val;
			}
			staticPixelOp.color = getValue_KeyValueAttr(opBase, keyFrame, 10);
		}

		// outline pixel op, used when the polygon is both filled and outlined
		if (opBase.res_kind == 2) {
			if (pixel_kind == 0) {
				staticPixelOp_2.kind = getValue_KeyValueAttr(opBase, keyFrame, 27);
				staticPixelOp_2.value = getValue_KeyValueAttr(opBase, keyFrame, 28);
			} else {
				staticPixelOp_2.kind = pixel_kind;
				staticPixelOp_2.value = pixel_val;
			}
			staticPixelOp_2.color = getValue_KeyValueAttr(opBase, keyFrame, 29);
		}

		if (opBase.obj_kind == 30) {
			AniKeyObj_Poly opObj = (AniKeyObj_Poly) opBase;
			vertexNum = opObj.vertex_num;
			rect_kind = opObj.res_kind;
		} else if (opBase.obj_kind == 31) {
			AniKeyObj_Poly_Ex opObj = (AniKeyObj_Poly_Ex) opBase;
			vertexNum = opObj.vertex_num;
			rect_kind = opObj.res_kind;
			// Kind 31 composes its animated flip (attribute 5) with the inherited flip before the
			// vertices are flipped.
			flip = FlipToFlipChange(flip, getValue_KeyValueAttr(opBase, keyFrame, 5));
		}

		int v;
		for (v = 0; v < vertexNum; v++) {
			screenVert[v].x = getValue_KeyValueAttr(opBase, keyFrame, 34 + (v << 1));
			screenVert[v].y = getValue_KeyValueAttr(opBase, keyFrame, 34 + (v << 1) + 1);
		}

		if (opBase.aniLinkCount > 0 && AniLinkApply(opBase, keyFrame) == 1) {
			for (v = 0; v < link_data_count; v++) {
				switch (link_data_attr_list[v]) {
					case 0:
						ox = ox + (link_data_value_list[v] & 0x000000FF);
						oy = oy + ((link_data_value_list[v] >> 16) & 0x000000FF);
						break;
					case 1:
						// Link scale multiplies the already combined scale: 150 percent on a
						// combined 80 gives 120.
						scale_x_eff = (link_data_value_list[v] & 0x000000FF) * scale_x_eff / 100;
						scale_y_eff = ((link_data_value_list[v] >> 16) & 0x000000FF) * scale_y_eff / 100;
						break;
					case 2:
						total_rotate = total_rotate + link_data_value_list[v];
						break;
					case 4:
						if (pixel_kind == 0)
							staticPixelOp.kind = link_data_value_list[v];
						break;
					case 5:
						staticPixelOp.value = link_data_value_list[v];
						break;
					case 6:
						staticPixelOp.color = link_data_value_list[v];
						break;
					case 9:
						flip = FlipToFlipChange(flip, link_data_value_list[v]);
						break;
					case 10:
						z = z + link_data_value_list[v];
						break;
					case 23:
						staticPixelOp_2.kind = link_data_value_list[v];
						break;
					case 24:
						staticPixelOp_2.value = link_data_value_list[v];
						break;
					case 25:
						staticPixelOp_2.color = link_data_value_list[v];
						break;
					case 28:
					case 29:
					case 30:
					case 31:
						screenVert[link_data_attr_list[v] - 28].x = screenVert[link_data_attr_list[v] - 28].x + (link_data_value_list[v] & 0xFF);
						screenVert[link_data_attr_list[v] - 28].y = screenVert[link_data_attr_list[v] - 28].y + ((link_data_value_list[v] >> 16) & 0xFF);
						break;
				}
			}
		}

		if (ox != 0) {
			ox = (ox * scale_x_eff) / 100;
		}

		if (oy != 0) {
			oy = (oy * scale_y_eff) / 100;
		}

		int base_x, base_y;
		if (flip == 0) {
			base_x = x + ox;
			base_y = y + oy;
		} else {
			FlipMoveApply(x, y, ox, oy, flip);
			base_x = cons.wrapInt_x;
			base_y = cons.wrapInt_y;

			ClbMath.FlipVertex(screenVert, vertexNum, flip);
		}

		if (Applet.curCameraView.visible > 0) {
			// With a camera, depth comes from attribute 2 plus the depth passed in and any linked
			// depth.
			z += getValue_KeyValueAttr(opBase, keyFrame, 2);
			Applet.curCameraView.CameraFrustum(base_x, base_y, scale_x_eff, scale_y_eff, z);
			base_x = Applet.curCameraView.last_frustum_x;
			base_y = Applet.curCameraView.last_frustum_y;
		}

		if ((total_rotate % 360) == 0) {
			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = (screenVert[v].x * scale_x_eff) / 100;
				screenVert[v].y = (screenVert[v].y * scale_y_eff) / 100;
				screenVert[v].x = screenVert[v].x + base_x;
				screenVert[v].y = screenVert[v].y + base_y;
			}
		} else {
			ClbMath.RotateVertex(screenVert, vertexNum, scale_x_eff, scale_y_eff, total_rotate);

			for (v = 0; v < vertexNum; v++) {
				screenVert[v].x = screenVert[v].x + base_x;
				screenVert[v].y = screenVert[v].y + base_y;
			}
		}

		staticPixelOp.color |= 0xffffffffff000000L;
		staticPixelOp_2.color |= 0xffffffffff000000L;

		// res_kind 2 fills with the main op and then outlines with the second op, so the outline
		// is drawn on top.
		switch (rect_kind) {
			case 0:
				Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
				break;
			case 1:
				Graph.DrawPoly(screenVert, vertexNum, staticPixelOp);
				break;
			case 2:
				Graph.FillPoly(screenVert, vertexNum, staticPixelOp);
				Graph.DrawPoly(screenVert, vertexNum, staticPixelOp_2);
				break;
		}
	}

    /**
     * Paints a base line part between its fixed start (sx, sy) and end (ex, ey) points, relative
     * to the object offset. Link codes 26 and 27 move the start and end point by packed byte
     * offsets. A flip mirrors both points, and unrotated lines scale only on axes whose scale is
     * not 100.
     */
    public static void Paint_OP_Line_Base(AniKeyObj_Line_Base opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color)
    {
        int key = keyFrame;

        // Same range rule as the other paint methods: drawn from key_start until key_end, and
        // without end when key_end is 0 or below.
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

            // The two endpoints go into the first two screenVert slots, which this call then
            // overwrites with screen positions.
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
                                    // Code 26 moves the start point and code 27 the end point: the
                                    // attribute code minus 26 picks the slot.
                                    screenVert[link_data_attr_list[i] - 26].x += (link_data_value_list[i] & 0xFF);
                                    screenVert[link_data_attr_list[i] - 26].y += ((link_data_value_list[i] >> 16) & 0xFF);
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

            // At 100 percent the multiply is skipped, since it would not change the value.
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
            // SetGeometryPixel must come before DrawLine, and UnsetImagePixel after it, so the
            // pixel op affects this line only.
            Graph.SetGeometryPixel(staticPixelOp);
            // The endpoints stay relative until here, where the final origin is added to both.
            Graph.DrawLine(screenVert[0].x + off_x, screenVert[0].y + off_y, screenVert[1].x + off_x, screenVert[1].y + off_y);
            Graph.UnsetImagePixel();
        }
    }

    /**
     * Simple line part: the same steps as Paint_OP_Line_Base, but offset, pixel op and both
     * endpoints are read per frame through getValue_KeyValueAttr, with attributes 30..33 as start
     * x, start y, end x and end y.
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

            // Attributes 30/31 come from list_point_1 and 32/33 from list_point_2 when those lists
            // exist.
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
                                    screenVert[link_data_attr_list[i] - 26].x += (link_data_value_list[i] & 0xFF);
                                    screenVert[link_data_attr_list[i] - 26].y += ((link_data_value_list[i] >> 16) & 0xFF);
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
     * Full line (kind 32): drawn only in its key range and while attribute 7 is non-zero. Offset,
     * pixel op, rotation and scale each follow their aniCalcBit bit, with the object's scale
     * combined with the inherited scale. Endpoints are always read from attributes 30..33.
     */
    public static void Paint_OP_Line(AniKeyObj_Line opObj, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_value, long pixel_color)
    {
        int key = keyFrame;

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
                // An inherited non-zero kind and value win. The colour still comes from the
                // object, either fixed or animated.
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

            // The line's own angle, fixed or animated, is added to the inherited rotation.
            if ((opObj.aniCalcBit & 0x02) == 0)
            {
                _rotate = rotate + opObj.rotate;
            }
            else
            {
                _rotate = rotate + getValue_KeyValueAttr(opObj, keyFrame, 6);
            }

            /* scale */
            int _scale_x = 0;
            int _scale_y = 0;

            // The combined scale is used for the offset, the camera projection and the endpoints.
            if ((opObj.aniCalcBit & 0x04)== 0)
            {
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
                                    screenVert[link_data_attr_list[i] - 26].x += (link_data_value_list[i] & 0xFF);
                                    screenVert[link_data_attr_list[i] - 26].y += ((link_data_value_list[i] >> 16) & 0xFF);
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
                // With a camera, depth comes from attribute 2 plus the passed and linked depth.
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

	// Holds the static link-data buffers and paints animation view resources
	// (images, containers and standing characters) for a key frame, applying
	// linked attribute changes.

    public static int Paint_OP_ViewRes_Base(AniKeyObj_ViewRes_Base opObj, myViewRes[] resList,
        short[] res_id_list, short[] res_use_list, int keyFrame,
        int x, int y, int z, int scale_x, int scale_y,
        int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color )
    {
        // Returns 0 before key_start and 1 once key_end has passed, if key_end is set. A resource
        // that cannot be loaded also returns 0.
        if (keyFrame < opObj.key_start)
            return 0;
        if (keyFrame >= opObj.key_end && opObj.key_end > 0)
            return 1;
        int ox = opObj.pos_x;
        int oy = opObj.pos_y;

        // img_index indexes the resource list. A missing entry is created on first use from
        // res_id_list and res_use_list at the same index and stored, so later frames reuse it.
        int res_idx = opObj.img_index;
        if (resList[res_idx] == null)
        {
            resList[res_idx] = ClbLoader.CreateMyViewResource(res_id_list[res_idx],
                                                 ResourceManager.imgResHashTable,
                                                 res_use_list[res_idx],
                                                 0);
            if (resList[res_idx] == null)
                return 0;
        }
        // res_kind 0 is an image, 1 an animation container and 2 a standing character. Each has
        // its own link and drawing path.
        if (resList[res_idx].res_kind == 0)
        {

            // Base image parts have no pixel-op fields of their own, so the image is drawn with
            // whatever the parent passed in.
            staticPixelOp.kind = pixel_kind;
            staticPixelOp.value = pixel_val;
            staticPixelOp.color = pixel_color;

            // The part's flip is composed with the inherited flip before links can change it
            // further.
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


            staticPixelOp.color |= 0xffffffffff000000L;

            if ((rotate % 360) != 0)
            {
                // The zoom variant is used only when both scales differ from 100. When just one
                // axis is scaled, the plain rotate call runs without scaling.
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
            // A nested container is advanced with AniContainer.Update before it is painted.
            AniContainer aniContain = (AniContainer)resList[res_idx];
            AniContainer.Update(aniContain);

            int obj_flip = FlipToFlipChange(flip, opObj.flip);

            // The part's action index picks the container's wrap. Link code 32 can replace it.
            // Kind 7 containers add their own action index on top.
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

            // The container runs on its own clock: its tick plus this key frame.
            Paint_OP_Container_Ani(aniContain, aniContain.tick + keyFrame,
                                  draw_x, draw_y, z, scale_x, scale_y,
                                  rotate, obj_flip, pixel_kind,
                                  pixel_val, pixel_color);

        }
        else if (resList[res_idx].res_kind == 2)
        {
            // Standing characters read their own tick. This key frame only decides when the motion
            // is reset.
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

            // The motion is set only on the first frame of the key range, so the character's own
            // animation then runs on. A negative action index leaves the current motion.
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
     * Same as Paint_OP_ViewRes_Base, but images are drawn through the clip rectangle (clip_x,
     * clip_y, clip_width, clip_height). Link codes 19 and 20 widen or move that rectangle by
     * packed byte amounts. Containers and standing characters ignore the clip.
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
            if (resList[res_idx] == null)
                return 0;
        }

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
                        // Code 19 moves the clip origin and code 20 grows the clip size. Each adds
                        // 0..255 per axis.
                        clip_x += link_data_value_list[link_idx] & 0xFF;
                        clip_y += (link_data_value_list[link_idx] >> 16) & 0xFF;
                        break;
                    case 20:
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


            staticPixelOp.color |= 0xffffffffff000000L;

            // Uses the same scale rule as the unclipped version: zoom only when both scales differ
            // from 100.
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

	
	// --------------------------------------------------------------------------------
    // 绘制关键帧动画(AniKeyObj_Simp)
	// --------------------------------------------------------------------------------
	public static int Paint_OP_ViewRes_Simple(AniKeyObj_Simp opBase,myViewRes[] resList,short[] res_id_list,short[] res_use_list,
			                                  int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, 
			                                  int pixel_kind, int pixel_val, long pixel_color)
	{
		// Paints a simple view-resource part (kinds 11..14) with offset, pixel op and image index
		// resolved per frame. Before key_start it returns 0, and after key_end 1. When the image
		// index points to a container or a standing character, those are painted in place of an
		// image.
		int opresult = 0;	                
		
		if (keyFrame < opBase.key_start)
		{
			opresult = 0;
		}
		else if (keyFrame >= opBase.key_end && opBase.key_end > 0)
		{
			opresult = 1;
		}
		else
		{
			// 关键帧动画
			int ox = getValue_KeyValueAttr(opBase, keyFrame, 0);
			int oy = getValue_KeyValueAttr(opBase, keyFrame, 1);
			// Inherited kind and value win when non-zero. The colour always comes from attribute
			// 10.
			if (pixel_kind == 0)
			{
				staticPixelOp.kind  = getValue_KeyValueAttr(opBase, keyFrame, 8);;
				staticPixelOp.value = getValue_KeyValueAttr(opBase, keyFrame, 9);
			}
			else
			{
				staticPixelOp.kind  = pixel_kind;
				staticPixelOp.value = pixel_val;
			}
			staticPixelOp.color = getValue_KeyValueAttr(opBase, keyFrame, 10);
			
			// 载入图像资源
			int res_idx = getValue_KeyValueAttr(opBase, keyFrame, 17);
			// Attribute 17 may be animated, so each frame may need a different resource, created
			// on first use and kept in resList.
			if (resList[res_idx] == null)
			{
				resList[res_idx] = ClbLoader.CreateMyViewResource(res_id_list[res_idx],ResourceManager.imgResHashTable,res_use_list[res_idx],0);
				if (resList[res_idx] == null)
				{
					return 0;
				}
			}
			// *** 绘制图像动画 ***
			if (resList[res_idx].res_kind == 0)
			{
				int part_x=0,part_y=0,part_h=0,part_w=0;
				int partImg_idx,pal_idx,alpha_idx,flip_idx;
				// Kinds 11 and 12 take part image, palette, alpha index and flip from fixed
				// fields. Kind 12 also uses its fixed clip rectangle.
				if (opBase.obj_kind == 11)
				{
					AniKeyObj_ViewRes_Simp opObj = (AniKeyObj_ViewRes_Simp)opBase;
					partImg_idx = opObj.partImg_index;
					pal_idx = opObj.pal_index;
					alpha_idx = opObj.alpha_index;
					flip_idx = opObj.flip;
					flip_idx = FlipToFlipChange(flip,flip_idx);
				}
				else if (opBase.obj_kind == 12)
				{
					AniKeyObj_ViewRes_Simp_Clip opObj = (AniKeyObj_ViewRes_Simp_Clip)opBase;
					partImg_idx = opObj.partImg_index;
					pal_idx = opObj.pal_index;
					alpha_idx = opObj.alpha_index;
					flip_idx = opObj.flip;
					flip_idx = FlipToFlipChange(flip,flip_idx);
					part_x = opObj.clip_x;
					part_y = opObj.clip_y;
					part_w = opObj.clip_width;
					part_h = opObj.clip_height;
				}
				else
				{
					// Kinds 13 and 14 animate these values. Only kind 14 also animates its clip
					// rectangle, through attributes 21..24.
					partImg_idx =getValue_KeyValueAttr(opBase, keyFrame, 18);
					pal_idx=getValue_KeyValueAttr(opBase, keyFrame, 19);
					alpha_idx=getValue_KeyValueAttr(opBase, keyFrame, 20);
					flip_idx = FlipToFlipChange(flip,getValue_KeyValueAttr(opBase, keyFrame, 5));
					if (opBase.obj_kind == 14)
					{
						// 部分图像区域
						part_x = getValue_KeyValueAttr(opBase, keyFrame, 21);
						part_y = getValue_KeyValueAttr(opBase, keyFrame, 22);
						part_w = getValue_KeyValueAttr(opBase, keyFrame, 23);
						part_h = getValue_KeyValueAttr(opBase, keyFrame, 24);;
					}
				}
				
				// Link动画效果
		    	if (opBase.aniLinkCount > 0)
		    	{
		    		if (AniLinkApply(opBase,keyFrame) == 1)
		    		{
		    			for (int i = 0; i<link_data_count; i++)
		    			{
				    		switch (link_data_attr_list[i])
				    		{
				    		case 0:		// 偏移
				    			ox += link_data_value_list[i] & 0xFF;
				    			oy += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 1:		// 缩放
				    			scale_x = (link_data_value_list[i] & 0xFF)*scale_x/100;
				    			scale_y = ((link_data_value_list[i] >> 16) & 0xFF)*scale_y/100;
				    			break;
				    		case 2:		// 旋转
				    			rotate += link_data_value_list[i];
				    			break;
				    		case 4:	// 像素制式
				    			staticPixelOp.kind = link_data_value_list[i];
				    			break;
				    		case 5:	// 像素数值
				    			staticPixelOp.value = link_data_value_list[i];
				    			break;
				    		case 6:	// 半色调色彩
				    			staticPixelOp.color = link_data_value_list[i];
				    			break;
				    		case 9:	// 图像(Flip)
					    		flip_idx = FlipToFlipChange(flip_idx,link_data_value_list[i]);
				    			break;
				    		case 10:		// 深度
				    			z += link_data_value_list[i];
				    			break;
				    		// Link codes 16..18 replace the part image, palette and alpha index,
				    		// and 19 and 20 adjust the clip rectangle.
				    		case 16:		// 图像
				    			partImg_idx = link_data_value_list[i];
				    			break;
				    		case 17:		// 像素表
				    			pal_idx = link_data_value_list[i];
				    			break;
				    		case 18:	// 透明度表
				    			alpha_idx = link_data_value_list[i];
				    			break;
				    		case 19:	// 部分图像左上角X,Y坐标
				    			part_x += link_data_value_list[i] & 0xFF;
				    			part_y += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 20:	// 部分图像宽高
				    			part_w += link_data_value_list[i] & 0xFF;
				    			part_h += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		}
		    			}
		    		}
		    	}
		    	
		    	if (ox != 0)  ox = ox*scale_x/100;
		    	if (oy != 0)  oy = oy*scale_y/100;
		    	int dx,dy;		    	
		    	if (flip_idx == 0)
		    	{
		    		dx = x+ox; dy = y+oy;
		    	}
		    	else
		    	{
		    		FlipMoveApply(x,y,ox,oy,flip_idx);
		    		dx = cons.wrapInt_x; dy = cons.wrapInt_y;
		    	}
				
		    	// 平截头体转换(Camera)
		    	if (Applet.curCameraView.visible > 0)
		    	{
		    		z += getValue_KeyValueAttr(opBase, keyFrame, 2);		    		
		    		Applet.curCameraView.CameraFrustum(dx,dy,scale_x,scale_y,z);
		    		dx = Applet.curCameraView.last_frustum_x; 
		    		dy = Applet.curCameraView.last_frustum_y;
		    	}
				// *** 根据scale_x,scale_y,rotate等参数绘制图像 ***
		    	staticPixelOp.color |= 0xffffffffff000000L;
				// Kinds 12 and 14 draw through the clip rectangle. Kinds 11 and 13 draw the whole
				// part image.
				if (opBase.obj_kind != 11 && opBase.obj_kind != 13)
				{
					if (rotate%360 != 0)
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageRotateZoomPart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,
								partImg_idx,pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,
								rotate,flip_idx,0,staticPixelOp);
						}
						else
						{
							Graph.DrawImageRotatePart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,
									partImg_idx,pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,rotate,flip_idx,
									0,staticPixelOp);
						}
					}
					else
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageScalePart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,partImg_idx,
									pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,flip_idx,
									0,staticPixelOp);
						}
						else
						{
							Graph.DrawImagePart((myImage)resList[res_idx],dx,dy,part_w,part_h,part_x,part_y,partImg_idx,
									pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,flip_idx,
									staticPixelOp);
						}
					}
				}
				else
				{
					if (rotate%360 != 0)
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageRotateZoom((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,
									rotate,flip_idx,0,staticPixelOp);
						}
						else
						{
							Graph.DrawImageRotate((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,rotate,flip_idx,
									0,staticPixelOp);							
						}
					}
					else
					{
						if (scale_x != 100 && scale_y != 100)
						{
							Graph.DrawImageScale((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,scale_x,scale_y,opBase.anchor_x,opBase.anchor_y,flip_idx,
									0,staticPixelOp);
						}
						else
						{
							Graph.DrawImage((myImage)resList[res_idx],dx,dy,partImg_idx,pal_idx,alpha_idx,opBase.anchor_x,opBase.anchor_y,flip_idx
									,staticPixelOp);
						}
					}
				}
			}
			// 绘制容器动画
			else if (resList[res_idx].res_kind == 1)
			{
				AniContainer aniContain = (AniContainer)resList[res_idx];
				
				AniContainer.Update(aniContain);
				
				// Containers take their flip from attribute 5, which kinds without it give as 0.
				int flip_idx = FlipToFlipChange(flip,getValue_KeyValueAttr(opBase, keyFrame, 5));
				// The wrap index comes from attribute 42, byte-cast. Link code 32 can replace it.
				aniContain.curWrapIndex = (byte)getValue_KeyValueAttr(opBase, keyFrame, 42);
				// Link动画效果
		    	if (opBase.aniLinkCount > 0)
		    	{
		    		if (AniLinkApply(opBase,keyFrame) == 1)
		    		{
		    			for (int i=0; i<link_data_count; i++)
		    			{
				    		switch (link_data_attr_list[i])
				    		{
				    		case 0:		// 偏移
				    			ox += link_data_value_list[i] & 0xFF;
				    			oy += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 1:		// 缩放
				    			scale_x = (link_data_value_list[i] & 0xFF)*scale_x/100;
				    			scale_y = ((link_data_value_list[i] >> 16) & 0xFF)*scale_y/100;
				    			break;
				    		case 2:		// 旋转
				    			rotate += link_data_value_list[i];
				    			break;
				    		case 4:	// 像素制式
				    			pixel_kind = link_data_value_list[i];
				    			break;
				    		case 5:	// 像素数值
				    			pixel_val = link_data_value_list[i];
				    			break;
				    		case 6:	// 半色调色彩
				    			pixel_color = link_data_value_list[i];
				    			break;
				    		case 9:	// 图像(Flip)
					    		flip_idx = FlipToFlipChange(flip_idx,link_data_value_list[i]);
				    			break;
				    		case 10:		// 深度
				    			z += link_data_value_list[i];
				    			break;
				    		case 32:
				    			aniContain.curWrapIndex = (byte)link_data_value_list[i];
				    			break;
				    		}
		    			}
		    		}
		    	}
		    	
		    	if (ox != 0)  ox = (ox*scale_x)/100;
		    	if (oy != 0)  oy = (oy*scale_y)/100;
		    	int dx,dy;
		    	if (flip_idx == 0)
		    	{
		    		dx = x+ox; dy = y+oy;
		    	}
		    	else
		    	{
		    		FlipMoveApply(x,y,ox,oy,flip_idx);
		    		dx = cons.wrapInt_x; dy = cons.wrapInt_y;
		    	}
                
		    	// 平截头体转换(Camera)
		    	if (Applet.curCameraView.visible > 0)
		    	{
		    		z += getValue_KeyValueAttr(opBase, keyFrame, 2);		    		
		    		Applet.curCameraView.CameraFrustum(dx,dy,scale_x,scale_y,z);
		    		dx=Applet.curCameraView.last_frustum_x; dy=Applet.curCameraView.last_frustum_y;
		    	}				
		    	// *** 绘制容器动画 ***
		    	pixel_color |= 0xffffffffff000000L;
		    	// As in the other container paths, the child runs at its own tick plus this key
		    	// frame.
		    	Paint_OP_Container_Ani(aniContain,
		    			                          aniContain.tick + keyFrame,
		    			                          dx, dy, z,scale_x,scale_y,rotate,flip_idx,
		    			                          pixel_kind,pixel_val,pixel_color);
			}
			else if (resList[res_idx].res_kind == 2)
			{
				StandingChara sChara = (StandingChara)resList[res_idx];
				int flip_idx = FlipToFlipChange(flip,getValue_KeyValueAttr(opBase, keyFrame, 5));
				// Link动画效果
		    	if (opBase.aniLinkCount > 0)
		    	{
		    		if (AniLinkApply(opBase,keyFrame) == 1)
		    		{
		    			for (int i=0; i<link_data_count; i++)
		    			{
				    		switch (link_data_attr_list[i])
				    		{
				    		case 0:		// 偏移
				    			ox += link_data_value_list[i] & 0xFF;
				    			oy += (link_data_value_list[i] >> 16) & 0xFF;
				    			break;
				    		case 1:		// 缩放
				    			scale_x = (link_data_value_list[i] & 0xFF)*scale_x/100;
				    			scale_y = ((link_data_value_list[i] >> 16) & 0xFF)*scale_y/100;
				    			break;
				    		case 2:		// 旋转
				    			rotate += link_data_value_list[i];
				    			break;
				    		case 4:	// 像素制式
				    			pixel_kind = link_data_value_list[i];
				    			break;
				    		case 5:	// 像素数值
				    			pixel_val = link_data_value_list[i];
				    			break;
				    		case 6:	// 半色调色彩
				    			pixel_color = link_data_value_list[i];
				    			break;
				    		case 9:	// 图像(Flip)
					    		flip_idx = FlipToFlipChange(flip_idx,link_data_value_list[i]);
				    			break;
				    		case 10:		// 深度
				    			z += link_data_value_list[i];
				    			break;
				    		}
		    			}
		    		}
		    	}
		    	
		    	if (ox != 0)  ox = (ox*scale_x)/100;
		    	if (oy != 0)  oy = (oy*scale_y)/100;
		    	int dx,dy;
		    	if (flip_idx == 0)
		    	{
		    		dx = x + ox; dy = y + oy;
		    	}
		    	else
		    	{
		    		FlipMoveApply(x,y,ox,oy,flip_idx);
		    		dx = cons.wrapInt_x; dy = cons.wrapInt_y;
		    	}
                
		    	// 平截头体转换(Camera)
		    	if (Applet.curCameraView.visible > 0)
		    	{
		    		z += getValue_KeyValueAttr(opBase, keyFrame, 2);		    		
		    		Applet.curCameraView.CameraFrustum(dx,dy,scale_x,scale_y,z);
		    		dx = Applet.curCameraView.last_frustum_x; dy = Applet.curCameraView.last_frustum_y;
		    	}
                
                // 站立角色动画
		    	if (keyFrame == opBase.key_start)
		    	{
		    		int motion_idx,pal_idx,cloth_idx;
		    		// Starting at -1 means kinds 12 and 14 select nothing, and the normalising
		    		// step below then turns all three into 0.
		    		motion_idx = pal_idx = cloth_idx = -1;
		    		if (opBase.obj_kind == 11)
		    		{
		    			motion_idx = ((AniKeyObj_ViewRes_Simp)opBase).action_index;
		    			pal_idx = ((AniKeyObj_ViewRes_Simp)opBase).pal_index;
		    			cloth_idx = ((AniKeyObj_ViewRes_Simp)opBase).alpha_index;
		    		}
		    		else if (opBase.obj_kind == 13)
		    		{
		    			motion_idx = ((AniKeyObj_ViewRes_Simp_Ex)opBase).action_index;
		    			pal_idx = ((AniKeyObj_ViewRes_Simp_Ex)opBase).pal_index;
		    			cloth_idx = ((AniKeyObj_ViewRes_Simp_Ex)opBase).alpha_index;
		    		}
		    		// 255 表示未设定
		    		if (motion_idx == 255 || motion_idx == -1) motion_idx = 0;
		    		if (pal_idx == 255 || pal_idx == -1) pal_idx = 0;
		    		if (cloth_idx == 255 || cloth_idx == -1) cloth_idx = 0;
		    		// After normalising, all three values are at least 0, so on the first frame
		    		// motion, face and cloth are always written. Unset fields reset them to 0.
		    		if (motion_idx >= 0) sChara.curMotion = (byte)motion_idx;
		    		if (pal_idx >= 0) sChara.curFace = (byte)pal_idx;
		    		if (cloth_idx >= 0) sChara.curCloth = (byte)cloth_idx;
		    	}
		    	else
				{
					// After the first frame, only kind 13 changes motion and face, and only on
					// frames that have an exact key in the matching list.
					if (opBase.obj_kind == 13)
					{
						int dat;
						if (((AniKeyObj_ViewRes_Simp_Ex)opBase).list_actionIndex != null)
						{
							dat = getValue_precision(((AniKeyObj_ViewRes_Simp_Ex)opBase).list_actionIndex,
								                     keyFrame,42);
							if (dat >= 0) sChara.curMotion = (byte)dat;
						}
						if (((AniKeyObj_ViewRes_Simp_Ex)opBase).list_paletteIndex != null)
						{
							dat = getValue_precision(((AniKeyObj_ViewRes_Simp_Ex)opBase).list_paletteIndex,
								                     keyFrame,19);
							if (dat >= 0) sChara.curFace = (byte)dat;
						}
					}
				}
		    	// 绘制站立动画
                pixel_color |= 0xffffffffff000000L;
				sChara.Paint_StandCharacter(sChara.tick,dx,dy,z,scale_x,scale_y,rotate,flip_idx,pixel_kind,pixel_val,pixel_color);
			}
		}
		return opresult;
	}



	// Draws one view-resource key object at keyFrame. Returns 1 once the key range has ended, otherwise 0.
	public static int Paint_OP_ViewRes(AniKeyObj opBase, myViewRes resList[], short [] res_id_list, short[] res_use_list, int keyFrame, int x, int y, int z, int scale_x, int scale_y, int rotate, int flip, int pixel_kind, int pixel_val, long pixel_color)
	{
		// Returns 1 once key_end has passed. Frames before key_start, a hidden object (attribute 7
		// of 0) or a failed resource load return 0.
		if(keyFrame < opBase.key_start)
			return 0;

		if(keyFrame >= opBase.key_end && opBase.key_end > 0)
			return 1;
		
		if(KeyAniManager.getValue_KeyValueAttr(opBase,keyFrame,7) == 0)
			return 0;

		myViewRes pViewRes;
		int pos_x,pos_y;
		int scaleX,scaleY;
		int angle;
		int flip_work;
		
		int dx,dy;
		
		int part_index = 0,pal_index = 0,alpha_index = 0;
		int clip_x = 0, clip_y = 0, clip_width = 0, clip_height = 0;
		int shear_x = 0, shear_y = 0,persp_h = 0,persp_v = 0;
		int anchor_x,anchor_y;

		int i,attr;

		// Bit 1 selects an animated offset, bit 4 an animated scale, bit 2 an animated rotation
		// and 0x20 an animated pixel op.
		if((opBase.aniCalcBit & 1) == 0)
		{
			pos_x = opBase.pos_x; pos_y = opBase.pos_y;
		}
		else
		{
			pos_x = getValue_KeyValueAttr(opBase,keyFrame,0);
			pos_y = getValue_KeyValueAttr(opBase,keyFrame,1);
		}
		
		if((opBase.aniCalcBit & 4) == 0)
		{
			// The object's scale percentage is combined with the inherited one: 50 and 200 give
			// 100.
			scaleX = opBase.scale_x * scale_x / 100;
			scaleY = opBase.scale_y * scale_y / 100;
		}
		else
		{
			scaleX = getValue_KeyValueAttr(opBase,keyFrame,3) * scale_x / 100;
			scaleY = getValue_KeyValueAttr(opBase,keyFrame,4) * scale_y / 100;
		}
		
		if ((opBase.aniCalcBit & 2) == 0)
			angle = rotate + opBase.rotate;
		else
			angle = rotate + KeyAniManager.getValue_KeyValueAttr(opBase,keyFrame,6);
			
		if ((opBase.aniCalcBit & 0x20) == 0)
		{
			if(pixel_kind == 0)
		   	{
		    	staticPixelOp.kind = opBase.pixelop_kind;
		        staticPixelOp.value = opBase.pixelop_value;
		    }
		    else
		    {
		    	staticPixelOp.kind = pixel_kind;
		        staticPixelOp.value = pixel_val;
		    }

		    staticPixelOp.color = opBase.pixelop_color;
		}
		else
		{
		   	if(pixel_kind == 0)
		   	{
		        staticPixelOp.kind = getValue_KeyValueAttr(opBase,keyFrame,8);
		        staticPixelOp.value = getValue_KeyValueAttr(opBase,keyFrame,9);
		    }
			else
			{
		    	staticPixelOp.kind = pixel_kind;
		        staticPixelOp.value = pixel_val;
		    }
			
		    staticPixelOp.color = getValue_KeyValueAttr(opBase,keyFrame,10);
		}
	
		// The image index is resolved per frame, so switching the resource by key is allowed. The
		// resource is created on first use.
		int res_idx = getValue_KeyValueAttr(opBase,keyFrame,17);
		
		if(resList[res_idx] == null)
		{
			resList[res_idx] = ClbLoader.CreateMyViewResource(res_id_list[res_idx], ResourceManager.imgResHashTable, res_use_list[res_idx], 0);
			if(resList[res_idx] == null)
				return 0;
		}
		pViewRes = resList[res_idx];

		// res_kind: 0 image, 1 animation container, 2 standing character
		switch( pViewRes.res_kind)
		{
			case 0:
				// obj_kind: 24 ViewRes, 25 ViewRes_Clip, 26 ViewRes_Ex, otherwise ViewRes_Ex_Clip
				if(opBase.obj_kind == 24)
				{
					AniKeyObj_ViewRes opObj = (AniKeyObj_ViewRes)opBase;

					part_index = opObj.partImg_index;
					pal_index = opObj.pal_index;
					alpha_index = opObj.alpha_index;
					flip_work = opObj.flip;
					flip = FlipToFlipChange(flip,flip_work);	
				}
				else if(opBase.obj_kind == 25)
				{
					AniKeyObj_ViewRes_Clip opObj = (AniKeyObj_ViewRes_Clip)opBase;

					part_index = opObj.partImg_index;
					pal_index = opObj.pal_index;
					alpha_index = opObj.alpha_index;
					flip_work = opObj.flip;
					flip = FlipToFlipChange(flip,flip_work);	
					clip_x = opObj.clip_x;
					clip_y = opObj.clip_y;
					clip_width = opObj.clip_width;
					clip_height = opObj.clip_height;
				}
				else
				{
					part_index = getValue_KeyValueAttr(opBase,keyFrame,18);
					pal_index = getValue_KeyValueAttr(opBase,keyFrame,19);
					alpha_index = getValue_KeyValueAttr(opBase,keyFrame,20);
					flip_work = getValue_KeyValueAttr(opBase,keyFrame,5);
					flip = FlipToFlipChange(flip,flip_work);

					// Kind 26 has shear and perspective but no clip. Kind 27 has both and, with
					// bit 0x8000, animates its clip rectangle too.
					if(opBase.obj_kind == 26)
					{
						AniKeyObj_ViewRes_Ex opObj = (AniKeyObj_ViewRes_Ex)opBase;

						if ((opObj.aniCalcBit & 0x200) == 0)
						{
							persp_h = opObj.perspect_h;
							persp_v = opObj.perspect_v;
						}
						else
						{
							persp_h = getValue_KeyValueAttr(opBase,keyFrame,15);
							persp_v = getValue_KeyValueAttr(opBase,keyFrame,16);
						}
						
					
						if ((opObj.aniCalcBit & 0x100) == 0)
						{
							shear_x = opObj.shear_x;
							shear_y = opObj.shear_y;
						}
						else
						{
							shear_x = getValue_KeyValueAttr(opBase,keyFrame,13);
							shear_y = getValue_KeyValueAttr(opBase,keyFrame,14);
						}
					}
					else
					{
						AniKeyObj_ViewRes_Ex_Clip opObj = (AniKeyObj_ViewRes_Ex_Clip)opBase;

						if ((opObj.aniCalcBit & 0x200) == 0)
						{
							persp_h = opObj.perspect_h;
							persp_v = opObj.perspect_v;
						}
						else
						{
							persp_h = getValue_KeyValueAttr(opBase,keyFrame,15);
							persp_v = getValue_KeyValueAttr(opBase,keyFrame,16);
						}
						
					
						if ((opObj.aniCalcBit & 0x100) == 0)
						{
							shear_x = opObj.shear_x;
							shear_y = opObj.shear_y;
						}
						else
						{
							shear_x = getValue_KeyValueAttr(opBase,keyFrame,13);
							shear_y = getValue_KeyValueAttr(opBase,keyFrame,14);
						}

						if ((opBase.aniCalcBit & 0x8000) == 0)
						{
							clip_x = opObj.clip_x;
							clip_y = opObj.clip_y;
							clip_width = opObj.clip_width;
							clip_height = opObj.clip_height;
						}
						else
						{
							clip_x = getValue_KeyValueAttr(opBase,keyFrame,21);
							clip_y = getValue_KeyValueAttr(opBase,keyFrame,22);
							clip_width = getValue_KeyValueAttr(opBase,keyFrame,23);
							clip_height = getValue_KeyValueAttr(opBase,keyFrame,24);
						}
					}
				}
		
				// Bit 0x40 animates the anchor. Link codes 7 and 8 can still replace it.
				if ((opBase.aniCalcBit & 0x40) == 0)
				{
					anchor_x = opBase.anchor_x;
					anchor_y = opBase.anchor_y;
				}
				else
				{
					anchor_x = getValue_KeyValueAttr(opBase,keyFrame,11);
					anchor_y = getValue_KeyValueAttr(opBase,keyFrame,12);
				}


				if(opBase.aniLinkCount > 0)
			    {
			        if(AniLinkApply(opBase,keyFrame) == 1)
			        {
			            for( i = 0; i < link_data_count; i++)
			            {
			                attr = link_data_attr_list[i];
			                switch(attr)
			                {
				                case 0:
				                    pos_x += (link_data_value_list[i] & 0xff);
				                    pos_y += ((link_data_value_list[i] >> 16) & 0xff);
				                    break;
				                case 1:
				                    scaleX = (link_data_value_list[i] & 0xff) * scaleX / 100;
				                    scaleY = ((link_data_value_list[i] >> 16) & 0xff) * scaleY / 100;
				                    break;
				                case 2:
				                    angle += link_data_value_list[i];
				                    break;
				                case 4:
				                    pixel_kind = link_data_value_list[i];
				                    break;
				                case 5:
				                    pixel_val = link_data_value_list[i];
				                    break;
				                case 6:
				                    pixel_color = link_data_value_list[i];
				                    break;
				                case 7:
				                    anchor_x = link_data_value_list[i];
				                    break;
				                case 8:
				                    anchor_y = link_data_value_list[i];
				                    break;
				                case 9:
				                    flip = FlipToFlipChange(flip,(int)link_data_value_list[i]);
				                    break;
				                case 10:
				                    z += link_data_value_list[i];
				                    break;
				                case 11:
				                    shear_x += link_data_value_list[i]; 
				                    break;
				                case 12:
				                    shear_y += link_data_value_list[i]; 
				                    break;
				                case 13:
				                    persp_h += link_data_value_list[i]; 
				                    break;
				                case 14:
				                    persp_v += link_data_value_list[i]; 
				                    break;
				                case 16:
				                    part_index = link_data_value_list[i];
				                    break;
				                case 17:
				                    pal_index = link_data_value_list[i];
				                    break;
				                case 18:
				                    alpha_index = link_data_value_list[i];
				                    break;
				                case 19:
				                    clip_x += (link_data_value_list[i] & 0xff);
				                    clip_y += ((link_data_value_list[i] >> 16) & 0xff);
				                    break;
				                case 20:
				                    clip_width += (link_data_value_list[i] & 0xff);
				                    clip_height += ((link_data_value_list[i] >> 16) & 0xff);
				                    break;
			                }
			            }
			        }
			    }

			    // The offset is scaled only when the anchor is outside 0..2. Anchors 0, 1 and 2
			    // keep the unscaled offset.
			    if(pos_x != 0 && ((anchor_x < 0) || (anchor_x > 2)))
			    {
			        pos_x = pos_x * scaleX / 100;
			    }
			    if(pos_y != 0 && ((anchor_y < 0) || (anchor_y > 2)))
			    {
			        pos_y = pos_y * scaleY / 100;
			    }

				if(flip == 0)
				{
					dx = x + pos_x;
					dy = y + pos_y;
				}
				else
				{
					FlipMoveApply(x,y,pos_x,pos_y,flip);
					dx = cons.wrapInt_x;
					dy = cons.wrapInt_y;
				}	
					

				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(opBase,keyFrame,2);
					Applet.curCameraView.CameraFrustum(dx,dy,scaleX,scaleY,z);
					dx = Applet.curCameraView.last_frustum_x;
					dy = Applet.curCameraView.last_frustum_y;
				}
					

				staticPixelOp.color |= 0xffffffffff000000L;
				// Clipped kinds 25 and 27 draw through the clip rectangle. Kinds 24 and 26 draw
				// the whole part, with kind 26 able to deform.
				if (opBase.obj_kind != 24 && 
					opBase.obj_kind != 26) 
				{
					if(angle % 360 != 0)
					{
						if((scaleX != 100) && (scaleY != 100))
						{
							Graph.DrawImageRotateZoomPart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
						}
					    else
					    	Graph.DrawImageRotatePart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
					}
					else if((scaleX != 100) && (scaleY != 100))
					{
					    Graph.DrawImageScalePart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,flip,0,staticPixelOp);
					}
					else
					    Graph.DrawImagePart(((myImage)pViewRes),dx,dy,clip_width,clip_height,clip_x,clip_y,part_index,pal_index,alpha_index,anchor_x,anchor_y,flip,staticPixelOp);
					
				}
				else
				{
					// Any non-zero shear or perspective sends the image through the four-corner
					// deform path, using the part's own width and height.
					if(shear_x != 0 || shear_y != 0 || persp_h != 0 || persp_v != 0)
					{
						staticDeform.init();
						
						staticDeform.shear_x = shear_x;
						staticDeform.shear_y = shear_y;
						staticDeform.perspect_h = persp_h;
						staticDeform.perspect_v = persp_v;
						
						staticDeform.rotate = angle;
						staticDeform.scale_x = scaleX;
						staticDeform.scale_y = scaleY;
						staticDeform.flip = (byte)flip;
						staticDeform.anchor_x = (short)anchor_x;
						staticDeform.anchor_y = (short)anchor_y;
						
						staticDeform.deform = 1;
						
						// Default texture coordinates map the whole part image onto the four
						// corners.
						ClbMath.set_DefaultCoordinate(coord4);
						ClbMath.VertexDeform_Rspc(screenVec3,myImage.getWidth_Image((myImage)pViewRes,part_index),myImage.getHeight_Image((myImage)pViewRes,part_index),staticDeform);
						for(i=0; i<4; i++)
						{
							ClbMath.MultVector3_Matrix44(calcVec3[i],screenVec3[i],ClbMath.gCamera.matrix.mat);
						}
						if(flip != 0)
							ClbMath.FlipVertex_vector3(calcVec3,4,flip);
					    Graph.DrawImage_Deform((myImage)pViewRes,dx,dy,part_index,pal_index,alpha_index,calcVec3,coord4,KeyAniManager.staticPixelOp);
					}
					else if(angle % 360 != 0)
					{
						if ((scaleX != 100) && (scaleY != 100))
							Graph.DrawImageRotateZoom(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
					    else
					    	Graph.DrawImageRotate(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,anchor_x,anchor_y,angle,flip,0,staticPixelOp);
					}
					else if((scaleX != 100) && (scaleY != 100))
					    Graph.DrawImageScale(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,scaleX,scaleY,anchor_x,anchor_y,flip,0,staticPixelOp);
					else
					    Graph.DrawImage(((myImage)pViewRes),dx,dy,part_index,pal_index,alpha_index,anchor_x,anchor_y,flip,staticPixelOp);
				}
				break;
				
			case 1:
				// Containers advance, take their wrap index from attribute 42 and follow link code
				// 32, as in the simple version.
				AniContainer aniContain = (AniContainer)pViewRes;
				
				AniContainer.Update(aniContain);
				aniContain.curWrapIndex = (byte)getValue_KeyValueAttr(opBase,keyFrame,42);
				
	            if(opBase.aniLinkCount > 0)
			    {
			        if(AniLinkApply(opBase,keyFrame) == 1)
			        {
			            for( i = 0; i < link_data_count; i++)
			            {
			                attr = link_data_attr_list[i];
			                switch(attr)
			                {
			                case 0:
			                    pos_x += (link_data_value_list[i] & 0xff);
			                    pos_y += ((link_data_value_list[i] >> 16) & 0xff);
			                    break;
			                case 1:
			                    scaleX = (link_data_value_list[i] & 0xff) * scaleX / 100;
			                    scaleY = ((link_data_value_list[i] >> 16) & 0xff) * scaleY / 100;
			                    break;
			                case 2:
			                    angle += link_data_value_list[i];
			                    break;
			                case 4:
			                	pixel_kind = link_data_value_list[i];
			                	break;
			                case 5:
			                    pixel_val = link_data_value_list[i];
			                    break;
			                case 6:
			                    pixel_color = (link_data_value_list[i]);
			                    break;
			                case 10:
			                    z += link_data_value_list[i];
			                    break;
			                case 9:
			                    flip = FlipToFlipChange(flip,(int)link_data_value_list[i]);
			                    break;
			                case 32:
			                	aniContain.curWrapIndex = (byte)link_data_value_list[i];
			                	break;
			                }
			            }
			        }
			    }

			    // In the container path the offset is always scaled, unlike the image path's
			    // anchor rule.
			    if(pos_x != 0)
			    {
			        pos_x = pos_x * scaleX / 100;
			    }
			    if(pos_y != 0)
			    {
			    	pos_y = pos_y * scaleY / 100;
			    }

				if(flip == 0)
				{
					dx = x + pos_x;
					dy = y + pos_y;
				}
				else
				{
					FlipMoveApply(x,y,pos_x,pos_y,flip);
					
					dx = cons.wrapInt_x;
					dy = cons.wrapInt_y;
				}
					

				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(opBase,keyFrame,2);
					Applet.curCameraView.CameraFrustum(dx,dy,scaleX,scaleY,z);
					dx = Applet.curCameraView.last_frustum_x;
					dy = Applet.curCameraView.last_frustum_y;
				}
					
				pixel_color |= 0xffffffffff000000L;

				Paint_OP_Container_Ani( aniContain,aniContain.tick+keyFrame,dx,dy,z,scaleX,scaleY,angle,flip,pixel_kind,pixel_val,pixel_color);
				
				break;
			case 2:

				StandingChara sChara = (StandingChara)pViewRes;
				
				if(opBase.aniLinkCount > 0)
			    {
			        if(AniLinkApply(opBase,keyFrame) == 1)
			        {
			            for( i = 0; i < link_data_count; i++)
			            {
			                attr = link_data_attr_list[i];
			                switch(attr)
			                {
			                case 0:
			                    pos_x += (link_data_value_list[i] & 0xff);
			                    pos_y += ((link_data_value_list[i] >> 16) & 0xff);
			                    break;
			                case 1:
			                    scaleX = (link_data_value_list[i] & 0xff) * scaleX / 100;
			                    scaleY = ((link_data_value_list[i] >> 16) & 0xff) * scaleY / 100;
			                    break;
			                case 2:
			                    angle += link_data_value_list[i];
			                    break;
			                case 4:
			                	pixel_kind = link_data_value_list[i];
			                	break;
			                case 5:
			                    pixel_val = link_data_value_list[i];
			                    break;
			                case 6:
			                    pixel_color = (link_data_value_list[i]);
			                    break;
			                case 10:
			                    z += link_data_value_list[i];
			                    break;
			                case 9:
			                    flip = FlipToFlipChange(flip,(int)link_data_value_list[i]);
			                    break;
			                }
			            }
			        }
			    }

			    if(pos_x != 0)
			    {
			        pos_x = pos_x * scaleX / 100;
			    }
			    if(pos_y != 0)
			    {
			    	pos_y = pos_y * scaleY / 100;
			    }

				if(flip == 0)
				{
					dx = x + pos_x;
					dy = y + pos_y;
				}
				else
				{
					FlipMoveApply(x,y,pos_x,pos_y,flip);
					
					dx = cons.wrapInt_x;
					dy = cons.wrapInt_y;
				}
					

				if (Applet.curCameraView.visible > 0)
				{
					z += getValue_KeyValueAttr(opBase,keyFrame,2);
					Applet.curCameraView.CameraFrustum(dx,dy,scaleX,scaleY,z);
					dx = Applet.curCameraView.last_frustum_x;
					dy = Applet.curCameraView.last_frustum_y;
				}
					
				int motion, face, cloth, accesory, effect;
				// On the first frame, kind 26 also sets accessory and effect from its shear
				// fields. Kind 24 leaves those two at -1, so they are not written.
				if(keyFrame == opBase.key_start)
				{
					motion = -1;face = -1;cloth = -1;accesory = -1;effect = -1;
					if(opBase.obj_kind == 24)
					{
						motion = ((AniKeyObj_ViewRes)opBase).action_index;
						face = ((AniKeyObj_ViewRes)opBase).pal_index;
						cloth = ((AniKeyObj_ViewRes)opBase).alpha_index;
					}
					else if(opBase.obj_kind == 26)
					{
						motion = ((AniKeyObj_ViewRes_Ex)opBase).action_index;
						face = ((AniKeyObj_ViewRes_Ex)opBase).pal_index;
						cloth = ((AniKeyObj_ViewRes_Ex)opBase).alpha_index;
						accesory = ((AniKeyObj_ViewRes_Ex)opBase).shear_x;
						effect = ((AniKeyObj_ViewRes_Ex)opBase).shear_y;
					}
					
					// 255 and -1 both mean unset and become 0, so motion, face and cloth are
					// always written on the first frame.
					if(motion==255 || motion == -1) motion = 0;
					if(face==255 || face == -1) face = 0;
					if(cloth ==255 || cloth == -1) cloth = 0;
					
					if(motion >= 0) sChara.curMotion = (byte)motion;
					if(face >= 0) sChara.curFace = (byte)face;
					if(cloth >= 0) sChara.curCloth = (byte)cloth;
					if(accesory >= 0) sChara.curAccesory = accesory;
					if(effect >= 0) sChara.curEffect = (byte)effect;
				}
				else
				{
					// On later frames, values change only on frames with an exact key in the
					// matching list. Kind 24 updates only the motion.
					if(opBase.obj_kind == 24)
					{
						motion = ((AniKeyObj_ViewRes)opBase).list_actionIndex == null ? -1 : getValue_precision(((AniKeyObj_ViewRes)opBase).list_actionIndex, keyFrame, 42);
						if(motion >= 0) sChara.curMotion = (byte)motion;
					}
					else if(opBase.obj_kind == 26)
					{
						motion = ((AniKeyObj_ViewRes_Ex)opBase).list_actionIndex == null ? -1 : getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_actionIndex, keyFrame, 42);
						face = ((AniKeyObj_ViewRes_Ex)opBase).list_paletteIndex == null ? -1 : getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_paletteIndex, keyFrame, 19);
						cloth = ((AniKeyObj_ViewRes_Ex)opBase).list_alphaIndex == null ? -1 : getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_alphaIndex, keyFrame, 20);
						accesory = ((AniKeyObj_ViewRes_Ex)opBase).list_shear_x == null ? -1 : getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_shear_x, keyFrame, 13);
						effect = ((AniKeyObj_ViewRes_Ex)opBase).list_shear_y == null ? -1 : getValue_precision(((AniKeyObj_ViewRes_Ex)opBase).list_shear_y, keyFrame, 14);
						
						if(motion >= 0) sChara.curMotion = (byte)motion;
						if(face >= 0) sChara.curFace = (byte)face;
						if(cloth >= 0) sChara.curCloth = (byte)cloth;
						if(accesory >= 0) sChara.curAccesory = accesory;
						if(effect >= 0) sChara.curEffect = (byte)effect;
					}
				
				}

				pixel_color |= 0xffffffffff000000L;
				
				sChara.Paint_StandCharacter(sChara.tick,dx,dy,z,scaleX,scaleY,angle,flip,pixel_kind,pixel_val,pixel_color);
				break;
		}
			return 0;
	}


	/**
	 * Paints a base text part: the string from strList at index 0, or at the index set by link
	 * code 32. It is drawn at the offset position in the fixed colour or a linked colour. Scale
	 * changes only the offset and camera projection, and DrawString receives no scale or rotation.
	 */
	public static void Paint_OP_Text_Base(AniKeyObj_Text_Base opObj, int frame,
			int x, int y,int z, int scale_x,
			int scale_y, int rotate, int flip,
			int pixel_kind, int pixel_val, long pixel_color) {

		// ===============================1.对Obj最基础的检查，是否在显示区间中
		if (frame < opObj.key_start || (frame >= opObj.key_end && opObj.key_end > 0))
			return;

		// ===============================2.Obj各属性初始化和链接

		int str_idx = 0;
		int ox = opObj.pos_x;
		int oy = opObj.pos_y;
		// The colour starts from the object's fixed colour. Link code 6 may replace it.
		long op_color = opObj.pixelop_color;

		if (opObj.aniLinkCount > 0) {
			if (AniLinkApply(opObj, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
					case 32:
						str_idx = link_data_value_list[i];
						break;
					case 0:
						ox += link_data_value_list[i] & 0xff;
						oy += link_data_value_list[i] >> 16 & 0xff;
						break;
					case 2:
						rotate += link_data_value_list[i];
						break;
					case 6:
						op_color = link_data_value_list[i];
						break;
					case 1:
						scale_x = (link_data_value_list[i] & 0xff) * scale_x / 100;
						scale_y = (link_data_value_list[i] >> 16 & 0xff) * scale_y / 100;
						break;	
					case 10:
						z+= link_data_value_list[i];
						break; 
					}
				}
			}
		}

		// =================================2.矩阵变换相关=========================================

		// 调整移动距离百分比
		if (ox != 0)
			ox = ox * scale_x / 100;
		if (oy != 0)
			oy = oy * scale_y / 100;

		// =======================================3.坐标绘制=======================================
		// 处理偏移问题 与Flip变换的关系
		int draw_x;
		int draw_y;
		 if(flip == 0){
			 draw_x = x+ox;	//图片正常方向的
			 draw_y = y+oy;
		 }else{
			 // 需要对ox oy重新处理 产生新的ox与oy
			 FlipMoveApply(x, y, ox, oy, flip);
			 draw_x = cons.wrapInt_x;
			 draw_y = cons.wrapInt_y;
		 }
		 	 
		 if (Applet.curCameraView.visible > 0) {
				z += opObj.pos_z;
				Applet.curCameraView.CameraFrustum(draw_x, draw_y,
						scale_x, scale_y, z);
				draw_x = Applet.curCameraView.last_frustum_x;
				draw_y = Applet.curCameraView.last_frustum_y;
			 }
		// =================================4.字符绘制==============================================
		if(opObj.strList != null){
			// An index outside strList draws nothing, which covers a negative linked index.
			if(str_idx>=0 && str_idx<opObj.strList.length){
				
				int anchor_x = opObj.anchor_x;
				int anchor_y = opObj.anchor_y;
				// Sets the colour's high bits so the text is drawn opaque.
				Graph.SetColor(0xffffffffff000000L | op_color);			
				ClbTextData.DrawString(opObj.strList[str_idx],
				draw_x, draw_y, anchor_x, anchor_y, 0x00,-1, -1);
				
			}
		}
		
		
	}

	/**
	 * Paints a simple text part: the string index comes from attribute 42, and offset from
	 * attributes 0 and 1. Font height, style and word range start at their defaults and change
	 * only through links 17, 18 and 26. DrawString gets no scale or rotation.
	 */
	public static void Paint_OP_Text_Simple(AniKeyObj_Text_Simp opObj, int frame,
			int x, int y,int z, int scale_x,
			int scale_y, int rotate, int flip,
			int pixel_kind, int pixel_val, long pixel_color) {

		// ===============================1.对Obj最基础的检查，是否在显示区间中
		if (frame < opObj.key_start || (frame >= opObj.key_end && opObj.key_end > 0))
			return;

		// ===============================2.Obj各属性初始化和链接

		
		int anchor_x = opObj.anchor_x;
		int anchor_y = opObj.anchor_y;
		
		// The index selects both the font and the string, so it must be a valid strList index.
		int str_idx = 			  getValue_KeyValueAttr(opObj, frame,
				42);
		int fontHeight = 0;
		int fontStyle  = 0;
		int word_start = 0;
		// A word length of -1 is passed when no link sets a word range.
		int word_len = -1;

		int ox =  		getValue_KeyValueAttr(opObj, frame, 0);
		int oy =  getValue_KeyValueAttr(opObj, frame, 1);
		
		// The colour comes from the fixed field. Attribute 10 is not consulted here.
		long op_color = opObj.pixelop_color;

		if (opObj.aniLinkCount > 0) {
			if (AniLinkApply(opObj, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {
					
					case 0:
						ox += link_data_value_list[i] & 0xff;
						oy += link_data_value_list[i] >> 16 & 0xff;
						break;
					case 2:
						rotate += link_data_value_list[i];
						break;
					case 6:
						op_color = link_data_value_list[i];
						break;
					case 1:
						scale_x = (link_data_value_list[i] & 0xff) * scale_x / 100;
						scale_y = (link_data_value_list[i] >> 16 & 0xff) * scale_y / 100;
						break;

					case 32:
						str_idx = link_data_value_list[i];
						break;
						
					case 10:
						z+= link_data_value_list[i];
						break;
						
					case 7:
						anchor_x = link_data_value_list[i];
						break;
					case 8:
						anchor_y = link_data_value_list[i];
						
						break;
						
						// 各种拓展属性
					case 17:
						fontHeight = link_data_value_list[i];
						break;
					case 18:
						fontStyle = link_data_value_list[i];
						break;
						
					// Code 26 packs the first word in the low byte and the word count in bits
					// 16..23, each 0..255.
					case 26:
						word_start = link_data_value_list[i] & 0xff;
						word_len = link_data_value_list[i] >> 16 & 0xff;
						break;
					
					}
				}
			}
		}

		// =================================2.矩阵变换相关=========================================

		// 调整移动距离百分比
		if (ox != 0)
			ox = ox * scale_x / 100;
		if (oy != 0)
			oy = oy * scale_y / 100;

		// =======================================3.坐标绘制=======================================
		int draw_x;
		int draw_y;
		 if(flip == 0){
			 draw_x = x+ox;	//图片正常方向的
			 draw_y = y+oy;
		 }else{
			 // 需要对ox oy重新处理 产生新的ox与oy
			 FlipMoveApply(x, y, ox, oy, flip);
			 draw_x = cons.wrapInt_x;
			 draw_y = cons.wrapInt_y;
		 }
		 
		 if (Applet.curCameraView.visible > 0) {
				z += opObj.pos_z;
				Applet.curCameraView.CameraFrustum(draw_x, draw_y,
						scale_x, scale_y, z);
				draw_x = Applet.curCameraView.last_frustum_x;
				draw_y = Applet.curCameraView.last_frustum_y;
			 }
		// 5.字符绘制 
		ClbTextData.SetFont(str_idx);
		// Font, style and size are set globally before drawing, so they stay in force for later
		// text calls until reset.
		ClbTextData.SetFontStyle(fontStyle);
		ClbTextData.SetFontSize(fontHeight);
		Graph.SetColor(0xffffffffff000000L | op_color);			
		ClbTextData.DrawString(opObj.strList[str_idx],
				draw_x, draw_y, anchor_x, anchor_y, word_start,word_len, -1);
		
	}
	/**
	 * Paints a full text part (kinds 33 and 34) while attribute 7 is non-zero. Offset and anchor
	 * follow their aniCalcBit bits, and the colour comes from attribute 10. Kind 33 reads a fixed
	 * font height and style. Kind 34 animates them and also animates the word range through
	 * attributes 30 and 31.
	 */
	public static void Paint_OP_Text(AniKeyObj opBase, int frame,
			int x, int y,int z, int scale_x,
			int scale_y, int rotate, int flip,
			int pixel_kind, int pixel_val, long pixel_color) {
		
		if (frame < opBase.key_start || (frame >= opBase.key_end && opBase.key_end > 0))
			return;
		
		if(getValue_KeyValueAttr(opBase, frame, 7) == 0) return;
		
		
		int str_idx;
		int ox;
		int oy;
		int anchor_x;
		int anchor_y;
		int draw_x;
		int draw_y;
		String text;
		
		//分离式绘制 生成关键帧基本属性值
				
		
		str_idx = 0;
		// Other kinds keep these defaults and a null text.
		int fontHeight = 0;
		int fontStyle = 0;
		text = null;
		int word_start = 0;
		int word_len = 0;
		
		if((opBase.aniCalcBit & 1 ) == 0)
		{
			ox = opBase.pos_x;
			oy = opBase.pos_y;
		}else{
			ox = getValue_KeyValueAttr(opBase, frame, 0);
			oy = getValue_KeyValueAttr(opBase, frame, 1);	
		}	
		if((opBase.aniCalcBit &  0x40 ) == 0)
		{
			anchor_x = opBase.anchor_x;
			anchor_y = opBase.anchor_y;
		}else{
			anchor_x = getValue_KeyValueAttr(opBase, frame, 11);
			anchor_y = getValue_KeyValueAttr(opBase, frame, 12);	
		}
		
		long op_color = getValue_KeyValueAttr(opBase, frame, 10);;
		
		if( opBase.obj_kind == 33){
			AniKeyObj_Text opObj = (AniKeyObj_Text)opBase;
			str_idx = 			  getValue_KeyValueAttr(opObj, frame,
					42);
			fontHeight = opObj.fontHeight;
			fontStyle  = opObj.fontStyle;
			// The string is chosen before the links run. A link code 32 later changes the font
			// index but not the text drawn.
			text = opObj.strList[str_idx];
		
		}else if (opBase.obj_kind == 34) {
			AniKeyObj_Text_Ex opObj = (AniKeyObj_Text_Ex)opBase;
			str_idx = 			  getValue_KeyValueAttr(opObj, frame,	42);
			fontHeight = getValue_KeyValueAttr(opObj, frame,	19);
			fontStyle  = getValue_KeyValueAttr(opObj, frame,	20);
			
			word_start = getValue_KeyValueAttr(opObj, frame,	30);
			word_len  = getValue_KeyValueAttr(opObj, frame,	31);			
			text = opObj.strList[str_idx];
		}
		

		if (opBase.aniLinkCount > 0) {
			if (AniLinkApply(opBase, frame) == 1) {
				for (int i = 0; i < link_data_count; i++) {
					switch (link_data_attr_list[i]) {				
					case 0:
						ox += link_data_value_list[i] & 0xff;
						oy += link_data_value_list[i] >> 16 & 0xff;
						break;
					case 2:
						rotate += link_data_value_list[i];
						break;
					case 6:
						op_color = link_data_value_list[i];
						break;
					case 1:
						scale_x = (link_data_value_list[i] & 0xff) * scale_x / 100;
						scale_y = (link_data_value_list[i] >> 16 & 0xff) * scale_y / 100;
						break;
						
					case 32:
						str_idx = link_data_value_list[i];
						break;
						
					case 10:
						z += link_data_value_list[i];
						break;
						
					case 7:
					anchor_x = link_data_value_list[i];
					break;
					case 8:
					anchor_y = link_data_value_list[i];
					break;
						
					// Pixel kind and value links are accepted and ignored, since text uses only a
					// colour.
					case 4:
					case 5:
						break;
						
						// 各种拓展属性
					case 17:
						fontHeight = link_data_value_list[i];
						break;
					case 18:
						fontStyle = link_data_value_list[i];
						break;
						
					case 26:
						word_start = link_data_value_list[i] & 0xff;
						word_len = link_data_value_list[i] >> 16 & 0xff;
						break;
						
					}
						

				}

			}
		}

		// =================================2.矩阵变换相关=========================================

		// 调整移动距离百分比
		if (ox != 0)
			ox = ox * scale_x / 100;
		if (oy != 0)
			oy = oy * scale_y / 100;

		if(flip == 0){
			 draw_x = x+ox;	//图片正常方向的
			 draw_y = y+oy;
		 }else{
			 // 需要对ox oy重新处理 产生新的ox与oy
			 FlipMoveApply(x, y, ox, oy, flip);
			 draw_x = cons.wrapInt_x;
			 draw_y = cons.wrapInt_y;
		 }
		
		 
		 if (Applet.curCameraView.visible > 0) {
				z += getValue_KeyValueAttr(opBase, frame, 2);
				Applet.curCameraView.CameraFrustum(draw_x, draw_y,
						scale_x, scale_y, z);
				draw_x = Applet.curCameraView.last_frustum_x;
				draw_y = Applet.curCameraView.last_frustum_y;
			 }
		
		// 5.字符绘制 
		ClbTextData.SetFont(str_idx);
		ClbTextData.SetFontStyle(fontStyle);
		ClbTextData.SetFontSize(fontHeight);
		// The colour is made opaque before drawing, as in the other text paths.
		Graph.SetColor(0xffffffffff000000L | op_color);			
		ClbTextData.DrawString(text,
				draw_x, draw_y, anchor_x, anchor_y, word_start, word_len,-1);
		
		
	}
	

	//各种flip之间相互加减  
	public static int FlipToFlipChange(int orig, int in) {

		// An incoming 0 keeps orig unchanged, and an orig of 0 takes the incoming value. Otherwise
		// the pair is looked up in a fixed table. Any orig outside 1..5, including 6, gives 0. 1
		// with 2 gives 6, 1 with 1 gives 0 and 4 with 1 gives 2. The table is symmetric, so
		// argument order does not change the result.
		if (in != 0) {
			switch (orig) { 
			case 0:
				orig = in;
				break;
			// For orig 1: 2 gives 6, 4 gives 2, and 1, 3 and 5 give 0. Any other incoming value
			// also gives 0.
			case 1: 
				switch (in) {
				case 1:
					orig = 0;
					break;
				case 2:
					orig = 6;
					break;
				case 3:
					orig = 0;
					break;
				case 4:
					orig = 2;
					break;
				case 5:
					orig = 0;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			case 2:
				switch (in) {
				case 1:
					orig = 6;
					break;
				case 2:
					orig = 0;
					break;
				case 3:
					orig = 0;
					break;
				case 4:
					orig = 1;
					break;
				case 5:
					orig = 0;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			// For orig 3: 3 gives 4, 4 gives 5, and every other incoming value gives 0.
			case 3:
				switch (in) {
				case 1:
					orig = 0;
					break;
				case 2:
					orig = 0;
					break;
				case 3:
					orig = 4;
					break;
				case 4:
					orig = 5;
					break;
				case 5:
					orig = 0;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			// For orig 4: 1 gives 2, 2 gives 1, 3 gives 5, 5 gives 3 and 4 cancels to 0.
			case 4:
				switch (in) {
				case 1:
					orig = 2;
					break;
				case 2:
					orig = 1;
					break;
				case 3:
					orig = 5;
					break;
				case 4:
					orig = 0;
					break;
				case 5:
					orig = 3;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			// For orig 5: 4 gives 3, 5 gives 4, and every other incoming value gives 0.
			case 5:

				switch (in) {
				case 1:
					orig = 0;
					break;
				case 2:
					orig = 0;
					break;
				case 3:
					orig = 0;
					break;
				case 4:
					orig = 3;
					break;
				case 5:
					orig = 4;
					break;
				default:
					orig = 0;
					break;
				}
				break;
			default:
				orig = 0;
				break;
			}
		}

		return orig;
	}


	/**
	 * Fills link_data_attr_list and link_data_value_list with every value the object's links give
	 * at frame, and returns 1 when callers may apply them. It returns 0 as soon as a started link
	 * has run past its time, or when a visibility list reads 0. The entries written before that
	 * stay in the buffers, but callers check the result and skip them.
	 */
	public static int AniLinkApply(AniKeyObj_Base obj, int frame) {
		link_data_count = 0;
		for (int l_count = 0; l_count < obj.aniLinkCount; l_count++) {
			AniLinkBase linkBase = obj.aniLinkList[l_count];
			// Links that start after frame are skipped.
			if (linkBase.time_start <= frame) {
				// The end is inclusive: a link starting at 10 with time_len 5 still applies at
				// frame 15 and ends the whole apply at frame 16.
				if (linkBase.time_start + linkBase.time_len < frame)
					return 0;

				// Lists are evaluated in the link's own time, counted from its start: frame 12 of
				// a link starting at 10 reads list tick 2.
				int list_frame = frame - linkBase.time_start;
				if (linkBase.link_kind == 0) {
					AniPackLink linkPack = (AniPackLink) linkBase;
					AniListPack listPack = ((AniPackLink)linkPack).aniListPack;
					// A pack link adds one entry per list, keyed by each list's aniKind.
					for (int i = 0; i < listPack.listCount; i++) {
						if (AddLinkDataList(listPack.aniList[i], list_frame, listPack.aniList[i].aniKind) == 0)
							return 0;
					}
				} else if (linkBase.link_kind == 1) {
					// A freedom link adds one entry from one source list, under the attribute code
					// the link names.
					if (AddLinkDataList(((AniLinkFreedom) linkBase).aniSrc, list_frame, ((AniLinkFreedom)linkBase).attr) == 0)
						return 0;
				} else if (linkBase.link_kind == 2) {
					AniFramePack framePack = (AniFramePack) linkBase;

					AniListPack listPack = framePack.listPack;
					for (int i = 0; i < listPack.listCount; i++) {
						// A frame pack starts each list at its own offset inside the link. Lists
						// whose offset has not been reached add nothing.
						if (list_frame >= framePack.list_frame_offset_arr[i]) {
							if (AddLinkDataList(listPack.aniList[i], list_frame - framePack.list_frame_offset_arr[i],
									listPack.aniList[i].aniKind) == 0)
								return 0;
						}
					}
				}
			}
		}
		return 1;
	}
	/**
	 * Appends one entry for list at list_frame. The list's aniKind decides which attributes are
	 * read and how they are packed. The attr argument only labels the entry. It returns 0 for a
	 * hidden visibility list, and 1 otherwise.
	 */
	public static int AddLinkDataList(AniList list, int list_frame, int attr) {

		switch (list.aniKind) {
		case 0:
			// Positions are packed with x in the low bits and y shifted up by 16. Readers keep
			// only the low byte and bits 16..23, so x 5 and y 3 give 0x00030005.
			link_data_value_list[link_data_count] =
					getValue_AniList(list, list_frame, 0)
					 |(getValue_AniList(list, list_frame, 1)) << 16;
			break;
		case 1:
			// Scale percentages are packed like positions, which limits linked scales to 0..255
			// percent per axis.
			link_data_value_list[link_data_count] = (getValue_AniList(list, list_frame, 3))
					| (getValue_AniList(list, list_frame, 4)) << 16;

			break;
		case 2:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 6);
			break;
		case 3:
			// A hidden visibility list ends the whole apply. A visible one records its attribute
			// code without writing a value, so the slot keeps whatever an earlier call left.
			if (getValue_AniList(list, list_frame, 7) == 0)
				return 0;
			break;

		case 4:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 8);
			break;
		case 5:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 9);
			break;
		case 6:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 10);
			break;
		case 7:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 11);
		break;

		case 8:
			link_data_value_list[link_data_count] = getValue_AniList(list, list_frame, 12);
			break;
		}

		// Every accepted list, including unknown aniKinds, advances the count by one.
		link_data_attr_list[link_data_count++] = (byte) attr;
		return 1;
	}
}
