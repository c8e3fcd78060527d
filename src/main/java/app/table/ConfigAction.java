package app.table;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Forwards action events to the view controller.
 */
class ConfigAction extends AbstractAction
{
   private final ViewController viewController;

   ConfigAction(final ViewController viewController, final String name)
   {
      super(name);
      this.viewController = viewController;
   }

   public void actionPerformed(final ActionEvent e)
   {
      // Resolves the target from each event, so the action keeps no target state of its own.
      viewController.performAction((byte) 0,
         viewController.resolveTarget(e));
   }
}
