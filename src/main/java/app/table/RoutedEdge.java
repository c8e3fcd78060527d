package app.table;

import app.lookup.PadShape;

import java.util.ArrayList;
import java.util.List;

/**
 * The route of an edge: a port area at each end and the bends (inner components) between them,
 * in path order. The route lies on the front or the back of the board.
 */
public class RoutedEdge
{
  private final EditableGraph graph;
  private final PadShape shape;
  private final KeepoutArea sourceArea;
  private final KeepoutArea targetArea;
  private final List bends = new ArrayList();
  private boolean front;

  RoutedEdge(EditableGraph graph, PadShape shape)
  {
    this.graph = graph;
    this.shape = shape;
    this.sourceArea = new KeepoutArea(this, true);
    this.targetArea = new KeepoutArea(this, false);
  }

  public PadShape getShape()
  {
    return shape;
  }

  EditableGraph getGraph()
  {
    return graph;
  }

  public KeepoutArea getSourceArea()
  {
    return sourceArea;
  }

  public KeepoutArea getTargetArea()
  {
    return targetArea;
  }

  /** Adds a bend at the end of the path, before the target. */
  public ComponentPad addBend(double x, double y)
  {
    ComponentPad bend = new ComponentPad(this, x, y);
    bends.add(bend);
    return bend;
  }

  public int getInnerCount()
  {
    return bends.size();
  }

  public ComponentCursor getInnerCursor()
  {
    return new ComponentCursor(bends);
  }

  /** The first bend, or null. */
  public ComponentPad getSourceComponent()
  {
    return bends.isEmpty() ? null : (ComponentPad) bends.get(0);
  }

  /** The last bend, or null. */
  public ComponentPad getTargetComponent()
  {
    return bends.isEmpty() ? null : (ComponentPad) bends.get(bends.size() - 1);
  }

  public boolean isFront()
  {
    return front;
  }

  public void setFront(boolean front)
  {
    this.front = front;
  }
}
