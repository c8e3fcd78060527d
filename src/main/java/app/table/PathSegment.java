package app.table;

import app.geom.Coordinate;

/**
 * A piece of a path that a drag may move. xAt and yAt tell where its coordinates land after a
 * drag by dx or dy; moveBy applies such a drag.
 */
public interface PathSegment
{
  Coordinate getStart();

  double getEndX();

  double getEndY();

  void moveBy(double dx, double dy);

  double xAt(double dx);

  double yAt(double dy);
}
