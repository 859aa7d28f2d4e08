/*
 * Main menu screen: it loads a native ad into a container, styles the menu labels, and wires three
 * entries that open the editor, this app's store page and the publisher's store listing. A
 * promotion list fetched once with Volley fills a ViewPager, and a Timer advances that pager in a
 * loop. The list in sliderImg is shared by the response handler and the timer task, and both of
 * them run on the UI thread. onDestroy cancels the timer and stops the queue, so neither outlives
 * the activity.
 */
package com.SydeVo.b612PhotoEditor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMenu extends Activity{

	private Context context;
	private LinearLayout adView;
	private LinearLayout nativeAdContainer;
	private com.facebook.ads.NativeAd nativeAd;
	
	RequestQueue requestQueue;
	List<SliderUtils> sliderImg;
	ViewPagerAdapter viewPagerAdapter;
	ViewPager viewPager;
	Timer timer;
	
	/** The promotion server's url, which the publisher's name completes; runs and tests may point it elsewhere. */
	static String sliderUrl = "https://ads.example/android_ads/api.php?dev=";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);
		context = this;
		
		//Native Ads
		nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
		
		// The placement id comes from a string resource, and the listener is set before loadAd
		// further down, so its callbacks see the loaded ad.
		nativeAd = new NativeAd(context, getResources().getString(R.string.fb_native));
		nativeAd.setAdListener(new AdListener() 
		{	
	        @Override
	        public void onError(Ad ad, AdError error) {
	            Log.d("1111", "Native Ad load error : " + error.getErrorMessage());
	        }

	        @Override
	        public void onAdLoaded(Ad ad) {
	            Log.d("1111", "Native Ad loaded!"); 
	 
	            // Drops any earlier view registration before the new content is bound and
	            // registered again at the end of this method.
	            nativeAd.unregisterView();
	            
	            // Retrieve Ad Data
	            
	            if (nativeAd.isAdLoaded()) {
	            	String adbody = nativeAd.getAdBody();
	            	String adCallToAction = nativeAd.getAdCallToAction();
		            com.facebook.ads.NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
		            com.facebook.ads.NativeAd.Image adIcon = nativeAd.getAdIcon();
		            String adSocialContext = nativeAd.getAdSocialContext();
		            String adTitle = nativeAd.getAdTitle();
		        	
            		LayoutInflater inflater = (LayoutInflater)
            		getSystemService(LAYOUT_INFLATER_SERVICE);
            		// Inflating with the container as root attaches the ad layout to it, and the
            		// returned view is that container, so the lookups below search inside it.
            		View adView = inflater.inflate(R.layout.native_layout, nativeAdContainer);
            		
            		ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
            		TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
            		TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
            		ImageView nativeAdImage = (ImageView) adView.findViewById(R.id.native_ad_media);
            		TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
            		Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);
            		
            		// Setting the Text
            		nativeAdTitle.setText(adTitle);
            		nativeAdBody.setText(adbody);
            		nativeAdSocialContext.setText(adSocialContext);
            		nativeAdCallToAction.setText(adCallToAction);
            		
            		if (adCoverImage != null) {
            			// The cover view is sized first, then filled by the download below.
            			setCoverImageSettings(adCoverImage, nativeAdImage);
            		}
	            
            		if (adIcon != null) {
            			NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);
            		}
            		
            		if (adCoverImage != null) {
            			 NativeAd.downloadAndDisplayImage(adCoverImage, nativeAdImage);
            		}
            		
            		
		            // Register the cover image and CTA button to listen for clicks.
		            List<View> clickableViews = new ArrayList<View>();
		            clickableViews.add(nativeAdImage);
		            clickableViews.add(nativeAdCallToAction);

		            // Only the cover image and the call-to-action button are passed as clickable,
		            // though the whole container is registered.
		            nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);
	            }
	        }
	        
	        private void setCoverImageSettings(NativeAd.Image adCoverImage,
	        		ImageView adCoverImageView) {
	        		// Original size of the cover image
	        		int coverImageOriginalWidth = adCoverImage.getWidth();
	        		int coverImageOriginalHeight = adCoverImage.getHeight();
	        		DisplayMetrics displayMetrics = new DisplayMetrics();
	        		WindowManager wm = (WindowManager) context
	        			.getSystemService(Context.WINDOW_SERVICE);
	        		Display display = wm.getDefaultDisplay();
	        		display.getMetrics(displayMetrics);
	        		int screenWidthPixels = displayMetrics.widthPixels;
	        		int screenHeightPixels = displayMetrics.heightPixels;
	        		// Full screen width, height scaled to keep the ratio but at most a third of the screen
	        		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
	        		screenWidthPixels, Math.min((int) ((double) screenWidthPixels / coverImageOriginalWidth * coverImageOriginalHeight), screenHeightPixels / 3));
	        		// Example: on a 1080x1920 screen a 1200x628 cover gives 1080/1200*628 = 565.2,
	        		// cut to 565, which is below the cap of 1920/3 = 640, so the view is 1080x565.
	        		// A zero width with a nonzero height gives an infinite quotient, which the int
	        		// cast turns into the largest int, so the cap wins.
	        		adCoverImageView.setLayoutParams(layoutParams);
	        	}	        

	        @Override
	        public void onAdClicked(Ad ad) {
	            Log.d("1111", "Native Ad Clicked!");
	        }

	        @Override
	        public void onLoggingImpression(Ad ad) {
	            // Native ad impression
	        }
	    });

		// Request an ad
		nativeAd.loadAd();
		
		TextView tv1 = (TextView) findViewById(R.id.textView1);
		TextView tv01 = (TextView) findViewById(R.id.textgoto);
		TextView tv02 = (TextView) findViewById(R.id.textrate);
		TextView tv03 = (TextView) findViewById(R.id.textmore);
		
		Typeface typeFaceCloud = Typeface.createFromAsset(getAssets(), "Cloud-Light.otf");
		tv1.setTypeface(typeFaceCloud);
		tv01.setTypeface(typeFaceCloud);
		tv02.setTypeface(typeFaceCloud);
		tv03.setTypeface(typeFaceCloud);
		
		final LinearLayout gotolay = (LinearLayout) findViewById(R.id.LayGoto);
		gotolay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent it = new Intent(getApplicationContext(), MainPhotoEditorActivity.class);
				startActivity(it);
				
			}
		});
		
		final LinearLayout ratelay = (LinearLayout) findViewById(R.id.LayRate);
		ratelay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				// Gives touch feedback before leaving for the store.
				v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

				String appName = getPackageName();//your application package name i.e play store application url
				try {
				    // The market: scheme opens the store app; when no activity can handle it,
				    // startActivity throws ActivityNotFoundException and the same page opens
				    // through the web address instead.
				    startActivity(new Intent(Intent.ACTION_VIEW, 
				            Uri.parse("market://details?id=" 
				                    + appName))); 
				} catch (ActivityNotFoundException e) {
				    startActivity(new Intent(Intent.ACTION_VIEW, 
				            Uri.parse("https://play.google.com/store/apps/details?id=" 
				                    + appName)));
				} 
				
			}
		});
		
		final LinearLayout morelay = (LinearLayout) findViewById(R.id.LayMore);
		morelay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				String appName = getResources().getString(R.string.devname);
				try {
				    // Same fallback as the rate entry, but searching the store for the publisher
				    // name held in the devname string.
				    startActivity(new Intent(Intent.ACTION_VIEW, 
				            Uri.parse("market://search?q=pub:" + appName)));
				} catch (ActivityNotFoundException e) {
				    startActivity(new Intent(Intent.ACTION_VIEW, 
				            Uri.parse("https://play.google.com/store/search?q=pub:" + appName)));
				} 
				
			}
		});
		
		// Kept in a field so onDestroy can stop it.
		requestQueue = Volley.newRequestQueue(this);
		// Starts empty; the timer task reads its size before any response arrives.
		sliderImg = new ArrayList<SliderUtils>();
		
		viewPager = (ViewPager) findViewById(R.id.viewPagerSlider);	
		
		
		sendRequest();
		
		timer = new Timer();
		// First advance after 2 s, then every 8 s, until onDestroy cancels the timer.
		timer.scheduleAtFixedRate(new MyTimerTask(), 2000, 8000);
		
		context = this;
		
	}
	
	@Override
	public void onBackPressed() 
	{
		finish();
    }
	
	@Override
	protected void onDestroy()
	{
		// Cancelling stops further ticks, so no task reaches the pager after the activity is gone.
		timer.cancel();
		requestQueue.stop();
		super.onDestroy();
	}
	
	public class MyTimerTask extends TimerTask
	{

		@Override
		public void run() 
		{
			
			// Timer runs its tasks on its own background thread, so the pager is changed on the UI
			// thread.
			runOnUiThread(new Runnable() {
				
				public void run() {
					// Wraps to the first page after the last; with 3 entries the items go 0, 1, 2,
					// 0. While the list is empty, size()-1 is -1, so the else branch asks for the
					// next item.
					if(viewPager.getCurrentItem()==sliderImg.size()-1)
					{
						viewPager.setCurrentItem(0);
					}
					else
					{
						viewPager.setCurrentItem(viewPager.getCurrentItem()+1,true);
					}
				}
			});
					
		}
		
	}
	
	public void sendRequest()
	{
		// The publisher name from the devname string completes the address.
		String request_url=sliderUrl+getResources().getString(R.string.devname);
		// Volley delivers this response on the main thread, so updating views and sliderImg here
		// does not race the timer task.
		JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(Request.Method.GET,request_url,null,new Response.Listener<JSONArray>() {

			@Override
			public void onResponse(JSONArray response) {
				
				// An empty answer hides the pager; any entries show it.
				if(response.length()==0)
				{
					viewPager.setVisibility(View.GONE);
				}
				
				else
				{
					viewPager.setVisibility(View.VISIBLE);
				}
				
				for(int i=0;i<response.length();i++)
				{
					SliderUtils sliderUtils = new SliderUtils();
					// An entry that lacks a key is left out.
					try {
						JSONObject jsonObject = response.getJSONObject(i);
						sliderUtils.setSliderImageUrl(jsonObject.getString("appImg"));
						sliderUtils.setSliderLink(jsonObject.getString("appUrl"));
						
						// Added only after both setters ran, so each kept entry has both an image
						// address and a link.
						sliderImg.add(sliderUtils);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
								
				}
				
				// The adapter is built once, after the whole list is parsed.
				viewPagerAdapter = new ViewPagerAdapter(sliderImg,MainMenu.this);
				viewPager.setAdapter(viewPagerAdapter);
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		});
		
		requestQueue.add(jsonArrayRequest);
		
	}
	

}
