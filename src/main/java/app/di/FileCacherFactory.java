/*
 * Static provider bridge that asks ImageModule for the FileCacher, which hands back the given
 * AppFileCacher itself; a null result throws.
 */
package app.di;

import app.cache.AppFileCacher;

import com.evvitia.filesystems.file.cache.FileCacher;

public abstract class FileCacherFactory implements javax.inject.Provider {
    public static FileCacher provideFileCacher(ImageModule imageModule, AppFileCacher gsCacher) {
        return (FileCacher) dagger.internal.Preconditions.checkNotNullFromProvides(imageModule.provideFileCacher(gsCacher));
    }
}
