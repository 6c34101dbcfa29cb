/*
 * Robolectric tests that start the Game, Setting and Hiscore screens through their normal
 * lifecycle and drive them with fake accelerometer readings from a shadow SensorManager. setUp
 * registers one accelerometer, makes every media source playable, and opens the preferences file
 * the screens share. tilt then feeds counted events, and each test checks view positions, label
 * text, saved preferences and sound playback after an exact number of events. Preferences written
 * by one screen are read by the next screen within the same test.
 */
package com.EvtaRo.pinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each screen started as Android starts it, played through accelerometer events. */
@RunWith(RobolectricTestRunner.class)
public class PinballTest {

    SensorManager sensors;
    /**
     * The same instance is registered in setUp and stamped on every event, so listeners asking for
     * an accelerometer receive these events.
     */
    Sensor accelerometer = SensorBuilder.newBuilder().setType(Sensor.TYPE_ACCELEROMETER).build();
    SharedPreferences prefs;
    /**
     * Incremented before each event, so timestamps strictly increase across a whole test.
     */
    long time;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(accelerometer);
        // Every source gets a 100 ms duration and zero preparation delay, so the screens' sounds
        // can be loaded and played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        prefs = app.getSharedPreferences("xyz", Context.MODE_PRIVATE);
    }

    /** Sends as many accelerometer events, each with the given x reading. */
    private void tilt(float x, int events) {
        for (int i = 0; i < events; i++) {
            // Only x varies; y stays 0 and z stays 9.8, and each event reaches every registered
            // listener before the loop continues.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {x, 0, 9.8f}).setTimestamp(++time).build());
        }
    }

    private static void assertPlace(View view, float x, float y) {
        // Zero tolerance, so positions must match exactly.
        assertEquals(x, view.getX(), 0);
        assertEquals(y, view.getY(), 0);
    }

    private static String text(Game screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void play() {
        Game game = Robolectric.setupActivity(Game.class);
        View paddle = game.findViewById(R.id.imageView8);
        View ball = game.findViewById(R.id.imageView9);

        // One left tilt moves the ball from its start of (296, 501), as seen in pause, by +10 on
        // each axis.
        tilt(-1, 1);
        assertEquals(296, paddle.getX(), 0);
        assertEquals(10, paddle.getRotation(), 0);
        assertPlace(ball, 306, 511);
        tilt(-1, 7);
        assertEquals(0, paddle.getRotation(), 0);
        // After 37 events in total, y is 501 + 37 × 10 = 871.
        tilt(-1, 29);
        assertEquals(576, paddle.getX(), 0);
        assertPlace(ball, 526, 871); // turned at the right wall
        assertEquals("Score:0", text(game, R.id.tv1));

        tilt(-1, 1);
        assertPlace(ball, 516, 861); // bounced up off the paddle
        assertEquals("Score:1", text(game, R.id.tv1));
        // No "y" flag is saved, so the hit sound stays off.
        assertFalse(game.hitSound.isPlaying());

        // Tilting right moves the paddle 20 to the left and reverses the tilt angle.
        tilt(1, 1);
        assertEquals(556, paddle.getX(), 0);
        assertEquals(-10, paddle.getRotation(), 0);
        tilt(1, 48);
        assertPlace(ball, 46, 371); // turned at the left wall
        tilt(1, 33);
        assertEquals(16, paddle.getX(), 0);
        assertPlace(ball, 376, 61); // turned at the top wall
    }

    @Test
    public void miss() {
        Game game = Robolectric.setupActivity(Game.class);
        tilt(-1, 38); // one paddle hit
        // 178 level events carry the ball past the paddle; score resets while the best score of 1
        // is saved.
        tilt(0, 178); // then a miss
        assertPlace(game.findViewById(R.id.imageView9), 306, 511);
        assertEquals("Score:0", text(game, R.id.tv1));
        assertEquals("Foul:1", text(game, R.id.tv2));
        assertEquals(1, prefs.getInt("HiScore", 0));
        assertFalse(game.lostSound.isPlaying());

        // "x" is the lost-sound flag, as soundSettings shows, so the next miss plays that sound.
        prefs.edit().putInt("x", 1).commit();
        tilt(1, 51); // a miss with no score
        assertPlace(game.findViewById(R.id.imageView9), 286, 511);
        assertEquals("Foul:2", text(game, R.id.tv2));
        // A miss with score 0 leaves the higher saved best unchanged.
        assertEquals(1, prefs.getInt("HiScore", 0));
        assertTrue(game.lostSound.isPlaying());
    }

    @Test
    public void pause() {
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        View ball = controller.get().findViewById(R.id.imageView9);
        // While paused, events leave the ball at its start.
        controller.pause();
        tilt(0, 1);
        assertPlace(ball, 296, 501);
        controller.resume();
        tilt(0, 1);
        assertPlace(ball, 306, 511);
    }

    /** Turns the switch on, then off, checking the flag and the saved state each time. */
    private void assertClicksWrite(Switch sound, String flag, String state) {
        sound.performClick();
        assertEquals(1, prefs.getInt(flag, 0));
        assertTrue(prefs.getBoolean(state, false));
        sound.performClick();
        assertEquals(0, prefs.getInt(flag, 1));
        assertFalse(prefs.getBoolean(state, true));
    }

    @Test
    public void soundSettings() {
        Setting setting = Robolectric.setupActivity(Setting.class);
        Switch hit = setting.findViewById(R.id.switch1);
        Switch lost = setting.findViewById(R.id.switch2);
        assertClicksWrite(hit, "y", "chk");
        assertClicksWrite(lost, "x", "chk2");
        // A third click leaves the lost switch on for the reopened screen.
        lost.performClick();

        ActivityController<Setting> reopened = Robolectric.buildActivity(Setting.class).setup();
        hit = reopened.get().findViewById(R.id.switch1);
        // The reopened switches show the saved states: hit off, lost on.
        assertFalse(hit.isChecked());
        assertTrue(((Switch) reopened.get().findViewById(R.id.switch2)).isChecked());
        hit.performClick();
        tilt(-1, 38); // no game plays behind the switches
        assertFalse(reopened.get().hitSound.isPlaying());
        reopened.pause();

        Game game = Robolectric.setupActivity(Game.class);
        tilt(-1, 38); // one paddle hit
        assertTrue(game.hitSound.isPlaying());
    }

    private String highScoreShown() {
        return text(Robolectric.buildActivity(Hiscore.class).setup().pause().get(), R.id.tv3);
    }

    @Test
    public void highScore() {
        // With empty preferences the screen shows 0.
        assertEquals("High Score:0", highScoreShown());
        Robolectric.setupActivity(Game.class);
        tilt(-1, 38); // one paddle hit
        tilt(0, 178); // then a miss
        assertEquals("High Score:1", highScoreShown());
    }
}
