package app.table;

import app.geom.Point2;

/**
 * A snap line collected by the router, seen through the router's names: the centre is the line's
 * point, start and end its span, the kind its side. Setting start or end changes the line.
 */
public class RouteObstacle extends SnapLine
{
  public RouteObstacle(byte orientation, byte kind, Point2 center, double start, double end, Object tag, double weight)
  {
    super(orientation, kind, center, start, end, tag, weight);
  }

  public Point2 getCenter()
  {
    return (Point2)getPoint();
  }

  public double getStart()
  {
    return getFrom();
  }

  public double getEnd()
  {
    return getTo();
  }

  public int getKind()
  {
    return getSide();
  }

  public void setStart(double start)
  {
    setFrom(start);
  }

  public void setEnd(double end)
  {
    setTo(end);
  }
}
