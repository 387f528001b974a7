/*
 * Shows an end-of-round standings screen on the game stage: three ranked rows with name and wallet
 * amount, a title band, a floating chip bonus label and a message for a player who cannot
 * continue. start ranks the three wallets through sortScores, picks the title from the round count
 * and the player's money, and sets up repeating slide-in and slide-out actions for the title and
 * each row. If the player finished the last round first, it also pays the tourney pot once, counts
 * the win toward achievements and animates the chip label. setPanelVisible(false) and stop take
 * the display down, stop the looping winner sound and clear the table's winnersound flag. active
 * marks whether the panel is up.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ResultPanel {
	private SharedVariables var;

	private Group titleGroup;

	private Group[] rowGroups;
	private StrokeLabel[] rankLabels;
	private StrokeLabel[] nameLabels;
	private FixedStrokeLabel[] countBadges;
	private Group chipGroup;
	private StrokeLabel chipLabel;
	private Group winnerGroup;
	private StrokeLabel winnerLabel;

	private Image[] rowBacks;
	private Image titleBack;

	private StrokeLabel titleLabel;

	/**
	 * Filled by sortScores as parallel arrays, highest first: names[i] belongs to scores[i].
	 */
	private long[] scores;
	private String[] names;

	/**
	 * Gap between rows, a third of a row background's height.
	 */
	private int rowHeight;
	/**
	 * Top of the title band: the screen height minus half of three gaps plus three row heights.
	 * With 90-pixel rows (30-pixel gap) on an 800-pixel screen, startY = 800 - (90 + 270) / 2 =
	 * 620.
	 */
	private int startY;

	private boolean bonusGiven;
	public boolean active;

	public ResultPanel (SharedVariables var) {
		this.rowGroups = new Group[3];
		this.rankLabels = new StrokeLabel[3];
		this.nameLabels = new StrokeLabel[3];
		this.countBadges = new FixedStrokeLabel[3];

		this.rowBacks = new Image[3];
		this.scores = new long[3];
		this.names = new String[3];

		this.var = var;

		for (int i = 0; i < 3; i++) {
			this.rowGroups[i] = new Group();
			this.var.gamestage.addActor(this.rowGroups[i]);

			this.rowBacks[i] = new Image(this.var.file.tableatlas.findRegion("endback"));
			this.rowBacks[i].setZIndex(0);
			// Provisional X; start recentres every row background before showing it.
			this.rowBacks[i].setX((int) (this.var.width / 2 - this.rowBacks[i].getWidth()));
			this.rowGroups[i].addActor(this.rowBacks[i]);

			this.rankLabels[i] = new StrokeLabel((i + 1) + "", this.var.file.buttonfontatlas, this.rowGroups[i]);
			this.rankLabels[i].setAdjustX(-0.02f);
			this.rankLabels[i].setZIndex(10);
			this.rankLabels[i].setColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.rankLabels[i].setStrokeColor(0f, 0f, 0f, 1f);

			this.nameLabels[i] = new StrokeLabel((i + 1) + "", this.var.file.buttonfontatlas, this.rowGroups[i]);
			this.nameLabels[i].setAdjustX(-0.02f);
			this.nameLabels[i].setZIndex(10);
			this.nameLabels[i].setColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.nameLabels[i].setStrokeColor(0f, 0f, 0f, 1f);

			this.countBadges[i] = new FixedStrokeLabel((i + 1) + "", this.var.file.buttonfontatlas, this.rowGroups[i]);
			this.countBadges[i].setZIndex(10);
			this.countBadges[i].setColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.countBadges[i].setStrokeColor(0f, 0f, 0f, 1f);
		}

		// Title
		this.titleGroup = new Group();
		this.var.gamestage.addActor(this.titleGroup);

		this.titleBack = new Image(this.var.file.tableatlas.findRegion("endtitleback"));
		this.titleGroup.addActor(this.titleBack);

		this.titleLabel = new StrokeLabel(" ", this.var.file.buttonfontatlas, this.titleGroup);
		this.titleLabel.setZIndex(10);
		this.titleLabel.setColor(1f, 0.99607843f, 0.5803922f, 1f);
		this.titleLabel.setStrokeColor(0f, 0f, 0.007843138f, 1f);

		this.rowHeight = (int) (this.rowBacks[0].getHeight() / 3);
		this.startY = (int) (this.var.height - ( ( rowHeight * 3) + (4 * this.rowBacks[0].getHeight() ) - this.rowBacks[0].getHeight()) / 2f);
		this.titleBack.setY(startY);
		this.titleBack.setX((int) (this.var.width / 2 - this.titleBack.getWidth() / 2f));

		// Chips
		this.chipGroup = new Group();
		this.var.gamestage.addActor(this.chipGroup);

		this.chipLabel = new StrokeLabel("+", this.var.file.buttonfontatlas, this.chipGroup);
		this.chipLabel.setAdjustX(-0.015f);
		this.chipLabel.setZIndex(10);
		this.chipLabel.setColor(1f, 0.95686275f, 0.2901961f, 1f);
		this.chipLabel.setStrokeColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);

		// Winner
		this.winnerGroup = new Group();
		this.var.gamestage.addActor(this.winnerGroup);

		this.winnerLabel = new StrokeLabel(this.var.lang.nocontinue, this.var.file.buttonfontatlas, this.winnerGroup);
		this.winnerLabel.setZIndex(10);
		this.winnerLabel.setColor(0.98039216f, 0.98039216f, 0.98039216f, 1f);
		this.winnerLabel.setStrokeColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);
		this.winnerLabel.setVisible(false);
		// Parked below the screen until start lets it float up.
		this.winnerLabel.setY(-winnerLabel.getHeight() * 3);

		this.bonusGiven = false;

		this.active = false;

		// Everything is built hidden; start makes it visible.
		setPanelVisible(false);
	}

	/**
	 * True while the title or chip actions are still running; the title sequence alone lasts 2.5
	 * seconds plus three 10-second cycles.
	 */
	public boolean isMoving () {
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

			this.rankLabels[i].setVisible(visible);
			this.nameLabels[i].setVisible(visible);
			this.countBadges[i].setVisible(visible);

			this.rowGroups[i].setVisible(visible);
		}
		this.titleGroup.setVisible(visible);
		this.titleLabel.setVisible(visible);

		this.titleBack.setVisible(visible);

		this.chipLabel.setVisible(visible);

		// The chip animations are cleared here because stop clears only the row and title actions
		// itself.
		if (!visible) {
			this.chipLabel.clearActions();
			this.chipGroup.clearActions();
		}
		this.chipGroup.setVisible(visible);

		this.winnerLabel.setVisible(visible);

		if (!visible) {
			this.var.file.stopSound("winner");

			// table may still be null when the panel is hidden during construction.
			if (this.var.table != null)
				this.var.table.winnersound = false;
		}
	}

	public void sortScores () {
		// The player's hand, hand[2], gets the localised player name, so the player can be
		// recognised by that name below.
		this.var.hands.hand[2].playernamestring = this.var.lang.player;

		for (int i = 0; i < 3; i++) {
			// Hands are read from index 1, so hand[i + 1] pairs with wallet[i]; the hand and
			// wallet arrays are offset by one.
			this.names[i] = this.var.hands.hand[i + 1].playernamestring;
			this.scores[i] = this.var.wallet[i];
		}

		boolean hit;
		long temp;
		String tempName;
		// A bubble sort over three entries in descending order; it repeats whole passes until one
		// makes no swap.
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

		// Ties go in the player's favour, bottom pair first and then top pair, so a player tied
		// with both moves up twice. For example, scores 500, 500, 500 with the player last end
		// with the player first; the scores themselves stay as they are because the swapped
		// entries are equal.
		if (this.scores[2] == this.scores[1] && this.names[2].equals(this.var.lang.player)) {
			this.names[2] = this.names[1];
			this.names[1] = this.var.lang.player;
		}

		if (this.scores[1] == this.scores[0] && this.names[1].equals(this.var.lang.player)) {
			this.names[1] = this.names[0];
			this.names[0] = this.var.lang.player;
		}
	}

	/**
	 * Shows the result panel with the title label that depends on whether the
	 * player won, or not.
	 */
	public void start () {
		sortScores();

		// The player wins only by ranking first after the final round.
		boolean won = this.names[0].equals(this.var.hands.hand[2].playernamestring) && this.var.table.roundcount == this.var.table.totalrounds;
		// The looping winner sound starts once; winnersound stays set until stop or
		// setPanelVisible(false) clears it.
		if (!this.var.table.winnersound) {
			this.var.file.loopSound("winner");

			this.var.table.winnersound = true;
		}

		// Resets the message left by any earlier start before deciding whether to show it again.
		this.winnerLabel.clearActions();
		this.winnerLabel.setVisible(false);
		this.winnerLabel.setY(-winnerLabel.getHeight() * 3);

		// Mid-tournament with at least the minimum bet left, the title shows the round number;
		// otherwise the game is over, won or lost.
		if (this.var.table.roundcount != this.var.table.totalrounds && this.var.wallet[1] >= this.var.table.minbet) {
			this.titleLabel.setText(this.var.lang.round + " " + this.var.table.roundcount, this.var.file.buttonfontatlas, titleGroup);
		} else if (won) {
			this.titleLabel.setText(this.var.lang.youwin, this.var.file.buttonfontatlas, titleGroup);
		} else {
			this.titleLabel.setText(this.var.lang.gameover, this.var.file.buttonfontatlas, titleGroup);

			// Lost before the last round because the wallet fell below the minimum bet: the
			// message is centred and animated by moveFadeScale toward 95% of the screen height.
			if (this.var.wallet[1] < this.var.table.minbet && this.var.table.roundcount != this.var.table.totalrounds) {
				this.winnerLabel.setVisible(true);
				this.winnerLabel.setZIndex(500);
				this.winnerLabel.setColor(0.9411765f, 0.9411765f, 0.9411765f, 1f);
				this.winnerLabel.setStrokeColor(0.007843138f, 0.007843138f, 0.007843138f, 1f);

				this.winnerLabel.setY(-winnerLabel.getHeight() * 3);
				this.winnerLabel.setX(this.var.width / 2 - winnerLabel.getWidth() / 2);
				this.winnerLabel.moveFadeScale(
					(int) ((this.var.width - winnerLabel.getWidth()) / 2),
					(int) (this.var.height * 0.95f), 3.5f, 1, 0.85f
				);
			}
		}
		this.titleLabel.setZIndex(10);
		this.titleLabel.setColor(1f, 0.99607843f, 0.5803922f, 1f);
		this.titleLabel.setStrokeColor(0f, 0f, 0.007843138f, 1f);

		// Centres the title text within its background band.
		this.titleLabel.setX((int) this.titleBack.getX() + (this.titleBack.getWidth() - this.titleLabel.getWidth()) / 2f);
		this.titleLabel.setY((int) this.titleBack.getY() + (this.titleBack.getHeight() - this.titleLabel.getHeight()) / 2f);

		// Starts off screen to the right. After 2.5 seconds it swings in over 1 second, holds for
		// 4, slides out left over 1, jumps back to the right and waits 4; this 10-second cycle
		// runs three times.
		this.titleGroup.setX(var.width);
		this.titleGroup.addAction(
			Actions.sequence(
					Actions.delay(2.5f),
					Actions.repeat(
							3, Actions.sequence(
									Actions.moveTo(0, 0, 1f, Interpolation.swingOut),
									Actions.delay(4f),
									Actions.moveTo(-var.width, 0, 1f, Interpolation.pow2In),
									Actions.moveTo(var.width, 0),
									Actions.delay(4f)
							)
					)
			)
		);

		for (int i = 0; i < 3; i++) {
			this.rowBacks[i].setX((int) (this.var.width / 2 - this.rowBacks[i].getWidth() / 2f));
			// Row i sits (i + 1) row-plus-gap steps below startY; with the 90 and 30 example, the
			// rows start at 500, 380 and 260.
			this.rowBacks[i].setY(startY - (rowHeight + this.rowBacks[i].getHeight()) * (i + 1));

			// Rank
			this.rankLabels[i].setX((int) (this.rowBacks[i].getX() + this.rowBacks[i].getWidth() * 0.05f));
			this.rankLabels[i].setY((int) this.rowBacks[i].getY() + (this.rowBacks[i].getHeight() - this.rankLabels[i].getHeight()) / 2f);

			// Name
			this.nameLabels[i].setText(this.names[i], this.var.file.buttonfontatlas, rowGroups[i]);
			this.nameLabels[i].setX((int) this.rowBacks[i].getX() + this.rowBacks[i].getWidth() * 0.15f);
			this.nameLabels[i].setY((int) this.rowBacks[i].getY() + (this.rowBacks[i].getHeight() - this.nameLabels[i].getHeight()) / 2f);
			this.nameLabels[i].setZIndex(10);
			this.nameLabels[i].setColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.nameLabels[i].setStrokeColor(0f, 0f, 0f, 1f);

			// Score
			this.countBadges[i].setText(this.scores[i] + "", this.var.file.buttonfontatlas, rowGroups[i]);
			// The amount is right-aligned to 90% of the row width, while the name starts at 15%
			// and the rank at 5%.
			this.countBadges[i].setX((int) this.rowBacks[i].getX() + this.rowBacks[i].getWidth() * 0.90f - this.countBadges[i].getWidth());
			this.countBadges[i].setY((int) this.rowBacks[i].getY() + (this.rowBacks[i].getHeight() - this.nameLabels[i].getHeight()) / 2f);
			this.countBadges[i].setZIndex(10);
			this.countBadges[i].setColor(1f, 0.98039216f, 0.47058824f, 1f);
			this.countBadges[i].setStrokeColor(0f, 0f, 0f, 1f);

			this.rowGroups[i].setX(this.var.width);
			this.rowGroups[i].setScale(1f, 1f);
			// Rows follow the title's cycle, each delayed a further quarter second: 2.75, 3.0 and
			// 3.25 seconds.
			this.rowGroups[i].addAction(
				Actions.sequence(
						Actions.delay(2.5f + (i + 1) * 0.25f),
						Actions.repeat(
								3, Actions.sequence(
										Actions.moveTo(0, 0, 1f, Interpolation.swingOut),
										Actions.delay(4f),
										Actions.moveTo(-var.width, 0, 1f, Interpolation.pow2In),
										Actions.moveTo(var.width, 0),
										Actions.delay(4f)
								)
						)
				)
			);
		}

		// bonusGiven keeps repeated start() calls from paying the bonus or raising the win count
		// twice; only stop() clears it.
		if (won && !bonusGiven) {
			// Give the bonus only once until the panel is hidden
			this.var.addMoney(this.var.tourneypot);
			bonusGiven = true;

			/* Achievements */
			if (++this.var.totaltourneywon > 4)
				this.var.gameservices.unlockAchievementGPGS("CgkI8Nv2sOEUEAIQBg");
			if (this.var.totaltourneywon > 9)
				this.var.gameservices.unlockAchievementGPGS("CgkI8Nv2sOEUEAIQBw");
			if (this.var.totaltourneywon > 19)
				this.var.gameservices.unlockAchievementGPGS("CgkI8Nv2sOEUEAIQCA");
			if (this.var.totaltourneywon > 49)
				this.var.gameservices.unlockAchievementGPGS("CgkI8Nv2sOEUEAIQCQ");
			/* End achievements */

			this.chipLabel.setText("+" + this.var.tourneypot, this.var.file.buttonfontatlas, chipGroup);
			this.chipLabel.setZIndex(10);
			this.chipLabel.setColor(1f, 0.95686275f, 0.2901961f, 1f);
			this.chipLabel.setStrokeColor(0.078431375f, 0.078431375f, 0.078431375f, 1f);
			this.chipLabel.setX(this.var.width / 2 - this.chipLabel.getWidth() / 2f);
			this.chipLabel.setY(0);
			// The origin sits at the label centre, so the 2.5 scale grows the chip label around
			// its middle.
			this.chipGroup.setOrigin(this.chipLabel.getX() + this.chipLabel.getWidth() / 2f, this.chipLabel.getHeight() / 2f);
			this.chipGroup.setY(-this.chipLabel.getHeight() * 2.5f);
			this.chipGroup.setScale(2.5f, 2.5f);
			this.chipGroup.setColor(1f, 1f, 1f, 1f);
			// Three times: play the chips sound, rise from below the screen to its top over 2
			// seconds while fading out in the last 0.4, snap back below, restore opacity and wait
			// 7.6 seconds.
			this.chipGroup.addAction(
				Actions.repeat(
						3, Actions.sequence(
								Actions.parallel(
										Actions.run(new Runnable() {
											@Override
											public void run () {
												var.file.playSound("chips");
											}
										}),
										Actions.moveTo(0, this.var.height, 2f),
										Actions.sequence(
												Actions.delay(1.6f),
												Actions.fadeOut(0.4f)
										)
								),
								Actions.moveTo(0, -this.chipLabel.getHeight() * 2.5f, 0),
								Actions.fadeIn(0),
								Actions.delay(7.6f)
						)

				)
			);
		}

		// Shows everything, then hides the chip label again unless the final round was won.
		this.setPanelVisible(true);
		if (this.var.table.roundcount != this.var.table.totalrounds || !won) {
			this.chipGroup.setVisible(false);
			this.chipLabel.setVisible(false);
		}

		this.active = true;
	}

	/**
	 * Clears the row and title actions so a later start begins its sequences afresh;
	 * setPanelVisible(false) handles the chip actions.
	 */
	public void stop () {
		for (int i = 0; i < 3; i++)
			this.rowGroups[i].clearActions();
		this.titleGroup.clearActions();

		this.setPanelVisible(false);

		this.active = false;
		this.var.file.stopSound("winner");
		// Resetting winnersound lets the winner sound play again on the next start.
		this.var.table.winnersound = false;
		this.bonusGiven = false;
	}

}
