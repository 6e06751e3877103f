package unnamed;

public abstract class CurrentThreadHolder 
{
    public static final ThreadLocal holder = new ThreadLocal();

    // Lazily creates one loop per thread.
    public static ThreadEventLoop current() 
    {
        ThreadLocal thLocal = holder;
        ThreadEventLoop v = (ThreadEventLoop) thLocal.get();

        if (v == null) 
        {
            // The new loop is bound to the calling thread and cached, so later calls on that
            // thread return it.
            v = new BlockingThreadEventLoop(Thread.currentThread());
            thLocal.set(v);
            return v;
        }
        return v;
    }
}
