package com.ixritro.weddingphotoblender;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ErrorLogTask;

import java.io.IOException;

/**
 * Lets the user type a text and pick a font from assets/fonts and a colour; the done button returns
 * them to ThirdActivity as the extras TEXT, TYPEFACE_NAME and COLOR_CODE. Back cancels.
 */
public final class TextActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);

        Spinner fontSpinner = findViewById(R.id.fontSpinner);
        try {
            // The entries are bare file names with no "fonts/" prefix.
            fontSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getAssets().list("fonts")));
        } catch (IOException e) {
            // On failure the spinner has no adapter, and the chosen font comes back null.
            new ErrorLogTask().execute(new String[]{"TextActivity - fonts", e.getLocalizedMessage()});
        }

        findViewById(R.id.doneBtn).setOnClickListener(v -> {
            Spinner colorSpinner = findViewById(R.id.colorSpinner);
            Intent data = new Intent();
            data.putExtra("TEXT", ((EditText) findViewById(R.id.textInput)).getText().toString());
            data.putExtra("TYPEFACE_NAME", (String) fontSpinner.getSelectedItem());
            // Each colour entry must be a string parseColor accepts, such as "#RRGGBB"; any other
            // throws here.
            data.putExtra("COLOR_CODE", Color.parseColor((String) colorSpinner.getSelectedItem()));
            setResult(RESULT_OK, data);
            finish();
        });
    }
}
