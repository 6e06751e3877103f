package unnamed;

public final class TransactionRetryOptions extends GeneratedLiteMessage implements LiteMessageLike {
    public static final int CONCURRENCY_MODE_FIELD_NUMBER = 2;
    private static final TransactionRetryOptions DEFAULT_INSTANCE;
    private static volatile MessageParser PARSER;
    
    public static final int RETRY_TRANSACTION_FIELD_NUMBER = 1;
    
    private int concurrencyMode_;
    private ByteSequence retryTransaction_;
    
    static {
        TransactionRetryOptions instance = new TransactionRetryOptions();
        DEFAULT_INSTANCE = instance;
        GeneratedLiteMessage.registerDefaultInstance(TransactionRetryOptions.class, instance);
    }

    public TransactionRetryOptions() {
        this.retryTransaction_ = ByteSequence.EMPTY;
    }

    public static void setOptimisticConcurrency(TransactionRetryOptions transaction) {
        transaction.getClass();
        transaction.concurrencyMode_ = ConcurrencyMode.OPTIMISTIC.getNumber();
    }

    public static TransactionOptionsBuilder newBuilder() {
        return (TransactionOptionsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(MessageMethod methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"retryTransaction_", "concurrencyMode_"};
                return GeneratedLiteMessage.newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\n\u0002\f", objects);
            case 3:
                return new TransactionRetryOptions();
            case 4:
                return new TransactionOptionsBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                MessageParser parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                synchronized (TransactionRetryOptions.class) {
                    parser = PARSER;
                    if (parser == null) {
                        parser = new InstanceParser(DEFAULT_INSTANCE);
                        PARSER = parser;
                    }
                }
                return parser;
            default:
                throw null;
        }
    }
}
