/*
 * A mutable x/y pair in graph coordinates; toString prints it as (x, y).
 */
package app.geom;

/**
 * A point in graph coordinates.
 */
public class Coordinate
{
  public double x;
  public double y;

  public Coordinate(double x, double y)
  {
    this.x = x;
    this.y = y;
  }

  public String toString()
  {
    return "(" + x + ", " + y + ")";
  }
}
