package unnamed;

/** Work to run once a timeout passes. */
public interface TimeoutTask extends Runnable {
}
