package app.table;

import app.geom.Point2;

/**
 * What the horizontal axis lock snaps to: the drag origin's x, seen from the pointer position.
 */
class HorizontalAnchor implements SnapTarget
{
  final ConnectorRouter router;
  final Point2 point;

  HorizontalAnchor(ConnectorRouter router, Point2 point)
  {
    this.router = router;
    this.point = point;
  }
}
