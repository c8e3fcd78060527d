package app.table;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An entry of a sweep list: one length (width or height) and the shapes that have it, ordered by
 * the length.
 */
class SweepEntry implements Comparable
{
  final double position;
  final Collection shapes = new ArrayList();

  SweepEntry(double position)
  {
    this.position = position;
  }

  public int compareTo(Object o)
  {
    return Double.compare(position, ((SweepEntry) o).position);
  }
}
