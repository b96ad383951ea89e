/*
 * A timer task that calls game.resume when it fires, after its scheduled delay.
 */
package com;

import com.badlogic.gdx.utils.Timer.Task;

/**
 * Resumes the game once the options layer has closed.
 */
final class ResumeTask extends Task
{
	private Game game;

	ResumeTask(Game game)
	{
		this.game = game;
	}

	@Override
	public final void run()
	{
		game.resume();
	}
}
