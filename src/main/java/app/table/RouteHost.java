package app.table;

import java.awt.geom.Rectangle2D;

/**
 * What routing runs in: a graph shown at a scale in a visible area, with the route context
 * attached to it by RouterRegistry.
 */
public abstract class RouteHost
{
  private RouteContext context;

  public static RouteContext getContext(RouteHost host)
  {
    return host.context;
  }

  public static void setContext(RouteHost host, RouteContext context)
  {
    host.context = context;
  }

  public abstract EditableGraph getGraph();

  /** View units per graph unit. */
  public abstract double getScale();

  /** The visible part of the graph, in graph units. */
  public abstract Rectangle2D getVisibleRect();

  /** Drops the routing state kept for this host; a plain view keeps none. */
  public void reset()
  {
  }
}
