/*
 * Holds per-device settings. The constructor fills every field with defaults, then a switch on the
 * device code overwrites a subset of them. Fields a case leaves untouched keep the default, and a
 * code matching no case keeps all defaults, since the switch has no default branch.
 */
package com.nornetra.blackjack;

public class GameBuild {

	
	//device defines
	public static final int PC = 0;
	public static final int genericAndroid = 1;    
	public static final int fireTV = 2;
    public static final int OUYAdevice = 3;	
	public static final int AmazonDevice = 4;
	public static final int SamsungDevice = 5;
	public static final int NookDevice = 6;
	public static final int debugdevice = 99;
	
	public int mydevice;
	
	//feature flags
	public boolean googleplus;
	public boolean gamecircle;
	public boolean moregames;
	public boolean forcecursor;
	public boolean overscan;
	public boolean freechips;	
	public boolean ads;
	/**
	 * No case overrides this, so every device starts with 5000.
	 */
	public long startermoney;
	//game controller used 
	public int buttoncode;
	public int backbuttoncode;
	public int horaxis;
	public int veraxis;
	public int stickhoraxis;
	public int stickveraxis;
	
	public String preferencesname;
	
	public GameBuild(int thisdevice) {
		
		preferencesname = "blackjack";
		mydevice = thisdevice;
		
		//default			
		googleplus = true;
		gamecircle = false;
		moregames = true;
		forcecursor = false;
		overscan = false;
		ads = true;
		freechips = true;		
		startermoney = 5000;
		
		buttoncode = 96;
		backbuttoncode = 97;
		horaxis = 6;
		veraxis = 7;
		stickhoraxis = 0;			
		stickveraxis = 1;
		
		//switch device code here
		switch (thisdevice) {
		case PC: //pc
			//google +
			googleplus = true;
			gamecircle = false;
			moregames = true;
			forcecursor = false;
			overscan = false;
			ads = true;			
			buttoncode = 0;
			backbuttoncode = 1;
			horaxis = 6;
			veraxis = 7;
			stickhoraxis = 0;			
			stickveraxis = 1;
		break;
		
		case genericAndroid: //generic
			//google +
			googleplus = true;
			gamecircle = false;
			moregames = true;
			forcecursor = false;
			overscan = false;
			ads = true;						
		break;
		
		// This case and the next are the only ones that set forcecursor and overscan to true.
		case fireTV: //fire tv
			//amazon
			googleplus = false;
			gamecircle = true;
			moregames = false;
			freechips = false;
			forcecursor = true;
			overscan = true;
			ads = false;				
			buttoncode = 96;
			backbuttoncode = 97;
			horaxis = 6;
			veraxis = 7;
			stickhoraxis = 0;			
			stickveraxis = 1;	
		break;
		
		// gamecircle is not set here, so it keeps the default false.
		case OUYAdevice: //OUYA
			googleplus = false;
			moregames = false;
			forcecursor = true;
			overscan = true;				
			ads = false;
			freechips = false;
			buttoncode = 96;
			backbuttoncode = 97;
			horaxis = 6;
			veraxis = 7;
			stickhoraxis = 0;			
			stickveraxis = 1;	
		break;
		
		// overscan and freechips are not set here, so they keep their defaults, false and true.
		case AmazonDevice: //kindle
			//amazon
			googleplus = false;
			gamecircle = true;
			moregames = true;
			forcecursor = false;			
			ads = true;
			buttoncode = 96;
			backbuttoncode = 97;
			horaxis = 6;
			veraxis = 7;
			stickhoraxis = 0;			
			stickveraxis = 1;	
		break;
		
		case SamsungDevice: //samsung
			//google +
			freechips = false;
			gamecircle = false;
			googleplus = true;
			moregames = true;
			forcecursor = false;
			overscan = false;						
			ads = false;
								
		break;
		
		case NookDevice: //NOOK
			freechips = false;
			googleplus = false;
			gamecircle = false;
			moregames = false;
			forcecursor = false;
			overscan = false;
			ads = false;	
		break;
		
		// Only the service, cursor and ads flags change; freechips and the controller codes keep
		// their defaults.
		case debugdevice: // debug
			gamecircle = false;
			googleplus = false;
			moregames = true;
			forcecursor = false;
			overscan = false;
			ads = true;								
		break;
		//no default		
		}
		
	}

}
