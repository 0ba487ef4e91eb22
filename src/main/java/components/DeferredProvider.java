package components;

public final class DeferredProvider {
    public static int state = 0;

    private DeferredProvider() {
    }
}
