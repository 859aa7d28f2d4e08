package com.SydeVo.b612PhotoEditor.Custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * A custom ImageView which is capable of following:
 * Resizing with Touch 
 * Rotation with Touch
 * Moving with Touch
 * Flip Horizontally
 * 
 */

@SuppressLint("NewApi")
public class AISCustomImageView extends ImageView {

	/** The onetime. */
	boolean onetime = false;

	/** The layout params. */
	RelativeLayout.LayoutParams layoutParams_cus;

	/** The size_cus. */
	int size_cus = 20;

	/** The basex. */
	int basex;

	/** The basey. */
	int basey;

	/** The h1. */
	float h1 = 0;

	/** The w1. */
	float w1 = 0;

	/** The rlface. */
	RelativeLayout imgsnap, rlface;

	/** The d1. */
	float d1 = 0;

	/** The lay bg. */
	RelativeLayout layBg;

	/** The delta_x. */
	double delta_x;

	/** The delta_y. */
	double delta_y;

	/** The drotation. */
	float drotation;
	
	/** The gesture detector. */
	GestureDetector gestureDetector;
	
	/** The onDoubleTap listner. */
	private onDoubleTap doubleTapListner;

	/**
	 * Instantiates a new aIS custom image view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 * @param defStyle the def style
	 */
	public AISCustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mcntxt = context;
		init();

	}

	
	Context mcntxt;
	
	/**
	 * Instantiates a new aIS custom image view.
	 *
	 * @param context the context
	 * @param attrs the attrs
	 */
	public AISCustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcntxt = context;
		init();

	}
	

	
	/**
	 * Instantiates a new aIS custom image view.
	 *
	 * @param context the context
	 */
	public AISCustomImageView(Context context) {
		super(context);
		mcntxt = context;
		init();
	}

	
	
	/**
	 * Sets the on double tap listner.
	 *
	 * @param listner the new on double tap listner
	 */
	public void onDoubleTapListner(onDoubleTap listner){
		doubleTapListner = listner;
	}

	
	/**
	 * The Interface onDoubleTap.
	 */
	public interface onDoubleTap{
		
		/**
		 * Gets the double tap event.
		 */
		public void getDoubleTapEvent();
	}

	
	/**
	 * Inits the method.
	 */
	public void init() {
		
		// Deferred with post so that getParent() returns the attached RelativeLayout; in the
		// constructor the view has no parent yet.
		post(new Runnable() {
			@SuppressLint({ "ClickableViewAccessibility", "NewApi" })
			@Override
			public void run() {
				gestureDetector = new GestureDetector(mcntxt, new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onDoubleTap(MotionEvent e) {
						// Hands the double tap on to the listener set with onDoubleTapListner.
						if (doubleTapListner != null) {
							doubleTapListner.getDoubleTapEvent();
						}
						return false;
					}
				});
				layBg = (RelativeLayout) getParent();
				setOnTouchListener(new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						try {
							// Assumes the parent is a RelativeLayout; any other LayoutParams type
							// throws ClassCastException, caught below.
							layoutParams_cus = (RelativeLayout.LayoutParams) getLayoutParams();
							Log.e("", "" + v.getId());

							delta_x = 0;
							delta_y = 0;

							switch (event.getAction() & MotionEvent.ACTION_MASK) {

							case MotionEvent.ACTION_DOWN:
								// Stores the finger offset from the view's top-left margin so
								// dragging keeps the touch point fixed on the sticker.
								basex = (int) ((event.getRawX()) - layoutParams_cus.leftMargin);
								basey = (int) ((event.getRawY()) - layoutParams_cus.topMargin);

								if (event.getPointerCount() == 1) {
									mode = DRAG;
								}
								// Size at gesture start; zoom adds the change in finger spacing to
								// these values.
								h1 = getHeight();
								w1 = getWidth();
								if (event.getPointerCount() == 2) {
									float pa = event.getX(0) - event.getX(1);
									float pb = event.getY(0) - event.getY(1);
									d1 = (float) Math.sqrt(pa * pa + pb * pb);
									mode = ZOOM;

									drotation = rotation(event);
								}
								
								break;
							case MotionEvent.ACTION_UP:
								mode = NONE;
								if (event.getPointerCount() == 2) {
									float pa = event.getX(0) - event.getX(1);
									float pb = event.getY(0) - event.getY(1);
									d1 = (float) Math.sqrt(pa * pa + pb * pb);
									mode = ZOOM;

									drotation = rotation(event);
								}
								setColorFilter(Color.TRANSPARENT);
								invalidate();
								break;
							case MotionEvent.ACTION_POINTER_UP:
								mode = NONE;
								// The count still holds the finger that is lifted.
								if (event.getPointerCount() == 2) {
									// The finger that stays drags on from where it stands; its
									// offset from pointer 0 is turned into screen pixels.
									int stay = 1 - event.getActionIndex();
									float[] gap = { event.getX(stay) - event.getX(0), event.getY(stay) - event.getY(0) };
									getMatrix().mapVectors(gap);
									basex = (int) (event.getRawX() + gap[0]) - layoutParams_cus.leftMargin;
									basey = (int) (event.getRawY() + gap[1]) - layoutParams_cus.topMargin;
									h1 = getHeight();
									w1 = getWidth();
									mode = DRAG;
								}
								if (event.getPointerCount() == 3) {
									float pa = event.getX(0) - event.getX(1);
									float pb = event.getY(0) - event.getY(1);
									d1 = (float) Math.sqrt(pa * pa + pb * pb);
									mode = ZOOM;

									drotation = rotation(event);
								}
								invalidate();
								break;

							case MotionEvent.ACTION_POINTER_DOWN:
								if (event.getPointerCount() == 2) {
									float pa = event.getX(0) - event.getX(1);
									float pb = event.getY(0) - event.getY(1);
									d1 = (float) Math.sqrt(pa * pa + pb * pb);
									mode = ZOOM;

									drotation = rotation(event);
								}
								if (event.getPointerCount() == 1) {
									mode = DRAG;
								}
								break;

							case MotionEvent.ACTION_MOVE:
								int x_cord = (int) event.getRawX();
								int y_cord = (int) event.getRawY();

								// Worked example: starting at h1 = 600 with fingers 200 px apart,
								// spreading them to 300 px gives a height of 700. Width and height
								// each grow by the same pixel amount, and neither goes below 500.
								if (event.getPointerCount() == 2 && mode == ZOOM) {

									float pa = event.getX(0) - event.getX(1);
									float pb = event.getY(0) - event.getY(1);
									float newDist = (float) Math.sqrt(pa * pa + pb* pb);
									float evw = (int) h1 + (int) (newDist - d1);

									// Because of the OR, resizing is allowed when either axis
									// stays within the parent's bounds, with up to half the view
									// hanging off an edge.
									if (x_cord - basex > -(getWidth() / 2)
											&& x_cord - basex < layBg.getWidth()
													- getWidth() / 2
											|| y_cord - basey > -(getHeight() / 2)
													&& y_cord - basey < layBg
															.getHeight()
															- getHeight() / 2) {
										if (evw > size_cus) {

											if ((int) h1 + (int) (newDist - d1) > 500) {
												layoutParams_cus.height = (int) h1+ (int) (newDist - d1);
											} else {
												layoutParams_cus.height = 500;
											}

											if ((int) w1 + (int) (newDist - d1) > 500) {
												layoutParams_cus.width = (int) w1+ (int) (newDist - d1);
											} else {
												layoutParams_cus.width = 500;
											}

											float nrotation = rotation(event);

											// A hardware layer keeps repeated rotation during the
											// gesture cheaper to redraw.
											setLayerType(View.LAYER_TYPE_HARDWARE, null);
											// Adds only the change in finger angle since the
											// gesture started, so the existing rotation is kept.
											setRotation(getRotation()+ nrotation- drotation);
										}
									}
									
								}

								if (mode == DRAG) {

									// Each axis is clamped on its own, so a sticker can slide
									// along one edge while the other axis is blocked.
									if (x_cord - basex > -(getWidth() / 2)
											&& x_cord - basex < layBg
													.getWidth() - getWidth() / 2) {
										layoutParams_cus.leftMargin = x_cord
												- basex;
									}
									if (y_cord - basey > -(getHeight() / 2)
											&& y_cord - basey < layBg
													.getHeight()
													- getHeight() / 2) {
										layoutParams_cus.topMargin = y_cord
												- basey;
									}

									// The first drag pins width and height to their measured
									// values. Later drags use large negative right and bottom
									// margins so that moving toward the right or bottom edge does
									// not shrink the view.
									if (onetime == true) {
										layoutParams_cus.rightMargin = -1000;
										layoutParams_cus.bottomMargin = -1000;
									} else {
										onetime = true;
										layoutParams_cus.height = (int) h1;
										layoutParams_cus.width = (int) w1;
									}
								}

								break;
							}
							
							setLayoutParams(layoutParams_cus);
							invalidate();
						} catch (Exception e) 
						{
							e.printStackTrace();
						}
						
						// The gesture detector sees every event even when handling above throws,
						// and returning true keeps the rest of the gesture coming to this view.
						gestureDetector.onTouchEvent(event);
						
						return true;
					}

				});
			}
		});

	}

	/** The mode. */
	private int mode = NONE;

	/** The Constant NONE. */
	private static final int NONE = 0;
	
	/** The Constant DRAG. */
	private static final int DRAG = 1;
	
	/** The Constant ZOOM. */
	private static final int ZOOM = 2;

	
	/**
	 * Fetches the angle when the sticker is rotated
	 *
	 * @param event the event
	 * @return the float
	 */
	private float rotation(MotionEvent event) {
		// Requires at least two pointers; getX(1) throws when only one is down. Returns the angle
		// from pointer 0 to pointer 1 in degrees, from -180 to 180.
		delta_x = event.getX(1) - event.getX(0);
		delta_y = event.getY(1) - event.getY(0);
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	/**
	 * Create Reflected version of the sticker
	 */
	public Bitmap createHFlipImage(Bitmap originalImage) {

		    int width = originalImage.getWidth();
		    int height = originalImage.getHeight();
		    Matrix matrix = new Matrix();
		    // Mirrors around x = 0, then shifts right by the width so the result lands back in
		    // 0..width. For example, with width 100 the pixel at x = 10 moves to x = 90.
		    matrix.preScale(-1f, 1f);
		    matrix.postTranslate(width, 0);

		    return Bitmap.createBitmap(originalImage, 0 , 0 , width, height, matrix, false);
		}
	
	/**
	 * Provides Reflection to the Sticker Image
	 */
	public void FlipImage()
	{
		// Works only when the drawable is a BitmapDrawable; any other type throws
		// ClassCastException. Each call mirrors the current bitmap again, so two calls restore the
		// original orientation.
		Bitmap originalImage=((BitmapDrawable)getDrawable()).getBitmap();
		setImageBitmap(createHFlipImage(originalImage));
	}
}
