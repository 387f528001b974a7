/*
 * Holds the four table columns, each with a primary BoardPanel and a secondary one for a split
 * hand, both inside that column's own Group. Column 0 takes the dealer text and 1 to 3 the seats.
 * activeColumns points at whichever panel of each column is in play: resetColumns points every
 * entry back at the primaries and activateSecondary switches one entry to its secondary. Stakes
 * live in BoardPanel.bet and are written here, by BetPanel2 and by slideColumn, which moves the
 * second card and a matching stake into the secondary hand and charges that stake. updateColumns
 * labels and shows the columns according to game.gameMode.
 */
package app.menu;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.math.Interpolation;
import com.nornetra.blackjack.Coord;

public class BetTable {



    /**
     * Each entry is the same object as the primary or the secondary panel of its column, never a
     * separate copy.
     */
    public BoardPanel[] activeColumns;
    public BoardPanel[] primaryColumns;
    public BoardPanel[] secondaryColumns;
    /**
     * One group per column holds both of its panels, so setColumnZIndex layers the pair together.
     */
    private Group[] columnGroups;


    private GameConfig screen;


    public BetTable(GameConfig gameContext, Group parent) {
        this.activeColumns = new BoardPanel[4];
        this.primaryColumns = new BoardPanel[4];
        this.secondaryColumns = new BoardPanel[4];
        this.columnGroups = new Group[4];
        this.screen = gameContext;

        for(int index = 0; index < 4; ++index) {
            this.columnGroups[index] = new Group();
            parent.addActor(this.columnGroups[index]);
            this.primaryColumns[index] = new BoardPanel(this.screen, this.columnGroups[index]);
            this.primaryColumns[index].setVisibleAll(false);
            // Only the primary panels are flagged revealed.
            this.primaryColumns[index].revealed = true;
            this.secondaryColumns[index] = new BoardPanel(this.screen, this.columnGroups[index]);
            this.secondaryColumns[index].setVisibleAll(false);
        }

        // The dealer column is pinned, and neither of its panels is enabled.
        this.primaryColumns[0].pinned = true;
        this.primaryColumns[0].enabled = false;
        this.secondaryColumns[0].enabled = false;
        // resetColumns must run first: resetPositions zeroes stakes through activeColumns, whose
        // entries are null until resetColumns fills them.
        this.resetColumns();
        this.resetPositions();
    }

    public void resetColumns() {
        for(int index = 0; index < 4; ++index) {
            this.activeColumns[index] = this.primaryColumns[index];
            this.primaryColumns[index].reset();
            // Primaries are drawn at 0.7 scale, while secondaries go back to full scale.
            this.primaryColumns[index].root.setScale(0.7F, 0.7F);
            this.primaryColumns[index].setRowX(this.primaryColumns[index].offset.x);
            this.primaryColumns[index].setRowY(this.primaryColumns[index].offset.y);
            // Column 0 gets no betting spot.
            if (index != 0) {
                this.primaryColumns[index].spot.setVisible(true);
            }

            this.secondaryColumns[index].reset();
            this.secondaryColumns[index].setVisibleAll(false);
            this.secondaryColumns[index].root.setScale(1.0F, 1.0F);
        }

    }

    public void stopColumns() {
        // Starts at 1, so the dealer column is skipped.
        for(int index = 1; index < 4; ++index) {
            this.primaryColumns[index].fadeMoney();
        }

    }



    public void deactivateColumns() {
        for(int index = 0; index < 4; ++index) {
            this.primaryColumns[index].setVisibleAll(false);
            this.secondaryColumns[index].setVisibleAll(false);
        }

    }

    public boolean isColumnMoving(int columnIndex) {
        return this.primaryColumns[columnIndex].isAnimating() || this.secondaryColumns[columnIndex].isAnimating();
    }

    /**
     * Raises whichever panel activeColumns currently holds to Z 10 above its partner at 0;
     * activeColumns itself is not changed.
     */
    public void swapActiveColumn(int columnIndex) {
        if (this.activeColumns[columnIndex] == this.primaryColumns[columnIndex]) {
            this.secondaryColumns[columnIndex].setRowZ(0);
            this.primaryColumns[columnIndex].setRowZ(10);
        } else {
            this.primaryColumns[columnIndex].setRowZ(0);
            this.secondaryColumns[columnIndex].setRowZ(10);
        }

    }

    public void setColumnOffset(int columnIndex, int tilesX, int value) {
        // Both panels share the start point, so a split hand starts where its primary does.
        this.primaryColumns[columnIndex].setStartPoint(tilesX, value);
        this.secondaryColumns[columnIndex].setStartPoint(tilesX, value);
    }

    public void setPrimaryPosition(int columnIndex, int x, int y) {
        // scratchA is the target slideColumn moves the primary to; scratchB is the secondary's
        // target.
        this.primaryColumns[columnIndex].scratchA.x = x;
        this.primaryColumns[columnIndex].scratchA.y = y;
    }

    public void setSecondaryPosition(int column, int x, int y) {
       this. secondaryColumns[column].scratchB.x = x;
       this.secondaryColumns[column].scratchB.y = y;
    }

    public void activateSecondary(int column) {
        this.activeColumns[column] = this.secondaryColumns[column];
        this.secondaryColumns[column].settled = true;
        this.activeColumns[column].index = 1;
    }

    public void setColumnZIndex(int column, int index) {
        this.columnGroups[column].setZIndex(index);
    }

    public void updateColumns() {
        GameConfig cfg = this.screen;
        this.activeColumns[0].setHintText(this.screen.texts.dealerText);
        this.activeColumns[0].resetTint();
        this.activeColumns[2].setHintText(this.screen.texts.playerText);
        this.activeColumns[2].resetTint();
        if (cfg.gameMode == 2) {
            this.activeColumns[1].setHintText(this.screen.texts.playerText);
            this.activeColumns[1].resetTint();
            this.activeColumns[3].setHintText(this.screen.texts.playerText);
            this.activeColumns[3].resetTint();
        }

        if (cfg.gameMode == 3) {
            this.activeColumns[1].setHintText(this.screen.texts.opponentText);
            this.activeColumns[1].resetTint();
            this.activeColumns[3].setHintText(this.screen.texts.opponentText);
            this.activeColumns[3].resetTint();
        }

        for(int player = 0; player < 4; ++player) {
            // in mode 1 only the dealer and the player seat are shown
            if (cfg.gameMode == 1 && (player == 2 || player == 0) || cfg.gameMode != 1) {
                this.primaryColumns[player].setVisibleAll(true);
            }

            BoardPanel primaryPanel = cfg.betTable.activeColumns[player];
            primaryPanel.setRowX(primaryPanel.offset.x);
            primaryPanel = cfg.betTable.activeColumns[player];
            primaryPanel.setRowY(primaryPanel.offset.y);
            this.activeColumns[player].settle();
        }

        // Applied to both dealer panels after all columns have settled.
        cfg.betTable.primaryColumns[0].hideMoneyIfDone();
        cfg.betTable.secondaryColumns[0].hideMoneyIfDone();
    }



    public void startColumns() {
        for(int index = 1; index < 4; ++index) {
            this.primaryColumns[index].flashMoney();
        }

    }

    public void slideColumn(int columnIndex) {
        float panelX = this.primaryColumns[columnIndex].root.getX();
        int columnCentreX = (int)(panelX + this.screen.unitWidth / 2);
        // stereo pan of the sound, from the column's distance to the screen centre
        int centreOffset = columnCentreX < this.screen.screenWidth / 2 ? -(this.screen.screenWidth / 2 - columnCentreX) : columnCentreX - this.screen.screenWidth / 2;
        float panValue = (float)centreOffset / (this.screen.screenWidth / 2);
        long id = this.screen.assets.playSoundId("focusup");
        this.screen.assets.setSoundPan("focusup", id, panValue);
        // Each seat gets its own pivot; column 2's sits lower, at 0.4 of a unit height, and any
        // other index keeps its current pivot.
        switch (columnIndex) {
            case 1:
                this.primaryColumns[columnIndex].setPivot(this.screen.unitWidth * 2, this.screen.unitHeight);
                break;
            case 2:
                this.primaryColumns[columnIndex].setPivot(this.screen.unitWidth * 2, (int)((float)this.screen.unitHeight * 0.4F));
                break;
            case 3:
                this.primaryColumns[columnIndex].setPivot(0, this.screen.unitHeight);
        }

        this.primaryColumns[columnIndex].setHintText(this.screen.texts.splitText);
        this.primaryColumns[columnIndex].markSplit();
        // the second card of the primary hand moves over to the secondary hand
        this.secondaryColumns[columnIndex].cells[0].copyFrom(this.primaryColumns[columnIndex].cells[1]);
        this.primaryColumns[columnIndex].cells[1].clear();
        this.primaryColumns[columnIndex].index--;
        this.secondaryColumns[columnIndex].markSplit();
        this.secondaryColumns[columnIndex].cells[0].attach(this.secondaryColumns[columnIndex].root, 0, 0, this.screen.cellStyle, 0);
        // The split hand carries a stake equal to the original. Modes 1 and 2 charge balance, and
        // mode 3 charges seatBalances[columnIndex - 1], so column 2 uses seatBalances[1] as
        // BetPanel2 does; other modes charge nothing.
        long stake = this.primaryColumns[columnIndex].bet;
        this.secondaryColumns[columnIndex].bet = stake;
        int mode = this.screen.gameMode;
        if (mode != 1 && mode != 2) {
            if (mode == 3) {
                this.screen.seatBalances[columnIndex - 1] -= stake;
            }
        } else {
            this.screen.balance -= stake;
        }

        // For the middle seat the new hand is drawn on top; for the outer seats the primary stays
        // on top.
        if (columnIndex == 2) {
            this.primaryColumns[columnIndex].setRowZ(0);
            this.secondaryColumns[columnIndex].setRowZ(100);
        } else {
            this.primaryColumns[columnIndex].setRowZ(100);
            this.secondaryColumns[columnIndex].setRowZ(0);
        }

        this.secondaryColumns[columnIndex].setVisibleAll(true);
        this.secondaryColumns[columnIndex].setHeaderText(this.screen.texts.splitText);
        this.secondaryColumns[columnIndex].setHintText(this.screen.texts.splitText);
        this.secondaryColumns[columnIndex].refreshCounter();
        this.secondaryColumns[columnIndex].refreshLabels(false);
        this.primaryColumns[columnIndex].refreshCounter();
        this.primaryColumns[columnIndex].refreshLabels(false);
        // The secondary starts exactly over the primary, then both spring apart to their targets
        // over 1 s with elasticOut.
        this.secondaryColumns[columnIndex].root.setX(this.primaryColumns[columnIndex].root.getX());
        this.secondaryColumns[columnIndex].root.setY(this.primaryColumns[columnIndex].root.getY());
        // The moved card glides to the new panel's origin in 0.5 s.
        this.secondaryColumns[columnIndex].cells[0].view.addAction(Actions.moveTo(0.0F, 0.0F, 0.5F));
        Coord targetPos = this.secondaryColumns[columnIndex].scratchB;
        this.secondaryColumns[columnIndex].root.addAction(Actions.moveTo(targetPos.x, targetPos.y, 1.0F, Interpolation.elasticOut));
        Coord sourcePos = this.primaryColumns[columnIndex].scratchA;
        this.primaryColumns[columnIndex].root.addAction(Actions.moveTo(sourcePos.x, sourcePos.y, 1.0F, Interpolation.elasticOut));
        this.primaryColumns[columnIndex].updateSpacing();
        this.secondaryColumns[columnIndex].updateSpacing();
    }

    public void playWinEffect() {
        // Stops any "winner" sound still playing before the seat markers start.
        this.screen.assets.stopSound("winner");

        for(int index = 1; index < 4; ++index) {
            this.primaryColumns[index].marker.start();
            this.secondaryColumns[index].marker.start();
        }

    }

    public void endWinEffect() {
        for(int index = 1; index < 4; ++index) {
            this.primaryColumns[index].marker.stop();
            this.secondaryColumns[index].marker.stop();
        }

    }

    public void resetPositions() {
        for(int index = 0; index < 4; ++index) {
            // Zeroes the stakes of whichever panels are active, including the dealer column.
            this.activeColumns[index].bet = 0L;
        }

    }
}
