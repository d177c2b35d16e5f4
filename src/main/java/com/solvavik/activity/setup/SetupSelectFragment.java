/*
 * Shows a swipeable pager of events, loads the data for the event the user picks, and then moves
 * on to home or back to setup. If the event already has rows in the local database, loadEvent
 * stores it as selected, shows a blocking progress dialog and starts DataLoader on a plain thread.
 * DataLoader reloads every manager, resolves the university and calls onAppInitiated(true).
 * Otherwise loadEvent keeps the current session event as a fallback, marks data as not ready and
 * starts an UpdateChecker that is given this fragment. onAppInitiated keeps the dialog up for at
 * least two seconds, then either goes home or restores the fallback event and shows a failure
 * toast.
 */
package com.solvavik.activity.setup;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import core.data.listeners.AppInitListener;
import core.data.listeners.ItemSelectionListener;
import core.data.managers.DataCacheManager;
import core.data.managers.DataRefreshManager;
import core.data.managers.EventContentManager;
import core.data.managers.EventDataManager;
import core.data.managers.EventDetailsManager;
import core.data.managers.EventFeedManager;
import core.data.managers.EventInfoManager;
import core.data.managers.EventItemsManager;
import core.data.managers.EventRecordsManager;
import core.data.managers.EventoManager;
import core.data.managers.UniversidadeManager;
import core.data.prefs.AppPreferences;
import core.data.session.EventSession;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.general.UpdateChecker;
import com.solvavik.models.Evento;
import com.solvavik.models.Universidade;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.relex.circleindicator.CircleIndicator;

public class SetupSelectFragment extends Fragment implements AppInitListener,
        ItemSelectionListener<Evento> {

    /**
     * Set once in onCreateView; onPageChanged swaps its background to match the event on the
     * current page.
     */
    private ImageView backgroundImage;
    /**
     * Written on the DataLoader thread, and only when the event's stored row carries a university
     * id; if it stays null, goToHome sends the user back to SetupActivity instead of home.
     */
    private Universidade selectedUniversity = null;
    /**
     * Opened in both branches of loadEvent and dismissed in onAppInitiated once the minimum
     * display time has passed.
     */
    private ProgressDialog progressDialog;
    /**
     * Taken when the dialog opens; onAppInitiated subtracts it from the current time to work out
     * how much longer to wait.
     */
    private long startTime;
    /**
     * Captured only in the download branch of loadEvent; on failure it is written back as the
     * selected event id.
     */
    private String fallbackEventId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_setup_select, container, false);

        backgroundImage = view.findViewById(R.id.setup_select_img);

        setupPager(view);

        return view;
    }

    /**
     * A null event does nothing. The branch depends on whether the local database already holds at
     * least one row for the event id.
     */
    private void loadEvent(Evento evento) {
        if (evento != null) {
            List<Evento> db_events = Evento.getAllFromDatabase(evento.getEvtId());

            if (db_events != null && db_events.size() > 0) {
                AppPreferences.setSelectedEventId(KnApplication.getInstance(), evento.getEvtId());

                // The university comes from the first stored row for this event.
                String univId = db_events.get(0).getSelectedUniId();

                this.progressDialog = ProgressDialog.show(getActivity(), getString(R.string.carregando_dados_title), getString(R.string.carregando_dados_desc),
                        true);
                this.startTime = System.currentTimeMillis();

                // The loader gets the application context, not the activity, and runs off the main
                // thread because it loads every manager synchronously.
                Thread thread = new Thread(new DataLoader(KnApplication.getInstance().getApplicationContext(), evento.getEvtId(), univId));
                thread.start();

            } else {
                // Kept before the selection is overwritten, so the failure path in onAppInitiated
                // can restore the previous event.
                this.fallbackEventId = EventSession.getEventId();
                // No local rows exist yet, so the data is flagged as not ready before the new
                // event id is stored.
                AppPreferences.setDataReady(KnApplication.getInstance().getApplicationContext(), false);
                AppPreferences.setSelectedEventId(KnApplication.getInstance(), evento.getEvtId());
                // No DataLoader starts in this branch; the checker is handed this fragment, which
                // is an AppInitListener.
                UpdateChecker updateChecker = new UpdateChecker(this);
                updateChecker.check();

                this.progressDialog = ProgressDialog.show(getActivity(), getString(R.string.carregando_dados_title), getString(R.string.carregando_dados_desc),
                        true);
                this.startTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * The adapter is built over EventoManager's current events, with this fragment as the
     * selection listener.
     */
    private void setupPager(View view) {
        if (view != null) {
            ViewPager viewPager = view.findViewById(
                    R.id.setup_select_view_pager);

            EventPagerAdapter adapter = new EventPagerAdapter<>(getActivity().getSupportFragmentManager(),
                    EventoManager.getInstance().getEventos(), this,
                    1.0f, 0.75f, EventPagerAdapter.PagerMode.EVENTS, true);

            // init runs before setAdapter, so the pager sees a prepared adapter on its first
            // layout.
            adapter.init();

            viewPager.setAdapter(adapter);

            CircleIndicator indicator = view.findViewById(R.id.indicator);
            indicator.setViewPager(viewPager);

            viewPager.addOnPageChangeListener(adapter);
            // Opens on the last event; for example, with 3 events the pager starts at item 2.
            viewPager.setCurrentItem(adapter.getCount() - 1);

            // With a single event the pager already sits on page 0, so setCurrentItem causes no
            // page change and the adapter's onPageSelected is called by hand.
            if (adapter.getCount() == 1) {
                adapter.onPageSelected(0);
            }

            // Keeps every event page alive offscreen; the limit equals the number of events.
            viewPager.setOffscreenPageLimit(EventoManager.getInstance().getEventos().size());
            // The negative margin makes neighbouring pages overlap by the
            // setup_space_between_event dimension.
            viewPager.setPageMargin((int) -getResources().getDimension(R.dimen.setup_space_between_event));
        }
    }

    /**
     * Needs a live activity that is a KnActivity. The university is set on the activity before
     * HomeActivity starts, and finish() closes the setup screen in both branches.
     */
    private void goToHome() {
        if (this.selectedUniversity != null) {
            // Set university
            ((KnActivity) getActivity()).setUniversidade(selectedUniversity);
            // Redirect to home
            HomeActivity.start(getActivity(), null);
            // Finish activity
            getActivity().finish();
        } else {
            SetupActivity.start(getActivity(), null);
            getActivity().finish();
        }
    }

    @Override
    public void onItemSelected(Evento item) {
        // Picking an event in the pager starts loading it right away.
        this.loadEvent(item);
    }

    @Override
    public void onAppInitiated(final boolean result) {
        new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {

                long elapsedTime = System.currentTimeMillis() - startTime;

                // Wait progress dialog for at least 2 seconds
                if (elapsedTime < TimeUnit.SECONDS.toMillis(2L)) {
                    try {
                        Thread.sleep(TimeUnit.SECONDS.toMillis(2L) - elapsedTime);
                    } catch (InterruptedException e) {
                        // Ignore
                    }
                }

                return null;
            }

            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                // The activity may have gone (turned, closed) while the dialog waited.
                if (getActivity() == null) {
                    return;
                }
                progressDialog.dismiss();

                // A true result means the managers loaded; false leaves the user on this screen
                // with the previous event id restored.
                if (result) {
                    goToHome();
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Revert to last event
                            AppPreferences.setSelectedEventId(KnApplication.getInstance(), fallbackEventId);

                            Toast toast = Toast.makeText(getActivity(), R.string.carregando_dados_failure, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                progressDialog.dismiss();

                if (result) {
                    goToHome();
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Revert to last event
                            AppPreferences.setSelectedEventId(KnApplication.getInstance(), fallbackEventId);

                            Toast toast = Toast.makeText(getActivity(), R.string.carregando_dados_failure, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

    @Override
    public void onPageChanged(int numPage) {
        List<Evento> values = EventoManager.getInstance().getEventos();
        // Set background image
        if (numPage >= 0 && values != null && numPage < values.size()) {
            Evento event = values.get(numPage);
            if (event != null) {
                if (backgroundImage != null) {
                    backgroundImage.setBackgroundResource(event.getBackground());
                }
            }
        }
    }

    /**
     * An inner class, so it can write selectedUniversity and call onAppInitiated on the enclosing
     * fragment.
     */
    class DataLoader implements Runnable {
        private String eventId = null;
        private String universityId = null;
        private Context context = null;

        DataLoader(Context context, String eventId, String universityId) {
            this.context = context;
            this.eventId = eventId;
            this.universityId = universityId;
        }

        @Override
        public void run() {

            // Nothing is loaded without a context and a non-empty event id.
            if (this.context != null && !TextUtils.isEmpty(this.eventId)) {
                // The cache is cleared before the managers reload for the new event.
                DataCacheManager.getInstance().clear();
                EventDataManager.getInstance().loadEvent(this.eventId);
                EventContentManager.getInstance().loadEvent(this.eventId);
                EventInfoManager.getInstance().loadEvent(this.eventId);
                EventFeedManager.getInstance().loadEvent(this.eventId);
                EventDetailsManager.getInstance().loadEvent(this.eventId);
                EventItemsManager.getInstance().loadEvent(this.eventId);
                EventRecordsManager.getInstance().loadEvent(this.eventId);
                // UniversidadeManager has to be loaded for this event before find is called below.
                UniversidadeManager.getInstance().loadEvent(this.eventId);

                if (!TextUtils.isEmpty(this.universityId)) {
                    selectedUniversity = UniversidadeManager.getInstance().find(this.universityId);
                }

                // The refresh runs only after every manager has loaded, and success is reported
                // last.
                DataRefreshManager.getInstance().refresh();
                onAppInitiated(true);
            }
        }
    }
}
