package functions;

/** Maps one value onto another. */
public interface Mapper {
  Object apply(Object value);
}
