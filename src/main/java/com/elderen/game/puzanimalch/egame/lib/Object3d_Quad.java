/*
 * Keeps one screen quad: a position, size, deform settings and image, plus four local vertices and
 * their camera-space copies in calcVertex. SetObject resets the quad. When the quad is visible,
 * SetObject also deforms the local vertices and runs UpdateMesh. UpdateMesh multiplies the
 * vertices by the camera matrix only while bMove is set, and each Move_ method sets that flag
 * again. DrawMesh draws the attached image at the x and z position, while DrawMesh_FillRect fills
 * through calcVertex. The GL texture id and its size are static, so every quad shares the texture
 * that SetTexture last uploaded.
 */
package com.elderen.game.puzanimalch.egame.lib;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import com.elderen.game.puzanimalch.egame.cons;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Object3d_Quad
{
	/**
	 * Holds at most one texture id, because SetTexture deletes the previous one before it
	 * generates a new one.
	 */
	public static int[] textures;
	public static int texture_width;
	public static int texture_height;
	
	public boolean bVisible;
	/**
	 * Set when the position or mesh has changed; UpdateMesh recomputes calcVertex only while this
	 * is true, then clears it.
	 */
	public boolean bMove;
	public int width;
	public int height;
	public stVector3 pos = new stVector3();

	public myImage pRowImg;
	public int rect_kind;

	public Deform_RSP deform = new Deform_RSP();
	public stVector3[] vertex = new stVector3[4];
	public stVector3[] calcVertex = new stVector3[4];
	public stScreenVertex[] screenVertex = new stScreenVertex[4];
	public stCoordinate[] coord = new stCoordinate[4];

	public PixelOp pixelOp = new PixelOp();

	public int[] pixel_rect = new int[4];

	public static float one = 50;
	/**
	 * Square corners at plus and minus 50 with depth 12.5 (one / 4), in the order left-up,
	 * right-up, right-down, left-down to match the texture coordinates below.
	 */
	private float vertices[] =
	{
		-one,one,one/4,		///left_up
		one,one,one/4,		///right_up
		one,-one,one/4,		///right_down
		-one,-one,one/4		///left_down
	};		

	private float texture[] =
	{		
		0.0f, 0.0f, // top left(V2)
		1.0f, 0.0f, // top right(V1)
		1.0f, 1.0f, // bottom right(V4)
		0.0f, 1.0f // bottom left(V3)
	};
	// two triangles forming the quad
	private static byte indices[] =
	{
		0, 1, 3,
		1, 2, 3
	};
	public FloatBuffer vertexBuffer;
	public FloatBuffer textureBuffer;	
	public static ByteBuffer indexBuffer;
	/**
	 * All quads share one index buffer; single bytes need no byte order, and position(0) rewinds
	 * it so GL reads from the first index.
	 */
	static
	{
		indexBuffer = ByteBuffer.allocateDirect(indices.length);
		indexBuffer.put(indices);
		indexBuffer.position(0);
	}

	public Object3d_Quad()
	{
		for(int i=0;i<4;i++)
		{
			vertex[i] = new stVector3();
			calcVertex[i] = new stVector3();
			screenVertex[i] = new stScreenVertex();
			coord[i] = new stCoordinate();
		}

		// GL reads only from direct buffers in native order; 12 floats of 4 bytes give 48 bytes
		// here, and the texture buffer below takes 8 floats, 32 bytes.
		ByteBuffer byteBuf = ByteBuffer.allocateDirect(vertices.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		vertexBuffer = byteBuf.asFloatBuffer();
		vertexBuffer.put(vertices);
		vertexBuffer.position(0);

		byteBuf = ByteBuffer.allocateDirect(texture.length * 4);
		byteBuf.order(ByteOrder.nativeOrder());
		textureBuffer = byteBuf.asFloatBuffer();
		textureBuffer.put(texture);
		textureBuffer.position(0);
	}

	/**
	 * Sets fixed GL state and replaces the shared texture with the bitmap. The texture is clamped
	 * at the edges and uses replace mode, so the texture color replaces the fragment color.
	 * Records the bitmap's size and returns true on every path.
	 */
	public static boolean SetTexture(GL10 gl,Bitmap bitmap)
	{
		gl.glDisable (GL10.GL_DITHER);/* no dithering! */
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
			GL10.GL_FASTEST);
	
		gl.glEnable(GL10.GL_CULL_FACE);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnable(GL10.GL_DEPTH_TEST);
	
		gl.glEnable(GL10.GL_TEXTURE_2D);		
		if(textures != null)
			gl.glDeleteTextures(1, textures, 0);
		textures = new int[1];
		gl.glGenTextures(1, textures, 0);		
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);		
		/* Nearest filter for minifying, linear for magnifying */
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,GL10.GL_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);

		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_CLAMP_TO_EDGE);
		gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,GL10.GL_REPLACE);
		
	    GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
	  	
	    texture_width = bitmap.getWidth();
	    texture_height = bitmap.getHeight();
		return true;
	}
	
	/**
	 * Resets pixelOp and the local vertices first, so an invisible quad keeps reset vertices and
	 * an old calcVertex. When visible, deform is copied from rsp (or reset when rsp is null), and
	 * UpdateMesh runs at once with bMove set.
	 */
	public void SetObject(int ax,int ay,int az,int w,int h,myImage pImg,int kind,boolean visible,Deform_RSP rsp)
	{	int i;

		pos.x = ax;
		pos.y = ay;
		pos.z = az;			
		width = w;
		height = h;
	
		bVisible=visible;

		pRowImg = pImg;
		rect_kind = kind;
		bMove = false;
		
		PixelOp.init(pixelOp);

		for(i=0;i<4;i++)
		{
			stVector3.init(vertex[i]);
		}
		
		if(visible)
		{
			if(rsp != null)
				deform.copy(rsp);
			else
				deform.init();

			deform.deform = 1;
			bMove = true;

			////1.Mesh vertex deform
			ClbMath.VertexDeform_Rspc(vertex,w,h,deform);

			UpdateMesh();
		}
	}	

	public void SetCoordinate(int sx,int sy,int ex,int ey)
	{
		if(pRowImg != null)
		{
			Graph.CoordDeform(coord, pRowImg, 0, sx, sy, ex, ey);

			pixel_rect[0] = sx;
			pixel_rect[1] = sy;
			pixel_rect[2] = ex;
			pixel_rect[3] = ey;
		}
	}	 

	/**
	 * Rewrites only the local vertices and leaves bMove alone, so calcVertex shows the new shape
	 * only after a later UpdateMesh that runs with bMove set.
	 */
	public void DeformMesh(Deform_RSP rsp)
	{
		if(!bVisible)
			return ;

		ClbMath.VertexDeform_Rspc(vertex,width,height,rsp);
	}

	/**
	 * A change of the shared camera matrix alone does not refresh calcVertex unless bMove is also
	 * set.
	 */
	public void UpdateMesh()
	{
		if(!bVisible)
			return ;		

		if(!bMove)
			return ;

		// transform the 4 vertices by the camera matrix
		for(int i=0;i<4;i++)
		{
			ClbMath. MultVector3_Matrix44(calcVertex[i], vertex[i], ClbMath.gCamera.matrix.mat);
		}

		bMove = false;
	}

	/**
	 * Draws nothing when hidden, when state is 0, or without an image; only pRowImg is drawn here,
	 * not the quad's GL buffers.
	 */
	public void DrawMesh(int state)
	{
		if(!bVisible)
			return ;

		if(state==0)
			return ;

		if(pRowImg == null)
			return;

		Graph.DrawImageScale(pRowImg,cons.UNFIX(pos.x), cons.UNFIX(pos.z),
				0, 0, 0,
				deform.scale_x+70,deform.scale_y+70,
				1,1,
				0,0,
				pixelOp);
	}

	/**
	 * Uses the caller's pixel op rather than the quad's own, and calcVertex as UpdateMesh last
	 * computed it.
	 */
	public void DrawMesh_FillRect(PixelOp pPixelOp)
	{
		if(!bVisible)
			return ;

		Graph.FillRect_Deform_Ex(cons.UNFIX(pos.x),cons.UNFIX(pos.z),calcVertex,pPixelOp);
	}
 
	public void Move_x(int x)
	{
		pos.x = x;
		bMove = true;
	}
	public void Move_y(int y)
	{
		pos.y = y;
		bMove = true;
	}
	public void Move_z(int z)
	{
		pos.z = z;
		bMove = true;
	}
}
