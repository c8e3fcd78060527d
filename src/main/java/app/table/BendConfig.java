package app.table;

/**
 * The bend part of a node configuration. RealizerConfigs stores it under this class.
 */
public class BendConfig
{
}
