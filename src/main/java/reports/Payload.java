package reports;

import java.util.LinkedHashMap;
import java.util.Map;

/** A report made of named values, kept in the order they were put. */
public final class Payload {
  public final Map<String, Object> values = new LinkedHashMap<>();
}
