// The in-memory records of stubs.ShopStubServer, read from stubs/data/seed.json, and small JSON/money helpers.
package stubs;

import com.google.gson.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/** Plain records; field names match the keys of seed.json so Gson fills them directly. */
final class StubData {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** The whole seed file. */
    static class Seed {
        int confirmDays;
        List<Member> members;
        List<Pay> payments;
        List<Entry> budget;
    }

    static class Member {
        String id, uname, password, role, name, realName, phone, address, bankAccount;
        JsonObject store;               // am_store_* keys, role 1 only
        List<JsonObject> buyHistory;    // goods_id, goods_name, goods_price, goods_image (file name)
        Fund fund;                      // 资金宝 account, role 1 only
    }

    static class Fund {
        String custCode, bankName, acctName, bankPhone, payPassword;
        BigDecimal availBal, frozenBal;
        List<String> bankNums;          // null or empty = no card bound
        int trsCount;                   // for acctTrsSeq

        boolean hasCard() {
            return bankNums != null && !bankNums.isEmpty();
        }
    }

    /** A payment: one or more orders paid together. In the seed, repeat > 1 means "this many copies". */
    static class Pay {
        String member, state, payId, paySn;
        int repeat, hoursAgo;
        long addTime;
        Integer driverRank;             // set when the goods are received by QR code
        String receipt;                 // the text of its QR code, set with the last receipt
        List<Order> orders;
    }

    static class Order {
        String orderId, orderSn, storeId, storeName, state;
        BigDecimal shippingFee, voucherPrice;
        long addTime, dealTime;
        String logId, logMsg, logRole, logUser;
        long logTime;
        List<Good> goods;

        BigDecimal goodsAmount() {
            BigDecimal sum = BigDecimal.ZERO;
            for (Good g : goods) {
                sum = sum.add(g.price.multiply(BigDecimal.valueOf(g.num)));
            }
            return sum;
        }
    }

    static class Good {
        String goodsId, name, image;
        BigDecimal price;
        int num, receiveNumber;
        boolean received;
    }

    /** One line of the fund account's budget (收支明细). */
    static class Entry {
        String member, trsCode, dealType, memo, party;
        BigDecimal amount;
        int hoursAgo;
        // filled in by the server
        long no, time;
        String trsSeq, acctCode, acctTrsSeq;
        BigDecimal endBal;
    }

    /** Thrown by a handler to answer with an error envelope. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    /** obj("k1", v1, "k2", v2, ...) as a JsonObject; values go through Gson (null becomes JSON null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    static String money(BigDecimal v) {
        return v == null ? "0.00" : v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static <T> T copy(T o, Class<T> type) {
        return GSON.fromJson(GSON.toJson(o), type);
    }

    static String blankToNull(String s) {
        return s == null || s.trim().isEmpty() ? null : s.trim();
    }

    static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
