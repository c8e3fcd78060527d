package app.tests;

import static org.junit.jupiter.api.Assertions.*;

import app.table.*;
import app.table.nested.NodeLabelConfig;
import java.util.*;
import org.junit.jupiter.api.Test;

class RealizerConfigsTest
{
  final RealizerConfigs cfg = RealizerNode.CONFIGS;

  @Test
  void addReadAndRemoveEveryPart() throws Exception
  {
    Class[] parts = {ConfigBase.class, EdgeConfig.class, LabelConfig.class, PortConfig.class,
      BendConfig.class, ArrowConfig.class, FontConfig.class, ColorConfig.class, ShapeConfig.class,
      GroupConfig.class, TextConfig.class, NodeLabelConfig.class, ImageConfig.class,
      LayerConfig.class, StyleConfig.class, ExtraConfig.class};
    Map m = cfg.newConfigMap();
    for (Class c : parts)
    {
      m.put(c, c.getDeclaredConstructor().newInstance());
    }
    Visitor v = node -> {};
    m.put(Visitor.class, v);
    cfg.addConfig("rc.a", m);
    m.put(ConfigBase.class, new ConfigBase());
    for (Class c : parts)
    {
      assertSame(c, cfg.getConfigByType("rc.a", c).getClass());
    }
    assertNotSame(m.get(ConfigBase.class), cfg.getConfigByType("rc.a", ConfigBase.class));
    assertSame(v, cfg.getConfigByType("rc.a", Visitor.class));
    assertNull(cfg.getConfigByType("rc.a", String.class));
    assertNull(cfg.getConfigByType("rc.none", ConfigBase.class));
    assertTrue(cfg.getConfigNames().contains("rc.a"));
    cfg.removeConfig("rc.a");
    assertFalse(cfg.getConfigNames().contains("rc.a"));
    assertNull(cfg.getConfigByType("rc.a", ConfigBase.class));
  }

  @Test
  void applyConfigVisitsRefreshesAndRepaintsOnlyOnChange()
  {
    List seen = new ArrayList();
    Map m = cfg.newConfigMap();
    m.put(Visitor.class, (Visitor) seen::add);
    cfg.addConfig("rc.b", m);
    RealizerNode node = new RealizerNode();
    cfg.applyConfig(node, "rc.b");
    assertEquals(List.of(node), seen);
    assertEquals("rc.b", node.getShownConfig());
    assertEquals(1, node.getRepaintCount());
    cfg.applyConfig(node, "rc.b");
    assertEquals(1, seen.size());
    assertEquals(1, node.getRepaintCount());
    cfg.addConfig("rc.c", cfg.newConfigMap());
    cfg.applyConfig(node, "rc.c");
    assertEquals("rc.c", node.getShownConfig());
    cfg.addConfig("rc.c", cfg.newConfigMap());
    cfg.applyConfig(node, "rc.c");
    assertEquals(3, node.getRepaintCount());
  }

  @Test
  void applyUnknownIdThrowsAndLeavesNode()
  {
    RealizerNode node = new RealizerNode();
    Exception e = assertThrows(IllegalArgumentException.class,
      () -> cfg.applyConfig(node, "rc.none"));
    assertTrue(e.getMessage().endsWith(" does not exist: \"rc.none\""), e.getMessage());
    assertEquals(0, node.getRepaintCount());
  }
}
