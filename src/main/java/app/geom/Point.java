package app.geom;

/**
 * A size: a width and a height.
 */
public class Point
{
  public double width;
  public double height;

  public Point(double width, double height)
  {
    this.width = width;
    this.height = height;
  }
}
