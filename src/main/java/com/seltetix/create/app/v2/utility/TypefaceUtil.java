/*
 * Supplies the app's text typefaces: getTypeFace picks a font from the app config, either a file
 * downloaded to external storage or one of the bundled assets, and setViewTypeFace walks a view
 * tree and applies it. A background task downloads a font file into the same fonts directory that
 * getTypeFace reads from, then raises the isFileDownloaded flag on GlobalSingleton, so the
 * download should finish before getTypeFace looks for that file. overrideFont works differently:
 * it replaces a static Typeface field by reflection, so views that use that default family pick up
 * an asset font.
 */
package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.R;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.home.HomeSelectorActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLConnection;

public class TypefaceUtil {

    /**
     * Using reflection to override default typeface
     * NOTICE: DO NOT FORGET TO SET TYPEFACE FOR APP THEME AS DEFAULT TYPEFACE WHICH WILL BE OVERRIDDEN
     *
     *
     * NOTICE:Update all applicable component to use App font.
     *
     * @param context                    to work with assets
     * @param defaultFontNameToOverride  for example "monospace"
     * @param customFontFileNameInAssets file name of the font from assets
     */
    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        // Any failure, such as an unknown asset name or no static field by that name on Typeface,
        // is caught and dropped, and the default font stays unchanged.
        try {
            final Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
            // getDeclaredField matches the exact, case-sensitive field name declared on Typeface.
            final Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // The receiver is null because the field is static; after this, views that resolve
            // that default family get the custom typeface.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (Exception e) {

        }
    }


    /**
     * apply common font to all application
     *
     * @param vg
     */
    public static void setViewTypeFace(final ViewGroup vg) {

        // Depth-first: nested groups are walked recursively, so every leaf in the tree is visited
        // once.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                setViewTypeFace((ViewGroup) child);
            } else if (child instanceof TextView) {

                // Views with the home or back_button id show icon glyphs, so they get the icon
                // font instead of the text font and keep their paint flags unchanged.
                if (((TextView) child).getId() == R.id.home
                        || ((TextView) child).getId() == com.createappv2.ubk_furniture.R.id.back_button) {
                    ((TextView) child).setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
                } else {
                    ((TextView) child).setTypeface(TypefaceUtil.getTypeFace());
                    ((TextView) child).setPaintFlags(((TextView) child).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
                }
            } else if (child instanceof EditText) {
                ((EditText) child).setTypeface(TypefaceUtil.getTypeFace());
                ((EditText) child).setPaintFlags(((EditText) child).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            } else if (child instanceof Button) {
                ((Button) child).setTypeface(TypefaceUtil.getTypeFace());
                ((Button) child).setPaintFlags(((Button) child).getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
            }
        }
    }


    /**
     * Builds a new typeface on each call, since nothing is cached: a non-empty Google font name
     * selects the downloaded file, and otherwise fontId chooses among ten bundled assets, with
     * bundled Roboto as the last resort.
     */
    public static Typeface getTypeFace() {
        Context context = CreateAppApplication.getAppInstance();
        Typeface typeface = null;
        GlobalSingleton globalSingleton = GlobalSingleton.getInstance();

        try {
            // A non-empty googleFontTtf selects the downloaded file whatever fontId says; a null
            // or empty value falls through to fontId.
            if (globalSingleton.getAppConfigModel().getGoogleFontTtf() != null && globalSingleton.getAppConfigModel().getGoogleFontTtf().length() > 0) {
                // This is the directory the download task writes to, but the file name comes from
                // HomeSelectorActivity.ttf_filename, so it must match the name the file was
                // downloaded under.
                StringBuilder fontFilePath = new StringBuilder(Environment.getExternalStorageDirectory() + "/" + "Android" + "/data" + "/" + "com.seltetix.create.app.v2" + "/fonts/");
                fontFilePath.append(HomeSelectorActivity.ttf_filename);
                typeface = Typeface.createFromFile(new File(fontFilePath.toString()));
            } else {
                // fontId is stored as a string; a non-numeric value throws here, and the method
                // then ends with the Roboto fallback below.
                int fontId = Integer.parseInt(globalSingleton.getAppConfigModel().getFontId());
                // Ids 1 to 10 map to bundled assets, e.g. "7" loads Montserrat-Regular.ttf; any
                // other number, such as 0 or 12, uses the downloaded file instead.
                switch (fontId) {
                    case 1:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ADAM.CG PRO.otf");
                        break;
                    case 2:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Bariol_Regular.otf");
                        break;
                    case 3:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/BebasNeue Regular.ttf");
                        break;
                    case 4:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/bosun03.otf");
                        break;
                    case 5:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Exo2-Medium.otf");
                        break;
                    case 6:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Reg.ttf");
                        break;
                    case 7:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Regular.ttf");
                        break;
                    case 8:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Regular.ttf");
                        break;
                    case 9:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/SourceSansPro-Regular.otf");
                        break;
                    case 10:
                        typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-R.ttf");
                        break;
                    default:
                        StringBuilder fontFilePath = new StringBuilder(Environment.getExternalStorageDirectory() + "/" + "Android" + "/data" + "/" + "com.seltetix.create.app.v2" + "/fonts/");
                        fontFilePath.append(HomeSelectorActivity.ttf_filename);
                        typeface = Typeface.createFromFile(new File(fontFilePath.toString()));
                        break;
                }
            }

        } catch (Exception e) {
            // Load and parse errors, including a missing downloaded file, are only logged, so the
            // fallback below still applies.
            e.printStackTrace();
        }
        // Null here means no branch produced a typeface, so bundled Roboto is used.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");
        }
        return typeface;
    }

    /**
     * Unlike getTypeFace, this has no fallback: if the asset fails to load, the error is logged
     * and null is returned to the caller.
     */
    public static Typeface getFontAwesomeTypeFace() {
        Context context = CreateAppApplication.getAppInstance();
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/fontawesome-webfont.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return typeface;
    }

    /**
     * Copies the font at the first URL argument into the fonts directory under ttfFilename off the
     * main thread, then flags completion on GlobalSingleton.
     */
    private static class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Name of the file written inside the fonts directory.
         */
        private String ttfFilename;

        private DownloadFileFromURL(String ttf_filename) {
            ttfFilename = ttf_filename;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            try {
                // Only f_url[0] is used; any further URLs passed to execute are ignored.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // Output stream
                File dir = new File(Environment.getExternalStorageDirectory() + "/" + "Android" + "/data" + "/" + "com.seltetix.create.app.v2" + "/fonts/");
                // mkdirs creates every missing parent along the external storage path.
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                /******* Download font file to above created /fonts directory ********/
                File file = new File(dir, ttfFilename);
                // An existing file with the same name is overwritten.
                OutputStream output = new FileOutputStream(file);

                // Copies in 1 KB chunks; read returns -1 at end of stream, and the last chunk may
                // be shorter, which is why write takes count.
                byte data[] = new byte[1024];

                while ((count = input.read(data)) != -1) {
                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Network and file errors are only logged; the task still returns normally.
                e.printStackTrace();
            }

            // No result is passed on; onPostExecute ignores its argument.
            return null;
        }

        /**
         * Marks the font file as downloaded
         */
        @Override
        protected void onPostExecute(String file_url) {
            // Runs on the main thread after doInBackground returns, whether or not the copy
            // succeeded, because that method catches its own exceptions.
            GlobalSingleton.getInstance().isFileDownloaded = true;
            Environment.getExternalStorageDirectory().toString();
        }

    }

    /**
     * Returns at once; the file exists only after the task finishes, which isFileDownloaded
     * reports.
     */
    public static void downloadFontFile(String ttfFilename, String fontUrl) {
        new DownloadFileFromURL(ttfFilename).execute(fontUrl);
    }
}
