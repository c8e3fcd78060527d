/*
 * On key release, triggers the controller when it is active and the released key matches its key
 * code. Whenever the controller is found inactive, the listener removes itself from the
 * controller's component and clears the controller's stored listener.
 */
package app.table;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

class ShortcutKeyListener implements KeyListener
{
  private final ModeController controller;

  ShortcutKeyListener(ModeController controller)
  {
    this.controller = controller;
  }

  public void keyTyped(KeyEvent e)
  {
  }

  public void keyPressed(KeyEvent e)
  {
  }

  public void keyReleased(KeyEvent e)
  {
    if(this.controller.isActive() &&
       e.getKeyCode() == ModeController.keyCodeOf(this.controller))
      this.controller.trigger();
    if(!this.controller.isActive())
    {
      this.controller.component.removeKeyListener(this);
      ModeController.setKeyListener(this.controller, null);
    }
  }
}
