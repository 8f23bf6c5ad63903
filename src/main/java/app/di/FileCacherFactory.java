package app.di;

import cache.GsCacher;

import com.evvitia.filesystems.file.cache.FileCacher;

public abstract class FileCacherFactory implements x4.a_2 {
    /**
     * Delegates to the module and casts the result to FileCacher.
     */
    public static FileCacher provideFileCacher(ImageModule imageModule, GsCacher gsCacher) {
        return (FileCacher) w4.d_2.d(imageModule.provideFileCacher(gsCacher));
    }
}
