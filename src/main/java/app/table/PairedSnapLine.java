package app.table;

import app.geom.Point2;

/**
 * A line laid as one of a pair, offset to either side of an outline or guide. A segment pair that
 * snaps to such a line gives a result that keeps the pair (HorizontalPairResult,
 * VerticalPairResult). Strokes are such lines.
 */
public abstract class PairedSnapLine extends RouteObstacle
{
  protected PairedSnapLine(byte orientation, byte kind, Point2 center, double start, double end, Object tag, double weight)
  {
    super(orientation, kind, center, start, end, tag, weight);
  }
}
