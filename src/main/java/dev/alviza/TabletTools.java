/*
 * Keeps the supplier for the mason's chisel item, which is installed exactly once. The accessor
 * throws before installation and resolves the supplier on every call.
 */
package dev.alviza;

import dev.alviza.item.MasonsChiselItem;

import java.util.Objects;
import java.util.function.Supplier;

public final class TabletTools {
    private static Supplier<MasonsChiselItem> masonsChisel;

    private TabletTools() {
    }

    public static void install(Supplier<MasonsChiselItem> masonsChisel) {
        if (TabletTools.masonsChisel != null) {
            throw new IllegalStateException("Tablet tools installed twice");
        }
        // A null argument throws before assignment, leaving the field unset so install can still
        // succeed later.
        TabletTools.masonsChisel = Objects.requireNonNull(masonsChisel);
    }

    public static MasonsChiselItem masonsChisel() {
        if (masonsChisel == null) {
            throw new IllegalStateException("Tablet tools are not installed");
        }
        return masonsChisel.get();
    }
}
