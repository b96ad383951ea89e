/*
 * Turns key and touch events on the scene's GameActors into changes on the shared Game. It acts on
 * Game.currentScene and the target actor's name, and ignores any scene or name it does not match.
 * The back key pauses a level, closes the options layer or steps back through the menu scenes.
 * Touches on the four drive controls set movement and spin flags that stay set until the finger is
 * lifted. Actors whose names start with "btn" shrink and click on press, then run their menu,
 * pause, account, audio or scene action on release. Each of the three level scenes has its own
 * pause layer and pair of corner buttons, chosen by a suffix: none, 2 or 3 in names, and A, B or C
 * in fields.
 */
package com;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.utils.Timer;

/**
 * Single listener shared by every GameActor; it acts on the target's name, and every handler
 * casts the target to GameActor. Attaching it to any other actor type throws ClassCastException,
 * and a target whose name is null fails on the first name check.
 */
final class GameInputListener extends InputListener {

    /**
     * Every handler reads and writes public state on this Game; it is the only state the listener
     * keeps, so one instance can be shared by all actors.
     */
    private Game game;

    /**
     * Everything else a handler needs comes from the InputEvent, so the reference stored here is
     * all the listener needs.
     */
    GameInputListener(Game game) {
        this.game = game;
    }


    /**
     * Only BACK is handled, and only on release; any other key reaches the empty default. True is
     * returned for every key, so the event counts as handled even when nothing changed.
     */
    @Override
    public boolean keyUp(InputEvent event, int keycode) {
        switch (keycode) {
            // In a level scene BACK sets paused, shows that level's pause layer and hides its two
            // corner buttons. Unlike the on-screen pause buttons, it leaves the engine sounds
            // running.
            case Input.Keys.BACK: // Back Button is pressed
                if (game.currentScene.equals("game")) {
                    game.paused = true;
                    game.pauseLayer.setVisible(true);
                    game.bottomRightButtonA.setVisible(false);
                    game.bottomRightSideButtonA.setVisible(false);
                }
                if (game.currentScene.equals("game2")) {
                    game.paused = true;
                    game.pauseLayer2.setVisible(true);
                    game.bottomRightButtonB.setVisible(false);
                    game.bottomRightSideButtonB.setVisible(false);
                }
                if (game.currentScene.equals("game3")) {
                    game.paused = true;
                    game.pauseLayer3.setVisible(true);
                    game.bottomRightButtonC.setVisible(false);
                    game.bottomRightSideButtonC.setVisible(false);
                }
                // On the main scene an open options layer is closed first, so one BACK closes
                // options and a later BACK may exit.
                if (game.currentScene.equals("main")) {
                    if (game.optionsLayer.isVisible()) {
                        game.optionsLayer.setVisible(false);
                        // A ResumeTask built with game runs 0.3 seconds later on the libGDX Timer,
                        // after the options layer is already hidden.
                        Timer.schedule(new ResumeTask(game), 0.3f);
                    } else {
                        // The app exits only while the optionClose preference is true, and it
                        // reads true when never stored. btnOptions writes false, so once options
                        // have been opened, BACK on main stops exiting unless code elsewhere
                        // writes true again.
                        if (game.preferences.getBoolean("optionClose", true)) {
                            // Pending Timer tasks, such as a ResumeTask queued above, are
                            // cancelled before exit so none fire during shutdown.
                            Timer.instance().clear();
                            Gdx.app.exit();
                        }
                    }
                }
                // Both car-selection scenes and the stage selection lead back to the garage, and
                // clearHeroFlags runs before the switch.
                if (game.currentScene.equals("selectcar") || game.currentScene.equals("selectcar2")) {
                    game.clearHeroFlags();
                    game.switchScene("selectGarage");
                }
                if (game.currentScene.equals("selectstage")) {
                    game.clearHeroFlags();
                    game.switchScene("selectGarage");
                }
                // From the garage, BACK returns to the main menu.
                if (game.currentScene.equals("selectGarage")) {
                    game.switchScene("main");
                }
                break;
            default:
        }
        return true;
    }

    /**
     * Nothing happens unless the target's triggerReady is true, yet true is always returned, and
     * in scene2d that means this listener still gets the matching touchUp. The "btn" prefix test
     * clamps the substring end with Math.min, so a two-letter name such as "ab" is compared whole
     * instead of throwing.
     */
    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        //check for touch enabled
        if (((GameActor) event.getTarget()).triggerReady) {
            //check if the name of the actor starts with "btn"
            if (event.getTarget().getName().substring(0, Math.min(3, event.getTarget().getName().length())).equals("btn")) {
                //reduce the scale factor of the actor
                ((GameActor) event.getTarget()).scale = 0.9f;
                //play sound
                if (!game.preferences.getBoolean("soundMute", false) && game.audioEnabled) {
                    // The click plays at volume 0.9 only if the soundMute preference is false and
                    // game.audioEnabled is set. The sound must already be loaded in Game.assets,
                    // because the asset manager's get fails on an unloaded asset.
                    Game.assets.get("sndBtn.ogg", Sound.class).play(0.9f);
                }
            }


            // Drive controls respond only in a level scene that is not paused, and only while the
            // hero actor's triggerReady is true. A flag set here stays true until touchUp clears
            // it for the same control.
            if (game.currentScene.equals("game"))
                if (!game.paused)
                    if (game.heroActor.triggerReady) {
                        // Each control sets exactly one flag, so left and right, or both spins,
                        // can be true together only when two fingers hold two controls.
                        if (event.getTarget().getName().equals("controlLeft")) {
                            game.movingLeft = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            // Returning here skips the game2 and game3 checks, which could not
                            // match anyway; the result is the same true as the end of the method.
                            return true;
                        } else if (event.getTarget().getName().equals("controlRight")) {
                            game.movingRight = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            return true;
                        } else if (event.getTarget().getName().equals("controlFlipBack")) {
                            game.spinUp = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            return true;
                        } else if (event.getTarget().getName().equals("controlFlipFront")) {
                            game.spinDown = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            return true;
                        }
                    }

            // Same handling as the "game" block, for the second level scene.
            if (game.currentScene.equals("game2"))
                if (!game.paused)
                    if (game.heroActor.triggerReady) {
                        if (event.getTarget().getName().equals("controlLeft")) {
                            game.movingLeft = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            return true;
                        } else if (event.getTarget().getName().equals("controlRight")) {
                            game.movingRight = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            return true;
                        } else if (event.getTarget().getName().equals("controlFlipBack")) {
                            game.spinUp = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            return true;
                        } else if (event.getTarget().getName().equals("controlFlipFront")) {
                            game.spinDown = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                            return true;
                        }
                    }


            // The third level scene has no early returns, so it falls through to the final return
            // true with the same outcome.
            if (game.currentScene.equals("game3"))
                if (!game.paused)
                    if (game.heroActor.triggerReady) {
                        if (event.getTarget().getName().equals("controlLeft")) {
                            game.movingLeft = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                        } else if (event.getTarget().getName().equals("controlRight")) {
                            game.movingRight = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                        } else if (event.getTarget().getName().equals("controlFlipBack")) {
                            game.spinUp = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                        } else if (event.getTarget().getName().equals("controlFlipFront")) {
                            game.spinDown = true;
                            ((GameActor) event.getTarget()).animatePress(0.8f);
                        }
                    }
        }
        // Reached by every touch that did not return early, including touches blocked by
        // triggerReady, so touchUp always follows.
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        // The base InputListener.touchUp does nothing, so this call has no effect on the logic
        // below.
        super.touchUp(event, x, y, pointer, button);
        // The release is gated on the target's triggerReady too. If it turned false between press
        // and release, nothing below runs and a drive flag set at touchDown stays true.
        if (((GameActor) event.getTarget()).triggerReady) {
            // Drive-control releases clear their flag in any scene and paused state, with no hit
            // test. Sliding a finger off the control and lifting it still stops the motion.
            if (event.getTarget().getName().equals("controlLeft")) {
                ((GameActor) event.getTarget()).animatePress(0.5f);
                // Clearing only this control's flag leaves any other control that is still held
                // active.
                game.movingLeft = false;
            } else if (event.getTarget().getName().equals("controlRight")) {
                ((GameActor) event.getTarget()).animatePress(0.5f);
                game.movingRight = false;
            } else if (event.getTarget().getName().equals("controlFlipBack")) {
                ((GameActor) event.getTarget()).animatePress(0.5f);
                game.spinUp = false;
            } else if (event.getTarget().getName().equals("controlFlipFront")) {
                ((GameActor) event.getTarget()).animatePress(0.5f);
                game.spinDown = false;
            } else {
                //check if the name of the actor starts with "btn"
                if (event.getTarget().getName().substring(0, Math.min(3, event.getTarget().getName().length())).equals("btn")) {
                    //restore the scale factor of the actor
                    ((GameActor) event.getTarget()).scale = 1.0f;
                }

                //check if touch happens within the actor area
                if (Game.stage.hit(event.getStageX(), event.getStageY(), true) == event.getTarget()) {
                    // Button actions run only if stage.hit at the release point, with touchability
                    // respected, returns this same actor. A press dragged off the button and
                    // released elsewhere only restores the scale.
                    if (event.getTarget().getName().equals("btnPause")) {
                        game.paused = true;
                        game.pauseLayer.setVisible(true);
                        game.bottomRightButtonA.setVisible(false);
                        game.bottomRightSideButtonA.setVisible(false);
                        // Both engine sounds are stopped on pause, and no resume branch below
                        // restarts them.
                        game.engineSound.stop();
                        game.idleEngineSound.stop();

                    } else if (event.getTarget().getName().equals("btnPause2")) {
                        // Same pause sequence for the second level, using its own pause layer and
                        // corner buttons.
                        game.paused = true;
                        game.pauseLayer2.setVisible(true);
                        game.bottomRightButtonB.setVisible(false);
                        game.bottomRightSideButtonB.setVisible(false);
                        game.engineSound.stop();
                        game.idleEngineSound.stop();

                    } else if (event.getTarget().getName().equals("btnPause3")) {
                        // Same pause sequence for the third level.
                        game.paused = true;
                        game.pauseLayer3.setVisible(true);
                        game.bottomRightButtonC.setVisible(false);
                        game.bottomRightSideButtonC.setVisible(false);
                        game.engineSound.stop();
                        game.idleEngineSound.stop();
                    } else if (event.getTarget().getName().equals("btnSign")) {
                        // One button toggles the account state: it signs out when game.signedIn is
                        // set and signs in otherwise, each through the callback object.
                        if (game.signedIn)
                            game.callback.signOut();
                        else game.callback.signIn();
                    } else if (event.getTarget().getName().equals("btnPremium")) {
                        // The purchase flow starts only while proPurchased is false; after that a
                        // tap does nothing.
                        if (!game.proPurchased) game.callback.purchasePremium();
                    } else if (event.getTarget().getName().equals("btnLeaders")) {
                        // The leaderboard and achievements screens come straight from the
                        // callback, with no check of signedIn here.
                        game.callback.showLeaderboard();
                    } else if (event.getTarget().getName().equals("btnAchievments")) {
                        game.callback.showAchievements();
                    } else if (event.getTarget().getName().equals("btnStart")) {
                        // Start opens the garage, the same scene BACK reaches from car and stage
                        // selection.
                        game.switchScene("selectGarage");
                    } else if (event.getTarget().getName().equals("btnFacebook")) {
                        // Opens a fixed external address through Gdx.net.openURI, which passes it
                        // to the platform's handler.
                        Gdx.net.openURI("https://amzn.to/2v8uCGg");
                    } else if (event.getTarget().getName().equals("btnOptions")) {
                        // optionClose is written as false and flushed before the layer is shown.
                        // From then on BACK on main closes options rather than exiting the app.
                        game.preferences.putBoolean("optionClose", false);
                        game.preferences.flush();
                        game.optionsLayer.setVisible(true);
                    } else if ((event.getTarget().getName().equals("btnSpringCrot")) || (event.getTarget().getName().equals("btnRestart"))) {
                        // A stage button and its level's restart button share one branch, so
                        // restarting simply enters the same level scene again through switchScene.
                        game.switchScene("game");
                    } else if ((event.getTarget().getName().equals("btnSnowCrot")) || (event.getTarget().getName().equals("btnRestart2"))) {
                        game.switchScene("game2");
                    } else if ((event.getTarget().getName().equals("btnCountryCrot")) || (event.getTarget().getName().equals("btnRestart3"))) {
                        game.switchScene("game3");
                    } else if (event.getTarget().getName().equals("btnCar1")) {
                        // The two car buttons open the two car-selection scenes. BACK from either
                        // returns to the garage.
                        game.switchScene("selectcar");
                    } else if (event.getTarget().getName().equals("btnCar2")) {
                        game.switchScene("selectcar2");
                    } else if (event.getTarget().getName().equals("btnGraveDigger")) {
                        // Each hero button sets its own numbered unlocked flag to true and then
                        // opens stage selection. Nothing here sets a flag back to false; only the
                        // clearHeroFlags call on the BACK path can reset them.
                        game.hero1Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMaxD")) {
                        game.hero2Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnSonUvaDigger")) {
                        game.hero3Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnGasMonkey")) {
                        game.hero4Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMadusa")) {
                        game.hero5Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnAlienInvasion")) {
                        game.hero6Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnBatman")) {
                        game.hero7Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnSuperman")) {
                        game.hero8Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnIronman")) {
                        game.hero9Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnCaptainAmerica")) {
                        // Same pattern again: this hero's flag is set to true before the switch to
                        // stage selection.
                        game.hero10Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnElDiablo")) {
                        game.hero11Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMonsterEnergy")) {
                        game.hero12Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnPirateCurse")) {
                        game.hero13Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnNorthenNightmare")) {
                        game.hero14Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnZombie")) {
                        game.hero15Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMegalodon")) {
                        game.hero16Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnScoobyDoo")) {
                        game.hero17Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnDragon")) {
                        game.hero18Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnElToroLoco")) {
                        game.hero19Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMonsterMutt")) {
                        game.hero20Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMaximumDestruction")) {
                        game.hero21Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnGrinder")) {
                        // Each flag set along this chain is still true when stage selection opens,
                        // unless BACK ran clearHeroFlags first.
                        game.hero22Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnBlackOps")) {
                        game.hero23Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnGunslinger")) {
                        game.hero24Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnSamson")) {
                        game.hero25Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMidnightRider")) {
                        game.hero26Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnRazinKane")) {
                        game.hero27Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnAvenger")) {
                        game.hero28Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnIceCreamMan")) {
                        game.hero29Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnBountyHunter")) {
                        game.hero30Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMohawkWarrior")) {
                        game.hero31Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnEarthShaker")) {
                        // The first matching name wins, so for a repeated name only the earliest
                        // branch in this chain ever runs.
                        game.hero32Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnEarthShaker")) {
                        game.hero32Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnRaptorsRampage")) {
                        game.hero33Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnOutbackThunda")) {
                        game.hero34Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnNeaPolice")) {
                        game.hero35Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnProwler")) {
                        game.hero36Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnJurassicAttack")) {
                        game.hero37Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnDonkeyKong")) {
                        game.hero38Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnBackdraft")) {
                        game.hero39Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMegaBite")) {
                        game.hero40Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnJailbird")) {
                        game.hero41Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnSkeletor")) {
                        game.hero42Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnWolverine")) {
                        game.hero43Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnWildThang")) {
                        game.hero44Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnStinger")) {
                        game.hero45Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnFluffy")) {
                        game.hero46Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnHigherEducation")) {
                        game.hero47Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnHulk")) {
                        game.hero48Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnCrushstation")) {
                        game.hero49Unlocked = true;
                        game.switchScene("selectstage");
                    } else if (event.getTarget().getName().equals("btnMadScientist")) {
                        game.hero50Unlocked = true;
                        // Last hero entry; every name before the audio buttons follows the same
                        // two steps of setting a flag and opening stage selection.
                        game.switchScene("selectstage");

                    } else if (event.getTarget().getName().equals("btnSound")) {
                        // The mute flag is flipped and flushed right away, so the choice persists
                        // even if the app is killed. The icon region is replaced on the shared
                        // soundButton.
                        if (game.preferences.getBoolean("soundMute", false)) {
                            // Each audio toggle writes the preference and flushes it at once, so
                            // the new state is stored before the button icon changes.
                            game.preferences.putBoolean("soundMute", false);
                            game.preferences.flush();
                            game.soundButton.region = new TextureRegion(Game.assets.get("btnSoundOff.png", Texture.class));
                            if (game.currentScene.equals("main")){
                            }
                        } else {
                            game.preferences.putBoolean("soundMute", true);
                            game.preferences.flush();
                            game.soundButton.region = new TextureRegion(Game.assets.get("btnSoundOn.png", Texture.class));
                        }
                    } else if (event.getTarget().getName().equals("btnMusic")) {
                        // The music toggle reads musicMute, writes the opposite value, flushes it
                        // and swaps the icon region on the shared musicButton.
                        if (game.preferences.getBoolean("musicMute", false)) {
                            game.preferences.putBoolean("musicMute", false);
                            game.preferences.flush();
                            game.musicButton.region = new TextureRegion(Game.assets.get("btnMusicOff.png", Texture.class));
                            // Unmuting calls game.playMusic.
                            game.playMusic();
                        } else {
                            game.preferences.putBoolean("musicMute", true);
                            game.preferences.flush();
                            game.musicButton.region = new TextureRegion(Game.assets.get("btnMusicOn.png", Texture.class));
                            // Muting pauses backgroundMusic rather than stopping it, so in libGDX
                            // the track keeps its playback position.
                            game.backgroundMusic.pause();
                        }
                    } else if (event.getTarget().getName().equals("btnQuit")) {
                        // Quit on main asks the app to exit; libGDX only schedules the exit, so
                        // the switchScene call below still runs.
                        if (game.currentScene.equals("main"))
                            Gdx.app.exit();
                        else if (game.currentScene.equals("game") || game.currentScene.equals("game2") || game.currentScene.equals("game3")) {
                            // In any level scene the callback's onQuitGame is called before the
                            // switch back to main.
                            game.callback.onQuitGame();
                        }
                        // The switch to main runs for every scene, including selection scenes
                        // where neither condition above matched.
                        game.switchScene("main");
                    } else if (event.getTarget().getName().equals("btnResume")) {
                        // Resume clears paused, hides the first level's pause layer and shows its
                        // two corner buttons again, undoing btnPause or BACK.
                        game.paused = false;
                        game.pauseLayer.setVisible(false);
                        game.bottomRightButtonA.setVisible(true);
                        game.bottomRightSideButtonA.setVisible(true);
                    } else if (event.getTarget().getName().equals("btnResume2")) {
                        // Same resume steps for the second level's layer and buttons.
                        game.paused = false;
                        game.pauseLayer2.setVisible(false);
                        game.bottomRightButtonB.setVisible(true);
                        game.bottomRightSideButtonB.setVisible(true);
                    } else if (event.getTarget().getName().equals("btnResume3")) {
                        // Same resume steps for the third level's layer and buttons.
                        game.paused = false;
                        game.pauseLayer3.setVisible(false);
                        game.bottomRightButtonC.setVisible(true);
                        game.bottomRightSideButtonC.setVisible(true);
                    }
                }

            }
        }
    }
}
