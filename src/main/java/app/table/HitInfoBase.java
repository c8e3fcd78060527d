package app.table;

import app.lookup.ViaShape;

/**
 * What lies under a world point: the node hit there, or null.
 */
public class HitInfoBase
{
  private final double x;
  private final double y;
  private final ViaShape node;

  public HitInfoBase(double x, double y, ViaShape node)
  {
    this.x = x;
    this.y = y;
    this.node = node;
  }

  public double getX()
  {
    return x;
  }

  public double getY()
  {
    return y;
  }

  public ViaShape getHitNode()
  {
    return node;
  }
}
