/*
 * Runs a fixed pool of 30 reward effects that fly from a start point to a target and then grant a
 * gain. AddMoveApplyEffect fills the next free slot and starts it moving. UpdateMoveApplyEffect,
 * called once per frame, steps each live entry, applies its reward on arrival and removes it.
 * DrawMoveApplyEffect renders the live entries. Live entries are always the first listCnt slots,
 * and positions are kept in the fixed-point form produced by cons.FIX.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cdata.Sound;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.data.CharacterManager;
import com.elderen.game.puzanimalch.egame.lib.ClbMath;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

public class MoveApplyEffectManager {
	/**
	 * state_tick counts frames within each state: READY waits more than 3 ticks before moving,
	 * MOVE ends at the target, and APPLY grants the reward in its first update.
	 */
	public static final byte STATE_READY = 0;
	public static final byte STATE_MOVE  = 1;
	public static final byte STATE_APPLY = 2;
	
	public static final byte EFFECT_SCORE_ADD 	 = 1; //score direct add
	public static final byte EFFECT_FLOWER_ADD   = 2; //flower cnt add
	public static final byte EFFECT_MISSION_ADD  = 3; //mission cnt add
	public static final byte EFFECT_ANIMAL_ADD   = 4; //ANIMAL cnt add
	public static final byte EFFECT_ADD_USER_GOLD = 5;
	public static final byte EFFECT_MAXNUM		 = 6;
	
	/**
	 * Pool capacity; AddMoveApplyEffect silently drops requests once all 30 slots are live.
	 */
	public static final byte EFFECT_LIST_MAX = 30;
	
	/**
	 * Scratch vector reused by every update for the direction to the target, so no allocation
	 * happens per frame.
	 */
	stVector2                 calcVec   = new stVector2();
	/**
	 * Slots are allocated once in the constructor and reused; removal copies data between slots
	 * rather than swapping objects.
	 */
	public MoveApplyEffect[]  moveEffect = new MoveApplyEffect[EFFECT_LIST_MAX];
	
	public int listCnt;
	
	public MoveApplyEffectManager()
	{
		for(int cnt=0; cnt<EFFECT_LIST_MAX; cnt++)
			moveEffect[cnt] = new MoveApplyEffect();
		
		init();
		
	}
	
	/**
	 * Discards all live effects by resetting the count only; slot contents are overwritten by the
	 * next add.
	 */
	public void init() {
		listCnt = 0;
	}
	
	/**
	 * Start and end are screen coordinates converted to fixed point. Each value is narrowed to
	 * short, so 40000 would be stored as -25536.
	 */
	public void AddMoveApplyEffect(int sx, int sy, int ex, int ey, int kind,
											int add_val_0, int add_val_1, int add_val_2, int add_val_3, int add_val_4)
	{
		if(listCnt >= EFFECT_LIST_MAX)
			return;
		
		MoveApplyEffect pList = moveEffect[listCnt];
		
		pList.SetKind((byte)kind);
		pList.SetValue(0, (short)add_val_0);
		pList.SetValue(1, (short)add_val_1);
		pList.SetValue(2, (short)add_val_2);
		pList.SetValue(3, (short)add_val_3);
		pList.SetValue(4, (short)add_val_4);
		
		pList.curvec.x = cons.FIX(sx);
		pList.curvec.y = cons.FIX(sy);
		
		pList.targetpos.x = cons.FIX(ex);
		pList.targetpos.y = cons.FIX(ey);
		
		pList.ChangeState(STATE_MOVE);
		
		// Per-tick step length applied to the normalized direction in UpdateMoveApplyEffect.
		pList.force = 40;
		
		listCnt++;
		
	}
	
	public void UpdateMoveApplyEffect()
	{
		for(int cnt=0; cnt<listCnt; cnt++)
		{
			MoveApplyEffect  pList = moveEffect[cnt];
			
			pList.state_tick ++;
			
			if(pList.state == STATE_MOVE)
			{
				// Within 30 units of the target the entry snaps onto it. The exact-equality check
				// then switches it to APPLY on the following update, so an arriving effect spends
				// one tick parked at the target before its reward is granted a tick later.
				if(ClbMath.Distance2D(cons.UNFIX(pList.curvec.x), cons.UNFIX(pList.curvec.y),
						cons.UNFIX(pList.targetpos.x), cons.UNFIX(pList.targetpos.y)) < 30)
				{
					if(pList.curvec.x == pList.targetpos.x 
						&& pList.curvec.y == pList.targetpos.y)
					{
						pList.curvec.copy(pList.targetpos);
						pList.ChangeState(STATE_APPLY);
					}
					else
					{
						pList.curvec.x = pList.targetpos.x;
						pList.curvec.y = pList.targetpos.y;
					}
				}
				else
				{
					// Example: from (0,0) to (100,0) the normalized direction points along +x, and
					// the position advances by force times that vector each tick until the
					// distance drops under 30.
					calcVec.x = pList.targetpos.x - pList.curvec.x;
					calcVec.y = pList.targetpos.y - pList.curvec.y;
					
					ClbMath.NormalVector2D_fast(calcVec);
					
					pList.curvec.x += calcVec.x * pList.force;
					pList.curvec.y += calcVec.y * pList.force;
				}
			}
			else if(pList.state == STATE_APPLY)
			{
				boolean bChk =false;
				int cnt_i = 0;
				
				// Kinds not listed here leave bChk false, so such an entry stays in APPLY and is
				// never removed.
				switch(pList.GetKind())
				{
					case EFFECT_SCORE_ADD :
						cnt_i = pList.GetValue(0);
						GameMain.gameMission.AddScore(cnt_i);
						
						Sound.SetEf(9, 2);
						
						bChk =true;
						break;
					case EFFECT_ADD_USER_GOLD:
						cnt_i = pList.GetValue(0);
						CharacterManager.defaultHeroData.AddCoinCnt(cnt_i);
						bChk =true;
						break;	
					case EFFECT_FLOWER_ADD :
						GameMain.AddCoinAdd(pList.GetValue(0));
						bChk =true;
						break;
					case EFFECT_MISSION_ADD :
						// Only the first and third values reach AddMissionGain; the second and
						// fourth are read into locals.
						int mission_fieldacc = pList.GetValue(0);
						int mission_combo    = pList.GetValue(1);
						int mission_kind     = pList.GetValue(2);
						int mission_fiver    = pList.GetValue(3);
						GameMain.gameMission.AddMissionGain(mission_fieldacc, mission_kind);
						bChk =true;
						break;
					case EFFECT_ANIMAL_ADD :
						bChk =true;
						break;
				}
				
				// applied effect is replaced by the last one in the list
				if(bChk)
				{
					// Swap-remove: the last live entry is copied into this slot, and cnt steps
					// back so the moved entry is still processed in this same pass. Entry order is
					// not preserved.
					listCnt --;
					moveEffect[cnt].Copy(moveEffect[listCnt]);
					cnt--;
				}
			}
			else if(pList.state == STATE_READY)
			{	
				if(pList.state_tick > 3)
					pList.ChangeState(STATE_MOVE);
			}
		}
		
	}
	
	public void DrawMoveApplyEffect()
	{
		for(int cnt=0; cnt<listCnt; cnt++)
		{
			MoveApplyEffect  pList = moveEffect[cnt];
			
			// Reset before each entry; MOVE entries call no PixelOp.set and so draw with kind 0.
			Applet.gPixelOp.kind = 0;

			int scale = 100;
			
			if(pList.state == STATE_READY)
			{
				// READY fades in with the tick count. APPLY uses a value that falls by 40 per tick
				// while the scale grows by 10, so tick 2 gives 160 and scale 120.
				PixelOp.set(Applet.gPixelOp, 1, pList.state_tick * 70, -16777216L);
			}
			else if(pList.state == STATE_APPLY)
			{
				PixelOp.set(Applet.gPixelOp, 1, (6 - pList.state_tick) * 40, -16777216L);
				scale += (pList.state_tick * 10);
			}
			
			// EFFECT_ADD_USER_GOLD has no case here, so gold effects fly and apply without being
			// drawn.
			switch(pList.GetKind())
			{
				case EFFECT_SCORE_ADD :
					Graph.DrawImageRotateZoom( Applet.imgEffSpot, cons.UNFIX(pList.curvec.x),
													cons.UNFIX(pList.curvec.y), 
													0, 2, 0, 
													scale, scale, 
													1, 1, pList.state_tick * 5, 0, 0, Applet.gPixelOp );
					break;
				case EFFECT_FLOWER_ADD :
					Graph.DrawImageRotateZoom( Applet.imgEffSpot, cons.UNFIX(pList.curvec.x),
													cons.UNFIX(pList.curvec.y), 
													0, 0, 0, 
													scale, scale, 
													1, 1, pList.state_tick * 5, 0, 0, Applet.gPixelOp );
					break;
				case EFFECT_ANIMAL_ADD :
				case EFFECT_MISSION_ADD :
					Graph.DrawImageRotateZoom( Applet.imgEffSpot, cons.UNFIX(pList.curvec.x),
													cons.UNFIX(pList.curvec.y), 
													0, 1, 0, 
													scale, scale, 
													1, 1, pList.state_tick * 5, 0, 0, Applet.gPixelOp );
					break;
			}
			
		}
	}
}
