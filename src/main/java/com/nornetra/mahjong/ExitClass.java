/*
 * Builds a message panel with reset and ok buttons that drops in from above the screen over a
 * full-screen shade. The constructor lays out a translucent background between two mirrored line
 * pairs, with the wrapped text under the top lines and the buttons on the bottom lines. setText
 * and reset rebuild that layout for new text. setVisible runs the drop-in animation and tracks
 * onscreen, and setVis switches every actor at once.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ExitClass {
	private SharedVariables var;
	/**
	 * shadegroup is added to the parent before group, so the shade draws beneath the panel.
	 */
	private Group group,shadegroup;
	public TouchImage ok, reset;
	private Image background;
	private MultiStrokeLabel text;
	public boolean onscreen;
	private Image bottom[] = new Image[2];
	private Image top[] = new Image[2];
	private Image shade;
	/**
	 * Fraction of screen height that sets where the panel rests. The group's resting y is
	 * var.height * targeth minus the background height, e.g. 1000 * 0.6 - 200 = 400.
	 */
	private float targeth;
	private String mstring;

	public ExitClass(SharedVariables mvar, Group mgroup, String textstring,float mtargeth) {
		var = mvar;

		shadegroup = new Group();
		mgroup.addActor(shadegroup);


		group = new Group();
		mgroup.addActor(group);

		targeth = mtargeth;
		mstring = textstring;

		shade = new Image(var.file.gameatlas.findRegion("shade"));
		shade.setZIndex(1);
		shadegroup.addActor(shade);

		// Sizes the shade as a square twice the longer screen side, so it covers the screen in
		// either orientation.
		if(var.width > var.height){
			shade.setWidth(var.width*2);
			shade.setHeight(var.width*2);
		}else{
			shade.setWidth(var.height* 2);
			shade.setHeight(var.height* 2);
		}
		shade.setX(0);
		shade.setY(0);

		shade.setVisible(false);
		// The text wraps at 75% of the screen width in landscape and 90% otherwise; reset applies
		// the same rule.
		if(var.landscape){
			text = new MultiStrokeLabel(mstring, var.file.mainfontatlas, group,(int) (var.width * 0.75f));
		}else{
			text = new MultiStrokeLabel(mstring, var.file.mainfontatlas, group,(int) (var.width * 0.9f));
		}
		text.setVisible(false);

		ok = new TouchImage(var.file.gameatlas.findRegion("ok"), var.file.gameatlas.findRegion("white"), group, var.cursor);

		background = new Image(var.file.gameatlas.findRegion("white"));
		background.setVisible(false);
		group.addActor(background);
		background.setColor(0.05490196f, 0, 0.12156863f,0.5f);
		// The background reserves the text height plus 1.125 ok-button heights, so the text must
		// be built before this line runs.
		background.setHeight((int) (ok.getHeight() * 1.125 + text.getHeight()));
		background.setWidth(var.width);
		background.setX(0);

		bottom[0] = new Image(var.file.gameatlas.findRegion("line"));
		bottom[0].setWidth(var.width / 2);
		bottom[0].setX(0);
		bottom[0].setVisible(false);
		group.addActor(bottom[0]);
		bottom[1] = new Image(var.file.gameatlas.findRegion("line"));
		bottom[1].setWidth(var.width / 2);
		// The right half reuses the line image, mirrored by a -1 x scale about its own centre, so
		// it still spans from the middle to the right edge.
		bottom[1].setOrigin(bottom[1].getWidth() / 2, bottom[1].getHeight() / 2);
		bottom[1].setX(var.width / 2);
		bottom[1].setScale(-1, 1);
		bottom[1].setVisible(false);
		group.addActor(bottom[1]);



		reset = new TouchImage(var.file.gameatlas.findRegion("reset"), var.file.gameatlas.findRegion("white"), group,var.cursor);



		// The bottom lines sit half a reset-button height above the group origin, and the
		// background starts right on top of them.
		bottom[0].setY(reset.getHeight() / 2);
		bottom[1].setY(reset.getHeight() / 2);
		background.setY(bottom[0].getY() + bottom[0].getHeight());

		top[0] = new Image(var.file.gameatlas.findRegion("line"));
		top[0].setWidth(var.width / 2);
		top[0].setX(0);
		// The top lines rest on the upper edge of the background, so the background height must
		// already be set.
		top[0].setY(bottom[0].getY() + bottom[0].getHeight() + background.getHeight());
		top[0].setVisible(false);
		group.addActor(top[0]);
		top[1] = new Image(var.file.gameatlas.findRegion("line"));
		top[1].setWidth(var.width / 2);
		top[1].setOrigin(top[1].getWidth() / 2, top[1].getHeight() / 2);
		top[1].setX(var.width / 2);
		top[1].setScale(-1, 1);
		top[1].setY(bottom[0].getY() + bottom[0].getHeight() + background.getHeight());
		top[1].setVisible(false);
		group.addActor(top[1]);

		// reset sits three of its widths left of centre and ok two of its widths right of it. Both
		// are vertically centred on the bottom line.
		reset.setX(var.width / 2 - reset.getWidth()*3);
		reset.setY((int) (bottom[0].getY() + bottom[0].getHeight() / 2 - reset.getHeight() / 2));
		reset.setVisible(false);
		ok.setX(var.width / 2 + ok.getWidth()*2);
		ok.setY((int) (bottom[0].getY() + bottom[0].getHeight() / 2 - ok.getHeight() / 2));
		ok.setVisible(false);

		
		text.setAdjustX(0.075f);
		text.setX(var.width / 2 - text.getWidth() / 2);
		// The first text line goes one line height plus one line thickness below the top line.
		text.setY((int)  (top[0].getY() - text.getLineHeight() - top[0].getHeight() ) );
		text.setColor(var.exitcolor.r,var.exitcolor.g,var.exitcolor.b,var.exitcolor.a);
		text.setStrokeColor(var.exitstrokecolor.r,var.exitstrokecolor.g,var.exitstrokecolor.b,var.exitstrokecolor.a);
	
		

		// Buttons sit above the text, the text above the lines, and the lines above the
		// background.
		shade.setZIndex(0);

		background.setZIndex(2);
		top[0].setZIndex(5);
		top[1].setZIndex(5);
		bottom[0].setZIndex(5);
		bottom[1].setZIndex(5);
		reset.setZIndex(500);
		ok.setZIndex(500);
		text.setZIndex(50);

		group.setX(0);
		// The panel starts parked one screen height up, outside the visible area.
		group.setY(var.height);
		onscreen = false;

	}

	/**
	 * Stores the message, then rebuilds the layout so the background and lines fit its wrapped
	 * height.
	 */
	public void setText(String mtext){
		mstring = mtext;
		reset();
	}

	/**
	 * Cancels any running drop, rewraps the text, and replaces the background and all four line
	 * images with new ones sized to the new text. It then repositions every actor. A panel that is
	 * onscreen is placed directly at its resting height; otherwise it goes back above the screen.
	 */
	public void reset(){
		group.clearActions();

		if(var.landscape){
			text.setText(mstring,var.file.mainfontatlas,group,(int) (var.width * 0.75f));
		}else{
			text.setText(mstring,var.file.mainfontatlas,group,(int) (var.width * 0.9f));
		}

		// Each old image is removed before its replacement is added, so repeated resets do not
		// pile up actors in the group.
		background.remove();
		background = new Image(var.file.gameatlas.findRegion("white"));
		group.addActor(background);
		background.setColor(0, 0, 0, 0.5f);
		background.setHeight((int) (ok.getHeight() * 1.125 + text.getHeight()));
        background.setWidth(var.width);
        background.setX(0);
        
		bottom[0].remove();
		bottom[0] = new Image(var.file.gameatlas.findRegion("line"));
		bottom[0].setWidth(var.width / 2);
		bottom[0].setX(0);
		group.addActor(bottom[0]);
		
		bottom[1].remove();
		bottom[1] = new Image(var.file.gameatlas.findRegion("line"));
		bottom[1].setWidth(var.width / 2);
		bottom[1].setOrigin(bottom[1].getWidth() / 2, bottom[1].getHeight() / 2);
		bottom[1].setX(var.width / 2);
		bottom[1].setScale(-1, 1);
		group.addActor(bottom[1]);



		bottom[0].setY(reset.getHeight() / 2);
		bottom[1].setY(reset.getHeight() / 2);
		background.setY(bottom[0].getY() + bottom[0].getHeight());
		
	
		top[0].remove();
		top[0] = new Image(var.file.gameatlas.findRegion("line"));
		top[0].setWidth(var.width / 2);
		top[0].setX(0);
		top[0].setY(bottom[0].getY() + bottom[0].getHeight() + background.getHeight());
		
		group.addActor(top[0]);
		
		top[1].remove();
		top[1] = new Image(var.file.gameatlas.findRegion("line"));
		top[1].setWidth(var.width / 2);
		top[1].setOrigin(top[1].getWidth() / 2, top[1].getHeight() / 2);
		top[1].setX(var.width / 2);
		top[1].setScale(-1, 1);
		top[1].setY(bottom[0].getY() + bottom[0].getHeight() + background.getHeight());
		
		group.addActor(top[1]);
		

		reset.setX(var.width / 2 - reset.getWidth()*3);
		reset.setY((int) (bottom[0].getY() + bottom[0].getHeight() / 2 - reset.getHeight() / 2));
		ok.setX(var.width / 2 + ok.getWidth()*2);
		ok.setY((int) (bottom[0].getY() + bottom[0].getHeight() / 2 - ok.getHeight() / 2));
	
		text.setAdjustX(0.075f);
		text.setX(var.width / 2 - text.getWidth() / 2);
		text.setY((int) (top[0].getY() - text.getLineHeight() - top[0].getHeight() ) );
		text.setColor(var.exitcolor.r,var.exitcolor.g,var.exitcolor.b,var.exitcolor.a);
		text.setStrokeColor(var.exitstrokecolor.r,var.exitstrokecolor.g,var.exitstrokecolor.b,var.exitstrokecolor.a);
		
	

		background.setZIndex(0);
		top[0].setZIndex(5);
		top[1].setZIndex(5);
		bottom[0].setZIndex(5);
		bottom[1].setZIndex(5);
		reset.setZIndex(500);
		ok.setZIndex(500);
		text.setZIndex(50);

		if(onscreen){
			setVis(true);
		}else{
			setVis(false);
		}

		group.setX(0);

		if(onscreen){
			group.setY( (int) (var.height * targeth - background.getHeight()) );
		}else{
			group.setY(var.height);
		}
	}

	/**
	 * When hiding, an onscreen panel disappears at once and clears onscreen. Otherwise the actors
	 * are hidden only if no slide is running on the group.
	 */
	public void setVisible(boolean seeme) {

		if(!seeme){

			if (onscreen) {
				setVis(false);
				onscreen = false;
			} else {

				if (group.getActions().size == 0) {
					setVis(false);
				}


			}
		}else{



			if (!onscreen) {
				// Showing restarts from above the screen and drops in over one second with
				// elasticOut while the shade fades in.
				var.file.playSound("exit");
				setVis(true);
				
				onscreen = true;
				group.setY(var.height);
				group.addAction(Actions.moveTo(0, (int) (var.height * targeth - background.getHeight()), 1f,Interpolation.elasticOut));

				// Alpha is zeroed first because fadeIn animates from the current alpha to 1.
				shade.setColor(1, 1, 1, 0);
			
				shade.addAction(Actions.fadeIn(0.4f));

		

			} else {
				if(group.getActions().size == 0  ){
					setVis(false);
				}

			}


		}
	}

	/**
	 * Sets the same visibility on the shade, the panel group and each of its actors. Hiding also
	 * clears any actions on shadegroup.
	 */
	public void setVis(boolean seeme) {

		shade.setVisible(seeme);
		group.setVisible(seeme);
		background.setVisible(seeme);
		bottom[0].setVisible(seeme);
		bottom[1].setVisible(seeme);
		top[0].setVisible(seeme);
		top[1].setVisible(seeme);
		reset.setVisible(seeme);
		ok.setVisible(seeme);
		text.setVisible(seeme);

		if(!seeme){
			shadegroup.clearActions();
		}
	}
}
