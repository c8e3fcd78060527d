package app.table;

/**
 * A connection of a net to a node; the node's settings tell whether it is through-hole.
 */
public class NetConnection
{
  private final RouteSettings segment;

  public NetConnection(RouteSettings segment)
  {
    this.segment = segment;
  }

  public RouteSettings getSegment()
  {
    return segment;
  }
}
