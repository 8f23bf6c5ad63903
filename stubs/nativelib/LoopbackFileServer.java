/*
 * Each start stops any running server, rebuilds the partition table and binds a free loopback
 * port, reporting Init, Connecting and then either Connected with the address or Disconnected with
 * the error; every request then reports the caller's address as a user, then RequestReceived with
 * the path, then ResponseOk or ResponseError, and a successful PUT also reports the written file's
 * path as changed.
 */
package nativelib;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.file.server.FileServerCallback;
import com.evvitia.filesystems.file.server.FileServerStatus;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.lib_util.SibErrorInfo;
import com.evvitia.lib_util.SibErrorInfo.SibErrorType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the native library's file server, which serves this device's partitions to the
 * account's other devices through the relay. This one serves them over HTTP on a loopback port of
 * this machine only: GET /<partition>/<path> reads a file or lists a folder (one name a line, "/"
 * after folders), PUT writes a file of a writable partition. Status, users and changed files go to
 * the app's FileServerCallback, as the library reports them.
 */
final class LoopbackFileServer {
    private final LocalFiles files;
    private HttpServer server;
    private FileServerCallback callback;
    private final Map<String, FsUrl> partitions = new HashMap<>();
    private final Map<String, Boolean> writable = new HashMap<>();

    LoopbackFileServer(LocalFiles files) {
        this.files = files;
    }

    /** names[i] is served from urls[i]; a leading "w" on the url marks a writable partition. */
    synchronized boolean start(FileServerCallback callback, String[] names, String[] urls, SibErrorInfo errorInfo) {
        stop();
        this.callback = callback;
        callback.onServerStatusChanged(FileServerStatus.Init.ordinal(), "");
        partitions.clear();
        writable.clear();
        for (int i = 0; i < Math.min(names.length, urls.length); i++) {
            boolean write = urls[i].startsWith("w");
            String url = write || urls[i].startsWith("r") ? urls[i].substring(1) : urls[i];
            FsUrl root = files.resolve(url);
            partitions.put(names[i], root != null ? root : new FsUrl(url, url, "", "", "local", names[i], 0, true));
            writable.put(names[i], write);
        }
        callback.onServerStatusChanged(FileServerStatus.Connecting.ordinal(), "");
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::handle);
            server.start();
        } catch (IOException e) {
            server = null;
            errorInfo.init("Cannot start the file server: " + e.getMessage(), 0, SibErrorType.LOCAL_ERR.ordinal());
            callback.onServerStatusChanged(FileServerStatus.Disconnected.ordinal(), errorInfo.getErrorMessage());
            return false;
        }
        callback.onServerStatusChanged(FileServerStatus.Connected.ordinal(), "127.0.0.1:" + getPort());
        return true;
    }

    synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        callback.onServerStatusChanged(FileServerStatus.Disconnected.ordinal(), "Stopped");
    }

    synchronized int getPort() {
        return server != null ? server.getAddress().getPort() : 0;
    }

    synchronized boolean isRunning() {
        return server != null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        FileServerCallback callback = this.callback;
        callback.onUsersConnected(new String[]{exchange.getRemoteAddress().getAddress().getHostAddress()});
        callback.onServerStatusChanged(FileServerStatus.RequestReceived.ordinal(), exchange.getRequestURI().getPath());
        String[] parts = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name()).split("/", 3);
        FsUrl root = parts.length > 1 ? partitions.get(parts[1]) : null;
        OperationProgress progress = new OperationProgress();
        int status = 200;
        byte[] body = new byte[0];
        if (root == null) {
            status = 404;
        } else {
            FsUrl url = root.createFileUrl(parts.length > 2 ? parts[2] : "");
            if ("PUT".equals(exchange.getRequestMethod())) {
                status = put(parts[1], url, exchange.getRequestBody(), progress);
            } else if ("GET".equals(exchange.getRequestMethod())) {
                body = get(url, progress);
                if (progress.getErrorType() != null) status = progress.getErrorType() == SibErrorType.NOT_FOUND.ordinal() ? 404 : 500;
            } else {
                status = 405;
            }
        }
        boolean ok = status < 300;
        callback.onServerStatusChanged((ok ? FileServerStatus.ResponseOk : FileServerStatus.ResponseError).ordinal(),
                ok ? "" : progress.getErrorMessage());
        exchange.sendResponseHeaders(status, ok && body.length > 0 ? body.length : -1);
        if (ok && body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private byte[] get(FsUrl url, OperationProgress progress) {
        return LocalFiles.run(progress, new byte[0], () -> {
            LocalFiles.Node node = files.node(url);
            if (!node.exists()) throw new LocalFiles.Failure(SibErrorType.NOT_FOUND, "Not found: " + url.getDisplayUrl());
            if (!node.isFolder()) {
                try (InputStream in = node.read()) {
                    return in.readAllBytes();
                }
            }
            StringBuilder listing = new StringBuilder();
            for (FsFile file : files.list(url, progress)) {
                listing.append(file.getRealName()).append(file.isFolder() ? "/" : "").append('\n');
            }
            return listing.toString().getBytes(StandardCharsets.UTF_8);
        });
    }

    private int put(String partition, FsUrl url, InputStream body, OperationProgress progress) {
        if (!writable.getOrDefault(partition, false)) return 403;
        String path = LocalFiles.run(progress, null, () -> {
            LocalFiles.Node node = files.node(url);
            try (OutputStream out = node.write()) {
                body.transferTo(out);
            }
            return url.getFullUrl().startsWith(LocalFiles.FILE) ? url.getFullUrl().substring(LocalFiles.FILE.length()) : url.getPath();
        });
        if (path == null) return 500;
        callback.onFilesChanged(new String[]{path});
        return 201;
    }
}
