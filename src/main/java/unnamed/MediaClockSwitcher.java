/*
 * Serves playback parameters, position and the silence-skip flag from either a renderer's media
 * clock or a standalone clock. onRendererEnabled adopts a renderer's clock and pushes the current
 * standalone parameters into it. setParameters keeps both clocks in step. Which clock answers for
 * position depends on isUsingRendererClock.
 */
package unnamed;

import android.content.Context;

public final class MediaClockSwitcher implements PlaybackClock {
    public boolean isUsingRendererClock;
    public boolean listenerRegistered;
    public PlaybackClock rendererClock;
    public ClockedRenderer rendererClockSource;
    public final Object standaloneClock;
    public ClockListener listener;

    public MediaClockSwitcher(ClockListener listener, TickSource tickSource) {
        this.listener = listener;
        this.standaloneClock = new StandaloneClock(tickSource);
        this.isUsingRendererClock = true;
    }

    @Override
    public final PlaybackSettings getParameters() {
        PlaybackClock clock = this.rendererClock;
        if (clock != null) {
            // Once a renderer clock is adopted, its parameters take precedence over the standalone
            // ones.
            return clock.getParameters();
        }
        return ((StandaloneClock) this.standaloneClock).parameters;
    }

    public void onRendererEnabled(ClockedRenderer renderer) {
        try {
            PlaybackClock clock = renderer.getMediaClock();
            if (clock != null) {
                PlaybackClock current = this.rendererClock;
                // Enabling the same renderer clock again is a no-op.
                if (clock != current) {
                    // Only one renderer may provide the media clock at a time.
                    if (current != null) {
                        IllegalStateException cause = new IllegalStateException("Multiple renderer media clocks enabled.");
                        // A second, different renderer clock is rejected while one is held.
                        throw new RendererFailureException(2, cause, 1000);
                    }
                    this.rendererClock = clock;
                    this.rendererClockSource = renderer;
                    // The new renderer clock inherits the standalone clock's parameters, so
                    // playback settings stay unchanged across the handover.
                    PlaybackSettings parameters = ((StandaloneClock) this.standaloneClock).parameters;
                    ((RendererClock) clock).setParameters(parameters);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void setParameters(PlaybackSettings settings) {
        PlaybackClock clock = this.rendererClock;
        if (clock != null) {
            clock.setParameters(settings);
            // Reads back what the renderer clock actually accepted, which may differ from the
            // request, so the standalone clock mirrors it.
            settings = this.rendererClock.getParameters();
        }
        ((StandaloneClock) this.standaloneClock).setParameters(settings);
    }

    public MediaClockSwitcher(Context context) {
        this.isUsingRendererClock = true;
        this.listenerRegistered = false;
        this.standaloneClock = context;
    }

    @Override
    public final long getClockPositionUs() {
        // When this flag is true the position comes from the standalone clock; otherwise from the
        // renderer clock.
        if (this.isUsingRendererClock) {
            return ((StandaloneClock) this.standaloneClock).getClockPositionUs();
        }
        PlaybackClock clock = this.rendererClock;
        // Throws NullPointerException if no renderer clock has been adopted.
        clock.getClass();
        return clock.getClockPositionUs();
    }

    @Override
    public final boolean hasSkippedSilence() {
        if (this.isUsingRendererClock) {
            ((StandaloneClock) this.standaloneClock).getClass();
            // The standalone path always reports that no silence was skipped.
            return false;
        }
        PlaybackClock clock = this.rendererClock;
        clock.getClass();
        return clock.hasSkippedSilence();
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
