package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class TransactionRetryOptions extends GeneratedMessageLite<TransactionRetryOptions, TransactionOptionsBuilder> implements MessageLiteOrBuilder {
    public static final int CONCURRENCY_MODE_FIELD_NUMBER = 2;
    private static final TransactionRetryOptions DEFAULT_INSTANCE;
    private static volatile Parser<TransactionRetryOptions> PARSER;
    
    public static final int RETRY_TRANSACTION_FIELD_NUMBER = 1;
    
    private int concurrencyMode_;
    private ByteString retryTransaction_;
    
    static {
        TransactionRetryOptions instance = new TransactionRetryOptions();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(TransactionRetryOptions.class, instance);
    }

    public TransactionRetryOptions() {
        this.retryTransaction_ = ByteString.EMPTY;
    }

    public static void setOptimisticConcurrency(TransactionRetryOptions transaction) {
        transaction.getClass();
        transaction.concurrencyMode_ = ConcurrencyMode.OPTIMISTIC.getNumber();
    }

    public static TransactionOptionsBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case BUILD_MESSAGE_INFO:
                Object[] objects = new Object[]{"retryTransaction_", "concurrencyMode_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\n\u0002\f", objects);
            case NEW_MUTABLE_INSTANCE:
                return new TransactionRetryOptions();
            case NEW_BUILDER:
                return new TransactionOptionsBuilder(DEFAULT_INSTANCE);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<TransactionRetryOptions> parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (TransactionRetryOptions.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
