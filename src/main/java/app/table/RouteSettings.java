package app.table;

/**
 * The bounds of a node, with the size limits of its route and its via kind.
 */
public class RouteSettings
{
  /** When set, RouterRegistry.attach refuses, leaving the router as it was. Off by default. */
  public static boolean enabled;
  /** When set, the router's collecting loops stop after their first item. Off by default. */
  public static boolean toggle;

  private double x;
  private double y;
  private double width;
  private double height;
  private RouteEndpoints endpoints;
  private boolean throughHole;

  public RouteSettings()
  {
  }

  public RouteSettings(double x, double y, double width, double height)
  {
    setFrame(x, y, width, height);
  }

  public void setFrame(double x, double y, double width, double height)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX()
  {
    return x;
  }

  public double getY()
  {
    return y;
  }

  public double getWidth()
  {
    return width;
  }

  public double getHeight()
  {
    return height;
  }

  public double getCenterX()
  {
    return x + width / 2;
  }

  public double getCenterY()
  {
    return y + height / 2;
  }

  /** The size limits of the node, or null when it has none. */
  public RouteEndpoints getEndpoints()
  {
    return endpoints;
  }

  public void setEndpoints(RouteEndpoints endpoints)
  {
    this.endpoints = endpoints;
  }

  public boolean isThroughHole()
  {
    return throughHole;
  }

  public void setThroughHole(boolean throughHole)
  {
    this.throughHole = throughHole;
  }
}
