/*
 * Defines seven tablet materials and registers a standing block, wall block and item for each
 * through a caller-supplied provider. The resulting families are kept in shared static state that
 * is set by a single install call. Callers are expected to register, then install the result, then
 * validate. Lookups that map a block state back to its material only find families once install
 * has run. Block properties for each material copy the source block but turn off occlusion,
 * suffocation, view blocking and redstone conduction.
 */
package dev.alviza;

import dev.alviza.block.StandingTabletBlock;
import dev.alviza.block.WallTabletBlock;
import dev.alviza.item.TabletBlockItem;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public final class TabletFamilies {
    /**
     * This order fixes both registration order and the order in which material lookups scan.
     * validateInstalledFamilies expects exactly this many entries, each with a unique id.
     */
    public static final List<TabletMaterial> MATERIALS = List.of(
        new TabletMaterial("sandstone_tablet", "Sandstone Tablet", Blocks.SANDSTONE, "minecraft:block/sandstone"),
        new TabletMaterial("red_sandstone_tablet", "Red Sandstone Tablet", Blocks.RED_SANDSTONE, "minecraft:block/red_sandstone"),
        new TabletMaterial("stone_brick_tablet", "Stone Brick Tablet", Blocks.STONE_BRICKS, "minecraft:block/stone_bricks"),
        new TabletMaterial("tuff_tablet", "Tuff Tablet", Blocks.TUFF_BRICKS, "minecraft:block/tuff_bricks"),
        new TabletMaterial("deepslate_tablet", "Deepslate Tablet", Blocks.DEEPSLATE_BRICKS, "minecraft:block/deepslate_bricks"),
        new TabletMaterial("prismarine_tablet", "Prismarine Tablet", Blocks.PRISMARINE_BRICKS, "minecraft:block/prismarine_bricks"),
        new TabletMaterial("blackstone_tablet", "Blackstone Tablet", Blocks.POLISHED_BLACKSTONE_BRICKS, "minecraft:block/polished_blackstone_bricks")
    );

    /**
     * The empty list doubles as the not-yet-installed marker, so installing an empty list leaves
     * it empty and permits another install.
     */
    private static List<RegisteredTabletFamily> installedFamilies = List.of();

    private TabletFamilies() {
    }

    public static List<RegisteredTabletFamily> register(RegistrationProvider provider) {
        // Each material is registered as standing, then wall, then item, because the item
        // registration needs both block suppliers.
        List<RegisteredTabletFamily> families = new ArrayList<>(MATERIALS.size());
        for (TabletMaterial material : MATERIALS) {
            Supplier<StandingTabletBlock> standing = provider.registerStanding(material);
            Supplier<WallTabletBlock> wall = provider.registerWall(material);
            Supplier<TabletBlockItem> item = provider.registerItem(material, standing, wall);
            families.add(new RegisteredTabletFamily(material, standing, wall, item));
        }
        // List.copyOf returns an unmodifiable list and throws if any family is null.
        return List.copyOf(families);
    }

    public static void install(List<RegisteredTabletFamily> families) {
        if (!installedFamilies.isEmpty()) {
            throw new IllegalStateException("Tablet families were installed more than once");
        }
        installedFamilies = List.copyOf(families);
    }

    public static List<RegisteredTabletFamily> installedFamilies() {
        return installedFamilies;
    }

    public static void validateInstalledFamilies() {
        // The count is hard-coded, so adding a material to MATERIALS without updating these checks
        // makes initialization fail.
        if (installedFamilies.size() != 7) {
            throw new IllegalStateException("Expected exactly seven registered tablet families, got " + installedFamilies.size());
        }
        // Uniqueness is checked on material ids only. Two families sharing sandstone_tablet give a
        // distinct count of 6, so the check fails.
        long distinctIds = installedFamilies.stream().map(family -> family.material().id()).distinct().count();
        if (distinctIds != 7L) {
            throw new IllegalStateException("Tablet family IDs must be unique");
        }
    }

    /**
     * Example: sandstone_tablet becomes alviza:sandstone_sigil. replace swaps every
     * occurrence of "_tablet", not only the suffix.
     */
    public static Identifier materialSigil(BlockState state) {
        // Throws IllegalArgumentException, through material, when the state belongs to no
        // installed tablet.
        return Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, material(state).id().replace("_tablet", "_sigil"));
    }

    /**
     * Scans installed families linearly and matches either block variant, returning the first
     * match. Any other state throws, and so does every state before install.
     */
    public static TabletMaterial material(BlockState state) {
        for (RegisteredTabletFamily family : installedFamilies) {
            if (state.is(family.standingBlock().get()) || state.is(family.wallBlock().get())) {
                return family.material();
            }
        }
        throw new IllegalArgumentException("Block state is not a registered tablet family");
    }

    /**
     * Same lookup as materialSigil but keeps the id unchanged, for example alviza:tuff_tablet.
     */
    public static Identifier materialId(BlockState state) {
        return Identifier.fromNamespaceAndPath(ModConstants.MOD_ID, material(state).id());
    }

    /**
     * Non-throwing counterpart of material that returns false for every state before install.
     */
    public static boolean isRegisteredTablet(BlockState state) {
        return installedFamilies.stream().anyMatch(family ->
            state.is(family.standingBlock().get()) || state.is(family.wallBlock().get()));
    }

    /**
     * Copies every property of the source block first, so the overrides that follow take
     * precedence over the copied values.
     */
    public static BlockBehaviour.Properties properties(TabletMaterial material) {
        return BlockBehaviour.Properties.ofFullCopy(material.sourceBlock())
            .noOcclusion()
            .requiresCorrectToolForDrops()
            .isRedstoneConductor(TabletFamilies::never)
            .isSuffocating(TabletFamilies::never)
            .isViewBlocking(TabletFamilies::never);
    }

    /**
     * Shared predicate for the three position-based checks. It ignores its arguments.
     */
    private static boolean never(BlockState state, BlockGetter level, BlockPos pos) {
        return false;
    }

    /**
     * register calls these once per material, in the order standing, wall, item. The returned
     * suppliers are stored and only resolved later, when a lookup needs the blocks.
     */
    public interface RegistrationProvider {
        Supplier<StandingTabletBlock> registerStanding(TabletMaterial material);

        Supplier<WallTabletBlock> registerWall(TabletMaterial material);

        Supplier<TabletBlockItem> registerItem(
            TabletMaterial material,
            Supplier<StandingTabletBlock> standing,
            Supplier<WallTabletBlock> wall
        );
    }
}
