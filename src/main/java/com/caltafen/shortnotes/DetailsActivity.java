/*
 * Shows one note passed in through Intent extras: its title, its body, an icon name mapped to a
 * drawable, and a background color string.
 */
package com.caltafen.shortnotes;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Arrays;
import java.util.List;

public class DetailsActivity extends AppCompatActivity {

    private TextView titleTextView;
    private TextView bodyTextView;
    private ImageView imageView;
    private ScrollView scrollView;
    /**
     * iconNames and iconIds line up by position; a name and its drawable must be added or removed
     * together.
     */
    private String[] iconNames = {"Note","Email","Credit Card","Phone Call","Lock","Wifi","Key","Door","Transportation","Bag","Calendar","Location","Link"};
    /**
     * For example, "Email" is at index 1 in iconNames, so iconIds[1], which is R.drawable.email,
     * is its drawable.
     */
    private int[] iconIds = {R.drawable.note, R.drawable.email, R.drawable.credit_card, R.drawable.call,
            R.drawable.lock_outline, R.drawable.wifi, R.drawable.key, R.drawable.door,R.drawable.transportation,R.drawable.bag,
            R.drawable.calendar,R.drawable.location,R.drawable.link};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        titleTextView = findViewById(R.id.text);
        bodyTextView = findViewById(R.id.textView);
        imageView = findViewById(R.id.image);

            String title = getIntent().getStringExtra("title");
            String body = getIntent().getStringExtra("body");
            String icon = getIntent().getStringExtra("icon");
            String iconBgColor = getIntent().getStringExtra("iconBgColor");

            titleTextView.setText(title);
            bodyTextView.setText(body);
        List<String> iconNamesList = Arrays.asList(iconNames);
        // The icon extra must match an entry exactly, including case, because indexOf returns -1
        // otherwise and iconIds[-1] throws.
        int iconIndex = iconNamesList.indexOf(icon);

            imageView.setImageResource(iconIds[iconIndex]);
            // Color.parseColor accepts forms such as "#6D4F9B", the form CreateActivity stores,
            // and throws IllegalArgumentException on a string it does not recognise.
            imageView.setBackgroundColor(Color.parseColor(iconBgColor));
    }
}
