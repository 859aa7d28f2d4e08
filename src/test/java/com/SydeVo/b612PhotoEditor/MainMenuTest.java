/*
 * Robolectric tests of MainMenu's fonts, its three tiles, the back key and its native ad. NativeAd
 * keeps the served ad in static fields, so each ad test calls serve before start() builds the
 * menu, and takeBackTheAd clears it after every test. A test that serves nothing gets the "No
 * fill" error. Ad outcomes are checked through debug log lines under tag "1111".
 */
package com.SydeVo.b612PhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

	/**
	 * A null title makes later loads report "No fill", so an ad served here cannot leak into the
	 * next test.
	 */
	@After
	public void takeBackTheAd() {
		NativeAd.serve(null, null, null, null, null, null);
	}

	private static MainMenu start() {
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/**
	 * Only debug-level entries count, and the message must match exactly.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("1111")) {
			if (item.type == Log.DEBUG && item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void opensWithCloudLightOnItsTexts() {
		MainMenu menu = start();
		for (int id : new int[] { R.id.textView1, R.id.textgoto, R.id.textrate, R.id.textmore }) {
			TextView text = menu.findViewById(id);
			assertEquals("Cloud-Light.otf", shadowOf(text.getTypeface()).getFontDescription().getFamilyName());
		}
	}

	@Test
	public void goTileOpensTheEditor() {
		MainMenu menu = start();
		menu.findViewById(R.id.LayGoto).performClick();
		assertEquals(MainPhotoEditorActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateTileOpensTheStorePageOrElseItsWebPage() {
		MainMenu menu = start();
		menu.findViewById(R.id.LayRate).performClick();
		// By default Robolectric starts an intent even if no app handles it, so the store link
		// goes through.
		assertEquals("market://details?id=com.SydeVo.b612PhotoEditor", shadowOf(menu).getNextStartedActivity().getDataString());

		// No store app: only a browser handles the web page.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.SydeVo.b612PhotoEditor"));
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
		// With checking on, an intent that nothing resolves fails to start. The market intent then
		// fails, and only the web intent registered just above can start, so the menu's fallback
		// is the one recorded.
		shadowOf(menu.getApplication()).checkActivities(true);
		menu.findViewById(R.id.LayRate).performClick();
		assertEquals(web.getData(), shadowOf(menu).getNextStartedActivity().getData());
	}

	@Test
	public void moreTileSearchesThePublisherInTheStore() {
		MainMenu menu = start();
		menu.findViewById(R.id.LayMore).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The publisher's name comes from the devname string resource.
		assertEquals("market://search?q=pub:" + menu.getString(R.string.devname), intent.getDataString());
	}

	@Test
	public void backFinishesTheMenu() {
		MainMenu menu = start();
		menu.onBackPressed();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void aServedAdFillsTheContainerWithACoverSizedToTheScreen() {
		// The screen is 320 x 470 px: a 1200 x 400 cover is 106 px high at full width, and a
		// 1200 x 628 one would be 167, over the cap of 470 / 3 = 156.
		int[][] coverHeights = { { 400, 106 }, { 628, 156 } };
		// Each pass builds a new menu, because the served ad is read only when the menu loads it.
		for (int[] cover : coverHeights) {
			NativeAd.serve("Title", "Body", "Social", "Open", new NativeAd.Image(fileUrl("stubs/ads/icon.png"), 64, 64),
					new NativeAd.Image(fileUrl("stubs/ads/cover.png"), 1200, cover[0]));
			LinearLayout container = start().findViewById(R.id.native_ad_container);

			assertEquals(1, container.getChildCount());
			assertEquals("Title", ((TextView) container.findViewById(R.id.native_ad_title)).getText().toString());
			assertEquals("Body", ((TextView) container.findViewById(R.id.native_ad_body)).getText().toString());
			assertEquals("Social", ((TextView) container.findViewById(R.id.native_ad_social_context)).getText().toString());
			assertEquals("Open", ((TextView) container.findViewById(R.id.native_ad_call_to_action)).getText().toString());
			ImageView coverView = container.findViewById(R.id.native_ad_media);
			// The cover spans the 320 px screen width, and its height follows the ratio up to the
			// cap.
			assertEquals(320, coverView.getLayoutParams().width);
			assertEquals(cover[1], coverView.getLayoutParams().height);
			assertNotNull(coverView.getDrawable());
			assertNotNull(((ImageView) container.findViewById(R.id.native_ad_icon)).getDrawable());
		}
	}

	@Test
	public void aClickOnTheCallToActionReachesTheListener() {
		// The ad has no icon or cover, so this only checks that the texts and click wiring work
		// without images.
		NativeAd.serve("Title", "Body", "Social", "Open", null, null);
		MainMenu menu = start();
		assertTrue(logged("Native Ad loaded!"));
		// registerViewForInteraction put a click listener on the call to action that calls
		// onAdClicked, and the menu logs that.
		menu.findViewById(R.id.native_ad_call_to_action).performClick();
		assertTrue(logged("Native Ad Clicked!"));
	}

	@Test
	public void withNoAdTheErrorIsLoggedAndTheContainerStaysEmpty() {
		MainMenu menu = start();
		// No serve call was made, so loadAd reports the error "No fill".
		assertTrue(logged("Native Ad load error : No fill"));
		assertEquals(0, ((LinearLayout) menu.findViewById(R.id.native_ad_container)).getChildCount());
	}

	static String fileUrl(String path) {
		return Uri.fromFile(new File(path).getAbsoluteFile()).toString();
	}
}
