package app.table;

import java.util.Iterator;
import java.util.List;

/**
 * A proposal to move the pointer on one axis: horizontal hints set x, the others y. The weight
 * says how hard the hint pulls; the target is what it snaps to.
 */
public class RouteHint
{
  /** No hint; SnapResult.NONE is the same object. */
  public static final SnapResult NONE = new SnapResult(0.0, null, true, 0.0, 0);

  private final double weight;
  private final SnapTarget target;
  private final boolean horizontal;
  private final double coordinate;
  private final Object tag;
  private final int priority;

  RouteHint(double weight, SnapTarget target, boolean horizontal, double coordinate, Object tag,
            int priority)
  {
    this.weight = weight;
    this.target = target;
    this.horizontal = horizontal;
    this.coordinate = coordinate;
    this.tag = tag;
    this.priority = priority;
  }

  /** A hint towards the line, tagged like it. */
  public static RouteHint offsetHint(double weight, SnapLine line, boolean horizontal, double coordinate)
  {
    return new RouteHint(weight, line, horizontal, coordinate, line.getTag(), 0);
  }

  /** A hint towards the target, with the given tag. */
  public static RouteHint clampedHint(double weight, SnapTarget target, boolean horizontal,
                                      double coordinate, Object tag)
  {
    return new RouteHint(weight, target, horizontal, coordinate, tag, 0);
  }

  public double getWeight()
  {
    return weight;
  }

  public SnapTarget getTarget()
  {
    return target;
  }

  public boolean isHorizontal()
  {
    return horizontal;
  }

  public double getCoordinate()
  {
    return coordinate;
  }

  public Object getTag()
  {
    return tag;
  }

  public int getPriority()
  {
    return priority;
  }

  /** Applies the hints that best chose to (x, y); an axis without a hint keeps its value. */
  static double[] choose(RouteHint[] best, double x, double y)
  {
    return new double[]{best[0] != null ? best[0].getCoordinate() : x,
                        best[1] != null ? best[1].getCoordinate() : y};
  }

  /**
   * The hint that sets each axis, x then y, null for an axis without hints: the heaviest hint, a
   * higher priority breaks a tie and then the earlier hint wins.
   */
  static RouteHint[] best(List hints)
  {
    RouteHint bestX = null;
    RouteHint bestY = null;
    for(Iterator iter = hints.iterator(); iter.hasNext();)
    {
      RouteHint hint = (RouteHint) iter.next();
      if(hint.isHorizontal())
        bestX = hint.beats(bestX) ? hint : bestX;
      else
        bestY = hint.beats(bestY) ? hint : bestY;
    }
    return new RouteHint[]{bestX, bestY};
  }

  private boolean beats(RouteHint other)
  {
    return other == null || getWeight() > other.getWeight()
      || getWeight() == other.getWeight() && getPriority() > other.getPriority();
  }
}
