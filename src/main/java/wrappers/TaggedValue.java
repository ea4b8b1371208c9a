package wrappers;

/** A value with an int tag. */
public final class TaggedValue {
  public final int tag;
  public final Object value;

  public TaggedValue(int tag, Object value) {
    this.tag = tag;
    this.value = value;
  }
}
