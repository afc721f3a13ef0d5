/*
 * Part of the stand-in for the app's backend server (see StubServer): the wallet endpoints.
 * Orders for lots and spaces (paid from the balance with the pay password, or left unpaid with
 * the Alipay or WeChat fields: no payment notice ever comes), recharge, withdrawal, deposit,
 * pay password and the account records.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Random;

import static stubserver.StubServer.Refusal;
import static stubserver.StubServer.md5;
import static stubserver.StubServer.money;
import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

final class WalletApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.on("user/addorder", c -> order(s, c, false));
        s.on("user/addorderShort", c -> order(s, c, true));
        s.on("recharge/addRecharge", c -> {
            JSONObject u = c.user();
            String pay = channel(c.need("pay", "请选择支付方式"));
            if ("3".equals(pay)) throw new Refusal("请选择支付宝或微信");
            JSONObject r = new JSONObject(true);
            r.put("order_sn", sn());
            r.put("user_id", u.get("id"));
            r.put("subject", c.p("subject").isEmpty() ? "充值" : c.p("subject"));
            r.put("money", money(c.amount("total_money")));
            r.put("pay_type", pay);
            r.put("status", 0);
            r.put("time", String.valueOf(now()));
            return payFields(s.insert("recharges", r));
        });
        s.on("User/withdrawals", c -> {
            JSONObject u = c.user();
            String type = c.need("type", "请选择提现方式");
            String account = c.need("bank_number", "请输入账户");
            JSONObject record = take(s, u, c.amount("money"), "提现");
            record.put("pay_type", type);
            record.put("account", account);
            record.put("bank_name", c.p("bank_name"));
            record.put("status", 0);
            c.msg = "提现申请成功";
            return null;
        });
        s.on("User/deposit", c -> {
            JSONObject u = c.user();
            if (u.getIntValue("deposit") == 1) throw new Refusal("已交押金");
            BigDecimal amount = c.amount("money");
            checkPayPassword(u, c.p("pay_password"));
            take(s, u, amount, "交押金");
            u.put("deposit", 1);
            u.put("deposit_money", money(amount));
            c.msg = "缴纳押金成功";
            return null;
        });
        s.on("User/returnDeposit", c -> {
            JSONObject u = c.user();
            if (u.getIntValue("deposit") != 1) throw new Refusal("未交押金");
            give(s, u, new BigDecimal(u.getString("deposit_money")), "退押金");
            u.put("deposit", 0);
            u.put("deposit_money", "0.00");
            c.msg = "退押金发起成功";
            return null;
        });
        s.on("User/UpPayPwd", c -> {
            String pay = c.need("pay_password", "请输入支付密码");
            if (!pay.matches("\\d{6}")) throw new Refusal("支付密码需为6位数字");
            c.user().put("pay_password", pay);
            c.msg = "设置成功";
            return null;
        });
        s.on("User/detailed", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : page(AccountApi.newestFirst(s.rows("records", "user_id", c.user().get("id"))), c.p("page"))) {
                out.add(pick(r, "id", "title", "money", "type", "balance", "time"));
            }
            return out;
        });
    }

    /**
     * addorder (monthly: body 1 new, 2 renewal) and addorderShort (a published space: body 3).
     * pay_type 3 pays from the balance at once; 1 and 2 leave the order unpaid.
     */
    private static Object order(StubServer s, StubServer.Call c, boolean isShort) {
        JSONObject u = c.user();
        JSONObject lot = s.row("lots", c.need("p_id", "请选择停车场"));
        if (lot == null) throw new Refusal("停车场不存在");
        long start = c.time("start_time"), end = c.time("end_time");
        if (end <= start) throw new Refusal("结束时间需晚于开始时间");
        BigDecimal amount = c.amount("money");
        String pay = channel(c.need("pay_type", "请选择支付方式"));
        if (u.getIntValue("authentication") != 1) throw new Refusal("请先通过实名认证");
        if (u.getIntValue("deposit") != 1) throw new Refusal("请先缴纳押金");
        String body = c.p("body").isEmpty() ? (isShort ? "3" : "1") : c.p("body");
        JSONObject space = null;
        if (isShort) {
            space = s.row("spaces", c.need("s_id", "请选择车位"));
            if (space == null || !space.getString("p_id").equals(lot.getString("id"))) throw new Refusal("车位不存在");
            ParkingApi.checkBookable(s, u, space, start, end);
        } else {
            if (lot.getIntValue("status") != 1) throw new Refusal("停车场暂未开放");
            JSONObject rental = ParkingApi.rental(s, u, lot);
            if ("1".equals(body) && rental != null && rental.getLongValue("end_time") >= start) {
                throw new Refusal("您已租用该停车场，无需重复支付");
            }
            if ("2".equals(body) && rental == null) throw new Refusal("您还未租用该停车场");
        }
        if ("3".equals(pay)) {
            checkPayPassword(u, c.p("pay_password"));
            take(s, u, amount, isShort ? "短期停车" : "月租停车");
        }
        JSONObject o = new JSONObject(true);
        o.put("order_sn", sn());
        o.put("user_id", u.get("id"));
        o.put("p_id", lot.get("id"));
        o.put("s_id", space == null ? "" : space.get("id"));
        o.put("p_name", lot.getString("name"));
        o.put("position", space == null ? "" : space.getString("position"));
        o.put("body", Integer.parseInt(body));
        o.put("start_time", String.valueOf(start));
        o.put("end_time", String.valueOf(end));
        o.put("money", money(amount));
        o.put("pay_type", pay);
        o.put("status", "3".equals(pay) ? 1 : 0);
        o.put("time", String.valueOf(now()));
        s.insert("orders", o);
        if (!"3".equals(pay)) return payFields(o);
        if (!isShort) ParkingApi.rent(s, u, lot, start, end);
        c.msg = "支付成功";
        return pick(o, "id", "order_sn", "money", "status");
    }

    /** "1" Alipay, "2" WeChat, "3" balance (the app also says "alpay", "wx", "yue"). */
    private static String channel(String pay) {
        switch (pay) {
            case "1": case "alpay": case "alipay": return "1";
            case "2": case "wx": return "2";
            case "3": case "yue": return "3";
            default: throw new Refusal("支付方式错误");
        }
    }

    /** What the app hands to the Alipay SDK (sdk) or to WeChat's PayReq (the other fields). */
    private static JSONObject payFields(JSONObject order) {
        JSONObject out = pick(order, "id", "order_sn");
        String subject = order.containsKey("subject") ? order.getString("subject") : order.getString("p_name");
        if ("1".equals(order.getString("pay_type"))) {
            JSONObject biz = new JSONObject(true);
            biz.put("out_trade_no", order.getString("order_sn"));
            biz.put("total_amount", order.getString("money"));
            biz.put("subject", subject);
            // The sign here is just an MD5 of the query string in this stub, with no sign_type,
            // unlike Alipay, whose app payment string carries an RSA2 signature made with the
            // merchant's private key that Alipay checks against the registered public key.
            String query = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                    + order.getString("time") + "&biz_content=" + encode(biz.toJSONString());
            out.put("sdk", query + "&sign=" + md5(query));
        } else {
            out.put("appid", "wx0000000000000000");
            out.put("mch_id", "1900000001");
            out.put("prepay_id", "wx" + order.getString("order_sn"));
            out.put("nonce_str", md5(order.getString("order_sn")).substring(0, 16));
            out.put("timestamp", order.getString("time"));
            // The sign here is an upper-cased MD5 of this object's JSON text, id and order_sn
            // included, unlike WeChat Pay, where the app signature is taken over the sorted
            // key=value pairs of the PayReq fields (appid, partnerid, prepayid, package, noncestr,
            // timestamp) joined with the merchant API key.
            out.put("sign", md5(out.toJSONString()).toUpperCase());
        }
        return out;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String sn() {
        return System.currentTimeMillis() + String.valueOf(100 + RANDOM.nextInt(900));
    }

    static void checkPayPassword(JSONObject u, String given) {
        if (u.getString("pay_password").isEmpty()) throw new Refusal("请先设置支付密码");
        if (!u.getString("pay_password").equals(given)) throw new Refusal("支付密码错误");
    }

    /** Takes money from the balance (refused when it is too low) and records it. */
    static JSONObject take(StubServer s, JSONObject u, BigDecimal amount, String title) {
        BigDecimal balance = new BigDecimal(u.getString("total_money"));
        if (balance.compareTo(amount) < 0) throw new Refusal("余额不足");
        return give(s, u, amount.negate(), title);
    }

    /** Adds money (or, negative, takes it) and records it in the account records. */
    static JSONObject give(StubServer s, JSONObject u, BigDecimal amount, String title) {
        u.put("total_money", money(new BigDecimal(u.getString("total_money")).add(amount)));
        JSONObject r = new JSONObject(true);
        r.put("user_id", u.get("id"));
        r.put("title", title);
        r.put("money", (amount.signum() > 0 ? "+" : "") + money(amount));
        r.put("type", amount.signum() > 0 ? 1 : 2);
        r.put("balance", u.getString("total_money"));
        r.put("time", String.valueOf(now()));
        return s.insert("records", r);
    }
}
