/*
 * Static UI helpers: tint an ImageView by color resource, show a titled message dialog with an OK
 * button, and show the progress dialog fragment.
 */
package com.nornerix.microbanking.utility;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.MaterialDialog;

public class Utility {

    public static void changeDrawableColor(Context context, ImageView imageView, int colorRes) {
        // SRC_IN keeps the image's shape and replaces its colors with the given one. colorRes is a
        // resource id, not a color value.
        imageView.setColorFilter(ContextCompat.getColor(context, colorRes), PorterDuff.Mode.SRC_IN);
    }

    public static MaterialDialog showInfoDialog(Activity activity, String title, String msg) {
        MaterialDialog dialog = new MaterialDialog(activity, MaterialDialog.Companion.getDEFAULT_BEHAVIOR())
                .title(null, title)
                .message(null, msg, null)
                .positiveButton(null, "OK", null);
        dialog.show();
        return dialog;
    }

    public static CustomProgressDialogFragment showCustomDialog(FragmentActivity activity) {
        CustomProgressDialogFragment dialogFragment = new CustomProgressDialogFragment();
        // Returns the fragment so it can be dismissed later.
        dialogFragment.show(activity.getSupportFragmentManager(), "progress");
        return dialogFragment;
    }
}
