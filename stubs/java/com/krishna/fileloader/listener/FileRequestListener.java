// Stand-in for kk121 File-Loader (com.krishna.fileloader).
package com.krishna.fileloader.listener;

import com.krishna.fileloader.pojo.FileResponse;
import com.krishna.fileloader.request.FileLoadRequest;

/**
 * Stand-in for FileRequestListener of the kk121 File-Loader library: hears, on the main looper,
 * the outcome of one FileLoader request.
 */
public interface FileRequestListener<T> {

    void onLoad(FileLoadRequest request, FileResponse<T> response);

    void onError(FileLoadRequest request, Throwable t);
}
