package app.table;

import java.awt.geom.Rectangle2D;

/**
 * The bounds of a node as a rectangle, as used to clip obstacles to a moved node.
 */
class NodeMeasure extends Rectangle2D.Double
{
  NodeMeasure(RouteSettings node)
  {
    super(node.getX(), node.getY(), node.getWidth(), node.getHeight());
  }
}
