package launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the device: under Robolectric, on a device with its primary storage (PrimaryStorage),
 * the application comes from the manifest, the launcher activity is started, and the main looper runs
 * until the app settles. Each activity that comes up is printed with its fragments, and a PNG of its
 * screen goes to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static final long SETTLE_MS = 3000, LIMIT_MS = 60000;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The device's primary storage mounted, as a device has it before any app starts (its volume is the
     * storage service's, storage.ShadowProxyStorageManager). Robolectric calls it before it creates each run's
     * application (registered in src/test/resources/META-INF/services), so the start and the tests have it alike.
     */
    public static final class PrimaryStorage implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        }
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        int screen = 0;
        long end = System.currentTimeMillis() + LIMIT_MS;
        while (intent != null && System.currentTimeMillis() < end) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = settle(end);
            show(activity, ++screen);
        }
    }

    /** Runs the main looper until an activity is started or nothing has happened for a while. */
    private static Intent settle(long end) throws InterruptedException {
        long quiet = System.currentTimeMillis() + SETTLE_MS;
        while (System.currentTimeMillis() < Math.min(quiet, end)) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quiet = System.currentTimeMillis() + SETTLE_MS;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity activity, int screen) throws Exception {
        System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target", "start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screen: " + png.getPath());
        }
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            System.out.println(indent + "Fragment: " + fragment.getClass().getName() + (fragment.isVisible() ? "" : " (hidden)"));
            printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }
}
