/*
 * Drives the table each frame. update shows the bet panel until the round's betPlaced flag is set,
 * then shows the action panel and runs the deal, play or round-end step through the
 * RoundController that init stored. All phase work waits while any of three tween groups still has
 * actions. init must run before update, stop or exit.
 */
package app.menu;

public class TableController {

    public GameScreen2 game;
    public GameAssets ui;

    private RoundController flow;

    public void stop() {
        game.round.resetTable();
    }

    public void init(GameScreen2 screen, GameAssets assets) {
        game = screen;
        ui = assets;

        // The round object is captured here, so a round replaced on the screen later is not seen
        // through flow.
        flow = game.round;
    }

    public void update() {

        // Queued table input is discarded in every state other than 3.
        if (game.state != 3)
            game.tableInput.clear();

        game.setHudVisible(true);

        flow.setSeatZIndexes();

        // True while any tween group is still animating; side prompts at the end still update
        // during it.
        boolean tweeningMove =
            game.tweenA.getActions().size != 0 ||
            game.tweenB.getActions().size != 0 ||
            game.tweenC.getActions().size != 0;

        if (!tweeningMove) {

            // With no bet placed the bet panel is shown. Otherwise the action panel runs the
            // deal or play step first, then the buttons, then input.
            if (!game.round.betPlaced) {

                game.actionPanel.setVisible(false);
                game.betPanel.setVisible(true);
                game.betPanel.refresh();

                // The bet panel is shown only when the money display's update returns false, and
                // the same gate holds back round input below.
                if (!game.moneyDisplay.update()) {
                    game.betPanel.show();
                }

            } else {

                game.betPanel.setVisible(false);
                game.actionPanel.setVisible(true);

                // Dealing takes priority; outside it, any pending delay finishes before hands are
                // laid out and the round ticks.
                if (!flow.roundOver) {
                    if (!flow.dealing) {
                        if (flow.delayPending) {
                            flow.finishDelay();
                        }

                        flow.layoutHands();
                        flow.tick();
                    } else {
                        flow.stepDealSequence();
                    }
                } else {
                    flow.checkRoundEnd();
                }

                flow.updateButtons();

                if (!game.moneyDisplay.update()) {
                    flow.handleInput();
                }
            }
        }

        game.round.updateSidePrompts();
    }

    public void exit() {
        game.hud.stop();
        game.round.resetRound();
    }
}
