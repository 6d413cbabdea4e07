/*
 * Counts activities between their start and stop callbacks to tell when the app's first activity
 * becomes visible. On that zero-to-one step, if a host is set and the tracking policy allows the
 * current session, it reinitialises the five caches held by the user manager. It then deletes from
 * the content provider at TrackerContext.uri every row whose status is 1. The callbacks object
 * only sees events once it is registered with the Application, and host must be set first.
 */
package app.tracking;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;

import stats.TrackerContext;
import stats.Tracker;
import stats.UserManager;
import store.Refreshable;

import java.util.Objects;

//Compte les activités démarrées : quand notre processus passe au premier plan
//et que le suivi est autorisé, on réinitialise les caches
//et on supprime du cache les enregistrements de statut 1
public class ActivityTracker {

	/**
	 * Declares no members; the host is cast to Tracker at runtime, so any object assigned to host
	 * must also be a Tracker.
	 */
	public static interface TrackerHost {
	}

	public TrackerHost host;

	public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new AppLifecycleCallbacks();

	private class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

		/**
		 * Started minus stopped activities; it goes from 0 to 1 only when nothing of the app was
		 * visible.
		 */
		int count;

		public void onActivityStarted(Activity a) {

			count++;

			// Only the first start after all activities stopped runs the reset, not every activity
			// change.
			if (count == 1) {
				if (host != null) {
					Tracker tracker = (Tracker)host;
					Objects.toString(tracker.context.getApplicationContext());

					if (TrackingPolicy.isAllowed(tracker.userManager.session)) {
						UserManager userManager = tracker.userManager;
						((Refreshable) userManager.eventCache).reinit();
						((Refreshable) userManager.pageCache).reinit();
						((Refreshable) userManager.sessionCache).reinit();
						((Refreshable) userManager.errorCache).reinit();
						((Refreshable) userManager.customCache).reinit();

						ContentResolver resolver = TrackerContext.context.getContentResolver();
						// Selects rows whose status column equals the string "1", using a bound
						// argument rather than text joined into the SQL.
						Cursor cursor = resolver.query(TrackerContext.uri, null, "status=?", new String[]{"1"}, null);

						// on supprime les enregistrements du cache
						if (cursor != null) {
							while (cursor.moveToNext()) {

								String id = cursor.getString(cursor.getColumnIndex("_id"));

								// Each matching row is deleted by its own _id while the cursor is
								// still open.
								TrackerContext.context.getContentResolver().delete(TrackerContext.uri, "_id=?", new String[]{id});
							}

							cursor.close();
						}
					}
				}
			}
		}
		public void onActivityStopped(Activity a) {

			count--;

			if (count == 0) {
				if (host != null) {
					// rien à faire au passage en arrière-plan
				}
			}
		}

		public void onActivityCreated(Activity a, Bundle b)        {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle state) {}
		public void onActivityDestroyed(Activity a) {}
	}
}
