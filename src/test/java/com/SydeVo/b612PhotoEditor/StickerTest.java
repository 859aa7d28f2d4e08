/*
 * Drives the AISCustomImageView sticker of the editor layout with built MotionEvents and checks
 * dragging, two-finger resizing and rotation, flipping and double taps. touch() gives each event a
 * time 50 ms after the last and pointer ids 0, 1, and so on. The drag and resize checks read the
 * RelativeLayout margins and size that the sticker writes into its layout params. The expected
 * numbers rely on the sticker starting 96 px wide at margin 0.
 */
package com.SydeVo.b612PhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.SydeVo.b612PhotoEditor.Custom.AISCustomImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

	private AISCustomImageView sticker;
	private long time;

	@Before
	public void openEditor() {
		MainPhotoEditorActivity editor = Robolectric.buildActivity(MainPhotoEditorActivity.class).setup().get();
		// Idling lets layout finish, so getWidth reports 96.
		shadowOf(Looper.getMainLooper()).idle();
		sticker = editor.findViewById(R.id.sticker);
	}

	/** Sends the sticker an event with one pointer per x, y pair, 50 ms after the last one. */
	private void touch(int action, float... xy) {
		// An odd last coordinate has no pair and is dropped.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		time += 50;
		// The down time is 0 and the precisions are 1; the meta state, button state, device, edge
		// flags, source and flags are all 0.
		sticker.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private RelativeLayout.LayoutParams params() {
		return (RelativeLayout.LayoutParams) sticker.getLayoutParams();
	}

	@Test
	public void opensWithTheStickerOnThePhotoArea() {
		assertTrue(sticker.getParent() instanceof RelativeLayout);
		assertEquals(96, sticker.getWidth());
	}

	@Test
	public void oneFingerDragsTheStickerInsideItsParent() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		touch(MotionEvent.ACTION_MOVE, 40, 30);
		// The finger moved 30 right and 20 down from the down point, so the margins start at 0 and
		// become 30 and 20.
		assertEquals(30, params().leftMargin);
		assertEquals(20, params().topMargin);

		// Past the right edge by more than half the sticker: x stays, y still follows.
		touch(MotionEvent.ACTION_MOVE, 400, 50);
		assertEquals(30, params().leftMargin);
		assertEquals(40, params().topMargin);
	}

	@Test
	public void twoFingersResizeAndRotate() {
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		// The pointer index 1 is packed into the action above ACTION_POINTER_INDEX_SHIFT. This is
		// the second finger landing 100 px right of the first.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 10, 10, 110, 10);

		touch(MotionEvent.ACTION_MOVE, 10, 10, 120, 10);
		assertEquals(500, params().width);
		assertEquals(500, params().height);

		touch(MotionEvent.ACTION_MOVE, 10, 10, 710, 10);
		// The fingers are now 700 apart, 600 more than at pointer down, so each side is 96 + 600.
		assertEquals(96 + 600, params().width);
		assertEquals(96 + 600, params().height);
		// Both pointers are on one horizontal line, so the angle is 0.
		assertEquals(0, sticker.getRotation(), 0.01);

		// Pointer 1 turned a quarter round pointer 0, as far from it as before.
		touch(MotionEvent.ACTION_MOVE, 10, 10, 10, 710);
		assertEquals(96 + 600, params().height);
		assertEquals(90, sticker.getRotation(), 0.01);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void flipMirrorsTheBitmap() {
		// The copy is mutable so setPixel works. Row 48 is the middle of the 96 px bitmap.
		Bitmap marked = ((BitmapDrawable) sticker.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, true);
		marked.setPixel(0, 48, Color.RED);
		sticker.setImageBitmap(marked);

		sticker.FlipImage();
		Bitmap flipped = ((BitmapDrawable) sticker.getDrawable()).getBitmap();
		// A horizontal mirror sends x = 0 to x = width - 1 = 95.
		assertEquals(Color.RED, flipped.getPixel(95, 48));
		assertNotEquals(Color.RED, flipped.getPixel(0, 48));

		sticker.FlipImage();
		// Two flips restore the marked bitmap exactly.
		assertTrue(((BitmapDrawable) sticker.getDrawable()).getBitmap().sameAs(marked));
	}

	@Test
	public void aListenerHearsADoubleTap() {
		// An array lets the anonymous listener change the count.
		final int[] heard = { 0 };
		sticker.onDoubleTapListner(new AISCustomImageView.onDoubleTap() {
			@Override
			public void getDoubleTapEvent() {
				heard[0]++;
			}
		});
		// Four events 50 ms apart make two quick taps at one spot, which must count as exactly one
		// double tap.
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_UP, 20, 20);
		touch(MotionEvent.ACTION_DOWN, 20, 20);
		touch(MotionEvent.ACTION_UP, 20, 20);
		assertEquals(1, heard[0]);
	}
}
