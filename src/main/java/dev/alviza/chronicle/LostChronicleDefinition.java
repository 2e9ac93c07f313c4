package dev.alviza.chronicle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.alviza.TabletFamilies;
import dev.alviza.data.TabletContent;

import java.text.Normalizer;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * Decoding goes through validate, so only checked definitions come out. Encoding writes the record
 * as it is, without checking.
 */
public record LostChronicleDefinition(String title,List<String> lines,Identifier material,Optional<String> source,Optional<Integer> weight,Optional<String> group){private static final Codec<LostChronicleDefinition> RAW_CODEC=RecordCodecBuilder.create(i->i.group(Codec.STRING.fieldOf("title").forGetter(LostChronicleDefinition::title),Codec.STRING.listOf().fieldOf("lines").forGetter(LostChronicleDefinition::lines),Identifier.CODEC.fieldOf("material").forGetter(LostChronicleDefinition::material),Codec.STRING.optionalFieldOf("source").forGetter(LostChronicleDefinition::source),Codec.INT.optionalFieldOf("weight").forGetter(LostChronicleDefinition::weight),Codec.STRING.optionalFieldOf("group").forGetter(LostChronicleDefinition::group)).apply(i,LostChronicleDefinition::new)); public static final Codec<LostChronicleDefinition> CODEC=RAW_CODEC.comapFlatMap(LostChronicleDefinition::validate,value->value);
/**
 * The title and lines are NFC-normalized before checking. Limits count code points, so a surrogate
 * pair counts once. Rules: a title of 1 to 64 code points; exactly four lines of at most 32 each;
 * the material must be alviza:<id> of a known material; weight, if given, above 0.
 * Source and group are checked but stored unnormalized. The result keeps the normalized title and
 * lines.
 */
private static DataResult<LostChronicleDefinition> validate(LostChronicleDefinition value){String title=Normalizer.normalize(value.title(),Normalizer.Form.NFC);if(title.isBlank()||title.codePointCount(0,title.length())>64||!TabletContent.isSafePlainLine(title))return DataResult.error(()->"Lost Chronicle title must be nonblank bounded plain text");if(value.lines()==null||value.lines().size()!=TabletContent.LINE_COUNT)return DataResult.error(()->"Lost Chronicle definitions require exactly four lines");List<String> lines=value.lines().stream().map(line->line==null?null:Normalizer.normalize(line,Normalizer.Form.NFC)).toList();if(lines.stream().anyMatch(line->line==null||line.isBlank()||line.codePointCount(0,line.length())>TabletContent.MAX_LINE_CODE_POINTS||!TabletContent.isSafePlainLine(line)))return DataResult.error(()->"Lost Chronicle lines must be nonblank safe plain text of at most 32 code points");if(TabletFamilies.MATERIALS.stream().noneMatch(m->value.material().equals(Identifier.fromNamespaceAndPath("alviza",m.id()))))return DataResult.error(()->"Unknown Lost Chronicle tablet material "+value.material());if(value.weight().isPresent()&&value.weight().orElseThrow()<=0)return DataResult.error(()->"Lost Chronicle weight must be positive");if(value.source().filter(text->!TabletContent.isSafePlainLine(text)).isPresent()||value.group().filter(text->!TabletContent.isSafePlainLine(text)).isPresent())return DataResult.error(()->"Lost Chronicle optional metadata must be safe plain text");return DataResult.success(new LostChronicleDefinition(title,lines,value.material(),value.source(),value.weight(),value.group()));}}
