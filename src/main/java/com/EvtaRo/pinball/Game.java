/*
 * Runs a paddle-and-ball game driven entirely by accelerometer events. onCreate wires up the
 * views, sounds, private "xyz" preferences and the sensor. Each event between onResume's
 * registration and onPause's unregistration then moves the paddle by the tilt, bounces the ball,
 * and advances it one step. Score and fouls live in fields, while the high score and the two sound
 * flags come from preferences that Setting writes.
 */
package com.EvtaRo.pinball;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

public class Game extends Activity implements SensorEventListener {

    TextView scoreText, foulText;
    int score = 0;
    int fouls = 0;
    ImageView ballView, paddleView;
    float ballX, ballY;
    float paddleX, paddleY;
    MediaPlayer hitSound, lostSound;

    /**
     * Pixels the ball moves per event. The wall and paddle handlers only flip the sign or force
     * +10, so speed stays 10 on each axis.
     */
    int ballVelX = 10;                           // ball speed
    int ballVelY = 10;

    SensorManager mSensorManager;
    Sensor mSensor;
    float rotation = 0;
    /**
     * These flags make the 10 degree paddle tilt apply once per change of direction, and the tick
     * counters level the paddle again after eight moves one way.
     */
    boolean leftTiltPending = true;
    boolean rightTiltPending = true;
    int leftSwingTicks = 8;
    int rightSwingTicks = 8;

    SharedPreferences sharedPref;
    SharedPreferences.Editor editor;

    int spareInt1 = 0;
    int spareInt2 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game);

        sharedPref = getSharedPreferences("xyz", MODE_PRIVATE);
        editor = sharedPref.edit();

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        ballView = findViewById(R.id.imageView9);
        paddleView = findViewById(R.id.imageView8);

        hitSound = MediaPlayer.create(this, R.raw.collide);
        lostSound = MediaPlayer.create(this, R.raw.toing);

        scoreText = findViewById(R.id.tv1);
        foulText = findViewById(R.id.tv2);

        // The paddle position is cached once here and afterwards changed only by the sensor
        // handler, whereas the ball position is re-read from its view on every event.
        paddleX = paddleView.getX();
        paddleY = paddleView.getY();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float sensorX = event.values[0];

        ballX = ballView.getX();
        ballY = ballView.getY();

        // Positive X acceleration moves the paddle 20 px left per event until paddleX reaches 30
        // or less; for example, from 50 it goes to 30 and then stays.
        if (sensorX > 0.0 && paddleX > 30) {
            if (leftTiltPending) {
                paddleView.setRotation(-10);
                rightTiltPending = true;
                leftTiltPending = false;
            }
            paddleX = paddleX - 20;
            paddleView.setX(paddleX);
            leftSwingTicks--;
            if (leftSwingTicks == 0) {
                paddleView.setRotation(0);
                leftSwingTicks = 8;
            }
        }

        if (sensorX < 0.0 && paddleX < 560) {
            if (rightTiltPending) {
                paddleView.setRotation(+10);
                leftTiltPending = true;
                rightTiltPending = false;
            }
            paddleX = paddleX + 20;
            paddleView.setX(paddleX);
            rightSwingTicks--;
            if (rightSwingTicks == 0) {
                paddleView.setRotation(0);
                rightSwingTicks = 8;
            }
        }

        // The hit test uses the ball's position before this event's move, within a band from 60 px
        // left to 100 px right of the paddle. The 870 to 880 band spans 10 px like the vertical
        // step, so a falling ball lands in it at least once.
        if (ballX >= paddleX - 60 && ballX <= paddleX + 100 &&
                ballY >= 870 && ballY <= 880) {
            ballVelY = -ballVelY;
            if (sharedPref.getInt("y", 0) == 1)
                hitSound.start();
            score++;
            scoreText.setText("Score:" + String.valueOf(score));
        }

        if (ballX <= 42) {
            ballVelX = +10;
        }

        if (ballY <= 52) {
            ballVelY = +10;
        }

        if (ballX >= 592) {
            ballVelX = -ballVelX;
        }

        // Passing 1002 is a foul. The ball restarts at 296,501 keeping its velocity, the score
        // replaces the stored high score if it at least ties it, and then the score resets.
        if (ballY >= 1002) {

            ballX = 296;
            ballY = 501;

            if (sharedPref.getInt("x", 0) == 1)
                lostSound.start();

            if (score >= sharedPref.getInt("HiScore", 0)) {
                editor.putInt("HiScore", score);
                editor.commit();
            }

            score = 0;
            scoreText.setText("Score:" + String.valueOf(score));

            fouls++;
            foulText.setText("Foul:" + String.valueOf(fouls));

        }

        ballX += ballVelX;
        ballY += ballVelY;

        ballView.setX(ballX);
        ballView.setY(ballY);

        // The ball sprite spins one degree per event.
        ballView.setRotation(rotation);
        rotation = rotation + 1;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sensor events arrive only while the screen is resumed, so the ball stops while paused.
        // Setting and Hiscore replace the game layout, so the game runs only while its ball shows.
        if (findViewById(R.id.imageView9) != null)
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hitSound.release();
        lostSound.release();
    }

}
