/*
 * Robolectric tests that start the app from its splash screen and check the Home, Recent and
 * saved-category tabs, the category screen, the Home list store and the two feed readers. A JUnit
 * rule runs the local feed server around each test. Some tests also start their own one-off
 * HttpServer through TestApp.serve and stop it in a finally block. The static helpers page, grid
 * and rows find a MainActivity fragment, its RecyclerView and its row count, and ViewerTest reuses
 * them. Loading runs on background threads, so tests poll with TestApp.idleUntil, which runs the
 * main looper until a condition holds or 15 seconds pass.
 */
package com.brinovik.sexybride.hotwallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brinovik.sexybride.hotwallpapers.Activity.MainActivity;
import com.brinovik.sexybride.hotwallpapers.Activity.SecondActivity;
import com.brinovik.sexybride.hotwallpapers.Data.Homelist;
import com.brinovik.sexybride.hotwallpapers.Data.ImageItemsData;
import com.brinovik.sexybride.hotwallpapers.Data.ItemsData;
import com.brinovik.sexybride.hotwallpapers.Fragment.HomeDetailFragment;
import com.brinovik.sexybride.hotwallpapers.Fragment.SampleFragment;
import com.brinovik.sexybride.hotwallpapers.Utils.AppConstants;
import com.brinovik.sexybride.hotwallpapers.Utils.HomeFavouriteStore;
import com.brinovik.sexybride.hotwallpapers.Utils.ImageListParser;
import com.brinovik.sexybride.hotwallpapers.Utils.ItemsFetcher;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest {

    /**
     * before() starts the feed server on the port taken from AppConstants.BASE_URL, and after()
     * stops it, so every test gets its own fresh server.
     */
    @Rule
    public final ExternalResource feeds = TestApp.feeds();

    /**
     * Returns the first attached fragment of the class, in the fragment manager's order. If there
     * is none it throws AssertionError, so a missing page fails the test with a clear message
     * rather than a NullPointerException later.
     */
    static <T extends Fragment> T page(MainActivity main, Class<T> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView grid(View root) {
        return root.findViewById(R.id.recycler_view);
    }

    /**
     * A grid whose adapter is not set yet counts as zero rows, so polling conditions can call this
     * before any data arrives.
     */
    static int rows(RecyclerView grid) {
        return grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount();
    }

    /** The Home tab's category rows, once loaded. */
    static RecyclerView homeGrid(MainActivity main) {
        RecyclerView home = grid(page(main, HomeDetailFragment.class).getView());
        // Waits both for four rows and for a bound holder at position 3.
        // findViewHolderForAdapterPosition returns null until a row is laid out, and callers read
        // all four holders.
        TestApp.idleUntil(() -> rows(home) == 4 && home.findViewHolderForAdapterPosition(3) != null);
        return home;
    }

    @Test
    public void homeTabListsTheCategoriesAndOpensOne() {
        // start(true) hands SplashActivity the activation message, which the Home tab needs before
        // it lists anything.
        MainActivity main = TestApp.start(true).get();
        RecyclerView home = homeGrid(main);
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = ((TextView) home.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.title)).getText().toString();
        }
        // Titles that HomeDetailFragment lists come first, each group in feed order.
        assertEquals("[Miscellaneous, Tollywood, Animals, Nature]", Arrays.toString(titles));

        // Row 2 is Animals by the order asserted above, so the started intent must carry that
        // category's title, feed URL and background image URL as extras.
        TestApp.tap(home, 2);
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("Animals", second.getStringExtra("title"));
        assertEquals("http://localhost:8089/feed/Animals", second.getStringExtra("catID"));
        assertEquals("http://localhost:8089/images/Animals/animals_1.png", second.getStringExtra("Backurl"));
    }

    @Test
    public void homeTabWithoutActivationShowsTheEmptyText() {
        MainActivity main = TestApp.start(false).get();
        View home = page(main, HomeDetailFragment.class).getView();
        // Without activation, one simulated second of looper time is enough for the fragment to
        // show its empty text, with no rows added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, home.findViewById(R.id.datanotavailable).getVisibility());
        assertEquals(0, rows(grid(home)));
    }

    @Test
    public void recentTabShowsTheRecentFeedAndAppendsTheNextPage() {
        MainActivity main = TestApp.start(true).get();
        SampleFragment recent = page(main, SampleFragment.class);
        RecyclerView grid = grid(recent.getView());
        // The first page counts as in when six rows are bound or when the null loading marker is
        // already appended, whichever the test sees first.
        TestApp.idleUntil(() -> recent.images != null && (rows(grid) == 6 || recent.images.contains(null)));
        // The grid is near its end at once, so the loading row shows; 5 s later the next page follows.
        TestApp.idleUntil(() -> recent.images.contains(null));
        // Advancing the simulated clock by 5 s fires the delayed next-page load. Twelve rows is
        // the first page of six plus the next six, and the null marker is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestApp.idleUntil(() -> rows(grid) == 12);
        assertTrue(!recent.images.contains(null));
    }

    /** The main screen's page of the category saved to Home with id, shown by selecting its tab. */
    static View savedCategoryPage(String id) {
        // Saving the category before start means MainActivity builds a third tab for it at index
        // 2, after Home and Recent.
        new HomeFavouriteStore().addToHome(RuntimeEnvironment.getApplication(), category(id, "Saved"));
        MainActivity main = TestApp.start(true).get();
        ((TabLayout) main.findViewById(R.id.detail_tabs)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            // Matches the page by its CAT_ID argument. A fragment without arguments yields null,
            // which never equals id. The empty id "" still matches a page saved with "".
            if (id.equals(fragment.getArguments() == null ? null : fragment.getArguments().getString("CAT_ID"))) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page for the category");
    }

    @Test
    public void savedCategoryWithoutAnIdShowsTheEmptyText() {
        // A saved category whose id is empty gets no rows and shows its empty text.
        assertEquals(View.VISIBLE, savedCategoryPage("").findViewById(R.id.datanotavailable).getVisibility());
    }

    @Test
    public void savedCategoryPageShowsOnlyItsOwnFeed() throws Exception {
        // The two latches hold the server's handler. It counts down asked when the request arrives
        // and then blocks on answer, so the page can be checked while its request is still in
        // flight.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        HttpServer feed = TestApp.serve("<channel><items><item big_img=\"" + AppConstants.BASE_URL
                + "images/Nature/nature_1.png\"><title>Nature</title></item></items><nextpage></nextpage></channel>", () -> {
            asked.countDown();
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        try {
            // The server's base URL serves as the category id, so the page sends its feed request
            // to this server.
            View page = savedCategoryPage(TestApp.base(feed));
            // Waits on the server thread itself, not on the looper, for up to 15 s.
            assertTrue(asked.await(15, TimeUnit.SECONDS));
            shadowOf(Looper.getMainLooper()).idle();
            // While its own feed is on its way, the page loads nothing else and keeps its loader.
            assertEquals(View.VISIBLE, page.findViewById(R.id.progressBar1).getVisibility());
            assertEquals(0, rows(grid(page)));
            answer.countDown();
            TestApp.idleUntil(() -> rows(grid(page)) > 0);
        } finally {
            // Counting down again here releases the blocked handler even if an assertion above
            // failed, so the server is not left stuck on an open exchange.
            answer.countDown();
            feed.stop(0);
        }
    }

    @Test
    public void categoryScreenPagesAndItsFabAddsTheCategoryToHome() {
        ActivityController<MainActivity> mainController = TestApp.start(true);
        MainActivity main = mainController.get();
        TestApp.tap(homeGrid(main), 2);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Main is paused and stopped as if SecondActivity covered it. It is restarted at the end
        // so that it can pick up the new Home tab.
        mainController.pause().stop();
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, intent).setup();
        SecondActivity second = controller.get();
        RecyclerView grid = second.findViewById(R.id.recycler_view);
        // A null in items is the loading row for the next page. Its presence means the first page
        // is shown and a next page is due.
        TestApp.idleUntil(() -> second.items != null && second.items.contains(null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestApp.idleUntil(() -> rows(grid) == 8);
        // The second page is the last: no more pages are asked for.
        grid.scrollBy(0, 10000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        TestApp.idleUntil(() -> !second.items.contains(null));
        assertEquals(8, second.items.size());

        // The first click adds the category and shows a toast. A second click on a category
        // already on Home asks through a Snackbar instead of removing it at once.
        second.fab.performClick();
        assertEquals("Added to Home", ShadowToast.getTextOfLatestToast());
        second.fab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Remove from Home?", ((TextView) second.findViewById(R.id.snackbar_text)).getText().toString());
        controller.pause().stop().destroy();
        // Restarting MainActivity rebuilds its tabs, so the saved category appears as the third
        // tab.
        mainController.restart().resume();
        TabLayout tabs = main.findViewById(R.id.detail_tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Animals", tabs.getTabAt(2).getText());
    }

    @Test
    public void homeListKeepsEachCategoryOnceByIdAndRemovesIt() {
        Context context = RuntimeEnvironment.getApplication();
        HomeFavouriteStore store = new HomeFavouriteStore();
        // Before anything is saved the list is null, not an empty list.
        assertNull(store.getHomeList(context));
        store.addToHome(context, category("a", "First"));
        store.addToHome(context, category("b", "Second"));
        assertFalse(store.homeAdded);
        // Adding an id already present sets homeAdded and keeps the stored entry. The name stays
        // "First" and the size stays 2.
        store.addToHome(context, category("a", "Renamed"));
        assertTrue(store.homeAdded);
        assertEquals(2, store.getHomeList(context).size());
        assertEquals("First", store.getHomeList(context).get(0).getCat_Name());
        // checkHome and removeFromHome match by id alone, so a null name is enough to find "b".
        store.checkHome(context, category("b", null));
        assertTrue(store.homeChecked);
        store.removeFromHome(context, category("b", null));
        store.checkHome(context, category("b", null));
        assertFalse(store.homeChecked);
        assertEquals(1, store.getHomeList(context).size());
    }

    /**
     * Builds a Homelist with only its id and name set, which is all the store and the tab code
     * read here.
     */
    static Homelist category(String id, String name) {
        Homelist category = new Homelist();
        category.setCat_id(id);
        category.setCat_Name(name);
        return category;
    }

    @Test
    public void imageFeedParsingCarriesFieldsOverAndStopsAtTheNextPage() throws Exception {
        // Two items sit inside items, a stray item follows it, and then come nextpage and a
        // further items block. The parser keeps b1 and b2 only. b2 takes title t1 and resolution
        // r1 over from b1, and the nextpage text lands in the static AppConstants.nextPageUrl.
        HttpServer feed = TestApp.serve("<channel><items>"
                + "<item big_img=\"b1\"><image>i1</image><title>t1</title><resolutions>r1</resolutions></item>"
                + "<item big_img=\"b2\"><image>i2</image></item>"
                + "</items><item big_img=\"b3\"><title>late</title></item>"
                + "<nextpage>next</nextpage><items><item big_img=\"b4\"/></items></channel>");
        try {
            List<ImageItemsData> items = new ImageListParser(TestApp.base(feed)).parseItems();
            assertEquals(2, items.size());
            assertEquals("b2", items.get(1).getBigimage());
            assertEquals("i2", items.get(1).getImage());
            assertEquals("t1", items.get(1).getTitledata());
            assertEquals("r1", items.get(1).getResolution());
            assertEquals("next", AppConstants.nextPageUrl);
        } finally {
            feed.stop(0);
        }
        // Once the server is stopped the connection fails, and parseItems answers null rather than
        // an empty list.
        assertNull(new ImageListParser(TestApp.base(feed)).parseItems());
    }

    @Test
    public void categoryFeedFetchingReadsEachItem() throws Exception {
        // The second item lists url before title, and its title holds an escaped ampersand that
        // must come back as "B & C". Its missing image must read as null.
        HttpServer feed = TestApp.serve("<channel><items>"
                + "<item><title>A</title><image>ia</image><url>ua</url></item>"
                + "<item><url>ub</url><title>B &amp; C</title></item></items></channel>");
        try {
            List<ItemsData> items = new ItemsFetcher(TestApp.base(feed)).fetch();
            assertEquals(2, items.size());
            assertEquals("A", items.get(0).getTitle());
            assertEquals("ia", items.get(0).getImage());
            assertEquals("ua", items.get(0).getUrl());
            assertEquals("B & C", items.get(1).getTitle());
            assertNull(items.get(1).getImage());
        } finally {
            feed.stop(0);
        }
        // Unlike ImageListParser, a failed fetch here yields an empty list, not null.
        assertTrue(new ItemsFetcher(TestApp.base(feed)).fetch().isEmpty());
    }
}
