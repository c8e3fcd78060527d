package app.table;

import app.geom.Coordinate;
import app.geom.Point2;

/**
 * One end of a path segment: a point and which of its coordinates stay fixed during a drag.
 * Horizontal means the x is fixed, vertical the y. The side byte gives the flags:
 * ConnectorRouter.SIDE_TOP fixes both, SIDE_BOTTOM fixes y (the end slides along x), SIDE_LEFT
 * fixes x (it slides along y) and SIDE_RIGHT fixes neither. As a PathSegment it starts and ends
 * at its point.
 */
public abstract class SegmentEnd implements PathSegment
{
  private Point2 point;
  private final byte side;

  protected SegmentEnd(Point2 point, byte side)
  {
    this.point = point;
    this.side = side;
  }

  public Point2 getPoint()
  {
    return point;
  }

  public boolean isHorizontal()
  {
    return (side & 1) == 0;
  }

  public boolean isVertical()
  {
    return (side & 2) == 0;
  }

  public Coordinate getStart()
  {
    return point;
  }

  public double getEndX()
  {
    return point.x;
  }

  public double getEndY()
  {
    return point.y;
  }

  public double xAt(double dx)
  {
    return isHorizontal() ? point.x : point.x + dx;
  }

  public double yAt(double dy)
  {
    return isVertical() ? point.y : point.y + dy;
  }

  /** Moves the point to where the drag puts it; fixed coordinates stay. */
  public void moveBy(double dx, double dy)
  {
    point = new Point2(xAt(dx), yAt(dy));
  }
}
