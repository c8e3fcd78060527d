package app.table;

/**
 * A node border met by the sweep: it lies at at and runs from from to to across the sweep.
 * Leading borders are the left and top ones.
 */
class SweepSegment extends SweepItem
{
  final double at;
  final double from;
  final double to;
  final boolean leading;

  SweepSegment(double at, double from, double to, boolean leading)
  {
    this.at = at;
    this.from = from;
    this.to = to;
    this.leading = leading;
  }

  double sweepPosition()
  {
    return at;
  }
}
