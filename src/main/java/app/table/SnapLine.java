package app.table;

import app.geom.Coordinate;

/**
 * A line to snap to. Orientation 0 is a horizontal line through the point, spanning x from
 * getFrom to getTo; orientation 1 is a vertical one spanning y. The side says which edge of a box
 * meets the line: 1 top, 2 bottom, 4 left, 8 right, 16 centre.
 */
public class SnapLine implements SnapTarget
{
  private final byte orientation;
  private final byte side;
  private final Coordinate point;
  private double from;
  private double to;
  private final Object tag;
  private final double weight;

  /** A line without bounds. */
  public SnapLine(byte orientation, byte side, Coordinate point, Object tag, double weight)
  {
    this(orientation, side, point, Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, tag, weight);
  }

  public SnapLine(byte orientation, byte side, Coordinate point, double from, double to,
                  Object tag, double weight)
  {
    this.orientation = orientation;
    this.side = side;
    this.point = point;
    this.from = from;
    this.to = to;
    this.tag = tag;
    this.weight = weight;
  }

  public int getOrientation()
  {
    return orientation;
  }

  public int getSide()
  {
    return side;
  }

  public Coordinate getPoint()
  {
    return point;
  }

  public double getFrom()
  {
    return from;
  }

  void setFrom(double from)
  {
    this.from = from;
  }

  public double getTo()
  {
    return to;
  }

  void setTo(double to)
  {
    this.to = to;
  }

  public Object getTag()
  {
    return tag;
  }

  public double getWeight()
  {
    return weight;
  }

  /** Lines carry no priority of their own, so results made from them rank by weight alone. */
  public int getPriority()
  {
    return 0;
  }
}
