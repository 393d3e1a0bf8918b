// Stand-in for the RxDownload3 library (not served by the registry): a download's progress.
package zlc.season.rxdownload3.core

import java.util.Locale

open class Status(var downloadSize: Long = 0L, var totalSize: Long = 0L) {

    /** The share downloaded, as "NN.NN%". */
    fun percent(): String =
        String.format(Locale.US, "%.2f%%", if (totalSize > 0) downloadSize * 100.0 / totalSize else 0.0)
}
