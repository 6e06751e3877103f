package unnamed;

/** An event loop bound to the thread that blocks on it. */
public final class BlockingThreadEventLoop extends ThreadEventLoop {
    private final Thread thread;

    public BlockingThreadEventLoop(Thread thread) {
        this.thread = thread;
    }

    @Override
    public Thread getThread() {
        return thread;
    }
}
