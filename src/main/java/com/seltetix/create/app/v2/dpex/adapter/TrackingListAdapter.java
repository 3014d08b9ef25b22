/*
 * Binds each tracking record of a TrackingResponseModel to a list row. A row shows a header with
 * the reference number, a status timeline, an event table and, when a payment is due, a payment
 * panel. A record that carries a message shows only that message. The status labels and the
 * event-ID text map are loaded once in the constructor and reused for every row. Pay Now builds a
 * payment URL from the reference number, the chosen method, and the currency and amount split out
 * of an event's remarks. It then opens PaypalWebViewActivity for result with code 100, which
 * TrackingActivity handles by closing itself.
 */
package com.seltetix.create.app.v2.dpex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.ubk_furniture.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.dpex.activity.TrackingActivity;
import com.seltetix.create.app.v2.dpex.dialog.TrackingSubscribeDialog;
import com.seltetix.create.app.v2.dpex.dpexutils.DpexDateFormatter;
import com.seltetix.create.app.v2.dpex.dpexutils.DpexUtils;
import com.seltetix.create.app.v2.dpex.dpexutils.StatusGenerator;
import com.seltetix.create.app.v2.dpex.model.DpexStatusModel;
import com.seltetix.create.app.v2.dpex.model.TrackingResponseModel;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tracking adapter
 *
 */
public class TrackingListAdapter extends GenericBaseAdapter {
  /**
   * Path segments that launchPayPalWeb places between the base URL and the values: base +
   * tracking_id/{id}/payment_method/{type}/currency/{cur}/amount_paid/{amount}.
   */
  private final String createDpexOrderId = "tracking_id/";
  private final String createDpexPaymentMethod = "/payment_method/";
  private final String createDpexCurrency = "/currency/";
  private final String createDpexAmount = "/amount_paid/";
  private final TrackingResponseModel dataModel;
  private final LayoutInflater layoutInflater;
  /**
   * Timeline steps. getView adds them from the last index down to 0, so index 0 ends up at the
   * bottom without a connector line.
   */
  private final ArrayList<DpexStatusModel> statusModelList;
  /**
   * Maps an event ID to its display text for the event table; IDs not in the map show a dash.
   */
  private final HashMap<String, String> events;
  /**
   * Handed to TrackingSubscribeDialog when a row's subscribe icon is tapped.
   */
  private final GenericProgressDialog progressBar;
  private GlobalSingleton globalSingleton;

  public TrackingListAdapter(Context context, TrackingResponseModel dataModel,
      GenericProgressDialog progressBar) {
    super(context);
    this.dataModel = dataModel;
    globalSingleton = GlobalSingleton.getInstance();
    this.layoutInflater = LayoutInflater.from(context);
    statusModelList = StatusGenerator.getDpexStatusMap(context);
    events = DpexUtils.getLocalEventMap(context);
    this.progressBar = progressBar;
  }

  @Override public int getCount() {
    // One row per tracking record, so getTracking() must not be null.
    return dataModel.getTracking().size();
  }

  @Override public View getView(final int position, View view, ViewGroup viewGroup) {
    final ViewHolder holder;
    // Inflation, config colors and fixed titles happen only for a new view; a recycled view reuses
    // the holder stored in its tag and keeps that styling.
    if (view == null) {
      view = layoutInflater.inflate(R.layout.tracking_detail_item_parent, null);
      holder = new ViewHolder();
      holder.trackingNoTV = (TextView) view.findViewById(R.id.track_no);
      holder.trackingTitleTV = (TextView) view.findViewById(R.id.track_no_title);
      holder.subscribeTV = (TextView) view.findViewById(R.id.subscribe);
      holder.hideShowButton = (TextView) view.findViewById(R.id.hide_show_button);
      holder.amountValue = (TextView) view.findViewById(R.id.amount_value);
      holder.errorMsg = (TextView) view.findViewById(R.id.error_msg);
      holder.amountTitle = (TextView) view.findViewById(R.id.amount_title);
      holder.payNow = (Button) view.findViewById(R.id.pay_now);
      holder.trackingLayout = (RelativeLayout) view.findViewById(R.id.track_layout);
      holder.trackingTitleLayout =
          (RelativeLayout) view.findViewById(R.id.tracking_detail_title_layout);
      holder.statusContainerLayout = (LinearLayout) view.findViewById(R.id.status_container_layout);
      holder.paymentLayout = (LinearLayout) view.findViewById(R.id.payment_layout);
      holder.trackingListLayout = (LinearLayout) view.findViewById(R.id.tracking_detail_list_layout);
      holder.dataLayout = (LinearLayout) view.findViewById(R.id.data_layout);
      holder.paymentMethod = (RadioGroup) view.findViewById(R.id.payment_radio);
      holder.paypal = (RadioButton) view.findViewById(R.id.paypal);
      holder.eghl = (RadioButton) view.findViewById(R.id.eghl);

      // Colors come from app config strings, and Color.parseColor throws on a value it cannot
      // parse.
      holder.trackingLayout.setBackgroundColor(
          Color.parseColor(globalSingleton.getAppConfigModel().getNavigationBarColor()));
      holder.trackingTitleTV.setTextColor(
          Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
      holder.subscribeTV.setTextColor(
          Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
      holder.subscribeTV.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
      holder.hideShowButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
      holder.trackingNoTV.setTextColor(
          Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
      ((ModuleBaseActivity) context).setButtonColor(holder.payNow);
      holder.payNow.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
      holder.trackingTitleTV.setText(context.getString(R.string.dpex_tracking_id) + " ");
      holder.amountTitle.setText(context.getString(R.string.dpex_amount_to_pay) + " ");
      view.setTag(holder);
    } else {
      holder = (ViewHolder) view.getTag();
    }

    holder.trackingNoTV.setTypeface(TypefaceUtil.getTypeFace());
    holder.trackingTitleTV.setTypeface(TypefaceUtil.getTypeFace());
    holder.subscribeTV.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
    holder.hideShowButton.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
    holder.amountValue.setTypeface(TypefaceUtil.getTypeFace());
    holder.errorMsg.setTypeface(TypefaceUtil.getTypeFace());
    holder.amountTitle.setTypeface(TypefaceUtil.getTypeFace());
    holder.trackingNoTV.setText(dataModel.getTracking().get(position).getReferenceNumber());
    // An empty or null message means the record has tracking data; otherwise the else branch hides
    // the data and shows only the message.
    if (TextUtils.isEmpty(dataModel.getTracking().get(position).getMessage())) {
      holder.errorMsg.setVisibility(View.GONE);
      holder.dataLayout.setVisibility(View.VISIBLE);
      holder.subscribeTV.setVisibility(View.VISIBLE);

      // Listeners are set again on every bind, so a recycled row acts on its own holder and
      // record.
      holder.trackingTitleLayout.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          if (holder.trackingListLayout.getVisibility() == View.VISIBLE) {
            holder.trackingListLayout.setVisibility(View.GONE);
            holder.hideShowButton.setText(context.getString(R.string.icon_down_arrow));
          } else {
            holder.trackingListLayout.setVisibility(View.VISIBLE);
            holder.hideShowButton.setText(context.getString(R.string.icon_up_arrow));
          }
        }
      });

      // The position is kept in the tag so the click reads the row index at click time.
      holder.subscribeTV.setTag(position);
      holder.subscribeTV.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          final int index = (Integer) view.getTag();
          final TrackingSubscribeDialog trackingSubscribeDialog = new TrackingSubscribeDialog();
          // Subscribes with the ID of the last event in the record's list, so the record needs at
          // least one event.
          trackingSubscribeDialog.showDialog(context, dataModel.getTracking().get(index).getReferenceNumber(),
              dataModel.getTracking().get(index).getEvent()
                  .get(dataModel.getTracking().get(index).getEvent().size() - 1).getEventID(),
              progressBar, view);
        }
      });

      // A recycled row still holds the previous record's timeline views, so they are cleared
      // before rebuilding.
      holder.statusContainerLayout.removeAllViews();

      for (int i = statusModelList.size() - 1; i >= 0; i--) {
        View statusLayoutView = layoutInflater.inflate(R.layout.status_tracking_view, null);
        TextView trackingDate = (TextView) statusLayoutView.findViewById(R.id.track_date);
        TextView statusTitle = (TextView) statusLayoutView.findViewById(R.id.status_title);
        TextView selectorView = (TextView) statusLayoutView.findViewById(R.id.selector_view);
        TextView lineView = (TextView) statusLayoutView.findViewById(R.id.lineView);
        selectorView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        statusTitle.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        lineView.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());
        // If any state entry has key "1", every step gets the highlight color. Otherwise only
        // steps whose index is below getState() are highlighted. For example, state 3 colors
        // indices 0, 1 and 2 and grays the rest.
        if (checkDeliveryStatus(position)) {
          selectorView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
          statusTitle.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
        } else {
          if (i < dataModel.getTracking().get(position).getEventState().getState()) {
            selectorView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
            statusTitle.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode()));
          } else {
            selectorView.setTextColor(context.getResources().getColor(R.color.text_color_gray_7));
            statusTitle.setTextColor(context.getResources().getColor(R.color.text_color_gray_7));
          }
        }

        // Looks for the state entry whose key matches this step's key, ignoring case, and shows
        // its formatted time. N/A is written after each entry that does not match, so a step with
        // no match ends on N/A. With an empty data list the date keeps the layout's default text.
        for (int j = 0; j < dataModel.getTracking().get(position).getEventState().getData().size();
            j++) {
          if (dataModel.getTracking().get(position).getEventState().getData().get(j) != null
              && dataModel.getTracking().get(position)
              .getEventState()
              .getData()
              .get(j)
              .getKey() != null && dataModel.getTracking().get(position)
                  .getEventState()
                  .getData()
                  .get(j)
                  .getKey()
                  .equalsIgnoreCase(statusModelList.get(i).getKey())) {
            trackingDate.setText(DpexDateFormatter.convertDateToServerFormat(
                dataModel.getTracking().get(position).getEventState().getData().get(j).getTime()));
            break;
          }
          trackingDate.setText(R.string.na);
        }

        //Hide the connector line for the last item
        if (i == 0) lineView.setVisibility(View.GONE);
        else lineView.setVisibility(View.VISIBLE);
        statusTitle.setText(statusModelList.get(i).getValue());
        holder.statusContainerLayout.addView(statusLayoutView);
      }

      // An already subscribed record hides the subscribe icon.
      if (dataModel.getTracking().get(position).isSubscribeStatus()) {
        holder.subscribeTV.setVisibility(View.GONE);
      } else {
        holder.subscribeTV.setVisibility(View.VISIBLE);
      }

      // A null item adds the column-title row first. One row per event then follows in list order.
      holder.trackingListLayout.removeAllViews();
      generateTrackingLayout(holder.trackingListLayout, null);
      for (int i = 0; i < dataModel.getTracking().get(position).getEvent().size(); i++) {
        generateTrackingLayout(holder.trackingListLayout,
            dataModel.getTracking().get(position).getEvent().get(i));
      }

      // The first event with ID "20", while payment status is false, shows the payment panel and
      // ends the loop. Each non-matching event before it hides the panel. With no events the panel
      // keeps whatever visibility the recycled view had.
      for (int i = 0; i < dataModel.getTracking().get(position).getEvent().size(); i++) {
        if (dataModel.getTracking().get(position).getEvent().get(i).getEventID().equalsIgnoreCase("20")
            && !dataModel.getTracking().get(position).isPaymentStatus()) {
          holder.paymentLayout.setVisibility(View.VISIBLE);
          // Remarks such as "USD12.50" are shown as "USD 12.50".
          holder.amountValue.setText(
              getCurrencyAmount(dataModel.getTracking().get(position).getEvent().get(i).getRemarks()));
          // Each radio button is shown only when the payment config enables that method.
          if (dataModel.getPayment().getPaymentMethod().getEghl())
          {
            holder.eghl.setVisibility(View.VISIBLE);
          } else {
            holder.eghl.setVisibility(View.GONE);
          }

          if (dataModel.getPayment().getPaymentMethod().getPaypal())
          {
            holder.paypal.setVisibility(View.VISIBLE);
          } else {
            holder.paypal.setVisibility(View.GONE);
          }

          // The tag holds the event index, so the click reads that event's remarks for the
          // currency and amount.
          holder.payNow.setTag(i);
          holder.payNow.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
              // Only the checked radio button picks the method string placed in the URL; with
              // neither checked, a toast asks for a choice.
              if (holder.paymentMethod.getCheckedRadioButtonId() == R.id.paypal) {
                launchPayPalWeb(dataModel.getTracking().get(position).getReferenceNumber(), "paypal",
                    getCurrency(
                        dataModel.getTracking().get(position).getEvent().get((Integer) view.getTag()).getRemarks()),
                    getAmount(
                        dataModel.getTracking().get(position).getEvent().get((Integer) view.getTag()).getRemarks())
                );
              } else if (holder.paymentMethod.getCheckedRadioButtonId() == R.id.eghl) {
                launchPayPalWeb(dataModel.getTracking().get(position).getReferenceNumber(), "EGHL",
                    getCurrency(
                        dataModel.getTracking().get(position).getEvent().get((Integer) view.getTag()).getRemarks()),
                    getAmount(
                        dataModel.getTracking().get(position).getEvent().get((Integer) view.getTag()).getRemarks())
                );
              } else {
                Toast.makeText(context, R.string.dpex_payment_select_error, Toast.LENGTH_LONG)
                    .show();
              }
            }
          });
          break;
        } else {
          holder.paymentLayout.setVisibility(View.GONE);
        }
      }
    } else {
      holder.errorMsg.setText(dataModel.getTracking().get(position).getMessage());
      holder.dataLayout.setVisibility(View.GONE);
      holder.subscribeTV.setVisibility(View.GONE);
      holder.errorMsg.setVisibility(View.VISIBLE);
    }

    return view;
  }

  /**
   * True when any state entry's key equals "1", ignoring case. Each entry and its key must be
   * non-null here.
   */
  private boolean checkDeliveryStatus(int position) {
    for (int j = 0; j < dataModel.getTracking().get(position).getEventState().getData().size();
        j++) {
      if (dataModel.getTracking().get(position).getEventState().getData().get(j).getKey().equalsIgnoreCase("1")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Splits at the first digit, putting a space between the leading non-digits and the rest. For
   * "USD12.50" the scan stops at i = 3, giving "USD 12.50". A string with no digit comes back
   * whole with a trailing space.
   */
  private String getCurrencyAmount(String data) {
    int i = 0;
    while (i < data.length() && !Character.isDigit(data.charAt(i))) i++;
    return data.substring(0, i) + " " + data.substring(i);
  }

  /**
   * Uses the same scan as getCurrencyAmount: "USD12.50" yields "USD", and a string that starts
   * with a digit yields an empty currency.
   */
  private String getCurrency(String data) {
    int i = 0;
    while (i < data.length() && !Character.isDigit(data.charAt(i))) i++;
    return data.substring(0, i);
  }

  /**
   * Returns the text from the first digit on: "USD12.50" yields "12.50", and a string with no
   * digit yields an empty string.
   */
  private String getAmount(String data) {
    int i = 0;
    while (i < data.length() && !Character.isDigit(data.charAt(i))) i++;
    return data.substring(i);
  }

  /**
   * Adds one row to parentLayout. A null item makes the header row, with column titles in black;
   * an event fills in its date, time, location and the mapped activity text.
   */
  private void generateTrackingLayout(LinearLayout parentLayout, TrackingResponseModel.Event item) {
    View headerTrackingView = layoutInflater.inflate(R.layout.tracking_detail_list_layout, null);
    TextView date = (TextView) headerTrackingView.findViewById(com.google.android.gms.R.id.date);
    TextView time = (TextView) headerTrackingView.findViewById(com.facebook.R.id.time);
    TextView location = (TextView) headerTrackingView.findViewById(R.id.location);
    TextView activity = (TextView) headerTrackingView.findViewById(R.id.activity);
    if (item != null) {
      date.setText(DpexDateFormatter.getDate(item.getEventDateTime()));
      location.setText(item.getEventLocation());
      time.setText(DpexDateFormatter.getTimeFromDate(item.getEventDateTime()));
      if (events.containsKey(item.getEventID())) {
        activity.setText(events.get(item.getEventID()));
      } else {
        activity.setText("-");
      }
    } else {
      date.setText(context.getResources().getString(R.string.dpex_date));
      location.setText(R.string.dpex_location);
      time.setText(R.string.dpex_time);
      activity.setText(R.string.dpex_activity);
      date.setTextColor(context.getResources().getColor(R.color.black));
      location.setTextColor(context.getResources().getColor(R.color.black));
      time.setTextColor(context.getResources().getColor(R.color.black));
      activity.setTextColor(context.getResources().getColor(R.color.black));
    }
    parentLayout.addView(headerTrackingView);
  }

  /**
   * Caches a row's views so findViewById runs only when the row is first inflated.
   */
  public class ViewHolder {
    public TextView trackingNoTV;
    public TextView trackingTitleTV;
    public TextView subscribeTV;
    public TextView hideShowButton;
    public TextView amountValue;
    public TextView errorMsg;
    public TextView amountTitle;
    public Button payNow;
    public RelativeLayout trackingLayout;
    public RelativeLayout trackingTitleLayout;
    public LinearLayout statusContainerLayout;
    public LinearLayout trackingListLayout;
    public LinearLayout paymentLayout;
    public LinearLayout dataLayout;
    public RadioGroup paymentMethod;
    public RadioButton eghl;
    public RadioButton paypal;
  }

  /**
   * Joins the base URL, path segments and values. For example, track ABC, "paypal", "USD" and
   * "12.50" give …tracking_id/ABC/payment_method/paypal/currency/USD/amount_paid/12.50. The URL
   * goes in the postData extra, and the activity starts for result with code 100 through the
   * context cast to TrackingActivity. Any exception, including a failed cast, is printed and
   * nothing opens.
   */
  private void launchPayPalWeb(String trackId, String paymentType, String currency,
      String amount) {
    StringBuilder build = new StringBuilder();

    try {
      build.append(ApiClient.DPEX_PAYMENT_API_URL)
          .append(createDpexOrderId)
          .append(trackId)
          .append(createDpexPaymentMethod)
          .append(paymentType)
          .append(createDpexCurrency)
          .append(currency)
          .append(createDpexAmount)
          .append(amount);
      Intent intent = new Intent(context, PaypalWebViewActivity.class);
      intent.putExtra("postData", build.toString());
      intent.putExtra("dpex", true);
      intent.putExtra("title", "Payment");
      ((TrackingActivity) context).startActivityForResult(intent, 100);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
