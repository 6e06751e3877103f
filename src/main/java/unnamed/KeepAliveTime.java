/*
 * Holds a keepalive interval in nanoseconds in an AtomicLong, passing nanos > 0 to an argument
 * check before storing it.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

public final class KeepAliveTime
{
    public static final Logger logger = Logger.getLogger(KeepAliveTime.class.getName());
    public final AtomicLong nanos = new AtomicLong();
    public final String description;

    public KeepAliveTime(long nanos)
    {
        Checks.checkArgument(nanos > 0L, "value must be positive");
        this.description = "keepalive time nanos";
        this.nanos.set(nanos);
    }
}
