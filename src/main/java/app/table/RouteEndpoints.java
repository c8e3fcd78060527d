package app.table;

import app.geom.Point;

/**
 * A route's two end points: where it starts and its goal, and the size limits of its node.
 */
public interface RouteEndpoints {
    Point start();

    Point goal();

    Point getMinimumSize();

    Point getMaximumSize();
}
