package app.table;

import app.geom.Point2;
import app.lookup.PadShape;

/**
 * A bend of a route.
 */
public class ComponentPad
{
  private final RoutedEdge edge;
  private final double x;
  private final double y;

  ComponentPad(RoutedEdge edge, double x, double y)
  {
    this.edge = edge;
    this.x = x;
    this.y = y;
  }

  /** The edge that owns this bend. */
  public PadShape getPad()
  {
    return edge.getShape();
  }

  /** Another name for getPad. */
  public PadShape getShape()
  {
    return getPad();
  }

  public Point2 getPosition()
  {
    return new Point2(x, y);
  }

  public double getCenterX()
  {
    return x;
  }

  public double getCenterY()
  {
    return y;
  }
}
