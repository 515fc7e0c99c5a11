package com.elderen.game.puzanimalch.egame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the game and plays a script of touches, one command a line (README: mvn test -Dtest=Play
 * -Dplay=play/boot.txt). Commands: wait N, tap X Y, drag X1 Y1 X2 Y2, back, shot NAME, restart,
 * phone NUMBER, account NAME, gift USERID EVENT KIND VALUE SENDER. After each command it prints
 * the screen on top and the hero's diamonds, coins and tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		GameDriver game = null;
		for (String line : Files.readAllLines(new File(System.getProperty("play", "play/boot.txt")).toPath())) {
			String[] a = line.trim().split("\\s+");
			if (a[0].isEmpty() || a[0].startsWith("#"))
				continue;
			// the device and the server are set before the game starts
			if (game == null && !a[0].equals("phone") && !a[0].equals("account") && !a[0].equals("gift"))
				game = new GameDriver().start();
			switch (a[0]) {
			case "wait": game.frames(Integer.parseInt(a[1])); break;
			case "tap": game.tap(Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
			case "drag": game.drag(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4])); break;
			case "back": game.back(); break;
			case "shot": game.frames(1); game.shot(new File("target/play/" + a[1] + ".png")); break;
			case "restart": game.restart(); break;
			case "phone": GameDriver.phone(a[1]); break;
			case "account": GameDriver.account(a[1]); break;
			case "gift": GameDriver.server().queueGift(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]), Integer.parseInt(a[4]), a[5]); break;
			default: throw new IllegalArgumentException("unknown command: " + line);
			}
			System.out.println(line.trim() + " -> " + (game == null ? "not started" : GameDriver.status()));
		}
	}
}
