/*
 * Loads and holds the game's textures, atlases and sounds, and plays sounds by short name.
 * loadSplash creates the splash textures directly, while loadFiles queues the screen-size atlases
 * and twelve sounds on an AssetManager. checkProgress must then be called repeatedly until it
 * returns more than 1.0, at which point the atlas fields and the sound table are filled from the
 * manager. var must be set before loadFiles, because its screensize picks the atlas folders and
 * its enablesound gates playback. cleanUp disposes whatever the manager loaded.
 */
package com.nornetra.blackjack;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SharedFiles {

	/**
	 * Created only in loadFiles, so calling checkProgress or cleanUp before loadFiles throws a
	 * NullPointerException.
	 */
	public AssetManager assets;
	public Texture splashregion, splashbarregion;
	/**
	 * These stay null until checkProgress first reports completion and copyFileData assigns them.
	 */
	public TextureAtlas tableatlas, cardatlas, buttonfontatlas, largefontatlas, smallfontatlas, extrasmallfontatlas, menufontatlas;

	/**
	 * Must be assigned before loadFiles and before any play or stop call, since those read its
	 * fields without a null check.
	 */
	public SharedVariables var;

	/**
	 * Master volume multiplied into the volume overload, so playSound("ok", 0.5f) plays at 0.5
	 * while this is 1.0.
	 */
	public static final float soundvolume = 1.0f;
	/**
	 * Sizes the sound table and bounds every lookup loop; loadSoundArray fills exactly slots 0 to
	 * 11, so a new sound needs this raised and a new entry there.
	 */
	public static final int maxsounds = 12;
	
	/**
	 * Slots are null until loadSoundArray runs, and lookups skip null slots, so play calls made
	 * while loading simply do nothing.
	 */
	private SoundEntry[] gamesound = new SoundEntry[maxsounds];

	public boolean donotload = false;
	
	// Only the splash screen textures are loaded directly; everything else goes through the asset manager.
	public void loadSplash( ) {
		splashregion = new Texture( Gdx.files.internal("data/splash.png") );
		splashbarregion = new Texture( Gdx.files.internal("data/splashbar.png") );
	}

	public void loadFiles() {
    	assets = new AssetManager();

		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.MipMapLinearNearest;
		param.magFilter = Texture.TextureFilter.Linear;
		param.genMipMaps = true;
		// Each path string here must match the one used in copyFileData exactly, because the
		// manager looks assets up by the name given at load time.
		assets.load("data/table/" + var.screensize + "/pack", TextureAtlas.class);
		assets.load("data/cards/" + var.screensize + "/pack", TextureAtlas.class);
		assets.load("data/buttonfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		assets.load("data/smallfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		assets.load("data/extrasmallfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		assets.load("data/largefont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		assets.load("data/menufont/" + var.screensize + "/pack.atlas", TextureAtlas.class);

		loadSoundAssets();
	}

	public float checkProgress( ) {
		// update() loads a slice of the queue per call and returns true only once every queued
		// asset is ready.
		if( assets.update() ) {
			copyFileData( );
			return 1.1f; // a value greater than 1.0f signals that loading has finished
		}

		// While loading, this lies between 0 and 1, which keeps it distinct from the finished
		// signal above.
		return assets.getProgress();
	}

	/**
	 * assets.get throws for anything not yet loaded, so this runs only after update() has returned
	 * true.
	 */
	private void copyFileData( ) {
		tableatlas = assets.get("data/table/" + var.screensize + "/pack", TextureAtlas.class);
		cardatlas = assets.get("data/cards/" + var.screensize + "/pack", TextureAtlas.class);
		buttonfontatlas = assets.get("data/buttonfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		smallfontatlas = assets.get("data/smallfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		extrasmallfontatlas = assets.get("data/extrasmallfont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		largefontatlas = assets.get("data/largefont/" + var.screensize + "/pack.atlas", TextureAtlas.class);
		menufontatlas = assets.get("data/menufont/" + var.screensize + "/pack.atlas", TextureAtlas.class);

		loadSoundArray( );
	}

	public void loadSoundAssets() {
		assets.load("data/sounds/again.mp3", Sound.class);
		assets.load("data/sounds/button.mp3", Sound.class);
		assets.load("data/sounds/buttonslide.mp3", Sound.class);
		assets.load("data/sounds/chipslide.mp3", Sound.class);
		assets.load("data/sounds/chips.mp3", Sound.class);
		assets.load("data/sounds/dealcard.mp3", Sound.class);
		assets.load("data/sounds/flipcard.mp3", Sound.class);
		assets.load("data/sounds/focusup.mp3", Sound.class);
		assets.load("data/sounds/ok.mp3", Sound.class);
		assets.load("data/sounds/reset.mp3", Sound.class);
		assets.load("data/sounds/wheel.mp3", Sound.class);
		assets.load("data/sounds/winner.mp3", Sound.class);
	}

	/**
	 * Each entry pairs a short name, the file's base name, with its loaded sample; findSound
	 * matches on that name.
	 */
	public void loadSoundArray( ) {
		gamesound[0] = new SoundEntry();
		gamesound[0].string = "again";
		gamesound[0].sample = assets.get("data/sounds/again.mp3", Sound.class);
		gamesound[1] = new SoundEntry();
		gamesound[1].string = "button";
		gamesound[1].sample = assets.get("data/sounds/button.mp3", Sound.class);
		gamesound[2] = new SoundEntry();
		gamesound[2].string = "buttonslide";
		gamesound[2].sample = assets.get("data/sounds/buttonslide.mp3", Sound.class);
		gamesound[3] = new SoundEntry();
		gamesound[3].string = "chipslide";
		gamesound[3].sample = assets.get("data/sounds/chipslide.mp3", Sound.class);
		gamesound[4] = new SoundEntry();
		gamesound[4].string = "chips";
		gamesound[4].sample = assets.get("data/sounds/chips.mp3", Sound.class);
		gamesound[5] = new SoundEntry();
		gamesound[5].string = "dealcard";
		gamesound[5].sample = assets.get("data/sounds/dealcard.mp3", Sound.class);
		gamesound[6] = new SoundEntry();
		gamesound[6].string = "flipcard";
		gamesound[6].sample = assets.get("data/sounds/flipcard.mp3", Sound.class);
		gamesound[7] = new SoundEntry();
		gamesound[7].string = "focusup";
		gamesound[7].sample = assets.get("data/sounds/focusup.mp3", Sound.class);
		gamesound[8] = new SoundEntry();
		gamesound[8].string = "ok";
		gamesound[8].sample = assets.get("data/sounds/ok.mp3", Sound.class);
		gamesound[9] = new SoundEntry();
		gamesound[9].string = "reset";
		gamesound[9].sample = assets.get("data/sounds/reset.mp3", Sound.class);
		gamesound[10] = new SoundEntry();
		gamesound[10].string = "wheel";
		gamesound[10].sample = assets.get("data/sounds/wheel.mp3", Sound.class);
		gamesound[11] = new SoundEntry();
		gamesound[11].string = "winner";
		gamesound[11].sample = assets.get("data/sounds/winner.mp3", Sound.class);
	}

	/**
	 * Linear scan that stops at the first exact name match, so "chips" finds slot 4 and not
	 * "chipslide" in slot 3. It returns null when nothing matches, when the matching sample is
	 * null, or when what is null.
	 */
	public Sound findSound(String what) {
	    int i = 0, stillsearching=1; Sound findsound = null;

	    while( i < maxsounds && stillsearching==1 ) { if( gamesound[i] != null ) {
	    	if( gamesound[i].string.equals(what) ) {
			if( gamesound[i].sample != null ) { findsound = gamesound[i].sample; }
			stillsearching = 0;
    		} else { i++; }
	    } else { i++; } }

	    return findsound;
	 }

	/**
	 * With sound disabled or the name unknown, nothing plays.
	 */
	public void playSound(String what) { if( var.enablesound ) { 
		Sound findsound = findSound(what);
	    if( findsound!=null ) { findsound.play(soundvolume); }
	} }

	public void loopSound(String what) { if( var.enablesound ) {
		Sound findsound = findSound(what);
	    if( findsound!=null ) { findsound.loop(soundvolume); }
	} }

	public void playSound(String what, float volume) { if( var.enablesound ) {
	    Sound findsound = findSound(what);
	    if( findsound!=null ) { findsound.play( volume * soundvolume ); }
	} }

	public void playSoundPan(String what, float pan) { if( var.enablesound ) {
		Sound findsound = findSound(what);
	    if( findsound!=null ) { 
	    	// The pan is applied after starting, using the instance id that play returns, so only
	    	// this playback is panned.
	    	long soundID = findsound.play(soundvolume);
	    	findsound.setPan(soundID, pan, soundvolume);
	    }
	} }

	// Returns the soundID associated with this sound.
	public long playSoundID(String what) { if( var.enablesound ) {
		// Returns 0 both when sound is disabled and when the name is not found, and panSoundID
		// treats 0 as no sound to pan.
		Sound findsound = findSound(what);
	    if( findsound!=null ) {
	    	return findsound.play(soundvolume);
	    }

	    return 0L;
	} return 0L; }

	// Pass in the soundID associated with the sound we wish to pan during play.
	public void panSoundID(String what, long soundID, float pan) { if( var.enablesound && soundID!=0L ) {
		// A zero id, as returned when nothing played, is skipped before any lookup.
		Sound findsound = findSound(what);
	    if( findsound!=null ) { findsound.setPan(soundID, pan, soundvolume); }
	} }

	public void stopAllSound() { 
		// Unlike the other stop and play methods, this ignores enablesound, so it also silences
		// sounds after sound has been switched off.
		for( int i=0; i<maxsounds; i++ ) { if( gamesound[i] != null ) { if( gamesound[i].sample != null ) {
			gamesound[i].sample.stop();
		} } } }

	public void stopSound(String what) { if( var.enablesound ) {
		// Because of the enablesound check, a looping sound started before sound was disabled is
		// not stopped here; stopAllSound does stop it.
		Sound findsound = findSound(what);
	    if( findsound!=null ) { findsound.stop(); }
	} }

	// Pass in the soundID associated with the sound we wish to stop.
	public void stopSoundID(String what, long soundID) { if( var.enablesound ) {
		Sound findsound = findSound(what);
	    if( findsound!=null ) { findsound.stop(soundID); }
	} }

	public void cleanUp( ) {
		// This unloads the atlases and sounds, but the fields still reference them and must not be
		// used afterwards.
		assets.dispose();
	}

}
