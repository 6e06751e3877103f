/*
 * Gives each thread its own event loop, stored in a ThreadLocal so repeated calls on one thread
 * return the loop created for it.
 */
package unnamed;

public abstract class CurrentThreadHolder 
{
    public static final ThreadLocal holder = new ThreadLocal();

    // Lazily creates one loop per thread.
    public static ThreadEventLoop current() 
    {
        ThreadEventLoop loop = (ThreadEventLoop) holder.get();

        if (loop == null) 
        {
            loop = new BlockingThreadEventLoop(Thread.currentThread());
            holder.set(loop);
            return loop;
        }
        return loop;
    }
}
