package unnamed;

import kotlin.coroutines.Continuation;

/** A result that is computed later: await answers it, or suspends until it is. */
public interface DeferredResult {
    Object await(Continuation continuation);
}
