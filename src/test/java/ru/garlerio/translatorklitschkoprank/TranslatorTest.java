/*
 * Drives the translator app under Robolectric from its launcher screen, clicking real buttons and
 * following each started intent into the next activity. The helpers chain: input() clicks start
 * and builds InputActivity, translate() types text and builds ResultActivity, and printed() waits
 * for the printing thread and runs the main looper. Tests share static state on MainActivity and
 * InputActivity, such as the sound pool, font, vocabulary flags and entered text. Expected output
 * is checked against regexes built from the phrase string resources.
 */
package ru.garlerio.translatorklitschkoprank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The app as its user runs it, started at the launcher activity MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TranslatorTest {

    /**
     * The launcher activity, built fresh before each test; phrases() also reads string resources
     * through it.
     */
    private MainActivity main;

    @Before
    public void startApp() {
        // These flags are static and outlive a test, so they are cleared here;
        // watchedVideoIncreasesTheVocabulary raises the pool to 13 phrases where the other tests
        // expect 10.
        MainActivity.VocabularyIncreased = false;
        MainActivity.VocabularyHasBeenIncreased = false;
        // setup() takes the activity through create, start and resume, so its views, font and
        // sounds are ready before a test clicks anything.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startScreenSetsUpFontSoundsAndVideoAds() {
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // The Unity Ads stub is ready only after initialize() has stored a listener, so this
        // passes only if the start screen initialized Unity Ads.
        assertTrue(UnityAds.isReady());
        assertNotNull(MainActivity.MyFont);
        assertSame(MainActivity.MyFont, ((TextView) main.findViewById(R.id.button_start)).getTypeface());
        assertSame(MainActivity.MyFont, ((TextView) main.findViewById(R.id.button_more_games)).getTypeface());
        int[] sounds = {MainActivity.ClickSoundID, MainActivity.ApplauseSoundID,
                MainActivity.VoiceSound[0], MainActivity.VoiceSound[1], MainActivity.VoiceSound[2]};
        // Filtering out non-positive ids and then counting distinct ones gives 5 only if all five
        // sounds loaded and no two share an id.
        assertEquals(5, Arrays.stream(sounds).filter(id -> id > 0).distinct().count());
    }

    @Test
    public void startOpensTheInputScreen() {
        InputActivity input = input();
        // The click sound is checked on the shared SoundPool that MainActivity keeps in SP.
        assertTrue(shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.click));
        assertSame(MainActivity.MyFont, ((TextView) input.findViewById(R.id.button_translate)).getTypeface());
        assertSame(MainActivity.MyFont, InputActivity.EditTextInitial.getTypeface());
    }

    @Test
    public void moreGamesOpensTheStorePage() {
        main.findViewById(R.id.button_more_games).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=example-developer"), intent.getData());
        assertTrue(shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.click));
    }

    @Test
    public void translateOpensTheResultAfterTheInterstitialOrAtOnce() {
        InputActivity input = input();
        InputActivity.EditTextInitial.setText("абв");
        input.findViewById(R.id.button_translate).performClick();
        assertEquals("абв", InputActivity.InitText);
        assertTrue(shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.click));
        // The stub's show() clears loaded before calling onAdClosed, so the flag is false after
        // the click.
        assertFalse(InputActivity.mInterstitialAd.isLoaded());
        assertStarted(input, ResultActivity.class);

        // A fresh stub interstitial stays unloaded until loadAd, so this second click covers the
        // case where no ad is ready and ResultActivity must start anyway.
        InputActivity.mInterstitialAd = new InterstitialAd(input);
        input.findViewById(R.id.button_translate).performClick();
        assertStarted(input, ResultActivity.class);
    }

    @Test
    public void resultPrintsPhrasesAfterLongWordsOnly() {
        // The double space must collapse to one, and only the four-letter word is followed by a
        // phrase: «phrase абв абвг phrase».
        ResultActivity result = translate("абв  абвг").get();
        String phrase = phrases(10);
        // The actual text is the failure message, so a mismatch shows what was printed.
        assertTrue(text(result, R.id.textView_translated),
                text(result, R.id.textView_translated).matches("«" + phrase + " абв абвг " + phrase + "»"));
        assertEquals(View.VISIBLE, result.findViewById(R.id.textView_by_line).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.button_increase_vocabulary).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.imageButton_again).getVisibility());
        ImageView face = result.findViewById(R.id.imageView_face);
        assertEquals(R.mipmap.face_result_screen, shadowOf(face.getDrawable()).getCreatedFromResId());
        assertTrue(shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.applause));
        // Any one of the three voice clips is accepted.
        assertTrue(shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.voice1)
                || shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.voice2)
                || shadowOf(MainActivity.SP).wasResourcePlayed(R.raw.voice3));
    }

    @Test
    public void screenRestoredInANewProcessGoesBackToTheStart() {
        // Clearing these statics and creating with a saved Bundle imitates Android restoring a
        // screen in a new process where static state is lost.
        InputActivity.InitText = null;
        MainActivity.SP = null;
        Activity input = Robolectric.buildActivity(InputActivity.class).create(new Bundle()).get();
        Activity result = Robolectric.buildActivity(ResultActivity.class).create(new Bundle()).get();
        for (Activity restored : new Activity[] {input, result}) {
            // Each restored screen must finish itself and send the user back to MainActivity.
            assertTrue(restored.isFinishing());
            assertStarted(restored, MainActivity.class);
        }
    }

    @Test
    public void emptyTextGivesOnePhraseOfTheFirstTen() {
        ResultActivity result = translate("").get();
        // With no words only the opening phrase is printed, drawn from the first ten.
        assertTrue(text(result, R.id.textView_translated).matches("«" + phrases(10) + "»"));
        assertEquals(10, result.PhrasesCount);
    }

    @Test
    public void againEmptiesTheTextAndGoesBack() {
        ResultActivity result = translate("абв").get();
        result.findViewById(R.id.imageButton_again).performClick();
        assertEquals("", InputActivity.EditTextInitial.getText().toString());
        assertTrue(result.isFinishing());
    }

    @Test
    public void watchedVideoIncreasesTheVocabulary() {
        ActivityController<ResultActivity> controller = translate("абв");
        ResultActivity result = controller.get();
        View question = result.findViewById(R.id.relativeLayout_ads);
        result.findViewById(R.id.button_increase_vocabulary).performClick();
        // Cancel must hide the question again without starting a video.
        assertEquals(View.VISIBLE, question.getVisibility());
        result.findViewById(R.id.button_ads_cancel).performClick();
        assertEquals(View.GONE, question.getVisibility());

        result.findViewById(R.id.button_increase_vocabulary).performClick();
        result.findViewById(R.id.button_ads_accept).performClick();
        // Accept runs the stub video to completion; pausing and resuming the screen then lets it
        // apply the reward, and printed() waits for the reprinted text.
        printed(controller.pause().resume());
        assertEquals(View.GONE, question.getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.button_increase_vocabulary).getVisibility());
        // After the reward the phrase pool grows from 10 to 13.
        assertTrue(text(result, R.id.textView_translated).matches("«" + phrases(13) + " абв»"));
        assertEquals(13, result.PhrasesCount);
    }

    @Test
    public void acceptWithoutAReadyVideoShowsTheError() throws Exception {
        ResultActivity result = translate("").get();
        // Setting the stub's private static listener to null makes isReady() false, so accepting
        // meets a video that is not ready.
        Field listener = UnityAds.class.getDeclaredField("listener");
        listener.setAccessible(true);
        listener.set(null, null);
        result.findViewById(R.id.button_ads_accept).performClick();
        assertEquals(result.getString(R.string.video_ads_error), ShadowToast.getTextOfLatestToast());
        assertFalse(MainActivity.VocabularyIncreased);
    }

    private InputActivity input() {
        // Each call starts from the launcher screen held in main.
        main.findViewById(R.id.button_start).performClick();
        return assertStarted(main, InputActivity.class).setup().get();
    }

    private ActivityController<ResultActivity> translate(String text) {
        InputActivity input = input();
        ((EditText) input.findViewById(R.id.editText_initial)).setText(text);
        input.findViewById(R.id.button_translate).performClick();
        // The result is returned only after its text has finished printing.
        return printed(assertStarted(input, ResultActivity.class).setup());
    }

    private static <T extends Activity> ActivityController<T> assertStarted(Activity from, Class<T> started) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The started activity is identified by the class name in the intent's component.
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(started, intent);
    }

    /** Waits until the letter-by-letter printing ends, then lets the screen take it. */
    private static ActivityController<ResultActivity> printed(ActivityController<ResultActivity> controller) {
        try {
            // Joining the printing thread ensures every letter is written; an interruption is
            // turned into an AssertionError so the test fails instead of going on.
            controller.get().TextPrinting.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Idling runs the messages posted to the main thread, such as view updates sent from the
        // printing thread.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A pattern that matches any one of the phrases phrase01 to phraseNN. */
    private String phrases(int count) {
        List<String> quoted = new ArrayList<>();
        for (int n = 1; n <= count; n++) {
            // Names are zero-padded to two digits, so n = 3 looks up phrase03.
            int id = main.getResources().getIdentifier(String.format("phrase%02d", n), "string", main.getPackageName());
            // Quoting makes punctuation in a phrase match literally.
            quoted.add(Pattern.quote(main.getString(id)));
        }
        // For count 2 this gives "(\Qfirst\E|\Qsecond\E)", which matches either phrase.
        return "(" + String.join("|", quoted) + ")";
    }
}
