/*
 * Plays a win celebration: a 7-by-8 grid of star images that travel from baseY to y 0 while
 * spinning and fading, plus a "+amount" label and a title label in a group that pulses forever.
 * The constructor builds every star and label hidden. show lays out the labels and starts all the
 * actions, restartStars relaunches stars whose actions have ended while animating is true, and
 * hide stops and hides everything. starStep, set in show, is the column spacing that animateStar
 * reuses.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;

public class StarBurst {

	private GameScreen2 context;
	/**
	 * Indexed [row][col]; the row sets each star's z-index and its start delay.
	 */
	private Image[][] stars = new Image[7][8];
	private LetterRow amountLabel, titleLabel;
	private Group starGroup, winGroup;
	private boolean animating;
	/**
	 * Every tint has alpha 0, so a star starts invisible and its fadeIn brings it to full opacity.
	 */
	private Color[] starColors = new Color[7];
	/**
	 * Holds a pixel width during label layout, then the column spacing after the division by 8.
	 */
	private int starStep;

	public void setLabelsVisible(boolean visible) {
		titleLabel.setLettersVisible(visible);
		amountLabel.setLettersVisible(visible);
	}

	public StarBurst(GameScreen2 game, Group parent) {
		context = game;
		starGroup = new Group();
		parent.addActor(starGroup);
		winGroup = new Group();
		parent.addActor(winGroup);
		// The title text comes from config; it stays hidden until show is called with animate
		// true.
		titleLabel = new LetterRow(context.config.winText, context.assets.buttonFontAtlas, winGroup);
		titleLabel.setLetterColor(1, 244 / (float) 255, 74 / (float) 255, 1);
		titleLabel.setShadowColor(20 / (float) 255, 20 / (float) 255, 20 / (float) 255, 1);
		titleLabel.setLettersVisible(false);
		amountLabel = new LetterRow("+", context.assets.largeFontAtlas, winGroup);
		amountLabel.setLettersVisible(false);
		amountLabel.setShadowOffsetX(-.0125f);
		amountLabel.setShadowOffsetY(-.01f);
		for (int row = 0; row < 7; ++row)
			for (int col = 0; col < 8; ++col) {
				stars[row][col] = new Image(context.assets.tableAtlas.findRegion("star"));
				starGroup.addActor(stars[row][col]);
				stars[row][col].setVisible(false);
				stars[row][col].setOrigin(0, 0);
			}
		animating = false;
		starColors[0] = new Color(255 / 255f, 0 / 255f, 255 / 255f, 0f);
		starColors[1] = new Color(77 / 255f, 77 / 255f, 255 / 255f, 0f);
		starColors[2] = new Color(254 / 255f, 0 / 255f, 1 / 255f, 0f);
		starColors[3] = new Color(255 / 255f, 65 / 255f, 4 / 255f, 0f);
		starColors[4] = new Color(153 / 255f, 60 / 255f, 243 / 255f, 0f);
		starColors[5] = new Color(255 / 255f, 255 / 255f, 0f / 255f, 0f);
		starColors[6] = new Color(111 / 255f, 255 / 255f, 0 / 255f, 0f);
	}

	public void show(long winTotal, boolean animate, int totalWidth, int winnerCurveOffset, boolean mainlineVisible) {
		// The width is floored at unit * 1.75. For example, with unit 40 and totalWidth 50,
		// starStep becomes 70, the labels center on x 35 minus winnerCurveOffset, and the columns
		// are 70 / 8 = 8 pixels apart (integer division).
		starStep = totalWidth;
		if (starStep < context.unit * 1.75f)
			starStep = (int) (context.unit * 1.75f);
		amountLabel.setText("+" + winTotal, context.assets.largeFontAtlas, winGroup);
		amountLabel.setLetterColor(255 / (float) 255, 244 / (float) 255, 74 / (float) 255, 1);
		amountLabel.setShadowColor(20 / (float) 255, 20 / (float) 255, 20 / (float) 255, 1);
		amountLabel.setBaseZIndex(1000);
		amountLabel.layoutX((int) (starStep / 2 - amountLabel.getTotalWidth() / 2.0f) - winnerCurveOffset);
		// baseY * .775 is used when the main line is visible, otherwise baseY / 2; the offset uses
		// the title's height, not the amount label's.
		amountLabel.layoutY((int) ((mainlineVisible ? context.baseY * .775f : context.baseY / 2) - titleLabel.getMaxHeight() / 2.0f));
		amountLabel.setLettersVisible(true);
		// Without animate, the title is left untouched, so after construction or hide it stays
		// hidden.
		if (animate) {
			titleLabel.layoutX((int) (starStep / 2 - titleLabel.getTotalWidth() / 2.0f) - winnerCurveOffset);
			titleLabel.layoutY(amountLabel.getOriginY() + amountLabel.getMaxHeight());
			titleLabel.setLettersVisible(true);
			titleLabel.setBaseZIndex(1000);
		}
		starStep /= 8;
		for (int row = 0; row < 7; ++row)
			for (int col = 0; col < 8; ++col)
				animateStar(row, col, true);
		// The group starts at scale 0 and pivots on the amount label's center. Each cycle waits
		// .75 s, grows elastically to 2x over 1.5 s, waits .5 s, then shrinks to 1.25x; only the
		// first cycle grows from 0.
		winGroup.setScale(0, 0);
		winGroup.setOrigin(amountLabel.getOriginX() + amountLabel.getTotalWidth() / 2, amountLabel.getOriginY() + amountLabel.getMaxHeight() / 2);
		winGroup.addAction(Actions.forever(Actions.sequence(Actions.delay(.75f), Actions.scaleTo(2, 2, 1.5f, Interpolation.elasticOut), Actions.delay(.5f),
				Actions.scaleTo(1.25f, 1.25f, 1.5f, Interpolation.elasticIn))));
		animating = true;
	}

	public void setDepth(int zIndex) {
		winGroup.setZIndex(zIndex);
	}

	/**
	 * Each star starts at its column x and at baseY, with a random tint and a random start angle
	 * from 0 to 359, then spins a further 360 to 449 degrees. Dividing the durations by .75 makes
	 * each track last 4 s: fade 0.67 + 2.67 + 0.67 s, move and rotate 4 s, scale 1 + 2 + 1 s. With
	 * spread, row 6 waits about 3.43 s; restartStars passes false, so relaunched stars start at
	 * once.
	 */
	public void animateStar(int row, int col, boolean spread) {
		int rotateStart = context.random.nextInt(360), spin = 360 + context.random.nextInt(90);
		stars[row][col].setX(starStep * col);
		stars[row][col].setY(context.baseY);
		stars[row][col].setColor(starColors[context.random.nextInt(7)]);
		stars[row][col].setVisible(true);
		stars[row][col].setRotation(rotateStart);
		stars[row][col].setScale(.7f, .7f);
		stars[row][col].setZIndex(row);
		float spreadDelay = spread ? .5714286f * row : 0;
		stars[row][col].addAction(Actions.sequence(
				Actions.delay(spreadDelay),
				Actions.parallel(Actions.sequence(Actions.fadeIn(.5f / .75f), Actions.delay(2.0f / .75f), Actions.fadeOut(.5f / .75f)), Actions.moveTo(starStep
						* col, 0, 3 / .75f), Actions.rotateTo(rotateStart + spin, 3 / .75f), Actions.sequence(Actions.scaleTo(1, 1, 1),
						Actions.delay(1.5f / .75f), Actions.scaleTo(.7f, .7f, 1)))));
	}

	/**
	 * Clearing the actions and the animating flag stops restartStars from relaunching stars; show
	 * resets winGroup's scale to 0 when it runs again.
	 */
	public void hide() {
		for (int row = 0; row < 7; ++row)
			for (int col = 0; col < 8; ++col) {
				stars[row][col].clearActions();
				stars[row][col].setVisible(false);
			}
		winGroup.clearActions();
		setLabelsVisible(false);
		animating = false;
	}

	/**
	 * A star with an empty action list has finished its sequence, so it is relaunched without a
	 * row delay; this keeps stars cycling until hide.
	 */
	public void restartStars() {
		if (animating)
			for (int row = 0; row < 7; ++row)
				for (int col = 0; col < 8; ++col)
					if (stars[row][col].getActions().size == 0)
						animateStar(row, col, false);
	}

}
