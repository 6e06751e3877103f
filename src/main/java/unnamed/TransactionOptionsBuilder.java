/*
 * Protobuf-lite builder for TransactionRetryOptions. Its one setter marks the message for
 * optimistic concurrency through a static helper on the message class.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/** The builder of TransactionRetryOptions. */
public final class TransactionOptionsBuilder extends GeneratedMessageLite.Builder<TransactionRetryOptions, TransactionOptionsBuilder> implements MessageLiteOrBuilder {
    public TransactionOptionsBuilder(TransactionRetryOptions defaultInstance) {
        super(defaultInstance);
    }

    public TransactionOptionsBuilder setOptimisticConcurrency() {
        // Gives the builder its own copy of the message before the change, so the instance it was
        // built from stays unchanged.
        copyOnWrite();
        TransactionRetryOptions.setOptimisticConcurrency(instance);
        return this;
    }
}
