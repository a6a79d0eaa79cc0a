/*
 * Drives the game as a libGDX application listener: a loading splash first, then the main loop.
 * The constructor creates the main loop object and fills its shared state; create sets up the
 * camera, viewport and splash stage. render is a three-state machine on inSplash: 0 starts
 * loading, 1 draws a progress bar until loading finishes and then sets up the game, and 2 serves
 * ad requests and draws the game unless paused. Focus loss and the pause callback both go through
 * setPaused.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class Mahjong implements ApplicationListener {
	public static final String LOG = Mahjong.class.getSimpleName();
	private IActivityRequestHandler myRequestHandler;
	private IBannerRequestHandler bannerRequestHandler;
	private FPSLogger fpsLogger;
	/**
	 * Splash state read by render: 0 start loading, 1 loading with progress bar, 2 game running.
	 */
	int inSplash;
	
	float progress; 
	SpriteBatch splashbatch;
	Stage splashStage;
	Image splashactor,splashbaractor;
	int SW,SH;
	float sw,sh;
	OrthographicCamera camera;
	ScalingViewport viewport;
	
	/**
	 * Last banner state passed to the handler, so showBanner is only called when the requested
	 * state changes.
	 */
	boolean showingbanner=false;

	Color splashbackgroundcolor=new Color(14f/255f,0f/255f,31f/255f,1f); //purple
	Color splashbarcolor=new Color(1f,207f/255f,9f/255f,1f);

	
	MasterClass MainLoop;
	
	int deviceID;
	
	public Mahjong(ActionResolver actionresolver, IActivityRequestHandler handler,IBannerRequestHandler bhandler,GameLang lang,int mydevice){
		myRequestHandler = handler;
		bannerRequestHandler = bhandler;
		deviceID = mydevice;
		
		MainLoop=new MasterClass();
		MainLoop.setUpShared(mydevice); MainLoop.var.paused=false;
		MainLoop.var.lang=lang;
		MainLoop.var.gameservices=actionresolver;
	}
	
	long starttime, pausetime;
	
	@Override
	public void create() {
		fpsLogger = new FPSLogger();
		inSplash=0;
		
		sw=Gdx.graphics.getWidth(); sh=Gdx.graphics.getHeight();
		SW=(int)sw; SH=(int)sh;
		camera=new OrthographicCamera(sw,sh);
		// Stretch scaling with a virtual size equal to the screen size gives one world unit per
		// pixel; the true flag centres the camera so (0,0) is bottom-left.
		viewport=new ScalingViewport (Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),camera);
		viewport.update(Gdx.graphics.getWidth(),Gdx.graphics.getHeight(),true);
	
		splashbatch = new SpriteBatch();
		splashStage=new Stage(viewport,splashbatch);
		MainLoop.file.loadSplash();
		splashactor=new Image(MainLoop.file.splashregion);
		splashactor.setOrigin(0, 0); splashactor.setVisible(true);
		splashactor.setX(SW/2-splashactor.getWidth()/2);
		splashactor.setY(SH/2-splashactor.getHeight()/2);
		splashStage.addActor(splashactor);
	}
	
	@Override
	public void dispose() {
		if (MainLoop!=null) MainLoop.CleanUp();	
	}

	@Override
	public void render() {
		checkFocus();
		switch(inSplash){
		// start loading, then fall through to the progress display
		case 0: MainLoop.Init(); MainLoop.file.loadFiles(); inSplash++;
		case 1:
			progress=MainLoop.file.checkProgress();
			// Progress is clamped to 1 so the bar never grows wider than the splash image; the
			// frame that finishes still draws a full bar before the setup below runs.
			if (progress>1) {inSplash++; progress=1f;}
			// The bar is rebuilt every frame, so the old one is removed to keep actors from piling
			// up on the stage.
			if (splashbaractor!=null) splashbaractor.remove();
			splashbaractor=new Image(MainLoop.file.splashbarregion);
			// Bar width scales with progress; e.g. 0.5 against a splash 400 wide gives a bar 200
			// wide.
			splashbaractor.setWidth(progress*splashactor.getWidth()); splashbaractor.setVisible(true);
			splashbaractor.setColor(splashbarcolor);
			splashbaractor.setX(SW/2-splashactor.getWidth()/2); splashbaractor.setY(SH/2-splashactor.getHeight()/2-splashbaractor.getHeight()*2);
			splashStage.addActor(splashbaractor);

			Gdx.gl.glClearColor(splashbackgroundcolor.r, splashbackgroundcolor.g, splashbackgroundcolor.b, splashbackgroundcolor.a);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			splashStage.act(Gdx.graphics.getDeltaTime()); splashStage.draw();
			
			splashbatch.begin();
			splashbatch.end();
			// Because inSplash is now 2, case 1 never runs again, so the disposed splash textures
			// and batch are not drawn after this.
			if (inSplash==2) { MainLoop.setupClasses(); MainLoop.file.splashregion.dispose(); MainLoop.file.splashbarregion.dispose(); splashbatch.dispose(); }
			break;
		case 2: 
			// showmyad is a one-shot request and is cleared once passed to the handler.
			if (MainLoop.showmyad){ myRequestHandler.showAds(true); MainLoop.showmyad=false; }
			if (MainLoop.var.showbanner!=showingbanner && MainLoop.var.showads==true) {
				showingbanner=MainLoop.var.showbanner;
				bannerRequestHandler.showBanner(showingbanner);
			}
			
			
			if (MainLoop.var.paused==false) MainLoop.Draw(); 
			
		}
	}

	private void checkFocus() {
		// Polled every frame: losing focus pauses the game, and regaining it only clears the flag
		// without restarting music.
		boolean ourfocus=MainLoop.var.gameservices.haveFocus();
		if (ourfocus==false && MainLoop.var.paused==false) setPaused();
		if (ourfocus==true && MainLoop.var.paused==true) MainLoop.var.paused=false;
	}

	@Override
	public void resize(int width, int height) {		
	}

	@Override
	public void pause() {
		if (MainLoop!=null) setPaused();
	}

	private void setPaused(){
		// Saving prefs and stopping sound happen only on the change from running to paused, so
		// repeated calls while already paused (e.g. each frame without focus) do not repeat them.
		if (MainLoop.var.paused==false){
			pausetime=System.currentTimeMillis();
			if (MainLoop != null) {
				MainLoop.var.savePrefs(true);
				MainLoop.file.stopAllSound();
				if (MainLoop.file.gametrack!=null) MainLoop.file.gametrack.pause();
			}
		}
		MainLoop.var.paused=true;
	}
	
	@Override
	public void resume() {
		// Clears the pause and restarts the music track only when music is enabled.
		if (MainLoop!=null) { 
			MainLoop.var.paused=false;
			if (MainLoop.var!=null && MainLoop.file.gametrack!=null && MainLoop.var.enablemusic) MainLoop.file.gametrack.play(); 
		}
		
	}

	
}
