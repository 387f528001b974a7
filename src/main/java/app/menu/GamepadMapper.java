/*
 * Picks button and axis indexes from the name of the first connected controller and registers a
 * listener that turns controller events into Cursor state and back-navigation calls on a
 * GameScreen2. Pressing confirm arms the cursor and releasing it triggers the press, which a
 * SelectableButton under the hotspot uses or Cursor.update drops after 100 ms. Hat and stick axes
 * set or clear the cursor's four move flags, which Cursor.update turns into motion. applyConfig
 * can replace the indexes afterwards, but only when the name matched no known controller.
 */
package app.menu;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.Input;
import java.util.Iterator;

public class GamepadMapper {

  private boolean mapToDpad;
  private int confirmButton;
  private int cancelButton;
  private int menuButton;
  private int hatXAxis, hatYAxis, stickXAxis, stickYAxis;
  private GameScreen2 feedback;
  private Cursor cursor;
  private String controllerName;
  /**
   * Set by any matching name in mapButtons and never reset; it decides whether the fallback
   * defaults and applyConfig take effect.
   */
  private boolean isKnownController;

  public GamepadMapper(int windowWidth, Cursor cursor, GameScreen2 feedback) {
    this.feedback = feedback;
    this.cursor = cursor;
    initListeners();
  }

  // picks button and axis indexes for the connected controller by its name
  private void mapButtons() {

    mapToDpad = false;
    // 999 is a button index no mapping below produces, so the menu check in buttonUp never
    // matches unless a controller branch sets it.
    menuButton = 999;

    // The name checks do not exclude each other: if a name contains more than one pattern, the
    // last matching branch's values win. Names are lower-cased in initListeners, so the patterns
    // are written in lower case.
    if (controllerName != null) {

      if (controllerName.contains("ouya")) {
        isKnownController = true;
        confirmButton = 96;
        cancelButton = 97;
        hatXAxis = 6;
        hatYAxis = 7;
        stickXAxis = 0;
        stickYAxis = 1;
      }
      if (controllerName.contains("playstation(r)3")) {
        isKnownController = true;
        confirmButton = 96;
        cancelButton = 97;
        hatXAxis = 9999;
        hatYAxis = 9999;
        stickXAxis = 0;
        stickYAxis = 1;
      }
      if (controllerName.contains("amazon fire game controller")) {
        isKnownController = true;
        confirmButton = 96;
        cancelButton = 97;
        menuButton = 4; //back
        hatXAxis = 6;
        hatYAxis = 7;
        stickXAxis = 0;
        stickYAxis = 1;
      }
      if (controllerName.contains("idroid:con")) {
        System.out.println("found idroid");
        isKnownController = true;
        confirmButton = 189;
        cancelButton = 190;
        hatXAxis = 4;
        hatYAxis = 5;
        stickXAxis = 0;
        stickYAxis = 1;
      }
    }

    // Fallback for unrecognised names and for the case where no controller was connected;
    // cancelButton is not set here, so applyConfig is where it gets a value.
    if (!isKnownController) {
      confirmButton = 96; //a button
      hatXAxis = 6;
      hatYAxis = 7;
      stickXAxis = 0;
      stickYAxis = 1;
    }
  }

  private void initListeners() {

    // check if controller connected
    if (Controllers.getControllers().size==0) {
      cursor.shown = false;
    } else {
      cursor.shown = true;

      // now get a name and use mapButtons() to assign axis/buttons
      controllerName = null;
      // Only the first controller the iterator returns is named; the loop walks the rest but
      // ignores them.
      Iterator<Controller> it = Controllers.getControllers().iterator();
      while (it.hasNext()) {
        Controller controller = it.next();
        if (controllerName == null) {
          controllerName = controller.getName().toLowerCase();
        }
      }
    }

    // Runs after the name is read, so the mapping matches that controller; with no controller it
    // falls back to the defaults.
    mapButtons();

    // Every callback returns false, so the event is not marked handled and other listeners still
    // receive it.
    Controllers.addListener(new ControllerListener() {

      @Override
      public boolean buttonDown(Controller controller, int keycode) {
        // arm the cursor when the confirm button goes down
        if (keycode == confirmButton) {
          cursor.activate();
        }
        if (mapToDpad) {
          setDpadState(keycode, true);
        }
        return false;
      }

      @Override
      public boolean buttonUp(Controller controller, int keycode) {
        // use cursor to "press" the current item
        if (keycode == confirmButton) {
          // The trigger comes on release, so the cursor stays armed while the button is held and a
          // button under the hotspot can show its zoom first.
          cursor.trigger();
        }
        // menuButton is 999 unless the Fire controller branch set it, so usually only cancelButton
        // goes back.
        if (keycode == cancelButton || keycode == menuButton) {
          feedback.goBack();
        } if (mapToDpad) {
          setDpadState(keycode, false);
        }
        return false;
      }

      @Override
      public boolean axisMoved(Controller controller, int axis, float val) {
        // hat/dpad
        if (axis==hatXAxis) {
          // Hat values are matched as exactly -1, 0 or 1; 0 clears both directions on that axis,
          // and setting one direction does not clear the opposite one.
          if (val==0) {
            cursor.moveLeft=false;
            cursor.moveRight=false;
          } else {
            if (val==1) {
              cursor.moveRight=true;
            }
            if (val==-1) {
              cursor.moveLeft=true;
            }
          }
        }
        if (axis==hatYAxis) {
          if (val==0) {
            cursor.moveUp=false;
            cursor.moveDown=false;
          } else {
            // Positive Y counts as down, so a hat value of 1 sets moveDown, which Cursor.update
            // turns into a lower cursorY.
            if (val==1) {
              cursor.moveDown=true;
            }
            if (val==-1) {
              cursor.moveUp=true;
            }
          }
        }
        // stick
        if (axis==stickXAxis) {
          // Stick values between -0.5 and 0.5 are a dead zone that stops movement: 0.3 stops, 0.7
          // moves right, and exactly 0.5 already counts as a push.
          if (val < 0.5f && val > -0.5f) {
            cursor.moveLeft=false;
            cursor.moveRight=false;
          } else {
            if (val>0) {
              cursor.moveRight=true;
            }
            if (val<0) {
              cursor.moveLeft=true;
            }
          }
        }
        if (axis==stickYAxis) {
          if (val < 0.5f && val > -0.5f) {
            cursor.moveUp=false;
            cursor.moveDown=false;
          } else {
            if (val>0) {
              cursor.moveDown=true;
            }
            if (val<0) {
              cursor.moveUp=true;
            }
          }
        }
        return false;
      }

      @Override
      public void connected(Controller controller) {
        // Connecting or disconnecting only refreshes visibility; button and axis indexes keep the
        // values chosen at construction.
        if (Controllers.getControllers().size == 0) {
          cursor.shown = false;
        } else {
          cursor.shown = true;
        }
      }

      @Override
      public void disconnected(Controller controller) {
        if (Controllers.getControllers().size == 0) {
          cursor.shown = false;
        } else {
          cursor.shown = true;
        }
      }
    });
  }

  /**
   * Maps libGDX D-pad keycodes to the matching move flag and ignores any other keycode. The
   * listeners call it only when mapToDpad is true.
   */
  public void setDpadState(int keycode, boolean enabled) {
    switch (keycode) {
      case Input.Keys.DPAD_UP:
        cursor.moveUp=enabled;
        break;
      case Input.Keys.DPAD_DOWN:
        cursor.moveDown=enabled;
        break;
      case Input.Keys.DPAD_LEFT:
        cursor.moveLeft=enabled;
        break;
      case Input.Keys.DPAD_RIGHT:
        cursor.moveRight=enabled;
        break;
    }
  }

  // apply custom config from ruleset if we don't recognize the device
  public void applyConfig(RuleSet ruleSet) {

    // menuButton is not copied from the rule set, so it stays 999 for unknown controllers.
    if (!isKnownController) {
      confirmButton = ruleSet.confirmButton;
      cancelButton = ruleSet.cancelButton;
      hatXAxis = ruleSet.hatXAxis;
      hatYAxis = ruleSet.hatYAxis;
      stickXAxis = ruleSet.stickXAxis;
      stickYAxis = ruleSet.stickYAxis;
    }

  }
}
