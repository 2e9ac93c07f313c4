/*
 * Adds lost-chronicle tablets to chosen loot tables as they load. Only tables with an entry in
 * LostChronicleLoot.TARGETS are changed; each gets one extra pool.
 */
package dev.alviza.fabric;

import dev.alviza.TabletData;
import dev.alviza.chronicle.LostChronicleLoot;
import dev.alviza.chronicle.LostChronicles;
import dev.alviza.data.RestorationStage;
import dev.alviza.data.TabletContent;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.SetComponentsFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemRandomChanceCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;

final class FabricLostChronicleLoot {
    private FabricLostChronicleLoot() {
    }

    static void register() {
        LootTableEvents.MODIFY.register((key, tables, source, registries) -> {
            // Tables without an injection are left unchanged.
            LostChronicleLoot.Injection injection = LostChronicleLoot.TARGETS.get(key.identifier());
            if (injection == null) {
                return;
            }
            // One roll, gated by the injection's chance. When it passes, one entry is drawn, with
            // equal odds because every entry has the default weight.
            LootPool.Builder pool = LootPool.lootPool()
                .setRolls(ConstantValue.exactly(1.0F))
                .when(LootItemRandomChanceCondition.randomChance(injection.chance()));
            // Each chronicle id is materialized at the UNREADABLE stage, and ids that yield
            // nothing are skipped. The entry copies the stack's item and its tablet content,
            // falling back to BLANK.
            injection.chronicles().forEach(id -> LostChronicles.materialize(id, RestorationStage.UNREADABLE).ifPresent(stack ->
                pool.add(LootItem.lootTableItem(stack.getItem()).apply(SetComponentsFunction.setComponent(
                    TabletData.contentComponent(),
                    stack.getOrDefault(TabletData.contentComponent(), TabletContent.BLANK)
                )))));
            tables.pool(pool.build());
        });
    }
}
