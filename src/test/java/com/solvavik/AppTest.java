/*
 * Drives the app's screens under Robolectric the way a user would, against a local HTTP server
 * that serves the files in stubs/server by path. Helpers start screens, wait on the main looper,
 * collect and tap visible texts, and seed stored events, version files and database rows. Each
 * test then walks one journey and asserts on screens, stored rows and toasts.
 */
package com.solvavik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.setup.*;
import com.solvavik.activity.sobre.SobreActivity;
import com.solvavik.activity.splash.SplashActivity;
import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnApplication;
import com.solvavik.models.Evento;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import core.data.managers.DataCacheManager;
import core.data.prefs.AppPreferences;
import core.data.session.*;

/** The jobs as a user runs them, against stubs/server's files. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Request paths mapped to response bodies. Tests change entries to alter what the server
     * returns.
     */
    final Map<String, String> served = new HashMap<>();
    final KnApplication app = KnApplication.getInstance();
    HttpServer server;
    Activity screen;

    void serve(String folder) throws Exception {
        // Keys are "/" plus the file name, so a later folder replaces files of the same name.
        for (File file : new File(folder).listFiles()) {
            served.put("/" + file.getName(), Files.readString(file.toPath()));
        }
    }

    @Before
    public void serve() throws Exception {
        serve("stubs/server");
        server = HttpServer.create(new InetSocketAddress(8765), 0);
        server.createContext("/", exchange -> {
            // An absent or empty body gets a 404, so removing an entry makes that download fail.
            String body = served.getOrDefault(exchange.getRequestURI().getPath(), "");
            exchange.sendResponseHeaders(body.isEmpty() ? 404 : 200, 0);
            exchange.getResponseBody().write(body.getBytes());
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 400 × 20 ms, about 8 seconds. Each tick idles the main looper so
        // posted callbacks, such as AsyncTask results, run. On timeout it returns quietly and
        // callers assert afterwards.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    Intent nextStarted() throws InterruptedException {
        // An array holds the result because the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    void open(Class<? extends Activity> screen) {
        this.screen = Robolectric.buildActivity(screen).setup().get();
    }

    // The app's start; the intro video ends as the media player would end it.
    void startApp() {
        open(SplashActivity.class);
        // The completion listener is called directly, so splash goes on at once.
        shadowOf((VideoView) screen.findViewById(R.id.video_view)).getOnCompletionListener().onCompletion(null);
    }

    // Checks that the app started the screen, and starts it as the host would.
    void opens(Class<? extends Activity> expected) throws Exception {
        Intent intent = nextStarted();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the started intent so its extras reach the screen.
        screen = Robolectric.buildActivity(expected, intent).setup().get();
    }

    // The texts shown on the screen and its dialog; the one equal to tap is tapped.
    List<String> visit(String tap) {
        List<String> texts = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        visit(screen.getWindow().getDecorView(), tap, texts);
        if (dialog != null && dialog.isShowing()) {
            visit(dialog.getWindow().getDecorView(), tap, texts);
        }
        return texts;
    }

    private static void visit(View view, String tap, List<String> texts) {
        if (view instanceof TextView && view.isShown()) {
            String text = ((TextView) view).getText().toString();
            texts.add(text);
            // Taps inside an AdapterView go through performItemClick, since that is what reaches
            // its OnItemClickListener. Passing a null tap only collects texts, because no text
            // equals null.
            if (text.equals(tap) && view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                list.performItemClick(view, list.getPositionForView(view), 0);
            } else if (text.equals(tap)) {
                view.performClick();
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visit(((ViewGroup) view).getChildAt(i), tap, texts);
        }
    }

    private void shows(String... texts) throws Exception {
        waitFor(() -> visit(null).containsAll(List.of(texts)));
        // Asserting again after the wait reports which texts are missing after a timeout.
        assertTrue(visit(null).containsAll(List.of(texts)));
    }

    // Stores and selects the event as its download and the university setup would.
    private void store(String eventId, String uniId) throws Exception {
        // The stored file is the served body, the row gets dbVersion 1 and the given university,
        // and the preferences match. A null uniId leaves the event without a university.
        EventStorage.save(eventId, served.get("/" + eventId + ".json"));
        Evento evento = Evento.fromDatabase(eventId);
        evento.setDbVersion(1);
        evento.setSelectedUniId(uniId);
        evento.saveToDatabase();
        AppPreferences.setSelectedEventId(app, eventId);
        AppPreferences.setSelectedUniId(app, uniId);
        AppPreferences.setDataReady(app, true);
    }

    private void serveVersions(int min, int current, int sulDbVersion) {
        // org.json accepts the unquoted keys. For example, (1, 2, 1) serves {minVersion: 1,
        // currentVersion: 2, events: {sul: 1}}.
        served.put("/version.json", String.format(
                "{minVersion: %d, currentVersion: %d, events: {sul: %d}}", min, current, sulDbVersion));
    }

    @Test
    public void firstStartLeadsThroughEventAndUniversityToHomeAndAbout() throws Exception {
        // With nothing stored, the app goes to event selection. The chosen university must be on
        // the norte row before home opens.
        startApp();
        opens(SetupSelectActivity.class);
        visit("Encontro Norte");
        opens(SetupActivity.class);
        visit("Universidade do Minho");
        assertEquals("uminho", Evento.getAllFromDatabase("norte").get(0).getSelectedUniId());
        opens(HomeActivity.class);
        shows("Encontro Norte", "Universidade do Minho");
        visit("Sobre");
        opens(SobreActivity.class);
        shows("Sobre", "1.0");
        visit("Licenças");
        shows(app.getString(R.string.licensas_descricao));
        // Back does not close the licences dialog. Only OK closes it, and after that only the
        // About texts remain.
        ShadowDialog.getLatestDialog().onBackPressed();
        shows(app.getString(R.string.licensas_descricao));
        visit("OK");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Sobre", "1.0", "Licenças"), visit(null));
    }

    @Test
    public void storedEventAndUniversityOpenHomeEvenWithServerDown() throws Exception {
        store("sul", "ul");
        // With the server down, the update error still leads to home, because event and university
        // are stored.
        server.stop(0);
        startApp();
        opens(HomeActivity.class);
    }

    @Test
    public void normalUpdateCanBeLeftForLaterAndCriticalOnlyOpensTheStore() throws Exception {
        serveVersions(1, 2, 1);
        startApp();
        // NORMAL offers Depois, which moves on to event selection. CRITICA ignores back, has no
        // Depois, and Atualizar opens the store link.
        shows("Atualizar");
        visit("Depois");
        opens(SetupSelectActivity.class);
        serveVersions(2, 2, 1);
        startApp();
        shows("Atualizar");
        ShadowDialog.getLatestDialog().onBackPressed();
        assertFalse(visit(null).contains("Depois"));
        visit("Atualizar");
        assertEquals("market://details?id=" + app.getPackageName(), nextStarted().getDataString());
    }

    @Test
    public void newerDbVersionDownloadsTheEventAgain() throws Exception {
        store("sul", "ul");
        serveVersions(1, 1, 2);
        // The served event file now says dbVersion 2, matching events.sul, so the new download
        // must carry 2. The test checks that the row ends with 2 and keeps university ul.
        served.put("/sul.json", served.get("/sul.json").replace("Version\": 1", "Version\": 2"));
        startApp();
        opens(HomeActivity.class);
        assertEquals(2, EventStorage.read("sul").getInt("dbVersion"));
        Evento row = Evento.getAllFromDatabase("sul").get(0);
        assertEquals(2, row.getDbVersion());
        assertEquals("ul", row.getSelectedUniId());
    }

    @Test
    public void pagerOpensOnTheLastEventAndTheBackgroundFollows() {
        open(SetupSelectActivity.class);
        ViewPager pager = screen.findViewById(R.id.setup_select_view_pager);
        // Three events are configured and the pager opens on the last one, index 2. Going to page
        // 0 must switch the background to fundo_norte.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        View background = screen.findViewById(R.id.setup_select_img);
        assertEquals(R.drawable.fundo_norte, shadowOf(background.getBackground()).getCreatedFromResId());
    }

    @Test
    public void storedEventIsLoadedThenHomeOrSetup() throws Exception {
        store("sul", "ul");
        DataCacheManager.getInstance().clear();
        var setup = Robolectric.buildActivity(SetupSelectActivity.class).setup();
        screen = setup.get();
        visit("Encontro Sul");
        // Turned while the dialog waits, then picked again.
        screen = setup.recreate().get();
        visit("Encontro Sul");
        opens(HomeActivity.class);
        assertNotNull(DataCacheManager.getInstance().get("records"));
        // With no university stored, the same pick must lead to university setup instead.
        store("sul", null);
        open(SetupSelectActivity.class);
        visit("Encontro Sul");
        opens(SetupActivity.class);
    }

    @Test
    public void failedDownloadShowsToastAndSelectsTheEventBefore() throws Exception {
        store("sul", "ul");
        // With norte.json returning 404, the failure toast must show and the selected event must
        // stay sul.
        served.remove("/norte.json");
        open(SetupSelectActivity.class);
        visit("Encontro Norte");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.carregando_dados_failure), ShadowToast.getTextOfLatestToast());
        assertEquals("sul", EventSession.getEventId());
    }
}
