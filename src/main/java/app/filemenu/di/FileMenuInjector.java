/*
 * Static setters that write a BookmarksRepository or an ImageLoader straight into the matching
 * field of a FileMenuViewModel. The class is abstract and declares none of MembersInjector's own
 * methods.
 */
package app.filemenu.di;

import com.zenrevan.androidclient.file.action.menu.FileMenuViewModel;
import com.zenrevan.androidclient.main.bookmarks.BookmarksRepository;
import com.evvitia.viewers.image.loader.ImageLoader;

import dagger.MembersInjector;

public abstract class FileMenuInjector implements MembersInjector<FileMenuViewModel> {
    public static void injectBookmarksRepository(FileMenuViewModel viewModel, BookmarksRepository bookmarksRepository) {
        viewModel.bookmarksRepository = bookmarksRepository;
    }

    public static void injectImageLoader(FileMenuViewModel viewModel, ImageLoader imageLoader) {
        viewModel.imageLoader = imageLoader;
    }
}
