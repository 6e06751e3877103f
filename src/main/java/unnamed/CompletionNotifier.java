package unnamed;

public final class CompletionNotifier implements Runnable
{

    public final int mode;
    public final Object value;
    public final CountdownTarget target;

    public CompletionNotifier(CountdownTarget target, Object value, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    // Mode 0 delivers only if nothing is pending; other modes count down first.
    @Override
    public final void run() {
        // Example: with remaining at 2, the first run leaves 1, and the second reaches 0 and
        // delivers. Mode 0 never changes the count.
        Object value1;
        CountdownTarget target1;
        switch(mode) {
            case 0:
                target1 = target;
                if (target1.remaining == 0) {
                    value1 = value;
                    target1.deliver(value1);
                }
                return;
            default:
                target1 = target;
                int count = --target1.remaining;
                if (count == 0) {
                    value1 = value;
                    target1.deliver(value1);
                }
                return;
        }
    }
}
