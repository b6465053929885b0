/*
 * Shares the one HeaderKey instance named health that identity-keyed maps will match.
 */
package unnamed;

public final class HealthKeys {
    public static final HeaderKey KEY = new HeaderKey("health");
}
