/*
 * Screen that shows the activity_caluclate_myitems layout with three text views in different
 * visibility states, and closes on any touch of its back image.
 */
package com.vallaTor.commonActivity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valdario.R;

public class CalculateMyItemsActivity extends Activity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_caluclate_myitems);

        TextView itemOne = findViewById(R.id.calculate_item_one);
        // VISIBLE shows the first view, GONE removes the second from the layout, and INVISIBLE
        // hides the third while keeping its space.
        itemOne.setVisibility(View.VISIBLE);
        TextView itemTwo = findViewById(R.id.calculate_item_two);
        itemTwo.setVisibility(View.GONE);
        TextView itemThree = findViewById(R.id.calculate_item_three);
        itemThree.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageView btnBack = findViewById(R.id.calculate_item_backI);
        // The listener is set again on each resume, replacing the earlier one; it finishes on the
        // first touch event of any kind, such as the initial press, and returns false so the event
        // is not consumed.
        btnBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return false;
            }
        });
    }
}
