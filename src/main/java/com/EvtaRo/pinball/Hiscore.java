/*
 * Shows the stored high score. Game's onCreate sets up preferences first, then its layout is
 * replaced, so no ball view exists and no sensor is registered.
 */
package com.EvtaRo.pinball;

import android.os.Bundle;
import android.widget.TextView;

public class Hiscore extends Game {

    TextView hiScoreText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hiscore);

        hiScoreText = findViewById(R.id.tv3);

        int hiScore = sharedPref.getInt("HiScore", 0);

        hiScoreText.setText("High Score:" + String.valueOf(hiScore));

    }

}
