/*
 * Holds the suppliers for the tablet content data component and the tablet block entity type. Both
 * are installed together exactly once, and each accessor throws until that has happened.
 */
package dev.alviza;

import dev.alviza.block.entity.TabletBlockEntity;
import dev.alviza.data.TabletContent;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class TabletData {
    private static Supplier<DataComponentType<TabletContent>> content;
    private static Supplier<BlockEntityType<TabletBlockEntity>> blockEntity;

    private TabletData() {
    }

    public static void install(
        Supplier<DataComponentType<TabletContent>> content,
        Supplier<BlockEntityType<TabletBlockEntity>> blockEntity
    ) {
        // Either field being set blocks a repeat install, so both suppliers are stored together in
        // a single call.
        if (TabletData.content != null || TabletData.blockEntity != null) {
            throw new IllegalStateException("Tablet data registered twice");
        }
        TabletData.content = content;
        TabletData.blockEntity = blockEntity;
    }

    public static DataComponentType<TabletContent> contentComponent() {
        if (content == null) {
            throw new IllegalStateException("Tablet content component is not installed");
        }
        // get() is invoked on every call and nothing is cached here, so the supplier must be
        // resolvable whenever an accessor runs.
        return content.get();
    }

    public static BlockEntityType<TabletBlockEntity> blockEntityType() {
        if (blockEntity == null) {
            throw new IllegalStateException("Tablet block entity type is not installed");
        }
        return blockEntity.get();
    }
}
