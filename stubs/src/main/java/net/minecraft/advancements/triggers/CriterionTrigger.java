// Stand-in for Minecraft's CriterionTrigger: a trigger type whose criteria decode through its codec.
package net.minecraft.advancements.triggers;

import com.mojang.serialization.Codec;

public interface CriterionTrigger<T> {
    Codec<T> codec();
}
