/*
 * Runnable that hands a value to a countdown target once that target's remaining count is zero.
 */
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
        switch(mode) {
            case 0:
                if (target.remaining == 0) {
                    target.deliver(value);
                }
                return;
            default:
                // Decrements before testing: with remaining at 1 this run reaches 0 and delivers;
                // at 2 it only records one arrival.
                int count = --target.remaining;
                if (count == 0) {
                    target.deliver(value);
                }
                return;
        }
    }
}
