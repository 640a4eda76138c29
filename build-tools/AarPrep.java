/*
 * Reads the app's package from src/main/AndroidManifest.xml, then goes through each scope folder
 * under target/aar. Every AAR in a scope has its jars unpacked into the compiled-classes output,
 * and its res tree and manifest copied under target/aar-unpacked. Only AARs outside the "test"
 * scope feed the resource step. Their res folders become extra aapt -S sources, and their
 * packages, when they differ from the app's, go into --extra-packages. A single aapt run writes
 * the R sources and target/resources.ap_. The properties file is written last and points
 * Robolectric at that package, the main manifest and the app package.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build helper run by Maven in generate-sources (no Android Gradle plugin here): puts the classes
 * of every AAR on the class path, runs Debian's aapt to make R for the app and the AAR packages,
 * and writes Robolectric's test_config.properties.
 * Arguments: project directory, framework-res.apk.
 */
public class AarPrep {

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        Path aarDir = target.resolve("aar");
        Path unpacked = target.resolve("aar-unpacked");
        // The app package is used twice: it keeps the app's own package out of --extra-packages,
        // and it is written as android_custom_package.
        String appPackage = manifestPackage(Files.readString(base.resolve("src/main/AndroidManifest.xml")));

        List<String> resDirs = new ArrayList<>();
        // The LinkedHashSet keeps the order in which packages are first seen and drops repeats, so
        // two AARs declaring the same package add it only once.
        Set<String> packages = new LinkedHashSet<>();
        // listFiles returns null when target/aar does not exist; aapt then runs on the app's own
        // res folder alone.
        File[] scopes = aarDir.toFile().listFiles(File::isDirectory);
        if (scopes != null) {
            for (File scope : scopes) {
                // A scope named "test" unpacks into test-classes. Any other scope name unpacks
                // into classes.
                Path classes = target.resolve(scope.getName().equals("test") ? "test-classes" : "classes");
                File[] aars = scope.listFiles((d, n) -> n.endsWith(".aar"));
                if (aars == null) continue;
                // Sorting by path fixes the order of the -S folders and extra packages, so it is
                // the same on every run.
                java.util.Arrays.sort(aars);
                for (File aar : aars) {
                    // Every ".aar" in the file name is removed to name the output folder, e.g.
                    // "lib-1.0.aar" becomes "lib-1.0".
                    Path out = unpacked.resolve(aar.getName().replace(".aar", ""));
                    try (ZipFile zip = new ZipFile(aar)) {
                        Enumeration<? extends ZipEntry> entries = zip.entries();
                        while (entries.hasMoreElements()) {
                            ZipEntry e = entries.nextElement();
                            String name = e.getName();
                            if (e.isDirectory()) continue;
                            // classes.jar and every jar under libs/ unpack into the same folder; a
                            // class file that appears twice keeps the copy written last.
                            if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                                try (InputStream in = zip.getInputStream(e)) {
                                    unzipClasses(in, classes);
                                }
                            } else if (name.startsWith("res/") || name.equals("AndroidManifest.xml")) {
                                // The entry keeps its path under the AAR's folder, e.g.
                                // res/values/values.xml lands in
                                // aar-unpacked/<name>/res/values/values.xml.
                                Path dest = out.resolve(name);
                                Files.createDirectories(dest.getParent());
                                try (InputStream in = zip.getInputStream(e)) {
                                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                                }
                            }
                        }
                    }
                    Path manifest = out.resolve("AndroidManifest.xml");
                    // Test-scope AARs stop here: they add classes only, and their copied resources
                    // are never handed to aapt.
                    if (scope.getName().equals("test") || !Files.exists(manifest)) continue;
                    String pkg = manifestPackage(Files.readString(manifest));
                    if (pkg != null && !pkg.equals(appPackage)) packages.add(pkg);
                    Path res = out.resolve("res");
                    if (Files.isDirectory(res)) resDirs.add(res.toString());
                }
            }
        }

        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(rDir);
        Path apk = target.resolve("resources.ap_");
        // -f overwrites existing output, -m puts R.java in package folders under -J, and
        // --auto-add-overlay accepts resources in later -S folders that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-J", rDir.toString(), "-F", apk.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            // Packages are joined with colons, e.g. "com.a:com.b", and aapt writes an R class for
            // each of them.
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A nonzero exit throws before the properties file is written, so a failed aapt run fails
        // the build step.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=" + appPackage + "\n", StandardCharsets.UTF_8);
    }

    private static String manifestPackage(String manifest) {
        // The first package="..." attribute wins, with spaces allowed around '=', e.g. package =
        // "com.x" gives "com.x"; null comes back when there is none.
        Matcher m = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"").matcher(manifest);
        return m.find() ? m.group(1) : null;
    }

    private static void unzipClasses(InputStream jar, Path dir) throws IOException {
        ZipInputStream zin = new ZipInputStream(jar);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            // META-INF entries are skipped so the jars' manifests and signature files are not
            // merged into the classes folder.
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path dest = dir.resolve(e.getName()).normalize();
            // After normalize, an entry whose name climbs out of dir, such as "../x.class", fails
            // startsWith and is skipped.
            if (!dest.startsWith(dir)) continue;
            Files.createDirectories(dest.getParent());
            // The copy reads only the current entry, because ZipInputStream ends the stream at the
            // entry boundary.
            Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
