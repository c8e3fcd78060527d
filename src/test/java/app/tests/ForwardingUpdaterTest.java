package app.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.lookup.Graph;
import app.lookup.NodeCursor;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.EditableGraph;
import app.table.ForwardingUpdater;
import app.table.GraphCopier;
import app.table.RouteSettings;
import app.table.UpdatePass;
import app.table.nested.Realizer;
import app.util.GraphMapper;
import org.junit.jupiter.api.Test;

class ForwardingUpdaterTest
{
  final EditableGraph src = new EditableGraph();
  final ViaShape group = src.createNode(new RouteSettings(0, 0, 100, 100));
  final ViaShape out = src.createNode(new RouteSettings(200, 0, 10, 10));

  static ViaShape node(Graph g, int i)
  {
    NodeCursor nc = g.nodes();
    for(; i > 0; i--)
      nc.next();
    return nc.node();
  }

  /** Makes group a group holding two nodes and an edge, with an inter edge from inside to out. */
  Realizer nest()
  {
    Realizer r = new Realizer(src);
    src.setRealizer(r);
    EditableGraph inner = (EditableGraph) r.createInnerGraph(group);
    ViaShape in = inner.createNode(new RouteSettings(5, 6, 7, 8));
    inner.createEdge(in, inner.createNode());
    r.setRealEndpoints(src.createEdge(group, out), in, out);
    return r;
  }

  static void assertNestedCopy(Realizer r, EditableGraph dst)
  {
    Realizer tr = dst.getRealizer();
    assertNotSame(r, tr);
    ViaShape group2 = node(dst, 0);
    assertTrue(tr.isGroupNode(group2));
    assertFalse(tr.isGroupNode(node(dst, 1)));
    EditableGraph inner2 = (EditableGraph) tr.getInnerGraph(group2);
    assertEquals(2, inner2.nodeCount());
    assertEquals(1, inner2.edgeCount());
    assertEquals(6, inner2.getSettings(node(inner2, 0)).getY());
    PadShape inter2 = dst.edges().current();
    assertTrue(tr.isInterEdge(inter2));
    assertSame(node(inner2, 0), tr.getRealSource(inter2));
    assertSame(node(dst, 1), tr.getRealTarget(inter2));
  }

  @Test
  void copiesGroupContentAndRedirectsInterEdges()
  {
    Realizer r = nest();
    EditableGraph dst = new EditableGraph();
    new ForwardingUpdater(new GraphCopier()).transferChanges(src, dst);
    assertEquals(2, dst.nodeCount());
    assertEquals(1, dst.edgeCount());
    assertSame(r, src.getRealizer());
    assertNestedCopy(r, dst);
  }

  @Test
  void passWithOtherMapperStillCopiesGroupsAndGetsItsMapperBack()
  {
    Realizer r = nest();
    GraphMapper own = new GraphCopier();
    UpdatePass pass = new UpdatePass(own);
    EditableGraph dst = new EditableGraph();
    new ForwardingUpdater(new GraphCopier())
    {
      protected UpdatePass getRealizeProcessor(ViaShape s, Realizer ss, ViaShape t, Realizer ts)
      {
        return pass;
      }
    }.transferChanges(src, dst);
    assertNestedCopy(r, dst);
    assertSame(own, pass.getMapper());
  }

  @Test
  void sourceWithoutRealizerIsCopiedFlat()
  {
    src.createEdge(group, out);
    EditableGraph dst = new EditableGraph();
    new ForwardingUpdater(new GraphCopier()).transferChanges(src, dst);
    assertEquals(2, dst.nodeCount());
    assertEquals(1, dst.edgeCount());
    assertSame(node(dst, 0), dst.edges().current().getFirstEnd());
    assertEquals(200, dst.getSettings(node(dst, 1)).getX());
    assertNull(dst.getRealizer());
  }
}
