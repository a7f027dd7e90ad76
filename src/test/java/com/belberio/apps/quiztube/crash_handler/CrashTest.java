/*
 * Runs the crash library's handler inside the test JVM. A shadow stops it from ending the process,
 * and the class setup removes any handler left over from earlier tests. The test then raises an
 * exception through the default handler and follows the crash screen's two outcomes.
 */
package com.belberio.apps.quiztube.crash_handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belberio.apps.quiztube.authentication.AuthenticationActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

/**
 * The library's package is instrumented so that the shadow below can replace its static method.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = CrashTest.KeptProcess.class)
public class CrashTest {

    /** The crash library ends the process after each step; the test's process stays. */
    @Implements(CustomActivityOnCrash.class)
    public static class KeptProcess {
        /**
         * An empty body makes each step that would end the process return instead.
         */
        @Implementation
        protected static void killCurrentProcess() {
        }
    }

    @BeforeClass
    public static void noHandlerLeftByAnEarlierTestsApp() {
        // The JVM keeps the handler that an earlier test's app installed; this test's QuizApp
        // installs its own.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void aCrashOpensTheCrashScreenWhichRestartsIntoSignInAndASecondCrashClosesTheApp() {
        AuthenticationActivity screen = Robolectric.setupActivity(AuthenticationActivity.class);
        // Calls the installed handler directly, as an uncaught exception on this thread would.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());
        // The screen that was open is finished once the crash screen is started.
        assertTrue(screen.isFinishing());

        // Only create() is run; the restart into sign-in is started from it.
        CrashActivity first = Robolectric.buildActivity(CrashActivity.class, crash).create().get();
        assertEquals(AuthenticationActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // Built from the same crash intent, this second crash screen finishes without starting
        // anything.
        CrashActivity second = Robolectric.buildActivity(CrashActivity.class, crash).create().get();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
