/*
 * A coroutine whose await() hands the caller's continuation straight to the base class's
 * awaitInternal.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public class SuspendAwaiter extends CoroutineBase implements DeferredResult {
    @Override
    public final Object await(Continuation continuation) {
        return awaitInternal(continuation);
    }

    public SuspendAwaiter(CoroutineScopeContext context, boolean aligned) {
        super(context, aligned);
    }
}
