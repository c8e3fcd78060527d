package app.table;

/**
 * The result of a segment pair snapping its x onto a paired line; it keeps the pair and the line.
 */
class HorizontalPairResult extends SnapResult
{
  final SegmentPair pair;
  final SnapLine line;

  HorizontalPairResult(SegmentPair pair, double score, SnapTarget target, boolean horizontal, double coordinate, int priority, SnapLine line)
  {
    super(score, target, horizontal, coordinate, priority);
    this.pair = pair;
    this.line = line;
  }
}
