package app.table;

import app.geom.Point2;

/**
 * A point moved by a drag, for the correction: horizontal keeps its x, vertical its y. The
 * weights say how much it counts in the correction on each axis (1 unless given).
 */
public class PathEndpoint
{
  final Point2 point;
  final boolean horizontal;
  final boolean vertical;
  final double xWeight;
  final double yWeight;

  public PathEndpoint(Point2 point, boolean horizontal, boolean vertical)
  {
    this(point, horizontal, vertical, 1d, 1d);
  }

  public PathEndpoint(Point2 point, boolean horizontal, boolean vertical, double xWeight, double yWeight)
  {
    this.point = point;
    this.horizontal = horizontal;
    this.vertical = vertical;
    this.xWeight = xWeight;
    this.yWeight = yWeight;
  }
}
