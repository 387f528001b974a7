/*
 * A prize wheel of 10 sections with random values, one forced to 2000, that spins when the hub is
 * clicked or when game.isFinished() is true. update is the per-frame driver: it starts the spin
 * once, flicks the pointer as section edges pass, calls settle when the rotation actions end, and
 * hides the wheel after the win label's animation ends. setActive shows or hides every part and,
 * before a spin, starts the hub pulse and the play timer. targetAngle doubles as the "spin
 * started" flag, so startSpin never leaves it at 0.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.Gdx;

public class WheelWidget {

	/**
	 * Every array is indexed by section 0 to 9, in wheel order.
	 */
	private LetterRow[] valueLabels = new LetterRow[10];
	private Group[] sectionGroups = new Group[10];
	private int[] sectionValues = new int[10];
	private int[] sectionTypes = new int[10];
	private Image[] sectionImages = new Image[10];
	private Group winGroup;
	private Group glowGroup, frameGroup;
	private GameScreen2 game;
	private PressableImage hub;
	private CardButton titleTile;
	private float targetAngle;
	private Group wheelGroup;
	/**
	 * Set by settle; together with targetAngle it keeps the spin and the award to one each.
	 */
	public boolean resolved;
	private Image backImage, tipImage;
	public boolean active;
	private LetterRow winLabel;
	private StarBurst2 lights;

	public WheelWidget(GameScreen2 context) {
		game = context;
		// The back image, the wheel and the hub are all lowered by a sixteenth of the screen
		// height.
		int wheelLift = game.height / 16;
		targetAngle = 0;
		glowGroup = new Group();
		game.root.addActor(glowGroup);
		lights = new StarBurst2(game, glowGroup);
		frameGroup = new Group();
		game.root.addActor(frameGroup);
		backImage = new Image(game.assets.tableAtlas.findRegion("wheelback"));
		backImage.setVisible(false);
		backImage.setX((game.width - backImage.getWidth()) / 2);
		backImage.setY((game.height - backImage.getHeight()) / 2 - wheelLift);
		frameGroup.addActor(backImage);
		titleTile = new CardButton(game.assets.tableAtlas.findRegion("menutile"), game.config.hitTexture, game.assets.buttonFontAtlas, game.assets.tableAtlas.findRegion("white"),
				frameGroup, game.controller);
		titleTile.inputEnabled = false;
		titleTile.yOffset = 0;
		titleTile.setFaceX((game.width - titleTile.getFaceWidth()) / 2);
		titleTile.setFaceY(0);
		titleTile.setZOrder(10);
		titleTile.label.setLetterColor(1, 240 / 255f, 74 / 255f, 1);
		titleTile.label.setShadowColor(2 / 255f, 2 / 255f, 2 / 255f, 1);
		titleTile.setVisible(false);
		wheelGroup = new Group();
		game.root.addActor(wheelGroup);
		// random prize values per section, one of them a jackpot of 2000
		for (int v = 0; v < 10; ++v)
			sectionValues[v] = (game.random.nextInt(10) + 1) * 100;
		// One random section is overwritten with 2000, which later gets distinct label colors.
		sectionValues[game.random.nextInt(10)] = 200 * 10;
		// There are five art variants, each used twice; the type selects the region "wheelsection"
		// + type.
		sectionTypes[0] = 0;
		sectionTypes[1] = 1;
		sectionTypes[2] = 2;
		sectionTypes[3] = 3;
		sectionTypes[4] = 4;
		sectionTypes[5] = 2;
		sectionTypes[6] = 0;
		sectionTypes[7] = 4;
		sectionTypes[8] = 1;
		sectionTypes[9] = 3;
		// build the wheel sections
		for (int s = 0; s < 10; ++s) {
			sectionGroups[s] = new Group();
			wheelGroup.addActor(sectionGroups[s]);
			sectionImages[s] = new Image(game.assets.tableAtlas.findRegion("wheelsection" + sectionTypes[s]));
			sectionImages[s].setVisible(false);
			sectionImages[s].setX(0);
			sectionImages[s].setZIndex(5);
			sectionImages[s].setY(-sectionImages[s].getHeight() / 2);
			sectionGroups[s].addActor(sectionImages[s]);
			valueLabels[s] = new LetterRow(sectionValues[s] + "", game.assets.buttonFontAtlas, sectionGroups[s]);
			valueLabels[s].setShadowOffsetX(-2 / (float) 100);
			valueLabels[s].setLettersVisible(false);
			valueLabels[s].setBaseZIndex(10);
			// The value is right-aligned at 92% of the section's width and centered vertically.
			valueLabels[s].layoutX((int) (sectionImages[s].getX() + sectionImages[s].getWidth() * .92f - valueLabels[s].getTotalWidth()));
			valueLabels[s].layoutY(sectionImages[s].getY() + (sectionImages[s].getHeight() - valueLabels[s].getMaxHeight()) / 2);

			if (sectionValues[s] != 200 * 10) {
				valueLabels[s].setLetterColor(254 / 255f, 216 / 255f, 83 / 255f, 1);
				valueLabels[s].setShadowColor(0, 0, 4 / 255f, 1);
			} else {
				valueLabels[s].setLetterColor(1, 34 / 255f, 34 / 255f, 1);
				valueLabels[s].setShadowColor(1, 251 / 255f, 1 / 255f, 1);
			}
			sectionGroups[s].setOrigin(0, 0);
			// Each group pivots on the wheel center at 36 degrees per index (section 3 sits at
			// 108). Its image starts at x 0 and is centered on y 0, so it extends outward like a
			// spoke.
			sectionGroups[s].setRotation(s * 360 / 10);
		}
		wheelGroup.setX(game.width / 2);
		wheelGroup.setY(game.height / 2 - wheelLift);
		winGroup = new Group();
		game.root.addActor(winGroup);
		hub = new PressableImage(game.assets.tableAtlas.findRegion("wheelmiddle"), game.assets.tableAtlas.findRegion("white"), winGroup, game.controller);
		hub.setVisible(false);
		hub.setX(game.width / 2 - hub.getWidth() / 2);
		hub.setY(game.height / 2 - hub.getHeight() / 2 - wheelLift);
		hub.setZIndex(5);
		tipImage = new Image(game.assets.tableAtlas.findRegion("tip"));
		tipImage.setOrigin(tipImage.getWidth() * .73f, tipImage.getHeight() / 2);
		tipImage.setVisible(false);
		// The tip sits at the outer end of a section pointing right from the hub center; its
		// origin at 73% of its width is the pivot for the flick.
		tipImage.setX((int) (hub.getX() + hub.getWidth() / 2 + sectionImages[0].getWidth() - tipImage.getWidth() * .35f));
		tipImage.setY((int) (hub.getY() + (hub.getHeight() - tipImage.getHeight()) / 2));
		winGroup.addActor(tipImage);
		winLabel = new LetterRow(" ", game.assets.buttonFontAtlas, winGroup);
		winLabel.layoutY(-winLabel.getMaxHeight());
		winLabel.setLettersVisible(false);
		resolved = false;
		elapsed = 0;
		lastSector = 0;
	}

	/**
	 * elapsed is the time since the last tick; lastSector is the angle of the last section edge
	 * passed, a multiple of 36.
	 */
	private float elapsed, lastSector;

	// flick the pointer and play a tick whenever a section boundary passes it
	private void checkSectorCross() {
		// Adding 18 degrees, half a section, puts the section edges on multiples of 36 (integer
		// arithmetic).
		float angle = Math.abs(wheelGroup.getRotation()) + 360 / 10 / 2;
		elapsed += Gdx.graphics.getRawDeltaTime();
		if (angle - lastSector > 360 / 10) {
			float diff = (angle - lastSector);
			// A jump over 45 degrees counts as 0, so that frame ticks only if the last tick was
			// under .3 s ago.
			if (diff > 45)
				diff = 0;
			// The pointer is never flicked while its previous flick is still running.
			if (tipImage.getActions().size == 0 && (diff > 360 / 10 || elapsed < .3f)) {
				// Clamped to .25 to 1 s, elapsed scales each half of the flick from .0625 to .25
				// s; for example, .5 s since the last tick gives two .125 s rotations.
				if (elapsed > 1)
					elapsed = 1;
				if (elapsed < .25f)
					elapsed = .25f;
				game.assets.playClip("wheel");
				tipImage.addAction(Actions.sequence(Actions.rotateTo(25, .25f * elapsed), Actions.rotateTo(0, .25f * elapsed)));
			}
			elapsed = 0;
			// The angle is snapped down to an edge: an angle of 100 gives floor(2.78) * 36 = 72.
			lastSector = (float) Math.floor(angle / (360 / 10)) * (360 / 10);
		}
	}

	/**
	 * For example, targetAngle 91 leaves a rotation of -2251, which normalizes to 269; section 3
	 * gives 108 + 269 = 377, reduced to 17, which is under 18, so it wins. Section 2 gives 341,
	 * which is not above 342. If no section matches, win stays 0.
	 */
	private void settle() {
		// normalize the wheel rotation to a non-negative angle
		float raw = wheelGroup.getRotation();
		while (raw < 0)
			raw += 360;
		int win = 0;
		// find the sector that matches that rotation as the current winner index
		for (int index = 0; index < 10; ++index) {
			float local = sectionGroups[index].getRotation() + raw;
			while (local > 360)
				local -= 360;
			if (local < 360 / 20 || local > 360 - 360 / 20)
				win = index;
		}
		resolved = true;
		game.assets.playClip("chips");
		game.awardChips(sectionValues[win]);
		winLabel.setText("+" + sectionValues[win], game.assets.largeFontAtlas, winGroup);
		winLabel.setBaseZIndex(10);
		winLabel.setLettersVisible(true);
		winLabel.setLetterColor(255 / 255f, 244 / 255f, 74 / 255f, 1);
		winLabel.setShadowColor(2 / 255f, 2 / 255f, 2 / 255f, 1);
		winLabel.layoutX(game.width / 2 - winLabel.getTotalWidth() / 2.0f);
		winLabel.layoutY(-winLabel.getMaxHeight());
		winLabel.animateOut((int) ((game.width - winLabel.getTotalWidth()) / 2.0f), game.height / 2, 2.85f, 1, .7f);
	}

	/**
	 * nextInt(36) * 10 gives 0 to 350; the angles that are multiples of 18 (0, 90, 180, 270)
	 * become 1, 91, 181, 271. This keeps 0 reserved for "not spun", and keeps 90 and 270 from
	 * landing exactly on a section edge where neither test in settle matches.
	 */
	private void startSpin() {
		// random target angle in steps of 10 degrees
		targetAngle = game.random.nextInt(36) * 10;
		// nudge targetAngle off multiples of 18 degrees
		if (targetAngle % 18 == 0)
			++targetAngle;
		// start the wheel spin
		game.assets.loopSound("winner");
		// The winner sound loops and winnerShown stays true until update cleans up after the
		// award.
		game.round.winnerShown = true;
		wheelGroup.setRotation(0);
		// The wheel accelerates to -720 degrees over 4 s, then decelerates over 10 s to -2160 -
		// targetAngle, 14 s in all.
		wheelGroup.addAction(Actions.sequence(Actions.rotateTo(-360 * 2, 4, Interpolation.pow3In), Actions.rotateTo(-360 * 6 + -targetAngle, 10, Interpolation.pow3Out)));
	}

	public void update() {
		// The spin starts at most once: only while targetAngle is still 0 and nothing has been
		// resolved.
		if ((hub.consumeClick() || game.isFinished()) && targetAngle == 0 && !resolved) {
			lights.arrange();
			startSpin();
			hub.clearAnimations();
			hub.setEnabled(false);
		}
		// This runs on every update while resolved is true and the win label is idle, hiding the
		// wheel and stopping the timer.
		if (resolved && winLabel.getActionCount() == 0) {
			lights.clearStars();
			game.assets.stopSound("winner");
			game.round.winnerShown = false;
			setActive(false);
			game.playTimer.setRunning(false);
		}
		// Pointer ticks run only while the rotation actions are still active.
		if (!resolved && wheelGroup.getActions().size != 0)
			checkSectorCross();
		// once wheel stops spinning, check sector and resolve winner
		if (targetAngle != 0 && wheelGroup.getActions().size == 0 && !resolved)
			settle();
	}

	public void setTitleY(int y) {
		titleTile.setFaceY(y);
	}

	public void setActive(boolean active) {
		this.active = active;
		for (int index = 0; index < 10; ++index) {
			sectionImages[index].setVisible(active);
			valueLabels[index].setLettersVisible(active);
		}
		tipImage.setVisible(active);
		hub.setVisible(active);
		winLabel.setLettersVisible(active);
		backImage.setVisible(active);
		titleTile.setVisible(active);
		// pulse the hub while waiting for a spin
		if (active && hub.getActionCount() == 0 && !resolved && targetAngle == 0) {
			// The play timer runs from here until update stops it after the win.
			game.playTimer.setRunning(true);
			hub.image.setOrigin(hub.image.getWidth() / 2, hub.image.getHeight() / 2);
			hub.image.addAction(Actions.parallel(Actions.fadeIn(.8f),
					Actions.forever(Actions.sequence(Actions.scaleTo(.75f, .75f, .8f, Interpolation.elasticIn), Actions.scaleTo(1.0f, 1.0f, 1.6f, Interpolation.elasticOut)))));
		}
	}
}
