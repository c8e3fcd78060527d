package app.util;

/**
 * Comparison helpers.
 */
public class Ordering
{
  private Ordering()
  {
  }

  /** Orders two doubles as Double.compare does. */
  public static int compare(double a, double b)
  {
    return Double.compare(a, b);
  }
}
