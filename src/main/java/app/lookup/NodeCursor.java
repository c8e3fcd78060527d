package app.lookup;

import java.util.List;

/**
 * Walks a list of nodes.
 */
public class NodeCursor extends ListCursor
{
  NodeCursor(List nodes)
  {
    super(nodes);
  }

  public ViaShape node()
  {
    return (ViaShape) item();
  }
}
