/*
 * Tests ComponentFactory as a component creator, a mapper and a CMAC primitive factory. Each test
 * builds a factory with a different kind and checks the result that kind must give. A fixed lookup
 * answers only for the Contribution key and returns one shared set, so results can be compared by
 * identity with what was passed in.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.crypto.tink.subtle.Hex;
import components.ComponentKey;
import container.ComponentLookup;
import core.BaseKey;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import mac.AesCmac;
import org.junit.Test;
import platform.Contribution;
import platform.ContributionAggregator;
import platform.ContributionRegistry;
import reports.Payload;
import values.VoidResult;
import wrappers.TaggedValue;

public class ComponentFactoryTest {
  /**
   * A single anonymous contribution, kept as a constant so that aggregated sets can be checked
   * with assertSame.
   */
  private static final Set CONTRIBUTIONS = Collections.singleton(new Contribution() {});
  /**
   * Answers only the Contribution key; every other key gets null.
   */
  private static final ComponentLookup LOOKUP =
      key -> key.equals(ComponentKey.of(Contribution.class)) ? CONTRIBUTIONS : null;

  /**
   * A registrar kind must return a map entry that pairs the registrar method name with the very
   * lookup passed in.
   */
  private static void assertRegistrar(int kind, String method) {
    Map.Entry made = (Map.Entry) new ComponentFactory(kind).buildComponent(LOOKUP);
    assertEquals(method, made.getKey());
    assertSame(LOOKUP, made.getValue());
  }

  @Test
  public void buildComponentReachesEachRegistrar() {
    assertRegistrar(0, "TransportRegistrar.c");
    assertRegistrar(1, "TransportRegistrar.b");
    assertRegistrar(2, "TransportRegistrar.a");
    assertRegistrar(5, "FirebaseInstallationsRegistrar.a");
  }

  @Test
  public void buildComponentAggregatesContributionsWithOneRegistry() {
    // Kinds 4 and 8 both aggregate the looked-up set. They must share the single process-wide
    // registry, which starts with no entries.
    ContributionAggregator first =
        (ContributionAggregator) new ComponentFactory(4).buildComponent(LOOKUP);
    ContributionAggregator second =
        (ContributionAggregator) new ComponentFactory(8).buildComponent(LOOKUP);
    assertSame(CONTRIBUTIONS, first.contributions);
    assertSame(ContributionRegistry.instance, first.registry);
    assertSame(first.registry, second.registry);
    assertTrue(first.registry.entries.isEmpty());
  }

  @Test
  public void applyPassesEncodesOrVoids() {
    Object value = new Object();
    // Kind 3 must hand back its input unchanged.
    assertSame(value, new ComponentFactory(3).apply(value));
    Payload payload = new Payload();
    payload.values.put("name", "app");
    payload.values.put("count", 2);
    // Kind 9 must encode a Payload as UTF-8 JSON. The expected text puts name before count, which
    // checks that insertion order is kept.
    byte[] encoded = (byte[]) new ComponentFactory(9).apply(payload);
    assertEquals("{\"name\":\"app\",\"count\":2}", new String(encoded, StandardCharsets.UTF_8));
    // The same kind 4 that aggregates contributions must map any value to the VoidResult
    // singleton.
    assertSame(VoidResult.INSTANCE, new ComponentFactory(4).apply(value));
  }

  private static AesCmac cmacOf(String keyHex) throws Exception {
    // With hasPrefix false, the id requirement must be null, or BaseKey throws.
    BaseKey key = new BaseKey(null, false, new TaggedValue(8, Hex.decode(keyHex)), null, null);
    return (AesCmac) new ComponentFactory(0).newCmacPrimitive(key);
  }

  @Test
  public void newCmacPrimitiveMacsUnderTheKey() throws Exception {
    // RFC 4493's first example: AES-128 key, empty message.
    AesCmac mac = cmacOf("2b7e151628aed2a6abf7158809cf4f3c");
    byte[] tag = mac.computeMac(new byte[0]);
    assertEquals("bb1d6929e95937287fa37d129b756746", Hex.encode(tag));
    mac.verifyMac(tag, new byte[0]);
    // A tag computed under one key must fail verification under a different key.
    assertThrows(
        GeneralSecurityException.class,
        () -> cmacOf("000102030405060708090a0b0c0d0e0f").verifyMac(tag, new byte[0]));
  }
}
