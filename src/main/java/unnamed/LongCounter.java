/*
 * Adds a public long count to a CapacityBase created with the given capacity.
 */
package unnamed;

public final class LongCounter extends CapacityBase
{
    public long count;

    public LongCounter(int capacity)
    {
        super(capacity);
    }
}
