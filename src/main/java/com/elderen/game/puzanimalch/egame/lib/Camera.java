/*
 * Holds a camera's eye, target and up vectors and builds its view matrix from them. init places
 * the eye behind and above the origin, aimed at the origin, and then calls LookatMatrix44. That
 * method derives forward, side and true-up axes by cross products and stores the rotation and
 * translation into matrix.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.cons;

//摄像机类
public class Camera 
{
	public stVector3 eye;
	public stVector3 at;
	public stVector3 up;
	public stVector3 forward;
	public stVector3 side;

	public int pitch;
	public int yaw;
	public int roll;

	public int fwdSpedd;

	public stMatrix44 matrix = new stMatrix44();

	public Camera()
	{
		eye = new stVector3();
		at = new stVector3();
		up = new stVector3();
		forward = new stVector3();
		side = new stVector3();
		matrix = new stMatrix44();
	}

	public void init()
	{
		eye.x = 0;
		eye.z = cons.FIX( 5 );//摄像机放到角色后方
		eye.y = cons.FIX( ClbMath.CAMERA_EYE_HEIGHT );
		at.x = 0;
		at.z = 0;
		at.y = 0;
		up.y = up.x = 0;
		up.z = -cons.FIX( 1 );

		// matrix reflects the new eye and target only after this call.
		LookatMatrix44();
	}

	public void LookatMatrix44()
	{
		stMatrix44 orientation = new stMatrix44();
		stVector3 f = new stVector3();
		stVector3 s = new stVector3();
		stVector3 u = new stVector3();
		int  mat[] = orientation.mat;

		ClbMath.SubVector3( f, at, eye );
		ClbMath.NormalVector3( f );
		// Normalizes the member up in place, so each call changes the camera's stored up vector.
		ClbMath.NormalVector3( up );
		ClbMath.CrossProduct3( s, f, up );
		ClbMath.NormalVector3( s );
		ClbMath.CrossProduct3( u, s, f );
		ClbMath.NormalVector3( u );
		// Side, recomputed up and negated forward fill the first three columns; indices 12 to 14
		// are overwritten below with the eye translation.
		mat[0] = s.x;
		mat[4] = s.y;
		mat[8] = s.z;
		mat[12] = 0;

		mat[1] = u.x;
		mat[5] = u.y;
		mat[9] = u.z;
		mat[13] = 0;

		mat[2] = -f.x;
		mat[6] = -f.y;
		mat[10] = -f.z;
		mat[14] = 0;

		mat[12] = (int)-ClbMath.DotProduct3( s, eye );
		mat[13] = (int)-ClbMath.DotProduct3( u, eye );
		mat[14] = (int)-ClbMath.DotProduct3( f, eye );

		mat[3] = 0;
		mat[7] = 0;
		mat[11] = 0;
		mat[15] = 65536;

		// A fresh orientation is built on every call and then copied into matrix.
		stMatrix44.copy(matrix, orientation);
	}
}
