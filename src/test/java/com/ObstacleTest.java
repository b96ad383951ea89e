/*
 * Runs each piece on its own: drive opens the scene, onlyPiece leaves only the given piece in it,
 * and the truck is held right until the expected actors are disarmed and the piece's sound group
 * has played more than before. A row of pieces holds the scene, the piece id, the sound group and
 * then the names of the actors that must be hit.
 */
package com;

import static org.junit.Assert.assertFalse;
import static org.mockito.Mockito.verify;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** The truck driven with the real control into one piece of a level file at a time. */
public class ObstacleTest
{
	/**
	 * One hit picks any of these, so the check needs only the count from GameHarness.played over
	 * the whole array to rise.
	 */
	private static final String[] CARS = { "sndCar0.ogg", "sndCar1.ogg", "sndCar2.ogg", "sndCar3.ogg", "sndCar4.ogg", "sndCar5.ogg", "sndCar6.ogg", "sndCar7.ogg", "sndCar8.ogg" };
	private static final String[] CONTAINER = { "sndContainer.ogg" };
	private GameHarness h = new GameHarness();

	@After
	public void stop()
	{
		h.stop();
	}

	@Test
	public void eachObstacleSoundsWhenTheTruckDrivesIntoIt()
	{
		// p7, for instance, needs both boxSmall and boxBig disarmed as well as a sndBox play.
		Object[][] pieces = { { "game", "p1", CARS, "car" }, { "game2", "p2", CARS, "car2" }, { "game3", "p3", CONTAINER, "container" },
				{ "game", "p4", new String[] { "sndStone0.ogg", "sndStone1.ogg" }, "stone" },
				{ "game2", "p5", new String[] { "sndBulk0.ogg", "sndBulk1.ogg", "sndBulk2.ogg", "sndBulk3.ogg" }, "bulk" }, { "game3", "p6", CONTAINER, "crane" },
				{ "game", "p7", new String[] { "sndBox.ogg" }, "boxSmall", "boxBig" } };
		h.start();
		for (Object[] piece : pieces)
		{
			String scene = (String) piece[0];
			String[] sounds = (String[]) piece[2];
			h.drive(scene);
			h.onlyPiece(scene, (String) piece[1]);
			// A baseline is needed because earlier pieces play the same groups: CARS for p1 and
			// p2, CONTAINER for p3 and p6.
			int before = h.call(() -> GameHarness.played(sounds));
			Set<String> hit = new HashSet<String>();
			h.touch("controlRight", true);
			// an obstacle is disarmed from the moment it sounds until its delay ends
			h.waitFor(() -> {
				for (Actor actor : Game.stage.getActors())
					if (actor instanceof GameActor && !((GameActor) actor).triggerReady)
						hit.add(actor.getName());
				// hit collects names over every poll, since an actor is disarmed only until its
				// delay ends; the names to match start at index 3.
				return hit.containsAll(Arrays.asList(piece).subList(3, piece.length)) && GameHarness.played(sounds) > before;
			});
			// Released before the next piece, so the truck isn't still driving when that piece's
			// scene opens.
			h.touch("controlRight", false);
		}
	}

	@Test
	public void theTrapEndsTheRun()
	{
		h.start();
		h.drive("game3");
		h.onlyPiece("game3", "p8");
		h.touch("controlRight", true);
		// Waits until the hero's body has no joints left; the hero must then be disarmed, and the
		// sndCar4 asset, a mock, must have played at volume 0.5.
		h.waitFor(() -> h.game.heroActor.body.getJointList().size == 0);
		assertFalse(h.game.heroActor.triggerReady);
		verify(Game.assets.get("sndCar4.ogg", Sound.class)).play(0.5f);
	}

	@Test
	public void aJumpLandsHardEnoughForTheSpring()
	{
		h.start();
		h.drive("game2");
		h.onlyPiece("game2", "p10");
		h.touch("controlRight", true);
		// Passes once springSound has played at least once after the jump on p10.
		h.waitFor(() -> GameHarness.plays(h.game.springSound) > 0);
	}
}
