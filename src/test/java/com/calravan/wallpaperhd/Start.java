package com.calravan.wallpaperhd;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app: takes the launcher activity from the manifest (MAIN /
 * LAUNCHER), launches it as Android would (create, start, resume) and prints the first screen.
 * Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).create().start().resume().visible().get();
        shadowOf(activity.getMainLooper()).idle();

        Gallery gallery = activity.findViewById(R.id.tribute);
        int selected = gallery.getSelectedItemPosition();
        System.out.println(launcher.getSimpleName() + ": the gallery holds " + gallery.getCount() + " wallpapers; selected: "
                + activity.getResources().getStringArray(R.array.asean)[selected] + " (" + (selected + 1) + " of " + gallery.getCount() + ")");
    }
}
