package unnamed;

/** Runs tasks in a context, on threads of its choosing. */
public abstract class TaskDispatcher {
    public abstract void dispatch(DispatchContext context, Runnable runnable);

    public abstract boolean isDispatchNeeded(DispatchContext context);
}
