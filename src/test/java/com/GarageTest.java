/*
 * Drives the game through GameHarness taps, BACK presses and scene waits to check the garage
 * screen, its two truck lists, the stage picker and the way back to the menu. Each test starts the
 * game itself, and stop shuts the harness down after every test so the next one begins fresh. open
 * pairs a tap with a wait, so a step only runs once the scene it expects is current.
 */
package com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GarageTest
{
	private GameHarness h = new GameHarness();

	@After
	public void stop()
	{
		h.stop();
	}

	private void open(String button, String scene)
	{
		h.tap(button);
		h.waitForScene(scene);
	}

	@Test
	public void startOpensTheGarageAndItsButtonsOpenBothTruckLists()
	{
		h.start();
		open("btnStart", "selectGarage");
		open("btnCar1", "selectcar");
		assertEquals(25, countButtons());
		h.key(Keys.BACK);
		h.waitForScene("selectGarage");
		open("btnCar2", "selectcar2");
		assertEquals(25, countButtons());
	}

	/**
	 * Counts only stage actors whose name starts with btn and that carry the shared
	 * Game.inputListener, matched by identity (the true flag), so unnamed or inert actors are left
	 * out; each list must give 25.
	 */
	private int countButtons()
	{
		return h.call(() -> {
			int count = 0;
			for (Actor actor : Game.stage.getActors())
				if (actor.getName() != null && actor.getName().startsWith("btn") && actor.getListeners().contains(Game.inputListener, true))
					count++;
			return count;
		});
	}

	@Test
	public void aTruckFromEachListIsChosenAndEachStageOpensWithIt()
	{
		// Each row holds the list button, the truck button, the stage button, the scene that stage
		// opens and the texture the hero must carry, e.g. btnSamson from the first list into
		// btnSnowCrot opens game2 with truck25.png.
		String[][] choices = { { "btnCar1", "btnGraveDigger", "btnSpringCrot", "game", "truck1.png" },
				{ "btnCar1", "btnSamson", "btnSnowCrot", "game2", "truck25.png" },
				{ "btnCar2", "btnMidnightRider", "btnCountryCrot", "game3", "truck26.png" },
				{ "btnCar2", "btnMadScientist", "btnSpringCrot", "game", "truck50.png" } };
		h.start();
		for (String[] choice : choices)
		{
			// Each row starts from the garage, because the previous row ended inside a game scene.
			h.run(() -> h.game.switchScene("selectGarage"));
			h.waitForScene("selectGarage");
			open(choice[0], choice[0].equals("btnCar1") ? "selectcar" : "selectcar2");
			open(choice[1], "selectstage");
			open(choice[2], choice[3]);
			assertEquals(h.asset(choice[4]), h.call(() -> h.game.heroActor.region.getTexture()));
			assertEquals("hero", h.call(() -> h.game.heroActor.getName()));
		}
	}

	@Test
	public void backFromTheListsClearsTheChoiceAndLeadsToTheMenu()
	{
		h.start();
		open("btnStart", "selectGarage");
		open("btnCar2", "selectcar2");
		open("btnHulk", "selectstage");
		// Choosing btnHulk sets hero48Unlocked, and going back to the garage must clear it; two
		// more BACK presses then step from the list to the garage and from the garage to main.
		assertTrue(h.game.hero48Unlocked);
		h.key(Keys.BACK);
		h.waitForScene("selectGarage");
		assertFalse(h.game.hero48Unlocked);
		open("btnCar1", "selectcar");
		h.key(Keys.BACK);
		h.waitForScene("selectGarage");
		h.key(Keys.BACK);
		h.waitForScene("main");
	}
}
