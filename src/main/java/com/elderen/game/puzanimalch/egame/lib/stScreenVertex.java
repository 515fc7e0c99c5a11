/*
 * Integer screen position, with static helpers that zero a vertex or copy another vertex's x and y
 * into it.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class stScreenVertex {
	public int x;
	public int y;

	public static void init(stScreenVertex vertex) {
		vertex.x = 0; 
		vertex.y = 0; 
	}

	public static void copy(stScreenVertex dest, stScreenVertex src) {
		dest.x = src.x;
		dest.y = src.y;
	}
}
