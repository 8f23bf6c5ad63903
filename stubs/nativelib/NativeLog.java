package nativelib;

import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.lib_util.SibErrorInfo.SibErrorType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The native library's own log, standing in for it: a text file in the folder the app names, with
 * the app's levels (0 critical, 1 error, 2 info, 3 detail, 5 debug), and the archive of log folders
 * that the app attaches to support tickets.
 */
final class NativeLog {
    private static final String[] LEVELS = {"CRITICAL", "ERROR", "INFO", "DETAIL", null, "DEBUG"};
    private File file;
    private int level = 2;

    synchronized void init(String folder, String prefix) {
        new File(folder).mkdirs();
        file = new File(folder, prefix + "-native.log");
    }

    synchronized void setLevel(int level) {
        this.level = level;
    }

    /** Messages above the filtering level, or before init, are dropped. */
    synchronized void message(int level, String message) {
        if (file == null || level > this.level) return;
        String name = level >= 0 && level < LEVELS.length && LEVELS[level] != null ? LEVELS[level] : String.valueOf(level);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (Writer out = new FileWriter(file, true)) {
            out.write(time + " " + name + " " + message + "\n");
        } catch (IOException ignored) {
            // a log that can't be written loses the line
        }
    }

    /** Zips the files of each folder ("" is skipped) under the folder's name into target. */
    static void archive(String[] folders, String target, OperationProgress progress) {
        LocalFiles.run(progress, null, () -> {
            File zipFile = new File(target);
            if (zipFile.getParentFile() != null) zipFile.getParentFile().mkdirs();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipFile))) {
                for (String folder : folders) {
                    Path root = new File(folder).toPath();
                    if (folder.isEmpty() || !Files.isDirectory(root)) continue;
                    List<Path> files;
                    try (Stream<Path> walk = Files.walk(root)) {
                        files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
                    }
                    for (Path path : files) {
                        if (progress.isCancelled()) throw new LocalFiles.Failure(SibErrorType.USER_STOP, "Stopped by user");
                        if (path.toFile().equals(zipFile)) continue;
                        zip.putNextEntry(new ZipEntry(root.getFileName() + "/" + root.relativize(path).toString().replace('\\', '/')));
                        Files.copy(path, (OutputStream) zip);
                        zip.closeEntry();
                    }
                }
            }
            return null;
        });
    }
}
