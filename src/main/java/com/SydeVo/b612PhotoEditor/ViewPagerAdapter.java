/*
 * Builds the slider's pages on demand: for each position the pager asks for, instantiateItem makes
 * an ImageView, queues a Volley ImageRequest whose response sets the bitmap on the main thread,
 * and makes a tap open the entry's link with ACTION_VIEW. The page view is itself the key object,
 * so isViewFromObject compares by identity and destroyItem removes that same view. The adapter
 * borrows MainMenu's request queue, so it can only be built from that activity.
 */
package com.SydeVo.b612PhotoEditor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.List;

/**
 * One slider page per entry: an ImageView showing the entry's image, which opens its link when
 * tapped.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<SliderUtils> sliderImg;
	private RequestQueue requestQueue;

	/**
	 * The context must be a MainMenu, or the cast below throws ClassCastException.
	 */
	public ViewPagerAdapter(List<SliderUtils> sliderImg, Context context) {
		this.sliderImg = sliderImg;
		this.context = context;
		// The menu's queue, which it stops when it is destroyed.
		requestQueue = ((MainMenu) context).requestQueue;
	}

	@Override
	public int getCount() {
		return sliderImg.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final SliderUtils utils = sliderImg.get(position);
		final ImageView imageView = new ImageView(context);

		// A max width and height of 0 tell Volley not to scale the bitmap down, so it keeps the
		// image's own size. The error listener is null, so a failed download leaves the page
		// blank.
		requestQueue.add(new ImageRequest(utils.getSliderImageUrl(), new Response.Listener<Bitmap>() {

			@Override
			public void onResponse(Bitmap response) {
				imageView.setImageBitmap(response);
			}
		}, 0, 0, ImageView.ScaleType.FIT_CENTER, Bitmap.Config.ARGB_8888, null));

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(utils.getSliderLink())));
			}
		});

		// The pager expects the page to be in the container before it is returned.
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
