/*
 * Robolectric tests drive MainActivity through its status label, the root-denied toast, the toggle
 * button and the reboot radio group, and check real files under /cache and /data as side effects.
 * Each test builds a fresh activity with start() after clean() has deleted the flag, deny and log
 * files, so results depend only on files that test creates. assertStatus ties the on/off state to
 * both the label text and its red or blue colour.
 */
package top.taltemex.magiskchange

import android.widget.Button
import android.widget.RadioGroup
import android.widget.TextView
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast
import java.io.File

// The app's su and reboot are stubs/su and stubs/reboot: surefire puts stubs/ first on PATH.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Either path counts as a flag: creating only the second one is enough for the on status,
     * while the toggle must create and remove both.
     */
    private val flags = listOf(File("/cache/.disable_magisk"), File("/data/cache/.disable_magisk"))
    private val deny = File("/data/adb/su.deny")
    private val log = File("/cache/reboot.log")
    /**
     * Each entry pairs a radio button id with the button label it should produce and the command
     * expected as the latest reboot log line.
     */
    private val targets = listOf(
        Triple(R.id.reboot, "重启", "reboot"),
        Triple(R.id.rec, "重启到Recovery", "reboot recovery"),
        Triple(R.id.boot, "重启到Bootloader", "reboot bootloader"),
    )

    @Before
    fun clean() {
        (flags + deny + log).forEach { it.delete() }
    }

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun assertStatus(activity: MainActivity, on: Boolean) {
        val label = activity.findViewById<TextView>(R.id.textView)
        assertEquals(if (on) "当前Magisk状态:已开启核心模式" else "当前Magisk状态:未开启核心模式", label.text.toString())
        assertEquals(activity.getColor(if (on) R.color.colorRed else R.color.colorBlue), label.currentTextColor)
    }

    @Test
    fun startShowsOffStatusInBlueWithoutFlagFile() {
        val activity = start()
        assertTrue(RuntimeEnvironment.getApplication() is contextTool)
        assertStatus(activity, false)
        assertNull(getTextOfLatestToast())
    }

    @Test
    fun flagFileInDataCacheShowsOnStatusInRed() {
        flags[1].parentFile!!.mkdirs()
        flags[1].createNewFile()
        assertStatus(start(), true)
    }

    @Test
    fun deniedRootToastsAndShowsOff() {
        deny.parentFile!!.mkdirs()
        deny.createNewFile()
        val activity = start()
        assertEquals("你似乎没有授予root权限", getTextOfLatestToast())
        assertStatus(activity, false)
    }

    @Test
    fun buttonChangeTogglesBothFlagFiles() {
        val activity = start()
        activity.findViewById<Button>(R.id.buttonChange).performClick()
        assertTrue(flags.all { it.exists() })
        assertStatus(activity, true)
        activity.findViewById<Button>(R.id.buttonChange).performClick()
        assertFalse(flags.any { it.exists() })
        assertStatus(activity, false)
    }

    @Test
    fun checkingTargetRelabelsRebootButton() {
        val activity = start()
        for ((id, label, _) in targets) {
            activity.findViewById<RadioGroup>(R.id.radio_restart_group).check(id)
            assertEquals(label, activity.findViewById<Button>(R.id.buttonReboot).text.toString())
        }
    }

    @Test
    fun rebootRunsCheckedTargetOnly() {
        val activity = start()
        val reboot = activity.findViewById<Button>(R.id.buttonReboot)
        reboot.performClick()
        // With no radio button checked yet, a click must run nothing, so the log file is not even
        // created.
        assertFalse(log.exists())
        for ((id, label, line) in targets) {
            activity.findViewById<RadioGroup>(R.id.radio_restart_group).check(id)
            reboot.performClick()
            assertEquals("$label！", getTextOfLatestToast())
            // The log keeps growing across iterations, so only its last line is compared.
            assertEquals(line, log.readLines().last())
        }
    }
}
