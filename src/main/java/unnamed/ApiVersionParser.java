package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiVersionParser {
    private static final Pattern VERSION = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?");

    private ApiVersionParser() {
    }

    // "major.minor.patch" with an optional "-description"; anything else is malformed and gives null.
    public static ApiVersion parse(String text) {
        Matcher matcher = VERSION.matcher(text);
        if (!matcher.matches()) return null;
        String description = matcher.group(4) != null ? matcher.group(4) : "";
        try {
            return new ApiVersion(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)),
                    Integer.parseInt(matcher.group(3)), description);
        } catch (NumberFormatException tooLarge) {
            return null;
        }
    }
}
