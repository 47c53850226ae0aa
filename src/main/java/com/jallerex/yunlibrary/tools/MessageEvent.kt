package com.jallerex.yunlibrary.tools

/**
 * EventBus消息：cart、login、logout、study、soldOut、order_pay、order_pay1
 */
class MessageEvent(val message: String)
