// Stand-in host: the connection between the integrated server and the client; payloads cross a real ByteBuf both ways.
package standin;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;

public final class Network {
    private static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> TO_CLIENT = new HashMap<>();
    private static final Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> TO_SERVER = new HashMap<>();
    private static final Map<Identifier, BiConsumer<Object, ServerPlayer>> SERVER_HANDLERS = new HashMap<>();
    private static final Map<Identifier, Consumer<Object>> CLIENT_HANDLERS = new HashMap<>();

    private Network() {
    }

    public static <T extends CustomPacketPayload> void registerType(boolean toClient, CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec) {
        if ((toClient ? TO_CLIENT : TO_SERVER).putIfAbsent(type.id(), codec) != null) {
            throw new IllegalStateException("Payload type registered twice: " + type.id());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerServerHandler(CustomPacketPayload.Type<T> type, BiConsumer<T, ServerPlayer> handler) {
        return SERVER_HANDLERS.putIfAbsent(type.id(), (payload, player) -> handler.accept((T) payload, player)) == null;
    }

    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> boolean registerClientHandler(CustomPacketPayload.Type<T> type, Consumer<T> handler) {
        return CLIENT_HANDLERS.putIfAbsent(type.id(), payload -> handler.accept((T) payload)) == null;
    }

    /** Only the console's player has a client here; a payload for anyone else is encoded and dropped. */
    public static void sendToClient(ServerPlayer player, CustomPacketPayload payload) {
        Object received = cross(TO_CLIENT, payload, "to " + player.getPlainTextName());
        Consumer<Object> handler = CLIENT_HANDLERS.get(payload.type().id());
        // As on the server side, the client handler runs at once inside this call rather than
        // later on a client thread.
        if (Game.get().isConsolePlayer(player) && handler != null) {
            handler.accept(received);
        }
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = Game.get().consolePlayer();
        Object received = cross(TO_SERVER, payload, "from " + player.getPlainTextName());
        BiConsumer<Object, ServerPlayer> handler = SERVER_HANDLERS.get(payload.type().id());
        if (handler == null) {
            throw new IllegalStateException("No server handler for " + payload.type().id());
        }
        // The handler runs on the caller's thread before this method returns, while a real
        // connection delivers the payload later, on the receiving side.
        handler.accept(received, player);
    }

    @SuppressWarnings("unchecked")
    private static Object cross(Map<Identifier, StreamCodec<? super RegistryFriendlyByteBuf, ?>> codecs, CustomPacketPayload payload, String route) {
        StreamCodec<RegistryFriendlyByteBuf, Object> codec = (StreamCodec<RegistryFriendlyByteBuf, Object>) codecs.get(payload.type().id());
        if (codec == null) {
            throw new IllegalStateException("Unregistered payload type " + payload.type().id());
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        int size = buffer.readableBytes();
        Object received = codec.decode(buffer);
        if (buffer.isReadable()) {
            throw new IllegalStateException("Payload " + payload.type().id() + " left " + buffer.readableBytes() + " bytes unread");
        }
        System.out.println("[payload] " + payload.type().id() + " " + route + " (" + size + " bytes)");
        return received;
    }
}
