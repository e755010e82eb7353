// Stand-in for androidx.appcompat's AppCompatActivity, whose AARs put no classes on a Maven class
// path: MainActivity uses nothing of it beyond android.app.Activity.
package androidx.appcompat.app

import android.app.Activity

open class AppCompatActivity : Activity()
