package app.lookup;

/**
 * An unchecked failure. The licence classes catch it around their flag checks and pass it on
 * unchanged.
 */
public class Fault extends RuntimeException
{
}
