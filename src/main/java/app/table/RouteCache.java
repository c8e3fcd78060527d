package app.table;

/**
 * A route handler slot of a RouteContext, looked up by this interface.
 */
public interface RouteCache
{
}
