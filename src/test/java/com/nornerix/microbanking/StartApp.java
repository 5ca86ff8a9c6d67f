/*
 * Robolectric run that seeds a signed-in demo user with one loan account and two partner logo
 * entries. It then launches each launcher activity of the app in turn, prints its visible text
 * tree and saves a PNG screenshot of its window.
 */
package com.nornerix.microbanking;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nornerix.microbanking.persitance.TmkSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The start (see README): shows each launcher activity to a signed-in demo user. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bank.start("demo-access-token", "Loan");
        // Prefix of one service entry. Appending 1.png'} and 2.png'} gives two qrIcon entries
        // whose image URLs point at base_url plus images/partner-1.png and images/partner-2.png.
        String logo = "{type:qrIcon,status:Active,imageUrl:'" + app.getString(R.string.base_url) + "images/partner-";
        app.getSharedPreferences(TmkSharedPreferences.PREFS_NAME, 0).edit()
                .putString(TmkSharedPreferences.BANKING_SERVICES, "[" + logo + "1.png'}," + logo + "2.png'}]").commit();
        // Granted up front, so a camera permission check reports granted instead of asking.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // setup drives the activity through create, start, postCreate, resume and visible.
            Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class)).setup().get();
            long end = System.currentTimeMillis() + 3000;
            // The condition only turns true after three wall-clock seconds, and the looper is
            // pumped meanwhile so replies can arrive. The 200-round cap in waitFor is not reached
            // first, since each round sleeps at least 20 ms.
            Bank.waitFor(() -> System.currentTimeMillis() > end);
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + activity.getLocalClassName() + print(root));
            // NATIVE graphics mode makes draw produce real pixels. The window must have been laid
            // out, or a zero size would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // Writes target/screen-<SimpleName>.png relative to the working directory, which must
            // already contain target.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/screen-" + activity.getClass().getSimpleName() + ".png"));
        }
    }

    private static String print(View view) {
        // Only visible views contribute. A visible TextView adds ' | ' and its text, a visible
        // group adds its children's output, and a hidden view returns nothing, children included.
        // For example, a visible layout with a TextView Loan and a gone TextView yields ' | Loan'.
        String shown = view instanceof TextView ? " | " + ((TextView) view).getText() : "";
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += print(((ViewGroup) view).getChildAt(i));
        }
        return view.getVisibility() == View.VISIBLE ? shown : "";
    }
}
