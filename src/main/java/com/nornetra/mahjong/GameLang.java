package com.nornetra.mahjong;

/**
 * Holds UI text and advert limits. String fields stay null until assigned; exitad defaults to
 * false.
 */
public class GameLang {
	
	public int standard;
	public String introtext;
	public String novalidmoves;
	public String nomoreundo;
	public String allhintsused;
	public String exitgame;
	public String level;
	public String mainmenu;
	public String leaveboard;
	public String unlocked;
	public String leaderboard;
	public String achievements;
	public String signout;
	public String congratulations;
	public String besttime;
	public String leaderboardpoints;
	public String removeads;
	public String playgame;
	public String game;
	
	public int maxinterstitials=5;			//How many times can we show an advert
	
	public int interstitialdelaysecs=45;		//Seconds before an advert may show again
	
	public boolean exitad;				//On exit game do you want to show an ad
	
	public String privurl = "http://www.games.example/privacy/";
	
}
