/*
 * Part of the stand-in for the app's backend server (see StubServer): the account endpoints.
 * Login, registration, passwords and SMS codes, the profile (myInfo, upUserDetai, the real-name
 * check), agreements, help texts, feedback, messages and the app version.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import static stubserver.StubServer.Refusal;
import static stubserver.StubServer.Upload;
import static stubserver.StubServer.md5;
import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;

final class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        s.on("login/login", c -> {
            JSONObject u = s.user(c.need("phone", "请输入手机号"));
            String password = c.need("password", "请输入密码");
            if (u == null) throw new Refusal("该手机号未注册");
            if (!password.equals(u.getString("password"))) throw new Refusal("密码错误");
            if (u.getString("logintoken").isEmpty()) u.put("logintoken", UUID.randomUUID().toString().replace("-", ""));
            c.openSession(u);
            c.msg = "登录成功";
            return userData(s, u);
        });
        s.on("login/sendCode", c -> {
            String phone = c.need("phone", "请输入手机号");
            if (!phone.matches("1\\d{10}")) throw new Refusal("请输入正确的手机号");
            if (s.user(phone) == null) throw new Refusal("该手机号未注册");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.db().getJSONObject("codes").put(phone, code);
            System.out.println("stubserver: SMS code " + code + " sent to " + phone);
            c.msg = "短信发送成功";
            return null;
        });
        s.on("user/codey", c -> {
            checkCode(s, c.user().getString("phone"), c.p("code"));
            return null;
        });
        s.on("User/myInfo", c -> userData(s, c.user()));
        s.on("User/upUserDetai", c -> {
            JSONObject u = c.user();
            Upload face = c.file("face");
            if (face != null) {
                u.put("face", s.keep(face, "face"));
            } else {
                boolean changed = false;
                for (String f : Arrays.asList("nickname", "sex", "hipy", "brand", "car_height")) {
                    if (c.params.containsKey(f)) {
                        u.put(f, "sex".equals(f) ? (Object) Integer.parseInt(c.p(f)) : c.p(f));
                        changed = true;
                    }
                }
                if (!changed) throw new Refusal("没有要修改的资料");
            }
            c.msg = "保存成功";
            return null;
        });
        s.on("User/authentication", c -> {
            JSONObject u = c.user();
            if (u.getIntValue("authentication") == 1) throw new Refusal("您已通过认证");
            String brand = c.need("brand", "请输入车牌号");
            String name = c.need("really_name", "请输入真实姓名");
            String id = c.need("num_id", "请输入身份证号");
            String height = c.need("car_height", "请输入车高");
            Upload front = c.file("num_positive_img"), back = c.file("num_side_img");
            if (front == null || back == null) throw new Refusal("请上传证件照片");
            u.put("brand", brand);
            u.put("really_name", name);
            u.put("num_id", id);
            u.put("car_height", height);
            u.put("num_positive_img", s.keep(front, "idcard"));
            u.put("num_side_img", s.keep(back, "idcard"));
            u.put("authentication", 2);
            c.msg = "提交成功，请等待审核";
            return null;
        });
        s.on("user/agreement", c -> {
            c.user().put("agreement", Integer.parseInt(c.need("agreement", "请同意协议")));
            return null;
        });
        s.on("login/protocol", c -> {
            JSONObject p = s.row("protocols", c.need("id", "内容不存在"));
            if (p == null) throw new Refusal("内容不存在");
            return pick(p, "id", "title", "context");
        });
        s.on("receive/getHelpInfo", c -> {
            List<String> wanted = Arrays.asList((c.p("id") + "," + c.p("ids")).split(","));
            boolean all = c.p("id").isEmpty() && c.p("ids").isEmpty();
            JSONArray out = new JSONArray();
            for (JSONObject p : s.rows("protocols", "help", 1)) {
                if (all || wanted.contains(p.getString("id"))) out.add(pick(p, "id", "title"));
            }
            return out;
        });
        s.on("User/opinion", c -> {
            JSONObject u = c.user();
            JSONObject row = new JSONObject(true);
            row.put("user_id", u.get("id"));
            row.put("content", c.need("content", "请输入反馈内容"));
            JSONArray images = new JSONArray();
            for (Upload f : c.files) images.add(s.keep(f, "opinion"));
            row.put("images", images);
            row.put("time", String.valueOf(now()));
            s.insert("feedback", row);
            c.msg = "反馈成功";
            return null;
        });
        s.on("User/userNews", c -> {
            int unread = 0;
            for (JSONObject n : s.rows("news", "user_id", c.user().get("id"))) {
                if (n.getIntValue("status") == 0) unread++;
            }
            JSONObject out = new JSONObject(true);
            out.put("status", unread > 0 ? 1 : 0);
            out.put("num", unread);
            return out;
        });
        s.on("User/news", c -> {
            List<JSONObject> mine = newestFirst(s.rows("news", "user_id", c.user().get("id")));
            if (!c.p("id").isEmpty()) {
                mine.removeIf(n -> !n.getString("id").equals(c.p("id")));
                if (mine.isEmpty()) throw new Refusal("消息不存在");
            }
            JSONArray out = new JSONArray();
            for (JSONObject n : page(mine, c.p("page"))) {
                out.add(pick(n, "id", "title", "content", "time", "status"));
                n.put("status", 1);
            }
            return out;
        });
        s.on("info_notice/versionAndroid", c -> pick(s.version(), "version_num", "apk_url"));
    }

    /** The user as login and myInfo give it (the fields of bean.UserBean). */
    static JSONObject userData(StubServer s, JSONObject u) {
        JSONObject out = pick(u, "id", "logintoken", "phone", "nickname", "face", "sex", "hipy", "brand",
                "authentication", "agreement", "deposit", "really_name", "num_id", "car_height",
                "num_positive_img", "num_side_img", "total_money");
        String pay = u.getString("pay_password");
        out.put("pay_password", pay == null || pay.isEmpty() ? "" : md5(pay));
        JSONObject rental = ParkingApi.defaultRental(s, u);
        out.put("parking_name", rental == null ? "" : s.row("lots", rental.get("p_id")).getString("name"));
        return out;
    }

    /** The code last sent to that phone must match; it is then used up. */
    static void checkCode(StubServer s, String phone, String code) {
        if (code.isEmpty()) throw new Refusal("请输入验证码");
        if (!code.equals(s.code(phone))) throw new Refusal("验证码错误");
        s.db().getJSONObject("codes").remove(phone);
    }

    /** Rows sorted by their time field, newest first (then highest id first). */
    static List<JSONObject> newestFirst(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        out.sort((a, b) -> a.getLongValue("time") != b.getLongValue("time")
                ? Long.compare(b.getLongValue("time"), a.getLongValue("time"))
                : Integer.compare(b.getIntValue("id"), a.getIntValue("id")));
        return out;
    }
}
