/*
 * Holds one movement effect: a kind and five short values stored only through ClbUtil pack and
 * unpack calls keyed by Applet.testValue, plus a plain state, state tick, force and two vectors.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

public class MoveApplyEffect {
		private byte kind;
		private short[] value = new short[5];
		
		public byte state;
		public int state_tick, force;
		public stVector2 curvec = new stVector2(), targetpos = new stVector2();
		
		/**
		 * Fills value through the packing memset and returns to state 0. kind is left unchanged.
		 */
		public void init(){
			ClbUtil.PackCipherShortArrayMemset(Applet.testValue, value, 0, 0, value.length);
			ChangeState(0);
		}
		
		public void ChangeState(int _state){
			state = (byte)_state;
			state_tick=0;
		}

		public void Copy(MoveApplyEffect obj) {
			kind=obj.kind;
			// Copies the stored shorts as they are, without unpacking and repacking.
			System.arraycopy(obj.value, 0, value, 0, value.length);
			state = obj.state; state_tick = obj.state_tick;
			force=obj.force;
			curvec.copy(obj.curvec); targetpos.copy(obj.targetpos);
			
		}
		
		public byte GetKind(){ return ClbUtil.GetUnpackValueCipher(Applet.testValue, kind); }
		public void SetKind(byte _kind){ kind = ClbUtil.PackValueCipher(Applet.testValue, _kind); }
		public short GetValue(int index){ return ClbUtil.GetUnpackCipherByShortArrayIndex(Applet.testValue, value, index); }
		public void SetValue(int _index, short _value){ ClbUtil.SetPackCipherByShortArrayIndex(Applet.testValue, value, _index, _value); }
		/**
		 * Reads the unpacked value, adds in short arithmetic (which wraps past 32767), and stores
		 * the result packed again.
		 */
		public void AddValue(int _index, short _value){ short cnt = GetValue(_index); cnt += _value; SetValue(_index, cnt); }
	}
