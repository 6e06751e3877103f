package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public final class Delays {
    /** Runs delayed work on one daemon thread. */
    public static final DelaySupport defaultDelay = new DelaySupport() {
        private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "default-delay");
            thread.setDaemon(true);
            return thread;
        });

        @Override
        public DisposableRef invokeOnTimeout(long timeMillis, TimeoutTask block, DispatchContext context) {
            ScheduledFuture<?> future = timer.schedule(block, timeMillis, TimeUnit.MILLISECONDS);
            return () -> future.cancel(false);
        }

        @Override
        public void scheduleResumeAfterDelay(long timeMillis, ResumableContinuation continuation) {
            timer.schedule(() -> continuation.resume(Unit.INSTANCE), timeMillis, TimeUnit.MILLISECONDS);
        }
    };

    private Delays() {
    }
}
