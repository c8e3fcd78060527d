/*
 * Concrete RouteBase that adds no members of its own.
 */
package app.table;

public class SimpleRoute extends RouteBase {
}
