// Stand-in for kk121 File-Loader (com.krishna.fileloader).
package com.krishna.fileloader.pojo;

/**
 * Stand-in for FileResponse of the kk121 File-Loader library: holds what a request loaded (the
 * downloaded File) and nothing else.
 */
public class FileResponse<T> {

    private final T body;

    public FileResponse(T body) {
        this.body = body;
    }

    public T getBody() {
        return body;
    }
}
