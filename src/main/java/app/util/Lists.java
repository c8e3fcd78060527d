package app.util;

import java.util.Comparator;
import java.util.List;

/**
 * List helpers.
 */
public class Lists
{
  private Lists()
  {
  }

  /** Sorts the list stably; a null comparator means the elements' natural order. */
  public static void sort(List list, Comparator comparator)
  {
    list.sort(comparator);
  }
}
