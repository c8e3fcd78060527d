package app.table;

/**
 * A scratch holder for measures, two of which each RenderContext lends out.
 */
class MeasureData
{
}
