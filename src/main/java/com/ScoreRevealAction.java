/*
 * Once reached in an actor's action sequence, it clears movingRight and finishes in that same
 * step.
 */
package com;

import com.badlogic.gdx.scenes.scene2d.Action;

/**
 * Ends the level-complete reveal: the exit drive that the finish started stops here.
 */
final class ScoreRevealAction extends Action
{
	private Game game;

	ScoreRevealAction(Game game)
	{
		this.game = game;
	}

	@Override
	public final boolean act(float delta)
	{
		game.movingRight = false;
		return true;
	}
}
