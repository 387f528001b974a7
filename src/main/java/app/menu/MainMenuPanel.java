/*
 * Builds and runs the main menu: five visible menu tiles, a sound toggle, a platform corner
 * button, a countdown bonus button and a reward-video bonus card, plus a sign-in panel and a
 * confirmation dialog on the screen's popup layer. The constructor creates tiles 0, 1, 2, 4 and 5
 * and the bonus actors. createGameNameTile creates tile 3, and createComponents creates the panel,
 * its rows and the dialog, so both must run before update or reset. update runs once per frame.
 * When no other mode is active it lays out and polls the menu; otherwise it forwards the frame to
 * each active mode. Coordination goes through flags on GameScreen2 (menuOpen, popupOpen,
 * startRequested, rewardPending, soundOn, betRequested), which this class both reads and writes.
 */
package app.menu;

import app.core.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class MainMenuPanel {
   /**
    * Wide tile at the foot of the sign-in panel. Tapping it closes the panel and sets spinTapped
    * in handleTouches.
    */
   private CardButton menuBg;
   private Image panelImage;
   /**
    * Confirmation dialog built in createComponents; its ok and reset buttons are polled by
    * handlePopupInput while popupShown is true.
    */
   private BetDialog2 dialog;
   /**
    * Seconds gathered across idle menu frames; update sets it back to zero after each ten-second
    * check and in reset.
    */
   private float timer;
   /**
    * tileSpacing and startY are recomputed on each layoutButtons call and hold only that frame's
    * layout.
    */
   private int tileSpacing;
   private int startY;
   /**
    * Index 0 is sign-out, 1 achievements and 2 leaderboard. topButtonBgs holds the text tile for
    * the same row, and a tap on either one counts for that row.
    */
   private PressableImage[] topButtons = new PressableImage[3];
   private CardButton[] topButtonBgs = new CardButton[3];
   /**
    * Slot 3 is filled only by createGameNameTile. Slot 5 is always hidden by layoutButtons.
    */
   private CardButton[] menuTiles = new CardButton[6];
   public GameScreen2 screen;
   /**
    * Set by showPopup and cleared by the dialog's reset button; while true, update sends the frame
    * to its non-menu branch.
    */
   private boolean popupShown;
   private Group menuGroup;
   private PressableImage googlePlusButton;
   private PressableImage soundOnButton;
   private PressableImage soundOffButton;
   /**
    * highlightColor is the normal colour of every menu tile and shadowColor is their highlight
    * colour.
    */
   private Color highlightColor;
   private Color shadowColor;
   private LetterRow rewardLabel;

   public MainMenuPanel(GameScreen2 screen) {
      this.screen = screen;
      this.popupShown = false;
      this.menuGroup = new Group();
      // The group is attached to the UI layer before any actor is built, so every menu actor
      // created below joins that layer through it.
      screen.uiLayer.addActor(this.menuGroup);
      screen.bonusButton = new CountdownButton(
         screen.assets.tableAtlas.findRegion("bonustile"),
         " ",
         screen.assets.buttonFontAtlas,
         screen.assets.tableAtlas.findRegion("white"),
         screen.assets.tableAtlas.findRegion("money"),
         this.menuGroup,
         screen,
         7200L,
         1000L
      );
      // String concatenation would turn a null title into the text "null" in the reward label
      // built below, so a blank space is used instead.
      if (screen.config.bonusTitle == null) {
         screen.config.bonusTitle = " ";
      }

      screen.bonusCard = new CardActor(
         screen.assets.tableAtlas.findRegion("bonustile"),
         screen.config.bonusLabel,
         screen.assets.buttonFontAtlas,
         screen.assets.tableAtlas.findRegion("white"),
         this.screen.assets.tableAtlas.findRegion("money"),
         this.menuGroup,
         this.screen
      );
      // The corner button shows the "googleplus" image only when gameCircle is off, and the
      // "gamecircle" image otherwise.
      if (!screen.rules.gameCircle) {
         this.googlePlusButton = new PressableImage(
            screen.assets.tableAtlas.findRegion("googleplus"), this.screen.assets.tableAtlas.findRegion("white"), this.menuGroup, screen.touchRouter
         );
      } else {
         this.googlePlusButton = new PressableImage(
            screen.assets.tableAtlas.findRegion("gamecircle"), this.screen.assets.tableAtlas.findRegion("white"), this.menuGroup, screen.touchRouter
         );
      }

      this.soundOnButton = new PressableImage(
         this.screen.assets.tableAtlas.findRegion("soundon"), this.screen.assets.tableAtlas.findRegion("white"), this.menuGroup, this.screen.touchRouter
      );
      this.soundOffButton = new PressableImage(
         this.screen.assets.tableAtlas.findRegion("soundoff"), this.screen.assets.tableAtlas.findRegion("white"), this.menuGroup, this.screen.touchRouter
      );
      this.highlightColor = new Color(0.99607843F, 0.8784314F, 0.5921569F, 1.0F);
      this.shadowColor = new Color(0.0F, 0.0F, 0.0F, 1.0F);
      // The bonus button and bonus card get the same cyan tint and half-transparent black shade.
      // Their layer of 100 here is lowered to 5 each frame by layoutBonusBar and
      // updateRewardVideo.
      CountdownButton bonusButton = this.screen.bonusButton;
      bonusButton.labelOffset = 0;
      bonusButton.setLayer(100);
      bonusButton.setNormalColor(0.20784314F, 0.7764706F, 0.88235295F, 1.0F);
      bonusButton.setHighlightColor(0.0F, 0.0F, 0.0F, 0.5F);
      CardActor bonusCard = this.screen.bonusCard;
      bonusCard.labelOffset = 0;
      bonusCard.setLayer(100);
      bonusCard.setTint(0.20784314F, 0.7764706F, 0.88235295F, 1.0F);
      bonusCard.setShade(0.0F, 0.0F, 0.0F, 0.5F);
      // Every tile gets the same styling: no label offset, z-order 10, and the two shared colours.
      // Tile 3 is skipped here because createGameNameTile builds it.
      this.menuTiles[0] = new CardButton(
         this.screen.assets.tableAtlas.findRegion("menutile"),
         this.screen.config.tile0Label,
         this.screen.assets.menuFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         this.menuGroup,
         this.screen.touchRouter
      );
      CardButton tile = this.menuTiles[0];
      tile.yOffset = 0;
      tile.setZOrder(10);
      tile.setNormalColor(this.highlightColor.r, this.highlightColor.g, this.highlightColor.b, this.highlightColor.a);
      Color shadow = this.shadowColor;
      tile.setHighlightColor(shadow.r, shadow.g, shadow.b, shadow.a);
      this.menuTiles[1] = new CardButton(
         this.screen.assets.tableAtlas.findRegion("menutile"),
         this.screen.config.tile1Label,
         this.screen.assets.menuFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         this.menuGroup,
         this.screen.touchRouter
      );
      tile = this.menuTiles[1];
      tile.yOffset = 0;
      tile.setZOrder(10);
      tile.setNormalColor(this.highlightColor.r, this.highlightColor.g, this.highlightColor.b, this.highlightColor.a);
      shadow = this.shadowColor;
      tile.setHighlightColor(shadow.r, shadow.g, shadow.b, shadow.a);
      this.menuTiles[2] = new CardButton(
         this.screen.assets.tableAtlas.findRegion("menutile"),
         this.screen.config.tile2Label,
         this.screen.assets.menuFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         this.menuGroup,
         this.screen.touchRouter
      );
      tile = this.menuTiles[2];
      tile.yOffset = 0;
      tile.setZOrder(10);
      tile.setNormalColor(this.highlightColor.r, this.highlightColor.g, this.highlightColor.b, this.highlightColor.a);
      shadow = this.shadowColor;
      tile.setHighlightColor(shadow.r, shadow.g, shadow.b, shadow.a);
      this.menuTiles[4] = new CardButton(
         this.screen.assets.tableAtlas.findRegion("menutile"),
         this.screen.config.tile4Label,
         this.screen.assets.menuFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         this.menuGroup,
         this.screen.touchRouter
      );
      tile = this.menuTiles[4];
      tile.yOffset = 0;
      tile.setZOrder(10);
      tile.setNormalColor(this.highlightColor.r, this.highlightColor.g, this.highlightColor.b, this.highlightColor.a);
      shadow = this.shadowColor;
      tile.setHighlightColor(shadow.r, shadow.g, shadow.b, shadow.a);
      // Tile 5 gets a fixed label, but layoutButtons hides it on every frame.
      this.menuTiles[5] = new CardButton(
         this.screen.assets.tableAtlas.findRegion("menutile"),
         "Privacy Policy",
         this.screen.assets.menuFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         this.menuGroup,
         this.screen.touchRouter
      );
      tile = this.menuTiles[5];
      tile.yOffset = 0;
      tile.setZOrder(10);
      tile.setNormalColor(this.highlightColor.r, this.highlightColor.g, this.highlightColor.b, this.highlightColor.a);
      shadow = this.shadowColor;
      tile.setHighlightColor(shadow.r, shadow.g, shadow.b, shadow.a);
      // The text joins the title and the amount; for example a title of "Bonus" and an amount of
      // 500 give "Bonus : +500".
      this.rewardLabel = new LetterRow(this.screen.config.bonusTitle + " : +" + this.screen.config.bonusAmount, this.screen.assets.buttonFontAtlas, this.screen.bonusAtlas);
      LetterRow label = this.rewardLabel;
      // park the reward text below the screen until it is animated in
      label.layoutY(-label.getMaxHeight() * 2.0F);
      // The letters stay hidden until updateRewardVideo sees a loaded reward and animates them in.
      this.rewardLabel.setLettersVisible(false);
      this.rewardLabel.setLetterColor(1.0F, 0.95686275F, 0.2901961F, 1.0F);
      this.rewardLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1.0F);
      this.rewardLabel.setBaseZIndex(500);
   }

   /**
    * Polls the three sign-in rows and the foot tile; each row reacts to its icon or its text tile.
    * Leaderboard and achievements need a signed-in player and otherwise start sign-in.
    */
   private void handleTouches() {
      if (this.topButtons[2].consumeClick() || this.topButtonBgs[2].checkTap()) {
         this.screen.assets.playClip("menutouch");
         if (this.screen.platform.isSignedIn()) {
            this.screen.platform.showLeaderboard();
            this.screen.platform.showScreen("Leaderboard");
         } else {
            this.screen.platform.signIn();
         }
      }

      if (this.topButtons[1].consumeClick() || this.topButtonBgs[1].checkTap()) {
         this.screen.assets.playClip("menutouch");
         if (this.screen.platform.isSignedIn()) {
            this.screen.platform.showAchievements();
            this.screen.platform.showScreen("Achievements");
         } else {
            this.screen.platform.signIn();
         }
      }

      // Sign-out closes the panel whether or not a player was signed in.
      if (this.topButtons[0].consumeClick() || this.topButtonBgs[0].checkTap()) {
         this.screen.effects.pulse(0.75F);
         this.screen.assets.playClip("menutouch");
         if (this.screen.platform.isSignedIn()) {
            this.screen.platform.signOut();
         }

         this.screen.menuOpen = false;
      }

      // A pending startRequested acts like a tap on the foot tile. It closes the panel, clears the
      // request and sets spinTapped, so the start is taken at most once.
      if (this.menuBg.checkTap() || this.screen.startRequested) {
         this.screen.effects.pulse(0.75F);
         this.screen.assets.playClip("button");
         GameScreen2 gameScreen = this.screen;
         gameScreen.menuOpen = false;
         if (gameScreen.startRequested) {
            gameScreen.startRequested = false;
         }

         gameScreen.spinTapped = true;
      }
   }

   /**
    * Ok stops the music and clears popupOpen but leaves popupShown set, so update keeps polling
    * the dialog. Reset clears both flags, hides the dialog and drops startRequested, which returns
    * update to the menu branch on the next frame.
    */
   private void handlePopupInput() {
      if (this.dialog.okButton.consumeClick()) {
         Game.app.stopMusic();
         this.screen.popupOpen = false;
      }

      if (this.dialog.resetButton.consumeClick()) {
         this.popupShown = false;
         this.dialog.toggle(false);
         GameScreen2 gameScreen = this.screen;
         gameScreen.startRequested = false;
         gameScreen.popupOpen = false;
      }
   }

   /**
    * Called on every idle menu frame, so the sign-in panel stays hidden while the tile menu is
    * shown.
    */
   private void hideMenu() {
      this.panelImage.setVisible(false);

      for (int i = 0; i < 3; i++) {
         this.topButtons[i].setButtonVisible(false);
         this.topButtonBgs[i].setTileVisible(false);
      }

      this.menuBg.setTileVisible(false);
   }

   /**
    * Centres the panel and stacks the three rows inside it. Example: a 400x300 panel on an 800x600
    * screen gives panelX 200, panelTop 450 and a bottom edge at 150. With 60-high icons, rowGap =
    * 240/8*0.7 = 21, firstRow = 450+21-246 = 225 and rowY = 256. After rowGap becomes 24.675, the
    * rows sit at y 256, 305 and 354, so row 0 (sign-out) is lowest.
    */
   private void layoutMenu() {
      int panelX = (int)(this.screen.width / 2 - this.panelImage.getWidth() / 2.0F);
      int panelTop = (int)((this.screen.height - this.panelImage.getHeight()) / 2.0F + this.panelImage.getHeight());
      this.panelImage.setX((float)panelX);
      this.panelImage.setY((float)panelTop - this.panelImage.getHeight());
      this.panelImage.setVisible(true);
      // Centres the icon plus its text tile as one pair: the icon width with a 15% gap, plus the
      // text tile width.
      int buttonX = (int)((float)panelX + this.panelImage.getWidth() / 2.0F - (this.topButtons[0].getWidth() * 1.15F + this.topButtonBgs[0].getFaceWidth()) / 2.0F);
      float rowGap = (this.panelImage.getHeight() - this.topButtons[0].getHeight()) / 4.0F / 2.0F * 0.7F;
      int firstRow = (int)((float)panelTop + rowGap - this.panelImage.getHeight() * 0.82F);
      this.menuBg.setFaceY((int)(this.panelImage.getY() + this.menuBg.getFaceHeight() * 0.74F));
      this.menuBg.setTileVisible(true);
      int rowY = (int)((float)firstRow + 1.5F * rowGap);
      rowGap *= 1.175F;

      for (int i = 0; i < 3; i++) {
         this.topButtons[i].setX(buttonX);
         float rowTop = rowY + i * rowGap * 2.0F;
         this.topButtons[i].setY((int)rowTop);
         this.topButtons[i].setButtonVisible(true);
         // The text tile starts just past the icon's 15% gap and is centred on the icon
         // vertically.
         this.topButtonBgs[i].setFaceX((int)((float)buttonX + this.topButtons[i].getWidth() * 1.15F));
         this.topButtonBgs[i]
            .setFaceY((int)(rowTop + (this.topButtons[i].getHeight() - this.topButtonBgs[i].getFaceHeight()) / 2));
         this.topButtonBgs[i].setTileVisible(true);
      }

      this.menuBg.setFaceX((int)((float)buttonX + this.topButtons[0].getWidth() * 1.15F));
      this.menuBg.setTileVisible(true);
   }

   /**
    * The three flags change together: popupShown routes update to handlePopupInput, and popupOpen
    * lets other code see that the dialog is up.
    */
   private void showPopup() {
      this.popupShown = true;
      this.dialog.toggle(true);
      this.screen.popupOpen = true;
   }

   /**
    * Sizes come from the sound icon. For example, screen width 800, icon width 64 and base width
    * 200 put the button at x 536 and y 32.
    */
   private void layoutBonusBar() {
      this.screen.bonusButton.updateCountdown();
      this.screen.bonusButton.setPositionY(this.soundOnButton.getWidth() / 2);
      this.screen.bonusButton.setLayer(5);
      GameScreen2 gameScreen = this.screen;
      gameScreen.bonusButton.setPositionX(gameScreen.width - this.soundOnButton.getWidth() - this.screen.bonusButton.getBaseWidth());
   }

   /**
    * Tiles 0-2 open the bet flow in modes 1-3, tile 3 starts a deal and tile 4 opens the store.
    * The sound buttons switch the flag, and layoutButtons shows the matching icon on the next
    * frame.
    */
   private void handleMenuButtons() {
      // Taps act only in screen mode 0.
      if (this.screen.screenMode == 0) {
         if (this.menuTiles[0].checkTap()) {
            this.screen.hideOverlays();
            this.screen.betFlow.setMode(1);
         }

         if (this.menuTiles[1].checkTap()) {
            this.screen.hideOverlays();
            this.screen.betFlow.setMode(2);
         }

         if (this.menuTiles[2].checkTap()) {
            this.screen.hideOverlays();
            this.screen.betFlow.setMode(3);
         }

         if (this.menuTiles[3].checkTap()) {
            this.screen.hideOverlays();
            this.screen.dealFlow.setActive(true);
            this.screen.dealFlow.deal();
         }

         if (this.menuTiles[4].checkTap()) {
            this.screen.assets.playClip("button");
            Game.store.open(this.screen.config.storeUrl);
         }

         // Only one of the two sound icons is visible, matching soundOn, so tapping the visible
         // icon flips the flag.
         if (this.soundOnButton.consumeClick()) {
            GameScreen2 gameScreen = this.screen;
            gameScreen.soundOn = false;
            gameScreen.assets.playClip("button");
         }

         if (this.soundOffButton.consumeClick()) {
            GameScreen2 gameScreen = this.screen;
            gameScreen.soundOn = true;
            gameScreen.assets.playClip("button");
         }
      } else {
         // still consume taps so they don't fire once the menu becomes active again
         this.menuTiles[0].checkTap();
         this.menuTiles[1].checkTap();
         this.menuTiles[2].checkTap();
         this.menuTiles[3].checkTap();
         this.menuTiles[4].checkTap();
         this.soundOnButton.consumeClick();
         this.soundOffButton.consumeClick();
      }
   }

   /**
    * With gameCircle on, a signed-in player sees the leaderboard. With googlePlus on, they also
    * get the zoom-in panel and the method returns. In every other case the click leads to a
    * sign-in call.
    */
   private void handleGooglePlus() {
      // The popup layer is made visible on every call, before any click is checked.
      this.screen.popupLayer.setVisible(true);
      if (this.googlePlusButton.consumeClick()) {
         if (this.screen.platform.isSignedIn()) {
            GameScreen2 gameScreen = this.screen;
            if (gameScreen.rules.gameCircle) {
               gameScreen.platform.showLeaderboard();
            }
         }

         // This is a separate sign-in check, so with both rules on, a signed-in player gets the
         // leaderboard and then the panel.
         if (this.screen.platform.isSignedIn()) {
            GameScreen2 gameScreen = this.screen;
            if (gameScreen.rules.googlePlus) {
               gameScreen.assets.playClip("focusup");
               gameScreen.menuOpen = true;
               gameScreen.effects.fade(0.75F);
               this.screen.popupLayer.setX(0.0F);
               this.screen.popupLayer.setY(0.0F);
               // The origin is set to the screen centre so the scale from 0.55 to 1 over 0.8 s
               // grows outward from the middle with an elastic overshoot.
               gameScreen.popupLayer.setOrigin(gameScreen.width / 2, gameScreen.height / 2);
               this.screen.popupLayer.setScale(0.55F, 0.55F);
               this.screen.popupLayer.addAction(Actions.scaleTo(1.0F, 1.0F, 0.8F, Interpolation.elasticOut));
               this.screen.platform.showScreen("Google Plus");
               return;
            }
         }

         this.screen.platform.signIn();
      }
   }

   /**
    * Stacks tiles 0–4 in a centred column with tile 0 at the top, then places the bonus bar, the
    * reward card and the right-hand icons. Example: face height 80 on a 1280-high screen gives
    * startY 1132, spacing 95, then startY 1177, so the tiles sit at y 1177, 1082, 987, 892 and
    * 797. Needs tile 3 from createGameNameTile.
    */
   private void layoutButtons() {
      this.startY = (int)((float)this.screen.height - this.menuTiles[0].getFaceHeight() * 1.85F);
      this.tileSpacing = (int)(this.menuTiles[0].getFaceHeight() * 1.1875F);
      this.startY = (int)((float)this.startY - (float)this.tileSpacing + this.menuTiles[0].getFaceHeight() * 1.75F);
      // moreGames is switched off every frame that the menu is laid out.
      this.screen.rules.moreGames = false;

      for (int i = 0; i < 5; i++) {
         this.menuTiles[i].setFaceX((this.screen.width - this.menuTiles[i].getFaceWidth()) / 2);
         this.menuTiles[i].setFaceY(this.startY - this.tileSpacing * i);
         this.menuTiles[i].setTileVisible(true);
         this.menuTiles[i].setZOrder(10);
      }

      // Tile 5 stays hidden.
      this.menuTiles[5].setTileVisible(false);
      this.layoutBonusBar();
      this.updateRewardVideo();
      // The sound icons share one spot, two icon widths from the right edge and centred vertically
      // on tile 0.
      this.soundOnButton.setX(this.screen.width - this.soundOnButton.getWidth() * 2);
      this.soundOnButton.setY(this.menuTiles[0].getFaceY() + (this.menuTiles[0].getFaceHeight() - this.soundOnButton.getHeight()) / 2);
      this.soundOffButton.setX(this.soundOnButton.getX());
      this.soundOffButton.setY(this.soundOnButton.getY());
      if (this.screen.soundOn) {
         this.soundOnButton.setButtonVisible(true);
         this.soundOffButton.setButtonVisible(false);
      } else {
         this.soundOnButton.setButtonVisible(false);
         this.soundOffButton.setButtonVisible(true);
      }

      this.googlePlusButton.setX(this.screen.width - this.googlePlusButton.getWidth() * 2);
      // The corner button sits below the sound icon, 1.25 of its own height lower.
      this.googlePlusButton.setY((int)(this.soundOnButton.getY() - this.googlePlusButton.getHeight() * 1.25F));
      RuleSet rules = this.screen.rules;
      if (rules.googlePlus || rules.gameCircle) {
         this.googlePlusButton.setButtonVisible(true);
      } else {
         this.googlePlusButton.setButtonVisible(false);
      }
   }

   /**
    * Runs in three stages each frame: it sets up the bonus card for the pending or idle state,
    * polls the prompt panel while it is shown, and shows the reward label once the platform
    * reports a loaded reward. The bet panel serves as the reward-video prompt here.
    */
   private void updateRewardVideo() {
      GameScreen2 gameScreen = this.screen;
      if (gameScreen.rewardPending) {
         gameScreen.bonusCard.setLabel(gameScreen.config.bonusLabel, gameScreen.assets.buttonFontAtlas);
         gameScreen.bonusCard.setTint(0.20784314F, 0.7764706F, 0.88235295F, 1.0F);
         gameScreen.bonusCard.setShade(0.0F, 0.0F, 0.0F, 0.5F);
         gameScreen.bonusCard.animateIn();
         gameScreen.bonusCard.setShown(true);
         // A click opens the prompt only if it is not already shown.
         if (gameScreen.bonusCard.consumeClick()) {
            BetPanel betPanel = gameScreen.betPanel;
            if (!betPanel.shown) {
               betPanel.setOpen(true);
               gameScreen.platform.showScreen("Reward Video Popup");
            }
         }
      } else {
         int device = gameScreen.rules.device;
         // With no reward pending, a dimmed placeholder card is shown only on devices 0 and 1, and
         // only when reward videos are enabled.
         if (device != 1 && device != 0 || !gameScreen.config.rewardVideoEnabled) {
            gameScreen.bonusCard.setShown(false);
         } else {
            gameScreen.bonusCard.setShown(true);
            gameScreen.bonusCard.setLabel("????", gameScreen.assets.buttonFontAtlas);
            gameScreen.bonusCard.setTint(0.20784314F, 0.7764706F, 0.88235295F, 1.0F);
            gameScreen.bonusCard.setShade(0.0F, 0.0F, 0.0F, 0.5F);
            this.screen.bonusCard.dim();
         }
      }

      BetPanel betPanel = this.screen.betPanel;
      if (betPanel.shown) {
         // Both prompt buttons set lastVideoTime, which restarts the interval that update checks
         // before it requests another reward.
         if (betPanel.resetButton.consumeClick()) {
            this.screen.betPanel.setOpen(false);
            this.screen.lastVideoTime = System.currentTimeMillis();
         }

         if (this.screen.betPanel.okButton.consumeClick()) {
            gameScreen = this.screen;
            gameScreen.rewardPending = false;
            gameScreen.platform.showRewardVideo();
            this.screen.platform.showScreen("Show Reward Video");
            this.screen.betPanel.setOpen(false);
            this.screen.lastVideoTime = System.currentTimeMillis();
         }
      }

      // The card goes back to the dimmed placeholder. The label is placed centred just below the
      // bottom edge and then animated up to a third of the screen height.
      if (this.screen.platform.isRewardLoaded()) {
         gameScreen = this.screen;
         gameScreen.betPanel.setOpen(false);
         this.screen.bonusCard.setLabel("????", gameScreen.assets.buttonFontAtlas);
         this.screen.bonusCard.setTint(0.20784314F, 0.7764706F, 0.88235295F, 1.0F);
         this.screen.bonusCard.setShade(0.0F, 0.0F, 0.0F, 0.5F);
         this.screen.bonusCard.dim();
         gameScreen.showBonusText(gameScreen.config.bonusAmount);
         this.rewardLabel.setLettersVisible(true);
         LetterRow label = this.rewardLabel;
         label.layoutX(this.screen.width / 2 - label.getTotalWidth() / 2.0F);
         label.layoutY(-label.getMaxHeight());
         this.rewardLabel.setLetterColor(1.0F, 0.95686275F, 0.2901961F, 1.0F);
         this.rewardLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1.0F);
         this.rewardLabel.setBaseZIndex(500);
         label.animateOut((int)((this.screen.width - this.rewardLabel.getTotalWidth()) / 2.0F), this.screen.height / 3, 2.125F, 1.0F, 0.65F);
         this.screen.assets.playClip("chips");
      }

      // The card sits half a sound-icon width from the top and one icon width from the left, on
      // layer 5.
      this.screen.bonusCard.setTop(this.soundOnButton.getWidth() / 2);
      this.screen.bonusCard.setLeft(this.soundOnButton.getWidth());
      this.screen.bonusCard.setLayer(5);
   }

   /**
    * Hides every menu actor, closes the dialog and bet panel, and disables the bet flow. It needs
    * tile 3 and the createComponents actors to exist, because the loop covers all six tiles.
    */
   public void reset() {
      for (int i = 0; i < 6; i++) {
         this.menuTiles[i].setTileVisible(false);
      }

      this.screen.bonusButton.setCounterVisible(false);
      this.screen.bonusCard.setShown(false);
      this.screen.betPanel.setOpen(false);
      this.soundOnButton.setButtonVisible(false);
      this.soundOffButton.setButtonVisible(false);
      this.googlePlusButton.setButtonVisible(false);
      this.hideMenu();
      this.dialog.setContentVisible(false);
      this.dialog.open = false;
      this.screen.betFlow.setEnabled(false);
      this.screen.popupOpen = false;
      this.timer = 0.0F;
   }

   public void update() {
      // The menu is idle only when none of the sign-in panel, the popup, the deal flow, the bet
      // flow or the wheel is active.
      if (!this.screen.menuOpen
         && !this.popupShown
         && !this.screen.dealFlow.isActive()
         && !this.screen.betFlow.isActive()
         && !this.screen.wheel.active) {
         GameScreen2 gameScreen = this.screen;
         // A start request while idle shows the dialog only if tapToStart is on and canPlay is
         // true; otherwise it just stops the music. The menu is not laid out on such frames.
         if (gameScreen.startRequested) {
            if (gameScreen.config.tapToStart && gameScreen.canPlay) {
               this.showPopup();
            } else {
               Game.app.stopMusic();
            }
         } else {
            // The time check runs at most once per ten seconds. With rewardIntervalMinutes of 5,
            // the limit is 300000 ms, so a request can come up to ten seconds after it falls due.
            this.timer = this.timer + Game.clock.deltaTime();
            // every ten seconds, ask for a reward video once the configured interval has passed
            if (this.timer > 10.0F) {
               this.timer = 0.0F;
               if (!this.screen.rewardPending) {
                  long elapsed = System.currentTimeMillis() - this.screen.lastVideoTime;
                  if (elapsed > this.screen.config.rewardIntervalMinutes * 60L * 1000L && this.screen.config.rewardVideoEnabled) {
                     // rewardPending takes whatever the platform reports as ready, so it can stay
                     // false and be checked again ten seconds later.
                     this.screen.rewardPending = this.screen.platform.isRewardReady();
                  }
               }
            }

            // The sign-in panel is hidden first, then the tile column is laid out and polled on
            // the same frame.
            this.hideMenu();
            this.layoutButtons();
            this.handleMenuButtons();
            gameScreen = this.screen;
            // Both branches call the same handler; it runs only while the platform is connected
            // and one of the two rules is on.
            if (gameScreen.rules.googlePlus && gameScreen.platform.isConnected()) {
               this.handleGooglePlus();
            } else if (gameScreen.rules.gameCircle && gameScreen.platform.isConnected()) {
               this.handleGooglePlus();
            }
         }
      } else {
         // Each active mode is updated on its own, so several can advance in the same frame. The
         // bonus bar and reward card keep updating here too.
         if (this.screen.menuOpen) {
            this.layoutMenu();
            this.handleTouches();
         }

         if (this.popupShown) {
            this.handlePopupInput();
         }

         if (this.screen.dealFlow.isActive()) {
            this.screen.dealFlow.update();
         }

         if (this.screen.betFlow.isActive()) {
            this.screen.betFlow.update();
         }

         WheelWidget wheel = this.screen.wheel;
         if (wheel.active) {
            wheel.update();
         }

         this.layoutBonusBar();
         this.updateRewardVideo();
      }

      // When nothing holds the popup layer (no dialog, bet flow, sign-in panel, wheel or bet
      // panel), the leftover pieces are forced closed on every frame.
      if (!this.popupShown && !this.dialog.open && !this.screen.betFlow.isActive()) {
         GameScreen2 gameScreen = this.screen;
         if (!gameScreen.menuOpen && !gameScreen.wheel.active && !gameScreen.betPanel.shown) {
            this.dialog.toggle(false);
            this.screen.betPanel.setOpen(false);
            this.screen.betFlow.setEnabled(false);
            this.screen.wheel.setActive(false);
         }
      }

      GameScreen2 gameScreen = this.screen;
      WheelWidget wheel = gameScreen.wheel;
      // A bet request starts the wheel only if it is neither resolved nor already running. The
      // flag is then cleared so the wheel starts once per request, with its title lined up on tile
      // 0.
      if (!wheel.resolved && !wheel.active && gameScreen.betRequested) {
         wheel.setTitleY(this.menuTiles[0].getFaceY());
         this.screen.wheel.setActive(true);
         gameScreen.wheel.active = true;
         gameScreen.betRequested = false;
      }
   }

   /**
    * Builds the sign-in panel on the popup layer, hidden. Each row gets an icon and a text tile
    * carrying its configured label.
    */
   public void createComponents() {
      this.panelImage = new Image(this.screen.assets.tableAtlas.findRegion("gpluspanel"));
      this.panelImage.setVisible(false);
      this.panelImage.setZIndex(5);
      this.screen.popupLayer.addActor(this.panelImage);
      this.screen.menuOpen = false;
      GameScreen2 gameScreen = this.screen;
      this.topButtons[2] = new PressableImage(
         gameScreen.assets.tableAtlas.findRegion("leaderboard"), this.screen.assets.tableAtlas.findRegion("white"), gameScreen.popupLayer, gameScreen.touchRouter
      );
      this.topButtons[1] = new PressableImage(
         gameScreen.assets.tableAtlas.findRegion("achievements"), this.screen.assets.tableAtlas.findRegion("white"), gameScreen.popupLayer, gameScreen.touchRouter
      );
      this.topButtons[0] = new PressableImage(
         gameScreen.assets.tableAtlas.findRegion("signout"), this.screen.assets.tableAtlas.findRegion("white"), gameScreen.popupLayer, gameScreen.touchRouter
      );
      this.topButtonBgs[2] = new CardButton(
         gameScreen.assets.tableAtlas.findRegion("gtextbg"),
         gameScreen.config.leaderboardLabel,
         gameScreen.assets.textFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         gameScreen.popupLayer,
         gameScreen.touchRouter
      );
      this.topButtonBgs[2].setTileVisible(false);
      this.topButtonBgs[1] = new CardButton(
         gameScreen.assets.tableAtlas.findRegion("gtextbg"),
         gameScreen.config.achievementsLabel,
         gameScreen.assets.textFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         gameScreen.popupLayer,
         gameScreen.touchRouter
      );
      this.topButtonBgs[1].setTileVisible(false);
      this.topButtonBgs[0] = new CardButton(
         gameScreen.assets.tableAtlas.findRegion("gtextbg"),
         gameScreen.config.signOutLabel,
         gameScreen.assets.textFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         gameScreen.popupLayer,
         gameScreen.touchRouter
      );
      this.topButtonBgs[0].setTileVisible(false);

      // Text tiles sit at z-order 15, and each label is shifted by 5% of its height.
      for (int i = 0; i < 3; i++) {
         this.topButtonBgs[i].setZOrder(15);
         CardButton textBg = this.topButtonBgs[i];
         textBg.yOffset = (int)(-(textBg.label.getMaxHeight() * 0.05F));
         this.topButtonBgs[i].setNormalColor(1.0F, 0.8509804F, 0.4392157F, 1.0F);
         this.topButtonBgs[i].setHighlightColor(0.007843138F, 0.007843138F, 0.007843138F, 1.0F);
      }

      this.menuBg = new CardButton(
         gameScreen.assets.tableAtlas.findRegion("gmainmenubg"),
         gameScreen.config.mainMenuLabel,
         gameScreen.assets.textFontAtlas,
         this.screen.assets.tableAtlas.findRegion("white"),
         gameScreen.popupLayer,
         gameScreen.touchRouter
      );
      // The foot tile's z-order of 115 puts it above the panel rows.
      this.menuBg.setZOrder(115);
      CardButton background = this.menuBg;
      background.yOffset = (int)(-(background.label.getMaxHeight() * 0.05F));
      this.menuBg.setTileVisible(false);
      background.setNormalColor(1.0F, 0.8509804F, 0.4392157F, 1.0F);
      background.setHighlightColor(0.17254902F, 0.007843138F, 0.007843138F, 1.0F);
      gameScreen = this.screen;
      // The dialog is 60% of the screen height; for example a 1280-high screen gives 768.
      this.dialog = new BetDialog2(gameScreen, gameScreen.popupLayer, gameScreen.config.popupLabel, (int)((float)gameScreen.height * 0.6F));
   }

   /**
    * The combined "name - subtitle" title is used only with ads and canPlay, and only when
    * it fits in 22 characters. For example, a 14-character name with a 10-character subtitle gives
    * 27 and falls back to the name alone.
    */
   public void createGameNameTile() {
      GameScreen2 gameScreen = this.screen;
      if (gameScreen.rules.ads && gameScreen.canPlay) {
         String fullName = this.screen.config.gameName + " - " + this.screen.config.gameSubtitle;
         // fall back to the short name when the combined title is too long for the tile
         String tileName = fullName;
         if (fullName.length() > 22) {
            tileName = this.screen.config.gameName;
         }

         this.menuTiles[3] = new CardButton(
            this.screen.assets.tableAtlas.findRegion("menutile"),
            tileName,
            this.screen.assets.menuFontAtlas,
            this.screen.assets.tableAtlas.findRegion("white"),
            this.menuGroup,
            this.screen.touchRouter
         );
      } else {
         // Without ads or canPlay, the tile shows only the game name.
         this.menuTiles[3] = new CardButton(
            gameScreen.assets.tableAtlas.findRegion("menutile"),
            gameScreen.config.gameName,
            this.screen.assets.menuFontAtlas,
            this.screen.assets.tableAtlas.findRegion("white"),
            this.menuGroup,
            this.screen.touchRouter
         );
      }

      // Styled like the other menu tiles so the column looks uniform.
      CardButton tile = this.menuTiles[3];
      tile.yOffset = 0;
      tile.setZOrder(10);
      tile.setNormalColor(this.highlightColor.r, this.highlightColor.g, this.highlightColor.b, this.highlightColor.a);
      Color shadow = this.shadowColor;
      tile.setHighlightColor(shadow.r, shadow.g, shadow.b, shadow.a);
   }
}
