/*
 * Keeps a fixed name and one package-private field per route handler interface, which code in this
 * package fills and reads directly; RouteHost holds one context per host.
 */
package app.table;

/**
 * A named set of route handlers, one slot per handler interface.
 */
public class RouteContext
{
  final String name;
  /**
   * Each slot stays null until code in this package assigns it; nothing here checks whether a slot
   * is set.
   */
  RouteListener listener;
  RouteFilter filter;
  RouteObserver observer;
  RouteValidator validator;
  RouteRecorder recorder;
  PathCalculator pathCalculator;
  RouteMetrics metrics;
  RouteLimit limit;
  RouteConstraint constraint;
  RouteDebugger debugger;
  BendHandler bendHandler;
  RouteAnalyzer analyzer;
  RouteLogger logger;
  RouteMetricsSink metricsSink;
  RouteCache cache;
  PathOptimizer optimizer;

  RouteContext(String name)
  {
    this.name = name;
  }

  public String getName()
  {
    return name;
  }
}
