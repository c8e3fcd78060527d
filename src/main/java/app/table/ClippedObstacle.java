package app.table;

import app.geom.Point2;

import java.awt.geom.Rectangle2D;

/**
 * An obstacle that, as the target of a hint, is shown only across the moved node: clipTo gives
 * a copy whose span is cut to the bounds' extent along the line. Node outlines are such obstacles.
 */
public abstract class ClippedObstacle extends RouteObstacle
{
  protected ClippedObstacle(byte orientation, byte kind, Point2 center, double start, double end, Object tag, double weight)
  {
    super(orientation, kind, center, start, end, tag, weight);
  }

  public SnapTarget clipTo(Rectangle2D bounds)
  {
    boolean horizontal = getOrientation() == 0;
    double start = Math.max(getStart(), horizontal ? bounds.getMinX() : bounds.getMinY());
    double end = Math.min(getEnd(), horizontal ? bounds.getMaxX() : bounds.getMaxY());
    return new RouteObstacle((byte)getOrientation(), (byte)getKind(), getCenter(), start, end, getTag(), getWeight());
  }
}
