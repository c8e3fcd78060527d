package app.table;

import app.geom.Point2;

/**
 * A path end at the port area (keep-out area) at either end of a route.
 */
public class KeepoutEnd extends SegmentEnd
{
  private final KeepoutArea area;

  public KeepoutEnd(KeepoutArea area, Point2 point, byte side)
  {
    super(point, side);
    this.area = area;
  }

  public KeepoutArea getArea()
  {
    return area;
  }
}
