/*
 * Collects the user's text and hands it to the result screen through the static InitText field,
 * showing a full-screen interstitial ad first when one has loaded. onCreate relies on the font and
 * sound pool that MainActivity keeps in static fields. onResume requests a new interstitial whose
 * close listener opens ResultActivity, so both branches of Translate end on the result screen.
 */
package ru.garlerio.translatorklitschkoprank;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class InputActivity extends AppCompatActivity {

    /**
     * Set by Translate before ResultActivity starts and read by its printing thread;
     * ResultActivity treats null as a process restart.
     */
    static String InitText;
    /**
     * Static so that ResultActivity.Again can clear the field before returning here.
     */
    static EditText EditTextInitial;
    /**
     * Replaced on every resume, so Translate always uses the ad requested on the latest return to
     * this screen.
     */
    static InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Restored in a new process: the sounds and the font are gone, so start over
        if (MainActivity.SP == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_input);

        AdView AdView1;
        AdView1 = findViewById(R.id.AdCustomView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView1.loadAd(adRequest);

        Button ButtonTranslate;
        ButtonTranslate = findViewById(R.id.button_translate);
        ButtonTranslate.setTypeface(MainActivity.MyFont);

        EditTextInitial = findViewById(R.id.editText_initial);
        EditTextInitial.setTypeface(MainActivity.MyFont);

    }

    @Override
    protected void onResume() {

        AdRequest adRequest2 = new AdRequest.Builder().build();

        // A new ad is requested each time the screen resumes, including after coming back from
        // ResultActivity.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        mInterstitialAd.loadAd(adRequest2);

        mInterstitialAd.setAdListener(new AdListener () {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClosed() {

                // When Translate showed the ad, this is the only step that moves on to the result
                // screen.
                Intent ResultActivityIntent = new Intent(InputActivity.this, ResultActivity.class);
                startActivity(ResultActivityIntent);
            }
        });

        super.onResume();

    }

    public void Translate(View v) {
        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);
        EditText EditTextInitial;
        EditTextInitial = findViewById(R.id.editText_initial);
        // Stored before the branch so that either path reaches ResultActivity with the current
        // text.
        InitText = EditTextInitial.getText().toString();

        // An ad still loading, for example on a slow network, never delays the result screen.
        if(mInterstitialAd.isLoaded()) {

            mInterstitialAd.show();
        }
        else {

            Intent ResultActivityIntent = new Intent(this, ResultActivity.class);
            startActivity(ResultActivityIntent);
        }
    }
}
