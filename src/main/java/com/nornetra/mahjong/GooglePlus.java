/*
 * Runs an overlay menu for Google Play game services: a dimming shade, then a panel with
 * leaderboard, achievements and sign-out entries (each an icon plus a text label) and a main-menu
 * button. The constructor builds everything hidden. activate shows the shade and animates the
 * group in when the player is signed in and the build enables it. Each Logic call lays the panel
 * out and then handles touches. Leaving hides everything and sets gamemode to mainmenu.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GooglePlus {
	
	public SharedVariables var;
	private Group group;
	private Group shadegroup;
	private Image shade;
	private Image gpanel;
	private static final int googleitems = 3;
	private TouchImage[] googleplusimages = new TouchImage[googleitems];
	private MenuOption[] googleplustext = new MenuOption[googleitems];
	private MenuOption mainmenu;
	public boolean active;
	
    public GooglePlus(SharedVariables mvar) {
    	
    	var=mvar;
    	
    	//Create Grouped Items to Show Google Plus
    	shadegroup=new Group();
		// The shade group is added to the stage before the menu group, so it is drawn underneath.
		var.gamestage.addActor(shadegroup);
		
    	group = new Group();
		var.gamestage.addActor(group);
		
		shade=new Image(var.file.gameatlas.findRegion("shade"));
    	shade.setVisible(false);
    	shade.setZIndex(1);
    	shade.setWidth(mvar.width);
    	shade.setHeight(mvar.height);
    	shadegroup.addActor(shade);
    	
    	gpanel=new Image(var.file.gameatlas.findRegion("gpluspanel"));
    	gpanel.setVisible(false);
    	gpanel.setZIndex(5);
    	group.addActor(gpanel);
    	
    	int mi;
    	
    	// Index 0 is sign-out, 1 is achievements and 2 is leaderboard; ShowPanel places higher
    	// indices higher on screen.
    	googleplusimages[2]=new TouchImage(var.file.gameatlas.findRegion("leaderboard"), var.file.gameatlas.findRegion("white"),group,var.cursor);
    	googleplusimages[1]=new TouchImage(var.file.gameatlas.findRegion("achievements"), var.file.gameatlas.findRegion("white"),group,var.cursor);
    	googleplusimages[0]=new TouchImage(var.file.gameatlas.findRegion("signout"), var.file.gameatlas.findRegion("white"),group,var.cursor);
    	googleplustext[2]=new MenuOption(var.file.gameatlas.findRegion("gtextbg"), var.lang.leaderboard, var.file.mainfontatlas,var.file.gameatlas.findRegion("white"),group,var.cursor);
    	googleplustext[2].setVisible(false);
    	googleplustext[1]=new MenuOption(var.file.gameatlas.findRegion("gtextbg"), var.lang.achievements, var.file.mainfontatlas,var.file.gameatlas.findRegion("white"),group,var.cursor);
    	googleplustext[1].setVisible(false);
    	googleplustext[0]=new MenuOption(var.file.gameatlas.findRegion("gtextbg"), var.lang.signout, var.file.mainfontatlas,var.file.gameatlas.findRegion("white"),group,var.cursor);
    	googleplustext[0].setVisible(false);

    	mi=0;
    	while (mi<googleitems) {
    		
    		//Set font effects
    		googleplustext[mi].setZIndex(15);
			// fontfix is set to minus 7% of the label height; every text item gets the same yellow
			// fill and black outline.
			googleplustext[mi].fontfix=(int) -(googleplustext[mi].label.getHeight()*.07f);
    		googleplustext[mi].setAdjustX(.05f);
    		googleplustext[mi].setColor(255/255f,236/255f,131/255f,255/255f);
    		googleplustext[mi].setStrokeColor(0, 0, 0, 1f);
			mi++;
    	}
    	
    	//Add the last buttons for exit
    	mainmenu=new MenuOption(var.file.gameatlas.findRegion("gmainmenubg"), var.lang.mainmenu, var.file.mainfontatlas,var.file.gameatlas.findRegion("white"),group,var.cursor);
    	mainmenu.setZIndex(115);
    	mainmenu.fontfix=(int) -(mainmenu.label.getHeight()*.05f);
		mainmenu.setAdjustX(.04f);
		mainmenu.setVisible(false);
		mainmenu.setColor(253/255f,164/255f,62/255f,255/255f);
    	mainmenu.setStrokeColor(0, 0, 0, 1f);
    	
    	active=false;
    }
    
    public void activate() {
    	
		// This check is independent of the one below, so a signed-in player with gamecircle
		// enabled gets the leaderboard opened as well.
		if (var.gameservices.getSignedInGPGS() && var.build.gamecircle) {
			var.gameservices.getLeaderboardGPGS();
		}
		
		//G+ menu
		if (var.gameservices.getSignedInGPGS() && var.build.googleplus) {
       	 	//show group
       	 	shade.setVisible(true);
       	 	// The shade fades in from alpha 0 over 0.4 s, and the group grows about the screen
       	 	// centre from 55% to full size with an elastic ending over 0.8 s.
       	 	shade.setColor(1f,1f,1f,0f);
       	    shade.addAction(Actions.fadeIn(.4f));
       	 	
       	 	active=true;
       	 	var.file.playSound("googleplus");
       	 	
       	 	group.setX(0);
       	 	group.setY(0);
       	 	group.setOrigin(var.width/2,var.height/2);
       	 	group.setScale(0.55f,0.55f);
       	 	group.addAction(Actions.scaleTo(1f, 1f, .8f,Interpolation.elasticOut));
    	}
    }
    
    public void Logic() {
    	ShowPanel();
    	CheckGPlus();
    }
    
    private void ShowPanel() {

        // backoffset leaves a 10% gap after each icon. For example, with panelx 200, panel width
        // 400, icon 60 and text 200, the row is 66 + 200 = 266 wide and gx = 200 + 200 - 133 =
        // 267.
        float backoffset=1.1f;
		//show google game panel
		int panelx = (int) ((var.width/2)-(gpanel.getWidth()/2f));
		// panely is the panel's top edge, and the panel is placed below it, centred on screen.
		int panely = (int)(var.height/2 + gpanel.getHeight()/2f);
        gpanel.setX(panelx);
        gpanel.setY(panely - gpanel.getHeight());
        gpanel.setVisible(true);

		//work out how to position items on panel
		int gx=(int)(panelx+gpanel.getWidth()/2f-((googleplusimages[0].getWidth()*backoffset)+googleplustext[0].getWidth())/2f);
		// gy is computed from this unscaled gyoff; after the 1.19 scaling, twice gyoff is the step
		// between rows.
		float gyoff=((gpanel.getHeight()-googleplusimages[0].getHeight())/4f)/2f*0.85f;
		int gy = (int) (panely + gyoff-gpanel.getHeight()*0.78f);	

		mainmenu.setY((int) (gpanel.getY()+mainmenu.getHeight()*0.55f));
		mainmenu.setVisible(true);
		
    	int gi = 0;	    	
    	
    	gyoff=gyoff*1.19f;
		
		while (gi<googleitems) {

			googleplusimages[gi].setX(gx);
			googleplusimages[gi].setY((int) (gy + (gi * gyoff*2f)));
			googleplusimages[gi].setVisible(true);

	    	googleplustext[gi].setX((int) (gx+googleplusimages[gi].getWidth()*backoffset));
	    	// The text is centred vertically on its icon by half the height difference.
	    	googleplustext[gi].setY((int) (gy + (gi * gyoff*2f) + ((googleplusimages[gi].getHeight()-googleplustext[gi].getHeight())/2)));
			googleplustext[gi].setVisible(true);
			
			gi++;
		}
		
    	//Add the last button for exit
		mainmenu.setX(googleplustext[0].getX());
		
		mainmenu.setVisible(true);
  
    }
		
	/**
	 * Leaderboard and achievements open their screen when signed in and otherwise start a sign-in,
	 * leaving the menu open. Several branches can run in one call.
	 */
	private void CheckGPlus() {
		 //g+ menu options
		 if (googleplusimages[2].touched() || googleplustext[2].touched()) {
			 var.file.playSound("googlemenu");
      	 	if (var.gameservices.getSignedInGPGS()) {
      	 		var.gameservices.getLeaderboardGPGS();
      	 		var.gameservices.setScreenName("Leaderboard");
      	 	} else {
      	 		var.gameservices.loginGPGS();
      	 	}
		 }
		 if (googleplusimages[1].touched() || googleplustext[1].touched()) {
			 var.file.playSound("googlemenu");
      	 	if (var.gameservices.getSignedInGPGS()) {
      	 		var.gameservices.getAchievementsGPGS();
      	 		var.gameservices.setScreenName("Achievements");
      	 	} else {
      	 		var.gameservices.loginGPGS();
      	 		
      	 	}
		 }
		 // Sign-out logs out only when signed in, then always closes the menu.
		 if (googleplusimages[0].touched() || googleplustext[0].touched()) {
			var.file.playSound("googlemenu");
      	 	if (var.gameservices.getSignedInGPGS() == true) {
      	 		var.gameservices.logoutGPGS();
      	 	}
      	 	active=false;
      	 	hideAll();
      	 	var.gamemode=SharedVariables.mainmenu;
		 }
		 if (mainmenu.touched() || var.backbutton==true) {
	      var.file.playSound("home");
      	 	active=false;
      	 	hideAll();
      	 	var.gameservices.setScreenName("Main Menu");
      	 	var.gamemode=SharedVariables.mainmenu;
      	 	// Clearing the flag stops the same back press from being handled again on the next
      	 	// call.
      	 	if (var.backbutton==true) {
      	 		var.backbutton=false;
      	 	}
		}
	}
	
	/**
	 * The group's scale is left as it is; activate sets it again before the next showing.
	 */
	public void hideAll() {
		gpanel.setVisible(false);
		
    	for (int hi=0;hi<googleitems;hi++) {
			googleplusimages[hi].setVisible(false);
			googleplustext[hi].setVisible(false);
    	}

		mainmenu.setVisible(false);
		shade.setVisible(false);
	}
}
