/*
 * Fails unless the seven tablet families were installed first, then logs startup.
 */
package dev.alviza;

public final class AlviZa {
    private AlviZa() {
    }

    public static void initialize() {
        TabletFamilies.validateInstalledFamilies();
        ModConstants.LOGGER.log(System.Logger.Level.INFO, "Initializing {0}.", ModConstants.MOD_NAME);
    }
}
