package app.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.util.OrderedList;
import org.junit.jupiter.api.Test;

class OrderedListTest
{
  @Test
  void ceilingIsStrictlyGreater()
  {
    OrderedList l = new OrderedList();
    l.add(2);
    l.add(3);
    l.add(1);
    l.add(2);
    assertEquals(3, l.ceiling(2).getValue());
    assertEquals(2, l.ceiling(2).getPrevious().getValue());
    assertEquals(2, l.ceiling(2).getPrevious().getPrevious().getValue());
    assertEquals(1, l.ceiling(0).getValue());
    assertNull(l.ceiling(3));
    assertEquals(3, l.last().getValue());
    assertEquals(4, l.size());
  }
}
