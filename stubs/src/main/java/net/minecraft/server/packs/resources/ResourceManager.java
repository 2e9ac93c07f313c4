// Stand-in for Minecraft's ResourceManager: the data/ files of the classpath and of added data-pack folders, later packs winning.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

public final class ResourceManager {
    private final List<Path> packs;

    public ResourceManager(List<Path> packs) {
        this.packs = List.copyOf(packs);
    }

    /** Every classpath root holding a data/ folder, then the given data-pack folders. */
    public static ResourceManager fromClasspath(List<Path> dataPacks) {
        List<Path> packs = new ArrayList<>();
        try {
            for (URL url : Collections.list(ResourceManager.class.getClassLoader().getResources("data"))) {
                if (url.getProtocol().equals("jar")) {
                    try {
                        packs.add(FileSystems.newFileSystem(url.toURI(), Map.of()).getPath("/"));
                    } catch (FileSystemAlreadyExistsException exception) {
                        packs.add(FileSystems.getFileSystem(url.toURI()).getPath("/"));
                    }
                } else {
                    packs.add(Path.of(url.toURI()).getParent());
                }
            }
        } catch (IOException | URISyntaxException exception) {
            throw new IllegalStateException(exception);
        }
        packs.addAll(dataPacks);
        return new ResourceManager(packs);
    }

    /** Files under data/<namespace>/<directory>/, keyed namespace:directory/rest. */
    public Map<Identifier, Resource> listResources(String directory, Predicate<Identifier> filter) {
        Map<Identifier, Resource> found = new TreeMap<>();
        for (Path pack : packs) {
            Path data = pack.resolve("data");
            if (!Files.isDirectory(data)) {
                continue;
            }
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path root = namespace.resolve(directory);
                    if (!Files.isDirectory(root)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(Files::isRegularFile).forEach(file -> {
                            String path = directory + "/" + root.relativize(file).toString().replace('\\', '/');
                            // A file name that an id refuses throws here and ends the whole
                            // listing; Minecraft logs and skips such a file.
                            Identifier id = Identifier.fromNamespaceAndPath(namespace.getFileName().toString().replace("/", ""), path);
                            if (filter.test(id)) {
                                found.put(id, new Resource(file));
                            }
                        });
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
        return found;
    }
}
