package com.oblator.lenovodvr.re.hr03.host;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowTabActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part (registered in robolectric.properties): Robolectric's own tab shadows keep a
 * tab host off the screen, so these let the platform's TabHost, TabSpec and TabActivity run as on a
 * phone, with the tabs the layout holds.
 */
public class RealTabs {

    /**
     * No methods of its own, so the platform's TabHost code runs in place of Robolectric's tab
     * shadow.
     */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /**
     * Empty shadow, so every TabSpec method runs the platform's code.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(TabActivity.class)
    public static class Activity extends ShadowTabActivity {
        @RealObject
        private TabActivity realActivity;

        @Implementation
        protected TabHost getTabHost() {
            // Null until the content view holds a view with android.R.id.tabhost.
            return (TabHost) realActivity.findViewById(android.R.id.tabhost);
        }
    }
}
