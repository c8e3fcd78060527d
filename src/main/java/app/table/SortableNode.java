package app.table;

import app.util.SweepNode;

/**
 * An obstacle entry of the alignment sweep, at position along the sweep. rank is the line's
 * coordinate across the sweep, key its centre along it. An entry without partner opens the
 * obstacle; its partner entry closes it. node is the opening entry's handle while it is open.
 */
class SortableNode extends SweepItem
{
  final RouteObstacle obstacle;
  final double position;
  final double rank;
  final double key;
  final SortableNode partner;
  SweepNode node;

  SortableNode(RouteObstacle obstacle, double position, double rank, double key, SortableNode partner)
  {
    this.obstacle = obstacle;
    this.position = position;
    this.rank = rank;
    this.key = key;
    this.partner = partner;
  }

  double sweepPosition()
  {
    return position;
  }
}
