package unnamed;

import com.google.protobuf.Internal;

/** How a transaction guards against concurrent writes. */
public enum ConcurrencyMode implements Internal.EnumLite {
    CONCURRENCY_MODE_UNSPECIFIED(0),
    PESSIMISTIC(1),
    OPTIMISTIC(2);

    private final int number;

    ConcurrencyMode(int number) {
        this.number = number;
    }

    @Override
    public int getNumber() {
        return number;
    }
}
