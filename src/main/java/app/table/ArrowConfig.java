package app.table;

/**
 * The arrow part of a node configuration. RealizerConfigs stores it under this class.
 */
public class ArrowConfig
{
}
