/*
 * Runs either a plain callable or an async callable as one unit of interruptible work and pushes
 * the outcome into an output future. The constructor used fixes mode, and every method switches on
 * it. runTask calls the callable. onSuccess then stores the value in mode 1 or chains the returned
 * future in mode 0. onFailure passes the throwable on, and isFinished reports whether the output
 * future is already done.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.Callable;

public final class AsyncCallableTask extends InterruptibleWork {
    public final ListenableTaskFuture outputFuture;
    public final int mode;
    public final Object callable;

    public AsyncCallableTask(ListenableTaskFuture outputFuture, Callable callable) {
        this.mode = 1;
        this.outputFuture = outputFuture;
        // getClass() makes a null callable fail here with a NullPointerException, not later inside
        // runTask.
        callable.getClass();
        this.callable = callable;
    }

    @Override
    public final void onFailure(Throwable th) {
        // Both modes fail the output future the same way, passing the throwable on unchanged.
        switch(this.mode) {
            case 0:
                this.outputFuture.setException(th);
                return;
            default:
                this.outputFuture.setException(th);
                return;
        }
    }

    // Mode 0 holds an async callable whose future is chained; mode 1 a plain callable.
    @Override
    public final void onSuccess(Object value) {
        switch(this.mode) {
            case 0:
                this.outputFuture.setFuture((ListenableFuture) value);
                return;
            default:
                this.outputFuture.set(value);
                return;
        }
    }

    @Override
    public final boolean isFinished() {
        switch(this.mode) {
            case 0:
                return this.outputFuture.isDone();
            default:
                return this.outputFuture.isDone();
        }
    }

    @Override
    public final Object runTask() throws Exception {
        switch(this.mode) {
            case 0:
                // The cast holds because mode 0 is set only by the AsyncValueCallable constructor
                // below.
                AsyncValueCallable asyncCallable = (AsyncValueCallable) callable;
                ListenableFuture call = asyncCallable.call();
                // The returned future goes through a not-null check whose message also names the
                // callable.
                Checks.checkNotNull("AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", call, asyncCallable);
                return call;
            default:
                return ((Callable) callable).call();
        }
    }

    @Override
    public final String pendingDescription() {
        switch(this.mode) {
            case 0:
                return ((AsyncValueCallable) callable).toString();
            default:
                return ((Callable) callable).toString();
        }
    }

    public AsyncCallableTask(ListenableTaskFuture outputFuture, AsyncValueCallable callable) {
        this.mode = 0;
        this.outputFuture = outputFuture;
        callable.getClass();
        this.callable = callable;
    }
}
