/*
 * Loads and holds the game's shared atlases, sounds and music through a libGDX AssetManager, and
 * plays sounds by name. loadSplash creates two textures directly. loadFiles then queues five
 * atlases chosen by var.screensize plus nineteen sounds, and checkProgress must be polled until it
 * reports completion; at that point the loaded objects are copied into fields and into a
 * name-to-sound table. Most sound methods search that table and do nothing while var.enablesound
 * is false or a name is unknown. MonitorMusic, polled the same way, plays three tracks in turn and
 * loads each one only when the previous one finishes.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SharedFiles {
	
	/**
	 * Must be assigned before loadFiles or any sound or music call; screensize picks the atlas
	 * folders, and enablesound and enablemusic gate playback.
	 */
	public SharedVariables var;	
	public TextureAtlas gameatlas,tileatlas,mainfontatlas,levelfontatlas,smallfontatlas;
	public Texture splashregion,splashbarregion;	
	/**
	 * Slots are filled in a fixed order by loadSoundArray. The length must stay equal to
	 * maxsounds, because findSound and stopAllSound walk maxsounds slots and loadSoundArray writes
	 * nineteen.
	 */
	private SoundEntry gamesound[] = new SoundEntry[19];
	public Music gametrack;
	/**
	 * Number of the music track currently held, kept in 0..2 by MonitorMusic; it also forms the
	 * asset key used to unload and fetch that track.
	 */
	public int trackindex;
	public AssetManager assets;	
	public static final float musicvolume = 0.7f;
	public static final float soundvolume = 1.0f;
	public static final int maxsounds = 19;
	/**
	 * True from the moment a music track is queued until MonitorMusic fetches it, so a track is
	 * queued only once.
	 */
	private boolean loadtrack = false;
	public boolean donotload = false;
	
	public void loadSplash(){
		// These textures are created directly rather than through assets, so they exist before
		// loadFiles and are not released by cleanUp.
		splashregion = new Texture(Gdx.files.internal("data/splash.png"));
		splashbarregion = new Texture(Gdx.files.internal("data/splashbar.png"));
	}
	
	public void loadFiles(){			
		// The load calls below only queue work, and nothing is readable until checkProgress sees
		// the queue finish.
		assets = new AssetManager();
					
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		param.magFilter = Texture.TextureFilter.Linear;		
		param.genMipMaps = true;				
				
		// The key is built from var.screensize, so it must not change before copyFileData runs;
		// otherwise copyFileData asks for keys that were never loaded.
		assets.load("data/images/" + var.screensize + "/pack", TextureAtlas.class);	
		assets.load("data/tiles/" + var.screensize + "/pack", TextureAtlas.class);		
		assets.load("data/buttonfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		assets.load("data/smallfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		assets.load("data/levelfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		
		loadSoundAssets();		
	}

	// returns a value above 1 once all assets are loaded
	public float checkProgress(){	
		float mprogress = 0.0f;

		// update() loads part of the queue and returns true only when all of it is done. Every
		// later call repeats the copy and rebuilds the sound table with the same objects.
		if(assets.update()){				
			copyFileData();
			// 1.1 is above the 0..1 range of getProgress, so a caller can tell "finished and
			// copied" apart from a bar that is merely full.
			mprogress = 1.1f;
		}else{
			mprogress = assets.getProgress();
		}
		
		return mprogress;
	}
	
	/**
	 * get throws for a key that is not loaded, so each key here must match loadFiles and
	 * loadSoundAssets exactly, including the missing .atlas suffix on the first two.
	 */
	private void copyFileData(){					
		gameatlas = assets.get("data/images/" + var.screensize + "/pack" , TextureAtlas.class);						
		tileatlas = assets.get("data/tiles/" + var.screensize + "/pack" , TextureAtlas.class);			
		mainfontatlas = assets.get("data/buttonfont/" + var.screensize + "/pack.atlas" , TextureAtlas.class);		
		levelfontatlas = assets.get("data/levelfont/" + var.screensize + "/pack.atlas" , TextureAtlas.class);	
		smallfontatlas = assets.get("data/smallfont/" + var.screensize + "/pack.atlas" , TextureAtlas.class);	
		
		loadSoundArray();
	}
	
	/**
	 * Queues all nineteen sound files. loadSoundArray must fetch the same paths, and only its
	 * order fixes the slot indexes.
	 */
	public void loadSoundAssets(){
		assets.load("data/sounds/bad.mp3", Sound.class);
		assets.load("data/sounds/exit.mp3", Sound.class);
		assets.load("data/sounds/first.mp3", Sound.class);
		assets.load("data/sounds/gameover2.mp3", Sound.class);
		assets.load("data/sounds/gameover.mp3", Sound.class);
		assets.load("data/sounds/googlemenu.mp3", Sound.class);
		assets.load("data/sounds/googleplus.mp3", Sound.class);
		assets.load("data/sounds/hint.mp3", Sound.class);
		assets.load("data/sounds/home.mp3", Sound.class);
		assets.load("data/sounds/icontouch.mp3", Sound.class);			
		assets.load("data/sounds/match.mp3", Sound.class);
		assets.load("data/sounds/menuarrow.mp3", Sound.class);
		assets.load("data/sounds/ok.mp3", Sound.class);
		assets.load("data/sounds/reset.mp3", Sound.class);
		assets.load("data/sounds/scrollclose.mp3", Sound.class);
		assets.load("data/sounds/scrollopen.mp3", Sound.class);
		assets.load("data/sounds/shuffle.mp3", Sound.class);
		assets.load("data/sounds/sounds.mp3", Sound.class);
		assets.load("data/sounds/undo.mp3", Sound.class);
	}

	/**
	 * Pairs each lookup name with its loaded sample, writing slots 0 through 18 and advancing
	 * soundi after each sample is stored; for example "bad" lands in slot 0, "hint" in 7 and
	 * "undo" in 18.
	 */
	public void loadSoundArray(){
		int soundi = 0;
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "bad";
		gamesound[soundi++].sample = assets.get("data/sounds/bad.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "exit";
		gamesound[soundi++].sample = assets.get("data/sounds/exit.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "first";
		gamesound[soundi++].sample = assets.get("data/sounds/first.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "gameover2";
		gamesound[soundi++].sample = assets.get("data/sounds/gameover2.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "gameover";
		gamesound[soundi++].sample = assets.get("data/sounds/gameover.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "googlemenu";
		gamesound[soundi++].sample = assets.get("data/sounds/googlemenu.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "googleplus";
		gamesound[soundi++].sample = assets.get("data/sounds/googleplus.mp3", Sound.class);
	
		gamesound[soundi] = new SoundEntry();		
		gamesound[soundi].string = "hint";
		gamesound[soundi++].sample = assets.get("data/sounds/hint.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "home";
		gamesound[soundi++].sample = assets.get("data/sounds/home.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "icontouch";
		gamesound[soundi++].sample = assets.get("data/sounds/icontouch.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "match";
		gamesound[soundi++].sample = assets.get("data/sounds/match.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "menuarrow";
		gamesound[soundi++].sample = assets.get("data/sounds/menuarrow.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "ok";
		gamesound[soundi++].sample = assets.get("data/sounds/ok.mp3", Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "reset";
		gamesound[soundi++].sample = assets.get("data/sounds/reset.mp3" , Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "scrollclose";
		gamesound[soundi++].sample = assets.get("data/sounds/scrollclose.mp3" , Sound.class);

		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "scrollopen";
		gamesound[soundi++].sample = assets.get("data/sounds/scrollopen.mp3", Sound.class); 
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "shuffle";
		gamesound[soundi++].sample = assets.get("data/sounds/shuffle.mp3", Sound.class);
		
		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "sounds";
		gamesound[soundi++].sample = assets.get("data/sounds/sounds.mp3" , Sound.class);

		gamesound[soundi] = new SoundEntry();
		gamesound[soundi].string = "undo";
		gamesound[soundi++].sample = assets.get("data/sounds/undo.mp3" , Sound.class);
	}

	/**
	 * Linear, case-sensitive search from slot 0 that skips empty slots and stops at the first
	 * matching name; "hint" is found after checking slots 0 through 7. Returns null for an unknown
	 * name, before the table is built, or when the match has no sample.
	 */
	public Sound findSound(String soundstring){
		Sound mysound = null;
		int soundi = 0;
		boolean foundsound = false;
		
		while(soundi < maxsounds && !foundsound){
			if(gamesound[soundi] != null){
				 if(gamesound[soundi].string.equals(soundstring)){				
					if(gamesound[soundi].sample != null) mysound = gamesound[soundi].sample;
					foundsound = true;
				}else{
					soundi++;
				}
			}else{
				soundi++;
			}		 
		}
				
		return mysound;
	}

	public void playSound(String soundstring){
		// Unknown names and disabled sound are ignored silently, so callers get no error.
		if(var.enablesound){
			Sound msound = findSound(soundstring);
			if(msound != null) msound.play(SharedFiles.soundvolume);
		}		
	}
	
	public void loopSound(String soundstring){
		if(var.enablesound){
			Sound msound = findSound(soundstring);
			// The loop continues until stopSound, stopSoundID or stopAllSound ends it.
			if(msound != null) msound.loop(SharedFiles.soundvolume);
		}		
	}
	
	public void playSound(String soundstring, float volume){
		if(var.enablesound){
			Sound msound = findSound(soundstring);
			if(msound != null) msound.play(volume);
		}		
	}
	
	/**
	 * setPan needs the instance id returned by play, and pan runs from -1 full left to 1 full
	 * right.
	 */
	public void playSoundPan(String soundstring, float pan){
		if(var.enablesound){
			Sound msound = findSound(soundstring);
			if(msound != null){
				long panid = msound.play(SharedFiles.soundvolume);
				msound.setPan(panid, pan, SharedFiles.soundvolume);
			}
		}
	}
	
	/**
	 * Returns 0 when sound is disabled or the name is unknown; panSoundID treats 0 as no instance
	 * and does nothing.
	 */
	public long playSoundID(String soundstring){
		long soundid = 0;
		
		if(var.enablesound){
			Sound msound = findSound(soundstring);
			if(msound != null){
				soundid = msound.play(SharedFiles.soundvolume);
			}
		}
		
		return soundid;
	}
	
	public long playSoundID(String soundstring,float myvolume,float mypan){
		long soundid = 0;
		
		if(var.enablesound){
			Sound msound = findSound(soundstring);
			if(msound != null){
				soundid = msound.play(myvolume);
				// The same volume is passed to setPan so panning leaves the loudness unchanged.
				msound.setPan(soundid, mypan, myvolume);
			}
		}
		
		return soundid;
	}
	
	/**
	 * soundstring must name the same sound that produced soundid, since the id only has meaning
	 * for that Sound.
	 */
	public void panSoundID(String soundstring,long soundid,float pan){
		if(var.enablesound && soundid != 0){
			Sound msound = findSound(soundstring);
			if(msound != null) msound.setPan(soundid, pan, SharedFiles.soundvolume);				
		}
	}	
	
	/**
	 * Not gated by enablesound, so it silences every loaded sample even after sound is switched
	 * off; before loadSoundArray runs, all slots are null and nothing happens.
	 */
	public void stopAllSound(){
		for(int si = 0; si < maxsounds; si++){
			if(gamesound[si] != null){				
				if(gamesound[si].sample != null) gamesound[si].sample.stop();				
			}
		}
	}
	
	/**
	 * Stops every playing instance of that sound, but like the play methods it does nothing while
	 * enablesound is false.
	 */
	public void stopSound(String soundstring){
		if(var.enablesound){
			Sound msound = findSound(soundstring);
			if(msound != null) msound.stop();
		}
	}
	
	public void stopSoundID(String soundstring,long soundid){
		if(var.enablesound){	
			Sound msound = findSound(soundstring);
			if(msound != null) msound.stop(soundid);
		}
	}
	
	// cycles through music tracks 0..2, loading the next one when the current finishes
	public void MonitorMusic(){
		
		if(gametrack != null){
			// A track counts as finished once it is not playing. While music is disabled, a
			// stopped track is left in place instead of advancing.
			if(!gametrack.isPlaying() && var.enablemusic && !loadtrack){				
				gametrack.dispose();
				gametrack=null;
				// The old key is unloaded before trackindex changes, because afterwards it could
				// no longer be built.
				assets.unload("data/music/track" + trackindex + ".mp3");
				loadtrack = true;
				trackindex++;
				// After track2 finishes, trackindex becomes 3, is reset to 0, and track0 is
				// queued.
				if(trackindex > 2) trackindex = 0;
				assets.load("data/music/track" + trackindex + ".mp3", Music.class);	
				assets.update();
			}
		}else{
			// Reached with no track held. loadtrack stops a second queue while the first load is
			// pending.
			if(!loadtrack){
				assets.load("data/music/track" + trackindex + ".mp3", Music.class);	
				loadtrack = true;
			}
		}
		
		if(assets.update()){
			// A true loadtrack means a newly queued track has finished loading, so it is fetched,
			// set to musicvolume and started; while a track is held with nothing pending, this is
			// skipped.
			if(gametrack == null || loadtrack){ 
				loadtrack = false;
				gametrack = assets.get("data/music/track" + trackindex + ".mp3", Music.class);
				gametrack.setVolume(musicvolume);
				if(var.enablemusic) gametrack.play();
			}
		}		
	}
	
	/**
	 * Disposes every asset the manager loaded, including the atlases, sounds and current track, so
	 * none of those fields may be used afterwards.
	 */
	public void cleanUp(){
		assets.dispose();
	}
}
