package app.table;

/**
 * A route handler slot of a RouteContext; it hears when its context is attached to a host.
 */
public interface RouteMetricsSink
{
  void onAttach(RouteHost host);
}
