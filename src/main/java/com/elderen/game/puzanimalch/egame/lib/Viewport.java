/*
 * Computes fixed-point camera distance factors from a field of view and the view size, one for
 * horizontal and one for vertical projection.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.cons;

public class Viewport {
	int width;
	int height;
	public int view_hdf;
	public int view_vdf;
	public stMatrix44 frustumMatrix;
	public int view_hFov;
	public int view_vFov;
	
	public Viewport(){
		frustumMatrix = new stMatrix44();
	}

	/**
	 * width must be stored before setfov_virt runs because that method reads the field.
	 */
	public void init(int width, int height) {
		this.width = width;
		this.height = height;

		view_hFov = ClbMath.FIELD_OF_VIEW;
		view_vFov = ClbMath.FIELD_OF_VIEW;

		setfov_horz(ClbMath.FIELD_OF_VIEW, width);
		setfov_virt(ClbMath.FIELD_OF_VIEW, height);
	}

	public void setfov_horz(int degree, int width) { // 수평 FOV
		// The angle is halved since the distance is measured against half the view.
		view_hdf = ComputeDistanceCamFactor(degree / 2, width);
	}

	public void setfov_virt(int degree, int height) { // 수직 FOV
		int temp_vdf = ComputeDistanceCamFactor(degree / 2, height);
		// The vertical factor is scaled by the width/height aspect in fixed point; a 320x240 view
		// gives about 1.33.
		view_vdf = cons.FIXMULT(cons.FIX(width) / height, temp_vdf);
	}

	/**
	 * Distance = (view_size / 2) / tan(fov), with fov already halved; the angle is turned into an
	 * index into the ClbMath.Tan table and truncated.
	 */
	private int ComputeDistanceCamFactor(int fov, int view_size) {
		// Computes camera factor = distance from center of view window, to viewer:
		int dFac = cons.FIX((view_size >> 1));
		int screenAngle = (int) (fov * 3.141592 / 10.0);
		int tanVal = ClbMath.Tan[screenAngle];
		dFac = cons.FIXDIV(dFac, tanVal);
		return dFac;
	}
}
