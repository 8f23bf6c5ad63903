/*
 * Names the purpose a name prompt serves: receiving a new file into a folder under an initial
 * name, creating a folder, renaming a file, or encrypting or compressing a folder. The sealed
 * interface permits exactly these five variants, so a switch over them can be exhaustive. Each
 * variant is Parcelable: it writes its fields in a fixed order, and its static CREATOR reads them
 * back in that same order, so it can travel inside an Intent or Bundle. Each variant also defines
 * equals, hashCode and toString over all its fields.
 */
package com.evvitia.filesystems.file.operations.select_name;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;

import java.util.Objects;

public sealed interface SelectNameAction extends Parcelable permits SelectNameAction.ReceiveNewFile, SelectNameAction.CreateFolder, SelectNameAction.RenameFile, SelectNameAction.EncryptFolder, SelectNameAction.CompressFolder {

    /**
     * Holds the destination folder and the initial name for the incoming file.
     */
    public static final class ReceiveNewFile implements SelectNameAction {
        private final FsUrl inFolderUrl;
        private final String initialName;
        /**
         * Android looks up this field by the exact name CREATOR when unparceling, so it must stay
         * public, static and named CREATOR.
         */
        public static final Creator<ReceiveNewFile> CREATOR = new ReceiveNewFileCreator();

        public ReceiveNewFile(FsUrl inFolderUrl, String initialName) {
            this.inFolderUrl = inFolderUrl;
            this.initialName = initialName;
        }

        public final FsUrl getInFolderUrl() {
            return this.inFolderUrl;
        }

        public final String getInitialName() {
            return this.initialName;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ReceiveNewFile)) {
                return false;
            }
            ReceiveNewFile receiveNewFile = (ReceiveNewFile) obj;
            // Two instances are equal only when both the folder URL and the initial name are equal
            // under Objects.equals.
            if (Objects.equals(this.inFolderUrl, receiveNewFile.inFolderUrl) && Objects.equals(this.initialName, receiveNewFile.initialName)) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the field hashes as 31 × url hash + name hash, matching equals. Both fields
            // must be non-null here, or calling hashCode throws NullPointerException.
            return (this.inFolderUrl.hashCode() * 31) + this.initialName.hashCode();
        }

        @Override
        public String toString() {
            FsUrl fsUrl = this.inFolderUrl;
            String str = this.initialName;
            return "ReceiveNewFile(inFolderUrl=" + fsUrl + ", initialName=" + str + ")";
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel out, int flags) {
            // The URL is written inline through its own writeToParcel, with no class name, and the
            // name follows it. createFromParcel depends on this order.
            this.inFolderUrl.writeToParcel(out, flags);
            out.writeString(this.initialName);
        }

        public static final class ReceiveNewFileCreator implements Creator<ReceiveNewFile> {
            @Override // android.os.Parcelable.Creator
            public final ReceiveNewFile createFromParcel(Parcel parcel) {
                // Java evaluates arguments left to right, so the URL is read before the string,
                // mirroring writeToParcel.
                return new ReceiveNewFile(FsUrl.CREATOR.createFromParcel(parcel), parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public final ReceiveNewFile[] newArray(int size) {
                // Lets Android build typed arrays, whose elements start as null.
                return new ReceiveNewFile[size];
            }
        }
    }

    /**
     * Carries only the folder in which the new folder is to be created.
     */
    public static final class CreateFolder implements SelectNameAction {
        private final FsUrl inFolderUrl;
        public static final Creator<CreateFolder> CREATOR = new CreateFolderCreator();

        public CreateFolder(FsUrl inFolderUrl) {
            this.inFolderUrl = inFolderUrl;
        }

        public final FsUrl getInFolderUrl() {
            return this.inFolderUrl;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof CreateFolder) {
                // Equality and the hash depend only on the folder URL.
                return Objects.equals(this.inFolderUrl, ((CreateFolder) obj).inFolderUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.inFolderUrl.hashCode();
        }

        @Override
        public String toString() {
            FsUrl fsUrl = this.inFolderUrl;
            return "CreateFolder(inFolderUrl=" + fsUrl + ")";
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel out, int flags) {
            // Only the URL is written. inFolderUrl must be non-null, since writeToParcel is called
            // on it.
            this.inFolderUrl.writeToParcel(out, flags);
        }

        public static final class CreateFolderCreator implements Creator<CreateFolder> {
            @Override // android.os.Parcelable.Creator
            public final CreateFolder createFromParcel(Parcel parcel) {
                // Reads the URL back with FsUrl.CREATOR, the counterpart of the inline write.
                return new CreateFolder(FsUrl.CREATOR.createFromParcel(parcel));
            }

            @Override // android.os.Parcelable.Creator
            public final CreateFolder[] newArray(int size) {
                return new CreateFolder[size];
            }
        }
    }

    /**
     * Carries the file being renamed. It is parcelled whole through FsFile's own Parcelable
     * methods.
     */
    public static final class RenameFile implements SelectNameAction {
        private final FsFile file;
        public static final Creator<RenameFile> CREATOR = new RenameFileCreator();

        public RenameFile(FsFile file) {
            this.file = file;
        }

        public final FsFile getFile() {
            return this.file;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof RenameFile) {
                // Equality is delegated to FsFile.equals through Objects.equals.
                return Objects.equals(this.file, ((RenameFile) obj).file);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Agrees with equals only as long as FsFile's hashCode agrees with FsFile's equals.
            return this.file.hashCode();
        }

        @Override
        public String toString() {
            FsFile fsFile = this.file;
            return "RenameFile(file=" + fsFile + ")";
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel out, int flags) {
            // The file is written inline with no null marker, so it must be non-null when
            // parcelled.
            this.file.writeToParcel(out, flags);
        }

        public static final class RenameFileCreator implements Creator<RenameFile> {
            @Override // android.os.Parcelable.Creator
            public final RenameFile createFromParcel(Parcel parcel) {
                // Reads with FsFile.CREATOR directly, matching the inline write in writeToParcel.
                return new RenameFile(FsFile.CREATOR.createFromParcel(parcel));
            }

            @Override // android.os.Parcelable.Creator
            public final RenameFile[] newArray(int size) {
                return new RenameFile[size];
            }
        }
    }

    /**
     * Has the same shape as CompressFolder, a single folder URL. Only the variant type tells the
     * two operations apart.
     */
    public static final class EncryptFolder implements SelectNameAction {
        private final FsUrl folderUrl;
        public static final Creator<EncryptFolder> CREATOR = new EncryptFolderCreator();

        public EncryptFolder(FsUrl folderUrl) {
            this.folderUrl = folderUrl;
        }

        public final FsUrl getFolderUrl() {
            return this.folderUrl;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof EncryptFolder) {
                // Both variants are final and unrelated, so an EncryptFolder never equals a
                // CompressFolder for the same URL.
                return Objects.equals(this.folderUrl, ((EncryptFolder) obj).folderUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return this.folderUrl.hashCode();
        }

        @Override
        public String toString() {
            FsUrl fsUrl = this.folderUrl;
            return "EncryptFolder(folderUrl=" + fsUrl + ")";
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel out, int flags) {
            // Only the folder URL is written, so this parcel has the same bytes as a
            // CompressFolder's for that URL. The reader must therefore already know which CREATOR
            // to use.
            this.folderUrl.writeToParcel(out, flags);
        }

        public static final class EncryptFolderCreator implements Creator<EncryptFolder> {
            @Override // android.os.Parcelable.Creator
            public final EncryptFolder createFromParcel(Parcel parcel) {
                // Reads back the single URL written by writeToParcel.
                return new EncryptFolder(FsUrl.CREATOR.createFromParcel(parcel));
            }

            @Override // android.os.Parcelable.Creator
            public final EncryptFolder[] newArray(int size) {
                return new EncryptFolder[size];
            }
        }
    }

    /**
     * Holds the folder that the compress operation targets.
     */
    public static final class CompressFolder implements SelectNameAction {
        private final FsUrl folderUrl;
        public static final Creator<CompressFolder> CREATOR = new CompressFolderCreator();

        public CompressFolder(FsUrl folderUrl) {
            this.folderUrl = folderUrl;
        }

        public final FsUrl getFolderUrl() {
            return this.folderUrl;
        }

        @Override // android.os.Parcelable
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof CompressFolder) {
                // Equality holds only between two CompressFolder instances with equal folder URLs.
                return Objects.equals(this.folderUrl, ((CompressFolder) obj).folderUrl);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses the URL's hash alone, so it collides with an EncryptFolder for the same URL.
            // equals still tells the two apart.
            return this.folderUrl.hashCode();
        }

        @Override
        public String toString() {
            FsUrl fsUrl = this.folderUrl;
            return "CompressFolder(folderUrl=" + fsUrl + ")";
        }

        @Override // android.os.Parcelable
        public void writeToParcel(Parcel out, int flags) {
            // Only the URL is written, so folderUrl must be non-null.
            this.folderUrl.writeToParcel(out, flags);
        }

        public static final class CompressFolderCreator implements Creator<CompressFolder> {
            @Override // android.os.Parcelable.Creator
            public final CompressFolder createFromParcel(Parcel parcel) {
                // Reads back the single URL in the same order it was written.
                return new CompressFolder(FsUrl.CREATOR.createFromParcel(parcel));
            }

            @Override // android.os.Parcelable.Creator
            public final CompressFolder[] newArray(int size) {
                return new CompressFolder[size];
            }
        }
    }
}
