package app.table;

/**
 * The base part of a node configuration. RealizerConfigs stores it under this class.
 */
public class ConfigBase
{
}
