// Stand-in for kk121 File-Loader (com.krishna.fileloader).
package com.krishna.fileloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.krishna.fileloader.listener.FileRequestListener;
import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for FileLoader of the kk121 File-Loader library, which no registry serves.
 * with(context).load(url).fromDirectory(dir, type).asFile(listener) downloads the URL with
 * HttpURLConnection on a background thread into the folder dir of the context's external files
 * dir (its files dir when there is none), whatever the directory type, and then calls the listener
 * on the main looper: onLoad with the file, or onError when the answer is not HTTP 200 or the
 * download fails. It keeps no cache: each call downloads again and overwrites the file.
 */
public class FileLoader {

    /** The directory type the app passes (as the literal 4). */
    public static final int DIR_EXTERNAL_PUBLIC = 4;

    private final Context context;
    private String url;
    private String directoryName;

    private FileLoader(Context context) {
        this.context = context;
    }

    public static FileLoader with(Context context) {
        return new FileLoader(context);
    }

    public FileLoader load(String url) {
        this.url = url;
        return this;
    }

    /** Names the folder to save into; every directory type saves under the app's own files. */
    public FileLoader fromDirectory(String directoryName, int directoryType) {
        this.directoryName = directoryName;
        return this;
    }

    /** Starts the download; listener hears the result on the main looper. */
    public void asFile(final FileRequestListener<File> listener) {
        final FileLoadRequest request = new FileLoadRequest();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onLoad(request, new FileResponse<File>(file));
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(request, e);
                        }
                    });
                }
            }
        }).start();
    }

    private File download() throws IOException {
        File dir = context.getExternalFilesDir(directoryName);
        if (dir == null) {
            dir = new File(context.getFilesDir(), directoryName);
        }
        dir.mkdirs();
        String path = new URL(url).getPath();
        File file = new File(dir, Integer.toHexString(url.hashCode()) + "-" + path.substring(path.lastIndexOf('/') + 1));

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        return file;
    }
}
