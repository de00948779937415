/*
 * Serializable video entry, so whole lists of them can travel in Intent extras.
 */
package app.media.model;

import java.io.Serializable;

public class MediaItem implements Serializable {

    public String id;
    public String title;
    public String category;
    public String uri;
    public String sourcePath;
    public String thumbnailUrl;

}
