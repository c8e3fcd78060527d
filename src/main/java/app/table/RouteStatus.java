/*
 * Integer codes for a route's state: idle, running, paused, done.
 */
package app.table;

public interface RouteStatus {
    int IDLE = 0;
    int RUNNING = 1;
    int PAUSED = 2;
    int DONE = 3;
}
