/*
 * Global loot modifier that sometimes adds a lost chronicle item to generated loot. When its
 * conditions pass, it rolls against the configured chance, picks one chronicle id at random, and
 * appends that chronicle in its unreadable restoration stage if it can be materialized. Its
 * settings come from loot modifier JSON through CODEC.
 */
package dev.alviza.neoforge;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.alviza.chronicle.LostChronicles;
import dev.alviza.data.RestorationStage;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

public final class LostChronicleLootModifier extends LootModifier {
    /**
     * codecStart supplies the base conditions and priority fields; this codec adds "chance" and
     * the "chronicles" id list in the order the constructor expects.
     */
    public static final MapCodec<LostChronicleLootModifier> CODEC = RecordCodecBuilder.mapCodec(
        instance -> codecStart(instance).and(instance.group(
            Codec.FLOAT.fieldOf("chance").forGetter(value -> value.chance),
            Identifier.CODEC.listOf().fieldOf("chronicles").forGetter(value -> value.chronicles)
        )).apply(instance, LostChronicleLootModifier::new));

    private final float chance;
    private final List<Identifier> chronicles;

    public LostChronicleLootModifier(LootItemCondition[] conditions, int priority, float chance,
                                     List<Identifier> chronicles) {
        super(conditions, priority);
        // chance must lie in (0, 1] and at least one chronicle must be listed, so a bad definition
        // fails while it is decoded rather than when loot is generated.
        if (chance <= 0.0F || chance > 1.0F || chronicles.isEmpty()) {
            throw new IllegalArgumentException("Invalid Lost Chronicle loot modifier");
        }
        this.chance = chance;
        this.chronicles = List.copyOf(chronicles);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // nextFloat is in [0, 1), so a chance of 1.0 always adds; with 0.25, a roll of 0.1 adds
        // and a roll of 0.6 does not.
        if (context.getRandom().nextFloat() < chance) {
            // Each listed id has equal odds; an id listed twice is twice as likely.
            var id = chronicles.get(context.getRandom().nextInt(chronicles.size()));
            // An id that does not materialize adds nothing, and the loot is returned unchanged.
            LostChronicles.materialize(id, RestorationStage.UNREADABLE).ifPresent(generatedLoot::add);
        }
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
