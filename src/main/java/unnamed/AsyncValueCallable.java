package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/** Computes a value asynchronously: the answer is a future of it. */
public interface AsyncValueCallable {
    ListenableFuture call() throws Exception;
}
