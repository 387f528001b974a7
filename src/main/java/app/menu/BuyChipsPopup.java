/*
 * Builds and runs a modal popup for buying chips. The constructor creates a full-screen shade plus
 * a popup group with a background, a reset button, a title, the four slots of the screen's
 * chipSlots array and a MoneyDisplay, all hidden. createBubble must run before setVisible, which
 * reaches the bubble. update is meant to run each frame: while open it calls show, which lays out
 * the slots and advances a one-slot-at-a-time highlight cycle, then refreshSlots, and it closes on
 * the reset button or the screen's closeRequested flag.
 */
package app.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BuyChipsPopup {

    private GameScreen2 screen;

    private Group group;
    /**
     * Holds every popup piece except the shade, so one origin and scale animates them all
     * together.
     */
    private Group popupGroup;

    private MultiLineLabel bubble;

    public MoneyDisplay slider;

    private Image selectBack;
    private Image shade;
    private Image chipBack;

    /**
     * Phase of the highlight cycle: 0 waits 750 ms before pulsing the slot at index, 1 waits for
     * that pulse to finish.
     */
    private int step;
    /**
     * Slot currently highlighted, 0 to 3, wrapping back to 0 after slot 3.
     */
    private int index;
    /**
     * Milliseconds when the current wait began; 0 means the cycle has not started yet, and show
     * sets it on first use.
     */
    private long lastTime;

    private PressableImage resetButton;

    private LetterRow title;

    /**
     * Guards the opening effects in show so they run only on the first call after the popup was
     * closed.
     */
    public boolean open;

    /**
     * Widest caption in pixels among slots whose caption is longer than one character; 0 when
     * there are none, which makes show use the layout with no caption column.
     */
    public int maxChipWidth;

    public BuyChipsPopup(GameScreen2 screen) {
        this.screen = screen;

        group = new Group();
        this.screen.root.addActor(group);

        shade = new Image(this.screen.assets.tableAtlas.findRegion("shade"));
        shade.setZIndex(1);
        group.addActor(shade);

        shade.setWidth(this.screen.screenWidth);
        shade.setHeight(this.screen.screenHeight);
        shade.setX(0);
        shade.setY(0);
        shade.setVisible(false);

        //\\\\\\\\\\\\\\\\\
        // Popup
        //\\\\\\\\\\\\\\\\\

        popupGroup = new Group();
        // Added after the shade's group, so in scene2d's draw order the popup renders over the
        // shade.
        this.screen.root.addActor(popupGroup);
        // Provisional origin only; show moves it to the background's centre before scaling.
        popupGroup.setOrigin(this.screen.screenWidth / 2, this.screen.screenHeight / 2);

        selectBack = new Image(this.screen.assets.tableAtlas.findRegion("selectback"));
        popupGroup.addActor(selectBack);
        selectBack.setVisible(false);
        selectBack.setZIndex(0);
        selectBack.setX((this.screen.screenWidth / 2) - (selectBack.getWidth() / 2));
        // Half of the centred Y puts the background below the middle: with screen height 800 and
        // background height 400, Y = (400 - 200) / 2 = 100.
        selectBack.setY(((this.screen.screenHeight / 2) - (selectBack.getHeight() / 2)) / 2);

        resetButton = new PressableImage(this.screen.assets.tableAtlas.findRegion("popreset"),
                                              this.screen.assets.tableAtlas.findRegion("white"),
                                              popupGroup, this.screen.touchHandler);
        // The reset button sits at the background's top-right corner.
        resetButton.setX((int)(selectBack.getX() + selectBack.getWidth()));
        resetButton.setY((int)(selectBack.getY() + selectBack.getHeight()));
        resetButton.setShown(false);

        title = new LetterRow(this.screen.config.chipsTitle, this.screen.assets.buttonFontAtlas, popupGroup);
        title.setBaseZIndex(20);
        title.setLettersVisible(false);
        title.setLetterColor(1f, 0.972549f, 0.61960787f, 1f);
        title.setShadowColor(0f, 0f, 0f, 1f);
        title.layoutX(selectBack.getX() + (int)(((selectBack.getWidth() / 2) - (title.getTotalWidth() / 2))));
        // The title is centred across the background, with its row 1.95 letter heights below the
        // top edge.
        title.layoutY((int)(selectBack.getY() + selectBack.getHeight() - (1.95f * title.getMaxHeight())));

        chipBack = new Image(this.screen.assets.tableAtlas.findRegion("chipback"));
        popupGroup.addActor(chipBack);
        chipBack.setVisible(false);
        chipBack.setZIndex(2);
        chipBack.setX(selectBack.getX() + (int)((selectBack.getWidth() / 2) - (chipBack.getWidth() / 2)));
        chipBack.setY((int)(selectBack.getY() + (selectBack.getHeight() * 0.125f)));

        //\\\\\\\\\\\\\\\\\\
        // Chip Frames
        //\\\\\\\\\\\\\\\\\\

        float slotStartY = chipBack.getY() + chipBack.getHeight() * 0.95f;
        // Slots stack downward from 95% of chipBack's height, each 23% of that height apart; with
        // chipBack at y 100 and height 400, slot tops fall at 480, 388, 296 and 204.
        float slotStepY = chipBack.getHeight() * 0.23f;

        maxChipWidth = 0;

        for (int i = 0; i < 4; i++) {

            this.screen.chipSlots[i].icon = new Image(this.screen.assets.tableAtlas.findRegion("chipframe"));
            popupGroup.addActor(this.screen.chipSlots[i].icon);
            this.screen.chipSlots[i].icon.setVisible(false);

            // Subtracting the icon height turns the slot's top edge into the Y of the image's
            // bottom.
            this.screen.chipSlots[i].icon.setY(slotStartY - (i * slotStepY) - this.screen.chipSlots[i].icon.getHeight());
            this.screen.chipSlots[i].icon.setX((int)(chipBack.getX() + (chipBack.getWidth() - this.screen.chipSlots[i].icon.getWidth()) / 2));

            this.screen.chipSlots[i].icon.setZIndex(10);

            this.screen.chipSlots[i].titleLabel =
                new LetterRow(this.screen.chipSlots[i].title, this.screen.assets.smallFontAtlas, popupGroup);
            this.screen.chipSlots[i].subtitleLabel =
                new LetterRow(this.screen.chipSlots[i].subtitle, this.screen.assets.smallFontAtlas, popupGroup);
            this.screen.chipSlots[i].captionLabel =
                new LetterRow(this.screen.chipSlots[i].caption, this.screen.assets.extraSmallFontAtlas, popupGroup);

            // One-character captions are ignored here, so they do not reserve a caption column.
            if (maxChipWidth < this.screen.chipSlots[i].captionLabel.getTotalWidth() &&
                this.screen.chipSlots[i].caption.length() > 1) {
                maxChipWidth = (int)this.screen.chipSlots[i].captionLabel.getTotalWidth();
            }

            this.screen.chipSlots[i].button = new PressableImage(this.screen.assets.tableAtlas.findRegion("mediummoney"),
                this.screen.assets.tableAtlas.findRegion("white"),
                popupGroup, this.screen.touchHandler);
            this.screen.chipSlots[i].button.setShown(false);
            this.screen.chipSlots[i].button.setZIndex(20);

            this.screen.chipSlots[i].titleLabel.setBaseZIndex(20);
            this.screen.chipSlots[i].titleLabel.setLettersVisible(false);
            this.screen.chipSlots[i].titleLabel.setLetterColor(0.99607843f, 0.78431374f, 0.36078432f, 1f);
            this.screen.chipSlots[i].titleLabel.setShadowColor(0f, 0f, 0f, 1f);
            // Each label gets its own touch area on the shared touch handler, drawn from the same
            // region as the buttons' second image.
            this.screen.chipSlots[i].titleLabel.attachTouchArea(this.screen.assets.tableAtlas.findRegion("white"),
                    popupGroup, this.screen.touchHandler);

            this.screen.chipSlots[i].subtitleLabel.setBaseZIndex(20);
            this.screen.chipSlots[i].subtitleLabel.setLettersVisible(false);
            this.screen.chipSlots[i].subtitleLabel.setLetterColor( 0.6f, 0.90588236f, 0.4745098f, 1f );
            this.screen.chipSlots[i].subtitleLabel.setShadowColor(0f, 0f, 0f, 1f);
            this.screen.chipSlots[i].subtitleLabel.attachTouchArea(this.screen.assets.tableAtlas.findRegion("white"),
                    popupGroup, this.screen.touchHandler);

            this.screen.chipSlots[i].captionLabel.setBaseZIndex(20);
            this.screen.chipSlots[i].captionLabel.setLettersVisible(false);
            this.screen.chipSlots[i].captionLabel.setLetterColor(0.20784314f, 0.7764706f, 0.88235295f, 1f);
            this.screen.chipSlots[i].captionLabel.setShadowColor(0f, 0f, 0f, 1f);
            this.screen.chipSlots[i].captionLabel.attachTouchArea(this.screen.assets.tableAtlas.findRegion("white"),
                    popupGroup, this.screen.touchHandler);
        }

        slider = new MoneyDisplay(this.screen, popupGroup);
        slider.setX((this.screen.screenWidth / 2) - (slider.getBackWidth() / 2));
        // The slider sits above the background's top edge, by 27.5% of its own back height.
        slider.setY((int)(selectBack.getY() + selectBack.getHeight() + (slider.getBackHeight() * 0.275f)));

        step = 0;
        index = 0;
        lastTime = 0;

        open = false;
    }

    /**
     * Plays each slot's iconName through the narrator for every slot whose isTouched returns true;
     * nothing is stored, so the check repeats on each call.
     */
    public void refreshSlots() {
        for (int i = 0; i < 4; i++) {

            if (this.screen.chipSlots[i].isTouched()) {
                this.screen.narrator.play(this.screen.chipSlots[i].iconName);
            }
        }

    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Wraps either the alternate or the normal config text to 90% of the background width, then
     * places the bubble 6% in from the background's left edge and just below the title's origin.
     */
    public void createBubble() {

        // The alternate text is used only when both flags allow it.
        if (this.screen.bubbleOptions.useAlternate && this.screen.alternateAllowed) {
            bubble = new MultiLineLabel(this.screen.config.chipsAlternateText, this.screen.assets.smallFontAtlas,
                    popupGroup, (int)(selectBack.getWidth() * 0.9f));
        } else {
            bubble = new MultiLineLabel(this.screen.config.chipsText, this.screen.assets.smallFontAtlas,
                    popupGroup, (int)(selectBack.getWidth() * 0.9f));
        }

        bubble.setVisible(false);
        bubble.setBaseZIndex(20);
        bubble.setVisible(false);
        bubble.setTextColor(1f, 0.7882353f, 0.3647059f, 1f);
        bubble.setShadowColor(0f, 0f, 0f, 1f);
        bubble.setX((int)(selectBack.getX() + selectBack.getWidth() * 0.06f));
        bubble.setY((int)(title.getOriginY() - title.getMaxHeight() * 0.8f));
    }

    /**
     * Besides the one-time opening effects, every call recomputes the slot layout and advances the
     * highlight cycle, so the cycle only moves while update keeps calling this.
     */
    public void show() {

        if (!open) {
            // Runs only on the transition from closed to open: it refreshes the amount, fades the
            // shade in from alpha 0 and springs the popup from 0.7 to full scale around the
            // background's centre.
            slider.refreshAmount();

            shade.setColor(1, 1, 1, 0);
            shade.setVisible(true);
            shade.addAction(Actions.fadeIn(0.75f));

            popupGroup.setOrigin(selectBack.getX() + (selectBack.getWidth()) / 2,
                                 selectBack.getY() + (selectBack.getHeight()) / 2);
            popupGroup.setScale(0.7f, 0.7f);
            popupGroup.addAction(Actions.scaleTo(1, 1, 0.8f, Interpolation.elasticOut));

            this.screen.assets.playClip("focusup");
            this.screen.narrator.announce("Buy Chips Popup");
        }

        // Set after the guard, so later calls skip the effects above but still run the layout
        // below.
        open = true;

        for (int i = 0; i < 4; i++) {

            // Without a caption column the button sits 1.5 button widths in from the icon's right
            // edge; with one it moves a further maxChipWidth left. For example, icon x 100, width
            // 300, button width 40 and maxChipWidth 60 give 100 + 300 - 58 - 60 = 282.
            if (maxChipWidth == 0) {
                this.screen.chipSlots[i].button.setX((int)(this.screen.chipSlots[i].icon.getX() + this.screen.chipSlots[i].icon.getWidth() - this.screen.chipSlots[i].button.getWidth() * 1.5f));
            } else {
                this.screen.chipSlots[i].button.setX((int)(this.screen.chipSlots[i].icon.getX() + this.screen.chipSlots[i].icon.getWidth() - this.screen.chipSlots[i].button.getWidth() * 1.45f) - maxChipWidth);
            }

            // The subtitle ends a quarter of a button width left of the button.
            this.screen.chipSlots[i].subtitleLabel.layoutX((int)(this.screen.chipSlots[i].button.getX() - this.screen.chipSlots[i].subtitleLabel.getTotalWidth() - this.screen.chipSlots[i].button.getWidth() / 4));

            if (maxChipWidth == 0) {
                this.screen.chipSlots[i].titleLabel.layoutX((int)(this.screen.chipSlots[i].icon.getX() + (this.screen.chipSlots[i].icon.getWidth() * 0.05f)));
            } else {
                this.screen.chipSlots[i].titleLabel.layoutX((int)(this.screen.chipSlots[i].icon.getX() + (this.screen.chipSlots[i].icon.getWidth() * 0.02f)));
            }

            // The title's row sits 15% of the icon height above the icon's bottom, and the button
            // is centred vertically on the icon.
            this.screen.chipSlots[i].titleLabel.layoutY((int)(this.screen.chipSlots[i].icon.getY() + this.screen.chipSlots[i].icon.getHeight() * 0.15));

            this.screen.chipSlots[i].button.setY((int)(this.screen.chipSlots[i].icon.getY() + ((this.screen.chipSlots[i].icon.getHeight() - this.screen.chipSlots[i].button.getHeight()) / 2)));
            // Subtitle and caption both reuse the title's Y so all three labels share one row.
            this.screen.chipSlots[i].subtitleLabel.layoutY((int)(this.screen.chipSlots[i].titleLabel.getOriginY()));

            // Right-aligns captions: each starts 1.25 button widths past the button, plus the gap
            // between maxChipWidth and its own width, so a 45-pixel caption with maxChipWidth 60
            // shifts 15 pixels right and every caption ends at the same X.
            this.screen.chipSlots[i].captionLabel.layoutX((int)(this.screen.chipSlots[i].button.getX() + this.screen.chipSlots[i].button.getWidth() * 1.25f) + (maxChipWidth - this.screen.chipSlots[i].captionLabel.getTotalWidth()));

            this.screen.chipSlots[i].captionLabel.layoutY((int)(this.screen.chipSlots[i].titleLabel.getOriginY()));
        }

        // Highlight cycle: for the slot at index, after a 750 ms wait its labels and button pulse
        // to 1.25 and back; once the title's actions finish, the timer restarts and index moves
        // on.
        for (int i = 0; i < 4; i++) {

            if (lastTime == 0) {
                lastTime = System.currentTimeMillis();
            }

            if (index == i) {

                if (step == 0) {
                    if (System.currentTimeMillis() - lastTime > 750) {
                        this.screen.chipSlots[i].titleLabel.animateScale(1.25f, 1.25f, 0.4f, 1f, 1f, 0.4f, 0);
                        this.screen.chipSlots[i].subtitleLabel.animateScale(1.25f, 1.25f, 0.4f, 1f, 1f, 0.4f, 0);
                        this.screen.chipSlots[i].button.pulse(1.25f, 1.25f, 0.4f, 1f, 1f, 0.4f, 0);
                        this.screen.chipSlots[i].captionLabel.animateScale(1.25f, 1.25f, 0.4f, 1f, 1f, 0.4f, 0);
                        step += 1;
                    }
                } else if (step == 1) {
                    if (index != 4) {
                        // The end of the pulse is judged from the title label's actions alone.
                        if (this.screen.chipSlots[i].titleLabel.getActionCount() == 0) {
                            lastTime = System.currentTimeMillis();
                            step = 0;
                            index += 1;
                            if (index == 4) {
                                index = 0;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The slider's button is hidden on every call, open or not.
     */
    public void update() {

        slider.hideButton();

        if (open) {
            show();
            refreshSlots();

            // On close, everything except the shade is hidden at once while the shade fades out
            // and then turns invisible. Clearing closeRequested here keeps a stale request from
            // closing the popup again the next time it opens.
            if (resetButton.consumeClick() || screen.closeRequested) {

                setVisible(false);
                // Alpha is set to 1 first, so the fade-out starts from fully opaque even if the
                // fade-in had not finished.
                shade.setColor(1, 1, 1, 1);
                shade.addAction(Actions.sequence(Actions.fadeOut(0.75f), Actions.visible(false)));

                open = false;
                this.screen.closeRequested = false;
            }
        }
    }

    /**
     * Leaves the shade alone; show and update drive it through actions.
     */
    public void setVisible(boolean visible) {
        chipBack.setVisible(visible);
        resetButton.setShown(visible);
        title.setLettersVisible(visible);
        selectBack.setVisible(visible);
        bubble.setVisible(visible);

        for (int i = 0; i < 4; i++) {
            this.screen.chipSlots[i].setShown(visible);

        }

        slider.setShown(visible);
    }
}
