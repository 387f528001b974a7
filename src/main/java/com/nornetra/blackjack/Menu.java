/*
 * Runs the main menu screen of a libGDX scene2d blackjack game: it builds the menu actors, lays
 * them out every frame, reacts to touches and hands control to shared overlays such as the table
 * selector, payment screen, bonus wheel, exit dialog and a game-services popup. All state is
 * shared through the SharedVariables object, whose flags (googlepopup, backbutton, rewardready,
 * spinwheel and the like) both steer this class and are changed by it. The constructor, setAdText
 * and initgoogle must all run before Logic or HideAll, because those read menu item 3, the popup
 * panel and the exit dialog, which only the latter two create. Logic is the per-frame entry point:
 * it either runs the idle menu or forwards input to whichever overlay is open, while the bonus
 * tile and reward-video button keep updating in both cases.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Menu {

	/**
	 * Indexes follow initgoogle: 0 is sign-out, 1 achievements, 2 leaderboard, each an icon paired
	 * with a text label of the same index.
	 */
	private TouchImage googleplusimages[] = new TouchImage[googleitems];
	private MenuOption googleplustext[] = new MenuOption[googleitems];

	/**
	 * Slots 0 to 2 start the three game types, slot 3 is the chip shop built by setAdText, and
	 * slot 4 is the privacy entry, shown only when build.moregames is set.
	 */
	private static final int menuitemnum = 5;

	private static final int googleitems = 3;

	private Image gpanel;

	public SharedVariables var;

	/**
	 * True while the exit confirmation is open; StartExit sets it and the dialog's reset button
	 * clears it.
	 */
	private boolean gameexit;
	private ExitClass exitapp;

	private Group group;

	private MenuOption menuitem[] = new MenuOption[menuitemnum];

	private TouchImage googlebutton;
	private TouchImage soundon;
	private TouchImage soundoff;

	private Color fontcolor = null;
	private Color strokecolor = null;

	private MenuOption mainmenu;

	private StrokeLabel rewardlabel;
	
	/**
	 * Seconds of raw frame time since the last reward-video readiness poll; Logic polls once it
	 * passes 10 and HideAll zeroes it.
	 */
	private float checktimer;

	/**
	 * Menu layout values recomputed each frame in drawMenuItems; ShowPopUp declares locals of the
	 * same names, so these fields are not touched there.
	 */
	private int ystep;
	private int ystart;

	/**
	 * All actors go into one group added to the game stage, except the reward label and the popup
	 * actors, which live in other layers; bonus and rewardvideo are stored back on var so other
	 * code can reach them.
	 */
	public Menu(SharedVariables LVar) {

		var = LVar;
		gameexit = false;

		group = new Group();
		var.gamestage.addActor(group);

		var.bonus = new BonusClass(var.file.tableatlas.findRegion("bonustile"), " ", var.file.buttonfontatlas, var.file.tableatlas.findRegion("white"), var.file.tableatlas.findRegion("money"),
				group, var, 0x1C20, 1000);


		// String concatenation would print "null" in the reward label built below, so a single
		// space is put in its place.
		if (var.lang.reward == null)
			var.lang.reward = " ";

		var.rewardvideo = new FreeClass(var.file.tableatlas.findRegion("bonustile"), var.lang.free , var.file.buttonfontatlas, var.file.tableatlas.findRegion("white"), var.file.tableatlas.findRegion("money"),
				group, var);
		
		if (!var.build.gamecircle) {
			googlebutton = new TouchImage(var.file.tableatlas.findRegion("googleplus"), var.file.tableatlas.findRegion("white"), group, var.cursor);
		} else {
			googlebutton = new TouchImage(var.file.tableatlas.findRegion("gamecircle"), var.file.tableatlas.findRegion("white"), group, var.cursor);
		}
		
		soundon = new TouchImage(var.file.tableatlas.findRegion("soundon"), var.file.tableatlas.findRegion("white"), group, var.cursor);
		soundoff = new TouchImage(var.file.tableatlas.findRegion("soundoff"), var.file.tableatlas.findRegion("white"), group, var.cursor);

		fontcolor = new Color(254 / 255f, 224 / 255f, 151 / 255f, 1f);
		strokecolor = new Color(0 / 255f, 0 / 255f, 0 / 255f, 1f);

		var.bonus.fontfix = 0;
		var.bonus.setZIndex(100);
		var.bonus.setColor(53 / 255f, 198 / 255f, 225 / 255f, 1f);
		var.bonus.setStrokeColor(0 / 255f, 0 / 255f, 0 / 255f, 0.5f);
		
		var.rewardvideo.fontfix = 0;
		var.rewardvideo.setZIndex(100);
		var.rewardvideo.setColor(53 / 255f, 198 / 255f, 225 / 255f, 1f);
		var.rewardvideo.setStrokeColor(0 / 255f, 0 / 255f, 0 / 255f, 0.5f);		

		menuitem[0] = new MenuOption(var.file.tableatlas.findRegion("menutile"), var.lang.basicgame, var.file.menufontatlas, var.file.tableatlas.findRegion("white"), group, var.cursor);
		menuitem[0].fontfix = 0;
		menuitem[0].setZIndex(10);
		menuitem[0].setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[0].setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);

		menuitem[1] = new MenuOption(var.file.tableatlas.findRegion("menutile"), var.lang.multihandgame, var.file.menufontatlas, var.file.tableatlas.findRegion("white"), group, var.cursor);
		menuitem[1].fontfix = 0;
		menuitem[1].setZIndex(10);
		menuitem[1].setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[1].setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);

		menuitem[2] = new MenuOption(var.file.tableatlas.findRegion("menutile"), var.lang.tournamentgame, var.file.menufontatlas, var.file.tableatlas.findRegion("white"), group, var.cursor);
		menuitem[2].fontfix = 0;
		menuitem[2].setZIndex(10);
		menuitem[2].setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[2].setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);
		
		menuitem[4] = new MenuOption(var.file.tableatlas.findRegion("menutile"), "Privacy Policy", var.file.menufontatlas, var.file.tableatlas.findRegion("white"), group, var.cursor);
		menuitem[4].fontfix = 0;
		menuitem[4].setZIndex(10);
		menuitem[4].setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[4].setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);		


		// The label sits in the table-top layer, hidden and parked two label heights below the
		// screen until a reward is earned.
		rewardlabel = new StrokeLabel(var.lang.reward + " : +" + var.lang.rewardamount, var.file.buttonfontatlas, var.tabletopgroup);
		rewardlabel.setY(-rewardlabel.getHeight() * 2);
		rewardlabel.setVisible(false);
		rewardlabel.setColor(255 / 255f, 244 / 255f, 74 / 255f, 1);
		rewardlabel.setStrokeColor(2 / 255f, 2 / 255f, 2 / 255f, 1);
		rewardlabel.setZIndex(500);

	}

	/**
	 * Builds slot 3 anew on each call. With ads active the text joins the shop and remove-ads
	 * strings; for example 9 and 10 characters plus the 3-character separator give 22, which is
	 * kept, while anything longer falls back to the shop text alone.
	 */
	public void setAdText() {
		if (var.build.ads && var.showads) {
			String messagetemp = var.lang.buychipsmenu + " - " + var.lang.removeads;
			if (messagetemp.length() > 22) {
				messagetemp = var.lang.buychipsmenu;
			}

			menuitem[3] = new MenuOption(var.file.tableatlas.findRegion("menutile"), messagetemp, var.file.menufontatlas, var.file.tableatlas.findRegion("white"), group, var.cursor);
		} else {
			menuitem[3] = new MenuOption(var.file.tableatlas.findRegion("menutile"), var.lang.buychipsmenu, var.file.menufontatlas, var.file.tableatlas.findRegion("white"),
					group, var.cursor);
		}
		menuitem[3].fontfix = 0;
		menuitem[3].setZIndex(10);
		menuitem[3].setColor(fontcolor.r, fontcolor.g, fontcolor.b, fontcolor.a);
		menuitem[3].setStrokeColor(strokecolor.r, strokecolor.g, strokecolor.b, strokecolor.a);
	}

	/**
	 * Creates the hidden game-services panel, its three icon/label rows, the main-menu return
	 * button and the exit dialog, all on the popup layer, and starts with the popup closed. The
	 * labels get a font offset of minus 5% of their label height.
	 */
	public void initgoogle() {

		gpanel = new Image(var.file.tableatlas.findRegion("gpluspanel"));
		gpanel.setVisible(false);
		gpanel.setZIndex(5);

		var.popuplayer.addActor(gpanel);

		var.googlepopup = false;

		googleplusimages[2] = new TouchImage(var.file.tableatlas.findRegion("leaderboard"), var.file.tableatlas.findRegion("white"), var.popuplayer,
				var.cursor);
		googleplusimages[1] = new TouchImage(var.file.tableatlas.findRegion("achievements"), var.file.tableatlas.findRegion("white"), var.popuplayer,
				var.cursor);
		googleplusimages[0] = new TouchImage(var.file.tableatlas.findRegion("signout"), var.file.tableatlas.findRegion("white"), var.popuplayer, var.cursor);

		googleplustext[2] = new MenuOption(var.file.tableatlas.findRegion("gtextbg"), var.lang.leaderboard, var.file.smallfontatlas, var.file.tableatlas.findRegion("white"),
				var.popuplayer, var.cursor);
		googleplustext[2].setVisible(false);

		googleplustext[1] = new MenuOption(var.file.tableatlas.findRegion("gtextbg"), var.lang.achievements, var.file.smallfontatlas, var.file.tableatlas.findRegion("white"),
				var.popuplayer, var.cursor);
		googleplustext[1].setVisible(false);

		googleplustext[0] = new MenuOption(var.file.tableatlas.findRegion("gtextbg"), var.lang.signout, var.file.smallfontatlas, var.file.tableatlas.findRegion("white"),
				var.popuplayer, var.cursor);
		googleplustext[0].setVisible(false);

		for (int i = 0; i < googleitems; i++) {
			googleplustext[i].setZIndex(15);
			googleplustext[i].fontfix = (int) -(googleplustext[i].label.getHeight() * 0.05f);
			googleplustext[i].setColor(1, 217 / 255f, 112 / 255f, 1);
			googleplustext[i].setStrokeColor(2 / 255f, 2 / 255f, 2 / 255f, 1);
		}

		mainmenu = new MenuOption(var.file.tableatlas.findRegion("gmainmenubg"), var.lang.mainmenu, var.file.smallfontatlas, var.file.tableatlas.findRegion("white"), var.popuplayer,
				var.cursor);
		mainmenu.setZIndex(115);
		mainmenu.fontfix = (int) -(mainmenu.label.getHeight() * 0.05f);
		mainmenu.setVisible(false);
		mainmenu.setColor(1, 217 / 255f, 112 / 255f, 1);
		mainmenu.setStrokeColor(44 / 255f, 2 / 255f, 2 / 255f, 1);

		// The exit dialog is created here, so HandleExit and the visibility checks in Logic depend
		// on initgoogle having run.
		exitapp = new ExitClass(var, var.popuplayer, var.lang.exitgame, (int) (var.height * 0.6f));

	}

	/**
	 * Called each idle frame while game services are available; it keeps the popup layer visible
	 * and only acts when the services button is touched.
	 */
	private void drawGoogle() {
		var.popuplayer.setVisible(true);
		if (googlebutton.touched()) {

			// A signed-in game-circle build goes straight to the leaderboard, a signed-in Google
			// Plus build opens the popup, and any other case starts a sign-in.
			if (var.gameservices.getSignedInGPGS() && var.build.gamecircle) {
				var.gameservices.getLeaderboardGPGS();
			} else if (var.gameservices.getSignedInGPGS() && var.build.googleplus) {

				var.file.playSound("focusup");

				// Setting this flag makes the next Logic call take the overlay branch, where
				// ShowPopUp and CheckGPlus run instead of the menu.
				var.googlepopup = true;
	
				var.shade.fadeIn(0.75f);

				var.popuplayer.setX(0);
				var.popuplayer.setY(0);

				var.popuplayer.setOrigin(var.width / 2, var.height / 2);
				// The layer is scaled around the screen centre from 0.55 up to full size over 0.8
				// seconds with an elastic ease, so the popup appears to spring open.
				var.popuplayer.setScale(0.55f, 0.55f);

				var.popuplayer.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));

				var.gameservices.setScreenName("Google Plus");
			} else {
				var.gameservices.loginGPGS();
			}
		}
	}

	/**
	 * Touches trigger actions only when gamemode is 0; in any other mode touched() is still called
	 * on every control but its results are thrown away.
	 */
	private void checkMenuItems() {

		if (var.gamemode == 0) {
			// Slots 0, 1 and 2 open the table selector with modes 1, 2 and 3, each after
			// checkLoadData.
			if (menuitem[0].touched()) {
				var.checkLoadData();
				var.tselect.popUp(1);
			}
			if (menuitem[1].touched()) {
				var.checkLoadData();
				var.tselect.popUp(2);
			}
			if (menuitem[2].touched()) {
				var.checkLoadData();
				var.tselect.popUp(3);
			}

			if (menuitem[3].touched()) {
				var.checkLoadData();

				var.payment.setVisible(true);
				var.payment.show();

			}

			if (menuitem[4].touched()) {

				var.file.playSound("button");
				Gdx.net.openURI(var.lang.privurl);

			}			
			
			
			// The visible icon reflects the current setting, so touching the "on" icon turns sound
			// off and the "off" icon turns it back on.
			if (soundon.touched()) {
				var.enablesound = false;
				var.file.playSound("button");

			}

			if (soundoff.touched()) {
				var.enablesound = true;
				var.file.playSound("button");
			}
		} else {
			menuitem[0].touched();
			menuitem[1].touched();
			menuitem[2].touched();
			menuitem[3].touched();
			menuitem[4].touched();
			soundon.touched();
			soundoff.touched();
		}

	}

	/**
	 * Stacks the items downward from near the top of the screen. With item height 100 and screen
	 * height 800, ystart is 800 - 185 = 615, ystep is 118 after truncation, and ystart becomes 615
	 * - 118 + 175 = 672, putting the rows at 672, 554, 436, 318 and 200.
	 */
	private void drawMenuItems() {

		ystart = (int) (var.height - (menuitem[0].getHeight() * 1.85f));
		ystep = (int) (menuitem[0].getHeight() * 1.1875f);

		ystart = (int) (ystart - ystep + menuitem[0].getHeight() * 1.75f);
		
		if (var.build.moregames) {

			for (int i = 0; i < (menuitemnum); i++) {
				menuitem[i].setX((var.width - menuitem[i].getWidth()) / 2);
				menuitem[i].setY(ystart - (ystep * i));
				menuitem[i].setVisible(true);
				menuitem[i].setZIndex(10);				
			}

		} else {

			// Without moregames only the first four slots are laid out, and the privacy entry is
			// hidden.
			for (int i = 0; i < (menuitemnum - 1); i++) {
				menuitem[i].setX((var.width - menuitem[i].getWidth()) / 2);
				menuitem[i].setY(ystart - (ystep * i));
				menuitem[i].setVisible(true);
				menuitem[i].setZIndex(10);
			}

			menuitem[4].setVisible(false);
		}

		bonusTimer();
		showRewardVideoButton();
		
		// The sound icon sits two of its widths in from the right edge, centred vertically on the
		// first menu row; the "off" icon shares its spot and only one of the two is visible.
		soundon.setX(var.width - soundon.getWidth() * 2);
		soundon.setY(menuitem[0].getY() + ((menuitem[0].getHeight() - soundon.getHeight()) / 2));

		soundoff.setX(soundon.getX());
		soundoff.setY(soundon.getY());

		if (var.enablesound) {
			soundon.setVisible(true);
			soundoff.setVisible(false);
		} else {
			soundon.setVisible(false);
			soundoff.setVisible(true);
		}

		// The services button sits 1.25 of its own heights below the sound icon and is hidden when
		// neither services flag is set in the build.
		googlebutton.setX(var.width - googlebutton.getWidth() * 2);
		googlebutton.setY((int) (soundon.getY() - googlebutton.getHeight() * 1.25f));

		if (!var.build.googleplus && !var.build.gamecircle) {
			googlebutton.setVisible(false);
		} else {
			googlebutton.setVisible(true);
		}

	}

	/**
	 * Runs once per frame. The first branch is the idle menu, taken only while no popup, exit
	 * dialog, payment screen, table selector or wheel is active; otherwise the overlays that are
	 * active get their update.
	 */
	public void Logic() {

		if (!var.googlepopup && !gameexit && !(var.payment.isActive())&& !(var.tselect.isActive()) && !var.wheel.active) {

			if (var.backbutton) {
				// The back button closes the app at once unless both the exit-ad option and ads
				// are on, in which case the confirmation dialog opens instead.
				if (!var.lang.exitad || !var.showads) {

					Gdx.app.exit();

				} else {
					StartExit();
				}
			} else {
				
				checktimer += Gdx.graphics.getRawDeltaTime();
				
				if (checktimer > 10) {
					
					checktimer = 0;

					if (!var.rewardready) {
				
						// Polls only while no reward is ready and the delay has passed; the delay
						// is in minutes, so 5 becomes 5 × 60 × 1000 = 300000 ms since the last
						// reward timer reset.
						if ((System.currentTimeMillis() - var.rewardtimer) > (var.lang.rewarddelaymins * 60L * 1000L) && var.lang.enablerewardvideos) {
							var.rewardready = var.gameservices.isRewardVideoReady();
						}

					}
				
				}
				
			
				// The popup actors are hidden on every idle frame, so they only appear while the
				// overlay branch calls ShowPopUp.
				HideGPlus();
				drawMenuItems();
				checkMenuItems();

				if ((var.build.googleplus && var.gameservices.isPlusAvailable()) || (var.build.gamecircle && var.gameservices.isPlusAvailable())) {
					drawGoogle();
				}
			}
		} else {
			if (var.googlepopup) {
				ShowPopUp();
				CheckGPlus();
			}

			if (gameexit) {
				HandleExit();
			}

			if (var.payment.isActive()) {
				var.payment.update();
			}

			if (var.tselect.isActive()) {
				var.tselect.check();
			}  
			
			if (var.wheel.active) {
				var.wheel.check();
			}  

			// The bonus tile and reward button keep updating and taking touches under any overlay.
			bonusTimer();
			showRewardVideoButton();
		}

		// Once nothing is open, the overlay actors are hidden so none of them stays on screen.
		if (!gameexit && !exitapp.onscreen && !var.tselect.isActive() && !var.googlepopup && !var.wheel.active && !var.rewardvideopopup.onscreen) {
			exitapp.setVisible(false);
			var.rewardvideopopup.setVisible(false);
			var.tselect.setVisible(false);
			var.wheel.setVisible(false);
		}

		// A pending spin request opens the wheel once, aligned to the first menu row; clearing
		// spinwheel stops it from reopening on later frames.
		if (!var.wheel.spun && !var.wheel.active && var.spinwheel) {
			var.wheel.setTitleY(menuitem[0].getY());
			var.wheel.setVisible(true);
			var.wheel.active = true;
			var.spinwheel = false;
			
		}

	}

	/**
	 * The button has three states: active with the free text when a video is ready, a passive
	 * placeholder on generic Android or PC builds with reward videos enabled, and hidden
	 * otherwise.
	 */
	private void showRewardVideoButton() {
		
		if (var.rewardready) {
			
			var.rewardvideo.setText(var.lang.free, var.file.buttonfontatlas);
			var.rewardvideo.setColor(53 / 255f, 198 / 255f, 225 / 255f, 1f);
			var.rewardvideo.setStrokeColor(0 / 255f, 0 / 255f, 0 / 255f, 0.5f);		
			var.rewardvideo.update();
			var.rewardvideo.setVisible(true);
			
			if (var.rewardvideo.touched() && !var.rewardvideopopup.onscreen) {
				var.rewardvideopopup.setVisible(true);
				var.gameservices.setScreenName("Reward Video Popup");
			}
			
		} else {
			
			if ((var.build.mydevice == GameBuild.genericAndroid || var.build.mydevice == GameBuild.PC) && var.lang.enablerewardvideos) {

				var.rewardvideo.setVisible(true);
				var.rewardvideo.setText("????", var.file.buttonfontatlas);
				var.rewardvideo.setColor(53 / 255f, 198 / 255f, 225 / 255f, 1f);
				var.rewardvideo.setStrokeColor(0 / 255f, 0 / 255f, 0 / 255f, 0.5f);		
				var.rewardvideo.showPassive();
			  
			  
			} else {
				
				var.rewardvideo.setVisible(false);
				
			}

		}
		
		
		// Dismissing the popup and watching the video both restart the reward timer, so the next
		// readiness poll waits the full delay again.
		if (var.rewardvideopopup.onscreen) {
			if (var.rewardvideopopup.reset.touched()) {
				var.rewardvideopopup.setVisible(false);
				var.rewardtimer = System.currentTimeMillis();
			}

			
			if (var.rewardvideopopup.ok.touched()) {
				
				var.rewardready = false;
				var.gameservices.showRewardVideo();
				var.gameservices.setScreenName("Show Reward Video");
				var.rewardvideopopup.setVisible(false);
				var.rewardtimer = System.currentTimeMillis();
			}
			
		}
		
		// On a reward the button returns to its placeholder, the money is added, and the label is
		// moved from just below the screen towards a third of the screen height with a chip sound.
		if (var.gameservices.rewardEarned()) {
			
			var.rewardvideopopup.setVisible(false);
			var.rewardvideo.setText("????", var.file.buttonfontatlas);
			var.rewardvideo.setColor(53 / 255f, 198 / 255f, 225 / 255f, 1f);
			var.rewardvideo.setStrokeColor(0 / 255f, 0 / 255f, 0 / 255f, 0.5f);		
			var.rewardvideo.showPassive();
			var.addMoney(var.lang.rewardamount);
			rewardlabel.setVisible(true);
			rewardlabel.setX(var.width / 2 - (rewardlabel.getWidth()) / 2f);
			rewardlabel.setY(-rewardlabel.getHeight());
			rewardlabel.setColor(255 / 255f, 244 / 255f, 74 / 255f, 1);
			rewardlabel.setStrokeColor(2 / 255f, 2 / 255f, 2 / 255f, 1);
			rewardlabel.setZIndex(500);
			rewardlabel.moveFadeScale((int) ((var.width - rewardlabel.getWidth()) / 2f), var.height / 3, 2.125f, 1f, 0.65f);
			var.file.playSound("chips");			
			
		}

		
		// The reward button sits at the bottom left, offset by the sound icon's width, mirroring
		// the bonus tile that bonusTimer places at the bottom right.
		var.rewardvideo.setY(soundon.getWidth() / 2);
		var.rewardvideo.setX(soundon.getWidth());
		var.rewardvideo.setZIndex(5);

	}

	private void bonusTimer() {
		var.bonus.update();
		var.bonus.setY(soundon.getWidth() / 2);
		var.bonus.setZIndex(5);
		var.bonus.setX(var.width - soundon.getWidth() - var.bonus.getWidth());
	}

	/**
	 * Centres the panel and the rows of icons and labels inside it. With a 1280×720 screen, a
	 * 600×500 panel and 80-pixel icons, the panel's top is at 610, ystep is (500 - 80) / 8 × 0.7 =
	 * 36.75, the base line is 236, and the rows land at 291, 377 and 463, with sign-out lowest and
	 * leaderboard highest.
	 */
	private void ShowPopUp() {

		int ystart, xstart;
		float ystep;

		xstart = (int) (var.width / 2 - gpanel.getWidth() / 2f);
		ystart = (int) (((var.height - gpanel.getHeight()) / 2f) + gpanel.getHeight());

		gpanel.setX(xstart);
		gpanel.setY(ystart - gpanel.getHeight());
		gpanel.setVisible(true);

		// The icon plus its 15% gap and the label form one row, and this centres that combined
		// width in the panel.
		xstart = (int) (xstart + gpanel.getWidth() / 2f - (((googleplusimages[0].getWidth() * 1.15f) + (googleplustext[0].getWidth())) / 2));

		ystep = (gpanel.getHeight() - googleplusimages[0].getHeight()) / 4f / 2 * 0.7f;

		ystart = (int) (ystart + ystep - gpanel.getHeight() * 0.82f);

		mainmenu.setY((int) (gpanel.getY() + mainmenu.getHeight() * 0.74f));
		mainmenu.setVisible(true);

		// first row sits one and a half steps above the base line
		ystart = (int) (ystart + ystep * 1.5f);

		for (int i = 0; i < googleitems; i++) {
			float ypos = ystart + ((ystep * 1.175f) * i * 2);

			googleplusimages[i].setX(xstart);
			googleplusimages[i].setY((int) ypos);
			googleplusimages[i].setVisible(true);

			googleplustext[i].setX((int) (xstart + googleplusimages[i].getWidth() * 1.15f));
			googleplustext[i].setY((int) (ypos + ((googleplusimages[i].getHeight() - googleplustext[i].getHeight()) / 2)));
			googleplustext[i].setVisible(true);
		}

		mainmenu.setX((int) (xstart + googleplusimages[0].getWidth() * 1.15f));
		mainmenu.setVisible(true);

	}

	/**
	 * OK quits the app; reset closes the dialog and clears backbutton so the next idle frame does
	 * not read the same press and open it again.
	 */
	private void HandleExit() {

		if (exitapp.ok.touched()) {

			Gdx.app.exit();
			var.showbanner = false;

		}

		if (exitapp.reset.touched()) {
			gameexit = false;
			exitapp.setVisible(false);
			var.backbutton = false;
			var.showbanner = false;

		}

	}

	/**
	 * Opens the exit dialog and raises the banner flag, which HandleExit clears again.
	 */
	private void StartExit() {
		gameexit = true;

		exitapp.setVisible(true);

		var.showbanner = true;

	}

	/**
	 * Leaderboard and achievements open when signed in and otherwise start a sign-in; sign-out
	 * closes the popup whether or not a sign-out call was made.
	 */
	private void CheckGPlus() {

		if (googleplusimages[2].touched() || googleplustext[2].touched()) {

			var.file.playSound("menutouch");
			if (var.gameservices.getSignedInGPGS()) {
				var.gameservices.getLeaderboardGPGS();
				var.gameservices.setScreenName("Leaderboard");
			} else {
				var.gameservices.loginGPGS();
			}

		}

		if (googleplusimages[1].touched() || googleplustext[1].touched()) {

			var.file.playSound("menutouch");
			if (var.gameservices.getSignedInGPGS()) {
				var.gameservices.getAchievementsGPGS();
				var.gameservices.setScreenName("Achievements");
			} else {
				var.gameservices.loginGPGS();
			}

		}

		if (googleplusimages[0].touched() || googleplustext[0].touched()) {

			var.shade.fadeOut(0.75f);

			var.file.playSound("menutouch");
			if (var.gameservices.getSignedInGPGS()) {
				var.gameservices.logoutGPGS();
			}

			var.googlepopup = false;

		}

		// The back button also closes the popup, and it is cleared here so the idle branch does
		// not treat the same press as a request to exit.
		if (mainmenu.touched() || var.backbutton) {

			var.shade.fadeOut(0.75f);

			var.file.playSound("button");
			var.googlepopup = false;

			if (var.backbutton) {
				var.backbutton = false;
			}

			var.firstscreen = true;

		}

	}

	/**
	 * Hides only the popup actors; the popup flag and the shade are left as they are.
	 */
	private void HideGPlus() {

		gpanel.setVisible(false);
		for (int i = 0; i < googleitems; i++) {
			googleplusimages[i].setVisible(false);
			googleplustext[i].setVisible(false);
		}

		mainmenu.setVisible(false);
	}

	/**
	 * Hides every menu and overlay actor, marks the exit dialog as off screen and zeroes the poll
	 * timer, so the readiness check starts over when the menu comes back.
	 */
	public void HideAll() {

		for (int i = 0; i < menuitemnum; i++) {
			menuitem[i].setVisible(false);
		}
		
		var.bonus.setVisible(false);

		var.rewardvideo.setVisible(false);
		var.rewardvideopopup.setVisible(false);
		
		soundon.setVisible(false);
		soundoff.setVisible(false);
		googlebutton.setVisible(false);

		HideGPlus();

		exitapp.setVis(false);
		exitapp.onscreen = false;

		var.tselect.setVisible(false);
		var.showbanner = false;

		checktimer = 0;		
		
	}

}
