package unnamed;

/** A media format that an event reports. */
public final class FormatInfo {
}
