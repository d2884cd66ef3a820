/*
 * Produces a mock translation: the input words with a random canned phrase after each word longer
 * than three letters, printed one character at a time on a background thread. Each non-space
 * character swaps the face image, and every other one also plays a voice clip. At the end an
 * applause sound plays and the retry and unlock buttons appear. onResume starts the thread on the
 * first visit and again after a rewarded video completes. onDestroy interrupts it, and Again
 * clears the input field and closes back to InputActivity.
 */
package ru.garlerio.translatorklitschkoprank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.unity3d.ads.UnityAds;

import java.util.Random;

public class ResultActivity extends AppCompatActivity {

    ImageButton ImageButtonAgain;
    TextView TextViewTranslated;
    TextView TextViewByLine;
    ImageView ImageViewFace;
    /**
     * Loop counter shared by both loops in the printing thread.
     */
    int i;
    /**
     * Random index 0 to 2 for the current character, used for both the voice clip and the face
     * image.
     */
    int RandomFace;
    /**
     * Flipped on every non-space character, so a voice clip plays on the first, third, fifth and
     * so on; it keeps its value between runs.
     */
    boolean SoundCounter;
    int[] FacesID = new int[3];
    /**
     * The first 10 entries are always in the pool; the last 3 join it only once
     * MainActivity.VocabularyIncreased is set.
     */
    String[] Phrases = new String[13];
    String Result = "";
    String TempResult = "";
    int PhrasesCount;
    Thread TextPrinting;
    /**
     * Ensures only the first onResume prints unprompted, so coming back from an ad does not replay
     * the text.
     */
    boolean FirstTimeGo = true;
    Button ButtonIncreaseVocabulary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Restored in a new process: the text and the sounds are gone, so start over
        if (InputActivity.InitText == null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_result);

        AdView AdView1;
        AdView1 = findViewById(R.id.AdCustomView);
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView1.loadAd(adRequest);

        TextViewTranslated = findViewById(R.id.textView_translated);
        TextViewByLine = findViewById(R.id.textView_by_line);
        ImageViewFace = findViewById(R.id.imageView_face);
        ButtonIncreaseVocabulary = findViewById(R.id.button_increase_vocabulary);
        ImageButtonAgain = findViewById(R.id.imageButton_again);

        FacesID[0] = R.mipmap.face_result_screen1;
        FacesID[1] = R.mipmap.face_result_screen2;
        FacesID[2] = R.mipmap.face_result_screen3;

        Phrases[0] = getString(R.string.phrase01);
        Phrases[1] = getString(R.string.phrase02);
        Phrases[2] = getString(R.string.phrase03);
        Phrases[3] = getString(R.string.phrase04);
        Phrases[4] = getString(R.string.phrase05);
        Phrases[5] = getString(R.string.phrase06);
        Phrases[6] = getString(R.string.phrase07);
        Phrases[7] = getString(R.string.phrase08);
        Phrases[8] = getString(R.string.phrase09);
        Phrases[9] = getString(R.string.phrase10);
        Phrases[10] = getString(R.string.phrase11);
        Phrases[11] = getString(R.string.phrase12);
        Phrases[12] = getString(R.string.phrase13);

        ButtonIncreaseVocabulary.setTypeface(MainActivity.MyFont);
        TextView TextViewQuestion;
        TextViewQuestion = findViewById(R.id.textView_question);
        TextViewQuestion.setTypeface(MainActivity.MyFont);

    }

    /**
     * Shows the panel asking whether to watch a video; AdsCancel hides it again.
     */
    public void IncreaseVocabulary(View v) {
        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);

        RelativeLayout Question = findViewById(R.id.relativeLayout_ads);
        Question.setVisibility(View.VISIBLE);
    }

    public void Again(View v) {

        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);
        // Clears the shared input field so the input screen is empty after finish returns to it.
        InputActivity.EditTextInitial.setText("");
        finish();
    }

    public void AdsCancel(View v) {
        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);

        RelativeLayout Question = findViewById(R.id.relativeLayout_ads);
        Question.setVisibility(View.GONE);
    }

    public void AdsAccept(View v) {
        MainActivity.SP.play(MainActivity.ClickSoundID, 1, 1, 0, 0, 1);

        // Both checks must pass before a video is shown; otherwise a short toast reports the
        // error.
        boolean ready = UnityAds.isInitialized() &
                UnityAds.isReady();
        // The reward arrives through MainActivity's listener, and this screen's onResume acts on
        // the flags once the video closes.
        if (ready) UnityAds.show(this);
        else {
            Context context = getApplicationContext();
            CharSequence text = getString(R.string.video_ads_error);
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(context, text, duration);
            toast.show();
        }
    }

    @Override
    protected void onResume() {

        // After a completed video, the panel and the button are hidden for good.
        if (MainActivity.VocabularyIncreased){
            RelativeLayout RelativeLayoutAds;
            RelativeLayoutAds = findViewById(R.id.relativeLayout_ads);
            RelativeLayoutAds.setVisibility(View.GONE);
            ButtonIncreaseVocabulary.setVisibility(View.GONE);
        }

        // Clearing both flags here means later resumes leave the finished text on screen.
        if (FirstTimeGo || MainActivity.VocabularyHasBeenIncreased) {

            TextViewByLine.setVisibility(View.GONE);
            ImageButtonAgain.setVisibility(View.INVISIBLE);
            FirstTimeGo = false;
            MainActivity.VocabularyHasBeenIncreased = false;

            TextPrinting = new Thread() {
                @Override
                public void run() {

                    String[] SplittedInitText;
                    // Splitting on single spaces turns runs of spaces into empty strings, which
                    // the loop below skips.
                    SplittedInitText = InputActivity.InitText.split(" ");
                    Random Random1 = new Random();
                    if(!MainActivity.VocabularyIncreased) PhrasesCount = 10;
                    else PhrasesCount = 13;
                    // The result always starts with a phrase; for input "hi there" it becomes "P
                    // hi there Q", since only "there" is longer than three letters.
                    Result = Phrases[Random1.nextInt(PhrasesCount)];
                    TempResult = "";

                    // Words longer than three letters are followed by a random phrase
                    for(i = 0; i <= SplittedInitText.length - 1; i++) {
                        if(SplittedInitText[i].length() != 0) {
                            if (SplittedInitText[i].length() > 3)
                                Result = Result + " " + SplittedInitText[i] + " " +
                                    Phrases[Random1.nextInt(PhrasesCount)];
                            else
                                Result = Result + " " + SplittedInitText[i];
                        }

                    }

                    for(i = 0; i <= Result.length() - 1; i++) {

                        // Spaces keep the previous RandomFace value and play no sound.
                        if (Result.toCharArray()[i] != ' ') {
                            RandomFace = Random1.nextInt(3);
                            if (!SoundCounter) {
                                SoundCounter = true;
                                MainActivity.SP.play(MainActivity.VoiceSound[RandomFace], 1, 1, 0, 0, 1);
                            } else SoundCounter = false;
                        }

                        // The background thread builds this string and the UI runnable reads it.
                        TempResult = TempResult + Result.toCharArray()[i];
                        // Final copies keep the values of this step, because i and RandomFace
                        // change before the runnable runs on the UI thread.
                        final int PrintedIndex = i;
                        final int PrintedFace = RandomFace;

                        ResultActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TextViewTranslated.setText(TempResult);
                                // On the last character the face resets to FacesID[0]; for a
                                // 12-character result that is index 11.
                                if (PrintedIndex != Result.length() - 1)
                                    ImageViewFace.setImageResource(FacesID[PrintedFace]);
                                else ImageViewFace.setImageResource(FacesID[0]);

                            }
                        });
                        try {
                            // 100 ms per character, so a 50-character result takes about five
                            // seconds.
                            sleep(100);
                        } catch (InterruptedException e) {
                            // An interrupt from onDestroy ends the thread before it touches the
                            // views again.
                            return;
                        }

                    }
                    try {
                        sleep(1000);
                    } catch (InterruptedException e) {
                        return;
                    }

                    // Added only after typing, so the animated text never shows these two
                    // surrounding characters.
                    Result = Character.toString((char) 171) + Result + Character.toString((char) 187);
                    MainActivity.SP.play(MainActivity.ApplauseSoundID, 1, 1, 0, 0, 1);

                    ResultActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TextViewTranslated.setText(Result);
                            TextViewByLine.setVisibility(View.VISIBLE);
                            ImageViewFace.setImageResource(R.mipmap.face_result_screen);
                            // The offer to unlock more phrases appears only while they are still
                            // locked.
                            if(!MainActivity.VocabularyIncreased) ButtonIncreaseVocabulary.setVisibility(View.VISIBLE);
                            ImageButtonAgain.setVisibility(View.VISIBLE);
                        }
                    });

                }
            };
            TextPrinting.start();
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Null when onCreate returned early, because onResume then never started the thread.
        if (TextPrinting != null) TextPrinting.interrupt();
        super.onDestroy();
    }

}
