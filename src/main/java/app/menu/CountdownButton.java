/*
 * Builds a timed reward button from a base image, a highlight image, a timer label and a
 * transparent touch area, all in one group, plus a reward-amount letter row in the game's text
 * group. updateCountdown is meant to run every frame: it shows the parts and writes the remaining
 * time as h:mm:ss until endTime passes, then shows the reward and starts a pulsing animation.
 * Clicks come either from the touch area's listener or from the game cursor's armed and triggered
 * flags, and consumeClick merges both. A click after expiry restarts the timer, adds chips and
 * flies the reward label out.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;

public class CountdownButton {
    /**
     * Wall-clock end of the countdown in milliseconds; a long field starts at 0, so unless set
     * from outside the button begins already expired.
     */
    public long endTime;
    /**
     * Set on touchDown, while released is set on touchUp only if the pointer ends inside the touch
     * area; consumeClick clears both together.
     */
    public boolean touched = false;
    public boolean released = false;
    public long durationSeconds;

    /**
     * Timer text colour; the pressed look multiplies the RGB parts by dimFactor and keeps alpha.
     */
    public float normalRed,normalGreen,normalBlue,normalAlpha;
    public float highlightRed,highlightGreen,highlightBlue,highlightAlpha;
    public boolean tintEnabled = true;
    public boolean scaleEnabled = true;
    private Cursor cursor;
    private com.badlogic.gdx.graphics.g2d.TextureAtlas font;
    public Image baseImage;
    public Image highlightImage;
    /**
     * Sized to baseImage and given zero alpha, so it catches input over the button without being
     * seen.
     */
    public Image touchArea;
    /**
     * Subtracted from the timer label's vertical offset in setPositionY.
     */
    public int labelOffset;
    /**
     * Lets updateAction avoid reapplying the pressed look, and lets updateCountdown dim again
     * after it resets the label colours each frame.
     */
    private boolean showingPressed;
    private float dimFactor;
    private BitmapLabel timerLabel;
    private float scaleX;
    private float scaleY;
    private GameScreen2 game;
    private Group group;
    private long rewardAmount;
    private LetterRow label;

    public CountdownButton(com.badlogic.gdx.graphics.g2d.TextureRegion baseRegion, String labelText, com.badlogic.gdx.graphics.g2d.TextureAtlas font,
                           com.badlogic.gdx.graphics.g2d.TextureRegion touchRegion, com.badlogic.gdx.graphics.g2d.TextureRegion highlightRegion,
                           Group parentGroup, GameScreen2 game, long durationSeconds, long rewardAmount) {
        this.game = game;
        this.font = font;
        this.durationSeconds = durationSeconds;
        this.rewardAmount = rewardAmount;
        this.cursor = game.cursor;
        group = new Group();
        parentGroup.addActor(group);
        baseImage = new Image(baseRegion);
        baseImage.setVisible(false);
        baseImage.setZIndex(0);
        group.addActor(baseImage);
        label = new LetterRow("+"+rewardAmount,game.assets.largeFontAtlas,game.textGroup);
        // Starts the reward label at a negative y, twice its height below zero.
        label.layoutY(-label.getMaxHeight()*2);
        label.setLettersVisible(false);
        timerLabel = new BitmapLabel(labelText, font, group);
        timerLabel.alignColons = true;
        timerLabel.setLabelVisible(false);
        highlightImage = new Image(highlightRegion);
        highlightImage.setVisible(false);
        group.addActor(highlightImage);
        touchArea = new Image(touchRegion);
        touchArea.setVisible(false);
        touchArea.setWidth(baseImage.getWidth());
        touchArea.setHeight(baseImage.getHeight());
        touchArea.setColor(0.0F, 0.0F, 0.0F, 0.0F);
        // A high z-order keeps the touch area above its siblings so it receives hits first.
        touchArea.setZIndex(1000);
        group.addActor(touchArea);
        addTouchListener();
        labelOffset = 0;
        // Defaults: pressed button shrinks to 95% and dims to 80% brightness.
        setScale(0.95F,0.95F);
        setDimFactor(0.8F);
        showingPressed = false;
    }

    /**
     * Cursor path: acts only while the cursor is armed. Over the touch area with triggered set, it
     * restores the look, clears both cursor flags and reports one click; over it without trigger,
     * it shows the pressed look once; moved off while pressed, it restores the look with no click.
     */
    private boolean updateAction() {
        if (cursor == null) {
            return false;
        }
        if (cursor.armed) {
            if (cursor.overlaps(touchArea)) {
                if (cursor.triggered) {
                    applyReleasedState();
                    cursor.triggered = false;
                    cursor.armed = false;
                    return true;
                }
                if (!showingPressed) {
                    applyPressedState();
                }
            } else if (showingPressed && touchArea.isVisible()) {
                applyReleasedState();
            }
        }
        return false;
    }

    private void applyPressedState() {
        if (tintEnabled) {
            baseImage.setColor(dimFactor, dimFactor, dimFactor, 1.0f);
            highlightImage.setColor(dimFactor, dimFactor, dimFactor, 1.0f);
            // With dimFactor 0.8 and normal colour (1,1,1,1), the text becomes (0.8,0.8,0.8,1).
            timerLabel.setTextColor(normalRed*dimFactor,normalGreen*dimFactor,normalBlue*dimFactor,normalAlpha);
            timerLabel.setShadowColor(highlightRed*dimFactor,highlightGreen*dimFactor,highlightBlue*dimFactor,highlightAlpha);
        }
        if (scaleEnabled) {
            // The origin is the touch area's centre, so the group shrinks around the button rather
            // than toward its corner.
            group.setOrigin(touchArea.getX() + touchArea.getWidth() / 2.0F, touchArea.getY() + touchArea.getHeight() / 2.0F);
            group.setScale(scaleX, scaleY);
        }
        showingPressed = true;
    }

    private void applyReleasedState() {
        if (tintEnabled) {
            baseImage.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            highlightImage.setColor(1.0F, 1.0F, 1.0F, 1.0F);
            timerLabel.setTextColor(normalRed,normalGreen,normalBlue,normalAlpha);
            timerLabel.setShadowColor(highlightRed,highlightGreen,highlightBlue,highlightAlpha);
        }
        if (scaleEnabled) {
            group.setOrigin(touchArea.getX() + touchArea.getWidth() / 2.0F, touchArea.getY() + touchArea.getHeight() / 2.0F);
            group.setScale(1.0F, 1.0F);
        }
        showingPressed = false;
    }

    public void addTouchListener() {
        touchArea.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                touched = true;
                if (!released) {
                    applyPressedState();
                }
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // A release outside the touch area abandons the press.
                released = x >= 0 && x < touchArea.getWidth() && y >= 0 && y < touchArea.getHeight();
                if (touched) {
                    applyReleasedState();
                }
            }
        });
    }

    public int getBaseWidth() {
        return (int) baseImage.getWidth();
    }

    public void setNormalColor(float red, float green, float blue, float alpha) {
        normalRed = red;
        this.normalGreen = green;
        this.normalBlue = blue;
        this.normalAlpha = alpha;
    }

    public void setDimFactor(float factor) {
        dimFactor = factor;
    }
    public void setScale(float x,float y) {
        scaleX = x;
        scaleY = y;
    }

    public void setHighlightColor(float red, float green, float blue, float alpha) {
        this.highlightRed = red;
        this.highlightGreen = green;
        this.highlightBlue = blue;
        this.highlightAlpha = alpha;
    }

    public void setCounterVisible(boolean visible) {
        baseImage.setVisible(visible);
        touchArea.setVisible(visible);
        highlightImage.setVisible(visible);
        timerLabel.setLabelVisible(visible);
        label.setLettersVisible(visible);
    }

    public void setPositionX(int x) {
        baseImage.setX(x);
        // Right-aligns the timer text inside the base with a gap of one twentieth of the text
        // width: x 100, base width 200, text width 80 gives 100+200-80-4 = 216.
        timerLabel.setOffsetX((int) (baseImage.getWidth() + x - timerLabel.getTextWidth() - timerLabel.getTextWidth() / 20.0F));
        touchArea.setX(x);
        // The highlight sits a quarter of its own width right of the base's left edge.
        highlightImage.setX((float) x + highlightImage.getWidth() / 4.0F);
    }

    public void setPositionY(int y) {
        baseImage.setY(y);
        // Centres the label vertically on the base, then lowers it by labelOffset: y 50, base
        // height 60, label height 20 gives 70.
        timerLabel.setOffsetY(y + (baseImage.getHeight() - timerLabel.getMaxHeight()) / 2.0F - labelOffset);
        touchArea.setY(y);
        highlightImage.setY(y+(baseImage.getHeight()-highlightImage.getHeight())/2.0f);
    }

    public void setLayer(int layer) {
        baseImage.setZIndex(layer);
        highlightImage.setZIndex(layer+1);
        timerLabel.setLayer(layer+1);
        // The touch area's z grows with the text length so it stays above the timer label's
        // layers: layer 2 and "1:00:00" give 2+1+21+1 = 25.
        touchArea.setZIndex(layer+1+(timerLabel.getText().length()*3)+1);
    }

    /**
     * Reports each click once: a completed listener click wins and resets both flags, otherwise a
     * visible button polls the cursor.
     */
    public boolean consumeClick() {
        if (touched && released) {
            touched = false;
            released = false;
            return true;
        }
        if (touchArea.isVisible()) {
            return updateAction();
        }
        return false;
    }
    public void updateCountdown() {
        String text;
        setCounterVisible(true);
        // Integer division truncates to whole seconds; the result is zero or negative once endTime
        // has passed.
        long remainingSeconds = (endTime - System.currentTimeMillis()) / 1000L;
        if (remainingSeconds > 0L) {
            // Whole hours, e.g. 3725 s gives "1:"; the loop then leaves 125 s, so minutes 2 and
            // seconds 5 make "1:02:05".
            text = (int) Math.floor(remainingSeconds / 60L / 60L) + ":";
            // keep only the part below one hour
            for (; remainingSeconds > 3599L; remainingSeconds -= 3600L) {}
            int minutes = (int) Math.floor(remainingSeconds / 60L);
            if (minutes < 10) {
                text = text + "0";
            }
            text = text + minutes + ":";
            int seconds = (int) (remainingSeconds % 60L);
            if (seconds < 10) {
                text = text + "0";
            }
            text = text + seconds;
        } else {
            text = "+"+rewardAmount+" ";
            // Actions.forever keeps the action list non-empty, so the pulse starts only once; it
            // waits until the base has been moved off x 0.
            if (group.getActions().size == 0 && baseImage.getX() != 0.0F) {
                group.setOrigin(baseImage.getX() + baseImage.getWidth() / 2.0F, baseImage.getY() + baseImage.getHeight() / 2.0F);
                group.setScale(1.0F, 1.0F);
                group.addAction(
                        Actions.parallel(
                                Actions.fadeIn(0.8f),
                                Actions.forever(Actions.sequence(Actions.scaleTo(0.85F, 0.85F, 0.8F, Interpolation.elasticIn), Actions.scaleTo(1.0F, 1.0F, 1.6F, Interpolation.elasticOut)))));
            }
        }
        timerLabel.setText(text,font,group);
        // Colours are reset every frame, so the pressed dimming must be applied again afterwards.
        timerLabel.setTextColor(normalRed,normalGreen,normalBlue,normalAlpha);
        timerLabel.setShadowColor(highlightRed,highlightGreen,highlightBlue,highlightAlpha);
        if (showingPressed) applyPressedState();
        timerLabel.setLayer(5);
        // A click before expiry only plays a sound; after expiry it restarts the timer from now
        // and pays the reward.
        if (consumeClick()) {
            if (remainingSeconds <= 0L) {
                this.endTime = System.currentTimeMillis() + this.durationSeconds * 1000L;
                game.addChips(rewardAmount);
                // Stops the pulse and resets scale so the next expiry can start it again.
                group.clearActions();
                group.setScale(1.0F, 1.0F);
                label.setLettersVisible(true);
                // Centres the reward label horizontally before it animates toward a third of the
                // screen height.
                label.layoutX(game.screenWidth/2-(label.getTotalWidth()/2));
                label.layoutY(-label.getMaxHeight());
                label.setLetterColor(1f,0.95686275f,0.2901961f, 1.0f);
                label.setShadowColor(0.007843138f,0.007843138f,0.007843138f, 1.0f);
                label.setBaseZIndex(500);
                label.animateOut((int)((game.screenWidth-label.getTotalWidth())/2),game.screenHeight/3, 2.125f, 1.0f,0.65f);
                game.assets.playClip("chips");
            } else game.assets.playClip("ok");
        }
    }
}
