package com.melnodor.wallreverse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

/**
 * Launcher screen: picks the number of inner walls, the computer's level and the player's color,
 * then starts MainActivity. It stays beneath the game, so finishing the game returns here.
 */
public class StartActivity extends Activity implements View.OnClickListener{
    NumberPicker walls;
    NumberPicker level;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        walls = (NumberPicker)findViewById(R.id.walls);
        walls.setMinValue(0);
        walls.setMaxValue(10);
        // box_saved holds one board for each level from 1 to 8.
        level = (NumberPicker)findViewById(R.id.level);
        level.setMinValue(1);
        level.setMaxValue(8);
        findViewById(R.id.black).setOnClickListener(this);
        findViewById(R.id.white).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("data", walls.getValue());
        // White means the computer plays black and opens the game.
        intent.putExtra("turn", v.getId() == R.id.white ? -1 : 1);
        // A negative level lets two players take turns at one device.
        intent.putExtra("cpu", v.getId() == R.id.two ? -1 : level.getValue());
        startActivity(intent);
    }
}
