package unnamed;

/** MathUtil under the name Layouts uses. */
public class FloatMath extends MathUtil {
}
