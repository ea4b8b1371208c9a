package serialization;

import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;

/** A serialized key record: its type URL, its encoded key message, output prefix and id. */
public final class SerializedKeyData {
  public final String typeUrl;
  public final ByteString value;
  public final OutputPrefixType outputPrefix;
  /** Null when the key has no id requirement. */
  public final Integer idRequirement;

  public SerializedKeyData(
      String typeUrl, ByteString value, OutputPrefixType outputPrefix, Integer idRequirement) {
    this.typeUrl = typeUrl;
    this.value = value;
    this.outputPrefix = outputPrefix;
    this.idRequirement = idRequirement;
  }
}
