/*
 * Runs one card round at a time for four seats, where seat 0 holds the dealer's cards. startRound
 * arms a phased deal that stepDealSequence advances. handleInput and applyAction turn button
 * presses, or a seat's ai choice, into hits, stands, doubles and splits. tick waits out timed
 * holds, offers insurance and draws dealer cards until the dealer stops, then settleHands pays
 * each seat into table.balance or, in mode 3, into table.seatChips. checkRoundEnd then restarts
 * through startNextRound or requests exit, and since every timer compares System.currentTimeMillis
 * gaps, the methods only progress when called again and again.
 */
package app.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Keeps no copy of the board and reads table.board.activeColumns afresh on every access, so a
 * column swapped in by a split is picked up on the next call.
 */
public class RoundController {

    /**
     * Indexed by seat 0 to 3. saveStakes fills only seats 1 and 3, and applySavedStakes copies
     * those two values onto the column bets.
     */
    public long[] savedStakes = new long[4];
    /**
     * True from startRound until phase 6 of stepDealSequence; while set, deal, hit, stand, double,
     * split and applyAction do nothing.
     */
    public boolean dealing;
    /**
     * Index into the four column arrays for the hand now acting, with 0 meaning the dealer's turn.
     * Mode 3 charges seatChips[activeSeat - 1], so seat 2 maps to seatChips[1].
     */
    public int activeSeat;
    /**
     * Set when a hand is done but its turn waits 800 ms in tick before advanceTurn runs; while
     * set, tick does not start a second hold.
     */
    private boolean holding;
    /**
     * Set by tick once the dealer stops drawing, cleared by startRound and resetRound;
     * updateSidePrompts uses it to choose between the quit dialog and a direct exit.
     */
    public boolean roundOver;
    /**
     * Only read by updateButtons here, where it must be true before the deal button can be
     * enabled.
     */
    public boolean betPlaced;
    /**
     * Set at the last deal phase; handleInput then lets applyAction play non-player seats.
     */
    public boolean finished;
    /**
     * Set when the turn passes to the dealer; finishDelay clears it 400 ms later as it flips the
     * dealer's second cell.
     */
    public boolean delayPending;
    /**
     * Lets the winner sound play once per round and picks the play-again animation variant in
     * checkRoundEnd.
     */
    public boolean winnerShown;
    /**
     * Time of the last play-again press that raised timedEventDue; it starts at 0.
     */
    public long lastResetMs;
    /**
     * Mode 3 only: counted up each time the tournament panel is shown, compared with handLimit to
     * end the game.
     */
    public int handsPlayed;
    public int handLimit;
    /**
     * In mode 3 the game ends when seatChips[1], the chips of seat 2, drop below this.
     */
    public int minBet;
    /**
     * Keeps the tournament game-over analytics event to one log until resetRound clears it.
     */
    public boolean gameOverShown;
    public int maxBet;
    private GameScreen2 table;
    /**
     * Current step, 0 to 6, of stepDealSequence.
     */
    private int phase;
    /**
     * Time phase 0 ended, used for the short pause in phase 1.
     */
    private long stateStart;
    /**
     * Start of the current hold; 0 means no hold has begun this turn, which applyAction checks so
     * a stand hold starts only once.
     */
    private long holdStart;
    private long delayStart;
    /**
     * Cleared by advanceTurn and resetRound, so the insurance question can come up once per turn.
     */
    private boolean insuranceOffered;
    /**
     * While true, every action button is disabled and tick does not start a bust or twenty-one
     * hold.
     */
    private boolean promptOpen;

    /**
     * resetRound reads table.mode, table.texts and table.board, so the table must be built before
     * this runs. handsPlayed and handLimit are set only here, so the tournament count survives
     * every resetRound.
     */
    public RoundController(GameScreen2 table) {
        this.table = table;
        resetRound();
        handsPlayed = 0;
        handLimit = 5;
    }

    /**
     * Runs only while seat 1 has no bet. Example: savedStakes {0, 50, 0, 20} gives seat 1 a bet of
     * 50 and seat 3 a bet of 20, while seat 2 keeps its own bet.
     */
    public void applySavedStakes() {
        if (table.board.activeColumns[1].bet == 0) {
            for (int s = 1; s < 4; s++) {
                if (s != 2)
                    table.board.activeColumns[s].bet = savedStakes[s];
            }
        }
    }

    /**
     * Ends the active hand's turn in three steps: promote a soft total, move to the second half of
     * a split hand, then pick the next seat for the mode. In modes 2 and 3 the order runs 1, 2, 3,
     * then 0 for the dealer.
     */
    public void advanceTurn() {
        holdStart = 0;
        insuranceOffered = false;
        {
            // A soft total replaces the hard one only if larger and at most 21. Example: total 7
            // with softTotal 17 becomes 17, but softTotal 23 is ignored.
            BoardPanel active = table.board.activeColumns[activeSeat];
            Counter c = active.counter;
            int target = c.softTotal;
            if (target > c.total && target < 22) {
                c.total = target;
                active.markNeedsRefresh();
            }
        }

        // A split seat with its second half ready keeps the turn. The first half settles at z 0,
        // the second comes forward at z 100 and becomes the active column, and the return skips
        // the seat change.
        if (table.board.primaryColumns[activeSeat].split
                && table.board.secondaryColumns[activeSeat].cells[1].isFaceUp()) {
            table.board.primaryColumns[activeSeat].settle();
            table.board.primaryColumns[activeSeat].setRowZ(0);
            table.board.secondaryColumns[activeSeat].resetColors();
            table.board.secondaryColumns[activeSeat].setRowZ(100);
            table.board.activateSecondary(activeSeat);
            return;
        }

        // Mode 1 has only seat 2 acting, so finishing it hands the turn to the dealer and starts
        // the 400 ms delay; any other seat stays as is, with focus refreshed.
        if (table.mode == 1) {
            if (activeSeat == 2) {
                activeSeat = 0;
                delayPending = true;
                delayStart = System.currentTimeMillis();
            }
            updateSeatStates();
            return;
        }
        // Modes other than 1 to 3 never change seats here.
        if (table.mode != 2 && table.mode != 3)
            return;

        if (activeSeat != 3) {
            activeSeat++;
        } else {
            activeSeat = 0;
            delayPending = true;
            delayStart = System.currentTimeMillis();
        }

        updateSeatStates();
    }

    /**
     * Handles the insurance prompt first, then the deal button, then the four action buttons on a
     * person's turn; on any other turn it lets the seat's ai act.
     */
    public void handleInput() {
        if (promptOpen) {
            // Declining only closes the prompt; nothing is charged.
            if (table.insurancePrompt.betResetButton.wasPressed()) {
                table.sounds.play("reset");
                promptOpen = false;
                table.insurancePrompt.slideOut(0);
            }
            if (table.insurancePrompt.betOkButton.wasPressed()) {
                table.sounds.play("ok");
                // Marks the hand as insured; settleSeat pays it back when the dealer has
                // twenty-one. The charge is half the stake rounded down, e.g. a bet of 25 costs
                // 12.
                table.board.activeColumns[activeSeat].disabled = true;
                if (table.mode != 3)
                    table.balance = (long) (table.balance - Math.floor(table.board.activeColumns[activeSeat].bet / 2));
                else
                    table.seatChips[activeSeat - 1] =
                            (long) (table.seatChips[activeSeat - 1] - Math.floor(table.board.activeColumns[activeSeat].bet / 2));
                if (table.mode != 3)
                    table.balanceDisplay.refresh();
                else
                    table.chipsDisplay.refresh();
                promptOpen = false;
                table.insurancePrompt.slideOut(0);
            }
        }

        // A deal press starts a round only when no deal is running and no column is animating.
        if (table.actionBar.dealButton.consumeClick()) {
            table.sounds.play("button");
            if (!dealing && !anyHandBusy())
                startRound();
        }

        if (isPlayerTurn()) {
            // A locked hand, as after a double, starts an 800 ms hold once animations stop; tick
            // then calls advanceTurn, so a double ends the turn after its one card.
            if (!anyHandBusy() && table.board.activeColumns[activeSeat].locked && !holding) {
                holding = true;
                holdStart = System.currentTimeMillis();
            }

            if (table.actionBar.hitButton.consumeClick()) {
                // The hint text is set even when the press is then ignored because a deal or
                // animation is in progress.
                table.board.activeColumns[activeSeat].setHintText(table.texts.hitText);
                if (!dealing && !anyHandBusy()) {
                    table.sounds.play("button");
                    hit();
                }
            }
            if (table.actionBar.standButton.consumeClick()) {
                table.board.activeColumns[activeSeat].setHintText(table.texts.standText);
                if (!dealing && !anyHandBusy()) {
                    table.sounds.play("button");
                    advanceTurn();
                }
            }
            if (table.actionBar.doubleButton.consumeClick()) {
                if (!dealing && !anyHandBusy()) {
                    table.sounds.play("button");
                    // A double charges one more stake, doubles it, locks the hand and then draws
                    // exactly one card through hit.
                    if (table.mode != 3)
                        table.balance -= table.board.activeColumns[activeSeat].bet;
                    else
                        table.seatChips[activeSeat - 1] -= table.board.activeColumns[activeSeat].bet;
                    // Example: a bet of 20 takes another 20 from the balance or chips and becomes
                    // 40.
                    table.board.activeColumns[activeSeat].bet *= 2L;
                    table.board.activeColumns[activeSeat].setHintText(table.texts.doubleText);
                    table.board.activeColumns[activeSeat].lockCells();
                    hit();
                }
            }
            if (table.actionBar.splitButton.consumeClick()) {
                if (!dealing && !anyHandBusy()) {
                    table.sounds.play("button");
                    // slideColumn starts the split; layoutHands then finds the split flag and
                    // places both halves.
                    table.board.slideColumn(activeSeat);
                }
            }
        } else {
            // On a turn that is not a person's, the seat's ai chooses through applyAction, only
            // after the deal has finished and no column is animating.
            if (!anyHandBusy() && !dealing && finished)
                applyAction();
        }
    }

    /**
     * Moves the deal forward one step per call: wait for start animations, pause, deal, wait for
     * those cards, pick the first seat, wait once more, then mark the round finished.
     */
    public void stepDealSequence() {
        switch (phase) {
            case 0:
                updateHandAnims();
                if (!anyHandBusy()) {
                    phase++;
                    stateStart = System.currentTimeMillis();
                }
                break;
            case 1:
                // The pause is just over 40 ms, measured from stateStart.
                if (System.currentTimeMillis() - stateStart > 40.0f)
                    phase++;
                break;
            case 2:
                // dealCards advances phase itself, and only for modes 1 to 3; in any other mode
                // the sequence stays here.
                dealCards();
                break;
            case 3:
                updateHandAnims();
                if (!anyHandBusy()) {
                    phase++;
                    // Refreshes the counters in the same call that the wait ends, rather than on
                    // the next one.
                    updateHandAnims();
                }
                break;
            case 4:
                // Same first seat per mode as startRound and resetRound.
                if (table.mode == 1)
                    activeSeat = 2;
                else if (table.mode == 2 || table.mode == 3)
                    activeSeat = 1;
                updateSeatStates();
                phase++;
                break;
            case 5:
                if (!anyHandBusy())
                    phase++;
                break;
            case 6:
                finished = true;
                // Resetting phase to 0 lets the next startRound run the sequence from the top;
                // dealing false re-enables the dealer button and the player actions.
                phase = 0;
                dealing = false;
                break;
            default:
                break;
        }
    }

    /**
     * Handles the back press and quit dialog. The order of the blocks matters, since each that
     * acts clears backPressed and the later blocks then see no press.
     */
    public void updateSidePrompts() {
        // A tournament player whose chips, seatChips[1], are below minBet while the tournament
        // panel shows leaves at once instead of getting the dialog.
        if (table.backPressed && table.mode == 3 && table.seatChips[1] < minBet && table.tournamentPanel.visible) {
            table.sounds.play("ok");
            table.exitRequested = true;
            table.exitTimer = 0;
            table.backPressed = false;
        }
        if (table.backPressed) {
            // During a round with no bet panel, or at any time in mode 3, back opens the quit
            // dialog.
            if (!table.quitDialog.open && (!roundOver && !table.betPanel.active || table.mode == 3)) {
                table.backPressed = false;
                table.quitDialog.toggle(true);
            }
        }
        // While the dialog is open any back press is swallowed.
        if (table.quitDialog.open) {
            table.backPressed = false;
            if (table.quitDialog.resetButton.wasPressed()) {
                table.sounds.play("reset");
                table.quitDialog.toggle(false);
            }
            if (table.quitDialog.okButton.wasPressed()) {
                table.sounds.play("ok");
                table.exitRequested = true;
                table.exitTimer = 0;
            }
        }
        // Between rounds in modes 1 and 2, back exits directly with the reset sound.
        if (table.backPressed && (roundOver || table.betPanel.active) && table.mode != 3) {
            table.backPressed = false;
            table.exitRequested = true;
            table.exitTimer = 0;
            table.sounds.play("reset");
        }
    }

    /**
     * Decides what follows a settled round. In mode 3 the game ends at handLimit hands or when
     * seatChips[1] falls below minBet; otherwise the round restarts. Modes 1 and 2 wait for the
     * play-again panel's buttons.
     */
    public void checkRoundEnd() {
        if (table.mode == 3) {
            if (!gameOverShown && (handsPlayed == handLimit || table.seatChips[1] < minBet)) {
                table.analytics.logEvent("Game Over : Tournament");
                gameOverShown = true;
            }
            // When results are skipped the next round starts at once, and handsPlayed is not
            // counted up on this path.
            if (table.shouldSkipResults() && !anyHandBusy()) {
                if (handsPlayed != handLimit && table.seatChips[1] >= minBet) {
                    if (table.mode == 3)
                        table.tournamentPanel.hide();
                    startNextRound();
                } else {
                    table.tournamentPanel.hide();
                    table.exitRequested = true;
                    table.exitTimer = 0;
                }
            } else {
                // Each showing of the panel counts one hand. Example: with handLimit 5, the fifth
                // showing sets handsPlayed to 5, and after its animation ends exit is requested.
                if (!table.tournamentPanel.visible) {
                    handsPlayed++;
                    table.tournamentPanel.show();
                } else if (!table.tournamentPanel.isAnimating()) {
                    table.tournamentPanel.hide();
                    if (handsPlayed == handLimit || table.seatChips[1] < minBet) {
                        table.exitRequested = true;
                        table.exitTimer = 0;
                    } else
                        startNextRound();
                }
            }
        } else {
            if (!table.playAgainPanel.shown) {
                // The third argument depends on whether a winner was shown this round.
                if (!winnerShown)
                    table.playAgainPanel.animate(true, true, true);
                else
                    table.playAgainPanel.animate(true, true, false);

                if (table.mode == 2)
                    table.analytics.logEvent("Play Again : Multihand");
                if (table.mode == 1)
                    table.analytics.logEvent("Play Again : Basic");
            }

            if (table.playAgainPanel.okButton.wasPressed()) {
                table.sounds.play("ok");
                table.playAgainPanel.animate(false, true, false);
                table.quitDialog.toggle(false);
                // Raises timedEventDue at most once per 60000 ms of play-again presses.
                if (System.currentTimeMillis() - lastResetMs > 60000) {
                    lastResetMs = System.currentTimeMillis();
                    table.timedEventDue = true;
                }
                startNextRound();
                table.roundRestarted = true;
            }
            if (table.playAgainPanel.resetButton.wasPressed()) {
                table.sounds.play("reset");
                table.exitRequested = true;
                table.exitTimer = 0;
            }
        }
        // Runs on every call, whatever branch was taken above.
        table.board.endWinEffect();
    }

    /**
     * Clears and repositions all columns, then starts them in a stagger of 0.4 s steps. Example in
     * mode 2: seats 1, 2 and 3 start at 0, 0.4 and 0.8 s and the dealer at 1.2 s; in mode 1, seat
     * 2 starts at 0 and the dealer at 0.4 s.
     */
    public void startRound() {
        table.board.resetColumns();
        table.board.updateColumns();
        table.board.stopColumns();

        for (int s = 0; s < 4; s++) {
            table.board.activeColumns[s].setRowX(table.board.activeColumns[s].offset.x);
            table.board.activeColumns[s].setRowY(table.board.activeColumns[s].offset.y);
        }

        if (table.mode == 1) {
            table.board.activeColumns[2].startRound(0.0f);
            table.board.activeColumns[0].startRound(0.4f);
            activeSeat = 2;
        } else if (table.mode == 2 || table.mode == 3) {
            for (int s = 1; s < 4; s++)
                table.board.activeColumns[s].startRound((s - 1) * 0.4f);
            table.board.activeColumns[0].startRound(1.2f);
            activeSeat = 1;
        }

        // Phase 0 makes stepDealSequence first wait for these start animations.
        dealing = true;
        phase = 0;
        roundOver = false;
    }

    /**
     * Deals one round of cards with the same stagger as startRound; only the dealer's column gets
     * true as the first argument.
     */
    public void dealCards() {
        if (table.mode == 1) {
            table.board.activeColumns[2].addRound(false, 0.0f);
            table.board.activeColumns[0].addRound(true, 0.4f);
        } else if (table.mode == 2 || table.mode == 3) {
            for (int s = 1; s < 4; s++)
                table.board.activeColumns[s].addRound(false, (s - 1) * 0.4f);
            table.board.activeColumns[0].addRound(true, 1.2f);
        } else
            return;
        phase++;
    }

    /**
     * Sets each action button to enabled or disabled. pop is called only when the button is not
     * highlighted and popBack only when it is and not clicked, so the animations run only on a
     * change.
     */
    public void updateButtons() {
        table.actionBar.setShown(true);

        // The deal button is locked while the insurance prompt is open or the active column is
        // moving.
        if (promptOpen || table.board.isColumnMoving(activeSeat)) {
            if (!table.actionBar.dealButton.highlighted)
                table.actionBar.dealButton.pop();
            table.actionBar.dealButton.inputEnabled = false;
        } else {
            // The deal button stays disabled once the active seat has settled, while dealing,
            // or until betPlaced is set.
            boolean seatTouched = table.board.activeColumns[activeSeat].settled;
            // Only the settled case also pops the button; while dealing or with no bet it is just
            // disabled. Re-enabling needs the highlighted, unclicked state.
            if (seatTouched || dealing || !betPlaced) {
                if (!table.actionBar.dealButton.highlighted && seatTouched)
                    table.actionBar.dealButton.pop();
                table.actionBar.dealButton.inputEnabled = false;
            } else if (table.actionBar.dealButton.highlighted && !table.actionBar.dealButton.isClicked()) {
                table.actionBar.dealButton.popBack();
                table.actionBar.dealButton.inputEnabled = true;
            }
        }

        if (!isPlayerTurn() || promptOpen || table.board.isColumnMoving(activeSeat)) {
            if (!table.actionBar.hitButton.highlighted)
                table.actionBar.hitButton.pop();
            table.actionBar.hitButton.inputEnabled = false;
        } else {
            BoardPanel col = table.board.activeColumns[activeSeat];
            // Hit and stand lock once the total passes 20, so a hand at 21 gets no more choices;
            // also when the hand is locked or not settled.
            if (!col.settled || col.counter.total > 20 || col.locked) {
                if (!table.actionBar.hitButton.highlighted)
                    table.actionBar.hitButton.pop();
                table.actionBar.hitButton.inputEnabled = false;
            } else {
                if (table.actionBar.hitButton.highlighted && !table.actionBar.hitButton.isClicked()
                        && !table.board.isColumnMoving(activeSeat)) {
                    table.actionBar.hitButton.popBack();
                    table.actionBar.hitButton.inputEnabled = true;
                }
                if (table.board.isColumnMoving(activeSeat)) {
                    if (!table.actionBar.hitButton.highlighted)
                        table.actionBar.hitButton.pop();
                    table.actionBar.hitButton.inputEnabled = false;
                }
            }
        }

        if (!isPlayerTurn() || promptOpen || table.board.isColumnMoving(activeSeat)) {
            if (!table.actionBar.standButton.highlighted)
                table.actionBar.standButton.pop();
            table.actionBar.standButton.inputEnabled = false;
        } else {
            BoardPanel col = table.board.activeColumns[activeSeat];
            if (!col.settled || col.counter.total > 20 || col.locked) {
                if (!table.actionBar.standButton.highlighted)
                    table.actionBar.standButton.pop();
                table.actionBar.standButton.inputEnabled = false;
            } else {
                // Stand stays disabled while a split hand still has its second card face up,
                // which is the case handled as a split hand in advanceTurn.
                if (col.split && col.cells[1].isFaceUp()) {
                    if (!table.actionBar.standButton.highlighted)
                        table.actionBar.standButton.pop();
                    table.actionBar.standButton.inputEnabled = false;
                } else if (table.actionBar.standButton.highlighted && !table.actionBar.standButton.isClicked()
                        && !table.board.isColumnMoving(activeSeat)) {
                    table.actionBar.standButton.popBack();
                    table.actionBar.standButton.inputEnabled = true;
                }
            }
        }

        if (!isPlayerTurn() || promptOpen || table.board.isColumnMoving(activeSeat)) {
            if (!table.actionBar.doubleButton.highlighted)
                table.actionBar.doubleButton.pop();
            table.actionBar.doubleButton.inputEnabled = false;
        } else {
            BoardPanel col = table.board.activeColumns[activeSeat];
            // Double is offered only before the second cell is face up, and only when canDouble
            // allows it.
            if (!col.canDouble() || !col.settled || col.cells[1].isFaceUp()
                    || table.board.isColumnMoving(activeSeat)) {
                if (!table.actionBar.doubleButton.highlighted)
                    table.actionBar.doubleButton.pop();
                table.actionBar.doubleButton.inputEnabled = false;
            } else {
                if (table.actionBar.doubleButton.highlighted && !table.actionBar.doubleButton.isClicked())
                    table.actionBar.doubleButton.popBack();
                table.actionBar.doubleButton.inputEnabled = true;
            }
        }

        if (!isPlayerTurn() || promptOpen || table.board.isColumnMoving(activeSeat)) {
            if (!table.actionBar.splitButton.highlighted)
                table.actionBar.splitButton.pop();
            table.actionBar.splitButton.inputEnabled = false;
        } else {
            BoardPanel col = table.board.activeColumns[activeSeat];
            // Split needs canSplit and a settled column; popBack is held back while the column
            // moves.
            if (col.canSplit() && col.settled) {
                if (table.actionBar.splitButton.highlighted && !table.actionBar.splitButton.isClicked()
                        && !table.board.isColumnMoving(activeSeat))
                    table.actionBar.splitButton.popBack();
                table.actionBar.splitButton.inputEnabled = true;
            } else {
                if (!table.actionBar.splitButton.highlighted)
                    table.actionBar.splitButton.pop();
                table.actionBar.splitButton.inputEnabled = false;
            }
        }
    }

    /**
     * Places every column after refreshing counters. The dealer goes to its offset unless
     * animating. A player seat goes to its offset, or if split, its halves go to scratchA and
     * scratchB. Mode 1 places only seats 0 and 2.
     */
    public void layoutHands() {
        updateHandAnims();

        if (table.mode == 1) {
            for (int s = 0; s < 4; s++) {
                switch (s) {
                    case 0:
                        table.board.activeColumns[0].setVisibleAll(true);
                        // Skipping animating columns keeps deal movement from being overwritten.
                        if (table.board.activeColumns[0].isAnimating())
                            break;
                        table.board.activeColumns[0].setRowX(table.board.activeColumns[0].offset.x);
                        table.board.activeColumns[0].setRowY(table.board.activeColumns[0].offset.y);
                        break;
                    case 2:
                        table.board.activeColumns[2].setVisibleAll(true);
                        // A moving column, as during a split slide, is left where it is.
                        if (table.board.isColumnMoving(2))
                            break;

                        if (table.board.activeColumns[2].split) {
                            // Once a seat's hand is split, the pivot of the second half is stored
                            // once (guarded by dirty) before both halves move to their scratch
                            // positions.
                            if (table.board.activeColumns[activeSeat] == table.board.primaryColumns[activeSeat]
                                    && !table.board.secondaryColumns[activeSeat].dirty)
                                table.board.secondaryColumns[activeSeat].storePivot();
                            // The dirty flags keep each half from being snapped to its scratch
                            // position again once set.
                            if (!table.board.primaryColumns[2].dirty) {
                                table.board.swapActiveColumn(2);
                                table.board.primaryColumns[2]
                                        .setRowX(table.board.primaryColumns[2].scratchA.x);
                                table.board.primaryColumns[2]
                                        .setRowY(table.board.primaryColumns[2].scratchA.y);
                            }
                            if (!table.board.secondaryColumns[2].dirty) {
                                table.board.secondaryColumns[2]
                                        .setRowX(table.board.secondaryColumns[2].scratchB.x);
                                table.board.secondaryColumns[2]
                                        .setRowY(table.board.secondaryColumns[2].scratchB.y);
                            }
                        } else {
                            table.board.activeColumns[2]
                                    .setRowX(table.board.activeColumns[2].offset.x);
                            table.board.activeColumns[2]
                                    .setRowY(table.board.activeColumns[2].offset.y);
                        }
                        break;
                }
            }
        } else if (table.mode == 2 || table.mode == 3) {
            for (int s = 0; s < 4; s++) {
                switch (s) {
                    case 0:
                        table.board.activeColumns[0].setVisibleAll(true);
                        if (table.board.activeColumns[0].isAnimating())
                            break;
                        table.board.activeColumns[0].setRowX(table.board.activeColumns[0].offset.x);
                        table.board.activeColumns[0].setRowY(table.board.activeColumns[0].offset.y);
                        break;
                    case 1:
                    case 2:
                    case 3:
                        // The condition leaves seats 1 and 3 to be respaced, when their
                        // firstEmptyIndex is above 4.
                        if (s != 0 && s != 2
                                && table.board.activeColumns[s].firstEmptyIndex() > 4)
                            table.board.activeColumns[s].updateSpacing();
                        table.board.activeColumns[s].setVisibleAll(true);
                        if (table.board.isColumnMoving(s))
                            break;

                        if (table.board.activeColumns[s].split) {
                            if (table.board.activeColumns[activeSeat] == table.board.primaryColumns[activeSeat]
                                    && !table.board.secondaryColumns[activeSeat].dirty)
                                table.board.secondaryColumns[activeSeat].storePivot();
                            if (!table.board.primaryColumns[s].dirty) {
                                table.board.swapActiveColumn(s);
                                table.board.primaryColumns[s]
                                        .setRowX(table.board.primaryColumns[s].scratchA.x);
                                table.board.primaryColumns[s]
                                        .setRowY(table.board.primaryColumns[s].scratchA.y);
                            }
                            if (!table.board.secondaryColumns[s].dirty) {
                                table.board.secondaryColumns[s]
                                        .setRowX(table.board.secondaryColumns[s].scratchB.x);
                                table.board.secondaryColumns[s]
                                        .setRowY(table.board.secondaryColumns[s].scratchB.y);
                            }
                        } else {
                            table.board.activeColumns[s]
                                    .setRowX(table.board.activeColumns[s].offset.x);
                            table.board.activeColumns[s]
                                    .setRowY(table.board.activeColumns[s].offset.y);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Settles seats 1 to 3, primary half then secondary half, passing s - 1 as the seatChips
     * index. The secondary half never shows the marker.
     */
    public void settleHands() {
        for (int s = 1; s < 4; s++) {
            boolean isActiveSide = false;
            boolean visibleCell = false;
            BoardPanel p = table.board.primaryColumns[s];

            // The win marker shows only on split, revealed hands of the side seats; seat 2
            // never gets it.
            if (p.revealed && p.split && !(s == 2))
                visibleCell = true;

            // isActiveSide is what lets a win reach table.balance in modes 1 and 2: only seat 2 in
            // modes 1 and 3, seats 1 to 3 in mode 2. Mode 3 pays chips regardless.
            if ((table.mode == 1 && s == 2) || (table.mode == 2 && s != 0) || (table.mode == 3 && s == 2))
                isActiveSide = true;

            settleSeat(p, visibleCell, isActiveSide, s - 1);

            settleSeat(table.board.secondaryColumns[s], false, isActiveSide, s - 1);
        }
    }

    public void finishDelay() {
        // Flips the dealer's second cell once 400 ms have passed since delayStart; before that
        // each call does nothing.
        if (System.currentTimeMillis() - delayStart > 400) {
            table.board.activeColumns[0].cells[1].flip();
            delayPending = false;
        }
    }

    /**
     * Timed upkeep: restore bot stakes, expire holds, offer insurance, hold on bust or twenty-one,
     * and play the dealer's hand.
     */
    public void tick() {
        // In mode 3 bot stakes are reapplied whenever seat 1's bet reads zero.
        if (table.mode == 3 && table.board.activeColumns[1].bet == 0)
            applySavedStakes();

        boolean animActive = false;

        if (holding) {
            animActive = true;
            // After 800 ms the hold ends and the turn moves on.
            if (System.currentTimeMillis() - holdStart > 800) {
                holding = false;
                advanceTurn();
            }
        }

        // Offer insurance for the active hand when it can be paid for
        Card[] cells = table.board.activeColumns[0].cells;
        // Insurance is offered when the dealer's first card has rank 0, during the player's turn,
        // when the seat can afford half its stake, and at most once per round through
        // insuranceOffered.
        if (isPlayerTurn() && cells[0].rank == 0 && cells[2].isFaceUp() && !insuranceOffered
                && (table.mode == 3 || table.balance >= table.board.activeColumns[activeSeat].bet / 2)
                && (table.mode != 3 || table.seatChips[activeSeat - 1] >= table.board.activeColumns[activeSeat].bet / 2)
                && !table.board.primaryColumns[activeSeat].split
                && !table.board.primaryColumns[activeSeat].hasTwentyOne()) {
            // Example: a stake of 30 needs at least 15 available; the question shows the full
            // stake of 30, while accepting charges 15.
            insuranceOffered = true;
            animActive = true;
            promptOpen = true;
            table.insurancePrompt.setPanelVisible(true);
            table.insurancePrompt.showQuestion((int) Math.floor(table.board.activeColumns[activeSeat].bet));
            table.insurancePrompt.slideIn(0);
        }
        // The panel is hidden only after the prompt is closed and promptLayer has no actions left,
        // so the slide-out finishes first.
        if (insuranceOffered && !promptOpen && table.promptLayer.getActions().size == 0)
            table.insurancePrompt.setPanelVisible(false);

        // A bust or twenty-one starts the same 800 ms hold, at most once per hold since holding
        // must be false.
        if (isPlayerTurn() && (table.board.activeColumns[activeSeat].isOver21()
                || table.board.activeColumns[activeSeat].isExactlyTwentyOne()) && !holding && !promptOpen) {
            animActive = true;
            if (table.board.activeColumns[activeSeat].isOver21())
                table.board.activeColumns[activeSeat].setHintText(table.texts.hitText);
            if (table.board.activeColumns[activeSeat].isExactlyTwentyOne()
                    && !table.board.activeColumns[activeSeat].hasTwentyOne()
                    && !table.board.activeColumns[activeSeat].locked)
                table.board.activeColumns[activeSeat].setHintText(table.texts.standText);
            holding = true;
            holdStart = System.currentTimeMillis();
        }

        // The dealer plays only on its own turn, and only in a call where no hold or prompt was
        // started.
        if (!animActive && activeSeat == 0) {
            BoardPanel dealer = table.board.activeColumns[0];
            Counter dc = dealer.counter;
            int target = dc.softTotal;
            // A soft total from 18 to 21 replaces a hard total under 18, so the dealer stands on
            // soft 18 or more.
            if (target > 17 && target < 22 && dc.total < 18) {
                dc.total = target;
                dealer.markNeedsRefresh();
            }

            // The dealer stops above 16 or when its index equals 51, settling all seats; otherwise
            // it draws one more card, with a 0.4 s delay, once the last has landed. Example: hard
            // 12 with soft 18 becomes 18 and stops.
            if (table.board.activeColumns[0].counter.total > 16 || table.board.activeColumns[0].index == 51) {
                roundOver = true;
                settleHands();
                clearSeats();
            } else if (!table.board.activeColumns[0].isAnimating())
                table.board.activeColumns[0].addCell(0.4f);
        }
    }

    /**
     * Hides finished money displays for seats 1 to 3 and refreshes counters of still columns:
     * player columns while their first cell is face down, the dealer's while its second cell is
     * face down.
     */
    public void updateHandAnims() {
        for (int s = 1; s < 4; s++)
            table.board.activeColumns[s].hideMoneyIfDone();

        for (int s = 1; s < 4; s++) {
            if (!table.board.activeColumns[s].isAnimating()
                    && !table.board.activeColumns[s].cells[0].isFaceUp())
                table.board.activeColumns[s].refreshCounter();
        }
        if (!table.board.activeColumns[0].isAnimating()
                && !table.board.activeColumns[0].cells[1].isFaceUp())
            table.board.activeColumns[0].refreshCounter();
    }

    /**
     * Hides every panel and display and resets board positions. The displayed flags are written
     * directly as well as through setDisplayed.
     */
    public void resetTable() {
        table.board.deactivateColumns();
        table.board.resetPositions();
        table.quitDialog.setContentVisible(false);
        table.quitDialog.open = false;
        table.betPanel.active = false;
        table.betPanel.updateTotalLabel();
        table.betPanel.setPanelVisible(false);
        table.balanceDisplay.setDisplayed(false);
        table.balanceDisplay.displayed = false;
        table.chipsDisplay.setDisplayed(false);
        table.chipsDisplay.displayed = false;
        table.actionBar.setShown(false);
        table.insurancePrompt.setPanelVisible(false);
        table.playAgainPanel.animate(false, false, false);
        table.tournamentPanel.hide();
    }

    public void hit() {
        // Draws one card into the active column with no delay.
        table.board.activeColumns[activeSeat].addCell(0.0f);
    }

    public boolean isPlayerTurn() {
        // Modes: 1 basic, 2 multihand, 3 tournament
        switch (table.mode) {
            case 1:
                return activeSeat == 2;
            case 2:
                return activeSeat != 0;
            case 3:
                return activeSeat == 2;
        }
        return false;
    }

    /**
     * Checks all four columns; any animating one counts as busy.
     */
    public boolean anyHandBusy() {
        boolean busy = false;
        for (int s = 0; s < 4; s++) {
            if (table.board.activeColumns[s].isAnimating())
                busy = true;
        }
        return busy;
    }

    /**
     * Clears seats 1 to 3, then has the ai pick stakes for seats 1 and 3, charging them from
     * seatChips at once. Example: chooseStake 40 for seat 3 sets savedStakes[3] to 40 and lowers
     * seatChips[2] by 40; applySavedStakes later only moves it onto the bet.
     */
    public void saveStakes() {
        for (int s = 1; s < 4; s++)
            savedStakes[s] = 0L;

        for (int s = 1; s < 4; s++) {
            if (s == 2)
                continue;
            savedStakes[s] = table.board.activeColumns[s].ai.chooseStake(s);
            table.seatChips[s - 1] -= savedStakes[s];
        }
    }

    public void updateSeatStates() {
        // The active seat pulses and every other seat settles, so exactly one column shows focus.
        for (int s = 0; s < 4; s++) {
            if (s == activeSeat)
                table.board.activeColumns[s].pulseFocus();
            else
                table.board.activeColumns[s].settle();
        }
    }

    /**
     * Ends the dealer's round and resets colors of every player half, including second halves of
     * split seats.
     */
    public void clearSeats() {
        table.board.activeColumns[0].finishRound();
        for (int s = 1; s < 4; s++) {
            table.board.primaryColumns[s].resetColors();
            if (table.board.primaryColumns[s].split)
                table.board.secondaryColumns[s].resetColors();
        }
    }

    /**
     * Clears every per-round flag, picks the first seat for the mode and rewrites seat titles.
     * Seats 1 and 3 are titled as players in mode 2 and as bots otherwise.
     */
    public void resetRound() {
        if (table.mode == 1)
            activeSeat = 2;
        else if (table.mode == 2 || table.mode == 3)
            activeSeat = 1;

        dealing = false;
        holding = false;
        roundOver = false;
        betPlaced = false;
        insuranceOffered = false;
        promptOpen = false;
        finished = false;
        holdStart = 0;
        winnerShown = false;
        delayPending = false;
        gameOverShown = false;
        // The chained assignment stores the player name in pinned and passes it to setCaption.
        table.board.activeColumns[2].setCaption(table.board.activeColumns[2].pinned = table.texts.playerName);
        table.board.activeColumns[2].setHeaderText(table.texts.playerName);
        table.board.activeColumns[0].setHeaderText(table.texts.dealerName);
        table.board.activeColumns[0].setCaption(table.texts.dealerName);
        table.board.activeColumns[0].pinned = table.texts.dealerName;
        table.board.activeColumns[1].setHeaderText(table.mode == 2 ? table.texts.playerName : table.texts.botName);
        table.board.activeColumns[3].setHeaderText(table.mode == 2 ? table.texts.playerName : table.texts.botName);
        table.board.activeColumns[1].setCaption(table.mode == 2 ? table.texts.playerName : table.texts.botName);
        table.board.activeColumns[3].setCaption(table.mode == 2 ? table.texts.playerName : table.texts.botName);

        // Guards the call for when insurancePrompt has not been set.
        if (table.insurancePrompt != null)
            table.insurancePrompt.setPanelVisible(false);

        table.board.resetColumns();
    }

    /**
     * Carries out the seat ai's choice: 0 hits, 1 stands through a hold, 2 doubles then hits, 3
     * splits; any other value does nothing.
     */
    public void applyAction() {
        if (dealing || anyHandBusy())
            return;

        int recommended =
                table.board.activeColumns[activeSeat].ai.chooseAction(table.board.activeColumns[activeSeat], table.board.activeColumns[0]);
        if (recommended == 0) {
            table.board.activeColumns[activeSeat].setHintText(table.texts.hitText);
        } else if (recommended == 1) {
            // advanceTurn resets holdStart to 0, so this branch starts the stand hold once per
            // turn and later calls only return.
            if (holdStart == 0) {
                if (table.board.activeColumns[activeSeat].counter.total >= 22) {
                    table.board.activeColumns[activeSeat].setHintText(table.texts.bustText);
                } else if (table.board.activeColumns[activeSeat].hasTwentyOne()) {
                    table.board.activeColumns[activeSeat].setHintText(table.texts.blackjackText);
                } else if (!table.board.activeColumns[activeSeat].locked) {
                    table.board.activeColumns[activeSeat].setHintText(table.texts.standText);
                }
                holding = true;
                holdStart = System.currentTimeMillis();
            }
            return;

        } else if (recommended == 2) {
            table.board.activeColumns[activeSeat].setHintText(table.texts.doubleText);
            // The extra stake comes from seatChips[activeSeat - 1]. Example: a bet of 30 lowers
            // those chips by 30 and becomes 60.
            table.seatChips[activeSeat - 1] -= table.board.activeColumns[activeSeat].bet;
            table.board.activeColumns[activeSeat].bet *= 2L;
            table.board.activeColumns[activeSeat].setHintText(table.texts.doubleText);
            table.board.activeColumns[activeSeat].lockCells();
        } else if (recommended == 3) {
            table.board.activeColumns[activeSeat].setHintText(table.texts.splitText);
            table.board.slideColumn(activeSeat);
            return;
        } else {
            return;
        }

        // Reached only for choices 0 and 2.
        hit();
    }

    /**
     * Settles one hand against the dealer's total, returns the stake on a win or push, pays the
     * winnings and insurance, and shows the amount on the hand's marker.
     */
    public void settleSeat(BoardPanel player, boolean showMarker, boolean countWin, int seatIndex) {
        long amount = 0L;
        String summary = table.texts.loseText;

        int mySum = player.counter.total;
        // An empty hand (total 0) or a bust skips the comparison and stays a loss.
        if (mySum != 0 && mySum <= 21) {
            int dealerSum = table.board.activeColumns[0].counter.total;
            if (mySum > dealerSum) {
                player.won = true;
                summary = table.texts.winText;
            }
            // On equal totals, a player twenty-one beats a dealer without one, two twenty-ones
            // push, and other ties push unless the dealer has twenty-one.
            if (mySum == dealerSum) {
                if (player.hasTwentyOne()) {
                    if (!table.board.activeColumns[0].hasTwentyOne()) {
                        player.won = true;
                        summary = table.texts.winText;
                    } else {
                        player.pushed = true;
                        summary = table.texts.pushText;
                    }
                } else {
                    if (!table.board.activeColumns[0].hasTwentyOne()) {
                        player.pushed = true;
                        summary = table.texts.pushText;
                    }
                }
            }
            // A dealer bust turns any standing hand into a win.
            if (table.board.activeColumns[0].counter.total > 21) {
                player.won = true;
                summary = table.texts.winText;
            }
        }

        if (player.counter.total > 21) {
            summary = table.texts.bustText;
        }

        // The result text is shown for non-empty hands, but a twenty-one only shows it on a push.
        if (player.counter.total != 0 && (!player.hasTwentyOne() || player.pushed)) {
            player.setHintText(summary);
        }

        if (player.won) {
            // A winning twenty-one pays 3:2
            amount = player.bet;
            // Example: a won bet of 20 pays 20, or 30 with twenty-one.
            if (player.hasTwentyOne())
                amount = amount * 3L / 2L;
        }

        // The stake comes back on a win or push before the winnings, so a won bet of 20 returns 40
        // in all.
        if (player.won || player.pushed) {
            if (table.mode != 3) {
                if (countWin)
                    table.addBalance(player.bet);
            } else {
                table.seatChips[seatIndex] += player.bet;
            }
        }

        // An insured hand facing a dealer twenty-one gets half its stake back and amount becomes
        // the full stake. Example: bet 20 gives 10 here plus 20 below.
        if (player.disabled && table.board.activeColumns[0].hasTwentyOne()) {
            if (table.mode != 3) {
                if (countWin)
                    table.addBalance(player.bet / 2);
            } else {
                table.seatChips[seatIndex] += player.bet / 2;
            }
            amount = player.bet;
        }

        // A loss, or a push without insurance, ends here with no sound or marker.
        if (amount == 0)
            return;

        if (!winnerShown) {
            table.sounds.playOnce("winner");
            winnerShown = true;
        }

        // countWin gates payment only in modes 1 and 2; mode 3 always pays the seat's chips.
        if (table.mode != 3) {
            if (countWin)
                table.addBalance(amount);
        } else {
            table.seatChips[seatIndex] += amount;
        }

        // The second argument marks the insurance payout for the marker.
        if (player.disabled && table.board.activeColumns[0].hasTwentyOne()) {
            player.marker.show(amount, true, player.markerX(), player.cellWidth / 2, showMarker);
        } else {
            player.marker.show(amount, false, player.markerX(), player.cellWidth / 2, showMarker);
        }
    }

    /**
     * Raises the active seat to z 1000 when not dealing; other seats take their own index. When
     * seat 2 acts, seats 1 and 3 drop to 0.
     */
    public void setSeatZIndexes() {
        for (int s = 0; s < 4; s++) {
            if (s == activeSeat && !dealing)
                table.board.setColumnZIndex(s, 1000);
            else
                table.board.setColumnZIndex(s, s);
        }
        if (activeSeat == 2) {
            table.board.setColumnZIndex(1, 0);
            table.board.setColumnZIndex(3, 0);
        }
    }

    /**
     * Runs in order: clear round state, reset the board, charge and store bot stakes, then slide
     * in the bet panel over 0.94 s while the table layer moves left by viewWidth over 0.92 s with
     * pow2In easing.
     */
    public void startNextRound() {
        resetRound();

        table.board.resetColumns();
        table.board.resetPositions();
        saveStakes();

        table.betPanel.setActive(true);
        table.betPanel.slideIn(0.94f);
        table.tableLayer.addAction(Actions.moveTo(-table.viewWidth, 0, 0.92f, Interpolation.pow2In));
        table.board.playWinEffect();
        table.board.startColumns();
        winnerShown = false;
    }
}
