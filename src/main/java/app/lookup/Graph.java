/*
 * Holds nodes and edges in lists in creation order and hands out cursors over them; each cursor
 * copies its list when made, so items added later never reach it.
 */
package app.lookup;

import java.util.ArrayList;
import java.util.List;

/**
 * A directed graph. Nodes and edges are kept in the order they are created.
 */
public class Graph
{
  final List nodeList = new ArrayList();
  final List edgeList = new ArrayList();

  public ViaShape createNode()
  {
    ViaShape node = new ViaShape(this);
    nodeList.add(node);
    return node;
  }

  public PadShape createEdge(ViaShape source, ViaShape target)
  {
    PadShape edge = new PadShape(source, target);
    edgeList.add(edge);
    // These appends set the edge order that ViaShape.edges, getStartPad and getEndPad rely on.
    source.outEdges.add(edge);
    target.inEdges.add(edge);
    return edge;
  }

  public int nodeCount()
  {
    return nodeList.size();
  }

  public int edgeCount()
  {
    return edgeList.size();
  }

  public NodeCursor nodes()
  {
    return new NodeCursor(nodeList);
  }

  public ConnectionCursor edges()
  {
    return new ConnectionCursor(edgeList);
  }
}
