/*
 * Holds a 2D screen camera (position, depth, move offsets, pixel and scale settings) and projects
 * points relative to it. Each CameraFrustum method first stores the unprojected input in the
 * last_frustum fields. If the view is visible, it then pushes the point away from the camera
 * center by its offset divided by depth, and stores the result in those fields for callers to
 * read. The move fields are offsets added to x, y and z.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class CameraView
{
	public byte visible; //可视否
	public int x;//视点
	public int y;
	public int z;
	public int rotate;//旋转
	public byte pixelMethod;//象素方式
	public byte pixel_kind;//象素类型
	public int pixel_value;//象素值
	public long pixel_color;//象素颜色
	public byte render_qualrity;//渲染质量
	public int screen_height;//屏幕高度
	public int screen_width;//屏幕宽度
	public int scale_x;
	public int scale_y;

	public int last_frustum_x;
	public int last_frustum_y;

	public int last_frustum_scale_x;
	public int last_frustum_scale_y;

	public int move_x; //移动，实给修正
	public int move_y;
	public int move_z;
	public int move_rotate; //也动第二层：移动,图片大小,
	public int move_pixelVal; //改变透明度


	public final int MOVE_STYLE_X = 1; //移动的方式
	public final int MOVE_STYLE_Y = 2;
	public final int MOVE_STYLE_XY = 3;
	public final int MOVE_STYLE_SCALE = 4;//放大缩小

	public final int MOVE_STYLE_SCALE_CAHR = 5; //为动画而设

	/**
	 * Selects which axes CameraFrustum_xyz projects and whether it also scales; any other value
	 * leaves the input unchanged.
	 */
	public int move_style;

	public CameraView()
	{
		init();
	}

	//初始化
	public void init()
	{
		visible = 0;
		z = 0;
		rotate = 0;
		pixelMethod = 0;
		pixel_kind = 0;
		pixel_value = 0;
		pixel_color = 0xff000000;
		render_qualrity = 0;
		screen_width = Graph.lcd_w;
		screen_height = Graph.lcd_h;
		// The camera starts at screen center, with zero depth and zero move offsets.
		x = Graph.lcd_cw;
		y = Graph.lcd_ch;// x,y修改成屏幕中心点
		scale_x = scale_y = 100;
		move_z = move_y = move_x = move_rotate = move_pixelVal = 0;
	}

	//在pos位置图像
	public void CameraFrustum(int pos_x, int pos_y, int pos_scale_x, int pos_scale_y, int pos_z) //取镜像函数
	{
		// Stored before any check, so an early return leaves the unprojected point.
		last_frustum_x = pos_x;
		last_frustum_y = pos_y;
		if (visible != 1) return;
		if (visible == 0) return;
		if (pos_z <= 0) return;
		// Requires pos_z > z + move_z, and so a positive depth.
		if (pos_z <= z + move_z) return;//z值太小，导致距离倍大
		int v_x = pos_x - (x + move_x);
		int v_y = pos_y - (y + move_y);
		int v_z = pos_z - (z + move_z);
		// The push is the offset from the camera center times 10, over depth, using truncating
		// integer division. For example, camera x 240, pos_x 340 and depth 5 give 340 + 1000/5 =
		// 540.
		pos_x = (pos_x + (v_x * 10) / v_z);
		pos_y = (pos_y + (v_y * 10) / v_z);

		last_frustum_x = pos_x;
		last_frustum_y = pos_y;

	}

	public void CameraFrustum_xyz(int pos_x, int pos_y, int pos_scale_x, int pos_scale_y, int pos_z, int bas_z) //取镜像函数
	{
		last_frustum_x = pos_x;
		last_frustum_y = pos_y;
		last_frustum_scale_x = pos_scale_x;
		last_frustum_scale_y = pos_scale_y;
		// Any nonzero visible value counts here, while CameraFrustum needs exactly 1.
		if (visible == 0) return;
		int v_x = pos_x - (x + move_x);
		int v_y = pos_y - (y + move_y);
		int v_z = pos_z - (z + move_z);
		// A zero depth or base depth becomes 1 to avoid division by zero.
		if (v_z == 0) v_z = 1;//临时处理

		if (bas_z == 0) bas_z = 1;//临时处理
		switch (move_style) // 可能一个是值－图像属于x轴   第二个是图像放大
		{
			case MOVE_STYLE_X :
				pos_x = (pos_x + (v_x * 10) / v_z);
				break;
			case MOVE_STYLE_Y :
				pos_y = (pos_y + (v_y * 10) / v_z);
				break;
			case MOVE_STYLE_XY :
				pos_x = (pos_x + (v_x * 10) / v_z);
				pos_y = (pos_y + (v_y * 10) / v_z);
				break;
			case MOVE_STYLE_SCALE :
				pos_x = (pos_x + (v_x * 10) / v_z);
				pos_y = (pos_y + (v_y * 10) / v_z);
				if (v_z > bas_z)
				{
					// Scale shrinks linearly beyond bas_z and grows when nearer. With scale 100
					// and bas_z 100, depth 150 gives 50 and depth 50 gives 150; scale reaches 0 at
					// twice bas_z.
					pos_scale_x -= ((v_z - bas_z) * pos_scale_x) / bas_z;
					pos_scale_y -= ((v_z - bas_z) * pos_scale_y) / bas_z;
				}
				else if (v_z < bas_z)
				{
					pos_scale_x += (-(v_z - bas_z) * pos_scale_x) / bas_z;
					pos_scale_y += (-(v_z - bas_z) * pos_scale_y) / bas_z;
				}
				break;
		}
		last_frustum_x = pos_x;
		last_frustum_y = pos_y;
		last_frustum_scale_x = pos_scale_x;
		last_frustum_scale_y = pos_scale_y;
	}

	public void CameraFrustum_zoom(int pos_x, int pos_y, int pos_scale_x, int pos_scale_y, int pos_z ) //取镜像函数
	{
		last_frustum_x = pos_x;
		last_frustum_y = pos_y;
		last_frustum_scale_x = pos_scale_x;
		last_frustum_scale_y = pos_scale_y;
		if (visible == 0) return;
		int v_x = pos_x - (x + move_x);
		int v_y = pos_y - (y + move_y);
		int v_z = pos_z - (z + move_z);
		if (v_z == 0) v_z = 1;//临时处理
		pos_x = (pos_x + (v_x * 10) / v_z);
		pos_y = (pos_y + (v_y * 10) / v_z);

		// The reference depth is fixed at 500: farther points shrink by (v_z-500)/10000 and nearer
		// ones grow by (500-v_z)/500. Scale 100 becomes 90 at depth 1500 and 150 at depth 250.
		if (v_z > 500)
		{
			pos_scale_x -= ((v_z - 500) * pos_scale_x) / 10000;
			pos_scale_y -= ((v_z - 500) * pos_scale_y) / 10000;
		}
		else if (v_z < 500)
		{
			pos_scale_x += (-(v_z - 500) * pos_scale_x) / 500;
			pos_scale_y += (-(v_z - 500) * pos_scale_y) / 500;
		}

		last_frustum_x = pos_x;
		last_frustum_y = pos_y;
		last_frustum_scale_x = pos_scale_x;
		last_frustum_scale_y = pos_scale_y;

	}
}
