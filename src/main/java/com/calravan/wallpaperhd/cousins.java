package com.calravan.wallpaperhd;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Countdown before an ad: shows the "editor" text and the seconds left of "earlier". At zero it
 * returns RESULT_OK, so that the opener hands it to Interstitials.onActivityResult and the ad shows; left
 * before that, it returns no OK.
 */
public class cousins extends Activity {

    CountDownTimer timer;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        final String text = getIntent().getStringExtra("editor");
        long seconds = getIntent().getLongExtra("earlier", 0);
        final TextView view = new TextView(this);
        setContentView(view);
        view.setText(text + " " + seconds);

        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.setText(text + " " + (millisUntilFinished + 999) / 1000);
            }

            @Override
            public void onFinish() {
                setResult(RESULT_OK);
                finish();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }
}
