package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import components.ComponentKey;
import container.ComponentLookup;
import java.nio.charset.StandardCharsets;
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

public class ComponentFactoryTest {
  private static final Set CONTRIBUTIONS = Collections.singleton(new Contribution() {});
  private static final ComponentLookup LOOKUP =
      key -> key.equals(ComponentKey.of(Contribution.class)) ? CONTRIBUTIONS : null;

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
    assertSame(value, new ComponentFactory(3).apply(value));
    Payload payload = new Payload();
    payload.values.put("name", "app");
    payload.values.put("count", 2);
    byte[] encoded = (byte[]) new ComponentFactory(9).apply(payload);
    assertEquals("{\"name\":\"app\",\"count\":2}", new String(encoded, StandardCharsets.UTF_8));
    assertSame(VoidResult.INSTANCE, new ComponentFactory(4).apply(value));
  }

  @Test
  public void newCmacPrimitiveGivesAesCmac() throws Exception {
    Object first = new ComponentFactory(0).newCmacPrimitive(null);
    assertTrue(first instanceof AesCmac);
    assertTrue(first != new ComponentFactory(0).newCmacPrimitive(null));
  }
}
