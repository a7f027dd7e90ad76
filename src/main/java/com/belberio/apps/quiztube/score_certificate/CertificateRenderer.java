package com.belberio.apps.quiztube.score_certificate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.category.CategoryCardView;
import com.belberio.apps.quiztube.category.CategoryEntry;
import com.belberio.apps.quiztube.common.FontUtils;
import com.belberio.apps.quiztube.utils.NumberFormatter;
import com.belberio.apps.quiztube.theme.ThemeEntry;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A renderer for certificates.
 */
public class CertificateRenderer {

    // region Constants

    private static final String CERTIFICATE_FILE_PREFIX = "score_certificate_";

    // endregion

    // region Callback

    public interface Callback {

        /**
         * Called synchronously from render(), on the caller's thread.
         */
        void onCertificateRendered(Bitmap certificate);
    }

    // endregion

    // region CertificateRenderer

    /**
     * Renders the score certificate to a bitmap. This may take a while.
     *
     * @param context     the context.
     * @param profileName the user name.
     * @param avatarUrl   the avatar URL.
     * @param score       the score.
     * @param theme       the theme.
     * @param category    the score category.
     * @param newHighScore {@code true} if the score is a high score, {@code false} otherwise.
     * @param callback    the callback which will receive the rendered certificate.
     */
    public static void render(Context context, String profileName, String avatarUrl, long score, ThemeEntry theme, CategoryEntry category, boolean newHighScore, Callback callback) {
        // Inflate the layout
        View certificateView = LayoutInflater.from(context).inflate(R.layout.view_certificate_score, null, false);

        // Initiate views
        TextView nameView = (TextView) certificateView.findViewById(R.id.score_certificate_name);
        ImageView pictureView = (ImageView) certificateView.findViewById(R.id.score_certificate_picture);
        TextView categoryTitle = (TextView) certificateView.findViewById(R.id.score_certificate_category_title);
        FontUtils.setFont(categoryTitle, "fonts/Roboto-Black.ttf");
        categoryTitle.setTextColor(theme.getPrimaryColor());
        TextView scoreCount = (TextView) certificateView.findViewById(R.id.score_certificate_category_score);
        FontUtils.setFont(scoreCount, "fonts/Cubano-Regular.otf");
        TextView highScoreText = (TextView) certificateView.findViewById(R.id.score_certificate_category_highscore);
        FontUtils.setFont(highScoreText, "fonts/Roboto-Black.ttf");
        // GONE, not INVISIBLE, so the layout closes the gap when there is no new high score.
        highScoreText.setVisibility(newHighScore ? View.VISIBLE : View.GONE);
        CategoryCardView categoryCard = (CategoryCardView) certificateView.findViewById(R.id.score_certificate_category);

        // Bind views
        categoryCard.bind(category, theme, true);
        nameView.setText(profileName);
        categoryTitle.setText(category.getTitle());
        scoreCount.setText(NumberFormatter.formatCount(score));
        // Picasso loads asynchronously unless the avatar is already cached, so the capture below
        // may show only the placeholder.
        Picasso
                .with(context)
                .load(avatarUrl)
                .placeholder(R.drawable.ic_user_with_bg_42dp)
                .into(pictureView);

        // Do the correct measure needed
        Resources resources = context.getResources();
        // A fixed pixel size from resources, so the bitmap size does not depend on the screen
        // showing the activity.
        int width = resources.getDimensionPixelSize(R.dimen.score_certificate_width);
        int height = resources.getDimensionPixelSize(R.dimen.score_certificate_height);
        // The view has no parent, so it must be measured and laid out by hand before drawing;
        // EXACTLY forces the resource size.
        certificateView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        certificateView.layout(0,
                0,
                certificateView.getMeasuredWidth(),
                certificateView.getMeasuredHeight()
        );

        // Draw the certificate to a bitmap
        callback.onCertificateRendered(captureView(certificateView));
    }

    /**
     * Saves the given bitmap.
     *
     * @param context the context.
     * @param bitmap  the bitmap.
     * @return the created file URI, can be {@code null} if an error occurred.
     */
    @Nullable
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        try {
            // Get the image data
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

            // Clear old files
            File dir = new File(context.getFilesDir(), "score_certificates");
            // Uses the existing folder or creates it; if neither works, no file is written and
            // null is returned.
            if (dir.isDirectory() || dir.mkdirs()) {
                // Earlier certificates are deleted so only the newest file remains in the folder.
                clearDirectory(dir);

                // Create the new file
                File imageFile = new File(dir, CERTIFICATE_FILE_PREFIX + System.currentTimeMillis() + ".png");
                // The timestamp makes each saved file name unique. The folder must be exposed by
                // the FileProvider authority below, or getUriForFile throws.
                FileOutputStream fos = new FileOutputStream(imageFile);

                // Write the image to the file
                try {
                    fos.write(out.toByteArray());
                } finally {
                    fos.close();
                }

                // Return the URI
                return FileProvider.getUriForFile(context, "com.belberio.apps.quiztube.fileprovider", imageFile);
            } else {
                return null;
            }
        } catch (IOException ignored) {
            // Any write failure yields null instead of throwing.
            return null;
        }
    }

    /**
     * Empty the given directory.
     * @param directory the directory.
     */
    private static void clearDirectory(File directory) {
        File[] children = directory.listFiles();
        // Only direct children are deleted, and delete results are ignored.
        for (File child : children) {
            //noinspection ResultOfMethodCallIgnored
            child.delete();
        }
    }

    /**
     * Returns the view drawn to a bitmap. Do not use this on each frames (onDraw, etc ...), this is really slow!
     *
     * @param view the view to draw.
     * @return the view bitmap.
     */
    private static Bitmap captureView(View view) {
        // ARGB_8888 uses 4 bytes per pixel: 1080 by 1920 takes about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Relies on the earlier measure and layout; with zero measured size, createBitmap above
        // throws.
        view.draw(canvas);
        return bitmap;
    }

    // endregion
}
