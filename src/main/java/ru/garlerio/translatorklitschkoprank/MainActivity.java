/*
 * Entry screen that sets up the state the other screens share through static fields: a font from
 * assets, a SoundPool holding a click, an applause and three voice clips, and a Unity Ads listener
 * that unlocks extra phrases. InputActivity and ResultActivity read these fields directly and send
 * the user back here when they find them unset after a process restart. Start opens the input
 * screen and MoreGames opens a store page through a view intent.
 */
package ru.garlerio.translatorklitschkoprank;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class MainActivity extends AppCompatActivity {

    /**
     * Loaded in onCreate and applied to buttons and labels on all three screens.
     */
    static Typeface MyFont;
    /**
     * Created in onCreate; InputActivity takes null as a sign that onCreate has not run in this
     * process.
     */
    static SoundPool SP;
    /**
     * Sample IDs come from SoundPool.load and are valid at once, although the audio itself loads
     * in the background.
     */
    static int ClickSoundID;
    static int ApplauseSoundID;
    /**
     * Indexed 0 to 2 by the random face index in ResultActivity, so each face is paired with one
     * voice clip.
     */
    static int[] VoiceSound = new int[3];
    /**
     * One-shot flag set when a video ends with COMPLETED; ResultActivity.onResume reruns the
     * printing and then clears it.
     */
    static boolean VocabularyHasBeenIncreased = false;
    /**
     * Stays true for the rest of the process; it widens the phrase pool from 10 to 13 and hides
     * the offer to watch a video.
     */
    static boolean VocabularyIncreased = false;

    static UnityAds mUnityAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mUnityAds = new UnityAds();
        IUnityAdsListener UnityAdsListener;
        UnityAdsListener     = new IUnityAdsListener() {

            @Override
            public void onUnityAdsReady(String s) {}

            @Override
            public void onUnityAdsStart(String s) {}

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                // Skipped or failed videos return here and grant nothing.
                if (finishState != UnityAds.FinishState.COMPLETED) return;
                MainActivity.VocabularyHasBeenIncreased = true;
                MainActivity.VocabularyIncreased = true;

            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            }
        };

        if (UnityAds.isSupported())
            UnityAds.initialize(this, "YOUR_UNITY_GAME_ID", UnityAdsListener);

        AdView AdView1;
        AdView1 = findViewById(R.id.AdCustomView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView1.loadAd(adRequest);

        // Frees an earlier pool if this screen is created again in the same process, before the
        // static field is overwritten.
        if (SP != null) SP.release();
        // Only API levels above 21 take the builder; API 21 and older use the legacy constructor,
        // limited to one stream at a time.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            SP = new SoundPool.Builder().setAudioAttributes(attributes).build();
        }
        else SP = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        ClickSoundID = SP.load(this, R.raw.click, 1);
        ApplauseSoundID = SP.load(this, R.raw.applause, 1);
        VoiceSound[0] = SP.load(this, R.raw.voice1, 1);
        VoiceSound[1] = SP.load(this, R.raw.voice2, 1);
        VoiceSound[2] = SP.load(this, R.raw.voice3, 1);

        MyFont =  Typeface.createFromAsset(getAssets(), "fonts/font.otf");
        Button ButtonStart;
        ButtonStart = findViewById(R.id.button_start);
        ButtonStart.setTypeface(MyFont);
        Button ButtonMoreGames;
        ButtonMoreGames = findViewById(R.id.button_more_games);
        ButtonMoreGames.setTypeface(MyFont);

    }

    public void Start(View v) {
        // Played from the shared pool, which onCreate created before any button could be pressed.
        SP.play(ClickSoundID, 1, 1, 0, 0, 1);
        Intent InputActivityIntent = new Intent(this, InputActivity.class);
        startActivity(InputActivityIntent);
    }

    public void MoreGames(View v) {
        SP.play(ClickSoundID, 1, 1, 0, 0, 1);
        // Resolved by whichever installed app handles the link, usually a browser or the store
        // app.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=example-developer"));
        startActivity(browserIntent);
    }


}
