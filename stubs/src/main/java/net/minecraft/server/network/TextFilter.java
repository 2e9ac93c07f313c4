// Stand-in for Minecraft's TextFilter: checks player text before the server uses it.
package net.minecraft.server.network;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface TextFilter {
    CompletableFuture<List<FilteredText>> processMessageBundle(List<String> messages);
}
