/*
 * Serializable file record whose path, name and MIME type fields default to empty strings.
 */
package app.media.model;

import java.io.Serializable;

public class MediaCategory implements Serializable {

    public String savedPath = "";
    public String fileName = "";
    public String filePath = "";
    public String mimeType = "";

}
