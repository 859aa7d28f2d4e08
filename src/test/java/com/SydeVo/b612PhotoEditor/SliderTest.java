/*
 * Tests the slider against a local PromoServer. Each test starts a new server, points
 * MainMenu.sliderUrl at it, then builds the menu. stubs/promo/data answers with two entries, while
 * an empty TemporaryFolder has no json file, so the server answers []. Volley delivers its answers
 * on the main looper, so await keeps idling that looper while a test waits. stopServer runs after
 * every test, so each test must assign server, or it throws a NullPointerException.
 */
package com.SydeVo.b612PhotoEditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import promo.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private PromoServer server;

	@After
	public void stopServer() {
		server.stop();
	}

	private MainMenu startAgainst(File data) throws IOException {
		server = new PromoServer(data);
		MainMenu.sliderUrl = server.url();
		return Robolectric.buildActivity(MainMenu.class).setup().get();
	}

	/** Volley answers on the main looper: idles it until done holds, for at most millis. */
	static void await(long millis, BooleanSupplier done) throws InterruptedException {
		// The loop ends when done holds or the time runs out. It never fails by itself, so a
		// timeout shows up only in the caller's asserts.
		for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			// The sleep gives Volley's threads time to fetch, and the idle then runs the callbacks
			// they posted.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the pager shows its pages with their images. */
	static ViewPager awaitPages(MainMenu menu) throws InterruptedException {
		final ViewPager pager = menu.findViewById(R.id.viewPagerSlider);
		await(10000, () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				// The cast holds because ViewPagerAdapter makes every page an ImageView.
				if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
					return false;
				}
			}
			// Waits for exactly two children, matching the two entries in the data folder.
			return pager.getChildCount() == 2;
		});
		return pager;
	}

	@Test
	public void twoEntriesShowTwoPagesWithTheirImagesAndLinks() throws Exception {
		MainMenu menu = startAgainst(new File("stubs/promo/data"));
		ViewPager pager = awaitPages(menu);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(2, pager.getAdapter().getCount());
		Set<String> links = new HashSet<String>();
		for (int i = 0; i < 2; i++) {
			ImageView page = (ImageView) pager.getChildAt(i);
			// Volley decodes at full size (max 0 x 0), so the bitmap keeps the served image's
			// width of 300.
			assertEquals(300, ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth());
			page.performClick();
			Intent intent = shadowOf(menu).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			links.add(intent.getDataString());
		}
		// The links are compared as a set, because the child order need not follow page order.
		assertEquals(Set.of("https://example.com/apps/first", "https://example.com/apps/second"), links);
	}

	@Test
	public void theTimerTaskAdvancesOnePageAndWrapsToTheFirst() throws Exception {
		MainMenu menu = startAgainst(new File("stubs/promo/data"));
		ViewPager pager = awaitPages(menu);
		// With two pages, the first run moves from page 0 to page 1 and the second wraps back to
		// page 0.
		menu.new MyTimerTask().run();
		// Idling runs whatever the task posted to the main thread before the page is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager.getCurrentItem());
		menu.new MyTimerTask().run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void destroyingTheMenuEndsItsTimerAndRequestThreads() throws Exception {
		// The empty folder answers [], so no images are fetched, and only the threads themselves
		// are counted.
		server = new PromoServer(folder.getRoot());
		MainMenu.sliderUrl = server.url();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<MainMenu> menu = Robolectric.buildActivity(MainMenu.class).setup();
		Set<Thread> threads = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
		threads.removeAll(before);
		// Keeps java.util.Timer threads, named "Timer-N", and Volley's dispatchers. A default
		// queue has one cache and four network dispatchers, so six means one timer.
		threads.removeIf(thread -> !(thread.getName().startsWith("Timer-") || thread instanceof NetworkDispatcher || thread instanceof CacheDispatcher));
		assertEquals(6, threads.size());

		// After destroy, each thread gets up to 5 s to end.
		menu.pause().stop().destroy();
		for (Thread thread : threads) {
			thread.join(5000);
			assertFalse(thread.isAlive());
		}
	}

	@Test
	public void anEmptyAnswerHidesThePager() throws Exception {
		MainMenu menu = startAgainst(folder.getRoot());
		ViewPager pager = menu.findViewById(R.id.viewPagerSlider);
		// An empty answer still sets an adapter, with zero pages.
		await(10000, () -> pager.getAdapter() != null);
		assertEquals(0, pager.getAdapter().getCount());
		assertEquals(View.GONE, pager.getVisibility());
	}

	@Test
	public void aFailedFetchLeavesTheSliderWithNoAdapter() throws Exception {
		// The server is gone before the menu asks it.
		server = new PromoServer(folder.getRoot());
		// Stopping the server first keeps its port in the url, but no server is left there, so the
		// fetch fails.
		server.stop();
		MainMenu.sliderUrl = server.url();
		MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		ViewPager pager = menu.findViewById(R.id.viewPagerSlider);
		// Nothing signals a failure, so the test waits the full second before checking.
		await(1000, () -> false);
		assertNull(pager.getAdapter());
		// With no adapter, the timer task must leave the pager on item 0 without throwing.
		menu.new MyTimerTask().run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, pager.getCurrentItem());
	}
}
