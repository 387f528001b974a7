package com.nornetra.blackjack;

import java.time.LocalDate;
import java.util.Random;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/**
 * The state every class of the game reads as var: wiring, screen, table objects and progress.
 * MasterClass calls setupKeys and screenSetUp on the first frame, setupCommon and
 * continueSetupCommon once loading ends, then loadPrefs.
 */
public class SharedVariables {

	public SharedFiles file;
	public GameLang lang;
	public ActionResolver gameservices;
	public GameBuild build;
	public GameController gamepad;
	public GameCursor cursor;

	//screen
	public Stage gamestage;
	public SpriteBatch spritebatch;
	public OrthographicCamera camera;
	public boolean screenresize;
	public String screensize;//asset set folder name
	public int width, height;//virtual stage size
	public int cardwidth, cardheight, cardspacer;
	public float cardspeed;//pixels per second

	//layers, in draw order
	public Group tabletopgroup, cardgroup, chipgroup, buttongroup, insurancegroup, scoregroup, exitgamegroup;
	public Group popuplayer, cursorlayer;

	//table objects and popups
	public CardTable table;
	public TableHands hands;
	public CardDeck deck;
	public GameChips chips;
	public GameButtons buttons;
	public GameInsurance insurance;
	public ShadeClass shade;
	public ScorePanel score;
	public MultiScorePanel multiscore;
	public ExitClass exitgame;
	public PlainBetPanel confirmtournament;
	public PlayAgain playagain;
	public ResultPanel roundfx;
	public PaymentPopUp payment;
	public RewardPopup rewardvideopopup;
	public FreeClass rewardvideo;
	public BonusClass bonus;
	public WheelOfFortune wheel;
	public TableSelect tselect;
	public BuyItem[] buy = new BuyItem[4];

	//state
	public int gamemode, destinationmode, sourcemode, gametype;
	public boolean leaving, backbutton, paused, firstscreen = true, googlepopup, spinwheel, enablesound = true,
			showads = true, showbanner, ingamead, firsttimenoads, rewardready;
	public long rewardtimer;
	public long totalmoney;
	public long totaltourneywon;
	public long[] wallet = new long[3];//tournament seats 1..3
	public long tourneypot;
	public Random truerandom;
	//running counts of the shoe, kept by Card and zeroed by CardDeck.shuffle
	public int cardsplayed, simplecount, complexcount, acecount;

	private boolean prefsloaded;//nothing is saved before the saved data was read
	private long wheelday;

	public SharedVariables(int deviceID) {
		build = new GameBuild(deviceID);
		cursor = new GameCursor(build.forcecursor);
		truerandom = new Random();
		totalmoney = build.startermoney;
	}

	/**
	 * Needs lang set first. Builds one BuyItem from each of the first four lang.iap packs, so
	 * lang.iap must hold at least four entries or this throws.
	 */
	public void passIAP() {
		for (int i = 0; i < buy.length; i++)
			buy[i] = new BuyItem(lang.iap[i].price, lang.iap[i].gold, lang.iap[i].goldamount, lang.iap[i].sku, lang.iap[i].percent);
	}

	/**
	 * Keys reach the stage root: back and Escape act as the back button, arrows move the cursor and
	 * Enter presses it, as GameController does for a gamepad.
	 */
	public void setupKeys() {
		// The stage is made here, so this must run before screenSetUp sets its viewport and before
		// any layer group is added.
		gamestage = new Stage();
		gamestage.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				return setKey(keycode, true);
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				return setKey(keycode, false);
			}
		});
	}

	/**
	 * Returning true marks the key as handled by the stage; any other key returns false and passes
	 * on. Back acts on key down only, so one press raises backbutton once. Arrows set a direction
	 * flag on down and clear it on up, so the cursor moves only while the key is held.
	 */
	private boolean setKey(int keycode, boolean down) {
		switch (keycode) {
		case Keys.BACK:
		case Keys.ESCAPE:
			if (down) handleBackButton();
			break;
		case Keys.LEFT: cursor.left = down; cursor.active = true; break;
		case Keys.RIGHT: cursor.right = down; cursor.active = true; break;
		case Keys.UP: cursor.up = down; cursor.active = true; break;
		case Keys.DOWN: cursor.down = down; cursor.active = true; break;
		case Keys.ENTER:
		case Keys.CENTER:
			if (down) cursor.centerDown(); else cursor.centerUp();
			break;
		default:
			return false;
		}
		return true;
	}

	/**
	 * One asset set, drawn on a 1280x720 stage stretched over the window.
	 */
	public void screenSetUp() {
		width = 1280;
		height = 720;
		screensize = "hd";
		screenresize = true;
		gamestage.setViewport(new StretchViewport(width, height));
		// The third argument centres the camera, so the 1280x720 stage fills the window and screen
		// touches map back into stage coordinates.
		gamestage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		cardwidth = 100;
		cardheight = 140;
		cardspacer = 30;
		// 720 * 2.5 = 1800 pixels per second.
		cardspeed = height * 2.5f;
		cursor.setMax(width, height);
		// The cursor starts in the middle of the stage, at 640,360.
		cursor.setCoords(width / 2, height / 2);
	}

	/**
	 * The table layers, under the menu that MasterClass builds next.
	 */
	public void setupCommon() {
		// Groups are drawn in the order they are added, so the tabletop goes first to sit under
		// everything else.
		tabletopgroup = addGroup();
		Image tabletop = new Image(file.tableatlas.findRegion("tabletop"));
		tabletop.setSize(width, height);
		tabletopgroup.addActor(tabletop);

		cardgroup = addGroup();
		hands = new TableHands(this, cardgroup);
		// seat 0 the dealer at the top, 2 the player at the bottom, 1 on the left, 3 on the right
		setSeat(0, width / 2 - cardwidth, height - cardheight * 7 / 4);
		// With 100x140 cards the seats land at 540,475 for the dealer, 160,290 on the left,
		// 540,288 for the player and 960,290 on the right.
		setSeat(1, width / 8, height / 2 - cardheight / 2);
		setSeat(2, width / 2 - cardwidth, height * 2 / 5);
		setSeat(3, width * 3 / 4, height / 2 - cardheight / 2);
		deck = new CardDeck(this);

		chipgroup = addGroup();
		chips = new GameChips(this);
		buttongroup = addGroup();
		buttons = new GameButtons(this);
		insurancegroup = addGroup();
		insurance = new GameInsurance(this);
		scoregroup = addGroup();
		score = new ScorePanel(this);
		multiscore = new MultiScorePanel(this);
		table = new CardTable(this);
	}

	private void setSeat(int seat, int x, int y) {
		hands.setLoc(seat, x, y);
		// A split hand moves 75 to the left and 125 to the right of the seat, so the player's
		// split hands sit at x 465 and 665.
		hands.setSplitLocL(seat, x - cardwidth * 3 / 4, y);
		hands.setSplitLocR(seat, x + cardwidth * 5 / 4, y);
		// The origin is the card's right edge at half its height, 100,70.
		hands.regularhand[seat].setOriginVals(cardwidth, cardheight / 2);
		hands.splithand[seat].setOriginVals(cardwidth, cardheight / 2);
	}

	private Group addGroup() {
		Group group = new Group();
		gamestage.addActor(group);
		return group;
	}

	/**
	 * The shade and the popups, over the menu.
	 */
	public void continueSetupCommon() {
		// Everything made from here on is drawn over the menu that MasterClass built before this
		// call.
		roundfx = new ResultPanel(this);
		shade = new ShadeClass(file.tableatlas.findRegion("shade"), gamestage, this);
		wheel = new WheelOfFortune(this);
		tselect = new TableSelect(this);
		// the buy-chips popup opens from the table list's +, so it is drawn over the list
		payment = new PaymentPopUp(this);
		// the leave-table dialog and the tournament entry confirm take turns in one group
		exitgamegroup = addGroup();
		// The dialog sits at height * 0.6 = 432. The tournament confirm below shares the group and
		// sits at 360.
		exitgame = new ExitClass(this, exitgamegroup, lang.leavetable, (int) (height * 0.6f));
		confirmtournament = new PlainBetPanel(this, exitgamegroup, " ", height / 2);
		playagain = new PlayAgain(this, addGroup(), lang.playanother, 0);
		rewardvideopopup = new RewardPopup(this, addGroup(), lang.viewvideo, "+" + lang.rewardamount, (int) (height * 0.6f));
	}

	public void showTableTop(boolean show) {
		tabletopgroup.setVisible(show);
	}

	public void addMoney(long amount) {
		totalmoney += amount;
		// score is null until setupCommon has run, so an earlier call only changes the total.
		if (score != null) score.update();
	}

	/**
	 * A tap anywhere, or a completed cursor press, which is used up here.
	 */
	public boolean justTouched() {
		// A screen tap is not used up here. A cursor press needs both its down and its up, and
		// both are cleared so that one press counts once.
		if (Gdx.input.justTouched()) return true;
		if (cursor.touchd && cursor.touchu) {
			cursor.touchd = false;
			cursor.touchu = false;
			return true;
		}
		return false;
	}

	public void handleBackButton() {
		backbutton = true;
	}

	//running count per deck left in the four-deck shoe
	public int simpleTrueCount() {
		// Integer division truncates toward zero: 8 / 4 = 2 and -12 / 4 = -3 with a full shoe.
		return simplecount / decksLeft();
	}

	public int complexTrueCount() {
		return complexcount / decksLeft();
	}

	/**
	 * 208 is four decks of 52. None played gives 4 and 104 played gives 2. Past 156 played the
	 * result falls under 1 and is raised to 1, which also keeps the divisor from reaching zero.
	 */
	private int decksLeft() {
		return Math.max(1, (208 - cardsplayed) / 52);
	}

	/**
	 * bonus must exist before this runs. Every default is the current field value, so a missing
	 * key keeps the starter money and the built-in flags.
	 */
	public void loadPrefs() {
		Preferences prefs = Gdx.app.getPreferences(build.preferencesname);
		// There is no saved total only on the first run of a fresh install.
		firsttimenoads = !prefs.contains("totalmoney");
		totalmoney = prefs.getLong("totalmoney", totalmoney);
		totaltourneywon = prefs.getLong("totaltourneywon", totaltourneywon);
		showads = prefs.getBoolean("showads", showads);
		enablesound = prefs.getBoolean("enablesound", enablesound);
		bonus.bonustimer = prefs.getLong("bonustimer", bonus.bonustimer);
		wheelday = prefs.getLong("wheelday", 0);
		// From here on, savePrefs may write.
		prefsloaded = true;
		// Must follow reading wheelday. The new day is kept in memory and stored on the next save.
		spinwheel = newDate();
	}

	/**
	 * With cloud set (on pause) the progress also goes to the platform's saved game.
	 */
	public void savePrefs(boolean cloud) {
		// A save before loadPrefs, for example on a pause during loading, would overwrite the
		// stored progress with starter values.
		if (!prefsloaded) return;
		Preferences prefs = Gdx.app.getPreferences(build.preferencesname);
		prefs.putLong("totalmoney", totalmoney);
		prefs.putLong("totaltourneywon", totaltourneywon);
		prefs.putBoolean("showads", showads);
		prefs.putBoolean("enablesound", enablesound);
		prefs.putLong("bonustimer", bonus.bonustimer);
		prefs.putLong("wheelday", wheelday);
		prefs.flush();
		// The cloud copy carries only the money, the tournament winnings and the ads flag.
		if (cloud) gameservices.saveGame(saveVars());
	}

	private SaveVars saveVars() {
		SaveVars save = new SaveVars();
		save.totalmoney = totalmoney;
		save.totaltourneywon = totaltourneywon;
		save.showads = showads;
		return save;
	}

	/**
	 * null means there is no cloud save, and the local values stay. Otherwise resolveConflict
	 * decides between the local and cloud values, starting from the local ones. score must already
	 * exist.
	 */
	public void checkLoadData() {
		SaveVars cloud = gameservices.loadGamedata();
		if (cloud == null) return;
		SaveVars merged = saveVars();
		merged.resolveConflict(cloud);
		totalmoney = merged.totalmoney;
		totaltourneywon = merged.totaltourneywon;
		showads = merged.showads;
		score.update();
	}

	/**
	 * Each pack reported as purchased is credited, turns ads off and is saved locally and to the
	 * cloud at once.
	 */
	public void checkPurchases() {
		for (int i = 0; i < buy.length; i++) {
			if (gameservices.hasPurchased(i)) {
				addMoney(buy[i].gold);
				showads = false;
				savePrefs(true);
			}
		}
	}

	/**
	 * True once a day: the first call on a day other than the stored one stores today.
	 */
	public boolean newDate() {
		// Whole days in the system's default time zone, so the wheel returns after local midnight.
		long today = LocalDate.now().toEpochDay();
		if (today == wheelday) return false;
		wheelday = today;
		return true;
	}
}
