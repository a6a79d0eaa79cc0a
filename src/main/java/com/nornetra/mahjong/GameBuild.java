/*
 * Holds the per-device build switches (service integrations, cursor, overscan, free chips, ads,
 * starting money) and the default controller button and axis codes. The constructor first assigns
 * one default set. The switch on the device value then overrides only the fields each case names,
 * so anything a case leaves out keeps its default. GameController.setConfig later copies the
 * controller codes, but only when no controller was recognised by name.
 */
package com.nornetra.mahjong;

public class GameBuild {
	
	public String preferencesname = "mahjong";
	
	//Device Settings
	public int mydevice;												//Device this build targets
	/**
	 * These are the device values the constructor's switch compares against; a value that matches
	 * none of them keeps every default.
	 */
	public static final int debugdevice = 99;
	public static final int PC = 0;						
	public static final int genericAndroid = 1;
	public static final int fireTV = 2;
	public static final int OUYAdevice = 3;
	public static final int AmazonDevice = 4;
	public static final int SamsungDevice = 5;
	public static final int NookDevice = 6;
	
	//Google Play game services (achievements, leaderboards)
	public boolean googleplus;
	
	//Amazon GameCircle
	public boolean gamecircle;			
	
	//More Games Options
	public boolean moregames;
	
	//Cursor settings
	public boolean forcecursor;							//Shows a cursor/mouse pointer on screen
	public boolean overscan;
	public boolean freechips;
	
	//Ad Settings
	public boolean ads;		//Set to true if you want ads
	
	//Gameplay Settings
	public long startermoney = 5000;
	
	//Controller Layout Settings
	public int buttoncode;
	/**
	 * buttoncode, this field and the four axis fields are button and axis indices compared against
	 * libGDX controller events.
	 */
	public int backbuttoncode;
	public int horaxis;
	public int veraxis;
	public int stickhoraxis;
	public int stickveraxis;
	
	
	public GameBuild(int device) {
		
		//Set Device
		mydevice=device;
		
		//Default Build Settings
		googleplus=true;
		gamecircle=false;
		moregames=true;
		forcecursor=false;
		overscan=false;
		freechips=true;
		ads=true;
		startermoney=5000;
		
		//Default Controller Values
		buttoncode=96;
		backbuttoncode=97;
		horaxis=6;
		veraxis=7;
		stickhoraxis=0;
		stickveraxis=1;
		
		switch (device) {
		// For PC only the controller codes change; every service and ad flag keeps its default.
		case PC:
			buttoncode=0;
			backbuttoncode=1;
			horaxis=6;
			veraxis=7;
			stickhoraxis=0;
			stickveraxis=1;
       		break;
		case genericAndroid:
			googleplus=true;
			gamecircle=false;
			moregames=true;
			forcecursor=false;
			overscan=false;
			ads=true;
			break;
		// A full override: googleplus, moregames, freechips and ads become false, while
		// gamecircle, forcecursor and overscan become true.
		case fireTV:
			googleplus=false;
			gamecircle=true;
			moregames=false;
			freechips=false;
			forcecursor=true;
			overscan=true;
			ads=false;
			buttoncode=96;
			backbuttoncode=97;
			horaxis=6;
			veraxis=7;
			stickhoraxis=0;
			stickveraxis=1;
			break;
		case OUYAdevice:
			googleplus=false;
			moregames=false;
			forcecursor=true;
			overscan=true;
			ads=false;
			freechips=false;
			buttoncode=96;
			backbuttoncode=97;
			horaxis=6;
			veraxis=7;
			stickhoraxis=0;
			stickveraxis=1;
			break;
		case AmazonDevice:
			googleplus=false;
			gamecircle=true;
			moregames=true;
			forcecursor=false;
			ads=true;
			buttoncode=96;
			backbuttoncode=97;
			horaxis=6;
			veraxis=7;
			stickhoraxis=0;
			stickveraxis=1;
			break;
		case SamsungDevice:
			freechips=false;
			gamecircle=false;
			googleplus=false;
			moregames=true;
			forcecursor=false;
			overscan=false;
			ads=true;
			break;
		case NookDevice:
			freechips=false;
			googleplus=false;
			gamecircle=false;
			moregames=false;
			forcecursor=false;
			overscan=false;
			ads=false;
			break;
		// freechips is not set here, so it stays at its default of true.
		case debugdevice:
			gamecircle=false;
			googleplus=false;
			moregames=true;
			forcecursor=false;
			overscan=false;
			ads=true;
			break;
		default:
			break;
		}
		
	}

}
