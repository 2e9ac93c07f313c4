package dev.alviza.render;

public final class TabletLightResolver {
	private TabletLightResolver() {
	}

	/**
	 * Glowing text ignores the world light entirely.
	 */
	public static int mainLight(boolean glowing, int worldLight) {
		// Packed full-bright block and sky light
		return glowing ? 0xF000F0 : worldLight;
	}
}
