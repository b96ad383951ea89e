/*
 * Builds whichever scene Game.nextScene names when this timer task fires. It copies that name into
 * currentScene, parses the matching .hmp JSON layout, and has SceneLoader add the layout's groups
 * and actors to the stage root. It also stores handles to the important actors in public fields of
 * the shared Game object. Menu scenes queue a staggered fade-and-grow entrance for their buttons.
 * Game scenes build a six-chunk level from one file, spawn the hero, then parse a second file for
 * controls and the pause and game-over overlays. Every path ends by reading world height and
 * background colour from the last parsed config and giving keyboard focus to a fresh listener
 * actor.
 */
package com;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.alpha;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.SnapshotArray;
import com.badlogic.gdx.utils.Timer.Task;

/**
 * Keeps only the Game reference and does all its work in run, so the scene built is decided by
 * nextScene when the task fires, not when it is constructed.
 */
final class SceneSwitchTask extends Task {
	/**
	 * The shared game object whose fields run overwrites; despite the name it is typed Game.
	 */
	private Game screen;

	SceneSwitchTask(Game game) {
		screen = game;
	}

	/**
	 * Precondition: nextScene must be non-null, because equals is called on it. If the name
	 * matches none of the branches, nothing new is parsed and the tail reads height and colour
	 * from the previously parsed heroConfig.
	 */
	@Override
	public final void run() {
		// Must happen before the branch chain, which tests currentScene rather than nextScene.
		screen.currentScene = screen.nextScene;

		// Only this branch calls clearHeroFlags; the menu-select and game branches leave those
		// flags as they were.
		if (screen.currentScene.equals("main")) {
			screen.clearHeroFlags();

			// The parsed JsonValue is kept in heroConfig; every SceneLoader call below reads from
			// it, and so does the map_height/map_color lookup after the branches.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("main.hmp"));
			// map_width, map_height, map_color
			screen.worldWidth = screen.heroConfig.getInt("map_width", 0);
			// Loaded before the buttons so the background is added to the root first and is drawn
			// underneath them, since scene2d draws children in insertion order.
			SceneLoader.loadGroup("bg", screen.heroConfig, Game.stage.getRoot(),
					0);

			// Collects the buttons to animate; an actor's index becomes its entry delay, so list
			// order is reveal order.
			Array<GameActor> animationList = new Array<GameActor>();

			// first() takes the single actor loaded under this name; libGDX Array.first throws on
			// an empty array, and the cast fails if the loader returned a non-GameActor.
			animationList.add((GameActor) SceneLoader.loadActors("btnStart",
					screen.heroConfig, Game.stage.getRoot(), 0).first());

			// Stored on Game so the button can be restyled later; setSignedIn is then called with
			// the current flag to apply it to this newly created actor.
			screen.signInButton = (GameActor) SceneLoader.loadActors("btnSign",
					screen.heroConfig, Game.stage.getRoot(), 0).first();
			animationList.add(screen.signInButton);
			screen.setSignedIn(screen.signedIn);

			// Same pattern as the sign-in button: keep a handle, then re-apply the stored purchase
			// flag through setProPurchased.
			screen.proButton = (GameActor) SceneLoader.loadActors("btnPremium",
					screen.heroConfig, Game.stage.getRoot(), 0).first();
			animationList.add(screen.proButton);
			screen.setProPurchased(screen.proPurchased);

			animationList.add((GameActor) SceneLoader.loadActors("btnLeaders",
					screen.heroConfig, Game.stage.getRoot(), 0).first());

			animationList.add((GameActor) SceneLoader.loadActors(
					"btnAchievments", screen.heroConfig, Game.stage.getRoot(),
					0).first());

			animationList.add((GameActor) SceneLoader.loadActors(
					"btnFacebook", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());

			animationList.add((GameActor) SceneLoader.loadActors(
					"btnOptions", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());

			// The options group is loaded with the scene but hidden until something makes it
			// visible.
			screen.optionsLayer = SceneLoader.loadGroup("groupOptions",
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.optionsLayer.setVisible(false);
			// findActor searches the group's descendants by name; if no btnSound exists the result
			// is null and the region assignment below throws.
			screen.soundButton = (GameActor) screen.optionsLayer
					.findActor("btnSound");
			// The texture follows the saved preference: soundMute true selects btnSoundOn.png, and
			// false or absent selects btnSoundOff.png. It is fetched from Game.assets by file
			// name.
			screen.soundButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("soundMute",
									false) ? "btnSoundOn.png"
									: "btnSoundOff.png", Texture.class));
			// Same lookup and preference mapping as the sound button, keyed on musicMute.
			screen.musicButton = (GameActor) screen.optionsLayer
					.findActor("btnMusic");
			screen.musicButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("musicMute",
									false) ? "btnMusicOn.png"
									: "btnMusicOff.png", Texture.class));

			// animate it
			Vector2 screenPos = new Vector2(Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight() / 2);
			// Turns the screen-centre pixel into stage coordinates (libGDX flips y here), so the
			// snap-to-centre below works at any viewport size.
			screenPos = Game.stage.screenToStageCoordinates(screenPos);

			// Each button starts at full transparency and half scale, then grows back to its
			// layout size and position.
			for (int i = 0; i < animationList.size; i++) {
				animationList.get(i).setFadeAlpha(0);
				animationList.get(i).setScale(0.5f);
				// The target X/Y of the final moveTo is read now, while the actor still sits at
				// its loaded layout position. The sequence first snaps the actor so its unscaled
				// centre is on the screen centre, waits i * 0.15 s, then over 0.3 s fades in,
				// rotates to 0, scales to 1 and swings back to that saved spot. Example: i = 2
				// waits 0.3 s and settles at 0.6 s.
				animationList
						.get(i)
						.addAction(
								sequence(
										moveTo(screenPos.x
												- animationList.get(i)
														.getWidth() / 2,
												screenPos.y
														- animationList.get(i)
																.getHeight()
														/ 2),
										delay(i * 0.3f * 0.5f),
										parallel(
												alpha(1,
														0.3f),
												rotateTo(0,
														0.3f),
												scaleTo(1, 1,
														0.3f),
												moveTo(animationList.get(i)
														.getX(), animationList
														.get(i).getY(),
														0.3f,
														Interpolation.swingOut))));
			}
		} else if (screen.currentScene.equals("selectcar")) {
			// Same load order as the main menu: parse the file, take map_width as worldWidth, then
			// add the bg group before any buttons so it draws beneath them.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("selectcar.hmp"));
			// map_width, map_height, map_color
			screen.worldWidth = screen.heroConfig.getInt("map_width", 0);
			SceneLoader.loadGroup("bg", screen.heroConfig, Game.stage.getRoot(),
					0);

			// Order here sets the reveal order; each entry is the first actor loaded under its
			// name, with the same empty-array and cast rules as above.
			Array<GameActor> animationList = new Array<GameActor>();
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnGraveDigger", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnMaxD",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnSonUvaDigger", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnGasMonkey", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors("btnMadusa",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnAlienInvasion", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnBatman",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnSuperman",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnIronman",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnCaptainAmerica", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnElDiablo",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnMonsterEnergy", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnPirateCurse", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnNorthenNightmare", screen.heroConfig,
					Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnZombie",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnMegalodon",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnScoobyDoo", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors("btnDragon",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnElToroLoco", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnMonsterMutt", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnMaximumDestruction", screen.heroConfig,
					Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnGrinder",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnBlackOps",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnGunslinger", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors("btnSamson",
					screen.heroConfig, Game.stage.getRoot(), 0).first());

			// animate it
			Vector2 screenPos = new Vector2(Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight() / 2);
			screenPos = Game.stage.screenToStageCoordinates(screenPos);

			// These buttons are not snapped to the centre first, so the moveTo targets their
			// current position and only fade and scale change visibly. Delay is i * 0.03 s with a
			// 0.1 s tween; for example i = 10 starts at 0.3 s and finishes at 0.4 s.
			for (int i = 0; i < animationList.size; i++) {
				animationList.get(i).setFadeAlpha(0);
				animationList.get(i).setScale(0.5f);
				animationList
						.get(i)
						.addAction(
								sequence(
										delay(i * 0.1f * 0.3f),
										parallel(
												alpha(1,
														0.1f),
												scaleTo(1, 1,
														0.1f),
												moveTo(animationList.get(i)
														.getX(), animationList
														.get(i).getY(),
														0.1f,
														Interpolation.swingOut))));
			}
		} else if (screen.currentScene.equals("selectcar2")) {
			// Second selection page; built exactly like the first, only from selectcar2.hmp with a
			// different button list.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("selectcar2.hmp"));
			// map_width, map_height, map_color
			screen.worldWidth = screen.heroConfig.getInt("map_width", 0);
			SceneLoader.loadGroup("bg", screen.heroConfig, Game.stage.getRoot(),
					0);

			// List order again fixes the 0.03 s stagger between button reveals.
			Array<GameActor> animationList = new Array<GameActor>();
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnMidnightRider", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnRazinKane",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnAvenger",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnIceCreamMan", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnBountyHunter", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnMohawkWarrior", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnEarthShaker", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnRaptorsRampage", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnOutbackThunda", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnNeaPolice",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnProwler",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnJurassicAttack", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnDonkeyKong", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors("btnBackdraft",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnMegaBite",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList
					.add((GameActor) SceneLoader.loadActors("btnJailbird",
							screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList
					.add((GameActor) SceneLoader.loadActors("btnSkeletor",
							screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnWolverine",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnWildThang",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList
					.add((GameActor) SceneLoader.loadActors("btnStinger",
							screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList
					.add((GameActor) SceneLoader.loadActors("btnFluffy",
							screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnHigherEducation", screen.heroConfig, Game.stage.getRoot(),
					0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnHulk",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnCrushstation", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());
			animationList.add((GameActor) SceneLoader.loadActors(
					"btnMadScientist", screen.heroConfig, Game.stage.getRoot(), 0)
					.first());

			// animate it
			Vector2 screenPos = new Vector2(Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight() / 2);
			screenPos = Game.stage.screenToStageCoordinates(screenPos);

			// Same in-place fade-and-grow as the first selection page, with no centre snap.
			for (int i = 0; i < animationList.size; i++) {
				animationList.get(i).setFadeAlpha(0);
				animationList.get(i).setScale(0.5f);
				animationList
						.get(i)
						.addAction(
								sequence(
										delay(i * 0.1f * 0.3f),
										parallel(
												alpha(1,
														0.1f),
												scaleTo(1, 1,
														0.1f),
												moveTo(animationList.get(i)
														.getX(), animationList
														.get(i).getY(),
														0.1f,
														Interpolation.swingOut))));
			}
		} else if (screen.currentScene.equals("selectGarage")) {

			// Garage picker: bg group, then two buttons, animated like the selection pages.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("selectGarage.hmp"));
			// map_width, map_height, map_color
			screen.worldWidth = screen.heroConfig.getInt("map_width", 0);
			SceneLoader.loadGroup("bg", screen.heroConfig, Game.stage.getRoot(),
					0);

			Array<GameActor> animationList = new Array<GameActor>();
			animationList.add((GameActor) SceneLoader.loadActors("btnCar1",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnCar2",
					screen.heroConfig, Game.stage.getRoot(), 0).first());

			// //////////////애니메이션
			// animate it
			Vector2 screenPos = new Vector2(Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight() / 2);
			screenPos = Game.stage.screenToStageCoordinates(screenPos);

			// With two buttons the second starts 0.03 s after the first, so both finish within
			// 0.13 s.
			for (int i = 0; i < animationList.size; i++) {
				animationList.get(i).setFadeAlpha(0);
				animationList.get(i).setScale(0.5f);
				animationList
						.get(i)
						.addAction(
								sequence(
										delay(i * 0.1f * 0.3f),
										parallel(
												alpha(1,
														0.1f),
												scaleTo(1, 1,
														0.1f),
												moveTo(animationList.get(i)
														.getX(), animationList
														.get(i).getY(),
														0.1f,
														Interpolation.swingOut))));

			}

		} else if (screen.currentScene.equals("selectstage")) {
			// Stage picker with three buttons, built and animated like the garage scene.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("selectstage.hmp"));
			// map_width, map_height, map_color
			screen.worldWidth = screen.heroConfig.getInt("map_width", 0);
			SceneLoader.loadGroup("bg", screen.heroConfig, Game.stage.getRoot(),
					0);

			Array<GameActor> animationList = new Array<GameActor>();
			animationList.add((GameActor) SceneLoader.loadActors("btnSpringCrot",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnSnowCrot",
					screen.heroConfig, Game.stage.getRoot(), 0).first());
			animationList.add((GameActor) SceneLoader.loadActors("btnCountryCrot",
					screen.heroConfig, Game.stage.getRoot(), 0).first());

			// //////////////애니메이션
			// animate it
			Vector2 screenPos = new Vector2(Gdx.graphics.getWidth() / 2,
					Gdx.graphics.getHeight() / 2);
			screenPos = Game.stage.screenToStageCoordinates(screenPos);

			// Three buttons begin at 0, 0.03 and 0.06 s, so the last finishes at 0.16 s.
			for (int i = 0; i < animationList.size; i++) {
				animationList.get(i).setFadeAlpha(0);
				animationList.get(i).setScale(0.5f);
				animationList
						.get(i)
						.addAction(
								sequence(
										delay(i * 0.1f * 0.3f),
										parallel(
												alpha(1,
														0.1f),
												scaleTo(1, 1,
														0.1f),
												moveTo(animationList.get(i)
														.getX(), animationList
														.get(i).getY(),
														0.1f,
														Interpolation.swingOut))));

			}

			// //////////////////////// end animate it

		} else if (screen.currentScene.equals("game")) {
			// LEVEL THEME IS BELOW.

			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("level.hmp"));
			// Width of one level chunk, taken from the level file; 0 if the key is missing, which
			// collapses every chunk offset below to 0.
			int chunk_width = screen.heroConfig.getInt("map_width", 0);

			// The level is six chunks long; with chunk_width 1000, worldWidth is 6000.
			screen.worldWidth = chunk_width * 6;

			// Math.random() * 0.0 is always 0.0 and rounds to 0, so this loads group sky0; the
			// hill and mountain layers below resolve the same way to bgg0 and bg0.
			screen.skyLayer = SceneLoader.loadGroup(
					"sky"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.hillLayer = SceneLoader.loadGroup(
					"bgg"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);
			// Clouds get their own layer so their children can be registered as scrolling objects.
			screen.cloudLayer = SceneLoader.loadGroup("cloud",
					screen.heroConfig, Game.stage.getRoot(), 0);
			// Each cloud is appended to scrollingObjects and given a speed of -0.2 minus up to
			// 0.9, i.e. in (-1.1, -0.2]. The speed is written through get(i), the list index
			// matching this child's index.
			SnapshotArray<Actor> array = screen.cloudLayer.getChildren();
			for (int i = 0; i < array.size; i++) {
				screen.scrollingObjects.add((GameActor) array.get(i));
				screen.scrollingObjects.get(i).speed = (float) (-0.2f - (Math
						.random() * 0.9f));
			}
			screen.mountainLayer = SceneLoader.loadGroup(
					"bg"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);

			// Rounds to 0, so every gate copy below uses the actors named g0.
			int gate = (int) Math
					.round(Math.random() * 0.0);
			// One gate set per chunk; the fourth argument steps by chunk_width, giving offsets 0,
			// 1000, ... 5000 for chunk_width 1000.
			for (int i = 0; i < 6; i++)
				SceneLoader.loadActors("g" + gate, screen.heroConfig,
						Game.stage.getRoot(), chunk_width * i);

			// Start goes at offset 0 and finish at worldWidth, so the finish sits just past the
			// last chunk's offset (6000 in the example).
			SceneLoader.loadActors("start", screen.heroConfig,
					Game.stage.getRoot(), 0);
			SceneLoader.loadActors("finish", screen.heroConfig,
					Game.stage.getRoot(), screen.worldWidth);

			// Each of the six chunks gets a randomly chosen piece from p0 to p40. Math.round of
			// random * 40 yields 0..40, and the two end values are half as likely as the rest.
			for (int i = 0; i < 6; i++) {
				Array<GameActor> list = SceneLoader.loadActors(
						"p"
								+ Math.round(Math.random()
										* 40.0),
						screen.heroConfig, Game.stage.getRoot(), chunk_width
								* i);
				// Only actors named car or bridge in the loaded piece get wheels attached through
				// Game.attachWheels; names are compared exactly.
				for (int y = 0; y < list.size; y++) {
					if (list.get(y).getName().equals("car")
							|| list.get(y).getName().equals("bridge")) {
						Game.attachWheels(list.get(y));
					}
				}
			}

			// In this scene the hero is spawned after all six chunks, start and finish are loaded.
			screen.spawnHero();

			// LEVEL THEME IS ABOVE.
			// CONTROL THEME IS BELOW.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("game.hmp"));

			// From here heroConfig holds the control layout (game.hmp), not the level file, and
			// the tail reads map_height and map_color from this file. The left/right and flip
			// controls go into the A-suffixed fields.
			screen.topRightSideButtonA = (GameActor) SceneLoader.loadActors(
					"controlLeft", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();
			screen.topRightButtonA = (GameActor) SceneLoader.loadActors(
					"controlRight", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();

			screen.topLeftSideButtonA = (GameActor) SceneLoader.loadActors(
					"controlFlipFront", screen.heroConfig, Game.stage.getRoot(),
					0).first();
			screen.topLeftButtonA = (GameActor) SceneLoader.loadActors(
					"controlFlipBack", screen.heroConfig, Game.stage.getRoot(),
					0).first();

			// The pause and restart buttons use the A fields; game2 and game3 fill the B and C
			// fields instead.
			screen.bottomRightButtonA = (GameActor) SceneLoader.loadActors(
					"btnPause", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();

			screen.bottomRightSideButtonA = (GameActor) SceneLoader
					.loadActors("btnRestart", screen.heroConfig,
							Game.stage.getRoot(), 0).first();

			// Both overlays are created hidden and shown later by other code.
			screen.gameOverLayer = SceneLoader.loadGroup("groupGameOver",
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.gameOverLayer.setVisible(false);
			screen.pauseLayer = SceneLoader.loadGroup("groupPause",
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.pauseLayer.setVisible(false);
			// The sound and music buttons are looked up inside the pause overlay, replacing any
			// handles stored by an earlier scene, with the same preference-to-texture mapping as
			// the main menu.
			screen.soundButton = (GameActor) screen.pauseLayer
					.findActor("btnSound");
			screen.soundButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("soundMute",
									false) ? "btnSoundOn.png"
									: "btnSoundOff.png", Texture.class));
			screen.musicButton = (GameActor) screen.pauseLayer
					.findActor("btnMusic");
			screen.musicButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("musicMute",
									false) ? "btnMusicOn.png"
									: "btnMusicOff.png", Texture.class));

			// CONTROL THEME IS ABOVE.

		} else if (screen.currentScene.equals("game2")) {

			// LEVEL THEME IS BELOW.

			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("level2.hmp"));
			// Same six-chunk layout as game but read from level2.hmp; worldWidth is again
			// chunk_width * 6.
			int chunk_width = screen.heroConfig.getInt("map_width", 0);

			screen.worldWidth = chunk_width * 6;

			screen.skyLayer = SceneLoader.loadGroup(
					"sky"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.hillLayer = SceneLoader.loadGroup(
					"bgg"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.cloudLayer = SceneLoader.loadGroup("cloud",
					screen.heroConfig, Game.stage.getRoot(), 0);
			// Cloud speeds get the same random range as in game.
			SnapshotArray<Actor> array = screen.cloudLayer.getChildren();
			for (int i = 0; i < array.size; i++) {
				screen.scrollingObjects.add((GameActor) array.get(i));
				screen.scrollingObjects.get(i).speed = (float) (-0.2f - (Math
						.random() * 0.9f));
			}
			screen.mountainLayer = SceneLoader.loadGroup(
					"bg"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);

			// Rounds to 0, so g0 gates are placed at each chunk offset.
			int gate = (int) Math
					.round(Math.random() * 0.0);
			for (int i = 0; i < 6; i++)
				SceneLoader.loadActors("g" + gate, screen.heroConfig,
						Game.stage.getRoot(), chunk_width * i);

			SceneLoader.loadActors("start", screen.heroConfig,
					Game.stage.getRoot(), 0);
			// This level uses the finish2 actors, still placed at worldWidth.
			SceneLoader.loadActors("finish2", screen.heroConfig,
					Game.stage.getRoot(), screen.worldWidth);

			// Here the hero is spawned before the random pieces are loaded, unlike game and game3.
			screen.spawnHero();

			// Six random pieces p0..p40, one per chunk, with wheels attached to car and bridge
			// actors.
			for (int i = 0; i < 6; i++) {
				Array<GameActor> list = SceneLoader.loadActors(
						"p"
								+ Math.round(Math.random()
										* 40.0),
						screen.heroConfig, Game.stage.getRoot(), chunk_width
								* i);
				for (int y = 0; y < list.size; y++) {
					if (list.get(y).getName().equals("car")
							|| list.get(y).getName().equals("bridge")) {
						Game.attachWheels(list.get(y));
					}
				}
			}

			// LEVEL THEME IS ABOVE.
			// CONTROL THEME IS BELOW.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("game2.hmp"));

			// Controls are read from game2.hmp; movement and flip buttons still use the A fields.
			screen.topRightSideButtonA = (GameActor) SceneLoader.loadActors(
					"controlLeft", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();
			screen.topRightButtonA = (GameActor) SceneLoader.loadActors(
					"controlRight", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();

			screen.topLeftSideButtonA = (GameActor) SceneLoader.loadActors(
					"controlFlipFront", screen.heroConfig, Game.stage.getRoot(),
					0).first();
			screen.topLeftButtonA = (GameActor) SceneLoader.loadActors(
					"controlFlipBack", screen.heroConfig, Game.stage.getRoot(),
					0).first();

			// Pause and restart go to the B fields and use the 2-suffixed actor names.
			screen.bottomRightButtonB = (GameActor) SceneLoader.loadActors(
					"btnPause2", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();
			screen.bottomRightSideButtonB = (GameActor) SceneLoader
					.loadActors("btnRestart2", screen.heroConfig,
							Game.stage.getRoot(), 0).first();

			// Overlays for this level are the 2-suffixed groups, held in gameOverLayer2 and
			// pauseLayer2 and created hidden.
			screen.gameOverLayer2 = SceneLoader.loadGroup("groupGameOver2",
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.gameOverLayer2.setVisible(false);
			screen.pauseLayer2 = SceneLoader.loadGroup("groupPause2",
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.pauseLayer2.setVisible(false);
			// Sound and music handles now point into pauseLayer2.
			screen.soundButton = (GameActor) screen.pauseLayer2
					.findActor("btnSound");
			screen.soundButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("soundMute",
									false) ? "btnSoundOn.png"
									: "btnSoundOff.png", Texture.class));
			screen.musicButton = (GameActor) screen.pauseLayer2
					.findActor("btnMusic");
			screen.musicButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("musicMute",
									false) ? "btnMusicOn.png"
									: "btnMusicOff.png", Texture.class));

			// CONTROL THEME IS ABOVE.

		} else if (screen.currentScene.equals("game3")) {

			// LEVEL THEME IS BELOW.

			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("level3.hmp"));
			// Third level from level3.hmp, again six chunks of chunk_width.
			int chunk_width = screen.heroConfig.getInt("map_width", 0);

			screen.worldWidth = chunk_width * 6;

			screen.skyLayer = SceneLoader.loadGroup(
					"sky"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.hillLayer = SceneLoader.loadGroup(
					"bgg"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.cloudLayer = SceneLoader.loadGroup("cloud",
					screen.heroConfig, Game.stage.getRoot(), 0);
			// Same cloud registration and speed range as the other game scenes.
			SnapshotArray<Actor> array = screen.cloudLayer.getChildren();
			for (int i = 0; i < array.size; i++) {
				screen.scrollingObjects.add((GameActor) array.get(i));
				screen.scrollingObjects.get(i).speed = (float) (-0.2f - (Math
						.random() * 0.9f));
			}
			screen.mountainLayer = SceneLoader.loadGroup(
					"bg"
							+ Math.round(Math.random()
									* 0.0),
					screen.heroConfig, Game.stage.getRoot(), 0);

			// The gate suffix is 0 here too.
			int gate = (int) Math
					.round(Math.random() * 0.0);
			for (int i = 0; i < 6; i++)
				SceneLoader.loadActors("g" + gate, screen.heroConfig,
						Game.stage.getRoot(), chunk_width * i);

			SceneLoader.loadActors("start", screen.heroConfig,
					Game.stage.getRoot(), 0);
			// The finish uses the finish3 actors at worldWidth.
			SceneLoader.loadActors("finish3", screen.heroConfig,
					Game.stage.getRoot(), screen.worldWidth);

			// Random pieces and wheel attachment per chunk, as in game.
			for (int i = 0; i < 6; i++) {
				Array<GameActor> list = SceneLoader.loadActors(
						"p"
								+ Math.round(Math.random()
										* 40.0),
						screen.heroConfig, Game.stage.getRoot(), chunk_width
								* i);
				for (int y = 0; y < list.size; y++) {
					if (list.get(y).getName().equals("car")
							|| list.get(y).getName().equals("bridge")) {
						Game.attachWheels(list.get(y));
					}
				}
			}

			// As in game, the hero is spawned only after the pieces exist.
			screen.spawnHero();

			// LEVEL THEME IS ABOVE.
			// CONTROL THEME IS BELOW.
			screen.heroConfig = new JsonReader().parse(Gdx.files
					.internal("game3.hmp"));

			// Controls come from game3.hmp, and the movement and flip buttons use the A fields.
			screen.topRightSideButtonA = (GameActor) SceneLoader.loadActors(
					"controlLeft", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();
			screen.topRightButtonA = (GameActor) SceneLoader.loadActors(
					"controlRight", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();

			screen.topLeftSideButtonA = (GameActor) SceneLoader.loadActors(
					"controlFlipFront", screen.heroConfig, Game.stage.getRoot(),
					0).first();
			screen.topLeftButtonA = (GameActor) SceneLoader.loadActors(
					"controlFlipBack", screen.heroConfig, Game.stage.getRoot(),
					0).first();

			// Pause and restart go to the C fields with 3-suffixed names.
			screen.bottomRightButtonC = (GameActor) SceneLoader.loadActors(
					"btnPause3", screen.heroConfig, Game.stage.getRoot(), 0)
					.first();
			screen.bottomRightSideButtonC = (GameActor) SceneLoader
					.loadActors("btnRestart3", screen.heroConfig,
							Game.stage.getRoot(), 0).first();

			// The level-three overlays are stored in gameOverLayer3 and pauseLayer3, both hidden.
			screen.gameOverLayer3 = SceneLoader.loadGroup("groupGameOver3",
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.gameOverLayer3.setVisible(false);
			screen.pauseLayer3 = SceneLoader.loadGroup("groupPause3",
					screen.heroConfig, Game.stage.getRoot(), 0);
			screen.pauseLayer3.setVisible(false);
			// Sound and music handles now point into pauseLayer3.
			screen.soundButton = (GameActor) screen.pauseLayer3
					.findActor("btnSound");
			screen.soundButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("soundMute",
									false) ? "btnSoundOn.png"
									: "btnSoundOff.png", Texture.class));
			screen.musicButton = (GameActor) screen.pauseLayer3
					.findActor("btnMusic");
			screen.musicButton.region = new TextureRegion(
					Game.assets
							.get(screen.preferences.getBoolean("musicMute",
									false) ? "btnMusicOn.png"
									: "btnMusicOff.png", Texture.class));

			// CONTROL THEME IS ABOVE.

		}

		// Read from whatever heroConfig holds last: the scene file for menus, but the control file
		// for game scenes. It is 0 when the key is absent.
		screen.worldHeight = screen.heroConfig.getInt("map_height", 0);
		// The colour stays as the raw string from the config and is null when map_color is
		// missing.
		screen.backgroundColor = screen.heroConfig.getString("map_color", null);

		// invisible actor that receives keyboard input for the stage
		GameActor keyboardDispatcher = new GameActor("");
		// A new empty-named actor is added on every run. Keyboard events reach Game.inputListener
		// only through the actor that holds keyboard focus.
		Game.stage.addActor(keyboardDispatcher);
		keyboardDispatcher.addListener(Game.inputListener);
		// Focus must be set after the actor is on the stage and has its listener, so key presses
		// are routed to it from the first frame.
		Game.stage.setKeyboardFocus(keyboardDispatcher);
		// Called last, after worldWidth and worldHeight have been set for the new scene.
		screen.updateScreenBounds();
	}
}
