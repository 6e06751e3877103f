package unnamed;

/** Runs work after a delay. */
public interface DelaySupport {
    DisposableRef invokeOnTimeout(long timeMillis, TimeoutTask block, DispatchContext context);

    void scheduleResumeAfterDelay(long timeMillis, ResumableContinuation continuation);
}
