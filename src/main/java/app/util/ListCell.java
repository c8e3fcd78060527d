package app.util;

/**
 * A cell of an OrderedList, holding one value.
 */
public class ListCell
{
  final Object value;
  ListCell previous;
  ListCell next;

  ListCell(Object value)
  {
    this.value = value;
  }

  public Object getValue()
  {
    return value;
  }

  /** The cell before this one, or null. */
  public ListCell getPrevious()
  {
    return previous;
  }
}
