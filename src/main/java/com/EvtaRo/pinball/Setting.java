/*
 * Lets the player toggle the two game sounds. Each switch writes an int flag that Game checks
 * before playing a sound, plus a boolean used here to restore the switch.
 */
package com.EvtaRo.pinball;

import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

public class Setting extends Game {

    Switch hitSoundSwitch, lostSoundSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        hitSoundSwitch = findViewById(R.id.switch1);
        lostSoundSwitch = findViewById(R.id.switch2);

        // Each click commits immediately, so the choice persists however the screen is left.
        hitSoundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hitSoundSwitch.isChecked()) {
                    editor.putInt("y", 1);
                    editor.putBoolean("chk", true);
                    editor.commit();
                } else {
                    editor.putInt("y", 0);
                    editor.putBoolean("chk", false);
                    editor.commit();
                }
            }
        });

        // setChecked does not fire an OnClickListener, so restoring the saved state writes nothing
        // back.
        hitSoundSwitch.setChecked(sharedPref.getBoolean("chk", false));

        lostSoundSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lostSoundSwitch.isChecked()) {
                    editor.putInt("x", 1);
                    editor.putBoolean("chk2", true);
                    editor.commit();
                } else {
                    editor.putInt("x", 0);
                    editor.putBoolean("chk2", false);
                    editor.commit();
                }
            }
        });

        // Mirrors the hit switch; "x" gates the sound Game plays on a foul.
        lostSoundSwitch.setChecked(sharedPref.getBoolean("chk2", false));


    }

}
