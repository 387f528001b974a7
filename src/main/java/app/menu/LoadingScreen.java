/*
 * Shows a centered splash image with a growing progress bar while a GameScreen's assets load, then
 * hands each frame to that GameScreen. The constructor builds and wires the game before create()
 * builds the stage. render walks three states: 0 shows the game and queues assets, then falls
 * through; 1 redraws the bar until loading completes, then sets up the game screen and frees the
 * splash resources; 2 forwards ad and sound-toggle changes and renders the game. The game's
 * finishing flag is shared by checkWinner, startGame, pause and resume, and it gates state-2
 * rendering.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class LoadingScreen implements ApplicationListener {

	com.badlogic.gdx.graphics.g2d.SpriteBatch batch;
	Stage stage;
	/**
	 * Loading phase: 0 not started, 1 loading, 2 loaded; dispose reads 2 to know that render has
	 * already freed the splash textures and batch.
	 */
	int state;
	int screenWidth, screenHeight;
	float progress, backgroundWidth, backgroundHeight;
	Image background, progressBar;
	OrthographicCamera camera;
	ScalingViewport screenViewport;
	long startTime;
	/**
	 * lastState is the last sound setting passed to toggleListener; it starts false, so a game
	 * that starts with sound on triggers one setEnabled(true) once it is loaded.
	 */
	boolean paused = false, lastState = false;
	Color bgColor = new Color(2 / (float) 255, 22 / (float) 255, 13 / (float) 255, 1.0f),
			barColor = new Color(228 / (float) 255, 179 / (float) 255, 77 / (float) 255, 1.0f);
	private AdController host;
	private ToggleListener toggleListener;
	int level;
	GameScreen gameLoop;

	/**
	 * createGame(level) must run first because every following line reaches gameLoop.game; host is
	 * assigned only after init() returns.
	 */
	public LoadingScreen(GameHost gameHost, AdController host, ToggleListener toggleListener, GameConfig config, int level) {
		this.host = host;
		this.toggleListener = toggleListener;
		this.level = level;
		gameLoop = new GameScreen();
		gameLoop.createGame(level);
		gameLoop.game.finishing = false;
		gameLoop.game.config = config;
		gameLoop.game.init();
		gameLoop.game.host = gameHost;
	}

	/**
	 * Called every frame: while the host is not finished and finishing is false, startGame sets
	 * finishing true; once the host reports finished, finishing is cleared, which stops state-2
	 * rendering.
	 */
	private void checkWinner() {
		boolean finished = gameLoop.game.host.isFinished();
		if (!finished && !gameLoop.game.finishing)
			startGame();
		if (finished)
			if (gameLoop.game.finishing) {
				// host reports finished; clear the flag
				gameLoop.game.finishing = false;
			}
	}

	/**
	 * The timer reset, playing flag and sound stop run only on a false-to-true transition of
	 * finishing; finishing always ends true.
	 */
	private void startGame() {
		if (!gameLoop.game.finishing) {
			startTime = System.currentTimeMillis();
			if (gameLoop != null) {
				gameLoop.game.setPlaying(true);
				gameLoop.assets.stopAllSounds();
			}
		}
		gameLoop.game.finishing = true;
	}

	/**
	 * Clearing finishing pauses state-2 rendering; the next checkWinner restarts the game if the
	 * host is not finished.
	 */
	@Override
	public void pause() {
		if (gameLoop != null) {
			gameLoop.game.finishing = false;
		}
	}

	/**
	 * startGame restarts the clock unless finishing is already set; the winner loop resumes only
	 * if a winner display was up.
	 */
	@Override
	public void resume() {
		if (gameLoop != null) {
			startGame();
			if (gameLoop.game != null && gameLoop.game.round != null && gameLoop.game.round.winnerShown)
				gameLoop.game.assets.loopSound("winner");
		}
	}

	@Override
	public void resize(int width, int height) {
	}

	/**
	 * The viewport stretches to the window size and centers the camera; loadSplash must run before
	 * the splash texture is wrapped in an Image.
	 */
	@Override
	public void create() {
		state = 0;
		screenWidth = (int) (backgroundWidth = Gdx.graphics.getWidth());
		screenHeight = (int) (backgroundHeight = Gdx.graphics.getHeight());
		camera = new OrthographicCamera(backgroundWidth, backgroundHeight);
		screenViewport = new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
		screenViewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		batch = new com.badlogic.gdx.graphics.g2d.SpriteBatch();
		stage = new Stage(screenViewport, batch);
		gameLoop.assets.loadSplash();
		background = new Image(gameLoop.assets.splashTexture);
		background.setOrigin(0, 0);
		background.setVisible(true);
		background.setX(screenWidth / 2 - background.getWidth() / 2);
		background.setY(screenHeight / 2 - background.getHeight() / 2);
		stage.addActor(background);
	}

	@Override
	public void dispose() {
		// The splash resources are freed here only if loading never completed and freed them.
		if (batch != null && state != 2) {
			gameLoop.assets.splashTexture.dispose();
			gameLoop.assets.splashBarTexture.dispose();
			batch.dispose();
		}
		if (stage != null)
			stage.dispose();
		if (gameLoop != null)
			gameLoop.dispose();
	}

	@Override
	public void render() {
		// Runs before the switch on every frame, including while assets are still loading.
		checkWinner();
		switch (state) {
		// There is no break, so the first frame also draws the bar.
		case 0:
			gameLoop.show();
			gameLoop.assets.queueAssets();
			state++;
		case 1:
			progress = gameLoop.assets.getLoadProgress();
			// Only a value above 1 advances to state 2; the clamp keeps the bar within the splash
			// width. For example, a progress of 0.5 draws a bar half the background's width.
			if (progress > 1) {
				state++;
				progress = 1;
			}
			// The bar is rebuilt each frame, so the previous actor is removed first to keep only
			// one on the stage.
			if (progressBar != null) progressBar.remove();
			progressBar = new Image(gameLoop.assets.splashBarTexture);
			progressBar.setWidth((progress) * background.getWidth());
			progressBar.setVisible(true);
			progressBar.setColor(barColor);
			progressBar.setX(screenWidth / 2 - background.getWidth() / 2);
			// The bar shares the splash's left edge and sits two bar heights below its bottom.
			progressBar.setY(screenHeight / 2 - background.getHeight() / 2 - (2 * progressBar.getHeight()));
			stage.addActor(progressBar);
			Gdx.gl.glClearColor(bgColor.r, bgColor.g, bgColor.b, bgColor.a);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			stage.act(Gdx.graphics.getDeltaTime());
			stage.draw();
			batch.begin();
			batch.end();
			// Loading finished this frame: set up the game screen and free the splash resources
			// once, which is why dispose skips them in state 2.
			if (state == 2) {
			    gameLoop.setupScreen();
			    gameLoop.assets.splashTexture.dispose();
			    gameLoop.assets.splashBarTexture.dispose();
			    batch.dispose();
			}
		    break;
		case 2:
			// adShown is one-shot: the banner is requested once and the flag is reset.
			if (gameLoop.adShown) {
				host.showBanner(true);
				gameLoop.adShown = false;
			}
			// The listener hears only real changes, and only once the game is loaded and unpaused;
			// otherwise the check repeats next frame.
			if (gameLoop.game.soundOn != lastState)
		    	if (gameLoop.game.loaded && !gameLoop.game.paused) {
		    		lastState = gameLoop.game.soundOn;
		    		toggleListener.setEnabled(gameLoop.game.soundOn);
		    	}
	    	// Rendering runs only while the finishing flag is set.
	    	if (gameLoop.game.finishing)
	    		gameLoop.render();
			break;
		}
	}
}
