package com.calravan.wallpaperhd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Opened by mariana's main button once the user has rated and no promoted link applies: it takes
 * the user back to the wallpaper gallery.
 */
public class dynamite extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        startActivity(new Intent(this, krishnakumar.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
