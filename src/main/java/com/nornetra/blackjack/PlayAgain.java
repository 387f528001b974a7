/*
 * Shows a play-again banner in a caller-supplied group: a translucent black bar framed by two
 * lines above and two below, a message, and reset and ok buttons. The group rests a third of the
 * screen height below its base and slides to a small offset above it. setVisible drives these
 * moves, onscreen records which one was last requested, and setVis toggles every part. Repeated
 * setVisible calls hide or show the parts once the group's actions have finished.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PlayAgain {
  private SharedVariables var;
  private Group group;
  private Image bottom[]=new Image[2],background;
  private Image top[]=new Image[2];
  public TouchImage reset,ok;
  private StrokeLabel text;
  private int targeth,groupy,posy;

  public boolean onscreen;

  public PlayAgain(SharedVariables var,Group setgroup,String mtext,int settargeth) {

    this.var=var; group=setgroup; targeth=settargeth;

    background=new Image(var.file.tableatlas.findRegion("white"));
    background.setVisible(false); group.addActor(background);
    background.setColor(0,0,0,0.5f);
    // The bar is 15% of the screen height and spans the full width.
    background.setHeight((int)(var.height*0.15f)); background.setWidth(var.width);
    background.setX(0);

    bottom[0]=new Image(var.file.tableatlas.findRegion("line"));
    bottom[0].setWidth(var.width/2); bottom[0].setX(0); bottom[0].setVisible(false);
    group.addActor(bottom[0]);

    bottom[1]=new Image(var.file.tableatlas.findRegion("line"));
    // The right half is mirrored by a -1 x scale about its own centre, so it matches the left
    // half.
    bottom[1].setWidth(var.width/2); bottom[1].setOrigin(bottom[1].getWidth()/2,bottom[1].getHeight()/2);
    bottom[1].setX(var.width/2); bottom[1].setScale(-1,1); bottom[1].setVisible(false);
    group.addActor(bottom[1]);

    reset=new TouchImage(var.file.tableatlas.findRegion("betreset"),var.file.tableatlas.findRegion("white"),group,var.cursor);

    // The bottom lines sit half a reset-button height above the group's base, with the bar stacked
    // on them and the top lines on the bar.
    bottom[0].setY(reset.getHeight()/2); bottom[1].setY(reset.getHeight()/2);
    background.setY(bottom[0].getY()+bottom[0].getHeight());

    top[0]=new Image(var.file.tableatlas.findRegion("line"));
    top[0].setWidth(var.width/2); top[0].setX(0); top[0].setY(bottom[0].getY()+bottom[0].getHeight()+background.getHeight());
    top[0].setVisible(false); group.addActor(top[0]);

    top[1]=new Image(var.file.tableatlas.findRegion("line"));
    top[1].setWidth(var.width/2); top[1].setOrigin(top[1].getWidth()/2,top[1].getHeight()/2);
    top[1].setX(var.width/2); top[1].setScale(-1,1); top[1].setY(bottom[0].getY()+bottom[0].getHeight()+background.getHeight());
    top[1].setVisible(false); group.addActor(top[1]);

    // reset spans from three to two of its widths left of centre, and ok from two to three of its
    // widths right of centre, both centred on the bottom line.
    reset.setX(var.width/2-(reset.getWidth()*3)); reset.setY((int)(bottom[0].getY()+bottom[0].getHeight()/2-reset.getHeight()/2)); reset.setVisible(false);
    ok=new TouchImage(var.file.tableatlas.findRegion("betok"),var.file.tableatlas.findRegion("white"),group,var.cursor);
    ok.setX(var.width/2+(ok.getWidth()*2)); ok.setY((int)(bottom[0].getY()+bottom[0].getHeight()/2-ok.getHeight()/2)); ok.setVisible(false);

    text=new StrokeLabel(mtext,var.file.buttonfontatlas,group);
    text.setX(var.width/2-text.getWidth()/2); text.setY((int)(top[0].getY()-(text.getHeight()*1.15f)));
    text.setColor(1,0.95686275f,0.2901961f,1f);
    text.setStrokeColor(0.007843138f,0.007843138f,0.007843138f,1f);
    text.setVisible(false);

    background.setZIndex(0);
    top[0].setZIndex(5); top[1].setZIndex(5);
    bottom[0].setZIndex(5); bottom[1].setZIndex(5);
    reset.setZIndex(500); ok.setZIndex(500); text.setZIndex(50);

    // posy uses integer division, so a 64-high button gives 8; on a 720-high screen groupy is
    // -240.
    posy=reset.getHeight()/8; groupy=-var.height/3; group.setY(groupy);
    onscreen=false;
  }

  public void setVisible(boolean value,boolean up,boolean sound) {
    if(!value) {
      if (onscreen==true) {
        setVis(true);

        // The parts stay visible during the slide out, and a later call with value false hides
        // them once no action is left.
        if(up) group.addAction(Actions.moveTo(0,groupy,1.0f,Interpolation.pow2Out));
        else {
          group.setY(groupy); setVis(false);
        }

        onscreen=false;
      } else {
        if (group.getActions().size==0) setVis(false);
      }
    } else {
      if (onscreen==false) {
        // touched() is read on both buttons and the result dropped before the banner is shown.
        ok.touched(); reset.touched();
        setVis(true); onscreen=true;
        group.setY(groupy);

        // The group starts at its hidden position. After 1.125 s the optional sound plays and the
        // group springs up to posy; moveTo also sets x to 0.
        if(sound) {
          group.addAction(Actions.sequence(Actions.delay(1.125f), Actions.run(new Runnable() {
            @Override
            public void run() {
              var.file.playSound("again");
            }
          }), Actions.moveTo(0, posy, 1.0f, Interpolation.elasticOut)));
        } else {
          group.addAction(Actions.sequence(Actions.delay(1.125f),Actions.moveTo(0,posy,1.0f,Interpolation.elasticOut)));
        }
      } else {
        // Calling this again while already shown shows the parts once no action is left.
        if (group.getActions().size==0) setVis(true);
      }
    }
  }

  public void setVis(boolean value) {
    group.setVisible(value);
    background.setVisible(value);
    bottom[0].setVisible(value); bottom[1].setVisible(value);
    top[0].setVisible(value); top[1].setVisible(value);
    reset.setVisible(value); ok.setVisible(value);
    text.setVisible(value);
  }
}
