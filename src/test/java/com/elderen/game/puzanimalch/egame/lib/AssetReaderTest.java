package com.elderen.game.puzanimalch.egame.lib;

import com.elderen.game.puzanimalch.egame.Applet;
import com.elderen.game.puzanimalch.egame.Rid;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

// The list files and containers that the game reads, on the shipped assets
@RunWith(RobolectricTestRunner.class)
public class AssetReaderTest {
	@Before
	public void setUp() {
		Applet.context = RuntimeEnvironment.getApplication();
	}

	@Test
	public void everyListedImageAndAnimationLoads() throws Exception {
		int images = 0;
		for (String name : Applet.context.getAssets().list("data")) {
			boolean img = name.startsWith("f_res_img_");
			if (!img && !name.startsWith("f_res_ani_"))
				continue;
			int base = Integer.parseInt(name.replaceAll("\\D", "")) * 200 + (img ? 0 : 10000);
			String path;
			for (int line = 0; (path = ClbLoader.getFileLineString("data/" + name, line)) != null; line++) {
				if (path.isEmpty())
					continue;
				assertNotNull(path, ClbFile.Read(path));
				if (img) {
					myImage image = ClbLoader.CreateImage(base + line, 0xffff, 0);
					assertNotNull(path, image);
					assertTrue(path, myImage.getWidth_Image(image, 0) > 0);
					images++;
				} else {
					assertNotNull(path, ClbLoader.CreateAniContainer(base + line));
				}
			}
		}
		assertTrue(images > 100);
	}

	@Test
	public void listLinesNeedTheirLineEnd() {
		// each line is an asset path ending in CRLF; a line past the last one is null
		assertEquals("ani/a10800.bin", ClbLoader.getFileLineString("data/f_res_ani_4.bin", 0));
		assertNull(ClbLoader.getFileLineString("data/f_res_ani_4.bin", 200));
	}

	@Test
	public void framesFollowThePaletteMaskAndPartsFeedTheDigits() {
		// the seven animal faces: mask 255 decodes every face frame
		ImgData pig = (ImgData) ClbLoader.CreateImage(Rid.i_am_pig_normal, 255, 0);
		assertTrue(pig.imgs.length >= 5);
		assertNotNull(pig.imgs[4]);
		assertEquals(84, myImage.getWidth_Image(pig, 0));
		// a number font is a pack with the ten digits as parts 0..9
		ImgDataPack num = (ImgDataPack) ClbLoader.CreateImage(Rid.i_number_gamescore, 0, 0);
		assertTrue(num.partCount >= 10);
		assertTrue(myImage.getWidth_Image(num, 9) > 0);
		// the animals' animations have one wrap per motion
		AniContainer animal = ClbLoader.CreateAniContainer(10800);
		assertEquals(7, animal.wrapCount);
	}
}
