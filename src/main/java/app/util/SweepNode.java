package app.util;

/**
 * A handle on one value held in a SweepTree. It stays valid while other values are inserted or
 * removed.
 */
public class SweepNode
{
  final Object value;
  SweepNode previous;
  SweepNode next;

  SweepNode(Object value)
  {
    this.value = value;
  }

  public Object value()
  {
    return value;
  }

  /** The following node in order, or null past the last. */
  public SweepNode next()
  {
    return next;
  }

  /** The preceding node in order, or null before the first. */
  public SweepNode previous()
  {
    return previous;
  }
}
