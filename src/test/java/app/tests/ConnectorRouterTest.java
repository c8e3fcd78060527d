/*
 * Sets up nodes A, B and E, a group with nested vertical groups, and edges A-B and A-E with two
 * bends each, then tests a ConnectorRouter that adjusts points while B is moved. init starts a
 * move of B from its centre, with a keep-out port on E. adjustPoint returns either its own
 * argument (no snap, checked by same) or a moved point. Tests change a setting and call init again
 * before each new check, and reset ends the snapping.
 */
package app.tests;

import app.geom.Point2;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.*;
import app.table.group.RouteGroup;
import app.table.group.VerticalGroup;
import org.junit.jupiter.api.Test;

import java.awt.geom.Rectangle2D;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ConnectorRouterTest
{
  static final Rectangle2D VIEW = new Rectangle2D.Double(-1000, -1000, 3000, 3000);
  static final byte FREE = ConnectorRouter.SIDE_RIGHT;
  EditableGraph g = new EditableGraph();
  ViaShape a = g.createNode(new RouteSettings(0, 0, 40, 40));
  ViaShape b = g.createNode(new RouteSettings(200, 100, 40, 40));
  ViaShape e = g.createNode(new RouteSettings(300, 300, 40, 40));
  RouteGroup grp = new RouteGroup(600, 600, 100, 100);
  PadShape ab = g.createEdge(a, b);
  PadShape ae = g.createEdge(a, e);
  /**
   * Scale 1; toleranceShrinksWithScale swaps in scale 2.
   */
  ConnectorRouter r = new ConnectorRouter(new GraphView(g, 1, VIEW));

  ConnectorRouterTest()
  {
    g.createNode(grp);
    // A-B then runs through (100, 20) and (100, 120); A-E through (60, 250) and (-20, 250).
    g.getRoute(ab).addBend(100, 20);
    g.getRoute(ab).addBend(100, 120);
    g.getRoute(ae).addBend(60, 250);
    g.getRoute(ae).addBend(-20, 250);
    // only the innermost group gives a border: the outer one's centre (634) is nearer
    VerticalGroup outer = new VerticalGroup(new Rectangle2D.Double(600, 614, 100, 40));
    outer.getChildren().add(new VerticalGroup(new Rectangle2D.Double(600, 610, 100, 40)));
    grp.getGroupSet().getVerticalGroups().add(outer);
  }

  // B moves from centre (220, 120); the port on E slides along x
  void init(List nodeEnds)
  {
    // The port sits at E's centre, 300 + 40/2 = 320 on both axes.
    KeepoutEnd port = new KeepoutEnd(g.getRoute(ae).getTargetArea(), new Point2(320, 320), ConnectorRouter.SIDE_BOTTOM);
    // The bounds lookup gives B's rectangle for any key.
    r.initialize(new Point2(220, 120), List.of(b), nodeEnds, List.of(port), k -> new Rectangle2D.Double(200, 100, 40, 40));
  }

  void init()
  {
    init(List.of());
  }

  static void at(double x, double y, Point2 p)
  {
    assertEquals(x, p.x, 1e-9);
    assertEquals(y, p.y, 1e-9);
  }

  Point2 same(double x, double y)
  {
    Point2 p = new Point2(x, y);
    // assertSame means adjustPoint returned its argument, so the point did not snap.
    assertSame(p, r.adjustPoint(p));
    return p;
  }

  @Test
  void snapsToAlignmentSlotOnlyWhileInitialized()
  {
    // Before init nothing snaps.
    Point2 p = same(103, 500);
    init();
    at(100, 500, r.adjustPoint(p)); // B's port lines up under the bend at x 100
    // 150 is 50 from the slot at x 100, too far to snap.
    same(150, 500);
    r.reset();
    same(103, 500);
  }

  @Test
  void snapsMovedNodeOntoOutlineWithinNodeMargin()
  {
    init();
    assertEquals(60, r.adjustPoint(new Point2(63, 72)).x); // B's left onto A's right
    // With a margin of 0 the same point no longer snaps; turning snap-point drawing off does the
    // same even at margin 40.
    r.setNodeMargin(0);
    init();
    same(63, 72);
    r.setNodeMargin(40);
    r.setDrawSnapPoints(false);
    init();
    same(63, 72);
  }

  @Test
  void routeAroundNodesKeepsNodeMarginClear()
  {
    init();
    assertEquals(100, r.adjustPoint(new Point2(30, 103)).y); // B's top onto A's bottom + 40
    r.setRouteAroundNodes(false);
    init();
    assertEquals(103, r.adjustPoint(new Point2(30, 103)).y);
  }

  @Test
  void toleranceShrinksWithScale()
  {
    init();
    at(100, 500, r.adjustPoint(new Point2(107, 500)));
    r = new ConnectorRouter(new GraphView(g, 2, VIEW));
    init();
    // The 7-unit offset that snaps at scale 1 is too far at scale 2.
    same(107, 500);
  }

  @Test
  void keepoutEndSlotAndCheckSwitches()
  {
    init();
    at(-120, 500, r.adjustPoint(new Point2(-117, 500)));
    r.setCheckHorizontal(false);
    init();
    same(-117, 500);
    // With horizontal checks off, the keep-out slot at -120 is gone but the slot at x 100 still
    // snaps; turning vertical checks off removes that one too.
    at(100, 500, r.adjustPoint(new Point2(103, 500))); // the edge links still hold it
    r.setCheckVertical(false);
    init();
    same(103, 500);
  }

  @Test
  void snapsCentreOntoInnermostGroup()
  {
    init();
    // The inner group's centre is 610 + 40/2 = 630 and the outer's is 614 + 40/2 = 634. 633 is
    // nearer 634 yet lands on 630.
    at(650, 630, r.adjustPoint(new Point2(650, 633)));
  }

  @Test
  void nodeInBetweenCutsCentreLine()
  {
    EditableGraph h = new EditableGraph();
    h.createNode(new RouteSettings(0, 0, 40, 40));
    // The tall node spans x 100 to 140. A's centre line at y 20 reaches x 70 but not B's x 215,
    // and the right node's line at y 60 reaches 215 but not 70.
    h.createNode(new RouteSettings(100, -100, 40, 300));
    h.createNode(new RouteSettings(300, 40, 40, 40));
    ViaShape m = h.createNode(new RouteSettings(200, 100, 30, 20));
    r = new ConnectorRouter(new GraphView(h, 1, VIEW));
    r.initialize(new Point2(215, 110), List.of(m), List.of(), List.of(), k -> new Rectangle2D.Double(200, 100, 30, 20));
    // the tall node cuts A's centre line (y 20) after it and the right node's (y 60) before it
    at(70, 20, r.adjustPoint(new Point2(70, 23)));
    same(215, 23);
    at(215, 60, r.adjustPoint(new Point2(215, 63)));
    same(70, 63);
  }

  @Test
  void axisLockAndAutoCorrect()
  {
    init();
    // 223 does not snap until fallback is on, which then moves it to B's centre x 220.
    Point2 p = same(223, 500);
    r.setFallbackEnabled(true);
    init();
    at(220, 500, r.adjustPoint(p));
    r.setFallbackEnabled(false);
    r.setAutoCorrect(true);
    init();
    at(220, 500, r.adjustPoint(new Point2(224, 503))); // B's centre onto the grid of 10
    g.setFlags(b, true, false);
    init();
    at(224, 500, r.adjustPoint(new Point2(224, 503))); // B keeps its x
    r.setSpacing(7);
    init();
    // With spacing 7, 503 goes to the nearest multiple, 504 = 72 × 7.
    at(224, 504, r.adjustPoint(new Point2(224, 503)));
    r.setAutoCorrect(false);
    init();
    same(224, 503);
  }

  @Test
  void connectionPairsSnapOntoEdgeLines()
  {
    r.setHighlightEdges(true);
    init();
    ComponentEnd s = new ComponentEnd(null, new Point2(0, 150), FREE);
    ComponentEnd t = new ComponentEnd(null, new Point2(80, 150), FREE);
    // s and a point at y 190 do not make a pair, so makePair returns null.
    assertNull(r.makePair(s, new ComponentEnd(null, new Point2(80, 190), FREE)));
    Point2 p = same(220, 217);
    SegmentPair pair = r.makePair(s, t);
    at(220, 220, r.adjustPoint(p)); // the pair lands on A-E's piece at y 250
    same(220, 93); // A-B moves with B, so its piece at y 120 is no line
    // Removing the pair stops the snap onto y 250, and adding it back restores it.
    r.removeConnectionPair(pair);
    same(220, 217);
    r.addConnectionPair(pair);
    at(220, 220, r.adjustPoint(p));
    r.reset();
    // After reset the pair is still removed, so the test leaves no pair behind.
    r.removeConnectionPair(pair);
  }

  @Test
  void snapToNodesPairsThePathOfAMovedBend()
  {
    r.setHighlightEdges(true);
    // The moved end is A-B's bend at (100, 120), on its target component.
    List ends = List.of(new ComponentEnd(g.getRoute(ab).getTargetComponent(), new Point2(100, 120), FREE));
    init(ends);
    same(150, 247);
    // Without snapToNodes the moved bend does not pair with A-E's piece, so 247 stays put.
    r.setSnapToNodes(true);
    init(ends);
    at(150, 250, r.adjustPoint(new Point2(150, 247)));
  }

  @Test
  void iterateAllSnapsMovedEndsOntoPathGuides()
  {
    r.setIterateAll(true);
    List ends = List.of(new ComponentEnd(g.getRoute(ab).getTargetComponent(), new Point2(100, 120), FREE));
    init(ends);
    same(150, 247);
    // iterateAll alone does not snap the moved end; it takes drawCrossings as well.
    r.setDrawCrossings(true);
    init(ends);
    at(150, 250, r.adjustPoint(new Point2(150, 247))); // the bend lands on A-E's piece at y 250
  }
}
