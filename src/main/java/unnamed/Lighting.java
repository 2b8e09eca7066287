package unnamed;

/** PowerMeter under the name of GameScreen.4; the most derived of its names, so one made as this fits them all. */
public class Lighting extends Meter {
}
