/*
 * Helps an activity obtain images: it prepares a JPEG path named by the current milliseconds in a
 * "Finances" folder, starts the camera, gallery picker or CropImage screen with
 * startActivityForResult, and copies or resolves picked images. The instance methods share
 * fileURI, pathPH and mFileTemp, which only generateFileUri fills, so it must run before
 * getCamera, and startCropImage does nothing while mFileTemp is null. Results reach the activity's
 * onActivityResult under REQUEST_CAMERA, SELECT_FILE, REQUEST_CODE_CROP_IMAGE or a code the caller
 * picks. The static helpers need no instance.
 */
package taltelin.mlhome.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

import taltelin.mlhome.helpers.Crop.CropImage;

public class PhotoClass {

    /**
     * Content Uri for mFileTemp; stays null until generateFileUri completes.
     */
    public Uri fileURI = null;
    public String pathPH = null;
    /**
     * Request codes that let onActivityResult tell which launched screen returned.
     */
    public static final int REQUEST_CAMERA = 11;
    public static final int SELECT_FILE = 12;
    public static final int REQUEST_CODE_CROP_IMAGE = 111;

    public File mFileTemp = null;


    public boolean needAspect = true;
    private Activity activity;

    public PhotoClass(Activity activity) {
        this.activity = activity;
    }

    /**
     * Uses external storage when it is mounted and the app files dir otherwise; if the folder is
     * missing and mkdirs fails, the method returns and all three fields keep their previous
     * values.
     */
    public void generateFileUri() {
        File file;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            file = new File(Environment.getExternalStorageDirectory(), "Finances");
        } else {
            file = new File(activity.getFilesDir(), "Finances");
        }
        if (!file.exists()) {
            if (!file.mkdirs()) {
                return;
            }
        }
        // Calls within the same millisecond produce the same path.
        pathPH = file.getPath() + File.separator + String.valueOf(System.currentTimeMillis()) + ".jpg";
        mFileTemp = new File(pathPH);
        // The authority must match a FileProvider declared in the manifest, and getUriForFile
        // throws IllegalArgumentException for a file outside that provider's configured paths.
        fileURI = FileProvider.getUriForFile(
                activity,
                "taltelin.mlhome.provider",
                mFileTemp);
    }

    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }


    public void getCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to fileURI, which is null if generateFileUri has not
        // run or returned early.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileURI);
        cameraIntent.putExtra("return-data", true);
        activity.startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }


    /**
     * Returns "" when the source file is missing, external storage is not mounted, or the folder
     * cannot be created; otherwise returns the new copy's path. IOExceptions from creating,
     * opening or transferring propagate, after the finally block closes whichever channels were
     * opened.
     */
    public static String copyFile(Context c, File sourceFile) throws IOException {
        if (!sourceFile.exists()) {
            return "";
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return "";
        }
        File destFile;
        if (!isExternalStorageWritable()) {
            destFile = new File(c.getFilesDir(), "Finances");
        } else {
            destFile = new File(Environment.getExternalStorageDirectory(), "Finances");
        }
        if (!destFile.exists()) {
            if (!destFile.mkdirs()) {
                return "";
            }
        }
        String pathPH = destFile.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
        File file = new File(pathPH);
        file.createNewFile();

        FileChannel source = null;
        FileChannel destination = null;

        try {
            source = new FileInputStream(sourceFile).getChannel();
            destination = new FileOutputStream(file).getChannel();
            if (destination != null && source != null) {
                // A single transferFrom call copies up to source.size() bytes starting at position
                // 0.
                destination.transferFrom(source, 0, source.size());
            }
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
        return pathPH;
    }

    public void startCropImage() {

        if (mFileTemp == null) {
            return;
        }
        Intent intent = new Intent(activity, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        // Requests a 3:5 crop ratio of the image at mFileTemp.
        intent.putExtra("aspectY", 5);
        activity.startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte stream is written as
     * 1024, 1024 and 452 bytes; neither stream is closed here, so the caller keeps ownership.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    public void selectFotoFromGallery() {
        // Prepares mFileTemp and fileURI before the picker opens, so they are set when the
        // SELECT_FILE result comes back.
        generateFileUri();
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, SELECT_FILE);
    }
    /**
     * Same picker as above, but touches no instance fields and reports under the caller's request
     * code.
     */
    public static void selectFromGallery(Activity activity, int requestVlue) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestVlue);
    }
    /**
     * Returns the MediaStore DATA path from the first row of the query, or null when the query
     * gives no cursor, no row or no such column. dat must carry a data Uri.
     */
    public static String getSelectedPhoto(Activity activity, Intent dat) {
        Uri selectedImage = dat.getData();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex >= 0) picturePath = cursor.getString(columnIndex);
        }
        // The cursor is closed whether or not a row was read.
        if (cursor != null) cursor.close();
        return picturePath;
    }
}
