package app.util;

import java.util.Comparator;

/**
 * A sorted multiset used by sweeps, kept as a doubly linked list of SweepNode handles. Equal
 * values are kept, each inserted after those already present. Removing a node unlinks only that
 * node, so every other handle stays valid. Without a comparator the values are Comparable.
 */
public class SweepTree
{
  private final Comparator comparator;
  private SweepNode head;
  private SweepNode tail;
  private int size;

  public SweepTree()
  {
    this(null);
  }

  public SweepTree(Comparator comparator)
  {
    this.comparator = comparator;
  }

  private int compare(Object a, Object b)
  {
    return comparator != null ? comparator.compare(a, b) : ((Comparable)a).compareTo(b);
  }

  /** Adds the value after every equal one and returns its handle. */
  public SweepNode insert(Object value)
  {
    SweepNode before = floor(value);
    SweepNode node = new SweepNode(value);
    node.previous = before;
    node.next = (before != null) ? before.next : head;
    if(node.previous != null)
      node.previous.next = node;
    else
      head = node;
    if(node.next != null)
      node.next.previous = node;
    else
      tail = node;
    size++;
    return node;
  }

  /** Unlinks the node, which must be in this tree. */
  public void remove(SweepNode node)
  {
    if(node.previous != null)
      node.previous.next = node.next;
    else
      head = node.next;
    if(node.next != null)
      node.next.previous = node.previous;
    else
      tail = node.previous;
    size--;
  }

  public int size()
  {
    return size;
  }

  /** The first node, or null when empty. */
  public SweepNode first()
  {
    return head;
  }

  /** The last node whose value is less than or equal to the key, or null. */
  public SweepNode floor(Object key)
  {
    SweepNode node = tail;
    while(node != null && compare(node.value, key) > 0)
      node = node.previous;
    return node;
  }

  /** The first node whose value is greater than or equal to the key, or null. */
  public SweepNode ceiling(Object key)
  {
    SweepNode node = head;
    while(node != null && compare(node.value, key) < 0)
      node = node.next;
    return node;
  }
}
