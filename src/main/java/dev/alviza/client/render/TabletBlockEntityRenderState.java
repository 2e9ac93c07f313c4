package dev.alviza.client.render;

import dev.alviza.render.TabletRenderSnapshot;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;

import org.jspecify.annotations.Nullable;

/** Per-frame render state captured from a {@code TabletBlockEntity}. */
public final class TabletBlockEntityRenderState extends BlockEntityRenderState {
    /**
     * Stays null until extractRenderState runs; submit draws nothing while it is null.
     */
    public @Nullable TabletRenderSnapshot snapshot;
}
