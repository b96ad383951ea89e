/*
 * Keeps a local player name and a running best score, taken as the maximum of every score loaded
 * or submitted. Sign-in, sign-out and purchase results go back through the Game it holds, which
 * must be set before those calls run. The leaderboard, achievements and quit calls only print.
 */
package com;

/**
 * Stand-in for the phone's game services (sign-in, leaderboard, achievements, in-app purchase and
 * the interstitial ad): a local player, a best score kept in memory, and a store that answers
 * unpaid.
 */
public class DesktopServices implements GameCallback
{
	Game game;
	String player;
	int bestScore;

	@Override
	public void onScoreLoaded(int score)
	{
		bestScore = Math.max(bestScore, score);
	}

	@Override
	public void submitScore(int score)
	{
		bestScore = Math.max(bestScore, score);
	}

	@Override
	public void signIn()
	{
		player = System.getProperty("user.name");
		game.setSignedIn(true);
	}

	@Override
	public void signOut()
	{
		player = null;
		game.setSignedIn(false);
	}

	@Override
	public void purchasePremium()
	{
		// This always reports the purchase as unpaid, so premium is never bought through this
		// call.
		game.setProPurchased(false);
	}

	@Override
	public void showLeaderboard()
	{
		System.out.println("Leaderboard: " + (player == null ? "(not signed in)" : player) + " " + bestScore);
	}

	@Override
	public void showAchievements()
	{
		System.out.println("Achievements: none unlocked");
	}

	@Override
	public void onQuitGame()
	{
		System.out.println("Ad: the interstitial would show here");
	}
}
