/*
 * Builds one menu button from a background image, two BitmapLabels and a transparent hit-area
 * image inside its own Group, and reports clicks from either touch or the gamepad Cursor. Callers
 * poll isClicked each frame: it uses up a touch press-and-release pair, or else asks
 * updateSelection whether an armed cursor over the hit area has been triggered. While the cursor
 * hovers, applyZoom dims and scales the group and resetZoom restores it. setShown reveals all
 * parts and starts a repeating pulse, and setX, setY and setZOrder place the labels relative to
 * the background.
 */
package app.menu;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class SelectableButton {

  public BitmapLabel label1, label2;
  public com.badlogic.gdx.scenes.scene2d.ui.Image hitArea, background;
  /**
   * Set by the touch listener; isClicked clears both together once both are true.
   */
  public boolean pressed = false;
  public boolean released = false;
  public int yOffset;
  public float topR, topG, topB, topA;   // label
  public float bottomR, bottomG, bottomB, bottomA; // shadow
  public boolean colorEnabled = true;
  public boolean zoomEnabled = true;
  private Group group = new Group();
  private Cursor cursor;
  /**
   * scaleX, scaleY and brightness are the hover values. The constructor sets 0.95 and 0.8, so a
   * focused button shrinks slightly and dims, and a top colour channel of 1 becomes 0.8.
   */
  private float scaleX, scaleY, brightness;
  private boolean zoomed;

  public SelectableButton(
      com.badlogic.gdx.graphics.g2d.TextureRegion background, String text1, String text2, com.badlogic.gdx.graphics.g2d.TextureAtlas font, com.badlogic.gdx.graphics.g2d.TextureRegion hitArea, Group root, Cursor cursor) {

    root.addActor(group);

    this.background = new Image(background);
    this.background.setZIndex(0);
    this.background.setVisible(false);
    group.addActor(this.background);

    label1 = new BitmapLabel(text1, font, group);
    label1.setLabelVisible(false);

    label2 = new BitmapLabel(text2, font, group);
    label2.setLabelVisible(false);

    this.hitArea = new Image(hitArea);
    this.hitArea.setVisible(false);
    // The hit area matches the background's size and is drawn with zero alpha, so it can take
    // input over the button without showing.
    this.hitArea.setWidth(this.background.getWidth());
    this.hitArea.setHeight(this.background.getHeight());
    this.hitArea.setColor(0, 0, 0, 0);
    group.addActor(this.hitArea);

    addListeners();

    this.yOffset = 0;
    this.setScale(0.95f, 0.95f);
    this.setBrightness(0.8f);
    this.cursor = cursor;
    this.zoomed = false;
  }

  private boolean updateSelection() {
    // Does nothing unless the cursor is armed, which pressing the confirm button does.
    if (cursor != null && cursor.armed) {
      if (cursor.overlaps(hitArea)) {
        if (cursor.triggered) {
          resetZoom();
          // Clearing the cursor flags uses up the press, so no other button polled later reports
          // it, and Cursor.update then only resets its timestamp.
          cursor.triggered = false;
          cursor.armed = false;
          return true;
        } else {
          if (!zoomed) {
            applyZoom();
          }
          return false;
        }
      } else {
        // Only a visible button that has lost the hotspot is unzoomed; hidden buttons keep their
        // state.
        if (zoomed && hitArea.isVisible()) {
          resetZoom();
        }
      }
    }
    return false;
  }

  // highlight the button while it has focus
  private void applyZoom() {
    if (colorEnabled) {
      // Only label1's colours are multiplied by brightness; label2 keeps its current colours while
      // focused.
      background.setColor(brightness, brightness, brightness, 1f);
      label1.setTextColor(topR * brightness, topG * brightness, topB * brightness, topA);
      label1.setShadowColor(bottomR * brightness, bottomG * brightness, bottomB * brightness, bottomA);
    }
    if (zoomEnabled) {
      // The origin is the hit area's centre in the group's coordinates, so scaling happens around
      // the button's middle.
      group.setOrigin(hitArea.getX() + hitArea.getWidth() / 2, hitArea.getY() + hitArea.getHeight() / 2);
      group.setScale(scaleX, scaleY);
    }
    zoomed = true;
  }

  // reset a button when it loses focus
  private void resetZoom() {
    if (colorEnabled) {
      this.background.setColor(1f, 1f, 1f, 1f);
      label1.setTextColor(topR, topG, topB, topA);
      label1.setShadowColor(bottomR, bottomG, bottomB, bottomA);
      label2.setTextColor(topR, topG, topB, topA);
      label2.setShadowColor(bottomR, bottomG, bottomB, bottomA);
    }
    if (zoomEnabled) {
      group.setOrigin(hitArea.getX() + hitArea.getWidth() / 2, hitArea.getY() + hitArea.getHeight() / 2);
      group.setScale(1f, 1f);
    }
    zoomed = false;
  }

  public void addListeners() {

    hitArea.addListener(new InputListener() {

      @Override
      public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        // Returning true from touchDown makes scene2d send the matching touchUp to this listener
        // even if the finger leaves the hit area, so the release always sets released.
        pressed = true;
        if (!released) {
          applyZoom();
        }
        return true;
      }

      @Override
      public void touchUp(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y, int pointer, int button) {
        released = true;
        if (pressed) {
          resetZoom();
        }
      }
    });
  }

  public int getHeight() {
    return (int) this.background.getHeight();
  }

  public int getWidth() {
    return (int) this.background.getWidth();
  }

  public int getX() {
    return (int) this.background.getX();
  }

  public int getY() {
    return (int) this.background.getY();
  }

  public void updateLayout() {
    // Clearing actions stops any running pulse and the reset scale undoes a hover zoom, but the
    // zoomed flag is left as it is.
    group.clearActions();
    group.setScale(1f, 1f);
    int z = this.background.getZIndex();
    label1.setLayer(z+10);
    label1.setTextColor(topR, topG, topB, topA);
    label1.setShadowColor(bottomR, bottomG, bottomB, bottomA);
    label2.setLayer(z+10);
    label2.setTextColor(topR, topG, topB, topA);
    label2.setShadowColor(bottomR, bottomG, bottomB, bottomA);
    // The hit area's z index grows with the total text length: with z 0 and texts of 4 and 2
    // characters it becomes 0 + 1 + 18 + 1 = 20.
    hitArea.setZIndex(z + 1 + ((label1.getText().length()+label2.getText().length()) * 3) + 1);
  }

  /**
   * The stored colours are the base that applyZoom and resetZoom work from, so set them before the
   * button can gain focus.
   */
  public void setTopColor(float r, float g, float b, float a) {
    this.topR = r;
    this.topG = g;
    this.topB = b;
    this.topA = a;
    label1.setTextColor(r, g, b, a);
    label2.setTextColor(r, g, b, a);
  }

  public void setBrightness(float f) {
    brightness = f;
  }

  public void setScale(float x, float y) {
    scaleX = x;
    scaleY = y;
  }

  public void setBottomColor(float r, float g, float b, float a) {
    this.bottomR = r;
    this.bottomG = g;
    this.bottomB = b;
    this.bottomA = a;
    label1.setShadowColor(r, g, b, a);
    label2.setShadowColor(r, g, b, a);
  }

  public void setShown(boolean visible, float delay) {
    background.setVisible(visible);
    label1.setLabelVisible(visible);
    label2.setLabelVisible(visible);
    hitArea.setVisible(visible);
    // The pulse starts only if no action is running, so showing an already shown button does not
    // restart it; hiding removes it.
    if (visible && group.getActions().size == 0) {
      startPulse(delay);
    }
    if (!visible) {
      group.clearActions();
    }
  }

  public void setX(int x) {
    this.background.setX(x);
    // label1 ends at a third of the width and label2 ends 7% in from the right edge: with x 10,
    // width 200 and a 40-pixel text, label1 starts at 36 and label2 at 156.
    label1.setOffsetX((x + (this.background.getWidth() * 0.33f)) - label1.getTextWidth());
    label2.setOffsetX((x + this.background.getWidth()) - (this.background.getWidth() * 0.07f) - label2.getTextWidth());
    this.hitArea.setX(x);
  }

  public void setY(int y) {
    this.background.setY(y);
    // Labels are centred vertically and then lowered by yOffset, which must be set before setY to
    // take effect: y 100, height 60 and text height 20 give 120.
    label1.setOffsetY(y + ((this.background.getHeight() - label1.getMaxHeight()) / 2) - yOffset);
    label2.setOffsetY(y + ((this.background.getHeight() - label2.getMaxHeight()) / 2) - yOffset);
    this.hitArea.setY(y);
  }

  public void setZOrder(int z) {
    this.background.setZIndex(z);
    label1.setLayer(z+10);
    label2.setLayer(z+10);
    hitArea.setZIndex(z + 1 + ((label1.getText().length()+label2.getText().length())*3) + 1);
  }

  public void startPulse(float delay) {
    group.clearActions();
    group.setScale(1f, 1f);
    group.setOrigin(background.getX() + (background.getWidth() / 2), background.getY() + (background.getHeight() / 2));
    // After the first delay the group grows to 1.05 in 0.5 s, shrinks back in 0.5 s and waits 3 s,
    // a 4-second cycle around the background's centre.
    group.addAction(Actions.sequence(Actions.delay(delay), Actions.forever(
        Actions.sequence(Actions.scaleTo(1.05f, 1.05f, 0.5f, Interpolation.pow5Out),
            Actions.scaleTo(1f, 1f, 0.5f, Interpolation.pow5In),
            Actions.delay(3))))
        );
  }

  public boolean isClicked() {
    // check for touch event
    if (pressed && released) {
      pressed = false;
      released = false;
      return true;
    } else if (hitArea.isVisible()) {
      return updateSelection(); // check for cursor event
    } else {
      return false;
    }
  }
}
