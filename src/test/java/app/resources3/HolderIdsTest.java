/*
 * Compares the constant ids in a list of holder classes with the ids the app's resources give for
 * the same names. Each static int field is looked up by name under its holder's resource type in
 * the app's package. A match must equal the field's value, and names with no resource are skipped.
 * At least 301 matches are required, so the test cannot pass by skipping nearly everything.
 */
package app.resources3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each id that the code's holder classes give is the id of the resource of that name. */
@RunWith(RobolectricTestRunner.class)
public class HolderIdsTest {
  /**
   * Each row pairs a holder class with the resource type its fields name; several classes share a
   * type such as drawable or id, and DrawableIds2 is checked as mipmap.
   */
  private static final Object[][] HOLDERS = {
      {AttrIds.class, "attr"}, {ColorIds.class, "color"}, {DrawableIds.class, "drawable"},
      {DrawableIds2.class, "mipmap"}, {IntegerIds.class, "array"}, {LayoutIds.class, "layout"},
      {MenuIds.class, "menu"}, {RawIds.class, "raw"}, {StringIds.class, "string"}, {StyleIds.class, "style"},
      {ViewIds.class, "id"}, {XmlIds.class, "xml"}, {app.resources2.DrawableIds.class, "drawable"},
      {app.drawables.DrawableIds.class, "drawable"}, {app.res.AttrIds.class, "attr"}, {app.res.StyleIds.class, "style"},
      {app.ui.res.ColorResources.class, "color"}, {app.ui.res.IdResources.class, "id"},
      {app.ui.res.LayoutResources.class, "layout"}, {app.ui.ids.ViewTagIds.class, "id"},
      {app.resources.NavigationIds.class, "id"}, {app.startup.resources.StartupIds.class, "string"},
      {app.test.drawables.TestDrawableIds.class, "drawable"}, {w.attr.class, "attr"}, {w.dimen.class, "dimen"},
      {w.id.class, "id"}, {recyclerview.res.AttrIds.class, "attr"}, {recyclerview.res.DimenIds.class, "dimen"},
      {savedstate.ViewTreeIds.class, "id"}};

  @Test
  public void holderIdsNameTheirResources() throws Exception {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    int resolved = 0;
    for (Object[] holder : HOLDERS) {
      for (Field field : ((Class<?>) holder[0]).getDeclaredFields()) {
        // Only static int fields are compared; instance fields and fields of any other type are
        // passed over.
        if (field.getType() != int.class || !Modifier.isStatic(field.getModifiers())) continue;
        String where = ((Class<?>) holder[0]).getName() + "." + field.getName();
        // Style names use dots where Java field names must use underscores, so a field Theme_App
        // is looked up as Theme.App; other types keep the field name unchanged.
        String name = holder[1].equals("style") ? field.getName().replace('_', '.') : field.getName();
        // The lookup runs in reverse, from name to id, so a holder value that no longer matches
        // its resource shows up as a mismatch.
        int byName = resources.getIdentifier(name, (String) holder[1], "com.zenrevan.androidclient");
        if (byName == 0) continue; // the app has no resource of this name
        // The message names the holder class and field, so a failure points at the exact constant.
        assertEquals(where, field.getInt(null), byName);
        resolved++;
      }
    }
    // Without this floor, a wrong package or type would turn every lookup into 0 and the test
    // would pass with nothing compared.
    assertTrue("only " + resolved + " ids resolved", resolved > 300);
  }
}
