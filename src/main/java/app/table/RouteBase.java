package app.table;

import app.geom.Point;

/**
 * A route with its end points and the size limits of its node, each null until set.
 */
public class RouteBase implements RouteEndpoints
{
  private Point start;
  private Point goal;
  private Point minimumSize;
  private Point maximumSize;

  public Point start()
  {
    return start;
  }

  public Point goal()
  {
    return goal;
  }

  public void setEndpoints(Point start, Point goal)
  {
    this.start = start;
    this.goal = goal;
  }

  public Point getMinimumSize()
  {
    return minimumSize;
  }

  public void setMinimumSize(Point minimumSize)
  {
    this.minimumSize = minimumSize;
  }

  public Point getMaximumSize()
  {
    return maximumSize;
  }

  public void setMaximumSize(Point maximumSize)
  {
    this.maximumSize = maximumSize;
  }
}
