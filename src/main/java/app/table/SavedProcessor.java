package app.table;

import app.lookup.Graph;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.util.GraphMapper;

import java.util.Map;

/**
 * Stands in for an update pass's own mapper while a ForwardingUpdater copies group content with
 * that pass: every call goes to the updater, so nested groups are copied too, and original keeps
 * the pass's mapper for the updater to put back.
 */
public class SavedProcessor implements GraphMapper
{
  private final ForwardingUpdater owner;
  final GraphMapper original;

  public SavedProcessor(ForwardingUpdater owner, GraphMapper original)
  {
    this.owner = owner;
    this.original = original;
  }

  public void startMapping(Graph source, Graph target)
  {
    owner.startMapping(source, target);
  }

  public ViaShape mapNode(Graph target, ViaShape node)
  {
    return owner.mapNode(target, node);
  }

  public PadShape mapEdge(Graph target, ViaShape source, ViaShape targetNode, PadShape edge)
  {
    return owner.mapEdge(target, source, targetNode, edge);
  }

  public void finishMapping(Graph source, Graph target, Map nodes, Map edges)
  {
    owner.finishMapping(source, target, nodes, edges);
  }

  public Graph getGraph()
  {
    return owner.getGraph();
  }
}
