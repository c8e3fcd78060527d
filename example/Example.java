import app.geom.Coordinate;
import app.geom.Point2;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.ConnectorRouter;
import app.table.EdgeRouter;
import app.table.EditableGraph;
import app.table.ForwardingUpdater;
import app.table.GraphCopier;
import app.table.GraphView;
import app.table.LayerPermissions;
import app.table.RouteHost;
import app.table.RouteSettings;
import app.table.RouterRegistry;
import app.table.nested.Realizer;
import com.intellij.license.Checksum;
import com.intellij.license.LicenseCodeDecoder;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;

/** Runs a few of the library's jobs on a small graph and prints what they give. */
public class Example
{
  public static void main(String[] args)
  {
    EditableGraph graph = new EditableGraph();
    ViaShape a = graph.createNode(new RouteSettings(0, 0, 40, 40));
    ViaShape b = graph.createNode(new RouteSettings(200, 100, 40, 40));
    ViaShape c = graph.createNode(new RouteSettings(20, 300, 113, 20));
    PadShape ab = graph.createEdge(a, b);
    graph.getRoute(ab).addBend(100, 20);
    graph.getRoute(ab).addBend(100, 120);
    GraphView view = new GraphView(graph, 1, new Rectangle2D.Double(-1000, -1000, 3000, 3000));

    // Move B: dragging its centre from (220, 120) to (63, 72) puts its left edge near A's right.
    ConnectorRouter mover = new ConnectorRouter(view);
    mover.initialize(new Point2(220, 120), List.of(b), List.of(), List.of(),
                     node -> new Rectangle2D.Double(200, 100, 40, 40));
    System.out.println("move snap: (63, 72) -> " + mover.adjustPoint(new Point2(63, 72)));
    mover.reset();

    // Resize A by its right edge: a width of 107 snaps to C's width 113.
    EdgeRouter resizer = new EdgeRouter(view);
    resizer.route(new Coordinate(40, 20), List.of(a), Map.of(a, new Rectangle2D.Double(0, 0, 40, 40))::get);
    System.out.println("resize snap: (107, 20) -> " + resizer.snapPoint(new Coordinate(107, 20), (byte) 7, false, false));

    // Filter: by default, only front-side routes pass.
    graph.getRoute(ab).setFront(true);
    LayerPermissions filter = new LayerPermissions(graph);
    System.out.println("front route allowed: " + filter.allows(ab) + ", other object allowed: " + filter.allows("x"));

    // Attach a registered route context to the router.
    RouterRegistry.INSTANCE.register("example", RouterRegistry.INSTANCE.defaultHandlers());
    RouterRegistry.INSTANCE.attach(mover, "example");
    System.out.println("attached context: " + RouteHost.getContext(mover).getName());

    // Copy the graph, with A made a group holding one node.
    Realizer groups = new Realizer(graph);
    graph.setRealizer(groups);
    ((EditableGraph) groups.createInnerGraph(a)).createNode(new RouteSettings(5, 5, 10, 10));
    EditableGraph copy = new EditableGraph();
    new ForwardingUpdater(new GraphCopier()).transferChanges(graph, copy);
    ViaShape groupCopy = copy.nodes().node();
    System.out.println("copy: " + copy.nodeCount() + " nodes, " + copy.edgeCount() + " edge, group holds "
                       + copy.getRealizer().getInnerGraph(groupCopy).nodeCount() + " node");

    // Licence parts: the checksum is computed; the decoder refuses, its hidden tables being absent.
    System.out.println("checksum: " + Checksum.computeChecksum("Name", 0L, 42, new byte[]{3, 20, 37, 54}));
    try
    {
      LicenseCodeDecoder.parseLicense("Name", 1L, "AAAAA-BBBBB-CCCCC-DDDDD-EEEEE");
    }
    catch (Throwable refused)
    {
      System.out.println("licence refused: " + refused.getClass().getSimpleName());
    }
  }
}
