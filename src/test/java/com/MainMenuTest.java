/*
 * Checks the main menu from launch: its seven buttons visible at full alpha beside the loading
 * image, the stored best score reaching the callback, and what each button does. h.services and
 * h.net are Mockito mocks, so their calls are checked with verify, and backgroundMusic is checked
 * the same way. Button textures are compared by identity with the asset manager's textures through
 * h.asset and h.texture. Last come the BACK key paths and the pause, resume and resize lifecycle.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;

public class MainMenuTest
{
	private GameHarness h = new GameHarness();

	@After
	public void stop()
	{
		h.stop();
	}

	@Test
	public void startShowsLoadingThenMenuWithSevenButtons()
	{
		h.start();
		for (String name : new String[] { "btnStart", "btnSign", "btnPremium", "btnLeaders", "btnAchievments", "btnFacebook", "btnOptions" })
		{
			GameActor button = h.actor(name);
			// The button name is the assertion message, so a failure names the button; alpha 1
			// means its fade-in has finished.
			assertTrue(name, h.call(() -> button.isVisible() && button.getColor().a == 1));
		}
		Texture loading = h.asset("loading.png");
		// Searches the stage for any GameActor whose region uses the very loading.png Texture the
		// assets hold (== compares identity).
		assertTrue(h.call(() -> Game.stage.getActors().select(a -> a instanceof GameActor && ((GameActor) a).region != null && ((GameActor) a).region.getTexture() == loading).iterator().hasNext()));
		GameActor sound = h.actor("btnSound");
		// The sound button's parent layer, the options layer, starts hidden.
		assertFalse(h.call(() -> sound.getParent().isVisible()));
	}

	@Test
	public void storedBestScoreIsHandedToTheCallbackAtStart()
	{
		// The score is written and flushed before start, so the game reads 7 at launch, passes it
		// to onScoreLoaded and keeps it in score.
		Preferences stored = h.preferences();
		stored.putInteger("score", 7);
		stored.flush();
		h.start();
		verify(h.services).onScoreLoaded(7);
		assertEquals(7, h.game.score);
	}

	@Test
	public void signInThenSignOut()
	{
		h.start();
		h.tap("btnSign");
		assertTrue(h.game.signedIn);
		// The sign button shows the action the next tap would take: once signed in it shows
		// btnSignOut.png.
		assertEquals(h.asset("btnSignOut.png"), h.texture("btnSign"));
		h.tap("btnSign");
		assertFalse(h.game.signedIn);
		assertEquals(h.asset("btnSignIn.png"), h.texture("btnSign"));
	}

	@Test
	public void premiumIsAskedForAndAnswersUnpaidUntilBought()
	{
		h.start();
		h.tap("btnPremium");
		verify(h.services).purchasePremium();
		assertFalse(h.game.proPurchased);
		assertEquals(h.asset("btnPremium.png"), h.texture("btnPremium"));
		h.run(() -> h.game.setProPurchased(true));
		h.tap("btnPremium");
		// verify without a count means exactly one call in total, so this passes only if the
		// second tap, made once premium is owned, did not ask for the purchase again.
		verify(h.services).purchasePremium();
		assertEquals(h.asset("btnPro.png"), h.texture("btnPremium"));
	}

	@Test
	public void leaderboardsAchievementsAndTheLink()
	{
		h.start();
		h.tap("btnLeaders");
		verify(h.services).showLeaderboard();
		h.tap("btnAchievments");
		verify(h.services).showAchievements();
		h.tap("btnFacebook");
		verify(h.net).openURI("https://amzn.to/2v8uCGg");
	}

	@Test
	public void aReleaseOffTheButtonDoesNothing()
	{
		h.start();
		// Pressing on btnLeaders and releasing on btnAchievments must fire neither, since no
		// single button gets both the press and the release.
		h.touch("btnLeaders", true);
		h.touch("btnAchievments", false);
		verify(h.services, never()).showLeaderboard();
		verify(h.services, never()).showAchievements();
	}

	@Test
	public void optionsSwitchSoundAndMusic()
	{
		h.start();
		h.tap("btnOptions");
		assertTrue(h.call(() -> h.game.optionsLayer.isVisible()));
		// As with sign-in, the texture names the next action: while sound plays the button shows
		// btnSoundOff.png, and after muting it shows btnSoundOn.png.
		assertEquals(h.asset("btnSoundOff.png"), h.texture("btnSound"));
		h.tap("btnSound");
		assertTrue(h.game.preferences.getBoolean("soundMute"));
		assertEquals(h.asset("btnSoundOn.png"), h.texture("btnSound"));
		h.tap("btnMusic");
		assertTrue(h.game.preferences.getBoolean("musicMute"));
		assertEquals(h.asset("btnMusicOn.png"), h.texture("btnMusic"));
		verify(h.game.backgroundMusic, atLeastOnce()).pause();
		// Second taps on both buttons unmute them, which must reach the preferences too.
		h.tap("btnSound");
		h.tap("btnMusic");
		assertFalse(h.game.preferences.getBoolean("soundMute"));
		assertFalse(h.game.preferences.getBoolean("musicMute"));
		assertEquals(h.asset("btnMusicOff.png"), h.texture("btnMusic"));
	}

	@Test
	public void backClosesOptionsThenResumesAndNeverExitsOnceOptionsWasOpened()
	{
		h.start();
		h.tap("btnOptions");
		// The play count is taken before BACK, so times(plays + 1) counts only the one play made
		// when closing options resumes the music; the 500 ms sleeps give it time to happen.
		int plays = h.call(() -> GameHarness.plays(h.game.backgroundMusic));
		h.key(Keys.BACK);
		assertFalse(h.call(() -> h.game.optionsLayer.isVisible()));
		GameHarness.sleep(500);
		verify(h.game.backgroundMusic, times(plays + 1)).play();
		// A second BACK after options was used must leave the scene at main rather than exit.
		h.key(Keys.BACK);
		GameHarness.sleep(500);
		assertEquals("main", h.call(() -> h.game.currentScene));
	}

	@Test
	public void backOnTheMenuExitsAndDisposes() throws InterruptedException
	{
		h.start();
		h.key(Keys.BACK);
		// join waits for the application thread to end; after disposal currentScene is the empty
		// string.
		h.app.join();
		assertEquals("", h.game.currentScene);
	}

	@Test
	public void pauseResumeResizeAndDispose()
	{
		h.start();
		// pause must clear audioEnabled and pause the music, and resume must set it again and
		// play.
		h.run(() -> h.game.pause());
		assertFalse(h.game.audioEnabled);
		verify(h.game.backgroundMusic, atLeastOnce()).pause();
		h.run(() -> h.game.resume());
		assertTrue(h.game.audioEnabled);
		verify(h.game.backgroundMusic, atLeastOnce()).play();
		// After a resize the menu buttons must still be found.
		h.run(() -> h.game.resize(1280, 720));
		assertNotNull(h.actor("btnStart"));
	}
}
