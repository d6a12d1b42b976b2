package theme;

/**
 * Final holder for a fixed integer constant; it has no instance state.
 */
public final class ThemeRes {
    public static final int themeStyle = 2131821623;
}
