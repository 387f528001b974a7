/*
 * Builds and runs a buy-chips popup: a full-screen shade in its own group, and a popup group
 * holding a backdrop, a close button, a title, a chip panel, four purchase rows whose parts are
 * stored on var.buy, a wrapped notice and a ScoreClass. setAdText must run before setVisible,
 * because it creates the notice label that setVisible uses. While active, update calls show and
 * checkBuyTouch. show plays the opening animation only on the call that activates the popup, then
 * lays out the rows and moves a pulse from row to row. Closing through the close or back button
 * hides the parts and fades the shade out.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class PaymentPopUp {
  private Group group;
  private Image back,chipback;
  /**
   * Widest percentage label in pixels among rows whose percentage text has more than one
   * character. A value of 0 means there is none, and show then uses the plainer row layout.
   */
  public  int maxlen;
  private TouchImage reset;
  private StrokeLabel title;
  public ScoreClass mscore;
  private MultiStrokeLabel removeads;

  private SharedVariables var;
  public boolean active;

  private Image shade;
  private Group shadegroup;
  /**
   * Row pulse state: buyindex is the row, buystep is 0 while waiting and 1 while animating, and
   * buytimer is when the wait began.
   */
  private int buyindex,buystep;
  private long buytimer;

  public PaymentPopUp(final SharedVariables setvar) {
    int i;

    var=setvar;

    // The shade group is added to the stage before the popup group, so it is drawn beneath it.
    shadegroup=new Group(); var.gamestage.addActor(shadegroup);
    shade=new Image(var.file.tableatlas.findRegion("shade"));
    shade.setZIndex(1); shadegroup.addActor(shade);
    shade.setWidth(var.width); shade.setHeight(var.height);
    shade.setX(0); shade.setY(0); shade.setVisible(false);


    // SET UP THE BACKGROUND
    group=new Group(); var.gamestage.addActor(group);
    group.setOrigin(var.width/2,var.height/2);

    back=new Image(var.file.tableatlas.findRegion("selectback"));
    group.addActor(back); back.setVisible(false); back.setZIndex(0);
    back.setX(var.width/2-back.getWidth()/2);
    // Halving the centred Y places the backdrop low on screen: with height 800 and a 400-high
    // backdrop, the centred Y of 200 becomes 100.
    back.setY((var.height/2-back.getHeight()/2)/2);

    // setup the close button
    reset=new TouchImage(var.file.tableatlas.findRegion("popreset"),var.file.tableatlas.findRegion("white"),group,var.cursor);
    reset.setX((int)(back.getX()+back.getWidth()));
    reset.setY((int)(back.getY()+back.getHeight()));
    reset.setVisible(false);

    title=new StrokeLabel(var.lang.buychips,var.file.buttonfontatlas,group);
    title.setZIndex(20); title.setVisible(false);
    title.setColor(1,0.972549f,0.61960787f,1f);
    title.setStrokeColor(0,0,0,1);

    title.setX(back.getX()+(int)(back.getWidth()/2-title.getWidth()/2));
    title.setY((int)(back.getY()+back.getHeight()-(title.getHeight()*1.95f)));

    // SETUP THE BUY BUTTONS
    chipback=new Image(var.file.tableatlas.findRegion("chipback"));
    group.addActor(chipback); chipback.setVisible(false); chipback.setZIndex(2);
    chipback.setX(back.getX()+(int)(back.getWidth()/2-chipback.getWidth()/2));
    chipback.setY((int)(back.getY()+(back.getHeight()*0.125f)));

    // Rows start at 95% of the panel's height and are 23% of it apart. For a 400-high panel at y
    // 100, row i's top edge is at 480-92i.
    float starty=chipback.getY()+(0.95f*chipback.getHeight());
    float mspace=(chipback.getHeight()*0.23f);
    maxlen=0;

    for(i=0;i<4;i++) {
      var.buy[i].back=new Image(var.file.tableatlas.findRegion("chipframe"));
      group.addActor(var.buy[i].back); var.buy[i].back.setVisible(false);
      var.buy[i].back.setY((starty-mspace*i)-var.buy[i].back.getHeight());
      var.buy[i].back.setX((int)(chipback.getX()+((chipback.getWidth()-var.buy[i].back.getWidth())/2)));
      var.buy[i].back.setZIndex(10);

      var.buy[i].buyprice=new StrokeLabel(var.buy[i].price,var.file.smallfontatlas,group);
      var.buy[i].buygetgold=new StrokeLabel(var.buy[i].goldstring,var.file.smallfontatlas,group);
      var.buy[i].extra=new StrokeLabel(var.buy[i].percentage,var.file.extrasmallfontatlas,group);
      // One-character percentage texts do not count toward maxlen.
      if(maxlen<var.buy[i].extra.getWidth()) {
        if(var.buy[i].percentage.length()>1) maxlen=(int)(var.buy[i].extra.getWidth());
      }

      var.buy[i].buygoldimage=new TouchImage(var.file.tableatlas.findRegion("mediummoney"),var.file.tableatlas.findRegion("white"),group,var.cursor);
      var.buy[i].buygoldimage.setVisible(false); var.buy[i].buygoldimage.setZIndex(20);

      var.buy[i].buyprice.setZIndex(20); var.buy[i].buyprice.setVisible(false);
      var.buy[i].buyprice.setColor(0.99607843f,0.78431374f,0.36078432f,1f);
      var.buy[i].buyprice.setStrokeColor(0,0,0,1);
      var.buy[i].buyprice.setUpTouch(var.file.tableatlas.findRegion("white"),group,var.cursor);

      var.buy[i].buygetgold.setZIndex(20); var.buy[i].buygetgold.setVisible(false);
      var.buy[i].buygetgold.setColor(0.6f,0.90588236f,0.4745098f,1f);
      var.buy[i].buygetgold.setStrokeColor(0,0,0,1);
      var.buy[i].buygetgold.setUpTouch(var.file.tableatlas.findRegion("white"),group,var.cursor);

      var.buy[i].extra.setZIndex(20); var.buy[i].extra.setVisible(false);
      var.buy[i].extra.setColor(0.20784314f,0.7764706f,0.88235295f,1f);
      var.buy[i].extra.setStrokeColor(0,0,0,1);
      var.buy[i].extra.setUpTouch(var.file.tableatlas.findRegion("white"),group,var.cursor);

    }

    // SETUP THE SCORECLASS
    mscore=new ScoreClass(var,group);
    mscore.setX(var.width/2-mscore.getWidth()/2);
    mscore.setY((int)(back.getY()+back.getHeight()+(mscore.getHeight()*0.275f)));

    buystep=buyindex=0; buytimer=0; active=false;
  }

  public void setAdText() {
    if(var.build.ads && var.showads) {
      // The notice wraps at 90% of the backdrop width. Which text it shows depends on both the
      // build's ads flag and var.showads.
      removeads=new MultiStrokeLabel(var.lang.buyremove,var.file.smallfontatlas,group,(int)(back.getWidth()*0.9f));
    } else {
      removeads=new MultiStrokeLabel(var.lang.buyonly,var.file.smallfontatlas,group,(int)(back.getWidth()*0.9f));
    }
    removeads.setVisible(false); removeads.setZIndex(20); removeads.setVisible(false);
    removeads.setColor(1,0.7882353f,0.3647059f,1f);
    removeads.setStrokeColor(0,0,0,1);
    removeads.setX((int)(back.getX()+back.getWidth()*0.06f));
    // The notice sits 0.8 title heights below the title, and MultiStrokeLabel.setY stacks its
    // further lines downward from there.
    removeads.setY((int)(title.getY()-title.getHeight()*0.8f));
  }

  public void show() {
    if(active==false) {
      mscore.update();
      shade.setColor(1,1,1,0);
      shade.setVisible(true); shade.addAction(Actions.fadeIn(0.75f));

      // The group scales from 0.7 back to 1 around the backdrop's centre, using an elastic ease.
      group.setOrigin(back.getX()+back.getWidth()/2,back.getY()+back.getHeight()/2);
      group.setScale(0.7f,0.7f);
      group.addAction(Actions.scaleTo(1f,1f,0.8f,Interpolation.elasticOut));
      var.file.playSound("focusup");

      var.gameservices.setScreenName("Buy Chips Popup");
    }

    active=true;

    for(int i=0;i<4;i++) {
      // With no percentage labels, the icon sits 1.5 icon widths in from the frame's right edge.
      // Otherwise it sits 1.45 widths in and a further maxlen to the left, which leaves room for
      // the percentage.
      if(maxlen==0) {
        var.buy[i].buygoldimage.setX((int)(var.buy[i].back.getX()+var.buy[i].back.getWidth()-(var.buy[i].buygoldimage.getWidth()*1.5f)));
      } else {
        var.buy[i].buygoldimage.setX((int)(var.buy[i].back.getX()+var.buy[i].back.getWidth()-(var.buy[i].buygoldimage.getWidth()*1.45f))-maxlen);
      }
      var.buy[i].buygetgold.setX((int)(var.buy[i].buygoldimage.getX()-var.buy[i].buygetgold.getWidth()-(var.buy[i].buygoldimage.getWidth()/4)));
      if(maxlen==0) {
        var.buy[i].buyprice.setX((int)(var.buy[i].back.getX()+var.buy[i].back.getWidth()*0.05f));
      } else {
        var.buy[i].buyprice.setX((int)(var.buy[i].back.getX()+var.buy[i].back.getWidth()*0.02f));
      }
      var.buy[i].buyprice.setY((int)(var.buy[i].back.getY()+(var.buy[i].back.getHeight()*0.15)));
      var.buy[i].buygoldimage.setY((int)(var.buy[i].back.getY()+(var.buy[i].back.getHeight()-var.buy[i].buygoldimage.getHeight())/2));
      var.buy[i].buygetgold.setY((int)(var.buy[i].buyprice.getY()));
      // Adding maxlen minus the label's width right-aligns every percentage label at one x: with
      // maxlen 60, a 40-wide label moves 20 to the right.
      var.buy[i].extra.setX((int)(var.buy[i].buygoldimage.getX()+(var.buy[i].buygoldimage.getWidth()*1.25f))+(maxlen-var.buy[i].extra.getWidth()));
      var.buy[i].extra.setY((int)var.buy[i].buyprice.getY());
    }

    for(int i=0;i<4;i++) {
      // buytimer is 0 only before the first pulse, so the first wait starts on the first call.
      if(buytimer==0) buytimer=System.currentTimeMillis();

      if(buyindex==i) {
        // Case 0 waits 750 ms and then starts the same scaleCycle on all four parts of the row.
        // Case 1 waits until the price label has no actions left, then restarts the timer and
        // moves to the next row, wrapping from the fourth back to the first.
        switch(buystep) {
          case 0:
            if(System.currentTimeMillis()-buytimer>750) {
              var.buy[i].buyprice.scaleCycle(1.25f,1.25f,0.4f,1,1,0.4f,0);
              var.buy[i].buygetgold.scaleCycle(1.25f,1.25f,0.4f,1,1,0.4f,0);
              var.buy[i].buygoldimage.scaleCycle(1.25f,1.25f,0.4f,1,1,0.4f,0);
              var.buy[i].extra.scaleCycle(1.25f,1.25f,0.4f,1,1,0.4f,0);
              buystep++;
            }
            break;
          case 1:
            if(buyindex!=4) {
              if(var.buy[i].buyprice.getActions()==0) {
                buytimer=System.currentTimeMillis(); buystep=0;

                buyindex++; if(buyindex==4) buyindex=0;
              }
            }
            break;
        }
      }
    }
  }

  public void checkBuyTouch() {
    for(int i=0;i<4;i++) {
      // Every row touched in one call sends its sku to buyItem, so several purchases can start
      // together.
      if(var.buy[i].touched()) {
        var.gameservices.buyItem(var.buy[i].sku);
      }
    }
  }

  public boolean isActive() {
    return(active);
  }

  public void update() {
    // This runs even while the popup is inactive.
    mscore.hideMoneyPlus();

    if(active==true) {
      show(); checkBuyTouch();

      // Closing hides the parts at once, while the shade is set back to full opacity, fades out
      // and then becomes invisible. Clearing var.backbutton consumes the press.
      if(reset.touched() || var.backbutton) {
        setVisible(false);
        shade.setColor(1,1,1,1);
        shade.addAction(Actions.sequence(Actions.fadeOut(0.75f),Actions.visible(false)));
        active=false; var.backbutton=false;
      }
    }
  }

  public void setVisible(boolean value) {
    back.setVisible(value);
    reset.setVisible(value);
    title.setVisible(value);
    chipback.setVisible(value);
    removeads.setVisible(value);

    for(int i=0;i<4;i++) var.buy[i].setVisible(value);

    mscore.setVisible(value);
  }
}
