import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Run with the JDK's source launcher: java -cp JETIFIER_CLASSPATH Jetify.java IN_DIR OUT_DIR
 * Rewrites android.support.* references in every IN_DIR/*.aar to androidx.* (like AGP's
 * android.enableJetifier) and writes the result to OUT_DIR under the same file name.
 */
public class Jetify {
    public static void main(String[] args) {
        File in = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        Set<FileMapping> files = new LinkedHashSet<>();
        File[] aars = in.listFiles((dir, name) -> name.endsWith(".aar"));
        if (aars != null) {
            for (File aar : aars) {
                files.add(new FileMapping(aar, new File(out, aar.getName())));
            }
        }
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false /* reversedMode */, false /* rewritingSupportLib */, true /* useFallbackIfTypeIsMissing */,
                false /* allowAmbiguousPackages */, false /* stripSignatures */, null /* dataBindingVersion */);
        processor.transform2(files, true /* copyUnmodifiedLibsAlso */, false /* skipLibsWithAndroidXReferences */);
    }
}
