package unnamed;

/**
 * One of the three powerplay blocks of an innings (phase 1, 2 or 3), counted in overs: it starts
 * when start overs have been bowled and is finished after length overs.
 */
public final class Segment {
	public final int phase;
	public int start, length, count;
	public boolean started, finished;

	public Segment(int phase) {
		this.phase = phase;
		reset();
	}

	public final void reset() {
		start = -1;
		length = 0;
		count = 0;
		started = false;
		finished = false;
	}

	/**
	 * Places the block for an innings of Game.totalOvers overs: the first block opens the innings and
	 * takes three tenths of it, the other two take a tenth each in the second half. The later
	 * the stage of the competition, the later the last two blocks come.
	 */
	public final void setup(int stage) {
		int overs = Game.totalOvers;
		int block = overs / 10 > 0 ? overs / 10 : 1;
		if (phase == 1) {
			start = 0;
			length = overs * 3 / 10 > 0 ? overs * 3 / 10 : 1;
		} else {
			start = overs / 2 + (phase - 2) * block + (stage % 3) * block / 2;
			length = block;
		}
		if (start + length > overs) {
			start = overs - length;
		}
	}
}
