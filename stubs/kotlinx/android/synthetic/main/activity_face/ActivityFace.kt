// Stand-in for the views that the Kotlin Android Extensions plugin (which this build can't run)
// would make for layout activity_face: each reads its view from the activity's layout.
package kotlinx.android.synthetic.main.activity_face

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import cn.org.mitaren.R

/**
 * Uncached here, unlike the plugin's cached lookups.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.pageTitle: TextView get() = findViewById(R.id.pageTitle)
val Activity.textResult: TextView get() = findViewById(R.id.textResult)
val Activity.btnStart: Button get() = findViewById(R.id.btnStart)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
