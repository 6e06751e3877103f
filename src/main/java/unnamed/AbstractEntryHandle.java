/*
 * Declares the contract for a linked, indexed entry handle: state and data are attached to it, it
 * links to neighbours, it can be released, and callers can block on an index.
 */
package unnamed;

public abstract class AbstractEntryHandle extends IndexedNode {
    public abstract EntryState getState();

    public abstract void attach(EntryState state, EntryData data);

    public abstract AbstractEntryHandle getNext();

    public abstract AbstractEntryHandle getPrevious();

    public abstract void release();

    public abstract boolean waitFor(long idx) throws InterruptedException;

    public AbstractEntryHandle(int i) {
        super(i);
    }
}
