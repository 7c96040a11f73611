// A stand-in for the shop server, the sign-in server (URS), the SMS gateway and the payment gateway, for tests and for running the app against.
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static stubs.StubData.*;

import com.google.gson.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.*;
import java.nio.file.*;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

/**
 * The app uses this server as its HTTP proxy, so requests arrive with absolute URIs
 * ("GET http://store-three.example/app/index.php?act=...&op=..."). Routing looks at path and query only;
 * addresses handed back are built from the request's Host header so they come through the proxy again.
 * All state is in memory, seeded from stubs/data/seed.json (relative to the working directory).
 */
public class ShopStubServer {
    static final Path SEED = Paths.get("stubs/data/seed.json");
    static final Path PLACEHOLDER = Paths.get("stubs/data/upload/placeholder.png");
    static final String JSON = "application/json; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";
    static final long DAY = 86400;
    static final DateTimeFormatter DEAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final SecureRandom random = new SecureRandom();

    // State, guarded by "this".
    private List<Member> members;
    private List<Pay> pays;
    private List<Entry> entries;
    private final Map<String, String> sessions = new HashMap<>();  // sid -> user name
    private final Map<String, String> codes = new HashMap<>();     // phone -> code still usable
    private final Map<String, String> lastCodes = new HashMap<>(); // phone -> last code sent
    private final Set<String> applications = new HashSet<>();      // user names applied for membership
    private long seq;                                              // ids for log entries and budget lines

    // ---------------------------------------------------------------- public API

    public static ShopStubServer start(int port) {
        return new ShopStubServer(port);
    }

    private ShopStubServer(int port) {
        reset();
        try {
            http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Reloads the seed and forgets sessions, codes and membership applications. */
    public synchronized void reset() {
        Seed seed;
        try {
            seed = GSON.fromJson(Files.readString(SEED, UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        long now = Instant.now().getEpochSecond();
        members = seed.members;
        pays = new ArrayList<>();
        entries = new ArrayList<>();
        sessions.clear();
        codes.clear();
        lastCodes.clear();
        applications.clear();
        seq = 0;
        int orderNo = 0;
        for (Pay template : seed.payments) {
            for (int i = 0; i < Math.max(1, template.repeat); i++) {
                Pay p = copy(template, Pay.class);
                p.payId = String.valueOf(1001 + pays.size());
                p.paySn = "710000000000" + p.payId;
                p.addTime = now - template.hoursAgo * 3600L - i * 3600L;
                for (Order o : p.orders) {
                    o.orderId = String.valueOf(5001 + orderNo++);
                    o.orderSn = "810000000000" + o.orderId;
                    o.state = p.state;
                    o.addTime = p.addTime;
                    o.dealTime = p.addTime + seed.confirmDays * DAY;
                    if (o.shippingFee == null) o.shippingFee = BigDecimal.ZERO;
                    if (o.voucherPrice == null) o.voucherPrice = BigDecimal.ZERO;
                    for (Good g : o.goods) {
                        g.received = "40".equals(o.state);
                        g.receiveNumber = g.received ? g.num : 0;
                    }
                    switch (o.state) {
                        case "10": log(o, "买家已下单", "买家", p.member, o.addTime); break;
                        case "30": log(o, "商家已发货", "商家", o.storeName, o.addTime + 3600); break;
                        default: log(o, "买家已确认收货", "买家", p.member, o.addTime + 3 * DAY); break;
                    }
                }
                pays.add(p);
            }
        }
        // Budget: number the lines oldest first, then work end balances back from today's balance.
        seed.budget.sort(Comparator.comparingInt((Entry e) -> e.hoursAgo).reversed());
        for (Entry e : seed.budget) {
            Member m = member(e.member);
            stamp(e, m, now - e.hoursAgo * 3600L);
            entries.add(e);
        }
        for (Member m : members) {
            if (m.fund == null) continue;
            BigDecimal bal = m.fund.availBal;
            for (int i = entries.size() - 1; i >= 0; i--) {
                Entry e = entries.get(i);
                if (!e.member.equals(m.uname)) continue;
                e.endBal = bal;
                bal = "0002".equals(e.dealType) ? bal.subtract(e.amount) : bal.add(e.amount);
            }
        }
    }

    /** The last verify code "sent by SMS" to that phone, or null. */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopStubServer s = start(port);
        print("Shop stub server (shop, URS sign-in, SMS, payment gateway) on http://127.0.0.1:" + s.port());
        print("Point the app at it as its HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port());
        print("Try: curl -x http://127.0.0.1:" + s.port() + " 'http://store-three.example/app/index.php?act=version&op=index'");
        print("Members (password 123456): nongzi01, nongzi02 (role 1), feinong01 (2), siji01 (3), shangjia01 (4)");
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A response ready to write. */
    private record Reply(int status, String type, byte[] body, String cookie) {
        Reply(int status, String type, byte[] body) {
            this(status, type, body, null);
        }

        static Reply json(JsonObject o, String cookie) {
            return new Reply(200, JSON, GSON.toJson(o).getBytes(UTF_8), cookie);
        }

        static Reply page(String title, String body) {
            String s = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title)
                    + "</title></head><body><h1>" + html(title) + "</h1>" + body + "</body></html>";
            return new Reply(200, HTML, s.getBytes(UTF_8));
        }
    }

    private void handle(HttpExchange ex) {
        try {
            Reply r;
            try {
                URI uri = ex.getRequestURI();
                String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
                String host = blankToNull(ex.getRequestHeaders().getFirst("Host"));
                if (host == null) host = uri.getAuthority() != null ? uri.getAuthority() : "127.0.0.1:" + port();
                Map<String, String> params = new HashMap<>();
                parseForm(uri.getRawQuery(), params);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = ex.getRequestBody().readAllBytes();
                if (type == null || type.contains("x-www-form-urlencoded")) parseForm(new String(body, UTF_8), params);
                r = route(path, params, host, sid(ex));
            } catch (RuntimeException | IOException e) {
                e.printStackTrace();
                r = new Reply(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
            }
            if (r.cookie() != null) ex.getResponseHeaders().add("Set-Cookie", r.cookie());
            ex.getResponseHeaders().set("Content-Type", r.type());
            ex.sendResponseHeaders(r.status(), r.body().length == 0 ? -1 : r.body().length);
            ex.getResponseBody().write(r.body());
        } catch (IOException e) {
            // client went away; nothing to do
        } finally {
            ex.close();
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, UTF_8), URLDecoder.decode(v, UTF_8));
        }
    }

    private static String sid(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String h : headers) {
            for (String c : h.split(";")) {
                c = c.trim();
                if (c.startsWith("sid=")) return c.substring(4);
            }
        }
        return null;
    }

    private synchronized Reply route(String path, Map<String, String> p, String host, String sid) throws IOException {
        if (path.equals("/app/index.php")) {
            Member me = sid == null ? null : member(sessions.get(sid));
            try {
                JsonElement data = shop(p.getOrDefault("act", ""), p.getOrDefault("op", ""), p, host, me);
                return Reply.json(obj("code", 200, "msg", "", "data", data), null);
            } catch (Fail f) {
                return Reply.json(obj("code", f.code, "msg", f.getMessage()), null);
            }
        }
        if (path.equals("/urs/login")) {
            Member m = member(p.get("username"));
            if (m == null || !m.password.equals(p.get("password"))) {
                return Reply.json(obj("success", false, "msg", "用户名或密码错误"), null);
            }
            String newSid = new BigInteger(128, random).toString(16);
            sessions.put(newSid, m.uname);
            String avatar = "http://" + host + "/data/upload/avatar_" + m.uname + ".png";
            return Reply.json(obj("success", true, "msg", "", "data", obj("name", m.name, "uname", m.uname,
                    "avatar", List.of(avatar, avatar), "phone", m.phone)), "sid=" + newSid + "; Path=/");
        }
        if (path.startsWith("/data/upload/qrcode_")) {
            for (Pay x : pays) {
                if (x.receipt != null && path.equals("/data/upload/qrcode_" + x.payId + ".png")) {
                    return new Reply(200, "image/png", qrCode(x.receipt));
                }
            }
        } else if (path.startsWith("/data/upload/")) {
            return new Reply(200, "image/png", Files.readAllBytes(PLACEHOLDER));
        }
        if (path.equals("/payment/pay")) {
            String sn = p.getOrDefault("pay_sn", "");
            Pay pay = null;
            for (Pay x : pays) if (x.paySn.equals(sn)) pay = x;
            // Unlike a real payment gateway, this page takes no money: it only echoes the pay
            // number, the total from payAmount and the channel, and the pay keeps its state, so an
            // order cannot leave state "10" this way.
            return Reply.page("支付网关（模拟）", "<p>支付单号：" + html(sn) + "</p><p>金额：¥"
                    + (pay == null ? "-" : money(payAmount(pay))) + "</p><p>支付方式：" + html(p.get("channel"))
                    + "</p><p>这是支付网关的替身，不会真正付款，订单状态不会改变。</p>");
        }
        if (path.equals("/payment/transfer_in")) {
            // Like the pay page, this only echoes the amount and pay_way and never credits
            // availBal, so in this stub a fund balance changes only through transfer_card and
            // transfer_other.
            return Reply.page("支付网关（模拟）", "<p>资金宝转入金额：¥" + html(p.get("amount")) + "</p><p>支付方式："
                    + html(p.get("pay_way")) + "</p><p>这是支付网关的替身，不会真正付款，余额不会改变。</p>");
        }
        if (path.equals("/wap") || path.startsWith("/wap/")) {
            String name = path.endsWith("/search.html") ? "分类" : path.endsWith("/cart.html") ? "购物车"
                    : path.equals("/wap") || path.equals("/wap/") || path.endsWith("/index.html") ? "首页" : path;
            return Reply.page("网页商城（模拟）- " + name, "<p>这是网页商城的替身页面：" + html(name) + "</p>");
        }
        return new Reply(404, "text/plain; charset=utf-8", ("404 not found: " + path).getBytes(UTF_8));
    }

    // ---------------------------------------------------------------- shop calls

    private JsonElement shop(String act, String op, Map<String, String> p, String host, Member me) {
        switch (act + "/" + op) {
            case "version/index": {
                String base = "http://" + host;
                return obj("version", "V0.01", "domain", obj("shop_url", base + "/app/index.php", "urs_url", base + "/urs",
                        "image_url", base + "/data/upload/", "app_home_url", base + "/wap"));
            }
            case "login/index":
                need(me);
                return obj("user_info", obj("member_id", me.id, "member_role", me.role, "member_name", me.uname,
                        "member_truename", me.name, "member_mobile", me.phone));
            case "register/send_code":
                sendCode(p.get("phone"));
                return new JsonObject();
            case "register/apply": {
                String phone = p.get("phone");
                String name = p.getOrDefault("username", "").trim();
                checkCode(phone, p.get("verify_code"));
                if (name.isEmpty()) throw fail("请输入用户名");
                if (member(name) != null || applications.contains(name)) throw fail("用户名已存在");
                applications.add(name);
                codes.remove(phone);
                return new JsonObject();
            }
            case "find_pwd/send_code":
                if (memberByPhone(p.get("phone")) == null) throw fail("该手机号未注册");
                sendCode(p.get("phone"));
                return new JsonObject();
            case "find_pwd/reset": {
                String phone = p.get("phone");
                checkCode(phone, p.get("verify_code"));
                String pw = newPassword(p);
                Member m = memberByPhone(phone);
                if (m == null) throw fail("该手机号未注册");
                m.password = pw;
                codes.remove(phone);
                return new JsonObject();
            }
            case "member/store_info": {
                need(me);
                if (me.store == null) throw fail("店铺不存在");
                JsonObject store = me.store.deepCopy();
                store.addProperty("member_id", me.id);
                return obj("am_store", store, "bank_account", obj("account_number", me.bankAccount));
            }
            case "member/buy_history": {
                need(me);
                JsonArray list = new JsonArray();
                if (me.buyHistory != null) {
                    for (JsonObject g : me.buyHistory) {
                        JsonObject c = g.deepCopy();
                        c.addProperty("goods_image", "http://" + host + "/data/upload/" + g.get("goods_image").getAsString());
                        list.add(c);
                    }
                }
                return obj("goods_list", list);
            }
            case "member_order/pay_list":
                return payList(need(me), p);
            case "member_order/order_info": {
                Order o = order(need(me), p.get("order_id"));
                if (o == null) throw fail("订单不存在");
                return orderDetail(o, me);
            }
            case "member_order/delay_receive": {
                Order o = order(need(me), p.get("order_id"));
                if (o == null || !"30".equals(o.state)) throw fail("该订单不能延迟收货");
                o.dealTime += 3 * DAY;
                log(o, "买家已延迟收货", "买家", me.uname, Instant.now().getEpochSecond());
                return new JsonObject();
            }
            case "member_order/cancel_pay": {
                Pay pay = pay(need(me), p.get("pay_sn"));
                if (pay == null || !"10".equals(pay.state)) throw fail("支付单不存在");
                pays.remove(pay);
                return new JsonObject();
            }
            case "member_payment/pay_url": {
                Pay pay = pay(need(me), p.get("pay_sn"));
                if (pay == null || !"10".equals(pay.state)) throw fail("支付单不存在");
                String channel = blankToNull(p.get("channel"));
                return obj("pay_url", "http://" + host + "/payment/pay?pay_sn=" + pay.paySn + "&channel="
                        + URLEncoder.encode(channel == null ? "phone" : channel, UTF_8));
            }
            case "member_order/receive_qrcode":
                return receive(need(me), p);
            default:
                if (act.equals("zjb")) return zjb(op, p, host, need(me));
                throw fail("未知请求");
        }
    }

    private JsonObject payList(Member me, Map<String, String> p) {
        String state = blankToNull(p.get("state"));
        int start = Math.max(0, intParam(p, "start", 0));
        int end = intParam(p, "end", start + 10);
        List<Pay> mine = new ArrayList<>();
        for (Pay x : pays) {
            if (x.member.equals(me.uname) && (state == null || state.equals(x.state))) mine.add(x);
        }
        mine.sort(Comparator.comparingLong((Pay x) -> x.addTime).thenComparing(x -> Integer.parseInt(x.payId)).reversed());
        JsonArray list = new JsonArray();
        for (int i = start; i < Math.min(end, mine.size()); i++) list.add(payJson(mine.get(i)));
        return obj("pay_list", list);
    }

    private JsonObject payJson(Pay pay) {
        JsonArray orders = new JsonArray();
        BigDecimal shipping = BigDecimal.ZERO;
        int count = 0;
        for (Order o : pay.orders) {
            orders.add(orderJson(o));
            shipping = shipping.add(o.shippingFee);
            for (Good g : o.goods) count += g.num;
        }
        return obj("pay_id", pay.payId, "pay_sn", pay.paySn, "pay_amount", money(payAmount(pay)),
                "shipment_fee", shipping, "number", String.valueOf(count), "order_list", orders);
    }

    private static BigDecimal payAmount(Pay pay) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : pay.orders) sum = sum.add(o.goodsAmount()).add(o.shippingFee);
        return sum;
    }

    private static JsonObject orderJson(Order o) {
        JsonArray goods = new JsonArray();
        for (Good g : o.goods) {
            goods.add(obj("goods_id", g.goodsId, "order_id", o.orderId, "goods_name", g.name,
                    "goods_price", money(g.price), "goods_num", String.valueOf(g.num), "goods_image", g.image,
                    "receive_number", g.receiveNumber, "could_receive", "30".equals(o.state) && !g.received));
        }
        return obj("order_id", o.orderId, "order_sn", o.orderSn, "store_id", o.storeId, "store_name", o.storeName,
                "order_state", o.state, "add_time", String.valueOf(o.addTime), "goods_amount", money(o.goodsAmount()),
                "shipping_fee", o.shippingFee, "extend_order_goods", goods);
    }

    private static JsonObject orderDetail(Order o, Member me) {
        String desc = "10".equals(o.state) ? "待付款" : "30".equals(o.state) ? "待收货" : "已完成";
        JsonObject d = orderJson(o);
        d.add("order_info", obj("order_id", o.orderId, "order_sn", o.orderSn, "store_id", o.storeId,
                "store_name", o.storeName, "add_time", String.valueOf(o.addTime), "order_state_desc", desc,
                "is_confirm_order", "30".equals(o.state), "deal_time", String.valueOf(o.dealTime),
                "order_amount", money(o.goodsAmount().add(o.shippingFee)), "payment_code", "online",
                "goods_amount", money(o.goodsAmount()), "shipping_fee", money(o.shippingFee)));
        d.add("order_common", obj("reciver_name", me.realName, "voucher_price", money(o.voucherPrice),
                "reciver_info", obj("address", me.address, "phone", me.phone)));
        d.add("order_log", obj("log_id", o.logId, "order_id", o.orderId, "log_msg", o.logMsg,
                "log_time", String.valueOf(o.logTime), "log_role", o.logRole, "log_user", o.logUser,
                "log_orderstate", o.state));
        return d;
    }

    private void log(Order o, String msg, String role, String user, long time) {
        o.logId = String.valueOf(++seq);
        o.logMsg = msg;
        o.logRole = role;
        o.logUser = user;
        o.logTime = time;
    }

    /** Records a receipt by QR code; validates everything before changing anything. */
    private JsonObject receive(Member me, Map<String, String> p) {
        Pay pay = null;
        for (Pay x : pays) if (x.member.equals(me.uname) && x.payId.equals(p.get("pay_id"))) pay = x;
        if (pay == null || !"30".equals(pay.state)) throw fail("支付单不存在");
        JsonObject data;
        JsonArray list;
        try {
            data = JsonParser.parseString(p.getOrDefault("receive_data", "")).getAsJsonObject().getAsJsonObject("data");
            list = data.getAsJsonArray("receive_list");
            if (list == null) throw new IllegalStateException();
        } catch (RuntimeException e) {
            throw fail("收货数据有误");
        }
        List<Good> goods = new ArrayList<>();
        List<Integer> numbers = new ArrayList<>();
        JsonArray out = new JsonArray();
        JsonArray receipt = new JsonArray();
        for (JsonElement el : list) {
            JsonObject r = el.isJsonObject() ? el.getAsJsonObject() : new JsonObject();
            String payId = text(r, "pay_id"), orderId = text(r, "order_id"), goodsId = text(r, "goods_id");
            Good good = null;
            for (Order o : pay.orders) {
                if (!o.orderId.equals(orderId)) continue;
                for (Good g : o.goods) if (g.goodsId.equals(goodsId)) good = g;
            }
            if (good == null || !(payId.isEmpty() || payId.equals(pay.payId))) throw fail("商品不属于该支付单");
            int n;
            try {
                n = r.get("receive_number").getAsInt();
            } catch (RuntimeException e) {
                n = -1;
            }
            if (n < 0 || n > good.num) throw fail("收货数量有误");
            goods.add(good);
            numbers.add(n);
            out.add(obj("pay_id", pay.payId, "order_id", orderId, "goods_id", goodsId, "receive_number", n,
                    "goods_name", good.name));
            receipt.add(obj("order_id", orderId, "goods_id", goodsId, "receive_number", n));
        }
        for (int i = 0; i < goods.size(); i++) {
            goods.get(i).receiveNumber = numbers.get(i);
            goods.get(i).received = true;
        }
        JsonElement rank = data.get("driver_rank");
        if (rank != null && rank.isJsonPrimitive()) pay.driverRank = rank.getAsInt();
        pay.receipt = obj("pay_id", pay.payId, "receive_list", receipt).toString();
        return obj("qrcode", "qrcode_" + pay.payId + ".png", "receive_list", out);
    }

    /** Draws text as a QR code, black modules on white with zxing's quiet zone, as a 300 px PNG. */
    static byte[] qrCode(String text) throws IOException {
        BitMatrix m;
        try {
            m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- fund account (资金宝)

    private JsonElement zjb(String op, Map<String, String> p, String host, Member me) {
        if (op.equals("send_code")) {
            String phone = blankToNull(p.get("phone"));
            sendCode(phone != null ? phone : accountPhone(me));
            return new JsonObject();
        }
        Fund f = me.fund;
        if (f == null) throw fail("资金账户不存在");
        switch (op) {
            case "account_info":
                return obj("custCode", f.custCode, "frozenBal", money(f.frozenBal), "availBal", money(f.availBal),
                        "bankName", f.bankName, "acctName", f.acctName, "bankNums", f.hasCard() ? f.bankNums : null,
                        "bankPhone", f.bankPhone);
            case "bind_card": {
                String phone = p.get("phone");
                checkCode(phone, p.get("verify_code"));
                if (f.hasCard()) throw fail("已绑定银行卡");
                String bank = required(p, "bank", "请输入银行卡号");
                f.bankNums = new ArrayList<>(List.of(bank));
                f.bankName = bankName(bank);
                f.bankPhone = phone;
                f.acctName = p.getOrDefault("name", f.acctName);
                codes.remove(phone);
                return new JsonObject();
            }
            case "change_bind": {
                if (!f.hasCard()) throw fail("请先绑定银行卡");
                String oldPhone = f.bankPhone;
                checkCode(oldPhone, p.get("verify_code"));
                checkPayPassword(f, p);
                String bank = required(p, "bank", "请输入银行卡号");
                String phone = required(p, "phone", "请输入手机号");
                f.bankNums = new ArrayList<>(List.of(bank));
                f.bankName = bankName(bank);
                f.bankPhone = phone;
                codes.remove(oldPhone);
                return new JsonObject();
            }
            case "query_card":
                return GSON.toJsonTree(f.hasCard() ? f.bankNums : List.of());
            case "transfer_card": {
                String bank = p.get("bank");
                if (!f.hasCard() || !f.bankNums.contains(bank)) throw fail("银行卡有误");
                checkPayPassword(f, p);
                BigDecimal amount = debit(f, p);
                addEntry(me, "00000001", "0001", amount, "转出到银行卡 尾号" + bank.substring(Math.max(0, bank.length() - 4)), null);
                return new JsonObject();
            }
            case "transfer_other": {
                String account = p.getOrDefault("account", "").trim();
                Member to = null;
                for (Member m : members) {
                    if (m != me && m.fund != null && (account.equals(m.uname) || account.equals(m.fund.custCode))) to = m;
                }
                if (to == null) throw fail("对方账户不存在");
                checkPayPassword(f, p);
                BigDecimal amount = debit(f, p);
                to.fund.availBal = to.fund.availBal.add(amount);
                addEntry(me, "00000003", "0001", amount, "转账给" + to.name, to.name);
                addEntry(to, "00000003", "0002", amount, "来自" + me.name + "的转账", me.name);
                return new JsonObject();
            }
            case "transfer_in": {
                BigDecimal amount = amount(p);
                return obj("url", "http://" + host + "/payment/transfer_in?amount=" + money(amount)
                        + "&pay_way=" + URLEncoder.encode(p.getOrDefault("pay_way", "0"), UTF_8));
            }
            case "reset_pwd": {
                String phone = accountPhone(me);
                checkCode(phone, p.get("verify_code"));
                f.payPassword = newPassword(p);
                codes.remove(phone);
                return new JsonObject();
            }
            case "budget":
                return budget(me, p);
            case "budget_detail": {
                for (Entry e : entries) {
                    if (e.member.equals(me.uname) && e.trsSeq.equals(p.get("trs_seq"))) {
                        return obj("amount", money(e.amount), "buyerName", e.party != null ? e.party : me.name,
                                "goodsName", e.memo, "dealTime", dealTime(e));
                    }
                }
                throw fail("账单不存在");
            }
            default:
                throw fail("未知请求");
        }
    }

    private JsonObject budget(Member me, Map<String, String> p) {
        String type = blankToNull(p.get("deal_type"));
        int page = Math.max(1, intParam(p, "page", 1));
        int size = intParam(p, "page_size", 10);
        if (size <= 0) size = 10;
        List<Entry> mine = new ArrayList<>();
        for (Entry e : entries) {
            if (e.member.equals(me.uname) && (type == null || type.equals(e.dealType))) mine.add(e);
        }
        mine.sort(Comparator.comparingLong((Entry e) -> e.no).reversed());
        JsonArray content = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(page * size, mine.size()); i++) {
            Entry e = mine.get(i);
            content.add(obj("acctCode", e.acctCode, "acctTrsSeq", e.acctTrsSeq, "dealTime", dealTime(e),
                    "dealType", e.dealType, "endBal", money(e.endBal), "memo", e.memo, "trsAmount", money(e.amount),
                    "trsCode", e.trsCode, "trsSeq", e.trsSeq));
        }
        return obj("content", content, "totalElements", mine.size());
    }

    private static String dealTime(Entry e) {
        return LocalDateTime.ofInstant(Instant.ofEpochSecond(e.time), ZoneId.systemDefault()).format(DEAL_TIME);
    }

    /** Gives a budget line its numbers (chronological, unique) and time. */
    private void stamp(Entry e, Member m, long time) {
        e.no = ++seq;
        e.time = time;
        e.trsSeq = String.valueOf(900000000000L + e.no);
        e.acctCode = m.fund.custCode;
        e.acctTrsSeq = String.valueOf(++m.fund.trsCount);
    }

    private void addEntry(Member m, String trsCode, String dealType, BigDecimal amount, String memo, String party) {
        Entry e = new Entry();
        e.member = m.uname;
        e.trsCode = trsCode;
        e.dealType = dealType;
        e.amount = amount;
        e.memo = memo;
        e.party = party;
        e.endBal = m.fund.availBal;
        stamp(e, m, Instant.now().getEpochSecond());
        entries.add(e);
    }

    private static BigDecimal amount(Map<String, String> p) {
        try {
            BigDecimal a = new BigDecimal(p.get("amount").trim());
            if (a.signum() > 0 && a.scale() <= 2) return a;
        } catch (RuntimeException e) {
            // falls through
        }
        throw fail("金额有误");
    }

    /** Checks the amount and the balance, then takes the amount off the account. */
    private static BigDecimal debit(Fund f, Map<String, String> p) {
        BigDecimal amount = amount(p);
        if (amount.compareTo(f.availBal) > 0) throw fail("余额不足");
        f.availBal = f.availBal.subtract(amount);
        return amount;
    }

    private static void checkPayPassword(Fund f, Map<String, String> p) {
        if (f.payPassword == null || !f.payPassword.equals(p.get("password"))) throw fail("支付密码错误");
    }

    private static String bankName(String bank) {
        return bank.startsWith("622848") ? "中国农业银行" : "其他银行";
    }

    /** Where the fund account's codes go: the bound card's phone, else the member's own phone. */
    private static String accountPhone(Member me) {
        String bankPhone = me.fund == null ? null : blankToNull(me.fund.bankPhone);
        return bankPhone != null ? bankPhone : me.phone;
    }

    // ---------------------------------------------------------------- members, sessions, codes

    private static Member need(Member me) {
        if (me == null) throw new Fail(401, "请先登录");
        return me;
    }

    private Member member(String uname) {
        for (Member m : members) if (m.uname.equals(uname)) return m;
        return null;
    }

    private Member memberByPhone(String phone) {
        for (Member m : members) if (m.phone.equals(phone)) return m;
        return null;
    }

    private Pay pay(Member me, String paySn) {
        for (Pay x : pays) if (x.member.equals(me.uname) && x.paySn.equals(paySn)) return x;
        return null;
    }

    private Order order(Member me, String orderId) {
        for (Pay x : pays) {
            if (!x.member.equals(me.uname)) continue;
            for (Order o : x.orders) if (o.orderId.equals(orderId)) return o;
        }
        return null;
    }

    /** The SMS gateway: makes a 6-digit code and prints it instead of sending it. */
    private void sendCode(String phone) {
        phone = blankToNull(phone);
        if (phone == null) throw fail("请输入手机号");
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(phone, code);
        // No SMS reaches any phone here; lastCodes keeps the code even after a successful call
        // removes it from codes, so lastCode lets a test read what a real gateway would deliver
        // only to the handset.
        lastCodes.put(phone, code);
        print("[SMS] " + phone + " 验证码 " + code);
    }

    /** Checks a code; the caller removes it from "codes" once the whole call has succeeded. */
    private void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) throw fail("验证码错误");
    }

    private static String newPassword(Map<String, String> p) {
        String pw = p.get("password");
        if (pw == null || pw.isEmpty() || !pw.equals(p.get("password_confirm"))) throw fail("两次输入的密码不一致");
        return pw;
    }

    private static String required(Map<String, String> p, String key, String msg) {
        String v = blankToNull(p.get(key));
        if (v == null) throw fail(msg);
        return v;
    }

    private static int intParam(Map<String, String> p, String key, int dflt) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** Prints UTF-8 whatever the platform charset, so the Chinese in [SMS] lines survives. */
    private static void print(String line) {
        new PrintStream(System.out, true, UTF_8).println(line);
    }
}
