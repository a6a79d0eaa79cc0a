/*
 * Tracks an on-screen pointer steered by direction flags and a press/release pair. Other code sets
 * left/right/up/down and calls centerDown/centerUp. show runs once per frame after setImage and
 * setMax: it moves and clamps the position, places the image, and clears a finished press after a
 * delay. isOver and getX/getY use a hot spot at the image's top centre.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class GameCursor {

	public int x;
	public int y;
	public int h;
	public int w;
    private int imageh;
	private int imagew;
    private float speed;
	public boolean touchd;
	public boolean touchu;
	public boolean left;
	public boolean right;
	public boolean up;
	public boolean down;
    private Image image;
	private int maxwidth;
	private int maxheight;
	public boolean active;
	public boolean alwayson;
	/**
	 * Holds the time of the last centerUp in milliseconds, or 0 when no release is pending.
	 */
	private long uptimer;
		
	public GameCursor(boolean forced) {
		//Setup cursor
		touchd=false;
		touchu=false;
		left=false;
		right=false;
		up=false;
		down=false;
		alwayson=forced;
		uptimer=0;
	}
	
	public void setSpeed(float vel) {
		speed=vel;
	}
	
	public boolean isActive() {
		if (alwayson) {
			return true;
		}else{
			return active;
		}
	}
	
	public void setImage(TextureRegion tregion, Group group) {
        image = new Image(tregion);
        image.setVisible(false);
        image.setZIndex(5);
        group.addActor(image);
        imageh=(int) image.getHeight();
        imagew=(int) (image.getWidth()/2f);
        w=(int)image.getWidth();
        h=(int)image.getHeight();
    }
	
	public void show () {
		
		float delta = Gdx.graphics.getDeltaTime();
		// delta becomes frames per second, so speed/delta equals speed times frame time. For
		// example, speed 300 at 60 fps moves (int)(300/60) = 5 pixels per frame, and the cast
		// drops any fraction.
		delta=1f/delta;
		
		if (left==true) {
			x-=(int)(speed/delta);
		}
		if (right==true) {
			x+=(int)(speed/delta);
		}
		if (down==true) {
			y-=(int)(speed/delta);
		}
		if (up==true) {
			y+=(int)(speed/delta);
		}
		// Keeps the hot spot (x plus half the width) inside 0..maxwidth and the image top at or
		// below maxheight.
		if (x>maxwidth-(w/2)) {
			x=maxwidth-(w/2);
		}
		if (x<-(w/2)) {
			x=-(w/2);
		}
		if (y>maxheight-h) {
			y=maxheight-h;
		}
		if (y<-(imageh/2)) {
			y=-(imageh/2);
		}
		
		if (alwayson==false && active==false) {
			image.setVisible(false);
		} else {
			image.setX(x);
			image.setY(y);
			image.setVisible(true);
		}
		
		// A press stays visible in both touchd and touchu until more than 100 ms after release, so
		// code reading these flags sees it; a timer without both flags set is discarded.
		if (uptimer!=0) {
			//once both down and up are seen, clear them after a short delay
			if (touchd==true && touchu==true) {
				if ((System.currentTimeMillis()-uptimer)>100) {
					uptimer=0;
					touchd=false;
					touchu=false;
				}
			}else{
				uptimer=0;
			}
		}
	}
	
	public void setMax(int maxw, int maxh) {
		maxwidth=maxw;
		maxheight=maxh;
	}
	
	public void setCoords(int mx, int my) {
		x=mx;
		y=my;
	}
	
	public void centerDown() {
		touchd=true;
		touchu=false;
		active=true;
	}
	
	public void centerUp() {
		touchu=true;
		uptimer=System.currentTimeMillis();
	}
	
	public boolean isOver(Image area) {
		//check if the image is over this cursor
		int areax=(int)area.getX();
		int areay=(int)area.getY();
		Group tgroup=area.getParent();
		
		//check if parent is in a group
		if (tgroup!=null) {
			//add/subtract x,y if group not central
			int temp=(int) area.getParent().getX();
			// Parent offsets shift the area by their magnitude whatever their sign. A parent x of
			// 20 or -20 both reduce areax by 20, and the parent y always increases areay by its
			// magnitude.
			if (temp >0) {
				areax-=temp;
			} else{
				areax+=temp;
			}
			temp=(int) area.getParent().getY();
			if (temp >0) {
				areay+=temp;
			}else{
				areay-=temp;
			}
		}
		return x + imagew > areax &&
		x + imagew < areax + area.getWidth() &&
		y + imageh > areay &&
		y + imageh < areay + area.getHeight();
	}
	
	/**
	 * Same test as isOver, but the offset comes from the given group rather than the image's own
	 * parent.
	 */
	public boolean isOverDoubleGroup(Image area, Group tgroup) {
		//check if the image is over this cursor
		int areax=(int)area.getX();
		int areay=(int)area.getY();
		
		//check if parent is in a group
		if (tgroup!=null) {
			//add/subtract x,y if group not central
			int temp=(int) tgroup.getX();
			if (temp >0) {
				areax-=temp;
			} else{
				areax+=temp;
			}
			temp=(int) tgroup.getY();
			if (temp >0) {
				areay+=temp;
			}else{
				areay-=temp;
			}
		}
		return x + imagew > areax &&
		x + imagew < areax + area.getWidth() &&
		y + imageh > areay &&
		y + imageh < areay + area.getHeight();
	}
	
	public int getX() {
		return x+imagew;
	}
	
	public int getY() {
		return y+imageh;
	}
	
	public int getHeight() {
		return imageh;
	}

	public int getWidth() {
		return imagew;
	}
	
	
}
