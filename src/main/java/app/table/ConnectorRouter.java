/*
 * Computes snap hints for a pointer that drags nodes and route bends, and returns the snapped
 * point. initialize must run first: it records the moved nodes and bend ends, gathers node
 * outline, centre-line and segment guide obstacles into two lists, fills two sorted trees with the
 * pointer positions at which a moving segment end lines up with its neighbour, and collects the
 * segments that must stay straight. adjustPoint then measures the pointer's offset from the origin
 * and tests that state for nearby targets, collecting weighted hints that snapPoint resolves.
 * reset drops all of that state, and until the next initialize adjustPoint returns its input
 * unchanged.
 */
package app.table;

import app.lookup.BoundsLookup;
import app.lookup.ConnectionCursor;
import app.lookup.LookupState;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.group.HorizontalGroup;
import app.table.group.RouteGroup;
import app.table.group.VerticalGroup;
import app.geom.Point2;
import app.util.Props;
import app.util.SweepNode;
import app.util.SweepTree;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConnectorRouter extends RouterBase
{
   /**
    * The nodes being dragged, copied into a set by initialize. adjustPoint shifts each one's
    * stored bounds by the pointer offset before testing them.
    */
   private Set movedNodes;
   /**
    * Components of the dragged bend ends. collectEdgeLinks skips a neighbouring bend found in this
    * set, because that bend moves along with the node.
    */
   private Set movedBends;
   /**
    * Bounds for each moved node. adjustPoint casts each value to Rectangle2D.Double and skips any
    * node whose lookup fails or returns null.
    */
   private BoundsLookup boundsMap;
   /**
    * Outer obstacle list: collectGuides receives it as its first collection. adjustPoint tests
    * each moved node's shifted bounds against these obstacles.
    */
   private List nodeObstacles;
   /**
    * Inner obstacle list. It is tested against every connection pair and, when iterateAll is set,
    * against every bend end.
    */
   private List edgeObstacles;
   private static final double NEAR_DISTANCE = 10.0;
   private static final double FAR_DISTANCE = 20.0;
   /**
    * Distance that node outline lines and segment guides extend past their node or segment on each
    * side. For example, a node from x 100 to 200 with margin 40 gets top and bottom lines spanning
    * 60 to 240.
    */
   private double nodeMargin = 40;
   private boolean highlightEdges;
   private boolean routeAroundNodes = true;
   private Collection bendEnds;
   private Collection keepoutEnds;
   private boolean drawAlignments = true;
   private double outlineWidth;
   /**
    * At -1, addNodeRegions leaves out the selection strokes, which it adds for any value of zero
    * or more. addSegmentGuides adds its strokes only for values above zero.
    */
   private double selectedWidth = -1;
   private double hintOffset;
   private boolean drawCrossings;
   private boolean drawSnapPoints = true;
   /**
    * Slots keyed by the pointer x at which a moving end reaches the x of its neighbour.
    * adjustPoint looks up the slots nearest to pos.x.
    */
   private SweepTree horizontalSegments;
   /**
    * Same as horizontalSegments, but along y and looked up with pos.y.
    */
   private SweepTree verticalSegments;
   /**
    * True only between a completed initialize and the next reset.
    */
   private boolean laidOut;
   private boolean fallbackEnabled;
   private boolean iterateAll;
   /**
    * Filled by collectVisibleIds from the moved nodes. Guides are built only for nodes in this
    * set, and resolveEndpoint and collectEdgeLinks test edge ends against it.
    */
   private Set visibleNodes;
   private boolean checkHorizontal = true;
   private boolean checkVertical = true;
   /**
    * Segments whose two ends must move together along the segment's own axis. buildConnectionPairs
    * rebuilds this list, and it stays empty unless snapToNodes is set. adjustPoint iterates it
    * without a null check, so it must be built before any snapping.
    */
   private ArrayList connectionPairs;
   private boolean snapToNodes;
   private boolean autoCorrect;
   /**
    * Handed to the CorrectionSolver that buildCorrection creates when autoCorrect is set.
    */
   private double spacing = 10.0d;
   private static final double MAX_DISTANCE = 60.0;

   public ConnectorRouter()
   {
      // Starts with no host. getHost() must return one before initialize or adjustPoint runs,
      // because both read the graph and scale from it.
      this(null);
   }

   public ConnectorRouter(RouteHost host)
   {
      super(host);
   }

   private static final boolean enabled = true;
   /**
    * Side codes given to the end objects this class creates. resolveEndpoint and collectEdgeLinks
    * use SIDE_RIGHT and SIDE_TOP.
    */
   public static final byte  SIDE_TOP = 0;
   public static final byte  SIDE_BOTTOM = 1;
   public static final byte  SIDE_LEFT = 2;
   public static final byte  SIDE_RIGHT = 3;

   public boolean getLaidOut()
   {
      return laidOut;
   }

   public double getNodeMargin()
   {
      return nodeMargin;
   }

   /**
    * The new margin takes effect in guides built by the next initialize; guides already collected
    * keep the old extent.
    */
   public void setNodeMargin(double d)
   {
      nodeMargin = d;
   }

   public boolean getCheckVertical()
   {
      return checkVertical;
   }

   /**
    * Controls whether collectEdgeLinks runs during the next initialize.
    */
   public void setCheckVertical(boolean b)
   {
      checkVertical = b;
   }

   public boolean getSnapToNodes()
   {
      return snapToNodes;
   }

   /**
    * When false, buildConnectionPairs leaves connectionPairs empty, so adjustPoint adds no pair
    * hints.
    */
   public void setSnapToNodes(boolean b)
   {
      snapToNodes = b;
   }

   public boolean getCheckHorizontal()
   {
      return checkHorizontal;
   }

   /**
    * Controls whether collectSegmentOverlaps runs, and that method fills both segment trees.
    */
   public void setCheckHorizontal(boolean b)
   {
      checkHorizontal = b;
   }

   public boolean getIterateAll()
   {
      return iterateAll;
   }

   /**
    * When true, adjustPoint also tests every bend end against the inner obstacles.
    */
   public void setIterateAll(boolean b)
   {
      iterateAll = b;
   }

   public boolean getFallbackEnabled()
   {
      return fallbackEnabled;
   }

   /**
    * When true, adjustPoint adds a strong hint along whichever axis the pointer has moved less, as
    * long as that offset is under the snap gap.
    */
   public void setFallbackEnabled(boolean b)
   {
      fallbackEnabled = b;
   }

   public boolean getDrawSnapPoints()
   {
      return drawSnapPoints;
   }

   /**
    * Controls whether collectGuides adds node region hints for visible nodes through
    * addEdgeGuides.
    */
   public void setDrawSnapPoints(boolean b)
   {
      drawSnapPoints = b;
   }

   public boolean getDrawCrossings()
   {
      return drawCrossings;
   }

   /**
    * Controls whether collectGuides builds segment guides for every route in the graph.
    */
   public void setDrawCrossings(boolean b)
   {
      drawCrossings = b;
   }

   public double getHintOffset()
   {
      return hintOffset;
   }

   /**
    * A value above zero adds two more guide strokes, offset by this amount on both sides of each
    * straight route segment.
    */
   public void setHintOffset(double d)
   {
      hintOffset = d;
   }

   public double getOutlineWidth()
   {
      return outlineWidth;
   }

   /**
    * A value above zero adds outline strokes this far outside each visible node's edges.
    */
   public void setOutlineWidth(double d)
   {
      outlineWidth = d;
   }

   public double getSelectedWidth()
   {
      return selectedWidth;
   }

   public void setSelectedWidth(double d)
   {
      selectedWidth = d;
   }


   public boolean getHighlightEdges()
   {
      return highlightEdges;
   }

   public void setHighlightEdges(boolean b)
   {
      highlightEdges = b;
   }

   public boolean getRouteAroundNodes()
   {
      return routeAroundNodes;
   }

   /**
    * Together with highlightEdges, this decides whether collectGuides runs the node and edge
    * region collectors.
    */
   public void setRouteAroundNodes(boolean b)
   {
      routeAroundNodes = b;
   }

   public boolean getAutoCorrect()
   {
      return autoCorrect;
   }

   /**
    * When true, initialize builds and applies a correction for the moved nodes and bend ends
    * before it marks the router laid out.
    */
   public void setAutoCorrect(boolean b)
   {
      autoCorrect = b;
   }

   public double getSpacing()
   {
      return spacing;
   }

   public void setSpacing(double d)
   {
      spacing = d;
   }

   /**
    * The order matters. movedBends and visibleNodes must be filled before the guide and overlap
    * passes read them. The trees must exist before they are filled. laidOut is set last, so
    * adjustPoint never sees a partial state.
    */
   public void initialize(Point2 base, Collection nodes, Collection bendEnds, Collection keepouts, BoundsLookup bounds)
   {
      // Read once at entry, so the loops below see one value even if the flag changes while they
      // run.
      boolean flag = RouteSettings.toggle;
      super.initialize();

      this.setOrigin(base);

      this.movedNodes = new HashSet(nodes);
      this.movedBends = new HashSet(bendEnds.size());
      this.bendEnds = bendEnds;
      this.keepoutEnds = keepouts;

      Iterator bendIter = bendEnds.iterator();

      while(bendIter.hasNext())
      {
         ComponentEnd bendEnd = (ComponentEnd)bendIter.next();

         // The bend components are recorded so that collectEdgeLinks can tell moving bends from
         // fixed ones.
         this.movedBends.add(bendEnd.getComponent());
         if(flag)break;
      }

      this.boundsMap = bounds;
      // Taking the larger value keeps the capacity non-negative. With 10 nodes in the graph and 20
      // moved the difference is -10, and HashSet rejects negative capacities.
      this.visibleNodes = new HashSet(Math.max(32, this.getHost().getGraph().getNodeCount() - nodes.size()));
      // Must follow the set's creation and come before collectGuides, because the guide passes
      // iterate visibleNodes.
      this.collectVisibleIds(nodes, this.visibleNodes);

      this.nodeObstacles = new ArrayList();
      this.edgeObstacles = new ArrayList();

      // Fills the outer list (node outlines) and the inner list (edge and selection hints).
      // adjustPoint later relies on both being non-null.
      this.collectGuides(this.nodeObstacles, this.edgeObstacles);

      this.horizontalSegments = new SweepTree();
      this.verticalSegments = new SweepTree();
      // Each of the next three passes calls indexEnds again, so bendEnds, keepoutEnds and
      // movedNodes must already be set.
      this.collectSegmentOverlaps();
      this.collectEdgeLinks();
      this.buildConnectionPairs();

      if(this.autoCorrect)
      {
         RouteHint hint = this.buildCorrection(base, nodes, bendEnds, keepouts, bounds);

         if(hint != null)
         {
            // The correction runs after all snapping state exists but before laidOut is set.
            this.applyCorrection(hint);
         }
      }

      laidOut = true;
	}


   public void reset()
   {
      super.reset();
      // Clearing laidOut first makes adjustPoint return the pointer unchanged, before the fields
      // it reads become null.
      laidOut = false;
      movedNodes = null;
      movedBends = null;
      boundsMap = null;
      bendEnds = null;
      keepoutEnds = null;
      nodeObstacles = null;
      edgeObstacles = null;
      visibleNodes = null;
      connectionPairs = null;
      verticalSegments = null;
      horizontalSegments = null;
   }

   /**
    * Returns null when there are no moved nodes and no bend ends. Bend ends are used only when
    * there are no moved nodes.
    */
   protected RouteHint buildCorrection(Point2 base, Collection nodes, Collection bendEnds, Collection keepouts, BoundsLookup bounds)
   {
      boolean flag = RouteSettings.toggle;

      // A drag with neither nodes nor bends has nothing to correct.
      if(nodes.isEmpty() && bendEnds.isEmpty())
      {
         return null;
      }

      List endPoints = new ArrayList();
      Iterator nodeIter = nodes.iterator();

      while(nodeIter.hasNext())
      {
         ViaShape node = (ViaShape)nodeIter.next();
         EditableGraph graph = (EditableGraph)node.getOwner();
         Point2 point = graph.getPointOf(node);
         // The graph's horizontal and vertical flags for the node travel into the endpoint with
         // its position.
         boolean hFlag = graph.getHorizontalFlag(node);
         boolean vFlag = graph.getVerticalFlag(node);

         endPoints.add(new PathEndpoint(point, hFlag, vFlag));
         if(flag)break;
      }

      // Bend ends are added only when no nodes are moving. They get explicit 1.0 factors, unlike
      // the node endpoints.
      if(nodes.isEmpty())
      {
         Iterator bendIter = bendEnds.iterator();

         while(bendIter.hasNext())
         {
            ComponentEnd bendEnd = (ComponentEnd)bendIter.next();
            Point2 bendPoint = bendEnd.getPoint();

            endPoints.add(new PathEndpoint(bendPoint, bendEnd.isHorizontal(), bendEnd.isVertical(), 1d, 1d));
            if(flag)break;
         }
      }

      // The solver gets weight 1.0, the host, the configured spacing, the drag origin and the
      // gathered endpoints.
      return new CorrectionSolver(1d, this.getHost(), spacing, base, endPoints);
   }


   private void collectSegmentOverlaps()
   {
      // Returning here leaves both segment trees empty, so adjustPoint adds no segment hints.
      if(!checkHorizontal)
      {
         return;
      }

      // Capacity is capped at 32 and can be zero for an empty drag, which HashSet accepts.
      Set edgeSet = new HashSet(Math.min(32, movedBends.size()));
      Map bendMap = new HashMap(movedBends.size());
      Map keepoutMap = new HashMap(keepoutEnds.size());
      this.indexEnds(bendMap, keepoutMap, edgeSet);

      EditableGraph graph = this.getHost().getGraph();

      Iterator edgeIter = edgeSet.iterator();

      while(edgeIter.hasNext())
      {
         PadShape shape = (PadShape)edgeIter.next();
         RoutedEdge route = graph.getRoute(shape);
         SegmentEnd[] pathPoints = this.buildPathPoints(route, bendMap, keepoutMap);

         double xOffset;
         double yOffset;

         // walk the path forwards, then backwards over the inner components
         for(int index = 1; index < pathPoints.length; index++)
         {
            SegmentEnd first = pathPoints[index - 1];
            SegmentEnd last = pathPoints[index];

            // An end is fixed in x when isHorizontal is true (adjustPoint moves only
            // non-horizontal ends by dx). A slot at origin.x plus this difference is the pointer x
            // that moves last onto first. For example, with origin.x 100, first.x 50 and last.x
            // 70, the slot sits at 80; a pointer there gives dx -20, and 70 + (-20) lands on 50.
            xOffset = first.getPoint().x - last.getPoint().x;
            yOffset = first.getPoint().y - last.getPoint().y;

            // Only a fixed end followed by a free end makes a slot; if both are fixed or both
            // free, their gap never changes.
            if(!last.isHorizontal() && first.isHorizontal())
            {
               horizontalSegments.insert(new SegmentSlot(this.getOrigin().x + xOffset, first, last));
            }

            // The vertical test mirrors the horizontal one, using y, the vertical flags and the
            // verticalSegments tree.
            if(last.isVertical() || !first.isVertical())
            {
               continue;
            }

            verticalSegments.insert(new SegmentSlot(this.getOrigin().y + yOffset, first, last));
         }

         // The backward pass pairs each inner component with the point after it, so an inner bend
         // can also line up with its following neighbour. Here `last` is always an inner
         // component, never a route end, which makes the cast to ComponentEnd hold.
         for(int index = pathPoints.length - 2; index >= 1; index--)
         {
            SegmentEnd first = pathPoints[index + 1];
            ComponentEnd last = (ComponentEnd)pathPoints[index];
            xOffset = first.getPoint().x - last.getPoint().x;
            yOffset = first.getPoint().y - last.getPoint().y;

            if(!last.isHorizontal() && first.isHorizontal())
            {
               horizontalSegments.insert(new SegmentSlot(this.getOrigin().x + xOffset, first, last));
            }

            if(last.isVertical() || !first.isVertical())
            {
               continue;
            }

            verticalSegments.insert(new SegmentSlot(this.getOrigin().y + yOffset, first, last));
         }
      }
   }

   /**
    * The area must be its edge's source or target area. If that end of the edge's shape is not
    * among the visible nodes, a new SIDE_RIGHT end is returned. Otherwise the indexed end from
    * keepoutMap is used, with a new SIDE_TOP end as the fallback.
    */
   private SegmentEnd resolveEndpoint(KeepoutArea keepoutArea, Map keepoutMap)
   {
      SegmentEnd segmentEnd;

      // Comparing by reference decides which end of the edge this area belongs to. Any area that
      // is not the source is treated as the target.
      if(keepoutArea == keepoutArea.getEdge().getSourceArea())
      {
         if(!visibleNodes.contains(keepoutArea.getEdge().getShape().getFirstEnd()))
         {
            segmentEnd = new KeepoutEnd(keepoutArea, keepoutArea.getPosition(), SIDE_RIGHT);
         }
         else
         {
            // Checking isEmpty first avoids a lookup in the empty map; a missing mapping then
            // falls through to a new end.
            if(keepoutMap.isEmpty() || ((segmentEnd = (SegmentEnd)keepoutMap.get(keepoutArea)) == null))
            {
               segmentEnd = new KeepoutEnd(keepoutArea, keepoutArea.getPosition(), SIDE_TOP);
            }
         }
      }
      else
      {
         if(!visibleNodes.contains(keepoutArea.getEdge().getShape().getSecondEnd()))
         {
            segmentEnd = new KeepoutEnd(keepoutArea, keepoutArea.getPosition(), SIDE_RIGHT);
         }
         else
         {
            if(keepoutMap.isEmpty() || ((segmentEnd = (SegmentEnd)keepoutMap.get(keepoutArea)) == null))
            {
               segmentEnd = new KeepoutEnd(keepoutArea, keepoutArea.getPosition(), SIDE_TOP);
            }
         }
      }

      return segmentEnd;
   }

   private void buildConnectionPairs()
   {
      connectionPairs = new ArrayList();

      if(!snapToNodes)
      {
         return;
      }

      Map bendMap = new HashMap(movedBends.size());
      Map keepoutMap = new HashMap(keepoutEnds.size());
      Set edgeSet = new HashSet(Math.min(32, movedBends.size()));
      this.indexEnds(bendMap, keepoutMap, edgeSet);
      EditableGraph graph = this.getHost().getGraph();

      Iterator edgeIter = edgeSet.iterator();

      while(edgeIter.hasNext())
      {
         PadShape shape = (PadShape)edgeIter.next();
         RoutedEdge route = graph.getRoute(shape);
         SegmentEnd[] pathPoints = this.buildPathPoints(route, bendMap, keepoutMap);

         for(int index = 1; index < pathPoints.length; index++)
         {
            SegmentEnd first = pathPoints[index - 1];
            SegmentEnd last = pathPoints[index];
            double xOffset = first.getPoint().x - last.getPoint().x;
            double yOffset = first.getPoint().y - last.getPoint().y;

            // The offsets are compared only against zero, so their sign doesn't matter. A pair is
            // kept for a segment that already lies at one y when neither end is fixed in y, or for
            // one that lies at one x when neither end is fixed in x. For example, first (0,5) and
            // last (30,5) give xOffset -30 and yOffset 0; the pair is kept when neither end is
            // vertical.
            if(xOffset != 0d || ((yOffset == 0d) && (first.isVertical() == last.isVertical())))
            {
               if((yOffset == 0d) && ((xOffset != 0d) || (first.isHorizontal() != last.isHorizontal())) && (!first.isVertical() && !last.isVertical()))
               {
                  connectionPairs.add(new SegmentPair(first, last));
               }

               continue;
            }

            // Only reached when the x offsets match. Neither end may be fixed in x, so both move
            // by the same dx and the segment stays at one x.
            if(!last.isHorizontal() && !first.isHorizontal())
            {
               connectionPairs.add(new SegmentPair(first, last));
            }
         }
      }
   }

   /**
    * Maps bends to their ends and keepout areas to their keepout ends. When edgeSet is non-null,
    * it also gathers the edges to visit: the edges of the moved bends, the edges at each moved node
    * from its start pad forwards and from its end pad backwards, and the edges behind keepout ends
    * that are not both horizontal and vertical.
    */
   private void indexEnds(Map bendMap, Map keepoutMap, Set edgeSet)
   {
      boolean flag = RouteSettings.toggle;

      Iterator bendIter = bendEnds.iterator();

      while(bendIter.hasNext())
      {
         ComponentEnd componentEnd = (ComponentEnd)bendIter.next();
         // A bend that appears more than once keeps its last end in bendMap.
         bendMap.put(componentEnd.getComponent(), componentEnd);

         if(flag)break;

         if(edgeSet == null)
         {
            continue;
         }

         edgeSet.add(componentEnd.getComponent().getPad());
      }

      if(edgeSet != null)
      {
         for(Iterator nodeIter = movedNodes.iterator(); nodeIter.hasNext(); ) {
            ViaShape node = (ViaShape)nodeIter.next();

            // Each moved node's edge chains are walked in both directions, so every edge attached
            // to it is visited at least once. Duplicates collapse in the set.
            for(PadShape edge = node.getStartPad(); edge != null; edge = edge.getNext())
            {
               edgeSet.add(edge);
               if(flag)break;
            }

            for(PadShape edge = node.getEndPad(); edge != null; edge = edge.getPrevious())
            {
               edgeSet.add(edge);
               if(flag)break;
            }

            if(flag)break;
         }
      }

      Iterator endpointIter = keepoutEnds.iterator();

      while(endpointIter.hasNext())
      {
         KeepoutEnd keepoutEnd = (KeepoutEnd)endpointIter.next();

         // Ends flagged both ways are mapped but never add their edge to edgeSet.
         if(keepoutEnd.isHorizontal() && keepoutEnd.isVertical() || (edgeSet == null))
         {
            keepoutMap.put(keepoutEnd.getArea(), keepoutEnd);
            if(flag)break;

            continue;
         }

         edgeSet.add(keepoutEnd.getArea().getEdge().getShape());
         keepoutMap.put(keepoutEnd.getArea(), keepoutEnd);
         if(flag)break;
      }
   }

   /**
    * Array layout: the resolved source end, one entry per inner component in cursor order, then
    * the resolved target end. A route with two inner bends gives four entries.
    */
   private SegmentEnd[] buildPathPoints(RoutedEdge route, Map bendMap, Map keepoutMap)
   {
      boolean flag = RouteSettings.toggle;

      SegmentEnd[] segmentEnds;

      // source end, the inner components, then the target end
      segmentEnds = new SegmentEnd[route.getInnerCount() + 2];
      segmentEnds[0] = this.resolveEndpoint(route.getSourceArea(), keepoutMap);

      ComponentCursor innerCursor = route.getInnerCursor();

      for(int index = 1; innerCursor.hasMore(); innerCursor.advance())
      {
         ComponentEnd componentEnd = (ComponentEnd)bendMap.get(innerCursor.current());
         if(flag)return segmentEnds;

         // A bend not indexed in bendMap gets a fresh end at its centre.
         if(componentEnd == null)
         {
            componentEnd =
               new ComponentEnd(
                  innerCursor.current(),
                  new Point2(innerCursor.current().getCenterX(), innerCursor.current().getCenterY()),
                  SIDE_TOP);
         }

         segmentEnds[index++] = componentEnd;
         if(flag)break;
      }

      // The target end always goes in the last slot, whatever index the cursor loop reached.
      segmentEnds[segmentEnds.length - 1] = this.resolveEndpoint(route.getTargetArea(), keepoutMap);

      return segmentEnds;
   }

   public void addConnectionPair(SegmentPair pair)
   {
      // Adds directly, without the straightness test that makePair applies.
      connectionPairs.add(pair);
   }

   /**
    * Applies the same rule as buildConnectionPairs. It returns the pair it added, or null when the
    * segment doesn't qualify, so the caller can later pass the result to removeConnectionPair.
    */
   public SegmentPair makePair(SegmentEnd first, SegmentEnd last)
   {
      double xOffset = last.getPoint().x - first.getPoint().x;
      double yOffset = last.getPoint().y - first.getPoint().y;
      SegmentPair segPair = null;

      if(xOffset != 0d || ((yOffset == 0d) && (first.isVertical() == last.isVertical())))
      {
         if((yOffset == 0d) && ((xOffset != 0d) || (first.isHorizontal() != last.isHorizontal())) && (!first.isVertical() && !last.isVertical()))
         {
            segPair = new SegmentPair(first, last);
            connectionPairs.add(segPair);
         }
      }
      else if(!last.isHorizontal() && !first.isHorizontal())
      {
         segPair = new SegmentPair(first, last);
         connectionPairs.add(segPair);
      }
      return segPair;
   }

   public void removeConnectionPair(SegmentPair segPair)
   {
      // Tolerates a null pair from makePair and a router that has been reset.
      if((segPair != null) && (connectionPairs != null))
      {
         connectionPairs.remove(segPair);
      }
   }

   /**
    * Links each edge at the moved nodes to the far end of its route: the keepout when the route
    * has no bends and that end is visible, otherwise the bend next to the moved node unless that
    * bend is itself among the moved bends. Every link is added to both trees.
    */
   private void collectEdgeLinks()
   {
      boolean flag = RouteSettings.toggle;

      // Returning here skips all edge links, so only collectSegmentOverlaps contributes slots.
      if(!checkVertical)
      {
         return;
      }

      EditableGraph graph = this.getHost().getGraph();
      mainEdgeLoop:
      for(Iterator nodeIter = movedNodes.iterator(); nodeIter.hasNext(); ) {
         ViaShape node = (ViaShape)nodeIter.next();
         int innerCount;
         SegmentEnd targetEnd = null;
         RoutedEdge route = null;

         for(PadShape edge = node.getStartPad(); edge != null; edge = edge.getNext())
         {
            route = graph.getRoute(edge);
            targetEnd = null;
            innerCount = route.getInnerCount();

            // A route with no bends links the moved pad straight to the pad on the other node, but
            // only when that node stays in place.
            if(innerCount == 0)
            {
               if(visibleNodes.contains(edge.getFirstEnd()))
               {
                  targetEnd = new KeepoutEnd(route.getSourceArea(), graph.getPadPoint(edge), SIDE_TOP);
               }
            }
            else
            {
               ComponentPad bend = route.getTargetComponent();

               if(!movedBends.contains(bend))
               {
                  targetEnd =
                     new ComponentEnd(bend, bend.getPosition(), SIDE_TOP);
               }
            }

            if(targetEnd != null)
            {
               // The slot sits at origin plus the target's offset from the moved pad point. When
               // the pointer reaches it, the pad point shifted by dx or dy falls on the target.
               // For example, origin.y 0, pad y 40 and bend y 55 give a vertical slot at 15.
               Point2 sourcePoint = graph.getPadPointAt(edge);
               KeepoutEnd sourceEnd = new KeepoutEnd(route.getTargetArea(), sourcePoint, SIDE_RIGHT);
               double xOffset = targetEnd.getPoint().x - sourcePoint.x;
               double yOffset = targetEnd.getPoint().y - sourcePoint.y;

               horizontalSegments.insert(new SegmentSlot(this.getOrigin().x + xOffset, targetEnd, sourceEnd));
               verticalSegments.insert(new SegmentSlot(this.getOrigin().y + yOffset, targetEnd, sourceEnd));
            }

            if(flag)break mainEdgeLoop;
         }

         // Mirror of the loop above, for edges reached through the end pad: source and target swap
         // roles, and so do the pad point accessors.
         for(PadShape edge = node.getEndPad(); edge != null; edge = edge.getPrevious())
         {
            route = graph.getRoute(edge);
            targetEnd = null;
            innerCount = route.getInnerCount();

            if(innerCount == 0)
            {
               if(visibleNodes.contains(edge.getSecondEnd()))
               {
                  targetEnd = new KeepoutEnd(route.getTargetArea(), graph.getPadPointAt(edge), SIDE_TOP);
               }
            }
            else
            {
               ComponentPad bend = route.getSourceComponent();

               if(!movedBends.contains(bend))
               {
                  targetEnd = new ComponentEnd(bend, bend.getPosition(), SIDE_TOP);
               }
            }


            if(targetEnd != null)
            {
               Point2 sourcePoint = graph.getPadPoint(edge);
               KeepoutEnd sourceEnd = new KeepoutEnd(route.getSourceArea(), sourcePoint, SIDE_RIGHT);
               double xOffset = targetEnd.getPoint().x - sourcePoint.x;
               double yOffset = targetEnd.getPoint().y - sourcePoint.y;

               horizontalSegments.insert(new SegmentSlot(this.getOrigin().x + xOffset, targetEnd, sourceEnd));
               verticalSegments.insert(new SegmentSlot(this.getOrigin().y + yOffset, targetEnd, sourceEnd));
            }

            if(flag)break mainEdgeLoop;
         }
      }
   }

   protected void addNodeRegions(ViaShape shape, RouteSettings node, Collection outerHints, Collection innerHints)
   {
      boolean flag = RouteSettings.toggle;

      if(node instanceof RouteGroup)
      {
         // Group borders are added before the node's own regions, so they come first in the outer
         // list.
         this.addGroupBorders(shape, (RouteGroup)node, outerHints, innerHints);
      }

      double cx = node.getCenterX();
      double cy = node.getCenterY();
      double left = node.getX();
      double width = node.getWidth();
      double top = node.getY();
      double height = node.getHeight();
      double right = left + width;
      double bottom = top + height;
      // Vertical lines carry the TRUE-based tag and horizontal lines the FALSE-based one, in each
      // guide builder.
      Object vTag = Props.valueOr(shape, Boolean.TRUE);
      Object hTag = Props.valueOr(shape, Boolean.FALSE);
      // Each outer line is extended by the margin at both ends. Kinds are read against the moved
      // area in clipObstacle: kind 2 on this node's top meets the area's bottom, kind 1 on its
      // bottom meets the area's top, kind 8 on its left meets the area's right, and kind 4 on its
      // right meets the area's left. A dragged node therefore snaps flush against this one, with
      // weight 0.9.
      double margin = nodeMargin;
      OutlineObstacle hOuter = new OutlineObstacle((byte)0, (byte)2, new Point2(cx, top), left - margin, right + margin, hTag, 0.9d);
      outerHints.add(hOuter);
      hOuter = new OutlineObstacle((byte)0, (byte)1, new Point2(cx, bottom), left - margin, right + margin, hTag, 0.9d);
      outerHints.add(hOuter);
      OutlineObstacle vOuter = new OutlineObstacle((byte)1, (byte)8, new Point2(left, cy), top - margin, bottom + margin, vTag, 0.9d);
      outerHints.add(vOuter);
      vOuter = new OutlineObstacle((byte)1, (byte)4, new Point2(right, cy), top - margin, bottom + margin, vTag, 0.9d);
      outerHints.add(vOuter);

      double strokeW = outlineWidth;
      StrokeObstacle stroke;

      // Outline strokes sit outside each edge by the outline width, with weight 0.95, and go only
      // to the outer list.
      if(strokeW > 0)
      {
         stroke = new StrokeObstacle((byte)0, (byte)2, new Point2(cx, top - strokeW), left - margin, right + margin, hTag, 0.95d, strokeW);
         outerHints.add(stroke);
         stroke = new StrokeObstacle((byte)0, (byte)1, new Point2(cx, bottom + strokeW), left - margin, right + margin, hTag, 0.95d, strokeW);
         outerHints.add(stroke);
         stroke = new StrokeObstacle((byte)1, (byte)8, new Point2(left - strokeW, cy), top - margin, bottom + margin, vTag, 0.95d, strokeW);
         outerHints.add(stroke);
         stroke = new StrokeObstacle((byte)1, (byte)4, new Point2(right + strokeW, cy), top - margin, bottom + margin, vTag, 0.95d, strokeW);
         outerHints.add(stroke);
      }

      // Selection strokes use the same geometry but go to the inner list, where connection pairs
      // and bend ends are tested against them.
      strokeW = this.getSelectedWidth();
      if(strokeW >= 0)
      {
         stroke = new StrokeObstacle((byte)0, (byte)2, new Point2(cx, top - strokeW), left - margin, right + margin, hTag, 0.95d, strokeW);
         innerHints.add(stroke);
         stroke = new StrokeObstacle((byte)0, (byte)1, new Point2(cx, bottom + strokeW), left - margin, right + margin, hTag, 0.95d, strokeW);
         innerHints.add(stroke);
         stroke = new StrokeObstacle((byte)1, (byte)8, new Point2(left - strokeW, cy), top - margin, bottom + margin, vTag, 0.95d, strokeW);
         innerHints.add(stroke);
         stroke = new StrokeObstacle((byte)1, (byte)4, new Point2(right + strokeW, cy), top - margin, bottom + margin, vTag, 0.95d, strokeW);
         innerHints.add(stroke);
      }

      // Centre lines go into both lists with the top weight of 1.0, so both the moved area's
      // middle and the moving segments can align with this node's centre.
      OutlineObstacle hCenter = new OutlineObstacle((byte)0, (byte)16, new Point2(cx, cy), hTag, 1.0d);
      OutlineObstacle vCenter = new OutlineObstacle((byte)1, (byte)16, new Point2(cx, cy), vTag, 1.0d);

      outerHints.add(hCenter);
      outerHints.add(vCenter);
      innerHints.add(hCenter);
      innerHints.add(vCenter);

      // These reuse the kinds with matching sides: top to top, bottom to bottom, left to left and
      // right to right. They give edge-to-edge alignment at the lower weight of 0.5 and have no
      // margin range.
      hCenter = new OutlineObstacle((byte)0, (byte)1, new Point2(cx, top), hTag, 0.5d);
      outerHints.add(hCenter);
      hCenter = new OutlineObstacle((byte)0, (byte)2, new Point2(cx, bottom), hTag, 0.5d);
      outerHints.add(hCenter);
      vCenter = new OutlineObstacle((byte)1, (byte)4, new Point2(left, cy), vTag, 0.5d);
      outerHints.add(vCenter);
      vCenter = new OutlineObstacle((byte)1, (byte)8, new Point2(right, cy), vTag, 0.5d);
      outerHints.add(vCenter);
      if(LookupState.active != 0)
         RouteSettings.toggle = !flag;
   }

   protected void addGroupBorders(ViaShape shape, RouteGroup group, Collection outerHints, Collection innerHints)
   {
      boolean flag = RouteSettings.toggle;

      Object vTag = Props.valueOr(shape, Boolean.TRUE);
      Object hTag = Props.valueOr(shape, Boolean.FALSE);

      List list = new ArrayList();
      // A breadth-first walk: a group with children is replaced by its children, and only groups
      // without children produce a line.
      list.addAll(group.getGroupSet().getVerticalGroups());

      // only the innermost groups produce borders
      while(!list.isEmpty())
      {
         VerticalGroup vert = (VerticalGroup)list.remove(0);

         if(vert.getChildren().isEmpty())
         {
            Rectangle2D rect2D = vert.getBounds();

            // A horizontal centre line (kind 16) through the leaf group's middle, spanning its
            // width. clipObstacle snaps the moved area's vertical middle onto it.
            RouteObstacle hOuter = new RouteObstacle(
                  (byte)0,
                  (byte)16,
                  new Point2(rect2D.getX(), rect2D.getCenterY()),
                  rect2D.getX(),
                  rect2D.getMaxX(),
                  hTag,
                  0.9d);

            outerHints.add(hOuter);
         }
         else
            list.addAll(vert.getChildren());
         if(flag)break;
      }

      list = new ArrayList();
      list.addAll(group.getGroupSet().getHorizontalGroups());

      while(!list.isEmpty())
      {
         HorizontalGroup horiz = (HorizontalGroup)list.remove(0);

         if(horiz.getChildren().isEmpty())
         {
            Rectangle2D rect2D = horiz.getBounds();
            // The vertical counterpart: a line through the leaf group's horizontal middle,
            // spanning its height.
            RouteObstacle vOuter =
               new RouteObstacle(
                  (byte)1,
                  (byte)16,
                  new Point2(rect2D.getCenterX(), rect2D.getY()),
                  rect2D.getY(),
                  rect2D.getMaxY(),
                  vTag,
                  0.9d);

            outerHints.add(vOuter);
         }
         else
            list.addAll(horiz.getChildren());
         if(flag)break;
      }
   }

   protected void collectGuides(Collection vHints, Collection hHints)
   {
      EditableGraph graph = this.getHost().getGraph();

      // Path guides come first; the alignment pass at the end trims every obstacle gathered before
      // it.
      if(drawCrossings)
      {
         this.addPathGuides(vHints, hHints);
      }

      if(drawSnapPoints)
      {
         this.addEdgeGuides(vHints, hHints);
      }

      if(highlightEdges || routeAroundNodes)
      {
         NodeRegionCollector nodeRegions = new NodeRegionCollector(this, graph, vHints, hHints);

         // The node pass passes true and the edge pass false as the last argument. Both are
         // limited to the host's visible rectangle.
         nodeRegions.collect(graph, visibleNodes, this.getHost().getVisibleRect().getBounds2D(), true);

         EdgeRegionCollector edgeRegions = new EdgeRegionCollector(this, graph, vHints, hHints);

         edgeRegions.collect(graph, visibleNodes, this.getHost().getVisibleRect().getBounds2D(), false);
      }

      if(drawAlignments)
      {
         // Runs last because it reads both hint lists and trims their obstacles at node borders.
         this.addAlignmentGuides(vHints, hHints);
      }
   }

   private void addEdgeGuides(Collection vHints, Collection hHints)
   {
      boolean flag = RouteSettings.toggle;

      EditableGraph graph = this.getHost().getGraph();

      Iterator nodeIter = visibleNodes.iterator();
      while(nodeIter.hasNext())
      {
         ViaShape node = (ViaShape)nodeIter.next();
         RouteSettings bounds = graph.getNodeBounds(node);

         // Nodes that fail isVisibleNode add nothing; addEdgeHints repeats the same test.
         if(!this.isVisibleNode(bounds))
         {
            continue;
         }

         this.addEdgeHints(node, vHints, hHints);
         if(flag)break;
      }
   }

   private void addAlignmentGuides(Collection vHints, Collection hHints)
   {
      boolean flag = RouteSettings.toggle;

      // With no obstacles or no nodes there is nothing to trim.
      if((vHints.isEmpty() && hHints.isEmpty()) || visibleNodes.isEmpty())
      {
         return;
      }

      EditableGraph graph = this.getHost().getGraph();
      List vList = new ArrayList();
      List hList = new ArrayList();

      Iterator nodeIter = visibleNodes.iterator();
      while(nodeIter.hasNext())
      {
         ViaShape node = (ViaShape)nodeIter.next();
         RouteSettings bounds = graph.getNodeBounds(node);

         if(!this.isVisibleNode(bounds))
         {
            continue;
         }

         // Each node adds two vertical borders (left marked leading, right trailing) spanning its
         // height, and two horizontal ones spanning its width.
         vList.add(new SweepSegment(bounds.getX(), bounds.getY(), bounds.getY() + bounds.getHeight(), true));
         vList.add(new SweepSegment(bounds.getX() + bounds.getWidth(), bounds.getY(), bounds.getY() + bounds.getHeight(), false));
         hList.add(new SweepSegment(bounds.getY(), bounds.getX(), bounds.getX() + bounds.getWidth(), true));
         hList.add(new SweepSegment(bounds.getY() + bounds.getHeight(), bounds.getX(), bounds.getX() + bounds.getWidth(), false));
         if(flag)break;
      }

      // A set, so an obstacle placed in both lists, such as a centre line, gets sweep entries only
      // once.
      Set obstacles = new HashSet();
      obstacles.addAll(vHints);

      obstacles.addAll(hHints);

      this.addObstacleEdges(vList, hList, obstacles);
      this.sweepLines(vList);
      this.sweepLines(hList);
   }

   /**
    * Sweeps sorted obstacle entries and node borders. An entry with no partner opens an obstacle
    * in the tree, and its partnered entry closes it. Each border trims the open obstacles whose
    * ranks lie between its from and to: a trailing border before an obstacle's key starts it
    * there, and a leading border past the key ends it there and closes it.
    */
   private void sweepLines(List items)
   {
      boolean flag = RouteSettings.toggle;

      // A null comparator sorts by the items' natural ordering, so borders and obstacle entries
      // are interleaved along the sweep.
      Collections.sort(items, null);
      SweepTree tree = new SweepTree(new NodeRankComparator(this));
      Iterator iterator = items.iterator();

      while(iterator.hasNext())
      {
         SweepItem item = (SweepItem)iterator.next();

         if(item instanceof SweepSegment)
         {
            // node borders cut the obstacles currently open in their range
            SweepSegment segment = (SweepSegment)item;
            // Probe nodes that carry only the border's range, for looking up positions in the
            // tree.
            SortableNode start = new SortableNode(null, 0d, segment.from, 0d, null);
            SortableNode end = new SortableNode(null, 0d, segment.to, 0d, null);

            if(tree.size() == 0)
            {
               continue;
            }

            // The walk starts after the floor of `from` and stops at the ceiling of `to`, so open
            // entries that compare equal to either probe are skipped. When nothing lies at or
            // below `from`, the walk starts from the first entry.
            SweepNode upper = tree.ceiling(end);
            SweepNode lower = tree.floor(start);

            if(lower == null)
            {
               lower = tree.first();

               if(flag)
               {
                  lower = lower.next();
               }
            }
            else
               lower = lower.next();

            while(lower != upper)
            {
               SortableNode current = (SortableNode)lower.value();

               // The iterator is advanced before current may be removed, so the walk continues
               // past a removal.
               lower = lower.next();

               if(!segment.leading)
               {
                  // A trailing border before the obstacle's key pulls its start up to the border.
                  // For example, an obstacle keyed at 100 that spans 0 to 300, crossed by a right
                  // border at 60, now starts at 60.
                  if(segment.at < current.key)
                  {
                     current.obstacle.setStart(segment.at);
                  }
               }
               else
               {
                  // A leading border past the key cuts the obstacle off there. Clearing its node
                  // stops its closing entry from removing it a second time. For example, a left
                  // border at 150 ends the same obstacle at 150.
                  if((segment.at > current.key))
                  {
                     current.obstacle.setEnd(segment.at);
                     tree.remove(current.node);
                     current.node = null;
                  }
               }
            }

            continue;
         }

         SortableNode sortNode = (SortableNode)item;

         if(sortNode.partner == null)
         {
            // An opening entry stays in the tree until its partner or a border closes it.
            sortNode.node = tree.insert(sortNode);
         }
         else if(sortNode.partner.node != null)
         {
            tree.remove(sortNode.partner.node);
            sortNode.partner.node = null;
         }
      }
   }

   /**
    * Each obstacle gets an opening entry at its start and a closing entry at its end, partnered to
    * the opening one. Horizontal obstacles (orientation 0) go with the vertical borders in vList,
    * with their centre y before their centre x. Vertical ones go to hList with the coordinates
    * swapped.
    */
   private void addObstacleEdges(List vList, List hList, Collection obstacles)
   {
      boolean flag = RouteSettings.toggle;

      Iterator iterator = obstacles.iterator();
      loop:
      while(iterator.hasNext())
      {
         RouteObstacle obstacle = (RouteObstacle)iterator.next();
         Point2 point = obstacle.getCenter();

         if(obstacle.getOrientation() == 0)
         {
            SortableNode node1 = new SortableNode(obstacle, obstacle.getStart(), point.y, point.x, null);
            vList.add(node1);
            node1 = new SortableNode(obstacle, obstacle.getEnd(), point.y, point.x, node1);
            vList.add(node1);
            continue loop;
         }

         SortableNode node1 = new SortableNode(obstacle, obstacle.getStart(), point.x, point.y, null);
         hList.add(node1);
         node1 = new SortableNode(obstacle, obstacle.getEnd(), point.x, point.y, node1);
         hList.add(node1);

         if(flag)
            break loop;
      }
   }

   /**
    * Builds segment guides for every edge in the graph, not only the dragged ones. The null edgeSet
    * makes indexEnds fill only the maps.
    */
   private void addPathGuides(Collection vHints, Collection hHints)
   {
      boolean flag = RouteSettings.toggle;

      EditableGraph graph = this.getHost().getGraph();
      Map bendMap = new HashMap(movedBends.size());
      Map keepoutMap = new HashMap(keepoutEnds.size());
      this.indexEnds(bendMap, keepoutMap, null);

      ConnectionCursor cursor = graph.getEdgeCursor();

      // Every route in the graph is visited. Routes that contain dragged bends or keepout ends use
      // the ends indexed above, and all others get fresh ends.
      while(cursor.hasMore())
      {
         RoutedEdge route = graph.getRoute(cursor.current());
         SegmentEnd[] segmentEnds = this.buildPathPoints(route, bendMap, keepoutMap);

         for(int index = 1; index < segmentEnds.length; index++)
         {
            SegmentEnd first = segmentEnds[index - 1];
            SegmentEnd last = segmentEnds[index];

            // A segment counts as vertical only when both of its ends are fixed in x, and as
            // horizontal only when both are fixed in y.
            this.addSegmentGuides(vHints, hHints, route, first.getPoint(), last.getPoint(), first.isHorizontal() && last.isHorizontal(), first.isVertical() && last.isVertical());
            if(flag)break;
         }

         cursor.advance();
         if(flag)break;
      }
   }

   private void addSegmentGuides(Collection vHints, Collection hHints, RoutedEdge edge, Point2 before, Point2 after, boolean horizontal, boolean vertical)
   {
      double selectedW = selectedWidth;
      double hintW = this.getHintOffset();

      // A vertical segment with both ends fixed in x gives guides at its x through its midpoint,
      // for left and right contact (kinds 4 and 8) with weight 0.2. The strokes span its y range
      // plus nodeMargin on each side. For example, ends at y 10 and 50 with margin 40 span -30 to
      // 90.
      if((before.x == after.x) && horizontal)
      {

         // addNearest decides whether this segment produces guides at all.
         if(!this.addNearest(edge, before, after))
         {
            return;
         }

         Object assocTag = Props.valueOr(edge.getShape(), Boolean.TRUE);
         Point2 guidePoint = new Point2(before.x, (after.y + before.y) * 0.5d);
         double start = Math.min(before.y, after.y) - nodeMargin;
         double end = Math.max(before.y, after.y) + nodeMargin;
         OutlineObstacle guide = new OutlineObstacle((byte)1, (byte)4, guidePoint, assocTag, 0.2d);

         hHints.add(guide);
         guide = new OutlineObstacle((byte)1, (byte)8, guidePoint, assocTag, 0.2d);
         hHints.add(guide);
         StrokeObstacle stroke;
         // Selection strokes sit selectedWidth to either side and go to the first collection; the
         // hint offset strokes go to the second.
         if(selectedW > 0)
         {
            stroke = new StrokeObstacle((byte)1, (byte)4, new Point2(guidePoint.x + selectedW, guidePoint.y), start, end, assocTag, 0.4d, selectedW);
            vHints.add(stroke);
            stroke = new StrokeObstacle((byte)1, (byte)8, new Point2(guidePoint.x - selectedW, guidePoint.y), start, end, assocTag, 0.4d, selectedW);
            vHints.add(stroke);
         }
         if(hintW > 0)
         {
            stroke = new StrokeObstacle((byte)1, (byte)4, new Point2(guidePoint.x + hintW, guidePoint.y), start, end, assocTag, 0.4d, hintW);
            hHints.add(stroke);
            stroke = new StrokeObstacle((byte)1, (byte)8, new Point2(guidePoint.x - hintW, guidePoint.y), start, end, assocTag, 0.4d, hintW);
            hHints.add(stroke);
         }
      }
      else
      {
         // A horizontal segment qualifies only when its ends share a y and are both fixed in y.
         // Anything else adds nothing.
         if((before.y != after.y) || !vertical)
         {
            return;
         }

         if(!this.addNearest(edge, before, after))
         {
            return;
         }

         Object assocTag = Props.valueOr(edge.getShape(), Boolean.FALSE);
         Point2 guidePoint = new Point2((before.x + after.x) * 0.5d, after.y);
         double start = Math.min(before.x, after.x) - nodeMargin;
         double end = Math.max(before.x, after.x) + nodeMargin;
         OutlineObstacle guide = new OutlineObstacle((byte)0, (byte)1, guidePoint, assocTag, 0.2d);

         hHints.add(guide);
         guide = new OutlineObstacle((byte)0, (byte)2, guidePoint, assocTag, 0.2d);
         hHints.add(guide);
         StrokeObstacle stroke;
         if(selectedW > 0)
         {
            stroke = new StrokeObstacle((byte)0, (byte)1, new Point2(guidePoint.x, guidePoint.y + selectedW), start, end, assocTag, 0.4d, selectedW);
            vHints.add(stroke);
            stroke = new StrokeObstacle((byte)0, (byte)2, new Point2(guidePoint.x, guidePoint.y - selectedW), start, end, assocTag, 0.4d, selectedW);
            vHints.add(stroke);
         }
         if(hintW > 0)
         {
            stroke = new StrokeObstacle((byte)0, (byte)1, new Point2(guidePoint.x, guidePoint.y + hintW), start, end, assocTag, 0.4d, hintW);
            hHints.add(stroke);
            stroke = new StrokeObstacle((byte)0, (byte)2, new Point2(guidePoint.x, guidePoint.y - hintW), start, end, assocTag, 0.4d, hintW);
            hHints.add(stroke);
         }
      }
   }

   public Point2 adjustPoint(Point2 pos)
   {
      if(!laidOut)
      {
         return pos;
      }

      List hintList = new ArrayList();
      // The base spacing is divided by the host scale, so the snap distance is measured in graph
      // units. A base spacing of 8 at scale 2 gives 4.
      double worldGap = this.getBaseSpacing() / this.getHost().getScale();

      // x is looked up in the horizontal tree and y in the vertical tree, to match how those trees
      // were keyed.
      this.addNearestSegments(worldGap, horizontalSegments, pos.x, hintList, true);
      this.addNearestSegments(worldGap, verticalSegments, pos.y, hintList, false);

      // The pointer's offset from the drag origin is the distance every moving part has travelled.
      double dx = pos.x - this.getOrigin().x;
      double dy = pos.y - this.getOrigin().y;

      // Each straight segment is tested against the inner obstacles and any extra obstacles;
      // clipSegment returns RouteHint.NONE for a miss.
      Iterator iterator = connectionPairs.iterator();
      while(iterator.hasNext())
      {
         SegmentPair segmentPair = (SegmentPair)iterator.next();

         for(Iterator edgeIter = edgeObstacles.iterator(); edgeIter.hasNext();)
         {
            RouteObstacle obstacle = (RouteObstacle)edgeIter.next();

            this.addPairHints(segmentPair, dx, dy, worldGap, hintList, obstacle);
         }

         if(!this.getExtraObstacles().isEmpty())
         {
            for(Iterator extraIter = this.getExtraObstacles().iterator(); extraIter.hasNext();)
            {
               RouteObstacle obstacle = (RouteObstacle)extraIter.next();

               this.addPairHints(segmentPair, dx, dy, worldGap, hintList, obstacle);
            }
         }
      }

      for(Iterator nodeIter = movedNodes.iterator(); nodeIter.hasNext();)
      {
         ViaShape node = (ViaShape)nodeIter.next();
         Rectangle2D.Double bounds;

         try
         {
            // Any exception from the lookup or from the cast to Rectangle2D.Double skips this
            // node, as does a missing entry.
            bounds = (Rectangle2D.Double)boundsMap.get(node);
         }
         catch (Exception e)
         {
            continue;
         }

         if(bounds == null)
         {
            continue;
         }

         // The moved area is the node's stored bounds shifted by the drag offset. clipObstacle
         // compares its edges and middle with each obstacle.
         double areaLeft = bounds.getX() + dx;
         double areaRight = areaLeft + bounds.getWidth();
         double areaTop = bounds.getY() + dy;
         double areaBottom = areaTop + bounds.getHeight();
         RouteSettings routeNode = this.getHost().getGraph().getNodeBounds(node);
         // The unshifted node bounds are wrapped for clipping; ClippedObstacle targets are cut to
         // them.
         Rectangle2D paddedBounds = new NodeMeasure(routeNode);
         for(int i = 0; i < nodeObstacles.size(); i++)
         {
            RouteObstacle obstacle = (RouteObstacle)nodeObstacles.get(i);

            this.clipObstacle(obstacle, paddedBounds, pos, areaLeft, areaTop, areaRight, areaBottom, worldGap, hintList);
         }

         if(!this.getExtraObstacles().isEmpty())
            for(Iterator extraIter = this.getExtraObstacles().iterator(); extraIter.hasNext();)
            {
               RouteObstacle obstacle = (RouteObstacle)extraIter.next();

               this.clipObstacle(obstacle, paddedBounds, pos, areaLeft, areaTop, areaRight, areaBottom, worldGap, hintList);
            }
      }

      if(iterateAll)
      {
         for(Iterator bendIter = bendEnds.iterator(); bendIter.hasNext();)
         {
            SegmentEnd endpoint = (SegmentEnd)bendIter.next();
            Point2 point = endpoint.getPoint();
            boolean horizontal = endpoint.isHorizontal();
            // An end fixed along an axis keeps its coordinate; otherwise it moves with the pointer
            // offset.
            double x = horizontal ? point.x : point.x + dx;
            boolean vertical = endpoint.isVertical();
            double y = vertical ? point.y : point.y + dy;

            for(int index = 0; index < edgeObstacles.size(); index++)
            {
               RouteObstacle obstacle = (RouteObstacle)edgeObstacles.get(index);

               this.addPortHints(obstacle, pos, horizontal, vertical, x, y, hintList);
            }

            if(!this.getExtraObstacles().isEmpty())
            {
               for(Iterator extraIter = this.getExtraObstacles().iterator(); extraIter.hasNext();)
               {
                  RouteObstacle obstacle = (RouteObstacle)extraIter.next();

                  this.addPortHints(obstacle, pos, horizontal, vertical, x, y, hintList);
               }
            }
         }
      }

      if(fallbackEnabled)
      {
         // snap along the axis with the smaller offset
         if(Math.abs(dx) < Math.abs(dy))
         {
            if((Math.abs(dx) < worldGap))
            {
               hintList.add(new HorizontalHint(this, 10.0d, new HorizontalAnchor(this, pos)));
            }
         }
         else if((Math.abs(dy) < worldGap))
         {
            hintList.add(new VerticalHint(this, 10.0d, new VerticalAnchor(this, pos)));
         }
      }

      // Every hint gathered above is resolved here into the returned point.
      return this.snapPoint(hintList, pos);
   }

   private void addPortHints(RouteObstacle obstacle, Point2 pos, boolean horizontal, boolean vertical, double x, double y, List hintList)
   {
      if(obstacle.getOrientation() == 0)
      {
         // A horizontal line applies only to an end that is free in y and whose x lies within the
         // line's span, including its endpoints.
         if(vertical || !(obstacle.getStart() <= x) || !(obstacle.getEnd() >= x))
         {
            return;
         }

         double yDiff = obstacle.getCenter().y - y;

         // The 5-unit reach is fixed and does not scale with the view, unlike worldGap.
         if(!(Math.abs(yDiff) < 5d))
         {
            return;
         }

         // The target is pos.y moved by the end's distance from the line, so the end, not the
         // pointer, lands on it.
         hintList.add(RouteHint.offsetHint(0.1d, obstacle, false, pos.y + yDiff));
         if(!RouteSettings.toggle)
            return;
      }

      // For vertical lines, the end must be free in x and its y must lie within the span. An x
      // within 5 units of the line gives a hint that moves pos.x by that difference.
      if(horizontal || !(obstacle.getStart() <= y) || !(obstacle.getEnd() >= y))
      {
         return;
      }

      double xDiff = obstacle.getCenter().x - x;

      if(Math.abs(xDiff) < 5d)
      {
         hintList.add(RouteHint.offsetHint(0.1d, obstacle, true, pos.x + xDiff));
      }
   }

   private void clipObstacle(RouteObstacle obstacle, Rectangle2D nodeBounds, Point2 pos, double areaLeft, double areaTop, double areaRight, double areaBottom, double maxGap, List hintList)
   {
      SnapTarget target = obstacle;

      double sameEdgeGap;
      double edgeDist;
      double offset;

      switch (obstacle.getKind())
      {
         case 1:

            // The area must overlap the line's span along x before it is tested for distance along
            // y.
            if(!(areaLeft < obstacle.getEnd() && areaRight > obstacle.getStart()))
               return;

            // For kinds 1 and 2, the offset is along y. Adding it to pos.y moves the pointer by
            // exactly the amount that brings the area edge onto the line.
            offset = obstacle.getCenter().y - areaTop;
            edgeDist = Math.abs(offset);

            if(!(edgeDist < maxGap))
               return;

            sameEdgeGap = maxGap - edgeDist;
            if(obstacle instanceof ClippedObstacle)
            {
               // A clipped obstacle becomes a target cut to the node's bounds. The hint strength
               // still uses the full obstacle's weight.
               target = ((ClippedObstacle)obstacle).clipTo(nodeBounds);
            }

            hintList.add(RouteHint.clampedHint(sameEdgeGap * obstacle.getWeight(), target, false, pos.y + offset, obstacle.getTag()));
            return;

         case 2:

            if(!(areaLeft < obstacle.getEnd() && areaRight > obstacle.getStart()))
               return;

            // Kind 2 measures against the area's bottom edge rather than its top.
            offset = obstacle.getCenter().y - areaBottom;
            edgeDist = Math.abs(offset);

            if(!(edgeDist < maxGap))
               return;

            sameEdgeGap = maxGap - edgeDist;

            if(obstacle instanceof ClippedObstacle)
            {
               target = ((ClippedObstacle)obstacle).clipTo(nodeBounds);
            }

            hintList.add(RouteHint.clampedHint(sameEdgeGap * obstacle.getWeight(), target, false, pos.y + offset, obstacle.getTag()));
            return;

         case 4:

            // Kind 4 needs the area to overlap the line's y span, then pulls the area's left edge
            // onto the line's x.
            if(areaTop < obstacle.getEnd() && areaBottom > obstacle.getStart())
            {
               offset = obstacle.getCenter().x - areaLeft;
               edgeDist = Math.abs(offset);

               if(edgeDist < maxGap)
               {
                  sameEdgeGap = maxGap - edgeDist;

                  if(obstacle instanceof ClippedObstacle)
                  {
                     target = ((ClippedObstacle)obstacle).clipTo(nodeBounds);
                  }

                  hintList.add(RouteHint.clampedHint(sameEdgeGap * obstacle.getWeight(), target, true, pos.x + offset, obstacle.getTag()));
               }
            }
            return;

         case 8:

            if(!(areaTop < obstacle.getEnd() && areaBottom > obstacle.getStart()))
               return;

            // Kind 8 pulls the area's right edge onto the line's x.
            offset = obstacle.getCenter().x - areaRight;
            edgeDist = Math.abs(offset);

            if(!(edgeDist < maxGap))
               return;

            sameEdgeGap = maxGap - edgeDist;
            if(obstacle instanceof ClippedObstacle)
            {
               target = ((ClippedObstacle)obstacle).clipTo(nodeBounds);
            }

            hintList.add(RouteHint.clampedHint(sameEdgeGap * obstacle.getWeight(), target, true, pos.x + offset, obstacle.getTag()));
            return;

         case 16:

            // center lines snap against the middle of the moved area
            if(obstacle.getOrientation() == 1)
            {
               if(!(areaTop < obstacle.getEnd() && areaBottom > obstacle.getStart()))
                  return;

               offset = obstacle.getCenter().x - (areaLeft + areaRight) * 0.5d;
               edgeDist = Math.abs(offset);

               if(!(edgeDist < maxGap))
                  return;

               sameEdgeGap = maxGap - edgeDist;
               if(obstacle instanceof ClippedObstacle)
               {
                  target = ((ClippedObstacle)obstacle).clipTo(nodeBounds);
               }

               hintList.add(RouteHint.clampedHint(sameEdgeGap * obstacle.getWeight(), target, true, pos.x + offset, obstacle.getTag()));
               return;
            }

            if(areaLeft < obstacle.getEnd() && areaRight > obstacle.getStart())
            {
               offset = obstacle.getCenter().y - (areaTop + areaBottom) * 0.5d;
               edgeDist = Math.abs(offset);

               if(edgeDist < maxGap)
               {
                  sameEdgeGap = maxGap - edgeDist;
                  if(obstacle instanceof ClippedObstacle)
                  {
                     target = ((ClippedObstacle)obstacle).clipTo(nodeBounds);
                  }

                  hintList.add(RouteHint.clampedHint(sameEdgeGap * obstacle.getWeight(), target, false, pos.y + offset, obstacle.getTag()));
               }
            }
            return;

         // Unknown kinds add no hint.
         default:
            return;
      }
   }

   private void addPairHints(SegmentPair segPair, double dx, double dy, double maxGap, List hintList, RouteObstacle obstacle)
   {
      RouteHint hint = segPair.clipSegment(obstacle, this.getOrigin(), dx, dy, maxGap);

      if(hint != RouteHint.NONE)
      {
         hintList.add(hint);
      }
   }

   private void addNearestSegments(double maxGap, SweepTree tree, double pos, List hintList, boolean horizontal)
   {
      if(tree.size() == 0)
      {
         return;
      }

      // The search finds the nearest slot at or below pos and the slot after it. A missing
      // neighbour gets an infinite position, so it can never fall within maxGap.
      SweepNode lower = tree.floor(new SegmentSlot(pos, null, null));
      SweepNode upper = (lower != null) ? lower.next() : tree.first();
      double lowerPos = (lower != null) ? ((SegmentSlot)lower.value()).position : Double.POSITIVE_INFINITY;
      double upperPos = (upper != null) ? ((SegmentSlot)upper.value()).position : Double.POSITIVE_INFINITY;
      double lowerOffset = lowerPos - pos;
      double upperOffset = upperPos - pos;
      SegmentSlot snapSlot;

      // The closer neighbour wins, and the lower one wins a tie. For example, slots at 10 and 14
      // with pos 12 and a gap of 5 give offsets -2 and 2, so 10 is chosen.
      if(Math.abs(lowerOffset) < maxGap)
      {
         if(Math.abs(upperOffset) < Math.abs(lowerOffset))
         {
            snapSlot = (SegmentSlot)upper.value();
         }
         else
         {
            snapSlot = (SegmentSlot)lower.value();
         }
      }
      else if(Math.abs(upperOffset) < maxGap)
      {
         snapSlot = (SegmentSlot)upper.value();
      }
      else
      {
         snapSlot = null;
      }

      if(snapSlot == null)
      {
         return;
      }

      // every segment at the chosen position contributes a hint
      while(upper != null && ((SegmentSlot)upper.value()).position == snapSlot.position)
      {
         hintList.add(((SegmentSlot)upper.value()).toHint(horizontal));
         upper = upper.next();
      }

      while(lower != null && ((SegmentSlot)lower.value()).position == snapSlot.position)
      {
         hintList.add(((SegmentSlot)lower.value()).toHint(horizontal));
         lower = lower.previous();
      }
   }

   protected void addEdgeHints(ViaShape node, Collection vHints, Collection hHints)
   {
      RouteSettings routeNode = this.getHost().getGraph().getNodeBounds(node);

      // Hidden nodes add no regions. This is the same check addEdgeGuides makes before calling
      // here.
      if(this.isVisibleNode(routeNode))
      {
         this.addNodeRegions(node, routeNode, vHints, hHints);
      }
   }

   /**
    * These package-level accessors let other code in the package read the margin and the guide
    * switches without setters.
    */
   static double nodeMarginOf(ConnectorRouter router)
   {
      return router.nodeMargin;
   }

   static boolean routeAroundNodesOf(ConnectorRouter router)
   {
      return router.routeAroundNodes;
   }

   static boolean highlightEdgesOf(ConnectorRouter router)
   {
      return router.highlightEdges;
   }
}
