package app.table;

/**
 * A pointer position on one axis at which two consecutive path ends line up, ordered by that
 * position. Its hint, of weight 1, moves the pointer there.
 */
class SegmentSlot implements Comparable, SnapTarget
{
  final double position;
  final SegmentEnd first;
  final SegmentEnd last;

  SegmentSlot(double position, SegmentEnd first, SegmentEnd last)
  {
    this.position = position;
    this.first = first;
    this.last = last;
  }

  public int compareTo(Object other)
  {
    return Double.compare(position, ((SegmentSlot)other).position);
  }

  /** A hint that sets x (horizontal) or y to the position. */
  RouteHint toHint(boolean horizontal)
  {
    return RouteHint.clampedHint(1d, this, horizontal, position, null);
  }
}
