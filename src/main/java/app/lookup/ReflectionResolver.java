package app.lookup;

import java.lang.reflect.Method;

/**
 * Stand-in for the resolver that the key holder uses to reach methods by numeric id. It packs
 * call arguments, but it maps no id to any method: resolveMethod always throws, so no step
 * that rests on a resolved call can run, let alone pass.
 */
public class ReflectionResolver
{
  public static Object[] packLong(long value)
  {
    return new Object[] {Long.valueOf(value)};
  }

  public static Object[] emptyArgs()
  {
    return new Object[0];
  }

  public static Object[] packArg(Object value)
  {
    return new Object[] {value};
  }

  /** Refuses every id. */
  public static Method resolveMethod(long id, long key) throws NoSuchMethodException
  {
    throw new NoSuchMethodException("stand-in resolves no method id (" + id + ")");
  }
}
