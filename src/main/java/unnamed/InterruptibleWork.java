package unnamed;

/**
 * A task run as a Runnable: unless already finished, it runs and hands its value to onSuccess or
 * its failure to onFailure.
 */
public abstract class InterruptibleWork implements Runnable {
    public abstract Object runTask() throws Exception;

    public abstract boolean isFinished();

    public abstract void onSuccess(Object value);

    public abstract void onFailure(Throwable th);

    public abstract String pendingDescription();

    @Override
    public final void run() {
        if (isFinished()) return;
        Object value;
        try {
            value = runTask();
        } catch (Throwable th) {
            onFailure(th);
            return;
        }
        onSuccess(value);
    }
}
