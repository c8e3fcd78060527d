package app.lookup;

import java.util.List;

/**
 * Walks a snapshot of a list; the cursors of the graph model share it.
 */
public class ListCursor
{
  private final Object[] items;
  private int index;

  protected ListCursor(List items)
  {
    this.items = items.toArray();
  }

  public boolean ok()
  {
    return index < items.length;
  }

  public void next()
  {
    index++;
  }

  protected Object item()
  {
    return items[index];
  }
}
