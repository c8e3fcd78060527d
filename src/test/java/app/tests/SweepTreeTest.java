package app.tests;

import app.util.SweepNode;
import app.util.SweepTree;
import org.junit.jupiter.api.Test;

import java.util.Comparator;

import static org.junit.jupiter.api.Assertions.*;

class SweepTreeTest
{
  @Test
  void floorCeilingAndRemoveByHandle()
  {
    SweepTree t = new SweepTree();
    SweepNode n5 = t.insert(5);
    SweepNode n1 = t.insert(1);
    SweepNode n5b = t.insert(5);
    SweepNode n9 = t.insert(9);
    assertSame(n1, t.first());
    assertSame(n5b, t.floor(5)); // last at or below
    assertSame(n5, t.ceiling(5)); // first at or above
    assertSame(n5b, t.floor(7));
    assertSame(n9, t.ceiling(7));
    assertNull(t.floor(0));
    assertNull(t.ceiling(10));
    assertNull(n1.previous());
    assertNull(n9.next());
    t.remove(n5);
    assertEquals(3, t.size());
    assertSame(n5b, n1.next());
    assertSame(n1, n5b.previous());
    t.remove(n1);
    assertSame(n5b, t.first());
    assertNull(n5b.previous());
    SweepTree down = new SweepTree(Comparator.reverseOrder());
    down.insert(1);
    down.insert(3);
    assertEquals(3, down.first().value());
  }
}
