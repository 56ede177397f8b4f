/*
 * Decodes the file named by the intent's "path" extra into the layout's image view at full size.
 * An unreadable file makes decodeFile return null, which leaves the view empty.
 */
package com.ixritro.weddingphotoblender;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the picture that the editor saved at the "path" extra. */
public final class PhotoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ImageView photo = findViewById(R.id.photo);
        photo.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
