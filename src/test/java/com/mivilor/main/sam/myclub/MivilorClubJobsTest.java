package com.mivilor.main.sam.myclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.mivilor.main.core.app.MyApplication;
import com.mivilor.main.sam.myclub.activity.LanguageSettingsActivity;
import com.mivilor.main.sam.myclub.activity.MessageCenterActivity;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.ShopServer;

/** Generation M's my club jobs: messages and settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class MivilorClubJobsTest {
    private ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
    }

    @Test
    public void messageCenterSendsALoggedOutUserToLogin() throws Exception {
        Activity center = Robolectric.buildActivity(MessageCenterActivity.class).create().get();
        assertTrue(center.isFinishing());
    }

    @Test
    public void languageSettingsListTheLanguages() throws Exception {
        Activity settings = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        android.widget.ListView list = settings.findViewById(R.id.languages_list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(settings.getResources().getStringArray(R.array.myclub_settings_languages).length,
                list.getAdapter().getCount());
    }

}
