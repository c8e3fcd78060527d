package app.table;

import app.geom.Point2;
import app.lookup.ViaShape;
import app.util.Props;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Collects the clearance lines around nodes when the router routes around nodes: for each given
 * node whose bounds meet the visible area, a line nodeMargin outside each border, spanning the
 * node's extent (weight 0.7). The kinds make the moved area's facing side snap to it, so a moved
 * node keeps nodeMargin from the others. The last argument of collect sends the lines to the node
 * obstacles (true) or the edge obstacles (false).
 */
class NodeRegionCollector
{
  private final ConnectorRouter router;
  private final Collection nodeHints;
  private final Collection edgeHints;

  NodeRegionCollector(ConnectorRouter router, EditableGraph graph, Collection nodeHints, Collection edgeHints)
  {
    this.router = router;
    this.nodeHints = nodeHints;
    this.edgeHints = edgeHints;
  }

  void collect(EditableGraph graph, Set nodes, Rectangle2D visibleRect, boolean asNodeObstacles)
  {
    if(!ConnectorRouter.routeAroundNodesOf(router))
      return;
    Collection out = asNodeObstacles ? nodeHints : edgeHints;
    double margin = ConnectorRouter.nodeMarginOf(router);
    for(Iterator iter = nodes.iterator(); iter.hasNext();)
    {
      ViaShape node = (ViaShape)iter.next();
      RouteSettings b = graph.getNodeBounds(node);
      if(!visibleRect.intersects(b.getX(), b.getY(), b.getWidth(), b.getHeight()))
        continue;
      Object vTag = Props.valueOr(node, Boolean.TRUE);
      Object hTag = Props.valueOr(node, Boolean.FALSE);
      double right = b.getX() + b.getWidth();
      double bottom = b.getY() + b.getHeight();
      out.add(new RouteObstacle((byte)0, (byte)2, new Point2(b.getCenterX(), b.getY() - margin), b.getX(), right, hTag, 0.7d));
      out.add(new RouteObstacle((byte)0, (byte)1, new Point2(b.getCenterX(), bottom + margin), b.getX(), right, hTag, 0.7d));
      out.add(new RouteObstacle((byte)1, (byte)8, new Point2(b.getX() - margin, b.getCenterY()), b.getY(), bottom, vTag, 0.7d));
      out.add(new RouteObstacle((byte)1, (byte)4, new Point2(right + margin, b.getCenterY()), b.getY(), bottom, vTag, 0.7d));
    }
  }
}
