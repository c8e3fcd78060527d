package app.table;

/**
 * The extra part of a node configuration. RealizerConfigs stores it under this class.
 */
public class ExtraConfig
{
}
