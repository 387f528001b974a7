/*
 * Loads and holds the themed texture atlases and twelve named sound effects through one libGDX
 * AssetManager, and plays those sounds by name. queueAssets creates the manager and queues each
 * file using paths built from config.theme, so config must be set first. getLoadProgress is polled
 * to move loading forward, and once the manager reports done it fetches the atlases and sounds
 * into the fields. The sound helpers look names up in soundEntries and, except for stopAllSounds,
 * do nothing when config.soundEnabled is false; lookups find nothing until loadSounds has run.
 */
package app.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class GameAssets 
{
	//Assets
	public AssetManager assetManager;
	
	//Atlases
	public TextureAtlas tableAtlas;
	public TextureAtlas cardAtlas;
	public TextureAtlas buttonFontAtlas;
	public TextureAtlas smallFontAtlas;
	public TextureAtlas largeFontAtlas;
	public TextureAtlas menuFontAtlas;
	public TextureAtlas extraSmallFontAtlas;
	
	/**
	 * Twelve slots, filled in a fixed order by loadSounds; each holds a name and the loaded Sound.
	 */
	private SoundEntry[] soundEntries;
	
	public Texture splashTexture;
	public Texture splashBarTexture;
	
	public GameConfig config;
	
	public boolean initialized;
	
	public GameAssets()
	{
		soundEntries = new SoundEntry[12];
		
		initialized = false;
	}
	
	private void loadAtlases()
	{
		//Load the texture atlases
		this.tableAtlas = this.assetManager.get("data/table/" + config.theme + "/pack", TextureAtlas.class);
		this.cardAtlas = this.assetManager.get("data/cards/" + config.theme + "/pack", TextureAtlas.class);
		this.buttonFontAtlas = this.assetManager.get("data/buttonfont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		this.smallFontAtlas = this.assetManager.get("data/smallfont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		this.extraSmallFontAtlas = assetManager.get("data/extrasmallfont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		this.largeFontAtlas = this.assetManager.get("data/largefont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		this.menuFontAtlas = this.assetManager.get("data/menufont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		
		//Load the sounds
		this.loadSounds();
	}	
	
	public float getLoadProgress()
	{
		float result = 0f;
		
		// Each call lets the manager load a little more; while it is still busy the return value
		// is its 0 to 1 progress fraction.
		if (assetManager.update()) 
		{
			loadAtlases();			
			
			// The atlases and sounds have just been fetched into the fields, and 1.1 is above any
			// progress fraction the manager can report.
			result = 1.1f;
		} 
		else 
		{
			result = assetManager.getProgress();
		}
		
		return result;
	}
	
	public void dispose()
	{
		assetManager.dispose();
	}
	
	public Sound getSound(String name)
	{
		Sound result = null;
		
		boolean found = false;
		int i = 0;
		
		// Scans the entries in order and stops at the first whose name is the same String object
		// as the argument (==); it returns null when nothing matches or before loadSounds has
		// filled the table.
		while(i < this.soundEntries.length && !found)
		{
			if(this.soundEntries[i] != null && this.soundEntries[i].name == name)
			{
				found = true;
				if(this.soundEntries[i].sound != null)
				{
					result = this.soundEntries[i].sound;
				}
			}
			
			i++;
		}
			
		return result;
	}
	
	public void queueAssets() 
	{
		// Each call makes a new manager, and getLoadProgress, loadAtlases and the sound lookups
		// all go through whichever one was made last.
		assetManager = new AssetManager();
		
		TextureParameter param = new TextureParameter();

		param.minFilter = TextureFilter.MipMapLinearNearest;
		param.magFilter = TextureFilter.Linear;
		param.genMipMaps = true;
		
		//Load texture atlases
		assetManager.load("data/table/" + config.theme + "/pack", TextureAtlas.class);
		assetManager.load("data/cards/" + config.theme + "/pack", TextureAtlas.class);
		assetManager.load("data/buttonfont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		assetManager.load("data/smallfont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		assetManager.load("data/extrasmallfont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		assetManager.load("data/largefont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		assetManager.load("data/menufont/" + config.theme + "/pack.atlas", TextureAtlas.class);
		
		//Load the sounds
		this.queueSounds();
	}

	public void loadSounds()
	{
		this.soundEntries[0] = new SoundEntry();
		this.soundEntries[0].name = "again";
		// Each path here must match a path queued in queueSounds, and the index order sets the
		// order in which getSound searches.
		this.soundEntries[0].sound = this.assetManager.get("data/sounds/again.mp3", Sound.class);
		
		this.soundEntries[1] = new SoundEntry();
		this.soundEntries[1].name = "button";
		this.soundEntries[1].sound = this.assetManager.get("data/sounds/button.mp3", Sound.class);
		
		this.soundEntries[2] = new SoundEntry();
		this.soundEntries[2].name = "buttonslide";
		this.soundEntries[2].sound = this.assetManager.get("data/sounds/buttonslide.mp3", Sound.class);
		
		this.soundEntries[3] = new SoundEntry();
		this.soundEntries[3].name = "chipslide";
		this.soundEntries[3].sound = this.assetManager.get("data/sounds/chipslide.mp3", Sound.class);
		
		this.soundEntries[4] = new SoundEntry();
		this.soundEntries[4].name = "chips";
		this.soundEntries[4].sound = this.assetManager.get("data/sounds/chips.mp3", Sound.class);
		
		this.soundEntries[5] = new SoundEntry();
		this.soundEntries[5].name = "dealcard";
		this.soundEntries[5].sound = this.assetManager.get("data/sounds/dealcard.mp3", Sound.class);
		
		this.soundEntries[6] = new SoundEntry();
		this.soundEntries[6].name = "flipcard";
		this.soundEntries[6].sound = this.assetManager.get("data/sounds/flipcard.mp3", Sound.class);
		
		this.soundEntries[7] = new SoundEntry();
		this.soundEntries[7].name = "focusup";
		this.soundEntries[7].sound = this.assetManager.get("data/sounds/focusup.mp3", Sound.class);
		
		this.soundEntries[8] = new SoundEntry();
		this.soundEntries[8].name = "ok";
		this.soundEntries[8].sound = this.assetManager.get("data/sounds/ok.mp3", Sound.class);
		
		this.soundEntries[9] = new SoundEntry();
		this.soundEntries[9].name = "reset";
		this.soundEntries[9].sound = this.assetManager.get("data/sounds/reset.mp3", Sound.class);
		
		this.soundEntries[10] = new SoundEntry();
		this.soundEntries[10].name = "wheel";
		this.soundEntries[10].sound = this.assetManager.get("data/sounds/wheel.mp3", Sound.class);
		
		this.soundEntries[11] = new SoundEntry();
		this.soundEntries[11].name = "winner";
		this.soundEntries[11].sound = this.assetManager.get("data/sounds/winner.mp3", Sound.class);
	}
	
	public void queueSounds()
	{
		this.assetManager.load("data/sounds/again.mp3", Sound.class);	
		this.assetManager.load("data/sounds/button.mp3", Sound.class);	
		this.assetManager.load("data/sounds/buttonslide.mp3", Sound.class);				
		this.assetManager.load("data/sounds/chipslide.mp3", Sound.class);				
		this.assetManager.load("data/sounds/chips.mp3", Sound.class);				
		this.assetManager.load("data/sounds/dealcard.mp3", Sound.class);				
		this.assetManager.load("data/sounds/flipcard.mp3", Sound.class);				
		this.assetManager.load("data/sounds/focusup.mp3", Sound.class);		
		this.assetManager.load("data/sounds/ok.mp3", Sound.class);			
		this.assetManager.load("data/sounds/reset.mp3", Sound.class);			
		this.assetManager.load("data/sounds/wheel.mp3", Sound.class);				
		this.assetManager.load("data/sounds/winner.mp3", Sound.class);
	}
	
	public void loadSplash()
	{
		// These two textures are loaded straight from internal files rather than through the asset
		// manager, so assetManager.dispose does not release them.
		this.splashTexture = new Texture(Gdx.files.internal("data/splash.png"));
		this.splashBarTexture = new Texture(Gdx.files.internal("data/splashbar.png"));
	}
	
	public void loopSound(String name)
	{
		// With sound turned off in config, nothing is looked up or played.
		if(!this.config.soundEnabled) return;
		
		Sound snd = this.getSound(name);
		
		//Sound exists
		if(snd != null)
		{
			//Normal vol
			snd.loop(1.0f);
		}
	}
	
	public void setSoundPan(String name, long id, float pan)
	{
		if(!this.config.soundEnabled) return;
		
		// An id of 0 is what playSoundId returns when nothing played, so there is no instance to
		// pan.
		if(id == 0) return;
		
		Sound snd = this.getSound(name);
		
		//Sound exists
		if(snd != null)
		{
			//Pan the playing instance at full volume
			snd.setPan(id, pan, 1.0f);
		}
	}
	
	public void playClip(String name)
	{
		if(!this.config.soundEnabled) return;
		
		Sound snd = this.getSound(name);
		
		//Sound exists
		if(snd != null)
		{
			//Vol on sfx is always max
			snd.play(1.0f);
		}
	}
	
	public long playSoundId(String name)
	{
		// Zero is returned when nothing played, and setSoundPan treats it as "no instance".
		if(!this.config.soundEnabled) return 0;
		
		Sound snd = this.getSound(name);
		
		//Sound exists
		if(snd != null)
		{
			//Vol on sfx is always max
			return snd.play(1.0f);
		}
		
		return 0;
	}
	
	public void stopAllSounds()
	{
		// Unlike the other sound helpers, this one ignores soundEnabled and stops every instance
		// of each loaded sound.
		for(int i = 0; i < this.soundEntries.length; i++)
		{
			if(this.soundEntries[i] != null && this.soundEntries[i].sound != null)
			{
				this.soundEntries[i].sound.stop();
			}
		}
	}
	
	public void stopSound(String name)
	{
		if(!this.config.soundEnabled) return;
		
		Sound snd = this.getSound(name);
		
		//Sound exists
		if(snd != null)
		{
			snd.stop();
		}
	}
}
