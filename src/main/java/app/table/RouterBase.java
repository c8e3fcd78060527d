package app.table;

import app.geom.Point2;
import app.lookup.NodeCursor;
import app.lookup.ViaShape;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The base of the snapping routers. A router is itself a RouteHost that shows the graph of the
 * host it was made for. It keeps the drag origin, the correction applied for the drag and extra
 * obstacles, and resolves hints into a snapped point.
 * <p>
 * Visible ids are the host graph's nodes that do not move; a visible node is one whose bounds
 * meet the host's visible area, and a path segment gets guides when it meets that area. The base
 * spacing, the snap tolerance in view units, is 10.
 */
public abstract class RouterBase extends RouteHost
{
  private static final double BASE_SPACING = 10.0;

  private final RouteHost host;
  private final List extraObstacles = new ArrayList();
  private Point2 origin;
  private RouteHint correction;

  protected RouterBase(RouteHost host)
  {
    this.host = host;
  }

  public RouteHost getHost()
  {
    return host;
  }

  public EditableGraph getGraph()
  {
    return host.getGraph();
  }

  public double getScale()
  {
    return host.getScale();
  }

  public Rectangle2D getVisibleRect()
  {
    return host.getVisibleRect();
  }

  /** Starts a drag: the correction of an earlier drag is dropped. */
  protected void initialize()
  {
    correction = null;
  }

  /** Drops the drag origin, the applied correction and the extra obstacles. */
  public void reset()
  {
    origin = null;
    correction = null;
    extraObstacles.clear();
  }

  protected void setOrigin(Point2 origin)
  {
    this.origin = origin;
  }

  /** The pointer position the drag started at. */
  public Point2 getOrigin()
  {
    return origin;
  }

  /** Adds to out every node of the host graph that is not among the moved ones. */
  protected void collectVisibleIds(Collection moved, Set out)
  {
    for(NodeCursor cursor = getHost().getGraph().nodes(); cursor.ok(); cursor.next())
    {
      ViaShape node = cursor.node();
      if(!moved.contains(node))
        out.add(node);
    }
  }

  /** Keeps the hint; snapPoint weighs it with the others until reset or the next initialize. */
  protected void applyCorrection(RouteHint hint)
  {
    correction = hint;
  }

  /** The snap tolerance in view units. */
  protected double getBaseSpacing()
  {
    return BASE_SPACING;
  }

  /** Obstacles snapped to besides the collected ones: a live list of RouteObstacle. */
  public Collection getExtraObstacles()
  {
    return extraObstacles;
  }

  protected boolean isVisibleNode(RouteSettings bounds)
  {
    return getHost().getVisibleRect().intersects(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
  }

  /** Whether the segment from before to after of the edge gets guides: it meets the visible area. */
  protected boolean addNearest(RoutedEdge edge, Point2 before, Point2 after)
  {
    return getHost().getVisibleRect().intersectsLine(before.x, before.y, after.x, after.y);
  }

  /**
   * On each axis the heaviest of the hints and the applied correction sets the coordinate. With
   * no hint at all, pos itself is returned.
   */
  protected Point2 snapPoint(List hints, Point2 pos)
  {
    List all = hints;
    if(correction != null)
    {
      all = new ArrayList(hints);
      if(correction instanceof CorrectionSolver)
        ((CorrectionSolver)correction).addHints(pos, all);
      else
        all.add(correction);
    }
    if(all.isEmpty())
      return pos;
    double[] xy = RouteHint.choose(RouteHint.best(all), pos.x, pos.y);
    return new Point2(xy[0], xy[1]);
  }
}
