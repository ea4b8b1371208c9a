/*
 * Tests ComponentFactory as a parser of serialized Tink key records, with one kind per key type:
 * 18 for AES-CTR-HMAC, 19 for AES-EAX, 20 for AES-GCM, 21 for AES-GCM-SIV, 22 for
 * ChaCha20-Poly1305, 23 for XChaCha20-Poly1305, and 11 and 24 for AES-SIV. Each record is a Tink
 * protobuf message, serialized and wrapped with a type URL, an output prefix and an id
 * requirement. The tests first check the parameters and key bytes of valid records. They then
 * check that records are rejected for bad messages, out-of-range sizes, unknown prefixes, and id
 * requirements that do not match the prefix.
 */
package app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import aead.AesCtrHmacParams;
import aead.AesEaxParams;
import aead.AesGcmParams;
import aead.AesGcmSivParams;
import aead.OutputVariant;
import com.google.crypto.tink.proto.AesCtrHmacAeadKey;
import com.google.crypto.tink.proto.AesCtrKey;
import com.google.crypto.tink.proto.AesCtrParams;
import com.google.crypto.tink.proto.AesEaxKey;
import com.google.crypto.tink.proto.AesGcmKey;
import com.google.crypto.tink.proto.AesGcmSivKey;
import com.google.crypto.tink.proto.AesSivKey;
import com.google.crypto.tink.proto.ChaCha20Poly1305Key;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.HmacKey;
import com.google.crypto.tink.proto.HmacParams;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.proto.XChaCha20Poly1305Key;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import core.BaseKey;
import java.security.GeneralSecurityException;
import org.junit.Test;
import serialization.SerializedKeyData;
import siv.AesSivParams;
import siv.AesSivVariant;

public class KeyDataParserTest {
  /**
   * Joined with a message name to form each record's type URL.
   */
  private static final String PREFIX = "type.googleapis.com/google.crypto.tink.";

  /**
   * Fills the key with the counting bytes 0, 1, 2 and so on, so parsed key bytes can be compared
   * with a fresh call of the same size.
   */
  private static ByteString bytes(int size) {
    byte[] key = new byte[size];
    for (int i = 0; i < size; i++) {
      key[i] = (byte) i;
    }
    return ByteString.copyFrom(key);
  }

  /**
   * Builds the record with the prefixed type URL and parses it with a factory of the given kind.
   */
  private static BaseKey parse(
      int kind, String type, ByteString value, OutputPrefixType prefix, Integer id)
      throws GeneralSecurityException {
    return new ComponentFactory(kind)
        .parseKey(new SerializedKeyData(PREFIX + type, value, prefix, id));
  }

  /**
   * The AES-CTR IV size is fixed at 16. Only the AES key size, HMAC key size, tag size and hash
   * vary between cases.
   */
  private static ByteString ctrHmac(int aesSize, int hmacSize, int tagSize, HashType hash) {
    return AesCtrHmacAeadKey.newBuilder()
        .setAesCtrKey(
            AesCtrKey.newBuilder()
                .setKeyValue(bytes(aesSize))
                .setParams(AesCtrParams.newBuilder().setIvSize(16)))
        .setHmacKey(
            HmacKey.newBuilder()
                .setKeyValue(bytes(hmacSize))
                .setParams(HmacParams.newBuilder().setHash(hash).setTagSize(tagSize)))
        .build()
        .toByteString();
  }

  /**
   * Only the key size and IV size are set; the message carries no tag size, yet parsing is
   * expected to report 16.
   */
  private static ByteString eax(int keySize, int ivSize) {
    return AesEaxKey.newBuilder()
        .setKeyValue(bytes(keySize))
        .setParams(com.google.crypto.tink.proto.AesEaxParams.newBuilder().setIvSize(ivSize))
        .build()
        .toByteString();
  }

  /**
   * Parsed key bytes must carry tag 8 and equal the counting pattern of the given length.
   */
  private static void assertKeyBytes(int size, wrappers.TaggedValue keyBytes) {
    assertEquals(8, keyBytes.tag);
    assertArrayEquals(bytes(size).toByteArray(), (byte[]) keyBytes.value);
  }

  @Test
  public void parsesEachKeyType() throws Exception {
    // TINK prefix with id 7: all four AES-CTR-HMAC values must come through, both key byte values
    // must be kept, and the variant must be TINK.
    BaseKey key = parse(18, "AesCtrHmacAeadKey", ctrHmac(32, 32, 16, HashType.SHA256),
        OutputPrefixType.TINK, 7);
    AesCtrHmacParams ctrParams = (AesCtrHmacParams) key.parameters;
    assertEquals(32, ctrParams.aesKeySize);
    assertEquals(32, ctrParams.hmacKeySize);
    assertEquals(16, ctrParams.tagSize);
    assertEquals(HashType.SHA256, ctrParams.hashType);
    assertEquals(OutputVariant.TINK, ctrParams.variant);
    assertKeyBytes(32, key.keyBytes);
    assertKeyBytes(32, key.hmacKeyBytes);
    assertEquals(Integer.valueOf(7), key.idRequirement);

    // LEGACY must map to CRUNCHY, and the EAX tag size absent from the record must read as 16.
    key = parse(19, "AesEaxKey", eax(24, 16), OutputPrefixType.LEGACY, 8);
    AesEaxParams eaxParams = (AesEaxParams) key.parameters;
    assertEquals(24, eaxParams.keySize);
    assertEquals(16, eaxParams.ivSize);
    assertEquals(16, eaxParams.tagSize);
    assertEquals(OutputVariant.CRUNCHY, eaxParams.variant);
    assertKeyBytes(24, key.keyBytes);
    assertEquals(Integer.valueOf(8), key.idRequirement);

    // The GCM record has no params, yet a 12-byte IV and a 16-byte tag are expected. RAW pairs
    // with a null id.
    key = parse(20, "AesGcmKey",
        AesGcmKey.newBuilder().setKeyValue(bytes(16)).build().toByteString(),
        OutputPrefixType.RAW, null);
    AesGcmParams gcmParams = (AesGcmParams) key.parameters;
    assertEquals(16, gcmParams.keySize);
    assertEquals(12, gcmParams.ivSize);
    assertEquals(16, gcmParams.tagSize);
    assertEquals(OutputVariant.NO_PREFIX, gcmParams.variant);
    assertKeyBytes(16, key.keyBytes);
    assertNull(key.idRequirement);

    key = parse(21, "AesGcmSivKey",
        AesGcmSivKey.newBuilder().setKeyValue(bytes(32)).build().toByteString(),
        OutputPrefixType.CRUNCHY, 9);
    AesGcmSivParams gcmSivParams = (AesGcmSivParams) key.parameters;
    assertEquals(32, gcmSivParams.keySize);
    assertEquals(OutputVariant.CRUNCHY, gcmSivParams.variant);
    assertKeyBytes(32, key.keyBytes);
    assertEquals(Integer.valueOf(9), key.idRequirement);

    // For ChaCha keys, the parameters object is the variant itself, so it is compared by identity.
    key = parse(22, "ChaCha20Poly1305Key",
        ChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(32)).build().toByteString(),
        OutputPrefixType.TINK, 10);
    assertSame(OutputVariant.TINK, key.parameters);
    assertKeyBytes(32, key.keyBytes);
    assertEquals(Integer.valueOf(10), key.idRequirement);

    key = parse(23, "XChaCha20Poly1305Key",
        XChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(32)).build().toByteString(),
        OutputPrefixType.RAW, null);
    assertSame(OutputVariant.NO_PREFIX, key.parameters);
    assertKeyBytes(32, key.keyBytes);
    assertNull(key.idRequirement);

    // Kind 11 also parses AES-SIV: a 64-byte key under LEGACY must give the SIV enum's CRUNCHY.
    key = parse(11, "AesSivKey",
        AesSivKey.newBuilder().setKeyValue(bytes(64)).build().toByteString(),
        OutputPrefixType.LEGACY, 11);
    AesSivParams sivParams = (AesSivParams) key.parameters;
    assertEquals(64, sivParams.keySize);
    assertEquals(AesSivVariant.CRUNCHY, sivParams.variant);
    assertKeyBytes(64, key.keyBytes);
    assertEquals(Integer.valueOf(11), key.idRequirement);
  }

  /**
   * Returns the caught exception so a case can also check its message.
   */
  private static GeneralSecurityException rejected(
      int kind, String type, ByteString value, OutputPrefixType prefix, Integer id) {
    return assertThrows(GeneralSecurityException.class, () -> parse(kind, type, value, prefix, id));
  }

  /**
   * RAW with no id is a valid pairing, so any failure here must come from the key message itself.
   */
  private static void rejectedRaw(int kind, String type, ByteString value) {
    rejected(kind, type, value, OutputPrefixType.RAW, null);
  }

  @Test
  public void rejectsMalformedRecords() {
    ByteString gcm = AesGcmKey.newBuilder().setKeyValue(bytes(16)).build().toByteString();
    // A GCM message under the EAX type URL with kind 20 must throw IllegalArgumentException, not
    // GeneralSecurityException.
    assertThrows(IllegalArgumentException.class,
        () -> parse(20, "AesEaxKey", gcm, OutputPrefixType.RAW, null));
    // Version 1 must be rejected, while the same key with the default version parses.
    rejectedRaw(20, "AesGcmKey",
        AesGcmKey.newBuilder().setVersion(1).setKeyValue(bytes(16)).build().toByteString());
    // A lone 0xff byte is not an acceptable AesSivKey message, and parsing must fail with exactly
    // this text.
    assertEquals("Parsing AesSivKey failed", rejected(24, "AesSivKey",
        ByteString.copyFrom(new byte[] {(byte) 0xff}), OutputPrefixType.RAW, null).getMessage());
  }

  @Test
  public void rejectsSizesOutsideEachType() {
    // Each case changes one value away from a valid 16/32/16/SHA256 record: a 20-byte AES key, a
    // 15-byte HMAC key, a 9-byte tag, and an unknown hash must each be rejected.
    rejectedRaw(18, "AesCtrHmacAeadKey", ctrHmac(20, 32, 16, HashType.SHA256));
    rejectedRaw(18, "AesCtrHmacAeadKey", ctrHmac(16, 15, 16, HashType.SHA256));
    rejectedRaw(18, "AesCtrHmacAeadKey", ctrHmac(16, 32, 9, HashType.SHA256));
    rejectedRaw(18, "AesCtrHmacAeadKey", ctrHmac(16, 32, 16, HashType.UNKNOWN_HASH));
    // EAX must refuse a 20-byte key and an 8-byte IV.
    rejectedRaw(19, "AesEaxKey", eax(20, 16));
    rejectedRaw(19, "AesEaxKey", eax(16, 8));
    // A 20-byte GCM key and a 24-byte GCM-SIV key must be refused.
    rejectedRaw(20, "AesGcmKey",
        AesGcmKey.newBuilder().setKeyValue(bytes(20)).build().toByteString());
    rejectedRaw(21, "AesGcmSivKey",
        AesGcmSivKey.newBuilder().setKeyValue(bytes(24)).build().toByteString());
    // 31 bytes fails ChaChaKeys' exact-32 check, which XChaChaKeys shares through delegation.
    rejectedRaw(22, "ChaCha20Poly1305Key",
        ChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(31)).build().toByteString());
    rejectedRaw(23, "XChaCha20Poly1305Key",
        XChaCha20Poly1305Key.newBuilder().setKeyValue(bytes(31)).build().toByteString());
    // A 16-byte AES-SIV key must be refused, though 32 and 64 bytes parse elsewhere in these
    // tests.
    rejectedRaw(24, "AesSivKey",
        AesSivKey.newBuilder().setKeyValue(bytes(16)).build().toByteString());
  }

  @Test
  public void holdsOutputPrefixAndIdRequirementRules() {
    ByteString gcm = AesGcmKey.newBuilder().setKeyValue(bytes(16)).build().toByteString();
    ByteString siv = AesSivKey.newBuilder().setKeyValue(bytes(32)).build().toByteString();
    // Both the GCM path and the SIV path must name an unknown prefix by its number, and
    // UNKNOWN_PREFIX is number 0.
    assertEquals("Unable to parse OutputPrefixType: 0",
        rejected(20, "AesGcmKey", gcm, OutputPrefixType.UNKNOWN_PREFIX, null).getMessage());
    assertEquals("Unable to parse OutputPrefixType: 0",
        rejected(24, "AesSivKey", siv, OutputPrefixType.UNKNOWN_PREFIX, null).getMessage());
    // A prefixing variant without an id, and RAW with an id, must both break BaseKey's id rule.
    rejected(20, "AesGcmKey", gcm, OutputPrefixType.TINK, null);
    rejected(20, "AesGcmKey", gcm, OutputPrefixType.RAW, 5);
    rejected(24, "AesSivKey", siv, OutputPrefixType.TINK, null);
    rejected(24, "AesSivKey", siv, OutputPrefixType.RAW, 5);
  }
}
