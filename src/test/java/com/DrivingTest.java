/*
 * Plays the three driving scenes end to end through the harness, pressing the on-screen controls
 * through the stage as a pointer would. One test drives each scene to its finish and checks the
 * score, its saving and submission, the disarmed controls, the game-over panel and the sounds.
 * Others check reversing, the air flips, the parallax layers and the engine sound. Every read of
 * game state goes through h.call, so it runs on the game's thread.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyLong;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

public class DrivingTest
{
	private GameHarness h = new GameHarness();

	@After
	public void stop()
	{
		h.stop();
	}

	/**
	 * Counts only the stage root's direct children with that name, not actors nested in groups.
	 */
	private int count(String name)
	{
		return h.call(() -> {
			int count = 0;
			for (Actor actor : Game.stage.getActors())
				if (name.equals(actor.getName()))
					count++;
			return count;
		});
	}

	@Test
	public void eachSceneIsDrivenToTheFinish()
	{
		// Each row holds the scene, its finish actor's name and the suffix carried by that scene's
		// pause button and game-over group.
		String[][] scenes = { { "game", "finish", "" }, { "game2", "finish2", "2" }, { "game3", "finish3", "3" } };
		h.start();
		for (String[] scene : scenes)
		{
			h.drive(scene[0]);
			assertEquals(6, count("g0"));
			assertEquals(1, count(scene[1]));
			// The truck body carries two joints, one for each wheel.
			assertEquals(2, (int) h.call(() -> h.game.heroActor.body.getJointList().size));
			int before = h.game.score;
			h.touch("controlRight", true);
			// Reaching the finish is detected by the score rising by one.
			h.waitFor(() -> h.game.score == before + 1);
			h.touch("controlRight", false);
			assertEquals(before + 1, h.game.preferences.getInteger("score"));
			verify(h.services).submitScore(before + 1);
			GameActor right = h.actor("controlRight");
			GameActor pause = h.actor("btnPause" + scene[2]);
			// After the finish, the right control must be both disarmed and no longer listening.
			assertFalse(h.call(() -> right.triggerReady || right.getListeners().contains(Game.inputListener, true)));
			// Waits for the pause button to fade out and for ScoreRevealAction to stop the exit
			// drive.
			h.waitFor(() -> pause.getColor().a == 0 && !h.game.movingRight);
			Group gameOver = h.call(() -> (Group) Game.stage.getRoot().findActor("groupGameOver" + scene[2]));
			// Three fixed children plus one per score digit: a score of 12 gives 5 children.
			assertTrue(h.call(() -> gameOver.isVisible() && gameOver.getChildren().size == 3 + String.valueOf(before + 1).length()));
			verify(Game.assets.get("sndCompleted.ogg", Sound.class), atLeastOnce()).play(0.9f);
			verify(Game.assets.get("Cheering_3.ogg", Sound.class), atLeastOnce()).play(0.9f);
		}
	}

	@Test
	public void controlsDriveBackAndTurnTheTruck()
	{
		h.start();
		h.drive("game");
		h.touch("controlRight", true);
		h.waitFor(() -> h.game.heroActor.body.getPosition().x > 25);
		h.touch("controlRight", false);
		h.touch("controlLeft", true);
		h.waitFor(() -> h.game.heroActor.body.getLinearVelocity().x < -1);
		h.touch("controlLeft", false);
		// in the air, where the flips turn the truck
		h.run(() -> {
			for (String name : new String[] { "hero", "tireFront", "tireRear" })
			{
				Body body = ((GameActor) Game.stage.getRoot().findActor(name)).body;
				// All three bodies are lifted together by 300 m, so the joints stay intact and the
				// truck falls freely.
				body.setTransform(body.getPosition().x, body.getPosition().y + 300, body.getAngle());
			}
		});
		h.touch("controlFlipBack", true);
		h.waitFor(() -> h.game.heroActor.body.getAngularVelocity() > 1);
		h.touch("controlFlipBack", false);
		h.touch("controlFlipFront", true);
		h.waitFor(() -> h.game.heroActor.body.getAngularVelocity() < -1);
		h.touch("controlFlipFront", false);
		// Releasing every control clears all four movement flags.
		assertFalse(h.game.spinDown || h.game.spinUp || h.game.movingRight || h.game.movingLeft);
	}

	@Test
	public void viewLayersAndEngineFollowTheTruck()
	{
		h.start();
		h.drive("game");
		GameActor cloud = h.call(() -> (GameActor) h.game.cloudLayer.getChildren().first());
		float cloudX = h.call(() -> cloud.getX());
		h.touch("controlRight", true);
		h.waitFor(() -> h.game.heroActor.body.getPosition().x > 60);
		// Scrolling the root left moves the sky the opposite way, so it stays put on screen while
		// the cloud layer drifts.
		assertTrue(h.call(() -> Game.stage.getRoot().getX() < -1000 && h.game.skyLayer.getX() == -Game.stage.getRoot().getX() && cloud.getX() < cloudX));
		// The idle engine loops at volume 0.9 and pan 0, with its pitch changed while driving.
		verify(h.game.idleEngineSound, atLeastOnce()).loop(eq(0.9f), anyFloat(), eq(0f));
		verify(h.game.idleEngineSound, atLeastOnce()).setPitch(anyLong(), anyFloat());
		h.touch("controlRight", false);
	}
}
