package unnamed;

/** PowerMeter under the name of GameScreen.6. */
public class Meter extends OptionGroup {
}
