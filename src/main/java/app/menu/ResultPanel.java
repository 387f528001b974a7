package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import motion.Easing;

public class ResultPanel {
	private GameScreen2 game;

	private Group titleGroup;

	private Group[] rowGroups;
	private LetterRow[] nameLabels;
	private LetterRow[] scoreLabels;
	private BitmapLabel[] countBadges;
	private Group chipGroup;
	private LetterRow chipLabel;
	private Group winnerGroup;
	private LetterRow winnerLabel;

	private Image[] rowBacks;
	private Image titleBack;

	private LetterRow titleLabel;

	private long[] scores;
	private String[] names;

	private int rowHeight;
	private int startY;

	private boolean bonusGiven;
	public boolean visible;

	public ResultPanel (GameScreen2 game) {
		this.rowGroups = new Group[3];
		this.nameLabels = new LetterRow[3];
		this.scoreLabels = new LetterRow[3];
		this.countBadges = new BitmapLabel[3];

		this.rowBacks = new Image[3];
		this.scores = new long[3];
		this.names = new String[3];

		this.game = game;

		for (int i = 0; i < 3; i++) {
			this.rowGroups[i] = new Group();
			this.game.layer.addActor(this.rowGroups[i]);

			this.rowBacks[i] = new Image(this.game.assets.atlas.region("endback"));
			this.rowBacks[i].setZIndex(0);
			this.rowBacks[i].setX((int) (this.game.width / 2 - this.rowBacks[i].getWidth()));
			this.rowGroups[i].addActor(this.rowBacks[i]);

			this.nameLabels[i] = new LetterRow((i + 1) + "", this.game.assets.style, this.rowGroups[i]);
			this.nameLabels[i].setShadowOffsetX(-0.02f);
			this.nameLabels[i].setBaseZIndex(10);
			this.nameLabels[i].setLetterColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.nameLabels[i].setShadowColor(0f, 0f, 0f, 1f);

			this.scoreLabels[i] = new LetterRow((i + 1) + "", this.game.assets.style, this.rowGroups[i]);
			this.scoreLabels[i].setShadowOffsetX(-0.02f);
			this.scoreLabels[i].setBaseZIndex(10);
			this.scoreLabels[i].setLetterColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.scoreLabels[i].setShadowColor(0f, 0f, 0f, 1f);

			this.countBadges[i] = new BitmapLabel((i + 1) + "", this.game.assets.style, this.rowGroups[i]);
			this.countBadges[i].setLayer(10);
			this.countBadges[i].setTextColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.countBadges[i].setShadowColor(0f, 0f, 0f, 1f);
		}

		// Title
		this.titleGroup = new Group();
		this.game.layer.addActor(this.titleGroup);

		this.titleBack = new Image(this.game.assets.atlas.region("endtitleback"));
		this.titleGroup.addActor(this.titleBack);

		this.titleLabel = new LetterRow(" ", this.game.assets.style, this.titleGroup);
		this.titleLabel.setBaseZIndex(10);
		this.titleLabel.setLetterColor(1f, 0.99607843f, 0.5803922f, 1f);
		this.titleLabel.setShadowColor(0f, 0f, 0.007843138f, 1f);

		// Rows are spaced by a third of a row background's height.
		this.rowHeight = (int) (this.rowBacks[0].getHeight() / 3);
		// startY centres the title and three rows vertically using a gap of rowHeight between each
		// row.
		this.startY = (int) (this.game.height - ( ( rowHeight * 3) + (4 * this.rowBacks[0].getHeight() ) - this.rowBacks[0].getHeight()) / 2f);
		this.titleBack.setY(startY);
		this.titleBack.setX((int) (this.game.width / 2 - this.titleBack.getWidth() / 2f));

		// Chips
		this.chipGroup = new Group();
		this.game.layer.addActor(this.chipGroup);

		this.chipLabel = new LetterRow("+", this.game.assets.style, this.chipGroup);
		this.chipLabel.setShadowOffsetX(-0.015f);
		this.chipLabel.setBaseZIndex(10);
		this.chipLabel.setLetterColor(1f, 0.95686275f, 0.2901961f, 1f);
		this.chipLabel.setShadowColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);

		// Winner
		this.winnerGroup = new Group();
		this.game.layer.addActor(this.winnerGroup);

		this.winnerLabel = new LetterRow(this.game.config.startText, this.game.assets.style, this.winnerGroup);
		this.winnerLabel.setBaseZIndex(10);
		this.winnerLabel.setLetterColor(0.98039216f, 0.98039216f, 0.98039216f, 1f);
		this.winnerLabel.setShadowColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);
		this.winnerLabel.setLettersVisible(false);
		this.winnerLabel.layoutY(-winnerLabel.getMaxHeight() * 3);

		this.bonusGiven = false;

		this.visible = false;

		setPanelVisible(false);
	}

	/**
	 * True while the title slide or the chip float is still running; the row actions are not
	 * checked.
	 */
	public boolean isAnimating () {
		return this.titleGroup.getActions().size != 0 || this.chipGroup.getActions().size != 0;
	}

	/**
	 * Sets the visibility of all panel parts at once.
	 *
	 * @param visible Whether the panel parts are visible.
	 */
	public void setPanelVisible (boolean visible) {
		for (int i = 0; i < 3; i++) {
			this.rowBacks[i].setVisible(visible);

			this.nameLabels[i].setLettersVisible(visible);
			this.scoreLabels[i].setLettersVisible(visible);
			this.countBadges[i].setLabelVisible(visible);

			this.rowGroups[i].setVisible(visible);
		}
		this.titleGroup.setVisible(visible);
		this.titleLabel.setLettersVisible(visible);

		this.titleBack.setVisible(visible);

		this.chipLabel.setLettersVisible(visible);

		// Stopping the chip actions here keeps a hidden panel from replaying the chip sound.
		if (!visible) {
			this.chipLabel.clearAllActions();
			this.chipGroup.clearActions();
		}
		this.chipGroup.setVisible(visible);

		this.winnerLabel.setLettersVisible(visible);

		if (!visible) {
			this.game.assets.stopSound("winner");

			// round may still be null when the panel is hidden during construction.
			if (this.game.round != null)
				this.game.round.winnerShown = false;
		}
	}

	public void sortScores () {
		// Seat 2 is renamed to the configured player name before names are copied, so the tie
		// checks below can find the player by name.
		this.game.seating.boards[2].caption = this.game.config.playerName;

		for (int i = 0; i < 3; i++) {
			// Boards are read from index 1, so boards[i + 1] pairs with chipCounts[i]; the board
			// and chip arrays are offset by one.
			this.names[i] = this.game.seating.boards[i + 1].caption;
			this.scores[i] = this.game.chipCounts[i];
		}

		boolean hit;
		long temp;
		String tempName;
		do {
			// Sort the scores from highest to lowest.

			hit = false;
			for (int i = 0; i < 2; i++) {
				if (this.scores[i] < this.scores[i + 1]) {
					// If current is lower than next, swap.

					temp = this.scores[i];
					tempName = this.names[i];
					this.scores[i] = this.scores[i + 1];
					this.names[i] = this.names[i + 1];
					this.scores[i + 1] = temp;
					this.names[i + 1] = tempName;

					hit = true;
				}
			}
		} while (hit);

		// Ties are broken in the player's favour: the bubble sort never swaps equal scores, so on
		// a tie the player is moved up one place here, then possibly once more by the next check.
		if (this.scores[2] == this.scores[1] && this.names[2].equals(this.game.config.playerName)) {
			this.names[2] = this.names[1];
			this.names[1] = this.game.config.playerName;
		}

		if (this.scores[1] == this.scores[0] && this.names[1].equals(this.game.config.playerName)) {
			this.names[1] = this.names[0];
			this.names[0] = this.game.config.playerName;
		}
	}

	/**
	 * Shows the result panel with the title label that depends on whether the
	 * player won, or not.
	 */
	public void show () {
		sortScores();

		// Counts as a win only when the player tops the table and the round has reached its hand
		// limit; topping the table earlier does not trigger the bonus.
		boolean won = this.names[0].equals(this.game.seating.boards[2].caption) && this.game.round.handsPlayed == this.game.round.handLimit;
		if (!this.game.round.winnerShown) {
			this.game.assets.playSound("winner");

			this.game.round.winnerShown = true;
		}

		this.winnerLabel.clearAllActions();
		this.winnerLabel.setLettersVisible(false);
		this.winnerLabel.layoutY(-winnerLabel.getMaxHeight() * 3);

		// While hands remain and the player's chip count has reached the target, the title shows
		// the hand count instead of a win or loss message.
		if (this.game.round.handsPlayed != this.game.round.handLimit && this.game.chipCounts[1] >= this.game.round.targetChips) {
			this.titleLabel.setText(this.game.config.handsLabel + " " + this.game.round.handsPlayed, this.game.assets.style, titleGroup);
		} else if (won) {
			this.titleLabel.setText(this.game.config.winMessage, this.game.assets.style, titleGroup);
		} else {
			this.titleLabel.setText(this.game.config.loseMessage, this.game.assets.font, titleGroup);

			// The falling text only runs when the player is below target with hands still left;
			// the final-hand loss shows just the lose title.
			if (this.game.chipCounts[1] < this.game.round.targetChips && this.game.round.handsPlayed != this.game.round.handLimit) {
				this.winnerLabel.setLettersVisible(true);
				this.winnerLabel.setBaseZIndex(500);
				this.winnerLabel.setLetterColor(0.9411765f, 0.9411765f, 0.9411765f, 1f);
				this.winnerLabel.setShadowColor(0.007843138f, 0.007843138f, 0.007843138f, 1f);

				this.winnerLabel.layoutY(-winnerLabel.getMaxHeight() * 3);
				this.winnerLabel.layoutX(this.game.width / 2 - winnerLabel.getTotalWidth() / 2);
				this.winnerLabel.animateOut(
					(int) ((this.game.width - winnerLabel.getTotalWidth()) / 2),
					(int) (this.game.height * 0.95f), 3.5f, 1, 0.85f
				);
			}
		}
		this.titleLabel.setBaseZIndex(10);
		this.titleLabel.setLetterColor(1f, 0.99607843f, 0.5803922f, 1f);
		this.titleLabel.setShadowColor(0f, 0f, 0.007843138f, 1f);

		this.titleLabel.layoutX((int) this.titleBack.getX() + (this.titleBack.getWidth() - this.titleLabel.getTotalWidth()) / 2f);
		this.titleLabel.layoutY((int) this.titleBack.getY() + (this.titleBack.getHeight() - this.titleLabel.getMaxHeight()) / 2f);

		// The title starts off-screen right and, after a 2.5 s delay, cycles three times: slide
		// in, hold 4 s, slide out left, jump back right, wait 4 s.
		this.titleGroup.setX(game.width);
		this.titleGroup.addAction(
			Actions.sequence(
					Actions.delay(2.5f),
					Actions.repeat(
							3, Actions.sequence(
									Actions.moveTo(0, 0, 1f, Easing.EASE_OUT),
									Actions.delay(4f),
									Actions.moveTo(-game.width, 0, 1f, Easing.EASE_IN),
									Actions.moveTo(game.width, 0),
									Actions.delay(4f)
							)
					)
			)
		);

		for (int i = 0; i < 3; i++) {
			this.rowBacks[i].setX((int) (this.game.width / 2 - this.rowBacks[i].getWidth() / 2f));
			// Row i sits (i + 1) steps of rowHeight plus a row height below the title, so rank 1
			// is directly under it.
			this.rowBacks[i].setY(startY - (rowHeight + this.rowBacks[i].getHeight()) * (i + 1));

			// Rank
			this.nameLabels[i].layoutX((int) (this.rowBacks[i].getX() + this.rowBacks[i].getWidth() * 0.05f));
			this.nameLabels[i].layoutY((int) this.rowBacks[i].getY() + (this.rowBacks[i].getHeight() - this.nameLabels[i].getMaxHeight()) / 2f);

			// Name
			this.scoreLabels[i].setText(this.names[i], this.game.assets.style, rowGroups[i]);
			this.scoreLabels[i].layoutX((int) this.rowBacks[i].getX() + this.rowBacks[i].getWidth() * 0.15f);
			this.scoreLabels[i].layoutY((int) this.rowBacks[i].getY() + (this.rowBacks[i].getHeight() - this.scoreLabels[i].getMaxHeight()) / 2f);
			this.scoreLabels[i].setBaseZIndex(10);
			this.scoreLabels[i].setLetterColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.scoreLabels[i].setShadowColor(0f, 0f, 0f, 1f);

			// Score
			this.countBadges[i].setText(this.scores[i] + "", this.game.assets.style, rowGroups[i]);
			this.countBadges[i].setOffsetX((int) this.rowBacks[i].getX() + this.rowBacks[i].getWidth() * 0.90f - this.countBadges[i].getTextWidth());
			this.countBadges[i].setOffsetY((int) this.rowBacks[i].getY() + (this.rowBacks[i].getHeight() - this.scoreLabels[i].getMaxHeight()) / 2f);
			this.countBadges[i].setLayer(10);
			this.countBadges[i].setTextColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.countBadges[i].setShadowColor(0f, 0f, 0f, 1f);

			this.rowGroups[i].setX(this.game.width);
			this.rowGroups[i].setScale(1f, 1f);
			this.rowGroups[i].addAction(
				Actions.sequence(
						Actions.delay(2.5f + (i + 1) * 0.25f),
						Actions.repeat(
								3, Actions.sequence(
										Actions.moveTo(0, 0, 1f, Easing.EASE_OUT),
										Actions.delay(4f),
										Actions.moveTo(-game.width, 0, 1f, Easing.EASE_IN),
										Actions.moveTo(game.width, 0),
										Actions.delay(4f)
								)
						)
				)
			);
		}

		// bonusGiven keeps repeated show() calls from paying the bonus or raising the win count
		// twice; only hide() clears it.
		if (won && !bonusGiven) {
			// Give the bonus only once until the panel is hidden
			this.game.awardBonus(this.game.bonus);
			bonusGiven = true;

			/* Achievements */
			if (++this.game.wins > 4)
				this.game.achievements.unlock("CgkI8Nv2sOEUEAIQBg");
			if (this.game.wins > 9)
				this.game.achievements.unlock("CgkI8Nv2sOEUEAIQBw");
			if (this.game.wins > 19)
				this.game.achievements.unlock("CgkI8Nv2sOEUEAIQCA");
			if (this.game.wins > 49)
				this.game.achievements.unlock("CgkI8Nv2sOEUEAIQCQ");
			/* End achievements */

			this.chipLabel.setText("+" + this.game.bonus, this.game.assets.style, chipGroup);
			this.chipLabel.setBaseZIndex(10);
			this.chipLabel.setLetterColor(1f, 0.95686275f, 0.2901961f, 1f);
			this.chipLabel.setShadowColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);
			this.chipLabel.layoutX(this.game.width / 2 - this.chipLabel.getTotalWidth() / 2f);
			this.chipLabel.layoutY(0);
			this.chipGroup.setOrigin(this.chipLabel.getOriginX() + this.chipLabel.getTotalWidth() / 2f, this.chipLabel.getMaxHeight() / 2f);
			// The chip text starts below the screen at 2.5 times scale, then rises to the top over
			// 2 s, fading in the last 0.4 s.
			this.chipGroup.setY(-this.chipLabel.getMaxHeight() * 2.5f);
			this.chipGroup.setScale(2.5f, 2.5f);
			this.chipGroup.setColor(1f, 1f, 1f, 1f);
			this.chipGroup.addAction(
				Actions.repeat(
						3, Actions.sequence(
								Actions.parallel(
										Actions.run(new Runnable() {
											@Override
											public void run () {
												game.assets.playEffect("chips");
											}
										}),
										Actions.moveTo(0, this.game.height, 2f),
										Actions.sequence(
												Actions.delay(1.6f),
												Actions.fadeOut(0.4f)
										)
								),
								Actions.moveTo(0, -this.chipLabel.getMaxHeight() * 2.5f, 0),
								Actions.fadeIn(0),
								Actions.delay(7.6f)
						)

				)
			);
		}

		this.setPanelVisible(true);
		// setPanelVisible(true) above also shows the chip label, so it is hidden again here
		// whenever no bonus applies to this showing.
		if (this.game.round.handsPlayed != this.game.round.handLimit || !won) {
			this.chipGroup.setVisible(false);
			this.chipLabel.setLettersVisible(false);
		}

		this.visible = true;
	}

	public void hide () {
		for (int i = 0; i < 3; i++)
			this.rowGroups[i].clearActions();
		this.titleGroup.clearActions();

		this.setPanelVisible(false);

		this.visible = false;
		this.game.assets.stopSound("winner");
		// Resetting winnerShown lets the winner sound play again on the next show.
		this.game.round.winnerShown = false;
		this.bonusGiven = false;
	}

}
