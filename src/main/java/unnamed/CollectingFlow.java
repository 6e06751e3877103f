package unnamed;

/** A flow: collect runs it for the collector and answers its outcome, or the suspension marker. */
public interface CollectingFlow {
    Object collect(Object collector, ContinuationBase continuation);
}
