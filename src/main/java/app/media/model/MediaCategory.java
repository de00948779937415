package app.media.model;

import java.io.Serializable;

/**
 * Fields start as empty strings rather than null.
 */
public class MediaCategory implements Serializable {

    public String label = "";
    public String value = "";
    public String extra = "";
    public String tag = "";

}
