/*
 * Connects libGDX gamepads to the shared GameCursor. At construction it records the first listed
 * controller's name in lower case and lets autoDetect choose button and axis codes from it. It
 * then registers one listener that turns the press button into centerDown/centerUp, back buttons
 * into SharedVariables.handleBackButton, and d-pad or stick axes into the cursor's direction
 * flags. cursor.active follows whether any controller is connected.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;

public class GameController  {

	private String controllerid;//used to check if controller is found
	private int buttoncode;//the down button
	private int backbuttoncode;
	private int backbuttoncodeftv;//back button on fire tv controllers
	/**
	 * Axis codes: the first pair is treated as a d-pad reporting exactly -1, 0 or 1, the stick
	 * pair as analog values with a 0.5 dead zone.
	 */
	private int horaxis,veraxis;
	private int stickhoraxis,stickveraxis;
	private boolean autodetect;//if the controller layout was guessed
	private GameCursor cursor;//the game class that receives button clicks
	private boolean ouyacontrols;//if the game has special controls for ouya
	
	private SharedVariables var;
	
	public GameController(int build, GameCursor cursor, SharedVariables var) {
		
		this.var=var;
		
		this.cursor=cursor;
		
		setupControllers();
	}

	public void setConfig(GameBuild build){
		// A recognised controller keeps its autodetected codes; the build's values apply only when
		// no name matched.
		if(autodetect==false){
			buttoncode=build.buttoncode;
			backbuttoncode=build.backbuttoncode;
			horaxis=build.horaxis;
			veraxis=build.veraxis;
			stickhoraxis=build.stickhoraxis;
			stickveraxis=build.stickveraxis;
		}
	}
	
	private void setupControllers() {

		//test for games that use joystick/buttons
		if (Controllers.getControllers().size == 0) {
			cursor.active=false;
		} else {
			cursor.active=true;
			//get the controller id
			controllerid=null;
			// Only the first controller in the list has its name recorded; the others play no part
			// in layout detection.
			for (Controller controller : Controllers.getControllers()) {
				if(controllerid==null){
					controllerid=controller.getName().toLowerCase();
				}
			}
		}
		autoDetect();//guess the controls

		Controllers.addListener(new ControllerListener() {

			@Override
			public void connected(Controller controller) {
				// Connect and disconnect only refresh cursor visibility; the layout is not
				// detected again for a newly connected controller.
				if (Controllers.getControllers().size == 0) {
					cursor.active=false;
				} else {
					cursor.active=true;
				}
			}

			@Override
			public void disconnected(Controller controller) {
				if (Controllers.getControllers().size == 0) {
					cursor.active=false;
				} else {
					cursor.active=true;
				}
			}

			@Override
			public boolean buttonDown(Controller controller, int buttonCode) {
				if (buttonCode==buttoncode){
					cursor.centerDown();
				}
				if(ouyacontrols){
					ouyaOnly(buttonCode,true);
				}
				// Returning false leaves the event unconsumed, so other libGDX controller
				// listeners still receive it.
				return false;
			}

			@Override
			public boolean buttonUp(Controller controller, int buttonCode) {
				if (buttonCode==buttoncode){
					cursor.centerUp();
				}
				// Either the layout's back code or the Fire TV code triggers back handling, and
				// only on release.
				if(buttonCode==backbuttoncode || buttonCode==backbuttoncodeftv){
					var.handleBackButton();
				}
				
				if(ouyacontrols){
					ouyaOnly(buttonCode,false);
				}
				
				return false;
			}

			@Override
			public boolean axisMoved(Controller controller, int axisCode,
					float value) {

				//left and right
				if (axisCode==horaxis) {
					// A set flag is cleared only by a return to 0, so a jump straight from 1 to -1
					// leaves both left and right true.
					if (value == 0) {
						cursor.left=false;cursor.right=false;
					} else {
						if (value == 1){
							cursor.right=true;
						}
						if (value == -1){
							cursor.left=true;
						}
					}
				}
				
				//up and down
				if (axisCode==veraxis) {
					if (value == 0) {
						cursor.up=false;cursor.down=false;
					} else {
						if (value == 1) {
							cursor.down=true;
						}
						if (value == -1) {
							cursor.up=true;
						}
					}
				}

				//left and right
				if (axisCode==stickhoraxis) {
					// Dead zone: a value of 0.3 clears both flags, 0.7 sets right and -0.7 sets
					// left.
					if (value < 0.5 && value > -0.5) {
						cursor.left=false;cursor.right=false;
					} else {
						if (value > 0){
							cursor.right=true;
						}
						if (value < 0){
							cursor.left=true;
						}
					}
				}
				
				//up and down
				if (axisCode==stickveraxis) {
					if (value < 0.5 && value > -0.5) {
						cursor.up=false;cursor.down=false;
					} else {
						if (value > 0) {
							cursor.down=true;
						}
						if (value < 0) {
							cursor.up=true;
						}
					}
				}
				
				return false;
			}

		});
	}

	private void autoDetect() {	
		ouyacontrols=false;
		// Placeholder second back code; only the Fire controller branch replaces it.
		backbuttoncodeftv=999;
		
		//autodetect specific controllers for different systems
		if (controllerid!=null){
			//OUYA
			if (controllerid.contains("ouya")) {	
				autodetect=true;
				buttoncode=96;
				backbuttoncode=97;
				horaxis=6;
				veraxis=7;
				stickhoraxis=0;
				stickveraxis=1;
			}
			
			// playstation3
			if (controllerid.contains("playstation(r)3")) {
				autodetect=true;
				buttoncode=96;
				backbuttoncode=97;
				
				// 9999 keeps the exact-value d-pad branches in axisMoved from matching, leaving
				// only the stick to steer.
				horaxis=9999;
				veraxis=9999;
				stickhoraxis=0;
				stickveraxis=1;
			}

			//Amazon
			if(controllerid.contains("amazon fire game controller")){
				autodetect=true;
				buttoncode=96;
				backbuttoncode=97;
				backbuttoncodeftv=4;// for android tv
				horaxis=6;
				veraxis=7;
				stickhoraxis=0;
				stickveraxis=1;
			}
			
			//idroid
			if(controllerid.contains("idroid:con")){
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
		
		//set default config if not autodetected
		if (autodetect == false) {
			buttoncode=96;
			horaxis=6;
			veraxis=7;
			stickhoraxis=0;
			stickveraxis=1;
		}		
	}

	
	/**
	 * Maps libGDX DPAD key codes onto the cursor flags, set on press and cleared on release; other
	 * codes are ignored.
	 */
	public void ouyaOnly(int keycode, boolean touchDown){
		switch(keycode) {
		case Keys.DPAD_UP:
			cursor.up=touchDown;
			break;
		case Keys.DPAD_DOWN:
			cursor.down=touchDown;
			break;
		case Keys.DPAD_LEFT:
			cursor.left=touchDown;
			break;
		case Keys.DPAD_RIGHT:
			cursor.right=touchDown;
			break;
		}
	}
	
}
