package app.table;

/**
 * An entry of the alignment sweep, ordered by its position along the sweep.
 */
abstract class SweepItem implements Comparable
{
  abstract double sweepPosition();

  public int compareTo(Object other)
  {
    return Double.compare(sweepPosition(), ((SweepItem)other).sweepPosition());
  }
}
