/*
 * Holds a success flag and a token, both null until set.
 */
package cn.org.mitaren.model

class TokenResult {
    var success: Boolean? = null
    var token: String? = null
}
