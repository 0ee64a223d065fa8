package app.crash

import android.util.Log
import com.garvira.media.hide.picture.image.ApplicationClass
import java.io.File

// Saves the stack trace of an uncaught exception to a file and opens the crash screen with its path
class CrashHandler(private val app: ApplicationClass) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        val file = File(app.filesDir, "stacktrace.txt")
        file.writeText(Log.getStackTraceString(throwable))
        ApplicationClass.launchCrashActivity(app, file.absolutePath)
    }
}
