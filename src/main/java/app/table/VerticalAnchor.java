package app.table;

import app.geom.Point2;

/**
 * What the vertical axis lock snaps to: the drag origin's y, seen from the pointer position.
 */
class VerticalAnchor implements SnapTarget
{
  final ConnectorRouter router;
  final Point2 point;

  VerticalAnchor(ConnectorRouter router, Point2 point)
  {
    this.router = router;
    this.point = point;
  }
}
