package unnamed;

public class NumberUtil {

	// The number in text, or fallback when text is not a whole number (an empty cell, say).
	public static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
