/*
 * Checks the crash path end to end under Robolectric. The default uncaught-exception handler is
 * called directly, then the saved trace file and the started crash screen are inspected, and the
 * screen's send and close actions are exercised. Because the crash path ends the process, crash()
 * swaps in a security manager that turns the exit into a SecurityException. Both crash() and
 * tearDown remove it again, so later tests run without it.
 */
package com.garvira.media.hide.picture.image

import android.content.Intent
import android.net.Uri
import android.view.View
import com.garvira.media.hide.picture.image.activities.CrashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class CrashTest {
    // launchCrashActivity ends the process: here that end is turned into an exception the test catches
    private class NoExit : SecurityManager() {
        override fun checkPermission(perm: Permission) {}
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
    }

    @Before
    fun setUp() = resetStatics()

    @After
    @Suppress("DEPRECATION")
    fun tearDown() = System.setSecurityManager(null)

    @Suppress("DEPRECATION")
    private fun crash(): Intent {
        System.setSecurityManager(NoExit())
        try {
            // The installed handler is called directly instead of throwing, so the test thread
            // survives. Reaching the next line means no exit was attempted.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
            throw AssertionError("the process was not ended")
        } catch (e: SecurityException) {
            // The test requires the exit status to be exactly 1.
            assertEquals("exit 1", e.message)
        } finally {
            System.setSecurityManager(null)
        }
        // The crash screen is started from the application context, so it is read from the
        // application's shadow.
        return shadowOf(app()).nextStartedActivity
    }

    @Test
    fun J12_a_crash_saves_its_trace_and_the_crash_screen_sends_or_closes() {
        val intent = crash()
        assertEquals(CrashActivity::class.java.name, intent.component!!.className)
        val trace = File(intent.getStringExtra("stacktrace")!!)
        assertTrue(trace.readText().contains("java.lang.IllegalStateException: boom"))

        val screen = start(CrashActivity::class.java, intent)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.textView_3).visibility)
        screen.findViewById<View>(R.id.textView_4).performClick()
        val chooser = nextStarted(screen)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val mail = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        @Suppress("DEPRECATION")
        val stream = mail.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertEquals(trace.readText(), app().contentResolver.openInputStream(stream)!!.reader().readText())
        // The read grant lets the mail app open the content URI of the trace file, which sits in
        // the app's private files directory.
        assertTrue(mail.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        screen.findViewById<View>(R.id.textView_6).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun without_a_stack_trace_no_report_is_offered() {
        val screen = start(CrashActivity::class.java)
        // Without a stacktrace extra, the report button and its text stay invisible.
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.textView_4).visibility)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.textView_3).visibility)
    }

    @Test
    fun without_a_mail_app_a_message_says_so() {
        val screen = start(CrashActivity::class.java, crash())
        // With checkActivities(true), Robolectric refuses intents that no activity resolves. The
        // chooser start then fails, and the screen shows its toast.
        shadowOf(app()).checkActivities(true)
        screen.findViewById<View>(R.id.textView_4).performClick()
        assertEquals("There are no email clients installed.", lastToast())
    }
}
