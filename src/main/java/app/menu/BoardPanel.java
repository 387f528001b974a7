/*
 * Manages one blackjack hand: 11 card cells inside its own root group, plus a nameplate with a
 * running total and a hint line, a bet coin, a focus spot and a star burst. Cards are drawn from
 * the game's deck and animated from a point off screen into slots spaced cellWidth apart. A cell
 * whose isFaceUp() is true counts as empty, so most loops walk the filled cells from index 0 until
 * the first empty one. refreshCounter() rebuilds the totals that the labels and the can/has checks
 * read. The root scales between 0.7 at rest and 1 when focused, and tint/resetColors dim or
 * restore every child, with dirty recording that a tint is in place.
 */
package app.menu;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.SnapshotArray;
import com.nornetra.blackjack.Coord;

public class BoardPanel {
    /**
     * index is the slot the next dealt card goes into; startRound sets it to 0 and every deal
     * method increments it.
     */
    public Card[] cells = new Card[11];
    /**
     * Origin that dealt cards fly in from, set by setStartPoint; offset is where the hand itself
     * lands.
     */
    int startX, startY;
    private int pivotX, pivotY;
    public boolean dirty, locked, held;
    public boolean won, pushed, cleared, settled, split;
    public int index;
    public Coord offset, scratchA, scratchB;
    public Counter counter;
    public int cellWidth;
    GameScreen2 game;
    public Group root;
    public Tweens ai;
    private Image nameplate;
    //nameplate text:
    private Color dimColor, brightColor;
    private String pendingText;//shown as hint when a round starts
    //total and caption labels
    private LetterRow valueLabel, hintLabel;
    //coin for first bet
    private Image moneyIcon;
    //focus line
    public Image spot;
    //twenty one stars
    public StarBurst marker;
    public String caption;
    public long bet;
    public boolean pinned, enabled, revealed;

    public BoardPanel(GameScreen2 game, Group parent)
    {
        this.game = game;
        ai = new Tweens(game);
        parent.addActor(this.root = new Group());
        for (int i = 0; i<11; i++) {
            cells[i] = new Card(game); }
        counter = new Counter();
        bet = 0;
        index = 0;
        offset = new Coord();
        scratchA = new Coord();
        scratchB = new Coord();
        //nameplate
        this.nameplate = new Image(game.assets.atlas.findRegion("nameplate"));
        this.nameplate.setVisible(false);
        this.nameplate.setZIndex(1);
        this.nameplate.setX((int)(-(this.nameplate.getWidth()*.2438f)));
        this.nameplate.setY((int)(game.cardHeight-this.nameplate.getHeight()*.47f));
        this.root.addActor(nameplate);
        //fonts in nameplate
        dimColor = new Color(0.25f,0.25f,0.25f,1);
        // Base colours for the label letters and their shadows; tint() scales these rather than
        // changing them.
        brightColor = new Color(1,1,1,0.25f);
        this.valueLabel = new LetterRow("?", game.assets.font,root);
        this.valueLabel.setLettersVisible(false);
        this.pendingText = " ";
        this.hintLabel = new LetterRow(" ", game.assets.font,root);
        this.hintLabel.setLettersVisible(false);
        //money icon
        this.moneyIcon = new Image(game.assets.atlas.findRegion("smallmoney"));
        this.moneyIcon.setVisible(false);
        this.root.addActor(moneyIcon);
        moneyIcon.setX(0-moneyIcon.getWidth()*1.15f);
        moneyIcon.setY((int)((this.nameplate.getY()+this.nameplate.getHeight())-moneyIcon.getHeight()*1.04f));
        //focus line
        this.spot = new Image(game.assets.atlas.findRegion("blankspot"));
        this.spot.setVisible(false);
        this.root.addActor(spot);
        spot.setX(0);
        spot.setY(game.cardHeight-spot.getHeight());
        spot.setZIndex(0);
        //stars if set 21
        this.marker = new StarBurst(game,root);
        this.root.setVisible(false);
        this.counter.clear();
        // reset() runs before caption is assigned, so the first hint shown is " ", because caption
        // is still null here.
        reset();
        this.caption = this.game.texts.defaultCaption;
        this.revealed = false;
        this.pinned = false;
        this.enabled = true;
    }

    /**
     * Child actors get the factors as their colour directly, while the labels get the base colours
     * multiplied by them; for example, 0.8 turns the dim 0.25 grey into 0.2.
     */
    private void tint(float r, float gn, float b, float a)
    {
        //tint all elems
        SnapshotArray<Actor> children = this.root.getChildren();
        for (int i = 0, n = children.size; i<n; i++) {
            children.get(i).setColor(r,gn,b,a); }
        //tint all labels
        this.valueLabel.setLetterColor(this.dimColor.r*r,this.dimColor.g*gn,this.dimColor.b*b,this.dimColor.a*a);
        this.valueLabel.setShadowColor(this.brightColor.r*r,this.brightColor.g*gn,this.brightColor.b*b,this.brightColor.a*a);
        this.hintLabel.setLetterColor(this.dimColor.r*r,this.dimColor.g*gn,this.dimColor.b*b,this.dimColor.a*a);
        this.hintLabel.setShadowColor(this.brightColor.r*r,this.brightColor.g*gn,this.brightColor.b*b,this.brightColor.a*a);
        this.dirty = true;
    }

    public void setStartPoint(int x, int y)
    {
        this.offset.x = x;
        this.offset.y = y;
        // The deal origin is off screen to the right and above the top; for example, screenWidth
        // 1200 and cardWidth 100 give startX 1950.
        this.startX = (this.game.screenWidth/3)*5-(this.game.cardWidth/2);
        this.startY = (this.game.screenHeight+this.game.cardHeight);
    }

    public void setPivot(int x, int y) { this.root.setOrigin(x,y); }
    /**
     * The stored pivot is what reset() restores; setPivot alone changes the origin only until the
     * next reset.
     */
    public void storePivot(int x, int y) {
        this.pivotX = x;
        this.pivotY = y;
        setPivot(x,y);
    }
    public void setCaption(String str) { this.caption = str; }

    /**
     * checked darkens both label colours to 80% but keeps their alpha.
     */
    public void refreshLabels(boolean checked)
    {
        this.valueLabel.layoutX(0);
        this.valueLabel.setBaseZIndex(2);
        this.valueLabel.layoutY((int)((this.nameplate.getY()+this.nameplate.getHeight())-valueLabel.getMaxHeight()*.95f));
        if (!checked) {
            this.valueLabel.setLetterColor(this.dimColor.r,this.dimColor.g,this.dimColor.b,this.dimColor.a);
            this.valueLabel.setShadowColor(this.brightColor.r,this.brightColor.g,this.brightColor.b,this.brightColor.a);
        } else {
            this.valueLabel.setLetterColor(this.dimColor.r*0.8f,this.dimColor.g*0.8f,this.dimColor.b*0.8f,this.dimColor.a);
            this.valueLabel.setShadowColor(this.brightColor.r*0.8f,this.brightColor.g*0.8f,this.brightColor.b*0.8f,this.brightColor.a);
        }
        // The bust hint needs both totals to agree and exceed 21; a differing soft total stops it
        // from showing.
        if (this.counter.hardTotal == this.counter.softTotal && this.counter.hardTotal>21)
            setHintText(this.game.texts.bustText);
        if (hasTwentyOne())
            setHintText(this.game.texts.blackjackText);
    }

    public void setCurrentText(String str)
    {
        this.valueLabel.setText(str, this.game.assets.font,this.root);
        refreshLabels(true);
    }

    public void markSplit() { split = true; }

    public void setVisibleAll(boolean visible)
    {
        this.root.setVisible(visible);
        for (int i = 0; i<11; i++) {
            if (!this.cells[i].isFaceUp())
                this.cells[i].setFaceUp(visible); }
        this.nameplate.setVisible(visible);
        // The coin is shown only for an enabled hand while no deal is in progress and the turn is
        // not finished.
        if (visible&&this.enabled) {
            if (!this.game.turn.dealing&&!this.game.turn.finished)
                this.moneyIcon.setVisible(true); }
        else
            this.moneyIcon.setVisible(false);
        if (this.valueLabel!=null)
            this.valueLabel.setLettersVisible(visible);
        if (this.hintLabel!=null)
            this.hintLabel.setLettersVisible(visible);
        if (!visible)
            this.marker.hide();
        // The focus spot is hidden for pinned or split hands.
        if (visible&&!this.pinned&&!this.split)
            this.spot.setVisible(true);
        else
            this.spot.setVisible(false);
    }

    public void setRowX(int x)
    {
        this.root.setX(x);
        //make sure images have correct cell indices.
        for (int i = 0; i<11; i++) {
            if (!this.cells[i].isFaceUp()) {
                this.cells[i].frontImage.setX(this.cellWidth*i);
                if (this.cells[i].overlayImage!=null)
                    this.cells[i].overlayImage.setX(this.cellWidth*i); }
        }
    }

    public void setRowY(int y)
    {
        this.root.setY(y);
        for (int i = 0; i<11; i++) {
            if (!this.cells[i].isFaceUp()) {
				this.cells[i].frontImage.setY(0);
				// z of i+5 draws later cards over earlier ones and over the spot at z 0.
				this.cells[i].frontImage.setZIndex(i+5);
				if (this.cells[i].overlayImage!=null)
				{
					this.cells[i].overlayImage.setY(0);
					this.cells[i].overlayImage.setZIndex(i+5);
				}}
        }
    }

    public void setRowZ(int z) { this.root.setZIndex(z); }

    //coin
    public void flashMoney()
    {
        if (this.enabled) {
            this.moneyIcon.setColor(1,1,1,1);
            this.moneyIcon.setVisible(true); }
    }

    /**
     * Tightens the spacing to 60%, e.g. cardSpacing 50 gives 30; reset() restores the full
     * cardSpacing.
     */
    public void updateSpacing() { this.cellWidth = (int)(this.game.cardSpacing*.6f); }

    public void resetTint() {
        // The 0.8 dimming is reapplied only when a tint is already in place.
        if (this.dirty)
            tint(0.8f,0.8f,0.8f,1); }

    public boolean canDouble()
    {
        if (this.locked) return false;
        // Doubling needs exactly two cards: cell 2 must be face up (empty), and cell 1 must not
        // be.
        if (this.cells[1].isFaceUp()||!this.cells[2].isFaceUp()) return false;
        // Only a total of 10 or 11, hard or soft, qualifies, and only when the stake in bet
        // can be covered by the available money.
        if (this.counter.hardTotal == 10||this.counter.hardTotal==11||this.counter.softTotal == 10||this.counter.softTotal == 11)
        {
            // Mode 3 checks the current seat's own purse, where seatMoney is indexed seat-1; other
            // modes check the shared money.
            if (this.game.gameMode != 3) {
                if (this.bet<=this.game.money)
                    return true; }
            else {
                if (this.bet<=this.game.seatMoney[this.game.turn.seat-1])
                    return true; }
        }
        return false;
    }

    public boolean canSplit()
    {
        // Together with the cells[2] check below, this allows a split only with exactly two cards
        // of equal display value.
        if (this.split||this.locked||this.cells[0].isFaceUp()||this.cells[1].isFaceUp())
            return false;
        if (this.cells[2].isFaceUp())
        {
            if (this.cells[0].getDisplayValue()==this.cells[1].getDisplayValue())
            {
                if (this.game.gameMode == 3) {
                    // The money is checked against the bet stored on table.hands[turn.seat], not
                    // against this.bet.
                    if (this.game.seatMoney[this.game.turn.seat-1]>=this.game.table.hands[this.game.turn.seat].bet)
                        return true; }
                else {
                    if (this.game.money>=this.game.table.hands[this.game.turn.seat].bet)
                        return true; }
            }
        }
        return false;
    }

    public int firstEmptyIndex()
    {
        int i = 0;
        // Stops at the first face-up (empty) cell; with all 11 cells in use this runs past the
        // array end and throws.
        while (!this.cells[i].isFaceUp()) { i++; }
        return i;
    }

    public void reset()
    {
        for (int i = 0; i<11; i++) { this.cells[i].reset(); }
        this.index = 0;
        this.won = false;
        this.pushed = false;
        this.cleared = false;
        this.settled = false;
        this.split = false;
        this.locked = false;
        this.held = false;
        this.counter.clear();
        this.dirty = false;
        root.setOrigin(this.pivotX,this.pivotY);
        this.cellWidth = this.game.cardSpacing;
        this.valueLabel.setText("?",this.game.assets.font, root);
        refreshLabels(false);
        String str = this.caption;
        if (str == null) str = " ";
        setHintText(str);
        this.marker.hide();
    }

    //when new round started.
    public void startRound(float delayDurationSec)
    {
        // Requires setStartPoint first; this deals only cell 0, leaves index at 1, and further
        // cards come from addRound/addCell.
        setHintText(this.pendingText);
        this.valueLabel.setText("?",this.game.assets.font,root);
        refreshLabels(false);
        this.root.setScale(0.7f,0.7f);
        this.counter.clear();
        this.index = 0;
        this.cells[this.index].copyFrom(this.game.deck.draw());
        // z of index+512 keeps a card in flight above everything else in root.
        this.cells[this.index].dealTo(this.root,
                this.startX,this.startY,
                this.offset.x,this.offset.y,
                this.index*this.cellWidth,this.game.dealDuration,
                delayDurationSec,this.index+512);
        this.index++;
        setVisibleAll(true);
    }

    public void addRound(boolean toBack, float duration)
    {
        this.cells[this.index].copyFrom(this.game.deck.draw());
        if (!toBack) {
            this.cells[this.index].dealTo(this.root,
                    this.startX,this.startY,
                    this.offset.x,this.offset.y,
                    this.index*this.cellWidth,this.game.dealDuration,
                    duration,this.index+512); }
        else {
            // A hidden card is placed at its final spot right away, and only its "back" overlay
            // flies in; refreshCounter sees the active overlay and shows "?".
            this.cells[this.index].placeFaceDown(this.root,
                    this.offset.x, this.offset.y,
                    this.index*this.cellWidth,this.index+512);
            this.cells[this.index].setOverlay(this.game.assets.cardAtlas.findRegion("back"), this.root);
            this.cells[this.index].moveOverlay(this.root,
                    this.startX,this.startY,
                    this.offset.x,this.offset.y,
                    this.index*this.cellWidth,this.game.dealDuration,
                    duration,this.index+512);
        }
        this.index++;
    }

    public void fadeMoney()
    {
        this.moneyIcon.setColor(1,1,1,1);
        this.moneyIcon.setVisible(true);
        this.moneyIcon.addAction(Actions.fadeOut(0.2f));
    }

    public void pulseFocus()
    {
        // Pan runs from -1 at the left edge to 1 at the right; for example, midScreen 400 and midX
        // 100 give (100-400)/400 = -0.75.
        int midX = (int)(this.root.getX()+this.game.cardWidth/2);
        int midScreen = this.game.screenWidth/2;
        float diff;
        if (midX<midScreen)
            diff = -(midScreen-midX);
        else
            diff = (midX-midScreen);
        diff /= midScreen;
        long soundId = this.game.assets.startSound("focusup");
        this.game.assets.setSoundPan("focusup",soundId,diff);
        this.settled = true;
        resetColors();
        this.root.addAction(Actions.scaleTo(1,1,0.8f,Interpolation.elasticOut));
        this.root.setZIndex(100);
    }

    /**
     * Counts every filled cell, not just the leading run, and adds one full card width for the
     * last card's face; for example, 3 cards with cellWidth 30 and cardWidth 100 give 190.
     */
    public int totalWidth()
    {
        int len = 0;
        for (int i = 0; i<11; i++) {
            if (!this.cells[i].isFaceUp()) {
                len+=this.cellWidth; }
        }
        if (len!=0) {
            len+=this.game.cardWidth; }
        return len;
    }

    public void refreshCounter()
    {
        this.counter.clear();
        boolean hiddenCard = false;
        int i = 0;
        // Sums ranks up to the first empty cell; any active overlay marks a hidden card.
        while (!this.cells[i].isFaceUp()) {
            if (this.cells[i].isOverlayActive())
                hiddenCard = true;
            this.counter.add(this.cells[i].rank);
            i++; }
        String str;
        if (hiddenCard==true) {
            this.counter.clear();
            str = "?"; }
        else
            str = "" + this.counter.hardTotal;
        // Once cleared is set, a soft total under 22 replaces the hard total, so 7 and 17 show as
        // just "17".
        if (this.cleared&&this.counter.softTotal>this.counter.hardTotal&&this.counter.softTotal<22) {
            this.counter.hardTotal = this.counter.softTotal;
            str = "" + this.counter.hardTotal; }
        // Differing totals show as "hard-soft", e.g. "7-17"; a hard 21 drops the suffix.
        if (this.counter.hardTotal!=this.counter.softTotal&&this.counter.hardTotal!=21)
            str += "-"+this.counter.softTotal;
        // The label is not touched while the hand is off screen.
        if (this.nameplate.isVisible()&&this.root.isVisible()) {
            this.valueLabel.setText(str, this.game.assets.font,this.root);
            refreshLabels(false); }
    }

    public boolean hasAce()
    {
        boolean found = false;
        int i = 0;
        while (!this.cells[i].isFaceUp())
        {
            // Rank 0 is what this check treats as the ace.
            if (this.cells[i].rank==0)
                found = true;
            i++;
        }
        return found;
    }

    public void hideMoneyIfDone()
    {
        // Leaves the coin up while fadeMoney's 0.2 s fade is still running; call again later to
        // hide it.
        if (this.moneyIcon.getActions().size==0)
            this.moneyIcon.setVisible(false);
    }

    public void addCell(float duration)
    {
        this.cells[this.index].copyFrom(this.game.deck.draw());
        this.cells[this.index].dealTo(this.root, this.startX, this.startY,
                this.offset.x, this.offset.y, this.index*this.cellWidth,
                this.game.dealDuration, duration, this.index+512);
        this.index++;
    }

    /**
     * Counts only a two-card 21 on an unsplit hand, unlike isExactlyTwentyOne, which checks the
     * total alone.
     */
    public boolean hasTwentyOne() { return this.counter.hardTotal == 21&&this.cells[2].isFaceUp()&&!this.split; }

    public boolean isOver21() { return (this.counter.hardTotal>21); }

    /**
     * Covers card flights, overlay flights and the root's own scale tweens.
     */
    public boolean isAnimating()
    {
        boolean animating = false;
        int i = 0;
        while (!cells[i].isFaceUp())
        {
            if (cells[i].frontImage.getActions().size!=0)
                animating = true;
            if (cells[i].overlayImage!=null&&cells[i].overlayImage.getActions().size!=0)
                animating = true;
            i++; }
        if (this.root.getActions().size!=0)
            animating = true;
        return animating;
    }

    public boolean isExactlyTwentyOne() { return this.counter.hardTotal==21; }

    public void finishRound()
    {
        resetColors();
        // Waits 0.8 s, then shrinks back to the resting 0.7 scale; the z drop to 5 happens at
        // once.
        this.root.addAction(Actions.sequence(Actions.delay(.8f),
                Actions.scaleTo(0.7f,0.7f,0.8f,Interpolation.elasticIn)));
        this.root.setZIndex(5);
    }

    public void resetColors()
    {
        SnapshotArray<Actor> children = this.root.getChildren();
        for (int i = 0, n= children.size; i<n; i++) {
            children.get(i).setColor(1,1,1,1); }
        this.valueLabel.setLetterColor(this.dimColor.r,this.dimColor.g,this.dimColor.b,this.dimColor.a);
        this.valueLabel.setShadowColor(this.brightColor.r,this.brightColor.g,this.brightColor.b,this.brightColor.a);
        this.hintLabel.setLetterColor(this.dimColor.r,this.dimColor.g,this.dimColor.b,this.dimColor.a);
        this.hintLabel.setShadowColor(this.brightColor.r,this.brightColor.g,this.brightColor.b,this.brightColor.a);
        this.dirty = false;
    }

    /**
     * Instant version of finishRound: the resting scale and depth are applied with no animation.
     */
    public void settle() {
        if (this.dirty)
            tint(0.8f,0.8f,0.8f,1);
        if (this.root.getScaleX()!=.7f)
            this.root.setScale(0.7f,0.7f);
        this.root.setZIndex(5);
    }

    public void lockCells() { this.locked = true; }

    /**
     * Sets cleared first so that the recount folds a valid soft total into the hard one.
     */
    public void markNeedsRefresh() { cleared = true; refreshCounter(); }

    public void setHintText(String hintText)
    {
        this.hintLabel.setText(hintText, this.game.assets.font,root);
        this.hintLabel.setLettersVisible(true);
        this.hintLabel.setBaseZIndex(2);
        // Re-laid out on every call because text width changes; it starts at 28% of the nameplate
        // width, right of the value label at x=0.
        this.hintLabel.layoutX((int)(this.nameplate.getWidth()*.28f));
        this.hintLabel.layoutY((int)(this.nameplate.getY()+this.nameplate.getHeight()-hintLabel.getMaxHeight()*.95f));
        this.hintLabel.setLetterColor(this.dimColor.r,this.dimColor.g,this.dimColor.b,this.dimColor.a);
        this.hintLabel.setShadowColor(this.brightColor.r,this.brightColor.g,this.brightColor.b,this.brightColor.a);
        this.marker.setDepth(500);
    }
    /**
     * Stored only; it becomes the hint on the next startRound().
     */
    public void setHeaderText(String str) { this.pendingText = str; }
}
