package app.lookup;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a Graph.
 */
public class ViaShape
{
  private final Graph owner;
  final List inEdges = new ArrayList();
  final List outEdges = new ArrayList();

  ViaShape(Graph owner)
  {
    this.owner = owner;
  }

  /** The graph that holds this node. */
  public Object getOwner()
  {
    return owner;
  }

  public int degree()
  {
    return inEdges.size() + outEdges.size();
  }

  /** The outgoing edges, then the incoming ones. */
  public EdgeCursor edges()
  {
    List all = new ArrayList(outEdges);
    all.addAll(inEdges);
    return new EdgeCursor(all);
  }

  /** The first incoming edge; PadShape.getNext walks the rest. */
  public PadShape getStartPad()
  {
    return inEdges.isEmpty() ? null : (PadShape) inEdges.get(0);
  }

  /** The last outgoing edge; PadShape.getPrevious walks the rest. */
  public PadShape getEndPad()
  {
    return outEdges.isEmpty() ? null : (PadShape) outEdges.get(outEdges.size() - 1);
  }
}
