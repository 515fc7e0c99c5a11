package com.elderen.game.puzanimalch.egame.lib;
import com.elderen.game.puzanimalch.egame.cons;

/**
 * Animation Key Sequence manager module
 *
 */


public class KeyAniManager
{
	static int storeKeyStart;
	static int storeAttrValue;
	/**
	 * The y, scalar and color readers leave intermediate results in these shared statics, so their
	 * calls must not overlap.
	 */
	static int r,g,b,r_gap,g_gap,b_gap, temp, gap;
	
	
	public static int interpolate_pos_x_tick(AniBase_Pos list[], int listLen, int tick)
	{
		// Keys must be sorted by ascending tick. Scanning from the end, key i+1 has already been
		// seen to lie beyond tick, so front.tick never equals temp.tick here.
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Pos temp = list[i];
			
			if (temp.tick == tick) return (temp.x);
			else if (temp.tick < tick) {
				//interpolate
				if (i == listLen-1) return (temp.x);
				
				AniBase_Pos front = list[i+1];
				// The difference is scaled by cons.FIX before dividing so that a slope under one
				// unit per tick is not truncated to zero. Keys (10, 0) and (20, 5) give about 3 at
				// tick 16, where plain integer division would give 0.
				int gap = cons.FIX(front.x - temp.x) / (front.tick - temp.tick);
				
				return (temp.x + cons.UNFIX((tick - temp.tick) * gap));
			}
			else if (i == 0 && temp.tick != storeKeyStart){
				int gap = cons.FIX(temp.x - storeAttrValue) / (temp.tick - storeKeyStart);
				
				return (storeAttrValue + cons.UNFIX((tick - storeKeyStart) * gap));
			}
		}
		
		// -100 marks "no value" in every reader except the color one, which returns 0, and the
		// script one, which returns -1.
		return (-100);
	}
	
	public static int interpolate_pos_y_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Pos cur = list[i];
			if (cur.tick == tick) return (cur.y);
			else if (cur.tick < tick) {
				//interpolate
				if (i == listLen - 1) return (cur.y);
				
				AniBase_Pos front = list[i+1];
				temp = front.y - cur.y;
				gap = (cons.FIX(temp)) / (front.tick - cur.tick);
				
				return (cur.y + cons.UNFIX((tick - cur.tick) * gap));
			}
			else if (i == 0 && cur.tick != storeKeyStart){
				temp = cur.y - storeAttrValue;
				gap = (cons.FIX(temp)) / (cur.tick - storeKeyStart);
				
				return (storeAttrValue + cons.UNFIX((tick - storeKeyStart) * gap));
			}
		}
		
		return (-100);
	}
	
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
				gap = cons.FIX(temp) / (front.tick - cur.tick);
				
				return (cur.value + cons.UNFIX((tick - cur.tick) * gap));
			}
			else if (i == 0 && cur.tick != storeKeyStart){
				temp = cur.value - storeAttrValue;
				gap = cons.FIX(temp) / (cur.tick - storeKeyStart);
				return (storeAttrValue + cons.UNFIX((tick - storeKeyStart) * gap));
			}
		}
		
		return (-100);
	}
	
	public static int interpolate_scalar_color_tick(AniBase_Scalar list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Scalar cur = list[i];
			if (cur.tick == tick) return (cur.value);
			else if (cur.tick < tick) {
				if (i == listLen - 1) return (cur.value);
				
				AniBase_Scalar front = list[i+1];
				
				// interpolate each RGB channel separately
				temp = cons.FIXDIV(tick - cur.tick, front.tick - cur.tick);
				
				r = ((front.value >> 16) & 0xff) - ((list[i].value >> 16) & 0xff); 
				r_gap = ((list[i].value >> 16) & 0xff) + cons.UNFIX(r * temp);
				
				g = ((front.value >> 8) & 0xff) - ((list[i].value >> 8) & 0xff);
				g_gap = ((list[i].value >> 8) & 0xff) + cons.UNFIX(g * temp);
				
				b = (front.value & 0xff) - (list[i].value & 0xff);
				b_gap = (list[i].value & 0xff) + cons.UNFIX(b * temp);
				
				return ((r_gap << 16) | (g_gap << 8) | b_gap);
			}
			else if (i == 0){
				temp = cons.FIXDIV(tick, cur.tick);
				
				r = ((list[i].value >> 16) & 0xff) - ((storeAttrValue >> 16) & 0xff); 
				r_gap = ((storeAttrValue >> 16) & 0xff) + cons.UNFIX(r * temp);
				
				g = ((list[i].value >> 8) & 0xff) - ((storeAttrValue >> 8) & 0xff);
				g_gap = ((storeAttrValue >> 8) & 0xff) + cons.UNFIX(g * temp);
				
				b = (list[i].value & 0xff) - (storeAttrValue & 0xff);
				b_gap = (storeAttrValue & 0xff) + cons.UNFIX(b * temp);
				
				return ((r_gap << 16) | (g_gap << 8) | b_gap);
			}
		}
		
		return (0);
	}
	
	public static int int_scalar_tick(AniBase_Scalar list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Scalar temp = list[i];
			// Step hold: the latest key at or before tick wins. Before the first key,
			// storeAttrValue is used.
			if (temp.tick <= tick) return (temp.value);
			else if (i == 0) return (storeAttrValue);
		}
		
		return (-100);
	}
	
	public static int int_scalar_precision_tick(AniBase_Scalar list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) return list[i].value;
		}
		
		return (-100);
	}
	
	public static int int_pos_precision_x_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) return list[i].x;
		}
		
		return (-100);
	}
	
	public static int int_pos_precision_y_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) return list[i].y;
		}
		
		return (-100);
	}

	public static int int_sound_tick(AniBase_Pos list[], int listLen, int tick)
	{
		for (int i=listLen-1; i>=0; i--) {
			if (list[i].tick == tick) {
				return (list[i].x);
			}
		}
		
		return (-100);
	}
	
	public static int int_script_tick(AniBase_Pos list[], int listLen, int tick)
	{
		int id = -1;
		
		for (int i=listLen-1; i>=0; i--) {
			AniBase_Pos temp = list[i];
			if (temp.tick <= tick) {
				// y selects the key's mode. Mode 0 keeps its id from that key onward. Mode 1 gives
				// its id only on the exact tick and -1 otherwise. Keys with any other y are
				// skipped.
				if (temp.y == 0) return temp.x;
				else if (temp.y == 1) {
					if (temp.tick == tick) id = temp.x;			
					return id;
				}
			}
		}
		
		return id;
	}
	
	public static int getValue_AniList(AniList pThis, int tick, int keyValueAttr)
	{
		int retValue=-100;
		
		AniBase[] pBase = pThis.list;
		
		if (pBase == null) return (-100);

		// Requires at least one key. A non-null list with listCount 0 throws here.
		int last_tick = pBase[pThis.listCount-1].tick;
		
		if ( (tick > last_tick) ) {
			// first_tick is the first key shifted by endDelayTime. Wrapped ticks never return to
			// the section before it. Any endState other than 1 to 4 leaves the tick past the end,
			// so the readers hold the last key.
			int first_tick = pBase[0].tick + pThis.endDelayTime;
			
			switch (pThis.endState) {
			case 1:
				tick = first_tick;
				break;
			case 2:
				// Ping-pong once then rest: past the end the tick walks back from last_tick, and
				// once a full round trip is exceeded it stays at first_tick. With first 0 and last
				// 10, tick 13 maps to 10 - 2 = 8.
				if ( (tick - first_tick - 1) > (last_tick - first_tick) * 2 ) {
					tick = first_tick;
				} else {
					tick = last_tick - (tick - last_tick-1);
				}
				
				break;
			case 3:
				// Loops over the span after first_tick. With first 0 and last 10, tick 13 maps to
				// (12 % 10) + 0 = 2. For modes 3 and 4, last_tick must exceed first_tick, or the
				// modulo divides by zero.
				tick = (tick - first_tick-1) % (last_tick - first_tick) + first_tick;
				break;
			case 4:
				int temp = (tick - first_tick-1) % (last_tick - first_tick);
				// Endless ping-pong: odd laps run backward. With first 0 and last 10, tick 13 maps
				// to 8 and tick 23 maps to 2.
				if (((tick - first_tick-1) / (last_tick - first_tick)) %2 == 1) {
					tick = last_tick - temp;
				} else {
					tick = temp + first_tick;
				}
				
				break;
			}
		}
		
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
			// The list is cast to the element type the attribute needs. A list built with the
			// other element type throws ClassCastException. Attributes not listed return -100.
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
		case 10:
		case 29:
			retValue = interpolate_scalar_color_tick((AniBase_Scalar[])pThis.list, pThis.listCount,tick);
			break;
		default:
			break;
		}
		return retValue;
	}
	
	public static int getValue_precision(AniList list, int tick, int keyValueAttr)
	{
		// keyValueAttr is not read. Only an exact tick match yields a value.
		return (int_scalar_precision_tick((AniBase_Scalar[])list.list, list.listCount, tick));
	}
	
	public static ScriptCode_Base getValue_ScriptCode(AniList list, int tick)
	{
		int value;
		
		value = int_script_tick((AniBase_Pos[])list.list, list.listCount, tick);
		// A negative id means no script is active at this tick.
		if (value <0) return null;
		
		ScriptCode_Base pScript = (ScriptCode_Base) ScriptObjListManage.getScriptCodeById(value);
		
		return pScript;
	}
	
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
	
	static PixelOp staticPixelOp = new PixelOp();
	static PixelOp staticPixelOp_2 = new PixelOp();
	
	static Deform_RSP staticDeform = new Deform_RSP();
	static stVector3[] screenVec3 = new stVector3[4];
	static stVector3[] calcVec3 = new stVector3[4];
	static stScreenVertex[] screenVert = new stScreenVertex[4];
	static stCoordinate[] coord4 = new stCoordinate[4];
	
	/**
	 * Fills the scratch arrays, whose elements start out null. This must run before anything reads
	 * them.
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
		// flip 1 mirrors x, 2 mirrors y, and 6 mirrors both. Any other value leaves the offset
		// unchanged.
		if (flip == 1) {
			move_x = -move_x;
		} else if (flip == 2) {
			move_y = -move_y;
		} else if (flip == 6) {
			move_x = -move_x;
			move_y = -move_y;
		}
		
		cons.wrapInt_x = pos_x + move_x;
		cons.wrapInt_y = pos_y + move_y;
	}

	static int link_data_count;
	static byte[] link_data_attr_list = null;
	static int[] link_data_value_list = null;

	static {
		link_data_attr_list = new byte[30];
		link_data_value_list = new int[30];
	}

	public static int getCheckUseFrame(AniKeyObj_Base pThis, int keyFrame)
	{
		int used = 1;
		if (pThis.obj_kind >= 9) {
			AniKeyObj_Simp pAniSimpObj = (AniKeyObj_Simp) pThis;
			
			// Objects with obj_kind 9 or more are used only in the half-open range [key_start,
			// key_end). Equal bounds mean the object is used on every frame.
			if (pAniSimpObj.key_start != pAniSimpObj.key_end) {
				if (keyFrame < pAniSimpObj.key_start || keyFrame >= pAniSimpObj.key_end) {
					used = 0;
				}
			}
		}
		
		return used;
	}
	
	public static int getValue_BaseObject(AniKeyObj_Base pThis,
			int keyAttrValue)
	{
		int retValue=0;
		
		// Attributes 0, 1, 11 and 12 are read from the base object for every kind. Others depend
		// on obj_kind, and any unmatched pair yields 0.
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
					// Attributes 34 to 41 index vertex 0 to 7, so 37 reads vertex[3].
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
}
