package app.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.EditableGraph;
import app.table.LayerPermissions;
import app.table.NetConnection;
import app.table.TraceOwner;
import app.table.TraceSegment;
import app.table.ViaInstance;
import org.junit.jupiter.api.Test;

class LayerPermissionsTest
{
  final EditableGraph g = new EditableGraph();
  final ViaShape th = g.createNode();
  final ViaShape smd = g.createNode();
  final PadShape front = g.createEdge(th, smd);
  final PadShape back = g.createEdge(smd, th);

  LayerPermissionsTest()
  {
    g.viaFor(th).setThroughHole(true);
    g.padFor(front).setFront(true);
  }

  static TraceSegment trace(boolean locked, Boolean placed)
  {
    TraceSegment t = new TraceSegment();
    t.setLocked(locked);
    if(placed != null)
    {
      t.setOwner(new TraceOwner());
      t.getOwner().setPlaced(placed);
    }
    return t;
  }

  @Test
  void eachFlagFieldGovernsItsPairs()
  {
    ViaInstance locked = new ViaInstance();
    locked.setLocked(true);
    // field (0 pin, 1 via, 2 wire, 3 board), item of the 0x1 case, item of the 0x2 case
    Object[][] cases = {
      {0, th, smd},
      {0, new NetConnection(g.viaFor(th)), new NetConnection(g.viaFor(smd))},
      {1, locked, new ViaInstance()},
      {2, front, back},
      {2, g.padFor(front).addBend(1, 1), g.padFor(back).addBend(2, 2)},
      {2, g.padFor(front).getSourceArea(), g.padFor(back).getTargetArea()},
      {3, trace(true, null), trace(false, true)},
      {3, trace(true, true), trace(true, false)}};
    for(Object[] c : cases)
    {
      for(int f = 0; f < 4; f++)
      {
        int[] flags = new int[4];
        flags[(Integer) c[0]] = f;
        LayerPermissions lp = new LayerPermissions(g, flags[0], flags[1], flags[2], flags[3]);
        String at = c[1].getClass().getSimpleName() + " flags " + f;
        assertEquals((f & 1) != 0, lp.allows(c[1]), at);
        assertEquals((f & 2) != 0, lp.allows(c[2]), at);
      }
    }
  }

  @Test
  void defaultPassesFirstCaseAndOtherTypesAreRejected()
  {
    LayerPermissions lp = new LayerPermissions(g);
    assertTrue(lp.allows(front));
    assertFalse(lp.allows(back));
    assertFalse(new LayerPermissions(g, 3, 3, 3, 3).allows("item"));
  }
}
