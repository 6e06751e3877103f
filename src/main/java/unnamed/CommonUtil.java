package unnamed;

public final class CommonUtil {
    private CommonUtil() {
    }

    public static float constrain(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
