/*
 * Static helpers for files in the folder named by StatusListFragment.saveFolderPath: recursive
 * deletion, MIME lookup by extension, building a download path and copying a file in. copyFile is
 * the main path: it refuses to overwrite, copies with file channels, toasts the result and then
 * calls scanMediaFile. scanMediaFile turns the path into a URI and broadcasts it to the media
 * scanner. When the file lies on a removable volume, it prefers a DocumentFile reached through the
 * tree URI saved under the URI preference.
 */
package app.status.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.media.ui.StatusListFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Depth-first, because File.delete fails on a non-empty directory; the first failure stops the
     * walk and returns false, leaving the remaining entries in place.
     */
    public static boolean deleteRecursive(File file) {
        if (file.isDirectory())
            for (String name : file.list()) {
                if (!deleteRecursive(new File(file, name))) {
                    return false;
                }
            }
        return file.delete();
    }

    /**
     * Takes the extension from the file's URI form and maps it through the platform table, so
     * clip.mp4 gives video/mp4; an unknown or absent extension gives null.
     */
    public static String getMimeType(File file) {
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        return mimeTypeMap.getMimeTypeFromExtension(fileExtensionFromUrl);
    }

    /**
     * Makes sure the save folder exists and returns the absolute path of fileName inside it.
     */
    public static String getDownloadFilePath(String fileName) {
        if (!new File(StatusListFragment.saveFolderPath).exists()) {
            new File(StatusListFragment.saveFolderPath).mkdirs();
        }
        File file = new File(new File(StatusListFragment.saveFolderPath), fileName);
        if (file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * Does nothing for a null path. Up to KitKat the plain file URI is used; above it, a
     * tree-based document is tried first, and the plain file is the fallback whenever that yields
     * null.
     */
    public static void scanMediaFile(String path, Context context) {
        if (path != null) {
            File file = new File(path);
            DocumentFile documentFile = null;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                // collect the roots of removable storage volumes
                ArrayList<String> storageRoots = new ArrayList<>();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // getExternalFilesDirs lists this app's folder on each storage volume. The
                    // primary one, equal to getExternalFilesDir, is skipped, and cutting at
                    // /Android/data leaves the volume root: /storage/X/Android/data/... gives
                    // /storage/X.
                    for (File dir : context.getExternalFilesDirs("external")) {
                        if (dir != null && !dir.equals(context.getExternalFilesDir("external"))) {
                            int lastIndexOf = dir.getAbsolutePath().lastIndexOf("/Android/data");
                            if (lastIndexOf >= 0) {
                                String root = dir.getAbsolutePath().substring(0, lastIndexOf);
                                try {
                                    root = new File(root).getCanonicalPath();
                                } catch (IOException ignored) {
                                }
                                storageRoots.add(root);
                            }
                        }
                    }
                }
                // With no secondary volume found, a fixed root is tried instead.
                if (storageRoots.isEmpty()) {
                    storageRoots.add("/storage/sdcard1");
                }
                String[] roots = storageRoots.toArray(new String[0]);
                String storageRoot = null;
                try {
                    for (String root : roots) {
                        // The first root that prefixes the file's canonical path wins; no match,
                        // or an IOException, leaves storageRoot null so the plain file is used.
                        if (file.getCanonicalPath().startsWith(root)) {
                            storageRoot = root;
                            break;
                        }
                    }
                } catch (IOException e) {
                    storageRoot = null;
                }
                if (storageRoot != null) {
                    String relativePath = null;
                    boolean isRoot = true;
                    boolean pathResolved = true;
                    try {
                        String canonicalPath = file.getCanonicalPath();
                        if (!storageRoot.equals(canonicalPath)) {
                            // Drops the root and the following separator: root /storage/X and file
                            // /storage/X/Status/a.jpg give Status/a.jpg. A path equal to the root
                            // keeps isRoot true, so the tree's own document is used.
                            relativePath = canonicalPath.substring(storageRoot.length() + 1);
                            isRoot = false;
                        }
                    } catch (IOException e) {
                        // An unresolved path skips the tree lookup, so the plain file URI is used.
                        pathResolved = false;
                    } catch (Exception e) {
                        // Any other failure falls back to the tree root document itself.
                        relativePath = null;
                        isRoot = true;
                    }
                    if (pathResolved) {
                        // walk the saved tree URI down to the file, creating missing entries
                        String savedUri = PreferenceManager.getDefaultSharedPreferences(context).getString("URI", null);
                        Uri treeUri = savedUri != null ? Uri.parse(savedUri) : null;
                        if (treeUri != null) {
                            documentFile = DocumentFile.fromTreeUri(context, treeUri);
                            if (!isRoot) {
                                String[] parts = relativePath.split("\\/");
                                // A stale tree uri gives null for a missing part; the plain file is
                                // used then.
                                for (int index = 0; index < parts.length && documentFile != null; index++) {
                                    DocumentFile next = documentFile.findFile(parts[index]);
                                    if (next == null) {
                                        // A missing last segment is created as a file with MIME
                                        // type image, and any missing earlier segment as a
                                        // directory; for Status/a.jpg that may create a Status
                                        // folder and an a.jpg file.
                                        if (index >= parts.length - 1) {
                                            next = documentFile.createFile("image", parts[index]);
                                        } else {
                                            next = documentFile.createDirectory(parts[index]);
                                        }
                                    }
                                    documentFile = next;
                                }
                            }
                        }
                    }
                }
            } else {
                documentFile = DocumentFile.fromFile(file);
            }
            if (documentFile == null) {
                documentFile = DocumentFile.fromFile(new File(path));
            }
            Uri uri = documentFile.getUri();
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(uri);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Copies sourcePath into the save folder as fileName. An existing destination is never
     * overwritten: it only toasts, with wording chosen by a .mp4 ending. Any failure while
     * preparing the paths toasts Error and returns before anything is written.
     */
    public void copyFile(String sourcePath, String fileName, Context context) {
        File source;
        String destPath;
        File destFile;
        try {
            source = new File(sourcePath);
            File folder = new File(StatusListFragment.saveFolderPath + File.separator);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            destPath = StatusListFragment.saveFolderPath + File.separator + fileName;
            destFile = new File(destPath);
            if (destFile.exists()) {
                if (destFile.getAbsolutePath().endsWith(".mp4")) {
                    Toast.makeText(context, "Video Already Download ", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(context, "Image Already Download ", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
            return;
        }
        // Both channels are closed by try-with-resources. transferFrom copies from position 0 for
        // the source's size, and only a completed copy is toasted as downloaded and passed to
        // scanMediaFile.
        try (FileChannel channel = new FileInputStream(source).getChannel();
             FileChannel destChannel = new FileOutputStream(destFile).getChannel()) {
            destChannel.transferFrom(channel, 0, channel.size());
            if (destFile.getAbsolutePath().endsWith(".mp4")) {
                Toast.makeText(context, "Video Download", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "Image Download", Toast.LENGTH_SHORT).show();
            }
            scanMediaFile(destPath, context);
        } catch (Throwable th) {
            // A failed copy leaves no partial file that would count as downloaded.
            destFile.delete();
            Toast.makeText(context, "Error", Toast.LENGTH_SHORT).show();
        }
    }
}
