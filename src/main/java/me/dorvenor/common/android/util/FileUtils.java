package me.dorvenor.common.android.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.net.URLConnection;

public class FileUtils {

    /**
     * Asks the media scanner to add the file, so galleries list it.
     */
    public static void scanFile(Context context, String path) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(path))));
    }

    /**
     * Opens the file in a viewer, with the MIME type that its name gives.
     */
    public static void openFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), URLConnection.guessContentTypeFromName(path));
        context.startActivity(intent);
    }
}
