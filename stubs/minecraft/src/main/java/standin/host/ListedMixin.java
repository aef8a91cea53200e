// Stand-in host, in place of the mod loader: a mixin that an applied config lists, with its targets.
package standin.host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.Annotations;

public record ListedMixin(String name, String className, List<String> targets, boolean pseudo) {
    public static List<ListedMixin> all() throws IOException, ClassNotFoundException {
        Host.loader();
        List<ListedMixin> all = new ArrayList<>();
        for (String config : Host.configs()) {
            JsonObject json;
            try (Reader in = new InputStreamReader(HostService.class.getClassLoader().getResourceAsStream(config), StandardCharsets.UTF_8)) {
                json = JsonParser.parseReader(in).getAsJsonObject();
            }
            for (String side : List.of("mixins", "client")) {
                for (JsonElement entry : json.getAsJsonArray(side)) {
                    String className = json.get("package").getAsString() + "." + entry.getAsString();
                    ClassNode node = MixinService.getService().getBytecodeProvider().getClassNode(className, false, ClassReader.SKIP_CODE);
                    AnnotationNode mixin = Annotations.getInvisible(node, Mixin.class);
                    List<String> targets = new ArrayList<>();
                    Annotations.<Type>getValue(mixin, "value", true).forEach(type -> targets.add(type.getClassName()));
                    Annotations.<String>getValue(mixin, "targets", true).forEach(target -> targets.add(target.replace('/', '.')));
                    all.add(new ListedMixin(entry.getAsString(), className, targets, Annotations.getInvisible(node, Pseudo.class) != null));
                }
            }
        }
        return all;
    }

    public boolean appliedTo(Class<?> target) {
        return Arrays.stream(target.getDeclaredMethods()).map(method -> method.getAnnotation(MixinMerged.class))
                .anyMatch(merged -> merged != null && merged.mixin().equals(className));
    }
}
