/*
 * Part of the stand-in for the app's backend server (see StubServer): the parking endpoints.
 * Lots near a place with their free spaces, lot and space details, the caller's monthly lots
 * (rentals) and the space taken in one for today, locks, the caller's orders, and the owner's
 * own space with its published time slots.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.PAGE_SIZE;
import static stubserver.StubServer.Refusal;
import static stubserver.StubServer.now;
import static stubserver.StubServer.page;
import static stubserver.StubServer.pick;
import static stubserver.StubServer.today;

final class ParkingApi {

    /** How far from the posted place a lot is still "near", in metres. */
    private static final double NEAR = 3000;

    static void register(StubServer s) {
        s.on("login/returnParking", c -> near(s, c, false));
        s.on("login/returnParkingShort", c -> near(s, c, true));
        s.on("login/parkingInfo", c -> lotView(s, lot(s, c.p("id")), c.caller(), false));
        s.on("User/parkingInfo", c -> {
            JSONObject lot = lot(s, c.p("id"));
            JSONObject view = lotView(s, lot, c.user(), false);
            JSONObject rental = rental(s, c.user(), lot);
            view.put("user_start_time", rental == null ? "" : rental.getString("start_time"));
            view.put("user_end_time", rental == null ? "" : rental.getString("end_time"));
            return view;
        });
        s.on("Login/getParkingInfo", c -> {
            JSONObject lot = lot(s, c.p("id"));
            String sid = c.p("sid");
            JSONArray out = new JSONArray();
            for (JSONObject space : s.rows("spaces", "p_id", lot.get("id"))) {
                JSONObject slot = nextSlot(s, space);
                boolean listed = sid.isEmpty() ? space.getIntValue("release_status") == 1 && slot != null
                        : sid.equals(space.getString("id"));
                if (listed) out.add(spaceView(space, lot, slot, c.caller()));
            }
            if (!sid.isEmpty() && out.isEmpty()) throw new Refusal("车位不存在");
            return out;
        });
        s.on("login/returnPosition", c -> free(s, lot(s, c.p("p_id"))));
        s.on("user/returnParking", c -> {
            c.user();
            return free(s, lot(s, c.p("p_id")));
        });

        s.on("user/userParking", c -> {
            JSONArray out = new JSONArray();
            for (JSONObject r : activeRentals(s, c.user())) out.add(rentalView(s, r));
            return out;
        });
        s.on("user/UpdateUserParking", c -> {
            JSONObject r = ownRental(s, c);
            if (r.getLongValue("end_time") < today()) throw new Refusal("租期已结束，请续租");
            if (takenToday(r)) throw new Refusal("今日已选车位，不可重复选择");
            JSONObject space = s.row("spaces", c.need("parking_position_id", "请选择车位"));
            String region = c.p("parking_region_id");
            if (space == null || !space.getString("p_id").equals(r.getString("p_id"))
                    || !region.isEmpty() && !region.equals(r.getString("p_id"))) throw new Refusal("车位不存在");
            if (!isFree(s, space)) throw new Refusal("该车位已被占用");
            r.put("position_id", space.get("id"));
            r.put("position_date", String.valueOf(today()));
            c.msg = "选择成功";
            return rentalView(s, r);
        });
        s.on("user/updateUserLot", c -> {
            JSONObject chosen = ownRental(s, c);
            for (JSONObject r : s.rows("rentals", "user_id", c.user().get("id"))) r.put("defaults", r == chosen ? 1 : 0);
            c.msg = "设置成功";
            return null;
        });
        s.on("user/Unlock", c -> {
            JSONObject space = s.row("spaces", c.need("id", "车位不存在"));
            if (space == null) throw new Refusal("车位不存在");
            if (!mayUse(s, c.user(), space)) throw new Refusal("无权操作该车位");
            if (space.getIntValue("is_lock") == 0) throw new Refusal("该车位没有地锁");
            if (space.getIntValue("lock_status") == 1) throw new Refusal("地锁已打开");
            space.put("lock_status", 1);
            c.msg = "指令发送成功";
            return null;
        });
        s.on("user/lockInfo", c -> {
            JSONArray out = new JSONArray();
            for (int i = 0; i < s.table("spaces").size(); i++) {
                JSONObject space = s.table("spaces").getJSONObject(i);
                if (space.getIntValue("is_lock") == 1 && mayUse(s, c.user(), space)) {
                    JSONObject lock = pick(space, "lock_sn", "position", "p_id");
                    lock.put("id", space.get("id"));
                    lock.put("name", s.row("lots", space.get("p_id")).getString("name"));
                    lock.put("status", space.getIntValue("lock_status"));
                    lock.put("own", space.getString("owner").equals(c.user().getString("id")) ? 1 : 0);
                    out.add(lock);
                }
            }
            return out;
        });

        s.on("User/returnOrderParking", c -> {
            List<JSONObject> paid = new ArrayList<>();
            for (JSONObject o : s.rows("orders", "user_id", c.user().get("id"))) if (o.getIntValue("status") == 1) paid.add(o);
            JSONArray out = new JSONArray();
            for (JSONObject o : page(AccountApi.newestFirst(paid), c.p("page"))) {
                out.add(pick(o, "id", "order_sn", "p_id", "s_id", "p_name", "position", "body", "start_time", "end_time", "money", "pay_type", "time"));
            }
            return out;
        });
        s.on("User/returnOrderinfo", c -> {
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject r : s.rows("rentals", "user_id", c.user().get("id"))) {
                JSONObject row = pick(r, "id", "p_id", "start_time", "end_time");
                row.put("p_name", s.row("lots", r.get("p_id")).getString("name"));
                row.put("type", 1);
                row.put("time", r.getString("start_time"));
                mine.add(row);
            }
            for (JSONObject o : s.rows("orders", "user_id", c.user().get("id"))) {
                if (o.getIntValue("status") == 1 && !o.getString("s_id").isEmpty()) {
                    JSONObject row = pick(o, "id", "p_id", "s_id", "p_name", "position", "start_time", "end_time");
                    row.put("type", 2);
                    row.put("time", o.getString("start_time"));
                    mine.add(row);
                }
            }
            return new JSONArray(new ArrayList<Object>(page(AccountApi.newestFirst(mine), c.p("page"))));
        });

        s.on("user/getlotinfo", c -> {
            JSONObject space = owned(s, c.user());
            if (space == null) throw new Refusal("暂无车位");
            JSONObject lot = s.row("lots", space.get("p_id"));
            JSONObject view = spaceView(space, lot, nextSlot(s, space), c.user());
            view.put("desc", space.getString("desc"));
            view.put("lock_sn", space.getString("lock_sn"));
            return view;
        });
        s.on("user/getlottime", c -> {
            JSONObject space = ownSpace(s, c, c.p("pid"));
            Map<String, JSONArray> days = new LinkedHashMap<>();
            SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
            List<JSONObject> slots = s.rows("slots", "s_id", space.get("id"));
            slots.sort((a, b) -> Long.compare(a.getLongValue("start_time"), b.getLongValue("start_time")));
            for (JSONObject slot : slots) {
                JSONObject item = pick(slot, "id", "s_id", "start_time", "end_time");
                item.put("date", date.format(new Date(slot.getLongValue("start_time") * 1000)));
                item.put("status", booked(s, space, slot.getLongValue("start_time"), slot.getLongValue("end_time")) ? 1 : 0);
                days.computeIfAbsent(item.getString("date"), d -> new JSONArray()).add(item);
            }
            JSONObject out = new JSONObject(true);
            out.put("total_page", (days.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            out.put("time_data", new JSONArray(new ArrayList<Object>(page(new ArrayList<>(days.values()), c.p("page")))));
            return out;
        });
        s.on("user/saveRelease", c -> {
            JSONObject space = ownSpace(s, c, c.p("pid"));
            int now = "1".equals(c.p("release_status")) ? 0 : 1;
            space.put("release_status", now);
            c.msg = now == 1 ? "发布成功" : "已关闭发布";
            JSONObject out = new JSONObject(true);
            out.put("id", space.get("id"));
            out.put("status", String.valueOf(now));
            return out;
        });
        s.on("user/releaseParkingLot", c -> {
            JSONObject space = owned(s, c.user());
            if (space == null) throw new Refusal("您暂时无车位可以发布，请查看“车位管理”增加车位");
            JSONArray times;
            try {
                times = JSON.parseArray(c.need("time_data", "请选择时间段"));
            } catch (RuntimeException e) {
                throw new Refusal("时间段格式错误");
            }
            if (times.isEmpty()) throw new Refusal("请选择时间段");
            List<JSONObject> added = new ArrayList<>();
            for (int i = 0; i < times.size(); i++) {
                JSONObject t = times.getJSONObject(i);
                long start = t.getLongValue("start_time"), end = t.getLongValue("end_time");
                if (end <= start) throw new Refusal("结束时间需晚于开始时间");
                JSONObject slot = new JSONObject(true);
                slot.put("s_id", space.get("id"));
                slot.put("start_time", String.valueOf(start));
                slot.put("end_time", String.valueOf(end));
                added.add(slot);
            }
            JSONArray out = new JSONArray();
            for (JSONObject slot : added) out.add(s.insert("slots", slot));
            space.put("release_status", 1);
            c.msg = "发布成功";
            return out;
        });
    }

    // ---- views ----

    /** A lot as the map lists and detail screens read it; num counts its free spaces. */
    static JSONObject lotView(StubServer s, JSONObject lot, JSONObject caller, boolean isShort) {
        JSONObject view = pick(lot, "id", "name", "address", "latitude", "longitude", "status", "month_money",
                "hour_money", "start_time", "end_time", "monday_stop_time_star", "monday_stop_time_end",
                "monday_stopb_time_star", "monday_stopb_time_end", "weekend_stop_time_star",
                "weekend_stop_time_end", "img");
        int num = 0;
        for (JSONObject space : s.rows("spaces", "p_id", lot.get("id"))) {
            if (isShort ? space.getIntValue("release_status") == 1 && nextSlot(s, space) != null : isFree(s, space)) num++;
        }
        view.put("num", num);
        view.put("user_par", caller != null && rental(s, caller, lot) != null ? 1 : 0);
        return view;
    }

    /** A space; start/end_unix_time are its current or next published slot. */
    static JSONObject spaceView(JSONObject space, JSONObject lot, JSONObject slot, JSONObject caller) {
        JSONObject view = pick(space, "id", "p_id", "position", "latitude", "longitude", "is_lock", "release_status");
        view.put("name", lot.getString("name"));
        String money = space.getString("money");
        view.put("money", money == null || money.isEmpty() ? lot.getString("hour_money") : money);
        view.put("status", space.getIntValue("lock_status"));
        view.put("start_unix_time", slot == null ? "" : slot.getString("start_time"));
        view.put("end_unix_time", slot == null ? "" : slot.getString("end_time"));
        view.put("user_par", caller != null && space.getString("owner").equals(caller.getString("id")) ? 1 : 0);
        return view;
    }

    /** The caller's monthly lot as the home card reads it, with the space taken for today. */
    static JSONObject rentalView(StubServer s, JSONObject r) {
        JSONObject lot = s.row("lots", r.get("p_id"));
        JSONObject space = takenToday(r) ? s.row("spaces", r.get("position_id")) : null;
        JSONObject view = pick(lot, "name", "address", "latitude", "longitude");
        view.putAll(pick(r, "id", "p_id", "start_time", "end_time"));
        view.put("defaults", r.getString("defaults"));
        view.put("position", space == null ? "" : space.getString("position"));
        view.put("parking_position_id", space == null ? "" : space.getString("id"));
        view.put("is_lock", space == null ? 0 : space.getIntValue("is_lock"));
        view.put("status", space == null ? 0 : space.getIntValue("lock_status"));
        return view;
    }

    /** The free spaces of a lot for today (SelectPakingBean). */
    static JSONObject free(StubServer s, JSONObject lot) {
        JSONArray list = new JSONArray();
        for (JSONObject space : s.rows("spaces", "p_id", lot.get("id"))) {
            if (isFree(s, space)) {
                JSONObject item = pick(space, "id", "p_id", "position", "is_lock");
                item.put("status", space.getIntValue("lock_status"));
                list.add(item);
            }
        }
        JSONObject out = pick(lot, "id", "name");
        out.put("num", list.size());
        out.put("list", list);
        return out;
    }

    private static JSONArray near(StubServer s, StubServer.Call c, boolean isShort) {
        double lon, lat;
        try {
            lon = Double.parseDouble(c.need("longitude", "无法获取您的位置"));
            lat = Double.parseDouble(c.need("latitude", "无法获取您的位置"));
        } catch (NumberFormatException e) {
            throw new Refusal("无法获取您的位置");
        }
        boolean period = !c.p("start_time").isEmpty() && !c.p("end_time").isEmpty();
        JSONArray out = new JSONArray();
        for (int i = 0; i < s.table("lots").size(); i++) {
            JSONObject lot = s.table("lots").getJSONObject(i);
            if (distance(lat, lon, lot.getDoubleValue("latitude"), lot.getDoubleValue("longitude")) > NEAR) continue;
            if (period && (lot.getLongValue("start_time") > c.time("start_time") || lot.getLongValue("end_time") < c.time("end_time"))) continue;
            JSONObject view = lotView(s, lot, c.caller(), isShort);
            if (!isShort || view.getIntValue("num") > 0) out.add(view);
        }
        return out;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- rules ----

    static JSONObject lot(StubServer s, String id) {
        JSONObject lot = s.row("lots", id);
        if (lot == null) throw new Refusal("停车场不存在");
        return lot;
    }

    /** The caller's rentals that still run today or later. */
    static List<JSONObject> activeRentals(StubServer s, JSONObject u) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.rows("rentals", "user_id", u.get("id"))) if (r.getLongValue("end_time") >= today()) out.add(r);
        return out;
    }

    /** The active rental marked default, else the first active one, else null. */
    static JSONObject defaultRental(StubServer s, JSONObject u) {
        List<JSONObject> active = activeRentals(s, u);
        for (JSONObject r : active) if (r.getIntValue("defaults") == 1) return r;
        return active.isEmpty() ? null : active.get(0);
    }

    /** The caller's rental of that lot (the one ending last), or null. */
    static JSONObject rental(StubServer s, JSONObject u, JSONObject lot) {
        JSONObject found = null;
        for (JSONObject r : s.rows("rentals", "user_id", u.get("id"))) {
            if (r.getString("p_id").equals(lot.getString("id"))
                    && (found == null || r.getLongValue("end_time") > found.getLongValue("end_time"))) found = r;
        }
        return found;
    }

    /** A paid monthly order: extends the caller's rental of the lot, or starts one. */
    static void rent(StubServer s, JSONObject u, JSONObject lot, long start, long end) {
        JSONObject r = rental(s, u, lot);
        if (r == null) {
            r = new JSONObject(true);
            r.put("user_id", u.get("id"));
            r.put("p_id", lot.get("id"));
            r.put("defaults", activeRentals(s, u).isEmpty() ? 1 : 0);
            r.put("position_id", "");
            r.put("position_date", "");
            r.put("start_time", String.valueOf(start));
            s.insert("rentals", r);
        } else if (r.getLongValue("end_time") < today()) {
            r.put("start_time", String.valueOf(start));
        }
        r.put("end_time", String.valueOf(Math.max(end, r.getLongValue("end_time"))));
    }

    private static JSONObject ownRental(StubServer s, StubServer.Call c) {
        JSONObject r = s.row("rentals", c.need("id", "请选择停车场"));
        if (r == null || !r.getString("user_id").equals(c.user().getString("id"))) throw new Refusal("您未租用该停车场");
        return r;
    }

    static boolean takenToday(JSONObject r) {
        return !r.getString("position_id").isEmpty() && String.valueOf(today()).equals(r.getString("position_date"));
    }

    /** A platform space (not an owner's shared one) that no rental has taken today. */
    static boolean isFree(StubServer s, JSONObject space) {
        if (space.getIntValue("owner") != 0 || space.getIntValue("release_status") == 1) return false;
        for (JSONObject r : s.rows("rentals", "position_id", space.get("id"))) if (takenToday(r)) return false;
        return true;
    }

    /** The owner, or whoever took the space for today. */
    static boolean mayUse(StubServer s, JSONObject u, JSONObject space) {
        if (space.getString("owner").equals(u.getString("id"))) return true;
        for (JSONObject r : s.rows("rentals", "position_id", space.get("id"))) {
            if (takenToday(r) && r.getString("user_id").equals(u.getString("id"))) return true;
        }
        return false;
    }

    static JSONObject owned(StubServer s, JSONObject u) {
        return s.first("spaces", "owner", u.get("id"));
    }

    private static JSONObject ownSpace(StubServer s, StubServer.Call c, String id) {
        JSONObject space = s.row("spaces", id);
        if (space == null || !space.getString("owner").equals(c.user().getString("id"))) throw new Refusal("暂无发布车位");
        return space;
    }

    /** The published slot running now or starting next, or null. */
    static JSONObject nextSlot(StubServer s, JSONObject space) {
        JSONObject next = null;
        for (JSONObject slot : s.rows("slots", "s_id", space.get("id"))) {
            if (slot.getLongValue("end_time") > now()
                    && (next == null || slot.getLongValue("start_time") < next.getLongValue("start_time"))) next = slot;
        }
        return next;
    }

    private static boolean booked(StubServer s, JSONObject space, long start, long end) {
        for (JSONObject o : s.rows("orders", "s_id", space.get("id"))) {
            if (o.getIntValue("status") == 1 && o.getLongValue("start_time") < end && start < o.getLongValue("end_time")) return true;
        }
        return false;
    }

    /** A short booking must fall inside one published slot of another owner's space, unbooked. */
    static void checkBookable(StubServer s, JSONObject u, JSONObject space, long start, long end) {
        if (space.getString("owner").equals(u.getString("id"))) throw new Refusal("不能预定自己的车位");
        if (space.getIntValue("release_status") != 1) throw new Refusal("该车位未发布");
        boolean inSlot = false;
        for (JSONObject slot : s.rows("slots", "s_id", space.get("id"))) {
            if (slot.getLongValue("start_time") <= start && end <= slot.getLongValue("end_time")) inSlot = true;
        }
        if (!inSlot) throw new Refusal("不在放租时间内");
        if (booked(s, space, start, end)) throw new Refusal("该时段已被预定");
    }
}
