package unnamed;

public final class LoadRequest {
}
