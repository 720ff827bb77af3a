/*
 * Static helpers for saving statuses. They build the source statuses folder path under external
 * storage, create the saved folder under Pictures, copy files into it, list folder contents
 * without nulls, detect video files by name and check whether a given package is installed.
 * Package and folder names come from decrypt at runtime. The mutable static fields isSharing,
 * isStorageGranted and toast are shared with other classes.
 */
package app.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.net.URLConnection;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class StatusUtils {


    /**
     * Creates the folder with mkdirs only when it is absent and returns null if creation fails; a
     * path that already exists is returned as is.
     */
    public static File getSavedFolder() {
        File topFolder = null;
        boolean success = true;
        topFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "MiraVan" + File.separator);
        if (!topFolder.exists() && !topFolder.isDirectory()) {
            success = topFolder.mkdirs();
        }
        if (!success) {
            topFolder = null;
        }
        return topFolder;
    }

    /**
     * A NameNotFoundException from the lookup of the decrypted package name is the only outcome
     * that gives false.
     */
    public static boolean isTargetAppInstalled(Context applicationContext) {
        PackageManager pm = applicationContext.getPackageManager();
        boolean appInstalled = false;
        try {
            pm.getPackageInfo(decrypt("SDWQMQrixTdmzShGvTEvkw=="), PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {

            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Copies the file at path into the saved folder. Returns false when the folder cannot be made or
     * the copy throws.
     */
    public static boolean copyToSavedFolder(String path) {
        try {

            // getSavedFolder runs twice here, and each call may create the folder.
            // copyFileToDirectory keeps the source file name, and a missing source throws into the
            // catch, so the method returns false.
            if (getSavedFolder() != null) {
                File src = new File(path);
                FileUtils.copyFileToDirectory(src, getSavedFolder());
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Lists the folder's entries. A folder that can't be read gives none, where File.listFiles
     * gives null.
     */
    public static File[] listFiles(File folder) {
        File[] listed = folder.listFiles();
        return listed == null ? new File[0] : listed;
    }

    public static boolean isVideoFile(String path) {
        // Only the file name is used, not the contents; a name with no known extension gives a
        // null type and so false.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("video");
    }


    /**
     * When run, it only clears the shared isSharing flag.
     */
    public static class ShareResetRunnable implements Runnable {
        @Override
        public void run() {
            isSharing = false;
        }
    }


    public static File getStatusesFolder() {
        // The path is only built, not created or checked. If decrypt fails, its null is
        // concatenated as the literal text null.
        File statusesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + decrypt("rDZgskSJsO1RhymXKhEj9Q==") + File.separator + "Media" + File.separator + ".Statuses");
        return statusesFolder;
    }

    /**
     * Passes the input through f.a.a.b.a.a_2.a, then decrypts with AES-128 in CBC mode with PKCS5
     * padding, using a fixed 16-byte UTF-8 key and IV. The plaintext bytes become a String in the
     * platform default charset. Any exception is printed and null is returned.
     */
    public static String decrypt(String text) {

        String s = null;
        try {
            IvParameterSpec iv = new IvParameterSpec("cssandcssbutnotc".getBytes("UTF-8"));
            SecretKeySpec skeySpec = new SecretKeySpec("thisisabssandbss".getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(f.a.a.b.a.a_2.a(text));

            s = new String(original);
            return s;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return s;
    }

    public static final Integer REQUEST_CODE = 200;
    public static String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * These are static fields that other classes can read and write. ShareResetRunnable resets
     * isSharing.
     */
    public static boolean isSharing = false;

    /**
     * Static and not persisted, so it starts as false again whenever the process restarts.
     */
    public static boolean isStorageGranted = false;
    /**
     * One shared Toast slot, null until some caller assigns it.
     */
    public static Toast toast;

}
