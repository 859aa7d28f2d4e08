/*
 * Runs MainMenu in Robolectric on a 411 x 891 dp screen and reports what it shows rather than
 * checking it. A sample native ad is served and a PromoServer is started over stubs/promo/data,
 * and its url goes into MainMenu.sliderUrl before the activity is built, so the menu's slider
 * request reaches it. After waiting for the slider pages it prints the texts, the ad title and the
 * slider entries, then draws the window into a bitmap and writes it as target/main_menu.png.
 */
package com.SydeVo.b612PhotoEditor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.NativeAd;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import promo.PromoServer;

/**
 * The app's start here: runs the launcher MainMenu in Robolectric with the stand-ins of stubs/,
 * prints what the menu shows and saves the screen of a phone as target/main_menu.png.
 * Run it with: mvn test -Dtest=MainMenuStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
public class MainMenuStart {

	@Test
	public void start() throws Exception {
		NativeAd.serve("Sample ad", "An ad from the stand-in in stubs/", "Sponsored", "Install",
				new NativeAd.Image(MainMenuTest.fileUrl("stubs/ads/icon.png"), 64, 64),
				new NativeAd.Image(MainMenuTest.fileUrl("stubs/ads/cover.png"), 600, 314));
		PromoServer server = new PromoServer(new File("stubs/promo/data"));
		// Must be set before buildActivity, because the menu reads sliderUrl while it starts.
		MainMenu.sliderUrl = server.url();

		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		// Waits up to 10 s for two pages with images, but it returns even if they never come, so
		// the printout can show fewer.
		ViewPager pager = SliderTest.awaitPages(menu);

		System.out.println("Title: " + text(menu, R.id.textView1));
		System.out.println("Tiles: " + text(menu, R.id.textgoto) + " | " + text(menu, R.id.textrate) + " | " + text(menu, R.id.textmore));
		System.out.println("Ad: " + text(menu, R.id.native_ad_title));
		System.out.println("Slider: " + pager.getAdapter().getCount() + " entries");
		for (SliderUtils entry : menu.sliderImg) {
			System.out.println("  " + entry.getSliderImageUrl() + " -> " + entry.getSliderLink());
		}

		View screen = menu.getWindow().getDecorView();
		// The decor view's size comes from the qualifiers in @Config.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		// Real pixels are drawn only because @GraphicsMode is NATIVE.
		screen.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/main_menu.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screen saved as target/main_menu.png");
		server.stop();
	}

	/**
	 * Throws ClassCastException if the id is not a TextView.
	 */
	private static String text(MainMenu menu, int id) {
		return ((TextView) menu.findViewById(id)).getText().toString();
	}
}
