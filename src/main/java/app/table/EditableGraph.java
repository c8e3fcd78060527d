package app.table;

import app.geom.Point2;
import app.lookup.ConnectionCursor;
import app.lookup.Graph;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.nested.Realizer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * A graph whose nodes have bounds (RouteSettings) and whose edges have routes (RoutedEdge).
 */
public class EditableGraph extends Graph
{
  private final Map settings = new HashMap();
  private final Map routes = new HashMap();
  private final Set horizontalFlags = new HashSet();
  private final Set verticalFlags = new HashSet();
  private Realizer realizer;

  /** A node with empty bounds at the origin. */
  public ViaShape createNode()
  {
    return createNode(new RouteSettings());
  }

  public ViaShape createNode(RouteSettings bounds)
  {
    ViaShape node = super.createNode();
    settings.put(node, bounds);
    return node;
  }

  /** An edge whose route runs straight from the source centre to the target centre. */
  public PadShape createEdge(ViaShape source, ViaShape target)
  {
    PadShape edge = super.createEdge(source, target);
    routes.put(edge, new RoutedEdge(this, edge));
    return edge;
  }

  public RouteSettings getSettings(ViaShape node)
  {
    return (RouteSettings) settings.get(node);
  }

  /** Another name for getSettings. */
  public RouteSettings getNodeBounds(ViaShape node)
  {
    return getSettings(node);
  }

  /** Another name for getSettings: the settings tell the via kind. */
  public RouteSettings viaFor(ViaShape node)
  {
    return getSettings(node);
  }

  public RoutedEdge getRoute(PadShape edge)
  {
    return (RoutedEdge) routes.get(edge);
  }

  /** Another name for getRoute: the route tells the side of the board. */
  public RoutedEdge padFor(PadShape edge)
  {
    return getRoute(edge);
  }

  /** Another name for nodeCount. */
  public int getNodeCount()
  {
    return nodeCount();
  }

  public ConnectionCursor getEdgeCursor()
  {
    return edges();
  }

  /** The point where the edge leaves its source. */
  public Point2 getPadPoint(PadShape edge)
  {
    return getRoute(edge).getSourceArea().getPosition();
  }

  /** The point where the edge enters its target. */
  public Point2 getPadPointAt(PadShape edge)
  {
    return getRoute(edge).getTargetArea().getPosition();
  }

  /** The centre of the node. */
  public Point2 getPointOf(ViaShape node)
  {
    RouteSettings bounds = getSettings(node);
    return new Point2(bounds.getCenterX(), bounds.getCenterY());
  }

  /**
   * Marks whether the node keeps its x (horizontal) and its y (vertical) when a drag corrects
   * it.
   */
  public void setFlags(ViaShape node, boolean horizontal, boolean vertical)
  {
    mark(horizontalFlags, node, horizontal);
    mark(verticalFlags, node, vertical);
  }

  private static void mark(Set flags, ViaShape node, boolean on)
  {
    if(on)
      flags.add(node);
    else
      flags.remove(node);
  }

  public boolean getHorizontalFlag(ViaShape node)
  {
    return horizontalFlags.contains(node);
  }

  public boolean getVerticalFlag(ViaShape node)
  {
    return verticalFlags.contains(node);
  }

  /** The group hierarchy of this graph, or null. */
  public Realizer getRealizer()
  {
    return realizer;
  }

  public void setRealizer(Realizer realizer)
  {
    this.realizer = realizer;
  }
}
