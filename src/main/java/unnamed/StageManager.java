/*
 * Steps through a fixed cycle of screen stages, loading each stage's frames and signalling the
 * Director when the cycle ends. advance moves 4 to 0, 0 to 1, 1 to 2 and 2 to 3; leaving stage 3
 * instead marks the Director's stage done, requests screen 4 and resets GameRunner's timer.
 * advance acts only while active is set and finished is clear, and it sets finished itself. Each
 * transition through enterStage also clears active, so other code must set those flags again
 * before the next step.
 */
package unnamed;

public final class StageManager {
    /**
     * Main frame for the stage; pending is a second frame, loaded only in stage 3.
     */
    public Frame current = null;
    public Frame pending = null;
    long startTime = 0L;
    /**
     * The constructor overwrites this with 1, so a new manager's first advance goes to stage 2.
     */
    int stage = 4;
    boolean active = false;
    boolean finished = false;

    public StageManager() {
        this.stage = 1;
    }

    public final void advance() {
        if (!this.active || this.finished) {
            return;
        }
        ((GameCanvas) Director.getInstance()).flush();
        this.finished = true;
        switch (this.stage) {
            case 0: {
                this.startTime = 0L;
                this.clearScreens();
                this.stage = 1;
                this.enterStage();
                break;
            }
            case 1: {
                this.startTime = 0L;
                this.clearScreens();
                this.stage = 2;
                this.enterStage();
                break;
            }
            case 2: {
                this.startTime = 0L;
                this.clearScreens();
                this.stage = 3;
                this.enterStage();
                break;
            }
            // Stage 3 ends the cycle: no frames are released or loaded and stage stays 3, leaving
            // the move to screen 4 to the Director.
            case 3: {
                this.startTime = 0L;
                ((GameCanvas) Director.getInstance()).flush();
                Director.stageDone = true;
                Director.nextScreen = 4;
                GameRunner.timer.reset();
                break;
            }
            case 4: {
                this.startTime = 0L;
                this.clearScreens();
                this.stage = 0;
                this.enterStage();
                break;
            }
        }
    }

    /**
     * Releases both frames and drops their references, so enterStage creates fresh ones.
     */
    public final void clearScreens() {
        if (this.current != null) {
            this.current.release();
            this.current = null;
        }
        if (this.pending != null) {
            this.pending.release();
            this.pending = null;
        }
        ((GameCanvas) Director.getInstance()).flush();
    }

    // Loads the frames for the current stage (1025/2048/1027, or 4096 and 1026), then resets the timer.
    public final void enterStage() {
        switch (this.stage) {
            case 0: {
                if (this.current == null) {
                    this.current = new Frame();
                }
                // Any pending frame is dropped; only stage 3 keeps a second frame.
                if (this.pending != null) {
                    this.pending = null;
                }
                this.current.load(1025);
                break;
            }
            case 1: {
                if (this.current == null) {
                    this.current = new Frame();
                }
                if (this.pending != null) {
                    this.pending = null;
                }
                this.current.load(2048);
                break;
            }
            case 2: {
                // Stage 2 holds no frames.
                if (this.current != null) {
                    this.current = null;
                }
                if (this.pending != null) {
                    this.pending = null;
                }
                break;
            }
            case 3: {
                if (this.current == null) {
                    this.current = new Frame();
                }
                if (this.pending == null) {
                    this.pending = new Frame();
                }
                this.current.load(4096);
                this.pending.load(1026);
                break;
            }
            case 4: {
                if (this.current == null) {
                    this.current = new Frame();
                }
                if (this.pending != null) {
                    this.pending = null;
                }
                this.current.load(1027);
                break;
            }
        }
        // Every stage restarts GameRunner's timer and refreshes the renderer, then clears active
        // so advance waits until it is set again.
        GameRunner.timer.reset();
        ((GameCanvas) Director.getInstance()).flush();
        Renderer.refresh();
        this.active = false;
    }
}
