// Build step run by Maven (exec-maven-plugin) before compiling: Android's Gradle plugin is not used here.
// 1. Unpacks each AAR of target/aars: its classes (and libs/*.jar) into target/classes, with pre-AndroidX
//    android.support references renamed to their AndroidX classes; its res/ into target/aar-res.
// 2. Runs Debian's aapt once: R for the app, its modules and every AAR package, plus the compiled resources.
// 3. Writes R2 (ButterKnife's library-module R) for the modules that use it, and Robolectric's test_config.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/**
 * main runs the whole step in order; the static helpers below take paths or byte arrays, and only
 * remap reads shared state (SUPPORT).
 */
public class PrepareAndroid {
    /**
     * Joined into aapt's --extra-packages, so aapt writes an R class into each of these packages;
     * AAR manifest packages are appended after them.
     */
    static final String[] APP_PACKAGES = {"com.solravo.palette", "com.zh.common", "com.zh.login", "com.zh.home",
            "com.zh.mine", "com.obtafen.sdk"};
    /**
     * Each must also be in APP_PACKAGES, since R2 is copied from the R.java aapt wrote there; a
     * missing R.java throws and ends the build.
     */
    static final String[] R2_PACKAGES = {"com.solravo.palette", "com.zh.login", "com.zh.home", "com.zh.mine"};
    /**
     * Exact class renames used by remap; android/support/annotation/ is handled by prefix instead,
     * and any other android/support/ name stays unchanged.
     */
    static final Map<String, String> SUPPORT = new HashMap<>();
    static {
        SUPPORT.put("android/support/v4/app/ActivityCompat", "androidx/core/app/ActivityCompat");
        SUPPORT.put("android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat");
        SUPPORT.put("android/support/v4/app/Fragment", "androidx/fragment/app/Fragment");
        SUPPORT.put("android/support/v4/app/FragmentActivity", "androidx/fragment/app/FragmentActivity");
        SUPPORT.put("android/support/v4/app/DialogFragment", "androidx/fragment/app/DialogFragment");
        SUPPORT.put("android/support/v4/app/FragmentManager", "androidx/fragment/app/FragmentManager");
        SUPPORT.put("android/support/v7/app/AppCompatActivity", "androidx/appcompat/app/AppCompatActivity");
        SUPPORT.put("android/support/v7/app/AppCompatDialogFragment", "androidx/appcompat/app/AppCompatDialogFragment");
    }

    /**
     * args[0] is the module directory; target/aars must exist, because listing it throws
     * otherwise.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path aarRes = target.resolve("aar-res");
        Files.createDirectories(classes);
        List<String> packages = new ArrayList<>(Arrays.asList(APP_PACKAGES));
        List<Path> resDirs = new ArrayList<>();
        List<Path> aars = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(target.resolve("aars"), "*.aar")) {
            ds.forEach(aars::add);
        }
        // Directory order is not fixed, so sorting fixes the order of added packages and of the
        // AAR -S directories; aapt lets the leftmost match win, so src/main/res beats the AARs and
        // earlier AARs beat later ones.
        Collections.sort(aars);
        // Once the marker exists nothing is written, but manifests are still read and res/ still
        // noticed, so packages and -S arguments come out the same on every run.
        boolean unpacked = Files.exists(classes.resolve(".aars-unpacked"));
        for (Path aar : aars) {
            // Example: foo.aar gives resources under target/aar-res/foo/res, the directory later
            // handed to aapt.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = aarRes.resolve(name);
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                ZipEntry manifest = zip.getEntry("AndroidManifest.xml");
                if (manifest != null) {
                    // Takes the first package="..." in the manifest text, so aapt also writes an R
                    // class for that package.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(read(zip.getInputStream(manifest)), "UTF-8"));
                    if (m.find() && !packages.contains(m.group(1))) packages.add(m.group(1));
                }
                boolean hasRes = false;
                for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements(); ) {
                    ZipEntry entry = e.nextElement();
                    if (entry.isDirectory()) continue;
                    String n = entry.getName();
                    if (n.startsWith("res/")) {
                        hasRes = true;
                        if (unpacked) continue;
                        byte[] data = read(zip.getInputStream(entry));
                        if (n.startsWith("res/values") && n.endsWith(".xml")) {
                            // Example: <id name="title" /> becomes <item type="id" name="title"/>;
                            // an id tag with any other attribute does not match and is kept as it
                            // is.
                            data = new String(data, "UTF-8").replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>").getBytes("UTF-8");
                        }
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        Files.write(out, data);
                    } else if (!unpacked && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                        unpackJar(read(zip.getInputStream(entry)), classes);
                    }
                }
                if (hasRes) resDirs.add(res.resolve("res"));
            }
        }
        // Written only after every AAR is done; a failure earlier leaves no marker, so the next
        // run extracts again.
        Files.write(classes.resolve(".aars-unpacked"), new byte[0]);

        // The parcelize plugin jar is built for the shaded compiler; the Maven plugin runs the unshaded one.
        Path parcelize = target.resolve("tools/kotlin-parcelize-compiler.jar");
        Path unshaded = target.resolve("tools/kotlin-parcelize-compiler-unshaded.jar");
        if (Files.exists(parcelize) && !Files.exists(unshaded)) unshade(parcelize, unshaded);

        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m places R.java in package directories under -J, which the R2 step relies on; -f lets a
        // rerun overwrite earlier output.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-J", gen.toString(), "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        // Colon-joined in list order, app packages first and AAR packages after them.
        cmd.add("--extra-packages"); cmd.add(String.join(":", packages));
        cmd.add("-I"); cmd.add("/usr/share/android-framework-res/framework-res.apk");
        cmd.add("-F"); cmd.add(target.resolve("resources.ap_").toString());
        // inheritIO sends aapt's output to the Maven log; a non-zero exit stops the build before
        // R2 and the test config are written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        for (String pkg : R2_PACKAGES) {
            Path dir = gen.resolve(pkg.replace('.', '/'));
            String r = new String(Files.readAllBytes(dir.resolve("R.java")), "UTF-8");
            // Only the top-level class header matches, so nested classes such as id keep their
            // names and R2.id.x has the same value as R.id.x.
            Files.write(dir.resolve("R2.java"), r.replaceFirst("public final class R \\{", "public final class R2 {").getBytes("UTF-8"));
        }

        // Robolectric reads com/android/tools/test_config.properties from the test classpath; the
        // keys point it at the manifest, the resource package aapt wrote and the package of R.
        Path config = target.resolve("test-config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        String manifestPkg = "com.solravo.cloudnotes";
        Files.write(config, ("android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + manifestPkg + "\n").getBytes("UTF-8"));
    }

    /**
     * META-INF entries are skipped so no jar's manifest or signature files land in target/classes;
     * only .class entries are rewritten, other files are copied as they are.
     */
    static void unpackJar(byte[] jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                byte[] data = read(in);
                if (e.getName().endsWith(".class")) data = remap(data);
                Path out = classes.resolve(e.getName());
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
    }

    static byte[] remap(byte[] data) {
        // ISO-8859-1 maps each byte to one char, so this is a raw byte search over the constant
        // pool; classes without the prefix are returned as the same array.
        if (!new String(data, java.nio.charset.StandardCharsets.ISO_8859_1).contains("android/support/")) return data;
        ClassReader reader = new ClassReader(data);
        // Flags 0 carry frames and max sizes over, remapped, instead of recomputing them, which
        // would need the referenced classes to be loadable.
        ClassWriter writer = new ClassWriter(0);
        reader.accept(new ClassRemapper(writer, new Remapper() {
            @Override public String map(String name) {
                String to = SUPPORT.get(name);
                if (to != null) return to;
                // 27 is the length of android/support/annotation/, so
                // android/support/annotation/NonNull becomes androidx/annotation/NonNull.
                if (name.startsWith("android/support/annotation/")) return "androidx/annotation/" + name.substring(27);
                return name;
            }
        }), 0);
        return writer.toByteArray();
    }

    static void unshade(Path from, Path to) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(from));
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(to))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = read(in);
                if (e.getName().endsWith(".class")) {
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, new Remapper() {
                        @Override public String map(String name) {
                            // 21 is the length of org/jetbrains/kotlin/, so
                            // org/jetbrains/kotlin/com/intellij/X becomes com/intellij/X.
                            return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring(21) : name;
                        }
                    }), 0);
                    data = w.toByteArray();
                }
                // A new ZipEntry keeps only the name; non-class entries, directories included, are
                // copied byte for byte.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[65536];
        // Reads until read returns -1, which on a ZipInputStream is the end of the current entry;
        // the caller keeps and closes the stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
