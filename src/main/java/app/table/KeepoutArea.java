package app.table;

import app.geom.Point2;

/**
 * The port area at one end of a route. It sits at the centre of its end node and lies on the
 * layer of its route.
 */
public class KeepoutArea
{
  private final RoutedEdge edge;
  private final boolean source;

  KeepoutArea(RoutedEdge edge, boolean source)
  {
    this.edge = edge;
    this.source = source;
  }

  public RoutedEdge getEdge()
  {
    return edge;
  }

  /** The route, which tells the side of the board this area lies on. */
  public RoutedEdge getLayer()
  {
    return edge;
  }

  public Point2 getPosition()
  {
    return edge.getGraph().getPointOf(source ? edge.getShape().getFirstEnd() : edge.getShape().getSecondEnd());
  }
}
