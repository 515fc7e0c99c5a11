/*
 * Holds connection state and buffers for network work as plain public static fields.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbNet {
	public static int workListCount;
	public static byte workList[] = new byte[8];

	public static char phoneNumber[] = new char[13];

	public static int recvSize;
	public static int sendSize;

	public static boolean bSockConnect;
	public static byte[] send_memId;
	public static byte[] recv_memId;

	public static int packet_size_send;
	public static int packet_size_recv;

	public static int net_State;

	public static int eCode;

	public static int sck;
	public static int nCase;

	/**
	 * Clears only the connected flag; every other field keeps its value.
	 */
	public static void init() {
		bSockConnect = false;
	}

}
