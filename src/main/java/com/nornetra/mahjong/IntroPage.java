/*
 * Builds a darkened full-screen overlay holding eight tiles, a text block and an OK button, and
 * plays a looping tile animation while it is shown. The constructor creates every actor hidden and
 * lays them out relative to each other. setVisible shows or hides them all together and mirrors
 * the state in active. While shown, check must be called once per frame: it advances the animation
 * from the accumulated frame time, and it returns false after hiding everything once the button is
 * touched or the shared back flag is set.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class IntroPage {
	
	/**
	 * check addresses tiles 0 to 7 directly by index, so its sequence assumes exactly this many
	 * tiles.
	 */
	public static final int tottiles=8;
	
	private Group group;
	private SharedVariables var;
	private Image background,tile[]=new Image[tottiles];
	private MenuOption ok;
	private MultiStrokeLabel text;
	
	public boolean active;
	
	/**
	 * step selects the current stage (0 to 13) in check; timer counts seconds since the last stage
	 * change and is reset to 0 on each advance.
	 */
	private int step;
	public float timer;
	
	public IntroPage(SharedVariables mvar,Group mgroup,String mtext,String mok){
		var=mvar;
		group=new Group();
		mgroup.addActor(group);
		
		// The white region is stretched to the full screen and tinted black at 85% alpha, at z 0
		// beneath everything else.
		background=new Image(var.file.gameatlas.findRegion("white"));
		group.addActor(background);
		background.setVisible(false);
		background.setWidth(var.width); background.setHeight(var.height);
		background.setColor(0,0,0,0.85f); background.setX(0); background.setY(0);
		background.setZIndex(0);
		
		
		int t;
		for (t=0;t<tottiles; t++){
			// The region name (t/2)*4+1 gives the same name for tiles 0/1, 2/3, 4/5 and 6/7, which
			// are the pairs check tints and fades together.
			tile[t]=new Image(var.file.tileatlas.findRegion(""+((t/2)*4+1)));
			group.addActor(tile[t]);
			tile[t].setVisible(false);
			// Every tile starts horizontally centred; tile 7 keeps this x and the others are
			// placed relative to it below.
			tile[t].setX(var.width/2-tile[t].getWidth()/2f);
			tile[t].setZIndex(5);
		}
		
		ok=new MenuOption(var.file.gameatlas.findRegion("gmainmenubg"), mok,var.file.mainfontatlas, var.file.gameatlas.findRegion("white"), group,var.cursor);
		ok.setVisible(false);
		ok.setZIndex(5); 
		ok.setX(var.width/2-ok.getWidth()/2); ok.setAdjustX(0.05f); ok.fontfix=(int)-(ok.label.getHeight()*0.07f);
		ok.setVisible(false);
		ok.setColor(1f, 0.9254902f, 0.5137255f, 1f);
		ok.setStrokeColor(0f,0f,0f,1f);
		
		text=new MultiStrokeLabel(mtext, var.file.mainfontatlas,group, (int)(var.width*0.85f));
		text.setVisible(false);
		text.setZIndex(5);
		text.setX(var.width/2-text.getWidth()/2);
		// Here yoff is a gap of 75% of the button height used in the vertical centring; it is
		// reused later for the tile overlap.
		int yoff=(int)(ok.getHeight()*0.75f);
		text.setColor(var.exitcolor.r, var.exitcolor.g, var.exitcolor.b, var.exitcolor.a);
		text.setStrokeColor(var.exitstrokecolor.r, var.exitstrokecolor.g, var.exitstrokecolor.b, var.exitstrokecolor.a);
		// Centres a stack of three tile heights, two gaps and the text, with the button at its
		// bottom; e.g. tiles 100 high, button 40 (gap 30), text 50 gives 410, so the button sits
		// 205 below mid-screen.
		ok.setY((int)(var.height/2-(tile[0].getHeight()*3+yoff*2+text.getHeight())/2));
		text.setY(ok.getY()+ok.getHeight()+text.getHeight());
		
		// A step of 89% of the tile width makes neighbours overlap by 11%; yoff now lowers the top
		// row by 13% of a tile height so it overlaps the bottom row.
		int xoff=(int)(tile[0].getWidth()*0.89f);
		yoff=(int)(tile[0].getHeight()*0.13);
		
		//top row
		int yspace=(int)(text.getY()+tile[0].getHeight()*1.125f);
		// The top row is three tiles over the middle three of the bottom row; rising z-indices
		// draw each tile over its left neighbour, and the bottom row's 20 to 24 draws it over the
		// top row.
		t=1;
		tile[t].setX(tile[7].getX()-xoff); tile[t].setY(yspace+tile[0].getHeight()-yoff); tile[t].setZIndex(5);
		t=6;
		tile[t].setX(tile[7].getX()); tile[t].setY(yspace+tile[0].getHeight()-yoff); tile[t].setZIndex(6);
		t=3;
		tile[t].setX(tile[7].getX()+xoff); tile[t].setY(yspace+tile[0].getHeight()-yoff); tile[t].setZIndex(7);
		//bottom row
		t=0;
		tile[t].setX(tile[7].getX()-xoff*2); tile[t].setY(yspace); tile[t].setZIndex(20);
		t=4;
		tile[t].setX(tile[7].getX()-xoff); tile[t].setY(yspace); tile[t].setZIndex(21);
		t=7;
		tile[t].setY(yspace); tile[t].setZIndex(22);
		t=5;
		tile[t].setX(tile[7].getX()+xoff); tile[t].setY(yspace); tile[t].setZIndex(23);
		t=2;
		tile[t].setX(tile[7].getX()+xoff+xoff); tile[t].setY(yspace); tile[t].setZIndex(24);
		
		active=false; step=0; timer=0;
	}
	
	/**
	 * Each stage waits for its threshold, so at most one stage advances per frame and overshoot is
	 * discarded; per pair, the first tile turns green, then the second 0.75 s later, then both
	 * fade over 0.75 s, with a 1.5 s pause before the next pair.
	 */
	public boolean check(){
		timer+=Gdx.graphics.getDeltaTime();
		
		switch(step){
		case 0: if (timer>1){tile[0].setColor(var.maingame.green); step++; timer=0;} break;
		case 1: if (timer>0.75f){tile[1].setColor(var.maingame.green); step++; timer=0;} break;
		case 2: 
			if (timer>0.75f){
				tile[0].addAction(Actions.fadeOut(0.75f));
				tile[1].addAction(Actions.fadeOut(0.75f));			
				step++; timer=0;}
			break;
		case 3: if (timer>1.5f){tile[3].setColor(var.maingame.green); step++; timer=0;} break;
		case 4: if (timer>0.75f){tile[2].setColor(var.maingame.green); step++; timer=0;} break;
		case 5: 
			if (timer>0.75f){
				tile[2].addAction(Actions.fadeOut(0.75f));
				tile[3].addAction(Actions.fadeOut(0.75f));
				step++; timer=0;}
			break;
		case 6: if (timer>1.5f){tile[4].setColor(var.maingame.green); step++; timer=0;} break;
		case 7: if (timer>0.75f){tile[5].setColor(var.maingame.green); step++; timer=0;} break;
		case 8: 
			if (timer>0.75f){
				tile[4].addAction(Actions.fadeOut(0.75f));
				tile[5].addAction(Actions.fadeOut(0.75f));				
				step++; timer=0;}
			break;
		case 9: if (timer>1.5f){tile[6].setColor(var.maingame.green); step++; timer=0;} break;
		case 10: if (timer>0.75f){tile[7].setColor(var.maingame.green); step++; timer=0;} break;
		case 11: 
			if (timer>0.75f){
				tile[6].addAction(Actions.fadeOut(0.75f));
				tile[7].addAction(Actions.fadeOut(0.75f));
				step++; timer=0;}
			break;
		case 12: 
			// After the last pair fades, everything waits 2.75 s, then all tiles fade back in and
			// step 13 restarts the loop from stage 0.
			if (timer>2.75f){ 
				for (int t=0; t<tottiles; t++){
					// Resetting to transparent white removes the green tint and any leftover
					// alpha, so the fade-in starts from nothing.
					tile[t].setColor(1,1,1,0);
					tile[t].addAction(Actions.fadeIn(0.75f));
				}
				step++; timer=0; 
			}
			break;
		case 13: if (timer>0.75f){step=0; timer=0;} break;
		}
		
		boolean showme=true;
		if (ok.touched() || var.backbutton){
			// The flag is cleared here so the same back press is not seen again on a later frame.
			var.backbutton=false;
			setVisible(false);
			showme=false;
		}
		return showme;
	}
	
	public void setVisible(boolean seeme){
		this.background.setVisible(seeme);
		for (int t=0; t<tottiles; t++) tile[t].setVisible(seeme);
		ok.setVisible(seeme);
		text.setVisible(seeme);
		this.active=seeme;
	}
	
	
}
