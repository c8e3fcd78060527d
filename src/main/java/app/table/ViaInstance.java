package app.table;

/**
 * A via placed on the board, locked or not.
 */
public class ViaInstance
{
  private boolean locked;

  public boolean isLocked()
  {
    return locked;
  }

  public void setLocked(boolean locked)
  {
    this.locked = locked;
  }
}
