/*
 * Holds the mod identifier, display name and a platform logger named after the identifier.
 */
package dev.alviza;

public final class ModConstants {
    public static final String MOD_ID = "alviza";
    public static final String MOD_NAME = "Chronicle Tablets";
    public static final System.Logger LOGGER = System.getLogger(MOD_ID);

    private ModConstants() {
    }
}
