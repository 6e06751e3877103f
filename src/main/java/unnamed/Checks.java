package unnamed;

import com.google.common.base.Preconditions;

public final class Checks {
    private Checks() {
    }

    // The template's %s takes arg.
    public static void checkNotNull(String template, Object reference, Object arg) {
        Preconditions.checkNotNull(reference, template, arg);
    }

    public static void checkArgument(boolean expression, String message) {
        Preconditions.checkArgument(expression, message);
    }
}
