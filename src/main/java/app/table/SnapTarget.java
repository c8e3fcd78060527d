package app.table;

/**
 * What a snap hint snaps to: a snap line, an obstacle, a size match or an anchor.
 */
public interface SnapTarget
{
}
