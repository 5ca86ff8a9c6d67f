package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Stand-in for android-image-cropper's crop screen: its menu button crops the image and returns its Uri. */
public class CropImageActivity extends AppCompatActivity {
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getParcelableExtra(CropImage.SOURCE));
        } catch (IOException | RuntimeException e) {
            finish();
            return;
        }
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(bitmap);
        setContentView(imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        CharSequence title = getIntent().getCharSequenceExtra(CropImage.BUTTON_TITLE);
        menu.add(0, 1, 0, title == null ? "Crop" : title).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Unlike the library, which crops to the user's movable crop window and cancels on the home
     * button, this stub crops on any menu item, keeping the whole image or a centred square.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Bitmap cropped = bitmap;
        if (getIntent().getBooleanExtra(CropImage.FIX_ASPECT_RATIO, false)) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        }
        File file = new File(getCacheDir(), "cropped.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            finish();
            return true;
        }
        setResult(RESULT_OK, new Intent().putExtra(CropImage.RESULT, Uri.fromFile(file)));
        finish();
        return true;
    }
}
