/*
 * Builds, once at class load, a read-only table from output prefix to AES-SIV variant. CRUNCHY and
 * LEGACY both lead to CRUNCHY. A prefix without an entry, such as UNKNOWN_PREFIX, gives null from
 * get, so callers must handle that case themselves.
 */
package siv;

import com.google.crypto.tink.proto.OutputPrefixType;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Maps output prefixes onto AES-SIV variants; other prefixes are absent. */
public final class AesSivVariants {
  private AesSivVariants() {}

  public static final Map<OutputPrefixType, AesSivVariant> BY_OUTPUT_PREFIX;

  static {
    Map<OutputPrefixType, AesSivVariant> map = new EnumMap<>(OutputPrefixType.class);
    map.put(OutputPrefixType.TINK, AesSivVariant.TINK);
    map.put(OutputPrefixType.CRUNCHY, AesSivVariant.CRUNCHY);
    map.put(OutputPrefixType.LEGACY, AesSivVariant.CRUNCHY);
    map.put(OutputPrefixType.RAW, AesSivVariant.NO_PREFIX);
    // The map is wrapped read-only, so callers cannot change this shared static table.
    BY_OUTPUT_PREFIX = Collections.unmodifiableMap(map);
  }
}
