package app.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.geom.Coordinate;
import app.geom.Point;
import app.lookup.ViaShape;
import app.table.EdgeRouter;
import app.table.EditableGraph;
import app.table.GraphView;
import app.table.RouteBase;
import app.table.RouteSettings;

import java.awt.geom.Rectangle2D;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.Test;

class EdgeRouterTest
{
  // A is resized; C (width 113, height 20) is made before B (60 x 30), so the sweeps insert before.
  final EditableGraph g = new EditableGraph();
  final ViaShape a = g.createNode(new RouteSettings(100, 0, 50, 40));
  final ViaShape c = g.createNode(new RouteSettings(20, 100, 113, 20));
  final ViaShape b = g.createNode(new RouteSettings(200, 500, 60, 30));
  final Map rects = Map.of(a, new Rectangle2D.Double(100, 0, 50, 40));

  EdgeRouter router(double scale)
  {
    return new EdgeRouter(new GraphView(g, scale, null));
  }

  // scale 2: snap distance 8 screen units = 4 model units
  Coordinate snap(EdgeRouter r, double ax, double ay, double x, double y, int dir, boolean outer,
                  boolean outside)
  {
    r.route(new Coordinate(ax, ay), List.of(a), rects::get);
    return r.snapPoint(new Coordinate(x, y), (byte) dir, outer, outside);
  }

  static void at(double x, double y, Coordinate p)
  {
    assertEquals(x, p.x, 1e-9);
    assertEquals(y, p.y, 1e-9);
  }

  @Test
  void resizeTakesWidthOrHeightOfAnotherShape()
  {
    at(160, 20, snap(router(2), 150, 20, 157, 20, 7, false, false));
    // left edge: the width grows as x falls
    at(90, 20, snap(router(2), 100, 20, 93, 20, 6, false, false));
    // outside: the width changes twice as fast, so 1 unit of travel closes a gap of 2
    at(155, 20, snap(router(2), 150, 20, 154, 20, 7, false, true));
    // height 33 is above every entry and snaps down to the last one, 30
    at(160, 30, snap(router(2), 150, 40, 157, 33, 5, false, false));
  }

  @Test
  void resizeMeetsAnotherShapesEdge()
  {
    // right edge 135 aligns with C's right edge 133
    at(133, 20, snap(router(2), 150, 20, 135, 20, 7, false, false));
  }

  @Test
  void snapDistanceIsDividedByScale()
  {
    at(160, 20, snap(router(1), 150, 20, 155, 20, 7, false, false));
    Coordinate raw = new Coordinate(155, 20);
    EdgeRouter r = router(2);
    r.route(new Coordinate(150, 20), List.of(a), rects::get);
    assertSame(raw, r.snapPoint(raw, (byte) 7, false, false));
    // an edge 5 away: near at scale 1 only
    at(133, 20, snap(router(1), 150, 20, 138, 20, 7, false, false));
    at(138, 20, snap(router(2), 150, 20, 138, 20, 7, false, false));
  }

  @Test
  void noAcceptedShapeLeavesRawPoint()
  {
    EdgeRouter r = new EdgeRouter(new GraphView(g, 2, null))
    {
      protected boolean accepts(RouteSettings s)
      {
        return false;
      }
    };
    at(157, 20, snap(r, 150, 20, 157, 20, 7, false, false));
  }

  @Test
  void outerLayerSkipsOnlyCorners()
  {
    at(160, 0, snap(router(2), 150, 0, 157, 0, 2, false, false));
    at(157, 0, snap(router(2), 150, 0, 157, 0, 2, true, false));
    at(125, 10, snap(router(2), 125, 0, 125, 7, 1, true, false));
  }

  @Test
  void sizeLimitsSwitchAnAxisOff()
  {
    RouteBase limits = new RouteBase();
    g.getSettings(a).setEndpoints(limits);
    limits.setMinimumSize(new Point(58, 0));
    at(157, 30, snap(router(2), 150, 40, 157, 33, 5, false, false));
    limits.setMinimumSize(null);
    limits.setMaximumSize(new Point(1000, 31));
    at(160, 33, snap(router(2), 150, 40, 157, 33, 5, false, false));
  }
}
