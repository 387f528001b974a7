/*
 * Builds and drives a wager-choice popup: three stacked tiles, each pairing a bet amount with a
 * payout amount, laid over a backing image with a title, a description, min and max markers, a
 * money panel and a reset button. show(mode) picks the title and description for mode 1, 2 or 3,
 * plays an elastic scale-in and makes every actor visible. update() then polls the tile and button
 * clicks. Modes 1 and 2 commit a round straight from a tile click after a credit check. Mode 3
 * first opens game.betPanel as a confirmation prompt, and commits and deducts credits only when
 * its ok button is pressed. A separate warning group holds a low-credits message that slides into
 * view when a credit check fails.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;

/**
 * Manages the popup that allows players to choose their wager
 */
public class BetSelectPopup {
    /**
     * Play mode set by show(), whose switch handles 1, 2 and 3. update() uses it to choose the
     * credit check and whether a confirmation prompt is needed. Any other value fails both checks
     * in update(), so every tile click then shows the low-credits warning.
     */
    private int mode;
    /**
     * Tile index stored when a mode 3 tile passes its credit check. The ok branch of update()
     * reads it to pick the bet and payout. It stays 0 until such a tile is chosen.
     */
    public int selectedIndex;

    /**
     * Parallel arrays indexed by tile. Tile i is built with betAmounts[i] and payoutAmounts[i] as
     * its two texts, and update() checks credits against the same entries.
     */
    private SelectableButton[] tiles = new SelectableButton[3];
    private int[] betAmounts = new int[3];
    private int[] payoutAmounts = new int[3];

    private GameScreen2 game;

    /**
     * Holds every popup actor so that show() can scale them together around one pivot.
     */
    private Group group;

    private Image backImage;
    private Image minImage;
    private Image maxImage;
    private LetterRow titleLabel;
    public PressableImage resetButton;

    private LetterRow minLabel, maxLabel;
    private MultiLineLabel descriptionBox;
    public MoneyDisplay multiplierPanel;

    /**
     * Sibling of group under rootGroup, so the warning is not affected by the scale animation that
     * show() applies to group.
     */
    private Group warningGroup;
    private LetterRow warningLabel;
    /**
     * True from show() until setShown(false) or hide(); isOpen() reports it.
     */
    public boolean open;

    public BetSelectPopup(GameScreen2 game) {
        this.game = game;
        this.game.rootGroup.addActor(group = new Group());


        this.backImage = new Image(this.game.assets.tableAtlas.findRegion("selectback"));
        this.group.addActor(this.backImage);
        this.backImage.setVisible(false);
        this.backImage.setX(this.game.screenWidth / 2 - this.backImage.getWidth() / 2);
        // Centred horizontally, and the centred y is then halved, which lowers the panel. For
        // example, a 720-high screen and a 400-high image give (360 - 200) / 2 = 80.
        this.backImage.setY((this.game.screenHeight / 2 - this.backImage.getHeight() / 2) / 2);
        this.backImage.setZIndex(0);


        // Provisional centred position. Both marker images are moved above tile 0 once the tiles
        // exist.
        this.minImage = new Image(this.game.assets.tableAtlas.findRegion("tablemin"));
        this.group.addActor(this.minImage);
        this.minImage.setVisible(false);
        this.minImage.setX(this.game.screenWidth / 2 - this.minImage.getWidth() / 2);
        this.minImage.setY(this.game.screenHeight / 2 - this.minImage.getHeight() / 2);
        this.minImage.setZIndex(1);

        this.maxImage = new Image(this.game.assets.tableAtlas.findRegion("tablemax"));
        this.group.addActor(this.maxImage);
        this.maxImage.setVisible(false);
        this.maxImage.setX(this.game.screenWidth / 2 - this.maxImage.getWidth() / 2);
        this.maxImage.setY(this.game.screenHeight / 2 - this.maxImage.getHeight() / 2);
        this.maxImage.setZIndex(1);

        this.titleLabel = new LetterRow(this.game.config.defaultTitle, this.game.assets.buttonFontAtlas, this.group);
        this.titleLabel.setBaseZIndex(20);
        this.titleLabel.setLettersVisible(false);
        this.titleLabel.setLetterColor(0.9411765F, 0.9411765F, 0.9411765F, 1f);
        this.titleLabel.setShadowColor(0.2509804F, 0.2509804F, 0.2509804F, 1f);
        this.titleLabel.layoutX(this.backImage.getX() + (int) (this.backImage.getWidth() / 2 - this.titleLabel.getTotalWidth() / 2.0F));
        // Places the title 1.5 letter heights below the top of the back image. show() lays it out
        // again at 2 heights.
        this.titleLabel.layoutY((int) (this.backImage.getY() + this.backImage.getHeight() - this.titleLabel.getMaxHeight() * 1.5f));

        this.resetButton = new PressableImage(this.game.assets.tableAtlas.findRegion("popreset"), this.game.assets.tableAtlas.findRegion("white"), this.group, this.game.inputController);
        // The reset button's lower-left corner sits on the back image's top-right corner.
        this.resetButton.setX((int) (this.backImage.getX() + this.backImage.getWidth()));
        this.resetButton.setY((int) (this.backImage.getY() + this.backImage.getHeight()));
        this.resetButton.setVisible(false);

        // Fixed stakes: tile 0 is 10 / 100, tile 1 is 50 / 1000 and tile 2 is 500 / 10000.
        // update() checks credits against the bet in mode 1, three times the bet in mode 2 and the
        // payout in mode 3.
        this.betAmounts[0] = 10;
        this.payoutAmounts[0] = 100;
        this.betAmounts[1] = 50;
        this.payoutAmounts[1] = 1000;
        this.betAmounts[2] = 500;
        this.payoutAmounts[2] = 10000;
        // Y of tile 0, measured from the group's origin rather than from backImage's y. Each later
        // tile goes 1.4 tile heights lower. With 60-pixel tiles, tiles 1 and 2 sit 84 and 168
        // below tile 0.
        int firstSpacing = (int) (0.41f * this.backImage.getHeight());
        for (int i = 0; i < 3; i++) {
            this.tiles[i] = new SelectableButton(this.game.assets.tableAtlas.findRegion("tabletile" + i), betAmounts[i] + "", payoutAmounts[i] + "", this.game.assets.smallFontAtlas, this.game.assets.tableAtlas.findRegion("white"), this.group, this.game.inputController);
            this.tiles[i].yOffset = 0;
            this.tiles[i].setZOrder(10);
            this.tiles[i].setTopColor(1f, 0.972549f, 0.654902f, 1f);
            this.tiles[i].setBottomColor(0, 0f, 0f, 1f);
            this.tiles[i].setShown(false, 0f);
            // Centres the tile horizontally within the back image.
            this.tiles[i].setX((int) (this.backImage.getX() + (this.backImage.getWidth() - this.tiles[i].getWidth()) / 2));
            this.tiles[i].setY((int) (firstSpacing - i * (this.tiles[i].getHeight() * 1.4f)));
        }
        // The min image lines up with tile 0's left edge and the max image with its right edge.
        // Both sit 1.4 tile heights above tile 0, in the slot a tile before index 0 would take.
        this.minImage.setX(this.tiles[0].getX());
        this.maxImage.setX(this.tiles[0].getX() + this.tiles[0].getWidth() - this.maxImage.getWidth());
        this.minImage.setY(this.tiles[0].getY() + this.tiles[0].getHeight() * 1.4f);
        this.maxImage.setY(this.minImage.getY());

        this.minLabel = new LetterRow(this.game.config.minLabelText, this.game.assets.smallFontAtlas, this.group);
        this.minLabel.setBaseZIndex(20);
        this.minLabel.setLettersVisible(false);
        this.minLabel.setLetterColor(0.36862746F, 0.9254902F, 0.8392157F, 1f);
        this.minLabel.setShadowColor(0.05490196F, 0.03529412F, 0.05490196F, 1f);
        // Each label is centred both ways inside its marker image.
        this.minLabel.layoutX(this.minImage.getX() + (int) (this.minImage.getWidth() / 2 - this.minLabel.getTotalWidth() / 2.0F));
        this.minLabel.layoutY((int) (this.minImage.getY() + (this.minImage.getHeight() - this.minLabel.getMaxHeight()) / 2));

        this.maxLabel = new LetterRow(this.game.config.maxLabelText, this.game.assets.smallFontAtlas, this.group);
        this.maxLabel.setBaseZIndex(20);
        this.maxLabel.setLettersVisible(false);
        this.maxLabel.setLetterColor(1f, 0.9764706F, 0.42745098F, 1f);
        this.maxLabel.setShadowColor(0.2509804F, 0f, 0f, 1f);
        this.maxLabel.layoutX(this.maxImage.getX() + (int) (this.maxImage.getWidth() / 2 - this.maxLabel.getTotalWidth() / 2.0F));
        this.maxLabel.layoutY((int) (this.maxImage.getY() + (this.maxImage.getHeight() - this.maxLabel.getMaxHeight()) / 2));


        // Wraps at 90% of the panel width and starts 6% in from the left edge, leaving 4% on the
        // right.
        this.descriptionBox = new MultiLineLabel(this.game.config.defaultDescription, this.game.assets.smallFontAtlas, this.group, (int) (this.backImage.getWidth() * 0.9f));
        this.descriptionBox.setBaseZIndex(20);
        this.descriptionBox.setVisible(false);
        this.descriptionBox.setTextColor(0.78431374F, 0.78431374F, 0.98039216F, 1f);
        this.descriptionBox.setShadowColor(0.078431375F, 0.078431375F, 0.078431375F, 1f);
        this.descriptionBox.setX((int) (this.backImage.getX() + this.backImage.getWidth() * 0.06f));
        this.descriptionBox.setY((int) (this.titleLabel.getOriginY() - this.titleLabel.getMaxHeight() * 0.92f));

        this.multiplierPanel = new MoneyDisplay(this.game, this.group);
        this.multiplierPanel.setX(this.game.screenWidth / 2 - this.multiplierPanel.getBackWidth() / 2);
        // The money panel is centred on the screen and floats above the back image's top edge,
        // with a gap of 0.275 of its own height.
        this.multiplierPanel.setY((int) (this.backImage.getY() + this.backImage.getHeight() + this.multiplierPanel.getBackHeight() * 0.275f));

        this.warningGroup = new Group();
        this.game.rootGroup.addActor(this.warningGroup);

        this.warningLabel = new LetterRow(this.game.config.lowCreditsText, this.game.assets.buttonFontAtlas, this.warningGroup);
        this.warningLabel.setBaseZIndex(20);
        this.warningLabel.setLettersVisible(false);
        this.warningLabel.setLetterColor(0.9411765F, 0.9411765F, 0.9411765F, 1f);
        this.warningLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1f);
        this.warningLabel.layoutX(this.backImage.getX() + (int) (this.backImage.getWidth() / 2 - this.warningLabel.getTotalWidth() / 2.0F));
        // Parks the label below the bottom of the screen until a failed credit check animates it
        // into view.
        this.warningLabel.layoutY(-this.warningLabel.getMaxHeight() * 2f);

        this.open = false;
    }

    /**
     * Handles one pass of input. While game.betPanel is not shown, it serves the popup itself.
     * Once the prompt is shown, only the prompt's reset and ok buttons are read, so the tiles
     * can't be picked behind the prompt.
     */
    public void update() {
        if (!this.game.betPanel.shown) {
            this.multiplierPanel.update();
            // Keeps betPanel closed on every pass until a tournament tile opens it below.
            this.game.betPanel.setOpen(false);

            // A pending game.resetRequested counts as a reset click and is cleared so it acts
            // once. The popup closes and roundPending is raised.
            if (this.resetButton.consumeClick() || this.game.resetRequested) {
                this.game.assets.playClip("reset");
                this.hide();
                this.game.resetRequested = false;
                this.game.roundPending = true;
            }


            for (int i = 0; i < 3; i++) {
                if (this.tiles[i].isClicked()) {
                    // In mode 3 the tile's payout is the buy-in, so credits must cover it; tile 1
                    // needs 1000. The prompt then shows a buy-in of 1000 and a total stack of
                    // 3000. Nothing is committed until betPanel's ok button is pressed.
                    if (mode == 3) {
                        if (this.game.credits >= payoutAmounts[i]) {
                            this.selectedIndex = i;
                            this.game.betPanel.showBetPrompt(this.game, this.game.betLabel, this.game.config.buyInLabel + " : " + payoutAmounts[i] + "|" + this.game.config.totalStackLabel + " : " + payoutAmounts[i] * 3, this.game.screenHeight / 2);
                            this.game.betPanel.setOpen(true);
                        } else {
                            this.game.assets.playClip("reset");
                            // Starts the warning only when the label has no running actions, so
                            // repeated clicks during its slide don't restart it.
                            if (this.warningLabel.getActionCount() == 0) {
                                // After the text is replaced, the z order, colours and position
                                // are applied again as in the constructor. The label is parked
                                // below the screen, then animated to 95% of the screen height,
                                // centred horizontally.
                                this.warningLabel.setText(this.game.config.lowTournamentCreditsText, this.game.assets.buttonFontAtlas, this.warningGroup);
                                this.warningLabel.setLettersVisible(true);

                                this.warningLabel.setBaseZIndex(20);
                                this.warningLabel.setLetterColor(0.9411765F, 0.9411765F, 0.9411765F, 1f);
                                this.warningLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1f);
                                this.warningLabel.layoutX(this.backImage.getX() + (int) (this.backImage.getWidth() / 2 - this.warningLabel.getTotalWidth() / 2.0F));
                                this.warningLabel.layoutY(-this.warningLabel.getMaxHeight() * 2f);
                                this.warningLabel.animateOut((int) ((this.game.screenWidth - this.warningLabel.getTotalWidth()) / 2.0F), (int) (this.game.screenHeight * 0.95f), 3.5f, 1f, 0.65f);
                            }
                        }
                    } else {
                        // Mode 1 needs credits for one bet and mode 2 for three bets; tile 1 in
                        // mode 2 needs 150 credits. These modes commit the round at once, with no
                        // prompt.
                        if ((mode == 1 &&
                                this.game.credits >= betAmounts[i]) ||
                                (mode == 2 &&
                                        this.game.credits >= betAmounts[i] * 3)) {
                            this.game.assets.playClip("ok");
                            this.game.betConfirmed = true;
                            this.game.gameMode = mode;
                            this.game.state = 1;
                            this.game.roundController.minBet = betAmounts[i];
                            // The payout column value goes into maxBet; for direct play, no
                            // credits are deducted here.
                            this.game.roundController.maxBet = payoutAmounts[i];
                            this.game.stakeView.reset();
                            this.game.roundTimer.restart();
                            this.game.statsView.refresh();
                            this.game.roundController.lastResetMs = System.currentTimeMillis();
                        } else {
                            this.game.assets.playClip("reset");
                            if (this.warningLabel.getActionCount() == 0) {
                                this.warningLabel.setText(this.game.config.lowCreditsText, this.game.assets.buttonFontAtlas, this.warningGroup);
                                this.warningLabel.setLetterColor(0.9411765F, 0.9411765F, 0.9411765F, 1f);
                                this.warningLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1f);

                                this.warningLabel.setBaseZIndex(20);
                                this.warningLabel.setLettersVisible(true);
                                this.warningLabel.layoutX(this.backImage.getX() + (int) (this.backImage.getWidth() / 2 - this.warningLabel.getTotalWidth() / 2.0F));
                                this.warningLabel.layoutY(-this.warningLabel.getMaxHeight() * 2f);
                                this.warningLabel.animateOut((int) ((this.game.screenWidth - this.warningLabel.getTotalWidth()) / 2.0F), (int) (this.game.screenHeight * 0.95f), 3.5f, 1f, 0.75f);
                            }
                        }
                    }
                }
            }
        } else {
            // With the prompt open, reset or a pending resetRequested closes only the prompt. The
            // popup stays visible, so a tile can be picked again.
            if (this.game.betPanel.resetButton.consumeClick() || this.game.resetRequested) {
                this.game.assets.playClip("reset");
                this.game.betPanel.setOpen(false);
                this.game.resetRequested = false;
            }

            // Commits the tournament choice using the selectedIndex saved when the tile was
            // clicked. Every saved bet is set to the payout and the total to three times it. For
            // tile 2, savedBets become 10000 each, savedTotal becomes 30000 and credits drop by
            // one buy-in of 10000.
            if (this.game.betPanel.okButton.consumeClick()) {
                this.game.assets.playClip("ok");
                this.game.betPanel.setOpen(false);
                this.game.betConfirmed = true;
                this.game.gameMode = mode;
                this.game.state = 1;
                this.game.roundController.minBet = betAmounts[selectedIndex];
                this.game.roundController.maxBet = payoutAmounts[selectedIndex];
                for (int i = 0; i < 3; i++) {
                    this.game.savedBets[i] = this.game.roundController.maxBet;
                }
                this.game.savedTotal = payoutAmounts[selectedIndex] * 3;
                this.game.stakeView.reset();
                this.game.credits -= payoutAmounts[selectedIndex];
                this.game.roundController.handsPlayed = 0;
                // Boards 1 and 3 get the same choice index. The coin flip below always gives one
                // of them order 0 and the other order 1.
                this.game.boardSet.boards[1].ai.choice = selectedIndex;
                this.game.boardSet.boards[3].ai.choice = selectedIndex;
                this.game.roundTimer.restart();
                this.game.statsView.refresh();
                if (this.game.random.nextInt(2) == 0) {
                    this.game.boardSet.boards[1].ai.order = 0;
                    this.game.boardSet.boards[3].ai.order = 1;
                } else {
                    this.game.boardSet.boards[1].ai.order = 1;
                    this.game.boardSet.boards[3].ai.order = 0;
                }
                this.game.roundController.saveStakes();
            }
        }
    }

    public boolean isOpen() {
        return this.open;
    }

    /**
     * Expects modeIn of 1, 2 or 3. Any other value keeps the title and description from the
     * previous show() or the constructor, and still restyles and opens the popup.
     */
    public void show(int modeIn) {
        this.mode = modeIn;
        this.game.dimmer.setDimmed(true);
        this.game.dimmer.fadeIn(0.75f);
        this.multiplierPanel.refreshAmount();

        switch (mode) {
            case 1:
                this.titleLabel.setText(this.game.config.basicTitle, this.game.assets.buttonFontAtlas, this.group);
                this.descriptionBox.reset(this.game.config.basicDescription, this.game.assets.smallFontAtlas, this.group, (int) (this.backImage.getWidth() * 0.9f));
                this.game.host.playSound("Basic Popup");
                break;
            case 2:
                this.titleLabel.setText(this.game.config.multihandTitle, this.game.assets.buttonFontAtlas, this.group);
                this.descriptionBox.reset(this.game.config.multihandDescription, this.game.assets.smallFontAtlas, this.group, (int) (this.backImage.getWidth() * 0.9f));
                this.game.host.playSound("Multihand Popup");
                break;
            case 3:
                this.titleLabel.setText(this.game.config.tournamentTitle, this.game.assets.buttonFontAtlas, this.group);
                this.descriptionBox.reset(this.game.config.tournamentDescription, this.game.assets.smallFontAtlas, this.group, (int) (this.backImage.getWidth() * 0.9f));
                this.game.host.playSound("Tournament Popup");
                break;
            default:
                break;
        }
        // Restyling follows the switch so the same colours and placement apply whichever text was
        // set. The title sits 2 letter heights below the panel top, lower than the constructor's
        // 1.5.
        this.titleLabel.setBaseZIndex(20);
        this.titleLabel.setLetterColor(0.99607843F, 0.84705883F, 0.52156866F, 1f);
        this.titleLabel.setShadowColor(0f, 0f, 0f, 1f);
        this.titleLabel.layoutX(this.backImage.getX() + (int) (this.backImage.getWidth() / 2 - this.titleLabel.getTotalWidth() / 2.0F));
        this.titleLabel.layoutY((int) (this.backImage.getY() + this.backImage.getHeight() - this.titleLabel.getMaxHeight() * 2f));

        this.descriptionBox.setBaseZIndex(20);
        this.descriptionBox.setTextColor(1f, 0.4392157F, 0.3137255F, 1f);
        this.descriptionBox.setShadowColor(0.007843138F, 0f, 0f, 1f);
        this.descriptionBox.setX((int) (this.backImage.getX() + this.backImage.getWidth() * 0.06f));
        // Reads the title's origin, so this must come after the title layout above.
        this.descriptionBox.setY((int) (this.titleLabel.getOriginY() - this.titleLabel.getMaxHeight() * 0.92f));
        // The scale pivot is the panel centre, so the 0.7-to-1 elastic pop grows outward from the
        // middle rather than from the group's corner.
        this.group.setOrigin(this.backImage.getX() + this.backImage.getWidth() / 2, this.backImage.getY() + this.backImage.getHeight() / 2);
        this.group.setScale(0.7f, 0.7f);
        this.group.addAction(Actions.scaleTo(1f, 1f, 0.8f, Interpolation.elasticOut));
        this.game.assets.playClip("focusup");

        for (int i = 0; i < 3; i++) {
            this.tiles[i].updateLayout();
        }
        this.setShown(true);
        // setShown(true) leaves the flag alone, so open is raised here.
        this.open = true;
    }

    /**
     * Toggles every popup actor together. Bet panel content is hidden in both directions. The
     * warning label is parked below the screen on each call, so a warning still showing is hidden
     * and moved off screen when the popup closes.
     */
    public void setShown(boolean b) {
        for (int i = 0; i < 3; i++) {
            // Passes the tile index as the second argument, where the constructor passes 0.
            this.tiles[i].setShown(b, i);
        }
        this.backImage.setVisible(b);
        this.minImage.setVisible(b);
        this.maxImage.setVisible(b);
        this.resetButton.setVisible(b);
        this.titleLabel.setLettersVisible(b);
        this.minLabel.setLettersVisible(b);
        this.maxLabel.setLettersVisible(b);
        this.descriptionBox.setVisible(b);
        this.multiplierPanel.setShown(b);
        this.warningLabel.setLettersVisible(b);
        this.game.betPanel.setContentVisible(false);
        // Only clears the flag; show() is the one that raises it.
        if (!b) {
            this.open = false;
        }

        this.warningLabel.layoutY(-this.warningLabel.getMaxHeight() * 2f);
    }

    /**
     * Closes the popup and fades out the dimmer that show() faded in. setShown(false) already
     * clears open, so the last line repeats it.
     */
    public void hide() {
        setShown(false);
        this.game.dimmer.fadeOut(0.75f);
        this.open = false;
    }

}
