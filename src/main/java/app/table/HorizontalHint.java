package app.table;

/**
 * The horizontal axis lock: a hint that sets x back to the router's drag origin.
 */
class HorizontalHint extends RouteHint
{
  HorizontalHint(ConnectorRouter router, double weight, HorizontalAnchor anchor)
  {
    super(weight, anchor, true, router.getOrigin().x, null, 0);
  }
}
