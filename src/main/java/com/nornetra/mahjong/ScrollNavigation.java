/*
 * Builds and runs a slide-out scroll menu for the game screen. The constructor creates a
 * full-screen shade, two paper halves and the touch buttons, lays them out relative to the scroll
 * image, and parks the scroll group at its closed offset scrollx. update() runs each frame: while
 * the group is animating, or the mode is not gamescreen, it only polls touched() on each button.
 * Otherwise it opens the scroll on a touch or on forceopen, and once open it handles the home,
 * shuffle, sound, music and close buttons through flags in SharedVariables and sounds played via
 * shared.file. setVisible shows or hides the parts and, when hiding, snaps the scroll shut.
 */
package com.nornetra.mahjong;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ScrollNavigation {
 
	/**
	 * Set from outside to open the scroll on the next idle update without a touch; update clears
	 * it and delays the opening by 0.25 s.
	 */
	public boolean forceopen;
	/**
	 * True from the moment the scroll starts opening until a close touch or setVisible(false);
	 * chooses whether update watches for an open or for button touches.
	 */
	public boolean active;

	
	private SharedVariables shared;
	
	private Group scrollgroup;
	private Group controlgroup;
	
	private Group scrolleffectgroup;
	private Image shade;
	private Image pright;
	private Image pleft;
	private TouchImage scroll;
	private TouchImage scrollright;
	private TouchImage shuffle;
	private TouchImage home;
	private TouchImage close;
	private TouchImage soundon;
	private TouchImage soundoff;
	private TouchImage musicon;
	private TouchImage musicoff;
	
	/**
	 * Closed x offset of scrollgroup; the open position is x 0.
	 */
	private int scrollx;

	// call this ONCE, per instance before first update
	public ScrollNavigation(SharedVariables mvar, Group mscrolleffectgroup, Group mscrollgroup, Group mcontrolgroup) {
		
		shared = mvar;
		
		scrollgroup = mscrollgroup;
		controlgroup = mcontrolgroup;
		scrolleffectgroup = mscrolleffectgroup;

		shade = new Image(shared.file.gameatlas.findRegion("shade"));
        scrolleffectgroup.addActor(shade);
        shade.setWidth(shared.width);
        shade.setHeight(shared.height);
        shade.setX(0);
        shade.setY(0);
		shade.setVisible(false);
		
		pright = new Image(shared.file.gameatlas.findRegion("scrollpaperright"));
		scrollgroup.addActor(pright);
		pleft = new Image(shared.file.gameatlas.findRegion("scrollpaperleft"));
		scrollgroup.addActor(pleft);
	
		// The scroll handle lives in controlgroup, so it stays put while scrollgroup, holding the
		// paper and the other buttons, slides.
		scroll = new TouchImage(shared.file.gameatlas.findRegion("scroll"),
				shared.file.gameatlas.findRegion("white"), controlgroup, shared.cursor);
		scrollright = new TouchImage(shared.file.gameatlas.findRegion("scrollright"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);	
		shuffle = new TouchImage(shared.file.gameatlas.findRegion("scrollshuffle"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);	
		shuffle.setVisible(false);
		home = new TouchImage(shared.file.gameatlas.findRegion("scrollhome"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);		
		home.setVisible(false);
		close = new TouchImage(shared.file.gameatlas.findRegion("scrollclose"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);		
		close.setVisible(false);
		soundon = new TouchImage(shared.file.gameatlas.findRegion("scrollsoundon"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);	
		soundon.setVisible(false);
		soundoff = new TouchImage(shared.file.gameatlas.findRegion("scrollsoundoff"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);	
		soundoff.setVisible(false);
		musicon = new TouchImage(shared.file.gameatlas.findRegion("scrollmusicon"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);	
		musicon.setVisible(false);
		musicoff = new TouchImage(shared.file.gameatlas.findRegion("scrollmusicoff"),
				shared.file.gameatlas.findRegion("white"), scrollgroup, shared.cursor);	
		musicoff.setVisible(false);
		
		// Z indexes only order actors within their own parent: paper at 5 sits under the buttons
		// at 15, and scrollright at 50 sits over both.
		shade.setZIndex(1);
		pright.setZIndex(5);
		pleft.setZIndex(5);
		soundon.setZIndex(15);
		soundoff.setZIndex(15);
		musicon.setZIndex(15);
		musicoff.setZIndex(15);
		shuffle.setZIndex(15);
		home.setZIndex(15);

		scrollright.setZIndex(50);

		scroll.setVisible(false);
		scrollright.setVisible(false);
		// For example, a scroll 100 wide and 160 high lands at x -30, y -10.
		scroll.setX((int)(-scroll.getWidth()*0.3f));
		scroll.setY((int)-(scroll.getHeight()*0.0625f));

		// The left paper starts halfway across the scroll and 24% of its height up; the right
		// paper follows directly after it.
		pleft.setX(scroll.getX()+scroll.getWidth()/2);
		pleft.setY(scroll.getY()+(scroll.getHeight()*0.24f));
		pleft.setVisible(true);
		
		pright.setVisible(false);
		pright.setX(pleft.getX()+pleft.getWidth());
		pright.setY(pleft.getY());
		
		scrollright.setX((int)(pright.getX()+pright.getWidth()-(scrollright.getWidth()/2)));
		scrollright.setY(scroll.getY());
		
		// For example, with scroll x -30 and width 100, and papers 200 wide each: -30 - (400 -
		// 125) = -305, so the closed group hides all the paper except about 1.25 scroll widths.
		scrollx = (int)(scroll.getX()-(pleft.getWidth()+pright.getWidth()-scroll.getWidth()*1.25f));
		scrollgroup.setX(scrollx);
		
		active = false;
		
		// Sound, music, shuffle and home sit in one row spaced 1.25 button widths apart; close
		// goes left of sound, separated by a quarter of a sound width. These are scrollgroup
		// coordinates, so the buttons move with the paper.
		soundon.setX((int)(soundon.getWidth()*2.35f));
		soundon.setY((int)(pright.getY()+pright.getHeight()*0.15f));

		soundoff.setX(soundon.getX());
		soundoff.setY(soundon.getY());
		
		musicon.setX((int)(soundon.getX()+(soundon.getWidth()*1.25f)));
		musicon.setY(soundon.getY());

		musicoff.setX(musicon.getX());
		musicoff.setY(musicon.getY());
		
		shuffle.setX((int)(musicon.getX()+(musicon.getWidth()*1.25f)));
		shuffle.setY(soundon.getY());
		
		home.setX((int)(shuffle.getX()+shuffle.getWidth()*1.25f));
		home.setY(soundon.getY());
		
		close.setX((int)(soundon.getX()-close.getWidth()-soundon.getWidth()*0.25f));
		close.setY(soundon.getY());
	}

	public boolean isMoving() {
		// Both opening and closing are moveTo actions on scrollgroup, so any queued action means
		// it is in motion.
		return scrollgroup.getActions().size != 0;
	}

	public boolean screenTooSmall(int cx) {
		// Adds the group's current x to get the stage-space right edge of scrollright; true when
		// cx falls short of it.
		return cx <  scrollright.getX()+scrollright.getWidth()+scrollgroup.getX();
	}

	public void update() {
		
		// !TODO maybe have a 'killtouches' for these not shown scroll bars
		
		// if moving do nothing to reduce overhead
		// also no scroll bar options outside game mode 1
		// still call touched on all to ensure no toucheffect left on
		if((scrollgroup.getActions().size != 0) || (shared.gamemode != SharedVariables.gamescreen)) {
			scroll.touched();
			scrollright.touched();
			shuffle.touched();
			home.touched();
			soundon.touched();
			soundoff.touched();
			musicon.touched();
			musicoff.touched();
			close.touched();
			
		} else {
			
			if(!active) {
				if((scroll.touched())||(scrollright.touched())||(forceopen)) {
					
					float delay = 0.0f;

					if(forceopen) {
						forceopen = false;
						delay = 0.25f;
					}
					
					active = true;
					
					// Delay, then the open sound, then a 1 s bounce to x 0; because this action is
					// queued, following updates ignore touches until it ends.
					scrollgroup.addAction(sequence(
						delay(delay),
						run(new Runnable() {
							@Override
							public void run() {
								shared.file.playSound("scrollopen");
							}
						}),
						moveTo(0.0f, 0.0f, 1.0f, Interpolation.bounceOut)
						)
					);
					
					// With no tiles left the shade stays hidden during the open.
					if(shared.maingame.remainingtiles != 0) {
						shade.setVisible(true);
						// Alpha is set to 0 first so fadeIn starts from fully transparent.
						shade.setColor(1, 1, 1, 0.0f);
						shade.addAction(sequence(delay(delay),fadeIn(0.75f)));
					}
					
				}
			} else {
				// Home and shuffle both reset undoindex and set leaving; shuffle targets
				// gamescreen again and restarts the game timer.
				if(home.touched()) {					
					shared.maingame.undoindex = 0;
					shared.leaving = true;
					shared.destinationmode = SharedVariables.mainmenu;
					
					shared.file.playSound("home");
					
				}
				if(shuffle.touched()) {

					shared.maingame.undoindex = 0;
					shared.leaving = true;
					shared.destinationmode = SharedVariables.gamescreen;
					shared.file.playSound("shuffle");
					
					shared.gametimer = 0.0f;					
				}
				// Each on/off pair flips its flag; the visibility block at the end then swaps
				// which button of the pair is shown.
				if(soundon.touched()) {
					shared.file.stopAllSound();
					shared.enablesound = false;
				}
				if(soundoff.touched()) {
					shared.enablesound = true;
					shared.file.playSound("sounds");
				}					
				if(musicon.touched()) {
					if(shared.file.gametrack != null) {
						shared.file.gametrack.stop();
					}
					shared.enablemusic = false;
				}					
				if(musicoff.touched()) {
					if(shared.file.gametrack != null)
						shared.file.gametrack.play();
					shared.enablemusic = true;
				}					
				// Any of the scroll handle, its right end or the close button shuts the scroll;
				// with ||, touched() is not called on the remaining buttons once one returns true.
				if((scroll.touched())||(scrollright.touched())||(close.touched())) {
					active = false;
					shared.file.playSound("scrollclose");
					scrollgroup.addAction(moveTo(scrollx, 0.0f, 1.0f, Interpolation.bounceOut));
					// visible(false) after the fade stops the transparent shade from being drawn.
					shade.addAction(sequence(fadeOut(0.75f), visible(false)));
				}		
			}
		}
		
		// the 'on' button is shown while sound is enabled, touching it turns sound off
		if(shared.enablesound) {
			soundon.setVisible(true);
			soundoff.setVisible(false);
		} else {
			soundon.setVisible(false);
			soundoff.setVisible(true);
		}

		// ON means music active
		if(shared.enablemusic) {
			musicon.setVisible(true);
			musicoff.setVisible(false);
		} else {
			musicon.setVisible(false);
			musicoff.setVisible(true);
		}
		
	}

	/**
	 * Showing does not reveal the sound and music buttons; update's visibility block does that on
	 * its next call. Hiding drops active and moves the group straight to scrollx with no
	 * animation.
	 */
	public void setVisible(boolean seeme) {
		
		scroll.setVisible(seeme);
		scrollright.setVisible(seeme);
		pleft.setVisible(seeme);
		pright.setVisible(seeme);
		shuffle.setVisible(seeme);
		home.setVisible(seeme);
		close.setVisible(seeme);
	
		if(!seeme) {
			
			active = false;
			
			scrollgroup.setX(scrollx);
			soundon.setVisible(false);
			soundoff.setVisible(false);
			musicon.setVisible(false);
			musicoff.setVisible(false);
			shade.setVisible(false);
		}

	}
	
}
