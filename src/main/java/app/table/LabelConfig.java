package app.table;

/**
 * The label part of a node configuration. RealizerConfigs stores it under this class.
 */
public class LabelConfig
{
}
