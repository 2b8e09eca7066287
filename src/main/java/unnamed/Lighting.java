package unnamed;

/** PowerMeter under another name; the most derived of its names, so one made as this fits them all. */
public class Lighting extends Meter {
}
