package app.table;

/**
 * The bend handler every context starts with.
 */
public class DefaultBendHandler implements BendHandler
{
}
