/*
 * Copies a note's text to the clipboard when one of the widget's copy icons is tapped, reading it
 * from the intent extras, then confirms with a short toast posted to the main looper.
 */
package com.caltafen.shortnotes

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast

class CopyIconReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val title = intent?.getStringExtra("noteTitle")
        val body = intent?.getStringExtra("noteBody")

        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // A non-empty title goes on its own line above the body; otherwise only the body is
        // copied.
        val clipText = if (!title.isNullOrEmpty()) "$title\n$body" else body
        val clip = ClipData.newPlainText("Note", clipText)
        clipboard.setPrimaryClip(clip)

        // Show toast to confirm
        Handler(Looper.getMainLooper()).post {
            showCopiedToast(context)
        }
    }

    private fun showCopiedToast(context: Context) {
        Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
    }
}
