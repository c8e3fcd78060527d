package app.table;

import java.awt.event.ActionEvent;

import javax.swing.Action;

/**
 * Acts on what a view's actions are fired on. The actions it creates resolve their target from
 * the event and perform action code 0 on it; the controller keeps the last action code and target
 * for the view to read.
 */
public class ViewController
{
  private byte actionCode;
  private Object target;

  /** A new action with the given name that, when fired, acts on the component it was fired on. */
  public Action createAction(String name)
  {
    return new ConfigAction(this, name);
  }

  /** The target of an action event: the object the event was fired on. */
  public Object resolveTarget(ActionEvent e)
  {
    return e.getSource();
  }

  /** Performs the action with the given code on the target, which becomes the current target. */
  public void performAction(byte actionCode, Object target)
  {
    this.actionCode = actionCode;
    this.target = target;
  }

  /** The code of the last action performed. */
  public byte getActionCode()
  {
    return actionCode;
  }

  /** The target of the last action performed, or null before any. */
  public Object getTarget()
  {
    return target;
  }
}
