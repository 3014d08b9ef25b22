/*
 * Replaces com.gc.materialdesign.views.MaterialSpinner, from the vendor copy of the material design library
 * the app was built with (not served here): a Spinner whose first row is a hint and that can show an error.
 * As the app's callers expect:
 * - row 0 of the spinner is the hint (android:hint in the layout); the adapter's items follow it, so
 *   getSelectedItemPosition() is 0 while nothing is picked and item i of the adapter is at position i + 1
 *   (setSelection(i + 1) picks it);
 * - the OnItemSelectedListener and getItemAtPosition(int) use the adapter's positions: the listener is
 *   told -1 for the hint, and getItemAtPosition(-1) is the hint;
 * - setError(text) shows the text in red under the spinner until an item is picked or setError(null).
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final Object HINT_TAG = new Object();

    private String hint = "";
    private CharSequence error;
    private HintAdapter hintAdapter;
    private final Paint errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MaterialSpinner(Context context) {
        super(context);
        init();
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            int hintRes = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
            if (hintRes != 0) {
                hint = context.getString(hintRes);
            } else if (attrs.getAttributeValue(ANDROID_NS, "hint") != null) {
                hint = attrs.getAttributeValue(ANDROID_NS, "hint");
            }
        }
        init();
    }

    private void init() {
        errorPaint.setColor(Color.RED);
        errorPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        setWillNotDraw(false);
        super.setOnItemSelectedListener(new HintListener(null));
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        hintAdapter = new HintAdapter(adapter);
        super.setAdapter(hintAdapter);
    }

    @Override
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(new HintListener(listener));
    }

    @Override
    public Object getItemAtPosition(int position) {
        if (position < 0) {
            return hint;
        }
        return hintAdapter == null ? null : hintAdapter.adapter.getItem(position);
    }

    public void setError(CharSequence error) {
        // the error line takes room below the selected row, as extra bottom padding
        int errorLine = errorLineHeight();
        int paddingBottom = getPaddingBottom() - (this.error != null ? errorLine : 0) + (error != null ? errorLine : 0);
        this.error = error;
        setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), paddingBottom);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (error != null) {
            canvas.drawText(error, 0, error.length(), getPaddingLeft(),
                    getHeight() - errorLineHeight() / 4.0f, errorPaint);
        }
    }

    private int errorLineHeight() {
        return (int) Math.ceil(errorPaint.getTextSize() * 1.25f);
    }

    /** Passes the adapter's position on (-1 for the hint) and clears the error once an item is picked. */
    private class HintListener implements OnItemSelectedListener {
        private final OnItemSelectedListener listener;

        HintListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position > 0 && error != null) {
                setError(null);
            }
            if (listener != null) {
                listener.onItemSelected(parent, view, position - 1, id);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            if (listener != null) {
                listener.onNothingSelected(parent);
            }
        }
    }

    /** The app's adapter behind a hint row at position 0. */
    private class HintAdapter extends BaseAdapter {
        final SpinnerAdapter adapter;

        HintAdapter(SpinnerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : adapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : adapter.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(convertView, parent);
            }
            return adapter.getView(position - 1, isHintView(convertView) ? null : convertView, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(convertView, parent);
            }
            return adapter.getDropDownView(position - 1, isHintView(convertView) ? null : convertView, parent);
        }

        /** Spinner lets an adapter have one view type only: the hint row's view is told apart by its tag. */
        private boolean isHintView(View view) {
            return view != null && view.getTag() == HINT_TAG;
        }

        private View hintView(View convertView, ViewGroup parent) {
            if (isHintView(convertView)) {
                return convertView;
            }
            TextView view = new TextView(parent.getContext());
            view.setTag(HINT_TAG);
            view.setTextColor(Color.GRAY);
            view.setText(hint);
            return view;
        }
    }
}
