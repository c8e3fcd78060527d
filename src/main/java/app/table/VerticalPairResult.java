package app.table;

/**
 * The result of a segment pair snapping its y onto a paired line; it keeps the pair and the line.
 */
class VerticalPairResult extends SnapResult
{
  final SegmentPair pair;
  final SnapLine line;

  VerticalPairResult(SegmentPair pair, double score, SnapTarget target, boolean horizontal, double coordinate, int priority, SnapLine line)
  {
    super(score, target, horizontal, coordinate, priority);
    this.pair = pair;
    this.line = line;
  }
}
