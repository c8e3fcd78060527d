package app.table;

import app.lookup.ConnectionCursor;
import app.lookup.Graph;
import app.lookup.NodeCursor;
import app.lookup.PadShape;
import app.lookup.ViaShape;
import app.util.GraphMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Copies one graph into another, letting its mapper make each copy.
 */
public class UpdatePass
{
  private GraphMapper mapper;

  public UpdatePass(GraphMapper mapper)
  {
    this.mapper = mapper;
  }

  public GraphMapper getMapper()
  {
    return mapper;
  }

  public void setMapper(GraphMapper mapper)
  {
    this.mapper = mapper;
  }

  /** Maps every node, then every edge between the mapped ends, then finishes with both maps. */
  public void copy(Graph source, Graph target)
  {
    mapper.startMapping(source, target);
    Map nodes = new HashMap();
    for(NodeCursor nc = source.nodes(); nc.ok(); nc.next())
      nodes.put(nc.node(), mapper.mapNode(target, nc.node()));
    Map edges = new HashMap();
    for(ConnectionCursor ec = source.edges(); ec.ok(); ec.next())
    {
      PadShape edge = ec.current();
      edges.put(edge, mapper.mapEdge(target, (ViaShape) nodes.get(edge.getFirstEnd()),
                                     (ViaShape) nodes.get(edge.getSecondEnd()), edge));
    }
    mapper.finishMapping(source, target, nodes, edges);
  }
}
