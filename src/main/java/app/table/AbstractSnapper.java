package app.table;

import app.geom.Coordinate;
import app.lookup.NodeCursor;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The base of the snappers: the view it works in, the anchor where the pointer gesture started,
 * the snap distance in screen units, the choice of the best snap result per axis, and the markers of
 * the results the last snap took.
 */
public abstract class AbstractSnapper
{
  private final GraphView view;
  private Coordinate anchor;
  private double snapDistance = 8.0;
  private final List taken = new ArrayList();

  protected AbstractSnapper(GraphView view)
  {
    this.view = view;
  }

  public GraphView getView()
  {
    return view;
  }

  public Coordinate getAnchor()
  {
    return anchor;
  }

  public void setAnchor(Coordinate anchor)
  {
    this.anchor = anchor;
  }

  /** Drops the anchor and the taken results; subclasses drop their own snapping state too. */
  public void clear()
  {
    this.anchor = null;
    this.taken.clear();
  }

  /** Runs when a gesture starts, before the snapping state is built; does nothing here. */
  protected void initialize()
  {
  }

  /** Runs before each snap; drops the results the last snap took. */
  protected void refresh()
  {
    this.taken.clear();
  }

  /** Whether a shape with these bounds is snapped to; every shape is here. */
  protected boolean accepts(RouteSettings settings)
  {
    return true;
  }

  /** Adds every node of the view's graph that is not in exclude to out. */
  protected void collectCandidates(Collection exclude, ArrayList out)
  {
    for(NodeCursor nc = view.getGraph().nodes(); nc.ok(); nc.next())
    {
      if(!exclude.contains(nc.node()))
        out.add(nc.node());
    }
  }

  /** How near, in screen units, the pointer must come to snap. */
  public double getSnapDistance()
  {
    return snapDistance;
  }

  public void setSnapDistance(double snapDistance)
  {
    this.snapDistance = snapDistance;
  }

  protected void drawLine(Graphics2D g2d, double x1, double y1, double x2, double y2)
  {
    g2d.draw(new Line2D.Double(x1, y1, x2, y2));
  }

  /**
   * Moves the raw point by the best snap result on each axis, and keeps those results; the raw point
   * itself comes back when there is no result.
   */
  protected Coordinate pickBest(List results, Coordinate raw)
  {
    RouteHint[] best = RouteHint.best(results);
    for(int i = 0; i < best.length; i++)
      if(best[i] != null)
        taken.add(best[i]);
    if(results.isEmpty())
      return raw;
    double[] xy = RouteHint.choose(best, raw.x, raw.y);
    return new Coordinate(xy[0], xy[1]);
  }

  /** Paints the markers of the results the last snap took; a target that draws none is skipped. */
  public void paintSnapMarkers(Graphics2D g2d)
  {
    for(Iterator iter = taken.iterator(); iter.hasNext();)
    {
      SnapTarget target = ((RouteHint) iter.next()).getTarget();
      if(target instanceof SweepMatch)
        ((SweepMatch) target).paint(g2d);
    }
  }

  /** The box that paintSnapMarkers paints in, to repaint; empty when it paints nothing. */
  public Rectangle2D getSnapMarkerBounds()
  {
    Rectangle2D bounds = new Rectangle2D.Double();
    for(Iterator iter = taken.iterator(); iter.hasNext();)
    {
      SnapTarget target = ((RouteHint) iter.next()).getTarget();
      if(target instanceof SweepMatch)
      {
        Rectangle2D markers = ((SweepMatch) target).getBounds();
        bounds = bounds.isEmpty() ? markers : bounds.createUnion(markers);
      }
    }
    return bounds;
  }
}
