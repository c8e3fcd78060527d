package app.table;

import app.lookup.ViaShape;

/**
 * What a size snap targets: the sweep entry whose length the resized shape takes, on the
 * horizontal (width) or vertical (height) axis.
 */
class SweepMatch implements SnapTarget
{
  final EdgeRouter router;
  final SweepEntry entry;
  final boolean horizontal;
  final ViaShape shape;

  SweepMatch(EdgeRouter router, SweepEntry entry, boolean horizontal, ViaShape shape)
  {
    this.router = router;
    this.entry = entry;
    this.horizontal = horizontal;
    this.shape = shape;
  }
}
