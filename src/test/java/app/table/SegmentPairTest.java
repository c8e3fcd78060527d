/*
 * Checks how a SegmentPair clips onto a snap line: it snaps only onto a line of matching
 * orientation within the tolerance, and a pair not parallel to an axis never snaps. It also checks
 * that NodeRankComparator sorts by rank alone.
 */
package app.table;

import app.geom.Coordinate;
import app.geom.Point2;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SegmentPairTest
{
  static final Coordinate ORIGIN = new Coordinate(10, 20);
  /**
   * A line of orientation 0 at y 160, spanning 50 to 200.
   */
  static final SnapLine LINE = new SnapLine((byte)0, (byte)16, new Coordinate(0, 160), 50, 200, null, 1.0);

  static SegmentPair pair(double x1, double y1, double x2, double y2, byte side)
  {
    return new SegmentPair(new ComponentEnd(null, new Point2(x1, y1), side), new ComponentEnd(null, new Point2(x2, y2), side));
  }

  @Test
  void pairSnapsOntoLineOfItsOrientation()
  {
    SegmentPair p = pair(0, 150, 80, 150, ConnectorRouter.SIDE_RIGHT);
    // The 30 is the origin's y 20 plus the dy 7 plus the 3.
    SnapResult r = p.clipSegment(LINE, ORIGIN, 5, 7, 5);
    // after dy 7 the pair is at 157; 3 more puts it on the line
    assertEquals(30, r.getCoordinate());
    assertFalse(r.isHorizontal());
    assertEquals(0.5, r.getScore());
    assertSame(LINE, r.getTarget());
    // With dy 1 the pair sits at 151, 9 from the line, which is beyond the tolerance of 5.
    assertSame(SnapResult.NONE, p.clipSegment(LINE, ORIGIN, 5, 1, 5));
    assertSame(SnapResult.NONE, p.clipSegment(LINE, ORIGIN, -30, 7, 5)); // extent -30..50 only touches
    SnapLine upright = new SnapLine((byte)1, (byte)16, new Coordinate(0, 160), null, 1.0);
    // The same spot on a line of orientation 1 gives nothing, since that orientation does not
    // match this pair.
    assertSame(SnapResult.NONE, p.clipSegment(upright, ORIGIN, 5, 7, 5));
    // a pair whose y is fixed ignores dy
    assertEquals(113, pair(0, 157, 80, 157, ConnectorRouter.SIDE_BOTTOM).clipSegment(LINE, ORIGIN, 5, 90, 5).getCoordinate());
  }

  @Test
  void pairedLineKeepsThePair()
  {
    SegmentPair p = pair(5, 0, 5, 50, ConnectorRouter.SIDE_RIGHT);
    StrokeObstacle stroke = new StrokeObstacle((byte)1, (byte)4, new Point2(8, 0), -10, 100, null, 0.8, 2);
    SnapResult r = p.clipSegment(stroke, ORIGIN, 1, 0, 5);
    assertEquals(13, r.getCoordinate());
    assertTrue(r.isHorizontal());
    // The result keeps the very pair that snapped, not a copy.
    assertSame(p, ((HorizontalPairResult)r).pair);
  }

  @Test
  void onlyParallelPairsSnap()
  {
    SnapLine any = new SnapLine((byte)0, (byte)16, new Coordinate(0, 0), null, 1.0);
    // A diagonal pair and a pair of length zero are each not parallel to an axis, so neither
    // snaps.
    assertSame(SnapResult.NONE, pair(0, 0, 10, 10, ConnectorRouter.SIDE_RIGHT).clipSegment(any, ORIGIN, 0, 0, 5));
    assertSame(SnapResult.NONE, pair(0, 0, 0, 0, ConnectorRouter.SIDE_RIGHT).clipSegment(any, ORIGIN, 0, 0, 5));
  }

  @Test
  void nodeRankComparatorOrdersByRankOnly()
  {
    SortableNode a = new SortableNode(null, 0, 3, 0, null);
    SortableNode b = new SortableNode(null, 9, -1, 0, null);
    SortableNode c = new SortableNode(null, -5, 3, 7, null);
    List list = new ArrayList(List.of(a, b, c));
    NodeRankComparator rank = new NodeRankComparator(null);
    list.sort(rank);
    // The third constructor argument is the rank, -1 for b and 3 for a and c; list.sort is stable,
    // so a stays before c when compare returns 0.
    assertEquals(List.of(b, a, c), list);
    assertEquals(0, rank.compare(a, c));
  }
}
