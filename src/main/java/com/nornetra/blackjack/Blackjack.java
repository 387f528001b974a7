/*
 * libGDX entry point that shows a splash image with a loading bar while MasterClass loads assets,
 * then hands each frame to MasterClass.Draw. render steps inSplash through 0 (start loading), 1
 * (draw progress until loading passes 1) and 2 (game running). On entering 2 it sets up the game
 * classes and disposes the splash regions and batch. Every frame checkFocus polls platform focus.
 * Losing focus or a pause() call saves preferences and stops sound once, and Draw is skipped while
 * paused.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class Blackjack implements ApplicationListener {

    OrthographicCamera camera;

    /**
     * Splash stage: 0 start loading, 1 loading bar, 2 game; it only ever increases.
     */
    int inSplash;
    MasterClass MainLoop;
    long starttime, pausetime;
    SpriteBatch splashbatch;
    float progress;
    float sw;
    float sh;
    int SW, SH;
    Image splashactor;
    Image splashbaractor;
    Stage splashStage;
    ScalingViewport viewport;
    boolean splashLoaded=false;
    boolean showingbanner=false;
    Color splashbackgroundcolor = new Color(2/255f,22/255f,13/255f, 1f);
    Color splashbarcolor = new Color(228/255f, 179/255f, 77/255f, 1f);
    public static final String LOG = "Blackjack";
    private IActivityRequestHandler myRequestHandler;
    private IBannerRequestHandler bannerRequestHandler;
    int deviceID;

    /**
     * Shared state, including gameservices, is set here before create() and render() run;
     * checkFocus calls gameservices on every frame.
     */
    public Blackjack(ActionResolver gameservices, IActivityRequestHandler myRequestHandler, IBannerRequestHandler bannerRequestHandler, GameLang lang,int deviceID){
        super();
        this.myRequestHandler=myRequestHandler;
        this.bannerRequestHandler=bannerRequestHandler;
        this.deviceID = deviceID;
        MainLoop = new MasterClass();
        MainLoop.setUpShared(deviceID);
        MainLoop.var.paused = false;
        MainLoop.var.lang=lang;
        MainLoop.var.passIAP();
        MainLoop.var.gameservices=gameservices;
    }

    @Override
    public void create() {
        inSplash = 0;

					sw = Gdx.graphics.getWidth();
					sh = Gdx.graphics.getHeight();
					SW=(int)sw;SH=(int)sh;

                camera = new OrthographicCamera(sw,sh);
                // Stretch viewport at screen size with the camera centred, so splash positions are
                // in screen pixels.
                viewport = new ScalingViewport(Scaling.stretch,Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), camera);
                viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(),true);

                splashbatch = new SpriteBatch();
                splashStage = new Stage(viewport,splashbatch);
                MainLoop.file.loadSplash();
                splashactor = new Image(MainLoop.file.splashregion);
                splashactor.setOrigin(0, 0);
                splashactor.setVisible(true);
                splashactor.setX(SW/2-splashactor.getWidth()/2);
                splashactor.setY(SH/2-splashactor.getHeight()/2);
                splashStage.addActor(splashactor);

    }

    @Override
    public void dispose() {
        if (MainLoop!=null)  MainLoop.CleanUp();
    }
    

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void render() {
        checkFocus();
        switch (inSplash) {
        case 0:
            // Case 0 has no break, so loading starts and the first progress frame draws in the
            // same call.
            MainLoop.Init();
            MainLoop.file.loadFiles();
            inSplash++;
        case 1:
            progress=MainLoop.file.checkProgress();
            // Progress above 1 means loading is done; the bar is clamped to full width and stage 2
            // begins after this frame draws.
            if (progress>1) {inSplash++;progress=1;};
            // The bar is rebuilt each frame at the new width; removing the old actor keeps a
            // single bar on the stage.
            if (splashbaractor!=null) splashbaractor.remove();
            splashbaractor=new Image (MainLoop.file.splashbarregion);
            splashbaractor.setWidth(progress*splashactor.getWidth());
            splashbaractor.setVisible(true);
            splashbaractor.setColor(splashbarcolor);
            splashbaractor.setX(SW/2-splashactor.getWidth()/2);
            splashbaractor.setY(SH/2-splashactor.getHeight()/2-splashbaractor.getHeight()*2);
            splashStage.addActor(splashbaractor);
            Gdx.gl.glClearColor(splashbackgroundcolor.r, splashbackgroundcolor.g, splashbackgroundcolor.b, splashbackgroundcolor.a);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            splashStage.act(Gdx.graphics.getDeltaTime());
            splashStage.draw();
            splashbatch.begin();
            splashbatch.end();
            if (inSplash==2) {
                // Runs once, since stage 1 is never re-entered, so the disposed splash resources
                // are not drawn again.
                MainLoop.setupClasses();
                MainLoop.file.splashregion.dispose();
                MainLoop.file.splashbarregion.dispose();
                splashbatch.dispose();
            }
            break;
        case 2:
            // One-shot request flag, cleared once passed to the platform.
            if (MainLoop.showmyad) { myRequestHandler.showAds(true);MainLoop.showmyad=false;};
            // The banner call goes out only when the wanted state differs from the last one sent,
            // ads are on and firsttimenoads is off.
            if (MainLoop.var.showbanner != showingbanner && MainLoop.var.showads && !MainLoop.var.firsttimenoads)  {
                showingbanner=MainLoop.var.showbanner;
                bannerRequestHandler.showBanner(showingbanner);
				Gdx.app.log("Blackjack ", "showBanner");
            }
            if (!MainLoop.var.paused) MainLoop.Draw();
            break;

        }


    }

	private void checkFocus() {
	boolean haveFocus=MainLoop.var.gameservices.haveFocus();
	// Regaining focus only clears paused, without the winner-sound restart that resume() does.
	if (!haveFocus && !MainLoop.var.paused) setPaused();
	if (haveFocus && MainLoop.var.paused) {MainLoop.var.paused=false;}

	}

    @Override
    public void pause() {
       if (MainLoop!=null) setPaused();
    }

/**
 * Saving and stopping sound happen only on the change from unpaused, so the per-frame focus check
 * does not repeat them.
 */
private void setPaused() {
	if (!MainLoop.var.paused) {
		pausetime=System.currentTimeMillis();
        if (MainLoop!=null) {
		MainLoop.var.savePrefs(true);            
		MainLoop.file.stopAllSound();
          }
	}	
	MainLoop.var.paused=true;
}
    
    @Override
    public void resume() {
        if (MainLoop!=null) {
        	MainLoop.var.paused=false;
            // Restarts the winner loop, since setPaused stopped all sounds.
            if (MainLoop.var!=null && MainLoop.var.table!=null && MainLoop.var.table.winnersound) MainLoop.var.file.loopSound("winner");
        }

    }
}
