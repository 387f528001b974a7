/*
 * Runs the game's top-level loop over one linked SharedVariables/SharedFiles pair. setUpShared
 * must run first because Init and setupClasses read var and file. Init prepares input, the batch
 * and the camera, and setupClasses builds the menu, card game, transition and overlay layers. Each
 * Draw call runs the logic of the screen picked by var.gamemode and renders the stage. When
 * var.leaving is set, Draw advances a state machine: mode 0 or 1 goes to 4, mode 4 goes to 5 while
 * the destination is prepared, and mode 5 goes to var.destinationmode.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MasterClass
{
	public boolean showmyad;
	public long adtime;
	public int adcount;
	
	public SharedVariables var;
	public SharedFiles file;
	   
	public Menu GameMenu;
	public CardGame BasicGame;
	public Transition GameTransition;
	
	/**
	 * The two objects reference each other, so both links are set before anything else uses them.
	 */
	public void setUpShared(int deviceID)
	{
		var=new SharedVariables(deviceID);
		file=new SharedFiles();
		var.file=file;
		file.var=var;
	}
	public void Init()
	{
		showmyad=false;
		adcount=0;
		// adtime starts at the current time, so the first interstitial waits a full delay after
		// start-up.
		adtime=System.currentTimeMillis();
		
		var.gamemode=0;
		var.destinationmode=0;
		var.backbutton=false;
		
		var.setupKeys();
		var.gamepad = new GameController(0, var.cursor, var);
		var.gamepad.setConfig(var.build);
		
		// All input goes to the stage; catching the back key delivers it to the game rather than
		// letting the system handle it.
		Gdx.input.setInputProcessor(var.gamestage);
		Gdx.input.setCatchBackKey(true);
		
		var.spritebatch=new SpriteBatch();
		
		var.screenSetUp();
		// A camera is made only when screenSetUp flags a resize; it is sized to var.width by
		// var.height and centred, so the stage works in that virtual size.
		if (var.screenresize)
		{
			var.camera = new OrthographicCamera(var.width, var.height);
			var.camera.position.set(var.width/2, var.height/2, 0);
			var.gamestage.getViewport().setCamera(var.camera);
		}
	}
	
	public void setupClasses()
	{
		var.setupCommon();		
		GameMenu = new Menu(var);
		BasicGame = new CardGame();
		BasicGame.Init(var,file);
		var.continueSetupCommon();
		var.popuplayer=new Group();
		var.gamestage.addActor(var.popuplayer);
		GameMenu.initgoogle();
				
		// The cursor layer is added after the popup layer, so the cursor draws above popups and
		// every earlier stage actor.
		var.cursorlayer=new Group();
		var.gamestage.addActor(var.cursorlayer);
		var.cursor.setImage(file.tableatlas.findRegion("cursor"),var.cursorlayer);
		var.cursor.setSpeed(var.height * 0.65f);
				
		GameTransition = new Transition();
		GameTransition.Init(var);
		var.loadPrefs();
		GameMenu.setAdText();
		var.payment.setAdText();		
		
		if (!var.gameservices.isPlusAvailable()) var.build.googleplus=false;
		if (!var.rewardready)
		{
			// Reward videos are polled only when none is ready and rewarddelaymins has passed
			// since rewardtimer. The long literals keep the millisecond product from overflowing
			// int; for example, 5 minutes gives 300000 ms.
			if ((System.currentTimeMillis() - var.rewardtimer) > ((var.lang.rewarddelaymins * 60l) * 1000l))
			{
				if (var.lang.enablerewardvideos) var.rewardready=var.gameservices.isRewardVideoReady();
			}
		}
		var.backbutton=false;
	}
	
	public void Draw()
	{
		if (var.firstscreen) changeScreenName();
	  	var.cursor.show();
	  	var.checkPurchases();

	  	// Modes 2 and 3 have no case, so in those modes only rendering runs.
	  	switch (var.gamemode)
	  	{
	  		case 0:
	  			GameMenu.Logic();
		  		break;
	  		case 1:
	  			BasicGame.Logic();
		  		break;
	  		case 4:
	  			GameTransition.LogicIn();
	  			break;
	  		case 5:
	  			GameTransition.LogicOut();
	  			break;
	  	}
	  	
	  	// camera is null unless Init created one.
	  	if (var.camera != null) var.camera.update();

	  	Gdx.gl.glClearColor(0, 0, 0, 1);
	  	Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	  	
	  	var.gamestage.act(Gdx.graphics.getDeltaTime());
	  	var.gamestage.draw();

	  	var.spritebatch.begin();
	  	var.spritebatch.end();
	  	
	  	// A screen sets var.leaving to request the next step; ads are considered only on frames
	  	// without a mode change.
	  	if (var.leaving)
	  	{
	  		ChangeGameMode();
	  	}
	  	else
	  	{
	  		if (var.ingamead) showAd();
	  	}
	}
	/**
	 * Only raises showmyad; in this class it is cleared only by Init.
	 */
	public void showAd() {
		boolean doad=false;
		if (var.sourcemode == 1)
		{ doad=true;
		}
		else
		{ if (var.ingamead)	doad=true; }
		if (doad)
		{
			if (!var.firsttimenoads)
			{
				// For example, interstitialdelaysecs 90 needs more than 90000 ms since adtime.
				// adtime resets once the gap passes even when maxinterstitials is reached. adcount
				// and ingamead change even when showads or build.ads suppress the ad.
				if ((System.currentTimeMillis() - adtime) > (var.lang.interstitialdelaysecs * 1000))
				{
					adtime=System.currentTimeMillis();
					if (adcount < var.lang.maxinterstitials)
					{
						if (var.showads)
						{
							if (var.build.ads)
							{
								showmyad=true;
								var.gameservices.setScreenName("InterStitial");
							}
						}
						adcount++;
						var.ingamead=false;
					}
				}
			}
		}
	}
	
	/**
	 * Runs once per leaving request. From mode 4 it hides the source screen and readies the
	 * destination screen before it is shown. From mode 5 it saves prefs and hands control to
	 * destinationmode.
	 */
	private void ChangeGameMode()
	{
		var.checkLoadData();
		switch (var.gamemode)
		{
			case 0:
				var.sourcemode=0;
  				var.gamemode=4;
  				break;
			case 1:
				var.sourcemode=1;
  				var.gamemode=4;
  				break;	
			case 4:
  				var.gamemode=5;
  				if (var.sourcemode == 0) GameMenu.HideAll();
  				if (var.sourcemode == 1) BasicGame.HideAll();
  				showAd();
  				if (!var.rewardready)
  				{
  					if ((System.currentTimeMillis() - var.rewardtimer) > ((var.lang.rewarddelaymins * 60l) * 1000l))
  					{
  						if (var.lang.enablerewardvideos) var.rewardready=var.gameservices.isRewardVideoReady();
  					}
  				}
  				if (var.destinationmode == 0)
  				{
  					var.spinwheel=var.newDate();
  					GameMenu.Logic();
  				}
  				if (var.destinationmode == 1)
  				{
  					// A new game resets the round count and the table before its first Logic pass.
  					var.table.roundcount=0;
  					BasicGame.reset();
  					var.hands.show();
  					BasicGame.Logic();
  				}
  				break;
			case 5:
  				var.savePrefs(false);
  				var.gamemode=var.destinationmode;
  				break;
		}
		// The screen name is reported after every step; leaving is cleared last so the next frame
		// does not repeat the step.
		changeScreenName();
		var.leaving=false;
	}
  	/**
  	 * Reports a name only for modes 0 and 1; gametype values outside 1–3 report nothing.
  	 */
  	private void changeScreenName()
  	{
  		if (var.gamemode==0) var.gameservices.setScreenName("Main Menu");
  		if (var.gamemode==1)
  		{
  			if (var.gametype==3) var.gameservices.setScreenName("Tournament Game");
  			if (var.gametype==2) var.gameservices.setScreenName("Multihand Game");
  			if (var.gametype==1) var.gameservices.setScreenName("Basic Game");
  		}
		var.firstscreen=false;
  	}
	
  	/**
  	 * Disposes the stage, the batch and the loaded files; none of them may be used afterwards.
  	 */
  	public void CleanUp()
  	{
	  	var.gamestage.dispose();
	  	var.spritebatch.dispose();
	  	file.cleanUp();
  	}
}
