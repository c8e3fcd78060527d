package app.table;

import app.geom.Point2;

/**
 * A stroke line: an outline or guide offset outward by the stroke width.
 */
public class StrokeObstacle extends PairedSnapLine
{
  final double width;

  public StrokeObstacle(byte orientation, byte kind, Point2 center, double start, double end, Object tag, double weight, double width)
  {
    super(orientation, kind, center, start, end, tag, weight);
    this.width = width;
  }
}
