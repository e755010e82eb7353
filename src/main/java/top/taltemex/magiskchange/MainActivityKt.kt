@file:JvmName("MainActivityKt")

package top.taltemex.magiskchange

import android.util.Log
import android.widget.Toast
import java.io.DataInputStream
import java.io.DataOutputStream

// Toggles Magisk core-only mode through the .disable_magisk flag files.
val mgModeChange = """is_mods_r() {
  if [ -f /cache/.disable_magisk ] || [ -f /data/cache/.disable_magisk ]; then
    rm /data/cache/.disable_magisk /cache/.disable_magisk 2>/dev/null || :
    echo "magiskCoreModeClosed"
  else
    touch /data/cache/.disable_magisk /cache/.disable_magisk 2>/dev/null || :
    echo "magiskCoreModeOpened"
  fi
}
is_mods_r""".trimIndent()

val mgModeGet = """is_mods_r() {
  if [ -f /cache/.disable_magisk ] || [ -f /data/cache/.disable_magisk ]; then
    
    echo "isSafeMode"
  else
    
    echo "notSafeMode"
  fi
}
is_mods_r""".trimIndent()

// Runs cmd in a root shell; returns its output lines joined without separators.
fun suCmd(cmd: String): String {
    var process: Process? = null
    var dos: DataOutputStream? = null
    var dis: DataInputStream? = null
    var result = ""
    try {
        process = Runtime.getRuntime().exec("su")
        dos = DataOutputStream(process.outputStream)
        dis = DataInputStream(process.inputStream)
        dos.writeBytes(cmd + "\n")
        // "exit" ends the su shell so its output stream closes, readLine returns null and the loop
        // stops.
        dos.writeBytes("exit\n")
        dos.flush()
        var line: String? = dis.readLine()
        while (line != null) {
            // Lines are joined with no separator, so a one-line echo comes back exactly as
            // "isSafeMode" or "notSafeMode".
            result += line
            line = dis.readLine()
        }
        process.waitFor()
    } catch (e: Exception) {
        // Any failure, including a denied or missing su, leaves result empty or partial rather
        // than throwing.
        Log.e("varenyzc", "Exception: $e")
    } finally {
        try {
            dos?.close()
            dis?.close()
            process?.destroy()
        } catch (e: Exception) {
            Log.e("varenyzc", "close stream exception: $e")
        }
    }
    Log.d("varenyzc", "result: $result")
    return result
}

/**
 * True only when a flag file exists. Any other output, such as "" without root, shows a toast and
 * counts as false.
 */
fun getMagiskStatus(): Boolean {
    val result = suCmd(mgModeGet)
    return when {
        result == "isSafeMode" -> true
        result == "notSafeMode" -> false
        else -> {
            Toast.makeText(
                contextTool.context,
                "你似乎没有授予root权限", Toast.LENGTH_SHORT
            ).show()
            false
        }
    }
}
