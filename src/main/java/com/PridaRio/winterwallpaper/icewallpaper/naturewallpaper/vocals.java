/*
 * Shows a gallery of wallpaper thumbnails and decodes a full-size preview of the selected item on
 * a background task. Three buttons act on the selected item: one sets it as the system wallpaper,
 * one saves it as a JPEG in the public Downloads folder, and one shares it through a new
 * MediaStore row. The resource type, file name parts and JPEG quality come from the "xhtmlquorum"
 * preferences after ConfigLoader.load runs, so onCreate reads them before loadResourceIds resolves
 * the ids. The adapter and onResume pass the preference strings read in onCreate to AdManager.
 */
package com.PridaRio.winterwallpaper.icewallpaper.naturewallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both listener interfaces itself, so gallery selection and the three button clicks all
 * route back into this activity.
 */
public class vocals extends AppCompatActivity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Counts thumbnails bound by the adapter since the last ad call or the last resume, and is
     * reset to zero in both places.
     */
    int viewCount;
    private Gallery gallery;
    AppCompatActivity activity;
    private ImageView preview;
    private Bitmap currentBitmap;
    SharedPreferences prefs;
    String defaultValue, initialValue, roadmap, recycled, expressed, appName, filePrefix, resourceType, votes, town11, town12, town13, employer, employerAlt;
    int quality;
    SharedPreferences.Editor editor;
    /**
     * resumeCount counts onResume calls since onCreate. adShowCount counts showAd calls and
     * chooses which binding threshold the adapter applies.
     */
    long resumeCount, adShowCount;
    /**
     * Nothing in this class assigns it, so it keeps its default of false and every selection
     * starts a decode.
     */
    boolean loadingDisabled;
    /**
     * Filled from the "chicks" name array; its size is the gallery's item count.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Filled from the "academics" name array and indexed by gallery position, so its entries must
     * line up with thumbnailIds.
     */
    private ArrayList<Integer> wallpaperIds;
    /**
     * Holds the most recent preview decode; onPostExecute sets it back to null after a successful
     * preview.
     */
    private BitmapLoadTask loadTask;
    Activity active_activity;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        resumeCount = 0;
        adShowCount = 0;
        viewCount = 0;
        this.prefs = getSharedPreferences("xhtmlquorum", MODE_PRIVATE);
        ConfigLoader.load(this);
        town11 = prefs.getString("towns11", defaultValue);
        town12 = prefs.getString("towns12", defaultValue);
        town13 = prefs.getString("towns13", defaultValue);
        votes = prefs.getString("votes", defaultValue);
        employer = prefs.getString("employer", defaultValue);
        employerAlt = prefs.getString("employer", defaultValue);
        AdManager.initialize(this);
        AdManager.loadAd(this, votes, town11, employer, town12, employerAlt, town13, false);

        this.editor = prefs.edit();
        defaultValue = "";
        recycled = prefs.getString("recycled", "");
        roadmap = prefs.getString("roadmap", defaultValue);
        expressed = prefs.getString("expressed", defaultValue);
        initialValue = prefs.getString("initialize", defaultValue);
        appName = prefs.getString("uncertain", defaultValue);
        // Removes every space, so an app name of "Ice Walls" gives the prefix "IceWalls".
        filePrefix = appName.replace(" ", "");
        resourceType = prefs.getString("hampshire", defaultValue);
        // When "again" is missing, the string stored under "recycled" is parsed instead. A
        // non-numeric value throws NumberFormatException and ends onCreate. The result is later
        // used as the JPEG quality, which compress expects in the range 0 to 100.
        quality = Integer.parseInt(prefs.getString("again", recycled));
        editor = prefs.edit();
        editor.putString("mahogany", roadmap);
        // Increments a launch counter, so a stored 4 becomes 5.
        editor.putLong("nearby", prefs.getLong("nearby", 0) + 1);
        editor.apply();
        prefs = getSharedPreferences("xhtmlquorum", MODE_PRIVATE);

        setContentView(R.layout.concerns);

        // The 24 is only the starting capacity; the lists grow to hold however many names resolve.
        thumbnailIds = new ArrayList<Integer>(24);
        wallpaperIds = new ArrayList<Integer>(24);
        loadResourceIds(getResources(), getApplication().getPackageName(), R.array.academics, R.array.chicks);
        // Inflates the layout a second time, so the views found below come from this second
        // inflation.
        setContentView(R.layout.concerns);
        gallery = (Gallery) findViewById(R.id.vishnu);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // With callbacks off during a fling, onItemSelected fires once the gallery settles rather
        // than for each item that passes the centre.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.mont).setOnClickListener(this);
        findViewById(R.id.keyboards).setOnClickListener(this);
        findViewById(R.id.lady).setOnClickListener(this);
        preview = (ImageView) findViewById(R.id.jalendra);
    }

    /**
     * Resolves each name in the names array, then each name in the thumbnails array, to an id of
     * type resourceType in the given package. Names that resolve to 0 are dropped, which shifts
     * every later position in that list by one.
     */
    private void loadResourceIds(Resources resources, String packageName, int names, int thumbnails) {
        int identifier;
        String[] stringArray = resources.getStringArray(names);
        for (String name : stringArray) {
            identifier = resources.getIdentifier(name, resourceType, packageName);
            if (identifier != 0) {
                this.wallpaperIds.add(identifier);
            }
        }
        String[] stringArray2 = resources.getStringArray(thumbnails);
        for (String name : stringArray2) {
            identifier = resources.getIdentifier(name, resourceType, packageName);
            if (identifier != 0) {
                this.thumbnailIds.add(identifier);
            }
        }
    }

    /**
     * Branches on the clicked view's id. Each branch uses the gallery's current selection as an
     * index into wallpaperIds.
     */
    public void onClick(View view) {
        int selected, item;
        String fileName;
        Bitmap bitmap;
        int id = view.getId();
        if (id == R.id.keyboards) {
            selected = gallery.getSelectedItemPosition();
            item = wallpaperIds.get(selected);
            // Decoded on the UI thread before the permission request, so the anonymous listener
            // can capture the bitmap.
            bitmap = decodeRaw(item);
            String[] wallpaperNames = getResources().getStringArray(R.array.academics);
            String nameInfix = prefs.getString("worldsex", defaultValue);
            String endName = prefs.getString("norm", defaultValue);
            // For example, prefix "IceWalls", infix "_", name "frost01" and ending ".jpg" give
            // "IceWalls_frost01.jpg".
            fileName = filePrefix + nameInfix + wallpaperNames[selected] + endName;

            // The listener runs after the user answers the permission dialog, or straight away
            // when both permissions are already held.
            Dexter.withContext(activity)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {

                                // A failed save returns early, so "literary" is not written and no
                                // new screen starts.
                                if (!saveJpeg(bitmap, fileName, "")) return;
                                SharedPreferences preferences = activity.getSharedPreferences("xhtmlquorum",
                                        Context.MODE_PRIVATE);
                                // Stores the "preschool" string with the saved file name appended.
                                String literary = prefs.getString("preschool", defaultValue) + fileName;
                                preferences.edit().putString("literary", literary).apply();
                                activity.startActivity(new Intent(activity,
                                        snap.class));
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            // Continues to the system permission dialog without showing any
                            // rationale first.
                            token.continuePermissionRequest();
                        }

                    })
                    .check();

            return;

        }
        if (id == R.id.mont) {
            int position = gallery.getSelectedItemPosition();

            // The try-with-resources block closes the raw stream whether setWallpaper succeeds or
            // throws.
            try (InputStream raw = getResources().openRawResource(wallpaperIds.get(position))) {
                setWallpaper(raw);
                setResult(RESULT_OK);
            } catch (IOException e) {
                // An IOException is only logged; the preference updates and the activity start
                // below still run.
                Log.e("doubt", e.getMessage());
            }

            editor = prefs.edit();
            // Copies the "stories" string into "literary" and increments the "genus" and "barley"
            // counters, so 2 becomes 3.
            editor.putString("literary", prefs.getString("stories", defaultValue));
            editor.putLong("genus", prefs.getLong("genus", 0) + 1);
            editor.putLong("barley", prefs.getLong("barley", 0) + 1);
            editor.apply();
            prefs = getSharedPreferences("xhtmlquorum", MODE_PRIVATE);
            startActivity(new Intent(this, snap.class));

            return;
        }

        // Unlike the save branch, this branch builds no file name and passes the bitmap straight
        // to shareJpeg once permission is granted.
        if (id == R.id.lady) {
            selected = gallery.getSelectedItemPosition();
            item = wallpaperIds.get(selected);
            bitmap = decodeRaw(item);

            Dexter.withContext(activity)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            if (report.areAllPermissionsGranted()) {
                                shareJpeg(bitmap);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                            token.continuePermissionRequest();
                        }

                    })
                    .check();


        }
    }

    /**
     * Cancels any unfinished decode first, so during fast scrolling only the latest position's
     * decode can reach the preview.
     */
    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancelDecode();
        }
        if (!loadingDisabled) {
            this.loadTask = (BitmapLoadTask) new BitmapLoadTask(this).execute(position);
        }
    }

    public void onNothingSelected(AdapterView adapterView) {
    }

    /**
     * Runs as an inner class but also keeps its own activity reference, which every step below
     * uses.
     */
    class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        vocals activity;

        BitmapLoadTask(vocals activity) {
            this.activity = activity;
            this.options = new BitmapFactory.Options();
            // Decodes at full colour depth (ARGB_8888) with dithering off; the displayed drawable
            // enables dither afterwards.
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode already in progress.
         * cancel(true) marks the task cancelled and interrupts its thread.
         */
        void cancelDecode() {
            this.options.requestCancelDecode();
            super.cancel(true);
        }

        /**
         * Returns null when the task is cancelled before it starts, when the decode is stopped, or
         * when memory runs out.
         */
        protected Bitmap doInBackground(Integer... positions) {
            if (isCancelled()) {
                return null;
            }
            try {
                // Decodes from wallpaperIds, not thumbnailIds, so the preview is the full-size
                // image.
                return BitmapFactory.decodeResource(this.activity.getResources(), activity.wallpaperIds.get(positions[0]), this.options);
            } catch (OutOfMemoryError e) {
            }
            return null;
        }

        protected void onPostExecute(Bitmap bitmap) {
            // A null result leaves the current preview unchanged.
            if (bitmap == null) return;

            // mCancel is set by requestCancelDecode; a bitmap finished after cancellation is
            // recycled rather than shown.
            if (isCancelled() || this.options.mCancel) {
                bitmap.recycle();
            } else {
                // Recycles the previously shown preview, so currentBitmap holds at most one
                // decoded wallpaper.
                if (activity.currentBitmap != null) activity.currentBitmap.recycle();
                ImageView imageView = this.activity.preview;
                imageView.setImageBitmap(bitmap);
                this.activity.currentBitmap = bitmap;
                Drawable drawable = imageView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                imageView.postInvalidate();
                this.activity.loadTask = null;
            }
        }
    }

    /**
     * Reports one item per thumbnail id; getItem and getItemId both return the position itself.
     */
    private class ImageAdapter extends BaseAdapter {
        vocals activity;
        private LayoutInflater inflater;

        ImageAdapter(vocals activity) {
            this.activity = activity;
            this.inflater = activity.getLayoutInflater();
        }

        public int getCount() {
            return this.activity.thumbnailIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            // Counts bound thumbnails and calls AdManager.showAd once a threshold is passed
            vocals.this.viewCount++;
            // The adapter was built with this activity, so both viewCount references are the same
            // field. The first ad fires on the 33rd binding, when adShowCount is 0 and viewCount
            // exceeds 32. After the counter resets and adShowCount becomes 1, each later ad fires
            // on the 26th binding.
            if ((vocals.this.adShowCount == 0 && this.activity.viewCount > 32) ||
                    (vocals.this.adShowCount != 0 && this.activity.viewCount > 25)) {
                AdManager.showAd(vocals.this.activity, vocals.this.votes, vocals.this.town11, vocals.this.employer, vocals.this.town12, vocals.this.employerAlt, vocals.this.town13);
                this.activity.viewCount = 0;
                vocals.this.adShowCount ++;
            }
            // Reuses the recycled view when the gallery supplies one; otherwise it inflates a new
            // item view.
            ImageView imageView = view == null ? (ImageView) this.inflater.inflate(R.layout.children, viewGroup, false) : (ImageView) view;
            int intValue = this.activity.thumbnailIds.get(i);
            imageView.setImageResource(intValue);
            Drawable drawable = imageView.getDrawable();
            if (drawable != null) {
                drawable.setDither(true);
            } else {
                // Runs when the id gives no drawable; the ImageView is still returned, with no
                // image.
                Log.e("tundra", String.format("nomination", Integer.valueOf(intValue), Integer.valueOf(i)));
            }
            return imageView;
        }
    }

    protected void onResume() {
        super.onResume();
        resumeCount++;
        // Resetting here means the ad threshold counts only bindings made since this resume.
        viewCount = 0;
        // The first resume follows onCreate, which already called AdManager.loadAd, so only later resumes
        // repeat it.
        if (resumeCount > 1) {
            getSharedPreferences("xhtmlquorum", MODE_PRIVATE).getString("mahogany", "");
            AdManager.loadAd(this, votes, town11, employer, town12, employerAlt, town13, false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling with interrupt stops a pending decode; AsyncTask then skips onPostExecute, so
        // no bitmap is applied to the destroyed activity.
        if (this.loadTask != null && this.loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }

    private void shareJpeg(Bitmap bitmap) {
        // The chooser title is read from the "stylesheet" preference.
        String chooserTitle = getSharedPreferences("xhtmlquorum", Context.MODE_PRIVATE).getString("stylesheet", "");
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");

        // Each share inserts a new MediaStore row titled "title" and writes the JPEG into it.
        // When the row or the write fails, the error is printed and no chooser opens.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            OutputStream outstream = getContentResolver().openOutputStream(uri);
            // Writes using the quality parsed in onCreate.
            bitmap.compress(Bitmap.CompressFormat.JPEG, this.quality, outstream);
            outstream.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            return;
        }
        // The chooser receives the MediaStore content Uri rather than a file path.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, chooserTitle));
    }

    // Decodes a raw wallpaper and closes its stream; a failed close still returns the bitmap.
    private Bitmap decodeRaw(int id) {
        InputStream raw = getResources().openRawResource(id);
        Bitmap bitmap = BitmapFactory.decodeStream(raw);
        try {
            raw.close();
        } catch (IOException e) {
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into the public Downloads folder and returns whether the write
     * finished.
     */
    private boolean saveJpeg(
            Bitmap bitmap,
            String fileName,
            String subFolderPath) {

        String extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        OutputStream outStream;
        File storageDir;
        // A null, empty or whitespace-only subFolderPath keeps the Downloads root. "walls" would
        // give ".../Download/walls". onClick passes "", so it always uses the root.
        if (!(subFolderPath == null || subFolderPath.equals("") || subFolderPath.trim().equals(""))) {
            extStorageDirectory += "/" + subFolderPath;
        }
        File file = new File(extStorageDirectory);

        try {
            // If the folder cannot be created, opening the stream below throws and the method
            // returns false.
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            storageDir = new File(extStorageDirectory);

            File image = new File(storageDir, fileName);
            // An existing file with the same name is deleted first, so saving the same wallpaper
            // again replaces it.
            if (image.exists()) {
                image.delete();
            }

            outStream = new FileOutputStream(image);
            bitmap.compress(Bitmap.CompressFormat.JPEG, this.quality, outStream);
            outStream.flush();
            outStream.close();
            // Returns true only after compress, flush and close all finish without an exception.
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
