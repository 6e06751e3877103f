package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A period's tracks, whether reads are held back, and the error its source reported. */
public final class TrackPeriod {
    public final List tracks = new ArrayList();
    public boolean readSuppressed;
    public SourceException pendingError;
}
