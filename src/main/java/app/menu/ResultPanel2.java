/*
 * Builds a translucent band across the screen, edged below and above by line images, with a
 * header, a question line and reset and ok buttons, all inside game.resultGroup. The actors start
 * hidden, and setShown toggles them all at once. slideIn and slideOut move the whole resultGroup
 * up from below the screen and back. At the same time they open or close the bet panel that
 * matches the current game mode. updateQuestion rewrites the question line with an amount.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;

/**
 * Slide-in panel with a question and ok/reset buttons.
 */
public class ResultPanel2 {
    /**
     * Index 0 covers the left half of the screen, and index 1 is a mirrored copy over the right
     * half.
     */
    private Image[] topLines = new Image[2];
    private Image[] bottomLines = new Image[2];
    GameScreen2 game;
    private Image background;

    public PressableImage betResetButton;
    public PressableImage betOkButton;

    private LetterRow headerLabel;
    private LetterRow questionLabel;

    public ResultPanel2(GameScreen2 game) {
        this.game = game;

        this.background = new Image(game.assets.tableAtlas.findRegion("white"));
        this.background.setVisible(false);
        this.game.resultGroup.addActor(this.background);
        this.background.setColor(0f, 0f, 0f, 0.75f);
        // The band is a quarter of the screen tall and full width, with its bottom at the stake
        // bar's y.
        this.background.setHeight((int) (game.screenHeight * 0.25f));
        this.background.setWidth(game.screenWidth);
        this.background.setX(0);
        this.background.setY(game.stakeView.bar.getY());
        this.topLines[0] = new Image(this.game.assets.tableAtlas.findRegion("line"));
        this.topLines[0].setWidth(game.screenWidth / 2);
        this.topLines[0].setX(0);
        // In libGDX's upward y axis, topLines sit just below the band's lower edge and bottomLines
        // just above its upper edge.
        this.topLines[0].setY((int) (this.background.getY() - this.topLines[0].getHeight()));
        this.topLines[0].setVisible(false);
        this.game.resultGroup.addActor(this.topLines[0]);

        this.topLines[1] = new Image(game.assets.tableAtlas.findRegion("line"));
        this.topLines[1].setWidth(game.screenWidth / 2);
        // With the origin at the image centre, the -1 x scale flips the image in place. It keeps
        // covering screenWidth / 2 to screenWidth instead of mirroring onto the left half.
        this.topLines[1].setOrigin(this.topLines[1].getWidth() / 2, this.topLines[1].getHeight() / 2);
        this.topLines[1].setX(game.screenWidth / 2);
        this.topLines[1].setY((int) (this.background.getY() - this.topLines[0].getHeight()));
        this.topLines[1].setScale(-1f, 1f);
        this.topLines[1].setVisible(false);
        this.game.resultGroup.addActor(this.topLines[1]);

        this.bottomLines[0] = new Image(game.assets.tableAtlas.findRegion("line"));
        this.bottomLines[0].setWidth(game.screenWidth / 2);
        this.bottomLines[0].setX(0);
        this.bottomLines[0].setY((int) (this.background.getY() + this.background.getHeight()));
        this.bottomLines[0].setVisible(false);
        this.game.resultGroup.addActor(this.bottomLines[0]);

        this.bottomLines[1] = new Image(game.assets.tableAtlas.findRegion("line"));
        this.bottomLines[1].setWidth(game.screenWidth / 2);
        this.bottomLines[1].setOrigin(this.bottomLines[1].getWidth() / 2, this.bottomLines[1].getHeight() / 2);
        this.bottomLines[1].setX(game.screenWidth / 2);
        this.bottomLines[1].setScale(-1f, 1f);
        this.bottomLines[1].setY((int) (this.background.getY() + this.background.getHeight()));
        this.bottomLines[1].setVisible(false);
        this.game.resultGroup.addActor(this.bottomLines[1]);


        this.betResetButton = new PressableImage(game.assets.tableAtlas.findRegion("betreset"), game.assets.tableAtlas.findRegion("white"), this.game.resultGroup, this.game.inputController);
        // The buttons mirror each other about the screen centre. With 40-pixel buttons, reset
        // spans centre - 120 to centre - 80 and ok spans centre + 80 to centre + 120. Both are
        // centred vertically on the lower lines.
        this.betResetButton.setX(game.screenWidth / 2 - this.betResetButton.getWidth() * 3);
        this.betResetButton.setY((int) (this.topLines[0].getY() + this.topLines[0].getHeight() / 2 - this.betResetButton.getHeight() / 2));
        this.betResetButton.setVisible(false);

        this.betOkButton = new PressableImage(game.assets.tableAtlas.findRegion("betok"), game.assets.tableAtlas.findRegion("white"), this.game.resultGroup, this.game.inputController);
        this.betOkButton.setX(game.screenWidth / 2 + this.betOkButton.getWidth() * 2);
        this.betOkButton.setY((int) (this.topLines[0].getY() + this.topLines[0].getHeight() / 2 - this.betOkButton.getHeight() / 2));
        this.betOkButton.setVisible(false);


        this.headerLabel = new LetterRow(this.game.config.headerText, this.game.assets.buttonFontAtlas, this.game.resultGroup);
        this.headerLabel.layoutX((int) (game.screenWidth / 2 - this.headerLabel.getTotalWidth() / 2.0F));
        // The header sits 1.25 letter heights below the band's top, and the question is laid
        // directly under the header's origin.
        this.headerLabel.layoutY((int) (this.background.getY() + this.background.getHeight() - this.headerLabel.getMaxHeight() * 1.25f));
        this.headerLabel.setLetterColor(1f, 0.95686275F, 0.2901961F, 1f);
        this.headerLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1f);
        this.headerLabel.setLettersVisible(false);

        this.questionLabel = new LetterRow(this.game.config.questionText, this.game.assets.buttonFontAtlas, this.game.resultGroup);
        this.questionLabel.layoutX((int) (game.screenWidth / 2 - this.questionLabel.getTotalWidth() / 2.0F));
        this.questionLabel.layoutY(this.headerLabel.getOriginY() - this.questionLabel.getMaxHeight());
        this.questionLabel.setLetterColor(1f, 0.95686275F, 0.2901961F, 1f);
        this.questionLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1f);
        this.questionLabel.setLettersVisible(false);


        // Draw order: the band at the back, the lines above it, and the buttons and labels on top
        // at 50.
        this.background.setZIndex(0);
        this.bottomLines[0].setZIndex(2);
        this.bottomLines[1].setZIndex(2);
        this.topLines[0].setZIndex(2);
        this.topLines[1].setZIndex(2);
        this.betResetButton.setZIndex(50);
        this.betOkButton.setZIndex(50);

        this.headerLabel.setBaseZIndex(50);
        this.questionLabel.setBaseZIndex(50);
    }

    /**
     * Shows half of nextBet using integer division, so 150 and 151 both show 75. The new text
     * changes width, so the line is centred and styled again. It sits 1.125 letter heights under
     * the header, a little lower than in the constructor.
     */
    public void updateQuestion(int nextBet) {
        this.questionLabel.setText(this.game.config.questionText + " : " + nextBet / 2 + "?", this.game.assets.buttonFontAtlas, this.game.resultGroup);
        this.questionLabel.layoutX((int) (game.screenWidth / 2 - this.questionLabel.getTotalWidth() / 2.0F));
        this.questionLabel.layoutY((int) (this.headerLabel.getOriginY() - this.questionLabel.getMaxHeight() * 1.125f));
        this.questionLabel.setLetterColor(1f, 0.95686275F, 0.2901961F, 1f);
        this.questionLabel.setShadowColor(0.007843138F, 0.007843138F, 0.007843138F, 1f);
        this.questionLabel.setBaseZIndex(50);
    }

    public void setShown(boolean b) {
        this.background.setVisible(b);
        this.topLines[0].setVisible(b);
        this.bottomLines[0].setVisible(b);
        this.topLines[1].setVisible(b);
        this.bottomLines[1].setVisible(b);
        this.betResetButton.setVisible(b);
        this.betOkButton.setVisible(b);

        this.headerLabel.setLettersVisible(b);
        this.questionLabel.setLettersVisible(b);
    }

    public void slideIn(float delay) {
        // Both results are dropped, which clears any click already pending on the buttons before
        // the panel arrives.
        this.betOkButton.consumeClick();
        this.betResetButton.consumeClick();
        // Stops any slide still running so that it can't move the group away from the start
        // position set next.
        this.game.resultGroup.clearActions();
        // Lowers the group by the top edge of the upper lines, the highest actors, so the whole
        // panel starts below y 0.
        this.game.resultGroup.setY(-(this.bottomLines[0].getY() + this.bottomLines[0].getHeight()));
        this.game.resultGroup.addAction(
                Actions.sequence(
                        Actions.delay(delay),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                game.assets.playClip("again");
                            }
                        }),
                        Actions.moveTo(0, game.panelHeight / 4, 0.6f, Interpolation.swingOut)
                )
        );
        // Mode 3 uses multiBetPanel's content and every other mode uses plainBetPanel. slideOut
        // makes the same choice from gameMode.
        if (this.game.gameMode != 3) {
            this.game.plainBetPanel.setOpen(true);
        } else {
            this.game.multiBetPanel.setContentVisible(true);
        }
    }

    /**
     * Returns the group to the same off-screen y that slideIn starts from, easing in with pow2In
     * over 0.6 seconds after the delay. The actors keep their visibility.
     */
    public void slideOut(float delay) {
        this.game.resultGroup.addAction(
                Actions.sequence(
                        Actions.delay(delay),
                        Actions.moveTo(0, -(this.bottomLines[0].getY() + this.bottomLines[0].getHeight()), 0.6f, Interpolation.pow2In)
                )
        );
        if (this.game.gameMode != 3) {
            this.game.plainBetPanel.setOpen(false);
        } else {
            this.game.multiBetPanel.setContentVisible(false);
        }
    }
}
