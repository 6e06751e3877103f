package unnamed;

/** Takes values handed to it. */
public interface ValueConsumer {
    void accept(Object value);
}
