package cn.org.mitaren.model

/**
 * The server's answer: code 200 with its data, or another code with a message.
 */
class Result<T> {
    /**
     * 0 until the server's code is read; only 200 counts as success.
     */
    var code: Int = 0
    var msg: String? = null
    var data: T? = null
}
