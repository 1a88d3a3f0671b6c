/*
 * Static helpers for a cinema SDK: preference storage, time and size conversions, network and HTTP
 * existence checks, file downloads, asset copying, file-name cleanup, deletion, screen modes, UTC
 * time offsets and simple dialogs. Preference methods all share one SharedPreferences file named
 * "PreferenceManager". Downloads run as follows: a public entry point calls an internal routine,
 * which sends a HEAD request through checkServerStatus and openHeadConnection, then reads the body
 * with a plain GET via URL.openStream. On failure the download routines retry by calling
 * themselves with a smaller retry count. Methods marked @WorkerThread do blocking network I/O.
 */
package com.obvirio.liquidcinemasdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.support.design.widget.Snackbar;
import android.support.v4.util.Pair;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TimingLogger;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvirio.liquidcinemasdk.data.LcResourceInfo;
import com.liquidcinemavr.arte360daydream.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public final class FileUtils {

    /**
     * Tag for most log lines here; the download paths log under "download" and "lc_cms_json"
     * instead.
     */
    private static String logTag = "Util";

    /**
     * Selects request handling in checkServerStatus and openHeadConnection: the CMS JSON type adds
     * an X-Requested-With header and turns a 401 into EXIST_IN_SERVER_AUTH_ERROR.
     */
    public static int DOWNLOAD_TYPE_NORMAL = 0;
    public static int DOWNLOAD_TYPE_CMS_JSON = 1;

    /**
     * Result codes from checkServerStatus; downloadFileInternal and downloadAsString reuse them as
     * their outcome codes.
     */
    public static final int EXIST_IN_SERVER_NOT_EXIST = 0;
    public static final int EXIST_IN_SERVER_EXIST = 1;
    public static final int EXIST_IN_SERVER_AUTH_ERROR = 2;
    public static final int EXIST_IN_HTTP_FORBIDDEN = 3;

    /**
     * A null value removes the key instead of storing null; apply() writes to disk in the
     * background, unlike the setLongPref and setBooleanPref variants.
     */
    public static void setStringPref(Context context, String key, String value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("PreferenceManager", 0).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /**
     * commit() writes synchronously, so the value is on disk when this returns; a null context
     * makes this a no-op.
     */
    public static void setLongPref(Context context, String key, long value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("PreferenceManager", 0).edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void setBooleanPref(Context context, String key, boolean value) {
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = context.getSharedPreferences("PreferenceManager", 0).edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key is missing or when key or context is null.
     */
    public static String getStringPref(Context context, String key) {
        String value = null;
        if (key == null || context == null) {
            return value;
        }
        value = context.getSharedPreferences("PreferenceManager", 0).getString(key, value);
        return value;
    }

    /**
     * A null context returns null rather than defaultValue.
     */
    public static String getStringPrefWithDefault(Context context, String key, String defaultValue) {
        if (context == null) {
            return null;
        } else {
            return context.getSharedPreferences("PreferenceManager", 0).getString(key, defaultValue);
        }
    }

    /**
     * A null key or context returns 0, not defaultValue; only a missing key yields defaultValue.
     */
    public static long getLongPref(Context context, String key, long defaultValue) {
        long value = 0;
        if (key == null || context == null) {
            return value;
        }
        value = context.getSharedPreferences("PreferenceManager", 0).getLong(key, defaultValue);
        return value;
    }

    /**
     * Unlike getLongPref, a null key or context still returns defaultValue.
     */
    public static boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        boolean value = defaultValue;
        if (key == null || context == null) {
            return value;
        }
        value = context.getSharedPreferences("PreferenceManager", 0).getBoolean(key, defaultValue);
        return value;
    }

    protected static String toHtmlLineBreaks(String input) {
        if (input == null) {
            return null;
        }

        String replaced;
        try {
            // The two-character pairs come first in the alternation, so "a\r\nb" gives one break,
            // while "a\n\nb" gives two.
            replaced = input.replaceAll("(\r\n|\n\r|\r|\n)", "<br />");
            return replaced;
        } catch (Exception e) {
            return input;
        }
    }

    /**
     * Drops the hours field when zero and pads minutes only after an hours field; e.g. 45 gives
     * "0:45", 125 gives "2:05", 3725 gives "1:02:05" and 3600 gives "1:00:00".
     */
    public static String formatDuration(int secondsInput) {
        int hours = secondsInput / 3600;
        int remainder = secondsInput % 3600;
        int minutes = remainder / 60;
        int seconds = remainder % 60;

        String result = "";
        if (hours > 0) {
            result = hours + ":";
        }

        // Minutes appear whenever hours do, even at zero, so 3605 becomes "1:00:05" rather than
        // "1:05".
        if (minutes > 0 || hours > 0) {
            if (hours > 0) {
                result += padTwoDigits("" + minutes) + ":";
            } else {
                result += minutes + ":";
            }
        }

        // A negative input such as -5 leaves seconds at -5, and since "-5" is already two
        // characters the result is "0:-5".
        if (result.equals("")) {
            // no hours and no minutes. all seconds
            return "0:" + padTwoDigits("" + seconds);
        } else {
            // hours and/or minutes portion have been defined
            // pad zeroes to seconds if required
            return result + padTwoDigits("" + seconds);
        }
    }

    /**
     * Prefixes one zero when the string is shorter than two characters; longer strings such as
     * "123" are returned unchanged.
     */
    protected static String padTwoDigits(String asciiNumber) {
        if (asciiNumber.length() < 2) {
            asciiNumber = "0" + asciiNumber;
        }

        return asciiNumber;
    }

    /**
     * Treats ConstantLc.defaultTimeout as a per-second frame rate: millis = round(frames / rate *
     * 1000), so at a rate of 30, 45 frames gives 1500 ms.
     */
    protected static long framesToMillis(long frames) {
        return (long) Math.round((((float) frames) / ConstantLc.defaultTimeout) * 1000);
    }

    /**
     * Rounds up, so any part of a frame counts as a whole one; at a rate of 30, 1010 ms gives
     * ceil(30.3) = 31, and the two conversions may not round-trip exactly.
     */
    protected static long millisToFrames(long millis) {
        return (long) Math.ceil((ConstantLc.defaultTimeout * (float) millis) / 1000);
    }

    /**
     * Scales by densityDpi relative to the 160 dpi baseline; e.g. at 480 dpi, 10 dp becomes 30 px.
     */
    protected static float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    /**
     * True only if an active network exists and reports itself connected; a null active network
     * gives false.
     */
    protected static boolean isNetworkConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        return (activeNetwork != null && activeNetwork.isConnected());
    }

    /**
     * Checks the Wi-Fi network specifically, whatever network is active; a missing
     * ConnectivityManager gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            return false;
        } else {
            return connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
        }
    }

    /**
     * Walks the view tree depth-first, setting the typeface on every text view and descending into
     * nested ViewGroups; a null face or layout does nothing.
     */
    public static void applyTypeface(ViewGroup layout, Typeface face) {
        if (face == null) {
            return;
        }

        if (layout == null) {
            return;
        }

        int i = 0;
        int count = layout.getChildCount();
        View v = null;
        for (i = 0; i < count; i++) {
            v = layout.getChildAt(i);
            if (v instanceof TextView) {
                ((TextView) v).setTypeface(face);
            } else if (v instanceof Button) {
                ((Button) v).setTypeface(face);
            } else if (v instanceof ViewGroup) {
                applyTypeface((ViewGroup) v, face);
            }
        }
    }

    /**
     * Uses a 5-second timeout and the normal request type; a 403 counts as existing, since the
     * resource is there but access is denied.
     */
    public static boolean existsOnServer(String path) {
        boolean exists = false;

        int stat = checkServerStatus(path, 5000, 0);
        if (stat == EXIST_IN_SERVER_EXIST || stat == EXIST_IN_HTTP_FORBIDDEN) {
            exists = true;
        }

        return exists;
    }

    /**
     * Same check as existsOnServer, with the caller's timeout applied to both connect and read.
     */
    protected static boolean existsOnServerWithTimeout(String path, int timeoutMillis) {
        boolean exists = false;
        int stat = checkServerStatus(path, timeoutMillis, 0);
        if (stat == EXIST_IN_SERVER_EXIST || stat == EXIST_IN_HTTP_FORBIDDEN) {
            exists = true;
        }
        return exists;
    }

    /**
     * Sends a HEAD request and maps the reply to an EXIST_* code: 401 (CMS type only) means auth
     * error, 403 means forbidden, 2xx, 301, 302 and 405 count as existing, and anything else means
     * not existing. A null or empty path, a failed connection or any exception gives
     * EXIST_IN_SERVER_NOT_EXIST.
     */
    @WorkerThread
    private static int checkServerStatus(String path, int timeout, int DOWNLOAD_TYPE) {

        int stat = EXIST_IN_SERVER_NOT_EXIST;
        if (path == null || path.isEmpty()) {
            return EXIST_IN_SERVER_NOT_EXIST;
        }

        HttpURLConnection connection = null;

        try {
            connection = openHeadConnection(path, timeout, DOWNLOAD_TYPE);
            if (connection == null) {
                return EXIST_IN_SERVER_NOT_EXIST;
            } else {
                // getResponseCode performs the request; network errors thrown here end up in the
                // catch below.
                int reply = connection.getResponseCode();
                if (DOWNLOAD_TYPE == DOWNLOAD_TYPE_CMS_JSON && reply == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // 401 auth fail
                    return EXIST_IN_SERVER_AUTH_ERROR;
                }

                // verify http status code
                if (reply == HttpURLConnection.HTTP_FORBIDDEN) {
                    // 403
                    return EXIST_IN_HTTP_FORBIDDEN;
                }

                // verify http status code
                int additionalCode = 0;
                // For a non-200 reply of at least 200, additionalCode repeats the reply, so the
                // first test accepts only 201 to 299; e.g. 204 counts as existing, 404 does not,
                // and 405 is accepted because some servers refuse HEAD.
                if (reply != HttpURLConnection.HTTP_OK) {
                    if (reply >= HttpURLConnection.HTTP_OK) {
                        additionalCode = connection.getResponseCode();
                    }

                    // other 2xx codes, redirects and 405 also count as existing
                    if ((reply >= HttpURLConnection.HTTP_OK && additionalCode < HttpURLConnection.HTTP_MULT_CHOICE)
                            || reply == HttpURLConnection.HTTP_MOVED_PERM
                            || reply == HttpURLConnection.HTTP_MOVED_TEMP
                            || reply == HttpURLConnection.HTTP_BAD_METHOD) {
                        stat = EXIST_IN_SERVER_EXIST;
                    } else {
                        // not found in server
                        return EXIST_IN_SERVER_NOT_EXIST;
                    }
                } else {
                    stat = EXIST_IN_SERVER_EXIST;
                }
            }
        } catch (Exception e) {
            // Timeouts, unknown hosts and malformed URLs all land here and are reported as not
            // existing.
            Log.e(logTag, "existsInServer error: " + e.getMessage() + " path: " + path);
            return EXIST_IN_SERVER_NOT_EXIST;
        } finally {
            // Runs on every return path, including early returns, so the connection is always
            // released.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return stat;
    }

    /**
     * Builds, but does not connect, a HEAD request with the given timeout on both connect and
     * read; if creating or configuring it throws, the error is logged and whatever connection
     * exists so far (null if none was created) is returned.
     */
    private static HttpURLConnection openHeadConnection(String path, int timeout, int DOWNLOAD_TYPE) {
        HttpURLConnection connection = null;
        try {
            // setFollowRedirects is a static switch, so it affects every HttpURLConnection in the
            // process, not just this one.
            HttpURLConnection.setFollowRedirects(true);
            connection = (HttpURLConnection) new URL(path).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("HEAD");

            connection.setRequestProperty("Accept-Encoding", "");

            if (DOWNLOAD_TYPE == DOWNLOAD_TYPE_CMS_JSON) {
                connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            }
        } catch (Exception e) {
            Log.e(logTag, "getHttpURLConnection() error URL: " + path + " reason: " + e.getMessage());
        }

        return connection;
    }

    /**
     * Checks existence with a HEAD request first, then decodes the body of a second GET; it
     * returns null when the resource is missing, on an I/O error, or when the bytes are not a
     * decodable image.
     */
    protected static Bitmap loadBitmapFromUrl(String path) {
        Bitmap bmp = null;
        try {
            if (existsOnServer(path)) {
                URL imgurl;
                InputStream in;

                imgurl = new URL(path);
                in = imgurl.openStream();
                bmp = BitmapFactory.decodeStream(in);
            }
        } catch (IOException e) {
        }

        return bmp;
    }

    /**
     * Copies one asset to a filesystem path in 1 KB chunks. It returns false for a null context,
     * an empty asset path or an empty target path, or if setup throws. It returns true when an
     * existing target is kept because overwrite is false. Errors during the copy itself are logged
     * inside and do not change the return value.
     */
    public static boolean copyAsset(Context context, String assetFilePath, String copyToPath, boolean overwrite) {
        if (context == null) {
            return false;
        }

        if (assetFilePath.equals("")) {
            return false;
        }

        if (copyToPath == null || copyToPath.equals("")) {
            return false;
        }

        try {
            if (!overwrite && new File(copyToPath).exists()) {
                // do nothing, just return;
                return true;
            }

            AssetManager assetManager = context.getAssets();

            InputStream in = null;
            OutputStream out = null;
            try {
                in = assetManager.open(assetFilePath);

                File outFile = new File(copyToPath);
                // createNewFile does nothing if the file exists; the FileOutputStream then
                // truncates it, so an overwrite replaces the old content.
                outFile.createNewFile();
                out = new FileOutputStream(outFile);

                byte[] buffer = new byte[1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                Log.e(logTag, "Failed to copy asset file: " + assetFilePath, e);
            } finally {
                // Each stream is closed separately, so a failure closing the input still lets the
                // output be closed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        // NOOP
                    }
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "copyAssets() error: " + e.getMessage());
            return false;
        }

        return true;
    }

    /**
     * Always uses the normal request type and a retry budget of 3, and maps the internal code to a
     * boolean; true means the file already existed (with overwrite false) or was fully downloaded.
     */
    @WorkerThread
    public static boolean downloadFile(String url, String targetPath, @Nullable AsyncTask task, boolean overwrite, int timeout) {
        return downloadFileInternal(url, targetPath, task, overwrite, 3, 0) == EXIST_IN_SERVER_EXIST;
    }

    /**
     * Each call is one attempt. A failure that allows retry calls this method again with numRetry
     * - 1, so a budget of 3 allows up to 4 attempts. Retrying happens only when a task is given
     * and not cancelled, so a null task means a single attempt. "Not found" and 403 end without
     * retry; 401 returns at once.
     */
    @WorkerThread
    private static int downloadFileInternal(String source, String destination, AsyncTask task, boolean overwrite, int numRetry, int DOWNLOAD_TYPE) {
        TimingLogger timings = new TimingLogger("lc_performance", "downloadFile");
        boolean needsRetry = true;

        boolean isSuccess = false;
        try {
            File finalFile = new File(destination);
            // Only the "http" prefix is checked, which also admits "https"; a null destination
            // throws in new File and is caught by the outer handler as not existing.
            if (!overwrite && finalFile.exists()) {
                // no need to download, file exists
                isSuccess = true;
            } else if (TextUtils.isEmpty(source) || !source.startsWith("http")
                    || TextUtils.isEmpty(destination)) {
                // guard condition - if path is not valid or path is EMPTY, skip resource/completed resource creation
                Log.e("lc_cms_json", "downloadFile: isSuccess? EXIST_IN_SERVER_NOT_EXIST");
                return EXIST_IN_SERVER_NOT_EXIST;
            } else {

                InputStream inputStream = null;
                FileOutputStream outStream = null;
                try {
                    // The HEAD check uses a fixed 5-second timeout; the body is then fetched by a
                    // separate GET.
                    int existInServerFlag = checkServerStatus(source, 5000, DOWNLOAD_TYPE);
                    if (existInServerFlag == EXIST_IN_SERVER_EXIST) {
                        // openStream sets no timeouts of its own here, unlike the HEAD request
                        // above.
                        inputStream = new URL(source).openStream();

                        try {
                            finalFile.createNewFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        outStream = new FileOutputStream(finalFile);
                        byte[] data = new byte[1024 * 4];
                        int read = 0;
                        while ((read = inputStream.read(data)) != -1) {
                            // Cancellation is checked after every 4 KB read; the finally block
                            // then deletes the partial file.
                            if (task != null && task.isCancelled()) {
                                // cancelled: give up without retrying
                                return EXIST_IN_SERVER_NOT_EXIST;
                            }
                            outStream.write(data, 0, read);
                        }

                        isSuccess = true;
                        needsRetry = true;
                    } else if (existInServerFlag == EXIST_IN_SERVER_AUTH_ERROR) {
                        // return early because 401 found
                        return EXIST_IN_SERVER_AUTH_ERROR;
                    } else {
                        // source does not exist in server
                        isSuccess = false;
                        // A 403 or a missing resource both land here; retrying would not change
                        // the answer, so needsRetry is turned off.
                        needsRetry = false;
                    }
                } catch (Exception e) {
                    Log.e("download", "downloadFile(2) error:" + e.getMessage());
                    isSuccess = false;
                    // Any I/O error mid-transfer marks the attempt retryable, subject to the task
                    // and budget rules below.
                    needsRetry = true;
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception e) {
                        }
                    }

                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (Exception e) {
                        }
                    }

                    // Deletes the destination only when the task has been cancelled, which covers
                    // the cancel return inside the read loop.
                    if (task != null && task.isCancelled()) {
                        try {
                            finalFile.delete();
                        } catch (Exception e) {
                        }
                    }
                    // Logs this attempt's elapsed time under the "lc_performance" tag when that
                    // tag is loggable.
                    timings.dumpToLog();
                }

            }
        } catch (Exception e) {
            // Catches failures outside the transfer, such as an invalid destination, without
            // retrying.
            return EXIST_IN_SERVER_NOT_EXIST;
        }

        if (!isSuccess) {
            Log.e("lc_cms_json", "downloadFile: isSuccess? " + isSuccess);
        }

        // Any failure deletes the destination, including a previously existing file when overwrite
        // is true and the source turned out to be missing.
        if (!isSuccess) {
            Log.e("download", "downloadFile: source:" + source + " destination:" + destination + " numRetry:" + numRetry + " overwrite:" + overwrite);
            try {
                File file = new File(destination);
                file.delete();
            } catch (Exception e) {
            }

            // The task must be non-null here; a cancelled task or a spent budget stops the
            // recursion and yields EXIST_IN_SERVER_NOT_EXIST.
            if (numRetry > 0 && (task != null && !task.isCancelled()) && needsRetry == true) {
                return downloadFileInternal(source, destination, task, overwrite, numRetry - 1, DOWNLOAD_TYPE);
            }
        }

        if (isSuccess) {
            return EXIST_IN_SERVER_EXIST;
        } else {
            return EXIST_IN_SERVER_NOT_EXIST;
        }
    }

    /**
     * Returns a pair of EXIST_* code and body text; the body is non-null only with
     * EXIST_IN_SERVER_EXIST. Unlike downloadFileInternal, a null task still allows retries, so
     * numRetry = 2 with repeated exceptions makes three attempts.
     */
    @WorkerThread
    public static Pair<Integer, String> downloadAsString(String url, AsyncTask task, int numRetry, int DOWNLOAD_TYPE) {

        boolean needsRetry = true;
        String response = null;

        boolean isSuccess = false;
        InputStream inputStream = null;
        try {

            // The same "http" prefix rule as downloadFileInternal; it returns without retrying.
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                // guard condition - if path is not valid or path is EMPTY, skip resource/completed resource creation
                Log.e("lc_cms_json", "downloadAsString: isSuccess? EXIST_IN_SERVER_NOT_EXIST");
                return new Pair<>(EXIST_IN_SERVER_NOT_EXIST, response);
            }

            // 401 (CMS type) and 403 are passed back to the caller unchanged instead of being
            // turned into "not found".
            int existInServerFlag = checkServerStatus(url, 5000, DOWNLOAD_TYPE);
            if (existInServerFlag == EXIST_IN_SERVER_EXIST) {
                inputStream = new URL(url).openStream();
                response = readStream(inputStream);
                isSuccess = true;
                needsRetry = true;
            } else if (existInServerFlag == EXIST_IN_SERVER_AUTH_ERROR) {
                // return early because 401 error
                return new Pair<>(EXIST_IN_SERVER_AUTH_ERROR, null);
            } else if (existInServerFlag == EXIST_IN_HTTP_FORBIDDEN) {
                // return early because 403 error
                return new Pair<>(EXIST_IN_HTTP_FORBIDDEN, null);
            } else {
                // source does not exist in server
                isSuccess = false;
                needsRetry = false;
            }
        } catch (Exception e) {
            Log.e("download", "downloadAsString(2) error:" + e.getMessage() + " " + url);
            e.printStackTrace();
            isSuccess = false;
            needsRetry = true;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }

        if (!isSuccess) {
            Log.e("lc_cms_json", "downloadAsString: isSuccess? " + isSuccess);
        }

        if (!isSuccess) {
            Log.e("download", "downloadAsString: source:" + url + " numRetry:" + numRetry);
            // Retries only after exceptions, since "not found" clears needsRetry; auth and
            // forbidden replies have already returned.
            if (numRetry > 0
                    && ((task != null && !task.isCancelled()) || task == null)
                    && needsRetry == true) {
                return downloadAsString(url, task, numRetry - 1, DOWNLOAD_TYPE);
            }
        }

        if (isSuccess) {
            return new Pair<>(EXIST_IN_SERVER_EXIST, response);
        } else {
            return new Pair<>(EXIST_IN_SERVER_NOT_EXIST, null);
        }
    }

    /**
     * Joins lines with no separator, so "a\nb" becomes "ab"; it decodes with the platform default
     * charset, and a read error returns the text gathered up to that point.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = null;
        StringBuilder builder = new StringBuilder();
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            Log.e(logTag, "getStringFromInputStream() " + e.getMessage());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // NOOP
                }
            }
        }

        return builder.toString();
    }

    /**
     * Deletes children before the directory itself, because File.delete fails on a non-empty
     * directory; failures are ignored, since delete's boolean result is not checked.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child);
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * An empty or null path does nothing, and any exception during the recursive delete is
     * swallowed.
     */
    public static void deletePath(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }

            deleteRecursively(new File(path));
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the file's content with the text, in UTF-8.
     */
    public static void writeTextFile(File file, String text) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(Charset.forName("UTF-8")));
        }
    }

    /**
     * The file's whole content, read as UTF-8.
     */
    public static String readTextFile(File file) throws IOException {
        // The whole file is collected as bytes before decoding, so a multi-byte UTF-8 character
        // split across two 4096-byte reads still decodes correctly.
        try (InputStream in = new java.io.FileInputStream(file)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), Charset.forName("UTF-8"));
        }
    }

    /**
     * Returns the extension including its dot, such as ".jpeg"; a name without a dot throws inside
     * and yields null, as does an extension longer than six characters with its dot, such as
     * ".backup1".
     */
    private static String getFileExtension(String name) {
        try {
            String ext = name.substring(name.lastIndexOf("."), name.length());
            if (ext != null && ext.length() > 6) {
                ext = null;
            }
            return ext;
        } catch (Exception e) {
            return null;
        }
    }

    protected static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Removes spaces and lowercases before finding the extension, then strips other characters
     * from both halves; e.g. "My Photo.JPG" becomes "myphoto.jpg", and "a.b.png" becomes "ab.png".
     */
    public static String toSafeFileName(String filename) {
        try {
            String safe = filename.replace(" ", "").toLowerCase();
            String fileExt = getFileExtension(safe);
            // With no usable extension it falls back to sanitizeFileName on the original input, so
            // "My File" becomes "My_File" and keeps its case.
            if (TextUtils.isEmpty(fileExt)) {
                return sanitizeFileName(filename);
            } else {
                // lastIndexOf finds the final occurrence, which is the extension found above, so
                // everything before it is the base name.
                String nameWoExt = safe.substring(0, safe.lastIndexOf(fileExt));
                nameWoExt = nameWoExt.replaceAll("[^a-zA-Z0-9_-]+", "");
                fileExt = fileExt.replaceAll("[^a-zA-Z0-9_-]+", "");
                safe = nameWoExt + "." + fileExt;

                return safe;
            }

        } catch (Exception e) {
            return filename;
        }
    }

    /**
     * Spaces become underscores, then everything outside letters, digits, "_" and "-" is dropped,
     * including dots; e.g. "my file.mp4" becomes "my_filemp4". A null input throws inside and
     * returns null.
     */
    public static String sanitizeFileName(String filename) {
        try {
            String safe = filename.replace(" ", "_");
            safe = safe.replaceAll("[^a-zA-Z0-9_-]+", "");

            return safe;
        } catch (Exception e) {
            return filename;
        }
    }

    /**
     * False for directories as well as missing paths.
     */
    protected static boolean isExistingFile(String path) {
        File f = new File(path);
        return f.exists() && !f.isDirectory();
    }

    /**
     * Appends File.separator only when missing; null or empty input is returned unchanged.
     */
    protected static String ensureTrailingSeparator(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }

        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        return path;
    }

    /**
     * Linear scan returning the first index whose branchId equals the argument, or -1; a null
     * branchId argument matches nothing.
     */
    protected static int indexOfBranchId(List<LcResourceInfo> branches, String branchId) {
        for (int i = 0; i < branches.size(); i++) {
            if (branches.get(i).branchId.equals(branchId)) {
                return i;
            }
        }
        return -1;
    }

    protected static String bytesToUtf8String(byte[] bytes) {
        return new String(bytes, Charset.forName("UTF-8"));
    }

    /**
     * mkdirs also creates missing parent directories; failures, including a null path, are ignored
     * silently.
     */
    public static void ensureDirectory(String directoryPath) {
        try {
            File directory = new File(directoryPath);
            if (!directory.exists()) {
                directory.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Both modes keep the three LAYOUT_* flags, so content stays laid out behind the system bars
     * and does not jump when they appear or hide.
     */
    protected static void setFullScreen(boolean isFullScreen, Activity activity) {
        try {
            // layout flags shared by both modes
            int options = android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            // Plain IMMERSIVE, not the sticky form: a swipe reveals the bars, and they stay until
            // this method is called again.
            if (isFullScreen) {
                // hide navigation and status bars in immersive mode
                options |= android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
                        | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE
                        | android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE;
            } else {
                // Also clears the older window-level fullscreen flag, which the system UI flags
                // alone would not undo.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            activity.getWindow().getDecorView().setSystemUiVisibility(options);
        } catch (Exception e) {
            Log.e(logTag, "setFullScreen failed" + e.getMessage());
        }
    }

    /**
     * Counts a device as a tablet if its smallest width is at least 600 dp, or if it has no
     * gyroscope at all.
     */
    protected static boolean isTablet(Activity activity) {

        boolean isTablet = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;        //bigger than a 7" tablet

        if (isTablet) {
            return true;
        }

        // check if device has gyroscope
        if (hasNoGyroscope(activity)) {
            return true;
        }

        return false;
    }

    protected static boolean hasNoGyroscope(Activity activity) {
        try {
            return !activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE);
        } catch (Exception e) {
            // A failed feature query counts as having a gyroscope, so isTablet then depends on
            // screen width alone.
            return false;
        }
    }

    /**
     * Formats the current instant as UTC wall-clock text, then reads it back with the deprecated
     * Date(String) constructor, which assumes the default time zone. The resulting getTime()
     * therefore differs from the true instant by the local zone offset, with milliseconds dropped.
     */
    public static Date currentUtcDate() {
        Date now = new Date(); 
        SimpleDateFormat sdfAmerica = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        TimeZone tzInAmerica = TimeZone.getTimeZone("UTC");
        sdfAmerica.setTimeZone(tzInAmerica);

        String sDateInAmerica = sdfAmerica.format(now); 
        Date utcDate = new Date(sDateInAmerica);        // now in UTC
        return utcDate;
    }

    /**
     * Reads "yyyy/MM/dd HH:mm:ss" as UTC; null input or unparseable text gives null.
     */
    public static Date parseUtcDate(String dateString) {
        Date parsed = null; 
        try {
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
            df.setTimeZone(TimeZone.getTimeZone("UTC")); 
            parsed = df.parse(dateString);
        } catch (Exception e) {
            // NOOP
        }
        return parsed;
    }

    /**
     * Subtracts this device's UTC reading from the given server time. Both dates are parsed in the
     * default zone, so the zone shift cancels; e.g. a server string 30 s ahead of the device's UTC
     * clock gives 30000.
     */
    public static long getTimeOffsetMillis(String utcDateFormat, String utcDateStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(utcDateFormat); 
            Date output = sdf.parse(utcDateStr);        // parse utc string as utc date (this should be the server date instance)
            Date currentUtcDate = currentUtcDate();
            long utcOffsetMs = output.getTime() - currentUtcDate.getTime();
            return utcOffsetMs;
        } catch (Exception e) {
            // -1 also signals a parse failure, which cannot be told apart from a real offset of -1
            // ms.
            return -1;
        }
    }

    /**
     * From API 23 the context method resolves colors against the current theme; older versions use
     * the deprecated Resources.getColor.
     */
    public static int getColorCompat(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 23) {
            return context.getColor(resId);
        } else {
            return context.getResources().getColor(resId);
        }
    }

    /**
     * Prefers the app-specific external files directory and falls back to internal storage when
     * external storage is unavailable; it returns null if either lookup throws.
     */
    public static String getStorageDirectory(Context context) {
        try {
            String path;
            if (context.getExternalFilesDir(null) != null) {
                path = context.getExternalFilesDir(null).getPath();
            } else {
                path = context.getFilesDir().getPath();
            }

            return path;
        } catch (Exception e) {
            return null;
        }
    }

    public static void showSnackbar(View parentView, String message) {
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Shows a modal dialog that cannot be dismissed by back or outside taps, only by OK. When a
     * url is given, it appears below the message as a clickable link.
     */
    public static void showAlertDialog(Activity activity, String message, @Nullable DialogInterface.OnClickListener onClickListener, String url) {
        // the OK button always uses this listener; the given one is not used
        DialogInterface.OnClickListener okListener = (dialog, which) -> {
        };

        TextView urlTextview = new TextView(activity);
        urlTextview.setGravity(Gravity.CENTER);
        if (url != null) {
            // Spaces become %20 so Linkify treats the whole address as one web link instead of
            // stopping at the first space.
            SpannableString buttondata = new SpannableString(url.replaceAll(" ", "%20"));
            Linkify.addLinks(buttondata, Linkify.WEB_URLS);
            urlTextview.setText(buttondata);
            // Without LinkMovementMethod the linkified text would display but not respond to taps.
            urlTextview.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Wraps the activity in the app's Theme_AlertDialog style so the dialog takes that theme
        // instead of the activity's.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_AlertDialog));
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(activity.getString(android.R.string.ok), okListener);

        if (url != null) {
            builder.setView(urlTextview);
        }

        builder.create().show();
    }
}
