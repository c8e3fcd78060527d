/*
 * Builds route hints that carry a snap score; both factories call the one constructor, which hands
 * the score to RouteHint as its weight, so getScore reads it back unchanged.
 */
package app.table;

/**
 * A scored snap proposal: the score is the hint's weight.
 */
public class SnapResult extends RouteHint
{
  SnapResult(double score, SnapTarget target, boolean horizontal, double coordinate, int priority)
  {
    super(score, target, horizontal, coordinate, null, priority);
  }

  public static SnapResult create(double score, SnapTarget target, boolean horizontal, double coordinate)
  {
    return new SnapResult(score, target, horizontal, coordinate, 0);
  }

  /**
   * Same as create except that the priority is given; create always passes 0.
   */
  public static SnapResult createWithPriority(double score, SnapTarget target, boolean horizontal,
                                              double coordinate, int priority)
  {
    return new SnapResult(score, target, horizontal, coordinate, priority);
  }

  public double getScore()
  {
    return getWeight();
  }
}
