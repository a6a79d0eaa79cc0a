/*
 * Shows a star image with a level number drawn on it, both kept hidden until asked. setX and setY
 * move the star and then re-place the label against it. setLevelLabel replaces the text and
 * recomputes both label coordinates, since a new number can change the label size. The label's
 * right edge sits at 68% of the star's width, and the label is vertically centred and then lowered
 * by 6% of its own height.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class LockedIcon {
	private SharedVariables var;
	private Group group;
	private Image expstar;
	private StrokeLabel levellabel;
	public boolean levelup;
	public int mlevel;
	private int x,y;
	
	public LockedIcon(SharedVariables mvar,Group mgroup){
		var=mvar;
		group=new Group(); mgroup.addActor(group);
		expstar=new Image(var.file.gameatlas.findRegion("expstar"));
		group.addActor(expstar);
		expstar.setZIndex(15);
		expstar.setVisible(false);
		
		levellabel=new StrokeLabel(""+var.level, var.file.levelfontatlas, group);
		levellabel.setColor(72f/255f, 20f/255f, 0f/255f, 1f);
		levellabel.setStrokeColor(0f,0f,0f,1f);
		levellabel.setZIndex(25);
		levellabel.setVisible(false);
	}
	
	public void setLevelLabel(int tlevel,boolean seeme){
		levellabel.setText(""+tlevel, var.file.levelfontatlas, group);
		expstar.setZIndex(15);
		levellabel.setZIndex(35);
		levellabel.setColor(72f/255f, 20f/255f, 0f/255f, 1f);
		levellabel.setStrokeColor(0f,0f,0f,1f);
		// Example: a star at x 100 and 80 wide with a label 20 wide gives 100 + 54.4 − 20 = 134.4,
		// truncated to 134.
		levellabel.setX((int)(expstar.getX()+expstar.getWidth()*0.68f-levellabel.getWidth()));
		levellabel.setY((int)(expstar.getY()+(expstar.getHeight()-levellabel.getHeight())/2-levellabel.getHeight()*0.06f));

		if (seeme==false) {levellabel.setVisible(false); expstar.setVisible(false);}
		else {levellabel.setVisible(true); expstar.setVisible(true);}
	}
	
	public int getWidth(){ return (int)this.expstar.getWidth(); }	
	public int getHeight(){ return (int)this.expstar.getHeight(); }
	
	public void setX(int mx){
		x=mx; 
		expstar.setX(x);
		levellabel.setX((int)(expstar.getX()+expstar.getWidth()*0.68f-levellabel.getWidth()));
	}
	
	public void setY(int my){
		y=my;
		expstar.setY(y); 	
		levellabel.setY((int)(expstar.getY()+(expstar.getHeight()-levellabel.getHeight())/2-levellabel.getHeight()*0.06f));
	}
	
	public void setVisible(boolean seeme){
		expstar.setVisible(seeme);
		levellabel.setVisible(seeme);
	}

	
}
