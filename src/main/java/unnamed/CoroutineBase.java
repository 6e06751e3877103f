package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** A coroutine that completes once, with a value or a failure, and resumes those awaiting it. */
public abstract class CoroutineBase {
    private final List<Continuation> waiters = new ArrayList<>();
    private boolean completed;
    private Object state;

    public CoroutineBase(CoroutineScopeContext context, boolean active) {
    }

    public final void complete(Object value) {
        finish(value);
    }

    public final void completeExceptionally(Throwable failure) {
        finish(ResultKt.createFailure(failure));
    }

    private void finish(Object outcome) {
        List<Continuation> resumed;
        synchronized (this) {
            if (completed) return;
            completed = true;
            state = outcome;
            resumed = new ArrayList<>(waiters);
            waiters.clear();
        }
        for (Continuation continuation : resumed) continuation.resumeWith(outcome);
    }

    // A completed value is answered at once (a failure is thrown); otherwise the caller waits.
    public final Object awaitInternal(Continuation continuation) {
        synchronized (this) {
            if (!completed) {
                waiters.add(continuation);
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        ResultKt.throwOnFailure(state);
        return state;
    }
}
