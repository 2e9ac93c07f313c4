/*
 * Holds a single callback that opens a rubbing reading screen. It can be installed only once, and
 * open quietly ignores views passed before installation.
 */
package dev.alviza.rubbing;

import java.util.Objects;
import java.util.function.Consumer;

public final class RubbingClientBridge {
    private static Consumer<RubbingReadView> opener;

    private RubbingClientBridge() {
    }

    public static void install(Consumer<RubbingReadView> screenOpener) {
        if (opener != null) {
            // A second install is refused so the first screen opener cannot be silently replaced.
            throw new IllegalStateException("Rubbing client bridge installed twice");
        }
        opener = Objects.requireNonNull(screenOpener);
    }

    public static void open(RubbingReadView view) {
        if (opener != null) {
            opener.accept(view);
        }
    }
}
