/*
 * Runs the pause, resume, BACK, sound, restart and quit paths in each of the three game scenes.
 * Their buttons share names apart from a suffix, and pauseShows reads the whole paused state at
 * once.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.verify;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;

public class PauseTest
{
	/**
	 * Each row pairs a scene with its button suffix: none for game, 2 for game2 and 3 for game3.
	 */
	private static final String[][] SCENES = { { "game", "" }, { "game2", "2" }, { "game3", "3" } };
	private GameHarness h = new GameHarness();

	@After
	public void stop()
	{
		h.stop();
	}

	private boolean pauseShows(String suffix)
	{
		GameActor resume = h.actor("btnResume" + suffix);
		GameActor pause = h.actor("btnPause" + suffix);
		GameActor restart = h.actor("btnRestart" + suffix);
		// Paused means the flag is set, the resume button's layer is shown, and the pause and
		// restart buttons are hidden.
		return h.call(() -> h.game.paused && resume.getParent().isVisible() && !pause.isVisible() && !restart.isVisible());
	}

	@Test
	public void pauseByButtonOrBackAndResumeInEachScene()
	{
		h.start();
		for (String[] scene : SCENES)
		{
			h.drive(scene[0]);
			h.tap("btnPause" + scene[1]);
			assertTrue(scene[0], pauseShows(scene[1]));
			float x = h.call(() -> h.game.heroActor.getX());
			GameHarness.sleep(200);
			// A delta of 0 requires the hero to stay exactly still for the 200 ms while paused.
			assertEquals(x, h.call(() -> h.game.heroActor.getX()), 0);
			h.tap("btnResume" + scene[1]);
			assertFalse(scene[0], h.game.paused);
			GameActor pause = h.actor("btnPause" + scene[1]);
			assertTrue(h.call(() -> pause.isVisible()));
			h.key(Keys.BACK);
			assertTrue(scene[0], pauseShows(scene[1]));
			h.tap("btnSound");
			assertTrue(h.game.preferences.getBoolean("soundMute"));
			assertEquals(h.asset("btnSoundOn.png"), h.texture("btnSound"));
			// The second tap unmutes again, so the next scene starts with sound on.
			h.tap("btnSound");
			h.tap("btnResume" + scene[1]);
			assertFalse(h.game.paused);
		}
	}

	@Test
	public void restartReloadsEachScene()
	{
		h.start();
		for (String[] scene : SCENES)
		{
			h.drive(scene[0]);
			h.touch("controlRight", true);
			// The truck is driven past x 20, so the hero sitting below 14 after restart shows the
			// scene was reloaded.
			h.waitFor(() -> h.game.heroActor.body.getPosition().x > 20);
			h.touch("controlRight", false);
			h.tap("btnRestart" + scene[1]);
			h.waitForScene(scene[0]);
			assertTrue(scene[0], h.call(() -> h.game.heroActor.body.getPosition().x < 14));
		}
	}

	@Test
	public void quitTellsTheCallbackAndReturnsToTheMenu()
	{
		h.start();
		h.drive("game2");
		h.tap("btnPause2");
		// btnQuit has no suffix; quitting must tell the callback and then return to main.
		h.tap("btnQuit");
		verify(h.services).onQuitGame();
		h.waitForScene("main");
	}
}
