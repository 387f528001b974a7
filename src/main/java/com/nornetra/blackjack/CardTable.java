/*
 * Runs one blackjack round on shared state: a staged deal, turns for human or AI seats, an
 * insurance offer, the dealer's draw, and payout of each hand. Everything lives in the shared
 * variables object passed to the constructor. Its hands array uses index 0 for the dealer and 1 to
 * 3 for seats, and activeplayer selects the one now acting. The methods are built to be polled
 * repeatedly: checkDeal advances a deal begun by dealNewGame, checkButtons and gameLogic drive
 * play, drawButtons and drawCards keep the screen in step, and once gameover is set checkNewGame
 * starts another round or leaves. Gametype 1 has one human seat (index 2), type 2 makes every seat
 * human, and type 3 plays a fixed number of rounds with per-seat wallets instead of totalmoney.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class CardTable {
    /**
     * Time of the last in-game ad request; starting at 0 means the first play-again tap after
     * launch already exceeds the 60000 ms gap checked in checkNewGame.
     */
    public long gameadtime;
    /**
     * Index into var.hands.hand of the hand whose turn it is; 0 means the dealer is drawing and no
     * seat can act.
     */
    public int activeplayer;
    /**
     * True from dealNewGame until checkDeal finishes its last step; while set, hit, stand, double,
     * split and deal taps are ignored.
     */
    public boolean dealing;
    /**
     * A turn change is pending; gameLogic holds it for 800 ms after changeplayertimer so the last
     * label and card can be seen before the seat changes.
     */
    private boolean changeplayer;
    /**
     * Ensures the looping winner sound starts only once per round; checkNewGame also uses it to
     * pick which play-again variant to show.
     */
    public boolean winnersound;
    public boolean gameover;
    /**
     * Keeps the tournament-over screen name from being reported on every frame.
     */
    public boolean screensent;
    /**
     * Only read here by drawButtons, where false keeps the deal button disabled; reset clears it.
     */
    public boolean betplaced;
    /**
     * AI stakes by seat index, filled by placeAIBet; entries 0 and 2 stay 0 because the dealer and
     * the human seat are skipped.
     */
    public long bets [] = new long[4];
    /**
     * Tournament floor: once seat 2's wallet (wallet[1]) falls below this, no further round is
     * started.
     */
    public int minbet;
    public int maxbet;
    /**
     * Insurance has already been offered for the current seat's turn; changePlayer clears it so
     * the next seat can be asked.
     */
    private boolean offerinsurance;
    /**
     * The insurance popup is waiting for an answer; while set, the action buttons are forced down
     * and the dealer does not play.
     */
    private boolean insurancepop;
    /**
     * Set at the end of the deal sequence; AI seats wait for it before runAI is allowed to act.
     */
    public boolean dealdone;

    private SharedVariables var;

/**
 * Start time of a pending turn change, or 0 when none is pending; runAI's stand branch tests for 0
 * so it arms the change only once.
 */
private long changeplayertimer;
/**
 * Moment the dealer's turn began; flipDealerCard waits 400 ms from here before turning the hole
 * card.
 */
private long flipcarddelay;
    public boolean flipcard;

    /**
     * reset already needs var.hands, var.lang and var.gametype, so those must exist before
     * construction; the round counter starts at 0 with 5 rounds per tournament.
     */
    public CardTable (SharedVariables var) {
        this.var = var;
        reset();
        this.roundcount = 0;
        this.totalrounds = 5;
    }

    /**
     * Returns the table to the pre-deal state: picks the first seat for the gametype, clears all
     * turn and insurance flags, relabels every hand and empties the hands. An unknown gametype
     * leaves activeplayer unchanged.
     */
    public void reset() {
        switch(var.gametype) {
            case 1: activeplayer = 2; break;
            case 2: activeplayer = 1; break;
            case 3: activeplayer = 1; break;
        }
        dealing = false;
        changeplayer = false;
        gameover = false;
        betplaced = false;
        offerinsurance = false;
        insurancepop = false;
        dealdone = false;
        changeplayertimer = 0;
        winnersound = false;
        flipcard = false;
        screensent = false;
        // Seat 2 is always named as the player and hand 0 as the dealer; only the side seats
        // depend on the gametype.
        var.hands.hand[2].playernamestring = var.lang.player;
        var.hands.hand[2].setPlayerString(var.lang.player);
        var.hands.hand[2].setLabelString(var.lang.player);
        var.hands.hand[0].setLabelString(var.lang.dealer);
        var.hands.hand[0].setPlayerString(var.lang.dealer);
        var.hands.hand[0].playernamestring = var.lang.dealer;
        if (var.gametype == 2) {
            var.hands.hand[1].setLabelString(var.lang.player);
            var.hands.hand[3].setLabelString(var.lang.player);
            var.hands.hand[1].setPlayerString(var.lang.player);
            var.hands.hand[3].setPlayerString(var.lang.player);
        } else {
            var.hands.hand[1].setLabelString(var.lang.computer);
            var.hands.hand[3].setLabelString(var.lang.computer);
            var.hands.hand[1].setPlayerString(var.lang.computer);
            var.hands.hand[3].setPlayerString(var.lang.computer);
        }
        // The null check lets reset run when the insurance popup has not been assigned.
        if (var.insurance!=null) var.insurance.setVisible(false);

        var.hands.clear();

    }

    /**
     * Handles the back button in four ordered checks, each consuming var.backbutton when it acts
     * so later checks see it cleared.
     */
    public void checkExit() {
        // In a tournament where the human cannot afford another round and the round effect is
        // showing, back leaves at once without the confirmation dialog.
        if (var.backbutton && var.gametype == 3 && var.wallet[1] < this.minbet && var.roundfx.active) {
            var.file.playSound("ok");
            var.leaving = true;
            var.destinationmode = 0;
            var.backbutton = false;
        }
        // && binds tighter than ||, so the confirmation dialog opens either mid-round with the
        // chip selector hidden, or at any time in a tournament.
        if (var.backbutton && !var.exitgame.onscreen && (gameover==false && !var.chips.onscreen || var.gametype == 3)) {
            var.backbutton = false;
            var.exitgame.setVisible(true);
            var.showbanner = true;
        }
        // While the dialog is up, back presses are swallowed; reset closes the dialog and ok
        // requests leaving to destination mode 0.
        if (var.exitgame.onscreen) {
            var.backbutton = false;
            if (var.exitgame.reset.touched()) {
                var.file.playSound("reset");
                var.exitgame.setVisible(false);
                var.showbanner = false;
            }
            if (var.exitgame.ok.touched()) {
                var.file.playSound("ok");
                var.leaving = true;
                var.destinationmode = 0;
                var.showbanner = false;
            }
        }
        // Outside tournaments, back after the round ends or while choosing chips leaves directly
        // without confirmation.
        if (var.backbutton && (gameover==true || var.chips.onscreen) && var.gametype != 3) {
            var.backbutton = false;
            var.leaving = true;
            var.destinationmode = 0;
            var.file.playSound("reset");
        }
    }

    /**
     * Polls every touchable control once per frame: the insurance popup first, then the deal
     * button, then the action buttons for a human seat or runAI for an AI seat.
     */
    public void checkButtons() {
        if (insurancepop) {
            // Declining just slides the popup out; offerinsurance stays set, so it is not offered
            // again for this seat.
            if (this.var.insurance.reset.touched()) {
                var.file.playSound("reset");
                insurancepop = false;
                var.insurance.slideOut(0);
            }
            if (this.var.insurance.ok.touched()) {
                var.file.playSound("ok");
                var.hands.hand[activeplayer].insurance = true;
                if (var.gametype != 3) {
                    // Insurance costs half the stake in whole units, since bet is a long and bet /
                    // 2 already truncates: a bet of 25 costs 12.
                    var.totalmoney = (long) (var.totalmoney - (Math.floor(var.hands.hand[activeplayer].bet / 2)));
                } else {
                    // Tournament seats pay from their own wallet; seat n uses wallet[n-1], so the
                    // human seat 2 uses wallet[1].
                    var.wallet[activeplayer-1]= (long)(var.wallet[activeplayer-1] - (Math.floor(var.hands.hand[activeplayer].bet / 2)));
                }
                if (var.gametype != 3) {
                    var.score.update();
                } else {
                    var.multiscore.update();
                }
                insurancepop = false;
                var.insurance.slideOut(0);
            }

        }
        if (var.buttons.deal.touched()) {
            var.file.playSound("button");
            if (dealing == false && !isMoving()) {
                dealNewGame();
            }
        }
        if (isHuman()) {
            // Once a doubled hand's extra card has stopped moving, the turn change is scheduled
            // automatically, since a doubled hand gets exactly one card.
            if (!isMoving() && var.hands.hand[activeplayer].doubled && !changeplayer) {
                changeplayer = true;
                changeplayertimer = System.currentTimeMillis();
            }
            if (var.buttons.hit.touched()) {
                // The label is set on every touch, but the card is only drawn when nothing is
                // dealing or moving.
                var.hands.hand[activeplayer].setLabel(var.lang.hit);
                if (!dealing && !isMoving()) {
                    var.file.playSound("button");
                    hit();
                }
            }
            if (var.buttons.stand.touched()) {
                var.hands.hand[activeplayer].setLabel(var.lang.stand);
                if (!dealing && !isMoving()) {
                    var.file.playSound("button");
                    changePlayer();
                }
            }
            if (var.buttons.doubledown.touched()) {
                if (!dealing && !isMoving()) {
                    var.file.playSound("button");
                    if (var.gametype != 3) {
                        // Doubling charges the original stake again and then doubles it: a 50 bet
                        // deducts 50 more and becomes 100.
                        var.totalmoney = var.totalmoney - var.hands.hand[activeplayer].bet;
                    } else {
                        var.wallet[activeplayer-1] = var.wallet[activeplayer-1] - var.hands.hand[activeplayer].bet;
                    }
                    var.hands.hand[activeplayer].bet = var.hands.hand[activeplayer].bet * 2;
                    var.hands.hand[activeplayer].setLabel(var.lang.doubledown);
                    var.hands.hand[activeplayer].setDouble();
                    hit();
                }
            }
            if (var.buttons.split.touched()) {
                if (!dealing && !isMoving()) {
                    var.file.playSound("button");
                    var.hands.showSplit(activeplayer);
                }
            }
        } else {
            // AI seats act only after the deal sequence has finished and all hands have come to
            // rest.
            if (!isMoving() && !dealing && dealdone) {
                runAI();
            }
        }

    }

    /**
     * Copies the stakes reserved by placeAIBet onto seats 1 and 3; the seat-1 bet of 0 acts as a
     * not-yet-applied marker so repeated calls after the first do nothing.
     */
    public void applyAIBets() {
        if (var.hands.hand[1].bet == 0) {
            for (int i = 1; i < 4; i++) {
                if (i != 2) {
                    var.hands.hand[i].bet = bets[i];
                }
            }
        }
    }

    /**
     * Clears and then reserves each AI seat's stake from its own wallet before the round starts;
     * the money leaves the wallet here, not when applyAIBets puts it on the hand.
     */
    public void placeAIBet() {
        for (int i = 1; i < 4; i++) {
            bets[i] = 0;
        }
        for (int i = 1; i < 4; i++) {
            if (i != 2) {
                bets[i] = var.hands.hand[i].ai.getBet(i);
                var.wallet[i-1] = var.wallet[i-1] - bets[i];
            }
        }
    }

    /**
     * Asks the active seat's AI for one decision per call and carries it out, guarded so nothing
     * happens mid-deal or mid-animation.
     */
    public void runAI() {

        if (!dealing && !isMoving()) {
            int play = var.hands.hand[activeplayer].ai.getPlay(var.hands.hand[activeplayer], var.hands.hand[0]);
            switch (play) {
                case AIPlayer.hit:
                    var.hands.hand[activeplayer].setLabel(var.lang.hit);
                    hit();
                    break;
                case AIPlayer.stand:
                    // Standing is re-requested each frame while the 800 ms delay runs; the
                    // zero-timer check labels the hand and arms the change only once.
                    if (changeplayertimer == 0) {
                        // A hard total of 22 or more is labelled bust; a doubled hand keeps its
                        // double-down label instead of stand.
                        if (var.hands.hand[activeplayer].score.hard < 22) {
                            if (var.hands.hand[activeplayer].isBlackjack()) {
                                var.hands.hand[activeplayer].setLabel(var.lang.blackjack);
                            } else {
                                if (!var.hands.hand[activeplayer].doubled)
                                    var.hands.hand[activeplayer].setLabel(var.lang.stand);
                            }
                        } else {
                            var.hands.hand[activeplayer].setLabel(var.lang.bust);
                        }
                        changeplayer = true;
                        changeplayertimer = System.currentTimeMillis();
                    }
                    break;
                case AIPlayer.doubledown:
                    var.hands.hand[activeplayer].setLabel(var.lang.doubledown);
                    // AI doubling always charges the seat wallet, then doubles the stake and draws
                    // one card, as in the human path.
                    var.wallet[activeplayer-1] = var.wallet[activeplayer-1] - var.hands.hand[activeplayer].bet;
                    var.hands.hand[activeplayer].bet = var.hands.hand[activeplayer].bet * 2;
                    var.hands.hand[activeplayer].setLabel(var.lang.doubledown);
                    var.hands.hand[activeplayer].setDouble();
                    hit();
                    break;
                case AIPlayer.split:
                    var.hands.hand[activeplayer].setLabel(var.lang.split);
                    var.hands.showSplit(activeplayer);
                    break;
            }
        }
    }

    /**
     * Per-frame turn logic; the local waiting flag is raised by a pending turn change, a new
     * insurance offer or an automatic end of turn, and keeps the dealer from drawing that frame.
     */
    public void gameLogic() {

        if (var.gametype == 3) { // tournament
            if (var.hands.hand[1].bet == 0) {
                applyAIBets();
            }
        }

        boolean waiting = false;

        if (changeplayer) {
            waiting = true;
            // After 800 ms the pending change fires once and clears itself, so changePlayer is not
            // repeated.
            if ((System.currentTimeMillis() - changeplayertimer) > 800) {
                changeplayer = false;
                changePlayer();
            }

        }
        if (isHuman() && var.hands.hand[0].card[0].val == 0 && var.hands.hand[0].card[2].isEmpty() && !offerinsurance) { // offer insurance once per hand
            // Outside tournaments the offer needs totalmoney of at least half the bet, in
            // tournaments the seat wallet; each nested test passes trivially in the other mode.
            // Split hands and a seat holding blackjack are never offered it.
            if (var.gametype == 3 || var.totalmoney >= var.hands.hand[activeplayer].bet/2)
            if (var.gametype != 3 || var.wallet[activeplayer-1] >= var.hands.hand[activeplayer].bet/2)
            if (!var.hands.regularhand[activeplayer].split && !var.hands.regularhand[activeplayer].isBlackjack()) {
                offerinsurance = true;
                insurancepop = true;
                var.insurance.setVisible(true);
                // The popup is given the full stake, while accepting charges half of it in
                // checkButtons.
                var.insurance.setInsurance((int) Math.floor(var.hands.hand[activeplayer].bet));
                var.insurance.slideOn(0);
                waiting = true;
            }
        }

        // After an answer, the popup is hidden only once its slide-out actions on insurancegroup
        // have finished.
        if (offerinsurance && !insurancepop) {
            if (var.insurancegroup.getActions().size == 0)
                var.insurance.setVisible(false);
        }

        // A human hand that busts or reaches 21 ends its turn without a tap, using the same
        // delayed turn change as stand.
        if (isHuman() && (var.hands.hand[activeplayer].isBust() || var.hands.hand[activeplayer].isTwentyOne()) && !changeplayer && !insurancepop) {
            if (var.hands.hand[activeplayer].isBust()) {
                var.hands.hand[activeplayer].setLabel(var.lang.hit);
            }
            if (var.hands.hand[activeplayer].isTwentyOne()) {
                if (!var.hands.hand[activeplayer].isBlackjack() && !var.hands.hand[activeplayer].doubled) {
                    var.hands.hand[activeplayer].setLabel(var.lang.stand);
                }
            }
            changeplayer = true;
            changeplayertimer = System.currentTimeMillis();
            waiting = true;
        }

        // Dealer play runs only when nothing is pending and activeplayer is 0.
        if (!waiting && activeplayer == 0) {
            // A soft total above 17 replaces the hard total: soft 18 with hard 8 becomes hard 18
            // and stands, while soft 17 with hard 7 stays 7 and the dealer draws again.
            if (var.hands.hand[0].score.soft > 17 && var.hands.hand[0].score.hard < 18) {
                var.hands.hand[0].score.hard = var.hands.hand[0].score.soft;
                var.hands.hand[0].setFinalScoreLabel();
            }
            // The dealer draws on a hard 16 or less unless handindex is 51; each draw waits for
            // the previous card to stop moving.
            if (var.hands.hand[0].score.hard <= 16 && var.hands.hand[0].handindex != 51) {
                if (!var.hands.hand[0].isMoving()) {
                    var.hands.hand[0].hit(0.4f);
                }
            } else {
                // Any other total ends the round: gameover is set, every hand is settled and the
                // highlight is removed from all hands.
                gameover = true;
                findWinners();
                removeFocusFinal();
            }

        }

    }

    /**
     * Prepares the betting phase: clears hands and stakes, reserves the AI stakes from the
     * wallets, slides the chip selector in and moves the action buttons off screen to the left
     * over 0.92 s.
     */
    public void startNewGame() {
        reset();
        var.hands.clear();
        var.hands.zeroBets();
        placeAIBet();
        var.chips.setVisible(true);
        var.chips.slideOn(0.94f);
        var.buttongroup.addAction(Actions.moveTo(-var.width, 0.0f,0.92f, Interpolation.pow2In ));
        var.hands.stopWinnerFX();
        var.hands.showSmallChip();
        winnersound = false;
    }
    /**
     * Rounds completed in a tournament, counted as each round-end effect starts; play stops when
     * it reaches totalrounds.
     */
    public int roundcount;
    public int totalrounds;

    /**
     * Called after a round ends. In a tournament a tap or the end of the round effect either
     * starts the next round or leaves. In the other modes it waits on the play-again dialog.
     */
    public void checkNewGame() {
        if (var.gametype == 3) {
            // The tournament is over when the round limit is reached or seat 2's wallet cannot
            // cover the minimum bet.
            if (!screensent && (roundcount == totalrounds || var.wallet[1] < minbet)) {
                var.gameservices.setScreenName("Game Over : Tournament");
                screensent = true;
            }
            if (var.justTouched()&&!isMoving()) {
                if (roundcount != totalrounds && var.wallet[1] >= minbet) {
                    if (var.gametype == 3) {
                        var.roundfx.stop();
                    }
                    startNewGame();
                } else {
                        var.roundfx.stop();
                        var.leaving = true;
                        var.destinationmode = 0;
                }
            } else {
                // With no tap, the first call starts the round effect and counts the round; a
                // later call, once the effect stops moving, makes the same continue-or-leave
                // choice as a tap.
                if (!var.roundfx.active) {
                    roundcount++;
                    var.roundfx.start();
                } else {
                    if (!var.roundfx.isMoving()) {
                        var.roundfx.stop();
                        if (roundcount == totalrounds || var.wallet[1] < minbet) {
                            var.leaving = true;
                            var.destinationmode = 0;
                        } else {
                            startNewGame();
                        }
                    }
                }
            }

        } else {
            // The dialog is shown once per round; the third argument is true only when no winner
            // sound played this round.
            if (!var.playagain.onscreen) {
                if (!winnersound) {
                    var.playagain.setVisible(true, true,true);
                } else {
                    var.playagain.setVisible(true, true,false);
                }
                if (var.gametype == 2) var.gameservices.setScreenName("Play Again : Multihand");
                if (var.gametype == 1) var.gameservices.setScreenName("Play Again : Basic");
            }
            if (var.playagain.ok.touched()) {
                var.file.playSound("ok");
                var.playagain.setVisible(false, true,false);
                var.exitgame.setVisible(false);
                // An in-game ad is requested at most once per 60000 ms of play-again taps.
                if (System.currentTimeMillis() - gameadtime > 60000) {
                    gameadtime = System.currentTimeMillis();
                    var.ingamead = true;
                }
                startNewGame();
                var.firstscreen = true;
            }
            if (var.playagain.reset.touched()) {
                var.file.playSound("reset");
                var.leaving = true;
                var.destinationmode = 0;
            }
        }
        // Runs in every mode so winner animations keep updating while the end-of-round screens are
        // up.
        var.hands.updateWinnerFX();
    }
    /**
     * Seat 2 is the only human seat in gametypes 1 and 3, and every non-dealer seat in gametype 2;
     * any other gametype gives false.
     */
    public boolean isHuman() {
        boolean human = false;
        switch(var.gametype) {
            case 1:
                if (activeplayer == 2) {
                    human = true;
                }
                break;
            case 2:
                if (activeplayer != 0) {
                    human = true;
                }
                break;
            case 3:
                if (activeplayer == 2) {
                    human = true;
                }
                break;
        }
        return human;
    }

            /**
             * Each button is popped up or down to match the state and its dotouch flag set to
             * allow taps. showUpPop and showDownPop run only when the button is in the other
             * state, so the animations are not restarted each frame.
             */
            public void drawButtons() {

        var.buttons.setVisible(true);

        // The deal button stays down during insurance, card movement, dealing, before a bet is
        // placed, and after the active hand has been dealt.
        if (insurancepop || var.hands.isMoving(activeplayer)) {
            if (!var.buttons.deal.showingdown) {
                var.buttons.deal.showDownPop();
            }
            var.buttons.deal.dotouch = false;
        } else if (var.hands.hand[activeplayer].donedeal || dealing || !betplaced) {
            if (!var.buttons.deal.showingdown && var.hands.hand[activeplayer].donedeal) {
                var.buttons.deal.showDownPop();
            }
            var.buttons.deal.dotouch = false;
        } else {
            if (var.buttons.deal.showingdown && !var.buttons.deal.touching()) {
                var.buttons.deal.showUpPop();
                var.buttons.deal.dotouch = true;
            }
        }

        if (!isHuman() || insurancepop || var.hands.isMoving(activeplayer)) {
            if (!var.buttons.hit.showingdown) {
                var.buttons.hit.showDownPop();
            }
            var.buttons.hit.dotouch = false;
        } else if (!var.hands.hand[activeplayer].donedeal || var.hands.hand[activeplayer].score.hard > 20 || var.hands.hand[activeplayer].doubled) {
            if (!var.buttons.hit.showingdown) {
                var.buttons.hit.showDownPop();
            }
            var.buttons.hit.dotouch = false;
        } else {
            if (var.buttons.hit.showingdown && !var.buttons.hit.touching() && !var.hands.isMoving(activeplayer)) {
                var.buttons.hit.showUpPop();
                var.buttons.hit.dotouch = true;
            }
            if (var.hands.isMoving(activeplayer))  {
                if (!var.buttons.hit.showingdown) {
                    var.buttons.hit.showDownPop();
                }
                var.buttons.hit.dotouch = false;
            }
        }

        if (!isHuman() || insurancepop || var.hands.isMoving(activeplayer)) {
            if (!var.buttons.stand.showingdown) {
                var.buttons.stand.showDownPop();
            }
            var.buttons.stand.dotouch = false;
        } else if (!var.hands.hand[activeplayer].donedeal || var.hands.hand[activeplayer].score.hard > 20 || var.hands.hand[activeplayer].doubled) {
            if (!var.buttons.stand.showingdown) {
                var.buttons.stand.showDownPop();
            }
            var.buttons.stand.dotouch = false;
        } else {
            // On a split hand whose second card has not arrived, stand stays disabled so the hand
            // cannot be left with one card.
            if (var.hands.hand[activeplayer].split && var.hands.hand[activeplayer].card[1].isEmpty()) {
                if (!var.buttons.stand.showingdown) var.buttons.stand.showDownPop();
                var.buttons.stand.dotouch = false;
            } else
                if (var.buttons.stand.showingdown && !var.buttons.stand.touching() && !var.hands.isMoving(activeplayer)) {
                    var.buttons.stand.showUpPop();
                    var.buttons.stand.dotouch = true;
                }
        }


        if (!isHuman() || insurancepop || var.hands.isMoving(activeplayer)) {
            if (!var.buttons.doubledown.showingdown) {
                var.buttons.doubledown.showDownPop();
            }
            var.buttons.doubledown.dotouch = false;
        } else if (!var.hands.hand[activeplayer].canDouble() || !var.hands.hand[activeplayer].donedeal || var.hands.hand[activeplayer].card[1].isEmpty() || var.hands.isMoving(activeplayer)) {
            if (!var.buttons.doubledown.showingdown) {
                var.buttons.doubledown.showDownPop();
            }
            var.buttons.doubledown.dotouch = false;
           } else {
            if (var.buttons.doubledown.showingdown && !var.buttons.doubledown.touching()) {
                var.buttons.doubledown.showUpPop();
            }
            // Unlike hit and stand, double and split set dotouch on every frame in their enabled
            // state, not only when they pop up.
            var.buttons.doubledown.dotouch = true;
        }

        if (!isHuman() || insurancepop || var.hands.isMoving(activeplayer)) {
            if (!var.buttons.split.showingdown) {
                var.buttons.split.showDownPop();
            }
            var.buttons.split.dotouch = false;
        } else if (!var.hands.hand[activeplayer].canSplit() || !var.hands.hand[activeplayer].donedeal) {
            if (!var.buttons.split.showingdown) {
                var.buttons.split.showDownPop();
            }
            var.buttons.split.dotouch = false;
        } else {
            if (var.buttons.split.showingdown && !var.buttons.split.touching() && !var.hands.isMoving(activeplayer)) {
                var.buttons.split.showUpPop();
            }
            var.buttons.split.dotouch = true;
        }


    }

    /**
     * The active hand is drawn on top with z-index 1000 except while dealing; others use their
     * index, so activeplayer 3 gives 0, 1, 2, 1000.
     */
    public void setZ() {
        for (int i = 0; i < 4; i++) {
            if (i == activeplayer && !dealing) {
                var.hands.setZIndex(i,1000);
            } else {
                var.hands.setZIndex(i,i);
            }
        }
        // While seat 2 acts, seats 1 and 3 both drop to z-index 0 so neither overlaps it.
        if (activeplayer == 2) {
            var.hands.setZIndex(1,0);
            var.hands.setZIndex(3,0);
        }

    }

    /**
     * Refreshes scores, then snaps every hand that is not animating back to its layout position.
     * Gametype 1 shows only the dealer and seat 2; types 2 and 3 show all four hands.
     */
    public void drawCards() {
        getScores();
        switch(var.gametype) {
            case 1:
                for (int i = 0; i < 4; i++) {
                    if (i == 0) {
                        var.hands.hand[0].setVisible(true);
                        if (!var.hands.hand[0].isMoving()) {
                            var.hands.hand[0].setX(var.hands.hand[0].loc.x);
                            var.hands.hand[0].setY(var.hands.hand[0].loc.y);
                        }
                    } else  if (i == 2) {
                        var.hands.hand[2].setVisible(true);
                        if (!var.hands.isMoving(2)) {
                            if (!var.hands.hand[2].split) {
                                var.hands.hand[2].setX(var.hands.hand[2].loc.x);
                                var.hands.hand[2].setY(var.hands.hand[2].loc.y);
                            } else {
                                // While the regular half of a split is in play and the split half
                                // is not dark, adjustColor is called on the split half; dark
                                // halves are not repositioned.
                                if (var.hands.hand[activeplayer]==var.hands.regularhand[activeplayer] && !var.hands.splithand[activeplayer].dark) var.hands.splithand[activeplayer].adjustColor();
                                if (!var.hands.regularhand[2].dark) {
                                    var.hands.setCorrectZ(2);
                                    var.hands.regularhand[2].setX(var.hands.regularhand[2].splitlocl.x);
                                    var.hands.regularhand[2].setY(var.hands.regularhand[2].splitlocl.y);
                                }
                                if (!var.hands.splithand[2].dark) {
                                    var.hands.splithand[2].setX(var.hands.splithand[2].splitlocr.x);
                                    var.hands.splithand[2].setY(var.hands.splithand[2].splitlocr.y);
                                }
                            }

                        }
                    }
                }
                break;
            case 2:
            case 3:
                for (int i = 0; i < 4; i++) {
                    switch (i) {
                        case 0:
                            var.hands.hand[0].setVisible(true);
                            if (!var.hands.hand[0].isMoving()) {
                                var.hands.hand[0].setX(var.hands.hand[0].loc.x);
                                var.hands.hand[0].setY(var.hands.hand[0].loc.y);
                             }
                            break;
                        case 1:
                        case 2:
                        case 3:
                            // Inside cases 1 to 3 this test only passes for side seats 1 and 3,
                            // which get splitCardSpacer once they hold more than four cards.
                            if (i != 0 && i != 2 && var.hands.hand[i].cardsInHand() > 4) {
                                var.hands.hand[i].splitCardSpacer();
                            }
                            var.hands.hand[i].setVisible(true);
                            if (!var.hands.isMoving(i)) {
                                if (!var.hands.hand[i].split) {
                                    var.hands.hand[i].setX(var.hands.hand[i].loc.x);
                                    var.hands.hand[i].setY(var.hands.hand[i].loc.y);
                                } else {
                                    if (var.hands.hand[activeplayer]==var.hands.regularhand[activeplayer] && !var.hands.splithand[activeplayer].dark) var.hands.splithand[activeplayer].adjustColor();
                                    if (!var.hands.regularhand[i].dark) {
                                        var.hands.setCorrectZ(i);
                                        var.hands.regularhand[i].setX(var.hands.regularhand[i].splitlocl.x);
                                        var.hands.regularhand[i].setY(var.hands.regularhand[i].splitlocl.y);
                                    }
                                    if (!var.hands.splithand[i].dark) {
                                        var.hands.splithand[i].setX(var.hands.splithand[i].splitlocr.x);
                                        var.hands.splithand[i].setY(var.hands.splithand[i].splitlocr.y);
                                    }
                                }
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Does nothing until 400 ms after the dealer's turn began; then it flips the dealer's card[1]
     * and clears flipcard so the flip happens once.
     */
    public void flipDealerCard() {
        if (System.currentTimeMillis() - flipcarddelay > 400) {
            var.hands.hand[0].card[1].flip();
            flipcard = false;
        }

    }

    /**
     * True if any of the four hands is animating; most actions wait on this so cards cannot be
     * dealt over moving ones.
     */
    public boolean isMoving() {
        boolean moving = false;
        for (int i = 0; i < 4; i++) {
            if (var.hands.hand[i].isMoving()) {
                moving = true;
            }
        }
        return moving;
    }

    /**
     * Settles seats 1 to 3, both the regular hand and its split half, against the dealer; seat n
     * pays into wallet n-1.
     */
    public void findWinners() {

        for (int i = 1; i < 4; i++) {
            boolean first = false;
            // first marks the regular half of a split on a side seat and is passed to the win
            // effect only for that hand.
            if (var.hands.regularhand[i].first && var.hands.regularhand[i].split && i != 2) first = true;
            // only hands played by a human pay into the total money
            boolean active = false;
            switch(var.gametype) {
                case 1:
                    if (i ==2) active = true;
                    break;
                case 2:
                    if (i != 0) active = true;
                    break;
                case 3:
                    if (i ==2) active = true;
                    break;
            }
            setWinningHand(var.hands.regularhand[i],first,active,i-1);
            setWinningHand(var.hands.splithand[i],false,active,i-1);
        }
    }

    /**
     * Decides win, draw or loss for one hand, sets its label and pays out. A hard total of 0
     * counts as no hand and gets no outcome or label.
     */
    public void setWinningHand(CardHand myhand, boolean first, boolean active, int wallet) {
        String losingstring = var.lang.lose;
        if (myhand.score.hard !=0 && myhand.score.hard <= 21) {
            // A higher total wins, a dealer bust wins, and equal totals draw unless exactly one
            // side has blackjack: a player blackjack then wins, while a dealer blackjack leaves
            // the hand lost.
            if (myhand.score.hard > var.hands.hand[0].score.hard) {
                myhand.win = true;
                losingstring = var.lang.win;
            }
            if (myhand.score.hard == var.hands.hand[0].score.hard) {
                if (myhand.isBlackjack()) {
                    if (!var.hands.hand[0].isBlackjack()) {
                        myhand.win = true;
                        losingstring = var.lang.win;
                    } else {
                        myhand.draw = true;
                        losingstring = var.lang.draw;
                    }

                } else {
                    if (!var.hands.hand[0].isBlackjack()) {
                        myhand.draw = true;
                        losingstring = var.lang.draw;
                    }
                }
            }
            if (var.hands.hand[0].score.hard>21) {
                myhand.win = true;
                losingstring = var.lang.win;
            }
        }
        if (myhand.score.hard > 21) {
            losingstring = var.lang.bust;
        }

        // A winning blackjack keeps its current label rather than being overwritten with win.
        if (myhand.score.hard != 0 && !(myhand.isBlackjack() && !myhand.draw)) {
            myhand.setLabel(losingstring);
        }

        //  build winfx here
        long prize = 0;
        // The prize is the stake for a normal win and 1.5 times it for blackjack, truncated: a bet
        // of 25 pays 75 / 2 = 37 on top of the returned stake.
        if (myhand.win) {
            if (!myhand.isBlackjack()) {
                prize = myhand.bet;
            } else {
                prize = (myhand.bet *3)/2;
            }
        }
        // A win or draw first returns the stake; outside tournaments only human seats touch
        // totalmoney, while in tournaments every seat's wallet is credited.
        if (myhand.win || myhand.draw) {
            if (var.gametype != 3) {
                if (active)
                var.addMoney(myhand.bet);
            } else {
                var.wallet[wallet] = var.wallet[wallet] + myhand.bet;
            }
        }
        // Insurance against a dealer blackjack returns the half-stake premium and sets the prize
        // to one stake: a 20 bet insured for 10 gets 10 plus 20 back.
        if (myhand.insurance && var.hands.hand[0].isBlackjack()) {
            if (var.gametype != 3) {
                if (active)
                var.addMoney(myhand.bet/2);
            } else {
                var.wallet[wallet] = var.wallet[wallet] + myhand.bet/2;
            }
            prize = myhand.bet;
        }
        if (prize != 0) {
            if (!winnersound) {
                var.file.loopSound("winner");
                winnersound = true;
            }

            if (var.gametype != 3) {
                if (active)
                var.addMoney(prize);
            } else {
                var.wallet[wallet] = var.wallet[wallet] + prize;
            }
            if (myhand.insurance && var.hands.hand[0].isBlackjack()) {
                myhand.winfx.setWinAmount(prize, true,myhand.getLastCardWidth(),myhand.mycardspacer/2,first);
            } else {
                myhand.winfx.setWinAmount(prize, false,myhand.getLastCardWidth(),myhand.mycardspacer/2,first);
            }


        }

    }

    /**
     * Ends the round's highlighting: the dealer loses focus and every seat, including split
     * halves, gets its full colour back.
     */
    public void removeFocusFinal() {
        var.hands.hand[0].removeFocus();
        for (int i = 1; i < 4; i++) {
            var.hands.regularhand[i].restoreAllColor();
            if (var.hands.regularhand[i].split) var.hands.splithand[i].restoreAllColor();
        }
    }

    /**
     * Starts a round: empties and shows the hands, places them at their layout positions, and
     * queues first cards with staggered delays. Gametype 1 uses 0 for seat 2 and 0.4 for the
     * dealer; types 2 and 3 use 0, 0.4 and 0.8 for seats 1 to 3, then 1.2 for the dealer.
     */
    public void dealNewGame() {
        var.hands.clear();
        var.hands.show();
        var.hands.fadeSmallChip();
        for (int i =0; i < 4; i++) {
            var.hands.hand[i].setX(var.hands.hand[i].loc.x);
            var.hands.hand[i].setY(var.hands.hand[i].loc.y);
        }
        switch(var.gametype) {
            case 1:
                var.hands.hand[2].deal(0.0f);
                var.hands.hand[0].deal(0.4f);
                activeplayer = 2;
                break;
            case 2:
            case 3:
                int count = 0;
                for (int i = 1; i < 4; i++) {
                    var.hands.hand[i].deal(count*0.4f);
                    count++;
                }
                var.hands.hand[0].deal(1.2f);
                activeplayer = 1;
                break;
        }
        dealing = true;
        // Restarting dealstep at 0 makes checkDeal run the whole deal sequence again.
        dealstep = 0;
        gameover = false;
    }

    /**
     * Ends the current turn. It fixes the final total, then moves to the unplayed split half if
     * there is one, otherwise to the next seat or the dealer.
     */
    public void changePlayer() {
        changeplayertimer = 0;
        offerinsurance = false;
        // A soft total that beats the hard one without busting becomes final: hard 9 with soft 19
        // settles at 19.
        if (var.hands.hand[activeplayer].score.soft > var.hands.hand[activeplayer].score.hard && var.hands.hand[activeplayer].score.soft < 22 ) {
            var.hands.hand[activeplayer].score.hard = var.hands.hand[activeplayer].score.soft;
            var.hands.hand[activeplayer].setFinalScoreLabel();
        }

        // A split whose second half still lacks its second card keeps the same seat but hands play
        // to that half, dimming the first.
        if (var.hands.regularhand[activeplayer].split && var.hands.splithand[activeplayer].card[1].isEmpty()) {
            var.hands.regularhand[activeplayer].setDark();
            var.hands.regularhand[activeplayer].setZIndex(0);
            var.hands.splithand[activeplayer].restoreAllColor();
            var.hands.splithand[activeplayer].setZIndex(100);
            var.hands.setToSplitHand(activeplayer);
        } else {
            switch (var.gametype) {
                case 1:
                    // In gametype 1 only seat 2 hands over to the dealer; any other active index
                    // stays unchanged.
                    if (activeplayer == 2) {
                        activeplayer = 0;
                        flipcard = true;
                        flipcarddelay = System.currentTimeMillis();
                    }
                    reFocusHands();
                    break;
                case 2:
                case 3:
                    // Seats take turns 1, 2, 3 and then the dealer, whose hole card is scheduled
                    // to flip after 400 ms.
                    if (activeplayer == 3) {
                        activeplayer = 0;
                        flipcard = true;
                        flipcarddelay = System.currentTimeMillis();
                    } else {
                        activeplayer++;
                    }
                    reFocusHands();
                    break;
            }
        }
    }

    /**
     * Hides each seat's small chip on every call and rescores only hands at rest that hold cards;
     * the dealer waits until its second card exists.
     */
    public void getScores() {
        for (int i = 1; i < 4; i++) {
            var.hands.hand[i].hideSmallChip();
        }
        for (int i = 1; i < 4; i++) {
            if (!var.hands.hand[i].isMoving() && !var.hands.hand[i].card[0].isEmpty()) {
                var.hands.hand[i].getScore();
            }
        }
        if (!var.hands.hand[0].isMoving() && !var.hands.hand[0].card[1].isEmpty()) {
            var.hands.hand[0].getScore();
        }
    }
    /**
     * Step of the deal state machine run by checkDeal, from 0 to 6; dealdelay times the short
     * pause at step 1.
     */
    private int dealstep;
    private long dealdelay;
    /**
     * Advances the deal one step per call: wait for first cards to settle, pause 40 ms, deal
     * second cards, wait again and rescore, focus the first seat, wait for that animation, then
     * mark the deal done.
     */
    public void checkDeal() {

        switch (dealstep) {
            case 0:
                getScores();
                if (!isMoving()) {
                    dealstep++;
                    dealdelay = System.currentTimeMillis();
                }
                break;
            case 1:
                // The 40 ms gap leaves time between the first cards settling and the second cards
                // being queued.
                if (System.currentTimeMillis() - dealdelay > 40) dealstep++;
                break;
            case 2:
                dealSecond();
                break;
            case 3:
                getScores();
                if (!isMoving()) {
                    dealstep++;
                    getScores();
                }
                break;
            case 4:
                // Resetting the first seat here undoes any turn change made while the first cards
                // were scored.
                switch(var.gametype) {
                    case 1: activeplayer = 2; break;
                    case 2: activeplayer = 1; break;
                    case 3: activeplayer = 1; break;
                }
                reFocusHands();
                dealstep++;
                break;
            case 5:
                if (!isMoving()) {
                    dealstep++;
                }
                break;
            case 6:
                // Clearing dealing and setting dealdone lets human input and the AI start;
                // dealstep returns to 0 for the next round.
                dealdone = true;
                dealing = false;
                dealstep = 0;
                break;
        }
    }

    /**
     * Highlights only the active hand and darkens the other three, including the dealer when a
     * seat is acting.
     */
    public void reFocusHands() {
        for (int i = 0; i < 4; i++) {
            if (i == activeplayer) {
                var.hands.hand[i].focus();
            } else {
                var.hands.hand[i].setDark();
            }
        }
    }

    /**
     * Queues second cards with the same stagger as dealNewGame. Only the dealer's call passes
     * true, and its card[1] is the one flipDealerCard later turns over.
     */
    public void dealSecond() {
        switch(var.gametype) {
            case 1:
                var.hands.hand[2].dealSecond(false,0.0f);
                var.hands.hand[0].dealSecond(true,0.4f);
                dealstep++;
                break;
            case 2:
            case 3:
                int count = 0;
                for (int i = 1; i < 4; i++) {
                    var.hands.hand[i].dealSecond(false,count*0.4f);
                    count++;
                }
                var.hands.hand[0].dealSecond(true,1.2f);
                dealstep++;
                break;
        }
    }

    /**
     * Draws one card for the active hand with no delay; callers check that nothing is moving
     * first.
     */
    public void hit() {
        var.hands.hand[activeplayer].hit(0.0f);
    }

    /**
     * Takes the whole table off screen, zeroes the stakes and stops the round effect, marking each
     * popup as not on screen so later checks do not treat it as open.
     */
    public void hideAll() {
        var.hands.hideAll();
        var.hands.zeroBets();
        var.exitgame.setVis(false);
        var.exitgame.onscreen = false;
        var.chips.onscreen = false;
        var.chips.updateBetLabel();
        var.chips.setVis(false);
        var.score.setVis(false);
        var.score.onscreen = false;
        var.multiscore.setVis(false);
        var.multiscore.onscreen = false;
        var.buttons.setVisible(false);
        var.insurance.setVisible(false);
        var.playagain.setVisible(false, false, false);
        var.roundfx.stop();
    }
}
