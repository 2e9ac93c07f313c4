/*
 * Routes the tablet editor's outgoing payloads through one network sender, which must be installed
 * before send() is used. installSender throws if it is called a second time, and send throws if
 * nothing has been installed. open() shows the editor for an incoming payload.
 */
package dev.alviza.client;

import dev.alviza.network.OpenTabletEditorPayload;

import java.util.Objects;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** Bridge through which the tablet editor sends payloads via an installed network sender. */
public final class TabletEditClient {
	/**
	 * Stays null until installSender runs, and is never replaced after that.
	 */
	private static Consumer<CustomPacketPayload> sender;

	private TabletEditClient() { }

	public static void installSender(Consumer<CustomPacketPayload> networkSender) {
		if (sender != null) {
			throw new IllegalStateException("Tablet client network bridge installed twice");
		}
		sender = Objects.requireNonNull(networkSender);
	}

	public static void open(OpenTabletEditorPayload payload) {
		Minecraft.getInstance().gui.setScreen(new TabletEditScreen(payload));
	}

	static void send(CustomPacketPayload payload) {
		if (sender == null) {
			throw new IllegalStateException("Tablet client network bridge is not installed");
		}
		sender.accept(payload);
	}
}
