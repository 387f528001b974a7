/*
 * Builds and runs the betting strip. It has five chip buttons worth 10, 50, 100, 500 and 1000,
 * reset and OK buttons, a running-total label, Min/Max stake labels and a warning hint, all added
 * to the shared panelGroup. updateChipButtons polls clicks and changes the stakes held in
 * game.betTable.activeColumns according to game.gameMode, while updateChipStates disables any chip
 * that would push the stake past the funds or maxBet. setActive shows the widgets and calls
 * slideIn, which zeroes the stakes and raises panelGroup into view. A successful OK deducts the
 * stake, sets round.betPlaced and calls slideOut, which lowers the group again and slides
 * buttonGroup in from the right.
 */
package app.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BetPanel2 {



    /**
     * Shared game state that this panel reads and changes: stakes, balances, mode, round limits,
     * assets and groups.
     */
    private GameConfig game;

    /**
     * Stake recorded by the latest chip click; in mode 2 it holds seat 1's stake, and both reset
     * and a successful OK set it back to zero.
     */
    public long pendingBet;

    /**
     * slideIn and slideOut set this to true and setActive(false) sets it to false; setActive(true)
     * only slides the panel in while it is false.
     */
    public boolean active;



    /**
     * Chips in ascending value order; the constructor switch gives index i its value.
     */
    public ChipHolder[] chips;


    /**
     * leftLabel and rightLabel stay null until createSideLabels runs, and setPanelVisible checks
     * for that.
     */
    private LetterRow totalLabel, leftLabel, rightLabel, minLabel, maxLabel;

    /**
     * Warning shown when OK is pressed below minBet; otherwise it is parked below the bottom of
     * the screen.
     */
    private LetterRow hintLabel;

    /**
     * Index 0 of each pair covers the left half of the screen and index 1 the right half, mirrored
     * by a negative X scale.
     */
    private Image[] topLines, bottomLines;


    private Image minIcon, maxIcon;



    /**
     * Reset sits one chip slot left of the first chip and OK one slot right of the last.
     */
    public PressableImage resetButton, okButton;

    public Image panelBackground, leftBackChip, rightBackChip;

    /**
     * Creates every widget hidden and lays it out once, using screenWidth and the size of the
     * first chip's face.
     */
    public BetPanel2(GameConfig gameContext){

        chips = new ChipHolder[5];

        topLines = new Image[2];
        bottomLines = new Image[2];

        this.game = gameContext;


        // Starts at the screen centre and is moved left once the first chip has been measured.
        int xStart = gameContext.screenWidth / 2;
        // Zero means no chip has been measured yet, so the measuring block runs only on the first
        // pass of the loop.
        int chipWidth = 0;

        ChipHolder holder;
        for(int index = 0; index < 5; ++index) {
            int value = 0;
            switch (index) {
                case 0:
                    value = 10;
                    break;
                case 1:
                    value = 50;
                    break;
                case 2:
                    value = 100;
                    break;
                case 3:
                    value = 500;
                    break;
                case 4:
                    value = 1000;
                    break;
            }

            // The atlas region name is built from the value, for example "chip100".
            this.chips[index] = new ChipHolder(value, gameContext.assets.tableAtlas.findRegion("chip" + value), gameContext.assets.buttonFontAtlas, gameContext.assets.tableAtlas.findRegion("white"), gameContext.panelGroup, gameContext.input);
            this.chips[index].label.setShown(false);
            if (chipWidth == 0) {
                holder = this.chips[0];
                // Chip left edges are spaced 1.5 face widths apart: an 80-wide face gives a
                // spacing of 120.
                chipWidth = (int)((float)holder.label.getFrontWidth() * 1.5F);
                // Moves the start left by two spacings plus half a face so that the middle chip is
                // centred. With centre 640, face 80 and spacing 120, the start is 640 - 240 - 40 =
                // 360, and chip 2 spans 600..680, centred on 640.
                xStart = (int) (xStart - chipWidth * 2.0 - holder.label.getFrontWidth() / 2);
                this.resetButton = new PressableImage(gameContext.assets.tableAtlas.findRegion("betreset"), gameContext.assets.tableAtlas.findRegion("white"), gameContext.panelGroup, gameContext.input);
                // Centres the reset button inside the slot one spacing to the left of chip 0.
                this.resetButton.setX(xStart - chipWidth + (holder.label.getFrontWidth() - this.resetButton.getWidth()) / 2);
                // Centres the button vertically on a chip face, offset by the same 60 the chips
                // use for their top.
                this.resetButton.setY((holder.label.getFrontHeight() - this.resetButton.getHeight()) / 2 + 60);
                this.resetButton.setShown(false);
            }

            holder = this.chips[index];
            holder.label.setLeft(xStart + chipWidth * index);
            this.chips[index].label.setTop(60);
        }

        holder = this.chips[0];
        this.okButton = new PressableImage(gameContext.assets.tableAtlas.findRegion("betok"), gameContext.assets.tableAtlas.findRegion("white"), gameContext.panelGroup, gameContext.input);
        // Uses slot index 5, just after the last chip, the mirror of reset's slot at index -1.
        this.okButton.setX(xStart + chipWidth * 5 + (holder.label.getFrontWidth() - this.okButton.getWidth()) / 2);
        this.okButton.setY((holder.label.getFrontHeight() - this.okButton.getHeight()) / 2 + 60);
        this.okButton.setShown(false);


        this.panelBackground = new Image(gameContext.assets.tableAtlas.findRegion("white"));
        this.panelBackground.setVisible(false);
        gameContext.panelGroup.addActor(this.panelBackground);
        // The backing runs from a quarter face height below the chip face to two face heights
        // above it, which leaves room for the total label at 1.25 face heights.
        this.panelBackground.setHeight((int)((float)chips[0].label.getFrontHeight() * 2.25F));
        this.panelBackground.setWidth(gameContext.screenWidth);
        this.panelBackground.setX(0);
        this.panelBackground.setY((int)((float)chips[0].label.getFrontY() - (float)chips[0].label.getFrontHeight() * 0.25F));
        // Tints the white region to black at 75% opacity.
        this.panelBackground.setColor(0.0F, 0.0F, 0.0F, 0.75F);
        this.totalLabel = new LetterRow("0", gameContext.assets.buttonFontAtlas, gameContext.panelGroup);
        this.totalLabel.setShadowOffsetX(-0.02F);
        this.totalLabel.setShadowOffsetY(-0.02F);
        // Centres the label on its "0" text; updateTotalLabel centres it again whenever the text
        // changes.
        this.totalLabel.layoutX((int)((float)(gameContext.screenWidth / 2) - this.totalLabel.getTotalWidth() / 2.0F));
        this.totalLabel.layoutY((int)((float)chips[0].label.getFrontY() + (float)chips[0].label.getFrontHeight() * 1.25F));
        this.totalLabel.setLetterColor(0.98039216F, 0.98039216F, 0.98039216F, 1.0F);
        this.totalLabel.setShadowColor(0.078431375F, 0.078431375F, 0.078431375F, 1.0F);
        this.totalLabel.setLettersVisible(false);
        this.leftBackChip = new Image(gameContext.assets.tableAtlas.findRegion("backchip"));
        this.leftBackChip.setVisible(false);
        // The left back chip ends at the screen centre and is centred vertically on the chip face.
        this.leftBackChip.setX((int)((float)(gameContext.screenWidth / 2) - this.leftBackChip.getWidth()));
        this.leftBackChip.setY((int)((float)chips[0].label.getFrontY() - (this.leftBackChip.getHeight() - (float)chips[0].label.getFrontHeight()) / 2.0F));
        gameContext.panelGroup.addActor(this.leftBackChip);
        this.rightBackChip = new Image(gameContext.assets.tableAtlas.findRegion("backchip"));
        this.rightBackChip.setOrigin(rightBackChip.getWidth() / 2.0F, rightBackChip.getHeight() / 2.0F);
        // The origin is set at the image centre, so the -1 X scale flips the image in place and it
        // stays on the right half of the centre line.
        this.rightBackChip.setScale(-1.0F, 1.0F);
        this.rightBackChip.setVisible(false);
        this.rightBackChip.setX(gameContext.screenWidth / 2);
        this.rightBackChip.setY((int)((float)chips[0].label.getFrontY() - (this.rightBackChip.getHeight() - (float)chips[0].label.getFrontHeight()) / 2.0F));
        gameContext.panelGroup.addActor(this.rightBackChip);
        // Stacking order: backing 0, back chips 5, chips 50 to 54, buttons and total 150, hint
        // 200, later raised to 500.
        this.panelBackground.setZIndex(0);
        this.leftBackChip.setZIndex(5);
        this.rightBackChip.setZIndex(5);

        for(int chipIndex = 0; chipIndex < 5; ++chipIndex) {
            this.chips[chipIndex].label.setLayer(50 + chipIndex);
        }

        this.resetButton.setZIndex(150);
        this.okButton.setZIndex(150);
        this.totalLabel.setBaseZIndex(150);
        this.bottomLines[0] = new Image(gameContext.assets.tableAtlas.findRegion("line"));
        this.bottomLines[0].setWidth(gameContext.screenWidth / 2);
        this.bottomLines[0].setX(0);
        // The bottom lines hang just under the backing; the top lines sit on its top edge.
        this.bottomLines[0].setY((int)(this.panelBackground.getY() - this.bottomLines[0].getHeight()));
        this.bottomLines[0].setVisible(false);
        gameContext.panelGroup.addActor(this.bottomLines[0]);
        this.bottomLines[1] = new Image(gameContext.assets.tableAtlas.findRegion("line"));
        this.bottomLines[1].setWidth(gameContext.screenWidth / 2);
        // Centring the origin keeps the mirrored line in place instead of flipping it around its
        // left edge.
        this.bottomLines[1].setOrigin(this.bottomLines[1].getWidth() / 2.0F, this.bottomLines[1].getHeight() / 2.0F);
        this.bottomLines[1].setX(gameContext.screenWidth / 2);
        this.bottomLines[1].setScale(-1.0F, 1.0F);
        this.bottomLines[1].setY((int)(this.panelBackground.getY() - this.bottomLines[1].getHeight()));
        this.bottomLines[1].setVisible(false);
        gameContext.panelGroup.addActor(this.bottomLines[1]);
        this.topLines[0] = new Image(gameContext.assets.tableAtlas.findRegion("line"));
        this.topLines[0].setWidth(gameContext.screenWidth / 2);
        this.topLines[0].setX(0);
        this.topLines[0].setY((int)(this.panelBackground.getY() + this.panelBackground.getHeight()));
        this.topLines[0].setVisible(false);
        gameContext.panelGroup.addActor(this.topLines[0]);
        this.topLines[1] = new Image(gameContext.assets.tableAtlas.findRegion("line"));
        this.topLines[1].setWidth(gameContext.screenWidth / 2);
        this.topLines[1].setOrigin(this.topLines[1].getWidth() / 2.0F, this.topLines[1].getHeight() / 2.0F);
        this.topLines[1].setX(gameContext.screenWidth / 2);
        this.topLines[1].setScale(-1.0F, 1.0F);
        this.topLines[1].setY((int)(this.panelBackground.getY() + this.panelBackground.getHeight()));
        this.topLines[1].setVisible(false);
        gameContext.panelGroup.addActor(this.topLines[1]);
        this.minIcon = new Image(gameContext.assets.tableAtlas.findRegion("minmax"));
        this.minIcon.setVisible(false);
        this.minIcon.setZIndex(5);
        // The icons are inset 3% of the screen width from each side and top-aligned with the total
        // label's tallest letter.
        this.minIcon.setX((int)((float)gameContext.screenWidth * 0.03F));
        this.minIcon.setY(this.totalLabel.getOriginY() + this.totalLabel.getMaxHeight() - this.minIcon.getHeight());
        gameContext.panelGroup.addActor(this.minIcon);
        this.maxIcon = new Image(gameContext.assets.tableAtlas.findRegion("minmax"));
        this.maxIcon.setVisible(false);
        this.maxIcon.setZIndex(5);
        this.maxIcon.setX((int)((float)gameContext.screenWidth * 0.97F) - this.maxIcon.getWidth());
        this.maxIcon.setY(this.totalLabel.getOriginY() + this.totalLabel.getMaxHeight() - this.minIcon.getHeight());
        gameContext.panelGroup.addActor(this.maxIcon);
        this.minLabel = new LetterRow("Min", gameContext.assets.smallFontAtlas, gameContext.panelGroup);
        this.minLabel.setShadowOffsetX(-0.045F);
        // The "Min" and "Max" texts start 5% into their icons; the numbers from createSideLabels
        // end at 95%.
        this.minLabel.layoutX(this.minIcon.getX() + this.minIcon.getWidth() * 0.05F);
        this.minLabel.layoutY(this.minIcon.getY() + (this.minIcon.getHeight() - this.minLabel.getMaxHeight()) / 2.0F);
        this.minLabel.setLetterColor(0.99607843F, 0.9607843F, 0.49411765F, 1.0F);
        this.minLabel.setShadowColor(0.0F, 0.003921569F, 0.011764706F, 1.0F);
        this.minLabel.setLettersVisible(false);
        this.minLabel.setBaseZIndex(50);
        this.maxLabel = new LetterRow("Max", gameContext.assets.smallFontAtlas, gameContext.panelGroup);
        this.maxLabel.setShadowOffsetX(-0.045F);
        this.maxLabel.layoutX(this.maxIcon.getX() + this.maxIcon.getWidth() * 0.05F);
        this.maxLabel.layoutY(this.maxIcon.getY() + (this.maxIcon.getHeight() - this.maxLabel.getMaxHeight()) / 2.0F);
        this.maxLabel.setLetterColor(0.99607843F, 0.9607843F, 0.49411765F, 1.0F);
        this.maxLabel.setShadowColor(0.0F, 0.003921569F, 0.011764706F, 1.0F);
        this.maxLabel.setLettersVisible(false);
        this.maxLabel.setBaseZIndex(50);
        this.hintLabel = new LetterRow(gameContext.texts.betTooLowText, gameContext.assets.buttonFontAtlas, gameContext.panelGroup);
        this.hintLabel.setBaseZIndex(200);
        this.hintLabel.setLettersVisible(false);
        this.hintLabel.setLetterColor(0.9411765F, 0.9411765F, 0.9411765F, 1.0F);
        this.hintLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1.0F);
        this.hintLabel.layoutX((int)((float)(this.game.screenWidth / 2) - this.hintLabel.getTotalWidth() / 2.0F));
        // Three letter-heights below zero keeps the hint off screen until the OK warning animates
        // it.
        this.hintLabel.layoutY(-this.hintLabel.getMaxHeight() * 3.0F);
        this.active = false;
    }


    /**
     * Handles at most one click per chip and one each for reset and OK in a single call, in that
     * order.
     */
    public void updateChipButtons(){

        for(int i = 0; i < 5; i++) {
            // chips
            if (this.chips[i].label.consumeClick()) {
                this.game.assets.playClip("chips");

                // Modes 1 and 3 stake only seat 2. Mode 2 adds the chip to seats 1, 2 and 3 so the
                // three stakes stay equal. Any other mode changes no stake but still plays the
                // sound and refreshes the label.
                switch (this.game.gameMode) {
                    case 1:
                        // The compound assignment returns the new total, so pendingBet receives
                        // seat 2's updated stake.
                        this.pendingBet = this.game.betTable.activeColumns[2].bet += this.chips[i].value;
                        break;
                    case 2:
                        for(int j = 1; j < 4; ++j) {
                            this.game.betTable.activeColumns[j].bet += this.chips[i].value;
                        }

                        this.pendingBet = this.game.betTable.activeColumns[1].bet;
                        break;
                    case 3:
                        this.pendingBet = this.game.betTable.activeColumns[2].bet += this.chips[i].value;
                }

                this.updateTotalLabel();
            }

        }

        //reset
        if (this.resetButton.consumeClick()) {
            game.assets.playClip("reset");
            // Clears the same seats that the chip cases add to.
            switch (this.game.gameMode) {
                case 1:
                   this.game.betTable.activeColumns[2].bet = 0L;
                    break;
                case 2:
                    for (int j = 1; j < 4; ++j) {
                        this.game.betTable.activeColumns[j].bet = 0L;
                    }
                    break;
                case 3:
                   this.game.betTable.activeColumns[2].bet = 0L;
            }

            pendingBet = 0L;
            this.updateTotalLabel();
        }


        if (this.okButton.consumeClick()) {
            // Only seat 2 is compared with minBet, in every mode; in mode 2 it equals seats 1 and
            // 3 after chip clicks.
            if (this.game.betTable.activeColumns[2].bet < this.game.round.minBet) {
                this.game.assets.playClip("reset");
                // An action count of zero means no earlier warning is still animating, so repeated
                // presses do not restart it.
                if (this.hintLabel.getActionCount() == 0) {
                    this.hintLabel.setLettersVisible(true);
                    this.hintLabel.setBaseZIndex(500);
                    this.hintLabel.setLetterColor(0.9411765F, 0.9411765F, 0.9411765F, 1.0F);
                    this.hintLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1.0F);
                    // Each warning starts from below the screen again before it animates up to 95%
                    // of the screen height.
                    this.hintLabel.layoutY(-this.hintLabel.getMaxHeight() * 3.0F);
                    this.hintLabel.animateOut(
                            (int)((this.game.screenWidth - this.hintLabel.getTotalWidth()) / 2.0F),
                            (int)((float)this.game.screenHeight * 0.95F),
                            3.5F,
                            1.0F,
                            0.65F);
                }
            } else {

                game.assets.playClip("ok");
                if (this.game.gameMode == 3) {
                   // Mode 3 draws on seatBalances[1] and mode 2 takes three times seat 2's stake,
                   // for example 150 for a stake of 50; other modes take the stake once from
                   // balance.
                   this.game.seatBalances[1] -= this.game.betTable.activeColumns[2].bet;

                } else if (this.game.gameMode == 2) {
                    this.game.balance -= this.game.betTable.activeColumns[2].bet * 3L;

                } else {
                    this.game.balance -= this.game.betTable.activeColumns[2].bet;
                }

                pendingBet = 0L;
                // Setting betPlaced disables every chip on the next updateChipStates until the
                // round clears it.
                this.game.round.betPlaced = true;
                // Zero delay, so the strip starts leaving at once.
                this.slideOut(0.0F);
            }
        }


    }


    /**
     * A chip stays enabled only if adding it keeps the stake within the funds for this mode (three
     * times for mode 2) and within maxBet, and no bet is placed yet. Otherwise it pops up and
     * takes no input.
     */
    public void updateChipStates() {

        for(int i = 0; i < 5; ++i) {
            int type = this.game.gameMode;
            RoundController rd = this.game.round;
            // Example in mode 1 with stake 950, balance 1000 and maxBet 2000: chip 50 stays
            // enabled (1000 ≤ 1000) and chip 100 is disabled. In mode 2 with stake 300 and balance
            // 1000, chip 10 passes (930) and chip 50 fails (1050). In any other mode only
            // betPlaced and maxBet apply.
            if ((type != 1 || this.game.betTable.activeColumns[2].bet + (long)this.chips[i].value <= this.game.balance)
                    && (type != 2 || this.game.betTable.activeColumns[2].bet * 3L + (long)(this.chips[i].value * 3) <= this.game.balance)
                    && (type != 3 || this.game.betTable.activeColumns[2].bet + (long)this.chips[i].value <= this.game.seatBalances[1])
                    && !rd.betPlaced
                    && (type == 3 || this.game.betTable.activeColumns[2].bet + (long)this.chips[i].value <= rd.maxBet)
                    && (type != 3 || this.game.betTable.activeColumns[2].bet + (long)this.chips[i].value <= rd.maxBet)) {
               // The highlighted flag guards both branches, so pop and popBack run only on a
               // change of state and repeated calls do not restart the effect.
               if (this.chips[i].label.highlighted) {
                    this.chips[i].label.popBack();
                }

                this.chips[i].label.inputEnabled = true;
            } else {
                if (!this.chips[i].label.highlighted) {
                    this.chips[i].label.pop();
                }

                this.chips[i].label.inputEnabled = false;
            }
        }

    }


    /**
     * The labels show minBet and maxBet as they are at the time of the call. Call this
     * again after those values change. Until the first call the fields are null, which
     * setPanelVisible checks for.
     */
    public void createSideLabels() {

        // Empties the earlier row's text before the field is replaced by a fresh row.
        if (leftLabel != null) leftLabel.setText("", game.assets.smallFontAtlas, game.panelGroup);
        this.leftLabel = new LetterRow("" + this.game.round.minBet, game.assets.smallFontAtlas, game.panelGroup);
        // Right-aligns the number at 95% of the Min icon: with icon x 40, width 200 and label
        // width 60, x = 40 + 190 - 60 = 170.
        leftLabel.layoutX(this.minIcon.getX() + this.minIcon.getWidth() * 0.95F - leftLabel.getTotalWidth());
        leftLabel.layoutY(this.maxIcon.getY() + (this.maxIcon.getHeight() -this.leftLabel.getMaxHeight()) / 2.0F);
        leftLabel.setLetterColor(1.0F, 0.78431374F, 0.6313726F, 1.0F);
        leftLabel.setShadowColor(0.0F, 0.003921569F, 0.011764706F, 1.0F);
        // Created hidden; setPanelVisible shows it together with the rest of the panel.
        leftLabel.setLettersVisible(false);
        leftLabel.setBaseZIndex(50);
        if (rightLabel != null) rightLabel.setText("", game.assets.smallFontAtlas, game.panelGroup);
        this.rightLabel = new LetterRow("" + this.game.round.maxBet, game.assets.smallFontAtlas, game.panelGroup);
        rightLabel.layoutX(this.maxIcon.getX() + this.maxIcon.getWidth() * 0.95F - this.rightLabel.getTotalWidth());
        rightLabel.layoutY(this.maxIcon.getY() + (this.maxIcon.getHeight() - this.rightLabel.getMaxHeight()) / 2.0F);
        rightLabel.setLetterColor(1.0F, 0.78431374F, 0.6313726F, 1.0F);
        rightLabel.setShadowColor(0.0F, 0.003921569F, 0.011764706F, 1.0F);
        rightLabel.setLettersVisible(false);
        rightLabel.setBaseZIndex(50);

    }

    /**
     * Shows or hides every widget of the panel together; the side labels are skipped while still
     * null.
     */
    public void setPanelVisible(boolean onOff) {
        for(int i = 0; i < 5; ++i) {
            this.chips[i].label.setShown(onOff);
        }

        this.panelBackground.setVisible(onOff);
        this.bottomLines[0].setVisible(onOff);
        this.topLines[0].setVisible(onOff);
        this.bottomLines[1].setVisible(onOff);
        this.topLines[1].setVisible(onOff);
        this.resetButton.setShown(onOff);
        this.okButton.setShown(onOff);
        this.totalLabel.setLettersVisible(onOff);
        this.leftBackChip.setVisible(onOff);
        this.rightBackChip.setVisible(onOff);

        if (leftLabel != null){
            this.leftLabel.setLettersVisible(onOff);
        }
        if (rightLabel != null) {
            this.rightLabel.setLettersVisible(onOff);
        }

        this.minLabel.setLettersVisible(onOff);
        this.maxLabel.setLettersVisible(onOff);
        this.minIcon.setVisible(onOff);
        this.maxIcon.setVisible(onOff);
        this.hintLabel.setLettersVisible(onOff);
        // The hint's letters follow the flag, but the hint is moved back below the screen each
        // time, so it stays out of view until the next OK warning.
        this.hintLabel.layoutY(-this.hintLabel.getMaxHeight() * 3.0F);
    }

    public void setActive(boolean onOff) {
        this.setPanelVisible(onOff);
        // Hiding only clears active and starts no slide; showing slides in only if not already
        // active, so repeated calls do not restart the movement.
        if (!onOff) {
            this.active = false;
        } else if (!this.active) {
            this.slideIn(0.0F);
        }

    }

    /**
     * Clears the seat 2 stake, and in mode 2 also seats 1 and 3, and refreshes the chips before
     * the slide. The group starts just below the screen, by the full height up to the top line,
     * and then moves to a quarter unit up.
     */
    public void slideIn(float delay) {
        // Every new betting round starts from empty stakes on the seats this panel bets on.
        this.game.betTable.activeColumns[2].bet = 0L;
        if (this.game.gameMode == 2) {
            this.game.betTable.activeColumns[1].bet = this.game.betTable.activeColumns[3].bet = 0L;
        }
        this.updateTotalLabel();
        // Runs after the stakes are zeroed so the chips are enabled against an empty stake.
        this.updateChipStates();
        // Drops any unfinished movement, such as a pending slideOut, before the group is
        // repositioned.
        this.game.panelGroup.clearActions();
        // Moving down by the top line's upper edge places the whole strip just below the bottom of
        // the screen.
        this.game.panelGroup.setY(-(this.topLines[0].getY() + this.topLines[0].getHeight()));
        // After the delay the slide sound plays, then the group rises over 0.6 s to a quarter unit
        // above zero, overshooting slightly because of swingOut.
        this.game.panelGroup.addAction(Actions.sequence(Actions.delay(delay), Actions.run(new Runnable() {
            @Override
            public void run() {
                game.assets.playClip("chipslide");
            }
        }), Actions.moveTo(0.0F, game.unitHeight / 4, 0.6F, Interpolation.swingOut)));
        this.active = true;
        // Mode 3 reports betting state through seatInfoBar; every other mode uses infoBar.
        if (this.game.gameMode != 3) {
            this.game.infoBar.setBetting(true);
        } else {
            this.game.seatInfoBar.setBetting(true);
        }

    }

    public void slideOut(float delay) {
        // Hides any showing warning so it does not leave with the strip.
        this.hintLabel.setLettersVisible(false);
        this.game.panelGroup.addAction(Actions.sequence(Actions.delay(delay),
                Actions.moveTo(0.0F, -(this.topLines[0].getY() + this.topLines[0].getHeight()), 0.5F,  Interpolation.pow2In)));
        this.active = true;
        this.game.actionBar.setShown(true);
        // buttonGroup starts one screen width to the right and slides in 0.6 s after the delay,
        // 0.1 s after the strip finishes leaving.
        this.game.buttonGroup.setX(this.game.screenWidth);
        this.game.buttonGroup.addAction(Actions.sequence(Actions.delay(delay + 0.6F),
                Actions.moveTo(0.0F, 0.0F, 1.0F, Interpolation.swingOut)));
        this.game.assets.playClip("buttonslide");
        if (this.game.gameMode != 3) {
            this.game.infoBar.setBetting(false);
        } else {
            this.game.seatInfoBar.setBetting(false);
        }

    }

    public void updateTotalLabel() {
        // Mode 2 shows the per-seat stake with a multiplier, for example "50 x 3".
        if (this.game.gameMode == 2) {
            this.totalLabel.setText("" + this.game.betTable.activeColumns[2].bet + " x 3", this.game.assets.largeFontAtlas, this.game.panelGroup);
        } else {
            this.totalLabel.setText("" + this.game.betTable.activeColumns[2].bet, this.game.assets.largeFontAtlas, this.game.panelGroup);
        }

        // The text width changes with the amount, so the label is centred again on every update.
        this.totalLabel.layoutX((int)((float)(this.game.screenWidth / 2) - this.totalLabel.getTotalWidth() / 2.0F));
        // Places the total just under the top line, 1.1 letter-heights down.
        this.totalLabel.layoutY((int)(this.topLines[0].getY() - this.totalLabel.getMaxHeight() * 1.1F));
        this.totalLabel.setLetterColor(1.0F, 0.95686275F, 0.2901961F, 1.0F);
        this.totalLabel.setShadowColor(0.0F, 0.0F, 0.0F, 1.0F);
        this.totalLabel.setBaseZIndex(150);
        if (this.game.gameMode != 3) {
            this.game.infoBar.refresh();
        } else {
            this.game.seatInfoBar.refresh();
        }

        // Seat 2 always shows its stake; mode 2 also shows seats 1 and 3, and mode 3 shows the
        // round's saved stakes for those seats.
        this.game.betTable.activeColumns[2].setCurrentText("" + this.game.betTable.activeColumns[2].bet);
        if (this.game.gameMode == 2) {
             this.game.betTable.activeColumns[1].setCurrentText("" + this.game.betTable.activeColumns[1].bet);
             this.game.betTable.activeColumns[3].setCurrentText("" + this.game.betTable.activeColumns[3].bet);
        } else if (this.game.gameMode == 3) {
            this.game.betTable.activeColumns[1].setCurrentText("" + this.game.round.savedStakes[1]);
            this.game.betTable.activeColumns[3].setCurrentText("" + this.game.round.savedStakes[3]);
        }

        this.hintLabel.setBaseZIndex(500);
    }

}
