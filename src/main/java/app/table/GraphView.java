package app.table;

import java.awt.geom.Rectangle2D;

/**
 * A view of a graph at a fixed scale, showing the given area.
 */
public class GraphView extends RouteHost
{
  private final EditableGraph graph;
  private final double scale;
  private final Rectangle2D visibleRect;

  public GraphView(EditableGraph graph, double scale, Rectangle2D visibleRect)
  {
    this.graph = graph;
    this.scale = scale;
    this.visibleRect = visibleRect;
  }

  public EditableGraph getGraph()
  {
    return graph;
  }

  public double getScale()
  {
    return scale;
  }

  public Rectangle2D getVisibleRect()
  {
    return visibleRect;
  }
}
