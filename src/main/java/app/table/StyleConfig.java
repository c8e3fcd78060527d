package app.table;

/**
 * The style part of a node configuration. RealizerConfigs stores it under this class.
 */
public class StyleConfig
{
}
