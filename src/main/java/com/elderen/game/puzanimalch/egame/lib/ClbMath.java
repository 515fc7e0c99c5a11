/*
 * Supplies 16.16 fixed-point math for 2D and 3D drawing code: degree-indexed Sin, Cos and Tan
 * tables, two integer square roots, 2D and 3D vector helpers, flat 4x3 and 4x4 matrix routines,
 * projection matrices, and builders that lay out and deform four-corner quads. initialize must run
 * before anything reads the tables, because they stay zero until InitSinCos fills them. Most
 * vector and matrix routines compute into the shared static scratch objects retVec3, retMat43 or
 * tempMatrix44 and only then copy to the output, so an output may be one of the inputs, but calls
 * must not overlap across threads. The deform path runs VertexFlip to place corners, Deform_Apply
 * to compose a matrix into outMatrix43 and clear the request flag, then MultVector3_Matrix43 on
 * each corner.
 */
package com.elderen.game.puzanimalch.egame.lib;

import static com.elderen.game.puzanimalch.egame.cons.*;

public class ClbMath {
	/**
	 * Number of fractional bits, so FP_SCALE is 65536 and a raw 98304 means 1.5. Sqrt_Fix shifts
	 * its result by FP_SHIFT/2, so this must stay even.
	 */
	static int FP_SHIFT = 16;
    static int FP_SCALE = 1<<FP_SHIFT;        ////// 이것은 fixed point 연산용 scale

    /**
     * Lookup tables indexed by whole degrees, values scaled by FP_SCALE. With 361 entries, index
     * 360 exists both as the end point of the last interpolation segment and as a valid argument
     * to the Matrix43 builders; every entry reads zero until initialize runs InitSinCos.
     */
    public static int[] Sin = new int[361];
    public static int[] Cos = new int[361];
    /**
     * Read only by the shear builders; entries 181 to 360 repeat 1 to 180.
     */
    public static int[] Tan = new int[361];
    
    public static PixelOp gPixelOp = new PixelOp();
    public static Deform_RSP gDeform_rsp = new Deform_RSP();
    public static Camera gCamera = new Camera();
    public static Viewport gViewport = new Viewport();
    
    /**
     * Scratch objects shared by every caller. outMatrix43 holds the matrix from the latest
     * Deform_Apply and is read by the VertexDeform methods right after building it, so another
     * Deform_Apply in between would replace it.
     */
    static stVector3 tempVector3 = new stVector3();
	static stMatrix43 tempMatrix43 = new stMatrix43();
	static stMatrix44 tempMatrix44 = new stMatrix44();
	static stMatrix43 outMatrix43 = new stMatrix43();
	static stMatrix43 retMat43 = new stMatrix43();
	static stVector3 retVec3 = new stVector3();
    
    /**
     * Three rows for the 3x3 block plus a zero translation row; IdentifyMatrix43 copies row j,
     * column i into flat index j*3+i, the layout every Matrix43 routine assumes.
     */
    public static int [][]identity_matrix_43 = {
    	{FP_SCALE, 0, 0},
    	{0, FP_SCALE, 0},
    	{0, 0, FP_SCALE},
    	{0, 0, 0}    	
    };
    
    /**
     * Copied by IdentifyMatrix44 into flat index j*4+i, row-major like the 4x4 routines expect.
     */
    public static int [][] identity_matrix_44 = {
    	{ FP_SCALE, 0, 0, 0 },
    	{ 0, FP_SCALE, 0, 0 },
    	{ 0, 0, FP_SCALE, 0 },
    	{ 0, 0, 0, FP_SCALE }
    };

    public static int FIELD_OF_VIEW = 60;
    public static int CAMERA_EYE_HEIGHT = 440;
        
/* math utilities ********************************************************* */
    public static stCoordinate []defaultCoord = new stCoordinate[4];

    /**
     * Must run once before trig lookups, rotations, projection-matrix builders or
     * set_DefaultCoordinate; calling it again rebuilds the same tables and replaces the
     * defaultCoord objects.
     */
    public static void initialize() {
    	InitSinCos();

    	for(int i = 0; i < 4; i ++)
    		defaultCoord[i] =  new stCoordinate();
    		
        // Only these fields are assigned: corner 0 gets v = FP_SCALE, corner 2 gets u = FP_SCALE,
        // corner 3 gets both, and corner 1 keeps whatever the stCoordinate constructor leaves.
        defaultCoord[0].v = defaultCoord[2].u = FP_SCALE;
        defaultCoord[3].u = defaultCoord[3].v = FP_SCALE;
    }
    
    /**
     * Sets up the shared viewport for the screen size and the camera; PROJECT_HORZ and
     * PROJECT_VIRT read gViewport, so this comes before any projection.
     */
    public static void Init3D(int screen_width, int screen_height) {
    	gViewport.init(screen_width, screen_height);
   	    gCamera.init();
	}

    /**
     * Scales a horizontal offset by the viewport's view_hdf factor, divides by depth z and removes
     * the fixed-point scale through UNFIX; z must be nonzero.
     */
    public static int PROJECT_HORZ(int h, int z)
    {
    	return UNFIX(FIXDIV(FIXMULT((h),gViewport.view_hdf), z));
    }

    /**
     * Same steps with view_vdf, but the divide is by -z, which flips the sign relative to the
     * horizontal formula.
     */
    public static int PROJECT_VIRT(int v, int z)
    {
        return UNFIX(FIXDIV(FIXMULT((v),gViewport.view_vdf), (-z)));
    }
    
    /**
     * pCoord must hold at least four non-null entries; only u and v values are copied, so the
     * caller's objects stay separate from defaultCoord.
     */
    public static void set_DefaultCoordinate(stCoordinate []pCoord) {

        for(int i = 0; i < 4; i ++) {
            pCoord[i].u = defaultCoord[i].u;
            pCoord[i].v = defaultCoord[i].v;
        }
    }

    /**
     * Plain-integer square root by Heron's iteration: each new guess is the mean of c1 and val/c1,
     * starting from 500. Example val = 10000: 500, 260, 149, 108, 100, 100, returning 100. For val
     * = 0 the guesses halve down to 0.
     */
    public static int Sqrt (int val) {
        int c1 = 500, c2;

        while (true) {
            c2 = ( (val/c1) + c1 ) /2;
            if (ABS(c1 - c2)<2) {
                break;
            }
            c1 = c2;
        }
        return c2;
    }

    // one bit-pair step of the integer square root
    static void step(long[] sqrtVal, long[] xrem, int bit)
    {
        // Tries to subtract this bit pair's trial value (1<<30 shifted right by bit) plus the
        // partial root held in sqrtVal. If it fits, the remainder shrinks and the bit is set in
        // the root after the right shift; otherwise the root only shifts. Both arguments are
        // one-element arrays so the caller sees the updates.
        if ( (( 1073741824L )>>bit) + (long)sqrtVal[0] <= xrem[0])
        {
            xrem[0] -= (((1073741824L)>>bit) + (long)sqrtVal[0]);
            sqrtVal[0] = (long)(sqrtVal[0]>>1) | (( 1073741824L )>>bit);
        }
        else
        {
            sqrtVal[0] = sqrtVal[0]>>1;
        }
    }

    /**
     * Rounded square root of a fixed-point value, returned in fixed point. The sixteen steps walk
     * bit pairs from 2^30 down to 2^0, leaving the integer root in sqrtVal and the remainder in
     * val, so the input must be below 2^32. Example: 4.0 (262144) gives root 512, which the final
     * shift turns into 131072, i.e. 2.0. Zero returns zero; a null argument throws
     * NullPointerException when unboxed.
     */
    public static long Sqrt_Fix(Long value) {
        long[] val = new long[1];
        long[] sqrtVal = new long[1];
        val[0] = (long)value;
        step(sqrtVal, val, 0);
        step(sqrtVal, val, 2);
        step(sqrtVal, val, 4);
        step(sqrtVal, val, 6);
        step(sqrtVal, val, 8);
        step(sqrtVal, val, 10);
        step(sqrtVal, val, 12);
        step(sqrtVal, val, 14);
        step(sqrtVal, val, 16);
        step(sqrtVal, val, 18);
        step(sqrtVal, val, 20);
        step(sqrtVal, val, 22);
        step(sqrtVal, val, 24);
        step(sqrtVal, val, 26);
        step(sqrtVal, val, 28);
        step(sqrtVal, val, 30);
        // The remainder is value minus root squared; when it exceeds the root, the value lies past
        // (root + 0.5) squared, so rounding up gives the nearest root. Example raw 3: root 1,
        // remainder 2, result 2; raw 2: remainder 1, result stays 1.
        if ((long)sqrtVal[0] < (long)val[0])
        {
            sqrtVal[0] += 1L;
        }
        // The root of a value with 16 fraction bits has 8, so shifting by FP_SHIFT/2 restores full
        // fixed point.
        sqrtVal[0] <<= (FP_SHIFT/2);
        return (long)sqrtVal[0];
    }

    /**
     * Expects a non-negative degree; 360 and above wrap, e.g. 370 reads entry 10, while a negative
     * degree keeps a negative remainder in Java and throws ArrayIndexOutOfBoundsException. GetCos
     * follows the same rules.
     */
    public static int GetSin(int degree) {
        return Sin[degree%360];
    }

    public static int GetCos(int degree) {
        return Cos[degree%360];
    }

    /**
     * Builds the corners of a width x height rectangle, zoomed by percent, placed around its
     * anchor and rotated by rot degrees: 0 = (sx, sy), 1 = (sx, ey), 2 = (ex, ey), 3 = (ex, sy)
     * before rotation. Returns false and writes nothing when either zoom is zero.
     */
    public static boolean RotateVertexRect(stScreenVertex []outScreenVert, int width, int height, int zoom_x, int zoom_y, int anc_x, int anc_y, int rot) {
        int 	sx = 0, sy = 0, ex, ey;
        int 	cosR, sinR;

        boolean zone = false;

        if(zoom_x != 0 && zoom_y != 0) {
            // Adding 3600 first maps angles from -3600 upward into 0..359, e.g. -30 becomes 3570 %
            // 360 = 330.
            rot = (rot+360*10) % 360;

            sinR = Sin[rot];
            cosR = Cos[rot];
			
            // Zoom is a percentage applied before the divide, e.g. width 64 at zoom 150 gives 9600
            // / 100 = 96; the product must fit in an int.
            width *= zoom_x;
            height *= zoom_y;

            width /= 100;
            height /= 100;

            // Graph.MoveAnchor is called with sx and sy still zero, and the anchored start corner
            // is then read from the shared wrapInt_x and wrapInt_y, so the call must stay before
            // those reads.
            Graph.MoveAnchor(sx, sy, width, height, anc_x, anc_y);

            sx = wrapInt_x;
            sy = wrapInt_y;

            ex = sx+width;
            ey = sy+height;

            // Rotation uses x' = x*cos + y*sin and y' = y*cos - x*sin on FP_SCALE table values,
            // then UNFIX. Example rot 90: cos 0, sin 65536, so a corner at (10, 0) lands at (0,
            // -10). Products and sums are int, so large coordinates overflow before UNFIX.
            outScreenVert[0].x = UNFIX(sx*cosR + sy*sinR);
            outScreenVert[0].y = UNFIX(sy*cosR - sx*sinR);

            outScreenVert[3].x = UNFIX(ex*cosR + sy*sinR);
            outScreenVert[3].y = UNFIX(sy*cosR - ex*sinR);

            outScreenVert[1].x = UNFIX(sx*cosR + ey*sinR);
            outScreenVert[1].y = UNFIX(ey*cosR - sx*sinR);

            outScreenVert[2].x = UNFIX(ex*cosR + ey*sinR);
            outScreenVert[2].y = UNFIX(ey*cosR - ex*sinR);
            zone = true;
        }
        return zone;
    }

    /**
     * Zooms by percent and rotates vertex_num points in place about the origin with the same
     * formula and angle wrapping as RotateVertexRect; returns false and leaves the points
     * unchanged when either zoom is zero.
     */
    public static boolean RotateVertex(stScreenVertex []outScreenVert, int vertex_num, int zoom_x, int zoom_y, int rot) {
        int   cosR, sinR;
        int i;
        boolean zone = false;

        if(zoom_x != 0 && zoom_y != 0) {
            rot = (rot+360*10) % 360;

            sinR = Sin[rot];
            cosR = Cos[rot];

            for(i = 0; i < vertex_num; i ++) {
                // Zoom applies to the unrotated coordinates, so a non-uniform zoom stretches along
                // the original axes before the turn.
                int tx = outScreenVert[i].x*zoom_x/100;
                int ty = outScreenVert[i].y*zoom_y/100;
                outScreenVert[i].x = UNFIX(tx*cosR + ty*sinR);
                outScreenVert[i].y = UNFIX(ty*cosR - tx*sinR);
            }
            zone = true;
        }
        return zone;
    }

    /**
     * flip 1 negates every x, 2 every y, 6 both; any other value leaves the points unchanged. Only
     * the first vertex_num entries are touched.
     */
    public static void FlipVertex(stScreenVertex []outScreenVert, int vertex_num, int flip) {
        if(flip == 1) {
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].x = -outScreenVert[i].x;
        }
        else if(flip == 2) {
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].y = -outScreenVert[i].y;
        }
        else if(flip == 6) {
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].x = -outScreenVert[i].x;
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].y = -outScreenVert[i].y;
        }
    }

    /**
     * Same flip codes as FlipVertex for stVector3 points; z is never changed.
     */
    public static void FlipVertex_vector3(stVector3 []outScreenVert, int vertex_num, int flip)
    {
        if(flip == 1) {
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].x = -outScreenVert[i].x;
        }
        else if(flip == 2) {
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].y = -outScreenVert[i].y;
        }
        else if(flip == 6) {
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].x = -outScreenVert[i].x;
            for(int i = 0; i < vertex_num; i ++)
                outScreenVert[i].y = -outScreenVert[i].y;
        }
    }

    /**
     * Axis-aligned overlap test with inclusive edges; each rectangle needs x1 <= x2 and y1 <= y2.
     * Rectangles sharing only an edge count as hitting, e.g. (0,0)-(10,10) and (10,5)-(20,15)
     * return true since no separation test holds.
     */
    public static boolean Collision_rect2rect(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2) {
        if(bx2 < ax1 || ax2 < bx1 || by2 < ay1 || ay2 < by1)
            return false;
        return true;
    }

    /**
     * Inclusive on all four edges, so a point on the border counts as inside.
     */
    public static boolean Collision_rect2point(int ax1, int ay1,int ax2, int ay2, int px, int py) {
        if(px < ax1 || px > ax2)
            return false;
        if(py < ay1 || py > ay2)
            return false;
        return true;
    }


/* 2D Vector Functions ********************************************************* */

    // approximate distance without a square root
    public static int Distance2D(int x, int y, int endX, int endY) {
        // Octagonal estimate: dx + dy minus 5/8 of the smaller delta, built from shifts as 1/2 +
        // 1/4 - 1/8. Example (0,0) to (30,40): 70 - 15 - 7 + 3 = 51 against a true 50. Results are
        // in the same units as the inputs.
        int dx, dy, tempDis;

        dx = endX - x;
        dy = endY - y;

        if (dx < 0) dx *= -1;
        if (dy < 0) dy *= -1;

        tempDis = dx < dy ? dx : dy;
        return dx + dy - (tempDis>>1) - (tempDis>>2)+ (tempDis>>3);

    }

    /**
     * The squared length is parked in the shared wrapLong and passed to Sqrt_Fix, so it must fit
     * that method's range below 2^32.
     */
    public static int Magnitude_Vector2D(stVector2 vec) {
        wrapLong = FIXMULT(vec.x,vec.x) + FIXMULT(vec.y,vec.y);
        return (int)Sqrt_Fix(wrapLong);
    }

    /**
     * Sets vec to the offset from (ox, oy) to (tx, ty), then normalizes it with the approximate
     * distance.
     */
    public static void NormalVector2D_fast(stVector2 vec, int ox, int oy, int tx, int ty) {
        vec.x = (tx-ox);
        vec.y = (ty-oy);
        NormalVector2D_fast(vec);
    }

    public static void NormalVector2D_fast(stVector2 vec) {
        // Divides by the Distance2D estimate rather than a true length, so the result is only near
        // unit length: an offset of (3, 4) is divided by 6 instead of 5, giving length about 0.83.
        // A zero vector is reset with stVector2.init instead of divided by zero.
        int dist = Distance2D(0, 0, vec.x, vec.y);

        if(dist == 0)
            stVector2.init(vec);
        else {
            vec.x = FIXDIV(vec.x, (dist));
            vec.y = FIXDIV(vec.y, (dist));
        }
    }

    /**
     * Exact-length variant: the squared length goes through Sqrt_Fix, with the same zero-vector
     * reset and the same 2^32 limit on the squared length.
     */
    public static void NormalVector2D(stVector2 vec) {
        wrapLong = (FIXMULT(vec.x,vec.x) + FIXMULT(vec.y,vec.y));
    	int dist = (int)Sqrt_Fix(wrapLong);
        if(dist == 0)
            stVector2.init(vec);
        else {
            vec.x = FIXDIV(vec.x, (dist));
            vec.y = FIXDIV(vec.y, (dist));
        }
    }

    /**
     * Derives whole degrees from y alone, using the series y + y^3/6 + 3y^5/40 for the arcsine, so
     * y must be a fixed-point sine no larger than FP_SCALE in magnitude, meaning vec should be
     * normalized first; x only picks the quadrant.
     */
    public static int VectorToDegree( stVector2 vec) {
		int x = vec.x;
		int y = vec.y;
		int temp;
		int tan;
		int degree = 0;	        
		// Horizontal vectors skip the series: negative x gives 180, anything else, including the
		// zero vector, gives 0.
		if(y==0) {
			if(x<0) degree=180;
			else degree =0;
		} else {
			// arcsine series in radians, then converted to degrees
			tan = FIXMULT(FIXMULT(y,y),y)/6 +
			y + FIXMULT(FIXMULT(FIXMULT(FIXMULT(y,y),y),y),y)*3/40;
						
			// Multiplying by 5729/100 turns radians into degrees, about 57.29 per radian, before
			// UNFIX. Example y = 0.5 (32768): the series gives about 0.523, which becomes roughly
			// 30.
			temp = UNFIX( tan*5729/100 );
			degree = ABS(temp);

			// With a the absolute angle: y < 0 and x < 0 give 180 - a, y < 0 and x >= 0 keep a, y
			// > 0 and x > 0 give 360 - a, y > 0 and x <= 0 give 180 + a. So y = 0.5 with positive
			// x returns about 330.
			if(y<0) {
				if(x<0) {  //x = -
					degree = 90 - degree + 90;
				}
			}
			else {
		        if(x > 0) {   //x = +
		           degree=360-degree;
		        }
		        else degree=180+degree;
			}
		}
		return degree;
	}

/* 3D Vector Functions ********************************************************* */
    public static void AddVector3(stVector3 outVec, stVector3 v1, stVector3 v2) {
        // Results go to retVec3 first and are copied afterwards, so outVec may be v1 or v2; every
        // routine below that takes an outVec follows this pattern.
        retVec3.x = v1.x + v2.x;
        retVec3.y = v1.y + v2.y;
        retVec3.z = v1.z + v2.z;
        stVector3.copy(outVec, retVec3);
    }

    public static void SubVector3(stVector3 outVec, stVector3 v1, stVector3 v2) {
        retVec3.x = v1.x - v2.x;
        retVec3.y = v1.y - v2.y;
        retVec3.z = v1.z - v2.z;
        stVector3.copy(outVec, retVec3);
    }

    public static void MultVecVec3(stVector3 outVec, stVector3 v1, stVector3 v2) {
        // Each product is widened to long before the shift: 2.0 * 3.0 is 131072 * 196608, about
        // 2.6e10, too big for int, which becomes 393216 (6.0) after >> FP_SHIFT.
        retVec3.x = (int)((long)v1.x*v2.x>>FP_SHIFT);
        retVec3.y = (int)((long)v1.y*v2.y>>FP_SHIFT);
        retVec3.z = (int)((long)v1.z*v2.z>>FP_SHIFT);
        stVector3.copy(outVec, retVec3);
    }

    public static void DivVecVec3(stVector3 outVec, stVector3 v1, stVector3 v2) {
        // The numerator is shifted up in long so the quotient stays in fixed point; a zero
        // component in v2 throws ArithmeticException.
        retVec3.x = (int)(((long)v1.x<<FP_SHIFT)/v2.x);
        retVec3.y = (int)(((long)v1.y<<FP_SHIFT)/v2.y);
        retVec3.z = (int)(((long)v1.z<<FP_SHIFT)/v2.z);
        stVector3.copy(outVec, retVec3);
    }

    public static void MultVector3(stVector3 outVec, stVector3 vec, int val) {
        // val is a fixed-point factor, so 32768 halves each component.
        retVec3.x = (int)((long)vec.x*val>>FP_SHIFT);
        retVec3.y = (int)((long)vec.y*val>>FP_SHIFT);
        retVec3.z = (int)((long)vec.z*val>>FP_SHIFT);
        stVector3.copy(outVec, retVec3);
    }

    public static void DivVector3(stVector3 outVec, stVector3 vec, int val) {
        // val is a fixed-point divisor, e.g. 131072 (2.0) halves the vector; zero throws
        // ArithmeticException.
        retVec3.x = (int)(((long)vec.x<<FP_SHIFT)/val);
        retVec3.y = (int)(((long)vec.y<<FP_SHIFT)/val);
        retVec3.z = (int)(((long)vec.z<<FP_SHIFT)/val);
        stVector3.copy(outVec, retVec3);
    }

    public static int DotProduct3(stVector3 v1, stVector3 v2) {
        // CheckPlaneEquation uses this sum as the point's signed side of a plane.
        return FIXMULT(v1.x, v2.x) + FIXMULT(v1.y, v2.y) + FIXMULT(v1.z, v2.z);
    }

    public static void CrossProduct3(stVector3 outVec, stVector3 v1, stVector3 v2) {
        // All three components are computed before outVec is written, which matters because each
        // reads two components of both inputs.
        retVec3.x = (FIXMULT(v1.y, v2.z) - FIXMULT(v1.z, v2.y));
        retVec3.y = (FIXMULT(v1.z, v2.x) - FIXMULT(v1.x, v2.z));
        retVec3.z = (FIXMULT(v1.x, v2.y) - FIXMULT(v1.y, v2.x));

        stVector3.copy(outVec, retVec3);
    }

    public static int Magnitude_Vector3D(stVector3 vec) {
        // Squares are summed in long and shifted once, leaving a fixed-point squared length.
        // Example (3.0, 4.0, 0): 25 * 2^32 >> 16 = 1638400, whose root 1280 is shifted to 327680 =
        // 5.0. Sqrt_Fix needs this below 2^32, so lengths must stay under 256.0.
        long n = (((long)vec.x*vec.x + (long)vec.y*vec.y + (long)vec.z*vec.z)>>FP_SHIFT);
        return (int)Sqrt_Fix(n);
    }

    public static void NormalVector3(stVector3 vec) {
        // Normalizes in place with the same long sum, Sqrt_Fix and 256.0 length limit; a zero
        // length resets vec with stVector3.init.
        long n = (((long)vec.x*vec.x + (long)vec.y*vec.y + (long)vec.z*vec.z)>>FP_SHIFT);

        n = Sqrt_Fix(n);
        if(n == 0)
            stVector3.init(vec);
        else {
            // Takes the reciprocal of the length once and multiplies, trading three divisions for
            // one; length 2.0 gives a factor of 0.5.
            n = FIXDIV(FP_SCALE, (int)n);

            vec.x = FIXMULT(vec.x, (int)n);
            vec.y = FIXMULT(vec.y, (int)n);
            vec.z = FIXMULT(vec.z, (int)n);
        }
    }

/* Matrix 4*3 Functions ********************************************************* */

    public static void Matrix43_SetTranslation(int []mat, stVector3 vec) {
        // Matrix43 arrays hold 12 ints: 0 to 8 the 3x3 block row by row, 9 to 11 the translation
        // row. Points are row vectors, so MultVector3_Matrix43 forms x' from entries 0, 3 and 6
        // plus entry 9.
        mat[9] = vec.x;
        mat[10] = vec.y;
        mat[11] = vec.z;
    }

    public static void Matrix43_SetTranslation_3(int []mat, int x, int y, int z) {
        mat[9] = x;
        mat[10] = y;
        mat[11] = z;
    }

    public static void Matrix43_GetTranslation(int []mat, stVector3 vec) {
        vec.x = mat[9];
        vec.y = mat[10];
        vec.z = mat[11];
    }

    /**
     * Right, up and front are columns 0, 1 and 2 of the 3x3 block, read at a stride of 3; the
     * setters below write the same columns.
     */
    public static void Matrix43_GetVecRight(int []mat, stVector3 vec) {
        vec.x = mat[0];
        vec.y = mat[3];
        vec.z = mat[6];
    }

    public static void Matrix43_GetVecUp(int []mat, stVector3 vec) {
        vec.x = mat[1];
        vec.y = mat[4];
        vec.z = mat[7];
    }

    public static void Matrix43_GetVecFront(int []mat, stVector3 vec) {
        vec.x = mat[2];
        vec.y = mat[5];
        vec.z = mat[8];
    }

    public static void Matrix43_SetVecRight(int []mat, stVector3 vec) {
        mat[0] = vec.x;
        mat[3] = vec.y;
        mat[6] = vec.z;
    }

    public static void Matrix43_SetVecUp(int []mat, stVector3 vec) {
        mat[1] = vec.x;
        mat[4] = vec.y;
        mat[7] = vec.z;
    }

    public static void Matrix43_SetVecFront(int []mat, stVector3 vec) {
        mat[2] = vec.x;
        mat[5] = vec.y;
        mat[8] = vec.z;
    }

    /**
     * Each rotate builder writes only four entries and expects the rest to be identity; rot
     * indexes Sin and Cos directly, so it must be 0..360. Rotate X mixes y and z, Rotate Y x and
     * z, Rotate Z x and y.
     */
    public static void Matrix43_MakeRotate_X(int []mat, int rot) {
        mat[4] = Cos[rot];
        mat[8] = Cos[rot];
        mat[7] = -Sin[rot];
        mat[5] = Sin[rot];
    }

    public static void Matrix43_MakeRotate_Y(int []mat, int rot) {
        mat[0] = Cos[rot];
        mat[2] = -Sin[rot];
        mat[6] = Sin[rot];
        mat[8] = Cos[rot];
    }

    public static void Matrix43_MakeRotate_Z(int []mat, int rot) {
        mat[0] = Cos[rot];
        mat[4] = Cos[rot];
        mat[1] = Sin[rot];
        mat[3] = -Sin[rot];
    }

    /**
     * Translation builders zero the other two translation entries and leave the 3x3 block alone.
     */
    public static void Matrix43_MakeTrans_X(int []mat, int val) {
        mat[9] = val;
        mat[10] = 0;
        mat[11] = 0;
    }

    public static void Matrix43_MakeTrans_Y(int []mat, int val) {
        mat[9] = 0;
        mat[10] = val;
        mat[11] = 0;
    }

    public static void Matrix43_MakeTrans_Z(int []mat, int val) {
        mat[9] = 0;
        mat[10] = 0;
        mat[11] = val;
    }

    /**
     * Shear X puts Tan[rot] in entry 3, adding Tan[rot] * y to x; Shear Y puts it in entry 1,
     * adding Tan[rot] * x to y. rot must be 0..360.
     */
    public static void Matrix43_MakeShear_X(int []mat, int rot) {
        mat[3] = Tan[rot];
    }

    public static void Matrix43_MakeShear_Y(int []mat, int rot) {
        mat[1] = Tan[rot];
    }

    /**
     * Scale builders take a percentage, with 100 meaning unchanged; Scale X writes entry 0 (x),
     * Scale Z entry 4 (y) and Scale Y entry 8 (z).
     */
    public static void Matrix43_MakeScale_X(int []mat, int scale) {
        mat[0] = FIX(scale)/100;
    }

    public static void Matrix43_MakeScale_Z(int []mat, int scale) {
        mat[4] = FIX(scale)/100;
    }

    public static void Matrix43_MakeScale_Y(int []mat, int scale) {
        mat[8] = FIX(scale)/100;
    }

    /**
     * Overwrites all 12 entries, which the partial builders above depend on.
     */
    public static void IdentifyMatrix43( stMatrix43 mat) {
        for(int j = 0; j<4; j++) {
            for(int i = 0; i<3; i++)
                mat.mat[j*3+i] = identity_matrix_43[j][i];
        }
    }

    /**
     * Transforms v as a row vector and adds the translation row; going through retVec3 lets outVec
     * be v, as the VertexDeform methods use it.
     */
    public static void MultVector3_Matrix43(stVector3 outVec, stVector3 v, int []m) {
        retVec3.x = FIXMULT(m[0], v.x) + FIXMULT(m[3], v.y) + FIXMULT(m[6], v.z) + m[9];
        retVec3.y = FIXMULT(m[1], v.x) + FIXMULT(m[4], v.y) + FIXMULT(m[7], v.z) + m[10];
        retVec3.z = FIXMULT(m[2], v.x) + FIXMULT(m[5], v.y) + FIXMULT(m[8], v.z) + m[11];

        stVector3.copy(outVec, retVec3);
    }

    /**
     * Composes two affine matrices so a point times the result equals that point times m1, then
     * m2. Writing into retMat43 and copying afterwards lets pOut be m1 or m2, which Deform_Apply
     * relies on.
     */
    public static void MultMatrix43_Matrix43(stMatrix43 pOut,  stMatrix43 m1,  stMatrix43 m2) {
        int []mat = retMat43.mat;
        int []a, b;
        
        a = m1.mat;
        b = m2.mat;

        mat[0]    =   FIXMULT(a[0],b[0])     +   FIXMULT(a[1],b[3])   +   FIXMULT(a[2],b[6])         ;
        mat[1]    =   FIXMULT(a[0],b[1])     +   FIXMULT(a[1],b[4])   +   FIXMULT(a[2],b[7])         ;
        mat[2]    =   FIXMULT(a[0],b[2])     +   FIXMULT(a[1],b[5])   +   FIXMULT(a[2],b[8])         ;

        mat[3]    =   FIXMULT(a[3],b[0])     +   FIXMULT(a[4],b[3]   )   +   FIXMULT(a[5],b[6]     )     ;
        mat[4]    =   FIXMULT(a[3],b[1])     +   FIXMULT(a[4],b[4]   )   +   FIXMULT(a[5],b[7]     )     ;
        mat[5]    =   FIXMULT(a[3],b[2])     +   FIXMULT(a[4],b[5]   )   +   FIXMULT(a[5],b[8]     )     ;

        mat[6]    =   FIXMULT(a[6],b[0])     +   FIXMULT(a[7],b[3]   )   +   FIXMULT(a[8],b[6]     )     ;
        mat[7]    =   FIXMULT(a[6],b[1])     +   FIXMULT(a[7],b[4]   )   +   FIXMULT(a[8],b[7]     )     ;
        mat[8]    =   FIXMULT(a[6],b[2])     +   FIXMULT(a[7],b[5]   )   +   FIXMULT(a[8],b[8]     )     ;

        // m1's translation is pushed through m2's 3x3 block and m2's translation added, keeping
        // the m1-then-m2 order for translations too.
        mat[9]    =   FIXMULT(a[9],b[0])     +   FIXMULT(a[10],b[3]   )   +   FIXMULT(a[11],b[6]     )   + b[9]   ;
        mat[10]    =  FIXMULT(a[9],b[1])     +   FIXMULT(a[10],b[4]   )   +   FIXMULT(a[11],b[7]     )   + b[10]   ;
        mat[11]    =  FIXMULT(a[9],b[2])     +   FIXMULT(a[10],b[5]   )   +   FIXMULT(a[11],b[8]     )   + b[11]   ;

        stMatrix43.copy(pOut, retMat43);

    }

    /**
     * Overwrites all 16 entries from identity_matrix_44.
     */
    public static void IdentifyMatrix44(stMatrix44 mat) {
        for(int j = 0; j<4; j++) {
            for(int i = 0; i<4; i++)
                mat.mat[j*4+i] = identity_matrix_44[j][i];
        }
    }

    /**
     * Treats pVec as a row vector with w = 1: rows 0 to 2 scale x, y and z and entries 12 to 14
     * add the translation. Column 3 is never read, so no perspective divide happens here.
     */
    public static void MultVector3_Matrix44(stVector3 outVec, stVector3 pVec,  int []fix) {
        retVec3.x = FIXMULT(pVec.x , fix[0])    +   FIXMULT(pVec.y , fix[4])      +   FIXMULT(pVec.z , fix[8])     +   fix[12];
        retVec3.y = FIXMULT(pVec.x , fix[1])    +   FIXMULT(pVec.y , fix[5])      +   FIXMULT(pVec.z , fix[9])     +   fix[13];
        retVec3.z = FIXMULT(pVec.x , fix[2])    +   FIXMULT(pVec.y , fix[6])      +   FIXMULT(pVec.z , fix[10])    +   fix[14];

        stVector3.copy(outVec, retVec3);
    }

    /**
     * Row-major product a * b computed into tempMatrix44 and then copied, so pOut may alias m1 or
     * m2; with row vectors the result applies m1 first.
     */
    public static void MultMatrix44_Matrix44(stMatrix44 pOut, stMatrix44 m1, stMatrix44 m2) {
        int []output = tempMatrix44.mat;
        int [] a, b;

        a = m1.mat;
        b = m2.mat;

        output[0]    =  FIXMULT(a[0],b[0])     + FIXMULT(a[1],b[4])    + FIXMULT(a[2],b[8])      +   FIXMULT(a[3],b[12])    ;
        output[1]    =  FIXMULT(a[0],b[1])     + FIXMULT(a[1],b[5])    + FIXMULT(a[2],b[9])      +   FIXMULT(a[3],b[13])    ;
        output[2]    =  FIXMULT(a[0],b[2])     + FIXMULT(a[1],b[6])    + FIXMULT(a[2],b[10])     +   FIXMULT(a[3],b[14])    ;
        output[3]    =  FIXMULT(a[0],b[3])     + FIXMULT(a[1],b[7])    + FIXMULT(a[2],b[11])     +   FIXMULT(a[3],b[15])    ;

        output[4]    =  FIXMULT(a[4],b[0])     + FIXMULT(a[5],b[4])    + FIXMULT(a[6],b[8])      +   FIXMULT(a[7],b[12])    ;
        output[5]    =  FIXMULT(a[4],b[1])     + FIXMULT(a[5],b[5])    + FIXMULT(a[6],b[9])      +   FIXMULT(a[7],b[13])    ;
        output[6]    =  FIXMULT(a[4],b[2])     + FIXMULT(a[5],b[6])    + FIXMULT(a[6],b[10])     +   FIXMULT(a[7],b[14])    ;
        output[7]    =  FIXMULT(a[4],b[3])     + FIXMULT(a[5],b[7])    + FIXMULT(a[6],b[11])     +   FIXMULT(a[7],b[15])    ;

        output[8]    =  FIXMULT(a[8],b[0])     + FIXMULT(a[9],b[4])    + FIXMULT(a[10],b[8])     +   FIXMULT(a[11],b[12])    ;
        output[9]    =  FIXMULT(a[8],b[1])     + FIXMULT(a[9],b[5])    + FIXMULT(a[10],b[9])     +   FIXMULT(a[11],b[13])    ;
        output[10] =  FIXMULT(a[8],b[2])     + FIXMULT(a[9],b[6])    + FIXMULT(a[10],b[10])    +   FIXMULT(a[11],b[14])    ;
        output[11] =  FIXMULT(a[8],b[3])     + FIXMULT(a[9],b[7])    + FIXMULT(a[10],b[11])    +   FIXMULT(a[11],b[15])    ;

        output[12] =  FIXMULT(a[12],b[0])    + FIXMULT(a[13],b[4])   + FIXMULT(a[14],b[8])    +   FIXMULT(a[15],b[12])    ;
        output[13] =  FIXMULT(a[12],b[1])    + FIXMULT(a[13],b[5])   + FIXMULT(a[14],b[9])    +   FIXMULT(a[15],b[13])    ;
        output[14] =  FIXMULT(a[12],b[2])    + FIXMULT(a[13],b[6])   + FIXMULT(a[14],b[10])   +   FIXMULT(a[15],b[14])    ;
        output[15] =  FIXMULT(a[12],b[3])    + FIXMULT(a[13],b[7])   + FIXMULT(a[14],b[11])   +   FIXMULT(a[15],b[15])    ;

        stMatrix44.copy(pOut, tempMatrix44);
    }

    /**
     * True only when the point lies strictly on the negative side of the plane normal . p + pc =
     * 0; points on the plane give false.
     */
    public static boolean CheckPlaneEquation(stVector3 point, stVector3 normal, int pc) {
        int result = DotProduct3(point, normal) + pc;
        if(result < 0)
            return true;
        else
            return false;
    }

    /**
     * Fills a perspective projection for the box left..right, bottom..top, near..far, starting
     * from stMatrix44.init and setting seven entries, with entry 11 at -1.0. far equal to near
     * throws ArithmeticException in the entry-14 division.
     */
    public static void FrustumMatrix44(stMatrix44 pMat, int left, int right, int bottom, int top, int near, int far) {
        int w = right - left;
        int h = top - bottom;
        int range = far - near;

        int [] mat = pMat.mat;
        stMatrix44.init(pMat);
        mat[0]  = FIXDIV(2 * near, w);
        mat[5]  = FIXDIV(2 * near, h);
        mat[8]  = FIXDIV(right + left, w);
        mat[9]  = FIXDIV(top + bottom, h);
        mat[10] = -FIXDIV(far + near, range);
        mat[11] = -FP_SCALE;
        // 2*far*near is formed in long to avoid int overflow; with fixed-point inputs it carries
        // two scales and dividing by range removes one. Example near 1.0 (65536), far 3.0
        // (196608): 2 * 65536 * 196608 / 131072 = 196608, i.e. 3.0.
        mat[14] = -(int)((2L * far * near) / range);
    }

    /**
     * fovY is a fixed-point angle in degrees; half of it, through UNFIX, indexes Sin and Cos, so
     * it must land in 0..360 on an entry with nonzero sine. cotan is cos over sin of that
     * half-angle, and n and f fill entries 10 and 14 as in FrustumMatrix44.
     */
    public static void PerspectiveMatrix44(stMatrix44 pMat, int fovY, int aspect, int n, int f) {
        int [] mat = pMat.mat;
        int angle = UNFIX((fovY/2));
        int cotan = FIXDIV(Cos[angle], Sin[angle]);

        stMatrix44.init(pMat);
        // aspect divides cotan as a plain integer, not through FIXDIV, so 1 leaves entries 0 and 5
        // equal and 2 halves the horizontal factor.
        mat[0] = cotan/aspect;
        mat[5] = cotan;
        mat[10] = -FIXDIV(f + n, f - n);
        mat[11] = -FP_SCALE;
        mat[14] = -(int)(2L * f * n/(f - n));
    }

    /**
     * Lays out four quad corners in fixed point on the x/z plane: width along x, height along z,
     * scaled by percent and offset by the anchor, with flip choosing which corner lands in each
     * slot. y components are left as they are; VertexDeform_Rspc clears them first.
     */
    public static void VertexFlip(stVector3 []outVec, int objWidth, int objHeight, int scale_x, int scale_y, int anc_x, int anc_y, int flip) {
        int fix_x = 0, fix_y = 0, fix_width, fix_height;

        // Example objWidth 40 at scale 100 with anc_x 1: fix_width is FIX(40) and the quad spans x
        // from -FIX(20) to FIX(20).
        fix_width = FIX(objWidth)*scale_x/100;
        fix_height = FIX(objHeight)*scale_y/100;

        // anchor 1 = center, 2 = right/bottom, otherwise a pixel offset
        if(anc_x == 1)
            fix_x = -(fix_width >> 1);
        else if(anc_x == 2)
            fix_x = -fix_width;
        else
            fix_x = -FIX(anc_x);

        if(anc_y == 1)
            fix_y = -(fix_height >> 1);
        else if(anc_y == 2)
            fix_y = -fix_height;
        else
            fix_y = -FIX(anc_y);
        // With x0 = fix_x, x1 = fix_x + fix_width, z0 = fix_y and z1 = fix_y + fix_height, case 0
        // gives corners 0..3 at (x0, z1), (x0, z0), (x1, z0), (x1, z1); case 1 swaps x0 and x1,
        // case 2 swaps z0 and z1. A flip outside 0..5 leaves x and z untouched.
        switch(flip) {
            case 0:
                outVec[1].x = outVec[0].x = fix_x;             outVec[3].z = outVec[0].z = fix_y + fix_height;
                outVec[3].x = outVec[2].x = fix_x + fix_width; outVec[2].z = outVec[1].z = fix_y;
                break;
            case 1:
                outVec[0].x = outVec[1].x = fix_x + fix_width;  outVec[3].z = outVec[0].z = fix_y + fix_height;
                outVec[3].x = outVec[2].x = fix_x;              outVec[2].z = outVec[1].z = fix_y;
                break;
            case 2:
                outVec[1].x = outVec[0].x = fix_x;              outVec[3].z = outVec[0].z = fix_y;
                outVec[3].x = outVec[2].x = fix_x + fix_width;  outVec[2].z = outVec[1].z = fix_y + fix_height;
                break;
            case 3:
                // Case 3 gives (x1, z0), (x0, z0), (x0, z1), (x1, z1).
                outVec[0].x = fix_x + fix_width;    outVec[0].z = fix_y;
                outVec[1].x = fix_x;                outVec[1].z = fix_y;
                outVec[2].x = fix_x;                outVec[2].z = fix_y + fix_height;
                outVec[3].x = fix_x + fix_width;    outVec[3].z = fix_y + fix_height;
                break;

            case 4:
                // Case 4 gives (x1, z1), (x1, z0), (x0, z0), (x0, z1), the same corners as case 1.
                outVec[0].x = fix_x + fix_width;    outVec[0].z = fix_y + fix_height;
                outVec[1].x = fix_x + fix_width;    outVec[1].z = fix_y;
                outVec[2].x = fix_x;                outVec[2].z = fix_y;
                outVec[3].x = fix_x;                outVec[3].z = fix_y + fix_height;
                break;

            case 5:
                // Case 5 gives (x0, z1), (x1, z1), (x1, z0), (x0, z0).
                outVec[0].x = fix_x;                outVec[0].z = fix_y + fix_height;
                outVec[1].x = fix_x + fix_width;    outVec[1].z = fix_y + fix_height;
                outVec[2].x = fix_x + fix_width;    outVec[2].z = fix_y;
                outVec[3].x = fix_x;                outVec[3].z = fix_y;
                break;               
        }
    }
		
    /**
     * Builds outMatrix43 by composing scale, shear, then rotations from rotate, perspect_v and
     * perspect_h, skipping any step at its neutral value (100 for scale, 0 otherwise). Each step
     * multiplies on the right, so points are scaled first and rotated by perspect_h last. Rotation
     * and shear values index the tables, so they must be 0..360. Clearing pDeform.deform makes the
     * VertexDeform methods skip work until it is set again.
     */
    public static void Deform_Apply(Deform_RSP pDeform) {

        IdentifyMatrix43(outMatrix43);

        //! Scale
        if(pDeform.scale_x != 100) {
            // tempMatrix43 is reset before every builder because builders write only a few entries
            // and would otherwise inherit the previous step.
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeScale_X(tempMatrix43.mat, pDeform.scale_x);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }
        if(pDeform.scale_y != 100) {
            IdentifyMatrix43(tempMatrix43);
            // Scale Y writes entry 8, so it scales z, the axis VertexFlip uses for height.
            Matrix43_MakeScale_Y(tempMatrix43.mat, pDeform.scale_y);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        //! Shear
        if(pDeform.shear_x != 0) {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeShear_X(tempMatrix43.mat, pDeform.shear_x);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }
        if(pDeform.shear_y != 0) {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeShear_Y(tempMatrix43.mat, pDeform.shear_y);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        //! Rotate Y
        if(pDeform.rotate != 0) {
            IdentifyMatrix43(tempMatrix43);
            // Rotate Y mixes x and z, turning the quad within its x/z plane; the Z and X rotations
            // below bring y in, tilting points out of that plane.
            Matrix43_MakeRotate_Y(tempMatrix43.mat, pDeform.rotate);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        //! Rotate Z
        if(pDeform.perspect_v != 0) {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeRotate_Z(tempMatrix43.mat, pDeform.perspect_v);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }
		
        //! Rotate X
        if(pDeform.perspect_h != 0) {
            IdentifyMatrix43(tempMatrix43);
            Matrix43_MakeRotate_X(tempMatrix43.mat, pDeform.perspect_h);
            MultMatrix43_Matrix43(outMatrix43, outMatrix43, tempMatrix43);
        }

        pDeform.deform = 0;
    }

    /**
     * Transforms vec_num existing points by the deform matrix only when pDeform.deform is nonzero;
     * z is zeroed first, so only x and y of the input reach the transform.
     */
    public static void VertexDeform_Vector_Rspc(stVector3 []outVec, int vec_num, Deform_RSP pDeform) {

        int i;
		
        if(pDeform.deform != 0) {
            Deform_Apply(pDeform);
				
            for(i = 0; i < vec_num; i ++)
                outVec[i].z = 0;
			
            for(i = 0; i < vec_num; i ++) {
                MultVector3_Matrix43(outVec[i], outVec[i], outMatrix43.mat);
            }
        }
    }

    /**
     * Rebuilds four corners from objWidth and objHeight with the deform's anchor and flip, then
     * transforms them; when pDeform.deform is zero outVec is left as it was. outVec needs at least
     * four non-null entries.
     */
    public static void VertexDeform_Rspc(stVector3 []outVec, int objWidth, int objHeight, Deform_RSP pDeform) {
        int i;

        if(pDeform.deform != 0) {
            for(i = 0; i < 4; i ++)
            	stVector3.init(outVec[i]);
			
            // Scale is fixed at 100 because Deform_Apply adds scaling through the matrix; scaling
            // here too would apply it twice.
            VertexFlip(outVec, objWidth, objHeight, 100, 100, pDeform.anchor_x, pDeform.anchor_y, pDeform.flip);

            Deform_Apply(pDeform);

            for(i = 0; i < 4; i ++){
                MultVector3_Matrix43(outVec[i], outVec[i], outMatrix43.mat);
            }
            pDeform.deform = 0;
        }
    }
	
	/**
	 * Sets key entries at 0, 22, 45, 68, 90 and on up to 360, gaps of 22 or 23 degrees; index 360
	 * repeats index 0 so the last segment has an end point. Tan is then written for every index
	 * directly.
	 */
	static void InitSinCos() {	
		Cos[  0] =  FP_SCALE;
		Cos[22] =   (int)( 0.92718385*FP_SCALE);
		Cos[45] =   (int)( 0.70710678*FP_SCALE);
		Cos[68] =   (int)( 0.37460659*FP_SCALE);
		Cos[90] =   (int)( 0 );
		Cos[112] =  (int)(-0.37460659*FP_SCALE);
		Cos[135] =  (int)(-0.70710678*FP_SCALE);
		Cos[158] =  (int)(-0.92718385*FP_SCALE);
		Cos[180] =  -FP_SCALE;
		Cos[202] =  (int)(-0.92718385*FP_SCALE);
		Cos[225] =  (int)(-0.70710678*FP_SCALE);
		Cos[248] =  (int)(-0.37460659*FP_SCALE);
		Cos[270] =  (int)( 0 );
		Cos[292] =  (int)( 0.37460659*FP_SCALE);
		Cos[315] =  (int)( 0.70710678*FP_SCALE);
		Cos[338] =  (int)( 0.92718385*FP_SCALE);
		Cos[360] =  FP_SCALE;

		Sin[  0] =  (int)( 0);
		Sin[22] =   (int)( 0.37460659*FP_SCALE);
		Sin[45] =   (int)( 0.70710678*FP_SCALE);
		Sin[68] =   (int)( 0.92718385*FP_SCALE);
		Sin[90] =   FP_SCALE;
		Sin[112] =  (int)( 0.92718385*FP_SCALE);
		Sin[135] =  (int)( 0.70710678*FP_SCALE);
		Sin[158] =  (int)( 0.37460659*FP_SCALE);
		Sin[180] =  (int)( 0);
		Sin[202] =  (int)(-0.37460659*FP_SCALE);
		Sin[225] =  (int)(-0.70710678*FP_SCALE);
		Sin[248] =  (int)(-0.92718385*FP_SCALE);
		Sin[270] =  -FP_SCALE;
		Sin[292] =  (int)(-0.92718385*FP_SCALE);
		Sin[315] =  (int)(-0.70710678*FP_SCALE);
		Sin[338] =  (int)(-0.37460659*FP_SCALE);
		Sin[360] =  (int)( 0);

		// fill the remaining angles by linear interpolation between the key values
		GenerateSinCos(  0,22);
		GenerateSinCos(22,45);
		GenerateSinCos(45,68);
		GenerateSinCos(68,90);
		GenerateSinCos(90,112);
		GenerateSinCos(112,135);
		GenerateSinCos(135,158);
		GenerateSinCos(158,180);
		GenerateSinCos(180,202);
		GenerateSinCos(202,225);
		GenerateSinCos(225,248);
		GenerateSinCos(248,270);
		GenerateSinCos(270,292);
		GenerateSinCos(292,315);
		GenerateSinCos(315,338);
		GenerateSinCos(338,360);

		// Entry 0 holds a small positive value and entry 180 its negative, rather than zero.
		Tan[ 0] =  (int)(0.005*FP_SCALE);
		
		// Each assignment also writes index + 180, since tangent repeats every 180 degrees.
		Tan[1] = Tan[181] =  (int)(0.01745506*FP_SCALE);
		Tan[2] = Tan[182] =   (int)(0.03492076*FP_SCALE);
		Tan[3] = Tan[183] = (int)(0.05240777*FP_SCALE);
		Tan[4] = Tan[184] = (int)(0.06992681*FP_SCALE);
		Tan[5] = Tan[185] = (int)(0.08748866*FP_SCALE);
		Tan[6] = Tan[186] = (int)(0.10510423*FP_SCALE);
		Tan[7] = Tan[187] = (int)(0.12278456*FP_SCALE);
		Tan[8] = Tan[188] = (int)(0.14054083*FP_SCALE);
		Tan[9] = Tan[189] = (int)(0.15838444*FP_SCALE);
		Tan[10] = Tan[190] = (int)(0.17632698*FP_SCALE);
		Tan[11] = Tan[191] = (int)(0.1943803*FP_SCALE);
		Tan[12] = Tan[192] = (int)(0.21255656*FP_SCALE);
		Tan[13] = Tan[193] = (int)(0.23086819*FP_SCALE);
		Tan[14] = Tan[194] = (int)(0.249328*FP_SCALE);
		Tan[15] = Tan[195] = (int)(0.26794919*FP_SCALE);
		Tan[16] = Tan[196] = (int)(0.28674538*FP_SCALE);
		Tan[17] = Tan[197] = (int)(0.30573068*FP_SCALE);
		Tan[18] = Tan[198] = (int)(0.32491969*FP_SCALE);
		Tan[19] = Tan[199] = (int)(0.34432761*FP_SCALE);
		Tan[20] = Tan[200] = (int)(0.36397023*FP_SCALE);
		Tan[21] = Tan[201] = (int)(0.38386403*FP_SCALE);
		Tan[22] = Tan[202] = (int)(0.40402622*FP_SCALE);
		Tan[23] = Tan[203] = (int)(0.42447481*FP_SCALE);
		Tan[24] = Tan[204] = (int)(0.44522868*FP_SCALE);
		Tan[25] = Tan[205] = (int)(0.46630765*FP_SCALE);
		Tan[26] = Tan[206] = (int)(0.48773258*FP_SCALE);
		Tan[27] = Tan[207] = (int)(0.50952544*FP_SCALE);
		Tan[28] = Tan[208] = (int)(0.53170943*FP_SCALE);
		Tan[29] = Tan[209] = (int)(0.55430905*FP_SCALE);
		Tan[30] = Tan[210] = (int)(0.57735026*FP_SCALE);
		Tan[31] = Tan[211] = (int)(0.60086061*FP_SCALE);
		Tan[32] = Tan[212] = (int)(0.62486935*FP_SCALE);
		Tan[33] = Tan[213] = (int)(0.64940759*FP_SCALE);
		Tan[34] = Tan[214] = (int)(0.67450851*FP_SCALE);
		Tan[35] = Tan[215] = (int)(0.70020753*FP_SCALE);
		Tan[36] = Tan[216] = (int)(0.72654252*FP_SCALE);
		Tan[37] = Tan[217] = (int)(0.75355405*FP_SCALE);
		Tan[38] = Tan[218] = (int)(0.78128562*FP_SCALE);
		Tan[39] = Tan[219] = (int)(0.80978403*FP_SCALE);
		Tan[40] = Tan[220] = (int)(0.83909963*FP_SCALE);
		Tan[41] = Tan[221] = (int)(0.86928673*FP_SCALE);
		Tan[42] = Tan[222] = (int)(0.90040404*FP_SCALE);
		Tan[43] = Tan[223] = (int)(0.93251508*FP_SCALE);
		Tan[44] = Tan[224] = (int)(0.96568877*FP_SCALE);
		Tan[45] = Tan[225] = (int)(0.99999999*FP_SCALE);
		Tan[46] = Tan[226] = (int)(1.03553031*FP_SCALE);
		Tan[47] = Tan[227] = (int)(1.0723687*FP_SCALE);
		Tan[48] = Tan[228] = (int)(1.11061251*FP_SCALE);
		Tan[49] = Tan[229] = (int)(1.1503684*FP_SCALE);
		Tan[50] = Tan[230] = (int)(1.19175359*FP_SCALE);
		Tan[51] = Tan[231] = (int)(1.23489715*FP_SCALE);
		Tan[52] = Tan[232] = (int)(1.27994163*FP_SCALE);
		Tan[53] = Tan[233] = (int)(1.32704482*FP_SCALE);
		Tan[54] = Tan[234] = (int)(1.37638192*FP_SCALE);
		Tan[55] = Tan[235] = (int)(1.428148*FP_SCALE);
		Tan[56] = Tan[236] = (int)(1.48256096*FP_SCALE);
		Tan[57] = Tan[237] = (int)(1.53986496*FP_SCALE);
		Tan[58] = Tan[238] = (int)(1.60033452*FP_SCALE);
		Tan[59] = Tan[239] = (int)(1.66427948*FP_SCALE);
		Tan[60] = Tan[240] = (int)(1.7320508*FP_SCALE);
		Tan[61] = Tan[241] = (int)(1.80404775*FP_SCALE);
		Tan[62] = Tan[242] = (int)(1.88072646*FP_SCALE);
		Tan[63] = Tan[243] = (int)(1.9626105*FP_SCALE);
		Tan[64] = Tan[244] = (int)(2.05030384*FP_SCALE);
		Tan[65] = Tan[245] = (int)(2.14450692*FP_SCALE);
		Tan[66] = Tan[246] = (int)(2.24603677*FP_SCALE);
		Tan[67] = Tan[247] = (int)(2.35585236*FP_SCALE);
		Tan[68] = Tan[248] = (int)(2.47508685*FP_SCALE);
		Tan[69] = Tan[249] = (int)(2.60508906*FP_SCALE);
		Tan[70] = Tan[250] = (int)(2.74747741*FP_SCALE);
		Tan[71] = Tan[251] = (int)(2.90421087*FP_SCALE);
		Tan[72] = Tan[252] = (int)(3.07768353*FP_SCALE);
		Tan[73] = Tan[253] = (int)(3.27085261*FP_SCALE);
		Tan[74] = Tan[254] = (int)(3.48741444*FP_SCALE);
 		Tan[75] = Tan[255] = (int)(3.7320508*FP_SCALE);
		Tan[76] = Tan[256] = (int)(4.01078093*FP_SCALE);
		Tan[77] = Tan[257] = (int)(4.33147587*FP_SCALE);
		Tan[78] = Tan[258] = (int)(4.7046301*FP_SCALE);
		Tan[79] = Tan[259] = (int)(5.14455401*FP_SCALE);
		Tan[80] = Tan[260] = (int)(5.67128181*FP_SCALE);
		Tan[81] = Tan[261] = (int)(6.31375151*FP_SCALE);
		Tan[82] = Tan[262] = (int)(7.11536972*FP_SCALE);
		Tan[83] = Tan[263] = (int)(8.14434642*FP_SCALE);
		Tan[84] = Tan[264] = (int)(9.51436445*FP_SCALE);
		Tan[85] = Tan[265] = (int)(11.43005229*FP_SCALE);
		Tan[86] = Tan[266] = (int)(14.30066624*FP_SCALE);
		Tan[87] = Tan[267] = (int)(19.08113667*FP_SCALE);
		Tan[88] = Tan[268] = (int)(28.63625324*FP_SCALE);
		Tan[89] = Tan[269] = (int)(57.28996148*FP_SCALE);
		// Entries 90 and 270 get a finite 90.0 instead of an infinite tangent, keeping shears
		// there large but bounded.
		Tan[90] = Tan[270] = (int)(90*FP_SCALE);
		Tan[91] = Tan[271] = -(int)(57.28996177*FP_SCALE);
		Tan[92] = Tan[272] = -(int)(28.63625332*FP_SCALE);
		Tan[93] = Tan[273] = -(int)(19.0811367*FP_SCALE);
		Tan[94] = Tan[274] = -(int)(14.30066626*FP_SCALE);
		Tan[95] = Tan[275] = -(int)(11.4300523*FP_SCALE);
		Tan[96] = Tan[276] = -(int)(9.51436445*FP_SCALE);
		Tan[97] = Tan[277] = -(int)(8.14434643*FP_SCALE);
		Tan[98] = Tan[278] = -(int)(7.11536972*FP_SCALE);
		Tan[99] = Tan[279] = -(int)(6.31375151*FP_SCALE);
		Tan[100] = Tan[280] = -(int)(5.67128182*FP_SCALE);
		Tan[101] = Tan[281] = -(int)(5.14455401*FP_SCALE);
		Tan[102] = Tan[282] = -(int)(4.70463011*FP_SCALE);
		Tan[103] = Tan[283] = -(int)(4.33147587*FP_SCALE);
		Tan[104] = Tan[284] = -(int)(4.01078093*FP_SCALE);
		Tan[105] = Tan[285] = -(int)(3.7320508*FP_SCALE);
		Tan[106] = Tan[286] = -(int)(3.48741444*FP_SCALE);
		Tan[107] = Tan[287] = -(int)(3.27085261*FP_SCALE);
		Tan[108] = Tan[288] = -(int)(3.07768353*FP_SCALE);
		Tan[109] = Tan[289] = -(int)(2.90421087*FP_SCALE);
		Tan[110] = Tan[290] = -(int)(2.74747741*FP_SCALE);
		Tan[111] = Tan[291] = -(int)(2.60508906*FP_SCALE);
		Tan[112] = Tan[292] = -(int)(2.47508685*FP_SCALE);
		Tan[113] = Tan[293] = -(int)(2.35585236*FP_SCALE);
		Tan[114] = Tan[294] = -(int)(2.24603677*FP_SCALE);
		Tan[115] = Tan[295] = -(int)(2.14450692*FP_SCALE);
		Tan[116] = Tan[296] = -(int)(2.05030384*FP_SCALE);
		Tan[117] = Tan[297] = -(int)(1.9626105*FP_SCALE);
		Tan[118] = Tan[298] = -(int)(1.88072646*FP_SCALE);
		Tan[119] = Tan[299] = -(int)(1.80404775*FP_SCALE);
		Tan[120] = Tan[300] = -(int)(1.7320508*FP_SCALE);
		Tan[121] = Tan[301] = -(int)(1.66427948*FP_SCALE);
		Tan[122] = Tan[302] = -(int)(1.60033452*FP_SCALE);
		Tan[123] = Tan[303] = -(int)(1.53986496*FP_SCALE);
		Tan[124] = Tan[304] = -(int)(1.48256096*FP_SCALE);
		Tan[125] = Tan[305] = -(int)(1.428148*FP_SCALE);
		Tan[126] = Tan[306] = -(int)(1.37638192*FP_SCALE);
		Tan[127] = Tan[307] = -(int)(1.32704482*FP_SCALE);
		Tan[128] = Tan[308] = -(int)(1.27994163*FP_SCALE);
		Tan[129] = Tan[309] = -(int)(1.23489715*FP_SCALE);
		Tan[130] = Tan[310] = -(int)(1.19175359*FP_SCALE);
		Tan[131] = Tan[311] = -(int)(1.1503684*FP_SCALE);
		Tan[132] = Tan[312] = -(int)(1.11061251*FP_SCALE);
		Tan[133] = Tan[313] = -(int)(1.07236871*FP_SCALE);
		Tan[134] = Tan[314] = -(int)(1.03553031*FP_SCALE);
		Tan[135] = Tan[315] = -(int)(1.0*FP_SCALE);
		Tan[136] = Tan[316] = -(int)(0.96568877*FP_SCALE);
		Tan[137] = Tan[317] = -(int)(0.93251508*FP_SCALE);
		Tan[138] = Tan[318] = -(int)(0.90040404*FP_SCALE);
		Tan[139] = Tan[319] = -(int)(0.86928673*FP_SCALE);
		Tan[140] = Tan[320] = -(int)(0.83909963*FP_SCALE);
		Tan[141] = Tan[321] = -(int)(0.80978403*FP_SCALE);
		Tan[142] = Tan[322] = -(int)(0.78128562*FP_SCALE);
		Tan[143] = Tan[323] = -(int)(0.75355405*FP_SCALE);
		Tan[144] = Tan[324] = -(int)(0.72654252*FP_SCALE);
		Tan[145] = Tan[325] = -(int)(0.70020753*FP_SCALE);
		Tan[146] = Tan[326] = -(int)(0.67450851*FP_SCALE);
		Tan[147] = Tan[327] = -(int)(0.64940759*FP_SCALE);
		Tan[148] = Tan[328] = -(int)(0.62486935*FP_SCALE);
		Tan[149] = Tan[329] = -(int)(0.60086061*FP_SCALE);
		Tan[150] = Tan[330] = -(int)(0.57735026*FP_SCALE);
		Tan[151] = Tan[331] = -(int)(0.55430905*FP_SCALE);
		Tan[152] = Tan[332] = -(int)(0.53170943*FP_SCALE);
		Tan[153] = Tan[333] = -(int)(0.50952544*FP_SCALE);
		Tan[154] = Tan[334] = -(int)(0.48773258*FP_SCALE);
		Tan[155] = Tan[335] = -(int)(0.46630765*FP_SCALE);
		Tan[156] = Tan[336] = -(int)(0.44522868*FP_SCALE);
		Tan[157] = Tan[337] = -(int)(0.42447481*FP_SCALE);
		Tan[158] = Tan[338] = -(int)(0.40402622*FP_SCALE);
		Tan[159] = Tan[339] = -(int)(0.38386403*FP_SCALE);
		Tan[160] = Tan[340] = -(int)(0.36397023*FP_SCALE);
		Tan[161] = Tan[341] = -(int)(0.34432761*FP_SCALE);
		Tan[162] = Tan[342] = -(int)(0.32491969*FP_SCALE);
		Tan[163] = Tan[343] = -(int)(0.30573068*FP_SCALE);
		Tan[164] = Tan[344] = -(int)(0.28674538*FP_SCALE);
		Tan[165] = Tan[345] = -(int)(0.26794919*FP_SCALE);
		Tan[166] = Tan[346] = -(int)(0.249328*FP_SCALE);
		Tan[167] = Tan[347] = -(int)(0.23086819*FP_SCALE);
		Tan[168] = Tan[348] = -(int)(0.21255656*FP_SCALE);
		Tan[169] = Tan[349] = -(int)(0.1943803*FP_SCALE);
		Tan[170] = Tan[350] = -(int)(0.17632698*FP_SCALE);
		Tan[171] = Tan[351] = -(int)(0.15838444*FP_SCALE);
		Tan[172] = Tan[352] = -(int)(0.14054083*FP_SCALE);
		Tan[173] = Tan[353] = -(int)(0.12278456*FP_SCALE);
		Tan[174] = Tan[354] = -(int)(0.10510423*FP_SCALE);
		Tan[175] = Tan[355] = -(int)(0.08748866*FP_SCALE);
		Tan[176] = Tan[356] = -(int)(0.06992681*FP_SCALE);
		Tan[177] = Tan[357] = -(int)(0.05240777*FP_SCALE);
		Tan[178] = Tan[358] = -(int)(0.03492076*FP_SCALE);
		Tan[179] = Tan[359] = -(int)(0.01745506*FP_SCALE);
		Tan[180] = Tan[360] = -(int)(0.005*FP_SCALE);
	}
	
	/**
	 * Fills indices strictly between minAngle and maxAngle on the line joining the two key
	 * entries, leaving the keys unchanged; both keys must already be set. Example Sin from 0 to
	 * 22: Sin[22] is 24550, so Sin[11] = 24550 * 11 / 22 = 12275.
	 */
	static void GenerateSinCos(int minAngle, int maxAngle){
		int Ang = maxAngle - minAngle;
				
		int MinCos = Cos[minAngle];
		int MaxCos = Cos[maxAngle];
		int MinSin = Sin[minAngle];
		int MaxSin = Sin[maxAngle];
		int temp;

        for(temp = minAngle + 1 ; temp < maxAngle ; temp++){
         	// Integer division truncates toward zero: for Cos from 0 to 22 the delta is -4773, and
         	// -4773 * 11 / 22 gives -2386, not -2387. Products stay well inside int, since deltas
         	// are at most 2 * FP_SCALE and spans at most 23.
         	Cos[temp] = (( MaxCos - MinCos ) * (temp-minAngle) / Ang  + MinCos) ;
            Sin[temp] = (( MaxSin - MinSin ) * (temp-minAngle) / Ang  + MinSin) ;
        }
	}
}
