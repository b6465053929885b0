/*
 * Exposes a single shared instance, DEFAULT, created when the class loads.
 */
package unnamed;

public final class ConfigHolder {
    public static final ConfigHolder DEFAULT = new ConfigHolder();
}
