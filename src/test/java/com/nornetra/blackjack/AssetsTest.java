/*
 * Starts a GameHarness once and checks the loaded atlases and fonts against what the code asks of
 * them. Every region name passed as a literal to tableatlas.findRegion anywhere in the main
 * sources must resolve, and so must the names that are built at runtime and listed here by hand.
 * Every font needs a glyph for each character of the English texts. A last test checks that
 * MultiStrokeLabel cuts an overlong word without repeating earlier text.
 */
package com.nornetra.blackjack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/** Every atlas region the code asks for, loaded through SharedFiles as the game starts. */
public class AssetsTest {

	/**
	 * This is loaded once for the whole class, because each harness start runs the complete asset
	 * load.
	 */
	private static SharedFiles file;

	@BeforeClass
	public static void load() {
		file = new GameHarness().main.file;
	}

	@Test
	public void tableAtlasHoldsEveryRegionTheCodeNames() throws IOException {
		List<String> names = new ArrayList<>();
		// The pattern captures only string literals passed directly to tableatlas.findRegion, so
		// region names built from variables are not found here.
		Pattern literal = Pattern.compile("tableatlas\\.findRegion\\(\"([^\"]+)\"\\)");
		// The path is relative, so the test must run from the project root.
		try (Stream<Path> sources = Files.list(Paths.get("src/main/java/com/nornetra/blackjack"))) {
			// The cast turns the stream's iterator into an Iterable so the enhanced for loop can
			// walk the stream inside try-with-resources.
			for (Path source : (Iterable<Path>) sources::iterator) {
				Matcher m = literal.matcher(new String(Files.readAllBytes(source), "UTF-8"));
				while (m.find()) names.add(m.group(1));
			}
		}
		// These names are put together at runtime, so the source scan cannot see them; they have
		// to be kept in step with the code by hand.
		for (int value : new int[] { 10, 50, 100, 500, 1000 }) names.add("chip" + value);
		for (int i = 0; i < 3; i++) names.add("tabletile" + i);
		for (int i = 0; i < 5; i++) names.add("wheelsection" + i);
		// The region name is the assertion message, so a failure names the missing region.
		for (String name : names) assertNotNull(name, file.tableatlas.findRegion(name));
	}

	@Test
	public void cardAtlasHoldsEveryFaceAndTheBack() {
		assertNotNull(file.cardatlas.findRegion("back"));
		for (String suit : new String[] { "clubs", "diamonds", "hearts", "spades" })
			for (String rank : new String[] { "ace", "2", "3", "4", "5", "6", "7", "8", "9", "10", "jack", "queen", "king" })
				assertNotNull(rank + "_of_" + suit, file.cardatlas.findRegion(rank + "_of_" + suit));
	}

	/** A character with no glyph throws when its label is drawn, so every shown text must map. */
	@Test
	public void everyFontDrawsEveryTextTheGameShows() throws IllegalAccessException {
		TextureAtlas[] fonts = { file.buttonfontatlas, file.smallfontatlas, file.extrasmallfontatlas, file.largefontatlas, file.menufontatlas };
		// These are characters drawn outside the GameLang texts, such as digits, signs and fixed
		// captions.
		StringBuilder texts = new StringBuilder("0123456789+: Privacy Policy????");
		GameLang lang = DesktopLauncher.english();
		// Reflection picks up every public String field, so a newly added text is checked without
		// changing this test; non-String fields such as rewardamount are skipped.
		for (Field field : GameLang.class.getFields())
			if (field.getType() == String.class) texts.append(field.get(lang));
		for (IAP pack : lang.iap) texts.append(pack.price).append(pack.gold).append(pack.percent);
		for (TextureAtlas font : fonts) {
			// The bar is removed because it marks a line break and is never drawn.
			for (char c : texts.toString().replace("|", "").toCharArray()) {
				// A one-character label makes actor[0] that character's image, so a null region
				// means the font has no glyph for it.
				StrokeLabel label = new StrokeLabel(String.valueOf(c), font, new com.badlogic.gdx.scenes.scene2d.Group());
				assertNotNull("glyph for '" + c + "'", ((TextureRegionDrawable) label.actor[0].getDrawable()).getRegion());
			}
		}
	}

	/** A word too wide for any line is cut up in order; no line takes up text from before it. */
	@Test
	public void wrappedTextNeverRepeatsEarlierTextWhenALaterWordOverflows() {
		// A width of 200 is too narrow for the long word, which forces it to be split over several
		// lines.
		MultiStrokeLabel label = new MultiStrokeLabel("Leave|Supercalifragilistic", file.buttonfontatlas, new com.badlogic.gdx.scenes.scene2d.Group(), 200);
		String[] lines = GameHarness.field(label, "text");
		assertEquals("Leave", lines[0]);
		String shown = String.join("", lines).replace(" ", "");
		// The joined lines must be a prefix of the source text, so text that is dropped at the end
		// passes, while repeated or reordered text breaks the prefix.
		assertTrue(shown, "LeaveSupercalifragilistic".startsWith(shown));
	}
}
