/*
 * Loads a list of image URLs into a grid and opens a full-screen gallery when a cell is tapped.
 * onCreate asks ApiClient for the social link of the current relation and passes this activity as
 * the callback. onSuccess takes the first link's redirect URL and, if it is non-empty, starts
 * GetImagesTask. The task downloads that URL off the UI thread, parses its JSON "data" array and
 * sends each low-resolution image URL to the adapter on the UI thread. urlString is shared state:
 * onSuccess writes it and the task reads it, so the task must only start after it is set.
 */
package com.seltetix.create.app.v2.instagram;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.createappv2.ubk_furniture.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.social_web_link.SocialLinkListModel;
import com.seltetix.create.app.v2.social_web_link.SocialLinkModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.zoomimage.ShowGalleryImageActivity;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstagramActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {



    String error;
    String request_token;
    public static final String APIURL = "https://api.instagram.com/v1";
    private static final String TOKENURL = "https://api.instagram.com/oauth/access_token";
    private String mAccessTokenString;
    private String mTokenURLString;
    /**
     * Not assigned anywhere in this class; progress display goes through genericProgressDialog
     * instead.
     */
    ProgressDialog progressDialog;
    GridView instagram_grid;
    InstagramAdapter adapter;
    SavedPreferences sp;
    ArrayList<String> image_urls = new ArrayList<String>();
	TextView emptyTextView;
	String urlString="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setActionBar(true, R.layout.activity_instagramm,"");
		emptyTextView=findViewById(R.id.empty_text_view);
        sp=SavedPreferences.getInstance();
        adapter=new InstagramAdapter(this);
        instagram_grid = (GridView)findViewById(R.id.instagram_grid);
        instagram_grid.setAdapter(adapter);
        instagram_grid.setFadingEdgeLength(0);
        instagram_grid.setCacheColorHint(0);
		getSocialUrl();

    }

	private void getSocialUrl() {
		// Because this activity is passed as the OnComplete listener, the reply arrives in
		// onSuccess or onError below; "instagram" is the link type string sent with the request.
		ApiClient.ModuleManagement.getSocialUrl(this, genericProgressDialog, ApiParameters.getAppId(this), GlobalSingleton.currentlyRelationId,"instagram", this);
	}

	@Override
	public void onSuccess(Object result) {
		// The progress indicator is hidden before the result is checked, so it disappears on every
		// outcome.
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		if (result != null && result instanceof SocialLinkListModel) {
			try{
				SocialLinkListModel socialLinkListModel=(SocialLinkListModel)result;
				// Only status "1" counts as success; any other status shows the empty text rather
				// than an error dialog. A null status throws inside the try and ends in the error
				// dialog.
				if (socialLinkListModel.getStatus().equals("1")){
					// Only the first link is used. An empty info list throws here, is caught below
					// and shows the error dialog instead of the empty text.
					urlString=((SocialLinkModel) socialLinkListModel.getInfo().get(0)).getRedirectUrl();
					if (urlString.length()>0){
						// urlString is already assigned at this point, which the background task
						// depends on.
						new GetImagesTask().execute();
					}else {
						emptyTextView.setVisibility(View.VISIBLE);
					}
				}else {
					emptyTextView.setVisibility(View.VISIBLE);
				}
			}catch (Exception e){
				ApiClient.showErrorDialog(this);
			}
		} else {
			ApiClient.showErrorDialog(this);
		}
	}

	@Override
	public void onError(RestError restError) {
		genericProgressDialog.setProgressVisibility(View.INVISIBLE);
		ApiClient.showErrorDialog(this);
	}

	@Override
    public void onBackPressed() {
    	finish();
    	overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }


    /**
     * Takes no input and returns nothing; each parsed image is pushed out as a ZoomImageModel
     * progress value so the grid fills while parsing continues.
     */
    private class GetImagesTask extends AsyncTask<Void, ZoomImageModel, Void>
    {
        String imge_url_string = null;
        /**
         * Set when the download returns null or the array is empty; it stays false if a
         * JSONException stops parsing.
         */
        boolean length_zero=false;

        protected Void doInBackground(Void... params) {
            String jsonString = getInstagramImages(urlString);
            try
            {
                if(jsonString!=null) {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    JSONArray dataJsonArray = jsonObject.getJSONArray("data");
                    if(dataJsonArray!=null) {
                        if (dataJsonArray.length() == 0) {
                            length_zero = true;
                        }
                        // Each entry must hold images.low_resolution.url. A missing key throws
                        // JSONException and ends the loop, but images published before it stay in
                        // the grid.
                        for (int i = 0; i < dataJsonArray.length(); i++) {
                            JSONObject dataObject = dataJsonArray.getJSONObject(i);
                            JSONObject imagesObject = dataObject.getJSONObject("images");
                            JSONObject low_resolutionObject = imagesObject.getJSONObject("low_resolution");
                            imge_url_string = low_resolutionObject.getString("url");
                            ZoomImageModel imageModel=new ZoomImageModel();
                            imageModel.setImage(imge_url_string);
                            System.out.println("Image URL:" + imge_url_string);
                            // publishProgress runs onProgressUpdate on the UI thread, so adapter
                            // changes never happen on this background thread.
                            publishProgress(imageModel);
                        }
                    }
                    else{
                        length_zero=true;
                    }
                }
                else
                {
                    length_zero=true;
                }
            }

            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onProgressUpdate(ZoomImageModel... values) {
            ZoomImageModel zoomImageModel=values[0];
            adapter.addObject(zoomImageModel);
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Void result) {
            genericProgressDialog.setProgressVisibility(View.GONE);
            if(length_zero)
			{
				emptyTextView.setVisibility(View.VISIBLE);
			}
            // The click listener is only attached after loading ends, so taps made while images
            // are still loading do nothing.
            instagram_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    				@Override
    				public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                        navigateToZoomImageScreen(view,position);
    				}

    	});
        }
    }
   /**
    * Returns the whole response body, or null when the URL is malformed or the connection or read
    * fails. Callers treat null as "no images".
    */
   public String getInstagramImages(String url)
   {
       try {
           URL instagramURL = new URL(url);
           return streamToString(instagramURL.openConnection().getInputStream());
       } catch (MalformedURLException e) {
           e.printStackTrace();
       } catch (IOException e) {
           e.printStackTrace();
       }
       return null;
   }

    private void navigateToZoomImageScreen(View view, int position){
		Intent zoomIntent = new Intent(this, ShowGalleryImageActivity.class);
		Bundle bundle=new Bundle();
		// The image list is handed over through a static setter and only the tapped position goes
		// in the extras. getAllList returns the adapter's own list object.
		ShowGalleryImageActivity.setImageList(adapter.getAllList());
		bundle.putSerializable("position",position);
		zoomIntent.putExtras(bundle);
		startActivity(zoomIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
    
    
 		/**
 		 * Reads line by line and joins the lines without separators, so line breaks are dropped. A
 		 * null stream gives "", and an empty body then fails JSON parsing with JSONException. The
 		 * finally block closes the stream even when a read throws.
 		 */
 		public String streamToString(InputStream inputStream) throws IOException {
 			String stringValue = "";
 			if (inputStream!= null) {
 				StringBuilder stringBuilder = new StringBuilder();
 				try {
 					BufferedReader bufferedReader = new BufferedReader(
 							new InputStreamReader(inputStream));
 					String line;
 					while ((line = bufferedReader.readLine()) != null) {
 						stringBuilder.append(line);
 					}
 					bufferedReader.close();
 				} finally {
 					inputStream.close();
 				}
 				stringValue = stringBuilder.toString();
 			}
 			return stringValue;
 		}
}
