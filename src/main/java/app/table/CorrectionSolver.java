package app.table;

import app.geom.Point2;

import java.util.Iterator;
import java.util.List;

/**
 * The auto-correction of a drag: it pulls the moved endpoints onto a grid of the given spacing
 * (in graph units, through 0). For a pointer pos the drag is pos - base; each endpoint that does
 * not keep the coordinate lands at point + drag, and its offset to the nearest grid line counts
 * with its weight. The weighted mean offset, added to the pointer, is a hint of this solver's
 * weight on that axis. An axis on which every endpoint keeps its coordinate gets no hint. The host
 * is taken for the caller's sake; the grid does not depend on the view. RouterBase.snapPoint asks
 * the solver for these hints rather than using it as a plain hint.
 */
public class CorrectionSolver extends RouteHint
{
  private final double spacing;
  private final Point2 base;
  private final List endpoints;

  public CorrectionSolver(double weight, RouteHost host, double spacing, Point2 base, List endpoints)
  {
    super(weight, null, true, base.x, null, 0);
    this.spacing = spacing;
    this.base = base;
    this.endpoints = endpoints;
  }

  /** Adds this correction's hints for the pointer position. */
  void addHints(Point2 pos, List hints)
  {
    double dx = pos.x - base.x;
    double dy = pos.y - base.y;
    double sx = 0, wx = 0, sy = 0, wy = 0;
    for(Iterator iter = endpoints.iterator(); iter.hasNext();)
    {
      PathEndpoint end = (PathEndpoint)iter.next();
      if(!end.horizontal)
      {
        double x = end.point.x + dx;
        sx += (Math.rint(x / spacing) * spacing - x) * end.xWeight;
        wx += end.xWeight;
      }
      if(!end.vertical)
      {
        double y = end.point.y + dy;
        sy += (Math.rint(y / spacing) * spacing - y) * end.yWeight;
        wy += end.yWeight;
      }
    }
    if(wx > 0)
      hints.add(new RouteHint(getWeight(), null, true, pos.x + sx / wx, null, 0));
    if(wy > 0)
      hints.add(new RouteHint(getWeight(), null, false, pos.y + sy / wy, null, 0));
  }
}
