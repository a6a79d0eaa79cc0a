/*
 * Turns libGDX controller events into the direction and press flags of a GameCursor, and forwards
 * back-button releases to SharedVariables.handleBackButton. Construction reads the first connected
 * controller's name, picks known codes from it, and registers one listener whose callbacks write
 * cursor.left/right/up/down and call centerDown/centerUp. setConfig applies a GameBuild's codes
 * only when no name matched, so a recognised controller keeps its own layout. The cursor itself
 * moves later, in GameCursor.show.
 */
package com.nornetra.mahjong;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.controllers.mappings.Ouya;
import com.badlogic.gdx.math.Vector3;

public class GameController {

	private SharedVariables var;
	private GameCursor cursor;
	private String controllerid;
	/**
	 * Set true once a controller name matches a known pattern in autoDetect; nothing here sets it
	 * back to false.
	 */
	private boolean autodetect;
	private int buttoncode;
	private int backbuttoncode;
	/**
	 * This is a second back-button index, accepted alongside backbuttoncode.
	 */
	private int backbuttoncodeftv;
	private int horaxis;
	private int veraxis;
	private int stickhoraxis;
	private int stickveraxis;
	/**
	 * True only when an "ouya" name matched and Ouya.runningOnOuya holds; button events 19 to 22
	 * then also steer the cursor through ouyaOnly.
	 */
	private boolean ouyacontrols;
	
	public GameController(int ci, GameCursor mcursor, SharedVariables mvar) {
		var=mvar;
		cursor=mcursor;
		//Setup Controllers
		setupControllers();
	}
	
	public void setConfig (GameBuild build) {
		if (autodetect==false) {
			buttoncode=build.buttoncode;
			backbuttoncode=build.backbuttoncode;
			horaxis=build.horaxis;
			veraxis=build.veraxis;
			stickhoraxis=build.stickhoraxis;
			stickveraxis=build.stickveraxis;
		}
	}
	
	private void setupControllers() {
		// With no controllers the cursor is marked inactive, so GameCursor.show hides it unless it
		// is forced on.
		if (Controllers.getControllers().size==0) {
			cursor.active=false;
		}else{
			cursor.active=true;
			controllerid=null;
			// Only the first controller's name is kept, lowercased so the lowercase patterns in
			// autoDetect match.
			for (Controller controller: Controllers.getControllers()) {
				if (controllerid==null) {
					controllerid=controller.getName().toLowerCase();
				}
			}
		}
		
		autoDetect();
		
		Controllers.addListener(new ControllerListener() {
			
		   @Override
		   public void connected(Controller controller) {
			    // Connect and disconnect only recompute whether any controller remains; the name
			    // and codes are not detected again.
			    if (Controllers.getControllers().size==0) {
					cursor.active=false;
				}else{
					cursor.active=true;
				}
		   }
		   
		   @Override
		   public void disconnected(Controller controller) {
			   if (Controllers.getControllers().size==0) {
					cursor.active=false;
				}else{
					cursor.active=true;
				}
		   }
					
		   @Override
		   public boolean buttonDown (Controller controller, int buttonIndex) {
			   if (buttonIndex==buttoncode) {
				   cursor.centerDown();
			   }
			   if (ouyacontrols) {
				   ouyaOnly(buttonIndex,true);
			   }
			   return false;
		   }
			
		   @Override
		   public boolean buttonUp (Controller controller, int buttonIndex) {
			   if (buttonIndex==buttoncode) {
				   cursor.centerUp();
			   }
			   // The back action fires on release, and either back index triggers it.
			   if (buttonIndex==backbuttoncode || buttonIndex==backbuttoncodeftv) {
				   var.handleBackButton();
			   }
			   if (ouyacontrols) {
				   ouyaOnly(buttonIndex,false);
			   }
			   return false;
		   }

		   @Override
		   public boolean axisMoved (Controller controller, int axisIndex, float value) {
		      if (axisIndex==horaxis) {
		    	  // The d-pad axis is compared with exactly 0, 1 and -1: 0 clears both directions,
		    	  // 1 sets right, -1 sets left, and any other value changes nothing.
		    	  if (value==0){
		    		  cursor.left=false;
		    		  cursor.right=false;
		    	  } else {
		    		  if (value==1) {
		    			  cursor.right=true;
		    		  }
		    		  if (value==-1) {
		    			  cursor.left=true;
		    		  }
		    	  }
		      }
		      if (axisIndex==veraxis) {
		    	  if (value==0){
		    		  cursor.up=false;
		    		  cursor.down=false;
		    	  } else {
		    		  if (value==1) {
		    			  cursor.down=true;
		    		  }
		    		  if (value==-1) {
		    			  cursor.up=true;
		    		  }
		    	  }
		      }
		      if (axisIndex==stickhoraxis) {
		    	  // The stick has a dead zone of ±0.5: a value of 0.3 clears left and right, and
		    	  // 0.7 sets right. This axis and horaxis drive the same flags.
		    	  if (value>-.5f && value < .5f){
		    		  cursor.left=false;
		    		  cursor.right=false;
		    	  } else {
		    		  if (value>0) {
		    			  cursor.right=true;
		    		  }
		    		  if (value<0) {
		    			  cursor.left=true;
		    		  }
		    	  }
		      }
		      if (axisIndex==stickveraxis) {
		    	  if (value>-.5f && value < .5f){
		    		  cursor.up=false;
		    		  cursor.down=false;
		    	  } else {
		    		  if (value>0) {
		    			  cursor.down=true;
		    		  }
		    		  if (value<0) {
		    			  cursor.up=true;
		    		  }
		    	  }
		      }
		      return false;
		   }
			
		   @Override
		   public boolean accelerometerMoved (Controller controller, int accelerometerIndex, Vector3 value) {
		      return false;
		   }
			
			@Override
			public boolean xSliderMoved (Controller controller, int sliderIndex, boolean value) {
				return false;
			}

			@Override
			public boolean ySliderMoved (Controller controller, int sliderIndex, boolean value) {
				return false;
			}

			@Override
			public boolean povMoved (Controller controller, int povIndex, PovDirection value) {
				// Centre clears all four flags, and a diagonal such as northEast sets two. A
				// direction only sets flags and never clears the others.
				if (value==PovDirection.center) {
		    		cursor.left=false;
		    		cursor.right=false;
		    		cursor.up=false;
		    		cursor.down=false;
		    	}
				if (value==PovDirection.west) {
	    			  cursor.left=true;
	    		  }
	    		  if (value==PovDirection.east) {
	    			  cursor.right=true;
	    		  }
	    		  if (value==PovDirection.north) {
	    			  cursor.up=true;
	    		  }
	    		  if (value==PovDirection.south) {
	    			  cursor.down=true;
	    		  }
	    		  if (value==PovDirection.northWest) {
	    			  cursor.left=true;
		    		  cursor.up=true;
	    		  }
	    		  if (value==PovDirection.northEast) {
	    			  cursor.right=true;
		    		  cursor.up=true;
	    		  }
	    		  if (value==PovDirection.southWest) {
	    			  cursor.left=true;
	    			  cursor.down=true;
	    		  }
	    		  if (value==PovDirection.southEast) {
	    			  cursor.right=true;
	    			  cursor.down=true;
	    		  }
				return false;
			}
			
		});
		
	}
	
	private void autoDetect() {
		//autodetect some known controllers so build files need no changes
		ouyacontrols=false;
		// These are reset first; if a name matches several patterns, the last matching block's
		// codes win.
		backbuttoncodeftv=999;
		if (controllerid!=null) {
			if (controllerid.contains("ouya")) {
				autodetect=true;
				buttoncode=96;
				backbuttoncode=97;
				horaxis=6;
				veraxis=7;
				stickhoraxis=0;
				stickveraxis=1;
				if (Ouya.runningOnOuya) {
					ouyacontrols=true;
				}
				
			}
			if (controllerid.contains("playstation(r)3")) {
				autodetect=true;
				buttoncode=96;
				backbuttoncode=97;
				// With 9999 as the d-pad axis indices, the d-pad branches of axisMoved respond
				// only to an axis reporting that index, while the sticks still work.
				horaxis=9999;
				veraxis=9999;
				stickhoraxis=0;
				stickveraxis=1;
			}
			if (controllerid.contains("amazon fire game controller")) {
				autodetect=true;
				buttoncode=96;
				backbuttoncode=97;
				backbuttoncodeftv=4;
				horaxis=6;
				veraxis=7;
				stickhoraxis=0;
				stickveraxis=1;
			}
			if (controllerid.contains("idroid:con")) {
				System.out.println("found idroid");
				autodetect=true;
				buttoncode=189;
				backbuttoncode=190;
				horaxis=4;
				veraxis=5;
				stickhoraxis=0;
				stickveraxis=1;
			}
		}
		// These are the fallback codes when no name matched. backbuttoncode is not set here, so it
		// stays 0 until setConfig copies it.
		if (autodetect==false) {
			buttoncode=96;
			horaxis=6;
			veraxis=7;
			stickhoraxis=0;
			stickveraxis=1;
		}
	}

	/**
	 * A direction is held while its button is down (bval true) and released on button up.
	 */
	public void ouyaOnly(int bindex, boolean bval) {

		//dpad buttons reported as button events
		switch (bindex) {
		case 19: //dpad up
			cursor.up=bval;
			break;
		case 20: //dpad down
			cursor.down=bval;
			break;
		case 21: //dpad left
			cursor.left=bval;
			break;
		case 22: //dpad right
			cursor.right=bval;
			break;
		default:
			break;
		}
		
	}
}
