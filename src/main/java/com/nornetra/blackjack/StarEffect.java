/*
 * Runs a burst of coloured stars that fly from the screen centre out past the corners while the
 * whole group slowly spins. The constructor builds a fixed 14 by 16 grid of hidden star images in
 * the given group, plus a seven-colour palette. start() launches every star through startStar()
 * and rotates the group, and stop() cancels and hides the stars. The first grid index sets when a
 * star is released and the second sets the direction it flies.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StarEffect
{

  private Image star[][];
  /**
   * Palette from which each star takes a random colour. Every entry has alpha 0, so a star only
   * appears through the fade-in in startStar().
   */
  private Color starcolor[] = new Color[numstarcolors];
  private SharedVariables vars;
  private Group group;

  public static final int maxstarx = 14;
  public static final int maxstary = 16;
  public static final int numstarcolors = 7;

  public StarEffect(SharedVariables vars, Group group)
  {

    star = new Image[maxstarx][maxstary];

    this.vars = vars;
    this.group = group;

    for (int x=0; x<maxstarx; x++)
	for (int y=0; y<maxstary; y++)
	{
	  // Origin 0,0 is set here, so the spin and scaling in startStar() turn around the image's
	  // corner, not its centre.
	  star[x][y] = new Image(this.vars.file.tableatlas.findRegion("star"));
	  this.group.addActor(star[x][y]);
	  star[x][y].setVisible(false);
	  star[x][y].setOrigin(0.0f, 0.0f);
	}

      starcolor[0] = new Color(1.0f, 0.0f, 1.0f, 0.0f);
      starcolor[1] = new Color(77/255.0f, 77/255.0f, 255/255.0f, 0.0f);
      starcolor[2] = new Color(254/255.0f, 0.0f, 1/255.0f, 0.0f);
      starcolor[3] = new Color(255/255.0f, 65/255.0f, 4/255.0f, 0.0f);
      starcolor[4] = new Color(153/255.0f, 60/255.0f, 243/255.0f, 0.0f);
      starcolor[5] = new Color(1.0f, 1.0f, 0.0f, 0.0f);
      starcolor[6] = new Color(111/255.0f, 1.0f, 0.0f, 0.0f);
  }




  public void start()
  {


    // Stars travel from the center to just beyond the screen corners
    float radius = (float) Math.sqrt(((vars.width/2)*(vars.width/2)) + ((vars.height/2)*(vars.height/2))) + star[0][0].getWidth();

    for (int x=0; x<maxstarx; x++)
	for (int y=0; y<maxstary; y++)
	{
	  // 360/maxstary is integer division giving 22, so row y heads out at y*22 degrees, for
	  // example row 15 at 330. Every star in a row shares a destination; the column only sets its
	  // launch delay.
	  startStar(x, y, true, vars.width/2 + (int)(radius*Math.cos(Math.toRadians(y * (360/maxstary)))),
	 		    vars.height/2 + (int)(radius*Math.sin(Math.toRadians(y * (360/maxstary)))));

	}
      group.setRotation(0);
      group.setOrigin(vars.width/2, vars.height/2);
      // Waves start at 0 to 13 seconds and each lasts 4 seconds, so the last ends at 17 s, just
      // before this 17.2 s one-and-a-half-turn spin of the whole group ends.
      group.addAction(Actions.rotateTo(-540, 17.2f));
  }


  public void startStar(int x, int y, boolean delay, int destx, int desty)
  {
    float sr = vars.truerandom.nextInt(360);
    float rspeed = vars.truerandom.nextInt(90) + 360;


    star[x][y].setX(vars.width/2 - star[x][y].getWidth()/2);
    star[x][y].setY(vars.height/2 - star[x][y].getHeight()/2);

    star[x][y].setColor(starcolor[vars.truerandom.nextInt(numstarcolors)]);


    star[x][y].setVisible(true);
    star[x][y].setRotation(sr);
    star[x][y].setScale(0.5f, 0.5f);
    star[x][y].setZIndex(x);

    // With delay, column x waits x seconds before moving, which staggers the waves; without it the
    // star starts at once.
    float sd = delay ? x : 0.0f;

    // Every track lasts 4 seconds: fade in over 2/3 s, hold for 8/3 s, fade out over 2/3 s.
    // Meanwhile the star moves out, spins by 360 to 449 degrees and grows from 0.5 to 1.5 over 2
    // s, then stays at 1.5.
    star[x][y].addAction(
	Actions.sequence(
	  Actions.delay(sd),
	  Actions.parallel(
	    Actions.sequence(
	      Actions.fadeIn(2.0f/3.0f), // 0.6666
	      Actions.delay(8.0f/3.0f), // 2.66667
	      Actions.fadeOut(2.0f/3.0f)
	    ),
	    Actions.moveTo(destx, desty, 4.0f),
	    Actions.rotateTo(sr+rspeed, 4.0f),
	    Actions.sequence(
	      Actions.scaleTo(1.5f, 1.5f, 2.0f),
	      Actions.delay(1.0f),
	      Actions.scaleTo(1.5f, 1.5f, 1.0f)
	    )

	)
  )

  );


  }



  public void stop()
  {
    for (int x=0; x<maxstarx; x++)
	for (int y=0; y<maxstary; y++)
	{
	  // Clearing the actions halts stars mid-flight; a later start() re-centres them through
	  // startStar().
	  star[x][y].clearActions();
	  star[x][y].setVisible(false);
	}
  }
}
