// Stand-in for kk121 File-Loader (com.krishna.fileloader).
package com.krishna.fileloader.request;

/**
 * Stand-in for FileLoadRequest of the kk121 File-Loader library. The app only receives it in the
 * listener and reads nothing from it, so it carries nothing.
 */
public class FileLoadRequest {
}
