/*
 * Build helper for the Maven build of the Android parts (a single-file JDK program: java Aar.java MODE key=value...).
 *
 * classes: in=<dir of .aar files> out=<dir>
 *   unpacks each AAR's classes.jar and libs/*.jar into out (keeps META-INF/*.kotlin_module, drops manifests and
 *   signatures), so that Maven sees the AARs' classes as an ordinary jar.
 * res: in=<dir of .aar files> work=<dir> manifest=<AndroidManifest.xml> res=<dir> assets=<dir> gen=<dir> apk=<file>
 *      sources=<dir,dir> testConfig=<file> [extraPackages=a.b,c.d] [skipPackages=a.b]
 *   unpacks the AARs' res and assets, rewrites what Debian's aapt 1 cannot read, runs aapt once for the part's
 *   resources and every AAR's, making R.java for the manifest package and for every other R package that the
 *   AARs' classes or the part's sources use (all with the same ids), the binary resources (.ap_) and the
 *   test_config.properties that Robolectric reads.
 * Both modes stamp their inputs and do nothing when nothing changed.
 */

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class Aar {
    /**
     * The framework resources that aapt links against with -I and whose public attributes
     * frameworkPublicAttrs reads.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Holds the key=value arguments after the mode; main fills it once and every later step reads
     * it.
     */
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself hold '='; an argument
        // without one makes substring throw.
        for (int i = 1; i < args.length; i++) {
            int eq = args[i].indexOf('=');
            opts.put(args[i].substring(0, eq), args[i].substring(eq + 1));
        }
        if (args[0].equals("classes")) classes();
        else if (args[0].equals("res")) res();
        else throw new IllegalArgumentException("mode: classes or res");
    }

    /**
     * The list is sorted by path, so the stamp and the order of aapt's -S and -A options stay the
     * same from run to run; a missing input directory gives an empty list.
     */
    static List<Path> aars() throws IOException {
        Path in = Paths.get(opts.get("in"));
        if (!Files.isDirectory(in)) return List.of();
        try (Stream<Path> s = Files.list(in)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Hashes the extra text, then, for each existing root, every regular file's path, size and
     * modification time in sorted order. Contents are not read, so a file rewritten with the same
     * size and time keeps the stamp. A root that is a single file, such as the manifest, yields
     * just itself.
     */
    static String stampOf(Collection<Path> paths, String extra) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(extra.getBytes(StandardCharsets.UTF_8));
        for (Path root : paths) {
            if (!Files.exists(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    md.update((p + ":" + Files.size(p) + ":" + Files.getLastModifiedTime(p).toMillis() + "\n")
                            .getBytes(StandardCharsets.UTF_8));
                }
            }
        }
        return HexFormat.of().formatHex(md.digest());
    }

    static boolean upToDate(Path stamp, String value) throws IOException {
        return Files.exists(stamp) && Files.readString(stamp).equals(value);
    }

    // ---------------------------------------------------------------- classes

    static void classes() throws Exception {
        Path out = Paths.get(opts.get("out"));
        List<Path> aars = aars();
        // The stamp lives in the output directory and is written only after every jar is unpacked,
        // so an interrupted run does all the work again.
        Path stamp = out.resolve(".aar-classes.stamp");
        String value = stampOf(aars, "classes");
        if (upToDate(stamp, value)) return;
        Files.createDirectories(out);
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Only the AAR's classes.jar and the jars under libs/ are unpacked; a later
                    // AAR's file of the same name replaces an earlier one.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream jin = zip.getInputStream(e)) {
                            unpackJar(jin, out);
                        }
                    }
                }
            }
        }
        Files.writeString(stamp, value);
        System.out.println("[aar] classes of " + aars.size() + " AARs in " + out);
    }

    static void unpackJar(InputStream in, Path out) throws IOException {
        ZipInputStream z = new ZipInputStream(in);
        for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory()) continue;
            // Names are compared upper-cased, so lower-case manifests and signature files are
            // dropped as well.
            String upper = n.toUpperCase(Locale.ROOT);
            if (upper.equals("META-INF/MANIFEST.MF") || (upper.startsWith("META-INF/")
                    && (upper.endsWith(".SF") || upper.endsWith(".RSA") || upper.endsWith(".DSA")))) continue;
            // Entries under META-INF/versions/ are skipped, which leaves only the base classes of
            // a multi-release jar.
            if (upper.startsWith("META-INF/VERSIONS/")) continue;
            Path target = out.resolve(n).normalize();
            // A name such as ../x normalizes to a path outside out and is skipped.
            if (!target.startsWith(out)) continue;
            Files.createDirectories(target.getParent());
            // Copying from the ZipInputStream reads only the current entry's bytes.
            Files.copy(z, target, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- res

    static final Pattern SRC_R = Pattern.compile("\\b([a-z][a-z0-9_]*(?:\\.[a-zA-Z_][a-zA-Z0-9_]*)+)\\.R\\b(?!\\s*\\()");
    static final Pattern MANIFEST_PKG = Pattern.compile("package\\s*=\\s*\"([^\"]+)\"");

    /**
     * Runs in a fixed order: the stamp check, unpacking and rewriting the AARs, writing the compat
     * attributes, collecting R packages, running aapt, and last the Robolectric properties and the
     * stamp.
     */
    static void res() throws Exception {
        Path work = Paths.get(opts.get("work"));
        Path manifest = Paths.get(opts.get("manifest"));
        Path res = Paths.get(opts.get("res"));
        Path assets = Paths.get(opts.get("assets"));
        Path gen = Paths.get(opts.get("gen"));
        Path apk = Paths.get(opts.get("apk"));
        Path testConfig = Paths.get(opts.get("testConfig"));
        List<Path> sources = Arrays.stream(opts.getOrDefault("sources", "").split(","))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toList());
        Set<String> skip = new HashSet<>(Arrays.asList(opts.getOrDefault("skipPackages", "").split(",")));
        List<Path> aars = aars();

        List<Path> inputs = new ArrayList<>(aars);
        inputs.add(manifest);
        inputs.add(res);
        inputs.add(assets);
        inputs.addAll(sources);
        // Every option is part of the stamp, so changing any argument redoes the whole run.
        String value = stampOf(inputs, "res:" + opts);
        Path stamp = work.resolve("res.stamp");
        // A matching stamp is not enough when the resource APK or the properties file has been
        // removed.
        if (upToDate(stamp, value) && Files.exists(apk) && Files.exists(testConfig)) return;

        // work and gen are emptied, so files left from an earlier set of AARs cannot reach aapt or
        // the generated R classes.
        deleteTree(work);
        deleteTree(gen);
        Files.createDirectories(work);
        Files.createDirectories(gen);

        Set<String> publicAttrs = frameworkPublicAttrs();
        String appPackage = matchFirst(MANIFEST_PKG, Files.readString(manifest));
        Set<String> packages = new TreeSet<>();
        List<Path> aarRes = new ArrayList<>();
        List<Path> aarAssets = new ArrayList<>();
        Map<String, String> macros = new HashMap<>();
        Set<String> localAttrs = new TreeSet<>();

        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve("aars").resolve(name);
            String pkg = null;
            byte[] classesJar = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("AndroidManifest.xml")) {
                        // The AAR's package is the first package attribute in its manifest, or
                        // null when there is none.
                        pkg = matchFirst(MANIFEST_PKG, new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    } else if (n.equals("classes.jar")) {
                        classesJar = zip.getInputStream(e).readAllBytes();
                    } else if (n.startsWith("res/") || n.startsWith("assets/")) {
                        if (n.startsWith("res/")) {
                            String folder = n.split("/")[1];
                            Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
                            // Folders for API levels above 29 are left out: values-v31 is dropped,
                            // while values-v21 and values-night-v8 are kept.
                            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
                        }
                        Path target = dir.resolve(n);
                        Files.createDirectories(target.getParent());
                        Files.copy(zip.getInputStream(e), target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            if (Files.isDirectory(dir.resolve("res"))) {
                aarRes.add(dir.resolve("res"));
                // Macros from every AAR go into one map before any file is rewritten, so a use in
                // one AAR can resolve a definition in another; a later AAR's definition of a name
                // replaces an earlier one.
                collectMacros(dir.resolve("res"), macros);
            }
            if (Files.isDirectory(dir.resolve("assets"))) aarAssets.add(dir.resolve("assets"));
            // The package gets its own R class only when some class in the AAR refers to its R's
            // nested classes.
            if (pkg != null && classesJar != null && usesOwnR(classesJar, pkg)) packages.add(pkg);
        }
        // rewriteTree adds to localAttrs every android attribute it renames, and the compat values
        // below declare each one.
        for (Path r : aarRes) rewriteTree(r, macros, publicAttrs, localAttrs);

        Path compat = work.resolve("compat-res");
        Files.createDirectories(compat.resolve("values"));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each renamed attribute, e.g. android_foo, is declared with a broad format so that the
        // declare-styleable entries that now name it resolve.
        for (String a : localAttrs) {
            sb.append("  <attr name=\"").append(a)
              .append("\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>\n");
        }
        sb.append("</resources>\n");
        Files.writeString(compat.resolve("values/compat_attrs.xml"), sb.toString());

        for (Path src : sources) {
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> s = Files.walk(src)) {
                // SRC_R takes the package in front of a qualified R reference: "a.b.R.id.x" adds
                // a.b, while "a.b.R(" reads as a call and adds nothing.
                for (Path p : s.filter(f -> f.toString().endsWith(".java") || f.toString().endsWith(".kt"))
                        .collect(Collectors.toList())) {
                    Matcher m = SRC_R.matcher(Files.readString(p, StandardCharsets.UTF_8));
                    while (m.find()) packages.add(m.group(1));
                }
            }
        }
        for (String extra : opts.getOrDefault("extraPackages", "").split(",")) if (!extra.isBlank()) packages.add(extra);
        // The manifest package gets its R class through -M, so it leaves the extra list, as do the
        // packages named by skipPackages.
        packages.remove(appPackage);
        packages.removeAll(skip);

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", apk.toString(), "--min-sdk-version", "21"));
        // aapt 1 lets the first match from left to right win among -S directories, so the part's
        // own resources override the AARs', and the compat values come last.
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        for (Path r : aarRes) cmd.addAll(List.of("-S", r.toString()));
        cmd.addAll(List.of("-S", compat.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        for (Path a : aarAssets) cmd.addAll(List.of("-A", a.toString()));
        // aapt writes an R class for each ':'-separated package, with the same ids as the manifest
        // package's.
        if (!packages.isEmpty()) cmd.addAll(List.of("--extra-packages", String.join(":", packages)));
        Files.createDirectories(apk.getParent());
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // On failure the stamp is not written, so the next run tries again.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Files.createDirectories(testConfig.getParent());
        // These three keys tell Robolectric where the manifest and the binary resources are and
        // which package owns the R class.
        Properties props = new Properties();
        props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        props.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(testConfig)) {
            props.store(w, "written by build-tools/Aar.java");
        }
        Files.writeString(stamp, value);
        System.out.println("[aar] aapt: " + aarRes.size() + " AAR res dirs, R for " + appPackage + " and "
                + packages.size() + " more packages");
    }

    /**
     * Returns the first group of the first match, or null when nothing matches.
     */
    static String matchFirst(Pattern p, String s) {
        Matcher m = p.matcher(s);
        return m.find() ? m.group(1) : null;
    }

    static boolean usesOwnR(byte[] jar, String pkg) throws IOException {
        // A class file names R's nested classes by internal names such as a/b/R$string, so package
        // a.b becomes the byte needle "a/b/R$", searched for in every class.
        byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
        try (ZipInputStream z = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
                if (!e.getName().endsWith(".class")) continue;
                if (indexOf(z.readAllBytes(), needle) >= 0) return true;
            }
        }
        return false;
    }

    /**
     * A plain byte search from the left; it returns the first offset, or -1 when the needle is
     * absent or longer than the data.
     */
    static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    static Set<String> frameworkPublicAttrs() throws Exception {
        // stderr is merged into the output that is read, and the exit code is not checked; if aapt
        // prints nothing, the set is empty and rewriteTree treats every android attribute as
        // non-public.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        p.waitFor();
        return attrs;
    }

    /**
     * DOTALL lets a macro body span lines, and the lazy group stops at the first </macro>.
     */
    static final Pattern MACRO_DEF = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>", Pattern.DOTALL);

    static void collectMacros(Path res, Map<String, String> macros) throws IOException {
        for (Path f : xmlFiles(res)) {
            // Only files in folders whose name starts with values are searched for definitions.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = MACRO_DEF.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    static List<Path> xmlFiles(Path root) throws IOException {
        try (Stream<Path> s = Files.walk(root)) {
            return s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    /**
     * Both <id name="x"/> and <id name="x"></id> become <item type="id" name="x"/>.
     */
    static final Pattern ID_DEF = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * A percent dimen becomes a fraction item: <dimen name="w">50%</dimen> turns into <item
     * type="dimen" format="fraction" name="w">50%</item>.
     */
    static final Pattern PERCENT_DIMEN = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>([^<]*%)</dimen>");
    static final Pattern MACRO_USE = Pattern.compile("@macro/([\\w.]+)");
    static final Pattern STYLE_ITEM = Pattern.compile("<item\\s+name=\"android:(\\w+)\"\\s*>.*?</item>", Pattern.DOTALL);
    /**
     * Groups 1 and 3, the tag's other attributes, are dropped in the rewrite; group 4 keeps a
     * self-closing slash.
     */
    static final Pattern STYLEABLE_ATTR = Pattern.compile("<attr\\s+([^>]*?)name=\"android:(\\w+)\"([^>]*?)(/?)>");
    static final Pattern XML_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");

    static void rewriteTree(Path res, Map<String, String> macros, Set<String> publicAttrs, Set<String> localAttrs)
            throws IOException {
        for (Path f : xmlFiles(res)) {
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            String s = Files.readString(f, StandardCharsets.UTF_8);
            String o = s;
            // Macro uses are replaced in every file, values or not, before any other rewrite.
            s = replaceMacros(s, macros);
            if (values) {
                // Definitions are removed only after all uses in this file have been replaced.
                s = MACRO_DEF.matcher(s).replaceAll("");
                s = ID_DEF.matcher(s).replaceAll("<item type=\"id\" name=\"$1\"/>");
                s = PERCENT_DIMEN.matcher(s).replaceAll("<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // A style item for an android attribute outside the public set is removed whole.
                s = replaceAll(STYLE_ITEM, s, m -> publicAttrs.contains(m.group(1)) ? m.group() : "");
                s = replaceAll(STYLEABLE_ATTR, s, m -> {
                    String attr = m.group(2);
                    // For a non-public foo, <attr name="android:foo"/> becomes <attr
                    // name="android_foo"/>; a public one keeps its android: name.
                    if (!publicAttrs.contains(attr)) {
                        localAttrs.add("android_" + attr);
                        return "<attr name=\"android_" + attr + "\"" + m.group(4) + ">";
                    }
                    return "<attr name=\"android:" + attr + "\"" + m.group(4) + ">";
                });
            } else {
                // @id/ references become @+id/, which lets aapt create an id that is only
                // referenced.
                s = s.replace("=\"@id/", "=\"@+id/");
                // Outside values folders, every android: attribute that is not in the public set
                // is stripped from the tags.
                s = replaceAll(XML_ATTR, s, m -> publicAttrs.contains(m.group(1)) ? m.group() : "");
            }
            // Files that did not change are not written.
            if (!s.equals(o)) Files.writeString(f, s, StandardCharsets.UTF_8);
        }
    }

    static String replaceMacros(String s, Map<String, String> macros) {
        // Up to five rounds, because a macro's body may itself use a macro: a → @macro/b → text
        // takes two rounds. Unknown names stay as they are, so the loop ends after the fifth round
        // at the latest.
        for (int round = 0; round < 5 && s.contains("@macro/"); round++) {
            s = replaceAll(MACRO_USE, s, m -> macros.getOrDefault(m.group(1), m.group()));
        }
        return s;
    }

    interface Rep { String apply(Matcher m); }

    /**
     * Works like Matcher.replaceAll with a function; quoteReplacement makes any '$' and '\' in the
     * returned text literal.
     */
    static String replaceAll(Pattern p, String s, Rep rep) {
        Matcher m = p.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(rep.apply(m)));
        m.appendTail(sb);
        return sb.toString();
    }

    static void deleteTree(Path root) throws IOException {
        if (!Files.exists(root)) return;
        // Files are deleted first and each directory after its contents; a missing root is left
        // alone.
        Files.walkFileTree(root, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException {
                Files.delete(f);
                return FileVisitResult.CONTINUE;
            }
            @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException {
                Files.delete(d);
                return FileVisitResult.CONTINUE;
            }
        });
    }
}
