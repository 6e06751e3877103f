package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class SuspendAwaiter extends CoroutineBase implements DeferredResult {
    @Override
    public final Object await(Continuation continuation) {
        // The result may be the suspension marker, which is returned to the caller unchanged.
        Object result = awaitInternal(continuation);
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        return result;
    }

    public SuspendAwaiter(CoroutineScopeContext context, boolean aligned) {
        super(context, aligned);
    }
}
