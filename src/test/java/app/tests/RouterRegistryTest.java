package app.tests;

import static org.junit.jupiter.api.Assertions.*;

import app.table.*;
import java.util.*;
import org.junit.jupiter.api.Test;

class RouterRegistryTest
{
  final RouterRegistry reg = RouterRegistry.INSTANCE;

  @Test
  void registerLookupAndUnregisterThroughLiveNames()
  {
    Set names = reg.getNames();
    Map m = reg.defaultHandlers();
    RouteLogger log = new RouteLogger() {};
    m.put(RouteLogger.class, log);
    reg.register("rr.a", m);
    assertTrue(names.contains("rr.a"));
    assertSame(log, reg.lookup("rr.a", RouteLogger.class));
    assertSame(m.get(BendHandler.class), reg.lookup("rr.a", BendHandler.class));
    assertThrows(UnsupportedOperationException.class, () -> names.add("x"));
    reg.unregister("rr.a");
    assertFalse(names.contains("rr.a"));
    assertNull(reg.lookup("rr.a", RouteLogger.class));
  }

  @Test
  void lookupGivesNullForEmptySlotOrClass()
  {
    reg.register("rr.b", reg.defaultHandlers());
    assertNull(reg.lookup("rr.b", RouteCache.class));
    assertNull(reg.lookup("rr.b", DefaultBendHandler.class));
  }

  @Test
  void registerRefusesMapWithoutRequiredHandlerLeavingRegistryUnchanged()
  {
    Map good = reg.defaultHandlers();
    reg.register("rr.c", good);
    for (Class need : new Class[] {PathCalculator.class, BendHandler.class})
    {
      Map bad = reg.defaultHandlers();
      bad.remove(need);
      Exception e = assertThrows(IllegalArgumentException.class, () -> reg.register("rr.c", bad));
      assertEquals("Need " + need.getSimpleName() + " instance!", e.getMessage());
      assertSame(good.get(need), reg.lookup("rr.c", need));
    }
  }

  @Test
  void attachTellsSinkThenResetsOnceAndRefusesUnknownNameOrSetFlagUnchanged()
  {
    List events = new ArrayList();
    GraphView view = new GraphView(null, 1, null)
    {
      public void reset()
      {
        events.add("reset");
      }
    };
    Map m = reg.defaultHandlers();
    m.put(RouteMetricsSink.class, (RouteMetricsSink) events::add);
    reg.register("rr.d", m);
    reg.attach(view, "rr.d");
    assertEquals("rr.d", RouteHost.getContext(view).getName());
    assertEquals(List.of(view, "reset"), events);
    reg.attach(view, "rr.d");
    assertEquals(2, events.size());
    reg.register("rr.e", reg.defaultHandlers());
    RouteSettings.enabled = true;
    try
    {
      assertThrows(IllegalArgumentException.class, () -> reg.attach(view, "rr.e"));
    }
    finally
    {
      RouteSettings.enabled = false;
    }
    assertEquals(2, events.size()); // refused before the reset
    assertThrows(IllegalArgumentException.class, () -> reg.attach(view, "rr.none"));
    assertEquals("rr.d", RouteHost.getContext(view).getName());
  }
}
