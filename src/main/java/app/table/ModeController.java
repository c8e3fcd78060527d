package app.table;

import java.awt.Component;
import java.awt.event.KeyListener;

/**
 * A mode of a component, triggered by releasing its shortcut key while the mode is active.
 * Activating the mode puts a shortcut key listener on the component; once the mode is no longer
 * active, that listener removes itself at the next key release.
 */
public class ModeController
{
  /** The component whose key events trigger the mode. */
  final Component component;
  private final int keyCode;
  private final Runnable action;
  private boolean active;
  /** The listener on the component, or null when none is attached. */
  private KeyListener keyListener;

  /**
   * @param keyCode the shortcut key, a KeyEvent key code.
   * @param action what the mode does when triggered.
   */
  public ModeController(Component component, int keyCode, Runnable action)
  {
    this.component = component;
    this.keyCode = keyCode;
    this.action = action;
  }

  /** Starts the mode, putting a new shortcut key listener on the component unless one is there. */
  public void activate()
  {
    active = true;
    if (keyListener == null)
    {
      setKeyListener(this, new ShortcutKeyListener(this));
      component.addKeyListener(keyListener);
    }
  }

  /** Ends the mode; its listener leaves the component at the next key release. */
  public void deactivate()
  {
    active = false;
  }

  public boolean isActive()
  {
    return active;
  }

  /** Runs the mode's action, which may end the mode. */
  public void trigger()
  {
    action.run();
  }

  static int keyCodeOf(ModeController controller)
  {
    return controller.keyCode;
  }

  static void setKeyListener(ModeController controller, KeyListener listener)
  {
    controller.keyListener = listener;
  }
}
