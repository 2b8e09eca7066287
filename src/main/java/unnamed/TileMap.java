/*
 * Loads a multi-section animation map from a stream, keeps the images it is drawn from, and plays
 * per-state cell sequences over time. loadMap reads cell rectangles per section, then per-state
 * sequences of cells built from positioned parts, then builds cumulative end-time tables and
 * zeroed per-cell offsets. When both cells and frames exist and splitting is on, rebuildFrames
 * cuts every cell out of its section's source image into a Frame of its own, numbered across
 * sections. Each TimerState holds a current cell, position, start and previous cell, mode bits and
 * elapsed time; setState or setStateAnimated starts a state, advance steps it and drawState paints
 * its current cell. copyFrom and copyFrames share another map's data and set shared, so clear and
 * releaseFrames then drop those references instead of releasing or emptying them.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public class TileMap extends MapBase {
    /**
     * Read from the first byte of the map stream; bounds the outer dimension of cells and the size
     * of sectionEnds.
     */
    private byte   sectionCount;
    /**
     * Bounds every state index check, so it must match the lengths of states, sequences, offsets
     * and the frameTimes grids.
     */
    private int stateCount;

    /**
     * Before a rebuild, one source Frame per section (section s uses frames[s], or frames[0] if
     * there are fewer); after a rebuild, one Frame per cell, numbered across all sections.
     */
    public Frame[] frames = null;

    /**
     * Indexed [section][cell]; each Cell is an x, y, width, height rectangle within its section's
     * source image.
     */
    private Cell[][] cells;
    /**
     * Running cell totals per section: sectionEnds[s] is the number of split frames in sections
     * 0..s, so section s starts at sectionEnds[s - 1].
     */
    private int[] sectionEnds;
    private Sequence[] sequences;
    /**
     * One table per speedScales entry, each grid indexed [state][cell]; every reader here uses
     * only table 0.
     */
    private Tiles[] frameTimes;
    /**
     * One per state, allocated by loadMap and copyFrom and never shared between maps.
     */
    private TimerState[] states;
    /**
     * Per-state, per-cell amounts added to the end times when advance, setState and isFinished
     * compare against them; zeroed on load and when a state is started.
     */
    private OffsetTable[] offsets;

    /**
     * With the divide by 10 in loadMap, 100 multiplies stored durations by 10: a duration of 3
     * becomes an end time of 30.
     */
    private static int[] speedScales = {
            100
    };

    /**
     * Map-wide, not per-state: applyFlags rewrites it from whichever state's mode was last
     * applied, and both drawState and advance read it.
     */
    private boolean mirrored;
    private boolean looping;
    boolean active;
    boolean visible;
    /**
     * True from construction. When false, rebuildFrames does nothing and drawState reads each part
     * from frames[section] at the cell's own x, y instead of from a split frame.
     */
    private boolean prepared;
    /** The palette mode the sheets are drawn with: the team whose kit the set shows. */
    private int paletteMode;
    /** Set when the sheets or tables are another map's (copyFrom, copyFrames): releasing lets them go, not empties them. */
    private boolean shared;

    public TileMap() {
        initDefaults();
        this.prepared = true;
    }

    /**
     * releaseFrames always leaves frames null, so this starts a fresh single-slot array; if cells
     * are already loaded the frame is split into cells at once.
     */
    public final void setFrameIndex(int index) {
        releaseFrames();

        if (frames == null) frames = new Frame[1];
        if (frames[0] == null) frames[0] = new Frame();

        frames[0].setIndex(index);
        rebuildFrames(cells);
    }

    /**
     * Clearing cells first makes the rebuild inside setFrameIndex return early, so the split
     * happens once, at the end of loadMap with the new cells.
     */
    public final void setFrameIndexAndLoad(int mapIndex, int imageIndex) {
        cells = null;
        setFrameIndex(imageIndex);
        loadMap(mapIndex);
    }

    /**
     * Makes one Frame per entry of srcData.values, meaning one source image per section in
     * rebuildFrames.
     */
    final void loadFrames(IntArrayHolder srcData) {
        int i;
        int partCount = srcData.values.length;
        releaseFrames();
        if (frames == null) {
            frames = new Frame[partCount];
        }
        for (i = 0; i < partCount; i++) {
            frames[i] = new Frame();
            frames[i].setData(srcData.values[i]);
        }
        rebuildFrames(cells);
    }

    public final void setFrameImage(int index) {
        releaseFrames();
        if (frames == null) frames = new Frame[1];
        if (frames[0] == null) frames[0] = new Frame();
        frames[0].setImageIndex(index);
        rebuildFrames(cells);
    }
    /**
     * Returns early unless cells, frames and prepared are all set. Example: sections holding 3 and
     * 2 cells give 5 frames and sectionEnds {3, 5}, and cell 1 of section 1 becomes frame 4. Each
     * new Frame gets a width by height pixel copy taken at the cell's x, y in its section's source
     * image; if that source has no image, the new Frame is left without image or size.
     */
    private void rebuildFrames(Cell[][] cells) {
        if (cells == null || frames == null) return;
        if (!prepared) return;

        int s, c, i;
        int fc = 0;
        Frame[] oldFrames = frames;
        this.frames = null;
        int frameCount = 0;

        sectionEnds = new int[sectionCount];
        // recompute frames
        for (s = 0; s < sectionCount; s++) {
            frameCount += cells[s].length;
        }

        // frames was set to null just above, so this always allocates the array sized to the total
        // cell count.
        if (frames == null) frames = new Frame[frameCount];

        // now rebuild
        int fo = 0;
        for (s = 0; s < sectionCount; s++) {
            fo += cells[s].length;
            sectionEnds[s] = fo;
            // Sections beyond the supplied source frames reuse frame 0, so a single image can
            // serve every section.
            Frame frameBase = oldFrames[s < oldFrames.length ? s : 0];

            for (c = 0; c < cells[s].length; c++) {
                Frame frame = frameBase;
                // frames are numbered across all sections
                int slot = fc++;
                short x = cells[s][c].x;
                short y = cells[s][c].y;
                short frameWidth = cells[s][c].width;
                short frameHeight = cells[s][c].height;

                // duplicating source frame
                frames[slot] = new Frame();
                Frame srcFrame = frames[slot];
                if (frame.image != null && srcFrame != null) {

                    Image copy = null;
                    int w2d = frameWidth, h2d = frameHeight;

                    copy = Image.createImage(frameWidth, frameHeight);


                    int[] pixeldata2 = new int[w2d * h2d];

                    // getting source boundary
                    int labase = x;
                    int lobase = y + 0;

                    // Grabbing the source pixels
                    canvas.copyImagePixels(frame.image, pixeldata2, w2d, labase, lobase, w2d, h2d);
                    // creating output image

                    copy = canvas.imageFromPixels(pixeldata2, w2d, h2d);


                    srcFrame.image = copy;

                    if (srcFrame.image != null) {
                        srcFrame.width = frameWidth;
                        srcFrame.height = frameHeight;
                    }

                }
            }
        }

        // The old source frames are released only after the loops above, because every cell of a
        // section reads from the same source image.
        for (i = 0; i < oldFrames.length; i++) {
            oldFrames[i].release();
            oldFrames[i] = null;
        }
    }

    /**
     * Stream layout: a byte section count; per section a short byte length and then that many
     * bytes as cells of four shorts each; a short state count; per state a cell count, width and
     * height; per cell six shorts; per part x, y and cell as shorts, a flip byte and a section
     * byte.
     */
    public final void loadMap(int index) {

        DataInputStream stream = MapBase.openStream(index);

        // 1st byte - section count
        sectionCount = MapBase.readByte(stream);


        // each cell: x, y, width, height
        int c, cc, s, ss;
        cells = new Cell[sectionCount][];

        for (s = 0; s < sectionCount; s++) {
            int cellsCount = MapBase.readShort(stream);
            // Each cell takes 8 bytes, so a stored length of 40 gives 5 cells.
            cellsCount >>= 3;
            cells[s] = new Cell[cellsCount];

            short[] values = new short[4];

            for (c = 0; c < cellsCount; c++) {
                for (cc = 0; cc < 4; cc++) {
                    values[cc] = MapBase.readShort(stream);
                }
                cells[s][c] = new Cell(values[0], values[1], values[2], values[3]);

            }
        }

        // reading the states
        s = MapBase.readShort(stream);
        stateCount = s;

        states = new TimerState[ss = s];
        for (s = 0; s < ss; s++) {
            states[s] = new TimerState();
        }
        sequences = new Sequence[ss];
        for (s = 0; s < ss; s++) {

            short cellCount = MapBase.readShort(stream);
            short sa = MapBase.readShort(stream);
            short sb = MapBase.readShort(stream);
            sequences[s] = new Sequence();
            sequences[s].cellCount = cellCount; //cellCount
            sequences[s].width = sa; // width
            sequences[s].height = sb; // height
            sequences[s].entries = new SequenceEntry[cellCount];


            for (c = 0; c < cellCount; c++) {

                short partCount = MapBase.readShort(stream);
                short width = MapBase.readShort(stream);
                short height = MapBase.readShort(stream);
                short duration = MapBase.readShort(stream);
                short dx = MapBase.readShort(stream);
                short dy = MapBase.readShort(stream);


                sequences[s].entries[c] = new SequenceEntry();
                sequences[s].entries[c].partCount = partCount;
                sequences[s].entries[c].width = width;
                sequences[s].entries[c].height = height;
                sequences[s].entries[c].duration = duration;
                sequences[s].entries[c].dx = dx;
                sequences[s].entries[c].dy = dy;

                sequences[s].entries[c].parts = new FrameRef[partCount];

                for (cc = 0; cc < partCount; cc++) {
                    sequences[s].entries[c].parts[cc] = new FrameRef();
                    sequences[s].entries[c].parts[cc].x = MapBase.readShort(stream);
                    sequences[s].entries[c].parts[cc].y = MapBase.readShort(stream);
                    sequences[s].entries[c].parts[cc].cell = MapBase.readShort(stream);
                    byte flip = MapBase.readByte(stream);

                    // Flip value 2 or 4 marks a part drawn mirrored relative to the map's own
                    // mirroring; any other value leaves it unmirrored.
                    if (flip == 0x2 || flip == 0x4) {
                        sequences[s].entries[c].parts[cc].mirrored = true;
                    } else {
                        sequences[s].entries[c].parts[cc].mirrored = false;
                    }

                    sequences[s].entries[c].parts[cc].section = MapBase.readByte(stream);

                }

            }
        }

        frameTimes = new Tiles[speedScales.length];

        for (s = 0; s < frameTimes.length; s++) {
            frameTimes[s] = new Tiles();

            frameTimes[s].grid = new short[stateCount][];

            for (c = 0; c < stateCount; c++) {
                short cellCount = sequences[c].cellCount;
                frameTimes[s].grid[c] = new short[cellCount];

                // cumulative end time of each cell
                for (cc = 0; cc < cellCount; cc++) {
                    if (cc == 0) {
                        // Example: durations 3 and 5 give end times 30 and 80. The sums are cast
                        // to short, so a total above 32767 wraps to a negative value.
                        frameTimes[s].grid[c][cc] = (short) (sequences[c].entries[cc].duration * speedScales[s] / 10);
                    } else {
                        frameTimes[s].grid[c][cc] = (short) (frameTimes[s].grid[c][cc - 1] + sequences[c].entries[cc].duration * speedScales[s] / 10);
                    }
                }
            }
        }

        // allocating offsets table
        offsets = new OffsetTable[stateCount];

        for (s = 0; s < stateCount; s++) {
            offsets[s] = new OffsetTable();
            short numSequences = sequences[s].cellCount;
            offsets[s].values = new short[numSequences];
            for (c = 0; c < numSequences; c++) {
                offsets[s].values[c] = 0;
            }
        }


        // Done last so frames set before the load (for example by loadMapAndSetFrame) are split
        // with these cells.
        rebuildFrames(cells);


    }

    public final void loadMapAndSetFrame(int mapIndex, int imageIndex) {
        cells = null;
        setFrameImage(imageIndex);
        loadMap(mapIndex);
    }

    public final boolean isLoaded() {
        return (frames != null && sequences != null);
    }

    /**
     * Draws nothing while hidden, unloaded or when the state's current cell is out of range; note
     * that it draws even while the map is disabled.
     */
    public final void drawState(int index) {

        if (!visible) return;
        if (frames == null || sequences == null) return;

        byte cellIndex = 0;

        // The state check runs first, so states[index] is only read once index is known to be in
        // range.
        if (isInvalidState(index) || isInvalidCell(index, states[index].state)) // check if we're out of bounds
            return;

        cellIndex = states[index].state;

        int partCount = sequences[index].entries[cellIndex].partCount;

        // drawing the frame parts
        for (int c = 0; c < partCount; c++) {
            short x = sequences[index].entries[cellIndex].parts[c].x;
            short y = sequences[index].entries[cellIndex].parts[c].y;

            int fc = sequences[index].entries[cellIndex].parts[c].cell;

            int section = sequences[index].entries[cellIndex].parts[c].section;

            short W = sequences[index].entries[cellIndex].width;
            short fw = cells[section][fc].width;
            short fh = cells[section][fc].height;

            int ofy = y + states[index].index;
            // Mirroring flips a part inside the cell's width W. Example: W 40, part x 5, part
            // width 10, state x 100 gives 125 mirrored and 105 otherwise.
            int ofx
                    = (mirrored) ? states[index].count + (W - x - fw)
                    : x + states[index].count;

            short fox = cells[section][fc].x;
            short foy = cells[section][fc].y;

            boolean mirror = mirrored;
            // A part's own flag inverts the map-wide mirroring rather than setting it.
            if (sequences[index].entries[cellIndex].parts[c].mirrored) {
                mirror = !mirrored;
            }


            // split frames are numbered across all sections
            int before = 0;
            if (prepared && section > 0) {
                before = sectionEnds[section - 1];
            }

            // With split frames each cell is its own image, so the index becomes the cell number
            // across all sections and the source offset is 0.
            if (prepared) {
                fc += before;
                fox = 0;
                foy = 0;
                section = fc;
            }


            // The palette mode is set before each draw, since several maps can share these frames.
            frames[section].setMode(paletteMode);
            if (!mirror)
                Painter.drawFrame(frames[section], ofx, ofy, fox, foy, fw, fh, 0);
            else
                Painter.drawFrame(frames[section], ofx, ofy, fox, foy, fw, fh, (0x2));


        }


    }

    /**
     * Get the cell duration
     *
     * @param id  id to get duration from
     * @param cid cell id to get duration from
     * @return The cell duration whether found or not. On error returns 0.
     */
    public final int getCellDuration(int id, int cid) {
        // Example: end times 30 and 80 give 50 for cell 1 and 30 for cell 0. Offsets are not
        // included.
        if (isInvalidCell(id, cid))
            return 0;

        // the cell's end time less the previous cell's, as advance plays it
        int duration = frameTimes[0].grid[id][cid];

        if (cid > 0)
            duration -= frameTimes[0].grid[id][cid - 1];

        return duration;
    }

    /**
     * Get the tile map size, if valid.
     *
     * @return the size of the first state sequence, or null if invalid.
     */
    public final Box getSize() {
        // Returns a new Box, so changing it does not resize the map; setSize does that.
        if (isInvalidState(0)) return null;

        Box rect = new Box();
        rect.x = 0;
        rect.y = 0;
        rect.width = sequences[0].width;
        rect.height = sequences[0].height;
        return rect;
    }

    public final int getWidth() {
        if (isInvalidState(0)) return 0;
        return sequences[0].width;
    }

    public final int getHeight() {
        if (isInvalidState(0)) return 0;
        return sequences[0].height;
    }

    /**
     * Sets the tile map size: the size of the first state sequence.
     */
    public final void setSize(int width, int height) {
        if (isInvalidState(0)) return;
        sequences[0].width = (short) width;
        sequences[0].height = (short) height;
    }

    /**
     * Get the size of a state's sequence, if valid.
     *
     * @return the size, or null if invalid.
     */
    public final Box getSequenceBounds(int index) {
        if (isInvalidState(index)) return null;

        Box rect = new Box();
        rect.width = sequences[index].width;
        rect.height = sequences[index].height;
        return rect;
    }

    /**
     * Gets the current cell of the given state.
     *
     * @param c The state index.
     * @return 0 if the given state is not within the state array range.
     */
    public final byte getCurrentCell(int c) {
        // Returns the stored cell; it does not check that the cell is in range.
        if (isInvalidState(c)) return 0;
        return this.states[c].state;
    }


    /**
     * The start cell is where setState began the sequence and where advance returns to when
     * looping.
     */
    public final int getStartCell(int c) {
        if (isInvalidState(c)) return 0;
        return states[c].phase;
    }

    /**
     * Checking cell 0 rejects both an invalid state and an empty sequence. Only the cell is reset,
     * not the elapsed time.
     */
    public final void resetCell(int c) {
        if (isInvalidCell(c, 0)) return;
        this.states[c].state = 0;
    }

    /**
     * Reads state 0 only; setState stores the cell before the start cell here, and advance stores
     * the cell it stepped from.
     */
    public final int getPrevCell() {
        if (isInvalidState(0)) return 0;
        return states[0].flags;

    }


    /**
     * Positive when state2's current cell is taller than state1's. Both cell indexes come from
     * getCurrentCell, which gives 0 for an invalid state.
     */
    public final int getDeltaY(int state1, int state2) {
        byte cell1 = getCurrentCell(state1);
        byte cell2 = getCurrentCell(state2);

        short height1 = sequences[state1].entries[cell1].height;
        short height2 = sequences[state2].entries[cell2].height;
        return (height2 - height1);
    }

    /**
     * Gets the index of the last cell of a state's sequence.
     *
     * @param cell The state index.
     * @return (cellcount - 1) or 0 if the state is invalid.
     */
    public final int getLastCell(int cell) {
        if (isInvalidState(cell)) return 0;
        return sequences[cell].cellCount - 1;
    }

    public final int getCellCount(int index) {
        if (isInvalidState(index)) return 0;
        return sequences[index].cellCount;
    }

    /**
     * Returns the stored array itself, so writing into it shifts the end times that advance and
     * isFinished use.
     */
    public final short[] getOffsets(int index) {
        if (isInvalidState(index)) return null;
        return offsets[index].values;
    }


    /**
     * Bit 0x10 blocks mirroring from bits 0x2 and 0x4, and bit 0x8 turns looping on. Example: mode
     * 0x0A gives mirrored and looping; mode 0x1A gives looping only.
     */
    private void applyFlags(byte i) {
        mirrored = false;
        looping = false;

        if ((i & 1) == 1) {
            mirrored = false;
            looping = false;
        }

        if ((i & 0x10) != 0x10) {
            if ((i & 0x2) == 0x2) {
                mirrored = true;
            }
            if ((i & 0x4) == 0x4) {
                mirrored = true;
            }
        }

        if ((i & 0x8) == 0x8) {
            looping = true;
        }
    }


    /**
     * Mode 1 starts the state unmirrored and not looping. The elapsed time is set to the previous
     * cell's end time, so the chosen cell plays from its start. Example: end times 30, 80, 120 and
     * cell 2 give a timestamp of 80; cell 0 gives 0. Offsets are zeroed first, so the previous
     * cell's offset here is always 0.
     */
    public final void setState(int state, int cell, int w, int h) {
        if (isInvalidCell(state, cell))
            return;

        states[state].reset();

        byte cellPrev = (byte) (cell - 1);

        if (cellPrev < 0)
            cellPrev = 0;

        this.active = true;
        this.visible = true;

        resetOffsets(state);

        states[state].count = w;
        states[state].index = h;
        states[state].flags = cellPrev;
        states[state].state = (byte) cell;
        states[state].phase = (byte) cell;
        states[state].mode = 1;

        // Also rewrites the map-wide mirrored and looping flags for every other state.
        applyFlags(states[state].mode);

        // cellPrev equals cell only when cell is 0.
        if (cellPrev == cell) {
            states[state].timestamp = 0;
        } else {
            states[state].timestamp = frameTimes[0].grid[state][cellPrev] + offsets[state].values[cellPrev];
        }
    }

    /**
     * Sets the sequence state with the given mode flags.
     */

    public final void setStateAnimated(int state, int cell, int w, int h, byte mode) {

        // The same as setState except that the mode bits come from the caller; for example 0x8
        // makes advance loop back to this cell.
        if (isInvalidCell(state, cell))
            return;

        states[state].reset();

        byte cellPrev = (byte) (cell - 1);

        if (cellPrev < 0)
            cellPrev = 0;

        this.active = true;
        this.visible = true;

        resetOffsets(state);

        states[state].count = w;
        states[state].index = h;
        states[state].flags = cellPrev;
        states[state].state = (byte) cell;
        states[state].phase = (byte) cell;
        states[state].mode = mode;

        applyFlags(states[state].mode);

        if (cellPrev == cell) {
            states[state].timestamp = 0;
        } else {
            states[state].timestamp = frameTimes[0].grid[state][cellPrev] + offsets[state].values[cellPrev];
        }
    }


    /**
     * Returns (0, 0) for an invalid state; count holds x and index holds y.
     */
    public final Point2 getPosition(int c) {
        Point2 pt = new Point2();
        if (isInvalidState(c))
            return pt;

        pt.x = states[c].count;
        pt.y = states[c].index;

        return pt;
    }

    public final void setPosition(int c, Point xy) {
        if (isInvalidState(c))
            return;
        states[c].count = xy.x;
        states[c].index = xy.y;
    }

    public final void setOffset(int c, int x, int y) {
        if (isInvalidState(c))
            return;
        states[c].count = x;
        states[c].index = y;
    }


    /**
     * Adds elapsed time, then moves to the first cell whose end time is at or after it. Example:
     * end times 30, 80, 120, at cell 0 with time 25 plus 70 gives 95 and cell 2. If time passes
     * the last cell's end, it stops on the last cell and rewinds the time to that cell's start.
     * Returns true when a later cell was found or a loop restarted; reaching the last cell by the
     * rewind does not count. Does nothing while disabled.
     */
    public final boolean advance(long elapsed, int index) {
        boolean wrapped = false;
        if (!active) return false;
        if (isInvalidState(index)) return false;
        byte currentCell = states[index].state;
        byte prevCell = states[index].state;
        short fc = sequences[index].cellCount;

        // The map-wide mirrored and looping flags follow this state's mode before they are used
        // below.
        applyFlags(states[index].mode);

        states[index].timestamp = states[index].timestamp + elapsed;

        long timestamp = states[index].timestamp;

        if (timestamp >= frameTimes[0].grid[index][currentCell] + offsets[index].values[currentCell]) {
            byte nextCell = (byte) (prevCell + 1);

            for (; nextCell < fc; nextCell++) {
                if (frameTimes[0].grid[index][nextCell] + offsets[index].values[nextCell] >= timestamp) {

                    currentCell = nextCell;
                    states[index].state = nextCell;
                    wrapped = true;
                    break;
                } else {
                    if (nextCell == fc - 1) {
                        currentCell = nextCell;
                        states[index].state = nextCell;

                        states[index].timestamp = frameTimes[0].grid[index][states[index].state - 1] + offsets[index].values[states[index].state - 1];
                        timestamp = states[index].timestamp;

                    }
                }
            }
        }

        // When looping and the last cell has run out, the state restarts at its start cell with
        // the time set to that cell's start, and the last cell counts as the one stepped from.
        if (looping && states[index].state >= sequences[index].cellCount - 1) {
            if (timestamp >= frameTimes[0].grid[index][states[index].state] + offsets[index].values[states[index].state]) {
                wrapped = true;
                currentCell = states[index].phase;
                states[index].state = states[index].phase;
                prevCell = (byte)(fc - 1);

                if (states[index].phase == 0) {
                    states[index].timestamp = 0;
                } else {
                    states[index].timestamp = frameTimes[0].grid[index][states[index].phase - 1] + offsets[index].values[states[index].phase - 1];
                }
            }
        }

        states[index].flags = prevCell;

        // The position moves by the change in dx and dy between cells. When mirrored, x also moves
        // by the change in width, keeping the right edge in place. Example: dx 4 to 10 and width
        // 20 to 26 move x left by 12.
        if (currentCell != prevCell) {
            int dx = sequences[index].entries[currentCell].dx - sequences[index].entries[prevCell].dx;
            int dy = sequences[index].entries[currentCell].dy - sequences[index].entries[prevCell].dy;

            if (mirrored) {
                int dw = sequences[index].entries[currentCell].width - sequences[index].entries[prevCell].width;
                states[index].count = states[index].count - dx - dw;
            } else {
                states[index].count = states[index].count + dx;
            }

            states[index].index = states[index].index + dy;
        }

        return wrapped;
    }


    /**
     * True only on the last cell once its end time is reached. When advance overshoots into the
     * last cell it rewinds the time to that cell's start, so this becomes true only on a later
     * advance.
     */
    public final boolean isFinished(int index) {
        if (isInvalidState(index)) return false;

        if (states[index].state >= sequences[index].cellCount - 1) {
            if (states[index].timestamp >= frameTimes[0].grid[index][states[index].state] + offsets[index].values[states[index].state]) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Each field is cell1 minus cell2. An invalid cell or identical cells give an all-zero box.
     */
    public final Box getDelta(int index, int cell1, int cell2) {
        Box rect = new Box();

        if (isInvalidCell(index, cell1)) return rect;
        if (isInvalidCell(index, cell2)) return rect;

        if (cell1 == cell2) {
            return rect;
        }

        rect.x = sequences[index].entries[cell1].dx - sequences[index].entries[cell2].dx;
        rect.y = sequences[index].entries[cell1].dy - sequences[index].entries[cell2].dy;
        rect.width = sequences[index].entries[cell1].width - sequences[index].entries[cell2].width;
        rect.height = sequences[index].entries[cell1].height - sequences[index].entries[cell2].height;
        return rect;
    }

    public final Box getCellBounds(int index, int cell) {
        Box rect = new Box();
        if (isInvalidCell(index, cell))
            return rect;

        rect.x = sequences[index].entries[cell].dx;
        rect.y = sequences[index].entries[cell].dy;
        rect.width = sequences[index].entries[cell].width;
        rect.height = sequences[index].entries[cell].height;

        return rect;
    }

    /**
     * Also releases the frames, so the map must be loaded again before it can draw.
     */
    public final void reset() {
        clear();
    }

    /**
     * A shared array is only dropped, so the map that owns the frames keeps them. The shared flag
     * itself stays set until clear.
     */
    public final void releaseFrames() {
        if (shared)
            frames = null;
        if (frames != null) {
            int i;
            for (i = frames.length - 1; i >= 0; i--) {
                if (frames[i] != null)
                    frames[i].release();
            }
            for (i = frames.length - 1; i >= 0; i--) {
                if (frames[i] != null) {
                    frames[i] = null;
                }
            }
            frames = null;
        }

    }


    /**
     * Shared tables are dropped first, so the emptying loops below reach only data this map owns.
     * States and offsets are always owned.
     */
    public final void clear() {

        releaseFrames();
        if (shared) {
            sequences = null;
            frameTimes = null;
            cells = null;
            sectionEnds = null;
            shared = false;
        }

        // stateCount bounds the loops, so it must still hold the loaded value here; it is zeroed
        // only at the end.
        int i1, s1 = stateCount;

        int entry;
        int i;
        if (sequences != null) {
            for (i = s1 - 1; i >= 0; i--) {
                if (sequences[i] != null) {
                    for (entry = sequences[i].cellCount - 1; entry >= 0; entry--) {
                        if (sequences[i].entries[entry] != null) {
                            if (sequences[i].entries[entry].parts != null) {
                                sequences[i].entries[entry].parts = null;
                            }
                        }
                    }
                    sequences[i].cellCount = 0;
                    if (sequences[i].entries != null) {

                        sequences[i].entries = null;
                    }
                }
            }
            sequences = null;
        }


        if (states != null) {
            for (i = states.length - 1; i >= 0; i--) {
                if (states[i] != null) {
                    states[i] = null;
                }
            }
            states = null;
        }


        if (frameTimes != null) {
            for (i = speedScales.length - 1; i >= 0; i--) {
                if (frameTimes[i] != null) {
                    for (i1 = s1 - 1; i1 >= 0; i1--) {
                        if (frameTimes[i].grid[i1] != null) {
                            frameTimes[i].grid[i1] = null;
                        }
                    }
                }
            }
            for (i = speedScales.length - 1; i >= 0; i--) {
                if (frameTimes[i] != null) {
                    if (frameTimes[i].grid != null) {
                        frameTimes[i].grid = null;
                    }
                }
            }
            for (i = speedScales.length - 1; i >= 0; i--) {
                if (frameTimes[i] != null) {
                    frameTimes[i] = null;
                }
            }
            frameTimes = null;
        }


        if (offsets != null) {
            for (i1 = s1 - 1; i1 >= 0; i1--) {
                if (offsets[i1] != null) {
                    if (offsets[i1].values != null) {
                        offsets[i1].values = null;
                    }
                }
            }
            offsets = null;
        }

        if (cells != null) {
            for (i = cells.length - 1; i >= 0; i--) {
                if (cells[i] != null) {
                    cells[i] = null;
                }
            }
            cells = null;
        }

        if (this.sectionEnds != null) {
            this.sectionEnds = null;
        }

        this.stateCount = 0;

    }

    /**
     * Leaves prepared, shared, looping and the palette mode unchanged.
     */
    private void initDefaults() {
        sectionCount = 0;
        stateCount = 0;


        cells = null;
        sectionEnds = null;
        sequences = null;
        offsets = null;
        frameTimes = null;
        states = null;

        mirrored = false;
        active = true;
        visible = true;
    }

    /**
     * Bits are only added, except that 0x1 clears looping (0x8) and 0x10 clears both mirror bits.
     * Once set, 0x10 is never cleared here, so later mirror bits are stored but applyFlags ignores
     * them. Example: mode 1 with b 0x0A becomes 0x0B, which is mirrored and looping.
     */
    public final void setFlags(int index, int b) {
        if (isInvalidState(index))
            return;

        if ((b & 0x1) == 1) {
            states[index].mode |= 0x1;
            states[index].mode &= ~0x8;
        } else if ((b & 0x8) == 0x8) {
            states[index].mode |= 0x8;
        }


        if ((b & 0x10) == 0x10) {
            states[index].mode &= ~0x2;
            states[index].mode &= ~0x4;
            states[index].mode |= 0x10;
        } else { // flipping flags
            if ((b & 0x2) == 0x2)
                states[index].mode |= 0x2;
            if ((b & 0x4) == 0x4)
                states[index].mode |= 0x4;
        } // flipping flags


        applyFlags(states[index].mode);

    }

    /**
     * While disabled, advance returns false and time stands still; drawing is controlled
     * separately by visible.
     */
    public final void setEnabled(boolean enable) {
        active = enable;
    }

    public final void setMode(int mode) {
        paletteMode = mode;
    }

    /**
     * Disables splitting the frames into cells when they are rebuilt.
     *
     */
    public final void disableSplitting() {
        // Read both by rebuildFrames and by drawState, which picks frames by section rather than
        // by split cell while this is false.
        prepared = false;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isEnabled() {
        return this.active;
    }

    /**
     * This map then draws with the source's frames; releasing them here later only drops the
     * reference.
     */
    public final void copyFrames(TileMap src) {
        releaseFrames();
        frames = src.frames;
        shared = true;
    }

    /**
     * Copies the frame data from the specified tile map.
     */
    public final void copyFrom(TileMap src) {

        // Shares the source's cells, section ends, frames, sequences and time tables, but builds
        // its own states and zeroed offsets, so each copy plays its sequences independently.
        // prepared is copied so drawState indexes the shared frames the way they were built.
        int i;
        //destroy
        clear();

        initDefaults();

        sectionCount = src.sectionCount;
        stateCount = src.stateCount;
        cells = src.cells;
        sectionEnds = src.sectionEnds;
        prepared = src.prepared;
        frames = src.frames;
        sequences = src.sequences;
        frameTimes = src.frameTimes;
        shared = true;

        // allocating state table
        states = new TimerState[stateCount];
        for (i = 0; i < stateCount; i++) {
            states[i] = new TimerState();
        }
        // allocating offsets table
        offsets = new OffsetTable[stateCount];
        int s = 0, c = 0;
        for (s = 0; s < stateCount; s++) {
            offsets[s] = new OffsetTable();
            short numSequences = sequences[s].cellCount;
            offsets[s].values = new short[numSequences];
            for (c = 0; c < numSequences; c++) {
                offsets[s].values[c] = 0;
            }
        }
    }

    /**
     * Check for invalid cell state
     *
     * @return true if c is invalid
     */
    private boolean isInvalidCell(int c, int k) {
        // The map counts as unloaded only when both frames and sequences are null. States are
        // bounded by stateCount and cells by the state's sequence length.
        if (frames == null && sequences == null)
            return true;
        if (c < 0 || c >= stateCount)
            return true;
        if (k < 0 || k >= sequences[c].cellCount)
            return true;
        return false;
    }

    public final boolean isInvalidState(int c) {
        if (frames == null && sequences == null)
            return true;
        if (c < 0 || c >= stateCount)
            return true;
        return false;
    }

    /**
     * Resets table offsets at given index
     */
    private void resetOffsets(int index) {
        // Only this state's offsets are zeroed; its current cell and time are left as they are.
        if (isInvalidState(index))
            return;

        // zero the offset of every cell
        for (int c = sequences[index].cellCount - 1; c >= 0; c--) {
            offsets[index].values[c] = 0;
        }
    }


} // TileMap
