package app.table;

/**
 * The color part of a node configuration. RealizerConfigs stores it under this class.
 */
public class ColorConfig
{
}
