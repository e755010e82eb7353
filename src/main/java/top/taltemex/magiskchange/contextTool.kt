/*
 * Keeps the Application in a static so getMagiskStatus can show toasts; reading context before
 * onCreate throws.
 */
package top.taltemex.magiskchange

import android.app.Application
import android.content.Context

class contextTool : Application() {

    override fun onCreate() {
        super.onCreate()
        _context = this
    }

    companion object {
        var _context: Application? = null

        val context: Context
            get() = _context!!
    }
}
