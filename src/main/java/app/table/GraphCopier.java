package app.table;

import app.lookup.Graph;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.util.GraphMapper;

import java.util.Map;

/**
 * A graph mapper that creates plain copies: a new node per node, keeping its bounds when both
 * graphs are EditableGraphs, and a new edge per edge.
 */
public class GraphCopier implements GraphMapper
{
  private Graph graph;

  public void startMapping(Graph source, Graph target)
  {
    this.graph = target;
  }

  public ViaShape mapNode(Graph target, ViaShape node)
  {
    ViaShape copy = target.createNode();
    if(target instanceof EditableGraph && node.getOwner() instanceof EditableGraph)
    {
      RouteSettings from = ((EditableGraph) node.getOwner()).getSettings(node);
      ((EditableGraph) target).getSettings(copy)
        .setFrame(from.getX(), from.getY(), from.getWidth(), from.getHeight());
    }
    return copy;
  }

  public PadShape mapEdge(Graph target, ViaShape source, ViaShape targetNode, PadShape edge)
  {
    return target.createEdge(source, targetNode);
  }

  public void finishMapping(Graph source, Graph target, Map nodes, Map edges)
  {
  }

  /** The target of the last mapping started, or null. */
  public Graph getGraph()
  {
    return graph;
  }
}
