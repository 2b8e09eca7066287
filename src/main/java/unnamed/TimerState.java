/*
 * Holds timer bookkeeping fields; construction and reset clear all of them except mode, which
 * becomes 1.
 */
package unnamed;

final class TimerState {
    long timestamp;
    byte phase;
    byte state;
    byte flags;
    int count;
    int index;
    byte mode;

    TimerState() {
        this.reset();
    }

    final void reset() {
        this.timestamp = 0L;
        this.phase = 0;
        this.state = 0;
        this.flags = 0;
        this.count = 0;
        this.index = 0;
        this.mode = 1;
    }
}
