/*
 * Shows whether Magisk core-only mode is on, lets the user toggle it and offers three reboot
 * targets, all by running shell scripts as root. getMagiskStatus runs mgModeGet through suCmd and
 * turns the single word it prints into a Boolean. The toggle button runs mgModeChange, then reads
 * the status again, so the label follows the flag files rather than assuming the toggle worked.
 * The radio group only relabels the reboot button, and the button's click sends the command for
 * the checked option.
 */
package top.taltemex.magiskchange

import android.os.Bundle
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_main.*
import java.io.DataInputStream
import java.io.DataOutputStream

class MainActivity : AppCompatActivity() {
    fun makeToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Red text means either flag file exists (core mode on) and blue means neither does; the
        // click handler below repeats this same mapping after toggling.
        if (getMagiskStatus()) {
            textView.text = "当前Magisk状态:已开启核心模式"
            textView.setTextColor(resources.getColor(R.color.colorRed))
        } else {
            textView.text = "当前Magisk状态:未开启核心模式"
            textView.setTextColor(resources.getColor(R.color.colorBlue))
        }

        buttonChange.setOnClickListener {
            // toggle core mode, then refresh the shown status.
            suCmd(mgModeChange)
            if (getMagiskStatus()) {
                textView.text = "当前Magisk状态:已开启核心模式"
                textView.setTextColor(resources.getColor(R.color.colorRed))
            } else {
                textView.text = "当前Magisk状态:未开启核心模式"
                textView.setTextColor(resources.getColor(R.color.colorBlue))
            }
        }


        // Choosing an option only changes the label; no command runs until buttonReboot is tapped.
        radio_restart_group.setOnCheckedChangeListener { _, checkedId ->
            when {
                checkedId == reboot.id -> buttonReboot.text = "重启"
                checkedId == rec.id -> buttonReboot.text = "重启到Recovery"
                checkedId == boot.id -> buttonReboot.text = "重启到Bootloader"
            }
        }


        buttonReboot.setOnClickListener {

            // When no option is checked, checkedRadioButtonId is -1, so none of the three branches
            // match and nothing happens.
            if (radio_restart_group.checkedRadioButtonId == reboot.id) {
                Toast.makeText(this, "重启！", Toast.LENGTH_SHORT).show()
                suCmd("reboot")
            }
            if (radio_restart_group.checkedRadioButtonId == rec.id) {
                Toast.makeText(this, "重启到Recovery！", Toast.LENGTH_SHORT).show()
                suCmd("reboot recovery")
            }
            if (radio_restart_group.checkedRadioButtonId == boot.id) {
                Toast.makeText(this, "重启到Bootloader！", Toast.LENGTH_SHORT).show()
                suCmd("reboot bootloader")

            }
        }


    }
}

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

/**
 * Only reads the flags: it prints isSafeMode if either flag file exists and notSafeMode otherwise,
 * and getMagiskStatus matches that exact text.
 */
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
        // The trailing exit ends the su shell, so its stdout closes and the read loop below
        // reaches end of stream instead of blocking.
        dos.writeBytes(cmd + "\n")
        dos.writeBytes("exit\n")
        dos.flush()
        // readLine drops line endings, so a one-line echo comes back as exactly "isSafeMode",
        // while multi-line output would run together with no separator.
        var line: String? = dis.readLine()
        while (line != null) {
            result += line
            line = dis.readLine()
        }
        process.waitFor()
    } catch (e: Exception) {
        // If su is missing or denied, result keeps whatever was read before the failure, possibly
        // "", and is still returned.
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
 * Returns true only for the exact text isSafeMode; any other output, such as "" when root is
 * refused, shows a toast and returns false.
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
