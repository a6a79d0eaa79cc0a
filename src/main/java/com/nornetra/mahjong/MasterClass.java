/*
 * Runs the game's lifecycle and frame loop on libGDX. setUpShared must come first, then Init, then
 * setupClasses, because each step uses state the earlier one created, such as var, gamestage and
 * file.gameatlas. Draw runs the logic for the current mode, renders the stage, then either
 * advances the mode state machine when var.leaving is set or checks whether an interstitial ad is
 * due. Modes move from the menu or game screen to transitionin, then to transitionout, then to
 * destinationmode.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MasterClass {
	
	public SharedFiles file;
	public SharedVariables var;	
	public Menu GameMenu;	
	public MainGame BasicGame;
	public Transition GameTransition;
	
	/**
	 * adtime holds the time in milliseconds of the last ad check that passed the delay, and
	 * adcount counts those checks up to the cap.
	 */
	public long adtime;
	public int adcount;
	
	/**
	 * Only showAd sets this flag, and nothing in this class clears it.
	 */
	public boolean showmyad;
	
	public void setUpShared(int device) {
		var=new SharedVariables(device);
		file=new SharedFiles();				
		// The two objects are linked both ways so that each can reach the other.
		var.file=file;
		file.var=var;
	}
	
	public void Init() {
		showmyad=false;
		adcount=0;
		adtime=System.currentTimeMillis();	
		var.gamemode=SharedVariables.mainmenu;
		var.destinationmode=SharedVariables.mainmenu;					
		var.backbutton=false;
		var.setupKeys();	
		var.gamepad=new GameController(0,var.cursor,var);
		var.gamepad.setConfig(var.build);
		Gdx.input.setInputProcessor(var.gamestage);
		Gdx.input.setCatchBackKey(true);
		var.spritebatch=new SpriteBatch();
		var.screenSetUp();
		// A camera exists only after a resize setup, which is why Draw checks it for null.
		if (var.screenresize) {
			var.camera=new OrthographicCamera(var.width,var.height);
			var.camera.position.set(var.width/2,var.height/2, 0);
			var.gamestage.getViewport().setCamera(var.camera);
		}
	}
	
	public void setupClasses() {										
		GameMenu=new Menu(var);
		GameMenu.prepPreviewGroup();
		BasicGame=new MainGame(var);
		BasicGame.tileGroupSetup();
		var.maingame=BasicGame;
		var.loadPrefs();	
		var.checkLoadData();
		GameMenu.setPreviews();
		GameMenu.setTouchPads();
		GameMenu.initExitClass();
		var.cursorlayer=new Group();			
		var.gamestage.addActor(var.cursorlayer);
		var.cursor.setImage(file.gameatlas.findRegion("cursor"),var.cursorlayer);
		var.cursor.setSpeed(var.height*0.65f);
		
		GameTransition=new Transition();
		GameTransition.Init(var);
		
		// The plus flag is forced off when the service is unavailable, so the sign-in check below
		// also fails on that flag.
		if (var.gameservices.isPlusAvailable()==false) var.build.googleplus=false;
		if (var.build.googleplus &&					
				var.gameservices.isPlusAvailable() && 
				var.forcesignin &&
				var.gameservices.getSignedInGPGS()==false) var.gameservices.loginGPGS();
	}
	
	public void showAd() {
		if ((var.sourcemode==SharedVariables.gamescreen || var.ingamead) && !var.firsttimenoads) {
			// With a delay of 60 seconds, 60000 ms must pass since adtime. adtime is then reset
			// even if the cap has already been reached.
			if (System.currentTimeMillis()-adtime>var.lang.interstitialdelaysecs*1000) {													
				adtime=System.currentTimeMillis();
				if (adcount<var.lang.maxinterstitials) {
					if (var.showads && var.build.ads) {						
						showmyad=true;
						var.gameservices.setScreenName("InterStitial");
					}
					// The count rises even when ads are switched off, so the cap limits ad
					// opportunities rather than ads shown.
					adcount++;
					var.ingamead=false;
				}				
			}
		}
	}
	
	public void Draw() {
		if (var.firstscreen) changeScreenName();
		var.cursor.show();
		var.checkPurchases();		
		var.file.MonitorMusic();
		switch (var.gamemode) {
		  case (SharedVariables.mainmenu) : GameMenu.Logic(); break;
		  case (SharedVariables.gamescreen) : BasicGame.Logic(); break;
		  case (SharedVariables.transitionin) : GameTransition.LogicIn(); break;
		  case (SharedVariables.transitionout) : GameTransition.LogicOut(); break;			 
		}
		if (var.camera!=null) var.camera.update();
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);		
		var.gamestage.act(Gdx.graphics.getDeltaTime());
		var.gamestage.draw();	
		var.spritebatch.begin();
		var.spritebatch.end();
		// A pending mode change wins over an in-game ad in the same frame.
		if (var.leaving) ChangeGameMode(); else
		if (var.ingamead) showAd();
	}
	
	private void changeScreenName() {
		if (var.gamemode==SharedVariables.mainmenu) var.gameservices.setScreenName("Main Menu");
		if (var.gamemode==SharedVariables.gamescreen) var.gameservices.setScreenName("Game");					
		var.firstscreen=false;
	}
	
	/**
	 * Each call moves the state machine one step, and clearing leaving at the end makes the next
	 * step wait for a new request.
	 */
	private void ChangeGameMode() {
		var.checkLoadData();
		switch (var.gamemode) {
	  		case (SharedVariables.mainmenu) : var.gamemode=SharedVariables.transitionin;var.sourcemode=SharedVariables.mainmenu;break;
	  		case (SharedVariables.gamescreen) : var.gamemode=SharedVariables.transitionin;var.sourcemode=SharedVariables.gamescreen;break;	  			  			 
			case (SharedVariables.transitionin) : var.gamemode=SharedVariables.transitionout;
					   if (var.sourcemode==SharedVariables.mainmenu) GameMenu.HideAll(); 
					   if (var.sourcemode==SharedVariables.gamescreen) BasicGame.hideAll();
					   // sourcemode was set on the previous step, so leaving the game screen can
					   // trigger an ad here.
					   showAd();
					   if (var.destinationmode==SharedVariables.mainmenu) {
						   GameMenu.setIcons(false,true);
						   GameMenu.Logic();
					   }
					   if (var.destinationmode==SharedVariables.gamescreen) {
						   BasicGame.reset();
						   BasicGame.setVisible(true);
						   BasicGame.Logic();
					   }
					   break;
			case (SharedVariables.transitionout) : var.savePrefs(false); 
					   var.gamemode=var.destinationmode;
					   break;
		}
		changeScreenName();
		var.leaving=false;
	}
	
	/**
	 * Stage, batch and file resources are released here, so no drawing may happen after this call.
	 */
	public void CleanUp() {		
		var.gamestage.dispose();
		var.spritebatch.dispose();
		file.cleanUp();		
	}
}
