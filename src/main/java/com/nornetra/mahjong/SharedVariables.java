/*
 * Central shared state for the game, reached by actors and layers through one instance: mode
 * constants, screen metrics, input routing, preferences persistence and experience levels. The
 * constructor sets up the build settings, cursor, colours and preferences name. screenSetUp then
 * fixes the logical width and height, and setupKeys creates the stage whose key handlers drive the
 * cursor. loadPrefs needs maingame, file, build and tpanel assigned before it runs; it restores
 * settings and progress and, when a game was saved mid-play, the whole board and undo history.
 * savePrefs writes the same keys back and can also push progress through gameservices.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.Random;

/**
 * 
 * Holds a LOT of variables that need to be accessed
 * By all the various actors and layers in the entire game.
 * 
 */
public class SharedVariables
{
	//Easily accessible constants
	public static final int puzzlesperpage = 2;
	/**
	 * Puzzle ids above this are always unlocked by isUnlocked, whatever level is passed.
	 */
	public static final int totalpuzzles = 102;
    public static final long maxmoney = 9999999999L;
    /**
     * expPerLevel grows linearly with this, e.g. level 3 needs 74*3 = 222 experience.
     */
    public static final int levelupmultiplier = 74;
    public static final int numtiles = 44;
    public static final float popuptime = 0.8f;
    public static final float popupscaleinitial = 0.55f;
    /**
     * The mode values below are stored in gamemode, and the saved gamemode decides whether
     * loadPrefs restores a board.
     */
    public final static int mainmenu = 0;
	public final static int gamescreen = 1;
	public final static int transitionin = 2;
	public final static int transitionout = 3;
    public final static float fadetime = 0.5f;
    public static final float leftsound = -1f;
    public static final float rightsound = 1f;

    public ActionResolver gameservices;
	public GooglePlus googleplus;
	public GameCursor cursor;
	public ExitClass exitgame;
	public boolean leaving=false;
	public boolean backbutton;
	public Group icongroup;
	public Group introgroup;
	public Group scrollgroup;
	public Group exitgamegroup;
	public Group tilegroup;
	public Group toppanelgroup;
	public Group scrolleffectgroup;	
	public Group controlgroup;
	public Group cursorlayer;
	public MainGame maingame;
	public TopPanel tpanel;
	public GameLang lang;
	public int width;
	public int height;
	public int destinationmode;
	public int gamemode;
	public boolean enablesound;
	public boolean enablemusic;
	public boolean paused = false;
	public boolean landscape;
	/**
	 * The constructor replaces both generators: fixedrandom is reseeded with 0 so its sequence
	 * repeats every run, and truerandom is seeded from the clock.
	 */
	public Random fixedrandom=new Random();
	public Random truerandom=new Random();
	public int overscanx;
	public float wratio;
	public GameBuild build;
	public SpriteBatch spritebatch;
	public Stage gamestage;
	public boolean showads;
	public boolean ingamead;
	public boolean firstscreen=true;
	public boolean firsttimenoads;
	/**
	 * Both entries must be assigned before showTableTop is called, since it calls setVisible on
	 * each.
	 */
	private Image ttop[] = new Image[2];
	public boolean forcesignin = true;
	public boolean showbanner = false;
	public Color exitcolor;
	public Color exitstrokecolor;
	public float gametimer;
	public int puzzleid;
	public int sourcemode;
	public float besttime;
	public int currentpage=0; //current puzzle page
	public GameController gamepad;
	//EXP and levels
	public long experience;
	public int level;
	public long leaderpoints;
	//preferences name
	private String prefsString;
	/**
	 * While this is true, screenSetUp always takes the resize branch, so the short screen side
	 * becomes resizevalue.
	 */
	private Boolean alwaysresize=true;
	private int resizevalue=1200;
	public int screensize;
	public Boolean screenresize;
    public OrthographicCamera camera;
	public SharedFiles file;
	private SaveVars savedata;
	public Preferences prefs;
	
	/**
	 * The value passed as tp must be at least levelrequired(pzid), e.g. puzzle 7 needs 3, while
	 * any id above totalpuzzles passes regardless.
	 */
	public boolean isUnlocked(int pzid, int tp)
	{
		boolean result=false;
		if(pzid > totalpuzzles) result=true;
		else if(tp < levelrequired(pzid)) { }
		else result=true;
		
		return result;
	}
	//levels required to unlock specific puzzle levels
	public int levelrequired(int pzid)
	{
		// pzid/2 is integer division, so the floor changes nothing: 7 gives 3 and 8 gives 4.
		return (int) Math.floor(pzid/2);
	}
	public void savePrefs(boolean sendtocloud)
	{
		if(prefs!=null)
		{
			prefs.putBoolean("showads", showads);
			prefs.putBoolean("enablesound", enablesound);
			prefs.putBoolean("enablemusic", enablemusic);
			prefs.putInteger("trackindex", file.trackindex);
			prefs.putLong("leaderpoints", leaderpoints);
			prefs.putInteger("level", level);
			prefs.putLong("experience", experience);
			// Both flags are written as false on every save, so from the next load the intro and
			// the forced sign-in default to off.
			prefs.putBoolean("firsttimenoads", false);
			prefs.putBoolean("forcesignin", false);
			prefs.putInteger("currentpage", currentpage);
			
			//If you quit during a game, it saves the entire board so you can resume where you left off.
			if(maingame.remainingtiles!=0 && gamemode==gamescreen)
			{
				int x; int y; int z; String key;
				prefs.putInteger("puzzleid", puzzleid);
				prefs.putInteger("gamemode", gamemode);
				prefs.putInteger("remainingtiles", maingame.remainingtiles);
				prefs.putFloat("gametimer", gametimer);
				prefs.putInteger("hintcounter", maingame.hintcounter);
				for(x=0; x<GameBoard.maxx; x++) {
					for(y=0; y<GameBoard.maxy; y++) {
						for(z=0; z<GameBoard.maxz; z++)
						{
							// pieces
							key = z+"-"+x+"-"+y+"-val";
							prefs.putInteger(key, maingame.board.pos[z][x][y].val);
							// M+X
							key = z+"-"+x+"-"+y+"-mx";
							prefs.putBoolean(key, maingame.board.pos[z][x][y].mx);
							// M+Y
							key = z+"-"+x+"-"+y+"-my";
							prefs.putBoolean(key, maingame.board.pos[z][x][y].my);
						}
					}
				}
				prefs.putInteger("undoindex", maingame.undoindex);
				// All maxundo slots are written whatever undoindex is, so loadPrefs can fill every
				// slot back.
				for(x=0; x<MainGame.maxundo; x++) {
					//first piece
					key = "undo"+x+"-f-val";
					prefs.putInteger(key, maingame.umove[x].first.val);
					key = "undo"+x+"-f-mx";
					prefs.putBoolean(key, maingame.umove[x].first.mx);
					key = "undo"+x+"-f-my";
					prefs.putBoolean(key, maingame.umove[x].first.my);
					key = "undo"+x+"-f-z";
					prefs.putInteger(key, maingame.umove[x].first.fz);
					key = "undo"+x+"-f-x";
					prefs.putInteger(key, maingame.umove[x].first.fx);
					key = "undo"+x+"-f-y";
					prefs.putInteger(key, maingame.umove[x].first.fy);
					//second piece
					key = "undo"+x+"-s-val";
					prefs.putInteger(key, maingame.umove[x].second.val);
					key = "undo"+x+"-s-mx";
					prefs.putBoolean(key, maingame.umove[x].second.mx);
					key = "undo"+x+"-s-my";
					prefs.putBoolean(key, maingame.umove[x].second.my);
					key = "undo"+x+"-s-z";
					prefs.putInteger(key, maingame.umove[x].second.fz);
					key = "undo"+x+"-s-x";
					prefs.putInteger(key, maingame.umove[x].second.fx);
					key = "undo"+x+"-s-y";
					prefs.putInteger(key, maingame.umove[x].second.fy);
				}
			}
			else
			{
				//mark the gamemode as zero
				prefs.putInteger("gamemode", mainmenu);
			}
			//flush everything onto disk
			prefs.flush();
			if(sendtocloud)
			{
				sendToCloud();
			}
		}
	}
	/**
	 * Only points, level, experience and the ads flag go to the cloud; the board stays local.
	 */
	private void sendToCloud()
	{
		//sync up with the game services
		savedata = new SaveVars();
		savedata.leaderpoints = leaderpoints;
		savedata.level = level;
		savedata.experience = experience;
		savedata.showads = showads;
		gameservices.saveGame(savedata);
		
	}
	public void loadPrefs()
	{
		int x; int y; int z; String key;
		// Preferences are opened by the name taken from the build settings in the constructor.
		if(prefs==null) prefs = Gdx.app.getPreferences(prefsString);
		firsttimenoads = prefs.getBoolean("firsttimenoads", true);
		maingame.showintro = firsttimenoads;
		forcesignin = prefs.getBoolean("forcesignin",true);
		enablesound = prefs.getBoolean("enablesound", true);
		enablemusic = prefs.getBoolean("enablemusic", true);
		file.trackindex = prefs.getInteger("trackindex", 0);
		// When nothing is stored yet, the ads setting falls back to the build's default.
		showads = prefs.getBoolean("showads", build.ads);
		leaderpoints = prefs.getLong("leaderpoints", 0);
		level = prefs.getInteger("level", 1);
		experience = prefs.getLong("experience", 0);
		// levelUp runs before setBars so stored experience above the threshold is converted into
		// levels before the bar is drawn.
		levelUp();
		setBars();
		currentpage = prefs.getInteger("currentpage", 0);
		gamemode = prefs.getInteger("gamemode", mainmenu);
		if(gamemode==gamescreen)
		{
			puzzleid = prefs.getInteger("puzzleid", 0);
			// Both resets happen before positions are overwritten; missing keys fall back to
			// BoardPos.empty, and loadActors later builds actors from the restored values.
			maingame.reset();
			maingame.board.reset();
			gametimer = prefs.getFloat("gametimer", 0f);
			maingame.hintcounter = prefs.getInteger("hintcounter", 9);
			maingame.updateHintCounter();
			maingame.remainingtiles = prefs.getInteger("remainingtiles", 0);
			for(x=0; x<GameBoard.maxx; x++) {
				for(y=0; y<GameBoard.maxy; y++) {
					for(z=0; z<GameBoard.maxz; z++)
					{
						key = z+"-"+x+"-"+y+"-val";
						maingame.board.pos[z][x][y].val = prefs.getInteger(key, BoardPos.empty);
						key = z+"-"+x+"-"+y+"-mx";
						maingame.board.pos[z][x][y].mx = prefs.getBoolean(key, false);
						key = z+"-"+x+"-"+y+"-my";
						maingame.board.pos[z][x][y].my = prefs.getBoolean(key, false);
					}
				}
			}
			maingame.undoindex = prefs.getInteger("undoindex", 0);
			for(x=0; x<MainGame.maxundo; x++) {
				key = "undo"+x+"-f-val";
				maingame.umove[x].first.val = prefs.getInteger(key, BoardPos.empty);
				key = "undo"+x+"-f-mx";
				maingame.umove[x].first.mx = prefs.getBoolean(key, false);
				key = "undo"+x+"-f-my";
				maingame.umove[x].first.my = prefs.getBoolean(key, false);
				key = "undo"+x+"-f-z";
				maingame.umove[x].first.fz = prefs.getInteger(key, 0);
				key = "undo"+x+"-f-x";
				maingame.umove[x].first.fx = prefs.getInteger(key, 0);
				key = "undo"+x+"-f-y";
				maingame.umove[x].first.fy = prefs.getInteger(key, 0);
				key = "undo"+x+"-s-val";
				maingame.umove[x].second.val = prefs.getInteger(key, BoardPos.empty);
				key = "undo"+x+"-s-mx";
				maingame.umove[x].second.mx = prefs.getBoolean(key, false);
				key = "undo"+x+"-s-my";
				maingame.umove[x].second.my = prefs.getBoolean(key, false);
				key = "undo"+x+"-s-z";
				maingame.umove[x].second.fz = prefs.getInteger(key, 0);
				key = "undo"+x+"-s-x";
				maingame.umove[x].second.fx = prefs.getInteger(key, 0);
				key = "undo"+x+"-s-y";
				maingame.umove[x].second.fy = prefs.getInteger(key, 0);
			}
			//load actors
			maingame.board.loadActors();
			maingame.board.setVisible(true);
		}
	}
	public void setBars()
	{
		tpanel.ebar.updateLevelLabel(level,false);
		tpanel.ebar.updateExpLabel(experience, level);
		//now set the bar
		tpanel.ebar.setBar((float) experience/(float) expPerLevel(level));
	}
	//Level up if experience is too big
	public void levelUp()
	{
		// The test is strict, so experience equal to the threshold stays. For example, level 1
		// with 200 experience becomes level 2 with 126, since 126 is not above 148. At the cap,
		// level stays 99 while experience keeps dropping by 7326 until it is no longer above that.
		while(experience>expPerLevel(level) )
		{
			experience -= expPerLevel(level);
			level++;
			if(level>99)
			{
				level=99;
			}
		}
	}

	public long expPerLevel(int onlevel)
	{		
			return (levelupmultiplier*onlevel);
	}

	public SharedVariables (int buildmode) {	

        fixedrandom=new Random(0);
        truerandom=new Random(System.currentTimeMillis());
		build=new GameBuild(buildmode);

		cursor = new GameCursor(build.forcecursor);
		ingamead=false;
		// Channels are given as 0-255 values divided by 255 to get libGDX's 0-1 range.
		exitcolor = new Color(1f,(float) 226/255,(float) 158/255,1f);
		exitstrokecolor = new Color((float) 93/255,(float) 46/255,0f,1f);
		this.prefsString = build.preferencesname;
	}
	public void screenSetUp()
	{
		landscape=true;
		float x;
		float y;
		x=Gdx.graphics.getWidth();
		y=Gdx.graphics.getHeight();
		
		// In portrait the width is the short side and picks the size bucket; the resize branch
		// then overrides the bucket with resizevalue. For example, 1080x2340 scales by 1200/1080,
		// giving a 1200x2600 logical screen.
		if(y>x)
		{
        	screensize=240;
        	if(x>288f) screensize=320;
        	if(x>440f) screensize=480;
        	if(x>550f) screensize=600;
        	if(x>660f) screensize=720;
        	if(x>740f) screensize=800;
        	if(x>924f) screensize=1024;
        	if(x>1084f) screensize=1200;

        	// Without alwaysresize, scaling would happen only above 1500 pixels on the short side.
        	if(x>resizevalue*1.25f || alwaysresize)
        	{
        		//resize screen
        		screenresize=true;
        		screensize=resizevalue;
        		float setsize = ((float) screensize/Gdx.graphics.getWidth());
        		y=Gdx.graphics.getHeight()*setsize;
        		height = (int) y;
        		width = screensize;
        	}
        	else
        	{
        		//use actual resolution
        		screenresize=false;                  		
        		width = Gdx.graphics.getWidth();
        		height = Gdx.graphics.getHeight();
        	}                        
		}
		else
		{
        	screensize=240;
        	if(y>288f) screensize=320;
        	if(y>440f) screensize=480;
        	if(y>550f) screensize=600;
        	if(y>660f) screensize=720;
        	if(y>740f) screensize=800;
        	if(y>924f) screensize=1024;
        	if(y>1084f) screensize=1200;

        	if(y>resizevalue*1.25f || alwaysresize)
        	{
        		//resize screen
        		screenresize=true;
        		screensize=resizevalue;
        		float setsize = ((float) screensize/Gdx.graphics.getHeight());
        		x=Gdx.graphics.getWidth()*setsize;
        		width = (int) x;
        		height = screensize;
        	}
        	else
        	{
        		//use actual resolution
        		screenresize=false;                  		
        		width = Gdx.graphics.getWidth();
        		height = Gdx.graphics.getHeight();
        	}  
		}
		cursor.setMax(width, height);
		// This places the cursor about 79% across and a third of the height up, e.g. x = 945 for a
		// width of 1200.
		cursor.setCoords((int)(width/4f*3.15f),(int)(height/3f)); //put cursor towards the right of the screen
		if(build.overscan)
		{
			//overscan is enabled, offset the screen horizontally
			overscanx = (int) (width*0.035f);
		}
		else
		{
			overscanx = 0;
		}
			
	}
	public void showTableTop(boolean yesno)
	{
		ttop[0].setVisible(yesno);
		ttop[1].setVisible(yesno);	
	}
	public void checkPurchases()
	{
		// Purchase index 0 turns ads off, and the change is saved and pushed to the cloud at once.
		if(gameservices.hasPurchased(0))
		{
			showads = false;
			savePrefs(true);
		}
	}
	public void setupKeys()
	{
		// gamestage is created here, so this must run before getTouchX or getTouchY use it.
		gamestage = new Stage()
		{
			// Releasing an arrow clears its direction flag, and CENTER and ENTER both end a cursor
			// press; returning false leaves the event unconsumed.
			public boolean keyUp(int key)
			{
				switch(key){
				case Keys.RIGHT:
					cursor.right=false;
					break;
				case Keys.LEFT:
					cursor.left=false;
					break;
				case Keys.DOWN:
					cursor.down=false;
					break;
				case Keys.UP:
					cursor.up=false;
					break;
				case Keys.CENTER:
					cursor.centerUp();
					break;
				case Keys.ENTER:
					cursor.centerUp();
					break;
				}
				return false;
			}
			public boolean keyDown(int key)
			{
				// Back and Escape only raise the backbutton flag for other code to poll, and the
				// key still reaches the stage.
				if(key==Keys.BACK || key==Keys.ESCAPE) 
					handleBackButton();
				switch(key){
				case Keys.RIGHT:
					cursor.active=true;
					cursor.right=true;
					break;
				case Keys.LEFT:
					cursor.active=true;
					cursor.left=true;
					break;
				case Keys.DOWN:
					cursor.active=true;
					cursor.down=true;
					break;
				case Keys.UP:
					cursor.active=true;
					cursor.up=true;
					break;
				case Keys.CENTER:
					cursor.centerDown();
					break;
				case Keys.ENTER:
					cursor.centerDown();
					break;
				}
				return super.keyDown(key);			 
			}
		};
		

	}
	public boolean isTouched()
	{
		boolean result = false;
		// A cursor press counts as a touch, so callers need not check the cursor separately.
		if(Gdx.input.isTouched() || cursor.touchd) result=true;
		return result;	
	}
	public int getTouchX()
	{
		int x;
		// An active cursor supplies its own coordinates; otherwise the pointer is converted to
		// stage coordinates, so both branches return the same space.
		if(cursor.active)
		{
			x=cursor.x;
		}
		else
		{
			Vector2 tstage = gamestage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
			x=(int) tstage.x;
		}
		return x;	
	}
	public int getTouchY()
	{
		int y;
		if(cursor.active)
		{
			y=cursor.y;
		}
		else
		{
			Vector2 tstage = gamestage.screenToStageCoordinates(new Vector2(Gdx.input.getX(), Gdx.input.getY()));
			y=(int) tstage.y;
		}
		return y;	
	}
	/**
	 * A real new touch returns true. Otherwise a cursor press whose down and up flags are both set
	 * counts once, and clearing the flags makes the next call return false.
	 */
	public boolean justTouched()
	{
		boolean result = true;
		if(!Gdx.input.justTouched()) 
		{
			if(cursor.touchd && cursor.touchu)
			{
				cursor.touchd = false;
				cursor.touchu = false;
			}
			else
			{
				result = false;
			}
		}
		return result;	
	}
	public void handleBackButton()
	{
		backbutton = true;
	}
	/**
	 * Each field takes the larger value on its own, so level and experience can come from
	 * different sources. Ads can only be switched off by this, and savePrefs(false) keeps the
	 * merged result local.
	 */
	public void checkLoadData()
	{
		//keep the higher of the cloud and local values
		SaveVars other = gameservices.loadGamedata();
		if (other != null) {
			if(other.leaderpoints > leaderpoints) leaderpoints = other.leaderpoints;
			if(other.level > level) level = other.level;
			if(other.experience > experience ) experience = other.experience;
			if(!other.showads) showads = false;
			savePrefs(false);
			//show all changes
			setBars();
		}
	}
	/**
	 * Adding experience can raise several levels at once through levelUp's loop.
	 */
	public void addExperience(long exp)
	{
		experience += exp;
		levelUp();
	}

	/** returns time in hour:min:sec format, time in seconds */
	public String timeToString(float seconds)
	{
		String result="";
		int time = Math.round(seconds);
		
		//hours
		int mytime = (int) Math.floor(time/60/60);   		
		result = result + mytime + ":";
		
		//mins
		while(time>60*60-1) time -= 60*60;
		mytime = (int) Math.floor(time/60);
		if(mytime<10) result = result + "0" + mytime + ":";
		else result = result + mytime + ":";
		
		//secs
		time = time % 60;
		if(time<10) result = result + "0" + time;
		else result = result + time;
		
		return result;
	}
}
