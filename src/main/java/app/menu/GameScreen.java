/*
 * Runs one game screen: createGame builds the game and asset objects the other methods use,
 * setupScreen builds the stage, menu, table, cursor and HUD, show resets state and input, and
 * render runs each frame. State 0 is the menu and 1 the table; 4 and 5 are transition steps. When
 * stateChanged is set, processState moves 0 or 1 to 4, recording the source in subState; 4 to 5,
 * tearing down the source, checking interstitials and idle expiry and preparing nextState's scene;
 * and 5 to nextState. Interstitials are limited by an interval and a count.
 */
package app.menu;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.Gdx;

public class GameScreen {
    /**
     * Time of the last interstitial interval check that passed; adCount counts checks against
     * maxInterstitials.
     */
    public long lastAdTime;
    public boolean adShown;
    public int adCount;
    public MainMenuPanel sceneManager;
    public HudController hud;
    public TableController table;
    public GameScreen2 game;
    public GameAssets assets;
    private void processState() {
        game.tick();
        switch (game.state) {
            case 0:
                // subState remembers that the menu is being left, so state 4 resets it.
                game.state = 4;
                game.subState = 0;
                break;
            case 1:
                game.state = 4;
                game.subState = 1;
                break;
            case 4:
                game.state = 5;
                if (game.subState == 0) {
                    sceneManager.reset();
                }
                if (game.subState == 1) {
                    table.stop();
                }
                maybeShowInterstitial();
                // Checks idle expiry only while not yet expired; idleMinutes 30 means more than
                // 1,800,000 ms since the last activity.
                if(!game.sessionExpired)
                    if (System.currentTimeMillis() - this.game.lastActivityTime > game.config.idleMinutes * 60L * 1000L)  {
                        if (game.config.idleEnabled)
                            game.sessionExpired = game.platform.isTimeUp();

                    }
                // Prepares the scene for nextState before state 5 hands control to it.
                if (game.nextState == 0) {
                    game.sceneStartTime = game.currentTime();
                    sceneManager.update();
                }
                if (game.nextState == 1) {
                    game.statistics.selection = 0;
                    table.exit();
                    game.gameTable.refresh();
                    table.update();
                }
                break;
            case 5:
                game.setActive(false);
                game.state = game.nextState;
                break;
            default:
                break;
        }
        // Reports after each step, then clears stateChanged so the next step needs a new change
        // request.
        reportScreen();
        game.stateChanged = false;
    }

    /**
     * Only states 0 and 1 send a screen name, chosen by gameType for the table; every call still
     * clears the pending flag.
     */
    private void reportScreen(){
        if(game.state == 0){
            game.platform.setScreenName("Main Menu");
        }
        if(game.state == 1){
            if(game.gameType == 3){
                game.platform.setScreenName("Tournament Game");
            }
            if(game.gameType == 2){
                game.platform.setScreenName("Multihand Game");
            }
            if(game.gameType == 1){
                game.platform.setScreenName("Basic Game");
            }
        }
        game.screenReportPending = false;
    }

    public void dispose() {
        game.stage.dispose();
        game.batch.dispose();
        assets.dispose();
    }

    /**
     * Updates input and game logic, runs the per-state scene update, clears and draws the stage,
     * and only then handles state changes, so a frame is drawn in the old state.
     */
    public void render() {
        if(game.screenReportPending){
            reportScreen();
        }
        game.cursor.update();
        game.update();
        switch (game.state) {
            case 0: // main menu
                sceneManager.update();
                break;
            case 1: // game in progress
                table.update();
                break;
            case 4:
                hud.show();
                break;
            case 5:
                hud.hide();
                break;
        }
        if (game.stageWrapper != null)
            game.stageWrapper.update();
        Gdx.gl.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
        // clear the color buffer
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.stage.act(Gdx.graphics.getDeltaTime());
        game.stage.draw();
        game.batch.begin();
        game.batch.end();
        if(game.stateChanged){
            processState();
        }
        else if(game.interstitialRequested){
            maybeShowInterstitial();
        }
    }

    public void show() {
        this.adShown = false;
        this.adCount = 0;
        // Setting lastAdTime to now makes the first interstitial wait a full interval.
        lastAdTime = System.currentTimeMillis();
        this.game.state = 0;
        this.game.nextState = 0;
        this.game.loading = false;
        this.game.resetState();
        this.game.gamepadMapper = new GamepadMapper(0,this.game.cursor,this.game);
        this.game.gamepadMapper.applyConfig(this.game.gamepadConfig);
        Gdx.input.setInputProcessor(this.game.stage);
        Gdx.input.setCatchBackKey(true);
        game.batch = new SpriteBatch();
        game.initLevel();
        if (game.useStageWrapper) {
            // A camera sized to the screen and centred on it puts the stage origin at the
            // bottom-left corner.
            game.stageWrapper = new OrthographicCamera(game.screenWidth, game.screenHeight);
            game.stageWrapper.position.set(game.screenWidth/2, game.screenHeight/2, 0.0f);
            game.stage.getViewport().setCamera(game.stageWrapper);
        }
    }

    public void createGame(int gameType) {
        game = new GameScreen2(gameType);
        assets = new GameAssets();
        game.assets = assets;
        // Links the game and assets to each other.
        assets.config = game;
    }

    public void setupScreen() {
        game.initStage();
        this.sceneManager = new MainMenuPanel(game);
        this.table = new TableController();
        this.table.init(game, assets);
        game.initCursor();
        game.uiGroup = new Group();
        // The UI group is added before the cursor group, so the cursor draws above the menu.
        game.stage.addActor(game.uiGroup);
        this.sceneManager.createComponents();
        game.cursorGroup = new Group();
        game.stage.addActor(game.cursorGroup);
        game.cursor.createImage(assets.tableAtlas.findRegion("cursor"), game.cursorGroup);
        game.cursor.setSpeed(game.screenHeight*0.65f);
        this.hud = new HudController();
        this.hud.init(game);
        game.initHud();
        sceneManager.createGameNameTile();
        game.hudTimer.reset();
        // If the platform is not ready, the gamepad config's dirty flag is cleared.
        if(!game.platform.isReady())
            game.gamepadConfig.dirty = false;
        if(!game.sessionExpired)
            if (System.currentTimeMillis() - this.game.lastActivityTime > game.config.idleMinutes * 60L * 1000L)  {
                if (game.config.idleEnabled)
                    game.sessionExpired = game.platform.isTimeUp();

            }
        game.loading = false;
    }

    /**
     * Needs a table exit or an explicit request, no transition, and more than adIntervalSeconds
     * since lastAdTime: interval 60 needs over 60,000 ms. A passed interval resets lastAdTime even
     * after the cap; under the cap adCount grows and the request clears whether or not ads are
     * enabled.
     */
    private void maybeShowInterstitial() {
        if ((game.subState==1||game.interstitialRequested)&&(!game.transitioning))
            if (System.currentTimeMillis() - lastAdTime > game.config.adIntervalSeconds * 1000) {
                lastAdTime = System.currentTimeMillis();
                if (adCount < game.config.maxInterstitials) {
                    if (game.adsEnabled)
                        if(game.gamepadConfig.adAvailable) {
                            adShown = true;
                            game.platform.setScreenName("InterStitial");
                        }
                    adCount++;
                    game.interstitialRequested = false;
                }
            }
    }
}
