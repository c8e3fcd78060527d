package app.table.nested;

import app.lookup.Graph;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.table.EditableGraph;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The group hierarchy of a graph: which nodes are groups, the inner graph of each group, and the
 * real end points of inter edges, the edges that stand for a connection into a group.
 */
public class Realizer
{
  private static final Map byGraph = new WeakHashMap();

  private final Map innerGraphs = new HashMap();
  private final Map realSources = new HashMap();
  private final Map realTargets = new HashMap();

  /** Creates the hierarchy of the graph; forGraph finds it from then on. */
  public Realizer(Graph graph)
  {
    byGraph.put(graph, this);
  }

  /** The hierarchy last created for the graph, or null. */
  public static Realizer forGraph(Graph graph)
  {
    return (Realizer) byGraph.get(graph);
  }

  public boolean isGroupNode(ViaShape node)
  {
    return innerGraphs.containsKey(node);
  }

  /** Makes the node a group with an empty inner graph, and returns that graph. */
  public Graph createInnerGraph(ViaShape node)
  {
    Graph inner = new EditableGraph();
    innerGraphs.put(node, inner);
    return inner;
  }

  /** The inner graph of a group node, or null. */
  public Graph getInnerGraph(ViaShape node)
  {
    return (Graph) innerGraphs.get(node);
  }

  public boolean isInterEdge(PadShape edge)
  {
    return realSources.containsKey(edge);
  }

  /** The node the edge really starts at: its set real source, else its own source. */
  public ViaShape getRealSource(PadShape edge)
  {
    ViaShape node = (ViaShape) realSources.get(edge);
    return node != null ? node : edge.getFirstEnd();
  }

  /** The node the edge really ends at: its set real target, else its own target. */
  public ViaShape getRealTarget(PadShape edge)
  {
    ViaShape node = (ViaShape) realTargets.get(edge);
    return node != null ? node : edge.getSecondEnd();
  }

  /** Makes the edge an inter edge between the given real end points. */
  public void setRealEndpoints(PadShape edge, ViaShape source, ViaShape target)
  {
    realSources.put(edge, source);
    realTargets.put(edge, target);
  }
}
