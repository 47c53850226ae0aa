// Stand-in for the app's backend (API host, app-open check URL, SMS gateway, one-tap login token exchange, payment notify), in memory on a loopback port.
package com.zennovex.stub.server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.reflect.TypeToken
import com.jallerex.yunlibrary.base.ApiDefine
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.Random
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

/**
 * Decodes each request as RetrofitManager.UserAgentInterceptor encodes it (query `data` = URL-encoded Base64 of the
 * AES(ApiDefine.DataKey) JSON of all parameters, header `Token`) and answers every ApiService / ApiLoginService route
 * from state seeded by stubs/backend-seed.json. Paths starting with "/" in the seed are served by this server.
 */
class StubServer(seedFile: File = File(System.getProperty("stub.seed", "stubs/backend-seed.json"))) {
    private class Part(val name: String, val bytes: ByteArray)
    private class Raw(val type: String, val bytes: ByteArray, val code: Int = 200)
    private class Req(val q: Map<String, String>, val u: JsonObject?, val token: String, val parts: List<Part>) {
        operator fun get(key: String) = q[key] ?: ""
    }

    private val gson = Gson()
    private val random = Random()
    private val seed = JsonParser.parseReader(seedFile.reader(Charsets.UTF_8)).asJsonObject
    private val settings = seed.getAsJsonObject("settings")
    /** 一键登录：SecVerify 替身给出的任何 token 都换成这个手机号 */
    @JvmField var quickLoginMobile = settings.s("quick_login_mobile")
    /** App 检查地址（AppUtils.getInfo）回答的 is_open */
    @JvmField var isOpen = settings.i("is_open")
    private val pageSize = settings.i("page_size")
    private val bili = settings.d("jifen_bili")
    private val courses = seed.list("courses")
    private val teachers = seed.list("teachers")
    private val coupons = seed.list("coupons")
    private val codes = seed.list("codes")
    private val articles = seed.getAsJsonObject("help").list("articles")
    private val searchCounts = LinkedHashMap<String, Int>().apply { seed.getAsJsonArray("hot_words").forEach { put(it.asString, 0) } }
    private val users = ArrayList<JsonObject>()
    private val tokens = HashMap<String, JsonObject>()
    private val sms = ArrayList<JsonObject>()
    private val carts = ArrayList<JsonObject>()
    private val collects = ArrayList<JsonObject>()
    private val enrols = ArrayList<JsonObject>()
    private val userCoupons = ArrayList<JsonObject>()
    private val orders = ArrayList<JsonObject>()
    private val ledger = ArrayList<JsonObject>()
    private val invoices = ArrayList<JsonObject>()
    private val comments = ArrayList<JsonObject>()
    private val replies = ArrayList<JsonObject>()
    private val messages = ArrayList<JsonObject>()
    private val studies = ArrayList<JsonObject>()
    private val feedbacks = ArrayList<JsonObject>()
    private val scans = HashMap<String, JsonObject>()
    private val uploads = HashMap<String, ByteArray>()
    private var seq = 1000
    private var http: HttpServer? = null
    private val placeholder by lazy {
        val image = BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x9E9E9E); fillRect(0, 0, 8, 6) }
        ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    init {
        seed.list("users").forEach { newUser(it.s("mobile"), it) }
    }

    val port: Int get() = http!!.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(port: Int = 0): StubServer {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        http?.stop(0)
        http = null
    }

    /** 把 App 的地址设置（ApiDefine.IP / BaseUrl / CheckUrl）指向本服务 */
    fun pointApp() {
        ApiDefine.IP = baseUrl
        ApiDefine.BaseUrl = baseUrl + "api/"
        ApiDefine.CheckUrl = baseUrl + "index.php"
    }

    /** 短信网关替身：最近一次发给 mobile 的验证码 */
    @Synchronized fun smsCode(mobile: String): String? = sms.lastOrNull { it.s("mobile") == mobile }?.s("code")

    /** 支付回调替身：只有测试自己调用时订单才变成已支付 */
    @Synchronized fun markPaid(orderId: String): Boolean {
        val order = orders.firstOrNull { it.s("order_id") == orderId && it.i("order_status") == 0 } ?: return false
        paid(order, order.s("pay_name"))
        return true
    }

    /** 后台开票替身：只有测试自己调用时发票才变成已开票（status 1） */
    @Synchronized fun issueInvoice(orderId: String): Boolean {
        val invoice = invoices.firstOrNull { it.s("order_id") == orderId && it.i("status") == 0 } ?: return false
        invoice.put("status", 1).put("invoice_time", time(now()))
        return true
    }

    /** 后台查看意见反馈替身：收到的反馈（images 为上传后的路径） */
    @Synchronized fun feedbacks(): List<JsonObject> = feedbacks.map { it.deepCopy() }

    /** 后台发布新版本替身：upapp/newcheck 回答的版本信息，测试可改 */
    val appVersion: JsonObject get() = seed.getAsJsonObject("app_version")

    /** 后台设置开屏广告替身：index/index_poster 回答的海报，测试可改 */
    val poster: JsonObject get() = seed.getAsJsonObject("poster")

    /** PC 端扫码登录替身：新的二维码内容 */
    @Synchronized fun scanQr(): String {
        val time = (now() / 1000).toString()
        val nonce = UUID.randomUUID().toString().take(8)
        val sign = md5("${settings.s("scan_sign_secret")}|exampleapp|$time|$nonce")
        scans[sign] = obj("state" to "pending", "user_id" to "")
        return "http://scan.example?method=scanlog&sign=$sign&time=$time&nonce=$nonce"
    }

    /** pending / scanned / confirmed / cancelled */
    @Synchronized fun scanState(sign: String): String? = scans[sign]?.s("state")

    private fun handle(ex: HttpExchange) {
        val answer = try {
            synchronized(this) { route(ex) }
        } catch (e: Exception) {
            e.printStackTrace()
            fail("服务器错误: $e", 500)
        }
        val raw = answer as? Raw ?: Raw("application/json; charset=utf-8", gson.toJson(answer).toByteArray(Charsets.UTF_8))
        ex.responseHeaders.add("Content-Type", raw.type)
        ex.sendResponseHeaders(raw.code, raw.bytes.size.toLong())
        ex.responseBody.use { it.write(raw.bytes) }
    }

    private fun route(ex: HttpExchange): Any {
        val path = ex.requestURI.path.trimStart('/')
        val body = ex.requestBody.readBytes()
        if (path.startsWith("img/")) return Raw("image/png", placeholder)
        if (path.startsWith("uploads/")) return uploads[path]?.let { Raw("image/png", it) } ?: Raw("text/plain", byteArrayOf(), 404)
        if (path.startsWith("mobile/")) return webPage(path.lowercase(), ex.requestURI.query ?: "")
        val token = ex.requestHeaders.getFirst("Token") ?: ""
        val user = tokens[token]?.takeIf { it.i("deleted") == 0 }
        val route = path.lowercase().removePrefix("api/")
        if (route !in publicRoutes && user == null) return fail("请先登录", 401)
        return api(route, Req(decode(ex.requestURI.rawQuery), user, token, parts(ex, body)))
    }

    private val publicRoutes = setOf("index.php", "upapp/newcheck", "index/home", "index/home_list", "index/index_tech",
        "index/coupon_list", "index/kecheng_list", "index/get_kecheng_label", "index/zhibo_kecheng_list",
        "index/whole_zhibo_kecheng_list", "index/zhibo_huifang_list", "index/index_poster", "kecheng/cate_list",
        "kecheng/kecheng_list", "kecheng/kecheng_detail_new", "kecheng/comment_list", "teacher/teacher_info",
        "search/search_list", "search/hot_search", "getvideoplayauth/get_playauth", "about/index", "article/article_list",
        "article/wenti_list", "sendsms/get_sendsms", "login/local_mobile_login", "login/register", "login/yzmlogin",
        "login/login", "login/forgot_password", "login/qtlogin", "login/bdaccount")

    private fun api(route: String, r: Req): Any {
        val u = r.u
        val me = u?.s("user_id") ?: ""
        fun mine(o: JsonObject) = o.s("user_id") == me
        fun ids(key: String) = r[key].split(",").map { it.trim() }.filter { it.isNotEmpty() }
        when (route) {
            "index.php" -> return obj("status" to 200, "msg" to "", "is_open" to isOpen)
            "upapp/newcheck" -> return data(seed.getAsJsonObject("app_version").deepCopy().also { it.put("apk_file_url", url(it.s("apk_file_url"))) })
            "index/index_poster" -> return datas(listOf(seed.getAsJsonObject("poster")?.deepCopy()?.also { it.put("banner_img", url(it.s("banner_img"))) }
                ?: obj("is_show" to 0)))
            "index/home" -> return data(obj("sysmessage_num" to messages.count { mine(it) && it.i("status") == 0 },
                "is_huodong" to settings.i("is_huodong"), "banner_list" to banners(seed.getAsJsonObject("banners").list("home"))))
            "index/home_list" -> return data(obj("banner_list" to banners(seed.getAsJsonObject("banners").list("home_ad")),
                "rz_list" to onSale().filter { it.s("type") == "1" }.map { courseView(it, u) },
                "rm_list" to sorted(onSale().filter { it.i("zhibo_type") != 2 }, "1").map { courseView(it, u) }))
            "index/index_tech" -> return datas(page(sorted(onSale().filter { it.s("type") == "2" }, r["sort_type"]), r).map { courseView(it, u) })
            "index/kecheng_list" -> {
                val labels = seed.getAsJsonObject("labels")
                val label = (labels.list("positionLabel").firstOrNull { it.s("label") == r["position_label"] }
                    ?: labels.list("fieldLabel").firstOrNull { it.s("label") == r["field_label"] })?.s("label_id")
                val list = onSale().filter { it.s("type") == r["type"] && (label == null || it.getAsJsonArray("labels").any { l -> l.asString == label }) }
                return datas(page(sorted(list, r["sort_type"]), r).map { courseView(it, u) })
            }
            "index/get_kecheng_label" -> return data(seed.getAsJsonObject("labels"))
            "index/zhibo_kecheng_list" -> return data(obj("title" to settings.s("live_title"),
                "kecheng_list" to lives().filter { it.i("is_huifang") == 0 }.map { courseView(it, u) }))
            "index/whole_zhibo_kecheng_list" -> return datas(page(lives(), r).map { courseView(it, u) })
            "index/zhibo_huifang_list" -> return datas(page(lives().filter { it.i("is_huifang") == 1 && it.s("start_time").startsWith(r["time"]) }, r).map { courseView(it, u) })
            "index/coupon_list" -> return datas(coupons.map { t ->
                t.deepCopy().put("use_start_time", date(now())).put("use_end_time", date(now() + t.i("valid_days") * DAY))
                    .put("is_ling", if (userCoupons.any { mine(it) && it.s("coup_id") == t.s("coup_id") }) 1 else 0).put("select", false)
                    .put("kecheng_list", t.getAsJsonArray("kecheng_ids").mapNotNull { course(it.asString) }.map { courseView(it, u) })
            })
            "index/receive_coupon" -> {
                val t = coupons.firstOrNull { it.s("coup_id") == r["coup_id"] } ?: return fail("优惠券不存在")
                if (userCoupons.count { mine(it) && it.s("coup_id") == t.s("coup_id") } >= t.i("limit")) return fail("您已领取过该优惠券")
                userCoupons.add(obj("cl_id" to id(), "user_id" to me, "coup_id" to t.s("coup_id"), "status" to 0, "order_id" to "",
                    "start" to now(), "end" to now() + t.i("valid_days") * DAY))
                return done("领取成功")
            }
            "usercoupon/user_coupon_list" -> return datas(page(userCoupons.filter { mine(it) }.reversed().map { couponView(it, u) }
                .filter { (it.i("status") == 0) == (r["type"] != "2") }, r))
            "usercoupon/del_coupon" -> return if (userCoupons.removeIf { mine(it) && it.s("cl_id") == r["cl_id"] }) done("删除成功") else fail("优惠券不存在")
            "kecheng/cate_list" -> return datas(seed.list("categories"))
            "kecheng/kecheng_list" -> return data(obj("kecheng_list" to page(onSale().filter { it.s("cate_id") == r["cate_id"] }, r).map { courseView(it, u) },
                "banner_list" to banners(seed.getAsJsonObject("banners").getAsJsonObject("category").list(r["cate_id"]))))
            "kecheng/kecheng_detail_new" -> {
                val c = course(r["kecheng_id"]) ?: return fail("课程不存在")
                return if (c.i("on_sale") != 1) fail("课程已下架", 414) else data(courseView(c, u, true))
            }
            "teacher/teacher_info" -> {
                val t = teachers.firstOrNull { it.s("teacher_id") == r["teacher_id"] } ?: return fail("讲师不存在")
                val list = onSale().filter { it.s("teacher_id") == t.s("teacher_id") }
                return data(t.deepCopy().put("teacher_img", url(t.s("teacher_img"))).put("kechengcount", list.size)
                    .put("kechenglist", page(list, r).map { courseView(it, u) }))
            }
            "search/hot_search" -> return datas(searchCounts.entries.sortedByDescending { it.value }.take(10).map { obj("title" to it.key) })
            "search/search_list" -> {
                val word = r["keywords"].trim()
                val key = searchCounts.keys.firstOrNull { it.equals(word, true) } ?: word
                if (word.isNotEmpty() && r["p"] in setOf("", "1")) searchCounts[key] = (searchCounts[key] ?: 0) + 1
                return datas(page(onSale().filter { it.s("title").contains(word, true) }, r).map { courseView(it, u) })
            }
            "kecheng/collect_kecheng" -> {
                course(r["kecheng_id"]) ?: return fail("课程不存在")
                if (collects.removeIf { mine(it) && it.s("kecheng_id") == r["kecheng_id"] }) return done("取消收藏")
                collects.add(obj("user_id" to me, "kecheng_id" to r["kecheng_id"]))
                return done("收藏成功")
            }
            "usercollect/collect_list" -> return datas(page(collects.filter { mine(it) }.reversed().mapNotNull { course(it.s("kecheng_id")) }, r).map { courseView(it, u) })
            "cart/index" -> return datas(carts.filter { mine(it) }.mapNotNull { row ->
                course(row.s("kecheng_id"))?.let { courseView(it, u).put("car_id", row.s("car_id")).put("selected", row.i("selected")) }
            })
            "cart/add_cart" -> {
                val c = course(r["kecheng_id"]) ?: return fail("课程不存在")
                when {
                    c.i("on_sale") != 1 -> return fail("课程已下架")
                    c.i("is_free") == 2 -> return fail("免费课程无需购买")
                    bought(u, c.s("kecheng_id")) -> return fail("您已购买该课程")
                    carts.any { mine(it) && it.s("kecheng_id") == c.s("kecheng_id") } -> return fail("课程已在购物车中")
                }
                carts.add(obj("car_id" to id(), "user_id" to me, "kecheng_id" to c.s("kecheng_id"), "selected" to 1))
                return done("加入购物车成功")
            }
            "cart/update_cart" -> {
                carts.filter { mine(it) && it.s("car_id") in ids("cart_ids") }.forEach { it.put("selected", if (r["selected"] == "1") 1 else 0) }
                return done()
            }
            "cart/del_cart" -> return if (carts.removeIf { mine(it) && it.s("car_id") in ids("cart_ids") }) done("删除成功") else fail("购物车中没有该课程")
            "kecheng/confirm_order" -> {
                val list = if (r["type"] == "2") carts.filter { mine(it) && it.i("selected") == 1 }.mapNotNull { course(it.s("kecheng_id")) }
                else listOfNotNull(course(r["kecheng_id"]))
                if (list.isEmpty()) return fail("请选择课程")
                val total = round2(list.sumOf { it.d("price") })
                return data(obj("total_amount" to total, "is_yhq" to if (usableCoupons(u!!, list, total).isEmpty()) 0 else 1,
                    "pay_points" to u.i("pay_points"), "jifen_bili" to bili, "invoice_id" to "0", "kecheng_list" to list.map { courseView(it, u) }))
            }
            "kecheng/select_coupon_list" -> {
                val list = ids("kecheng_id").mapNotNull { course(it) }
                return datas(usableCoupons(u!!, list, round2(list.sumOf { it.d("price") })).map { couponView(it, u) })
            }
            "kecheng/check_code" -> return promo(r["code"])?.let { data(obj("code_price" to it.s("code_price"), "invoice_id" to "")) } ?: fail("优惠码无效")
            "kecheng/submit_order" -> return submitOrder(u!!, r, ids("kecheng_id"))
            "kecheng/submit_order2" -> {
                val c = course(r["kecheng_id"]) ?: return fail("课程不存在")
                if (c.i("is_free") != 2) return fail("该课程不是免费课程")
                if (bought(u, c.s("kecheng_id"))) return fail("您已领取该课程")
                paid(newOrder(u!!, listOf(c), 0.0, "0"), "免费领取")
                return done("领取成功")
            }
            "userkecheng/kecheng_order_list" -> {
                val status = mapOf("1" to 0, "2" to 4, "3" to 5, "4" to 6)[r["type"]]
                return datas(page(orders.filter { mine(it) && it.i("deleted") == 0 && (status == null || it.i("order_status") == status) }.reversed(), r).map { orderView(it, u) })
            }
            "userkecheng/order_detail" -> return findOrder(u, r["order_id"])?.let { data(orderView(it, u)) } ?: fail("订单不存在")
            "userkecheng/cancel_order" -> {
                val o = findOrder(u, r["order_id"]) ?: return fail("订单不存在")
                if (o.i("order_status") != 0) return fail("该订单不能取消")
                cancel(o)
                return done("订单已取消")
            }
            "userkecheng/del_order" -> {
                val o = findOrder(u, r["order_id"]) ?: return fail("订单不存在")
                if (o.i("order_status") !in setOf(5, 6)) return fail("该订单不能删除")
                o.put("deleted", 1)
                return done("删除成功")
            }
            "kecheng/look_invoice" -> {
                val found = invoices.firstOrNull { mine(it) && it.s("invoice_id") == r["invoice_id"] }
                val fields = (found ?: invoices.lastOrNull { mine(it) })?.deepCopy() ?: obj("invoicerise" to "1", "invoiceTypes" to "1")
                invoiceKeys.forEach { if (!fields.has(it)) fields.put(it, "") }
                return data(fields.put("invoice_id", found?.s("invoice_id") ?: "0"))
            }
            "kecheng/add_invoice" -> {
                val required = listOf("rise", "personName", "phone", "citys", "address") + if (r["invoicerise"] == "1") listOf() else listOf("Unifiedsocialcreditcode")
                if (required.any { r[it].isBlank() }) return fail("请完善发票信息")
                val order = if (r["order_id"].isEmpty()) null else findOrder(u, r["order_id"]) ?: return fail("订单不存在")
                val invoice = if (r["invoice_id"] in setOf("", "0")) obj("invoice_id" to id(), "user_id" to me, "order_id" to "", "status" to 0,
                    "add_time" to time(now()), "invoice_time" to "").also { invoices.add(it) }
                else invoices.firstOrNull { mine(it) && it.s("invoice_id") == r["invoice_id"] } ?: return fail("发票不存在")
                invoiceKeys.forEach { invoice.put(it, r[it]) }
                order?.let { linkInvoice(it, invoice) }
                return data(obj("invoice_id" to invoice.s("invoice_id"), "code_price" to ""), "提交成功")
            }
            "invoice/invoice_list" -> return datas(page(invoices.filter { mine(it) && it.s("order_id").isNotEmpty() }.reversed(), r).map { invoiceView(it) })
            "invoice/invoice_detail" -> return invoices.firstOrNull { mine(it) && it.s("order_id") == r["order_id"] }?.let { data(invoiceView(it)) } ?: fail("发票不存在")
            "invoice/del_invoice" -> {
                val invoice = invoices.firstOrNull { mine(it) && it.s("invoice_id") == r["invoice_id"] } ?: return fail("发票不存在")
                invoices.remove(invoice)
                orders.filter { it.s("invoice_id") == invoice.s("invoice_id") }.forEach { it.put("invoice_id", "0").put("is_invoice", 0) }
                return done("删除成功")
            }
            "integral/integral_list" -> return data(obj("pay_points" to u!!.s("pay_points"), "integral_list" to page(ledger.filter { mine(it) }.reversed(), r)))
            "kecheng/comment_list" -> return datas(page(comments.filter { it.s("kecheng_id") == r["kecheng_id"] }.reversed(), r).map { commentView(it, me) })
            "kecheng/add_comment" -> {
                if (r["content"].isBlank()) return fail("请输入内容")
                if (r["comment_id"].isNotEmpty()) {
                    comments.firstOrNull { it.s("comment_id") == r["comment_id"] } ?: return fail("评论不存在")
                    val reply = obj("reply_id" to id(), "comment_id" to r["comment_id"], "user_id" to me, "fuser_id" to r["fuser_id"],
                        "content" to r["content"], "reply_time" to time(now()))
                    replies.add(reply)
                    return data(replyView(reply), "回复成功")
                }
                val c = course(r["kecheng_id"]) ?: return fail("课程不存在")
                if (!bought(u, c.s("kecheng_id"))) return fail("购买课程后才能评价")
                comments.add(obj("comment_id" to id(), "kecheng_id" to c.s("kecheng_id"), "user_id" to me, "kecheng_rank" to (r["kecheng_rank"].toDoubleOrNull() ?: 5.0),
                    "content" to r["content"], "add_time" to time(now()), "likes" to JsonArray()))
                return done("评价成功")
            }
            "kecheng/comment_like" -> {
                val likes = comments.firstOrNull { it.s("comment_id") == r["comment_id"] }?.getAsJsonArray("likes") ?: return fail("评论不存在")
                if (likes.remove(JsonPrimitive(me))) return done("已取消点赞")
                likes.add(me)
                return done("点赞成功")
            }
            "kecheng/del_reply" -> return if (replies.removeIf { mine(it) && it.s("reply_id") == r["reply_id"] }) done("删除成功") else fail("只能删除自己的回复")
            "usercomment/comment_list" -> return datas(page(comments.filter { mine(it) }.reversed(), r).map { commentView(it, me) })
            "usercomment/reply_list" -> {
                comments.firstOrNull { it.s("comment_id") == r["comment_id"] } ?: return fail("评论不存在")
                val list = replies.filter { it.s("comment_id") == r["comment_id"] }
                return data(obj("reply_num" to list.size.toString(), "replylist" to page(list, r).map { replyView(it) }))
            }
            "usercomment/del_comment" -> {
                if (!comments.removeIf { mine(it) && it.s("comment_id") == r["comment_id"] }) return fail("只能删除自己的评论")
                replies.removeIf { it.s("comment_id") == r["comment_id"] }
                return done("删除成功")
            }
            "message/message_list" -> return datas(page(messages.filter { mine(it) }.reversed(), r).map { it.deepCopy().put("url", url(it.s("url"))) })
            "message/del_message" -> return if (messages.removeIf { mine(it) && it.s("rec_id") == r["rec_id"] }) done("删除成功") else fail("消息不存在")
            "study/index" -> {
                val list = studies.filter { mine(it) }.sortedByDescending { it.l("time") }
                val others = users.filter { it.i("deleted") == 0 && it !== u }.map { o -> studies.count { it.s("user_id") == o.s("user_id") } }
                val beat = if (others.isEmpty()) 100 else others.count { it < list.size } * 100 / others.size
                return data(obj("sysmessage_num" to messages.count { mine(it) && it.i("status") == 0 }, "user_study_num" to list.size,
                    "c_bili" to "$beat%", "study_list" to list.take(5).map { studyView(it) }))
            }
            "study/study_lists" -> return datas(page(studies.filter { s ->
                val c = course(s.s("kecheng_id"))!!
                mine(s) && when (r["kecheng_type"]) { "", "0" -> true; "3" -> c.i("zhibo_type") == 2; "6" -> c.i("is_free") == 2; else -> c.s("type") == r["kecheng_type"] } &&
                    (r["is_unexpired"] != "1" || bought(u, c.s("kecheng_id"))) && c.s("title").contains(r["keyword"], true)
            }.sortedByDescending { it.l("time") }, r).map { studyView(it) })
            "study/del_study" -> return if (studies.removeIf { mine(it) && it.s("log_id") in ids("log_ids") }) done("删除成功") else fail("记录不存在")
            "kecheng/add_kecheng_logs", "kecheng/addlixiankechenglogs" -> {
                val c = course(r["kecheng_id"]) ?: return fail("课程不存在")
                val chapter = chapters(c).firstOrNull { it.s("zhangjie_id") == r["zhangjie_id"] || (r["videoId"].isNotEmpty() && it.s("VideoId") == r["videoId"]) }
                    ?: return fail("章节不存在")
                val study = studies.firstOrNull { mine(it) && it.s("kecheng_id") == c.s("kecheng_id") }
                    ?: obj("log_id" to id(), "user_id" to me, "kecheng_id" to c.s("kecheng_id"), "looks" to JsonObject(), "stay_time" to 0).also { studies.add(it) }
                val looks = study.getAsJsonObject("looks")
                val chapterId = chapter.s("zhangjie_id")
                val look = r["look_time"].toDoubleOrNull()?.toLong() ?: 0
                looks.put(chapterId, if (route.endsWith("lixiankechenglogs")) maxOf(look, looks.l(chapterId)) else look)
                study.put("zhangjie_id", chapterId).put("mulu_id", muluOf(c, chapterId)).put("time", now())
                val stay = r["stay_time"].toLongOrNull() ?: 0
                if (r["type"] == "2" && stay > 0) study.put("stay_time", study.l("stay_time") + stay)
                return done("记录成功")
            }
            "getvideoplayauth/get_playauth" -> {
                val c = courses.firstOrNull { c -> chapters(c).any { it.s("VideoId") == r["VideoId"] } } ?: return fail("视频不存在")
                val chapter = chapters(c).first { it.s("VideoId") == r["VideoId"] }
                if (chapter.i("is_free") != 2 && !bought(u, c.s("kecheng_id"))) return fail(if (u == null) "请先登录" else "请先购买课程")
                return data(obj("VideoId" to r["VideoId"], "PlayAuth" to "auth-" + UUID.randomUUID(), "region" to "cn-beijing",
                    "CoverURL" to url(c.s("img")), "MtsHlsUriToken" to ""))
            }
            "login/scancode1", "login/scancode", "login/scancancel" -> {
                val scan = scans[r["sign"]] ?: return fail("二维码已失效")
                val (from, to) = mapOf("login/scancode1" to ("pending" to "scanned"), "login/scancode" to ("scanned" to "confirmed"),
                    "login/scancancel" to ("scanned" to "cancelled"))[route]!!
                if (scan.s("state") != from || (from == "scanned" && scan.s("user_id") != me)) return fail("二维码已失效")
                scan.put("state", to).put("user_id", me)
                return done(mapOf("scanned" to "扫码成功", "confirmed" to "登录成功", "cancelled" to "已取消登录")[to]!!)
            }
            "sendsms/get_sendsms" -> {
                val mobile = r["mobile"]
                if (mobile.isBlank()) return fail("请输入手机号")
                if (r["types"] == "2" && byMobile(mobile) != null) return fail("该手机号已注册")
                if (r["types"] == "1" && byMobile(mobile) == null) return fail("该手机号未注册")
                val code = (100000 + random.nextInt(900000)).toString()
                sms.add(obj("mobile" to mobile, "types" to r["types"], "code" to code, "time" to now(), "used" to 0))
                println("[stub SMS] +${r["areacode"].ifEmpty { "86" }} $mobile code $code (types ${r["types"]})")
                return done("发送成功")
            }
            "login/register" -> {
                if (byMobile(r["mobile"]) != null) return fail("该手机号已注册")
                if (r["password"].length < 6) return fail("密码不能少于6位")
                if (!checkCode(r["mobile"], "2", r["yzm"])) return fail("验证码错误")
                newUser(r["mobile"], obj("password" to r["password"]))
                return done("注册成功")
            }
            "login/login" -> {
                val user = byMobile(r["mobile"])
                if (user == null || user.s("password").isEmpty() || user.s("password") != r["password"]) return fail("账号或密码错误")
                return login(user)
            }
            "login/yzmlogin" -> {
                if (!checkCode(r["mobile"], "3", r["yzm"])) return fail("验证码错误")
                return login(byMobile(r["mobile"]) ?: newUser(r["mobile"]))
            }
            "login/local_mobile_login" -> {
                if (r["token"].isBlank()) return fail("一键登录失败，请使用其他方式登录")
                return login(byMobile(quickLoginMobile) ?: newUser(quickLoginMobile))
            }
            "login/forgot_password" -> {
                val user = byMobile(r["mobile"]) ?: return fail("该手机号未注册")
                if (r["password"].length < 6) return fail("密码不能少于6位")
                if (!checkCode(r["mobile"], "1", r["yzm"])) return fail("验证码错误")
                user.put("password", r["password"])
                return done("密码修改成功")
            }
            "login/qtlogin" -> {
                val user = users.firstOrNull { it.i("deleted") == 0 && linked(it, r) }
                return if (user != null) login(user) else data(obj("is_login" to "0"), "请绑定手机号")
            }
            "login/bdaccount" -> {
                if (!checkCode(r["mobile"], "4", r["yzm"])) return fail("验证码错误")
                val user = byMobile(r["mobile"]) ?: newUser(r["mobile"], obj("nickname" to r["nickname"], "head_pic" to r["head_pic"]))
                if (users.any { it !== user && it.i("deleted") == 0 && linked(it, r) }) return fail("该账号已绑定其他手机号")
                user.put("link_" + r["type"], r["unionid"] + "|" + r["openid"])
                return login(user)
            }
            "login/bdshow" -> return data(obj("weixin" to if (u!!.has("link_1")) 1 else 0, "qq" to if (u.has("link_2")) 1 else 0, "weibo" to if (u.has("link_3")) 1 else 0))
            "login/bind" -> {
                if (users.any { it !== u && it.i("deleted") == 0 && linked(it, r) }) return fail("该账号已绑定其他用户")
                u!!.put("link_" + r["type"], r["unionid"] + "|" + r["openid"])
                return done("绑定成功")
            }
            "login/unbind" -> return if (u!!.remove("link_" + r["type"]) != null) done("解绑成功") else fail("未绑定该账号")
            "login/editmobile1" -> return if (r["mobile"] == u!!.s("mobile")) done("验证成功") else fail("手机号不正确")
            "login/editmobile2" -> {
                if (byMobile(r["mobile"]) != null) return fail("该手机号已注册")
                if (!checkCode(r["mobile"], "2", r["yzm"])) return fail("验证码错误")
                u!!.put("mobile", r["mobile"]).put("areacode", r["areacode"].ifEmpty { "86" })
                return done("更换成功")
            }
            "users/index" -> return data(userView(u!!, r.token))
            "users/edituserinfo" -> {
                r.parts.firstOrNull { it.name == "head_pic" && it.bytes.isNotEmpty() }?.let { u!!.put("head_pic", "/" + upload("avatar", it)) }
                if (r["nickname"].isNotBlank()) u!!.put("nickname", r["nickname"])
                return data(userView(u!!, r.token), "修改成功")
            }
            "users/del_user" -> {
                u!!.put("deleted", 1)
                tokens.values.removeIf { it === u }
                return done("账号已注销")
            }
            "about/index" -> return data(seed.getAsJsonObject("about").deepCopy().also { it.put("publicWechatQrcode", url(it.s("publicWechatQrcode"))) })
            "article/article_list" -> return data(obj("cat_list" to seed.getAsJsonObject("help").list("cats"),
                "hot_wenti_list" to page(articles.filter { it.i("hot") == 1 }, r).map { articleView(it) }))
            "article/wenti_list" -> return datas(page(articles.filter { it.s("cat_id") == r["cat_id"] }, r).map { articleView(it) })
            "feedback/user_feedback" -> {
                if (r["feedback_content"].isBlank()) return fail("请输入反馈内容")
                val images = r.parts.filter { it.name == "feedback_img[]" && it.bytes.isNotEmpty() }.map { upload("feedback", it) }
                feedbacks.add(obj("user_id" to me, "type" to r["feedback_type"], "content" to r["feedback_content"], "mobile" to r["feedback_mobile"],
                    "images" to images, "add_time" to time(now())))
                return done("提交成功")
            }
        }
        return fail("接口不存在", 404)
    }

    private fun submitOrder(u: JsonObject, r: Req, ids: List<String>): JsonObject {
        if (r["order_id"].isNotEmpty()) {
            val order = findOrder(u, r["order_id"]) ?: return fail("订单不存在")
            if (order.i("order_status") != 0) return fail("该订单不能支付")
            if (order.l("deadline") < now()) return fail("订单已过期")
            order.put("paytype", r["paytype"]).put("pay_name", payName(r["paytype"]))
            return data(payData(order), "下单成功")
        }
        val list = ids.map { course(it) ?: return fail("课程不存在") }
        if (list.isEmpty()) return fail("请选择课程")
        list.firstOrNull { it.i("on_sale") != 1 || bought(u, it.s("kecheng_id")) }?.let { return fail("《${it.s("title")}》已下架或已购买") }
        val total = round2(list.sumOf { it.d("price") })
        val coupon = r["cl_id"].takeIf { it.isNotEmpty() && it != "0" }?.let { cl ->
            usableCoupons(u, list, total).firstOrNull { it.s("cl_id") == cl } ?: return fail("优惠券不可用")
        }
        val code = r["code"].takeIf { it.isNotEmpty() }?.let { promo(it) ?: return fail("优惠码无效") }
        if (coupon != null && code != null) return fail("优惠券和优惠码不能同时使用")
        val points = r["integral"].toDoubleOrNull()?.toInt() ?: 0
        if (points < 0 || points > u.i("pay_points")) return fail("积分不足")
        val couponPrice = coupon?.let { template(it).d("money") } ?: 0.0
        val codePrice = code?.d("code_price") ?: 0.0
        val order = newOrder(u, list, maxOf(0.0, round2(total - couponPrice - codePrice - points * bili)), r["paytype"])
        order.put("cl_id", coupon?.s("cl_id")).put("coupon_price", couponPrice.toString()).put("code", code?.s("code"))
            .put("code_price", codePrice.toString()).put("integral", points.toString()).put("integral_money", round2(points * bili).toString())
        coupon?.put("status", 1)?.put("order_id", order.s("order_id"))
        code?.let { it.put("used", it.i("used") + 1) }
        if (points > 0) addPoints(u, -points, "订单抵扣", order.s("order_sn"))
        invoices.firstOrNull { it.s("user_id") == u.s("user_id") && it.s("invoice_id") == r["invoice_id"] }?.let { linkInvoice(order, it) }
        if (r["type"] == "2") carts.removeIf { it.s("user_id") == u.s("user_id") && it.s("kecheng_id") in ids }
        if (order.d("total_amount") <= 0) {
            paid(order, "无需支付")
            return fail("支付成功", 210)
        }
        return data(payData(order), "下单成功")
    }

    private fun newOrder(u: JsonObject, list: List<JsonObject>, pay: Double, paytype: String): JsonObject {
        val id = id()
        return obj("order_id" to id, "order_sn" to SimpleDateFormat("yyyyMMddHHmmss").format(Date()) + id, "user_id" to u.s("user_id"),
            "total_amount" to pay, "goods_amount" to round2(list.sumOf { it.d("price") }), "invoice_id" to "0", "is_invoice" to 0,
            "paytype" to paytype, "pay_name" to payName(paytype), "order_status" to 0, "status" to 1, "add_time" to time(now()),
            "pay_time" to "", "tui_time" to "", "deleted" to 0, "deadline" to now() + settings.i("pay_minutes") * 60_000L,
            "items" to list.map { obj("kecheng_id" to it.s("kecheng_id"), "price" to it.s("price")) }).also { orders.add(it) }
    }

    private fun payData(order: JsonObject): JsonObject {
        val sn = order.s("order_sn")
        val pay = if (order.s("paytype") == "2") {
            val fields = obj("appid" to "stub-wxpay", "partnerid" to "stub-partner", "prepayid" to "prepay$sn", "packagestr" to "Sign=WXPay",
                "noncestr" to UUID.randomUUID().toString().take(16), "timestamp" to (now() / 1000).toString())
            fields.put("sign", md5(fields.entrySet().joinToString("&") { "${it.key}=${it.value.asString}" }))
        } else obj("data" to "out_trade_no=$sn&total_amount=${order.s("total_amount")}&subject=${order.getAsJsonArray("items").size()} course(s)")
        return obj("order_id" to order.s("order_id"), "data" to pay)
    }

    private fun paid(order: JsonObject, payName: String) {
        order.put("order_status", 4).put("status", 2).put("pay_time", time(now())).put("pay_name", payName)
        val u = users.first { it.s("user_id") == order.s("user_id") }
        order.getAsJsonArray("items").forEach {
            enrols.add(obj("user_id" to u.s("user_id"), "kecheng_id" to it.asJsonObject.s("kecheng_id"), "expire" to now() + settings.i("course_days") * DAY))
        }
        val award = order.d("total_amount").toInt()
        if (award > 0) addPoints(u, award, "购买课程赠送", order.s("order_sn"))
        message(u, "订单${order.s("order_sn")}支付成功", -5)
    }

    private fun cancel(order: JsonObject) {
        order.put("order_status", 5).put("status", 0)
        userCoupons.firstOrNull { it.s("cl_id") == order.s("cl_id") }?.put("status", 0)?.put("order_id", "")
        codes.firstOrNull { it.s("code") == order.s("code") }?.let { it.put("used", it.i("used") - 1) }
        val points = order.i("integral")
        if (points > 0) addPoints(users.first { it.s("user_id") == order.s("user_id") }, points, "取消订单退回", order.s("order_sn"))
    }

    private fun linkInvoice(order: JsonObject, invoice: JsonObject) {
        order.put("invoice_id", invoice.s("invoice_id")).put("is_invoice", 2)
        invoice.put("order_id", order.s("order_id"))
    }

    private fun addPoints(u: JsonObject, delta: Int, desc: String, orderSn: String) {
        u.put("pay_points", u.i("pay_points") + delta)
        ledger.add(obj("log_id" to id(), "user_id" to u.s("user_id"), "pay_points" to Math.abs(delta).toString(), "add_time" to time(now()),
            "order_sn" to orderSn, "type" to if (delta < 0) 1 else 2, "desc" to desc))
    }

    private fun message(u: JsonObject, title: String, category: Int, content: String = title) {
        val id = id()
        messages.add(obj("rec_id" to id, "user_id" to u.s("user_id"), "title" to title, "category" to category, "type" to 1,
            "send_time" to time(now()), "status" to 0, "url" to "/mobile/message/$id", "content" to content))
    }

    private fun newUser(mobile: String, extra: JsonObject? = null): JsonObject {
        val u = obj("user_id" to id(), "mobile" to mobile, "areacode" to "86", "password" to "", "nickname" to "用户" + mobile.takeLast(4),
            "head_pic" to "/img/avatar.png", "pay_points" to 0, "subscriber_id" to "", "subscriber_name" to "", "subscriber_icon" to "",
            "subscriber_end_time" to "", "deleted" to 0)
        extra?.entrySet()?.forEach { (key, value) -> if (value.asString.isNotEmpty()) u.add(key, value) }
        users.add(u)
        seed.list("messages").forEach { message(u, it.s("title"), it.i("category"), it.s("content")) }
        return u
    }

    private fun login(u: JsonObject): JsonObject {
        val token = UUID.randomUUID().toString().replace("-", "")
        tokens[token] = u
        return data(userView(u, token), "登录成功")
    }

    private fun userView(u: JsonObject, token: String) = obj("user_id" to u.s("user_id"), "mobile" to u.s("mobile"), "areacode" to u.s("areacode"),
        "nickname" to u.s("nickname"), "head_pic" to url(u.s("head_pic")), "token" to token, "subscriber_id" to u.s("subscriber_id"),
        "subscriber_name" to u.s("subscriber_name"), "subscriber_icon" to url(u.s("subscriber_icon")),
        "subscriber_end_time" to u.s("subscriber_end_time"), "is_login" to "1")

    private fun byMobile(mobile: String) = users.firstOrNull { it.s("mobile") == mobile && it.i("deleted") == 0 }

    private fun linked(u: JsonObject, r: Req): Boolean {
        val (unionid, openid) = u.s("link_" + r["type"]).split("|").let { if (it.size == 2) it[0] to it[1] else return false }
        return if (r["unionid"].isNotEmpty() && r["unionid"] != "null") unionid == r["unionid"] else openid == r["openid"]
    }

    private fun checkCode(mobile: String, types: String, code: String): Boolean {
        val sent = sms.lastOrNull { it.s("mobile") == mobile && it.s("types") == types && it.i("used") == 0 && it.l("time") > now() - settings.i("sms_minutes") * 60_000L }
        if (sent == null || sent.s("code") != code) return false
        sent.put("used", 1)
        return true
    }

    private fun upload(kind: String, part: Part): String {
        val path = "uploads/${kind}_${id()}.png"
        uploads[path] = part.bytes
        return path
    }

    private fun course(id: String) = courses.firstOrNull { it.s("kecheng_id") == id }
    private fun onSale() = courses.filter { it.i("on_sale") == 1 }
    private fun lives() = onSale().filter { it.i("zhibo_type") == 2 }
    private fun chapters(c: JsonObject) = c.list("kecheng_mulu").flatMap { it.list("zhangjie_list") }
    private fun muluOf(c: JsonObject, chapterId: String) = c.list("kecheng_mulu").first { m -> m.list("zhangjie_list").any { it.s("zhangjie_id") == chapterId } }.s("mulu_id")
    private fun students(id: String) = enrols.filter { it.s("kecheng_id") == id }.map { it.s("user_id") }.toSet().size
    private fun bought(u: JsonObject?, id: String) = enrols.any { it.s("user_id") == u?.s("user_id") && it.s("kecheng_id") == id && it.l("expire") > now() }
    private fun findOrder(u: JsonObject?, id: String) = orders.firstOrNull { it.s("user_id") == u?.s("user_id") && it.s("order_id") == id && it.i("deleted") == 0 }
    private fun template(userCoupon: JsonObject) = coupons.first { it.s("coup_id") == userCoupon.s("coup_id") }
    private fun promo(code: String) = codes.firstOrNull { it.s("code").equals(code, true) && it.i("used") < it.i("uses") }
    private fun payName(paytype: String) = if (paytype == "2") "微信支付" else "支付宝"

    private fun sorted(list: List<JsonObject>, sort: String) = when (sort) {
        "1" -> list.sortedByDescending { it.i("order_num") + students(it.s("kecheng_id")) }
        "2" -> list.sortedByDescending { it.i("kecheng_id") }
        "3" -> list.sortedByDescending { it.s("hpl").removeSuffix("%").toDoubleOrNull() ?: 0.0 }
        else -> list.sortedByDescending { it.i("is_tuijian") }
    }

    private fun usableCoupons(u: JsonObject, list: List<JsonObject>, total: Double) = userCoupons.filter { uc ->
        val t = template(uc)
        val only = t.getAsJsonArray("kecheng_ids").map { it.asString }
        uc.s("user_id") == u.s("user_id") && uc.i("status") == 0 && uc.l("end") > now() && t.d("min_amount") <= total &&
            (only.isEmpty() || list.any { it.s("kecheng_id") in only })
    }

    private fun courseView(c: JsonObject, u: JsonObject?, full: Boolean = false): JsonObject {
        val id = c.s("kecheng_id")
        val t = teachers.firstOrNull { it.s("teacher_id") == c.s("teacher_id") } ?: JsonObject()
        val v = c.deepCopy()
        val chapters = chapters(c)
        val ranks = comments.filter { it.s("kecheng_id") == id }.map { it.d("kecheng_rank") }
        val expire = enrols.filter { it.s("user_id") == u?.s("user_id") && it.s("kecheng_id") == id }.maxOfOrNull { it.l("expire") }
        v.put("img", url(c.s("img"))).put("teacher_name", t.s("teacher_name")).put("teacher_img", url(t.s("teacher_img")))
            .put("teacher_desc", t.s("teacher_desc")).put("order_num", (c.i("order_num") + students(id)).toString())
            .put("sales_num", (c.i("order_num") + students(id)).toString()).put("order_kecheng_num", students(id))
            .put("mulu_num", c.list("kecheng_mulu").size).put("zhangjie_num", chapters.size).put("kecheng_num", chapters.size)
            .put("comment_num", ranks.size).put("hpl", if (ranks.isEmpty()) c.s("hpl") else "${ranks.count { it >= 4 } * 100 / ranks.size}%")
            .put("is_collect", if (collects.any { it.s("user_id") == u?.s("user_id") && it.s("kecheng_id") == id }) 1 else 0)
            .put("is_order", if (bought(u, id)) 1 else 0).put("order_guoqi_time", expire?.let { date(it) } ?: "")
            .put("cart_num", carts.count { it.s("user_id") == u?.s("user_id") }).put("kefu", settings.s("kefu")).put("url", url("/mobile/kecheng/$id"))
        if (!full) v.remove("kecheng_mulu") else {
            val study = studies.firstOrNull { it.s("user_id") == u?.s("user_id") && it.s("kecheng_id") == id }
            val looks = study?.getAsJsonObject("looks") ?: JsonObject()
            chapters(v).forEach { ch ->
                val look = looks.l(ch.s("zhangjie_id"))
                ch.put("look_time", look).put("studypercentage", minOf(100L, look * 100 / maxOf(1L, seconds(ch.s("Duration")))))
            }
            v.put("endplayzhangjie_id", study?.s("zhangjie_id")).put("endplaymulu_id", study?.s("mulu_id"))
        }
        return v
    }

    private fun couponView(uc: JsonObject, u: JsonObject?): JsonObject {
        val t = template(uc)
        val status = if (uc.i("status") == 1) 1 else if (uc.l("end") < now()) 2 else 0
        return t.deepCopy().put("cl_id", uc.s("cl_id")).put("use_start_time", date(uc.l("start"))).put("use_end_time", date(uc.l("end")))
            .put("status", status).put("is_ling", 1).put("select", false)
            .put("kecheng_list", t.getAsJsonArray("kecheng_ids").mapNotNull { course(it.asString) }.map { courseView(it, u) })
    }

    private fun orderView(order: JsonObject, u: JsonObject?): JsonObject {
        val left = (order.l("deadline") - now()) / 1000
        return order.deepCopy().put("guoqitime", maxOf(0L, left)).put("is_guoqi", if (order.i("order_status") == 0 && left <= 0) 1 else 0)
            .put("kecheng_list", order.getAsJsonArray("items").map { item ->
                courseView(course(item.asJsonObject.s("kecheng_id"))!!, u).put("price", item.asJsonObject.s("price"))
            })
    }

    private fun invoiceView(invoice: JsonObject): JsonObject {
        val order = orders.firstOrNull { it.s("order_id") == invoice.s("order_id") } ?: JsonObject()
        return invoice.deepCopy().put("order_sn", order.s("order_sn")).put("money", order.s("total_amount"))
            .put("total_amount", order.s("total_amount")).put("pay_name", order.s("pay_name")).put("add_time", order.s("add_time"))
    }

    private fun commentView(c: JsonObject, me: String): JsonObject {
        val author = users.firstOrNull { it.s("user_id") == c.s("user_id") } ?: JsonObject()
        val course = course(c.s("kecheng_id")) ?: JsonObject()
        val list = replies.filter { it.s("comment_id") == c.s("comment_id") }
        val likes = c.getAsJsonArray("likes")
        return obj("comment_id" to c.s("comment_id"), "zan_num" to likes.size(), "is_like" to if (likes.contains(JsonPrimitive(me))) 1 else 0,
            "content" to c.s("content"), "add_time" to c.s("add_time"), "user_id" to c.s("user_id"), "nickname" to author.s("nickname"),
            "head_pic" to url(author.s("head_pic")), "reply_num" to list.size.toString(), "replylist" to list.map { replyView(it) },
            "kecheng_id" to c.s("kecheng_id"), "kecheng_type" to course.i("kecheng_type"), "zhibo_type" to course.i("zhibo_type"),
            "is_huifang" to course.i("is_huifang"), "img" to url(course.s("img")), "title" to course.s("title"), "kecheng_rank" to c.d("kecheng_rank"))
    }

    private fun replyView(reply: JsonObject): JsonObject {
        val author = users.firstOrNull { it.s("user_id") == reply.s("user_id") } ?: JsonObject()
        return reply.deepCopy().put("nickname", author.s("nickname")).put("head_pic", url(author.s("head_pic")))
    }

    private fun studyView(s: JsonObject): JsonObject {
        val c = course(s.s("kecheng_id"))!!
        val chapter = chapters(c).firstOrNull { it.s("zhangjie_id") == s.s("zhangjie_id") } ?: JsonObject()
        val looks = s.getAsJsonObject("looks")
        val all = chapters(c).sumOf { seconds(it.s("Duration")) }
        val seen = chapters(c).sumOf { minOf(looks.l(it.s("zhangjie_id")), seconds(it.s("Duration"))) }
        return obj("log_id" to s.s("log_id"), "kecheng_id" to c.s("kecheng_id"), "zhangjie_id" to s.s("zhangjie_id"), "img" to url(c.s("img")),
            "title" to c.s("title"), "mulu_id" to s.s("mulu_id"), "is_free" to c.i("is_free"), "VideoId" to chapter.s("VideoId"), "video_url" to "",
            "studypercentage" to seen * 100 / maxOf(1L, all), "Duration" to seconds(chapter.s("Duration")), "look_time" to looks.l(s.s("zhangjie_id")),
            "zhibo_type" to c.i("zhibo_type"), "is_huifang" to c.i("is_huifang"))
    }

    private fun articleView(a: JsonObject) = obj("title" to a.s("title"), "url" to url("/mobile/article/" + a.s("id")))

    private fun banners(list: List<JsonObject>) = list.map { b ->
        val c = course(b.s("kecheng_id")) ?: JsonObject()
        b.deepCopy().put("banner_img", url(b.s("banner_img"))).put("url", url(b.s("url"))).put("kecheng_type", c.s("kecheng_type"))
            .put("zhibo_type", c.s("zhibo_type")).put("is_huifang", c.s("is_huifang"))
    }

    /** 网页（协议、课程详情、帮助文章、消息），打开消息页即记为已读 */
    private fun webPage(path: String, query: String): Raw {
        val id = path.substringAfterLast('/')
        val (title, body) = when {
            path.startsWith("mobile/agreement/") -> query.substringAfter("doc_id=").substringBefore("&").let { "协议" to seed.getAsJsonObject("agreements").s(it) }
            path.startsWith("mobile/kecheng/") -> course(id)?.let { it.s("title") to it.s("content") }
            path.startsWith("mobile/article/") -> articles.firstOrNull { it.s("id") == id }?.let { it.s("title") to it.s("content") }
            path.startsWith("mobile/message/") -> messages.firstOrNull { it.s("rec_id") == id }?.let { it.put("status", 1); it.s("title") to it.s("content") }
            else -> null
        } ?: return Raw("text/html; charset=utf-8", "<html><body>404</body></html>".toByteArray(), 404)
        return Raw("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h3>$title</h3>$body</body></html>".toByteArray())
    }

    private fun decode(rawQuery: String?): Map<String, String> {
        val data = rawQuery?.split("&")?.firstOrNull { it.startsWith("data=") }?.substring(5) ?: return emptyMap()
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(ApiDefine.DataKey.toByteArray(Charsets.UTF_8), "AES"))
        val json = String(cipher.doFinal(Base64.getMimeDecoder().decode(URLDecoder.decode(data, "UTF-8"))), Charsets.UTF_8)
        return gson.fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
    }

    private fun parts(ex: HttpExchange, body: ByteArray): List<Part> {
        val boundary = ex.requestHeaders.getFirst("Content-Type")?.substringAfter("boundary=", "")?.trim('"') ?: ""
        if (boundary.isEmpty()) return emptyList()
        return String(body, Charsets.ISO_8859_1).split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n", "")
            val name = Regex("[; ]name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
            Part(name, part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
        }
    }

    private fun <T> page(list: List<T>, r: Req) = list.drop(((r["p"].toIntOrNull() ?: 1).coerceAtLeast(1) - 1) * pageSize).take(pageSize)
    private fun url(path: String) = if (path.startsWith("/")) baseUrl + path.substring(1) else path
    private fun id() = (++seq).toString()
    private fun now() = System.currentTimeMillis()
    private fun time(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(ms))
    private fun date(ms: Long) = SimpleDateFormat("yyyy-MM-dd").format(Date(ms))
    private fun round2(value: Double) = Math.round(value * 100) / 100.0
    private fun seconds(duration: String) = duration.split(":").fold(0L) { total, part -> total * 60 + (part.toLongOrNull() ?: 0) }
    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02X".format(it) }

    private fun done(msg: String = "操作成功") = obj("status" to 200, "msg" to msg, "is_open" to 1)
    private fun fail(msg: String, status: Int = 400) = obj("status" to status, "msg" to msg, "is_open" to 1)
    private fun data(value: Any?, msg: String = "请求成功") = done(msg).put("data", value)
    private fun datas(list: List<Any?>) = done("请求成功").put("datas", list)

    private fun obj(vararg values: Pair<String, Any?>) = JsonObject().apply { values.forEach { (key, value) -> put(key, value) } }
    private fun JsonObject.put(key: String, value: Any?): JsonObject = apply { add(key, element(value)) }
    private fun element(value: Any?): JsonElement = when (value) {
        null -> JsonPrimitive("")
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Iterable<*> -> JsonArray().apply { value.forEach { add(element(it)) } }
        else -> gson.toJsonTree(value)
    }

    private fun JsonObject.s(key: String): String = get(key)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
    private fun JsonObject.i(key: String) = s(key).toDoubleOrNull()?.toInt() ?: 0
    private fun JsonObject.l(key: String) = s(key).toDoubleOrNull()?.toLong() ?: 0L
    private fun JsonObject.d(key: String) = s(key).toDoubleOrNull() ?: 0.0
    private fun JsonObject.list(key: String): List<JsonObject> = getAsJsonArray(key)?.map { it.asJsonObject } ?: emptyList()

    companion object {
        private const val DAY = 86_400_000L
        private val invoiceKeys = listOf("invoicerise", "invoiceTypes", "rise", "Unifiedsocialcreditcode", "depositBank", "bankNumber",
            "registeredAddress", "registeredTelephone", "personName", "phone", "citys", "address")

        /** 单独运行：StubServer [端口] */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = StubServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("stub backend on ${server.baseUrl}")
        }
    }
}
