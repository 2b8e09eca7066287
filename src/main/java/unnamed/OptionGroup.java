package unnamed;

/** PowerMeter under the name GameScreen.java uses. */
public class OptionGroup extends PowerMeter {
}
