/*
 * Renders a view into a bitmap, resizes it so its longer side is 900 pixels, writes it as a PNG
 * into an "images" folder under the cache directory, and opens a system chooser to send it with a
 * share message. shareView is the entry point: captureView draws the view, scaleBitmap resizes it,
 * and saveAndShare writes the file and launches the chooser. Creating files, bitmaps, content
 * URIs, strings and activities all goes through ShareEnvironment, so the whole flow can be driven
 * with substitutes.
 */
package com.belberio.apps.quiztube.leaderboard;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.belberio.apps.quiztube.R;
import com.belberio.apps.quiztube.util.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class LeaderboardImageSharer {
    private final File cacheDir;
    private final ContentResolver contentResolver;
    private final ShareEnvironment environment;

    LeaderboardImageSharer(File cacheDir, ContentResolver contentResolver, ShareEnvironment environment) {
        Preconditions.checkNotNull(cacheDir);
        Preconditions.checkNotNull(contentResolver);
        Preconditions.checkNotNull(environment);
        this.cacheDir = cacheDir;
        this.contentResolver = contentResolver;
        this.environment = environment;
    }

    boolean shareView(View shareView) {
        // Capture and resize happen before anything touches disk. A 1800x1200 view becomes
        // 900x600.
        Bitmap shareBitmap = scaleBitmap(captureView(shareView), 900);
        boolean result = saveAndShare(shareBitmap);
        // Frees the resized bitmap's pixel memory once saveAndShare returns, whatever it reported;
        // the bitmap must not be drawn afterwards.
        shareBitmap.recycle();
        return result;
    }

    @SuppressLint("SetWorldReadable")
    private boolean saveAndShare(Bitmap bitmap) {
        try {
            File directory = environment.newFile(cacheDir, "images");
            // Reuses an existing folder or creates it with any missing parents; when both fail the
            // method falls through and reports false.
            if (directory.exists() || directory.mkdirs()) {
                // The name is fixed, so each share overwrites the image written by the previous
                // one.
                File file = environment.newFile(directory, "LEADER_BOARD_CACHE_IMAGE_NAME.png");
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The false second argument makes the file readable by everyone, not only by its
                // owner.
                file.setReadable(true, false);
                Uri fileUri = environment.getUriForFile("com.belberio.apps.quiztube.fileprovider", file);
                if (fileUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // Lets the app the user picks read the content URI without holding its own
                    // permission to this app's files.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(fileUri, contentResolver.getType(fileUri));
                    // Receiving apps read the image from EXTRA_STREAM.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, environment.getString(R.string.leaderboard_share_message));
                    environment.startActivity(Intent.createChooser(shareIntent, environment.getString(R.string.leaderboard_share_choose_app)));
                }
                return true;
            }
        } catch (IOException | IllegalArgumentException e) {
            // A failed share is reported through the return value.
        }
        // Reached when the images folder can neither be found nor created, or when writing the
        // file or building its content URI threw.
        return false;
    }

    /**
     * Uses the view's current laid-out size. With the real Bitmap.createBitmap, a view of zero
     * width or height makes this throw.
     */
    private Bitmap captureView(View view) {
        int w = view.getWidth();
        int h = view.getHeight();
        Bitmap bitmap = environment.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * Keeps the aspect ratio and sets the longer side to the given size, enlarging small bitmaps
     * as well. 1800x1200 has ratio 1.5 and gives 900x600; 600x1200 has ratio 0.5 and gives
     * 450x900; a square takes the else branch and gives 900x900.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int biggestDimensionSize) {
        int newWidth = biggestDimensionSize;
        int newHeight = biggestDimensionSize;
        float ratio = (float) bitmap.getWidth() / bitmap.getHeight();

        if (ratio > 1) {
            newHeight = (int) (biggestDimensionSize / ratio);
        } else {
            newWidth = (int) (ratio * biggestDimensionSize);

        }
        return environment.scaleBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * Seam over the platform calls the sharer makes; LeaderboardModule2 supplies an implementation
     * backed by the application object.
     */
    interface ShareEnvironment {
        void startActivity(Intent shareIntent);

        Uri getUriForFile(String authority, File file);

        String getString(int resId);

        File newFile(File directory, String name);

        Bitmap createBitmap(int w, int h, Bitmap.Config argb8888);

        Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight, boolean filter);
    }
}
