/*
 * Owns a Pipeline built from the midlet instance and 6. resetAll configures states 0 to 5 in
 * order, and setMode switches the pipeline's mode and records it in the static currentMode, which
 * every instance shares.
 */
package unnamed;

import Default.CricketMidlet;

public class GlState {

    public Pipeline renderer = new Pipeline(CricketMidlet.instance, 6);
    public static byte currentMode=-1;
    public static boolean active=false;

    public synchronized final void resetAll() {
		applyState((byte)0);
		applyState((byte)1);
		applyState((byte)2);
		applyState((byte)3);
		applyState((byte)4);
		applyState((byte)5);
	}
    /**
     * Every state passes the same trailing arguments 1 and 0, and states 1 and 2 also share a
     * constant. Any other value only runs the ResourceReader cleanup.
     */
    private synchronized void applyState(byte mode) {
        switch(mode) {
            case 0:
                renderer.configure(mode, 35842, 1, 0);
                break;
            case 1:
                renderer.configure(mode, 35841, 1, 0);
                break;
            case 2:
                renderer.configure(mode, 35841, 1, 0);
                break;
            case 3:
                renderer.configure(mode, 35840, 1, 0);
                break;
            case 4:
                renderer.configure(mode, 35844, 1, 0);
                break;
            case 5:
                renderer.configure(mode, 35843, 1, 0);
                break;
            default:
                break;
        }
		ResourceReader.cleanup();
	}
    public final synchronized void setMode(byte mode) {
		// While the renderer reports busy, the request is dropped and currentMode keeps its old
		// value; otherwise pending work is flushed before the switch.
		if(renderer.isBusy(0)) return;
		flush();
		renderer.setMode(mode);
		currentMode=mode;
    }

    public final void flush() {
        renderer.flush();
    }
}
