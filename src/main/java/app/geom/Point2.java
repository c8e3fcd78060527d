package app.geom;

/**
 * A pointer or path point. It is a Coordinate, so the snapping code can treat both alike.
 */
public class Point2 extends Coordinate
{
  public Point2(double x, double y)
  {
    super(x, y);
  }
}
