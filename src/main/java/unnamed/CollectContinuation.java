/*
 * A suspended call into a collecting flow: it records the resumed value and re-enters collect with
 * itself, so collect can continue from the saved label.
 */
package unnamed;

public final class CollectContinuation extends ContinuationBase {
    public int label;
    public Object result;
    public final CollectingFlow flow;

    public CollectContinuation(CollectingFlow flow, ContinuationBase completion) {
        super(completion);
        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks the continuation as resumed.
        this.label |= Integer.MIN_VALUE;
        // The first argument is null on resumption; collect picks up the stored result and label
        // from this continuation.
        return this.flow.collect(null, this);
    }
}
