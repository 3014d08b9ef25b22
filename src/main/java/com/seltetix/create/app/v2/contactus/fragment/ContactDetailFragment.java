/*
 * Builds a contact card for one outlet, with a logo, name and address, and buttons for map, call,
 * website, email, WhatsApp and LINE. The model goes into the arguments Bundle in newInstance, and
 * onCreateView reads it back. onCreateView sizes each view as a fraction of the screen and shows
 * each button only when the model holds the data for it; a button's click listener is attached
 * only in that case. When tapped, the listeners read the same stored model and open other
 * activities, the dialer, an email chooser or a messaging app. Calls always pass through a
 * confirmation dialog, and a number picker comes first when both numbers exist.
 */
package com.seltetix.create.app.v2.contactus.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.createappv2.ubk_furniture.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.gc.materialdesign.views.ButtonFloat;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.contactus.ContactMapPathActivity;
import com.seltetix.create.app.v2.contactus.ContactWebsiteActivity;
import com.seltetix.create.app.v2.contactus.model.ContactDetailModel;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.DescriptionTextView;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;

/**
 * The fields deviceHeight, deviceWidth, requestOptions and the method startNewActivity are not
 * declared here, so they come from BaseFragment.
 */
public class ContactDetailFragment extends BaseFragment {

    private DescriptionTextView addresstxt;
    private Button map;
    private Button call;
    private Button website;
    private Button email;
    private Button whatsApp;
    /**
     * Set once in onCreateView and read by every click listener, so a tap always acts on the model
     * passed to newInstance.
     */
    private ContactDetailModel contactDetail;
    /**
     * Copied from the model in onCreateView and used as the only recipient in emaillistener.
     */
    private String emailid;
    /**
     * Stored in onAttach and used for dialogs, the telephony service and starting the email and
     * LINE activities, so those paths need the fragment to be attached.
     */
    private Context context;
    private ShimmerFrameLayout shimmerFrameLayout;
    private ListingTitleTextView txtTitle;
    private Button btnLine;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host so listeners can build dialogs and start activities without calling
        // getContext() again.
        this.context = context;
    }

    public static Fragment newInstance(Activity ct, ContactDetailModel model) {
        Bundle bundle = new Bundle();
        ContactDetailFragment detailFragment = new ContactDetailFragment();
        // The model is stored under "contact_detail", the key onCreateView reads.
        // ContactDetailModel must therefore be Serializable, and it survives when the fragment is
        // recreated.
        bundle.putSerializable("contact_detail", model);
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.description, null);
        // Relies on newInstance having set the arguments; a fragment built with a bare constructor
        // gets null from getArguments() here.
        contactDetail = (ContactDetailModel) getArguments().getSerializable("contact_detail");
        emailid = contactDetail.getEmailAddress();
        addresstxt = (DescriptionTextView) view.findViewById(R.id.address);
        shimmerFrameLayout = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_view_container);
        ImageView logoImage = (ImageView) view.findViewById(com.facebook.R.id.image);
        txtTitle = (ListingTitleTextView) view.findViewById(com.facebook.R.id.title);
        // The constructor sizes are replaced by the two assignments below, so the logo ends up 10%
        // of screen height by 15% of width. On a 1000x2000 px screen that is 150 px wide and 200
        // px tall.
        FrameLayout.LayoutParams logoImageRelativeLayoutParam = new FrameLayout.LayoutParams((int) (deviceHeight * 0.05f), (int) (deviceHeight * 0.05f));
        logoImageRelativeLayoutParam.height = (int) (deviceHeight * 0.100f);
        logoImageRelativeLayoutParam.width = (int) (deviceWidth * 0.150f);
        logoImage.setLayoutParams(logoImageRelativeLayoutParam);
        // The logo URL is trimmed before loading, so the model must supply a non-null value. The
        // shimmer layout is handed to Glide along with the image view.
        Utility.setImageUsingGlide(getContext(), contactDetail.getOutletLogo().trim(), shimmerFrameLayout, requestOptions, logoImage);

        txtTitle.setText(contactDetail.getOutletName());
        txtTitle.setVisibility(View.VISIBLE);
        // The address is trimmed here as well, so a null address throws at this point.
        addresstxt.setText(contactDetail.getAddress().trim());

        map = (Button) view.findViewById(R.id.viewmap);
        ViewUtility.setButton(map, R.drawable.map_button_simple, R.drawable.map_button_hover, android.R.drawable.ic_dialog_map);
        // Every action button gets these same dimension arguments, computed from screen size: 3%
        // of height and 7.5% of width, plus 8% of height.
        ViewUtility.setButtonDimension(map, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.0750f), (int) (deviceWidth * 0.0750f), 0, (int) (deviceHeight * 0.080f));
        // COMPLEX_UNIT_PX makes the returned value raw pixels. determineTextSize fits the typeface
        // to 3% of screen height, about 60 px on a 2000 px tall screen.
        map.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(map.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        call = (Button) view.findViewById(R.id.callus);
        ViewUtility.setButton(call, R.drawable.call_us_button_simple, R.drawable.call_us_button_hover, android.R.drawable.ic_menu_call);
        ViewUtility.setButtonDimension(call, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.0750f), (int) (deviceWidth * 0.0750f), 0, (int) (deviceHeight * 0.080f));
        call.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(call.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        website = (Button) view.findViewById(R.id.viewwebsite);
        ViewUtility.setButton(website, R.drawable.view_website_button_simple, R.drawable.view_website_button_hover, R.drawable.view_website);
        ViewUtility.setButtonDimension(website, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.0750f), (int) (deviceWidth * 0.0750f), 0, (int) (deviceHeight * 0.080f));
        website.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(website.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        email = (Button) view.findViewById(com.google.android.gms.R.id.email);
        ViewUtility.setButton(email, R.drawable.emailus_button_simple, R.drawable.emailus_button_hover, android.R.drawable.ic_dialog_email);
        ViewUtility.setButtonDimension(email, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.0750f), (int) (deviceWidth * 0.0750f), 0, (int) (deviceHeight * 0.080f));
        email.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(email.getTypeface(), (int) (deviceHeight * 0.030000001f)));

        whatsApp = view.findViewById(R.id.whatsApp);
        // Without a number the button is hidden and gets no listener or styling. An empty string
        // counts as no number.
        if(contactDetail.getWhatsAppNumber() != null && !contactDetail.getWhatsAppNumber().isEmpty()){
            whatsApp.setVisibility(View.VISIBLE);
            whatsApp.setOnClickListener(whatsAppListener);
            ViewUtility.setButton(whatsApp, R.drawable.chat_with_us_button_simple, R.drawable.chat_with_us_button_hover, R.drawable.whatsapp);
            ViewUtility.setButtonDimension(whatsApp, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.0750f), (int) (deviceWidth * 0.0750f), 0, (int) (deviceHeight * 0.080f));
            whatsApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(whatsApp.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        } else {
            whatsApp.setVisibility(View.GONE);
        }

        btnLine = view.findViewById(R.id.btnLine);
        // The LINE button follows the same pattern as WhatsApp. The ID is read again from the
        // model at tap time, not captured here.
        if(contactDetail.getLineID() != null && !contactDetail.getLineID().isEmpty()){
            btnLine.setVisibility(View.VISIBLE);
            btnLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendLineMessage(contactDetail.getLineID());
                }
            });
            ViewUtility.setButton(btnLine, R.drawable.line_color, R.drawable.line_button_hover, R.drawable.ic_line);
            ViewUtility.setButtonDimension(btnLine, (int) (deviceHeight * 0.030f), (int) (deviceWidth * 0.0750f), (int) (deviceWidth * 0.0750f), 0, (int) (deviceHeight * 0.080f));
            btnLine.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(btnLine.getTypeface(), (int) (deviceHeight * 0.030000001f)));
        } else {
            btnLine.setVisibility(View.GONE);
        }

        if (contactDetail.getEmailAddress() != null && !TextUtils.isEmpty(contactDetail.getEmailAddress())) {
            email.setOnClickListener(emaillistener);
            email.setVisibility(View.VISIBLE);
        } else {
            email.setVisibility(View.GONE);
        }

        // The button shows if either number is non-empty. The listener trims before testing, so
        // numbers made only of spaces still show the button here.
        if ((contactDetail.getPContactNo() != null && !contactDetail.getPContactNo().isEmpty()) || (contactDetail.getSContactNo() != null && !contactDetail.getSContactNo().isEmpty())) {
            call.setOnClickListener(callus);
            call.setVisibility(View.VISIBLE);
        } else {
            call.setVisibility(View.GONE);
        }

        if (contactDetail.getWebsiteLink() != null && !TextUtils.isEmpty(contactDetail.getWebsiteLink())) {
            website.setVisibility(View.VISIBLE);
            website.setOnClickListener(websiteview);
        } else {
            website.setVisibility(View.GONE);
        }

        // This visibility test uses the address only; latitude and longitude are not checked
        // before the map screen is opened.
        if (contactDetail.getAddress() != null && !TextUtils.isEmpty(contactDetail.getAddress())) {
            map.setVisibility(View.VISIBLE);
            map.setOnClickListener(maplistener);
        } else {
            map.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }

    private View.OnClickListener websiteview = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String url = contactDetail.getWebsiteLink();

            if (TextUtils.isEmpty(contactDetail.getWebsiteLink()) || url.equalsIgnoreCase("http://")) {
                Bundle bundle = new Bundle();
                //Contact website not available
                bundle.putString("message", getString(R.string.no_link_available));
                bundle.putBoolean("cancelable", false);
                GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
            } else {
                if (!contactDetail.getWebsiteLink().startsWith("http://") && !contactDetail.getWebsiteLink().startsWith("https://"))
                    url = "http://" + contactDetail.getWebsiteLink();
                try {
                    System.out.println("web site url is:" + url);
                    Intent intent = new Intent(getActivity(), ContactWebsiteActivity.class);
                    // The URL and outlet name travel as extras to ContactWebsiteActivity.
                    intent.putExtra(ContactWebsiteActivity.URL_KEY, url);
                    intent.putExtra(ContactWebsiteActivity.TITLE_KEY, contactDetail.getOutletName());
                    startNewActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    Bundle bundle = new Bundle();
                    // If the activity cannot be started, the same non-cancelable dialog appears
                    // with a browser-required message.
                    bundle.putString("message", getString(R.string.browserRequired));
                    bundle.putBoolean("cancelable", false);
                    GenericDialogFragment.newInstance(bundle).show(getActivity().getFragmentManager(), "");
                }
            }
        }
    };

    private View.OnClickListener maplistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            System.gc();
            // Passes the model's coordinates, name and address under ContactMapPathActivity's
            // keys. That activity is expected to handle the route display.
            Intent intent = new Intent(getActivity(), ContactMapPathActivity.class);
            intent.putExtra(ContactMapPathActivity.LATITUDE_KEY, contactDetail.getLatitude());
            intent.putExtra(ContactMapPathActivity.LONGITUDE_KEY, contactDetail.getLongitude());
            intent.putExtra(ContactMapPathActivity.TITLE_KEY, contactDetail.getOutletName());
            intent.putExtra(ContactMapPathActivity.ADDRESS_KEY, contactDetail.getAddress());
            startNewActivity(intent);
        }
    };

    private View.OnClickListener callus = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final int phoneType = ((TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE))
                    .getPhoneType();
            // PHONE_TYPE_NONE means the device has no telephony radio, so the user sees a
            // not-supported dialog rather than the dialer.
            if (phoneType == TelephonyManager.PHONE_TYPE_NONE) {
                call_deniend(context);
            } else if (contactDetail.getPContactNo() != null && !TextUtils.isEmpty(contactDetail.getPContactNo().toString().trim()) && contactDetail.getSContactNo() != null && !TextUtils.isEmpty(contactDetail.getSContactNo().toString().trim())) {

                // Reached only when both numbers are non-blank after trimming. Each number has its
                // own button, and tapping one opens the confirmation dialog on top of this one.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.call_us_dialog);
                dialog.setTitle(getString(R.string.call_us));
                ButtonFloat first_button = (ButtonFloat) dialog.findViewById(R.id.first_button);
                ButtonFloat second_button = (ButtonFloat) dialog.findViewById(R.id.second_button);
                TextView primary_number = (TextView) dialog.findViewById(R.id.primary_number_text_view);
                TextView secondary_number = (TextView) dialog.findViewById(R.id.secondary_number_text_view);
                primary_number.setText(contactDetail.getPContactNo().toString().trim());
                secondary_number.setText(contactDetail.getSContactNo().toString().trim());
                first_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call_confirm_dialog(contactDetail.getPContactNo().toString().trim());
                    }
                });
                second_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call_confirm_dialog(contactDetail.getSContactNo().toString().trim());
                    }
                });

                dialog.show();
            } else {
                // Only one usable number: the primary if it is non-blank, else the secondary, else
                // "". For example, primary "  " and secondary "123" gives a confirmation for
                // "123".
                call_confirm_dialog(contactDetail.getPContactNo() != null && !TextUtils.isEmpty(contactDetail.getPContactNo().toString().trim()) ? contactDetail.getPContactNo().toString().trim() : (contactDetail.getSContactNo() != null ? contactDetail.getSContactNo().toString().trim() : ""));
            }
        }
    };

    private View.OnClickListener whatsAppListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Passes the package name to appInstalledOrNot, which either opens a chat with the
            // model's number or opens the store page.
            appInstalledOrNot("com.whatsapp");
        }
    };

    private View.OnClickListener emaillistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The "message/rfc822" type limits the chooser to apps that handle email. The subject
            // comes from a resource, and the body is fixed text.
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailid});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Nice App");
            try {
                // Wrapping the intent in a chooser lets the user pick an email client. If no
                // activity can handle it, a short toast appears.
                context.startActivity(Intent.createChooser(emailIntent, getString(R.string.button_email)));
            } catch (android.content.ActivityNotFoundException ex) {
                Toast.makeText(context, getString(R.string.noEmailClients), Toast.LENGTH_SHORT).show();
            }
        }
    };

    // Dials the given number, or the secondary number when none is given
    private void call(String number) {
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            try {
                // URLEncoder turns spaces into "+" and a real "+" into "%2B", so replacing "+"
                // afterwards affects only spaces. For example, "+60 12" becomes "%2B60%2012".
                // ACTION_DIAL only fills in the dialer; the user still places the call.
                intent.setData(Uri.parse("tel:" + URLEncoder.encode(number, "UTF-8").replace("+", "%20")));
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            try {
                // Trims and encodes the secondary number in the same way as the branch above.
                intent.setData(Uri.parse("tel:" + URLEncoder.encode(contactDetail.getSContactNo().toString().trim(), "UTF-8").replace("+", "%20")));
                startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog title is the number itself. The positive button passes that exact string to call,
     * and the negative button only dismisses.
     */
    private final void call_confirm_dialog(final String phnumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(phnumber);
        builder.setPositiveButton(getString(R.string.callText), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                call(phnumber);
            }
        });

        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private final void call_deniend(Context context) {
        // Shown when the device reports no phone type. It has a single OK button that closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.callingNotSupported));
        builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create();
        builder.show();
    }

    private void appInstalledOrNot(String url) {
        PackageManager pm = getContext().getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is not installed, which
            // sends control to the store-page branch below.
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            // The model's number is appended to the send URL exactly as stored, without trimming
            // or encoding.
            String myData = "https://api.whatsapp.com/send?phone="+contactDetail.getWhatsAppNumber();
            Intent wpp = new Intent(Intent.ACTION_VIEW);
            // Setting the package limits the view intent to the messaging app. If resolveActivity
            // finds no handler, nothing starts and the tap does nothing.
            wpp.setPackage("com.whatsapp");
            wpp.setData(Uri.parse(myData));
            if (wpp.resolveActivity(pm) != null) {
                getContext().startActivity(wpp);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Not installed: opens the app's store listing with a plain view intent.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
        }
    }

    private void sendLineMessage(String lineId){
        try {

            // The LINE ID is appended as stored to a profile URL.
            String text = "https://line.me/ti/p/~"+lineId;


            Intent intentLine = new Intent();
            try {
                // For a plain https URL, parseUri returns a view intent carrying that URI. If
                // parsing fails, the blank Intent created above is started.
                intentLine = Intent.parseUri(text, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            context.startActivity(intentLine);
        } catch (android.content.ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

}
