package unnamed;

// Wrapper class for references to primitive array
public class IntArrayHolder {
  public int[] values = null;

  public IntArrayHolder(int[] refPrimitiveArray) {
    // Keeps the given array itself, so changes through either reference are seen by both.
    values = refPrimitiveArray;
  }
}
