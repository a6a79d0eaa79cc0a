/*
 * Builds and runs the puzzle-selection main menu on the shared stage: the constructor creates the
 * background, the mirrored bottom bars, the sound and music toggles, the remove-ads option, the
 * services button, the page arrows and the privacy label. Setup must follow a fixed order:
 * prepPreviewGroup creates var.icongroup, then setPreviews builds the preview boards and places
 * the arrows, then setTouchPads sizes the touch pads from the first preview and best time, and
 * initExitClass runs once var.tpanel exists. Logic is then called each frame. It either hands
 * control to the exit dialog or the services overlay, or lays out the menu items and polls their
 * touches. Paging fills the current page on screen and the next page off screen, then slides
 * var.icongroup by one screen width; puzzle and arrow touches are ignored while that slide runs.
 * All cross-screen state (currentpage, puzzleid, leaving, sound and music flags) lives in the
 * shared var object.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Menu {
	
	private Group group;
	/**
	 * Four boards: indices 0 and 1 show the current page's left and right puzzles, and 2 and 3
	 * hold the adjacent page off screen during a slide.
	 */
	private GameBoard [] preview = new GameBoard[numpreviews];
	private BestTime[] btime = new BestTime[numpreviews];
	/**
	 * One pad per puzzle slot on a page; the pads stay fixed on var.tilegroup while the previews
	 * slide beneath them.
	 */
	private TouchPad[] touch = new TouchPad[SharedVariables.puzzlesperpage];
	private LockedIcon[] licon = new LockedIcon[numpreviews];
	
	/**
	 * True while the exit dialog is open; it sends Logic to HandleExit instead of the normal menu.
	 */
	private boolean gameexit;
	
	/**
	 * Left and right halves of the bottom bar; the right one is a mirrored copy of the same
	 * region.
	 */
	private Image [] bottom = new Image[2];
	public SharedVariables var;
	
	private ExitClass exitapp;
	public static final float previewscale = .4f;
	/**
	 * Two columns, for the current page and the adjacent page, give four previews.
	 */
	public static final int numpreviews = 2 * 2; // 2 columns
    private int iconleftx,iconrightx;
    private int icony;
    
    private Image back;
    private TouchImage soundon, soundoff,musicon,musicoff;
    private MenuOption  removeads;
    private TouchImage googlebutton;
    public Group arrowgroup;
    private TouchImage menuup, menudown;
    private StrokeLabel privacy;

    
    /**
     * The constructor only creates and styles the actors. Most of them start hidden, and their
     * positions are set later by setPreviews and drawMenuItems.
     */
    public Menu(SharedVariables mvar)
	{
		var = mvar;
		
		gameexit = false;

		group = new Group();
		var.gamestage.addActor(group);
		
		
		// **************************************************************************
		//	Menu Background
		// **************************************************************************
		back = new Image(var.file.gameatlas.findRegion("bg4"));
		float bw = back.getWidth();
		float bh = back.getHeight();
		
		group.addActor(back);
		back.setVisible(false);
		back.setWidth(var.width );
		// Scales the background to the screen width while keeping its aspect, and never lets it
		// come out shorter than the screen: a 720x1280 image on a 1080-wide screen needs
		// 1080/720*1280 = 1920 pixels of height.
		int sh = (int)(var.width / bw * bh);
		if (sh < var.height)
			back.setHeight(var.height);
		else
			back.setHeight(sh);
		
		back.setZIndex(1);
		
		back.setX(0);
		back.setY(0);

		// **************************************************************************
		//	Bottom Left & Right bar
		// **************************************************************************
		
		bottom[0] = new Image(var.file.gameatlas.findRegion("bottom"));
		group.addActor(bottom[0]);
		bottom[0].setOrigin(bottom[0].getWidth() / 2, bottom[0].getHeight()/2);
		
		bottom[1] = new Image(var.file.gameatlas.findRegion("bottom"));
		group.addActor(bottom[1]);
		
		
		// some tablets are too big .. check size
		var.wratio=0;
		// The bars are only ever stretched, never shrunk. With a screen width of 2048 and a bar
		// 800 wide, half the width is 1024, so wratio becomes 1.28 and both bars are widened to
		// 1024. Otherwise wratio stays 0.
		if (var.width/2 > bottom[0].getWidth())
		{
			var.wratio = (var.width/2)/  bottom[0].getWidth(); 
			bottom[0].setWidth(var.width/2);
			bottom[1].setWidth(var.width/2);
		}
		
		// The origin is set after any widening so that the -1 x scale flips the bar about its own
		// centre and it stays in its own half of the screen.
		bottom[1].setOrigin(bottom[1].getWidth() / 2, bottom[1].getHeight()/2);
		bottom[1].setScale(-1,1);

		bottom[0].setVisible(false);
		bottom[0].setY(0);
		// The left bar ends exactly at the screen centre, and the right bar starts there.
		bottom[0].setX(var.width / 2 - bottom[0].getWidth());
		
		bottom[0].setZIndex(7);
		
		bottom[1].setVisible(false);
		bottom[1].setY(0);
		bottom[1].setX(var.width / 2);
		
		bottom[1].setZIndex(7);

		// **************************************************************************
		//	Sound & Music Images
		// **************************************************************************
		
		soundon = new TouchImage(var.file.gameatlas.findRegion("soundon"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		soundon.setZIndex(15);
		
		soundoff = new TouchImage(var.file.gameatlas.findRegion("soundoff"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		soundoff.setZIndex(15);
		
		musicon = new TouchImage(var.file.gameatlas.findRegion("musicon"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		musicon.setZIndex(15);
		
		musicoff = new TouchImage(var.file.gameatlas.findRegion("musicoff"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		musicoff.setZIndex(15);
		
		if (var.lang.standard == 0)
			removeads = new MenuOption(var.file.gameatlas.findRegion("removeadsen")," ", var.file.mainfontatlas,var.file.gameatlas.findRegion("white"),group,var.cursor);
		else
			removeads = new MenuOption(var.file.gameatlas.findRegion("removeads"),var.lang.removeads, var.file.mainfontatlas,var.file.gameatlas.findRegion("white"),group,var.cursor);
		
		removeads.setZIndex(15);
		// Shifts the label text down by 7% of its height.
		removeads.fontfix = (int) -(removeads.label.getHeight() * .07f);
		removeads.setAdjustX(.05f);
		removeads.setVisible(false);
		removeads.setColor(1,0.9254902f,0.5137255f,1);
		removeads.setStrokeColor(0,0,0,1);

		if (!var.build.gamecircle )
			googlebutton = new TouchImage(var.file.gameatlas.findRegion("googleplus"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		else
			googlebutton = new TouchImage(var.file.gameatlas.findRegion("gamecircle"),var.file.gameatlas.findRegion("white"),group,var.cursor);
		
		googlebutton.setZIndex(15);
		
		arrowgroup = new Group();
		group.addActor(arrowgroup);
		
		menuup = new TouchImage(var.file.gameatlas.findRegion("menuup"),var.file.gameatlas.findRegion("white"),arrowgroup,var.cursor);
		menuup.setVisible(false);
		menuup.setZIndex(15);
		menuup.setEffectScale(.8f,.8f);
		menuup.setColorEffect(.75f);

		menudown = new TouchImage(var.file.gameatlas.findRegion("menudown"),var.file.gameatlas.findRegion("white"),arrowgroup,var.cursor);
		menudown.setVisible(false);
		menudown.setZIndex(15);
		menudown.setEffectScale(.8f,.8f);
		menudown.setColorEffect(.75f);
		
		privacy = new StrokeLabel("Privacy Policy ",var.file.smallfontatlas,arrowgroup);
		privacy.setUpTouch(var.file.gameatlas.findRegion("white"),arrowgroup,var.cursor);
		privacy.setAdjustX(.05f);
		privacy.setVisible(false);
		// Right-aligns the label against the screen edge; its y is only known in initExitClass.
		privacy.setX(var.width-privacy.getWidth());
		privacy.setColor(1,0.9254902f,0.5137255f,1);
		privacy.setStrokeColor(0,0,0,1);
		privacy.setZIndex(100);		
		privacy.setVisible(true);

	}

	public void initExitClass()
	{

		var.googleplus = new GooglePlus(var);
		exitapp = new ExitClass(var,var.exitgamegroup,var.lang.exitgame,.7f);
		// Needs var.tpanel to exist already, because the label is placed just below the panel by
		// 60% of its own height.
		privacy.setY(var.tpanel.getY() - privacy.getHeight() * .6f);
	}

	private void drawGoogle()
	{
		// A gamecircle build that is signed in opens the leaderboard, and a googleplus build that
		// is signed in opens the plus overlay. Every other case, including being signed out,
		// starts a login.
		if (googlebutton.touched())
		{
			if ((var.gameservices.getSignedInGPGS()) && (var.build.gamecircle))
			{
				var.gameservices.getLeaderboardGPGS();
			}

			// bring up plus page if signed in
			else if ((var.gameservices.getSignedInGPGS()) && (var.build.googleplus))
			{
				var.gameservices.setScreenName("Google Plus");
				var.file.playSound("googleplus");
				var.googleplus.activate();
			}
			else
				var.gameservices.loginGPGS();
		}
	}
	
	private void checkMenuItems()
	{
		if (privacy.touched())
		{
			Gdx.net.openURI(var.lang.privurl);
		}
		
		// Dims each arrow at its limit: up above page 49 and down at page 0, matching the bounds
		// checked before paging below.
		if (var.currentpage > 49)
			menuup.setDark();
		else
			menuup.resetColor();
	
		if (var.currentpage == 0)
			menudown.setDark();
		else
			menudown.resetColor();
		
		if (var.gamemode == SharedVariables.mainmenu)
		{
			// Each toggle only flips the shared flag and starts or stops audio. The on and off
			// images swap in drawMenuItems on the next frame.
			if(soundon.touched())
			{
				var.file.stopAllSound();
				var.enablesound = false;
			}

			if(soundoff.touched())
			{
				var.enablesound = true;
				var.file.playSound("sounds");
			}

			if(musicon.touched())
			{
				if (var.file.gametrack != null)
					var.file.gametrack.stop();
				var.enablemusic = false;
			}

			if(musicoff.touched())
			{
				if (var.file.gametrack != null)
					var.file.gametrack.play();
				var.enablemusic = true;
			}

			if (removeads.touched())
			{
				var.gameservices.buyItem("mahjong");
			}
			
			// Paging waits until any earlier slide has finished. setIcons runs before currentpage
			// changes, because it reads currentpage to reload the page being left on screen and to
			// load the next page off screen. With two puzzles per page on page 3, it shows puzzles
			// 6 and 7, loads 8 and 9 one width to the right, and slides the group left;
			// currentpage then becomes 4.
			if ((menuup.touched()) && (var.icongroup.getActions().size == 0))
			{
				if (var.currentpage <= 49)
				{
					setIcons(false,false);
	
					var.currentpage++;
					var.file.playSound("menuarrow");
				}
			}
	
			if ((menudown.touched()) && (var.icongroup.getActions().size == 0))
			{
				// Mirrors the up arrow. The previous page is loaded one width to the left and the
				// group slides right.
				if (var.currentpage != 0)
				{
					setIcons(true,false);
					var.currentpage--;
					var.file.playSound("menuarrow");
				}
			}
		}
		else
		{
			// Outside the main menu, each button is still polled and its result discarded, so a
			// touch made there is not acted on later.
			soundon.touched();
			soundoff.touched();
			musicon.touched();
			musicoff.touched();
			removeads.touched();

			menudown.touched();
			menuup.touched();
		
		}
		
		// **************************************************************************
		//	 check for touched of specific puzzle 
		//	 buffer protects from accidental touch of icons when animating
		// **************************************************************************

		if (var.icongroup.getActions().size == 0)
		{
			// The pads are made visible every frame because HideAll hides them when the menu is
			// left. A touched slot maps to puzzle currentpage*puzzlesperpage+slot, and a locked
			// puzzle ignores the touch.
			for (int it =0;it < SharedVariables.puzzlesperpage;it++)
			{
				touch[it].setVisible(true);
				if (touch[it].touched())
				{
					if (var.isUnlocked(var.currentpage * SharedVariables.puzzlesperpage + it,var.level))
					{
						var.file.playSound("icontouch");
						// Setting leaving and destinationmode asks the caller to switch to the
						// game screen with the chosen puzzle and a timer starting at 0.
						var.puzzleid = var.currentpage * SharedVariables.puzzlesperpage + it;
						var.leaving = true;
						var.destinationmode = SharedVariables.gamescreen;
						var.gametimer = 0;
					}
				}
			}
		}
		else
		{
			for (int it =0;it < SharedVariables.puzzlesperpage;it++)
				touch[it].touched();	
		}
	}

	// **************************************************************************
	//	Preview Icon Group
	// **************************************************************************

	public void prepPreviewGroup()
	{
		// A fresh group, separate from the menu group, so that a single moveBy can slide all the
		// previews, best times and lock icons together.
		var.icongroup = new Group();
		var.gamestage.addActor(var.icongroup);
	}
	
	// create 4 game boards to display previews
	public void setPreviews()
	{
		for (int p = 0;p < numpreviews;p++)
		{
			// Each slot gets a board, a best-time label and a lock icon, all in icongroup so they
			// slide as one unit.
			preview[p] = new GameBoard(var,var.icongroup,true);
			preview[p].setVisible(false);
			btime[p] = new BestTime(var,var.icongroup);
			btime[p].setVisible(false);
			licon[p] = new LockedIcon(var,var.icongroup);
		}
		
		// Centres the two boards with a gap of a quarter board width between them. With a width of
		// 1080 and boards 400 wide, the left board spans 90 to 490 and the right board spans 590
		// to 990.
		iconleftx = (int)(var.width / 2 - preview[0].getWidth() * 1.125f);
		iconrightx = (int)(var.width / 2 + preview[0].getWidth() * .125f);
		icony = (int)(var.height * .35f);
		
		// The first fill uses init, so no slide is started and posadj stays 0.
		setIcons(false,true);


		// If an arrow does not fit in the left margin, the arrows are placed against the outer
		// edges of the boards. Otherwise each arrow is centred in its margin: with the left board
		// at 90, arrowdist is 45.
		if (menuup.getWidth() > iconleftx)
		{
			menudown.setX(preview[0].getX() - menuup.getWidth());
			menuup.setX(iconrightx  + preview[1].getWidth());
		}
		else
		{
			int arrowdist = (int)(preview[0].getX() / 2);
			menudown.setX(arrowdist - menudown.getWidth()/2);
			menuup.setX((iconrightx  + preview[1].getWidth()) + arrowdist - menudown.getWidth()/2);
		}
			
		menuup.setY(var.height/2 - (menuup.getWidth() / 2));
		menudown.setY(menuup.getY());
		
	}
		
	// **************************************************************************
	//	Icon TouchPads
	// **************************************************************************

	public void setTouchPads()
	{
		
		for (int p = 0;p < SharedVariables.puzzlesperpage;p++)
		{
			// Each pad is as wide as a board and spans from the bottom of the best-time label up
			// to the top of the board. Only the first two pads are positioned.
			touch[p] = new TouchPad(var.file.gameatlas.findRegion("white"),var.tilegroup,var.cursor,preview[0].getWidth(),((preview[0].getY() + preview[0].getHeight())-btime[0].getY()));
			touch[p].setVisible(true);
		}
		
		touch[0].setX(preview[0].getX());
		touch[0].setY(btime[0].getY());
		
		touch[1].setX(preview[1].getX());
		touch[1].setY(btime[1].getY());
		
	}

	 /**
	  * left chooses the slide direction, and init marks the first fill, which has no slide. The
	  * group is reset to x=0 first, so the page that has just slid in is reloaded at the centre
	  * positions before the next page is placed off screen.
	  */
	 public void setIcons(boolean left,boolean init)
     {
		 int currenticon = 0;
		 int posadj = 0;
		 int pageoffset;
		 
		 if (left)
			 pageoffset = -1;
		 else
			 pageoffset = 1;
		 
		 var.icongroup.setX(0);
		 var.icongroup.setY(0);
		 
		 // **************************************************************************
		 //	 Current Page Left Puzzle Icon
		 // **************************************************************************

		 preview[currenticon].load(var.currentpage * SharedVariables.puzzlesperpage);
		 preview[currenticon].loadActors();
		 preview[currenticon].setX(iconleftx);
		 preview[currenticon].setY(icony);

		 
		 // **************************************************************************
		 //	 Best Time
		 // **************************************************************************

		 btime[currenticon].update(var.timeToString(var.prefs.getFloat("besttime" + (var.currentpage * SharedVariables.puzzlesperpage))));
		 btime[currenticon].setX(preview[currenticon].getX() + preview[currenticon].getWidth() / 2 - btime[currenticon].getWidth()/2);
		 btime[currenticon].setY((int)(var.height * .225f));

			// **************************************************************************
			//	 lock this puzzle if not unlocked
			// **************************************************************************

		 if (var.isUnlocked(var.currentpage * SharedVariables.puzzlesperpage,var.level) == false)
		 {
			 btime[currenticon].setVisible(false);
			 btime[currenticon].hide = true;
			 preview[currenticon].setDark();
			 licon[currenticon].setLevelLabel(var.levelrequired(var.currentpage * SharedVariables.puzzlesperpage),true);
		 }
		 else
		 {
			 btime[currenticon].hide = false;
			 licon[currenticon].setVisible(false);
		 }

		 licon[currenticon].setX(preview[currenticon].getX() + (preview[currenticon].getWidth()/2 - licon[currenticon].getWidth()/2));
		 licon[currenticon].setY(preview[currenticon].getY() + (preview[currenticon].getHeight()/2 - licon[currenticon].getHeight()/2));

		 
		 // **************************************************************************
		 //	 Current Page Right Puzzle Icon
		 // **************************************************************************
		 
		 currenticon++;
		 preview[currenticon].load(var.currentpage * SharedVariables.puzzlesperpage + 1);
		 preview[currenticon].loadActors();
		 preview[currenticon].setX(iconrightx);
		 preview[currenticon].setY(icony);
		 
		 // Best times are read from preferences under the key besttime plus the puzzle number.
		 btime[currenticon].update(var.timeToString(var.prefs.getFloat("besttime" + (var.currentpage * SharedVariables.puzzlesperpage + 1))));
		 btime[currenticon].setX(preview[currenticon].getX() + preview[currenticon].getWidth() / 2 - btime[currenticon].getWidth()/2);
		 btime[currenticon].setY((int)(var.height * .225f));
		 
			// **************************************************************************
			//	 lock this puzzle if not unlocked
			// **************************************************************************
		 
		 if (var.isUnlocked(var.currentpage * SharedVariables.puzzlesperpage + 1,var.level) == false)
		 {
			 btime[currenticon].setVisible(false);
			 btime[currenticon].hide = true;
			 preview[currenticon].setDark();
			 licon[currenticon].setLevelLabel(var.levelrequired(var.currentpage * SharedVariables.puzzlesperpage + 1),true);
		 }
		 else
		 {
			 btime[currenticon].hide = false;
			 licon[currenticon].setVisible(false);
		 }
		 
		 licon[currenticon].setX(preview[currenticon].getX() + (preview[currenticon].getWidth()/2 - licon[currenticon].getWidth()/2));
		 licon[currenticon].setY(preview[currenticon].getY() + (preview[currenticon].getHeight()/2 - licon[currenticon].getHeight()/2));

		 
		 // For a slide, the adjacent page is one before or one after currentpage. On the first
		 // fill it stays page 0 and sits off screen to the right.
		 if (!init)
			 posadj = (var.currentpage + pageoffset)*SharedVariables.puzzlesperpage;
		
		 // **************************************************************************
		 //	 Adjacent Page Left Puzzle Icon (placed off screen)
		 // **************************************************************************

		 currenticon++;
		 preview[currenticon].load(posadj);
		 preview[currenticon].loadActors();
		 // The adjacent previews sit one full screen width away on the side the new page enters
		 // from, so moving the group by the opposite width brings them to iconleftx and
		 // iconrightx.
		 preview[currenticon].setX(iconleftx + var.width * pageoffset);
		 preview[currenticon].setY(icony);
		 
		 btime[currenticon].update(var.timeToString(var.prefs.getFloat("besttime" + posadj)));
		 btime[currenticon].setX(preview[currenticon].getX() + preview[currenticon].getWidth() / 2 - btime[currenticon].getWidth()/2);
		 btime[currenticon].setY((int)(var.height * .225f));

		 // **************************************************************************
		 //	 lock this puzzle if not unlocked
		 // **************************************************************************

		 if (var.isUnlocked(posadj,var.level) == false)
		 {
			 btime[currenticon].setVisible(false);
			 btime[currenticon].hide = true;
			 preview[currenticon].setDark();
			 licon[currenticon].setLevelLabel(var.levelrequired(posadj),true);
		 }
		 else
		 {
			 btime[currenticon].hide = false;
			 licon[currenticon].setVisible(false);
		 }
		 
		 licon[currenticon].setX(preview[currenticon].getX() + (preview[currenticon].getWidth()/2 - licon[currenticon].getWidth()/2));
		 licon[currenticon].setY(preview[currenticon].getY() + (preview[currenticon].getHeight()/2 - licon[currenticon].getHeight()/2));

		 // **************************************************************************
		 //	 Adjacent Page Right Puzzle Icon (placed off screen)
		 // **************************************************************************		 
		 
		 currenticon++;
		 preview[currenticon].load(posadj + 1);
		 preview[currenticon].loadActors();
		 preview[currenticon].setX(iconrightx + var.width * pageoffset);
		 preview[currenticon].setY(icony);
		 
		 btime[currenticon].update(var.timeToString(var.prefs.getFloat("besttime" + (posadj  + 1))));
		 btime[currenticon].setX(preview[currenticon].getX() + preview[currenticon].getWidth() / 2 - btime[currenticon].getWidth()/2);
		 btime[currenticon].setY((int)(var.height * .225f));

		// **************************************************************************
		//	 lock this puzzle if not unlocked
		// **************************************************************************

		if (var.isUnlocked(posadj  + 1,var.level) == false)
		{
			btime[currenticon].setVisible(false);
			btime[currenticon].hide = true;
			preview[currenticon].setDark();
			licon[currenticon].setLevelLabel(var.levelrequired(posadj + 1),true);
		}
		else
		{
			btime[currenticon].hide = false;
			licon[currenticon].setVisible(false);
		}
		


		licon[currenticon].setX(preview[currenticon].getX() + (preview[currenticon].getWidth()/2 - licon[currenticon].getWidth()/2));
		licon[currenticon].setY(preview[currenticon].getY() + (preview[currenticon].getHeight()/2 - licon[currenticon].getHeight()/2));

		 if (!init)
		 {
			 if (left)
				 var.icongroup.addAction(Actions.moveBy(var.width, 0, 1.125f,Interpolation.swingOut));
			 else
				 var.icongroup.addAction(Actions.moveBy(-var.width, 0, 1.125f,Interpolation.swingOut));
		 }

		 // The first fill hides every best time; drawMenuItems shows them again when the menu is
		 // drawn.
		 if (init)
			 for (currenticon = 0;currenticon < numpreviews;currenticon++)
				 btime[currenticon].setVisible(false);

		 // cancel any touch taken during move
		    for (int it =0;it < SharedVariables.puzzlesperpage;it++)
		    {
		    	if (touch[it] != null)
		    		touch[it].touched();	    
		    }
	
     }

	/**
	 * Re-lays out the bottom row every frame. When billing is available, sound sits under the down
	 * arrow with music to its right. Otherwise sound is right-aligned under the up arrow with
	 * music to its left. In both cases the gap between them equals the sound icon's y offset.
	 */
	private void drawMenuItems()
	{ 
		for (int p = 0;p < numpreviews;p++)
		{
			if (preview[p] != null)
				preview[p].setVisible(true);
			if (btime[p] != null)
				btime[p].setVisible(true);
		}

		if (var.gameservices.isBillingAvailable())
			soundon.setX(menudown.getX());
		else
			soundon.setX(menuup.getX() + menuup.getWidth() - soundon.getWidth());

		soundon.setY((int)(menudown.getHeight() * .08f));
		soundoff.setX(soundon.getX());
		soundoff.setY(soundon.getY());

		
		removeads.setX((var.width - removeads.getWidth()) / 2);
		removeads.setY(soundoff.getY());
		// The remove-ads option shows only when the build has ads, ads are currently shown and
		// billing is available.
		if (var.build.ads && var.showads && var.gameservices.isBillingAvailable())
			removeads.setVisible(true);
		else
			removeads.setVisible(false);
		
		if (var.gameservices.isBillingAvailable())
			musicon.setX(soundon.getX()+ soundon.getWidth() + soundon.getY());
		else
			musicon.setX(soundon.getX() - soundon.getWidth() - soundon.getY());

		
		musicon.setY(soundon.getY());
		musicoff.setX(musicon.getX());
		musicoff.setY(musicon.getY());

		if (var.enablesound)
		{
			soundon.setVisible(true);
			soundoff.setVisible(false);
		}
		else
		{
			soundon.setVisible(false);
			soundoff.setVisible(true);
		}
		
		if (var.enablemusic)
		{
			musicon.setVisible(true);
			musicoff.setVisible(false);
		}
		else
		{
			musicon.setVisible(false);
			musicoff.setVisible(true);
		}

		googlebutton.setX(menuup.getX() + menuup.getWidth() - googlebutton.getWidth());
		googlebutton.setY(soundon.getY());

		if ((!var.build.googleplus) && (!var.build.gamecircle))
			googlebutton.setVisible(false);
		else
			googlebutton.setVisible(true);

}

	
	/**
	 * Called every frame. The background, bars, arrows and panel are shown unconditionally, then
	 * exactly one path runs: the back button starts the exit flow, an open overlay or exit dialog
	 * gets control, or the menu is drawn and polled.
	 */
	public void Logic()
	{
		
		back.setVisible(true);
		var.tpanel.setVisible(true);
		
		bottom[0].setVisible(true);
		bottom[1].setVisible(true);
		
		drawArrows();
		var.tpanel.update();
		if ((!var.googleplus.active) && (gameexit == false))
		{
			if (var.backbutton)
			{
				StartExit();
			}
			else
			{
				drawMenuItems();
				checkMenuItems();
				if (((var.build.googleplus) && (var.gameservices.isPlusAvailable())) ||
					((var.build.gamecircle ) && (var.gameservices.isPlusAvailable())))
					drawGoogle();	
			}
		}
		else
		{
			if (var.googleplus.active)
				var.googleplus.Logic();
			if (gameexit)
				HandleExit();
		}
	}

	private void drawArrows()
	{
		menudown.setVisible(true);
		menuup.setVisible(true);
	}

	
	private void HandleExit()
	{
		if (exitapp.ok.touched())
		{
			Gdx.app.exit();
		}

		// Dismissing the dialog clears gameexit and backbutton and hides the banner, so Logic
		// returns to the normal menu on the next frame.
		if (exitapp.reset.touched())
		{
			gameexit = false;	
			exitapp.setVisible(false);
			var.backbutton = false;
			
			var.showbanner = false;
		}
	}

	private void StartExit()
	{
		// The dialog is shown with a banner only when the language setting asks for an exit ad and
		// ads are enabled; otherwise the app exits at once. backbutton is cleared so that the next
		// frame does not start the exit again.
		if ((var.lang.exitad) && (var.showads))
		{
			var.backbutton = false;
			gameexit = true;
			var.showbanner = true;
			
			exitapp.setVisible(true);
			
		}
		else
			Gdx.app.exit();
	}

	/**
	 * Hides every menu actor, the panel, the services overlay and the exit dialog. It dereferences
	 * the previews, the pads and exitapp, so setPreviews, setTouchPads and initExitClass must all
	 * have run before it is called.
	 */
	public void HideAll()
	{
		 int p;
		 
		 for (p = 0;p < numpreviews;p++)
		 {
			 preview[p].setVisible(false);
			 btime[p].setVisible(false);
			 licon[p].setVisible(false);
		}
		 
		 for (p = 0;p < SharedVariables.puzzlesperpage;p++)
		 {
		    touch[p].setVisible(false);
		}
		 
		 back.setVisible(false);

		 soundon.setVisible(false);
		 soundoff.setVisible(false);
		 
		 musicon .setVisible(false);
		 musicoff .setVisible(false);
		 
		 removeads.setVisible(false);
		 
		 googlebutton.setVisible(false);
		 
		 bottom[0].setVisible(false);
		 bottom[1].setVisible(false);
		 
		 var.tpanel.setVisible(false);
		 
		 menuup.setVisible(false);
		 menudown.setVisible(false);
		 
		 var.googleplus.hideAll();
		 exitapp.setVis(false);
		 exitapp.onscreen = false;
	}
	
}
