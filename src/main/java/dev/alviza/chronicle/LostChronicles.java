/*
 * Holds the Lost Chronicle definitions from the last data reload, plus a separate map of titles
 * used where a definition is absent. visibleTitle gives a title only for restored content, falling
 * back from the definition to the stored client title to a fixed placeholder. materialize turns a
 * chronicle id into a tablet stack of the matching installed family, carrying that chronicle's
 * content.
 */
package dev.alviza.chronicle;

import dev.alviza.ModConstants;
import dev.alviza.RegisteredTabletFamily;
import dev.alviza.TabletData;
import dev.alviza.TabletFamilies;
import dev.alviza.data.RestorationStage;
import dev.alviza.data.TabletContent;
import dev.alviza.data.TabletTextColor;

import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

/**
 * These are the same fourteen ids the loot targets name; replace warns when any of them is missing
 * after a reload.
 */
public final class LostChronicles{public static final String UNKNOWN_TITLE="Unrecognized Ancient Inscription";public static final Set<Identifier> BUILT_IN_IDS=Set.of(id("the_false_floor"),id("when_the_sun_stood_still"),id("the_red_road"),id("the_last_well"),id("the_missing_eyes"),id("the_sealed_library"),id("record_of_the_trial"),id("the_copper_oath"),id("listen_below"),id("the_closed_passage"),id("keeper_of_the_tides"),id("the_dry_chamber"),id("the_tribute_ledger"),id("beneath_the_broken_banner"));
/**
 * Both maps are swapped whole for immutable copies through volatile fields, so a reader on another
 * thread sees either the old map or the new one, never a half-filled one.
 */
private static volatile Map<Identifier,LostChronicleDefinition> definitions=Map.of();private static volatile Map<Identifier,String> clientTitles=Map.of();private LostChronicles(){}
/**
 * For example, a reload that drops two built-in files logs a warning with the count 2, then logs
 * the total loaded; the new map is kept either way.
 */
public static void replace(Map<Identifier,LostChronicleDefinition> loaded){definitions=Map.copyOf(loaded);long missing=BUILT_IN_IDS.stream().filter(id->!definitions.containsKey(id)).count();if(missing>0)ModConstants.LOGGER.log(System.Logger.Level.WARNING,"Lost Chronicle reload is missing {0} built-in definitions; existing stored tablets remain safe.",missing);ModConstants.LOGGER.log(System.Logger.Level.INFO,"Loaded {0} Lost Chronicle definitions.",definitions.size());}
/**
 * find returns empty for an id not in the current definitions, and visibleTitle then covers that
 * case with the client titles.
 */
public static Map<Identifier,LostChronicleDefinition> all(){return definitions;}public static void replaceClientTitles(Map<Identifier,String> titles){clientTitles=Map.copyOf(titles);}public static Optional<LostChronicleDefinition> find(Identifier id){return Optional.ofNullable(definitions.get(id));}
public static String visibleTitle(TabletContent content){if(content.restoration()!=RestorationStage.RESTORED)return"";return content.lostChronicle().flatMap(LostChronicles::find).map(LostChronicleDefinition::title).or(()->content.lostChronicle().map(clientTitles::get).filter(Objects::nonNull)).orElse(UNKNOWN_TITLE);}
/**
 * Returns empty for an unknown id, for NOT_APPLICABLE, or when no installed family matches the
 * material path; the namespace is not compared. A material id of x_tablet gives the sigil
 * alviza:x_sigil.
 */
public static Optional<ItemStack> materialize(Identifier id,RestorationStage stage){LostChronicleDefinition definition=definitions.get(id);if(definition==null||stage==RestorationStage.NOT_APPLICABLE)return Optional.empty();RegisteredTabletFamily family=TabletFamilies.installedFamilies().stream().filter(candidate->definition.material().getPath().equals(candidate.material().id())).findFirst().orElse(null);if(family==null)return Optional.empty();Identifier sigil=Identifier.fromNamespaceAndPath("alviza",family.material().id().replace("_tablet","_sigil"));TabletContent content=TabletContent.lostChronicle(definition.lines(),TabletTextColor.NATURAL,false,false,sigil,id,stage);ItemStack stack=new ItemStack(family.item().get());stack.set(TabletData.contentComponent(),content);return Optional.of(stack);}
/**
 * id builds identifiers in the alviza namespace, matching the chronicle ids the loot targets use.
 */
public static boolean isBuiltIn(Identifier id){return BUILT_IN_IDS.contains(id);}private static Identifier id(String path){return Identifier.fromNamespaceAndPath("alviza",path);} }
