package app.table;

import java.util.Comparator;

/**
 * Orders nodes by their rank.
 */
class NodeRankComparator implements Comparator
{
   private final ConnectorRouter connectorRouter;

   NodeRankComparator(ConnectorRouter connectorRouter)
   {
      this.connectorRouter = connectorRouter;
   }

   /**
    * Both arguments must be SortableNode, otherwise the cast throws ClassCastException; ordering
    * is by rank alone.
    */
   public int compare(Object o1, Object o2)
   {
      final SortableNode sn1 = (SortableNode)o1;
      final SortableNode sn2 = (SortableNode)o2;
      return Double.compare(sn1.rank, sn2.rank);
   }
}
