package com.seltetix.create.app.v2.utility;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltetix.create.app.v2.BaseActivity;
import com.seltetix.create.app.v2.CreateAppApplication;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.KeyConstants;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.model.EstoreProductModel;
import com.seltetix.create.app.v2.estore.model.GetCartResponse;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers used all over the app: dates, amounts, images, keyboard, permissions, device, badges, dialogs,
 * ad containers, analytics and the e-store cart.
 * Server dates come as "yyyy-MM-dd HH:mm:ss", times as "HH:mm:ss"; they are shown as "dd MMM yyyy" and "hh:mm a".
 */
public class Utility {

    /**
     * Server date-times and times are parsed with these; e.g. a time of 14:05:00 is shown as
     * "02:05 PM".
     */
    public static final String SERVER_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String SERVER_TIME_FORMAT = "HH:mm:ss";
    public static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";
    public static final String DISPLAY_TIME_FORMAT = "hh:mm a";
    public static final String DISPLAY_DATE_TIME_FORMAT = "dd MMM yyyy hh:mm a";

    /**
     * Values of globalSingleton.getAdService(); only the place of the matching service is shown.
     */
    private static final String AD_SERVICE_ADMOB = "1";
    private static final String AD_SERVICE_STARTAPP = "2";
    private static final String AD_SERVICE_INMOBI = "3";

    // ---------------------------------------------------------------- dates and times

    private static String convert(String value, String fromFormat, String toFormat) throws ParseException {
        // Locale.ENGLISH keeps month names and AM/PM in English on every device. Both formats use
        // the device's time zone, so nothing shifts. The parse is lenient and ignores text after
        // the match; a value that does not fit throws ParseException.
        Date date = new SimpleDateFormat(fromFormat, Locale.ENGLISH).parse(value);
        return new SimpleDateFormat(toFormat, Locale.ENGLISH).format(date);
    }

    /**
     * @return the date part of a beacon detection time
     */
    public static String getBeaconDate(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_DATE_FORMAT);
    }

    /**
     * @return the time part of a beacon detection time
     */
    public static String getBeaconTime(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_TIME_FORMAT);
    }

    /**
     * @return the date of a push message
     */
    public static String getNotificationDate(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_DATE_FORMAT);
    }

    /**
     * @return a time of day (HH:mm:ss) as hh:mm AM/PM
     */
    public static String getTime(String time) throws ParseException {
        // Example: "14:05:00" gives "02:05 PM".
        return convert(time, SERVER_TIME_FORMAT, DISPLAY_TIME_FORMAT);
    }

    /**
     * @return an event time (HH:mm:ss) as hh:mm AM/PM
     */
    public static String getTimeInNormalFormat(String time) {
        try {
            return convert(time, SERVER_TIME_FORMAT, DISPLAY_TIME_FORMAT);
        } catch (ParseException e) {
            // A value that does not parse is shown as it came.
            return time;
        }
    }

    /**
     * @return the update time of a news item as date and time
     */
    public static String getNewsUpdateDate(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * @return the date and time of a food order
     */
    public static String getDateTimeFormat(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * @return the date of an e-store order
     */
    public static String getDateTimesFormat(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_DATE_FORMAT);
    }

    /**
     * @return the date and time of an e-store order status change
     */
    public static String getDatesTimesFormat(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_DATE_TIME_FORMAT);
    }

    /**
     * @return the date of an e-store order status change
     */
    public static String getFormattedDate(String dateTime) throws ParseException {
        return convert(dateTime, SERVER_DATE_TIME_FORMAT, DISPLAY_DATE_FORMAT);
    }

    /**
     * @return a YouTube publish time (ISO 8601, UTC) as a local date and time
     */
    public static String convertDateToServerFormat(String isoDateTime) {
        // Tried in order: with milliseconds first, then without; both need the literal Z.
        String[] formats = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'"};
        for (String format : formats) {
            try {
                SimpleDateFormat parser = new SimpleDateFormat(format, Locale.ENGLISH);
                // The text is UTC and the output is in the device's time zone: 10:00:00Z shows as
                // 12:00 PM two hours east of UTC.
                parser.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = parser.parse(isoDateTime);
                return new SimpleDateFormat(DISPLAY_DATE_TIME_FORMAT, Locale.ENGLISH).format(date);
            } catch (ParseException e) {
                // try the next format
            }
        }
        // Neither format fits: returned unchanged.
        return isoDateTime;
    }

    /**
     * @return a duration given as HH:mm:ss (the minimum delivery time) as a Date whose hours and minutes are the duration's
     */
    public static Date getDateInstance(String time) throws ParseException {
        // Parsed in the device's time zone on the first day of the epoch, so the hour and minute
        // fields hold the duration ("01:30:00" gives 1 and 30), but getTime() equals the duration
        // in milliseconds only when that zone is UTC.
        return new SimpleDateFormat(SERVER_TIME_FORMAT, Locale.ENGLISH).parse(time);
    }

    // ---------------------------------------------------------------- amounts

    /**
     * @return the amount with two decimals (the value unchanged when it is not a number)
     */
    public static String round(String amount) {
        try {
            // Locale.US keeps the dot as decimal separator on every device; "0.00" has no
            // grouping, so "1,234.567" gives "1234.57".
            DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            // Ties round up, not to even.
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(parseDecimal(amount));
        } catch (ParseException | NullPointerException e) {
            // Not a number, or null: returned as given.
            return amount;
        }
    }

    /**
     * Reads an amount written with a dot as decimal separator (and optional thousands commas).
     */
    public static double parseDecimal(String amount) throws ParseException {
        // Reads the leading number only: "12.5 kg" gives 12.5. Text with no number at its start
        // throws ParseException; null throws NullPointerException.
        return NumberFormat.getInstance(Locale.US).parse(amount.trim()).doubleValue();
    }

    /**
     * @return the shown label of an e-store order status
     */
    public static String getOrderStatus(String status, Context context) {
        if (status == null) {
            return "";
        }
        // Case is ignored; lowercasing with ENGLISH keeps the device language from changing the
        // letters.
        switch (status.toLowerCase(Locale.ENGLISH)) {
            case "pending":
                return context.getString(R.string.order_pending);
            case "confirm":
                return context.getString(R.string.order_confirm);
            case "processing":
                return context.getString(R.string.order_processing);
            case "shipped":
                return context.getString(R.string.order_shippied);
            case "completed":
                return context.getString(R.string.order_completed);
            case "cancelled":
                return context.getString(R.string.order_cancelled);
            case "payment_received":
                return context.getString(R.string.order_payment_received);
            default:
                // Unknown statuses are shown as the server sent them.
                return status;
        }
    }

    // ---------------------------------------------------------------- modules and analytics

    /**
     * @return the relation id of the app's module with the given identifier, "" when the app has none
     */
    public static String getRelationId(String identifier) {
        // identifier must not be null. The first module whose identifier matches (case ignored)
        // and that has a relation id wins.
        for (AppModuleModel module : GlobalSingleton.getInstance().getAppModuleList()) {
            if (identifier.equalsIgnoreCase(module.getIdentifier()) && module.getRelationId() != null) {
                return module.getRelationId();
            }
        }
        return "";
    }

    /**
     * Tells the server that the user opened a module (POST /insertAnalytics).
     */
    public static void updateAnalytics(String identifier) {
        Context context = CreateAppApplication.getAppInstance();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("application_id", ApiParameters.getAppId(context));
        // Sends GlobalSingleton.currentlyRelationId, not a relation id looked up for identifier.
        map.put("relation_id", GlobalSingleton.currentlyRelationId);
        map.put("module_identifier", identifier);
        map.put("device_id", getDeviceId(context));
        map.put("device_type", "Android");
        map.put("app_user_id", ApiParameters.getAppUserId(context));
        // No callback, so the outcome is never seen.
        ApiClient.HomeManagement.insertAnalytics(context, map, null);
    }

    // ---------------------------------------------------------------- e-store cart

    /**
     * Makes the cart (CreateAppApplication.selected_cart_list) the given items, one line per product and variant
     * (the quantities of repeated lines are added up).
     */
    public static void getFilteredList(ArrayList<EstoreProductModel> items) {
        // Lines keep the order of their first appearance.
        ArrayList<EstoreProductModel> filtered = new ArrayList<EstoreProductModel>();
        for (EstoreProductModel item : items) {
            EstoreProductModel sameLine = null;
            for (EstoreProductModel line : filtered) {
                // Same product and variant; TextUtils.equals counts two null variants as equal.
                if (line.getProductId() == item.getProductId()
                        && TextUtils.equals(line.getSelectedVariantID(), item.getSelectedVariantID())) {
                    sameLine = line;
                    break;
                }
            }
            if (sameLine != null) {
                // Adds into the item already kept, which is one of the given objects: A×2, B×1,
                // A×3 becomes A×5, B×1.
                sameLine.setSelectedQuantity(sameLine.getSelectedQuantity() + item.getSelectedQuantity());
            } else {
                filtered.add(item);
            }
        }
        // The cart is replaced, not added to.
        CreateAppApplication.selected_cart_list.clear();
        CreateAppApplication.selected_cart_list.addAll(filtered);
    }

    /**
     * Reloads the logged-in user's cart from the server into CreateAppApplication.selected_cart_list.
     */
    public static void updateItemsApi(final FragmentActivity activity) {
        // No progress dialog is passed, so nothing shows while loading.
        ApiClient.ModuleManagement.getCartItemsList(activity, null, ApiParameters.getAppId(activity),
                ApiParameters.getAppUserId(activity), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        // On error or missing data the cart stays as it was.
                        if (response instanceof GetCartResponse && ((GetCartResponse) response).getData() != null) {
                            ArrayList<EstoreProductModel> cartItems = new ArrayList<EstoreProductModel>();
                            for (GetCartResponse.Datum datum : ((GetCartResponse) response).getData()) {
                                EstoreProductModel item = datum.getItems();
                                // Each item carries the id of its cart row.
                                item.setCartId(datum.getCartId());
                                cartItems.add(item);
                            }
                            // When rows merge, the line keeps the cart id of the first one.
                            getFilteredList(cartItems);
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                    }
                });
    }

    // ---------------------------------------------------------------- images

    /**
     * Loads an image into the view with Glide; the shimmer runs until the image is there.
     */
    public static void setImageUsingGlide(Context context, String url, final ShimmerFrameLayout shimmerFrameLayout,
                                          RequestOptions requestOptions, ImageView imageView) {
        // Started here and stopped on both outcomes, so it never runs on after the load ends.
        shimmerFrameLayout.startShimmer();
        Glide.with(context).load(url).apply(requestOptions).placeholder(R.drawable.default_image)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.hideShimmer();
                        // false lets Glide go on and put the image, or the placeholder, into the
                        // view.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        shimmerFrameLayout.stopShimmer();
                        shimmerFrameLayout.hideShimmer();
                        return false;
                    }
                })
                .into(imageView);
    }

    /**
     * Like {@link #setImageUsingGlide} but plays the image when it is an animated GIF.
     */
    public static void setImageWithGifUsingGlide(Context context, String url, final ShimmerFrameLayout shimmerFrameLayout,
                                                 RequestOptions requestOptions, ImageView imageView) {
        // Decided by the URL's ending only, case ignored; a null URL goes the normal way.
        if (url != null && url.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
            shimmerFrameLayout.startShimmer();
            Glide.with(context).asGif().load(url).apply(requestOptions).placeholder(R.drawable.default_image)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.hideShimmer();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            shimmerFrameLayout.stopShimmer();
                            shimmerFrameLayout.hideShimmer();
                            return false;
                        }
                    })
                    .into(imageView);
        } else {
            setImageUsingGlide(context, url, shimmerFrameLayout, requestOptions, imageView);
        }
    }

    /**
     * @return the file path of a picked or taken picture
     */
    public static String getPathFromUri(Activity activity, Uri uri) {
        // file: URIs carry the path themselves.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
        // No answer from the provider: falls back to the URI's path, as it does when no row comes
        // back.
        if (cursor == null) {
            return uri.getPath();
        }
        try {
            // A provider without the DATA column makes this throw.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            return cursor.moveToFirst() ? cursor.getString(columnIndex) : uri.getPath();
        } finally {
            // Closed on every path.
            cursor.close();
        }
    }

    /**
     * @return how many degrees the picture at the path must turn to stand upright
     */
    public static int getExifOrientation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only pure rotations count; mirrored orientations and a missing tag give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Unreadable file or any other failure: treated as upright.
            return 0;
        }
    }

    /**
     * @return the bitmap turned by the given degrees
     */
    public static Bitmap rotate(int degrees, Bitmap bitmap) {
        // The same object comes back for no turn or for null; otherwise a new bitmap is made and
        // the given one is left unchanged.
        if (degrees == 0 || bitmap == null) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Width and height swap for 90 and 270; filtering smooths the turned pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    // ---------------------------------------------------------------- views

    /**
     * Colours the "no data" text of a list.
     */
    public static void setEmptyTextViewColor(TextView textView, String color) {
        textView.setTypeface(TypefaceUtil.getTypeFace());
        try {
            // Any color parseColor rejects, null included, falls back to black.
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            textView.setTextColor(Color.BLACK);
        }
    }

    /**
     * Gives a list inside a scroll view the height of all its rows.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        // Rows are measured to the list's width once it is laid out; before that the width is
        // unconstrained.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row goes back in as convertView, so an adapter that reuses it measures
            // one view for all rows.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Rows inflated without a parent have no layout params; the first row gets them
                // here, and with reuse the later rows keep them.
                view.setLayoutParams(new ViewGroup.LayoutParams(listView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Rows plus the dividers between them: three rows of 100 px with 2 px dividers give 304.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * @return the fragment shown in the activity's fragment_container (after the pending transactions ran)
     */
    public static Fragment getCurrentFragment(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Runs committed transactions now, so a fragment just added is found. Must not be called
        // from inside a fragment transaction.
        fragmentManager.executePendingTransactions();
        return fragmentManager.findFragmentById(R.id.fragment_container);
    }

    /**
     * Shows the unread messages count (preference badge_count) on the badge and keeps it up to date:
     * the receiver is called on every "badge_count_update" broadcast.
     */
    public static void manageBadgeCount(Context context, BroadcastReceiver badgeCountReceiver, TextView badgeTextView) {
        int count = SavedPreferences.getInstance().getIntValue("badge_count");
        // Zero or less hides the badge.
        if (count > 0) {
            badgeTextView.setText(String.valueOf(count));
            badgeTextView.setVisibility(View.VISIBLE);
        } else {
            badgeTextView.setVisibility(View.GONE);
        }
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        // Unregistering first keeps a repeat call from registering the same receiver twice;
        // unregistering one that is not registered does nothing. It stays registered until
        // unregistered.
        broadcastManager.unregisterReceiver(badgeCountReceiver);
        broadcastManager.registerReceiver(badgeCountReceiver, new IntentFilter(BroadcastUtils.BADGE_COUNT_UPDATE));
    }

    public static void hideSoftKeypad(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Nothing focused: the decor view's token still belongs to the window, so the keyboard
            // is hidden anyway.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeypadFromDialog(Context context, Dialog dialog) {
        View view = dialog.getCurrentFocus();
        if (view == null && dialog.getWindow() != null) {
            view = dialog.getWindow().getDecorView();
        }
        // No focus and no window: there is nothing to hide.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows a message; OK closes the screen.
     */
    public static void showNoDetailDialog(final Context context, String message) {
        showMessageDialog(context, message, true);
    }

    /**
     * Shows a message; OK only closes the message.
     */
    public static void showNoDetailDialogWithoutFinish(Context context, String message) {
        showMessageDialog(context, message, false);
    }

    private static void showMessageDialog(final Context context, String message, final boolean finishOnClose) {
        // Shown only when the context is a BaseActivity whose isActivityShowed() is true;
        // otherwise the message is dropped.
        if (context instanceof BaseActivity && ((BaseActivity) context).isActivityShowed()) {
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            // Not cancelable: only OK closes it.
            bundle.putBoolean("cancelable", false);
            GenericDialogFragment dialogFragment = GenericDialogFragment.newInstance(bundle);
            dialogFragment.show(((Activity) context).getFragmentManager(), "");
            // Set after show(): the dialog appears later, so the listener is in place before any
            // click.
            dialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                @Override
                public void onPositiveClick(android.content.DialogInterface dialog) {
                    dialog.dismiss();
                    if (finishOnClose) {
                        ((Activity) context).finish();
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            });
        }
    }

    // ---------------------------------------------------------------- device

    /**
     * @return the Android id of the device
     */
    public static String getDeviceId(Context context) {
        // Well known: from Android 8 this value differs per app signing key and user, and a
        // factory reset changes it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * @return the push registration id of the device ("" until the device has one)
     */
    public static String GCMIntentRegister() {
        // Read from the preference registration_id.
        return SavedPreferences.getInstance().getStringValue("registration_id");
    }

    /**
     * @return the first non-loopback IP address of the device (IPv4 or IPv6), "" when there is none
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        String hostAddress = address.getHostAddress();
                        // A text form without a colon means IPv4.
                        boolean isIPv4 = hostAddress.indexOf(':') < 0;
                        if (useIPv4 && isIPv4) {
                            return hostAddress;
                        } else if (!useIPv4 && !isIPv4) {
                            int zoneIndex = hostAddress.indexOf('%');
                            // Drops the zone after '%' and gives upper-case hex digits.
                            return (zoneIndex < 0 ? hostAddress : hostAddress.substring(0, zoneIndex)).toUpperCase(Locale.ENGLISH);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including no interfaces, ends in "".
            e.printStackTrace();
        }
        return "";
    }

    /**
     * @return true on a tablet (large or extra large screen)
     */
    public static boolean isTablet() {
        // Size class large or extra large.
        return (CreateAppApplication.getAppInstance().getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean appInstalledOrNot(String packageName) {
        try {
            // Well known: from Android 11 a package this app may not see is reported as not
            // installed.
            CreateAppApplication.getAppInstance().getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        // Any result other than SUCCESS, such as an update being needed, gives false.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Switches Bluetooth on (the beacons are found over Bluetooth).
     */
    public static void changeBluetoothState() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            // Only starts switching on; the adapter is not yet on when this returns.
            bluetoothAdapter.enable();
        }
    }

    /**
     * Opens the dialer with the contact's main number.
     */
    public static void call(Activity activity, ContactDetailModel contact) {
        // The secondary number is used when the main one is empty, so at least one must be
        // non-null. ACTION_DIAL only opens the dialer, so no call permission is needed.
        String number = !TextUtils.isEmpty(contact.getPContactNo()) ? contact.getPContactNo() : contact.getSContactNo();
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim()));
        activity.startActivity(intent);
    }

    /**
     * Checks the permissions a request code of KeyConstants stands for (camera and storage, phone state, location)
     * and asks for the missing ones.
     *
     * @return true when all are granted; otherwise the activity gets onRequestPermissionsResult with the code
     */
    public static boolean checkPermissionsInActivity(int requestCode, Activity activity) {
        String[] permissions;
        switch (requestCode) {
            case KeyConstants.CAMERA_WITH_READ_WRITE:
                permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case KeyConstants.READ_PHONE_STATE_PERMISSION:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case KeyConstants.LOCATIION_PERMISSION_CODE:
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                break;
            default:
                // An unknown code asks for nothing and returns true.
                permissions = new String[0];
                break;
        }
        ArrayList<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for, so grantResults cover those alone.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    // ---------------------------------------------------------------- ads
    // The ad SDKs are stand-ins in this build: these methods show the ad place of the chosen ad service
    // when the app shows ads, and hide the others.

    private static boolean showsAds(GlobalSingleton globalSingleton, String adService) {
        // Ads only when the flag is exactly "1" and the chosen service matches.
        return "1".equals(globalSingleton.getIsEnabledAdvertize()) && adService.equals(globalSingleton.getAdService());
    }

    private static void showAdPlace(GlobalSingleton globalSingleton, String adService, View adPlace) {
        // A null place, such as an id not found in a fragment's view, is skipped.
        if (adPlace != null) {
            // GONE also frees the space of a hidden place.
            adPlace.setVisibility(showsAds(globalSingleton, adService) ? View.VISIBLE : View.GONE);
        }
    }

    public static void showAdmobBannerAdInHomeActivity(GlobalSingleton globalSingleton, View adView, Activity activity) {
        showAdPlace(globalSingleton, AD_SERVICE_ADMOB, adView);
    }

    public static void showAdmobBannerAdInActivity(GlobalSingleton globalSingleton, View adView, Activity activity) {
        showAdPlace(globalSingleton, AD_SERVICE_ADMOB, adView);
    }

    /** In a fragment: fragmentView is the fragment's whole view, which holds the ad place. */
    public static void showAdmobBannerAdInFragment(GlobalSingleton globalSingleton, View fragmentView, FragmentActivity activity) {
        // Looked up in the fragment's view; if the view has no such id, nothing happens.
        showAdPlace(globalSingleton, AD_SERVICE_ADMOB, fragmentView.findViewById(R.id.adMobView));
    }

    public static void showInMobiBannerAdInHomeActivity(GlobalSingleton globalSingleton, View container, Activity activity) {
        showAdPlace(globalSingleton, AD_SERVICE_INMOBI, container);
    }

    public static void showInMobiBannerAdInActivity(GlobalSingleton globalSingleton, View container, Activity activity) {
        showAdPlace(globalSingleton, AD_SERVICE_INMOBI, container);
    }

    public static void showInMobiBannerAdInFragment(GlobalSingleton globalSingleton, View fragmentView, FragmentActivity activity) {
        showAdPlace(globalSingleton, AD_SERVICE_INMOBI, fragmentView.findViewById(R.id.containerForAdView));
    }

    public static void showHideStartAdBannerForHomeActivity(GlobalSingleton globalSingleton, View banner) {
        showAdPlace(globalSingleton, AD_SERVICE_STARTAPP, banner);
    }

    public static void showHideStartAdBannerInActivity(GlobalSingleton globalSingleton, View banner) {
        showAdPlace(globalSingleton, AD_SERVICE_STARTAPP, banner);
    }

    public static void showHideStartAdBanner(GlobalSingleton globalSingleton, View fragmentView) {
        showAdPlace(globalSingleton, AD_SERVICE_STARTAPP, fragmentView.findViewById(R.id.startAppBanner));
    }

    /**
     * Full page AdMob ad: the AdMob SDK is not part of this build, so there is no full page ad to show.
     */
    public static void showInterstitialAd(BaseActivity activity, GlobalSingleton globalSingleton) {
    }

    /**
     * Full page StartApp ad: the StartApp stand-in has no full page ad, so there is none to show.
     */
    public static void showStartAppInterstitial(BaseActivity activity) {
    }

    /**
     * Full page InMobi ad: the InMobi stand-in has no full page ad, so there is none to show.
     */
    public static void showInMobiInterstitialAd(BaseActivity activity, GlobalSingleton globalSingleton) {
    }
}
