/*
 * Runs the animal scene around the house. MakeAnimal spawns SceneAnimal entries into a fixed pool,
 * Update steps each entry and drops the ones that finish, and Paint draws the backdrop, the house,
 * the animals and the total of animals that reached the house. Animal positions are relative to
 * the house draw point: y 0 is the ground and negative y is above it. Animals reach shared state
 * through GameMain.sceneControl, which feeds hurry-up flags, landing triggers and strike counts
 * back into this manager. LoadResource must run before spawning, updating or painting, because it
 * creates the pools and the house animation.
 */
package com.elderen.game.puzanimalch.egame.game.puzzle;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.ClbMath;
import com.elderen.game.puzanimalch.egame.lib.ClbUtil;
import com.elderen.game.puzanimalch.egame.lib.Graph;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;
import com.elderen.game.puzanimalch.egame.lib.stVector2;

public class GameSceneManager {
	
	public static final int TRIGGER_ANIMAL_LANDING = 0;
	public static final int TRIGGER_HURRYUP = 1;
	public static final int ANIMAL_MAXNUM = 50;
	
	public myImage imgScene;
	public int sceneX, sceneY;
	/**
	 * animalCnt is the number of live entries at the front of animal. animalMakeCnt counts every
	 * spawn since Init and becomes each animal's order.
	 */
	public int animalCnt, animalMakeCnt;
	public byte animalEnter_tick, hurryUp;
	/**
	 * Per-kind count of animals that reached the house, indexed by kind 0..6.
	 * GetCntStrikeAnimalTotal sums it for the house sign.
	 */
	public int[] strikeAnimals = new int[7];
	
	public stVector2 enterVec = new stVector2();
	public stVector2 calcVec = new stVector2();
	
	public AnimalHouse house = new AnimalHouse();
	public SceneAnimal[] animal = null;
	/**
	 * Scratch pool for SortAnimals, so entries can be permuted without overwriting sources that
	 * are still to be read.
	 */
	public SceneAnimal[] spareAnimal = null;
	
	public SceneAnimal tempAnimal=new SceneAnimal();
	
	/**
	 * Resets the counters, the hurry-up flag and the strike counts for a new scene. The pools stay
	 * allocated, and entries past animalCnt are ignored.
	 */
	public void Init(int _sceneX, int _sceneY){
		sceneX = _sceneX;
		sceneY = _sceneY;
		animalEnter_tick = 0;
		animalCnt = 0;
		hurryUp = 0;
		animalMakeCnt = 0;
		ClbUtil.memset(strikeAnimals, 0, 0,strikeAnimals.length);
		
		house.Init(sceneX, sceneY+68);
	}
	
	public boolean LoadResource(){
		// The pools are built once and FreeResource does not drop them, so a reload after a free
		// reuses the same objects.
		if(animal == null){
			animal = new SceneAnimal[ANIMAL_MAXNUM];
			spareAnimal = new SceneAnimal[ANIMAL_MAXNUM];
			for(int i=0;i<ANIMAL_MAXNUM;++i){
				animal[i] = new SceneAnimal();
				spareAnimal[i] = new SceneAnimal();
			}
		}
		
		if(imgScene == null) imgScene = ClbLoader.CreateImage(202, 0, 0);
		house.LoadResource();
		
		return true;
	}
	
	public boolean FreeResource(){
		cons.SAFE_DELETE_IMAGE(imgScene);
		imgScene = null;
		
		house.FreeResource();
		
		return true;
	}
	
	public class AnimalHouse{
		
		public AniContainer aniHouse;
		public int state, tick, draw_x, draw_y, offset_x, offset_y;
		public byte ani_index;
		
		public void Init(int _x, int _y){
			draw_x = _x;
			draw_y = _y;
			offset_x = 0;
			offset_y = 0;
			
			ChangeState(0);
		}
		public void ChangeState(int _state){
			state = _state;
			tick = 0;
		}
		/**
		 * Returns early when the animation is not loaded, so a strike before LoadResource leaves
		 * ani_index unchanged.
		 */
		public void ChangeAniIndex(int _index){
			if(aniHouse == null) return;
			ani_index = (byte)_index;
			aniHouse.curWrapIndex = (byte)_index;
			aniHouse.tick = 0;
		}
		
		public boolean LoadResource(){
			if(aniHouse == null) aniHouse = ClbLoader.CreateAniContainer(10600);
			return true;
		}
		
		public boolean FreeResource(){
			cons.SAFE_DELETE_ANICONTAINER(aniHouse);
			aniHouse = null;
			return true;
		}
		
		/**
		 * Dereferences aniHouse, so the house LoadResource must have run first.
		 * AniContainer.Update advances the animation before the frame is drawn.
		 */
		public void Paint(int animalTotal){
			AniContainer.Update(aniHouse);
			
			KeyAniManager.Paint_OP_Container_Ani(aniHouse, aniHouse.tick, draw_x+offset_x, draw_y+offset_y, 0, 100, 100, 0, 0, 0, 0, -16777216L);
		}
	}
	
	public class SceneAnimal{
		
		public static final int JUMP_PREPARE = 0;
		public static final int JUMP_FLY = 1;
		
		public static final int GRAVITY_FORCE = 2;
		
		public static final int SND_ORDER_MAX = 7;
		
		public static final int STATE_IDLE = 0;
		public static final int STATE_SLEEP = 1;
		public static final int STATE_SURPRISE = 2;
		public static final int STATE_ANGRY = 3;
		public static final int STATE_HAPPY = 4;
		public static final int STATE_LANDING = 5;
		public static final int STATE_MOVE = 6;
		public static final int STATE_BOUCE_BACK = 7;
		public static final int STATE_START = 8;
		public static final int STATE_END = 9;
		public static final int STATE_MAXNUM = 10;
		
		public int state, stateStep, tick, motion, motionTick, order, kind, draw_offset;
		public stVector2 pos = new stVector2(), beforePos = new stVector2(), offset = new stVector2();
		public stVector2 moveVector = new stVector2(), calcVec = new stVector2();
		
		/**
		 * moveVector.y starts at one gravity step, so an animal dropped from above begins falling.
		 * MakeAnimal overrides this for side entries.
		 */
		public void Set(int _kind, int _posX, int _posY, int _offset, int _order){
			kind = _kind;
			pos.x = _posX; pos.y = _posY;
			draw_offset = _offset;
			order = _order;
			
			beforePos.copy(pos);
			offset.init();
			moveVector.x = 0; moveVector.y = cons.FIX(SceneAnimal.GRAVITY_FORCE);
			
			ChangeState(STATE_START);
		}
		
		public void Init(){
			
		}
		
		/**
		 * Every change clears tick and stateStep, so the timers in Update count from entry into
		 * the current state.
		 */
		public void ChangeState(int _state){
			
			state = _state;
			tick = 0;
			stateStep = 0;
			switch(state){
				case STATE_IDLE: ChangeMotion(0); break;
				case STATE_SLEEP: ChangeMotion(1); break;
				case STATE_SURPRISE: ChangeMotion(2); break;
				case STATE_ANGRY: ChangeMotion(3); break;
				case STATE_HAPPY: ChangeMotion(4); break;
				case STATE_LANDING: ChangeMotion(5); break;
				case STATE_MOVE: ChangeMotion(6); break;
				case STATE_BOUCE_BACK:
					ChangeMotion(2);
					// The x speed is positive and is flipped when pos.x is negative, so the throw
					// always points away from the house, with an upward y kick.
					moveVector.x = cons.FIX(ClbUtil.Rand_2(20, 40));
					moveVector.y = -cons.FIX(ClbUtil.Rand_2(5, 10));
					if(pos.x < 0)moveVector.x *= -1;
					break;
				case STATE_START: ChangeMotion(2); break;
				// Entering STATE_END does not count this animal; Move counts it once no bounce
				// follows.
				case STATE_END: break;
			}
		}
		
		public void ChangeMotion(int _motion){
			motion = _motion;
			motionTick = 0;
		}
		
		/**
		 * Move clamps pos.y to 0 on landing, so a landed animal sits at exactly 0.
		 */
		public boolean CheckLanding(){
			if(pos.y >= 0) return true;
			return false;
		}
		
		/**
		 * moveVector is held in cons.FIX units and converted with UNFIX before it is added to pos.
		 * beforePos keeps the previous position.
		 */
		public void Move(){
			if(moveVector.x == 0 & moveVector.y == 0) return;
			
			beforePos.copy(pos);
			pos.x += cons.UNFIX(moveVector.x); pos.y += cons.UNFIX(moveVector.y);
			// Coming within 30 units of the house point ends the animal, but while
			// GameMain.gameState is below 5 it may bounce back instead. This animal has just been
			// set to STATE_END with tick 0, so it is always in the count. One entrant gives a 25
			// percent bounce chance; two give 50 percent.
			if(state != STATE_END && ClbUtil.Distance2D(0, 0, pos.x, pos.y) < 30){
				ChangeState(STATE_END);
				
				if(GameMain.gameState < 5){
					int cnt = GameMain.sceneControl.GetAnimalSameState(STATE_END, 1);
					if(cnt > 0){
						if(ClbUtil.Rand(100) < cnt*25){
							ChangeState(STATE_BOUCE_BACK);
							return;
						}						
					}
				}
			}
			
			// ChangeState reset tick within this call, and Update raises it before the next Move,
			// so this branch runs only on the entering frame.
			if(state == STATE_END && tick == 0) GameMain.sceneControl.AddAnimals(kind, 1);
			if(pos.y >= 0){
				pos.y = 0;
				moveVector.init();
			}else{
				if(state == STATE_MOVE && pos.y > 65 && beforePos.y < 65){
					for(int i=0;i<GameMain.sceneControl.animalCnt;++i){
						if(GameMain.sceneControl.animal[i].pos.y < 2 && cons.ABS(GameMain.sceneControl.animal[i].pos.x-pos.x) < 15 && cons.ABS(GameMain.sceneControl.animal[i].draw_offset - draw_offset) < 6){
							motionTick = 0;
							stateStep = 0;
							motionTick = 9;
							
							if(GameMain.sceneControl.animal[i].state == STATE_IDLE || GameMain.sceneControl.animal[i].state == STATE_SLEEP || GameMain.sceneControl.animal[i].state == STATE_HAPPY){
								GameMain.sceneControl.animal[i].ChangeState(
										(ClbUtil.Rand(100) < 50)? STATE_SURPRISE : STATE_ANGRY);
							}
						}
					}
				}
				
				// While airborne, horizontal speed keeps four fifths each frame and gravity adds
				// one step downward. For example, a speed of 40 becomes 32 and then 25.6 before
				// fixed-point rounding.
				moveVector.x = moveVector.x*4/5;
				moveVector.y += cons.FIX(SceneAnimal.GRAVITY_FORCE);
			}
		}
		
		/**
		 * Runs the state's decision and then calls Move. The one exception is STATE_END, which
		 * returns 1 once tick passes 5; the manager removes any animal that returns nonzero.
		 */
		public int Update(){
			tick++;
			motionTick++;
			switch(state){
				// Idle rolls when tick passes 20 and resets tick to 0, so it rolls every 21
				// frames. A nonzero hurryUp skips the roll and starts moving.
				case STATE_IDLE:
					//보통
					if(tick > 20){
						if(GameMain.sceneControl.hurryUp == 0){
							tick = 0;
														
							//30%의 확률로 동작한다.
							if(ClbUtil.Rand(100) < 30){
								//50%의 확률로 잠을 잔다.
								if(ClbUtil.Rand(100) < 50)
									ChangeState(STATE_SLEEP);
								//50%의 확률로 이동을 시작한다.
								else
									ChangeState(STATE_MOVE);
							}
						}else ChangeState(STATE_MOVE);
						
					}
					break;
				// Sleep first decides after 51 frames. Resetting tick to 20 spaces later rolls 31
				// frames apart.
				case STATE_SLEEP:
					if(tick > 50){
						//재촉사건이 발생하지 않았을 때,
						if(GameMain.sceneControl.hurryUp == 0){
							//잠시 숨을 휴식한다.
							tick = 20;
							
							//40%의 확률로 다시 동작한다.
							if(ClbUtil.Rand(100) < 40){
								//50%의 확률로 보통상태로 된다.
								if(ClbUtil.Rand(100) < 50)
									ChangeState(STATE_IDLE);
								//50%의 확률로 이동을 시작한다.
								else
									ChangeState(STATE_MOVE);
							}
						}else ChangeState(STATE_MOVE);
						
					}
					break;
				// Resetting tick to 20 against the limit of 30 means a reroll every 11 frames.
				case STATE_SURPRISE:
				case STATE_ANGRY:
					if(tick > 30){
						//재촉사건이 발생하지 않은 경우,
						if(GameMain.sceneControl.hurryUp == 0){
							//잠시 숨을 휴식한다.
							tick = 20;
							
							//50%의 확률로 다시 동작한다.
							if(ClbUtil.Rand(100) < 50){
								//50%의 확률로 보통상태로 된다.
								if(ClbUtil.Rand(100) < 50)
									ChangeState(STATE_IDLE);
								//50%의 확률로 이동을 시작한다.
								else
									ChangeState(STATE_MOVE);
							}
						}else ChangeState(STATE_MOVE);
					}
					break;
				// Resetting tick to 10 against 30 means a reroll every 21 frames.
				case STATE_HAPPY:
					if(tick > 30){
						//재촉사건이 발생하지 않은 경우,
						if(GameMain.sceneControl.hurryUp == 0){
							//잠시 숨을 휴식한다.
							tick = 10;
							
							//50%의 확률로 다시 동작한다.
							if(ClbUtil.Rand(100) < 50){
								//50%의 확률로 보통상태로 된다.
								if(ClbUtil.Rand(100) < 50)
									ChangeState(STATE_IDLE);
								//50%의 확률로 이동을 시작한다.
								else
									ChangeState(STATE_MOVE);
							}
						}else ChangeState(STATE_MOVE);
					}
					break;
				case STATE_LANDING:
					if(tick > 10){
						if(ClbUtil.Rand(100) < 50)
							ChangeState(STATE_IDLE);
						else ChangeState(STATE_MOVE);
					}
					break;
				// Moving is a series of hops toward the house. At stateStep 0 the animal waits
				// until motionTick reaches 9, then launches. The x speed is pos.x over a random
				// divisor, negated to point at x 0, with larger divisors at or beyond 100 units.
				// The upward speed is |pos.x| over 10 plus Rand(4). For pos.x 120, a divisor of 8
				// gives x speed -15, and a divisor of 12 gives upward speed 10. At stateStep 1 it
				// waits for landing and then restarts the wait.
				case STATE_MOVE:
					if(stateStep == 1 && CheckLanding()){
						motionTick = 0;
						stateStep = 0;
					}else if(stateStep == 0 && motionTick >= 9){
						stateStep = 1;
						if(cons.ABS(pos.x) < 100){
							moveVector.x = -cons.FIX(pos.x / ClbUtil.Rand_2(4, 8));
							moveVector.y = -cons.FIX(cons.ABS(pos.x)/(10+ClbUtil.Rand(4)));
						}else{
							moveVector.x = -cons.FIX(pos.x / ClbUtil.Rand_2(6, 10));
							moveVector.y = -cons.FIX(cons.ABS(pos.x)/(10+ClbUtil.Rand(4)));
						}
					}
					break;
				case STATE_BOUCE_BACK:
					if(CheckLanding()){
						ChangeState(STATE_MOVE);
					}
					break;
				// The landing frame fires TRIGGER_ANIMAL_LANDING, which angers nearby sleeping or
				// happy animals.
				case STATE_START:
					if(CheckLanding()){
						ChangeState(STATE_LANDING);
						
						//동물 착륙 이벤트트리거 진행
						GameMain.sceneControl.MakeEventTrigger(pos.x, pos.y, TRIGGER_ANIMAL_LANDING, 0, 0);
					}
					break;
				case STATE_END:
					// Returns 1 at tick 6, after Paint has faded the animal over ticks 0 to 5.
					// This early return also skips Move.
					if(tick > 5)	return 1;
					break;
			}
			
			Move();
			return 0;
		}
		
		/**
		 * The vectors are filled through stVector2.copy rather than by reassigning references, so
		 * each slot keeps its own vector objects while Update and SortAnimals move entries between
		 * slots.
		 */
		public void Copy(SceneAnimal obj){
			kind = obj.kind; state = obj.state;
			tick = obj.tick; stateStep = obj.stateStep;
			motion = obj.motion; motionTick = obj.motionTick;
			order = obj.order; draw_offset = obj.draw_offset;
			pos.copy(obj.pos); beforePos.copy(obj.beforePos);
			offset.copy(obj.offset); moveVector.copy(obj.moveVector); calcVec.copy(obj.calcVec);
		}
		
	}
	
	/**
	 * Removal copies the last live entry into the finished slot and shrinks animalCnt.
	 * Decrementing i makes the moved-in entry update in the same pass.
	 */
	public void Update(){
		for(int i=0;i<animalCnt;++i){
			if(animal[i].Update()>0){
				animal[i].Copy(animal[animalCnt-1]);
				animalCnt--; i--;
			}
		}
	}
	
	public void Paint(){
		//바탕화면
		Graph.DrawImage(imgScene, sceneX, sceneY, 0, 0, 0, 1, 1, 0, null);
		
		//집
		house.Paint(GetCntStrikeAnimalTotal());
		
		//동물 그리기
		for(int i=0;i<animalCnt;++i){
			// Entries whose kind or motion lies outside 0..6 are skipped rather than passed to
			// animalControl.
			if(animal[i].kind < 0 || animal[i].kind >= 7) continue;
			if(animal[i].motion < 0 || animal[i].motion >= 7) continue;
			calcVec.copy(animal[i].moveVector);
			ClbMath.NormalVector2D_fast(calcVec);
			ClbMath.VectorToDegree(calcVec);
			
			// gPixelOp is shared, so its kind is reset for each animal. Only STATE_END animals get
			// the fade, with alpha dropping 50 per tick.
			Applet.gPixelOp.kind=0;
			if(animal[i].state == SceneAnimal.STATE_END)
				PixelOp.set(Applet.gPixelOp, 1, Graph.ALPHA_MAX-(animal[i].tick*50), -16777216L);
			
			// The screen position is the house point plus pos. Facing index is 0 at or right of
			// the house and 1 to its left.
			Applet.animalControl.Draw(
					animal[i].kind, 
					house.draw_x + animal[i].pos.x, house.draw_y + animal[i].pos.y + animal[i].draw_offset, 
					animal[i].motionTick, (animal[i].pos.x >= 0)? 0 : 1, 
					animal[i].motion, Applet.gPixelOp);
		}
		
		Graph.DrawImage(Applet.imgHouseSign, house.draw_x+house.offset_x-20, house.draw_y+house.offset_y+15, 0, 0, 0, 1, 2, 0, null);
		Graph.DrawNum(Applet.imgNumberMoneyBlack, house.draw_x + house.offset_x-20, house.draw_y + house.offset_y + 3, 0, GetCntStrikeAnimalTotal(), 1, 2, -2, false);
	}
	
	public void MakeAnimals(int kind, int cnt){
		for(int i=0;i<cnt;++i){
			MakeAnimal(kind);
		}
	}
	
	/**
	 * rat strictly between 50 and 75 enters beyond the left screen edge moving right. Above 75 it
	 * enters from the right moving left. Any other value, including exactly 50 or 75, drops from
	 * high above at a Rand_2(100, 300) x on a random side. animalCnt must be below ANIMAL_MAXNUM,
	 * since that slot is written directly.
	 */
	public void MakeAnimal(int kind){
		int rat = ClbUtil.Rand(100);
		int x, y;
		
		if(rat > 50 && rat < 75){
			x = -Graph.lcd_cw - ClbUtil.Rand_2(50, 80); y = (-5-ClbUtil.Rand(10));
			animal[animalCnt].Set(kind, x, y, ClbUtil.Rand(12)-8, animalMakeCnt);
			animal[animalCnt].moveVector.x = cons.FIX(ClbUtil.Rand_2(30, 60));
			animal[animalCnt].moveVector.y = -cons.FIX(ClbUtil.Rand_2(8, 16));
		}else if(rat > 75){
			x = Graph.lcd_cw + ClbUtil.Rand_2(50, 80); y = (-5-ClbUtil.Rand(10));
			animal[animalCnt].Set(kind, x, y, ClbUtil.Rand(12)-8, animalMakeCnt);
			animal[animalCnt].moveVector.x = -cons.FIX(ClbUtil.Rand_2(30, 60));
			animal[animalCnt].moveVector.y = -cons.FIX(ClbUtil.Rand_2(8, 16));
		}else{
			x = ClbUtil.Rand_2(100, 300); y = -170-ClbUtil.Rand(20);
			if(ClbUtil.Rand(100) < 50) x *= -1;
			animal[animalCnt].Set(kind, x,y, ClbUtil.Rand(12)-8, animalMakeCnt);
		}		
		animalCnt++; animalMakeCnt++;
		
		SortAnimals();
	}
	
	/**
	 * Orders live animals by draw_offset, which is also Paint's drawing order. Each slot i takes
	 * the entry from original slot indexs[i]; copying everything into spareAnimal first keeps
	 * those sources intact.
	 */
	public void SortAnimals(){
		if(animalCnt < 2) return;
	
		int[] arr = new int[animalCnt], indexs= new int[animalCnt];
		int[] _arr = new int[animalCnt];
		
		for(int i=0;i<animalCnt; ++i){
			_arr[i] = arr[i] = animal[i].draw_offset;
			indexs[i] = i;
			spareAnimal[i].Copy(animal[i]);
		}
		ClbUtil.SimpleSortFSAndIndex(arr, indexs, 0, animalCnt);
		for(int i=0;i<animalCnt; ++i){
			if(i == indexs[i]) continue;
			animal[i].Copy(spareAnimal[indexs[i]]);
		}
	}
	
	/**
	 * Kinds 7 and up are not counted. A counted strike switches the house animation to index 1.
	 */
	public void AddAnimals(int kind, int cnt){
		if(kind < 7){
			strikeAnimals[kind] += cnt;
			house.ChangeAniIndex(1);
		}
	}
	
	public int GetCntStrikeAnimalTotal(){
		int cnt = 0;
		for(int i=0;i<7;++i){
			cnt += strikeAnimals[i];
		}
		return cnt;
	}
	
	public int GetAnimalSameState(int _state){
		int cnt = 0;
		for(int i=0;i<animalCnt;++i){
			if(animal[i].state == _state)cnt++;
		}
		return cnt;
	}
	
	/**
	 * With _innerTick 1, this counts only animals whose tick is still 0, meaning they changed
	 * state after their latest Update increment.
	 */
	public int GetAnimalSameState(int _state, int _innerTick){
		int cnt = 0;
		for(int i=0;i<animalCnt;++i){
			if(animal[i].state == _state && animal[i].tick < _innerTick)cnt++;
		}
		return cnt;
	}
	
	/**
	 * A landing angers sleeping or happy animals within 200 x units. Hurry-up sets hurryUp, which
	 * only Init clears, and puts every animal not already in STATE_MOVE into it.
	 */
	public void MakeEventTrigger(int x, int y, int kind, int param, int param2){
		switch(kind){
			case TRIGGER_ANIMAL_LANDING: //동물이 착륙했을 때,
				for(int i=0;i<animalCnt;++i){
					if(cons.ABS(x - animal[i].pos.x) < 200){
						if((animal[i].state == SceneAnimal.STATE_SLEEP || animal[i].state == SceneAnimal.STATE_HAPPY)){
							animal[i].ChangeState(SceneAnimal.STATE_ANGRY);
						}
					}
				}
				break;
			case TRIGGER_HURRYUP: //동물에게 재촉시간이 왔을 때,
				hurryUp = 1;
				for(int i=0;i<animalCnt;++i){
					if(animal[i].state != SceneAnimal.STATE_MOVE){
						animal[i].ChangeState(SceneAnimal.STATE_MOVE);
					}
				}
				break;
		}
	}
}
