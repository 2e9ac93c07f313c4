/*
 * Holds one injected sender for open-editor payloads. installOpenSender must run exactly once
 * before any call to open, and open then forwards each player and payload to that sender.
 */
package dev.alviza.network;

import java.util.Objects;
import java.util.function.BiConsumer;

import net.minecraft.server.level.ServerPlayer;

public final class TabletEditNetwork {
	private static BiConsumer<ServerPlayer, OpenTabletEditorPayload> openSender;

	private TabletEditNetwork() {
	}

	/**
	 * A second install throws instead of replacing the sender, and a null sender is rejected by
	 * requireNonNull.
	 */
	public static void installOpenSender(BiConsumer<ServerPlayer, OpenTabletEditorPayload> sender) {
		if (openSender != null) {
			throw new IllegalStateException("Tablet edit network bridge installed twice");
		}
		openSender = Objects.requireNonNull(sender);
	}

	public static void open(ServerPlayer player, OpenTabletEditorPayload payload) {
		if (openSender == null) {
			throw new IllegalStateException("Tablet edit network bridge is not installed");
		}
		openSender.accept(player, payload);
	}
}
