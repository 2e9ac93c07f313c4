// Stand-in for Minecraft's SimpleJsonResourceReloadListener: decodes each JSON file of a folder through a codec, skipping bad ones.
package net.minecraft.server.packs.resources;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.util.profiling.ProfilerFiller;

public abstract class SimpleJsonResourceReloadListener<T> implements PreparableReloadListener {
    private final Codec<T> codec;
    private final FileToIdConverter converter;

    protected SimpleJsonResourceReloadListener(Codec<T> codec, FileToIdConverter converter) {
        this.codec = codec;
        this.converter = converter;
    }

    @Override
    public void reload(ResourceManager resources) {
        Map<Identifier, T> loaded = new LinkedHashMap<>();
        converter.listMatchingResources(resources).forEach((file, resource) -> {
            Identifier id = converter.fileToId(file);
            DataResult<T> result = parse(resource);
            result.result().ifPresentOrElse(value -> loaded.put(id, value), () -> System.out.println(
                "[data] Couldn't parse data file '" + id + "' from '" + file + "': " + result.error().orElseThrow().message()));
        });
        // Runs apply at once on the calling thread with an inactive profiler; Minecraft prepares
        // off-thread and applies after the reload barrier.
        apply(loaded, resources, ProfilerFiller.INACTIVE);
    }

    private DataResult<T> parse(Resource resource) {
        try {
            return codec.parse(JsonOps.INSTANCE, resource.json());
        } catch (RuntimeException exception) {
            return DataResult.error(exception::getMessage);
        }
    }

    protected abstract void apply(Map<Identifier, T> loaded, ResourceManager resources, ProfilerFiller profiler);
}
