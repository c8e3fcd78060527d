package app.util;

/**
 * A doubly linked list of Comparable values kept in ascending order. add finds the place itself;
 * insertBefore and insertAfter put a value where the caller says, and the caller keeps the order.
 */
public class OrderedList
{
  private ListCell first;
  private ListCell last;
  private int size;

  public int size()
  {
    return size;
  }

  /** The last cell, or null when the list is empty. */
  public ListCell last()
  {
    return last;
  }

  /** The first cell whose value is strictly greater than the given one, or null. */
  public ListCell ceiling(Object value)
  {
    Comparable key = (Comparable) value;
    for(ListCell cell = first; cell != null; cell = cell.next)
    {
      if(key.compareTo(cell.value) < 0)
        return cell;
    }
    return null;
  }

  /** Adds the value after every value not greater than it. */
  public ListCell add(Object value)
  {
    ListCell above = ceiling(value);
    if(above == null)
      return insertAfter(last, value);
    return insertBefore(above, value);
  }

  /** Inserts the value just before the cell. */
  public ListCell insertBefore(ListCell cell, Object value)
  {
    ListCell added = new ListCell(value);
    added.next = cell;
    added.previous = cell.previous;
    if(cell.previous == null)
      first = added;
    else
      cell.previous.next = added;
    cell.previous = added;
    size++;
    return added;
  }

  /** Inserts the value just after the cell, or at the front when the cell is null. */
  public ListCell insertAfter(ListCell cell, Object value)
  {
    ListCell added = new ListCell(value);
    added.previous = cell;
    if(cell == null)
    {
      added.next = first;
      first = added;
    }
    else
    {
      added.next = cell.next;
      cell.next = added;
    }
    if(added.next == null)
      last = added;
    else
      added.next.previous = added;
    size++;
    return added;
  }
}
