package app.ui.binding;

import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import androidx.appcompat.view.ContextThemeWrapper;

import app.resources3.LayoutIds;
import app.resources3.MenuIds;
import app.resources3.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The file browser's and the file dialogs' layouts hold every view their bindings look up (a
 * missing one makes bind throw), and the menus hold the items the bars look up.
 */
@RunWith(RobolectricTestRunner.class)
public class FileScreenLayoutsTest {
  private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
      com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar);
  private final LayoutInflater inflater = LayoutInflater.from(context);

  private View inflate(int layout) {
    return inflater.inflate(layout, null, false);
  }

  @Test
  public void fileScreensBindTheirViews() {
    FolderListBinding browser = FolderListBinding.bind(inflate(LayoutIds.f_file_browser));
    assertNotNull(browser.prefsBar.btSortOrder);
    assertNotNull(browser.fileTaskBar.cancelButton);
    assertNotNull(browser.audioBar.buttonPlay);
    EntryItemMenuBinding.bind(inflate(LayoutIds.v_file_list_item));
    EntryItemBinding.bind(inflate(LayoutIds.v_file_grid_item));
    MenuListBinding.bind(inflate(LayoutIds.file_context_menu));
    EntrySwitchBinding.bind(inflate(LayoutIds.v_file_menu_item));
    FileInfoBinding.inflate(inflater);
    SelectNewNameBinding.inflate(inflater);
    ShareFolderBinding.inflate(inflater);
    FileConflictBinding.inflate(inflater);
  }

  @Test
  public void barsFindTheirMenuItems() {
    Menu top = new PopupMenu(context, new View(context)).getMenu();
    new android.view.MenuInflater(context).inflate(MenuIds.file_browser, top);
    for (int id : new int[] {ViewIds.miCreateFolder, ViewIds.miCancel, ViewIds.miPaste, ViewIds.miPasteText,
        ViewIds.miPreferences, ViewIds.miRefresh}) {
      assertNotNull(top.findItem(id));
    }
    Menu actions = new PopupMenu(context, new View(context)).getMenu();
    new android.view.MenuInflater(context).inflate(MenuIds.file_actions, actions);
    // FileActionBottomBar tints the cancel item's icon while a task runs.
    assertNotNull(actions.findItem(ViewIds.action_cancel).getIcon());
  }
}
