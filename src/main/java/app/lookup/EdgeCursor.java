package app.lookup;

import java.util.List;

/**
 * Walks a list of edges.
 */
public class EdgeCursor extends ListCursor
{
  EdgeCursor(List edges)
  {
    super(edges);
  }

  public PadShape edge()
  {
    return (PadShape) item();
  }
}
