package app.table;

import javax.swing.JComponent;

/**
 * A component that shows an EditableGraph at a zoom factor, with a world origin at its top left
 * corner and a grid for view modes to snap to.
 */
public class Graph2DViewBase extends JComponent
{
  private final EditableGraph graph;
  private double zoom = 1;
  private double originX;
  private double originY;
  private double gridResolution;

  public Graph2DViewBase(EditableGraph graph)
  {
    this.graph = graph;
  }

  public EditableGraph getGraph2D()
  {
    return graph;
  }

  public void setZoom(double zoom)
  {
    this.zoom = zoom;
  }

  /** Sets the world point shown at the top left corner. */
  public void setViewPoint(double x, double y)
  {
    originX = x;
    originY = y;
  }

  /** The spacing of the grid, or 0 when there is none. */
  public double getGridResolution()
  {
    return gridResolution;
  }

  public void setGridResolution(double gridResolution)
  {
    this.gridResolution = gridResolution;
  }

  public double toWorldCoordX(int x)
  {
    return x / zoom + originX;
  }

  public double toWorldCoordY(int y)
  {
    return y / zoom + originY;
  }
}
