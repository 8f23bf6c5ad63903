package com.evvitia.filesystems.accounts;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.util.lifecycle.UtilExtensionsKt;

/**
 * Each prefix is a scheme ending in "://". Lookups compare the whole prefix exactly, so each
 * prefix must stay unique. The WebDAV types use the plain http and https schemes.
 */
public enum FsType {
    GSTP("gstp://"),
    GSTPS("gstps://"),
    LOCAL_UNIX("file://"),
    LOCAL_DOCUMENT("android://"),
    HOME("home://"),
    QUOTA("qhome://"),
    GSTORE("gstore://"),
    ENCRYPTED("encr://"),
    SMBD("smbd://"),
    SMB("smb://"),
    AFPD("afpd://"),
    MEDIA_DEVICES("mtp://"),
    GOOGLE_DRIVE("gdrive://"),
    GOOGLE_DRIVES("gdrives://"),
    GOOGLE_TEAM_DRIVE("gteamdrive://"),
    GOOGLE_TEAM_DRIVES("gteamdrives://"),
    GOOGLE_PHOTOS("gphotos://"),
    GOOGLE_CLOUD_STORAGE_JSON("gcp://"),
    GOOGLE_CLOUD_STORAGE_S3("gcs://"),
    ICLOUD_DRIVE("icloud://"),
    ICLOUD_PHOTOS("iphotos://"),
    AMAZON_S3("s3s://"),
    AMAZON_CLOUD_DRIVE("amazoncd://"),
    DROPBOX("dropbox://"),
    BOX("box://"),
    BACKBLAZE("backblaze://"),
    ONE_DRIVE("msgraph://"),
    AZURE_BLOBS_S("azures://"),
    AZURE_FILES("azurefiles://"),
    MEGA("mega://"),
    PCLOUD("pcloud://"),
    SFTP("sftp://"),
    FTP("ftp://"),
    FTPS("ftps://"),
    WEBDAV("http://"),
    WEBDAVS("https://"),
    GOOGLE_DOCS("gdocs3://"),
    ONE_FILE("onefile://");


    public static final Companion INSTANCE = new Companion(null);
    private final String prefix;

    FsType(String prefix) {
        this.prefix = prefix;
    }

    public final String getPrefix() {
        return this.prefix;
    }

    /**
     * Only GSTP, GSTPS and GSTORE count here. The Google Drive, Photos, Docs and Cloud Storage
     * types do not.
     */
    public final boolean isGoogleStorage() {
        return UtilExtensionsKt.isAnyOf(this, GSTP, GSTPS, GSTORE);
    }

    public final boolean isLocal() {
        return UtilExtensionsKt.isAnyOf(this, LOCAL_UNIX, LOCAL_DOCUMENT);
    }

    public final boolean isRemote() {
        return !isLocal();
    }

    /** Files of a local filesystem preview (video frames, audio art) from their own URI, uncached. */
    public final boolean supportsMediaPreviews() {
        return isLocal();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Non-null variant of findByPrefix. An unknown prefix goes to checkNotNull instead of
         * returning null.
         */
        public final FsType fromPrefix(String prefix) {
            Intrinsics.checkNotNullParameter(prefix, "prefix");
            FsType type = findByPrefix(prefix);
            Intrinsics.checkNotNull(type);
            return type;
        }

        public final FsType findByPrefix(String prefix) {
            Intrinsics.checkNotNullParameter(prefix, "prefix");
            for (FsType fsType : FsType.values()) {
                if (Intrinsics.areEqual(fsType.getPrefix(), prefix)) {
                    return fsType;
                }
            }
            return null;
        }

        private Companion() {
        }
    }
}
