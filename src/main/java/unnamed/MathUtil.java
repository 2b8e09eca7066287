package unnamed;

/**
 * Maths helpers. The float ones take and give angles in degrees (atan gives radians, for
 * toDegrees); the int ones work in fixed point with 4096 = 1.
 */
public class MathUtil {

	public static float sin(float degrees) {
		return (float) Math.sin(Math.toRadians(degrees));
	}

	public static float cos(float degrees) {
		return (float) Math.cos(Math.toRadians(degrees));
	}

	public static float atan(float value) {
		return (float) Math.atan(value);
	}

	public static float toDegrees(float radians) {
		return (float) Math.toDegrees(radians);
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	public static float abs(float value) {
		return Math.abs(value);
	}

	public static int round(float value) {
		return Math.round(value);
	}

	public static int toFixed(int value) {
		return value << 12;
	}

	public static int scale(int value) {
		return toFixed(value);
	}

	public static int fromFixed(int value) {
		return value >> 12;
	}

	// A product of two fixed-point values, brought back to fixed point.
	public static int scaleLong(long value) {
		return (int) (value >> 12);
	}

	public static int multiply(int a, int b) {
		return scaleLong((long) a * b);
	}

	public static int divide(int a, int b) {
		return (int) (((long) a << 12) / b);
	}

	// Sine and cosine of a fixed-point angle in degrees, in fixed point.
	public static int sine(int degrees) {
		return (int) (Math.sin(Math.toRadians(degrees / 4096.0)) * 4096.0);
	}

	public static int cosine(int degrees) {
		return (int) (Math.cos(Math.toRadians(degrees / 4096.0)) * 4096.0);
	}
}
