/*
 * Wraps a task dispatcher under a fixed name. Dispatching goes to the wrapped dispatcher. Delayed
 * work goes to that dispatcher's own delay support when it implements DelaySupport, and to
 * Delays.defaultDelay otherwise. toString returns only the name.
 */
package unnamed;

public final class NamedDispatcherWrapper extends TaskDispatcher implements DelaySupport {
    public final DelaySupport delay;
    public final TaskDispatcher dispatcher;
    public final String name;

    public NamedDispatcherWrapper(TaskDispatcher dispatcher, String name) {
        DelaySupport dispatcherDelay;
        if (dispatcher instanceof DelaySupport) {
            dispatcherDelay = (DelaySupport) dispatcher;
        } else {
            dispatcherDelay = null;
        }
        // Falls back to the default delay when the dispatcher offers none.
        delay = dispatcherDelay == null ? Delays.defaultDelay : dispatcherDelay;
        this.dispatcher = dispatcher;
        this.name = name;
    }

    @Override
    public final DisposableRef invokeOnTimeout(long timeMillis, TimeoutTask block, DispatchContext context) {
        return delay.invokeOnTimeout(timeMillis, block, context);
    }

    @Override
    public final void scheduleResumeAfterDelay(long timeMillis, ResumableContinuation continuation) {
        delay.scheduleResumeAfterDelay(timeMillis, continuation);
    }

    @Override
    public final void dispatch(DispatchContext context, Runnable runnable) {
        dispatcher.dispatch(context, runnable);
    }

    @Override
    public final boolean isDispatchNeeded(DispatchContext context) {
        return dispatcher.isDispatchNeeded(context);
    }

    @Override
    public final String toString() {
        // The name takes the place of the wrapped dispatcher's own toString.
        return name;
    }
}
