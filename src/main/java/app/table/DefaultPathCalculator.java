package app.table;

/**
 * The path calculator every context starts with.
 */
public class DefaultPathCalculator implements PathCalculator
{
}
