// Stand-in for Minecraft's ProfilerFiller: reload listeners receive one; this stand-in profiles nothing.
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller INACTIVE = new ProfilerFiller() {
    };
}
