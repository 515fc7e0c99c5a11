/*
 * Builds the standard CRC-32 lookup table and computes checksums over byte ranges, such as those
 * that PNG chunks carry.
 */
package com.elderen.game.puzanimalch.egame.lib;

public class ClbPng {
	public static int POS_PLTE = 74;

	static int[] crc_table = new int[256];

	/**
	 * Must run before calc_crc, because the table starts as all zeros.
	 */
	public static void make_crc_table() {
		int c;
		int n;
		int k;
		for (n = 0; n < 256; n++) {
			c = n;
			for (k = 0; k < 8; k++) {
				if ((c & 1) == 1)
					c = 0xedb88320 ^ (c >>> 1);
				else
					c = c >>> 1;
			}
			crc_table[n] = c;
		}
	}

	public static int calc_crc(byte[] buf, int start, int len) {
		int crc = -1;

		// Starts from all ones and inverts the result, so the bytes 123456789 give 0xCBF43926.
		return (int) (update_crc(crc, buf, start, len) ^ 0xffffffffL);
	}

	static int update_crc(int crc, byte[] buf, int start, int len) {
		int c = crc;
		int n;

		for (n = 0; n < len; n++) {
			c = crc_table[(c ^ buf[n + start]) & 0xff] ^ (c >>> 8);
		}
		return c;
	}
}
