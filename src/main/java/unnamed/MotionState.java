/*
 * Holds four integer motion parameters and an active flag, plus static helpers that map a zone (0
 * to 4) and a terrain id to a steering angle, a pulse width and a power level. Terrain id 1
 * selects a steeper table in each helper. reset zeroes every field, setDefaults fills in starting
 * values, and copyFrom copies all five fields.
 */
package unnamed;

public final class MotionState {
    public int gain;
    public int offset;
    public int angle;
    public int scale;
    boolean active;

    public MotionState() {
        reset();
    }

    public final void reset() {
        this.gain = 0;
        this.offset = 0;
        this.angle = 0;
        this.scale = 0;
        this.active = false;
    }

    /**
     * Leaves active unchanged, unlike reset, so a state that was activated stays active.
     */
    public final void setDefaults() {
        this.gain = 50;
        this.offset = 0;
        this.angle = 45;
        this.scale = 8192;
    }

    public final void copyFrom(MotionState x) {
        this.gain = x.gain;
        this.offset = x.offset;
        this.angle = x.angle;
        this.scale = x.scale;
        this.active = x.active;
    }

    /**
     * Symmetric around zone 2, and terrain 1 turns harder: zone 0 gives 35 there and 25 otherwise.
     * Any zone outside 0..4 falls through to 0.
     */
    public static int steerAngle(int zone, int terrainId) {
        if (terrainId == 1) {
            switch (zone) {
                case 0:
                    return 35;
                case 1:
                    return 20;
                case 2:
                    return 0;
                case 3:
                    return -20;
                case 4:
                    return -35;
            }
            return 0;
        }

        // default terrain
        switch (zone) {
            case 0:
                return 25;
            case 1:
                return 15;
            case 2:
                return 0;
            case 3:
                return -15;
            case 4:
                return -25;
        }

        return 0;
    }

    /**
     * Example: zone 3 gives 8192 + 1842 = 10034 on terrain 1 and 8192 + 2457 = 10649 otherwise.
     * Only the top is capped, at 24576, which other terrains first exceed at zone 21; negative
     * zones go below 8192.
     */
    public static int pulseWidth(int zone, int terrainId) {
        int bounded;

        if (terrainId == 1) {
            bounded = 8192 + zone * 614;
        } else {
            bounded = 8192 + zone * 819;
        }

        if (bounded > 24576) bounded = 24576;
        return bounded;
    }

    /**
     * Throws ArithmeticException when bounds.y + bounds.height is zero. The result is 32 plus the
     * sine term, capped at 70 with no lower bound.
     */
    public static int powerLevel(Box bounds, int baseSpeed, int terrain) {
        int scaledSpeed = MathUtil.scale(baseSpeed);
        int normalizedSpeed = scaledSpeed / (bounds.y + bounds.height);
        int computedSpeed;

        if (terrain == 1) {
            computedSpeed = 32 + MathUtil.sine(normalizedSpeed * 25);
        } else {
            computedSpeed = 32 + MathUtil.sine(normalizedSpeed * 20);
        }

        if (computedSpeed > 70) {
            computedSpeed = 70;
        }
        return computedSpeed;
    }

    static int scaleValue(int base) {
        int scale = MathUtil.scale(1500);
        int mult = MathUtil.scale(base << 1);
        int trig = MathUtil.cosine(mult);
        int multiplied = MathUtil.multiply(scale, trig);
        int scaled = MathUtil.scaleLong((long) multiplied);
        return MathUtil.sine(scaled);

    }

    public final void activate() {this.active = true;}
}
