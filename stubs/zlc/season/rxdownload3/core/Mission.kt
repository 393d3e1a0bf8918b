// Stand-in for the RxDownload3 library (not served by the registry): a download's source and target.
package zlc.season.rxdownload3.core

open class Mission(var url: String, var saveName: String, var savePath: String, var rangeFlag: Boolean? = null)
