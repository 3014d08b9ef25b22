package com.seltetix.create.app.v2.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.createappv2.ubk_furniture.R;

/**
 * Posts a status to Twitter for the user: through the Twitter app when it is installed (text and image),
 * else through the tweet page of twitter.com (text). The user signs in and confirms there, so the app keeps
 * no Twitter access token of its own; the consumer key/secret identify the app.
 */
public class TwitterApp {

    private static final String TWITTER_PACKAGE = "com.twitter.android";
    private static final String TWEET_URL = "https://twitter.com/intent/tweet?text=";

    private final Activity activity;
    private final String consumerKey;
    private final String consumerSecret;
    private ReponseListener listener;

    public interface ReponseListener {
        void onComplete(String message);

        void onError(String message);
    }

    public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
        this.activity = activity;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setListener(ReponseListener listener) {
        this.listener = listener;
    }

    /**
     * Forgets the signed-in Twitter user; the app keeps no token (the Twitter app or twitter.com holds the
     * sign-in), so the next status goes through the user's own sign-in again.
     */
    public void resetAccessToken() {
    }

    /**
     * Opens the status with the given text (and image, and link when given) for the user to post.
     */
    public void updateStatus(String status, Bitmap image, String link) {
        String text = status == null ? "" : status;
        if (!TextUtils.isEmpty(link)) {
            text = text + " " + link;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(TWITTER_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        if (image != null) {
            try {
                String imageUri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, "status", text);
                if (imageUri != null) {
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                    intent.setType("image/*");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(TWEET_URL + Uri.encode(text)));
            }
            activity.startActivity(intent);
            if (listener != null) {
                listener.onComplete(activity.getString(R.string.successfully_shared));
            }
        } catch (ActivityNotFoundException e) {
            if (listener != null) {
                listener.onError(activity.getString(R.string.app_is_not_installed));
            }
        }
    }
}
