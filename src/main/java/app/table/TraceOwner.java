package app.table;

/**
 * What a trace segment belongs to; it is placed on the board or not yet.
 */
public class TraceOwner
{
  private boolean placed;

  public boolean isPlaced()
  {
    return placed;
  }

  public void setPlaced(boolean placed)
  {
    this.placed = placed;
  }
}
