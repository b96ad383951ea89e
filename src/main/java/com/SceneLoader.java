/*
 * Queues and loads the game's textures, music and sounds on Game.assets, then turns scene-file
 * entries into GameActors. An entry without a body becomes a plain picture actor. An entry with a
 * body is converted from pixels to metres and handed to createActor, which builds the Box2D body
 * and fixture in Game.world and links the body and actor both ways. Callers are expected to run
 * initialize before loadAssets and loadActors, though region loads any picture still missing
 * synchronously. Actors whose name begins with btn or control get Game.inputListener.
 */
package com;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

/**
 * Builds actors from a scene file (.hmp, JSON). Each name in the file holds a list of entries:
 * image, x and y (pixels, bottom left), optional name (defaults to the list's name), w and h
 * (default: the image's size) and, for a Box2D body, body (StaticBody, DynamicBody or
 * KinematicBody), shape (box or circle), angle, density, friction, restitution, sensor, category
 * and mask.
 */
final class SceneLoader
{
	/**
	 * One collision category bit each.
	 */
	static short[] categoryBits = new short[16];

	/**
	 * Bit i is 1 << i: index 0 gives 1, index 3 gives 8, and index 15 overflows the short to
	 * -32768.
	 */
	static
	{
		for (int i = 0; i < categoryBits.length; i++)
			categoryBits[i] = (short) (1 << i);
	}

	private static final String[] TEXTURES = { "btnSignIn.png", "btnSignOut.png", "btnPremium.png", "btnPro.png", "btnSoundOn.png", "btnSoundOff.png",
			"btnMusicOn.png", "btnMusicOff.png" };

	private static final String[] SOUNDS = { "sndBtn.ogg", "sf_mtc_engine.ogg", "sf_mtc_engine2.ogg", "sndSpring.ogg", "sndCompleted.ogg", "Cheering_3.ogg",
			"sndCar0.ogg", "sndCar1.ogg", "sndCar2.ogg", "sndCar3.ogg", "sndCar4.ogg", "sndCar5.ogg", "sndCar6.ogg", "sndCar7.ogg", "sndCar8.ogg",
			"sndContainer.ogg", "sndStone0.ogg", "sndStone1.ogg", "sndBulk0.ogg", "sndBulk1.ogg", "sndBulk2.ogg", "sndBulk3.ogg", "sndBox.ogg" };

	/**
	 * Loads the loading image at once and queues the rest of the art and sound on Game.assets; with
	 * finish set, it also waits for the queue.
	 */
	static void initialize(boolean finish)
	{
		Game.assets.load("loading.png", Texture.class);
		// The loading picture is loaded synchronously so it can be shown while the rest of the
		// queue loads.
		Game.assets.finishLoadingAsset("loading.png");
		for (String name : TEXTURES)
			Game.assets.load(name, Texture.class);
		Game.assets.load("number.atlas", TextureAtlas.class);
		Game.assets.load("sndBg.ogg", Music.class);
		for (String name : SOUNDS)
			Game.assets.load(name, Sound.class);
		// Without finish the caller must drive the queue itself, for example by updating
		// Game.assets each frame.
		if (finish)
			Game.assets.finishLoading();
	}

	/**
	 * Runs once the queue is loaded: the 1920x1440 layout is scaled to the window, so every picture
	 * is smoothed.
	 */
	static void loadAssets()
	{
		Array<Texture> textures = new Array<Texture>();
		Game.assets.getAll(Texture.class, textures);
		for (Texture texture : textures)
			texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
	}

	private static TextureRegion region(String image)
	{
		// A picture that was not queued is loaded synchronously and smoothed here, so a scene may
		// name any image file.
		if (!Game.assets.isLoaded(image))
		{
			Game.assets.load(image, Texture.class);
			Game.assets.finishLoadingAsset(image);
			Game.assets.get(image, Texture.class).setFilter(TextureFilter.Linear, TextureFilter.Linear);
		}
		return new TextureRegion(Game.assets.get(image, Texture.class));
	}

	/**
	 * The actors listed under name, added to parent and shifted right by offsetX; empty when the
	 * scene has no such name.
	 */
	static Array<GameActor> loadActors(String name, JsonValue scene, Group parent, float offsetX)
	{
		Array<GameActor> actors = new Array<GameActor>();
		JsonValue list = scene.get(name);
		// A missing name leaves list null, and the loop then runs zero times.
		for (JsonValue item = list == null ? null : list.child; item != null; item = item.next)
		{
			TextureRegion region = region(item.getString("image"));
			float width = item.getFloat("w", region.getRegionWidth());
			float height = item.getFloat("h", region.getRegionHeight());
			float x = offsetX + item.getFloat("x", 0);
			float y = item.getFloat("y", 0);
			String actorName = item.getString("name", name);
			GameActor actor;
			if (item.has("body"))
			{
				boolean circle = item.getString("shape", "box").equals("circle");
				// An entry at x 100, y 50 with w 64 and h 32 gives a centre of (4.125, 2.0625) m
				// and a 2 by 1 m box. As a circle, the same w gives a 1 m radius.
				actor = createActor(actorName, parent, (x + width / 2) / 32f, (y + height / 2) / 32f, circle ? 0 : width / 32f, circle ? 0 : height / 32f,
						circle ? width / 64f : 0, BodyType.valueOf(item.getString("body")), item.getFloat("density", 1), item.getFloat("friction", 0.5f),
						item.getFloat("restitution", 0), item.getBoolean("sensor", false), item.getShort("category", categoryBits[0]),
						item.getShort("mask", (short) -1));
				// createActor takes no angle, so the file's angle in degrees is applied
				// afterwards, in radians.
				actor.body.setTransform(actor.body.getPosition(), item.getFloat("angle", 0) * MathUtils.degreesToRadians);
				// Moves the actor onto the body's turned pose at once, so the first drawn frame is
				// already in place.
				actor.act(0);
			}
			else
			{
				actor = new GameActor(actorName, x, y, region);
				actor.setSize(width, height);
				actor.setOrigin(width / 2, height / 2);
				parent.addActor(actor);
			}
			// Body actors are created without a picture, so the region is attached here for both
			// kinds.
			actor.region = region;
			if (actorName.startsWith("btn") || actorName.startsWith("control"))
				actor.addListener(Game.inputListener);
			actors.add(actor);
		}
		return actors;
	}

	/**
	 * The same as loadActors, inside a new Group named name that is added to parent.
	 */
	static Group loadGroup(String name, JsonValue scene, Group parent, float offsetX)
	{
		Group group = new Group();
		group.setName(name);
		parent.addActor(group);
		loadActors(name, scene, group, offsetX);
		return group;
	}

	/**
	 * One actor with a Box2D body in Game.world, centred at (x, y); lengths are in metres. A radius
	 * above 0 makes a circle, otherwise a width by height box.
	 */
	static GameActor createActor(String name, Group parent, float x, float y, float width, float height, float radius, BodyType type, float density,
			float friction, float restitution, boolean sensor, short category, short mask)
	{
		BodyDef bodyDef = new BodyDef();
		bodyDef.type = type;
		bodyDef.position.set(x, y);
		Body body = Game.world.createBody(bodyDef);
		Shape shape;
		if (radius > 0)
		{
			shape = new CircleShape();
			shape.setRadius(radius);
			// The actor is sized to the circle's diameter so its centred picture covers the body.
			width = height = radius * 2;
		}
		else
		{
			shape = new PolygonShape();
			((PolygonShape) shape).setAsBox(Math.max(width, 0.01f) / 2, Math.max(height, 0.01f) / 2);
		}
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = shape;
		fixtureDef.density = density;
		fixtureDef.friction = friction;
		fixtureDef.restitution = restitution;
		fixtureDef.isSensor = sensor;
		fixtureDef.filter.categoryBits = category;
		fixtureDef.filter.maskBits = mask;
		body.createFixture(fixtureDef);
		// The fixture holds its own copy of the shape, so the native shape can be freed here.
		shape.dispose();

		GameActor actor = new GameActor(name);
		actor.setSize(width * 32, height * 32);
		actor.setOrigin(width * 16, height * 16);
		// For a 2 by 1 m box centred at (4.125, 2.0625) m, this places the actor at (100, 50) px,
		// the entry's own corner.
		actor.setPosition(x * 32 - width * 16, y * 32 - height * 16);
		actor.body = body;
		// The contact listener finds the actor again through this user data.
		body.setUserData(actor);
		parent.addActor(actor);
		return actor;
	}
}
