/*
 * Maps vanilla loot table ids to a chance and a list of chronicle ids to inject. The map is built
 * once, and Injection checks each entry as it is made.
 */
package dev.alviza.chronicle;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * The list is copied so it stays immutable. A chance outside (0, 1] or an empty list throws, so a
 * bad entry fails when the class initializes.
 */
public final class LostChronicleLoot{public record Injection(float chance,List<Identifier> chronicles){public Injection{chronicles=List.copyOf(chronicles);if(chance<=0||chance>1||chronicles.isEmpty())throw new IllegalArgumentException("Invalid loot injection");}}
/**
 * For example, the ancient_city entry becomes minecraft:chests/ancient_city with chance 0.30 and
 * the ids alviza:listen_below and alviza:the_closed_passage. Map.ofEntries rejects a repeated
 * table id, so each table appears once.
 */
public static final Map<Identifier,Injection> TARGETS=Map.ofEntries(target("chests/desert_pyramid",.18f,"the_false_floor"),target("archaeology/desert_well",.15f,"when_the_sun_stood_still"),target("archaeology/trail_ruins_rare",.12f,"the_red_road"),target("chests/abandoned_mineshaft",.10f,"the_last_well"),target("chests/stronghold_corridor",.15f,"the_missing_eyes"),target("chests/stronghold_library",.15f,"the_sealed_library"),target("chests/trial_chambers/reward",.15f,"record_of_the_trial"),target("chests/trial_chambers/supply",.10f,"the_copper_oath"),target("chests/ancient_city",.30f,"listen_below","the_closed_passage"),target("archaeology/ocean_ruin_warm",.15f,"keeper_of_the_tides"),target("archaeology/ocean_ruin_cold",.15f,"the_dry_chamber"),target("chests/bastion_treasure",.15f,"the_tribute_ledger"),target("chests/bastion_other",.10f,"the_tribute_ledger"),target("chests/bastion_bridge",.125f,"beneath_the_broken_banner"),target("chests/bastion_hoglin_stable",.125f,"beneath_the_broken_banner"));private LostChronicleLoot(){}
/**
 * Table ids take the default namespace; chronicle ids take alviza.
 */
private static Map.Entry<Identifier,Injection> target(String table,float chance,String... ids){return Map.entry(Identifier.withDefaultNamespace(table),new Injection(chance,Arrays.stream(ids).map(id->Identifier.fromNamespaceAndPath("alviza",id)).toList()));}}
