package nativelib;

import com.evvitia.filesystems.connections.FsRoot;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.user.account.UserAccount;
import com.evvitia.filesystems.user.auth.AuthProgress;
import com.evvitia.lib_util.SibErrorInfo;
import com.evvitia.lib_util.SibErrorInfo.RoboFormErrorType;
import com.evvitia.lib_util.SibErrorInfo.SibErrorType;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Stands in for the remote account and relay service that the native library talks to. The accounts
 * live in a small store on this machine (accounts.properties in the folder given to InitNativeNokl,
 * in memory until then): sign-up adds an account with a salted password hash, sign-in checks it,
 * and a device that the account doesn't know yet confirms a one-time code, which is "sent" to
 * outbox.txt beside the store (asked again after a wrong one, three tries). Each device that signs up
 * or in gets a folder named after it beside the store, and its sign-in time is kept: the relay serves
 * another device's root from that folder (LocalFiles), and the device is offline, last seen at its last
 * sign-in, while it has none. The account's page is served on a loopback port of this machine. Nothing
 * leaves this machine, so the certificate service can't be reached.
 */
final class Accounts {
    private static final String STORE = "accounts.properties";
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String REMOTE = "gstp://";
    private static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    private final java.util.Properties store = new java.util.Properties();
    private final SecureRandom random = new SecureRandom();
    private File folder;
    private HttpServer pages;

    synchronized void open(File folder) {
        this.folder = folder;
        store.clear();
        File file = new File(folder, STORE);
        if (!file.exists()) return;
        try (InputStream in = new FileInputStream(file)) {
            store.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void save() {
        if (folder == null) return;
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(folder, STORE))) {
            store.store(out, "Account service stand-in");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String key(String email) {
        return "account." + email.trim().toLowerCase(Locale.ROOT) + ".";
    }

    private boolean exists(String email) {
        return store.containsKey(key(email) + "hash");
    }

    private String get(String email, String name) {
        return store.getProperty(key(email) + name, "");
    }

    private List<String> devices(String email) {
        String devices = get(email, "devices");
        return devices.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(devices.split(",")));
    }

    /** The device signs in: it is added to the account with its folder, and its sign-in time is kept. */
    private void addDevice(String email, String device) {
        List<String> devices = devices(email);
        if (!devices.contains(device)) devices.add(device);
        store.setProperty(key(email) + "devices", String.join(",", devices));
        store.setProperty(key(email) + "seen." + device, String.valueOf(System.currentTimeMillis()));
        if (folder != null) new File(folder, device).mkdirs();
    }

    /** When the device last signed in, 0 if never here. */
    private long seen(String email, String device) {
        return Long.parseLong(store.getProperty(key(email) + "seen." + device, "0"));
    }

    private static String date(long millis) {
        return millis == 0 ? "" : DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(millis));
    }

    /** The email of the account signed in on this device, "" when signed out. */
    private String current() {
        String email = store.getProperty("current", "");
        return exists(email) ? email : "";
    }

    private String device() {
        return store.getProperty("device", "");
    }

    private String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            return hex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomHex(int bytes) {
        byte[] value = new byte[bytes];
        random.nextBytes(value);
        return hex(value);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    private boolean passwordMatches(String email, String password) {
        return exists(email) && hash(get(email, "salt"), password).equals(get(email, "hash"));
    }

    private static void notSignedIn(SibErrorInfo errorInfo) {
        errorInfo.init("Not signed in", RoboFormErrorType.NOT_LOGGED_IN.ordinal(), SibErrorType.AUTH_REJECT.ordinal());
    }

    // ---- names ----

    /** Letters, digits, spaces, '.', '_' and '-'; anything else becomes '-', at most 63 characters. */
    static String normalizeDeviceName(String name) {
        String normalized = name.trim().replaceAll("[^\\p{L}\\p{N} ._-]", "-").replaceAll("\\s+", " ");
        return normalized.length() > 63 ? normalized.substring(0, 63).trim() : normalized;
    }

    private static boolean validDeviceName(String name) {
        return !name.isEmpty() && normalizeDeviceName(name).equals(name);
    }

    private static int invalid(int code, String message, SibErrorInfo errorInfo) {
        errorInfo.init(message, RoboFormErrorType.INVALID_ARGUMENTS.ordinal(), SibErrorType.NONE.ordinal());
        return code;
    }

    /** 0 when valid, else 1 email, 2 password, 4 device name. */
    static int validateSignIn(String email, String password, String device, SibErrorInfo errorInfo) {
        if (!EMAIL.matcher(email.trim()).matches()) return invalid(1, "Invalid email", errorInfo);
        if (password.isEmpty()) return invalid(2, "Enter the password", errorInfo);
        if (!validDeviceName(device)) return invalid(4, "Invalid device name", errorInfo);
        return 0;
    }

    /** 0 when valid, else 1 email, 2 password, 3 confirmation, 4 device name, 5 user name. */
    static int validateSignUp(String email, String password, String name, String confirm, String device,
                              SibErrorInfo errorInfo) {
        if (!EMAIL.matcher(email.trim()).matches()) return invalid(1, "Invalid email", errorInfo);
        if (password.length() < 6) return invalid(2, "The password needs at least 6 characters", errorInfo);
        if (!password.equals(confirm)) return invalid(3, "The passwords don't match", errorInfo);
        if (!validDeviceName(device)) return invalid(4, "Invalid device name", errorInfo);
        if (name.trim().isEmpty()) return invalid(5, "Enter your name", errorInfo);
        return 0;
    }

    // ---- the user account ----

    synchronized boolean signUp(String email, String password, String device, SibErrorInfo errorInfo) {
        if (exists(email)) {
            errorInfo.init("An account with this email already exists", 0, SibErrorType.EXIST.ordinal());
            return false;
        }
        String salt = randomHex(16);
        store.setProperty(key(email) + "id", randomHex(8));
        store.setProperty(key(email) + "email", email.trim());
        store.setProperty(key(email) + "salt", salt);
        store.setProperty(key(email) + "hash", hash(salt, password));
        addDevice(email, device);
        store.setProperty("current", email.trim());
        store.setProperty("device", device);
        save();
        return true;
    }

    /** A device new to the account confirms a one-time code; the lock is not held while the user answers. */
    boolean signIn(String email, String password, String device, AuthProgress auth, SibErrorInfo errorInfo) {
        boolean known;
        synchronized (this) {
            if (!passwordMatches(email, password)) {
                errorInfo.init("Wrong password", RoboFormErrorType.WRONG_PASSWORD.ordinal(), SibErrorType.AUTH_REJECT.ordinal());
                return false;
            }
            known = devices(email).contains(device);
        }
        if (!known && !confirmDevice(email, auth, errorInfo)) return false;
        synchronized (this) {
            addDevice(email, device);
            store.setProperty("current", email.trim());
            store.setProperty("device", device);
            save();
        }
        auth.onAuthCompleted();
        return true;
    }

    boolean authorize(AuthProgress auth, SibErrorInfo errorInfo) {
        String email;
        boolean known;
        synchronized (this) {
            email = current();
            if (email.isEmpty()) {
                notSignedIn(errorInfo);
                return false;
            }
            known = devices(email).contains(device());
        }
        if (!known && !confirmDevice(email, auth, errorInfo)) return false;
        synchronized (this) {
            addDevice(email, device());
            save();
        }
        auth.onAuthCompleted();
        return true;
    }

    private boolean confirmDevice(String email, AuthProgress auth, SibErrorInfo errorInfo) {
        auth.setSmsAvailable(false);
        String code;
        String answer;
        int wrong = 0;
        // A new code is sent on "sms" and after a wrong answer; the third wrong answer ends the sign-in.
        do {
            code = String.format(Locale.US, "%06d", random.nextInt(1_000_000));
            send(email, "Your one-time code: " + code);
            answer = auth.onOTPRequest("One-time code", "Enter the one-time code sent to " + email);
        } while ("sms".equals(answer) || (!answer.isEmpty() && !answer.trim().equals(code) && ++wrong < 3));
        if (answer.isEmpty()) {
            errorInfo.init("Sign-in was cancelled", 0, SibErrorType.USER_STOP.ordinal());
            return false;
        }
        if (!answer.trim().equals(code)) {
            errorInfo.init("Wrong one-time code", RoboFormErrorType.WRONG_PASSWORD.ordinal(), SibErrorType.AUTH_REJECT.ordinal());
            return false;
        }
        return true;
    }

    private synchronized void send(String email, String text) {
        if (folder == null) return;
        folder.mkdirs();
        try (Writer out = new FileWriter(new File(folder, "outbox.txt"), true)) {
            out.write("To: " + email + "\n" + text + "\n\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    synchronized UserAccount currentAccount() {
        String email = current();
        return email.isEmpty() ? null : new UserAccount(get(email, "id"), get(email, "email"), device());
    }

    synchronized void signOut() {
        store.remove("current");
        store.remove("device");
        save();
    }

    synchronized void delete(OperationProgress progress) {
        String email = current();
        if (email.isEmpty()) {
            progress.onError(SibErrorType.AUTH_REJECT.ordinal(), "Not signed in", 0);
            return;
        }
        String prefix = key(email);
        String lower = email.toLowerCase(Locale.ROOT);
        for (String name : store.stringPropertyNames()) {
            boolean share = name.startsWith("share.") && Arrays.asList(store.getProperty(name).split("\t")).contains(lower);
            if (name.startsWith(prefix) || share || (name.equals("connect") && store.getProperty(name).equalsIgnoreCase(email))) {
                store.remove(name);
            }
        }
        store.remove("current");
        store.remove("device");
        save();
    }

    synchronized boolean checkDeviceName(String name, SibErrorInfo errorInfo) {
        if (!validDeviceName(name)) {
            errorInfo.init("Invalid device name", RoboFormErrorType.INVALID_ARGUMENTS.ordinal(), SibErrorType.CANNOT_DO.ordinal());
            return false;
        }
        String email = current();
        if (!email.isEmpty() && !name.equals(device()) && devices(email).contains(name)) {
            errorInfo.init("Another device of the account has this name", 0, SibErrorType.EXIST.ordinal());
            return false;
        }
        return true;
    }

    synchronized boolean updateDeviceName(String name, SibErrorInfo errorInfo) {
        String email = current();
        if (email.isEmpty()) {
            notSignedIn(errorInfo);
            return false;
        }
        if (!checkDeviceName(name, errorInfo)) return false;
        List<String> devices = devices(email);
        devices.remove(device());
        if (!devices.contains(name)) devices.add(name);
        store.setProperty(key(email) + "devices", String.join(",", devices));
        store.setProperty("device", name);
        save();
        return true;
    }

    /** The address of the signed-in account's page, served on a loopback port once asked for. */
    synchronized String manageUrl(SibErrorInfo errorInfo) {
        String email = current();
        if (email.isEmpty()) {
            notSignedIn(errorInfo);
            return "";
        }
        try {
            if (pages == null) {
                pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                pages.createContext("/account/", this::page);
                pages.start();
            }
        } catch (IOException e) {
            errorInfo.init(e.getMessage(), 0, SibErrorType.CONNECTIVITY.ordinal());
            return "";
        }
        InetSocketAddress address = pages.getAddress();
        return "http://" + address.getHostString() + ":" + address.getPort() + "/account/" + get(email, "id");
    }

    /** The page of the signed-in or connect account whose id the path names: its email and devices. */
    private void page(HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder();
        synchronized (this) {
            String email = emailOfId(exchange.getRequestURI().getPath().substring("/account/".length()));
            if (email != null) {
                page.append("Account: ").append(get(email, "email")).append("\n\nDevices (last sign-in):\n");
                for (String device : devices(email)) page.append(device).append(": ").append(date(seen(email, device))).append('\n');
            }
        }
        byte[] body = page.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized void close() {
        if (pages != null) pages.stop(0);
    }

    static void loadCertificates(OperationProgress progress) {
        progress.onError(SibErrorType.CONNECTIVITY.ordinal(), "No connection to the certificate service", 0);
    }

    /** Kept on this machine: returns the file:// address of the ticket. */
    synchronized String supportTicket(String subject, String text, String email, OperationProgress progress) {
        return LocalFiles.run(progress, "", () -> {
            if (folder == null) throw new LocalFiles.Failure(SibErrorType.LOCAL_ERR, "No folder for support tickets");
            File tickets = new File(folder, "tickets");
            tickets.mkdirs();
            File ticket = new File(tickets, "ticket-" + System.currentTimeMillis() + ".txt");
            try (Writer out = new FileWriter(ticket)) {
                out.write("Subject: " + subject + "\nFrom: " + email + "\n\n" + text + "\n");
            }
            return "file://" + ticket.getAbsolutePath();
        });
    }

    /** Task-specific errors: 1 invalid email, 2 no account with that email (unless forced), 3 yourself. */
    synchronized void share(String folderUrl, String toEmail, boolean force, boolean readOnly, OperationProgress progress) {
        String from = current();
        String to = toEmail.trim().toLowerCase(Locale.ROOT);
        if (from.isEmpty()) {
            progress.onError(SibErrorType.AUTH_REJECT.ordinal(), "Not signed in", 0);
        } else if (!EMAIL.matcher(to).matches()) {
            progress.onError(SibErrorType.CANNOT_DO.ordinal(), "Invalid email: " + toEmail, 1);
        } else if (!exists(to) && !force) {
            progress.onError(SibErrorType.NOT_FOUND.ordinal(), "No account with the email " + toEmail, 2);
        } else if (to.equalsIgnoreCase(from)) {
            progress.onError(SibErrorType.CANNOT_DO.ordinal(), "A folder can't be shared with yourself", 3);
        } else {
            int n = 1;
            while (store.containsKey("share." + n)) n++;
            store.setProperty("share." + n, String.join("\t", from.toLowerCase(Locale.ROOT), to, folderUrl,
                    String.valueOf(readOnly)));
            save();
        }
    }

    // ---- remote roots ----

    /** The email of the signed-in or the connect account with this id, else null. */
    private String emailOfId(String accountId) {
        for (String email : new String[]{current(), store.getProperty("connect", "")}) {
            if (!email.isEmpty() && exists(email) && get(email, "id").equals(accountId)) return email;
        }
        return null;
    }

    /**
     * The account's other devices, each online while it has its folder, else offline since its last
     * sign-in; and the folders shared with it, which the relay doesn't reach: offline.
     */
    synchronized FsRoot[] roots(String accountId) {
        String email = emailOfId(accountId);
        List<FsRoot> roots = new ArrayList<>();
        if (email == null) return new FsRoot[0];
        for (String device : devices(email)) {
            if (email.equals(current()) && device.equals(device())) continue;
            long seen = seen(email, device);
            boolean offline = filesOf(device) == null;
            roots.add(root(email, accountId, device, device, "android", offline, date(seen),
                    offline && seen > 0 && System.currentTimeMillis() - seen > WEEK));
        }
        for (String name : store.stringPropertyNames()) {
            String[] share = store.getProperty(name).split("\t");
            if (name.startsWith("share.") && share[1].equalsIgnoreCase(email)) {
                roots.add(root(email, accountId, name, FsUrl.Companion.lastSegment(share[2]), "shared by " + share[0],
                        true, "", false));
            }
        }
        return roots.toArray(new FsRoot[0]);
    }

    private static FsRoot root(String email, String accountId, String id, String name, String comment, boolean offline,
                               String lastSeen, boolean weekAgo) {
        String url = REMOTE + accountId + "/" + id;
        return new FsRoot(new FsUrl(url, url, "", email, accountId, name, 0, false), comment, offline, lastSeen, weekAgo);
    }

    /** The folder that serves the root of the account's device that url is in; null while it has none. */
    synchronized File deviceFolder(FsUrl url) {
        String email = emailOfId(url.getAccountId());
        String prefix = REMOTE + url.getAccountId() + "/";
        String device = url.getRootUrl().startsWith(prefix) ? url.getRootUrl().substring(prefix.length()) : "";
        return email != null && devices(email).contains(device) ? filesOf(device) : null;
    }

    /** The folder in which the device keeps its files, null while it has none. */
    private File filesOf(String device) {
        File files = folder == null ? null : new File(folder, device);
        return files != null && files.isDirectory() ? files : null;
    }

    FsUrl resolve(String fullUrl, String accountId) {
        for (FsRoot root : roots(accountId)) {
            FsUrl url = root.getUrl();
            if (fullUrl.equals(url.getRootUrl()) || fullUrl.startsWith(url.getRootUrl() + "/")) {
                return url.createFileUrl(fullUrl.substring(url.getRootUrl().length()));
            }
        }
        return null;
    }

    synchronized String accountId() {
        String email = current();
        return email.isEmpty() ? "" : get(email, "id");
    }

    // ---- the second (connect) account ----

    synchronized String connectEmail() {
        String email = store.getProperty("connect", "");
        return exists(email) ? get(email, "email") : "";
    }

    synchronized String connectId() {
        String email = store.getProperty("connect", "");
        return exists(email) ? get(email, "id") : "";
    }

    synchronized void connect(String email, String password, OperationProgress progress) {
        if (!passwordMatches(email, password)) {
            progress.onError(SibErrorType.AUTH_REJECT.ordinal(), "Wrong password", 0);
            return;
        }
        store.setProperty("connect", email.trim());
        save();
    }

    void authorizeConnect(String accountId, AuthProgress auth) {
        synchronized (this) {
            if (emailOfId(accountId) == null) {
                auth.onError(SibErrorType.NOT_FOUND.ordinal(), "Unknown account", 0);
                return;
            }
        }
        auth.onAuthCompleted();
    }

    synchronized void deleteConnect() {
        store.remove("connect");
        save();
    }
}
