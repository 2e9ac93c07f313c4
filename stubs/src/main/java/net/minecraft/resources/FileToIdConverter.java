// Stand-in for Minecraft's FileToIdConverter: maps data files of one folder and extension to ids and back.
package net.minecraft.resources;

import java.util.Map;

import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class FileToIdConverter {
    private final String prefix;
    private final String extension;

    private FileToIdConverter(String prefix, String extension) {
        this.prefix = prefix;
        this.extension = extension;
    }

    public static FileToIdConverter json(String prefix) {
        return new FileToIdConverter(prefix, ".json");
    }

    public Map<Identifier, Resource> listMatchingResources(ResourceManager resources) {
        return resources.listResources(prefix, id -> id.getPath().endsWith(extension));
    }

    public Identifier fileToId(Identifier file) {
        String path = file.getPath();
        return file.withPath(path.substring(prefix.length() + 1, path.length() - extension.length()));
    }
}
