package unnamed;

// The id list of a set's sheets: IntArrayHolder under the match screen's name
public class IdList extends IntArrayHolder {
  public IdList(int[] ids) {
    super(ids);
  }
}
