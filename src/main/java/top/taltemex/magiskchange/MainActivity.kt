package top.taltemex.magiskchange

import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : AppCompatActivity() {
    fun makeToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Status is read once at start through a root shell. Red means a .disable_magisk flag file
        // exists; blue means none was found or the check failed.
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
            // Re-reads the flag files instead of parsing the toggle's output, so the label shows
            // what the shell finds after the change.
            if (getMagiskStatus()) {
                textView.text = "当前Magisk状态:已开启核心模式"
                textView.setTextColor(resources.getColor(R.color.colorRed))
            } else {
                textView.text = "当前Magisk状态:未开启核心模式"
                textView.setTextColor(resources.getColor(R.color.colorBlue))
            }
        }


        // Only the button label follows the selection. The reboot target is looked up again from
        // the checked id on each click.
        radio_restart_group.setOnCheckedChangeListener { _, checkedId ->
            when {
                checkedId == reboot.id -> buttonReboot.text = "重启"
                checkedId == rec.id -> buttonReboot.text = "重启到Recovery"
                checkedId == boot.id -> buttonReboot.text = "重启到Bootloader"
            }
        }


        buttonReboot.setOnClickListener {

            // With no button checked, checkedRadioButtonId is -1, which matches none of the ids,
            // so nothing runs.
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
