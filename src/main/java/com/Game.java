/*
 * Runs a side-scrolling driving game on a libGDX stage backed by a Box2D world. create builds the
 * shared stage, world and asset manager, and render picks its work each frame from currentScene.
 * The empty scene shows the loading image until assets finish, then calls switchScene("main"). The
 * game scenes turn held input into tire torque, scroll the stage root to follow the hero, shift
 * the parallax layers and corner buttons, and step physics. switchScene runs resetGame, which
 * queues every body and joint and calls render once so the end-of-frame flush destroys them, then
 * schedules SceneSwitchTask 0.3 s later.
 */
package com;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Joint;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.FillViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * currentScene selects the render branch: "" while loading or between scenes, then "main", "game",
 * "game2" or "game3".
 */
public final class Game extends ApplicationAdapter
{
	/**
	 * One flag per selectable hero. spawnHero reads them and clearHeroFlags resets all of them.
	 */
	boolean hero1Unlocked;
	boolean hero2Unlocked;
	boolean hero3Unlocked;
	boolean hero4Unlocked;
	boolean hero5Unlocked;
	boolean hero6Unlocked;
	boolean hero7Unlocked;
	boolean hero8Unlocked;
	boolean hero9Unlocked;
	boolean hero10Unlocked;
	boolean hero11Unlocked;
	boolean hero12Unlocked;
	boolean hero13Unlocked;
	boolean hero14Unlocked;
	boolean hero15Unlocked;
	boolean hero16Unlocked;
	boolean hero17Unlocked;
	boolean hero18Unlocked;
	boolean hero19Unlocked;
	boolean hero20Unlocked;
	boolean hero21Unlocked;
	boolean hero22Unlocked;
	boolean hero23Unlocked;
	boolean hero24Unlocked;
	boolean hero25Unlocked;
	boolean hero26Unlocked;
	boolean hero27Unlocked;
	boolean hero28Unlocked;
	boolean hero29Unlocked;
	boolean hero30Unlocked;
	boolean hero31Unlocked;
	boolean hero32Unlocked;
	boolean hero33Unlocked;
	boolean hero34Unlocked;
	boolean hero35Unlocked;
	boolean hero36Unlocked;
	boolean hero37Unlocked;
	boolean hero38Unlocked;
	boolean hero39Unlocked;
	boolean hero40Unlocked;
	boolean hero41Unlocked;
	boolean hero42Unlocked;
	boolean hero43Unlocked;
	boolean hero44Unlocked;
	boolean hero45Unlocked;
	boolean hero46Unlocked;
	boolean hero47Unlocked;
	boolean hero48Unlocked;
	boolean hero49Unlocked;
	boolean hero50Unlocked;

	/**
	 * Placed each frame by render: B in game2 and C in game3, 20 units in from the corner at
	 * screen point (width, 0).
	 */
	GameActor bottomRightButtonB;
	GameActor bottomRightButtonC;


	/**
	 * Set by switchScene just before SceneSwitchTask is scheduled with this game.
	 */
	String nextScene;
	/**
	 * Parallax groups moved every game-scene frame from the root's X. skyLayer is set to minus the
	 * root's X, which cancels the scroll, so it stays fixed on screen.
	 */
	Group skyLayer;
	Group mountainLayer;
	Group hillLayer;
	Group cloudLayer;

	/**
	 * Null until the loading branch of render fetches them from assets. resetGame checks for null,
	 * but pause and updateEngineSound use them directly and rely on a scene having started.
	 */
	Sound engineSound;
	Sound idleEngineSound;
	Sound springSound;

	/**
	 * Each side button sits 20 units left of its matching bottomRightButton, on the same Y.
	 */
	GameActor bottomRightSideButtonA;
	GameActor bottomRightSideButtonB;
	GameActor bottomRightSideButtonC;



	/**
	 * Holds the keys "score", "soundMute" and "musicMute". A missing mute key reads as false, so
	 * sound and music play by default.
	 */
	Preferences preferences;

	/**
	 * Fetched once loading completes. It then starts looping from playMusic at the current
	 * musicVolume.
	 */
	Music backgroundMusic;


	/**
	 * The top buttons are re-placed every unpaused game frame from screen corners. Each side
	 * button is offset by its own width from its main button.
	 */
	GameActor topRightSideButtonA;
	GameActor topRightButtonA;
	GameActor topLeftSideButtonA;
	GameActor topLeftButtonA;
	/**
	 * The regions of these buttons are swapped by setSignedIn and setProPurchased.
	 */
	GameActor signInButton;
	GameActor proButton;
	GameActor soundButton;
	GameActor musicButton;
	GameActor bottomRightButtonA;
	/**
	 * Kept in metres, at 32 virtual units per metre, and moved each frame to mirror the stage
	 * root's scroll.
	 */
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private Viewport viewport;
	private GameActor rearTire;
	private GameActor frontTire;
	/**
	 * Reused for each corner lookup in render, and overwritten by every screenToStageCoordinates
	 * call.
	 */
	private Vector2 stageCoords;
	/**
	 * Lets the loading branch of render finish loading only once, even though that branch runs
	 * again between scenes.
	 */
	private boolean assetsLoaded;
	private TextureAtlas numberAtlas;
	/**
	 * One effect object shared by every hero. spawnHero hands it to the new hero and resetGame
	 * resets it.
	 */
	private ParticleEffect exhaustEffect;
	/**
	 * JSON passed to SceneLoader.loadActors when spawnHero builds the hero and both tires.
	 */
	JsonValue heroConfig;

	/**
	 * Scroll limits for the stage root in virtual units, set by updateScreenBounds. maxScrollX and
	 * maxScrollY are the lower bounds.
	 */
	private float maxScrollX;
	private float minScrollX;
	private float maxScrollY;
	private float minScrollY;
	/**
	 * Each entry moves by its own speed every game frame and wraps to x = 4000. The list is
	 * emptied by resetGame.
	 */
	Array<GameActor> scrollingObjects;
	/**
	 * Best score. It is loaded from preferences in create, replaced by saveScore, and rendered by
	 * showScoreDigits.
	 */
	int score = 0;
	/**
	 * Only raised, by render, in 0.2 steps, and never lowered in this class.
	 */
	private float musicVolume = 0f;
	/**
	 * Kept at 0 or above and compared with 0.1 to pick which engine loop runs.
	 */
	private float engineLevel;
	private long engineSoundId;

	/**
	 * Cleared by pause and set again by resume. While false, no music or engine loop starts.
	 */
	boolean audioEnabled = true;
	String currentScene = "";
	/**
	 * Hex colour string, or null to keep the last clear colour.
	 */
	String backgroundColor;

	/**
	 * Each frame one of these is held, the hero's angular velocity changes by 0.2 rad/s. spinUp
	 * wins when both are set.
	 */
	boolean spinUp;
	boolean spinDown;
	/**
	 * Size of the current level in virtual units. updateScreenBounds and the parallax maths read
	 * these values, so bounds go stale if they change without another updateScreenBounds call.
	 */
	float worldWidth;
	float worldHeight;
	boolean signedIn;
	/**
	 * One pause layer and one game-over layer per game scene. Only the layers for the running
	 * scene are moved to cancel the scroll.
	 */
	Group pauseLayer;
	Group pauseLayer2;
	Group pauseLayer3;
	Group gameOverLayer;
	Group gameOverLayer2;
	Group gameOverLayer3;
	Group optionsLayer;
	/**
	 * Static so that the static attachWheels and other classes can reach them through Game. A
	 * second instance would share them.
	 */
	static Stage stage;
	static AssetManager assets;
	static InputListener inputListener;
	static World world;
	/**
	 * Filled by resetGame and emptied at the end of render(). Static, so shared by every instance.
	 */
	private static Array<Body> bodiesToDestroy;
	/**
	 * Flushed before bodiesToDestroy in the same frame.
	 */
	static Array<Joint> jointsToDestroy;
	/**
	 * Screen pixels per virtual unit, set only in resize. updateScreenBounds divides by it.
	 */
	private static float viewScale;

	/**
	 * movingLeft is tested first, so it wins when both are set.
	 */
	boolean movingLeft;
	boolean movingRight;
	/**
	 * Derived each frame from the rear tire's spin while driving, then falls by 0.8 per frame
	 * after release. updateEngineSound clamps it into engineLevel.
	 */
	private float targetAngularSpeed;

	/**
	 * Null between scenes. resetGame clears it and spawnHero assigns it.
	 */
	GameActor heroActor;
	/**
	 * While set, the game scenes only draw: no physics step, no stage.act, and no scrolling.
	 */
	boolean paused;
	boolean proPurchased;
	/**
	 * Told about a stored score during create through onScoreLoaded.
	 */
	GameCallback callback;

	/**
	 * Only stores the callback. Nothing else exists until create runs.
	 */
	public Game(GameCallback callback)
	{
		this.callback = callback;
	}

	/**
	 * Holds the hero on two static bodies at its left and right edges using sprung wheel joints.
	 * Width is in pixels, so /2/32 gives half the width in metres, e.g. 128 pixels gives 2 m each
	 * side.
	 */
	static void attachWheels(final GameActor heroActor)
	{
		//Left Wheel
		WheelJointDef jointDef = new WheelJointDef();
		jointDef.bodyA = heroActor.body;
		// bodyB is the body of a new static actor placed on the stage root at the hero's left
		// edge, at the hero's current height.
		jointDef.bodyB = SceneLoader.createActor("", stage.getRoot(), heroActor.body.getPosition().x - heroActor.getWidth()/2/32f,
				heroActor.body.getPosition().y, 0, 0, 0, BodyType.StaticBody, 0, 0, 0, true, SceneLoader.categoryBits[0], SceneLoader.categoryBits[15]).body;

		// The anchor matches the offset used to place the static body, so each joint starts
		// unstretched.
		jointDef.localAnchorA.set(-heroActor.getWidth() / 2/32f, 0);
		jointDef.localAnchorB.set(0, 0);
		jointDef.collideConnected = false;
		// Movement is allowed only along this axis in the hero's frame, so the hero can bob on the
		// spring but is held sideways by the static body.
		jointDef.localAxisA.set(0, 0.8f);
		jointDef.frequencyHz = 3f;
		world.createJoint(jointDef);

		//Right Wheel
		jointDef = new WheelJointDef();
		jointDef.bodyA = heroActor.body;
		// Mirror of the left side: a static body at the hero's right edge, with a positive anchor
		// offset.
		jointDef.bodyB = SceneLoader.createActor("", stage.getRoot(), heroActor.body.getPosition().x + heroActor.getWidth()/2/32f,
				heroActor.body.getPosition().y, 0, 0, 0, BodyType.StaticBody, 0, 0, 0, true, SceneLoader.categoryBits[0], SceneLoader.categoryBits[15]).body;
		jointDef.localAnchorA.set(heroActor.getWidth() / 2/32f, 0);
		jointDef.localAnchorB.set(0, 0);
		jointDef.collideConnected = false;
		jointDef.localAxisA.set(0, 0.8f);
		jointDef.frequencyHz = 3f;
		world.createJoint(jointDef);
	}

	/**
	 * Needs create to have run, since it uses scrollingObjects, exhaustEffect, world and stage. It
	 * leaves the game between scenes, with only the loading image on an empty stage and no physics
	 * objects.
	 */
	private void resetGame()
	{
		currentScene = "";
		movingLeft = false;
		movingRight = false;
		backgroundColor = null;
		paused = false;
		heroActor = null;
		// The actors themselves are removed by stage.clear below. Only the list is emptied here.
		scrollingObjects.clear();
		exhaustEffect.reset();

		if (engineSound != null)
			engineSound.stop();

		if (idleEngineSound != null)
			idleEngineSound.stop();

		if (springSound != null)
			springSound.stop();

		// Drops any force applied this step, so nothing carries over to the bodies still queued
		// for removal.
		world.clearForces();
		// Every joint and body is queued rather than destroyed at once, so removal goes through
		// the locked-world check at the end of render().
		world.getJoints(jointsToDestroy);
		world.getBodies(bodiesToDestroy);

		// Removes every actor, HUD buttons and layers included. Their fields keep pointing at the
		// detached actors until the next scene sets them again.
		stage.clear();
		// currentScene is empty here, so render() takes the loading branch and then flushes the
		// destroy queues filled above. The world is emptied before the loading image is added.
		render();


		// Centred in the 1920x1440 virtual area. For example, a 512x256 image lands at (704, 592).
		stage.addActor(new GameActor("", (1920f - assets.get("loading.png", Texture.class).getWidth()) / 2f, (1440f - assets.get("loading.png", Texture.class).getHeight()) / 2f,
				new TextureRegion(assets.get("loading.png", Texture.class))));
	}

	/**
	 * engineSoundId is shared by both loops and holds the id of whichever was started last.
	 */
	private void updateEngineSound()
	{
		// Loops are switched only when the level crosses 0.1, so each crossing starts one loop
		// instead of one per frame.
		boolean wasIdle = engineLevel < .1f;

		// clamp(t, 0, t) returns t when t is at least 0 and 0 otherwise, so engineLevel is never
		// negative. Example: -0.8 gives 0.
		engineLevel = MathUtils.clamp(targetAngularSpeed , 0, targetAngularSpeed);

		boolean isIdle = engineLevel < .1f;

		if ((wasIdle) && !(isIdle))
		{
			engineSound.stop();

			// Pitch scales linearly with level: 0 gives 0.5, 15 gives 1.0, 30 gives 1.5.
			float pitch = 0.5f + ((engineLevel / 15) * 0.5f);

			// A loop starts only if sound is not muted, audio is enabled, a scene is running, the
			// hero is active and play is not paused. heroActor must be non-null here.
			if (!preferences.getBoolean("soundMute", false) && audioEnabled && !currentScene.isEmpty() && heroActor.triggerReady && !paused )
				engineSoundId = idleEngineSound.loop(0.9f, pitch, 0);

			idleEngineSound.setLooping(engineSoundId, true);
		}

		else if (!(wasIdle) && (isIdle))
		{
			// Falling below 0.1 stops the other loop and starts this one at volume 0.4, with its
			// id replacing the previous one.
			idleEngineSound.stop();

			float pitch = 0.5f + ((engineLevel / 15) * 0.5f);

			if (!preferences.getBoolean("soundMute", false) && audioEnabled && !currentScene.isEmpty() && heroActor.triggerReady && !paused)
				engineSoundId = engineSound.loop(0.4f, pitch, 0);

			engineSound.setPitch(engineSoundId, pitch);
			engineSound.setLooping(engineSoundId, true);

		}

		// Every frame above idle re-pitches the current id to track the level. For example, level
		// 6 gives 0.5 + 6 / 15 * 0.5 = 0.7.
		if (!(isIdle))
		{
			float pitch = 0.5f + ((engineLevel / 15) * 0.5f);
			idleEngineSound.setPitch(engineSoundId, pitch);
		}
	}

	/**
	 * With every flag false, spawnHero has no hero to load until a flag is set again.
	 */
	final void clearHeroFlags()
	{
		hero1Unlocked = false;
		hero2Unlocked = false;
		hero3Unlocked = false;
		hero4Unlocked = false;
		hero5Unlocked = false;
		hero6Unlocked = false;
		hero7Unlocked = false;
		hero8Unlocked = false;
		hero9Unlocked = false;
		hero10Unlocked = false;
		hero11Unlocked = false;
		hero12Unlocked = false;
		hero13Unlocked = false;
		hero14Unlocked = false;
		hero15Unlocked = false;
		hero16Unlocked = false;
		hero17Unlocked = false;
		hero18Unlocked = false;
		hero19Unlocked = false;
		hero20Unlocked = false;
		hero21Unlocked = false;
		hero22Unlocked = false;
		hero23Unlocked = false;
		hero24Unlocked = false;
		hero25Unlocked = false;
		hero26Unlocked = false;
		hero27Unlocked = false;
		hero28Unlocked = false;
		hero29Unlocked = false;
		hero30Unlocked = false;
		hero31Unlocked = false;
		hero32Unlocked = false;
		hero33Unlocked = false;
		hero34Unlocked = false;
		hero35Unlocked = false;
		hero36Unlocked = false;
		hero37Unlocked = false;
		hero38Unlocked = false;
		hero39Unlocked = false;
		hero40Unlocked = false;
		hero41Unlocked = false;
		hero42Unlocked = false;
		hero43Unlocked = false;
		hero44Unlocked = false;
		hero45Unlocked = false;
		hero46Unlocked = false;
		hero47Unlocked = false;
		hero48Unlocked = false;
		hero49Unlocked = false;
		hero50Unlocked = false;
	}

	/**
	 * Stores the flag and swaps the pro button texture: btnPro.png when purchased, btnPremium.png
	 * otherwise.
	 */
	public final void setProPurchased(boolean proPurchased)
	{
		this.proPurchased = proPurchased;
		// proButton must exist and the textures must be loaded before this is called.
		proButton.region = new TextureRegion(assets.get(proPurchased ? "btnPro.png" : "btnPremium.png", Texture.class));
	}






	/**
	 * Builds one actor per character of the score from number.atlas regions named by that
	 * character, centres the row on the 1920-wide screen, then animates every child of
	 * numberGroup, including any added earlier.
	 */
	final void showScoreDigits(Group numberGroup)
	{
		String s = String.valueOf(score);
		Array<GameActor> digits = new Array<GameActor>();
		int width = 0;
		// One actor per character. For example, score 120 gives regions "1", "2" and "0", and a
		// negative score also asks for a "-" region.
		for (int i = 0; i < s.length(); i++)
		{
			GameActor n = new GameActor("", 0, 700, numberAtlas.findRegion(s.substring(i, (i + 1))));
			digits.add(n);
			numberGroup.addActor(n);
			// width is an int, so each compound add truncates. Three digits 60.5 wide give 180,
			// not 181.5.
			width += n.getWidth();
		}
		// Example: three digits 60 wide give x = (1920 - 180) / 2 = 870.
		float x = (1920f - width) / 2f;

		for (int i = 0; i < digits.size; i++)
		{
			digits.get(i).setX(x);
			x += digits.get(i).getWidth();
		}

		SnapshotArray<Actor> digitActors;
		numberGroup.setVisible(true);
		digitActors = numberGroup.getChildren();
		// Child 0 fades to half opacity over 1 s. Every other child starts at scale 0 and grows
		// over 1 s after (i - 1) * 0.2 s, so children 1 and 3 start at 0 s and 0.4 s. Only the
		// last child then runs ScoreRevealAction.
		digitActors.get(0).addAction(Actions.sequence(Actions.alpha(0, 0), Actions.delay(0), Actions.alpha(.5f, 1)));
		// If the group held only one actor, no child reaches this loop. That actor gets only the
		// fade, and ScoreRevealAction never runs.
		for (int i = 1; i < digitActors.size; i++)
		{
			digitActors.get(i).setScale(0, 0);
			if (i != digitActors.size - 1)
				digitActors.get(i)
						.addAction(Actions.sequence(Actions.delay(0 + ((i - 1) * 0.2f)), Actions.scaleBy(1, 1, 1, Interpolation.elasticOut)));

			else
				digitActors.get(i).addAction(Actions.sequence(Actions.delay(0 + ((i - 1) * 0.2f)), Actions.scaleBy(1, 1, 1, Interpolation.elasticOut), new ScoreRevealAction(this)));
		}
	}


	/**
	 * Called from the loading branch of render with "main" once assets finish, as well as from
	 * other scenes.
	 */
	final void switchScene(final String nextScene)
	{
		resetGame();
		// nextScene must be set before the task is scheduled. The task runs 0.3 s later, after
		// resetGame has already emptied the world.
		this.nextScene = nextScene;
		Timer.schedule(new SceneSwitchTask(this), 0.3f);
	}

	/**
	 * Swaps the sign-in button texture: btnSignOut.png when signed in, btnSignIn.png otherwise.
	 * signInButton must already exist.
	 */
	public final void setSignedIn(boolean signedIn)
	{
		this.signedIn = signedIn;
		signInButton.region = new TextureRegion(assets.get(signedIn ? "btnSignOut.png" : "btnSignIn.png", Texture.class));
	}

	/**
	 * Stores only when no score exists yet or the new one is strictly higher. A tie returns false
	 * and leaves this.score unchanged.
	 */
	public final boolean saveScore(int score)
	{
		// With no stored key, any value is saved, zero or negative included. With 50 stored, 51 is
		// saved and returns true, and 40 returns false.
		if (!preferences.contains("score") || score > preferences.getInteger("score"))
		{
			this.score = score;
			preferences.putInteger("score", score);
			preferences.flush();
			return true;
		}

		return false;
	}

	/**
	 * Reads worldWidth, worldHeight and viewScale. resize calls it after updating viewScale.
	 */
	final void updateScreenBounds()
	{
		// Gutter sizes are screen pixels, and dividing by viewScale turns them into virtual units.
		// With no gutters and worldWidth 4000, maxScrollX = -2080 and minScrollX = 0, so
		// maxScrollX is the lower bound for the root's X.
		maxScrollX = 1920f - worldWidth + viewport.getLeftGutterWidth() / viewScale;
		minScrollX = (0 - viewport.getLeftGutterWidth()) / viewScale;

		// Example: worldHeight 1440 with no top gutter gives 0 for both Y bounds, so the root
		// never scrolls vertically.
		maxScrollY = 1440f - worldHeight + viewport.getTopGutterHeight() / viewScale;
		minScrollY = (0 - viewport.getTopGutterHeight()) / viewScale;
	}

	/**
	 * Does nothing when musicMute is set or audio is disabled. Otherwise it resumes or starts the
	 * loop at the current volume.
	 */
	final void playMusic()
	{
		if (!preferences.getBoolean("musicMute", false) && audioEnabled)
		{
			backgroundMusic.setVolume(musicVolume);
			backgroundMusic.setLooping(true);
			backgroundMusic.play();
		}
	}

	@Override
	public final void create()
	{
		batch = new SpriteBatch();
		inputListener = new GameInputListener(this);
		// The destroy queues exist before anything can fill them, since resetGame and the flush in
		// render both use them.
		bodiesToDestroy = new Array();
		jointsToDestroy = new Array();
		assets = new AssetManager();
		// Keeps the back key from closing the app so stage input can handle it.
		Gdx.input.setCatchBackKey(true);
		scrollingObjects = new Array();
		// The best score is read before the world or stage exists, so onScoreLoaded fires before
		// the first frame.
		preferences = Gdx.app.getPreferences("preferences");
		// A stored best score is loaded and passed to the callback before anything else is built.
		if (preferences.contains("score"))
		{
			this.score = preferences.getInteger("score");
			callback.onScoreLoaded(this.score);
		}
		// 60 x 45 metres is the 1920x1440 virtual area at 32 units per metre.
		camera = new OrthographicCamera(60, 45);
		viewport = new FillViewport(1920, 1440);
		// Gravity is 10 m/s² downward. The true flag lets resting bodies sleep.
		world = new World(new Vector2(0, -10), true);
		world.setContactListener(new CollisionListener(this));
		stage = new Stage(viewport, batch);
		// The stage receives all input, including the Back key caught above.
		Gdx.input.setInputProcessor(stage);
		SceneLoader.initialize(false);
		// assets.get throws unless loading.png is already loaded at this point, so loading must be
		// complete by the time this line runs.
		stage.addActor(new GameActor("", (1920f - assets.get("loading.png", Texture.class).getWidth()) / 2f, (1440f - assets.get("loading.png", Texture.class).getHeight()) / 2f,
				new TextureRegion(assets.get("loading.png", Texture.class))));
		exhaustEffect = new ParticleEffect();
		// Effect definition from the internal file "effect", with its images looked up in the
		// internal root folder.
		exhaustEffect.load(Gdx.files.internal("effect"), Gdx.files.internal(""));
	}

	final void spawnHero()
	{
		// Flags are checked in order and each match replaces heroActor, so the highest-numbered
		// unlocked hero wins. At least one flag must be set, or heroActor stays null and the line
		// after the checks throws.
		if (hero1Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero", heroConfig, stage.getRoot(), 0).first();
		if (hero2Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero2", heroConfig, stage.getRoot(), 0).first();
		if (hero3Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero3", heroConfig, stage.getRoot(), 0).first();
		if (hero4Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero4", heroConfig, stage.getRoot(), 0).first();
		if (hero5Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero5", heroConfig, stage.getRoot(), 0).first();
		if (hero6Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero6", heroConfig, stage.getRoot(), 0).first();
		if (hero7Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero7", heroConfig, stage.getRoot(), 0).first();
		if (hero8Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero8", heroConfig, stage.getRoot(), 0).first();
		if (hero9Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero9", heroConfig, stage.getRoot(), 0).first();
		if (hero10Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero10", heroConfig, stage.getRoot(), 0).first();
		if (hero11Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero11", heroConfig, stage.getRoot(), 0).first();
		if (hero12Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero12", heroConfig, stage.getRoot(), 0).first();
		if (hero13Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero13", heroConfig, stage.getRoot(), 0).first();
		if (hero14Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero14", heroConfig, stage.getRoot(), 0).first();
		if (hero15Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero15", heroConfig, stage.getRoot(), 0).first();
		if (hero16Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero16", heroConfig, stage.getRoot(), 0).first();
		if (hero17Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero17", heroConfig, stage.getRoot(), 0).first();
		if (hero18Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero18", heroConfig, stage.getRoot(), 0).first();
		if (hero19Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero19", heroConfig, stage.getRoot(), 0).first();
		if (hero20Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero20", heroConfig, stage.getRoot(), 0).first();
		if (hero21Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero21", heroConfig, stage.getRoot(), 0).first();
		if (hero22Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero22", heroConfig, stage.getRoot(), 0).first();
		if (hero23Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero23", heroConfig, stage.getRoot(), 0).first();
		if (hero24Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero24", heroConfig, stage.getRoot(), 0).first();
		if (hero25Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero25", heroConfig, stage.getRoot(), 0).first();
		if (hero26Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero26", heroConfig, stage.getRoot(), 0).first();
		if (hero27Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero27", heroConfig, stage.getRoot(), 0).first();
		if (hero28Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero28", heroConfig, stage.getRoot(), 0).first();
		if (hero29Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero29", heroConfig, stage.getRoot(), 0).first();
		if (hero30Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero30", heroConfig, stage.getRoot(), 0).first();
		if (hero31Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero31", heroConfig, stage.getRoot(), 0).first();
		if (hero32Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero32", heroConfig, stage.getRoot(), 0).first();
		if (hero33Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero33", heroConfig, stage.getRoot(), 0).first();
		if (hero34Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero34", heroConfig, stage.getRoot(), 0).first();
		if (hero35Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero35", heroConfig, stage.getRoot(), 0).first();
		if (hero36Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero36", heroConfig, stage.getRoot(), 0).first();
		if (hero37Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero37", heroConfig, stage.getRoot(), 0).first();
		if (hero38Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero38", heroConfig, stage.getRoot(), 0).first();
		if (hero39Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero39", heroConfig, stage.getRoot(), 0).first();
		if (hero40Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero40", heroConfig, stage.getRoot(), 0).first();
		if (hero41Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero41", heroConfig, stage.getRoot(), 0).first();
		if (hero42Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero42", heroConfig, stage.getRoot(), 0).first();
		if (hero43Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero43", heroConfig, stage.getRoot(), 0).first();
		if (hero44Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero44", heroConfig, stage.getRoot(), 0).first();
		if (hero45Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero45", heroConfig, stage.getRoot(), 0).first();
		if (hero46Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero46", heroConfig, stage.getRoot(), 0).first();
		if (hero47Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero47", heroConfig, stage.getRoot(), 0).first();
		if (hero48Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero48", heroConfig, stage.getRoot(), 0).first();
		if (hero49Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero49", heroConfig, stage.getRoot(), 0).first();
		if (hero50Unlocked)
			heroActor = (GameActor) SceneLoader.loadActors("hero50", heroConfig, stage.getRoot(), 0).first();
		// All unlocked heroes that matched were loaded onto the stage, but only the last one gets
		// the exhaust effect and the tires.
		heroActor.particleEffect = exhaustEffect;
		// Both tires come from the same heroConfig whatever hero was chosen, so the anchor offsets
		// below fit every hero.
		frontTire = (GameActor) SceneLoader.loadActors("tireFront", heroConfig, stage.getRoot(), 0).first();
		rearTire = (GameActor) SceneLoader.loadActors("tireRear", heroConfig, stage.getRoot(), 0).first();
		WheelJointDef jointDef = new WheelJointDef();
		jointDef.bodyA = heroActor.body;
		jointDef.bodyB = rearTire.body;
		// Anchors are pixel offsets divided by 32: -95 and -65 pixels for the rear tire, 95 and
		// -62 for the front. Axis (0, 0.6) gives vertical suspension with a 3 Hz spring.
		jointDef.localAnchorA.set(-2.96875f, -2.03125f);
		jointDef.localAnchorB.set(0, 0);
		jointDef.localAxisA.set(0, 0.6f);
		jointDef.frequencyHz = 3f;
		jointDef.collideConnected = false;
		world.createJoint(jointDef);
		// The def is reused, and every field that differs is set again before the second
		// createJoint.
		jointDef.bodyA = heroActor.body;
		jointDef.bodyB = frontTire.body;
		jointDef.localAnchorA.set(2.96875f, -1.9375f);
		jointDef.localAnchorB.set(0, 0);
		jointDef.localAxisA.set(0, 0.6f);
		jointDef.frequencyHz = 3f;
		jointDef.collideConnected = false;
		world.createJoint(jointDef);
	}

	@Override
	public final void dispose()
	{
		// resetGame runs first so its render() call flushes all bodies and joints before the world
		// is disposed.
		resetGame();
		batch.dispose();
		stage.dispose();
		// Unloads every asset the manager holds, including music and sounds, so audio fields are
		// left pointing at released objects.
		assets.clear();
		exhaustEffect.dispose();

		if (world != null)
			world.dispose();

		// Only a request to the JVM. It has no effect on the native Box2D or GL resources released
		// above.
		System.gc();
	}

	@Override
	public final void pause()
	{
		// Audio objects exist only once a scene has started, hence the scene check. Clearing
		// audioEnabled stops the fade-in and keeps engine loops from starting until resume.
		if (!currentScene.isEmpty())
		{
			backgroundMusic.pause();
			audioEnabled = false;
			engineSound.stop();
			idleEngineSound.stop();
		}
		super.pause();
	}

	@Override
	public final void render()
	{


		// Raises music volume by 0.2 per frame while a scene runs, neither mute is set and volume
		// is under 0.6, so it takes about three frames. playMusic starts at the current
		// musicVolume, which is 0 at first.
		if (!currentScene.isEmpty() && !preferences.getBoolean("soundMute", false) && !preferences.getBoolean("musicMute", false) && audioEnabled && musicVolume < 0.6f)
		{
			musicVolume += 0.2f;
			backgroundMusic.setVolume(musicVolume);
		}

		if (backgroundColor != null)
		{
			// backgroundColor is a hex string parsed every frame, with alpha forced to 1. When it
			// is null, the previous clear colour stays.
			Color c = Color.valueOf(backgroundColor);
			Gdx.gl.glClearColor(c.r, c.g, c.b, 1);
		}

		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		if (currentScene.equals("main"))
		{
			// The main scene steps physics with no drive or spin input, so bodies only fall and
			// settle.
			world.step(1f / 30f, 8, 3);

			// Centres the world: a 1920-wide world gives 0, a 2400-wide one -240.
			stage.getRoot().setPosition((1920 - worldWidth) * 0.5f, (1440 - worldHeight) * 0.5f);
			camera.position.set((960 - stage.getRoot().getX()) / 32f, (720 - stage.getRoot().getY()) / 32f, 0);
			camera.update();
			// Physics ticks are not tied to frame time here, while stage actions use the capped
			// real delta.
			stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 50f));
			stage.draw();
		}

		else if (currentScene.equals("game"))
		{

			// Pausing skips act, so actions, scrolling and sound updates all freeze while the last
			// frame keeps being drawn.
			if (paused)
			{
				stage.draw();
			}

			else
			{

				if ((movingLeft) || (movingRight))
				{
					if (movingLeft)
					{
						// Torque is applied only while the hero's X velocity is above -16. At or
						// below that, X velocity is pinned to -16 and the vertical part is kept.
						if (heroActor.body.getLinearVelocity().x > -16)
						{
							frontTire.body.applyTorque(5000f, true);
							rearTire.body.applyTorque(5000f, true);
						}

						else
							heroActor.body.setLinearVelocity(-16, heroActor.body.getLinearVelocity().y);

						// Example: a rear tire at 20 rad/s gives 20 / 2 * 0.6 = 6. At -20 rad/s
						// the lower bound of 20 wins.
						targetAngularSpeed = MathUtils.clamp((rearTire.body.getAngularVelocity() / 2) * 0.6f, -rearTire.body.getAngularVelocity(), 5000);
					}

					else if (movingRight)
					{
						// Mirror of the branch above, capped at +16.
						if (heroActor.body.getLinearVelocity().x < 16)
						{
							frontTire.body.applyTorque(-5000f, true);
							rearTire.body.applyTorque(-5000f, true);
						}

						else
							heroActor.body.setLinearVelocity(16, heroActor.body.getLinearVelocity().y);

						// Example: a rear tire at -20 rad/s gives 20 / 2 * 0.6 = 6, which is above
						// the lower bound of -20, so 6 is kept.
						targetAngularSpeed = MathUtils.clamp((-rearTire.body.getAngularVelocity() / 2) * 0.6f, rearTire.body.getAngularVelocity(), 5000);
					}
				}

				else
				{
					// With no drive input the tires lose 10% of their spin each frame, e.g. 20 →
					// 18 → 16.2 rad/s, and the engine target drops by 0.8 per frame.
					frontTire.body.setAngularVelocity(frontTire.body.getAngularVelocity() * 0.9f);
					rearTire.body.setAngularVelocity(rearTire.body.getAngularVelocity() * 0.9f);

					// With no drive input the target keeps falling below 0, and updateEngineSound
					// clamps the level to 0, which drops it into idle.
					targetAngularSpeed -= 0.8f;
				}

				if ((spinUp) || (spinDown))
				{
					// Each frame with spin input adds or removes 0.2 rad/s, so the rate grows the
					// longer the input is held.
					if (spinUp)
						heroActor.body.setAngularVelocity(heroActor.body.getAngularVelocity() + 0.2f);

					else if (spinDown)
						heroActor.body.setAngularVelocity(heroActor.body.getAngularVelocity() - 0.2f);
				}

				// Keeps the hero 400 units left of screen centre. The clamp's lower bound is
				// maxScrollX. Example: hero X 3000 gives 560 - 3000 = -2440, clamped to -2080 for
				// a 4000-wide world.
				stage.getRoot().setX(MathUtils.clamp(960 - 400 - heroActor.getX(), maxScrollX, minScrollX));
				stage.getRoot().setY(MathUtils.clamp(720 - heroActor.getY(), maxScrollY, minScrollY));
				// 960 and 720 are half the virtual size, and 32 virtual units make one metre, so
				// the camera follows the scrolled root in world units. Example: root X -1000 puts
				// the camera at (960 + 1000) / 32 = 61.25.
				camera.position.set((960 - stage.getRoot().getX()) / 32f, (720 - stage.getRoot().getY()) / 32f, 0);
				camera.update();

				updateEngineSound();

				// rootX / maxScrollX runs from 0 at one scroll limit to 1 at the other and scales
				// the layer's shift. Example: halfway across a 6000-wide world moves clouds by 0.5
				// * 2000 = 1000. Y never goes above 0.
				cloudLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 4000));
				// Vertical shift is 10% of the hero's offset from centre. A hero at Y 1720 moves
				// clouds down by 100. A hero below 720 leaves them at 0.
				cloudLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.1f));

				// speed is added once per frame, not scaled by time. Once an object lies fully
				// left of x = 0, it goes back to x = 4000, the right end of the cloud layer, with
				// its speed re-rolled into the range -1.1 to -0.2.
				for (int i = 0; i < scrollingObjects.size; i++)
				{
					// Objects moved past their start keep their speed until they wrap, so a
					// freshly wrapped object needs 4000 / 0.2 = 20000 frames at the slowest speed.
					scrollingObjects.get(i).moveBy(scrollingObjects.get(i).speed, 0);

					if (scrollingObjects.get(i).getX() < -scrollingObjects.get(i).getWidth())
					{
						scrollingObjects.get(i).speed = (float) (-0.2f - Math.random() * 0.9f);
						scrollingObjects.get(i).setX(4000);
					}
				}

				skyLayer.setX(-stage.getRoot().getX());

				// The mountain shift uses 7100 instead of 4000, so a 6000-wide world at the far
				// scroll limit sets X to -1100, and a 7100-wide world never moves it.
				mountainLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 7100));
				mountainLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.2f));

				hillLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 4000));
				hillLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.1f));

				// Setting a layer to minus the root position keeps it fixed on screen while the
				// root scrolls.
				pauseLayer.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());
				gameOverLayer.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());

				// Screen y grows downward, so (0, screen height) is the bottom-left corner in
				// stage terms. Subtracting the root position cancels the scroll, which keeps the
				// button pinned to that corner.
				stageCoords = stage.screenToStageCoordinates(new Vector2(0, Gdx.graphics.getHeight()));
				topLeftButtonA.setPosition(stageCoords.x - stage.getRoot().getX(), stageCoords.y - stage.getRoot().getY());
				topLeftSideButtonA.setPosition(topLeftButtonA.getX() + topLeftSideButtonA.getWidth(), topLeftButtonA.getY());

				// (width, height) on screen is the bottom-right corner. The button's right edge is
				// placed on it.
				stageCoords = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
				topRightButtonA.setPosition(stageCoords.x - topRightButtonA.getWidth() - stage.getRoot().getX(), stageCoords.y - stage.getRoot().getY());
				topRightSideButtonA.setPosition(topRightButtonA.getX() - topRightSideButtonA.getWidth(), topRightButtonA.getY());

				// (width, 0) on screen is the top-right corner. The button sits 20 units in from
				// both edges, and its neighbour sits a further 20 units to the left.
				stageCoords = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), 0));
				bottomRightButtonA.setPosition(stageCoords.x - bottomRightButtonA.getWidth() - 20 - stage.getRoot().getX(), stageCoords.y - bottomRightButtonA.getHeight() - 20 - stage.getRoot().getY());
				bottomRightSideButtonA.setPosition(bottomRightButtonA.getX() - bottomRightSideButtonA.getWidth() - 20, bottomRightButtonA.getY());

				// A fixed 1/30 s physics step runs once per rendered frame whatever the real frame
				// time, with 8 velocity and 3 position iterations. stage.act is capped at 1/50 s
				// so one long frame cannot jump animations.
				world.step(1f / 30f, 8, 3);

				stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 50f));
				stage.draw();
			}
		}
		else if (currentScene.equals("game2"))
		{

			// Same steps as the "game" branch, but game2 moves pauseLayer2, gameOverLayer2 and the
			// B buttons. A change to one branch needs copying to the others.
			if ((paused))
			{
				stage.draw();
			}

			else
			{
				if ((movingLeft) || (movingRight))
				{
					if (movingLeft)
					{
						if (heroActor.body.getLinearVelocity().x > -16)
						{
							frontTire.body.applyTorque(5000f, true);
							rearTire.body.applyTorque(5000f, true);
						}

						else
							heroActor.body.setLinearVelocity(-16, heroActor.body.getLinearVelocity().y);

						targetAngularSpeed = MathUtils.clamp((rearTire.body.getAngularVelocity() / 2) * 0.6f, -rearTire.body.getAngularVelocity(), 5000);
					}

					else if (movingRight)
					{
						if (heroActor.body.getLinearVelocity().x < 16)
						{
							frontTire.body.applyTorque(-5000f, true);
							rearTire.body.applyTorque(-5000f, true);
						}

						else
							heroActor.body.setLinearVelocity(16, heroActor.body.getLinearVelocity().y);

						targetAngularSpeed = MathUtils.clamp((-rearTire.body.getAngularVelocity() / 2) * 0.6f, rearTire.body.getAngularVelocity(), 5000);
					}
				}

				else
				{
					frontTire.body.setAngularVelocity(frontTire.body.getAngularVelocity() * 0.9f);
					rearTire.body.setAngularVelocity(rearTire.body.getAngularVelocity() * 0.9f);

					targetAngularSpeed -= 0.8f;
				}

				if ((spinUp) || (spinDown))
				{
					if (spinUp)
						heroActor.body.setAngularVelocity(heroActor.body.getAngularVelocity() + 0.2f);

					else if (spinDown)
						heroActor.body.setAngularVelocity(heroActor.body.getAngularVelocity() - 0.2f);
				}

				stage.getRoot().setX(MathUtils.clamp(960 - 400 - heroActor.getX(), maxScrollX, minScrollX));
				stage.getRoot().setY(MathUtils.clamp(720 - heroActor.getY(), maxScrollY, minScrollY));
				camera.position.set((960 - stage.getRoot().getX()) / 32f, (720 - stage.getRoot().getY()) / 32f, 0);
				camera.update();

				updateEngineSound();

				cloudLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 4000));
				cloudLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.1f));

				for (int i = 0; i < scrollingObjects.size; i++)
				{
					scrollingObjects.get(i).moveBy(scrollingObjects.get(i).speed, 0);

					if (scrollingObjects.get(i).getX() < -scrollingObjects.get(i).getWidth())
					{
						scrollingObjects.get(i).speed = (float) (-0.2f - Math.random() * 0.9f);
						scrollingObjects.get(i).setX(4000);
					}
				}

				skyLayer.setX(-stage.getRoot().getX());

				mountainLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 7100));
				mountainLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.2f));

				hillLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 4000));
				hillLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.1f));

				pauseLayer2.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());
				gameOverLayer2.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());

				stageCoords = stage.screenToStageCoordinates(new Vector2(0, Gdx.graphics.getHeight()));
				topLeftButtonA.setPosition(stageCoords.x - stage.getRoot().getX(), stageCoords.y - stage.getRoot().getY());
				topLeftSideButtonA.setPosition(topLeftButtonA.getX() + topLeftSideButtonA.getWidth(), topLeftButtonA.getY());

				stageCoords = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
				topRightButtonA.setPosition(stageCoords.x - topRightButtonA.getWidth() - stage.getRoot().getX(), stageCoords.y - stage.getRoot().getY());
				topRightSideButtonA.setPosition(topRightButtonA.getX() - topRightSideButtonA.getWidth(), topRightButtonA.getY());

				stageCoords = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), 0));
				bottomRightButtonB.setPosition(stageCoords.x - bottomRightButtonB.getWidth() - 20 - stage.getRoot().getX(), stageCoords.y - bottomRightButtonB.getHeight() - 20 - stage.getRoot().getY());
				bottomRightSideButtonB.setPosition(bottomRightButtonB.getX() - bottomRightSideButtonB.getWidth() - 20, bottomRightButtonB.getY());

				world.step(1f / 30f, 8, 3);

				stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 50f));
				stage.draw();
			}
		}
		else if (currentScene.equals("game3"))
		{

			// Same steps as the "game" branch, but game3 moves pauseLayer3, gameOverLayer3 and the
			// C buttons.
			if (paused)
			{
				stage.draw();
			}

			else
			{

				if ((movingLeft) || (movingRight))
				{
					if (movingLeft)
					{
						if (heroActor.body.getLinearVelocity().x > -16)
						{
							frontTire.body.applyTorque(5000f, true);
							rearTire.body.applyTorque(5000f, true);
						}

						else
							heroActor.body.setLinearVelocity(-16, heroActor.body.getLinearVelocity().y);

						targetAngularSpeed = MathUtils.clamp((rearTire.body.getAngularVelocity() / 2) * 0.6f, -rearTire.body.getAngularVelocity(), 5000);
					}

					else if (movingRight)
					{
						if (heroActor.body.getLinearVelocity().x < 16)
						{
							frontTire.body.applyTorque(-5000f, true);
							rearTire.body.applyTorque(-5000f, true);
						}

						else
							heroActor.body.setLinearVelocity(16, heroActor.body.getLinearVelocity().y);

						targetAngularSpeed = MathUtils.clamp((-rearTire.body.getAngularVelocity() / 2) * 0.6f, rearTire.body.getAngularVelocity(), 5000);
					}
				}

				else
				{
					frontTire.body.setAngularVelocity(frontTire.body.getAngularVelocity() * 0.9f);
					rearTire.body.setAngularVelocity(rearTire.body.getAngularVelocity() * 0.9f);

					targetAngularSpeed -= 0.8f;
				}

				if ((spinUp) || (spinDown))
				{
					if (spinUp)
						heroActor.body.setAngularVelocity(heroActor.body.getAngularVelocity() + 0.2f);

					else if (spinDown)
						heroActor.body.setAngularVelocity(heroActor.body.getAngularVelocity() - 0.2f);
				}

				stage.getRoot().setX(MathUtils.clamp(960 - 400 - heroActor.getX(), maxScrollX, minScrollX));
				stage.getRoot().setY(MathUtils.clamp(720 - heroActor.getY(), maxScrollY, minScrollY));
				camera.position.set((960 - stage.getRoot().getX()) / 32f, (720 - stage.getRoot().getY()) / 32f, 0);
				camera.update();

				updateEngineSound();

				cloudLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 4000));
				cloudLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.1f));

				for (int i = 0; i < scrollingObjects.size; i++)
				{
					scrollingObjects.get(i).moveBy(scrollingObjects.get(i).speed, 0);

					if (scrollingObjects.get(i).getX() < -scrollingObjects.get(i).getWidth())
					{
						scrollingObjects.get(i).speed = (float) (-0.2f - Math.random() * 0.9f);
						scrollingObjects.get(i).setX(4000);
					}
				}

				skyLayer.setX(-stage.getRoot().getX());

				mountainLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 7100));
				mountainLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.2f));

				hillLayer.setX((stage.getRoot().getX() / maxScrollX) * (worldWidth - 4000));
				hillLayer.setY(Math.min(0, (720 - heroActor.getY()) * 0.1f));

				pauseLayer3.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());
				gameOverLayer3.setPosition(-stage.getRoot().getX(), -stage.getRoot().getY());

				stageCoords = stage.screenToStageCoordinates(new Vector2(0, Gdx.graphics.getHeight()));
				topLeftButtonA.setPosition(stageCoords.x - stage.getRoot().getX(), stageCoords.y - stage.getRoot().getY());
				topLeftSideButtonA.setPosition(topLeftButtonA.getX() + topLeftSideButtonA.getWidth(), topLeftButtonA.getY());

				stageCoords = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
				topRightButtonA.setPosition(stageCoords.x - topRightButtonA.getWidth() - stage.getRoot().getX(), stageCoords.y - stage.getRoot().getY());
				topRightSideButtonA.setPosition(topRightButtonA.getX() - topRightSideButtonA.getWidth(), topRightButtonA.getY());

				stageCoords = stage.screenToStageCoordinates(new Vector2(Gdx.graphics.getWidth(), 0));
				bottomRightButtonC.setPosition(stageCoords.x - bottomRightButtonC.getWidth() - 20 - stage.getRoot().getX(), stageCoords.y - bottomRightButtonC.getHeight() - 20 - stage.getRoot().getY());
				bottomRightSideButtonC.setPosition(bottomRightButtonC.getX() - bottomRightSideButtonC.getWidth() - 20, bottomRightButtonC.getY());

				world.step(1f / 30f, 8, 3);

				stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 50f));
				stage.draw();
			}
		}
		else
		{
			// Between scenes the root is reset to the origin so the loading image sits at its
			// centred position.
			stage.getRoot().setPosition(0, 0);
			camera.position.set((960 - stage.getRoot().getX()) / 32f, (720 - stage.getRoot().getY()) / 32f, 0);
			camera.update();
			stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1 / 50f));
			stage.draw();

			// Runs once, on the first frame the AssetManager reports completion. Music, sounds and
			// the number atlas exist only after this, and the game then moves to "main".
			if (!assetsLoaded && assets.update())
			{
				assetsLoaded = true;
				// SceneLoader.loadAssets runs before any asset is fetched from the manager here.
				SceneLoader.loadAssets();
				backgroundMusic = assets.get("sndBg.ogg", Music.class);
				playMusic();

				engineSound = assets.get("sf_mtc_engine.ogg", Sound.class);
				idleEngineSound = assets.get("sf_mtc_engine2.ogg", Sound.class);
				springSound = assets.get("sndSpring.ogg", Sound.class);
				numberAtlas = assets.get("number.atlas", TextureAtlas.class);
				// This resets again and shows the loading image, with the "main" scene started by
				// the timed task.
				switchScene("main");
			}
		}

		// Bodies and joints are destroyed only here, outside World.step, because Box2D forbids
		// destroying them while the world is locked. If it is locked, queued items wait for a
		// later frame.
		if (!world.isLocked())
		{
			// Joints go first. Destroying a body also destroys its joints, so destroying bodies
			// first would leave stale joint references in the queue.
			for (int i = 0; i < jointsToDestroy.size; i++)
				world.destroyJoint(jointsToDestroy.get(i));

			// After the joint loop, a body destroyed here no longer has those joints, so its own
			// destruction cannot reach a joint twice.
			for (int i = 0; i < bodiesToDestroy.size; i++)
				world.destroyBody(bodiesToDestroy.get(i));

			jointsToDestroy.clear();
			bodiesToDestroy.clear();
		}
	}

	@Override
	public final void resize(int width, int height)
	{
		super.resize(width, height);
		// The viewport is updated before viewScale is read, since getScreenWidth and
		// getScreenHeight reflect the new size only afterwards.
		viewport.update(width, height);
		// FillViewport scales by the larger ratio so the virtual 1920x1440 area covers the whole
		// window. Example: a 1280x720 window gives max(0.667, 0.5) = 0.667.
		viewScale = Math.max(viewport.getScreenWidth() / 1920f, viewport.getScreenHeight() / 1440f);
		// Scroll bounds depend on gutter sizes, so they are recomputed on every resize.
		updateScreenBounds();
	}

	@Override
	public final void resume()
	{
		super.resume();

		if (!currentScene.isEmpty())
		{
			// Re-enabled before the fade-in in render and the engine loops can run again.
			audioEnabled = true;

			// pause() stopped both engine loops. Setting the level on the other side of 0.1 from
			// the current speed lets the next frame cross it and start the loop that fits.
			if (heroActor != null)
				engineLevel = targetAngularSpeed < .1f ? .1f : 0;

			// Blocks until remaining assets finish loading before music restarts. playMusic still
			// honours musicMute.
			if (!assets.update())
				assets.finishLoading();

			// Music resumes from its paused position at the current musicVolume.
			playMusic();
		}
	}
}
