/*
 * Static helpers that style and size Android views at runtime: fitting a text size to a height,
 * changing margins on whichever parent layout type a view has, building pressed-state button
 * backgrounds, tinting arrow icons, drawing list and grid separators, and opening a URL in a
 * Custom Tab. Each method works only on its arguments, plus the application context in setButton;
 * the methods share no state and can be called in any order. Margin and size values are raw pixels
 * as the layout params hold them, and color strings go through Color.parseColor, which throws on a
 * value it cannot parse.
 */
package com.seltetix.create.app.v2.utility;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.CreateAppApplication;

public class ViewUtility {

    /**
     * get height of paint object.
     * @param fontMetrics
     * @return
     */
    public static float calculateHeight(Paint.FontMetrics fontMetrics) {
        // top is normally negative (above the baseline) and bottom positive, so the difference is
        // the full line height; e.g. top -11.1 and bottom 2.9 give 14.0.
        return fontMetrics.bottom - fontMetrics.top;
    }

    /**
     * calculate size of view by provide height
     * @param typeface
     * @param allowedHeight
     * @return
     */
    public static int determineTextSize(Typeface typeface, float allowedHeight) {
        // Looks for a text size whose font metrics height fits, counting down from allowedHeight;
        // a fresh Paint keeps the measurement independent of any view's settings.
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        // Truncates, so an allowedHeight of 40.7 starts the search at 40; sizes and heights are
        // compared in the same pixel units.
        int testTextSize = (int)allowedHeight;
        paint.setTextSize(testTextSize);
        float height = calculateHeight(paint.getFontMetrics());
        int textSize;
         // Steps down one size at a time while the last measured height is still too tall, and
         // stops when it fits or the size reaches 0.
         for (textSize = testTextSize; textSize != 0 && height > allowedHeight ; textSize--) {
             paint.setTextSize(textSize);
             height = calculateHeight(paint.getFontMetrics());
         }
        // Reaching 0 means no size from the start down to 1 fit, so the starting size is returned;
        // an allowedHeight below 1 also ends here and returns 0.
        if(textSize==0){
            textSize=testTextSize;
            System.out.print("Using Allowable Height!!");
        }

        return textSize;
    }

    /**
     * Shows the done action on the keyboard for the given edit text
     */
    public static void showDoneButtonInKeyboard(EditText editText) {
        // Replaces the return key with a done action key.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // A text class without the multi-line flag lets the keyboard show the action key;
        // setRawInputType changes only the reported type and leaves the view's key listener as it
        // is.
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);

    }

    /**
     *update margin of button at runtime
     * @param btn
     * @param marginTopValue
     * @param marginRightValue
     * @param marginLeftValue
     * @param  marginBottomValue
     */
    public static void setButtonDimension(Button btn, int marginTopValue, int marginRightValue,
                                          int marginLeftValue, int marginBottomValue, int height) {
        // Margins and height are applied only for LinearLayout or RelativeLayout parents; a button
        // in any other layout is left unchanged.
        if (btn.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn.getLayoutParams();
            layoutParams.topMargin=marginTopValue;
            layoutParams.rightMargin=marginRightValue;
            layoutParams.leftMargin=marginLeftValue;
            layoutParams.bottomMargin=marginBottomValue;
            layoutParams.height=height;
            // Setting the params back makes the view request a new layout, so the new values take
            // effect.
            btn.setLayoutParams(layoutParams);
        } else if (btn.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) btn.getLayoutParams();
            layoutParams.topMargin=marginTopValue;
            layoutParams.rightMargin=marginRightValue;
            layoutParams.leftMargin=marginLeftValue;
            layoutParams.bottomMargin=marginBottomValue;
            layoutParams.height=height;
            btn.setLayoutParams(layoutParams);
        }

    }

    /**
     * Update margin of button at runtime
     * @param button
     * @param marginTopValue
     * @param marginRightValue
     * @param marginLeftValue
     * @param marginBottomValue
     */
    public static void setRadioButtonDimension(RadioButton button, int marginTopValue, int marginRightValue,
                                               int marginLeftValue, int marginBottomValue) {
        // RadioGroup.LayoutParams extends LinearLayout.LayoutParams, so the cast below succeeds
        // whenever this check passes.
        if (button.getLayoutParams() instanceof RadioGroup.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
            layoutParams.topMargin=marginTopValue;
            layoutParams.rightMargin=marginRightValue;
            layoutParams.leftMargin=marginLeftValue;
            layoutParams.bottomMargin=marginBottomValue;
            button.setLayoutParams(layoutParams);
        }

    }
    /**
     * Works like setButtonDimension but leaves the height untouched.
     */
    public  static void setEditTextDimension(EditText editText,int marginTopValue, int marginRightValue,
                                             int marginLeftValue, int marginBottomValue){

        if (editText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.topMargin=marginTopValue;
            layoutParams.rightMargin=marginRightValue;
            layoutParams.leftMargin=marginLeftValue;
            layoutParams.bottomMargin=marginBottomValue;
            editText.setLayoutParams(layoutParams);
        } else if (editText.getLayoutParams() instanceof RelativeLayout.LayoutParams) {

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.topMargin=marginTopValue;
            layoutParams.rightMargin=marginRightValue;
            layoutParams.leftMargin=marginLeftValue;
            layoutParams.bottomMargin=marginBottomValue;
            editText.setLayoutParams(layoutParams);

        }



    }
    /**
     * Builds a background that shows clickBackgroundId while pressed and defaultBackgroundId
     * otherwise; a leftDrawableId of 0 means no left icon.
     */
    public static void setButton(Button btn, int defaultBackgroundId, int clickBackgroundId, int leftDrawableId){
        Context context = CreateAppApplication.getAppInstance();
        StateListDrawable spinnerState = new StateListDrawable();
        Drawable dropdownDrawable = context.getResources().getDrawable(clickBackgroundId);
        Drawable unselectedDrawable = context.getResources().getDrawable(defaultBackgroundId);
        // The pressed state must be added first: a StateListDrawable uses the first matching
        // entry, and the empty state set matches every state, so adding that one first would hide
        // the pressed image.
        spinnerState.addState(new int[]{android.R.attr.state_pressed}, dropdownDrawable);
        spinnerState.addState(new int[]{}, unselectedDrawable);
        btn.setBackgroundDrawable(spinnerState);
        // The drawable is sized to its intrinsic bounds and placed to the left of the text.
        if (leftDrawableId != 0){
            btn.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(leftDrawableId), null, null, null);
        }

    }

    /**
     * Update margin of layout at runtime
     * @param layout
     * @param marginTopValue
     * @param marginRightValue
     * @param marginLeftValue
     * @param marginBottomValue
     */
    public  static void setLayoutDimension(RelativeLayout layout, int marginTopValue, int marginRightValue,
                                           int marginLeftValue, int marginBottomValue) {
        // Only the layout's own params type matters, which is set by its parent; parents other
        // than LinearLayout or RelativeLayout are ignored.
        if (layout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.topMargin=marginTopValue;
            layoutParams.rightMargin=marginRightValue;
            layoutParams.leftMargin=marginLeftValue;
            layoutParams.bottomMargin=marginBottomValue;
            layout.setLayoutParams(layoutParams);
        } else if (layout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
            layoutParams.topMargin=marginTopValue;
            layoutParams.rightMargin=marginRightValue;
            layoutParams.leftMargin=marginLeftValue;
            layoutParams.bottomMargin=marginBottomValue;
            layout.setLayoutParams(layoutParams );
        }
    }

    /**
     * Opens url in a Custom Tab with slide animations, the back arrow as close button and a
     * toolbar color taken from statusBarColorString, e.g. "#3F51B5".
     */
    public static void openChromeTab(String url, Context context, String statusBarColorString)  {
        Drawable Icon = context.getResources().getDrawable(R.drawable.ic_arrow_back_white);
        // setCloseButtonIcon needs a Bitmap, so the drawable is first drawn at its intrinsic size
        // into an ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Icon.getIntrinsicWidth(), Icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        Icon.draw(canvas);

        String packageName = "com.android.chrome";

        PackageManager pm = context.getPackageManager();
        Intent customTabIndicator = pm.getLaunchIntentForPackage(packageName);


        Intent customTabsIntent = new Intent(customTabIndicator);
        customTabsIntent.setData(Uri.parse(url));

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left);
        // Exit animations use the framework slide resources, mirroring the slide-in-from-right
        // entry.
        builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        builder.setCloseButtonIcon(bitmap);
        // Throws IllegalArgumentException if the color string cannot be parsed, before anything is
        // launched.
        builder.setToolbarColor(Color.parseColor(statusBarColorString));
        builder.enableUrlBarHiding();


        CustomTabsIntent customTabsIntent1 = builder.build();

        customTabsIntent1.launchUrl(context, Uri.parse(url));
    }


    /**
     * To set the arrow image(right arrow).
     * @param context
     * @param arrowImage
     * @param arrowColor
     */
    public static void setArrowImageAndColor(Context context, ImageView arrowImage, String arrowColor) {
        // A null image view is ignored; a null or empty arrowColor falls back to the
        // light_gray_selector color.
        if (arrowImage != null) {
            Drawable arrow = ContextCompat.getDrawable(context, R.drawable.ic_right_arrow);
            arrowImage.setImageDrawable(arrow);
            if (arrowColor != null && !arrowColor.isEmpty()) {
                // SRC_ATOP paints the color only over the arrow's opaque pixels, so its shape is
                // kept.
                arrowImage.setColorFilter(Color.parseColor(arrowColor), PorterDuff.Mode.SRC_ATOP);
            } else {
                arrowImage.setColorFilter(ContextCompat.getColor(context, R.color.light_gray_selector), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * Sets separator color for a particular list.
     * @param divider
     * @param color
     * @param height
     */
    public static void setListSeparatorColorAndWidth(ListView divider, String color, int height) {
        if (divider != null) {
            // setDivider resets the divider height from the drawable's intrinsic height, so the
            // height in pixels must be set after it.
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(color));
            divider.setDivider(colorDrawable);
            divider.setDividerHeight(height);
        }
    }

    /**
     * Sets separator color for a particular recycler list.
     * @param context
     * @param view
     * @param color
     * @param height
     */
    public static void setRecycleListSeparatorColorAndWidth(View view, Context context, String color, int height) {
        // Turns the given view into a full-width horizontal line height pixels tall; the new
        // RelativeLayout params replace any margins or rules the view had.
        if (view != null) {
            view.setBackgroundColor(Color.parseColor(color));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            view.setLayoutParams(params);
            view.setMinimumHeight(height);
        }
    }

    /**
     * Sets separator color for a particular grid list.
     * @param context
     * @param view
     * @param color
     * @param width
     */
    public static void setRecycleGridRightSeparatorColorAndWidth(View view, Context context, String color, int width) {
        // Vertical counterpart of the list separator: a full-height line width pixels wide, with
        // LinearLayout params, for the right edge of a grid cell.
        if (view != null) {
            view.setBackgroundColor(Color.parseColor(color));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(params);
            view.setMinimumWidth(width);
        }
    }
}
