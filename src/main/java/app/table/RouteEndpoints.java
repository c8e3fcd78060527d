package app.table;

import app.geom.Point;

/**
 * A route's two end points: where it starts and its goal.
 */
public interface RouteEndpoints {
    Point start();

    Point goal();
}
