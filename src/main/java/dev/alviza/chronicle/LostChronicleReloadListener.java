/*
 * Loads chronicle definitions from JSON files under lost_chronicle in data packs, decoding each
 * with LostChronicleDefinition.CODEC.
 */
package dev.alviza.chronicle;

import java.util.Map;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;

public final class LostChronicleReloadListener extends SimpleJsonResourceReloadListener<LostChronicleDefinition>{public LostChronicleReloadListener(){super(LostChronicleDefinition.CODEC,FileToIdConverter.json("lost_chronicle"));}
/**
 * Each reload replaces the whole registry with the decoded map rather than merging into it.
 */
@Override protected void apply(Map<Identifier,LostChronicleDefinition> loaded,ResourceManager resources,ProfilerFiller profiler){LostChronicles.replace(loaded);} }
