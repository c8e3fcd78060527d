package app.lookup;

import java.util.List;

/**
 * An edge of a Graph, from its first end (the source) to its second end (the target).
 */
public class PadShape
{
  private final ViaShape source;
  private final ViaShape target;

  PadShape(ViaShape source, ViaShape target)
  {
    this.source = source;
    this.target = target;
  }

  public ViaShape getFirstEnd()
  {
    return source;
  }

  public ViaShape getSecondEnd()
  {
    return target;
  }

  /** The next incoming edge of the target, or null. */
  public PadShape getNext()
  {
    List edges = target.inEdges;
    int index = edges.indexOf(this) + 1;
    return index < edges.size() ? (PadShape) edges.get(index) : null;
  }

  /** The previous outgoing edge of the source, or null. */
  public PadShape getPrevious()
  {
    List edges = source.outEdges;
    int index = edges.indexOf(this) - 1;
    return index >= 0 ? (PadShape) edges.get(index) : null;
  }
}
