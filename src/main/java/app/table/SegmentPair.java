/*
 * Pairs two path segments and records whether they run side by side, so that they can snap
 * together against a snap line. The constructor fixes parallel and horizontal once from the
 * segments' start and end points. clipSegment then tests a snap line against the pair, and moveBy
 * shifts both segments by the same amount.
 */
package app.table;

import app.geom.Coordinate;

public final class SegmentPair
{
  private final PathSegment first;
  private final PathSegment second;

  private final boolean parallel;
  final boolean horizontal;

  public PathSegment getSecond() { return this.second; }
  public PathSegment getFirst()  { return this.first; }

  void moveBy(double dX, double dY)
  {
    this.first.moveBy(dX, dY);
    this.second.moveBy(dX, dY);
  }

  /**
   * Starts with equal x that differ in y or in end y make a horizontal parallel pair. Otherwise,
   * starts with equal y that differ in x or in end x make a non-horizontal parallel pair. Anything
   * else, including two segments with identical starts and ends, is not parallel.
   */
  public SegmentPair(PathSegment first, PathSegment second)
  {
    double xDifference = first.getStart().x -
                       second.getStart().x;
    double yDifference = first.getStart().y -
                       second.getStart().y;

    if((xDifference == 0.0) && (yDifference != 0.0 ||
       first.getEndY() != second.getEndY()))
    {
      this.horizontal = true;
      this.parallel = true;
    }
    else if((yDifference == 0.0) && (xDifference != 0.0 ||
            first.getEndX() != second.getEndX()))
    {
      this.horizontal = false;
      this.parallel = true;
    }
    else
    {
      // clipSegment returns NONE for non-parallel pairs before horizontal is read.
      this.parallel = false;
      this.horizontal = true;
    }
    this.first = first;
    this.second = second;
  }

  /**
   * Only a parallel pair facing a line of matching orientation can match: horizontal pairs against
   * orientation-1 lines compared on x, other pairs compared on y. The first segment must lie
   * within epsilon of the line's point, and the pair's span must overlap the line's from/to range;
   * the result gets half the line's weight. Example: point.x 100, first.xAt(x) 97 and epsilon 5
   * give difference 3 and coordinate origin.x + x + 3.
   */
  SnapResult clipSegment(SnapLine segment,
                                   Coordinate origin, double x, double y,
                                   double epsilon)
  {
    if(!this.parallel)
      return SnapResult.NONE;

    if(this.horizontal == (segment.getOrientation() == 1))
    {
      Coordinate point = segment.getPoint();
      if(this.horizontal)
      {
        double difference = point.x - this.first.xAt(x);
        if(Math.abs(difference) < epsilon)
        {
          double low = Math.min(this.first.yAt(y),
                                         this.second.yAt(y));
          double high = Math.max(this.first.yAt(y),
                                          this.second.yAt(y));

          if(low < segment.getTo() &&
             high > segment.getFrom())
          {
            // A PairedSnapLine yields a result that also carries this pair.
            if(segment instanceof PairedSnapLine)
            {
              return new HorizontalPairResult(this, segment.getWeight() * 0.5,
                                     null, true,
                                     origin.x + x + difference,
                                     segment.getPriority(),
                                     segment);
            }
            return SnapResult.createWithPriority(segment.getWeight() * 0.5,
                                  segment, true,
                                  origin.x + x +
                                  difference,
                                  segment.getPriority());
          }
        }
      }
      else
      {
        double difference = point.y - this.first.yAt(y);
        if(Math.abs(difference) < epsilon)
        {
          double low = Math.min(this.first.xAt(x),
                                         this.second.xAt(x));
          double high = Math.max(this.first.xAt(x),
                                          this.second.xAt(x));

          if(low < segment.getTo() &&
             high > segment.getFrom())
          {
            if(segment instanceof PairedSnapLine)
            {
              return new VerticalPairResult(this,
                                     segment.getWeight() * 0.5,
                                     null, false,
                                     origin.y + y + difference,
                                     segment.getPriority(),
                                     segment);
            }
            return SnapResult.createWithPriority(segment.getWeight() * 0.5,
                                  segment, false,
                                  origin.y + y + difference,
                                  segment.getPriority());
          }
        }
      }
    }
    return SnapResult.NONE;
  }

  static PathSegment firstOf(SegmentPair pair)
  {
    return pair.first;
  }

  static PathSegment secondOf(SegmentPair pair)
  {
    return pair.second;
  }
}
