/*
 * Checks that ClbUtil's packing under one key gives back the same number when unpacked with that
 * key: single int, long and short values, an add done on a packed value, and byte and int arrays
 * filled and then written per index.
 */
package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

// Saved numbers are kept XOR-masked with Applet.testValue and must come back unchanged
public class CipherTest {
	static final byte[] key = Applet.testValue;

	@Test
	public void packedValuesRoundTrip() {
		int i = 123456789;
		// The packed int must differ from the plain one, so a saved number is not kept as it is.
		assertNotEquals(i, ClbUtil.PackValueCipher(key, i));
		assertEquals(i, ClbUtil.GetUnpackValueCipher(key, ClbUtil.PackValueCipher(key, i)));
		assertEquals(-5, ClbUtil.GetUnpackValueCipher(key, ClbUtil.PackValueCipher(key, -5)));
		long l = 0x123456789ABCDEFL;
		assertEquals(l, ClbUtil.GetUnpackValueCipher(key, ClbUtil.PackValueCipher(key, l)));
		short s = -30000;
		assertEquals(s, ClbUtil.GetUnpackValueCipher(key, ClbUtil.PackValueCipher(key, s)));
		// The add works on the packed value directly: 1000 packed, plus -1, unpacks to 999.
		assertEquals(1000 - 1, ClbUtil.GetUnpackValueCipher(key, ClbUtil.AddValuePackValueCipher(key, ClbUtil.PackValueCipher(key, 1000), -1)));
	}

	@Test
	public void packedArraysRoundTrip() {
		byte[] stars = new byte[365];
		// The fill writes a packed 0 to all 365 slots, which is why the untouched index 363 reads
		// back 0.
		ClbUtil.PackCipherArrayMemset(key, stars, 0, 0, stars.length);
		ClbUtil.SetPackCipherByArrayIndex(key, stars, 364, 3);
		assertEquals(3, ClbUtil.GetUnpackCipherByArrayIndex(key, stars, 364));
		assertEquals(0, ClbUtil.GetUnpackCipherByArrayIndex(key, stars, 363));

		int[] scores = new int[365];
		ClbUtil.PackCipherIntArrayMemset(key, scores, 0, 0, scores.length);
		ClbUtil.SetPackCipherByIntArrayIndex(key, scores, 200, 98765);
		assertEquals(98765, ClbUtil.GetUnpackCipherByIntArrayIndex(key, scores, 200));
		assertEquals(0, ClbUtil.GetUnpackCipherByIntArrayIndex(key, scores, 201));

		// The int is stored across bytes of a plain byte array, starting at 2.
		byte[] raw = new byte[8];
		ClbUtil.SetPackCipherByArrayIndex4(key, raw, 2, -77777);
		assertEquals(-77777, ClbUtil.GetUnpackCipherByArrayIndex4(key, raw, 2));
	}
}
