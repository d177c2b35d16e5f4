/*
 * A splash screen that plays a muted intro video while AppInitTask initialises the app in the
 * background. Each of the two jobs sets its own flag under a shared lock, and whichever finishes
 * second calls initializeApp. initializeApp sends the user either to home (with an update check)
 * or to event setup, then closes the splash. As an UpdateListener it can also show an update
 * dialog, or reset outdated event data and check again before startup goes on.
 */
package com.solvavik.activity.splash;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import core.data.listeners.AppInitListener;
import core.data.managers.EventoManager;
import core.data.prefs.AppPreferences;
import core.data.session.EventSession;
import core.data.session.EventStorage;
import core.data.tasks.AppInitTask;
import core.data.tasks.UpdateListener;

import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.setup.SetupSelectActivity;
import com.solvavik.entrelinhas2020.R;
import com.solvavik.general.KnActivity;
import com.solvavik.general.UpdateChecker;
import com.solvavik.models.Evento;
import com.solvavik.models.UpdateResult;

import java.util.List;

public class SplashActivity extends KnActivity implements AppInitListener,
        UpdateListener {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Guards animationDone and appInitiated, so whichever of the video and the init task finishes
     * second sees both flags set.
     */
    private final Object lock = new Object();
    private VideoView videoView;
    private boolean animationDone = false;
    private boolean appInitiated = false;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_activity);

        Log.d(TAG, "onCreate!");

        // The init task starts before the video is set up, so both run at the same time.
        startInitTask();

        showVideoView();
        setupVideo();
    }

    private void setupVideo() {
        // The video is read from the app's own raw resources.
        String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.intro;
        Uri uri = Uri.parse(uriPath);
        this.videoView.setVideoURI(uri);

        this.videoView
                .setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Zero on both channels mutes the intro.
                        mp.setVolume(0, 0);
                        try {
                            videoView.start();
                        } catch (Exception e) {
                            // If playback cannot start, the animation counts as finished so
                            // startup is not held up.
                            onAnimationFinished();
                        }
                    }
                });

        this.videoView
                .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        try {
                            videoView.stopPlayback();
                        } catch (Exception e) {
                            // Ignore
                        }
                        // Runs even when stopPlayback throws, so completion is always reported.
                        onAnimationFinished();
                    }
                });

        this.videoView.setOnErrorListener(
                new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp,
                                           int what, int extra) {
                        onAnimationFinished();
                        // Returning true marks the error as handled, so VideoView does not show
                        // its own error dialog.
                        return true;
                    }
                });
    }

    private void onAnimationFinished() {
        Log.d(TAG, "animationFinished!");

        synchronized (this.lock) {
            this.animationDone = true;
            if (this.appInitiated) {
                initializeApp();
            }
        }
    }

    private void startInitTask() {
        AppInitTask appInitTask = new AppInitTask(this);
        appInitTask.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Both the session event id and the stored university id must be non-empty to go straight
     * home; if either is empty the user goes to event selection.
     */
    private void continueStartup() {
        Log.d(TAG, "continueEventAppStartup");

        String eventId = EventSession.getEventId();
        String univId = AppPreferences.getSelectedUniId(this);

        if (!TextUtils.isEmpty(eventId) &&
                !TextUtils.isEmpty(univId)) {

            // Event selected and university selected
            openHome();

            // This check is made with no listener, after home has already been opened.
            UpdateChecker updateChecker = new UpdateChecker(null);
            updateChecker.check();
        } else {
            // Something is missing, go to setup
            SetupSelectActivity.start(this, null);
        }
    }

    private void showVideoView() {
        this.videoView = findViewById(R.id.video_view);
        this.videoView.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses the dialog left by a RESET, if any, routes onward, and then finishes the splash so
     * it is not left in the back stack.
     */
    private void initializeApp() {
        Log.d(TAG, "initializeApp!");

        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }

        continueStartup();

        finish();
    }

    private void openHome() {
        HomeActivity.start(this, null);
    }

    @Override
    public void onUpdateError() {
        // No errors to be showed here!
        Log.d(TAG, "onUpdateError");
        markUpdateDone();
    }

    @Override
    public void onAppInitiated(boolean result) {
        Log.d(TAG, "onAppInitiated : " + result);
        // The stored database version for the session event is updated before the init flag is
        // set.
        Evento.updateDbVersion(EventSession.getEventId());

        synchronized (this.lock) {
            this.appInitiated = true;
            if (this.animationDone) {
                initializeApp();
            }
        }
    }

    /**
     * Update paths use this as the signal that the app is ready, and it goes through the same lock
     * and flag check as onAppInitiated.
     */
    public void markUpdateDone() {
        this.appInitiated = true;

        synchronized (this.lock) {
            this.appInitiated = true;
            if (this.animationDone) {
                initializeApp();
            }
        }
    }

    /**
     * The dialog cannot be cancelled. Update opens the app's store listing through a market: URI
     * and finishes the splash; a critical update has no Later button, so updating is the only
     * choice.
     */
    private void showUpdateDialog(boolean critical) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.atualizacao_titulo)
                .setMessage(critical ? R.string.atualizacao_critica : R.string.atualizacao_normal)
                .setCancelable(false)
                .setPositiveButton(R.string.atualizar, (dialog, which) -> {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + getPackageName())));
                    finish();
                });
        if (!critical) {
            // Later continues startup as if no update were pending.
            builder.setNegativeButton(R.string.depois, (dialog, which) -> markUpdateDone());
        }
        builder.show();
    }

    @Override
    public void onUpdateResult(UpdateResult result) {
        Log.d(TAG, "UpdateResult : " + (result != null ? result.getTipo() : null));

        if (result != null) {
            switch (result.getTipo()) {
                case NORMAL:
                    showUpdateDialog(false);
                    return;
                case CRITICA:
                    showUpdateDialog(true);
                    return;
                case RESET:
                    // Reset application
                    List<Evento> db_events = Evento
                            .getAllFromDatabase(EventSession.getEventId());
                    if (db_events != null && db_events.size() > 0) {
                        Log.d(TAG, "Event db version" + db_events
                                .get(0).getDbVersion());
                        // Resets only when the stored version is lower; for example, stored 3 and
                        // result 5 triggers a reset, while 5 and 5 falls through to
                        // markUpdateDone.
                        if (db_events.get(0).getDbVersion() <
                                result.getDbVersion()) {
                            EventoManager
                                    .getInstance().reset(
                                    db_events.get(0),
                                    result.getDbVersion());

                            this.progressDialog = ProgressDialog
                                    .show(
                                            this,
                                            getString(R.string.carregando_dados_title),
                                            getString(R.string.carregando_dados_desc),
                                            true);
                            // The event's stored data is cleared, and the init flag is dropped so
                            // the video finishing alone cannot start the app before the new check
                            // completes.
                            EventStorage.clear(EventSession.getEventId());
                            this.appInitiated = false;

                            // Call update check
                            UpdateChecker updateChecker = new UpdateChecker(this);
                            updateChecker.check();
                            return;
                        }
                    }
                    break;
                default:
                    return;
            }
        }
        markUpdateDone();
    }
}
