package app.util

import android.os.AsyncTask
import android.util.Log

/** Logs a caught failure off the main thread: execute(tag, message). */
class ErrorLogTask : AsyncTask<String?, Unit, Unit>() {
    override fun doInBackground(vararg params: String?) {
        // toString turns a null message into the text "null" instead of failing.
        Log.e(params[0], params[1].toString())
    }
}
