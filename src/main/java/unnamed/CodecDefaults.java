package unnamed;

public abstract class CodecDefaults {

    public final static int defaultMode;

    static {
        // Always 0, which in Utf8Codec selects the array-based path.
        defaultMode = 0;
        // Reading the field forces the configuration class to be initialized.
        ConfigHolder config = ConfigHolder.DEFAULT;
    }

}
