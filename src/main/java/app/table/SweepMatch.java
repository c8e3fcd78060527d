package app.table;

import app.lookup.ViaShape;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * What a size snap targets: the sweep entry whose length the resized shape takes, on the
 * horizontal (width) or vertical (height) axis. Its marker is drawn on the resized shape and on each
 * shape of the entry.
 */
class SweepMatch implements SnapTarget
{
  final EdgeRouter router;
  final SweepEntry entry;
  final boolean horizontal;
  final ViaShape shape;

  SweepMatch(EdgeRouter router, SweepEntry entry, boolean horizontal, ViaShape shape)
  {
    this.router = router;
    this.entry = entry;
    this.horizontal = horizontal;
    this.shape = shape;
  }

  void paint(Graphics2D g2d)
  {
    EditableGraph graph = router.getView().getGraph();
    EdgeRouter.paintMarker(router, g2d, graph, shape, horizontal);
    for(Iterator iter = entry.shapes.iterator(); iter.hasNext();)
      EdgeRouter.paintMarker(router, g2d, graph, (ViaShape) iter.next(), horizontal);
  }

  Rectangle2D getBounds()
  {
    EditableGraph graph = router.getView().getGraph();
    Rectangle2D bounds = EdgeRouter.markerBounds(router, graph, shape, horizontal);
    for(Iterator iter = entry.shapes.iterator(); iter.hasNext();)
      bounds.add(EdgeRouter.markerBounds(router, graph, (ViaShape) iter.next(), horizontal));
    return bounds;
  }
}
