/*
 * Animates an experience gain on a level bar and its labels. startUpdate sets the amount to add,
 * and update must then be called every frame. Each call interpolates from currentexp toward the
 * current level's requirement and rolls any excess into further levels. setBar crops the bar
 * texture to the filled fraction, and setX and setY place every piece relative to the back bar.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ExperienceBar {
	/**
	 * currentexp is where the running segment starts, addexp is what remains to add from there,
	 * and expnow is the last value written to the label.
	 */
	private long currentexp,addexp,expnow;
	public int mlevel;
	private Image expstar,expbar,expback;
	private SharedVariables var;
	private Group group;
	public static final float timeperbar = 2.5f;
	private boolean doupdate;
	private float duration,deltat;
	private int barwidth,barheight,x,y;
	private StrokeLabel levellabel;
	private FixedStrokeLabel explabel;
	public boolean levelup;

	public ExperienceBar(SharedVariables mvar, Group mgroup) {
		var = mvar;
		group = new Group();
		mgroup.addActor(group);
		expback = new Image(var.file.gameatlas.findRegion("expback"));
		group.addActor(expback);
		expback.setZIndex(1);
		expback.setVisible(false);
		expbar = new Image(var.file.gameatlas.findRegion("expbar"));
		group.addActor(expbar);
		expbar.setZIndex(5);
		expbar.setVisible(false);

		barwidth = (int) expbar.getWidth();
		barheight = (int) expbar.getHeight();
		expstar = new Image(var.file.gameatlas.findRegion("expstar"));
		group.addActor(expstar);
		expstar.setZIndex(15);
		expstar.setVisible(false);

		levellabel = new StrokeLabel(var.level + "", var.file.levelfontatlas,group);
		levellabel.setColor(0.28235295f,0.078431375f,0,1);
        levellabel.setStrokeColor(0,0,0,1);
		levellabel.setZIndex(25);
		levellabel.setVisible(false);
		
		explabel = new FixedStrokeLabel(var.experience + "/" + var.expPerLevel(var.level), var.file.levelfontatlas,group);
		explabel.setColor(0.79607844f,0.40784314f,0.19215687f,1);
		explabel.setStrokeColor(0,0,0,1);
		explabel.setAdjustX(0.01f);
		explabel.setZIndex(5);
		explabel.setVisible(false);

		doupdate = false;

	}

	/**
	 * When idle, the animation starts from the stored experience and level. During an animation
	 * the new gain merges from the displayed value: with currentexp 100, addexp 300, expnow 250
	 * and maxexp 50, addexp becomes 200 from 250, keeping the target 450.
	 */
	public void startUpdate(long maxexp) {
		if (!doupdate) {
			currentexp = var.experience;
			addexp = maxexp;
			
			mlevel = var.level;

		} else {
			
			addexp = currentexp+ maxexp + addexp - expnow;
			
			currentexp = expnow;

		}

		

		deltat = 0;
		doupdate = true;
		duration = 1;

	}

	public void update() {
		if(doupdate){
		deltat += Gdx.graphics.getDeltaTime();
		if (deltat > duration) {
			doupdate = false;
			
			long tmax;
			// The target is capped at the level requirement, so the bar never passes full.
			if(currentexp+addexp > var.expPerLevel(mlevel)){
				tmax = var.expPerLevel(mlevel);
			}else{
				tmax = currentexp+addexp;
			}
			
			updateExpLabel(tmax,mlevel);
			setBar((float) tmax / (float) var.expPerLevel(mlevel));

			// Only a strict excess rolls over, so reaching exactly the requirement stays on this
			// level. With requirement 500, currentexp 400 and addexp 300, addexp becomes 200, the
			// level advances (held at 99), and the bar empties. A 0.425-second segment then
			// follows.
			if (currentexp+addexp > var.expPerLevel(mlevel)) {
				addexp =  currentexp + addexp - var.expPerLevel(mlevel);
				mlevel++;
				levelup = true;
				if(mlevel>99){
					mlevel = 99;
				}
				updateLevelLabel(mlevel, true);
				currentexp = 0;
				deltat = 0;
				doupdate = true;
				setBar(0);
				long tadd;
				if(currentexp+addexp > var.expPerLevel(mlevel)){
					tadd = var.expPerLevel(mlevel) - currentexp;
				}else{
					tadd = addexp;
				}
				duration = 0.425f;

			}

		} else {
			
			long tmax;
			if(currentexp+addexp > var.expPerLevel(mlevel)){
				tmax = var.expPerLevel(mlevel);
			}else{
				tmax = currentexp+addexp;
			}
			
			// Interpolates linearly: currentexp 100, tmax 500, deltat 0.25 and duration 1 give 100
			// + 0.25 * 400 = 200.
			long tamount = (long) (currentexp + deltat / duration * (tmax - currentexp));
			updateExpLabel(tamount,mlevel);
			setBar((float) tamount / (float) var.expPerLevel(mlevel));
		}
		}else{
			// When idle, the label falls back to the stored values if the animated start is below
			// them.
			if(currentexp<var.experience){
				updateExpLabel(var.experience,var.level);
			}
			
		}

	}

	/**
	 * Right-aligns the number at 68% of the star width and centres it vertically, lowered by 6% of
	 * its height. Passing false hides it; passing true leaves its visibility unchanged.
	 */
	public void updateLevelLabel(int tlevel, boolean seeme) {
		levellabel.setText(tlevel+"",var.file.levelfontatlas,group);
		expstar.setZIndex(15);
		levellabel.setZIndex(35);
		levellabel.setColor(0.28235295f,0.078431375f,0,1);
        levellabel.setStrokeColor(0,0,0,1);
		levellabel.setX( (int)(expstar.getX() + expstar.getWidth() * 0.68f - levellabel.getWidth()));
		levellabel.setY( (int)(expstar.getY() + (expstar.getHeight() - levellabel.getHeight()) / 2 - levellabel.getHeight()*0.06f  ));

		if (!seeme) {
			levellabel.setVisible(false);
		}
	}

	public void updateExpLabel(long tval, int mylevel) {
		// startUpdate reads expnow to merge a new gain into a running animation.
		expnow = tval;
		explabel.setText(tval+"/"+var.expPerLevel(mylevel),var.file.levelfontatlas,group);
		explabel.setColor(0.79607844f,0.40784314f,0.19215687f,1);
		explabel.setStrokeColor(0,0,0,1);
		explabel.setAdjustX(0.01f);
		explabel.setZIndex(5);
		// Right-aligns the label at 95% of the back bar's width. The label is always left hidden
		// here, as in setVisible.
		explabel.setX( (int)( expback.getX()  + expback.getWidth() * 0.95f - explabel.getWidth() ));
		explabel.setY( (int)(expback.getY() + (expback.getHeight() - explabel.getHeight()) / 2));
		explabel.setVisible(false);
	}

	/**
	 * Takes the right-hand perc share of the bar region: with perc 0.4 and barwidth 200 the region
	 * is 80 pixels wide and starts 120 pixels in. The Image is replaced rather than resized and is
	 * placed again from the stored x and y.
	 */
	public void setBar(float perc) {
		TextureRegion myRegion = var.file.gameatlas.findRegion("expbar");

		int myw = (int) (barwidth * perc);

		TextureRegion myRegion2 = new TextureRegion(myRegion.getTexture(),myRegion.getRegionX() + barwidth - myw, myRegion.getRegionY(), myw, barheight);

		expbar.remove();
		expbar = new Image(myRegion2);

		group.addActor(expbar);
		setX(x);
		setY(y);
		expbar.setZIndex(5);
		expstar.setZIndex(15);
		levellabel.setZIndex(25);
	}

	public int getWidth(){
		return (int) expback.getWidth();
	}
	
	public void setX(int mx) {
		x = mx;
		expback.setX(x);
		// The star overlaps the bar's left edge by 45% of its own width.
		expstar.setX((int) (x - expstar.getWidth() * 0.45f));
		expbar.setX(expback.getX());
		levellabel.setX( (int) (expstar.getX() + expstar.getWidth() * 0.68f - levellabel.getWidth()));
		explabel.setX( (int)( expback.getX()  + expback.getWidth() * 0.95f - explabel.getWidth() ));
	}

	public void setY(int my) {
		y = my;
		expback.setY(y);
		// Vertically centres the star on the back bar.
		expstar.setY((int) (y - (expstar.getHeight() - expback.getHeight()) / 2));
		expbar.setY(expback.getY());
		levellabel.setY( (int)(expstar.getY() + (expstar.getHeight() - levellabel.getHeight()) / 2 - levellabel.getHeight()*0.06f  ));
		explabel.setY( (int)(expback.getY() + (expback.getHeight() - explabel.getHeight()) / 2));
	}

	public void setVisible(boolean seeme) {
		expback.setVisible(seeme);
		expstar.setVisible(seeme);
		expbar.setVisible(seeme);
		levellabel.setVisible(seeme);
		explabel.setVisible(false);
	}
}
