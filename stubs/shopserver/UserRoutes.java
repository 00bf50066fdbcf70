// Part of the shop server stand-in (see ShopServer): the actions behind UserApi and AddressApi.
package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class UserRoutes {

    static void add(ShopServer s) {
        s.route("user_login", p -> {
            JsonObject u = s.find("users", o -> (s(o, "phone").equals(p(p, "userName")) || s(o, "name").equals(p(p, "userName")))
                    && s(o, "password").equals(p(p, "password")));
            return u == null ? fail("002", "用户名或密码错误") : s.ok("登录成功", s.userOut(u));
        });
        // the stored user again; a password sent must still match
        s.route("user_refreshUser", p -> {
            JsonObject u = s.byId("users", p(p, "userId"));
            if (u == null) return fail("002", "用户不存在");
            if (!p(p, "password").isEmpty() && !s(u, "password").equals(p(p, "password"))) return fail("002", "密码已修改，请重新登录");
            return s.ok("", s.userOut(u));
        });
        // profile fields that are sent non-empty; image is Base64 picture data, kept and served as img/<name>.png
        s.route("user_updateUser", p -> {
            JsonObject u = s.byId("users", p(p, "userId"));
            if (u == null) return fail("002", "用户不存在");
            String[][] fields = {{"name", "name"}, {"realName", "real_name"}, {"birthday", "birthday"}, {"sex", "sex"},
                    {"weibo", "weibo"}, {"qq", "qq"}, {"weixin", "weixin"}, {"phone", "phone"}};
            for (String[] f : fields) if (!p(p, f[0]).isEmpty()) u.addProperty(f[1], p(p, f[0]));
            String img = p(p, "image");
            if (!img.isEmpty()) u.addProperty("image", img.startsWith("http") ? img : s.upload("user" + s(u, "id"), img));
            return s.ok("修改成功", null);
        });
        s.route("user_updatePassword", p -> password(s, p));
        s.route("user_saveUserCommplant", p -> {
            if (s.byId("users", p(p, "userId")) == null) return fail("002", "请先登录");
            if (p(p, "content").isEmpty()) return fail("002", "请填写反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("user_id", p(p, "userId"));
            f.addProperty("title", p(p, "title"));
            f.addProperty("content", p(p, "content"));
            f.addProperty("image", p(p, "image"));
            f.addProperty("create_time", time(System.currentTimeMillis()));
            s.insert("feedbacks", f);
            return s.ok("感谢您的反馈", null);
        });
        s.route("user_getShareContent", p -> s.ok("", s.db().get("share")));
        // a shake earns seed shake.jf points, shake.per_day times a day
        s.route("user_saveYYYCount", p -> {
            JsonObject u = s.byId("users", p(p, "userId"));
            if (u == null) return fail("002", "请先登录");
            JsonObject rule = s.db().getAsJsonObject("shake");
            int n = s.shake(s(u, "id")), max = i(rule, "per_day");
            if (n > max) return fail("002", "今天的" + max + "次机会已用完，明天再来吧");
            u.addProperty("jf", i(u, "jf") + i(rule, "jf"));
            return s.ok("恭喜摇到" + i(rule, "jf") + "积分，今天还能摇" + (max - n) + "次", null);
        });

        // cities
        s.route("city_getAllOpenCity", p -> s.ok("", s.db().get("cities")));
        s.route("city_getIsOpenCity", p -> {
            String name = p(p, "city").replace("市", "");
            JsonObject c = name.isEmpty() ? null : s.find("cities", o -> s(o, "city").replace("市", "").equals(name));
            return c == null ? fail("002", "您所在的城市暂未开通，请选择已开通的城市") : s.ok("", c);
        });

        // addresses: a user's first address and one saved with isDefault "1" become the default
        s.route("address_getAddressList", p -> {
            if (s.byId("users", p(p, "userId")) == null) return fail("002", "请先登录");
            List<JsonObject> l = addresses(s, p(p, "userId"));
            l.sort(Comparator.comparing((JsonObject a) -> !s(a, "is_default").equals("1")));
            return s.ok("", arr(l));
        });
        s.route("address_getDefaultAddress", p -> {
            JsonObject a = s.find("addresses", o -> s(o, "user_id").equals(p(p, "userId")) && s(o, "is_default").equals("1"));
            return a == null ? fail("002", "暂无默认收货地址") : s.ok("", a);
        });
        s.route("address_saveAddress", p -> {
            if (s.byId("users", p(p, "userId")) == null) return fail("002", "请先登录");
            JsonObject a = new JsonObject();
            a.addProperty("user_id", p(p, "userId"));
            a.addProperty("create_time", time(System.currentTimeMillis()));
            a.addProperty("is_default", addresses(s, p(p, "userId")).isEmpty() ? "1" : "0");
            String error = fill(s, a, p);
            if (error != null) return fail("002", error);
            s.insert("addresses", a);
            return s.ok("保存成功", null);
        });
        s.route("address_updateAddress", p -> {
            JsonObject a = s.find("addresses", o -> s(o, "id").equals(p(p, "id")) && s(o, "user_id").equals(p(p, "userId")));
            if (a == null) return fail("002", "收货地址不存在");
            JsonObject c = a.deepCopy();
            String error = fill(s, c, p);
            if (error != null) return fail("002", error);
            c.entrySet().forEach(e -> a.add(e.getKey(), e.getValue()));
            return s.ok("修改成功", null);
        });
    }

    static String password(ShopServer s, Map<String, String> p) {
        JsonObject u = s.byId("users", p(p, "userId"));
        if (u == null) return fail("002", "用户不存在");
        if (!s(u, "password").equals(p(p, "oldPassword"))) return fail("002", "原密码错误");
        if (p(p, "newPassword").length() < 6) return fail("002", "新密码至少6位");
        u.addProperty("password", p(p, "newPassword"));
        return s.ok("密码修改成功", null);
    }

    static List<JsonObject> addresses(ShopServer s, String user) {
        return s.all("addresses", o -> s(o, "user_id").equals(user));
    }

    /** Copies the sent address fields into a; the error text when one that is needed is missing. */
    static String fill(ShopServer s, JsonObject a, Map<String, String> p) {
        String[][] fields = {{"receiverName", "receiver_name"}, {"phone", "phone"}, {"province", "province"},
                {"provinceId", "province_id"}, {"city", "city"}, {"cityId", "city_id"}, {"detailAddr", "detail_addr"},
                {"postCode", "post_code"}};
        for (String[] f : fields) if (p.containsKey(f[0])) a.addProperty(f[1], p(p, f[0]));
        if (s(a, "receiver_name").isEmpty() || s(a, "phone").isEmpty() || s(a, "detail_addr").isEmpty()) {
            return "请填写完整的收货信息";
        }
        if (p(p, "isDefault").equals("1")) {
            for (JsonObject o : addresses(s, p(p, "userId"))) o.addProperty("is_default", "0");
            a.addProperty("is_default", "1");
        }
        return null;
    }
}
