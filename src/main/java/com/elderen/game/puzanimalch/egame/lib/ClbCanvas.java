/*
 * Abstract base for game screens. Subclasses implement per-frame update and paint, screen changes,
 * events, touch input, button hit tests, run-state changes and resource loading and freeing. The
 * public fields hold the screen's ID, its type, its run state and its timers.
 */
package com.elderen.game.puzanimalch.egame.lib;

//游戏界面基类 所有游戏界面都是基于ClbCanvas
public abstract class ClbCanvas
{
	public int screenId;//界面ID
	public int runState;//运行状态
	public int runState_tick;//状态延时
	public int canvasType;//界面类型
	public int pageFadeTick; //页面渐变计时
	public int tick;//界面的总时间

	//更新
	public abstract void update();

	//绘图
	public abstract void paint(CanvasData canvasData);

	//界面切换
	public abstract boolean screenChange(int screenIdTo, int subIdTo, int actId);

	//事件控制
	public abstract boolean handleEvent(int eventId);

	//输入处理
	public abstract boolean inputProcess();

	//触屏释放
	public abstract boolean TouchRelease(int x, int y);

	//触屏移动
	public abstract boolean TouchDrag(int x, int y);

	//触屏点击
	public abstract boolean TouchClick(int x, int y);

	//触屏初始化
	public abstract void TouchSetting(int x, int y);

	//按钮检测
	public abstract int CheckButton(int x, int y);

	//改变运行状态
	public abstract void changeRunState(int run_state);

	public abstract boolean loadResource(int res_id, int res_index);

	public abstract boolean freeResource(int res_id, int res_index);

	public abstract boolean delete_this();//关闭此界面
}
