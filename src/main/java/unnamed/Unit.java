/*
 * Tracks one unit's cells in its own TileMap. currentCell selects the entry that the movement,
 * position and state queries read, while homeCell is the value atHome compares against. Movement
 * commands do nothing until the TileMap reports it is loaded, and they set that cell's flags
 * according to kickMode. The speed and mode setters ignore out-of-range values and keep the old
 * setting.
 */
package unnamed;

public class Unit {
    public TileMap physics;
    public int timer;
    public byte speedLevel;
    public byte state;
    public byte kickType;
    public byte kickMode;
    public byte homeCell;
    public byte currentCell;
    public boolean holding;

    public Unit() {
        this.physics = new TileMap();
        this.timer = 0;
        // Starts at 2, the top of the range setSpeed accepts.
        this.speedLevel = 2;
        this.state = 0;
        this.kickType = 0;
        this.kickMode = 0;
        // Both cells start at -1, before any cell is chosen.
        this.homeCell = -1;
        this.currentCell = -1;
        this.holding = false;
    }

    public final void setHomeCell(byte cell) {
        this.homeCell = cell;
    }

    /**
     * Wraps x and y in a new Point; moveToPoint repeats the loaded check.
     */
    public final void moveTo(byte kickType, byte cell, int x, int y) {
        if (this.physics.isLoaded()) {
            Point point = new Point();
            point.x = x;
            point.y = y;
            this.moveToPoint(kickType, cell, point);
        }
    }

    public final void moveToPoint(byte kickType, byte cell, Point point) {
        if (this.physics.isLoaded()) {
            this.kickType = kickType;
            this.currentCell = cell;
            this.physics.setState(this.currentCell, 0, point.x, point.y);
            // kickMode 1 sets flag 2 on the cell; any other mode sets flag 1.
            if (this.kickMode == 1) {
                this.physics.setFlags(this.currentCell, 2);
            } else {
                this.physics.setFlags(this.currentCell, 1);
            }
        }
    }

    public final Point computeTarget(int sourceCell, int targetCell) {
        // Returns null if either cell is invalid. Otherwise it shifts the target cell's position
        // by the offset between the source box (in its start state) and the target box (in its
        // current state). Boxes at (10,20) and (4,5) give deltas 6 and 15, so (100,100) becomes
        // (94,85) in kickMode 0 and (100,85) in any other mode.
        if (this.physics.isInvalidState(sourceCell) || this.physics.isInvalidState(targetCell)) {
            return null;
        }
        int sourceState = this.physics.getStartCell(sourceCell);
        byte targetState = this.physics.getCurrentCell(targetCell);
        Point point = this.physics.getPosition(targetCell);
        Box sourceBox = this.physics.getCellBounds(sourceCell, sourceState);
        Box targetBox = this.physics.getCellBounds(targetCell, targetState);
        int deltaX = sourceBox.x - targetBox.x;
        int deltaY = sourceBox.y - targetBox.y;
        if (this.kickMode == 0) {
            point.x -= deltaX;
        }
        point.y -= deltaY;
        return point;
    }

    public final byte getCellValue() {
        return this.physics.getCurrentCell(this.currentCell);
    }

    public final byte getCell() {
        return this.currentCell;
    }

    public final Point getPosition() {
        return this.physics.getPosition(this.currentCell);
    }

    public final boolean isLocked() {
        return this.physics.isFinished(this.currentCell);
    }

    public final boolean atHome() {
        // Compares the current cell's value from the TileMap with homeCell, not currentCell
        // itself.
        return this.physics.getCurrentCell(this.currentCell) == this.homeCell;
    }

    public final void releaseIfHolding() {
        // drawState runs only while holding is true.
        if (this.holding) {
            this.physics.drawState(this.currentCell);
        }
    }

    public final void setSpeed(byte speed) {
        // Values outside 0 to 2 are ignored.
        if (speed < 0 || speed > 2) {
            return;
        }
        this.speedLevel = speed;
    }

    public final byte getSpeed() {
        return this.speedLevel;
    }

    public final byte getState() {
        return this.state;
    }

    public final void setMode(byte mode) {
        // Negative modes are ignored; any non-negative value is kept.
        if (mode < 0) {
            return;
        }
        this.kickMode = mode;
    }

    public final byte getMode() {
        return this.kickMode;
    }

    public final void resetKickType() {
        this.kickType = 0;
    }

    public final byte getKickType() {
        return this.kickType;
    }

    public final void setEnabled(boolean enabled) {
        this.physics.setEnabled(enabled);
    }

    public final boolean isReady() {
        return this.physics.isEnabled();
    }
}
