/*
 * Robolectric tests of loading an account from the local ApiServer into the SQLite tables, and of
 * clearing each section through VKDeleteService. The load helper signs in, builds MainActivity,
 * presses the load button and waits until every section button is enabled or reads ПУСТО. Each
 * clearing test opens the section's dialog and presses a button, then takes the service intent
 * that was started and runs the service by hand. It then waits on both the progress text and the
 * server's remaining list. MainActivity's static views are read directly, so they belong to the
 * screen built most recently.
 */
package org.vellador.raccoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.vellador.raccoon.TestSupport.find;
import static org.vellador.raccoon.TestSupport.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.TextView;

import api.model.db.DatabaseHelper;
import apiserver.ApiServer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.vellador.raccoon.services.VKDeleteService;
import org.vellador.raccoon.ui.MainActivity;
import org.vellador.raccoon.ui.WallActivity;

import util.CountLabels;

/** Jobs 4 to 10 and 12: load the account into SQLite, then clear it section by section. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ApiServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /** Signs in, opens the main screen and presses the load button until every section is loaded. */
    private MainActivity load(JSONObject account) throws Exception {
        server = TestSupport.server(account);
        TestSupport.signIn(server);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main.getWindow().getDecorView(), "Загрузить").performClick();
        waitFor(() -> loaded(MainActivity.wallCleanButton) && loaded(MainActivity.communitiesButton)
                && loaded(MainActivity.friendsButton));
        return main;
    }

    private static boolean loaded(Button section) {
        // An empty section stays disabled, so ПУСТО is the other sign that loading reached it;
        // contentEquals compares the CharSequence without calling toString.
        return section.isEnabled() || "ПУСТО".contentEquals(section.getText());
    }

    private AlertDialog confirm(Button section) {
        section.performClick();
        // Each click shows a new dialog, so the latest dialog is the one this click opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling the main looper runs whatever the click posted to the main thread before the test
        // checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the deletion service the screen started until its progress text shows the end and the server agrees;
     * the text is only ever changed on the main thread.
     */
    private void runService(Activity starter, TextView progress, BooleanSupplier serverDone) throws Exception {
        // The flag records any text change made off the main thread; it is read only after the
        // wait below.
        AtomicBoolean offMain = new AtomicBoolean();
        progress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                // beforeTextChanged runs on whichever thread calls setText, so it shows where each
                // write came from.
                if (!Looper.getMainLooper().isCurrentThread()) offMain.set(true);
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
            }
        });
        // Robolectric does not run started services by itself. The recorded intent is taken here
        // and delivered once with startId 1.
        Intent intent = shadowOf(starter).getNextStartedService();
        Robolectric.buildService(VKDeleteService.class, intent).create().startCommand(0, 1);
        // Both conditions must hold in the same check, so the test waits on the screen's text and
        // on the server's own record together.
        waitFor(() -> "Очистка завершена".contentEquals(progress.getText()) && serverDone.getAsBoolean());
        assertFalse("progress written off the main thread", offMain.get());
    }

    private int left(String list) {
        try {
            // Counts what the server still holds in that list; a JSON error fails the test as an
            // AssertionError.
            return server.account().getJSONArray(list).length();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static long rows(MainActivity main, String table) {
        // Opens a second helper on the same database file, so it counts exactly what the load
        // stored.
        return DatabaseUtils.queryNumEntries(new DatabaseHelper(main).getReadableDatabase(), table);
    }

    /** Job 4: users.get fills the header, every page of each list is stored, and each section shows its count. */
    @Test
    public void loadStoresEveryPage() throws Exception {
        // Each count is one page past a multiple of the page size (100 posts, 1000 communities,
        // 5000 friends), so every list needs a partial last page.
        MainActivity main = load(TestSupport.account(250, 1001, 5001));

        assertEquals("id1001", MainActivity.statusText.getText().toString());
        assertEquals("Анна Лисицына", MainActivity.loadingText.getText().toString());
        // Each label is the count followed by CountLabels: 250 takes постов, while 1001 and 5001
        // end in 1 and take the singular form.
        assertEquals("250 постов", MainActivity.wallCleanButton.getText().toString());
        assertEquals("1001 сообщество", MainActivity.communitiesButton.getText().toString());
        assertEquals("5001 друг", MainActivity.friendsButton.getText().toString());
        assertEquals(250, rows(main, "posts"));
        assertEquals(1001, rows(main, "groups"));
        assertEquals(5001, rows(main, "friends"));
        // Paging stops once the rest fits in one page.
        assertTrue(server.calls.contains("wall.get {count=100, offset=200, owner_id=1001}"));
        assertFalse(server.calls.contains("wall.get {count=100, offset=300, owner_id=1001}"));
        assertTrue(server.calls.contains("groups.get {count=1000, offset=1000, owner_id=1001}"));
        assertFalse(server.calls.contains("groups.get {count=1000, offset=2000, owner_id=1001}"));
        assertTrue(server.calls.contains("friends.get {count=5000, offset=5000, owner_id=1001}"));
        // 9 = stats.trackVisitor + users.get + 3 wall.get (offsets 0, 100, 200) + 2 groups.get + 2
        // friends.get.
        assertEquals(9, server.calls.size()); // with the sign-in's stats.trackVisitor
    }

    /** Job 4: an empty account leaves every section disabled with "ПУСТО". */
    @Test
    public void emptyAccountShowsEmptySections() throws Exception {
        load(TestSupport.account(0, 0, 0));
        for (Button section : new Button[]{MainActivity.wallCleanButton, MainActivity.communitiesButton, MainActivity.friendsButton}) {
            assertEquals("ПУСТО", section.getText().toString());
            assertFalse(section.isEnabled());
        }
    }

    /** Job 5: "yes" clears the wall in execute batches of 20 and the rest, and the notification tells the end. */
    @Test
    public void clearWall() throws Exception {
        MainActivity main = load(TestSupport.account(45, 0, 0));
        click(confirm(MainActivity.wallCleanButton), AlertDialog.BUTTON_POSITIVE);
        runService(main, MainActivity.wallProgressText, () -> left("posts") == 0);

        // 45 posts in batches of 20 take 3 execute calls: 20, 20 and 5.
        assertEquals(3, server.calls.stream().filter(call -> call.startsWith("execute")).count());
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The worker posts the final notification just after the progress text.
        waitFor(() -> shadowOf(notifications).getNotification(1) != null && "Очистка завершена".equals(
                shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE)));
        assertEquals("Удалено 45", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
    }

    /** Job 6: WallActivity clears only the kinds of post ticked. */
    @Test
    public void clearChosenKindsOfPost() throws Exception {
        // With 9 posts, a result of 3 left means one kind of the three survived.
        MainActivity main = load(TestSupport.account(9, 0, 0));
        click(confirm(MainActivity.wallCleanButton), AlertDialog.BUTTON_NEUTRAL);
        WallActivity wall = Robolectric.buildActivity(WallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Ticking 0 and 2 sends "type_id in (0,2)", which keeps only type 1.
        wall.typeBoxes[0].setChecked(true);
        wall.typeBoxes[2].setChecked(true);
        find(wall.getWindow().getDecorView(), "Очистить").performClick();
        assertTrue(wall.isFinishing());

        runService(wall, MainActivity.wallProgressText, () -> left("posts") == 3);
        JSONArray kept = server.account().getJSONArray("posts");
        for (int i = 0; i < kept.length(); i++) {
            // The kept type-1 posts are all expected to have an id that leaves remainder 1 when
            // divided by 3.
            assertEquals(1, kept.getJSONObject(i).getInt("id") % 3);
        }
    }

    /** Job 7: "yes" on the communities section leaves every stored community. */
    @Test
    public void leaveCommunities() throws Exception {
        MainActivity main = load(TestSupport.account(0, 3, 0));
        click(confirm(MainActivity.communitiesButton), AlertDialog.BUTTON_POSITIVE);
        runService(main, MainActivity.groupsProgressText, () -> left("groups") == 0);
    }

    /** Job 8: "yes" on the friends section removes every stored friend. */
    @Test
    public void removeFriends() throws Exception {
        MainActivity main = load(TestSupport.account(0, 0, 3));
        click(confirm(MainActivity.friendsButton), AlertDialog.BUTTON_POSITIVE);
        runService(main, MainActivity.friendsProgressText, () -> left("friends") == 0);
        // One friends.delete per friend, 3 for 3, rather than batched execute calls as on the
        // wall.
        assertEquals(3, server.calls.stream().filter(call -> call.startsWith("friends.delete")).count());
    }

    /** Jobs 5 and 7 at once: a pass that ends while another runs leaves the other to finish. */
    @Test
    public void secondStartWhilePassRuns() throws Exception {
        MainActivity main = load(TestSupport.account(3000, 2, 0));
        click(confirm(MainActivity.wallCleanButton), AlertDialog.BUTTON_POSITIVE);
        // Both confirmations record a service intent before either runs; the first one popped
        // below is the wall's.
        click(confirm(MainActivity.communitiesButton), AlertDialog.BUTTON_POSITIVE);
        // The call count is saved so the loop below can see the wall's first request arrive.
        int calls = server.calls.size();
        VKDeleteService service = Robolectric.buildService(VKDeleteService.class, shadowOf(main).getNextStartedService())
                .create().startCommand(0, 1).get();
        // Until the wall's first batch arrives; idling the main looper here would wait for the whole pass.
        for (int i = 0; i < 5000 && server.calls.size() == calls; i++) Thread.sleep(1);
        // The second start, with startId 2, goes to the same service instance while the wall pass
        // is still running.
        service.onStartCommand(shadowOf(main).getNextStartedService(), 0, 2);

        // With 2 communities against 3000 posts, the communities pass is expected to end first,
        // and the wall must still finish afterwards.
        waitFor(() -> "Очистка завершена".contentEquals(MainActivity.groupsProgressText.getText()) && left("groups") == 0);
        waitFor(() -> "Очистка завершена".contentEquals(MainActivity.wallProgressText.getText()) && left("posts") == 0);
    }

    /** A start with no known request type says that something went wrong. */
    @Test
    public void unknownRequestShowsToast() throws Exception {
        // The intent carries a userId but no requestService, so the request type is the only thing
        // missing.
        Robolectric.buildService(VKDeleteService.class, new Intent().putExtra("userId", 1)).create().startCommand(0, 1);
        waitFor(() -> "Что-то пошло не так".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Job 9: "no" closes the dialog and starts nothing. */
    @Test
    public void dismissStartsNothing() throws Exception {
        MainActivity main = load(TestSupport.account(2, 0, 0));
        AlertDialog dialog = confirm(MainActivity.wallCleanButton);
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // Null here means no service was started, so no deletion began.
        assertNull(shadowOf(main).getNextStartedService());
    }

    /** Job 10: an item the server refuses shows "Fail id" with its id; the others still go. */
    @Test
    public void refusedItemShowsItsId() throws Exception {
        MainActivity main = load(TestSupport.account(0, 0, 2));
        // Adds a friend row that the server does not know next to the 2 loaded ones, so 3 deletes
        // run and exactly one is refused.
        SQLiteDatabase database = new DatabaseHelper(main).getWritableDatabase();
        ContentValues unknown = new ContentValues();
        unknown.put("friend_id", 999);
        database.insert("friends", null, unknown);

        click(confirm(MainActivity.friendsButton), AlertDialog.BUTTON_POSITIVE);
        runService(main, MainActivity.friendsProgressText, () -> left("friends") == 0);
        waitFor(() -> "Fail id999".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, ShadowToast.shownToastCount()); // "Загрузка" and the one failure
    }

    /** Job 12: the ad loaded on "yes" is shown. */
    @Test
    public void confirmShowsTheLoadedAd() throws Exception {
        server = TestSupport.server(TestSupport.account(0, 0, 0));
        // No sign-in and no load: the dialog is shown straight from the static helper for section
        // 2.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivity.showConfirmDialog(main, 2);
        click((AlertDialog) ShadowDialog.getLatestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    /** The plural words: 1, 2 to 4, 5 and up, 11 to 14, and the same by the last digits above 20. */
    @Test
    public void pluralWords() {
        // 121 and 21 end in 1 outside 11 to 14, so they take the singular form; 12 and 111 fall in
        // 11 to 14, so they take the "many" form; 22 and 104 end in 2 or 4, so they take the "few"
        // form.
        assertEquals(" пост", CountLabels.postsLabel(1));
        assertEquals(" поста", CountLabels.postsLabel(3));
        assertEquals(" постов", CountLabels.postsLabel(0));
        assertEquals(" постов", CountLabels.postsLabel(12));
        assertEquals(" пост", CountLabels.postsLabel(121));
        assertEquals(" сообщество", CountLabels.groupsLabel(21));
        assertEquals(" сообщества", CountLabels.groupsLabel(104));
        assertEquals(" сообществ", CountLabels.groupsLabel(111));
        assertEquals(" друг", CountLabels.friendsLabel(1));
        assertEquals(" друга", CountLabels.friendsLabel(22));
        assertEquals(" друзей", CountLabels.friendsLabel(5));
        assertEquals(" друзей", CountLabels.friendsLabel(14));
    }
}
