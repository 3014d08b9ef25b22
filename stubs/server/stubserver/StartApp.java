/*
 * The start command (README): starts the CreateApp server stand-in, launches the app under Robolectric from the
 * manifest's launcher activity and prints what the screen it reaches shows; with -Dmodule=<identifier> it then
 * opens that module from the home screen and prints what the module's screen shows.
 *   mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dmodule=aboutus]
 */
package stubserver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity home = AppHost.start();
        print(home);
        screenshot(home, "target/home.png");
        String module = System.getProperty("module", "");
        if (module.isEmpty()) {
            return;
        }
        View tagged = AppHost.moduleView(home, module);
        if (tagged != null) {
            tagged.performClick();
        } else {
            for (AppModuleModel model : GlobalSingleton.getInstance().getAppModuleList()) {
                if (model.getIdentifier().equals(module)) {
                    ((BaseActivity) home).myListener(model, false);
                }
            }
        }
        Activity opened = AppHost.follow(home);
        if (opened == null) {
            System.out.println("Module " + module + " opened no screen");
            return;
        }
        AppHost.waitFor(() -> false);
        print(opened);
    }

    /** Draws the activity's window into a PNG (Robolectric's native graphics). */
    private static void screenshot(Activity activity, String file) throws Exception {
        View window = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(screenshot: " + file + ")");
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName() + " ==");
        for (String text : AppHost.visibleTexts(activity)) {
            System.out.println(text);
        }
    }
}
