/*
 * Walks a route's bends as copied at construction; hasMore, advance and current rename
 * ListCursor's steps, casting items to ComponentPad.
 */
package app.table;

import app.lookup.ListCursor;

import java.util.List;

/**
 * Walks the bends of a route.
 */
public class ComponentCursor extends ListCursor
{
  ComponentCursor(List bends)
  {
    super(bends);
  }

  public boolean hasMore()
  {
    return ok();
  }

  public void advance()
  {
    next();
  }

  public ComponentPad current()
  {
    return (ComponentPad) item();
  }
}
