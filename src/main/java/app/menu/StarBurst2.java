/*
 * Builds a 14 by 16 pool of star images in the given root group, all hidden. arrange fires every
 * star from the screen centre out to a circle beyond the corners, starting each row one second
 * after the one before, while the whole root turns. clearStars stops and hides the stars so they
 * can be launched again.
 */
package app.menu;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeOut;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class StarBurst2 {
private GameScreen2 game;
private Group root;
private Image[][] stars;
private Color[] palette;

public StarBurst2(GameScreen2 game, Group root) {
	palette = new Color[7];
	stars = new Image[14][16];
	this.game = game;
	this.root = root;
	for(int row=0;row<14;row++) {
		for(int col =0;col<16;col++) {
			stars[row][col] = new Image(this.game.assets.images.getRegion("star"));
			this.root.addActor(stars[row][col]);
			stars[row][col].setVisible(false);
			stars[row][col].setOrigin(0,0);
		}
	}
	// Every palette colour has alpha 0, so a launched star starts transparent until its fadeIn
	// runs.
	palette[0] = new Color(1,0,1,0);
	palette[1] = new Color(77f/255f,77f/255f,1,0);
	palette[2] = new Color(254f/255f,0,1f/255f,0);
	palette[3] = new Color(1,65f/255f,4f/255f,0);
	palette[4] = new Color(153f/255f,60f/255f,243f/255f,0);
	palette[5] = new Color(1,1,0,0);
	palette[6] = new Color(111f/255f,1,0,0);
}
public void arrange() {
	double theta; double ti; double tj;
	// radius reaching past the screen corners
	float urad = (float) Math.sqrt(game.screenWidth/2*(game.screenWidth/2)+game.screenHeight/2*(game.screenHeight/2))+stars[0][0].getWidth();
	for(int row=0;row<14;row++) {
		for(int col=0;col<16;col++) {
			// Columns sit 22 degrees apart, covering 0 to 330 degrees; every row uses the same
			// angles.
			theta = col*22;
			ti=urad*cos(Math.toRadians(theta));
			tj=urad*sin(Math.toRadians(theta));
			launchStar(row,col,true,((int)ti)+game.screenWidth/2,game.screenHeight/2+((int)tj));
		}
	}
	root.setRotation(0);
	root.setOrigin(game.screenWidth/2,game.screenHeight/2);
	// The root turns one and a half times clockwise over 17.2 s, long enough for the last row,
	// which starts at 13 s and flies for 4 s.
	root.addAction(rotateTo(-540,17.2f));}
public void launchStar(int row,int col,boolean addDelay,int targetX,int targetY) {
	// Start angle 0–359, plus a further spin of 360–449 degrees during the flight.
	float r1 = game.random.nextInt(360);
	float rDelta = game.random.nextInt(90)+360;
	stars[row][col].setX(game.screenWidth/2-stars[row][col].getWidth()/2);
	stars[row][col].setY(game.screenHeight/2-stars[row][col].getHeight()/2);
	stars[row][col].setColor(palette[game.random.nextInt(7)]);
	stars[row][col].setVisible(true);
	stars[row][col].setRotation(r1);
	stars[row][col].setScale(0.5f,0.5f);
	// Later rows are placed above earlier ones in the root's draw order.
	stars[row][col].setZIndex(row);
	float delayer = 0;
	if(addDelay) {delayer = ((float)row)*1f;}
	// The star flies for 4 s: it fades in, holds, and fades out while moving, spinning and growing
	// from 0.5 to 1.5, and it stays at 1.5 for the rest of the flight.
	stars[row][col].addAction(sequence(
			delay(delayer),
			parallel(
			sequence(fadeIn(0.6666667f),delay(2.6666667f),fadeOut(0.6666667f)),//fade in, hold, fade out
			moveTo(targetX,targetY,4.0f),
			rotateTo(r1+rDelta,4.0f),
			sequence(scaleTo(1.5f,1.5f,2.0f),delay(1.0f),scaleTo(1.5f,1.5f,1.0f))
	)));}
/**
 * Stops every star's flight at once; the root's own rotation action keeps running.
 */
public void clearStars() {
	for(int row=0;row<14;row++) {
		for(int col=0;col<16;col++) {
		stars[row][col].clearActions();
        stars[row][col].setVisible(false);
	}}}

}
