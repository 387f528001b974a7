/*
 * Moves an on-screen pointer from four direction flags set by input code, clamps it to a bounds
 * box and copies its position onto an Image actor each frame. update() is the per-frame step and
 * needs createImage() to have run first, because it moves and shows that image. activate() and
 * trigger() form a two-step press that callers read through armed and triggered, and update()
 * clears both if nothing uses them within 100 ms. overlaps() tests the cursor's hotspot against
 * another image to decide what it points at.
 */
package app.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Cursor {

  public boolean enabled;
  public boolean shown;
  public int cursorX;
  public int cursorY;
  public boolean armed = false;
  public boolean triggered = false;
  public boolean moveLeft=false;
  public boolean moveRight=false;
  public boolean moveUp=false;
  public boolean moveDown=false;
  private float speed;
  /**
   * hitOffsetX and hitHeight put the hotspot at the horizontal centre and top edge of the cursor
   * image, taken from its size in createImage.
   */
  private int imageWidth, imageHeight, hitHeight, hitOffsetX;
  private Image cursorImage;
  private int maxX, maxY;
  /**
   * Zero means no press is pending; trigger stores the current time and update sets it back to
   * zero.
   */
  private long lastPressTime;

  public Cursor(boolean enabled) {
    this.enabled = enabled;
    this.lastPressTime = 0;
  }

  public void activate() {
    this.armed = true;
    this.triggered = false;
    this.shown = true;
  }

  public void trigger() {
    this.triggered = true;
    lastPressTime = System.currentTimeMillis();
  }

  public boolean overlaps(Image src) {
    int srcX = (int) src.getX();
    int srcY = (int) src.getY();
    Actor parent = src.getParent();
    if (parent != null) {
      int pX = (int) parent.getX();
      srcX += pX;
      int pY = (int) parent.getY();
      srcY += pY;
    }
    // The comparisons are strict, so a hotspot lying exactly on an edge of the target does not
    // count; only one parent's offset is added.
    if (cursorX+hitOffsetX > srcX && cursorX+hitOffsetX < srcX+src.getWidth()) {
      if (cursorY+hitHeight > srcY && cursorY+hitHeight < srcY+src.getHeight()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Same test as overlaps, but the caller supplies the parent whose offset is added instead of it
   * being read from the image.
   */
  public boolean overlapsIn(Image src, Group parent) {
    int srcX = (int) src.getX();
    int srcY = (int) src.getY();
    if (parent != null) {
      int pX = (int) parent.getX();
      srcX += pX;
      int pY = (int) parent.getY();
      srcY += pY;
    }
    if (cursorX+hitOffsetX > srcX && cursorX+hitOffsetX < srcX+src.getWidth()) {
      if (cursorY+hitHeight > srcY && cursorY+hitHeight < srcY+src.getHeight()) {
        return true;
      }
    }
    return false;
  }

  public void setPosition(int x, int y) {
    cursorX = x;
    cursorY = y;
  }

  public void createImage(com.badlogic.gdx.graphics.g2d.TextureRegion image, Group root) {
    cursorImage = new Image(image);
    cursorImage.setVisible(false);
    cursorImage.setZIndex(5);
    root.addActor(cursorImage);
    hitHeight = (int)cursorImage.getHeight();
    hitOffsetX = (int)(cursorImage.getWidth()/2f);
    imageWidth = (int)cursorImage.getWidth();
    imageHeight = (int)cursorImage.getHeight();
  }

  public void setBounds(int maxX, int maxY) {
    this.maxX=maxX;
    this.maxY=maxY;
  }

  public void setSpeed(float speed) {
    this.speed=speed;
  }

  public void update() {

    // check movement state and update cursor
    float fps = 1f/Gdx.graphics.getDeltaTime();
    // Dividing speed by frames per second is the same as multiplying it by the frame time: speed
    // 300 at 60 fps moves 5 pixels. The int cast truncates, so speed 30 at 60 fps moves 0.
    if (moveLeft) {
      cursorX-=(int)(speed/fps);
    }
    if (moveRight) {
      cursorX+=(int)(speed/fps);
    }
    if (moveDown) {
      cursorY-=(int)(speed/fps);
    }
    if (moveUp) {
      cursorY+=(int)(speed/fps);
    }

    // check bounds
    if (cursorX > maxX - imageWidth) {
      // Keeps the whole image inside maxX; the lower clamp that follows wins when maxX is below
      // imageWidth, leaving x at 0.
      cursorX = maxX - imageWidth;
    }
    if (cursorX < 0) {
      cursorX = 0;
    }
    if (cursorY > maxY - imageHeight) {
      cursorY = maxY - imageHeight;
    }
    // Unlike x, y may go down to minus half the image height, so the image can hang partly below
    // the bottom edge.
    if (cursorY < -(hitHeight/2)) {
      cursorY = -(hitHeight/2);
    }

    // show, hide cursor
    if (!enabled && !shown) {
      // The image is hidden only when enabled and shown are both false; either one being true
      // keeps it drawn at the cursor position.
      cursorImage.setVisible(false);
    } else {
      cursorImage.setX(cursorX);
      cursorImage.setY(cursorY);
      cursorImage.setVisible(true);
    }

    // automatically release keypress if it's been idle long enough
    if (lastPressTime!=0) {
      // A press still armed and triggered after 100 ms was not used by any button and is dropped;
      // if a button already cleared the flags, only the timestamp is reset.
      if (armed && triggered) {
        if (System.currentTimeMillis() - lastPressTime > 100) {
          lastPressTime = 0;
          armed = false;
          triggered = false;
        }
      } else {
        lastPressTime = 0;
      }
    }
  }
}
