package app.table;

import app.geom.Point2;
import app.lookup.ConnectionCursor;
import app.lookup.PadShape;
import app.util.Props;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Collects the lines of edges when the router highlights edges: for each edge whose two end nodes
 * are among the given (non-moved) nodes, every horizontal or vertical piece of its route (port,
 * bends, port) that meets the visible area gives a centre line along it, stretched nodeMargin past
 * both ends (weight 0.3). The last argument of collect sends the lines to the node obstacles
 * (true) or the edge obstacles (false).
 */
class EdgeRegionCollector
{
  private final ConnectorRouter router;
  private final Collection nodeHints;
  private final Collection edgeHints;

  EdgeRegionCollector(ConnectorRouter router, EditableGraph graph, Collection nodeHints, Collection edgeHints)
  {
    this.router = router;
    this.nodeHints = nodeHints;
    this.edgeHints = edgeHints;
  }

  void collect(EditableGraph graph, Set nodes, Rectangle2D visibleRect, boolean asNodeObstacles)
  {
    if(!ConnectorRouter.highlightEdgesOf(router))
      return;
    Collection out = asNodeObstacles ? nodeHints : edgeHints;
    double margin = ConnectorRouter.nodeMarginOf(router);
    for(ConnectionCursor cursor = graph.getEdgeCursor(); cursor.hasMore(); cursor.advance())
    {
      PadShape edge = cursor.current();
      if(!nodes.contains(edge.getFirstEnd()) || !nodes.contains(edge.getSecondEnd()))
        continue;
      RoutedEdge route = graph.getRoute(edge);
      List points = new ArrayList();
      points.add(route.getSourceArea().getPosition());
      for(ComponentCursor bends = route.getInnerCursor(); bends.hasMore(); bends.advance())
        points.add(bends.current().getPosition());
      points.add(route.getTargetArea().getPosition());
      for(int i = 1; i < points.size(); i++)
      {
        Point2 a = (Point2)points.get(i - 1);
        Point2 b = (Point2)points.get(i);
        if(!visibleRect.intersectsLine(a.x, a.y, b.x, b.y))
          continue;
        Point2 mid = new Point2((a.x + b.x) * 0.5d, (a.y + b.y) * 0.5d);
        if(a.y == b.y)
          out.add(new RouteObstacle((byte)0, (byte)16, mid, Math.min(a.x, b.x) - margin, Math.max(a.x, b.x) + margin, Props.valueOr(edge, Boolean.FALSE), 0.3d));
        else if(a.x == b.x)
          out.add(new RouteObstacle((byte)1, (byte)16, mid, Math.min(a.y, b.y) - margin, Math.max(a.y, b.y) + margin, Props.valueOr(edge, Boolean.TRUE), 0.3d));
      }
    }
  }
}
