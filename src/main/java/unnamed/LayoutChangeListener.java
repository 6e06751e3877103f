package unnamed;

/** Takes each new window layout, as a LayoutSnapshot. */
public interface LayoutChangeListener extends ValueConsumer {
}
