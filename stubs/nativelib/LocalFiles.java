package nativelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.ParcelFileDescriptor;

import androidx.documentfile.provider.DocumentFile;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FileOperationProgress;
import com.evvitia.filesystems.file.operations.FileOperationState;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.operations.EmptyFileNameException;
import com.evvitia.filesystems.operations.FileAlreadyExistException;
import com.evvitia.filesystems.operations.FileNameContainsWrongSymbolsException;
import com.evvitia.filesystems.operations.FilesPage;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.operations.PathValidationException;
import com.evvitia.filesystems.partitions.document.DocumentFileSys;
import com.evvitia.filesystems.partitions.document.DocumentFileSysResolver;
import com.evvitia.lib_util.SibErrorInfo;
import com.evvitia.lib_util.SibErrorInfo.SibErrorType;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.AccessDeniedException;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Stream;

/**
 * The file work of the native library's stand-in: file:// roots through java.nio on this machine,
 * android:// roots (document trees) through the app's DocumentFileSys, and the root of another device
 * of the account through the same code, from the folder that the account service stand-in keeps for
 * that device (Accounts.deviceFolder; the device is offline while it has none). Keeps the state of each
 * operation by the id of its OperationProgress, and the files opened by handle. A name that can't be
 * given is thrown as the app's own exception (empty, wrong symbols, already exists), as the library does.
 */
final class LocalFiles {
    static final String FILE = "file://";
    static final String DOCUMENT = "android://";
    private static final int PAGE_SIZE = 100;
    private static final String TOKEN = "page-";
    private static final long ATTR_HIDDEN = 0x40000000L;
    private static final long ATTR_READONLY = 0x10000000L;
    private static final long AB_IS_DISK = 4L;

    final List<FsUrl> roots = new CopyOnWriteArrayList<>();
    volatile DocumentFileSysResolver resolver;
    private final Accounts accounts;
    private final Map<Long, Op> operations = new ConcurrentHashMap<>();
    private final Set<Long> cancelled = ConcurrentHashMap.newKeySet();
    private final Map<Long, FileChannel> openFiles = new ConcurrentHashMap<>();
    private final Map<String, List<FsFile>> pages = new ConcurrentHashMap<>();
    private final AtomicLong counter = new AtomicLong();

    LocalFiles(Accounts accounts) {
        this.accounts = accounts;
    }

    /** An error to report through the progress, as the library does. */
    static final class Failure extends Exception {
        final SibErrorType type;

        Failure(SibErrorType type, String message) {
            super(message);
            this.type = type;
        }
    }

    interface Work<T> {
        T run() throws Failure, IOException;
    }

    /** Runs the work; an error goes to the progress and the call returns onError. */
    static <T> T run(OperationProgress progress, T onError, Work<T> work) {
        try {
            return work.run();
        } catch (Failure f) {
            progress.onError(f.type.ordinal(), f.getMessage(), 0);
        } catch (IOException | RuntimeException e) {
            Failure f = failure(e);
            progress.onError(f.type.ordinal(), f.getMessage(), 0);
        }
        return onError;
    }

    static Failure failure(Exception e) {
        String message = e.getMessage() != null ? e.getMessage() : e.toString();
        if (e instanceof Failure) return (Failure) e;
        if (e instanceof AccessDeniedException || e instanceof SecurityException) {
            return new Failure(SibErrorType.ACCESS_DENIED, "Permission denied: " + message);
        }
        if (e instanceof NoSuchFileException || e instanceof FileNotFoundException) {
            return new Failure(SibErrorType.NOT_FOUND, "Not found: " + message);
        }
        if (e instanceof FileAlreadyExistsException) return new Failure(SibErrorType.EXIST, "Already exists: " + message);
        if (message.contains("No space left")) return new Failure(SibErrorType.DISK_FULL, message);
        return new Failure(SibErrorType.LOCAL_ERR, message);
    }

    static boolean isLocal(FsUrl url) {
        return url.getFullUrl().startsWith(FILE) || url.getFullUrl().startsWith(DOCUMENT);
    }

    // ---- nodes: one file or folder of a root ----

    Node node(FsUrl url) throws Failure {
        String full = url.getFullUrl();
        if (full.startsWith(FILE)) return new FileNode(url, null);
        if (full.startsWith(DOCUMENT)) {
            String rootName = url.getRootUrl().substring(DOCUMENT.length()).split("/", 2)[0];
            DocumentFileSysResolver r = resolver;
            DocumentFileSys fs = r != null ? r.getDocumentFileSys(rootName) : null;
            if (fs == null) throw new Failure(SibErrorType.NOT_FOUND, "Document folder not available: " + rootName);
            return new DocumentNode(url, fs);
        }
        File device = accounts.deviceFolder(url);
        if (device == null) throw new Failure(SibErrorType.CONNECTIVITY, "Device is offline: " + url.getDisplayUrl());
        return new FileNode(url, device.toPath());
    }

    abstract static class Node {
        final FsUrl url;

        Node(FsUrl url) {
            this.url = url;
        }

        abstract boolean exists();
        abstract boolean isFolder();
        abstract boolean isLink();
        abstract long size();
        abstract long modifiedSecs();
        abstract boolean hidden();
        abstract boolean readOnly();
        abstract List<String> childNames() throws IOException;
        abstract void makeFolder() throws IOException;
        /** Deletes this file, or this folder once it is empty. */
        abstract void deleteOne() throws IOException;
        abstract void rename(String newName) throws IOException;
        abstract InputStream read() throws IOException;
        abstract OutputStream write() throws IOException;
        abstract FileChannel channel() throws IOException;

        /** Moves without copying where the file system can; false when it can't. */
        boolean moveTo(Node target) {
            return false;
        }

        Node child(String name) {
            return copy(url.createChild(name));
        }

        abstract Node copy(FsUrl url);

        String name() {
            return FsUrl.Companion.lastSegment(url.getPath());
        }
    }

    static final class FileNode extends Node {
        /** The folder that another device's root is served from; null for a file:// URL, which names its path. */
        final Path root;
        final Path path;

        FileNode(FsUrl url, Path root) {
            super(url);
            this.root = root;
            this.path = root == null ? Paths.get(url.getFullUrl().substring(FILE.length())) : Paths.get(root.toString(), url.getPath());
        }

        @Override Node copy(FsUrl url) {
            return new FileNode(url, root);
        }

        @Override boolean exists() {
            return Files.exists(path) || Files.isSymbolicLink(path);
        }

        @Override boolean isFolder() {
            return Files.isDirectory(path);
        }

        @Override boolean isLink() {
            return Files.isSymbolicLink(path);
        }

        @Override long size() {
            try {
                return isFolder() ? 0 : Files.size(path);
            } catch (IOException e) {
                return 0;
            }
        }

        @Override long modifiedSecs() {
            try {
                return Files.getLastModifiedTime(path).toMillis() / 1000;
            } catch (IOException e) {
                return 0;
            }
        }

        @Override boolean hidden() {
            try {
                return Files.isHidden(path);
            } catch (IOException e) {
                return false;
            }
        }

        @Override boolean readOnly() {
            return !Files.isWritable(path);
        }

        @Override List<String> childNames() throws IOException {
            List<String> names = new ArrayList<>();
            try (Stream<Path> children = Files.list(path)) {
                children.forEach(p -> names.add(p.getFileName().toString()));
            }
            return names;
        }

        @Override void makeFolder() throws IOException {
            Files.createDirectory(path);
        }

        @Override void deleteOne() throws IOException {
            Files.delete(path);
        }

        @Override void rename(String newName) throws IOException {
            Files.move(path, path.resolveSibling(newName));
        }

        @Override InputStream read() throws IOException {
            return Files.newInputStream(path);
        }

        @Override OutputStream write() throws IOException {
            return Files.newOutputStream(path);
        }

        @Override FileChannel channel() throws IOException {
            return FileChannel.open(path, StandardOpenOption.READ);
        }

        @Override boolean moveTo(Node target) {
            if (!(target instanceof FileNode)) return false;
            try {
                Files.move(path, ((FileNode) target).path);
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    static final class DocumentNode extends Node {
        final DocumentFileSys fs;

        DocumentNode(FsUrl url, DocumentFileSys fs) {
            super(url);
            this.fs = fs;
        }

        @Override Node copy(FsUrl url) {
            return new DocumentNode(url, fs);
        }

        DocumentFile doc() {
            return fs.getDocumentFile(url.getPath());
        }

        DocumentFile existing() throws IOException {
            DocumentFile doc = doc();
            if (doc == null) throw new FileNotFoundException(url.getDisplayUrl());
            return doc;
        }

        DocumentFile parentFolder() throws IOException {
            String path = url.getPath();
            DocumentFile parent = fs.getDocumentFile(path.substring(0, Math.max(0, path.lastIndexOf('/'))));
            if (parent == null) throw new FileNotFoundException(url.getParentUrl().getDisplayUrl());
            return parent;
        }

        @Override boolean exists() {
            return doc() != null;
        }

        @Override boolean isFolder() {
            DocumentFile doc = doc();
            return doc != null && doc.isDirectory();
        }

        @Override boolean isLink() {
            return false;
        }

        @Override long size() {
            DocumentFile doc = doc();
            return doc == null || doc.isDirectory() ? 0 : doc.length();
        }

        @Override long modifiedSecs() {
            DocumentFile doc = doc();
            return doc == null ? 0 : doc.lastModified() / 1000;
        }

        @Override boolean hidden() {
            return false;
        }

        @Override boolean readOnly() {
            DocumentFile doc = doc();
            return doc != null && !doc.canWrite();
        }

        @Override List<String> childNames() throws IOException {
            List<String> names = new ArrayList<>();
            for (DocumentFile child : existing().listFiles()) names.add(child.getName());
            return names;
        }

        @Override void makeFolder() throws IOException {
            if (parentFolder().createDirectory(name()) == null) throw new IOException("Cannot create " + url.getDisplayUrl());
        }

        @Override void deleteOne() throws IOException {
            if (!existing().delete()) throw new IOException("Cannot delete " + url.getDisplayUrl());
        }

        @Override void rename(String newName) throws IOException {
            if (!existing().renameTo(newName)) throw new IOException("Cannot rename " + url.getDisplayUrl());
        }

        @Override InputStream read() throws IOException {
            return fs.getContentResolver().openInputStream(existing().getUri());
        }

        @Override OutputStream write() throws IOException {
            DocumentFile doc = doc();
            if (doc == null) {
                String mime = FsFile.Companion.mimeTypeForExtension(FsFile.Companion.extensionFromName(name()));
                doc = parentFolder().createFile(mime.isEmpty() ? "application/octet-stream" : mime, name());
                if (doc == null) throw new IOException("Cannot create " + url.getDisplayUrl());
            }
            return fs.getContentResolver().openOutputStream(doc.getUri(), "wt");
        }

        @Override FileChannel channel() throws IOException {
            ParcelFileDescriptor fd = fs.getContentResolver().openFileDescriptor(existing().getUri(), "r");
            if (fd == null) throw new FileNotFoundException(url.getDisplayUrl());
            return new ParcelFileDescriptor.AutoCloseInputStream(fd).getChannel();
        }
    }

    // ---- files and folders ----

    FsFile info(Node node) {
        String path = node.url.getPath();
        boolean root = path.isEmpty();
        long attrs = (node.hidden() ? ATTR_HIDDEN : 0) | (node.readOnly() ? ATTR_READONLY : 0);
        return new FsFile(node.name(), root ? node.url.getRootName() : "", node.isFolder() && !node.isLink(),
                node.isLink(), !node.isFolder(), node.size(), node.modifiedSecs(), attrs, root ? AB_IS_DISK : 0,
                true, node.url.getRootFsUrl(), root ? "" : path.substring(0, Math.max(0, path.lastIndexOf('/'))));
    }

    FsFile getInfo(FsUrl url, OperationProgress progress) {
        return run(progress, null, () -> info(existing(url)));
    }

    private Node existing(FsUrl url) throws Failure {
        Node node = node(url);
        if (!node.exists()) throw new Failure(SibErrorType.NOT_FOUND, "Not found: " + url.getDisplayUrl());
        return node;
    }

    private List<FsFile> children(FsUrl folderUrl) throws Failure, IOException {
        Node folder = existing(folderUrl);
        if (!folder.isFolder()) throw new Failure(SibErrorType.CANNOT_DO, "Not a folder: " + folderUrl.getDisplayUrl());
        List<String> names = folder.childNames();
        names.sort(null);
        List<FsFile> files = new ArrayList<>();
        for (String name : names) files.add(info(folder.child(name)));
        return files;
    }

    FsFile[] list(FsUrl folderUrl, OperationProgress progress) {
        return run(progress, new FsFile[0], () -> children(folderUrl).toArray(new FsFile[0]));
    }

    /** The whole folder at once, or pages of PAGE_SIZE files whose token leads to the next page. */
    FilesPage nextPage(FilesPage page, boolean paged, OperationProgress progress) {
        FsUrl folder = page.getFolderUrl();
        return run(progress, new FilesPage(folder, page.getConnectionId(), "", new FsFile[0]), () -> {
            List<FsFile> rest;
            if (paged && page.getToken().startsWith(TOKEN)) {
                rest = pages.remove(page.getToken());
                if (rest == null) throw new Failure(SibErrorType.BAD_PAGE_TOKEN, "Unknown page token " + page.getToken());
            } else {
                rest = children(folder);
            }
            String token = "";
            if (paged && rest.size() > PAGE_SIZE) {
                token = TOKEN + counter.incrementAndGet();
                pages.put(token, new ArrayList<>(rest.subList(PAGE_SIZE, rest.size())));
                rest = rest.subList(0, PAGE_SIZE);
            }
            return new FilesPage(folder, page.getConnectionId(), token, rest.toArray(new FsFile[0]));
        });
    }

    /** Throws the app's exception for a name that the new file at url can't have; other errors go to the progress. */
    void checkNewPath(FsUrl url, String name, OperationProgress progress) throws PathValidationException {
        if (name.trim().isEmpty()) throw new EmptyFileNameException();
        if (name.equals(".") || name.equals("..") || name.contains("/") || name.contains("\0")) {
            throw new FileNameContainsWrongSymbolsException();
        }
        if (run(progress, false, () -> node(url).exists())) throw new FileAlreadyExistException();
    }

    long diskUsage(FsUrl url, OperationProgress progress) {
        return run(progress, 0L, () -> sizeOf(existing(url)));
    }

    long countFiles(FsUrl url, OperationProgress progress) {
        return run(progress, 0L, () -> countOf(existing(url)));
    }

    private static long sizeOf(Node node) throws IOException {
        if (!node.isFolder() || node.isLink()) return node.size();
        long size = 0;
        for (String name : node.childNames()) size += sizeOf(node.child(name));
        return size;
    }

    private static long countOf(Node node) throws IOException {
        if (!node.isFolder() || node.isLink()) return 1;
        long count = 0;
        for (String name : node.childNames()) count += countOf(node.child(name));
        return count;
    }

    /** Paths keep their separators; characters that file names can't hold become '_'. */
    static String normalizePath(String path) {
        return path.replaceAll("[\\\\:*?\"<>|\\p{Cntrl}]", "_");
    }

    FsUrl resolve(String fullUrl) {
        FsUrl best = null;
        for (FsUrl root : roots) {
            String rootUrl = root.getRootUrl();
            boolean inside = fullUrl.equals(rootUrl) || fullUrl.startsWith(rootUrl.endsWith("/") ? rootUrl : rootUrl + "/");
            if (inside && (best == null || rootUrl.length() > best.getRootUrl().length())) best = root;
        }
        if (best == null) return null;
        String path = fullUrl.substring(best.getRootUrl().length());
        if (!path.isEmpty() && !path.startsWith("/")) path = "/" + path;
        if (path.equals("/")) path = "";
        return new FsUrl(fullUrl, best.getRootUrl(), path, best.getAccountName(), best.getAccountId(),
                best.getRootName(), best.getRootId(), best.getSpecialRoot());
    }

    // ---- operations with progress ----

    private static Method progressId;

    /** OperationProgress keeps its id protected; the library read it directly. */
    static long idOf(OperationProgress progress) {
        try {
            if (progressId == null) {
                Method m = OperationProgress.class.getDeclaredMethod("getId");
                m.setAccessible(true);
                progressId = m;
            }
            return (Long) progressId.invoke(progress);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    final class Op {
        final OperationProgress progress;
        final long id;
        final long start = System.currentTimeMillis();
        volatile String path = "";
        volatile long total;
        volatile long done;

        Op(OperationProgress progress) {
            this.progress = progress;
            this.id = idOf(progress);
            operations.put(id, this);
        }

        void check() throws Failure {
            if (progress.isCancelled() || cancelled.contains(id)) throw new Failure(SibErrorType.USER_STOP, "Stopped by user");
        }

        void at(String path) {
            this.path = path;
            if (progress instanceof FileOperationProgress) ((FileOperationProgress) progress).setCurrentFilePath(path);
        }

        FileOperationState state() {
            long millis = Math.max(1, System.currentTimeMillis() - start);
            long speed = done * 1000 / millis;
            long left = speed > 0 ? (total - done) / speed : 0;
            int percent = total > 0 ? (int) (done * 100 / total) : 0;
            return new FileOperationState(path, total, done, speed, left, percent);
        }
    }

    FileOperationState state(long id) {
        Op op = operations.get(id);
        return op != null ? op.state() : null;
    }

    void cancel(long id) {
        cancelled.add(id);
    }

    private static void copyBytes(Op op, Node src, Node dst) throws IOException, Failure {
        try (InputStream in = src.read(); OutputStream out = dst.write()) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                op.check();
                out.write(buffer, 0, n);
                op.done += n;
            }
        } catch (Failure stopped) {
            try {
                dst.deleteOne();
            } catch (IOException ignored) {
                // the partial file stays
            }
            throw stopped;
        }
    }

    void cacheFile(FsUrl src, FsUrl dst, OperationProgress progress) {
        Op op = new Op(progress);
        run(progress, null, () -> {
            Node source = existing(src);
            Node target = node(dst);
            op.total = source.size();
            op.at(src.getPath());
            if (target instanceof FileNode) Files.createDirectories(((FileNode) target).path.getParent());
            copyBytes(op, source, target);
            return null;
        });
    }

    /** One copy, move or delete over several files: the questions and per-file errors it asks about. */
    private final class Batch {
        final Op op;
        final FileOperationProgress progress;
        final boolean move;
        boolean askOnError;
        int allChoice;

        Batch(FileOperationProgress progress, boolean move) {
            this.op = new Op(progress);
            this.progress = progress;
            this.move = move;
        }

        /** A file that fails is reported; the batch goes on only if the user says so. */
        void item(Node node, Work<Void> work) throws Failure {
            try {
                op.check();
                work.run();
            } catch (IOException | RuntimeException e) {
                Failure f = failure(e);
                String path = node.url.getPath();
                progress.getErrorMessages().add(path + ": " + f.getMessage());
                if (!askOnError || !progress.askContinue(path, f.getMessage())) throw f;
            }
        }

        int choice(Node src, Node dst) {
            if (allChoice != 0) return allChoice;
            int code = progress.askOverwrite(src.url.getFullUrl(), src.size(), src.modifiedSecs(),
                    dst.url.getFullUrl(), dst.size(), dst.modifiedSecs());
            if (code == 8 || code == 9 || code == 10) {
                allChoice = code == 8 ? 3 : code == 9 ? 4 : 5;
                return allChoice;
            }
            return code;
        }

        void transfer(Node src, Node folder, String name) throws Failure, IOException {
            Node dst = folder.child(name);
            String srcFull = src.url.getFullUrl();
            if (dst.url.getFullUrl().startsWith(srcFull + "/")) {
                throw new Failure(SibErrorType.CANNOT_DO, "Cannot put a folder into itself: " + src.url.getDisplayUrl());
            }
            op.at(src.url.getPath());
            if (dst.url.getFullUrl().equals(srcFull)) {
                if (move) return;
                dst = folder.child(uniqueName(folder, name));
            } else if (dst.exists()) {
                if (src.isFolder() && dst.isFolder()) {
                    for (String child : src.childNames()) {
                        Node from = src.child(child);
                        Node into = dst;
                        item(from, () -> { transfer(from, into, child); return null; });
                    }
                    if (move && src.childNames().isEmpty()) src.deleteOne();
                    return;
                }
                int code = choice(src, dst);
                if (code == 4) code = src.modifiedSecs() > dst.modifiedSecs() ? 5 : 3;
                if (code == 3) {
                    op.done += sizeOf(src);
                    return;
                } else if (code == 5) {
                    deleteTree(dst);
                } else if (code == 6) {
                    String copyName = progress.getLastNewCopyName();
                    if (copyName.isEmpty() || folder.child(copyName).exists()) {
                        copyName = uniqueName(folder, name);
                        progress.setLastNewCopyName(copyName);
                    }
                    dst = folder.child(copyName);
                } else {
                    throw new Failure(SibErrorType.EXIST, "Already exists: " + dst.url.getDisplayUrl());
                }
            }
            long size = move ? sizeOf(src) : 0;
            if (move && src.moveTo(dst)) {
                op.done += size;
            } else if (src.isFolder() && !src.isLink()) {
                dst.makeFolder();
                for (String child : src.childNames()) {
                    Node from = src.child(child);
                    Node into = dst;
                    item(from, () -> { transfer(from, into, child); return null; });
                }
                if (move) src.deleteOne();
            } else {
                copyBytes(op, src, dst);
                if (move) src.deleteOne();
            }
        }

        void deleteTree(Node node) throws IOException, Failure {
            op.check();
            op.at(node.url.getPath());
            if (node.isFolder() && !node.isLink()) {
                for (String child : node.childNames()) deleteTree(node.child(child));
            } else {
                op.done += node.size();
            }
            node.deleteOne();
        }
    }

    static String uniqueName(Node folder, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + " (" + i + ")" + ext;
            if (!folder.child(candidate).exists()) return candidate;
        }
    }

    private List<Node> sources(FsUrl root, String[] paths) throws Failure {
        List<Node> nodes = new ArrayList<>();
        for (String path : paths) nodes.add(existing(root.createFileUrl(path)));
        return nodes;
    }

    /** paths are relative to root, as "/Download/a.txt". */
    void copyMove(FsUrl root, String[] paths, FsUrl target, boolean move, FileOperationProgress progress) {
        Batch batch = new Batch(progress, move);
        run(progress, null, () -> {
            Node folder = existing(target);
            if (!folder.isFolder()) throw new Failure(SibErrorType.CANNOT_DO, "Not a folder: " + target.getDisplayUrl());
            List<Node> nodes = sources(root, paths);
            for (Node node : nodes) batch.op.total += sizeOf(node);
            batch.askOnError = nodes.size() > 1 || nodes.stream().anyMatch(Node::isFolder);
            for (Node node : nodes) batch.item(node, () -> { batch.transfer(node, folder, node.name()); return null; });
            return null;
        });
    }

    void delete(FsUrl root, String[] paths, FileOperationProgress progress) {
        Batch batch = new Batch(progress, false);
        run(progress, null, () -> {
            List<Node> nodes = sources(root, paths);
            for (Node node : nodes) {
                if (node.url.getPath().isEmpty()) throw new Failure(SibErrorType.CANNOT_DO, "Cannot delete a root");
                batch.op.total += sizeOf(node);
            }
            batch.askOnError = nodes.size() > 1;
            for (Node node : nodes) batch.item(node, () -> { batch.deleteTree(node); return null; });
            return null;
        });
    }

    void rename(FsUrl file, FsUrl newUrl, String newName, FileOperationProgress progress) throws PathValidationException {
        Op op = new Op(progress);
        checkNewPath(newUrl, newName, progress);
        run(progress, null, () -> {
            Node node = existing(file);
            if (node.url.getPath().isEmpty()) throw new Failure(SibErrorType.CANNOT_DO, "Cannot rename a root");
            op.at(file.getPath());
            node.rename(newName);
            return null;
        });
    }

    void createFolder(FsUrl folderUrl, String name, FileOperationProgress progress) throws PathValidationException {
        Op op = new Op(progress);
        checkNewPath(folderUrl.createChild(name), name, progress);
        run(progress, null, () -> {
            Node folder = existing(folderUrl).child(name);
            op.at(folder.url.getPath());
            folder.makeFolder();
            return null;
        });
    }

    // ---- files opened by handle ----

    long open(FsUrl url, OperationProgress progress) {
        return run(progress, 0L, () -> {
            Node node = existing(url);
            if (node.isFolder()) throw new Failure(SibErrorType.CANNOT_DO, "Not a file: " + url.getDisplayUrl());
            long handle = counter.incrementAndGet();
            openFiles.put(handle, node.channel());
            return handle;
        });
    }

    /** Fills up to length bytes from offset; 0 at the end of the file or on an error. */
    int read(long handle, long offset, int length, byte[] buffer, int bufferOffset, SibErrorInfo errorInfo) {
        FileChannel channel = openFiles.get(handle);
        if (channel == null) {
            errorInfo.init("File is not open", 0, SibErrorType.NOT_FOUND.ordinal());
            return 0;
        }
        try {
            ByteBuffer target = ByteBuffer.wrap(buffer, bufferOffset, length);
            int total = 0;
            while (target.hasRemaining()) {
                int n = channel.read(target, offset + total);
                if (n < 0) break;
                total += n;
            }
            return total;
        } catch (IOException e) {
            Failure f = failure(e);
            errorInfo.init(f.getMessage(), 0, f.type.ordinal());
            return 0;
        }
    }

    void close(long handle) {
        FileChannel channel = openFiles.remove(handle);
        if (channel == null) return;
        try {
            channel.close();
        } catch (IOException ignored) {
            // nothing is left to release
        }
    }

    boolean anyOpen() {
        return !openFiles.isEmpty();
    }

    void closeAll() {
        for (Long handle : new ArrayList<>(openFiles.keySet())) close(handle);
    }

    // ---- thumbnails ----

    /** A PNG of at most width x height at pngPath; false when the file is no image this can read. */
    boolean thumbnail(FsUrl url, String pngPath, int width, int height, OperationProgress progress) {
        return run(progress, false, () -> {
            Node node = existing(url);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = node.read()) {
                BitmapFactory.decodeStream(in, null, options);
            }
            if (options.outWidth <= 0 || options.outHeight <= 0) return false;
            if (width > 0 && height > 0) options.inSampleSize = Math.max(1, Math.min(options.outWidth / width, options.outHeight / height));
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            try (InputStream in = node.read()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) return false;
            float scale = width > 0 && height > 0
                    ? Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight())) : 1f;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            File png = new File(pngPath);
            if (png.getParentFile() != null) png.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                return scaled.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        });
    }

    void updateRoots(FsUrl[] localRoots) {
        roots.clear();
        roots.addAll(Arrays.asList(localRoots));
    }
}
