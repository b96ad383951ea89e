package com;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

// Collision detection
final class CollisionListener implements ContactListener {

	/**
	 * Shared game state; every branch below reads and writes its fields directly.
	 */
	private Game screen;

	CollisionListener(Game screen) {

		this.screen = screen;
	}

	/**
	 * Only the start of a contact is used, so the other three callbacks stay empty.
	 */
	@Override
	public final void endContact(Contact contact) {}

	@Override
	public final void preSolve(Contact contact, Manifold oldManifold) {}

	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse) {}

	/**
	 * Box2D calls this during the world step for each fixture pair that starts touching. The
	 * checks run in order and the first match wins, so a fast landing on a car plays only the car
	 * sound.
	 */
	@Override
	public final void beginContact(Contact contact) {

		// Object bodies
		GameActor a = (GameActor) contact.getFixtureA().getBody().getUserData();
		// The order of fixtures in a contact is not fixed, so every test looks for the hero on
		// either side. Every body must carry a GameActor with a non-null name, or the casts and
		// name checks below throw.
		GameActor b = (GameActor) contact.getFixtureB().getBody().getUserData();

		// Only while our hero is active
		if (screen.heroActor.triggerReady) {

			// We may touch the finish and reach the next level
			if ((a.getName().equals("hero") && b.getName().equals("finish")) || (b.getName().equals("hero") && a.getName().equals("finish"))) {

				// Update the score
				screen.score += 1;

				// Save score
				if (screen.saveScore(screen.score)) {

					// Report the new score
					screen.callback.submitScore(screen.score);
				}

				// Hide and disable the buttons
				screen.bottomRightButtonA.triggerReady = false;
				// Alpha 0 alone would not stop touches, so the shared input listener is removed as
				// well. The fade takes 0.2 seconds.
				screen.bottomRightButtonA.removeListener(Game.inputListener);
				screen.bottomRightButtonA.addAction(Actions.alpha(0f, 0.2f));
				screen.bottomRightSideButtonA.triggerReady = false;
				screen.bottomRightSideButtonA.removeListener(Game.inputListener);
				screen.bottomRightSideButtonA.addAction(Actions.alpha(0f, 0.2f));
				screen.topRightSideButtonA.triggerReady = false;
				screen.topRightButtonA.triggerReady = false;
				screen.topLeftButtonA.triggerReady = false;
				screen.topLeftSideButtonA.triggerReady = false;
				screen.topRightSideButtonA.removeListener(Game.inputListener);
				screen.topRightButtonA.removeListener(Game.inputListener);
				screen.topLeftButtonA.removeListener(Game.inputListener);
				screen.topLeftSideButtonA.removeListener(Game.inputListener);

				// Disable our hero
				screen.heroActor.triggerReady = false;

				// Enable hero for exit
				screen.movingLeft = false;
				// The hero was disarmed above and the whole method is gated on it, so one level
				// scores at most once until the hero is armed again.
				screen.movingRight = true;

				// Stop engine sounds
				screen.engineSound.stop(); 
				screen.idleEngineSound.stop();

				// Start level finished sounds
				if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {

					// Level finished sounds
					Game.assets.get("sndCompleted.ogg", Sound.class).play(0.9f);
					// Both completion sounds play together at volume 0.9, and only when the mute
					// preference (default false) is off and audio is enabled.
					Game.assets.get("Cheering_3.ogg", Sound.class).play(0.9f);
				}

				// Show and animate number to declare level is completed
				screen.showScoreDigits(screen.gameOverLayer);
			}

			else if ((a.getName().equals("hero") && b.getName().equals("finish2")) || (b.getName().equals("hero") && a.getName().equals("finish2"))) {

				// Update the score
				screen.score += 1;

				// Save score
				if (screen.saveScore(screen.score)) {

					// Report the new score
					screen.callback.submitScore(screen.score);
				}

				// Hide buttons
				screen.bottomRightButtonB.triggerReady = false;
				// These are the same steps as the first finish, but with the B bottom buttons and
				// gameOverLayer2. The top buttons are always the A set.
				screen.bottomRightButtonB.removeListener(Game.inputListener);
				screen.bottomRightButtonB.addAction(Actions.alpha(0f, 0.2f));
				screen.bottomRightSideButtonB.triggerReady = false;
				screen.bottomRightSideButtonB.removeListener(Game.inputListener);
				screen.bottomRightSideButtonB.addAction(Actions.alpha(0f, 0.2f));
				screen.topRightSideButtonA.triggerReady = false;
				screen.topRightButtonA.triggerReady = false;
				screen.topLeftButtonA.triggerReady = false;
				screen.topLeftSideButtonA.triggerReady = false;
				screen.topRightSideButtonA.removeListener(Game.inputListener);
				screen.topRightButtonA.removeListener(Game.inputListener);
				screen.topLeftButtonA.removeListener(Game.inputListener);
				screen.topLeftSideButtonA.removeListener(Game.inputListener);

				// Disable our hero
				screen.heroActor.triggerReady = false;

				// Enable hero for exit
				screen.movingLeft = false;
				screen.movingRight = true;

				// Stop engine sounds
				screen.engineSound.stop(); 
				screen.idleEngineSound.stop();

				// Start level finished sounds
				if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {

					// Level finished sounds
					Game.assets.get("sndCompleted.ogg", Sound.class).play(0.9f);
					Game.assets.get("Cheering_3.ogg", Sound.class).play(0.9f);
				}

				// Show and animate number to declare level is completed
				screen.showScoreDigits(screen.gameOverLayer2);
			}

			else if ((a.getName().equals("hero") && b.getName().equals("finish3")) || (b.getName().equals("hero") && a.getName().equals("finish3"))) {

				// Update the score
				screen.score += 1;

				// Save score
				if (screen.saveScore(screen.score)) {

					// Report the new score
					screen.callback.submitScore(screen.score);
				}

				// Hide buttons
				screen.bottomRightButtonC.triggerReady = false;
				// As above, with the C bottom buttons and gameOverLayer3.
				screen.bottomRightButtonC.removeListener(Game.inputListener);
				screen.bottomRightButtonC.addAction(Actions.alpha(0f, 0.2f));
				screen.bottomRightSideButtonC.triggerReady = false;
				screen.bottomRightSideButtonC.removeListener(Game.inputListener);
				screen.bottomRightSideButtonC.addAction(Actions.alpha(0f, 0.2f));
				screen.topRightSideButtonA.triggerReady = false;
				screen.topRightButtonA.triggerReady = false;
				screen.topLeftButtonA.triggerReady = false;
				screen.topLeftSideButtonA.triggerReady = false;
				screen.topRightSideButtonA.removeListener(Game.inputListener);
				screen.topRightButtonA.removeListener(Game.inputListener);
				screen.topLeftButtonA.removeListener(Game.inputListener);
				screen.topLeftSideButtonA.removeListener(Game.inputListener);

				// Disable our hero
				screen.heroActor.triggerReady = false;

				// Enable hero for exit
				screen.movingLeft = false;
				screen.movingRight = true;

				// Stop engine sounds
				screen.engineSound.stop(); 
				screen.idleEngineSound.stop();

				// Start level finished sounds
				if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {

					// Level finished sounds
					Game.assets.get("sndCompleted.ogg", Sound.class).play(0.9f);
					Game.assets.get("Cheering_3.ogg", Sound.class).play(0.9f);
				}

				// Show and animate number to declare level is completed
				screen.showScoreDigits(screen.gameOverLayer3);
			}

			// Cars
			else if ((a.getName().equals("hero") && b.getName().equals("car")) || (b.getName().equals("hero") && a.getName().equals("car"))) {

				// Pick the object the hero touched
				final GameActor d;
				// The side not named hero is the object that was touched.
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Car
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					// Clearing actions drops any pending re-arm, so only one timer runs. The car
					// can trigger again 0.5 seconds later.
					d.addAction(Actions.sequence(Actions.delay(0.5f), new CarTriggerAction(this)));

					// Car sounds
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						// Math.round(random * 8) gives 0 to 8 inclusive, so sndCar0 to sndCar8
						// must be loaded. For example, 0.93 * 8 = 7.44 picks sndCar7. The values 0
						// and 8 come up half as often as the rest.
						Game.assets.get("sndCar" + Math.round(Math.random() * 8) + ".ogg", Sound.class).play(0.7f);
					}
				}
			}

			// Cars
			else if ((a.getName().equals("hero") && b.getName().equals("car2")) || (b.getName().equals("hero") && a.getName().equals("car2"))) {

				// Pick the object the hero touched
				final GameActor d;
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Car
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					// This uses the same 0.5 second re-arm as car, through its own action class.
					d.addAction(Actions.sequence(Actions.delay(0.5f), new Car2TriggerAction(this)));

					// Car sounds
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						Game.assets.get("sndCar" + Math.round(Math.random() * 8) + ".ogg", Sound.class).play(0.7f);
					}
				}
			}

			// Container
			else if ((a.getName().equals("hero") && b.getName().equals("container")) || (b.getName().equals("hero") && a.getName().equals("container"))) {

				// Pick the object the hero touched
				final GameActor d;
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Container
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					// Containers wait a full second before they can sound again.
					d.addAction(Actions.sequence(Actions.delay(1f), new ContainerTriggerAction(this)));

					// Container sound
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						Game.assets.get("sndContainer.ogg", Sound.class).play(0.9f);
					}
				}
			}

			// Stone
			else if ((a.getName().equals("hero") && b.getName().equals("stone")) || (b.getName().equals("hero") && a.getName().equals("stone"))) {

				// Pick the object the hero touched
				final GameActor d;
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Stone
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					d.addAction(Actions.sequence(Actions.delay(1f), new StoneTriggerAction(this)));

					// Stone sounds
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						// Rounding one random value gives only 0 or 1, so the sound is sndStone0
						// or sndStone1.
						Game.assets.get("sndStone" + Math.round(Math.random()) + ".ogg", Sound.class).play(0.9f);
					}
				}
			}

			// Bulk
			else if ((a.getName().equals("hero") && b.getName().equals("bulk")) || (b.getName().equals("hero") && a.getName().equals("bulk"))) {

				// Pick the object the hero touched
				final GameActor d;
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Bulk
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					d.addAction(Actions.sequence(Actions.delay(0.5f), new BulkTriggerAction(this)));

					// Bulk sound
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						// The index runs from 0 to 3, so sndBulk0 to sndBulk3 are needed.
						Game.assets.get("sndBulk" + Math.round(Math.random() * 3) + ".ogg", Sound.class).play(0.5f);
					}
				}
			}

			// Crane
			else if ((a.getName().equals("hero") && b.getName().equals("crane")) || (b.getName().equals("hero") && a.getName().equals("crane"))) {

				// Pick the object the hero touched
				final GameActor d;
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Crane
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					d.addAction(Actions.sequence(Actions.delay(0.5f), new CraneTriggerAction(this)));

					// Container sound
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						// The crane reuses the container sound.
						Game.assets.get("sndContainer.ogg", Sound.class).play(0.9f);
					}
				}
			}

			// Box
			else if ((a.getName().equals("hero") && b.getName().equals("boxSmall")) || (b.getName().equals("hero") && a.getName().equals("boxSmall")) || 
				(a.getName().equals("hero") && b.getName().equals("boxBig")) || (b.getName().equals("hero") && a.getName().equals("boxBig"))) {

				// Pick the object the hero touched
				final GameActor d;
				// Small and big boxes share one branch, one delay and one sound.
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Box
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					d.addAction(Actions.sequence(Actions.delay(0.5f), new BoxTriggerAction(this)));

					// Box sound
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						Game.assets.get("sndBox.ogg", Sound.class).play(0.5f);
					}
				}
			}

			// Trap
			else if ((a.getName().equals("hero") && b.getName().equals("trap")) || (b.getName().equals("hero") && a.getName().equals("trap"))) {

				// Pick the object the hero touched
				final GameActor d;
				if (!a.getName().equals("hero")) {
					d = a;
				} else {
					d = b;
				}

				// Trap
				if (d.triggerReady) {

					// Disarm the trigger
					d.triggerReady = false;

					// Re-arm the trigger after a delay
					d.clearActions();
					// Traps re-arm after 1.9 seconds. Nothing here re-arms the hero, so later
					// contacts in this method do nothing.
					d.addAction(Actions.sequence(Actions.delay(1.9f), new TrapTriggerAction(this)));

					// Trap sound
					if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
						Game.assets.get("sndCar4.ogg", Sound.class).play(0.5f);
					}

					// Destroy joints
					Game.jointsToDestroy.add(screen.heroActor.body.getJointList().get(0).joint);
					// Joints are only queued, because Box2D locks the world during contact
					// callbacks. The hero body needs at least two joints, or get(1) throws.
					Game.jointsToDestroy.add(screen.heroActor.body.getJointList().get(1).joint);

					// Our hero is now dead
					screen.heroActor.triggerReady = false;

					// Clear the whole actions
					screen.heroActor.clearActions();
				}
			}

			// Hard landing
			else if ((a.getName().equals("hero") || b.getName().equals("hero")) && screen.heroActor.body.getLinearVelocity().y < -6f) {

				// Landing sound
				if (!screen.preferences.getBoolean("soundMute", false) && screen.audioEnabled) {
					// This branch is reached only for hero contacts that no branch above matched,
					// with y velocity below -6 (for example -7.5, not -5). stop() ends every
					// playing instance first, so repeated landings restart the spring sound
					// instead of layering it.
					screen.springSound.stop();
					screen.springSound.play();
				}
			}
		}
	}
}
