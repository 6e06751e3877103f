package unnamed;

/** Marks a part of the media pipeline. */
public interface MediaComponent {
}
