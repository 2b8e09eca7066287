package unnamed;

/** PowerMeter under another name; the match screen calls its static functions through it. */
public class Meter extends OptionGroup {
}
