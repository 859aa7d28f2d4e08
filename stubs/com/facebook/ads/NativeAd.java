// Stand-in for the ad service's SDK (not the real one). It reaches no ad server: loadAd() serves
// only the ad that a run or test has given it with serve(), and reports "No fill" otherwise.
package com.facebook.ads;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NativeAd implements Ad {

	/** An image of the ad: where it is and its size. */
	public static class Image {

		private final String url;
		private final int width;
		private final int height;

		public Image(String url, int width, int height) {
			this.url = url;
			this.width = width;
			this.height = height;
		}

		public String getUrl() {
			return url;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}
	}

	private static String[] served;
	private static Image servedIcon, servedCover;

	private AdListener listener;
	private String[] texts;
	private Image icon, cover;
	private final List<View> registered = new ArrayList<View>();

	public NativeAd(Context context, String placementId) {
	}

	/** Gives the stand-in the ad that later loads get; a null title takes it back. */
	public static void serve(String title, String body, String socialContext, String callToAction, Image icon, Image cover) {
		served = title == null ? null : new String[] { title, body, socialContext, callToAction };
		servedIcon = icon;
		servedCover = cover;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * This stub calls the listener at once, inside loadAd(). The public SDK loads over the network
	 * and calls back later.
	 */
	public void loadAd() {
		if (served == null) {
			listener.onError(this, new AdError("No fill"));
			return;
		}
		texts = served;
		icon = servedIcon;
		cover = servedCover;
		listener.onAdLoaded(this);
	}

	public boolean isAdLoaded() {
		return texts != null;
	}

	public String getAdTitle() {
		return texts[0];
	}

	public String getAdBody() {
		return texts[1];
	}

	public String getAdSocialContext() {
		return texts[2];
	}

	public String getAdCallToAction() {
		return texts[3];
	}

	public Image getAdIcon() {
		return icon;
	}

	public Image getAdCoverImage() {
		return cover;
	}

	/**
	 * This stub only decodes a local file path, with no download.
	 */
	public static void downloadAndDisplayImage(Image image, ImageView imageView) {
		imageView.setImageBitmap(BitmapFactory.decodeFile(Uri.parse(image.getUrl()).getPath()));
	}

	public void registerViewForInteraction(View container, List<View> clickableViews) {
		for (View view : clickableViews) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onAdClicked(NativeAd.this);
				}
			});
			registered.add(view);
		}
	}

	public void unregisterView() {
		for (View view : registered) {
			view.setOnClickListener(null);
		}
		registered.clear();
	}
}
