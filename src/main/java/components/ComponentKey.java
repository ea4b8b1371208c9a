package components;

/** Names a component type; two keys of one type are equal. */
public record ComponentKey(Class<?> type) {
  public static ComponentKey of(Class<?> type) {
    return new ComponentKey(type);
  }
}
