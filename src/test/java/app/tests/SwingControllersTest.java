package app.tests;

import static org.junit.jupiter.api.Assertions.*;

import app.table.*;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import javax.swing.JButton;
import org.junit.jupiter.api.Test;

class SwingControllersTest
{
  @Test
  void firedActionMakesControllerActOnItsComponent()
  {
    ViewController vc = new ViewController();
    JButton b = new JButton(vc.createAction("Configure"));
    vc.performAction((byte) 3, null);
    b.doClick(0);
    assertSame(b, vc.getTarget());
    assertEquals(0, vc.getActionCode());
  }

  static void release(Component c, int key)
  {
    KeyEvent e = new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
    for (KeyListener l : c.getKeyListeners())
    {
      l.keyReleased(e);
    }
  }

  @Test
  void releasingKeyTriggersModeUntilItEndsThenListenerLeaves()
  {
    Component c = new Component() {};
    int[] runs = {0};
    ModeController mode = new ModeController(c, KeyEvent.VK_F2, () -> runs[0]++);
    mode.activate();
    release(c, KeyEvent.VK_F3);
    release(c, KeyEvent.VK_F2);
    assertEquals(1, runs[0]);
    assertEquals(1, c.getKeyListeners().length);
    mode.deactivate();
    release(c, KeyEvent.VK_F2);
    assertEquals(1, runs[0]);
    assertEquals(0, c.getKeyListeners().length);
    mode.activate();
    mode.activate();
    assertEquals(1, c.getKeyListeners().length);
  }

  @Test
  void triggerThatEndsModeDetachesInSameEvent()
  {
    Component c = new Component() {};
    ModeController[] m = {null};
    m[0] = new ModeController(c, KeyEvent.VK_F2, () -> m[0].deactivate());
    m[0].activate();
    release(c, KeyEvent.VK_F2);
    assertFalse(m[0].isActive());
    assertEquals(0, c.getKeyListeners().length);
  }
}
