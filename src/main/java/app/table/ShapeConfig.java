package app.table;

/**
 * The shape part of a node configuration. RealizerConfigs stores it under this class.
 */
public class ShapeConfig
{
}
