/*
 * Holds suppliers for the rubbing data component, the rubbing paper item and the inscription
 * rubbing item, all installed together once. Accessors throw until install has run. content reads
 * the component from a stack only when that stack is the inscription rubbing. create builds such a
 * stack with the component already set.
 */
package dev.alviza;

import dev.alviza.data.RubbingContent;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class TabletRubbings {
    private static Supplier<DataComponentType<RubbingContent>> component;
    private static Supplier<? extends Item> paper;
    private static Supplier<? extends Item> rubbing;

    private TabletRubbings() {
    }

    public static void install(
        Supplier<DataComponentType<RubbingContent>> component,
        Supplier<? extends Item> paper,
        Supplier<? extends Item> rubbing
    ) {
        // Only component is checked, because all three fields are assigned in the same call.
        if (TabletRubbings.component != null) {
            throw new IllegalStateException("Tablet rubbings installed twice");
        }
        // requireNonNull throws on a null argument before the corresponding field is assigned.
        TabletRubbings.component = Objects.requireNonNull(component);
        TabletRubbings.paper = Objects.requireNonNull(paper);
        TabletRubbings.rubbing = Objects.requireNonNull(rubbing);
    }

    public static DataComponentType<RubbingContent> component() {
        if (component == null) {
            throw new IllegalStateException("Tablet rubbings are not installed");
        }
        return component.get();
    }

    public static Item rubbingPaper() {
        if (paper == null) {
            throw new IllegalStateException("Tablet rubbings are not installed");
        }
        return paper.get();
    }

    public static Item inscriptionRubbing() {
        if (rubbing == null) {
            throw new IllegalStateException("Tablet rubbings are not installed");
        }
        return rubbing.get();
    }

    public static Optional<RubbingContent> content(ItemStack stack) {
        // Any other item, including the rubbing paper, yields empty, and so does a rubbing stack
        // that lacks the component.
        if (!stack.is(inscriptionRubbing())) {
            return Optional.empty();
        }
        return Optional.ofNullable(stack.get(component()));
    }

    public static ItemStack create(RubbingContent content) {
        // A freshly constructed stack holds a single item.
        ItemStack stack = new ItemStack(inscriptionRubbing());
        stack.set(component(), content);
        return stack;
    }
}
