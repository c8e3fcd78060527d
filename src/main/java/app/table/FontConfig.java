package app.table;

/**
 * The font part of a node configuration. RealizerConfigs stores it under this class.
 */
public class FontConfig
{
}
