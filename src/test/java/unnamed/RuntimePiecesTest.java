/*
 * Exercises concurrency and coroutine helpers. AsyncCallableTask runs a callable, or an
 * AsyncValueCallable that returns a future, and settles a ListenableTaskFuture from it.
 * CompletionNotifier counts down a CountdownTarget before delivering a value, and SuspendAwaiter
 * and CollectContinuation resume kotlin continuations, observed through Recorder.
 * CurrentThreadHolder keeps one ThreadEventLoop per thread, NamedDispatcherWrapper forwards to a
 * TaskDispatcher, and HashMapIterator walks an ArrayHashMap's occupied slots.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.common.util.concurrent.SettableFuture;

import org.junit.Test;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Result;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/** Futures, countdown, keep-alive, coroutine parts, thread loops, dispatcher and map iterator. */
public class RuntimePiecesTest {
    @Test
    public void callableTaskCompletesItsFuture() throws Exception {
        ListenableTaskFuture value = new ListenableTaskFuture();
        // run calls the callable and sets its result on the future.
        new AsyncCallableTask(value, () -> 5).run();
        assertEquals(5, value.get());

        ListenableTaskFuture failed = new ListenableTaskFuture();
        // A thrown exception becomes the future's failure cause.
        new AsyncCallableTask(failed, () -> { throw new IllegalStateException("boom"); }).run();
        assertEquals("boom", assertThrows(ExecutionException.class, failed::get).getCause().getMessage());

        ListenableTaskFuture cancelled = new ListenableTaskFuture();
        cancelled.cancel(false);
        List<String> calls = new ArrayList<>();
        // A future cancelled beforehand makes run skip the callable.
        new AsyncCallableTask(cancelled, () -> calls.add("ran")).run();
        assertTrue(calls.isEmpty());
    }

    @Test
    public void asyncCallableTaskFollowsTheReturnedFuture() throws Exception {
        SettableFuture<Object> inner = SettableFuture.create();
        ListenableTaskFuture output = new ListenableTaskFuture();
        // The output tracks the returned future and stays pending until that future gets a value.
        new AsyncCallableTask(output, (AsyncValueCallable) () -> inner).run();
        assertFalse(output.isDone());
        inner.set(7);
        assertEquals(7, output.get());

        ListenableTaskFuture refused = new ListenableTaskFuture();
        // A null future from the callable fails the output with a NullPointerException.
        new AsyncCallableTask(refused, (AsyncValueCallable) () -> null).run();
        Throwable cause = assertThrows(ExecutionException.class, refused::get).getCause();
        assertTrue(cause instanceof NullPointerException && cause.getMessage().startsWith("AsyncCallable.call returned null"));
    }

    @Test
    public void notifierCountsDownAndDelivers() {
        CountdownTarget target = new CountdownTarget(2);
        // With a third argument of 1, each run counts down one and delivers once zero is reached:
        // 2 to 1 delivers nothing, 1 to 0 delivers "v".
        CompletionNotifier notifier = new CompletionNotifier(target, "v", 1);
        notifier.run();
        assertNull(target.delivered);
        notifier.run();
        assertEquals("v", target.delivered);

        CountdownTarget pending = new CountdownTarget(1);
        // With 0, run does not count down; it delivers only when remaining is already 0.
        new CompletionNotifier(pending, "w", 0).run();
        assertEquals(1, pending.remaining);
        assertNull(pending.delivered);
        pending.remaining = 0;
        new CompletionNotifier(pending, "w", 0).run();
        assertEquals("w", pending.delivered);
    }

    @Test
    public void keepAliveTimeMustBePositive() {
        // The value is kept as given, with no unit conversion.
        assertEquals(5L, new KeepAliveTime(5).nanos.get());
        // Zero is rejected, so the value must be strictly above zero.
        assertEquals("value must be positive", assertThrows(IllegalArgumentException.class, () -> new KeepAliveTime(0)).getMessage());
    }

    /**
     * Continuation whose invokeSuspend records each result it is resumed with and returns it.
     */
    private static final class Recorder extends ContinuationBase {
        final List<Object> results = new ArrayList<>();

        Recorder() {
            super(null);
        }

        @Override
        public Object invokeSuspend(Object result) {
            results.add(result);
            return result;
        }
    }

    @Test
    public void awaiterGivesTheValueOrSuspends() {
        SuspendAwaiter done = new SuspendAwaiter(null, true);
        done.complete(3);
        // Already complete, await returns the value without suspending.
        assertEquals(3, done.await(new Recorder()));

        SuspendAwaiter later = new SuspendAwaiter(null, true);
        Recorder caller = new Recorder();
        // Not yet complete, await returns the suspension marker; completing later resumes the
        // caller with the value.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), later.await(caller));
        later.complete(4);
        assertEquals(List.of(4), caller.results);

        SuspendAwaiter failing = new SuspendAwaiter(null, true);
        Recorder failed = new Recorder();
        failing.await(failed);
        failing.completeExceptionally(new IllegalStateException("lost"));
        // Exceptional completion resumes the caller with a Result.Failure holding the exception.
        assertEquals("lost", ((Result.Failure) failed.results.get(0)).exception.getMessage());
    }

    @Test
    public void collectContinuationResumesTheFlow() {
        Recorder completion = new Recorder();
        List<Object> seen = new ArrayList<>();
        CollectContinuation continuation = new CollectContinuation((collector, cont) -> {
            // The collector reads the result that resumeWith stored on the continuation.
            seen.add(((CollectContinuation) cont).result);
            return "collected";
        }, completion);
        continuation.resumeWith("step");
        assertEquals(List.of("step"), seen);
        // After resumeWith the label is negative, and the function's return value goes on to the
        // completion.
        assertTrue(continuation.label < 0);
        assertEquals(List.of("collected"), completion.results);

        Recorder suspended = new Recorder();
        // When the function returns the suspension marker, the completion is not resumed.
        new CollectContinuation((collector, cont) -> IntrinsicsKt.getCOROUTINE_SUSPENDED(), suspended).resumeWith("x");
        assertTrue(suspended.results.isEmpty());
    }

    @Test
    public void eachThreadHasItsOwnLoop() throws Exception {
        // current returns one loop per thread, bound to the calling thread.
        ThreadEventLoop loop = CurrentThreadHolder.current();
        assertSame(loop, CurrentThreadHolder.current());
        assertSame(Thread.currentThread(), loop.getThread());
        AtomicReference<ThreadEventLoop> other = new AtomicReference<>();
        // A different thread gets its own loop, bound to that thread.
        Thread thread = new Thread(() -> other.set(CurrentThreadHolder.current()));
        thread.start();
        thread.join();
        assertNotSame(loop, other.get());
        assertSame(thread, other.get().getThread());
    }

    /**
     * Records dispatched runnables instead of running them, and reports that dispatch is needed.
     */
    private static class Direct extends TaskDispatcher {
        final List<Runnable> dispatched = new ArrayList<>();

        @Override
        public void dispatch(DispatchContext context, Runnable runnable) {
            dispatched.add(runnable);
        }

        @Override
        public boolean isDispatchNeeded(DispatchContext context) {
            return true;
        }
    }

    /**
     * Also records each delay requested through DelaySupport.
     */
    private static final class DelayingDirect extends Direct implements DelaySupport {
        final List<Long> delays = new ArrayList<>();

        @Override
        public DisposableRef invokeOnTimeout(long timeMillis, TimeoutTask block, DispatchContext context) {
            delays.add(timeMillis);
            return () -> { };
        }

        @Override
        public void scheduleResumeAfterDelay(long timeMillis, ResumableContinuation continuation) {
            delays.add(timeMillis);
        }
    }

    @Test
    public void namedDispatcherHandsOnToTheWrappedOne() throws Exception {
        DelayingDirect inner = new DelayingDirect();
        NamedDispatcherWrapper named = new NamedDispatcherWrapper(inner, "io-pool");
        Runnable task = () -> { };
        named.dispatch(null, task);
        // dispatch is forwarded unchanged to the wrapped dispatcher.
        assertEquals(List.of(task), inner.dispatched);
        assertTrue(named.isDispatchNeeded(null));
        named.invokeOnTimeout(30, () -> { }, null);
        named.scheduleResumeAfterDelay(40, value -> { });
        // Because the wrapped dispatcher implements DelaySupport, both delay calls reach it, in
        // call order.
        assertEquals(List.of(30L, 40L), inner.delays);
        // toString returns the given name.
        assertEquals("io-pool", named.toString());
    }

    @Test
    public void namedDispatcherFallsBackToTheDefaultDelay() throws Exception {
        // Direct lacks DelaySupport, so the wrapper falls back to a delay that runs on real time.
        NamedDispatcherWrapper named = new NamedDispatcherWrapper(new Direct(), "plain");
        CountDownLatch ran = new CountDownLatch(2);
        named.invokeOnTimeout(10, ran::countDown, null);
        named.scheduleResumeAfterDelay(10, value -> ran.countDown());
        // Both timed actions run within five seconds.
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        CountDownLatch cancelled = new CountDownLatch(1);
        // Disposing the handle before 200 ms prevents the action; waiting 400 ms confirms it never
        // ran.
        named.invokeOnTimeout(200, cancelled::countDown, null).dispose();
        assertFalse(cancelled.await(400, TimeUnit.MILLISECONDS));
    }

    /**
     * Puts three keys in the order a, b, c.
     */
    private static ArrayHashMap abc() {
        ArrayHashMap map = new ArrayHashMap();
        map.put("a", 1);
        map.put("b", 2);
        map.put("c", 3);
        return map;
    }

    @Test
    public void iteratorWalksOccupiedSlots() {
        ArrayHashMap map = abc();
        // The second argument selects what next yields: 2 gives values and 0 gives entries, as
        // checked below.
        HashMapIterator keys = new HashMapIterator(map, 1);
        keys.next();
        keys.next();
        // remove deletes the entry last returned, here b, the second inserted.
        keys.remove();
        assertNull(map.get("b"));
        List<Object> seen = new ArrayList<>();
        // The value walk skips the removed slot, giving 1 and 3.
        for (HashMapIterator values = new HashMapIterator(map, 2); values.hasNext(); ) seen.add(values.next());
        // Entries come in insertion order, so the first is a=1.
        Map.Entry<?, ?> last = (Map.Entry<?, ?>) new HashMapIterator(map, 0).next();
        assertEquals(List.of(1, 3), seen);
        assertEquals("a=1", last.getKey() + "=" + last.getValue());
    }

    @Test
    public void iteratorFailures() {
        ArrayHashMap map = abc();
        HashMapIterator keys = new HashMapIterator(map, 1);
        keys.next();
        keys.remove();
        // A second remove without next in between is refused.
        assertEquals("Call next() before removing element from the iterator.",
                assertThrows(IllegalStateException.class, keys::remove).getMessage());
        keys.next();
        keys.next();
        // After a was removed, b and c remain, so a third next has nothing left.
        assertThrows(NoSuchElementException.class, keys::next);
        HashMapIterator stale = new HashMapIterator(map, 0);
        map.put("d", 4);
        // A put after the iterator was created makes its next call fail.
        assertThrows(ConcurrentModificationException.class, stale::next);
        HashMapIterator readOnly = new HashMapIterator(abc().build(), 2);
        readOnly.next();
        // The map returned by build cannot be changed through its iterator.
        assertThrows(UnsupportedOperationException.class, readOnly::remove);
    }
}
