/*
 * Drives a home-screen list widget. onUpdate rebuilds each widget's RemoteViews: a list backed by
 * WidgetService, a click template for list items, and logo and refresh buttons whose broadcasts
 * come back to this receiver. onReceive turns those broadcasts into actions: it opens NewsActivity
 * or the main screen, starts a one-time WidgetUpdateWorker, or ends a refresh. The static
 * refreshingWidgetIds list is shared across receiver instances. The refresh action adds an id and
 * the complete action removes it. onUpdate reads the list to show either the refresh button or the
 * progress view, and on every pass it also schedules an hourly worker that needs a network
 * connection.
 */
package co.garvolio.squid.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import co.garvolio.squid.R;
import co.garvolio.squid.SquidApplication2;
import co.garvolio.squid.app.article.NewsActivity;
import co.garvolio.squid.app.main.MainActivityKt;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class WidgetProvider extends AppWidgetProvider {
    private static final String TAG = "WidgetProvider";
    /**
     * Action set on the list items' click template; onReceive turns it into a NewsActivity launch
     * for the clicked article's id.
     */
    public static final String OPEN_NEWS_ACTION = "co.garvolio.squid.OPEN_NEWS_ACTION";
    public static final String OPEN_FEED_ACTION = "co.garvolio.squid.OPEN_FEED_ACTION";
    public static final String REFRESH_WIDGET_ACTION = "co.garvolio.squid.REFRESH_WIDGET_ACTION";
    /**
     * Ends a refresh: the ids it carries leave refreshingWidgetIds and their refresh button comes
     * back.
     */
    public static final String REFRESH_WIDGET_COMPLETE_ACTION =
            "co.garvolio.squid.REFRESH_WIDGET_COMPLETE_ACTION";
    /**
     * Unique work name. Combined with KEEP, it makes the repeated scheduling from each onUpdate
     * leave one periodic job in place instead of adding or restarting it.
     */
    private static final String PERIODIC_UPDATE_WORK_NAME =
            "co.garvolio.squid.widget.PERIODIC_UPDATE";

    /**
     * Ids with a running refresh. For these ids onUpdate shows the progress view instead of the
     * refresh button. Static, since every broadcast reaches a new receiver instance.
     */
    private static final ArrayList<Integer> refreshingWidgetIds = new ArrayList<>();

    /**
     * Enqueues the hourly WidgetUpdateWorker under a fixed unique name. With
     * ExistingPeriodicWorkPolicy.KEEP, an existing job with that name keeps its schedule and the
     * new request is dropped.
     */
    private void schedulePeriodicUpdate(Context context) {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED).build();

        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(WidgetUpdateWorker.class, 1, TimeUnit.HOURS)
                .setConstraints(constraints).build();

        WorkManager.getInstance(context).enqueueUniquePeriodicWork(PERIODIC_UPDATE_WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP, request);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast without an action skips all custom handling and goes only to the base class.
        if (action != null) {
            int widgetId;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            // The news id is read from this broadcast's extras. The item template built in
            // onUpdate carries no such extra, so it must come from the clicked item's fill-in
            // intent; if it is absent, null is passed on.
            if (action.equals(OPEN_NEWS_ACTION)) { // launch news clicked
                Intent newsIntent = new Intent(context.getApplicationContext(),
                        NewsActivity.class);
                // NEW_TASK is required to start an activity from a receiver's non-activity
                // context. CLEAR_TASK makes the launched activity the root of a cleared task.
                newsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                newsIntent.putExtra("calling_form", "widget");
                newsIntent.putExtra("extra_key_news_id",
                        intent.getStringExtra("extra_key_news_id"));
                SquidApplication2.getAppInstance().setCurrentNews(null);
                SquidApplication2.getAppInstance().setNewsId(intent.getStringExtra("extra_key_news_id"));
                context.startActivity(newsIntent);
            } else if (action.equals(OPEN_FEED_ACTION)) { // launch main activity clicked
                Intent feedIntent = new Intent(context.getApplicationContext(),
                        MainActivityKt.class);
                feedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                feedIntent.putExtra("calling_form", "widget");

                context.startActivity(feedIntent);
            } else if (action.equals(REFRESH_WIDGET_ACTION)) { // action:background-refresh
                // A missing extra yields 0, which is AppWidgetManager.INVALID_APPWIDGET_ID, and
                // that value is then tracked like any other id.
                widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

                // The contains check keeps each id in the list at most once, so the single remove
                // done on completion clears it fully.
                if (!refreshingWidgetIds.contains(widgetId)) {
                    refreshingWidgetIds.add(widgetId);
                }
                // Redraws right away; because the id is now in refreshingWidgetIds, onUpdate hides
                // the refresh button and shows the progress view.
                onUpdate(context, appWidgetManager, new int[]{widgetId});

                // Perform background refresh

                OneTimeWorkRequest request = new OneTimeWorkRequest
                        .Builder(WidgetUpdateWorker.class)
                        .build();

                // Unlike the periodic job, this request has no network constraint and no unique
                // name, so each tap enqueues another run.
                WorkManager.getInstance(context).enqueue(request);
            } else if (action.equals(REFRESH_WIDGET_COMPLETE_ACTION)) {
                // Completion accepts either an array of ids or a single id; both cases end with
                // widgetIds as an array.
                int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

                if (widgetIds != null) {
                    for (int id : widgetIds) {
                        // Integer.valueOf selects ArrayList.remove(Object), which removes the
                        // value. remove(int) would remove by position instead, so with ids [7,
                        // 12], remove(12) would throw IndexOutOfBoundsException.
                        refreshingWidgetIds.remove(Integer.valueOf(id));
                    }
                } else {
                    widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);

                    refreshingWidgetIds.remove(Integer.valueOf(widgetId));
                    widgetIds = new int[]{widgetId};
                }

                // Below Android 12 the widgets are redrawn here to bring back the refresh button.
                // From S on, the worker has set the list; only the refresh button comes back.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    onUpdate(context, appWidgetManager, widgetIds);
                } else {
                    // partiallyUpdateAppWidget merges only these two visibility changes into the
                    // widget's existing views, so the list adapter and click intents set by
                    // onUpdate stay in place.
                    RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
                    rv.setViewVisibility(R.id.refresh, View.VISIBLE);
                    rv.setViewVisibility(R.id.refresh_progress, View.GONE);
                    appWidgetManager.partiallyUpdateAppWidget(widgetIds, rv);
                }
            } else if (action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
                // For the system update broadcast, each widget's newsList is told its data changed
                // so the collection reloads. super.onReceive below then also dispatches this
                // action to onUpdate.
                int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
                if (appWidgetIds != null) {
                    for (int appWidgetId : appWidgetIds) {
                        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,
                                R.id.newsList);
                    }
                }
            }
        }

        // Runs for every action, custom ones included. AppWidgetProvider reacts only to the
        // standard widget broadcasts, so the system's update, delete, enable and disable events
        // still reach the overrides.
        super.onReceive(context, intent);
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);
    }

    /**
     * Replaces each given widget's whole view tree. It is called both by the system and by
     * onReceive when a refresh starts or, below Android 12, when a refresh completes.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // update each of the app widgets with the remote adapter
        for (int appWidgetId : appWidgetIds) {
            // set up the intent that starts the WidgetService, which will
            // provide the views for this collection
            Intent intent = new Intent(context, WidgetService.class);
            // add the app widget ID to the intent extras
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // make the intent unique per widget, then instantiate the RemoteViews object for the app widget layout
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
            // Set up the RemoteViews object to use a RemoteViews adapter.
            // This adapter connects to a RemoteViewsService  through the
            // specified intent. This is how you populate the data.
            rv.setRemoteAdapter(R.id.newsList, intent);

            // set up each item's pending intent
            Intent itemIntent = new Intent(context, WidgetProvider.class);
            itemIntent.setAction(OPEN_NEWS_ACTION);
            itemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            // Extras are ignored when PendingIntents are matched, so the URI-encoded data makes
            // the intent differ per widget. Without it, FLAG_UPDATE_CURRENT would overwrite one
            // widget's template with another's.
            itemIntent.setData(Uri.parse(itemIntent.toUri(Intent.URI_INTENT_SCHEME)));
            PendingIntent itemPendingIntent;

            // From Android 12 on, a mutability flag is required. The template must be mutable so
            // that each item's fill-in intent can add its extras when clicked.
            if (Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.R) {
                itemPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                itemPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, itemIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            rv.setPendingIntentTemplate(R.id.newsList, itemPendingIntent);


            // setup listener for top-bar actions
            // goto logo
            Intent gotoIntent = new Intent(context, WidgetProvider.class);


            gotoIntent.setAction(OPEN_FEED_ACTION);
            gotoIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            gotoIntent.setData(Uri.parse(gotoIntent.toUri(Intent.URI_INTENT_SCHEME)));

            // The logo needs no fill-in, so its PendingIntent can be immutable. It shares request
            // code appWidgetId with the other two but differs from them in action and data.
            PendingIntent gotoPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, gotoIntent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            rv.setOnClickPendingIntent(R.id.logo, gotoPendingIntent);

            // refresh widget
            Intent refreshIntent = new Intent(context, WidgetProvider.class);
            refreshIntent.setAction(REFRESH_WIDGET_ACTION);
            refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            refreshIntent.setData(Uri.parse(refreshIntent.toUri(Intent.URI_INTENT_SCHEME)));

            int flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

            PendingIntent refreshPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, refreshIntent, flags);
            rv.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);

            // Ids still in refreshingWidgetIds get the progress view instead of the refresh
            // button; an id stays there until a completion broadcast removes it.
            if (refreshingWidgetIds.contains(appWidgetId)) {
                rv.setViewVisibility(R.id.refresh, View.GONE);
                rv.setViewVisibility(R.id.refresh_progress, View.VISIBLE);
            } else {
                rv.setViewVisibility(R.id.refresh, View.VISIBLE);
                rv.setViewVisibility(R.id.refresh_progress, View.GONE);
            }

            // A full update replaces every view of this widget, so all adapters, intents and
            // visibilities must be set on rv before this call.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
        }

        // Runs on every update; thanks to KEEP, the hourly job is created once and not restarted.
        schedulePeriodicUpdate(context);

        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
