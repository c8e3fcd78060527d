package app.table;

import app.geom.Point2;

/**
 * An outline or centre line of a node or a path segment. Made without a span, it is unbounded.
 */
public class OutlineObstacle extends ClippedObstacle
{
  public OutlineObstacle(byte orientation, byte kind, Point2 center, double start, double end, Object tag, double weight)
  {
    super(orientation, kind, center, start, end, tag, weight);
  }

  public OutlineObstacle(byte orientation, byte kind, Point2 center, Object tag, double weight)
  {
    this(orientation, kind, center, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, tag, weight);
  }
}
