// The Android part of the Maven build, run with plain `java` before compilation (exec-maven-plugin):
//  1. links the sources that build/sources.txt names, and the stand-ins of stubs/, into target/src;
//  2. unpacks the classes of the AARs that Maven copied to target/aars (main and test);
//  3. compiles the app's and the libraries' resources with Debian's aapt, the resource ids pinned to
//     the values that the code's holder classes give;
//  4. writes the R classes (the app's and one per library package) and Robolectric's test_config.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Prepares sources, library classes, resources and R classes for the Android build; main runs
 * linkSources, then unpack for each AAR, then compileResources, in that order. The static base and
 * target paths are set first in main and shared by every step. unpack turns each main AAR into a
 * Library (name, package, rewritten res folder, R.txt lines), and compileResources feeds those to
 * two aapt passes. The first pass lists every defined symbol; publicXml turns that list and the
 * holder classes' int fields into a public.xml of pinned ids; the second pass compiles with those
 * pins, and its R.txt gives each library's R class its values. linkSources has to run before
 * compileResources, because it empties target/src, where the R classes are written.
 */
public class Prepare {
  /**
   * Used three ways: as the package of the app R class aapt generates, as Robolectric's custom
   * package, and as the one package that writeLibraryRClasses skips.
   */
  static final String APP_PACKAGE = "com.zenrevan.androidclient";
  static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
  static Path base, target;

  public static void main(String[] args) throws Exception {
    // The project root comes from the first argument, or the working directory when none is given,
    // so every relative path below resolves against it.
    base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
    target = base.resolve("target");
    linkSources();
    List<Library> libraries = new ArrayList<>();
    // Only main AARs become Library records. The classes of test AARs are unpacked, but their
    // resources and R.txt are never read. list sorts the files, so when two jars hold the same
    // class, the one unpacked last wins.
    for (Path aar : list(target.resolve("aars/main"))) libraries.add(unpack(aar, target.resolve("classes")));
    for (Path aar : list(target.resolve("aars/test"))) unpack(aar, target.resolve("test-classes"));
    compileResources(libraries);
  }

  // ---- 1. sources ----

  /** Lines of build/sources.txt are globs under src/main/java; a leading '!' excludes. stubs/ comes in whole. */
  static void linkSources() throws IOException {
    List<PathMatcher> in = new ArrayList<>(), out = new ArrayList<>();
    for (String line : Files.readAllLines(base.resolve("build/sources.txt"))) {
      line = line.strip();
      if (line.isEmpty() || line.startsWith("#")) continue;
      boolean exclude = line.startsWith("!");
      PathMatcher m = FileSystems.getDefault().getPathMatcher("glob:" + (exclude ? line.substring(1) : line));
      (exclude ? out : in).add(m);
    }
    Path src = base.resolve("src/main/java"), stubs = base.resolve("stubs"), dest = target.resolve("src");
    // Previous links must go first: createSymbolicLink fails with FileAlreadyExistsException on an
    // existing path. For the same reason, a stub and a selected source at the same relative path
    // cannot both be linked.
    delete(dest);
    for (Path root : List.of(src, stubs)) {
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> files = Files.walk(root)) {
        for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
          Path rel = root.relativize(f);
          // A source file is linked only if at least one include glob matches and no exclude glob
          // does, so a sources.txt with only '!' lines links nothing from src. From stubs, every
          // .java and .kt file is taken.
          boolean wanted = root == stubs ? f.toString().matches(".*\\.(java|kt)")
              : in.stream().anyMatch(m -> m.matches(rel)) && out.stream().noneMatch(m -> m.matches(rel));
          if (wanted) {
            Path link = dest.resolve(rel.toString());
            Files.createDirectories(link.getParent());
            // The link points at the absolute file, because base was made absolute in main.
            Files.createSymbolicLink(link, f);
          }
        }
      }
    }
  }

  // ---- 2. AARs ----

  static class Library {
    /**
     * pkg stays null when the manifest has no package attribute.
     */
    String name, pkg;
    /**
     * Set by unpack only when the AAR has at least one res/ file that survives the API filter.
     */
    Path res;          // rewritten resources, or null
    /**
     * Stays empty when the AAR has no R.txt, and writeLibraryRClasses then writes no R class for
     * it.
     */
    List<String> symbols = new ArrayList<>(); // lines of R.txt
  }

  static Library unpack(Path aar, Path classes) throws IOException {
    Library lib = new Library();
    lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
    // Each library's resources go to target/aar-res/<name>, cleared first so files from an earlier
    // run cannot linger.
    Path resDir = target.resolve("aar-res").resolve(lib.name);
    delete(resDir);
    try (ZipFile zip = new ZipFile(aar.toFile())) {
      for (ZipEntry e : Collections.list(zip.entries())) {
        String n = e.getName();
        if (e.isDirectory()) continue;
        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          try (InputStream jar = zip.getInputStream(e)) { unzipClasses(jar, classes); }
        } else if (n.equals("AndroidManifest.xml")) {
          Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(zip, e));
          if (m.find()) lib.pkg = m.group(1);
        } else if (n.equals("R.txt")) {
          lib.symbols = read(zip, e).lines().filter(l -> !l.isBlank()).collect(Collectors.toList());
        } else if (n.startsWith("res/")) {
          // The second path segment is the resource folder: "res/values-v31/values.xml" gives
          // "values-v31".
          String folder = n.split("/")[1];
          Matcher v = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
          // The qualifier must end the name or be followed by '-'. So "drawable-v31" is skipped
          // (31 > 29), while "values-v21" and "layout-sw600dp-v24" are kept.
          if (v.find() && Integer.parseInt(v.group(1)) > 29) continue; // aapt knows API 29 at most
          Path out = resDir.resolve(n);
          Files.createDirectories(out.getParent());
          try (InputStream is = zip.getInputStream(e)) { Files.copy(is, out); }
        }
      }
    }
    if (Files.isDirectory(resDir.resolve("res"))) {
      lib.res = resDir.resolve("res");
      // Runs only after every entry is copied, since macro definitions from any values folder must
      // be known before references are replaced.
      rewriteForAapt1(lib.res);
    }
    return lib;
  }

  static void unzipClasses(InputStream jar, Path classes) throws IOException {
    ZipInputStream zin = new ZipInputStream(jar);
    for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
      String n = e.getName();
      // Module descriptors, multi-release variants and jar signature files are skipped. The other
      // entries overwrite what earlier jars wrote.
      if (e.isDirectory() || n.equals("module-info.class") || n.startsWith("META-INF/versions/")
          || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|MF)")) continue;
      Path out = classes.resolve(n);
      Files.createDirectories(out.getParent());
      // Copies only the current entry, because the stream stops at each entry's end.
      Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  /** Current libraries' resources in a form that aapt1 accepts. */
  static void rewriteForAapt1(Path res) throws IOException {
    // Macros are collected from every values folder in a first pass, so a reference can be
    // replaced in any file, whatever the walk order.
    Map<String, String> macros = new HashMap<>();
    Pattern macro = Pattern.compile("\\s*<macro name=\"([^\"]+)\">([^<]*)</macro>");
    List<Path> xml;
    try (Stream<Path> s = Files.walk(res)) {
      xml = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
    }
    for (Path p : xml) {
      if (!p.getParent().getFileName().toString().startsWith("values")) continue;
      Matcher m = macro.matcher(Files.readString(p));
      while (m.find()) macros.put(m.group(1), m.group(2).strip());
    }
    for (Path p : xml) {
      String text = Files.readString(p), was = text;
      String folder = p.getParent().getFileName().toString();
      if (!macros.isEmpty()) {
        text = macro.matcher(text).replaceAll("");
        // Definitions are removed and references replaced. Up to five rounds let a macro that
        // names another macro resolve. An unknown name keeps its original "@macro/x" text.
        for (int i = 0; i < 5 && text.contains("@macro/"); i++) {
          text = Pattern.compile("@macro/([A-Za-z0-9_.]+)").matcher(text)
              .replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
        }
      }
      if (folder.startsWith("values")) {
        text = text.replaceAll("<id name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
        // Matches only numbers followed by '%' or "%p": <dimen name="w">50%p</dimen> becomes a
        // fraction item, while "16dp" or a bare "0.5" stays a dimen.
        text = text.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>",
            "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        // Attributes declared under the android: namespace lose their format attribute; every
        // other attr keeps it.
        text = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(text)
            .replaceAll(m -> Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        text = dropDuplicateStyleableAttrs(text);
      }
      // References like "@id/title" become "@+id/title", so each layout creates the ids it uses.
      if (folder.startsWith("layout")) text = text.replace("\"@id/", "\"@+id/");
      // Files are written only when something changed.
      if (!text.equals(was)) Files.writeString(p, text);
    }
  }

  static String dropDuplicateStyleableAttrs(String text) {
    // Each declare-styleable block is handled on its own, so the same attr name may still appear
    // in different blocks.
    Matcher block = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(text);
    return block.replaceAll(b -> {
      Set<String> seen = new HashSet<>();
      // Matches both forms: self-closing <attr .../> and <attr ...>…</attr> with a body, where
      // (?s) lets the body span lines.
      Matcher attr = Pattern.compile("(?s)\\s*<attr name=\"([^\"]+)\"(?:[^>]*/>|[^>]*>.*?</attr>)").matcher(b.group());
      // Keeps the first attr of each name and drops later ones: two <attr name="android:text"/>
      // lines in one block leave one.
      return Matcher.quoteReplacement(attr.replaceAll(a -> seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : ""));
    });
  }

  // ---- 3. resources ----

  static void compileResources(List<Library> libraries) throws Exception {
    Path gen = target.resolve("generated-res"), rtxt = gen.resolve("R.txt");
    delete(gen);
    Files.createDirectories(gen);
    // The lStar package is built once and passed as an include to both aapt passes.
    Path lStar = buildLStarPackage(gen);
    // Libraries sorted by R.txt size, largest first; libraries with equal sizes keep their list
    // order. This order becomes the order of their -S arguments.
    List<Library> withRes = libraries.stream().filter(l -> l.res != null)
        .sorted(Comparator.comparingInt((Library l) -> -l.symbols.size())).collect(Collectors.toList());

    // First pass: every symbol that the resources define; then pin the holder classes' ids to them.
    Path pins = gen.resolve("pins/res");
    Files.createDirectories(pins.resolve("values"));
    // The first pass has no pins and no APK; it only writes first/R.txt.
    aapt(withRes, lStar, gen.resolve("first"), null, null);
    Set<String> defined = new HashSet<>();
    for (String l : Files.readAllLines(gen.resolve("first/R.txt"))) {
      String[] f = l.split(" ");
      // An R.txt line reads like "int string app_name 0x7f140001", which gives "string/app_name".
      // Lines starting with "int[]" are skipped, but the individual "int styleable" lines remain.
      if (!f[0].equals("int[]")) defined.add(f[1] + "/" + f[2]);
    }
    Files.writeString(pins.resolve("values/public.xml"), publicXml(defined, withRes));

    // The second pass puts the pins folder first among the -S folders, writes resources.ap_, and
    // writes the final R.txt into gen.
    aapt(withRes, lStar, gen, pins, target.resolve("resources.ap_"));
    Map<String, String> ids = new HashMap<>();
    for (String l : Files.readAllLines(rtxt)) {
      // The limit of 4 keeps an int[] value such as "{ 0x7f040001, 0x7f040002 }" whole, spaces
      // included.
      String[] f = l.split(" ", 4);
      ids.put(f[1] + "/" + f[2], f[3]);
    }
    Path rSrc = target.resolve("src");
    Path appR = gen.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
    Path appRDest = rSrc.resolve(APP_PACKAGE.replace('.', '/') + "/R.java");
    Files.createDirectories(appRDest.getParent());
    // aapt's -m puts the app R under gen/com/...; copying it into target/src works only because
    // linkSources already ran.
    Files.copy(appR, appRDest, StandardCopyOption.REPLACE_EXISTING);
    writeLibraryRClasses(libraries, ids, rSrc);

    // Written under test-classes, so the properties file is on the test classpath at the resource
    // path Robolectric reads.
    Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
    Files.createDirectories(config.getParent());
    Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
        + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
        + "android_custom_package=" + APP_PACKAGE + "\n");
  }

  /** androidx.core declares android:lStar (API 31), which framework-res of API 29 lacks. */
  static Path buildLStarPackage(Path gen) throws Exception {
    Path dir = gen.resolve("lstar");
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    // A one-attribute package named "android" with a fixed public id, compiled against
    // framework-res, so android:lStar resolves when it is passed as a second -I.
    Files.writeString(dir.resolve("res/values/attrs.xml"), "<resources><attr name=\"lStar\" format=\"float\"/>"
        + "<public type=\"attr\" name=\"lStar\" id=\"0x01010647\"/></resources>\n");
    Path apk = dir.resolve("lstar.apk");
    run("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-I", FRAMEWORK, "-S", dir.resolve("res").toString(), "-F", apk.toString());
    return apk;
  }

  /**
   * On the first pass pins and apk are null, so no -S for pins and no -F are added.
   */
  static void aapt(List<Library> libs, Path lStar, Path out, Path pins, Path apk) throws Exception {
    Files.createDirectories(out);
    // -m makes -J write R.java into package folders; --output-text-symbols writes R.txt into the
    // same out folder that pins and R.txt are read from later.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", lStar.toString(),
        "-J", out.toString(), "--output-text-symbols", out.toString()));
    if (apk != null) cmd.addAll(List.of("-F", apk.toString()));
    if (pins != null) cmd.addAll(List.of("-S", pins.toString()));
    if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
    for (Library l : libs) cmd.addAll(List.of("-S", l.res.toString()));
    run(cmd.toArray(new String[0]));
  }

  /** Holder classes: each `public static int name = value;` whose resource is defined gets that id. */
  static final String[] HOLDERS = {"app/resources3", "app/resources2", "app/drawables", "app/res", "app/ui/res",
      "app/ui/ids", "app/resources", "app/startup/resources", "app/test/drawables", "w", "recyclerview/res", "savedstate"};
  /**
   * Maps a type byte (bits 16 to 23 of an id) to its type name; holder fields of any other type
   * are ignored.
   */
  static final Map<Integer, String> TYPES = Map.ofEntries(Map.entry(0x03, "array"), Map.entry(0x04, "attr"),
      Map.entry(0x06, "color"), Map.entry(0x07, "dimen"), Map.entry(0x08, "drawable"), Map.entry(0x0a, "id"),
      Map.entry(0x0d, "layout"), Map.entry(0x0f, "menu"), Map.entry(0x10, "mipmap"), Map.entry(0x13, "raw"),
      Map.entry(0x14, "string"), Map.entry(0x15, "style"), Map.entry(0x17, "xml"));

  static String publicXml(Set<String> defined, List<Library> libs) throws IOException {
    Map<String, String> styleNames = styleNames(libs);
    // Keyed by "type/name", which sorts the output and makes a later holder's field replace an
    // earlier one with the same key.
    Map<String, String> pins = new TreeMap<>();
    // Matches only non-final int fields with a decimal or 0x literal.
    Pattern field = Pattern.compile("public static int (\\w+) = (-?\\d+|0x[0-9a-fA-F]+);");
    for (String holder : HOLDERS) {
      Path dir = base.resolve("src/main/java").resolve(holder);
      if (!Files.isDirectory(dir)) continue;
      for (Path f : list(dir)) {
        if (!f.toString().endsWith(".java")) continue;
        Matcher m = field.matcher(Files.readString(f));
        while (m.find()) {
          // Hex goes through parseUnsignedInt so that values with the top bit set do not overflow.
          // Example: 0x7f140001 has a top byte of 0x7f, and (id >> 16) & 0xff is 0x14, which is
          // "string".
          int id = m.group(2).startsWith("0x") ? Integer.parseUnsignedInt(m.group(2).substring(2), 16) : Integer.parseInt(m.group(2));
          String type = TYPES.get((id >> 16) & 0xff);
          if ((id >>> 24) != 0x7f || type == null || !defined.contains(type + "/" + m.group(1))) continue;
          // A style field such as Theme_App is pinned under its resource name Theme.App when
          // styleNames knows it.
          String name = type.equals("style") ? styleNames.getOrDefault(m.group(1), m.group(1)) : m.group(1);
          // An id that only a layout's @+id makes is not defined enough for aapt1's <public>.
          pins.put(type + "/" + name, String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>", type, name, id)
              + (type.equals("id") ? "<item type=\"id\" name=\"" + name + "\"/>" : ""));
        }
      }
    }
    // aapt1 stops when type 1 holds anything but attr, which the holders put at type 4: every other
    // type gets a free type id too, and type 1 stays empty.
    Set<String> pinnedTypes = pins.keySet().stream().map(k -> k.substring(0, k.indexOf('/'))).collect(Collectors.toSet());
    Map<String, Integer> holderTypeIds = TYPES.entrySet().stream().collect(Collectors.toMap(Map.Entry::getValue, Map.Entry::getKey));
    // Starting from every TYPES id, with next at 2, means a free id never collides with a holder
    // type and type 1 is never assigned.
    Set<Integer> used = new HashSet<>(TYPES.keySet());
    int next = 2;
    // Each type not yet pinned gets one pin, on its alphabetically first symbol, at entry 0. A
    // TYPES type such as menu gets 0x7f0f0000. Other types get free ids in order: the first gets
    // 0x7f020000, the next skips 3 and 4 to get 0x7f050000.
    for (String symbol : new TreeSet<>(defined)) {
      String type = symbol.substring(0, symbol.indexOf('/'));
      // Styleables are not resources with ids, and types already pinned by a holder field are left
      // alone.
      if (type.equals("styleable") || !pinnedTypes.add(type)) continue;
      int typeId = holderTypeIds.getOrDefault(type, 0);
      if (typeId == 0) {
        while (used.contains(next)) next++;
        used.add(typeId = next);
      }
      pins.put(symbol, String.format("  <public type=\"%s\" name=\"%s\" id=\"0x7f%02x0000\"/>", type,
          symbol.substring(type.length() + 1), typeId));
    }
    return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n" + String.join("\n", pins.values()) + "\n</resources>\n";
  }

  /** R field name -> style name (Theme_App -> Theme.App). */
  static Map<String, String> styleNames(List<Library> libs) throws IOException {
    // putIfAbsent keeps the first style for each field name, and the app's res folder is searched
    // before the libraries.
    Map<String, String> names = new HashMap<>();
    List<Path> roots = new ArrayList<>();
    roots.add(base.resolve("src/main/res"));
    for (Library l : libs) roots.add(l.res);
    Pattern style = Pattern.compile("<style name=\"([^\"]+)\"");
    for (Path root : roots) {
      if (!Files.isDirectory(root)) continue;
      try (Stream<Path> s = Files.walk(root)) {
        // Only files directly inside values* folders are read.
        for (Path p : (Iterable<Path>) s.filter(p -> p.getParent().getFileName().toString().startsWith("values"))::iterator) {
          Matcher m = style.matcher(Files.readString(p));
          while (m.find()) names.putIfAbsent(m.group(1).replace('.', '_'), m.group(1));
        }
      }
    }
    return names;
  }

  /** One R class per library package, with the names of its R.txt and the ids of the app's table. */
  static void writeLibraryRClasses(List<Library> libs, Map<String, String> ids, Path out) throws IOException {
    // Libraries that share a package merge their R.txt lines, and the TreeSet drops identical
    // lines.
    Map<String, Set<String>> byPackage = new TreeMap<>();
    for (Library l : libs) {
      // No R class is written for a library with no package, the app's own package (aapt writes
      // that one), or no R.txt lines.
      if (l.pkg == null || l.pkg.equals(APP_PACKAGE) || l.symbols.isEmpty()) continue;
      byPackage.computeIfAbsent(l.pkg, k -> new TreeSet<>()).addAll(l.symbols);
    }
    for (Map.Entry<String, Set<String>> e : byPackage.entrySet()) {
      Map<String, StringBuilder> types = new TreeMap<>();
      for (String line : e.getValue()) {
        String[] f = line.split(" ", 4);
        // Every value comes from the app's final table; a library symbol missing from that table
        // gets no field.
        String value = ids.get(f[1] + "/" + f[2]);
        if (value == null) continue;
        types.computeIfAbsent(f[1], k -> new StringBuilder())
            .append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ")
            .append(f[0].equals("int[]") ? "new int[] " + value : value).append(";\n");
      }
      StringBuilder r = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
      for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
        r.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
      }
      Path file = out.resolve(e.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, r.append("}\n"));
    }
  }

  // ---- helpers ----

  static void run(String... cmd) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    // All output is read before waitFor, so the process cannot stall on a full pipe; stderr is
    // merged into it.
    String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    // A non-zero exit prints the tool's output and stops the build with an exception.
    if (p.waitFor() != 0) {
      System.err.println(output);
      throw new IllegalStateException("failed: " + String.join(" ", cmd).substring(0, 200));
    }
  }

  static String read(ZipFile zip, ZipEntry e) throws IOException {
    try (InputStream is = zip.getInputStream(e)) { return new String(is.readAllBytes(), StandardCharsets.UTF_8); }
  }

  static List<Path> list(Path dir) throws IOException {
    // A missing folder gives an empty list; sorting keeps every caller's order deterministic.
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
  }

  static void delete(Path p) throws IOException {
    // NOFOLLOW_LINKS makes a dangling symlink count as existing, so it still gets deleted.
    if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order deletes children before their folders. The walk does not follow links, so
      // linked sources lose only their links, not their targets.
      for (Path x : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(x);
    }
  }
}
