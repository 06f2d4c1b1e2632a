package com.pelvivik.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The PDF storage: one folder of the app's files, each PDF stored under its file name.
 */
public class PDFFileUtil {

    public static File getStorageFolder(Context context) {
        File folder = new File(context.getFilesDir(), "pdf");
        folder.mkdirs();
        return folder;
    }

    /**
     * The file names in the PDF storage.
     */
    public static List<String> getStorageFileList(Context context) {
        String[] names = getStorageFolder(context).list();
        return names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
    }

    /**
     * Downloads url into the storage as fileName. The bytes go to a temporary file first, so a
     * failed download leaves nothing in the storage.
     */
    public static File downloadFile(Context context, String url, String fileName) throws IOException {
        File file = new File(getStorageFolder(context), fileName);
        File temp = File.createTempFile("pdf", null, context.getCacheDir());
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("Error in downloading " + url + ": " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            if (!temp.renameTo(file)) {
                throw new IOException("Can't store " + file);
            }
        } finally {
            temp.delete();
        }
        return file;
    }
}
