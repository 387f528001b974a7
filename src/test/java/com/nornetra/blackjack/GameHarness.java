package com.nornetra.blackjack;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import platform.PlatformStandIn;

/**
 * Runs the game as the desktop launcher builds it, on the headless backend, one frame per call,
 * with a 1280x720 screen and a fixed frame time. Preferences live in a folder of their own, so a
 * second harness on the same folder is a restart of the game.
 */
public class GameHarness {

	/** The headless application, with exit recorded instead of performed. */
	static class TestApp extends HeadlessApplication {
		boolean exited;

		TestApp(HeadlessApplicationConfiguration config) {
			// The empty listener lets the backend finish its own setup without the game.
			super(new ApplicationAdapter() {}, config);
			try {
				mainLoopThread.join();// with no loop it only runs the empty listener, then ends
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void exit() {
			exited = true;
		}
	}

	static class FixedGraphics extends MockGraphics {
		@Override public int getWidth() { return 1280; }
		@Override public int getHeight() { return 720; }
		@Override public int getBackBufferWidth() { return 1280; }
		@Override public int getBackBufferHeight() { return 720; }
		@Override public float getDeltaTime() { return 1 / 60f; }
	}

	public final PlatformStandIn platform = new PlatformStandIn();
	public final TestApp app;
	public final Blackjack game;
	public final MasterClass main;
	public final SharedVariables var;

	/** A new player whose daily wheel was already spun today. */
	public GameHarness() {
		this(newPrefsDir(), true);
	}

	public GameHarness(String prefsdir, boolean wheelspuntoday) {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;// no loop of its own: the test runs the frames
		config.preferencesDirectory = prefsdir;
		app = new TestApp(config);
		Gdx.app = app;
		// "blackjack" has to match the preference name the build uses. Storing today's epoch day
		// makes newDate return false, so the daily wheel does not cover the menu.
		if (wheelspuntoday) app.getPreferences("blackjack").putLong("wheelday", java.time.LocalDate.now().toEpochDay()).flush();
		// Set before the game is built, because screenSetUp reads the window size and SpriteBatch
		// needs GL.
		Gdx.graphics = new FixedGraphics();
		Gdx.gl = Gdx.gl20 = fakeGL();
		game = DesktopLauncher.createGame(platform);
		main = game.MainLoop;
		var = main.var;
		game.create();
		// Gives up after 3000 frames, which include at least six seconds of sleep.
		for (int i = 0; i < 3000 && game.inSplash < 2; i++) {
			frame();
			if (game.inSplash < 2) sleep(2);
		}
		if (game.inSplash < 2) throw new IllegalStateException("loading did not finish");
		// Two more frames after loading ends, before any test looks at the menu.
		frames(2);
	}

	/** A folder of its own under the home folder, removed when the tests end. */
	public static String newPrefsDir() {
		// The folder is under user.home, where deletePrefs looks. nanoTime keeps each harness's
		// folder apart.
		String prefsdir = ".prefs/blackjack-test-" + System.nanoTime() + "/";
		Runtime.getRuntime().addShutdownHook(new Thread(() -> deletePrefs(prefsdir)));
		return prefsdir;
	}

	/** A GL that draws nothing and reports every shader as compiled and linked. */
	static GL20 fakeGL() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] { GL20.class }, (proxy, method, args) -> {
			String name = method.getName();
			// Writing 1 into the status buffer makes every shader compile and link check succeed.
			if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
					&& ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS)) {
				((IntBuffer) args[2]).put(0, 1);
			}
			Class<?> type = method.getReturnType();
			// Nonzero ints make created handles look valid. glGetError returns 0 for no error.
			if (type == int.class) return name.equals("glGetError") ? 0 : 1;
			if (type == boolean.class) return false;
			if (type == String.class) return "";
			if (type == float.class) return 0f;
			return null;
		});
	}

	public void frame() {
		game.render();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) frame();
	}

	/** Runs frames until the condition holds, failing after a minute of game time. */
	public void until(java.util.function.BooleanSupplier condition) {
		// 3600 frames of 1/60 s each is 60 seconds of game time.
		for (int i = 0; i < 3600; i++) {
			if (condition.getAsBoolean()) return;
			frame();
		}
		throw new AssertionError("condition not reached");
	}

	public Stage stage() {
		return var.gamestage;
	}

	/** Presses and releases the actor's centre as a finger would, then lets two frames run. */
	public void press(Actor actor) {
		// touchDown takes screen coordinates, so the centre goes from actor to stage to screen.
		Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage().stageToScreenCoordinates(point);
		stage().touchDown((int) point.x, (int) point.y, 0, 0);
		// The frame between down and up lets the game see the finger held down.
		frame();
		stage().touchUp((int) point.x, (int) point.y, 0, 0);
		frames(2);
	}

	public void key(int keycode) {
		stage().keyDown(keycode);
		frame();
		stage().keyUp(keycode);
		frame();
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		try {
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (T) field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static void deletePrefs(String prefsdir) {
		File dir = new File(System.getProperty("user.home"), prefsdir);
		File[] files = dir.listFiles();
		// Deletes only the files directly in the folder. A subfolder would stop dir.delete.
		if (files != null) for (File f : files) f.delete();
		dir.delete();
	}
}
