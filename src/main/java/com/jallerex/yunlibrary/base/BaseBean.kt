/*
 * The no-argument constructor leaves status 0, msg empty and is_open 1, while the other
 * constructor sets all three fields.
 */
package com.jallerex.yunlibrary.base

open class BaseBean {

    var status: Int = 0
    var msg: String? = ""
    var is_open: Int = 1

    constructor()

    constructor(status: Int, msg: String?, is_open: Int) {
        this.status = status
        this.msg = msg
        this.is_open = is_open
    }
}
