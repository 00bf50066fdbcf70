// Part of the shop server stand-in (see ShopServer): the actions behind GoodsApi.
package shopserver;

import static shopserver.ShopServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class GoodsRoutes {

    static void add(ShopServer s) {
        // home: carousel and ads of the city
        s.route("index_getIndexList", p -> {
            String city = p(p, "cityId");
            JsonObject o = new JsonObject();
            o.add("lunbo_pic_beans", arr(s.all("ads", a -> inCity(a, city) && s(a, "kind").equals("lunbo"))));
            o.add("adv_pic_beans", arr(s.all("ads", a -> inCity(a, city) && s(a, "kind").equals("adv"))));
            return s.ok("", o);
        });
        // home list: type 1 the marked (tag > 0) goods, type 2 the best sellers
        s.route("index_getIndexGoodList", p -> {
            String city = p(p, "cityId"), type = p(p, "type");
            List<JsonObject> l = s.all("goods", g -> inCity(g, city) && (!type.equals("1") || i(g, "tag") > 0));
            if (type.equals("2")) {
                l.sort(Comparator.comparing(g -> -i(g, "sale_num")));
                l = l.subList(0, Math.min(10, l.size()));
            }
            return s.ok("", arr(s.goodsFor(l, p(p, "userId"))));
        });
        // category tabs; num = how many of the category's goods are in the user's cart
        s.route("good_getCategoryListWithNum", p -> {
            String user = p(p, "userId"), city = p(p, "cityId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c0 : s.all("categories", c -> true)) {
                JsonObject c = c0.deepCopy();
                int num = 0;
                for (JsonObject item : s.all("carts", it -> s(it, "user_id").equals(user))) {
                    JsonObject g = s.byId("goods", s(item, "good_id"));
                    if (g != null && inCity(g, city) && s(g, "category_id").equals(s(c, "id"))) num += i(item, "good_number");
                }
                c.addProperty("num", num);
                l.add(c);
            }
            return s.ok("", arr(l));
        });
        s.route("good_getGoodList", p -> goodsPage(s, "goods", p, p(p, "type")));
        s.route("good_getFCLGoodList", p -> goodsPage(s, "goods", p, "2"));
        s.route("jf_getJFGoodList", p -> goodsPage(s, "jf_goods", p, ""));
        s.route("good_getGoodInfo", p -> {
            JsonObject g = s.byId("goods", p(p, "goodId"));
            return g == null ? fail("002", "商品不存在") : s.ok("", s.goodsFor(g, p(p, "userId")));
        });
        s.route("good_hotKeyword", p -> s.ok("", arr(s.hotWords())));

        // collections
        s.route("good_isCollectGood", p -> collect(s, p) != null ? s.ok("已收藏", null) : fail("002", "未收藏"));
        s.route("good_collectGood", p -> {
            if (s.byId("users", p(p, "userId")) == null) return fail("002", "请先登录");
            if (s.byId("goods", p(p, "goodId")) == null) return fail("002", "商品不存在");
            if (collect(s, p) != null) return fail("002", "您已收藏过该商品");
            JsonObject c = new JsonObject();
            c.addProperty("user_id", p(p, "userId"));
            c.addProperty("good_id", p(p, "goodId"));
            s.insert("collects", c);
            return s.ok("收藏成功", null);
        });
        s.route("good_deleteCollectGood", p -> {
            JsonObject c = collect(s, p);
            if (c == null) return fail("002", "您未收藏该商品");
            s.remove("collects", o -> o == c);
            return s.ok("已取消收藏", null);
        });
        s.route("good_getUserCollects", p -> {
            String user = p(p, "userId"), city = p(p, "cityId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : s.all("collects", c -> s(c, "user_id").equals(user))) {
                JsonObject g = s.byId("goods", s(c, "good_id"));
                if (g != null && inCity(g, city)) l.add(g);
            }
            return s.ok("", arr(s.goodsFor(l, user)));
        });

        // cart
        s.route("car_addCar", p -> {
            String user = p(p, "userId"), good = p(p, "goodId");
            if (s.byId("users", user) == null) return fail("002", "请先登录");
            if (s.byId("goods", good) == null) return fail("002", "商品不存在");
            int n = Integer.parseInt(p(p, "goodNumber").isEmpty() ? "1" : p(p, "goodNumber"));
            JsonObject item = s.cartItem(user, good);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("user_id", user);
                item.addProperty("good_id", good);
                item.addProperty("city_id", p(p, "cityId"));
                item.addProperty("good_number", 0);
                s.insert("carts", item);
            }
            item.addProperty("good_number", i(item, "good_number") + n);
            return s.ok("加入购物车成功", null);
        });
        // sets the number; 0 or less takes the goods out of the cart
        s.route("car_updateGoodNumber", p -> {
            String user = p(p, "userId"), good = p(p, "goodId");
            if (s.byId("users", user) == null) return fail("002", "请先登录");
            if (s.byId("goods", good) == null) return fail("002", "商品不存在");
            int n = Integer.parseInt(p(p, "goodNumber"));
            JsonObject item = s.cartItem(user, good);
            if (n <= 0) {
                s.remove("carts", c -> c == item);
            } else if (item == null) {
                JsonObject c = new JsonObject();
                c.addProperty("user_id", user);
                c.addProperty("good_id", good);
                c.addProperty("good_number", n);
                s.insert("carts", c);
            } else {
                item.addProperty("good_number", n);
            }
            return s.ok("修改成功", null);
        });
        // the cart: everyday goods (good_type 1) in car_beans, the others in beans
        s.route("car_getUserCarList", p -> {
            String user = p(p, "userId"), city = p(p, "cityId");
            if (s.byId("users", user) == null) return fail("002", "请先登录");
            List<JsonObject> car = new ArrayList<>(), other = new ArrayList<>();
            for (JsonObject item : s.all("carts", c -> s(c, "user_id").equals(user))) {
                JsonObject g = s.byId("goods", s(item, "good_id"));
                if (g != null && inCity(g, city)) (i(g, "good_type") == 1 ? car : other).add(s.goodsFor(g, user));
            }
            JsonObject o = new JsonObject();
            o.add("car_beans", arr(car));
            o.add("beans", arr(other));
            o.addProperty("total_count", car.size() + other.size());
            o.addProperty("total_page_count", 1);
            return s.ok("", o);
        });
        s.route("car_deleteCar", p -> {
            String user = p(p, "userId"), id = p(p, "carId");
            if (s.find("carts", c -> s(c, "id").equals(id) && s(c, "user_id").equals(user)) == null) return fail("002", "删除失败");
            s.remove("carts", c -> s(c, "id").equals(id));
            return s.ok("删除成功", null);
        });

        // free send: status 1 not started, 2 open, 3 applied by this user, 4 ended or full
        s.route("active_getActiveList", p -> {
            String user = p(p, "userId"), city = p(p, "cityId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : s.all("free_sends", f -> inCity(f, city))) {
                JsonObject c = f.deepCopy();
                c.addProperty("status", freeStatus(s, f, user));
                l.add(c);
            }
            return s.ok("", page(l, p));
        });
        s.route("active_addActive", p -> {
            String user = p(p, "userId");
            JsonObject f = s.byId("free_sends", p(p, "activityId"));
            if (s.byId("users", user) == null) return fail("002", "请先登录");
            if (f == null) return fail("002", "活动不存在");
            switch (freeStatus(s, f, user)) {
                case 1: return fail("002", "活动尚未开始");
                case 3: return fail("002", "您已报名该活动");
                case 4: return fail("002", "活动已结束");
            }
            if (p(p, "receiverName").isEmpty() || p(p, "receiverPhone").isEmpty() || p(p, "receiverAddr").isEmpty()) {
                return fail("002", "请填写收货信息");
            }
            JsonObject a = new JsonObject();
            a.addProperty("user_id", user);
            a.addProperty("active_id", s(f, "id"));
            a.addProperty("receiver_name", p(p, "receiverName"));
            a.addProperty("receiver_phone", p(p, "receiverPhone"));
            a.addProperty("receiver_addr", p(p, "receiverAddr"));
            s.insert("applies", a);
            f.addProperty("apply_number", String.valueOf(i(f, "apply_number") + 1));
            return s.ok("申请成功，我们会尽快为您送达", null);
        });

        // messages
        s.route("user_getUserMessage", p -> {
            String user = p(p, "userId");
            if (s.byId("users", user) == null) return fail("002", "请先登录");
            List<JsonObject> l = s.all("messages", m -> s(m, "user_id").equals(user));
            l.sort(Comparator.comparing((JsonObject m) -> s(m, "create_time")).reversed());
            return s.ok("", arr(l));
        });
        s.route("user_deleteUserMessage", p -> {
            String user = p(p, "userId");
            if (s.byId("users", user) == null) return fail("002", "请先登录");
            s.remove("messages", m -> s(m, "user_id").equals(user));
            return s.ok("删除成功", null);
        });

        // orders: status 1 to pay, 2 to send, 3 to receive, 4 to comment, 5 done; paying on delivery
        // (pay_type 1) sends at once, online paying has no service here so the order stays unpaid
        s.route("order_saveGoodOrder", p -> {
            JsonObject in = JsonParser.parseString(p(p, "orderCommitBean")).getAsJsonObject();
            JsonObject order = order(s, in, "goods");
            if (order.has("error")) return fail("002", s(order, "error"));
            double goods = d(order, "total_price");
            if (goods < 15) return fail("002", "水果起送价为15元");
            JsonObject share = s.db().getAsJsonObject("share");
            double fee = goods <= d(share, "peisong") ? d(share, "peisong_fee") : 0;
            for (String k : new String[]{"send_time", "pay_type", "peisong_type"}) order.add(k, in.get(k));
            order.addProperty("goods_price", money(goods));
            order.addProperty("peisong_fee", money(fee));
            order.addProperty("total_price", money(goods + fee));
            order.addProperty("status", i(in, "pay_type") == 1 ? 2 : 1);
            for (JsonElement e : order.getAsJsonArray("goods")) {
                JsonObject row = e.getAsJsonObject(), g = s.byId("goods", s(row, "good_id"));
                g.addProperty("sale_num", i(g, "sale_num") + i(row, "good_number"));
                if (s(in, "type").equals("1")) s.remove("carts", c -> s(c, "user_id").equals(s(order, "user_id")) && s(c, "good_id").equals(s(row, "good_id")));
            }
            return s.ok("下单成功", s.insert("orders", order));
        });
        // the user's orders in the city, newest first; type "0" all, else that status
        s.route("order_getOrderList", p -> {
            String user = p(p, "userId"), city = p(p, "cityId"), type = p(p, "type");
            if (s.byId("users", user) == null) return fail("002", "请先登录");
            List<JsonObject> l = s.all("orders", o -> s(o, "user_id").equals(user) && inCity(o, city)
                    && (type.isEmpty() || type.equals("0") || s(o, "status").equals(type)));
            l.sort(Comparator.comparing((JsonObject o) -> s(o, "create_time")).thenComparing(o -> i(o, "id")).reversed());
            return s.ok("", page(l, p));
        });
        // a points exchange: the goods' points are taken from the user's jf
        s.route("jf_saveJFOrder", p -> {
            JsonObject order = order(s, JsonParser.parseString(p(p, "jfOrderBean")).getAsJsonObject(), "jf_goods");
            if (order.has("error")) return fail("002", s(order, "error"));
            JsonObject u = s.byId("users", s(order, "user_id"));
            int jf = (int) Math.round(d(order, "total_price"));
            if (i(u, "jf") < jf) return fail("002", "积分不足，还差" + (jf - i(u, "jf")) + "积分");
            u.addProperty("jf", i(u, "jf") - jf);
            order.addProperty("total_price", String.valueOf(jf));
            order.addProperty("status", 2);
            return s.ok("兑换成功", s.insert("jf_orders", order));
        });

        s.route("user_getAllMoney", p -> s.ok("", s.db().get("moneys")));
        s.route("version_versionCheck", p -> s.ok("", s.db().get("version")));
    }

    /** One page of table's goods filtered by categoryId, keyword, cityId and good_type (type). */
    static String goodsPage(ShopServer s, String table, Map<String, String> p, String type) {
        String cat = p(p, "categoryId"), kw = p(p, "keyword"), city = p(p, "cityId");
        if (!kw.isEmpty()) s.searched(kw);
        List<JsonObject> l = s.all(table, g -> inCity(g, city) && (cat.isEmpty() || s(g, "category_id").equals(cat))
                && (kw.isEmpty() || s(g, "name").contains(kw)) && (type.isEmpty() || s(g, "good_type").equals(type)));
        JsonObject o = page(s.goodsFor(l, p(p, "userId")), p);
        return s.ok("", o);
    }

    /**
     * An order from the sent JSON: user, receiver and its goods rows priced from table; total_price is
     * the goods' sum; only "error" when something is missing.
     */
    static JsonObject order(ShopServer s, JsonObject in, String table) {
        JsonObject o = new JsonObject(), error = new JsonObject();
        if (s.byId("users", s(in, "user_id")) == null) return err(error, "请先登录");
        if (s(in, "receiver_name").isEmpty() || s(in, "receiver_addr").isEmpty()) return err(error, "请添加收货地址");
        JsonArray rows = new JsonArray();
        double total = 0;
        for (JsonElement e : in.has("goods") ? in.getAsJsonArray("goods") : new JsonArray()) {
            JsonObject g = s.byId(table, s(e.getAsJsonObject(), "good_id"));
            int n = i(e.getAsJsonObject(), "good_number");
            if (g == null) return err(error, "商品已下架");
            if (n <= 0) continue;
            JsonObject row = new JsonObject();
            row.addProperty("good_id", s(g, "id"));
            row.addProperty("name", s(g, "name"));
            row.addProperty("now_price", s(g, "now_price"));
            row.addProperty("good_number", n);
            rows.add(row);
            total += d(g, "now_price") * n;
        }
        if (rows.isEmpty()) return err(error, "请选择商品");
        for (String k : new String[]{"user_id", "city_id", "address_id", "receiver_name", "receiver_phone", "receiver_addr"}) {
            o.addProperty(k, s(in, k));
        }
        o.add("goods", rows);
        o.addProperty("total_price", total);
        o.addProperty("create_time", time(System.currentTimeMillis()));
        return o;
    }

    static JsonObject err(JsonObject o, String text) {
        o.addProperty("error", text);
        return o;
    }

    static JsonObject collect(ShopServer s, Map<String, String> p) {
        return s.find("collects", c -> s(c, "user_id").equals(p(p, "userId")) && s(c, "good_id").equals(p(p, "goodId")));
    }

    static int freeStatus(ShopServer s, JsonObject f, String user) {
        String now = time(System.currentTimeMillis());
        if (!user.isEmpty() && s.find("applies", a -> s(a, "user_id").equals(user) && s(a, "active_id").equals(s(f, "id"))) != null) return 3;
        if (now.compareTo(s(f, "start_time")) < 0) return 1;
        if (now.compareTo(s(f, "end_time")) > 0 || i(f, "apply_number") >= i(f, "max_number")) return 4;
        return 2;
    }
}
