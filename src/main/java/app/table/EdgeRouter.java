/*
 * Snaps moved or resized shapes to the sizes and edges of other shapes. route stores the anchor,
 * the moved shapes and their starting rectangles. It then indexes each accepted candidate shape
 * into two sorted sweeps, one of distinct widths and one of distinct heights, and turns each
 * candidate into edge snap lines. snapPoint takes a pointer position and a direction code and
 * works out each moved shape's new bounds. It gathers size matches through findNearest and edge
 * matches against the snap lines, then lets the inherited pickBest choose. snapPoint depends on
 * the state route sets, and clear drops that state again.
 */
package app.table;

import app.geom.Coordinate;
import app.geom.Point;
import app.lookup.DataMap;
import app.lookup.ViaShape;
import app.util.ListCell;
import app.util.OrderedList;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class EdgeRouter extends AbstractSnapper
{
  /**
   * Shapes being dragged; snapPoint computes new bounds for each of them.
   */
  private Collection movedShapes;
  /**
   * Edge lines of the candidate shapes, rebuilt by each route call.
   */
  private List snapLines;
  /**
   * Ascending SweepEntry list with one entry per distinct candidate height, each holding the
   * shapes of that height.
   */
  private OrderedList heightSweep;
  /**
   * Ascending SweepEntry list with one entry per distinct candidate width, each holding the shapes
   * of that width.
   */
  private OrderedList widthSweep;
  /**
   * Starting Rectangle2D.Double of each moved shape; snapPoint skips shapes that have no entry.
   */
  private DataMap rectangles;

  public void clear()
  {
    super.clear();
    
    // snapPoint reads these fields directly, so after clearing they stay absent until route
    // rebuilds them.
    this.movedShapes = null;
    this.widthSweep = null;
    this.heightSweep = null;
    this.rectangles = null;
    this.snapLines = null;
  }

  public EdgeRouter()
  {
    this(null);
  }

  public EdgeRouter(GraphView view)
  {
    super(view);
  }

  /**
   * startPoint becomes the anchor that snapPoint measures pointer offsets from, and rectangles
   * must map each moved shape to its starting Rectangle2D.Double.
   */
  public void route(Coordinate startPoint,
                    Collection movedShapes,
                    DataMap rectangles)
  {
    this.setAnchor(startPoint);
    GraphView view = this.getView();

    this.initialize();
    this.movedShapes = movedShapes;
    this.rectangles = rectangles;
    // Both sweeps always receive the same shapes.
    this.heightSweep = new OrderedList();
    this.widthSweep = new OrderedList();

    HashSet movedShapeSet = new HashSet(movedShapes);
    // The capacity is only a sizing hint: the node count minus the number of distinct moved
    // shapes.
    ArrayList allShapes = new ArrayList(view.getGraph().nodeCount() - movedShapeSet.size());
    // The inherited collectCandidates fills allShapes, and the sweeps and snap lines are built
    // only from that list.
    this.collectCandidates(movedShapes, allShapes);
    Iterator jointIter = allShapes.iterator();
    while(jointIter.hasNext())
    {
      ViaShape viaShape = (ViaShape)jointIter.next();
      RouteSettings routeSettings = view.getGraph().getSettings(viaShape);
      // A rejected shape is left out of both sweeps, and addSegments applies the same test, so the
      // sweeps and the snap lines cover the same shapes.
      if(!this.accepts(routeSettings))
        continue;
      this.addToSweep(viaShape, routeSettings.getWidth(),
                      this.widthSweep);
      this.addToSweep(viaShape, routeSettings.getHeight(),
                      this.heightSweep);
    }
    
    this.snapLines = this.buildSegments(allShapes);
  }

  /** Returns a list of snap lines for the given shapes. */
  protected List buildSegments(Collection allShapes)
  {
    ArrayList res = new ArrayList();
    Iterator iter = allShapes.iterator();
    while(iter.hasNext())
    {
      ViaShape viaShape = (ViaShape)iter.next();
      this.addSegments(viaShape, res);
    }
    return res;
  }

  /**
   * Adds the snap lines of the given shape if it is accepted.
   */
  protected void addSegments(ViaShape viaShape, Collection results)
  {
    GraphView view = this.getView();
    RouteSettings routeSettings = view.getGraph().getSettings(viaShape);

    if(!this.accepts(routeSettings))
      return;

    this.addBoxSegments(routeSettings, results);
  }

  /**
   * Adds eight lines per shape, two for each edge. One sits at the edge's midpoint without bounds
   * and carries the edge's own side code. The other spans the edge and carries the opposite side
   * code, so snapPoint compares a moved shape's opposite edge with it. Side codes as snapPoint
   * reads them: 1 top, 2 bottom, 4 left, 8 right. Example: x 10, y 20, width 30 gives a side-1
   * line at (25, 20) and a side-2 line at (25, 20) spanning 10 to 40.
   */
  protected void addBoxSegments(RouteSettings routeSettings, Collection results)
  {
    double centerX = routeSettings.getCenterX();
    double topEdge = routeSettings.getY();
    double bottomEdge = topEdge + routeSettings.getHeight();
    double width = routeSettings.getWidth();
    double leftEdge = routeSettings.getX();
    double rightEdge = leftEdge + width;
    double midY = routeSettings.getCenterY();

    // horizontal lines at the top and bottom
    results.add(new SnapLine((byte) 0, (byte) 1, new Coordinate(centerX, topEdge),
                                      null, 1.0));
    results.add(new SnapLine((byte) 0, (byte) 2, new Coordinate(centerX, bottomEdge),
                                      null, 1.0));
    results.add(new SnapLine((byte) 0, (byte) 2, new Coordinate(centerX, topEdge),
                                      leftEdge, rightEdge,
                                      null, 1.0));
    results.add(new SnapLine((byte) 0, (byte) 1, new Coordinate(centerX, bottomEdge),
                                      leftEdge, rightEdge,
                                      null, 1.0));
        
    // vertical lines at the left and right
    results.add(new SnapLine((byte) 1, (byte) 4, new Coordinate(leftEdge, midY),
                                      null, 1.0));
    results.add(new SnapLine((byte) 1, (byte) 8, new Coordinate(rightEdge, midY),
                                      null, 1.0));
    results.add(new SnapLine((byte) 1, (byte) 8, new Coordinate(leftEdge, midY),
                                      topEdge, bottomEdge,
                                      null, 1.0));
    results.add(new SnapLine((byte) 1, (byte) 4, new Coordinate(rightEdge, midY),
                                      topEdge, bottomEdge,
                                      null, 1.0));
        
  }

  /**
   * Keeps the sweep sorted with one SweepEntry per distinct length. If an equal length sits just
   * before the ceiling cell, or in the last cell when there is no ceiling, the shape joins that
   * entry instead of getting a new one. Example: with entries 20 and 50 and no ceiling for 70, 70
   * is appended after 50, and a later 70 joins that entry.
   */
  private void addToSweep(ViaShape viaShape,
                          double sweepLength,
                          OrderedList sweepTree)
  {
    SweepEntry item = new SweepEntry(sweepLength);
    ListCell node = sweepTree.ceiling(item);
    if(node == null)
    {
      if(sweepTree.size() == 0)
      {
        sweepTree.add(item);
        item.shapes.add(viaShape);
        return;
      }
      SweepEntry lastItem = (SweepEntry) sweepTree.last().getValue();
      if(lastItem.position == sweepLength)
      {
        item = lastItem;
        item.shapes.add(viaShape);
        return;
      }

      sweepTree.insertAfter(sweepTree.last(), item);
      item.shapes.add(viaShape);
      return;
    }

    if(node.getPrevious() != null &&
       ((SweepEntry) node.getPrevious().getValue()).position == sweepLength)
    {
      node = node.getPrevious();
      item = (SweepEntry) node.getValue();
    }
    else
    {
      sweepTree.insertBefore(node, item);
    }

    item.shapes.add(viaShape);
  }

  /**
   * Returns the pointer position adjusted so that a moved shape's size or edge lands on a
   * candidate's; the final choice, including the no-match case, is left to pickBest. As the factor
   * table shows, dir means 0 top-left, 1 top, 2 top-right, 3 bottom-left, 4 bottom, 5
   * bottom-right, 6 left and 7 right, and any other code moves nothing. When outside is true, the
   * opposite edge moves the other way, so the size changes twice as fast.
   */
  public Coordinate snapPoint(Coordinate rawPoint, byte dir,
                              boolean outerLayer, boolean outside)
  {
    Coordinate anchorPoint = this.getAnchor();
    this.refresh();
    // Both sweeps are filled together, so an empty width sweep means no accepted shape and nothing
    // to snap to.
    if(this.widthSweep.size() == 0)
      return rawPoint;

    // corner directions are not snapped on the outer layer
    if(outerLayer)
    {
      switch(dir)
      {
        case 0:
        case 2:
        case 3:
        case 5:
          return rawPoint;
      }
    }

    double dx = rawPoint.x -
                                           anchorPoint.x;
    double dy = rawPoint.y -
                                           anchorPoint.y;
    // how the movement changes the height, width and each edge of a shape
    double heightFactor, widthFactor, leftFactor, topFactor, rightFactor, bottomFactor;
    // Each factor is how much one pointer step along its axis changes that quantity; case 0, for
    // example, moves left and top with the pointer while width and height shrink.
    switch(dir)
    {
      case 0:
        heightFactor = -1.0;
        widthFactor = -1.0;
        leftFactor = 1.0;
        topFactor = 1.0;
        rightFactor = outside ? -1.0 : 0.0;
        bottomFactor = outside ? -1.0 : 0.0;
        break;
      case 1:
        heightFactor = -1.0;
        widthFactor = 0.0;
        leftFactor = 0.0;
        topFactor = 1.0;
        rightFactor = 0.0;
        bottomFactor = outside ? -1.0 : 0.0;
        break;
      case 2:
        heightFactor = -1.0;
        widthFactor = 1.0;
        leftFactor = outside ? -1.0 : 0.0;
        topFactor = 1.0;
        rightFactor = 1.0;
        bottomFactor = outside ? -1.0 : 0.0;
        break;
      case 3:
        heightFactor = 1.0;
        widthFactor = -1.0;
        leftFactor = 1.0;
        topFactor = outside ? -1.0 : 0.0;
        rightFactor = outside ? -1.0 : 0.0;
        bottomFactor = 1.0;
        break;
      case 4:
        heightFactor = 1.0;
        widthFactor = 0.0;
        leftFactor = 0.0;
        topFactor = outside ? -1.0 : 0.0;
        rightFactor = 0.0;
        bottomFactor = 1.0;
        break;
      case 5:
        heightFactor = 1.0;
        widthFactor = 1.0;
        leftFactor = outside ? -1.0 : 0.0;
        topFactor = outside ? -1.0 : 0.0;
        rightFactor = 1.0;
        bottomFactor = 1.0;
        break;
      case 6:
        heightFactor = 0.0;
        widthFactor = -1.0;
        leftFactor = 1.0;
        topFactor = 0.0;
        rightFactor = outside ? -1.0 : 0.0;
        bottomFactor = 0.0;
        break;
      case 7:
        heightFactor = 0.0;
        widthFactor = 1.0;
        leftFactor = outside ? -1.0 : 0.0;
        topFactor = 0.0;
        rightFactor = 1.0;
        bottomFactor = 0.0;
        break;
      default:
        heightFactor = 0.0;
        widthFactor = 0.0;
        topFactor = 0.0;
        leftFactor = 0.0;
        bottomFactor = 0.0;
        rightFactor = 0.0;
        break;
    }

    // Example: dir 7 with outside and dx 5 gives widthFactor 2 and leftFactor -1, so left moves
    // -5, width grows by 10 and right (left plus width) moves +5.
    if(outside)
    {
      widthFactor *= 2.0;
      heightFactor *= 2.0;
    }
    
    // Only left, top, width and height get offsets; right and bottom follow from them below, while
    // rightFactor and bottomFactor act only as switches and as multipliers for edge matches.
    double widthOffset = dx * widthFactor;
    double heightOffset = dy * heightFactor;
    double leftOffset = leftFactor * dx;
    double topOffset = topFactor * dy;
    
    // Create list of distances as we go
    
    List distanceList = new ArrayList(5);

    // Snap distance converted to model units: a distance of 10 at scale 2 allows 5.
    double epsilon = getSnapDistance() / this.getView().getScale();
    double baseWidthFactor = widthFactor, baseHeightFactor = heightFactor;
    double baseLeftFactor = leftFactor, baseTopFactor = topFactor;
    double baseRightFactor = rightFactor, baseBottomFactor = bottomFactor;

    Iterator matchIter = movedShapes.iterator();
    while(matchIter.hasNext())
    {
      ViaShape viaShape = (ViaShape)matchIter.next();
      // Each shape starts from the direction's factors, so a size limit below switches an axis off
      // for that shape alone.
      widthFactor = baseWidthFactor;
      heightFactor = baseHeightFactor;
      leftFactor = baseLeftFactor;
      topFactor = baseTopFactor;
      rightFactor = baseRightFactor;
      bottomFactor = baseBottomFactor;

      Rectangle2D.Double matchRect = (Rectangle2D.Double)rectangles.get(viaShape);
      if(matchRect == null)
      {
        continue;
      }
      double left   = matchRect.getX() + leftOffset;
      double width  = matchRect.width  + widthOffset;
      double right  = left + width;
      double top    = matchRect.getY() + topOffset;
      double height = matchRect.height + heightOffset;
      double bottom = top + height;

      RouteSettings routeSettings =
        this.getView().getGraph().getSettings(viaShape);
      // A size within epsilon of its minimum or maximum switches that axis off for this shape
      // alone, so no size or edge match is offered on it. Example: minimum width 20, new width 22,
      // epsilon 5: 22 - 5 < 20 turns width off.
      RouteEndpoints limits = routeSettings.getEndpoints();
      if(limits != null)
      {
        Point size;
        if((size = limits.getMinimumSize()) != null)
        {
          if(width - epsilon < size.width)
            rightFactor = leftFactor = widthFactor = 0.0;
          if(height - epsilon < size.height)
            bottomFactor = topFactor = heightFactor = 0.0;
        }
        if((size = limits.getMaximumSize()) != null)
        {
          if(width + epsilon > size.width)
            rightFactor = leftFactor = widthFactor = 0.0;
          if(height + epsilon > size.height)
            bottomFactor = topFactor = heightFactor = 0.0;
        }
      }
      // mult 1/widthFactor turns a size gap into pointer movement: with widthFactor 2, a gap of 6
      // moves the pointer by 3. Passing rawPoint.x as adj makes the result absolute, and only
      // results with a positive score are kept.
      if(widthFactor != 0.0)
      {
        SnapResult mapping = this.findNearest(viaShape, 1.0 / widthFactor, width,
                                       this.widthSweep, rawPoint.x, true);
        if(mapping.getScore() > 0.0)
          distanceList.add(mapping);
      }
      if(heightFactor != 0.0)
      {
        SnapResult mapping = this.findNearest(viaShape, 1.0 / heightFactor, height,
                                       this.heightSweep, rawPoint.y, false);
        if(mapping.getScore() > 0.0)
          distanceList.add(mapping);
      }

      // Vertical lines (orientation 1) with side 4 or 8 are tested against the new left or right
      // edge, and other lines with side 1 or 2 against the top or bottom. A line counts only where
      // its from/to range overlaps the shape's span on the other axis.
      Iterator internalMatchIter = this.snapLines.iterator();
      while(internalMatchIter.hasNext())
      {
        SnapLine segment = (SnapLine)internalMatchIter.next();
        int orientation = segment.getOrientation();
        if(orientation == 1)
        {
          if(segment.getSide() == 4)
          {
            if(leftFactor != 0.0 &&
               segment.getFrom() < bottom &&
               segment.getTo() > top)
            {
              double difference = segment.getPoint().x - left;
              if(Math.abs(difference) < epsilon)
              {
                // The score grows as the gap shrinks. Multiplying the gap by the edge's factor
                // turns it into pointer movement, and a factor of -1 reverses it for an edge that
                // moves against the pointer.
                distanceList.add(SnapResult.create(epsilon - Math.abs(difference),
                                 segment, true, rawPoint.x + difference * leftFactor));
              }
            }
          }
          else if(segment.getSide() == 8)
          {
            if(rightFactor != 0.0 &&
               segment.getFrom() < bottom &&
               segment.getTo() > top)
            {
              double difference = segment.getPoint().x - right;
              if(Math.abs(difference) < epsilon)
              {
                distanceList.add(SnapResult.create(epsilon - Math.abs(difference),
                                 segment, true, rawPoint.x + difference * rightFactor));
              }
            }
          }
        }
        else if(segment.getSide() == 1)
        {
          if(topFactor != 0.0 &&
             segment.getFrom() < right &&
             segment.getTo() > left)
          {
            double difference = segment.getPoint().y - top;
            if(Math.abs(difference) < epsilon)
            {
              distanceList.add(SnapResult.create(epsilon - Math.abs(difference),
                                segment, false, rawPoint.y + difference * topFactor));
            }
          }
            
        }
        else if(segment.getSide() == 2)
        {
          if(bottomFactor != 0.0 && segment.getFrom() < right &&
             segment.getTo() > left)
          {
            double difference = segment.getPoint().y - bottom;
            if(Math.abs(difference) < epsilon)
            {
              distanceList.add(SnapResult.create(epsilon - Math.abs(difference),
                                segment, false, rawPoint.y + difference * bottomFactor));
            }
          }
        }
      }
    }

    return this.pickBest(distanceList, rawPoint);
  }

  /**
   * Checks the ceiling cell and the cell before it, or the last cell when there is no ceiling. The
   * upper cell wins when it is within epsilon, unless the lower one is strictly closer; otherwise
   * the lower one wins if within epsilon, else NONE is returned. The gap is scaled by mult and
   * added to adj, and the score is 1 / (1 + |gap|), or 1 for an exact hit. Example: upper 55,
   * lower 40, positionCoord 52, epsilon 5, mult 1 give gaps 3 and -12, so 55 wins with score 0.25
   * and result adj + 3.
   */
  private SnapResult findNearest(ViaShape viaShape, double mult,
                                    double positionCoord,
                                    OrderedList sweep, double adj,
                                    boolean horizontal)
  {
    double epsilon = getSnapDistance() / getView().getScale();
    double distance;
    SweepEntry nearest;

    ListCell lower = null;
    ListCell upper = sweep.ceiling(new SweepEntry(positionCoord));
    if(upper != null) lower = upper.getPrevious();
    else lower = sweep.last();
    double upperDistance = (upper != null) ?
                      ((SweepEntry) upper.getValue()).position - positionCoord :
                      Double.POSITIVE_INFINITY;
    double lowerDistance = (lower != null) ?
                      ((SweepEntry) lower.getValue()).position - positionCoord :
                      Double.POSITIVE_INFINITY;
    if(Math.abs(upperDistance) < epsilon) 
    {
      if(Math.abs(lowerDistance) < Math.abs(upperDistance))
      {
        distance = lowerDistance * mult;
        nearest = (SweepEntry) lower.getValue();
      }
      else
      {
        distance = upperDistance * mult;
        nearest = (SweepEntry) upper.getValue();
      }
    }
    else if(Math.abs(lowerDistance) < epsilon) 
    {
      distance = lowerDistance * mult;
      nearest = (SweepEntry) lower.getValue();
    }
    else return SnapResult.NONE;

    return SnapResult.create(distance != 0.0 ? 1.0 / (1.0 + Math.abs(distance)) : 1.0,
                        new SweepMatch(this, nearest, horizontal, viaShape),
                        horizontal, distance + adj);
  }

  /**
   * Strip from 15 units before to 10 units past the top edge across the shape's width, or the same
   * strip around the left edge across its height; it covers the line that drawMarker draws 5 units
   * outside that edge.
   */
  private Rectangle2D getBounds(EditableGraph routeTable,
                                      ViaShape drawable, boolean horizontal)
  {
    RouteSettings routeSettings = routeTable.getSettings(drawable);

    Line2D.Double line;
    if(horizontal)
    {
      line = new Line2D.Double(routeSettings.getX() ,
                               routeSettings.getY() - 15.0,
                               routeSettings.getX() + routeSettings.getWidth(),
                               routeSettings.getY() + 10.0);
    }
    else
    {
      line = new Line2D.Double(routeSettings.getX() - 15.0,
                               routeSettings.getY(),
                               routeSettings.getX() + 10.0,
                               routeSettings.getY() + routeSettings.getHeight());
    }
    return line.getBounds2D();
  }

  private void drawMarker(Graphics2D g2d, EditableGraph routeTable,
                          ViaShape drawable, boolean horizontal)
  {
    RouteSettings routeSettings = routeTable.getSettings(drawable);
  
    if(horizontal)
    {
      drawLine(g2d, routeSettings.getX() ,
                            routeSettings.getY() - 5.0,
                            routeSettings.getX() + routeSettings.getWidth(),
                            routeSettings.getY() - 5.0);
    }
    else
    {
      drawLine(g2d, routeSettings.getX() - 5.0,
                            routeSettings.getY(),
                            routeSettings.getX() - 5.0,
                            routeSettings.getY() + routeSettings.getHeight());
    }
  
  }

  /**
   * Gives other classes in the package static access to the private marker painting, and
   * markerBounds does the same for the marker's bounds.
   */
  static void paintMarker(EdgeRouter router, Graphics2D g2d, EditableGraph routeTable,
                          ViaShape drawable, boolean horizontal)
  {
    router.drawMarker(g2d, routeTable, drawable, horizontal);
  }

  static Rectangle2D markerBounds(EdgeRouter router, EditableGraph routeTable,
                                  ViaShape drawable, boolean horizontal)
  {
    return router.getBounds(routeTable, drawable, horizontal);
  }
}
