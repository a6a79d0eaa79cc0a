/*
 * Shows end-of-game text by sliding three stacked scene2d groups in from the right edge, one after
 * another, and then flinging them off the top. The constructor builds the groups inside a parent
 * group and creates four labels. start sets each label's text, centres and colours it, scales the
 * groups and queues the sliding actions; restart replays start with the strings stored last time.
 * isActive reports whether any group still has actions queued, and reset, also reached through
 * hideAll, stops them and parks the groups hidden off-screen.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class WinScroller {
	/**
	 * Fraction of var.height that the top line's width is scaled to: f = height*0.75/width, so a
	 * height of 800 and a text width of 400 give f = 1.5.
	 */
	public static final float targetw = 0.75f;
	public static final int layers = 3;
	private SharedVariables var;
	private Group[] group = new Group[layers];
	private StrokeLabel congrats,leaderscore;
	private FixedStrokeLabel gametime;
	private StrokeLabel newbesttime;
	public WinScroller(SharedVariables svar, Group g) {
		var = svar;
		for(int i=0;i<layers;i++) {
			// Groups are added in reverse index order, so group[0] is added last and draws above
			// the other two.
			int j = layers-1-i;
			group[j] = new Group();
			g.addActor(group[j]);
			group[j].setVisible(false);
			group[j].setOrigin(var.width/2, 0);
			// Each group waits hidden one screen width to the right until start slides it in.
			group[j].setX(var.width);
		}
		congrats = new StrokeLabel("Empty",var.file.mainfontatlas,group[0]);
		congrats.setVisible(false);
		congrats.setAdjustX(0.075f);
		gametime = new FixedStrokeLabel("Empty",var.file.mainfontatlas,group[1]);
		gametime.setVisible(false);
		gametime.timermode=true;
		gametime.setAdjustX(0.075f);
		leaderscore = new StrokeLabel("Empty",var.file.mainfontatlas,group[1]);
		leaderscore.setVisible(false);
		leaderscore.setAdjustX(0.075f);
		
		newbesttime = new StrokeLabel("Empty",var.file.mainfontatlas,group[1]);
		newbesttime.setVisible(false);
		newbesttime.setAdjustX(0.075f);
		mystroke = new Color(3/255f,81/255f,120/255f,1f);
		mycolor = new Color(1f,1f,1f,1f);
	}
	/**
	 * Relies on an earlier start call having stored the four strings.
	 */
	public void restart() {
		start(toptext,gametimetext,leadertext,besttime);
	}
	private String gametimetext;
	private String leadertext;
	private String toptext;
	private String besttime;
	private Color mystroke;
	private Color mycolor;
	public void start(String top, String gametime, String leaderscore, String besttime) {
		toptext=top;
		gametimetext=gametime;
		leadertext=leaderscore;
		this.besttime=besttime;
		
		congrats.setText(toptext, var.file.mainfontatlas, group[0]);
		congrats.setY(0);
		congrats.setX(var.width/2-congrats.getWidth()/2);
		congrats.setColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		congrats.setStrokeColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		congrats.setVisible(true);
		congrats.setZIndex(1);
		
		int maxw = (int)(congrats.getWidth());
		float f= var.height*targetw/maxw;
		this.gametime.setText(gametimetext, var.file.mainfontatlas, group[1]);
		this.gametime.setY(0);
		this.gametime.setColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		this.gametime.setStrokeColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		this.gametime.setVisible(true);
		this.gametime.setZIndex(1);
		this.gametime.setX((var.width-this.gametime.getWidth())/2);
		this.leaderscore.setText(leaderscore, var.file.mainfontatlas, group[2]);
		this.leaderscore.setY(0);
		this.leaderscore.setColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		this.leaderscore.setStrokeColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		this.leaderscore.setVisible(true);
		this.leaderscore.setZIndex(1);
		this.leaderscore.setX((var.width-this.leaderscore.getWidth())/2);
		
		// Centres leaderscore vertically within the height gametime takes once scaled by f.
		this.leaderscore.setY((this.gametime.getHeight()*f-this.leaderscore.getHeight())/2);
		
		this.newbesttime.setText(besttime, var.file.mainfontatlas, group[2]);
		this.newbesttime.setY(0);
		this.newbesttime.setColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		this.newbesttime.setStrokeColor(mycolor.r, mycolor.g, mycolor.b, mycolor.a);
		this.newbesttime.setVisible(true);
		this.newbesttime.setZIndex(1);
		this.newbesttime.setX((var.width-this.newbesttime.getWidth())/2);
		this.newbesttime.setY(this.leaderscore.getY()+this.leaderscore.getHeight());
		
		group[0].setScale(f,f);
		group[1].setScale(f,f);
		group[2].setScale(1,1);
		
		// Groups come to rest at y = 700, 500 and 300.
		float y=700;
		for(int i=0;i<layers;i++) {
			group[i].setVisible(true);
			group[i].setY(y-i*200);
			group[i].setX(var.width);
			group[i].clearActions();
			// Each group waits 0.25 s per index, slides to x = 0 over 2.5 s, pauses 0.75 s, then
			// rises to y = 35000 (50*700) over 2.5 s, well past the top of the screen.
			group[i].addAction(Actions.sequence(Actions.delay(0.25f*i),Actions.run(new Runnable() {
				public void run() { 
					var.file.playSound("gameover");
				}
			}),Actions.moveTo(0,y-i*200,2.5f,Interpolation.swingOut),Actions.delay(0.75f),Actions.run(new Runnable() {
				public void run() { 
					var.file.playSound("gameover2");
				}
			}),Actions.moveTo(0,50*y,2.5f,Interpolation.pow5In)));
		}
		var.file.playSound("slide");
		
		// The labels are first given a white stroke while they are laid out and only now get the
		// dark blue stroke colour.
		congrats.setStrokeColor(mystroke.r, mystroke.g, mystroke.b, mystroke.a);
		this.gametime.setStrokeColor(mystroke.r, mystroke.g, mystroke.b, mystroke.a);
		this.leaderscore.setStrokeColor(mystroke.r, mystroke.g, mystroke.b, mystroke.a);
		this.newbesttime.setStrokeColor(mystroke.r, mystroke.g, mystroke.b, mystroke.a);
		
	}
	public boolean isActive() {
		boolean ret=false;
		for(int i=0;i<layers;i++) {
			// Any group with a queued action counts, so this stays true until the last group's
			// sequence has ended.
			if(group[i].getActions().size!=0) {
				ret=true;
			}
		}
		return ret;
	}
	public void reset() {
		for(int i=0;i<layers;i++) {
			group[i].clearActions();
			group[i].setVisible(false);
			group[i].setX(var.width);
		}
	}
	public void hideAll() {
		reset();
	}
}
