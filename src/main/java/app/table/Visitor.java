/*
 * Callback whose visit method receives one RouteSettings per call.
 */
package app.table;

public interface Visitor
{
  public abstract void visit(RouteSettings routeSettings);
}
