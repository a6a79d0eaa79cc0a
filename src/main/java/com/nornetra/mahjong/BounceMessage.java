/*
 * Shows a centred, outlined text message that slides in from the right edge, pauses, then slides
 * out to the left and hides itself. The whole motion is one scene2d action sequence on a private
 * group, so a message already in flight blocks new ones. hideAll cancels the sequence.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class BounceMessage {

	private SharedVariables var;
	private Group group;
	private StrokeLabel text;
	public boolean shown;

	public BounceMessage(SharedVariables mvar,Group mgroup) {
		var = mvar;
		group = new Group();
		mgroup.addActor(group);
		shown = false;
		text = new StrokeLabel(" ",var.file.mainfontatlas,group);
		text.setVisible(false);
		group.setVisible(false);
	}

	public void show(String mtextstring,float mdelay ,float mtime, float mpause){
		shown = true;
		// A call made while the previous sequence is still running only sets shown; the text and
		// animation are left as they are.
		if(group.getActions().size == 0){
			text.setText(mtextstring,var.file.mainfontatlas,group);
			text.setZIndex(5);
			text.setColor(0.99215686f,0.64313725f,0.24313725f,1);
			text.setStrokeColor(0,0,0,1);
			text.setVisible(true);
			text.setX(var.width/2-text.getWidth()/2);
			text.setY(var.height/2-text.getHeight()/2);
			// The text is centred in group coordinates, so parking the group one screen width to
			// the right hides it off screen, and moving the group to 0 brings it back to the
			// centre.
			group.setX(var.width);
			group.setY(0);

			group.setVisible(true);
			group.addAction(Actions.sequence(Actions.delay(mdelay),Actions.moveTo(0,0,mtime,Interpolation.swingOut),Actions.delay(mpause),Actions.moveTo(-var.width,0,mtime,Interpolation.pow5In),Actions.visible(false)));
		}
	}

	/**
	 * Clearing the actions lets the next show start at once. shown is reset only here, not when
	 * the animation ends.
	 */
	public void hideAll(){
		if(text != null){
			group.clearActions();
			group.setVisible(false);
			text.setVisible(false);
		}
		shown = false;
	}


}
