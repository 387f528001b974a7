/*
 * Word-wraps a string into exactly four LetterRow lines, each meant to be no wider than maxWidth.
 * A '|' forces a new line, ordinary breaks fall at spaces, and rows left over after the text runs
 * out hold a single space. layoutLines repeats a split pass: it cuts lines by per-line lengths,
 * builds or re-texts the rows, and shortens the length of the first row that is too wide before
 * trying again. The remaining methods apply position, colour, visibility and z-order to all four
 * rows, and setY stacks them downward.
 */
package app.menu;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;

public class MultiLineLabel {

    private LetterRow[] labels;
    private String[] lines;

    /**
     * For each line, the provisional end offset from its start; a failed width test shrinks it.
     */
    private int[] breakIndices;

    private int maxWidth;

    public MultiLineLabel(String text, TextureAtlas font, Group group, int maxWidth) {
        this.labels = new LetterRow[4];
        this.lines = new String[4];
        this.breakIndices = new int[4];
        this.maxWidth = maxWidth;

        layoutLines(text, font, group);
    }

    private void layoutLines(String text, TextureAtlas font, Group group) {

        boolean allLinesFit = false;
        int startIndex, finalIndex;

        // Default initial 'dud' integer to be overwritten by test.
        for (int i = 0; i < 4; i++) {
            // All lines start from the same provisional offset, so the first pass reads up to
            // startIndex + 111 before backing off to a space.
            breakIndices[i] = 111;
        }

        // Run the line splitting again while any line is wider than the maximum width.
        while (!allLinesFit) {

            startIndex = 0;
            boolean maxIndexReached = false;

            for (int i = 0; i < 4; i++) {

                // If pipe character, start string further along.
                if (text.charAt(startIndex) == '|') {
                    startIndex += 1;
                }

                // Default for a row that gets no characters, so every row always has text.
                String finalLine = " ";

                // If we haven't reached the maximum index, parse the string for a new line partition.
                if (!maxIndexReached) {

                    // Provisional final index is setup with the break index from the previous loop.
                    finalIndex = startIndex + breakIndices[i];

                    int endIndex = text.length() - 1;

                    // If the provisional final index reaches the end of the text, read up to the end.
                    if (finalIndex > endIndex || finalIndex == endIndex) {
                        finalIndex = endIndex;

                        String providedString = "";
                        for (int s = 0; s < (finalIndex + 1) - startIndex; s++) {
                            providedString += text.charAt(startIndex + s);
                        }

                        // Pipe found in string being read, begin new line.
                        if (providedString.contains("|")) {
                            finalIndex = startIndex;

                            // Find position of pipe character in string.
                            while (text.charAt(finalIndex) != '|') finalIndex += 1;
                            // Ends the line just before the pipe. The next start then lands on the
                            // pipe, which the check at the top of the loop skips.
                            finalIndex -= 1;

                            maxIndexReached = false;
                        } else {
                            maxIndexReached = true;
                        }

                    } else {

                        String providedString = "";
                        for (int s = 0; s < (finalIndex + 1) - startIndex; s++) {
                            providedString += text.charAt(startIndex + s);
                        }

                        // Pipe found in string being read, begin new line.
                        if (providedString.contains("|")) {
                            finalIndex = startIndex;

                            // Find position of pipe character in string.
                            while (text.charAt(finalIndex) != '|') finalIndex += 1;
                            finalIndex -= 1;

                        } else {

                            // Backs up to the last space at or before the end, then one more so
                            // the space is excluded. For "buy more chips" with offset 6, index 6
                            // backs to the space at 3, the line is "buy", and the next line starts
                            // at 4.
                            while (finalIndex != 0 && text.charAt(finalIndex) != ' ') {
                                finalIndex -= 1;
                            }
                            if (finalIndex != 0 && text.charAt(finalIndex) == ' ') {
                                finalIndex -= 1;
                            }

                        }

                    }

                    String providedString = "";
                    for (int s = 0; s < (finalIndex + 1) - startIndex; s++) {
                        providedString += text.charAt(startIndex + s);
                    }

                    if (providedString.length() != 0) {
                        finalLine = providedString;
                    }

                    this.lines[i] = "";
                    this.lines[i] = finalLine;

                    if (finalIndex < text.length() - 1) {

                        // A following space is skipped so the next line does not begin with it.
                        if (text.charAt(finalIndex + 1) == ' ') {
                            startIndex = finalIndex + 2;
                        } else {
                            startIndex = finalIndex + 1;
                        }

                    } else {
                        startIndex = finalIndex;
                    }

                } else {
                    this.lines[i] = " ";
                }
            }

            allLinesFit = true;

            for (int i = 0; i < 4; i++) {

                if (this.labels[i] == null) {
                    this.labels[i] = new LetterRow(this.lines[i], font, group);
                } else {
                    this.labels[i].setText(this.lines[i], font, group);
                }

                this.labels[i].setLettersVisible(false);

                // Only the first too-wide row is adjusted in each pass, since allLinesFit turns
                // false after it. Rows above it already fit and split the same way next time.
                if (allLinesFit && labels[i].getTotalWidth() > maxWidth) {

                    // The new offset is the position of the line's last space. For "buy more
                    // chips" that is 8, so the next pass stops just before it and gives "buy
                    // more".
                    int breakIndex = lines[i].length() - 1;
                    while (breakIndex != 0 && lines[i].charAt(breakIndex) != ' ') {
                        breakIndex -= 1;
                    }

                    this.breakIndices[i] = breakIndex;
                    allLinesFit = false;
                }
            }
        }
    }

    // Width of the widest line.
    public int getTextWidth() {

        int widest = 0;
        for (int i = 0; i < 4; i++) {
            // Each width is cast to int, so fractional widths are truncated.
            if (widest < labels[i].getTotalWidth()) widest = (int)labels[i].getTotalWidth();
        }

        return widest;
    }

    /**
     * The first row's origin stands for the whole block.
     */
    public float getX() {
        return this.labels[0].getOriginX();
    }

    public float getY() {
        return this.labels[0].getOriginY();
    }

    public void setTextColor(float r, float g, float b, float a) {
        for (int i = 0; i < 4; i++) {
            labels[i].setLetterColor(r, g, b, a);
        }
    }

    public void setShadowColor(float r, float g, float b, float a) {
        for (int i = 0; i < 4; i++) {
            labels[i].setShadowColor(r, g, b, a);
        }
    }

    /**
     * Rewraps from scratch, because layoutLines resets every offset, and re-texts the existing
     * rows rather than creating new ones.
     */
    public void reset(String text, TextureAtlas font, Group group, int maxWidth) {
        this.maxWidth = maxWidth;

        layoutLines(text, font, group);
    }

    public void setVisible(boolean visible) {
        for (int i = 0; i < 4; i++) {
            labels[i].setLettersVisible(visible);
        }
    }

    public void setX(float x) {
        for (int i = 0; i < 4; i++) {
            labels[i].layoutX(x);
        }
    }

    /**
     * The first row sits at y, and each later row sits lower by 1.1 times the previous row's
     * maximum height, summed as an int; with rows 20 high they land at y, y-22, y-44 and y-66.
     */
    public void setY(float y) {
        int ymod = 0;
        for (int i = 0; i < 4; i++) {
            labels[i].layoutY(y - ymod);
            ymod = (int)(ymod + labels[i].getMaxHeight() * 1.1);
        }
    }

    public void setBaseZIndex(int zIndex) {
        for (int i = 0; i < 4; i++) {
            labels[i].setBaseZIndex(zIndex);
        }
    }
}
