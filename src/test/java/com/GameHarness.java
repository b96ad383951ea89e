/*
 * Starts the real Game on a headless libGDX application whose GL, audio, network and screen are
 * mocks, and keeps per-run preferences in a fresh directory. Tests act through call, run, waitFor
 * and touch. Each of these posts work to the game loop's thread and blocks for the answer, because
 * stage, world and assets must only be touched there. A run follows the order start, scene changes
 * through drive or waitForScene, then stop, which exits and joins the loop. Because every mocked
 * sound is a separate object, plays and played can count the plays for each file.
 */
package com;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Runs the game as the launcher makes it, on a headless application with a mocked GL, a 960x720
 * screen, 1/60 s frames and mocked sounds; everything that touches the game runs on its thread.
 */
class GameHarness
{
	/**
	 * Names of the level pieces that onlyPiece clears from the stage.
	 */
	private static final List<String> PIECES = Arrays.asList("ramp", "car", "car2", "container", "stone", "bulk", "crane", "boxSmall", "boxBig", "trap", "bridge");
	/**
	 * A spy, so tests can verify submitScore while the real services still run.
	 */
	final DesktopServices services = spy(new DesktopServices());
	final Game game = new Game(services);
	final Net net = mock(Net.class);
	/**
	 * A fresh directory per harness keeps saved scores from leaking between tests.
	 */
	final String prefsDir = ".prefs/" + UUID.randomUUID() + "/";
	App app;

	static class App extends HeadlessApplication
	{
		App(Game game, HeadlessApplicationConfiguration config)
		{
			super(game, config);
		}

		/** Waits for the loop to end and the game to be disposed. */
		void join()
		{
			try
			{
				// Gives up after 20 s and returns without error even if the loop is still running.
				mainLoopThread.join(20000);
			}
			catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}

	GameHarness()
	{
		services.game = game;
	}

	/** The preferences that the game finds at its start. */
	Preferences preferences()
	{
		// This uses the same directory as config, so values flushed before start are what the game
		// loads.
		return new HeadlessPreferences("preferences", prefsDir);
	}

	private HeadlessApplicationConfiguration config()
	{
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// Each update advances a fixed 1/60 s. At 300 updates a second, the game runs up to five
		// times faster than real time.
		config.updatesPerSecond = 300;
		config.preferencesDirectory = prefsDir;
		return config;
	}

	GameHarness start()
	{
		GL20 gl = mock(GL20.class);
		// Non-zero handles, with success reported only for the compile and link status queries,
		// let the game's shaders be built against the mocked GL.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_COMPILE_STATUS) ? 1 : 0)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, i.getArgument(1).equals(GL20.GL_LINK_STATUS) ? 1 : 0)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
		Gdx.gl = Gdx.gl20 = gl;
		Audio audio = mock(Audio.class);
		// A new mock for each loaded file, so plays can be counted per file.
		when(audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		MockGraphics graphics = new MockGraphics() {
			public int getWidth() { return 960; }
			public int getHeight() { return 720; }
			public float getDeltaTime() { return 1 / 60f; }
		};
		app = new App(game, config());
		// The mocks are installed on the loop thread before the game is sized to the 960x720
		// screen.
		app.postRunnable(() -> {
			Gdx.graphics = graphics;
			Gdx.audio = audio;
			Gdx.net = net;
			game.resize(960, 720);
		});
		// Start returns only once the main scene has its options button and no root actions are
		// pending.
		waitFor(() -> game.currentScene.equals("main") && Game.stage.getRoot().findActor("btnOptions") != null && !Game.stage.getRoot().hasActions());
		settle();
		return this;
	}

	void stop()
	{
		if (app != null)
		{
			app.exit();
			app.join();
		}
	}

	<T> T call(Callable<T> job)
	{
		CompletableFuture<T> result = new CompletableFuture<T>();
		app.postRunnable(() -> {
			try
			{
				result.complete(job.call());
			}
			catch (Throwable t)
			{
				result.completeExceptionally(t);
			}
		});
		try
		{
			// A job that throws, or that takes longer than 20 s, surfaces as an AssertionError in
			// the test.
			return result.get(20, TimeUnit.SECONDS);
		}
		catch (Exception e)
		{
			throw new AssertionError(e);
		}
	}

	void run(Runnable job)
	{
		call(() -> {
			job.run();
			return null;
		});
	}

	void waitFor(Callable<Boolean> condition)
	{
		// Polls every 20 ms for up to 30 s, with each check run on the game thread.
		long end = System.currentTimeMillis() + 30000;
		while (!call(condition))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			sleep(20);
		}
	}

	/** Lets the entry animations finish. */
	void settle()
	{
		sleep(300);
	}

	static void sleep(long millis)
	{
		try
		{
			Thread.sleep(millis);
		}
		catch (InterruptedException e)
		{
			throw new AssertionError(e);
		}
	}

	/** How often a mocked sound or music was played. */
	static int plays(Object sound)
	{
		return (int) mockingDetails(sound).getInvocations().stream().filter(i -> i.getMethod().getName().equals("play")).count();
	}

	/** How often the loaded sounds of these files were played, together. */
	static int played(String... files)
	{
		int count = 0;
		for (String file : files)
			count += plays(Game.assets.get(file, Sound.class));
		return count;
	}

	GameActor actor(String name)
	{
		return call(() -> (GameActor) Game.stage.getRoot().findActor(name));
	}

	Texture texture(String name)
	{
		return call(() -> ((GameActor) Game.stage.getRoot().findActor(name)).region.getTexture());
	}

	Texture asset(String file)
	{
		return call(() -> Game.assets.get(file, Texture.class));
	}

	/** Presses (down) or releases the pointer on the middle of the actor, through the stage. */
	void touch(String name, boolean down)
	{
		run(() -> {
			Actor actor = shown(Game.stage.getRoot(), name);
			// The actor's centre goes from local coordinates to stage and then to screen
			// coordinates, the form Stage.touchDown expects.
			Vector2 p = Game.stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
			if (down)
				Game.stage.touchDown((int) p.x, (int) p.y, 0, 0);
			else
				Game.stage.touchUp((int) p.x, (int) p.y, 0, 0);
		});
	}

	/** The first actor of that name that shows, with all its parents. */
	private static Actor shown(Group group, String name)
	{
		for (Actor actor : group.getChildren())
		{
			// A hidden actor hides its whole subtree from the search.
			Actor found = !actor.isVisible() ? null : name.equals(actor.getName()) ? actor : actor instanceof Group ? shown((Group) actor, name) : null;
			if (found != null)
				return found;
		}
		return null;
	}

	void tap(String name)
	{
		touch(name, true);
		touch(name, false);
	}

	void key(int keycode)
	{
		run(() -> Game.stage.keyUp(keycode));
	}

	/** Opens a driving scene with the first truck, as the stage list does, drawn again while it holds a trap. */
	void drive(String scene)
	{
		// The scene is opened again until it has no actor named trap.
		do
		{
			run(() -> {
				game.hero1Unlocked = true;
				game.switchScene(scene);
			});
			waitForScene(scene);
		}
		while (actor("trap") != null);
	}

	/**
	 * Takes the drawn pieces out of the driving scene and loads only this piece of its level file,
	 * one chunk ahead of the truck, as the scene loads its pieces.
	 */
	void onlyPiece(String scene, String piece)
	{
		run(() -> {
			// The children are copied first, because removing actors while iterating the live list
			// would skip some.
			for (Actor actor : Game.stage.getRoot().getChildren().toArray())
				if (PIECES.contains(actor.getName()))
				{
					// The body is destroyed first, so nothing of the removed piece is left in the
					// world.
					Game.world.destroyBody(((GameActor) actor).body);
					actor.remove();
				}
			// The scene name minus its first four letters picks the file: game2 loads level2.hmp,
			// and game loads level.hmp.
			JsonValue level = new JsonReader().parse(Gdx.files.internal("level" + scene.substring(4) + ".hmp"));
			// Offsetting by map_width places the piece one map width to the right of the origin.
			for (GameActor actor : SceneLoader.loadActors(piece, level, Game.stage.getRoot(), level.getInt("map_width")))
				if (actor.getName().equals("car") || actor.getName().equals("bridge"))
					Game.attachWheels(actor);
		});
	}

	/** Waits for the scene to be built and its entry animations to end. */
	void waitForScene(String scene)
	{
		waitFor(() -> game.currentScene.equals(scene));
		settle();
	}
}
