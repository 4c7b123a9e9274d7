package com.soldevik.dmrc;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Tab activities as on a device. Robolectric's own shadows of TabHost, TabSpec, TabActivity and
 * ActivityGroup keep only the tab specs and start no tab activity; the first four shadows here
 * implement nothing, so the framework's own code of those classes runs. The framework's
 * LocalActivityManager starts its activities through ActivityThread, which Robolectric does not
 * run, so {@link TabActivities} starts them with Robolectric's ActivityController instead, one
 * per tab, each following the host's state the way LocalActivityManager does in single mode
 * (only the shown tab is resumed), with the host as its parent. Use them with
 * {@code @Config(shadows = {...})}: all five together.
 */
public final class RealTabs {
	private RealTabs() {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(LocalActivityManager.class)
	public static class TabActivities {
		private static final int CREATED = 1, STARTED = 2, RESUMED = 3;

		@RealObject
		LocalActivityManager real;
		private final Map<String, ActivityController<Activity>> tabs = new LinkedHashMap<>();
		private final Map<ActivityController<Activity>, Integer> states = new LinkedHashMap<>();
		private final Set<ActivityController<Activity>> everStarted = new HashSet<>();
		private ActivityController<Activity> resumed;
		private int hostState;

		@Implementation
		protected Window startActivity(String id, Intent intent) {
			ActivityController<Activity> tab = tabs.get(id);
			if (tab == null) {
				try {
					Activity activity = (Activity) Class.forName(intent.getComponent().getClassName()).newInstance();
					tab = ActivityController.of(activity, intent);
					Shadows.shadowOf(activity).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				tabs.put(id, tab);
				states.put(tab, 0);
			}
			if (resumed != null && resumed != tab && hostState == RESUMED) {
				moveTo(resumed, STARTED);
			}
			moveTo(tab, hostState);
			resumed = tab;
			return tab.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return resumed == null ? null : resumed.get();
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<Activity> tab = tabs.get(id);
			return tab == null ? null : tab.get();
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
			hostState = CREATED;
		}

		@Implementation
		protected void dispatchResume() {
			hostState = RESUMED;
			if (resumed != null) {
				moveTo(resumed, RESUMED);
			}
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			hostState = STARTED;
			for (ActivityController<Activity> tab : tabs.values()) {
				moveTo(tab, Math.min(states.get(tab), STARTED));
			}
		}

		@Implementation
		protected void dispatchStop() {
			hostState = CREATED;
			for (ActivityController<Activity> tab : tabs.values()) {
				moveTo(tab, Math.min(states.get(tab), CREATED));
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			for (ActivityController<Activity> tab : tabs.values()) {
				moveTo(tab, CREATED);
				tab.destroy();
			}
			tabs.clear();
			states.clear();
			resumed = null;
		}

		@Implementation
		protected Bundle saveInstanceState() {
			return null;
		}

		private void moveTo(ActivityController<Activity> tab, int target) {
			int state = states.get(tab);
			if (state == 0) {
				tab.create();
				state = CREATED;
			}
			if (target >= STARTED && state < STARTED) {
				if (everStarted.add(tab)) {
					tab.start().postCreate(null);
				} else {
					tab.restart();
				}
				state = STARTED;
			}
			if (target == RESUMED && state < RESUMED) {
				tab.resume();
				state = RESUMED;
			}
			if (target < RESUMED && state == RESUMED) {
				tab.pause();
				state = STARTED;
			}
			if (target < STARTED && state == STARTED) {
				tab.stop();
				state = CREATED;
			}
			states.put(tab, state);
		}
	}
}
