/*
 * Draws one scene actor from an optional texture region and keeps it in step with an optional
 * Box2D body and particle effect. A body's metre position and radian angle are copied each frame
 * in act, at 32 pixels to a metre, so the actor's pixel bounds stay centred on the body. The
 * exhaust effect is placed and stepped in act and then drawn in draw, beneath the region.
 */
package com;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Every picture, button, control and physics object of a scene. With a body it follows that body,
 * 32 pixels to a metre, centred on it.
 */
class GameActor extends Actor
{
	/**
	 * When set, act overwrites position and rotation from this body every frame, so moving the
	 * actor by hand has no lasting effect.
	 */
	Body body;
	TextureRegion region;
	float speed;
	ParticleEffect particleEffect;
	/**
	 * Cleared while a contact response is pending; the collision tests expect it set again once
	 * the obstacle's delay has passed through act.
	 */
	boolean triggerReady = true;
	/**
	 * A draw factor on top of the actor's own scale: 0.9 while a button is held, 1 after.
	 */
	float scale = 1;

	GameActor(String name)
	{
		setName(name);
	}

	GameActor(String name, float x, float y, TextureRegion region)
	{
		this(name);
		this.region = region;
		setBounds(x, y, region.getRegionWidth(), region.getRegionHeight());
		// The origin is centred so that rotation turns the picture about the same point as the
		// body.
		setOrigin(getWidth() / 2, getHeight() / 2);
	}

	final void setFadeAlpha(float alpha)
	{
		getColor().a = alpha;
	}

	final void animatePress(float alpha)
	{
		addAction(Actions.alpha(alpha, 0.1f));
	}

	@Override
	public void act(float delta)
	{
		super.act(delta);
		if (body != null)
		{
			// A body at (2, 3) m with a 64x32 actor puts its bottom left at (32, 80) px.
			setPosition(body.getPosition().x * 32 - getWidth() / 2, body.getPosition().y * 32 - getHeight() / 2);
			setRotation(body.getAngle() * MathUtils.radiansToDegrees);
		}
		if (particleEffect != null)
		{
			// The exhaust leaves the rear end of the actor, turned with it.
			particleEffect.setPosition(getX() + getWidth() / 2 - MathUtils.cosDeg(getRotation()) * getWidth() / 2,
					getY() + getHeight() / 2 - MathUtils.sinDeg(getRotation()) * getWidth() / 2);
			particleEffect.update(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (particleEffect != null)
			particleEffect.draw(batch);
		if (region == null)
			return;
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX() * scale, getScaleY() * scale, getRotation());
		// Resets the tint so later draws in the batch are not coloured by this actor's alpha.
		batch.setColor(Color.WHITE);
	}
}
