/*
 * Lets the game call its platform for sign-in, score submission, leaderboards, achievements,
 * premium purchase and the quit screen.
 */
package com;

/**
 * What the game asks of the platform it runs on: the player's account, scores, purchases and
 * the screen shown on quitting.
 */
public interface GameCallback
{
	void onScoreLoaded(int score);

	void submitScore(int score);

	void signIn();

	void signOut();

	void purchasePremium();

	void showLeaderboard();

	void showAchievements();

	void onQuitGame();
}
