/*
 * Keeps one animation container per motion kind and draws them through KeyAniManager. LoadResource
 * fills the containers and the image only while aniAnimal is null, so repeated calls do nothing.
 * FreeResource releases both and nulls the array, so a later LoadResource loads again. The drawing
 * methods index aniAnimal directly and need it loaded.
 */
package com.elderen.game.puzanimalch.egame.data;

import com.elderen.game.puzanimalch.egame.cons;
import com.elderen.game.puzanimalch.egame.lib.AniContainer;
import com.elderen.game.puzanimalch.egame.lib.ClbLoader;
import com.elderen.game.puzanimalch.egame.lib.KeyAniManager;
import com.elderen.game.puzanimalch.egame.lib.PixelOp;
import com.elderen.game.puzanimalch.egame.lib.myImage;

public class AnimalControl { 
	public final static int MOTION_IDLE = 0;
	public final static int MOTION_SLEEP = 1;
	public final static int MOTION_SURPRISE = 2;
	public final static int MOTION_ANGRY = 3;
	public final static int MOTION_HAPPY = 4;	
	public final static int MOTION_LANDING = 5;
	public final static int MOTION_JUMP = 6;	
	public final static int MOTION_MAXNUM = 7;
	/**
	 * One container per motion constant, created by LoadResource.
	 */
	public AniContainer[] aniAnimal;
	public int[] motion = new int[MOTION_MAXNUM];
	public int[] motionTick = new int[MOTION_MAXNUM];
	public myImage imgZZZ;
	
	public void Inititalize(){
	}
	
	public boolean LoadResource(){
		if(aniAnimal == null){
			aniAnimal = new AniContainer[MOTION_MAXNUM]; 
			for(int idx = 0; idx < MOTION_MAXNUM; idx++){
				aniAnimal[idx] = ClbLoader.CreateAniContainer(10800+idx);
			}
			imgZZZ = ClbLoader.CreateImage(3407, 0, 0);
			
			return true;
		}
		return true;
	}
	
	public boolean FreeResource(){
		for(int idx = 0; idx < MOTION_MAXNUM; idx++){
			cons.SAFE_DELETE_ANICONTAINER(aniAnimal[idx]);
			aniAnimal[idx] = null;
		}
		aniAnimal = null;
		cons.SAFE_DELETE_IMAGE(imgZZZ);
		imgZZZ = null;
		return true;
	}
	
	/**
	 * kind is reduced modulo MOTION_MAXNUM, so kind 9 selects container 2; the wrap index is set
	 * and the container's tick restarts at 0.
	 */
	public void ChangeMotion(int kind, int motion, int param){
		kind %= MOTION_MAXNUM;
		aniAnimal[kind].curWrapIndex = (byte)motion;
		aniAnimal[kind].tick = 0;
	}
	
	public int Update(int proc){
			
		return 0;
	}

	/**
	 * The wrap index set here stays on the container after the call.
	 */
	public void Draw(int kind, int pos_x, int pos_y, int tick, int flip, int motion, PixelOp pixelop){
		aniAnimal[kind].curWrapIndex = (byte)motion;
		Draw(kind, pos_x, pos_y, tick, flip, pixelop);
	}
	
	/**
	 * Draws at the caller's tick and leaves the container's stored tick unchanged.
	 */
	public void Draw(int kind, int pos_x, int pos_y, int tick, int flip, PixelOp pixelop){
		KeyAniManager.Paint_OP_Container_Ani(aniAnimal[kind], tick, pos_x, pos_y, 0, 100, 100, 0, flip, pixelop);		
	}
	
	public void DrawUpdate(int kind, int pos_x, int pos_y, int flip, int motion, PixelOp pixelop){
		aniAnimal[kind].curWrapIndex = (byte)motion;
		DrawUpdate(kind, pos_x, pos_y, flip, pixelop);
	}	
	
	/**
	 * Advances the container's own tick by one per call, so repeated calls play the animation
	 * forward.
	 */
	public void DrawUpdate(int kind, int pos_x, int pos_y, int flip, PixelOp pixelop){
		aniAnimal[kind].tick++;
		KeyAniManager.Paint_OP_Container_Ani(aniAnimal[kind], aniAnimal[kind].tick, pos_x, pos_y, 0, 100, 100, 0, flip, pixelop);		
	}
}
