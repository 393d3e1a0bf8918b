/*
 * A version code and download url, Serializable so it fits in an Intent extra.
 */
package cn.org.mitaren.model

import java.io.Serializable

class Version : Serializable {
    var verCode: Int? = null
    var url: String? = null
}
