/*
 * Runnable that reports one audio or renderer event to the player's event collector, choosing the
 * event by an action code. Each constructor stores the owning dispatcher and an action code: 1, 2,
 * 4 or 9 fixed by its signature, or a caller-given id. run reaches the collector through
 * owner.listener.player. It then calls sendEvent once, with the current event time, a fixed event
 * number and a new action object for that code.
 */
package unnamed;

public final class SessionEventRunnable implements Runnable {

    /**
     * Fixes action 1, which run sends as event 1011.
     */
    public SessionEventRunnable(AudioEventDispatcher service, int id, long callerToken, long totalSize) {
        this.action = 1;
        this.owner = service;
    }
    /**
     * Fixes action 2, which run sends as event 1010.
     */
    public SessionEventRunnable(AudioEventDispatcher service, long callerToken) {
        this.action = 2;
        this.owner = service;
    }
    /**
     * Fixes action 4, which run sends as event 1008.
     */
    public SessionEventRunnable(AudioEventDispatcher service, String value, long callerToken, long totalSize) {
        this.action = 4;
        this.owner = service;
    }
    // Every case forwards one event with its own id to the collector.
    @Override
    public final void run() 
    {
        AudioEventDispatcher worker = owner;

        // Each branch resolves the collector from the owner at run time, so it uses whatever
        // listener and player the owner holds when the runnable executes, not when it was built.
        switch (action) 
        {
            case 0: 
            {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                // The event time is read when run executes, so a runnable queued for later is
                // stamped with its run time.
                collector.sendEvent(collector.currentEventTime(), 1032, new PlaybackEventAction(27));
                return;
            }
            case 1: {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1011, new AudioEventAction(9));
                return;
            }
            case 2: {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1010, new AudioEventAction(10));
                return;
            }
            case 3:{
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1029, new RendererEventAction(18));
                return;
            }
            case 4: {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1008, new RendererEventAction(6));
                return;
            }
            case 5:{
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1012, new AudioEventAction(13));
                return;
            }
            case 6: {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1007, new RendererEventAction(25));
                return;
            }
            case 7: {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1031, new AudioEventAction(2));
                return;
            }
            case 8: {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1014, new AudioEventAction(8));
                return;
            }
            // Covers action 9 and any code outside 0 to 8, so an unexpected id still sends event
            // 1009.
            default: {
                PlayerComponentListener listener = worker.listener;
                EventCollector collector = listener.player.eventCollector;
                collector.sendEvent(collector.currentEventTime(), 1009, new AudioEventAction(5));
                return;
            }
        }
    }

    /**
     * Takes the action code from id; codes 0 to 8 pick their own event, and any other value shares
     * the default with action 9.
     */
    public SessionEventRunnable(AudioEventDispatcher worker, Object payload, int id) {
        this.owner = worker;
        action = id;
    }

    /**
     * Fixes action 9, which has no case of its own and so reaches the default branch.
     */
    public SessionEventRunnable(AudioEventDispatcher worker, FormatInfo format, ReuseInfo reuseInfo) {
        action = 9;
        this.owner = worker;
    }
    public final int action;
    public final AudioEventDispatcher owner;
}
