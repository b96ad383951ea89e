/*
 * Drives the game's CollisionListener with mocked Box2D contacts inside a running harness, with
 * the first driving scene open. Each contact pairs the hero truck with a plain GameActor named
 * like an obstacle or the finish. The tests check that each obstacle plays its sound once per
 * touch, in either fixture order, and re-arms only after its delay. They also check that a
 * finishing score equal to the stored best is neither submitted nor saved.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;

/** The rules the driving scenes rest on, fed to the game's contact listener as Box2D would. */
public class CollisionRulesTest
{
	private GameHarness h = new GameHarness();
	private CollisionListener listener;

	@Before
	public void start()
	{
		// The best score is written before start so the game reads 3 when it launches.
		Preferences stored = h.preferences();
		stored.putInteger("score", 3);
		stored.flush();
		h.start();
		h.run(() -> {
			h.game.hero1Unlocked = true;
			h.game.switchScene("game");
		});
		h.waitForScene("game");
		listener = new CollisionListener(h.game);
	}

	@After
	public void stop()
	{
		h.stop();
	}

	/**
	 * Each mocked fixture's body returns its actor as user data, as createActor sets it up.
	 */
	private static Contact contact(GameActor a, GameActor b)
	{
		Contact contact = mock(Contact.class);
		Fixture[] fixtures = { mock(Fixture.class), mock(Fixture.class) };
		GameActor[] actors = { a, b };
		for (int i = 0; i < 2; i++)
		{
			Body body = mock(Body.class);
			when(body.getUserData()).thenReturn(actors[i]);
			when(fixtures[i].getBody()).thenReturn(body);
		}
		when(contact.getFixtureA()).thenReturn(fixtures[0]);
		when(contact.getFixtureB()).thenReturn(fixtures[1]);
		return contact;
	}

	@Test
	public void eachObstaclePlaysOnceAndReArmsAfterItsDelay()
	{
		String[] cars = { "sndCar0.ogg", "sndCar1.ogg", "sndCar2.ogg", "sndCar3.ogg", "sndCar4.ogg", "sndCar5.ogg", "sndCar6.ogg", "sndCar7.ogg", "sndCar8.ogg" };
		Object[][] obstacles = { { "car", 0.5f, cars }, { "car2", 0.5f, cars }, { "container", 1f, new String[] { "sndContainer.ogg" } },
				{ "stone", 1f, new String[] { "sndStone0.ogg", "sndStone1.ogg" } }, { "bulk", 0.5f, new String[] { "sndBulk0.ogg", "sndBulk1.ogg", "sndBulk2.ogg", "sndBulk3.ogg" } },
				{ "crane", 0.5f, new String[] { "sndContainer.ogg" } }, { "boxSmall", 0.5f, new String[] { "sndBox.ogg" } }, { "boxBig", 0.5f, new String[] { "sndBox.ogg" } } };
		h.run(() -> {
			for (Object[] obstacle : obstacles)
			{
				String name = (String) obstacle[0];
				float delay = (Float) obstacle[1];
				String[] sounds = (String[]) obstacle[2];
				GameActor thing = new GameActor(name);
				int before = GameHarness.played(sounds);
				listener.beginContact(contact(h.game.heroActor, thing));
				// The reversed contact arrives while the trigger is disarmed, so together the two
				// contacts add only one play.
				listener.beginContact(contact(thing, h.game.heroActor));
				assertEquals(name, before + 1, GameHarness.played(sounds));
				// Just short of the delay the obstacle stays silent.
				thing.act(delay - 0.05f);
				listener.beginContact(contact(thing, h.game.heroActor));
				assertEquals(name, before + 1, GameHarness.played(sounds));
				thing.act(0.1f);
				// After stepping past the delay, a further zero-length step runs before the flag
				// is checked.
				thing.act(0);
				assertTrue(name, thing.triggerReady);
				listener.beginContact(contact(thing, h.game.heroActor));
				assertEquals(name, before + 2, GameHarness.played(sounds));
			}
		});
	}

	@Test
	public void aTieWithTheSavedScoreIsNotSavedAgain()
	{
		h.run(() -> {
			// With score 2, the finish raises it to 3, which ties the stored best of 3.
			h.game.score = 2;
			listener.beginContact(contact(h.game.heroActor, new GameActor("finish")));
		});
		assertEquals(3, h.game.score);
		verify(h.services, never()).submitScore(3);
		// Only a strictly higher score is saved: 3 ties and returns false, while 4 returns true.
		assertFalse(h.game.saveScore(3));
		assertTrue(h.game.saveScore(4));
	}
}
