package app.table;

/**
 * A piece of a trace, locked or not, with the owner it belongs to (null when it has none).
 */
public class TraceSegment
{
  private boolean locked;
  private TraceOwner owner;

  public boolean isLocked()
  {
    return locked;
  }

  public void setLocked(boolean locked)
  {
    this.locked = locked;
  }

  public TraceOwner getOwner()
  {
    return owner;
  }

  public void setOwner(TraceOwner owner)
  {
    this.owner = owner;
  }
}
