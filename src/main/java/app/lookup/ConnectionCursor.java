/*
 * Renames ListCursor's ok, next and item as hasMore, advance and current, casting each item to
 * PadShape.
 */
package app.lookup;

import java.util.List;

/**
 * Walks all edges of a graph.
 */
public class ConnectionCursor extends ListCursor
{
  ConnectionCursor(List edges)
  {
    super(edges);
  }

  public boolean hasMore()
  {
    return ok();
  }

  public void advance()
  {
    next();
  }

  public PadShape current()
  {
    return (PadShape) item();
  }
}
