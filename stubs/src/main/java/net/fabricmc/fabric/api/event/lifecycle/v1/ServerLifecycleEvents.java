// Stand-in for Fabric API's ServerLifecycleEvents: data-pack sync on join and after a reload.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerPlayer;

public final class ServerLifecycleEvents {
    public static final Event<SyncDataPackContents> SYNC_DATA_PACK_CONTENTS = new Event<>();

    private ServerLifecycleEvents() {
    }

    public interface SyncDataPackContents {
        void onSyncDataPackContents(ServerPlayer player, boolean joined);
    }
}
