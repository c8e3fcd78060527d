package app.table;

/**
 * The vertical axis lock: a hint that sets y back to the router's drag origin.
 */
class VerticalHint extends RouteHint
{
  VerticalHint(ConnectorRouter router, double weight, VerticalAnchor anchor)
  {
    super(weight, anchor, false, router.getOrigin().y, null, 0);
  }
}
