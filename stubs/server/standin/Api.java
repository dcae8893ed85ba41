// Stand-in for the app's backend: every endpoint of the app's ApiService, its pages and files,
// computed from the seed and the state kept here (accounts, sessions, codes, carts, collections,
// studies, comments, letters, orders). Replies carry the fields the app's beans read; code 0 is
// success, -1 an error whose errorInfo the app shows. Nothing here marks an order paid but markPaid.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * call sends each path through route to one handler and turns a thrown Fail into code -1 with its
 * message, while blob does the same for files, pages and the bank's HTML. Every handler shares the
 * maps the constructor builds from the seed and the per-user sets in User, all under this object's
 * lock. A session is a random sid whose token must come back with it in userOrNull, and SMS codes
 * are kept per purpose and mobile until useCode spends them. Course media are served only with the
 * grant token that courseDetail makes for a user who studies the course.
 */
final class Api {

    private static final String[] PLATFORMS = {"", "微信", "QQ", "微博"};

    /** An error reply: code -1 with this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    static final class User {
        final int id;
        String mobile = "", password = "", name = "", avatar = "", thirdName = "", thirdFace = "", thirdKey = "";
        int thirdType, periodId, cityId;
        boolean guoxue;
        final Set<Integer> cart = new LinkedHashSet<>(), bought = new HashSet<>(), readLetters = new HashSet<>();
        final Set<Integer> eduCollections = new LinkedHashSet<>();
        final Map<Integer, Long> collections = new LinkedHashMap<>(), studies = new LinkedHashMap<>();
        final Map<Integer, Order> eduBought = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        final Set<String> uploads = new HashSet<>();

        User(int id) {
            this.id = id;
        }
    }

    static final class Order {
        String id, fee, mobile = "", payMethod = "", promoCode = "";
        User user;
        int bizType;
        List<Integer> items = new ArrayList<>();
        JsonObject combo;
        boolean paid;
        long payTime;
    }

    private final JsonObject seed;
    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> byMobile = new HashMap<>(), byThird = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    private final Map<Integer, JsonObject> courses = new LinkedHashMap<>(), otos = new LinkedHashMap<>(), educations = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> periods = new LinkedHashMap<>(), topics = new LinkedHashMap<>(), subheads = new HashMap<>();
    private final Map<Integer, JsonObject> programs = new HashMap<>(), grades = new HashMap<>(), combos = new HashMap<>();
    private final Map<Integer, String> cities = new LinkedHashMap<>();
    private final Map<Integer, Integer> learners = new HashMap<>();
    private final Map<Integer, List<JsonObject>> comments = new HashMap<>();
    private final Map<String, JsonObject> attachments = new HashMap<>();
    private final Map<String, Integer> grants = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private int nextUser = 1, nextOrder = 1;

    Api(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        for (JsonElement e : seed.getAsJsonArray("periods")) {
            periods.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            cities.put(id(e), str(e, "name"));
        }
        for (JsonElement e : seed.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            courses.put(id(c), c);
            learners.put(id(c), c.get("learners").getAsInt());
            comments.put(id(c), new ArrayList<JsonObject>());
            for (JsonElement chapter : c.getAsJsonArray("catalog")) {
                for (JsonElement section : chapter.getAsJsonObject().getAsJsonArray("sections")) {
                    JsonObject att = section.getAsJsonObject().getAsJsonObject("attachment");
                    if (att != null) {
                        att.addProperty("courseId", id(c));
                        attachments.put(str(att, "id"), att);
                    }
                }
            }
        }
        JsonArray seedComments = seed.getAsJsonArray("comments");
        for (int i = 0; i < seedComments.size(); i++) {
            JsonObject c = seedComments.get(i).getAsJsonObject();
            comments.get(c.get("courseId").getAsInt()).add(comment(str(c, "name"), pic("commenter-" + i),
                    str(c, "content"), c.get("star").getAsInt(), parseTime(str(c, "time"))));
        }
        for (JsonElement e : seed.getAsJsonArray("topics")) {
            topics.put(id(e), e.getAsJsonObject());
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subheads")) {
                subheads.put(id(s), s.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("oneToOne")) {
            otos.put(id(e), e.getAsJsonObject());
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("programs")) {
                p.getAsJsonObject().addProperty("courseId", id(e));
                programs.put(id(p), p.getAsJsonObject());
                for (JsonElement g : p.getAsJsonObject().getAsJsonArray("grades")) {
                    g.getAsJsonObject().addProperty("courseId", id(e));
                    g.getAsJsonObject().addProperty("program", str(p, "name"));
                    grades.put(id(g), g.getAsJsonObject());
                    for (JsonElement c : g.getAsJsonObject().getAsJsonArray("combos")) {
                        c.getAsJsonObject().addProperty("gradeId", id(g));
                        combos.put(id(c), c.getAsJsonObject());
                    }
                }
            }
        }
        for (JsonElement e : seed.getAsJsonArray("educations")) {
            educations.put(id(e), e.getAsJsonObject());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            User u = newUser();
            u.mobile = str(e, "mobile");
            u.password = str(e, "password");
            u.name = str(e, "name");
            u.periodId = e.getAsJsonObject().get("periodId").getAsInt();
            u.cityId = e.getAsJsonObject().get("cityId").getAsInt();
            byMobile.put(u.mobile, u);
        }
    }

    // ---- accessors for tests (through StandInServer) ----

    synchronized String codeFor(String mobile) {
        return lastCodes.get(mobile);
    }

    synchronized void markPaid(String orderId) {
        Order o = orders.get(orderId);
        if (o == null) {
            throw new IllegalArgumentException("no order " + orderId);
        }
        if (o.paid) {
            return;
        }
        o.paid = true;
        o.payTime = System.currentTimeMillis();
        if (o.bizType == 1) {
            for (int courseId : o.items) {
                o.user.bought.add(courseId);
                o.user.cart.remove(courseId);
                startStudy(o.user, courseId);
            }
        } else if (o.bizType == 2) {
            o.promoCode = hex(4).toUpperCase();
            o.user.eduBought.put(o.items.get(0), o);
        }
    }

    synchronized List<String> ordersOf(String mobile) {
        List<String> ids = new ArrayList<>();
        for (Order o : account(mobile).orders) {
            ids.add(o.id);
        }
        return ids;
    }

    synchronized List<Integer> cartOf(String mobile) {
        return new ArrayList<>(account(mobile).cart);
    }

    synchronized List<Integer> studiesOf(String mobile) {
        return new ArrayList<>(account(mobile).studies.keySet());
    }

    /** Adds copies of a course under the ids id * 100 + 2, + 3, ... (named "name 2", ...), in every subhead that lists it. */
    synchronized void copyCourse(int id, int copies) {
        JsonObject c = course(id);
        for (int k = 2; k <= copies + 1; k++) {
            JsonObject copy = c.deepCopy();
            int copyId = id * 100 + k;
            copy.addProperty("id", copyId);
            copy.addProperty("name", str(c, "name") + " " + k);
            courses.put(copyId, copy);
            learners.put(copyId, learners.get(id));
            comments.put(copyId, new ArrayList<JsonObject>());
            for (Map.Entry<Integer, JsonObject> e : subheads.entrySet()) {
                if (e.getValue().getAsJsonArray("courseIds").contains(new JsonPrimitive(id))) {
                    JsonObject s = e.getValue().deepCopy(); // the seed's own stays as it is for the next reset
                    s.getAsJsonArray("courseIds").add(copyId);
                    e.setValue(s);
                }
            }
        }
    }

    private User account(String mobile) {
        User u = byMobile.get(mobile);
        if (u == null) {
            throw new IllegalArgumentException("no account " + mobile);
        }
        return u;
    }

    // ---- the API ----

    /** The JSON reply of an API path, or null when the path is not part of the API. */
    synchronized JsonObject call(String path, StandInServer.Req r) {
        try {
            return route(path, r);
        } catch (Fail f) {
            return obj("code", -1, "errorInfo", f.getMessage());
        }
    }

    private JsonObject route(String path, StandInServer.Req r) {
        switch (path) {
            // accounts
            case "/send/register/code": return sendCode("register", r);
            case "/send/forgotpassword/code": return sendCode("forgot", r);
            case "/send/bindmobile/code": return sendCode("bind", r);
            case "/send/change/mobile/code": return sendCode("change", r);
            case "/oto/service/send/code": return sendCode("oto", r);
            case "/register": return register(r);
            case "/doLogin": return login(r);
            case "/third/party": return thirdPartyLogin(r);
            case "/loginout": return logout(r);
            case "/forgot/password": return forgotPassword(r);
            case "/member/bind/mobile": return bindMobile(r);
            case "/member/change/mobile": return changeMobile(r);
            case "/member/bind/thirdparty": return bindThirdParty(r);
            case "/member/third/party/info": return thirdPartyInfo(r);
            case "/member/update/name": return updateName(r);
            case "/member/update/period": return updatePeriod(r);
            case "/member/update/city": return updateCity(r);
            case "/member/upload/avatar": return uploadAvatar(r, false);
            case "/member/update/avatar": return uploadAvatar(r, true);
            case "/member/add/userinfo": return addUserInfo(r);
            case "/member/configuration": return ok("data", obj("periodId", user(r).periodId));
            case "/member/index": return memberIndex(r);
            case "/member/info/index": return memberInfo(r);
            case "/guoxue/registorGuoxueUser": return registerGuoxue(r);
            // common data
            case "/hot/city": return hotCities();
            case "/course/hotSearch": return ok("data", seed.get("hotSearch"));
            case "/common/period": return ok("period", periodList(false));
            case "/period/search/tag": return ok("data", obj("period", periodList(true)));
            case "/sync/data": return syncData(r);
            case "/start/page/banner": return ok("bannerUrl", pic("start-banner"), "detailUrl", base + "/page/start");
            case "/getH5Url": return ok("data", obj("protocol", base + "/page/protocol"));
            case "/version": return version(r);
            case "/share/content": return share(r);
            // catalogue
            case "/index/preData": return indexMenu(r);
            case "/index/data": return indexData(r);
            case "/course/search": return search(r);
            case "/course/catalog/search": return catalogSearch(r);
            case "/course/detail": return ok("data", courseDetail(course(r.num("courseId", 0)), userOrNull(r)));
            case "/course/comment/list": return commentList(r);
            case "/course/release/comment": return releaseComment(r);
            case "/micro/lesson/course/list": return courseList(r, "micro");
            case "/nice/course/list": return courseList(r, "nice");
            case "/topic/homePage/data": return topicHome(r);
            case "/topic/subhead/data": return subheadData(r);
            // per user
            case "/course/shop/cart/list": return cartList(r);
            case "/course/add/shop/cart": return addToCart(r);
            case "/course/cancel/shop/cart": return cancelCart(r);
            case "/course/add/collection": return collect(r, true);
            case "/course/cancel/collection": return collect(r, false);
            case "/course/mycollections": return myCourses(r, user(r).collections);
            case "/course/my/studys": return myCourses(r, user(r).studies);
            case "/course/start/study": return startStudy(r);
            case "/direct/message/list": return letterList(r);
            case "/direct/message/detail": return letterDetail(r);
            case "/direct/message/unread": return ok("data", obj("count", unread(user(r))));
            // one to one
            case "/oto/service/course/list": return otoList(r);
            case "/oto/service/combo/detail": return comboDetail(r);
            case "/oto/service/combo/grades": return comboGrades(r);
            case "/oto/service/combos": return comboList(r);
            case "/oto/service/order/list": return otoOrders(r);
            // popular education
            case "/popular/education": return educationList(r);
            case "/popular/education/detail": return educationDetail(r);
            case "/popular/education/collection": return collectEducation(r, true);
            case "/popular/education/collection/cancel": return collectEducation(r, false);
            case "/popular/education/collection/list": return educationCollections(r);
            case "/my/popular/education": return myEducation(r);
            case "/down/url": return educationDownload(r);
            // orders
            case "/course/pre/order": return preOrder(r);
            case "/popular/education/pre/order": return educationPreOrder(r);
            case "/pay/alipay/unifiedOrder": return aliPay(r);
            case "/pay/weixin/unifiedOrder": return weChatPay(r);
            case "/cmbbank/pay": return bankPay(r);
            case "/order/callback": return orderCallback(r);
            default: return null;
        }
    }

    // ---- accounts ----

    private JsonObject sendCode(String purpose, StandInServer.Req r) {
        String mobile = mobile(r.str("mobile"));
        boolean registered = byMobile.containsKey(mobile);
        if (purpose.equals("register") && registered) {
            throw new Fail("该手机号已注册，请直接登录");
        }
        if (purpose.equals("forgot") && !registered) {
            throw new Fail("该手机号尚未注册");
        }
        if ((purpose.equals("bind") || purpose.equals("change")) && registered) {
            throw new Fail("该手机号已绑定其他账号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(purpose + ":" + mobile, code);
        lastCodes.put(mobile, code);
        return msg("验证码已发送");
    }

    /** Checks a code last of all, so a code is spent only by a request that succeeds. */
    private void useCode(String purpose, String mobile, String code) {
        if (code == null || code.trim().isEmpty()) {
            throw new Fail("请输入验证码");
        }
        if (!code.trim().equals(codes.get(purpose + ":" + mobile))) {
            throw new Fail("验证码错误");
        }
        codes.remove(purpose + ":" + mobile);
    }

    private static String mobile(String mobile) {
        if (mobile == null || !mobile.trim().matches("1\\d{10}")) {
            throw new Fail("请输入正确的手机号");
        }
        return mobile.trim();
    }

    private static String password(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw new Fail("密码长度应为6-20位");
        }
        return password;
    }

    private JsonObject register(StandInServer.Req r) {
        String mobile = mobile(r.str("mobile"));
        String password = password(r.str("password"));
        if (byMobile.containsKey(mobile)) {
            throw new Fail("该手机号已注册，请直接登录");
        }
        useCode("register", mobile, r.str("code"));
        User u = newUser();
        u.mobile = mobile;
        u.password = password;
        byMobile.put(mobile, u);
        return session(u);
    }

    private JsonObject login(StandInServer.Req r) {
        String mobile = mobile(r.str("mobile"));
        User u = byMobile.get(mobile);
        if (u == null) {
            throw new Fail("该手机号尚未注册");
        }
        if (r.str("password") == null || r.str("password").isEmpty()) {
            throw new Fail("请输入密码");
        }
        if (!u.password.equals(r.str("password"))) {
            throw new Fail("密码错误");
        }
        return session(u);
    }

    /** Creates or finds the account of a social login; a new one has no stage yet (biz_type 1). */
    private JsonObject thirdPartyLogin(StandInServer.Req r) {
        String key = thirdKey(r);
        User u = byThird.get(key);
        if (u == null) {
            u = newUser();
            bindThird(u, key, r);
        }
        return session(u);
    }

    private JsonObject bindThirdParty(StandInServer.Req r) {
        User u = user(r);
        String key = thirdKey(r);
        User owner = byThird.get(key);
        if (owner != null && owner != u) {
            throw new Fail("该" + PLATFORMS[r.num("type", 0)] + "账号已绑定其他用户");
        }
        byThird.remove(u.thirdKey);
        bindThird(u, key, r);
        return ok("thirdPartyName", thirdLabel(u));
    }

    private String thirdKey(StandInServer.Req r) {
        int type = r.num("type", 0);
        if (type < 1 || type >= PLATFORMS.length) {
            throw new Fail("不支持的第三方平台");
        }
        if (r.str("open_id") == null || r.str("open_id").isEmpty()) {
            throw new Fail("第三方授权失败");
        }
        return type + ":" + r.str("open_id");
    }

    private void bindThird(User u, String key, StandInServer.Req r) {
        u.thirdKey = key;
        u.thirdType = r.num("type", 0);
        u.thirdName = r.str("name") == null ? "" : r.str("name");
        u.thirdFace = r.str("user_face") == null ? "" : r.str("user_face");
        byThird.put(key, u);
    }

    private JsonObject session(User u) {
        String sid = hex(8);
        String token = hex(16);
        sessions.put(sid, u);
        tokens.put(sid, token);
        return ok("sid", sid, "token", token, "mobile", u.mobile, "bindMobile", !u.mobile.isEmpty(),
                "biz_type", u.periodId == 0 ? 1 : 0);
    }

    private JsonObject logout(StandInServer.Req r) {
        user(r);
        sessions.remove(r.str("sid"));
        tokens.remove(r.str("sid"));
        return msg("已退出登录");
    }

    private JsonObject forgotPassword(StandInServer.Req r) {
        String mobile = mobile(r.str("mobile"));
        String password = password(r.str("new_password"));
        User u = byMobile.get(mobile);
        if (u == null) {
            throw new Fail("该手机号尚未注册");
        }
        useCode("forgot", mobile, r.str("code"));
        u.password = password;
        return msg("密码已重置，请重新登录");
    }

    private JsonObject bindMobile(StandInServer.Req r) {
        User u = user(r);
        String mobile = mobile(r.str("mobile"));
        String password = password(r.str("password"));
        if (!u.mobile.isEmpty()) {
            throw new Fail("您已绑定手机号");
        }
        if (byMobile.containsKey(mobile)) {
            throw new Fail("该手机号已绑定其他账号");
        }
        useCode("bind", mobile, r.str("code"));
        u.mobile = mobile;
        u.password = password;
        byMobile.put(mobile, u);
        return msg("绑定成功");
    }

    private JsonObject changeMobile(StandInServer.Req r) {
        User u = user(r);
        String mobile = mobile(r.str("mobile"));
        if (byMobile.containsKey(mobile)) {
            throw new Fail("该手机号已绑定其他账号");
        }
        useCode("change", mobile, r.str("code"));
        byMobile.remove(u.mobile);
        u.mobile = mobile;
        byMobile.put(mobile, u);
        return msg("手机号已更换");
    }

    /** The social account's picture and name, offered when the user fills in the profile. */
    private JsonObject thirdPartyInfo(StandInServer.Req r) {
        User u = user(r);
        if (u.thirdKey.isEmpty()) {
            return ok("avatar", avatarUrl(u), "name", u.name, "path", u.avatar);
        }
        return ok("avatar", u.thirdFace.isEmpty() ? avatarUrl(u) : u.thirdFace, "name", u.thirdName, "path", u.thirdFace);
    }

    private JsonObject updateName(StandInServer.Req r) {
        user(r).name = name(r.str("name"));
        return msg("昵称已修改");
    }

    private static String name(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new Fail("请输入昵称");
        }
        if (name.trim().length() > 16) {
            throw new Fail("昵称不能超过16个字");
        }
        return name.trim();
    }

    private JsonObject updatePeriod(StandInServer.Req r) {
        User u = user(r);
        u.periodId = period(r.num("period_id", 0)).get("id").getAsInt();
        return msg("学段已更新");
    }

    private JsonObject updateCity(StandInServer.Req r) {
        User u = user(r);
        int cityId = r.num("city_id", 0);
        if (!cities.containsKey(cityId)) {
            throw new Fail("城市不存在");
        }
        u.cityId = cityId;
        return msg("城市已更新");
    }

    /** Stores an uploaded picture and serves it back; the update call also makes it the avatar. */
    private JsonObject uploadAvatar(StandInServer.Req r, boolean set) {
        User u = user(r);
        if (r.file == null || r.file.length == 0) {
            throw new Fail("请选择头像图片");
        }
        String name = r.fileName == null ? "" : r.fileName.toLowerCase();
        String path = "avatar/" + u.id + "-" + hex(4) + (name.endsWith(".png") ? ".png" : ".jpg");
        avatars.put(path, r.file);
        u.uploads.add(path);
        if (set) {
            u.avatar = path;
        }
        return ok("path", path, "url", base + "/files/" + path);
    }

    private JsonObject addUserInfo(StandInServer.Req r) {
        User u = user(r);
        String name = name(r.str("name"));
        String path = r.str("path");
        if (path != null && !path.isEmpty()) {
            if (!u.uploads.contains(path) && !path.equals(u.thirdFace)) {
                throw new Fail("头像不存在，请重新上传");
            }
            u.avatar = path;
        }
        u.name = name;
        return msg("保存成功");
    }

    private JsonObject memberIndex(StandInServer.Req r) {
        User u = user(r);
        return ok("memberIndexVo", obj("avatar", avatarUrl(u), "name", displayName(u)));
    }

    private JsonObject memberInfo(StandInServer.Req r) {
        User u = user(r);
        JsonObject period = periods.get(u.periodId);
        return ok("memberInfoIndexVo", obj("avatar", avatarUrl(u), "name", displayName(u), "mobile", u.mobile,
                "city", cities.containsKey(u.cityId) ? cities.get(u.cityId) : "",
                "period", period == null ? "" : str(period, "name"), "thirdParty", thirdLabel(u)));
    }

    private JsonObject registerGuoxue(StandInServer.Req r) {
        User u = user(r);
        mobile(r.str("mobile"));
        if (u.guoxue) {
            throw new Fail("您已开通国学课程账号");
        }
        u.guoxue = true;
        return msg("国学课程账号已开通");
    }

    private String displayName(User u) {
        if (!u.name.isEmpty()) {
            return u.name;
        }
        return u.mobile.isEmpty() ? "学员" + u.id : u.mobile.substring(0, 3) + "****" + u.mobile.substring(7);
    }

    private String avatarUrl(User u) {
        if (u.avatar.isEmpty()) {
            return pic("avatar-default");
        }
        return u.avatar.startsWith("avatar/") ? base + "/files/" + u.avatar : u.avatar;
    }

    private static String thirdLabel(User u) {
        return u.thirdKey.isEmpty() ? "" : PLATFORMS[u.thirdType] + " " + u.thirdName;
    }

    private User newUser() {
        return new User(nextUser++);
    }

    private User user(StandInServer.Req r) {
        User u = userOrNull(r);
        if (u == null) {
            throw new Fail("请先登录");
        }
        return u;
    }

    private User userOrNull(StandInServer.Req r) {
        String sid = r.str("sid");
        return sid != null && tokens.containsKey(sid) && tokens.get(sid).equals(r.str("token")) ? sessions.get(sid) : null;
    }

    // ---- common data ----

    private JsonObject hotCities() {
        JsonArray list = new JsonArray();
        for (JsonElement id : seed.getAsJsonArray("hotCityIds")) {
            list.add(obj("id", id.getAsInt(), "name", cities.get(id.getAsInt())));
        }
        return ok("hotCitys", list);
    }

    private JsonArray periodList(boolean withAll) {
        JsonArray list = new JsonArray();
        if (withAll) {
            list.add(obj("id", 0, "name", "全部"));
        }
        for (JsonObject p : periods.values()) {
            list.add(obj("id", p.get("id"), "name", p.get("name")));
        }
        return list;
    }

    private JsonObject period(int id) {
        JsonObject p = periods.get(id);
        if (p == null) {
            throw new Fail("学段不存在");
        }
        return p;
    }

    /** The classification: sent whole only when the app's dataVersion is not the current one. */
    private JsonObject syncData(StandInServer.Req r) {
        int version = seed.get("dataVersion").getAsInt();
        boolean needUpdate = r.num("dataVersion", 0) != version;
        JsonObject data = null;
        if (needUpdate) {
            JsonArray catalog = new JsonArray(), shanghai = new JsonArray();
            for (JsonObject p : periods.values()) {
                catalog.add(obj("id", p.get("id"), "name", p.get("name"), "sub", p.get("grades")));
                shanghai.add(obj("id", p.get("id"), "name", p.get("name"), "sub", p.get("gradesShanghai")));
            }
            data = obj("catalog", catalog, "catalog_shanghai", shanghai, "courseType", seed.get("courseTypes"), "priceType", seed.get("priceTypes"));
        }
        return ok("dataVersion", version, "needUpdate", needUpdate, "data", data);
    }

    private JsonObject version(StandInServer.Req r) {
        JsonObject app = seed.getAsJsonObject("app");
        String latest = str(app, "version");
        return ok("data", obj("version", latest, "update", compareVersions(latest, r.str("version")) > 0,
                "forceUpdate", app.get("forceUpdate"), "updateLog", app.get("updateLog"),
                "downloadUrl", base + "/files/app/elearns-" + latest + ".apk"));
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parseInt(x[i]) : 0, q = i < y.length ? parseInt(y[i]) : 0;
            if (p != q) {
                return p - q;
            }
        }
        return 0;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonObject share(StandInServer.Req r) {
        if (!"courseDetail".equals(r.str("type"))) {
            throw new Fail("不支持的分享类型");
        }
        JsonObject c = course(r.num("id", 0));
        return ok("data", obj("title", c.get("name"), "description", c.get("introduce"), "logo", pic("course-" + id(c)),
                "url", base + "/page/course/" + id(c)));
    }

    // ---- catalogue ----

    private JsonObject course(int id) {
        JsonObject c = courses.get(id);
        if (c == null) {
            throw new Fail("课程不存在");
        }
        return c;
    }

    private JsonObject indexMenu(StandInServer.Req r) {
        User u = userOrNull(r);
        int current = u != null && periods.containsKey(u.periodId) ? u.periodId : periods.keySet().iterator().next();
        JsonArray data = new JsonArray();
        for (JsonObject p : periods.values()) {
            data.add(obj("id", p.get("id"), "name", p.get("name"), "select", id(p) == current, "sub", p.get("subjects")));
        }
        return ok("currentPeriod", current, "data", data, "hotSearch", seed.getAsJsonArray("hotSearch").get(0));
    }

    private JsonObject indexData(StandInServer.Req r) {
        int periodId = r.num("periodId", 0), subjectId = r.num("subjectId", 0);
        JsonArray banners = new JsonArray();
        JsonArray seedBanners = seed.getAsJsonArray("banners");
        for (int i = 0; i < seedBanners.size(); i++) {
            JsonObject b = seedBanners.get(i).getAsJsonObject();
            int bizType = b.get("bizType").getAsInt();
            if (b.get("periodId").getAsInt() == 0 || b.get("periodId").getAsInt() == periodId) {
                banners.add(obj("bizType", bizType, "bizId", bizType == 1 ? b.get("bizId").getAsInt() : 0,
                        "checkMobile", b.get("checkMobile"), "picUrl", pic("banner-" + i),
                        "url", bizType == 2 ? base + "/page/banner/" + i : ""));
            }
        }
        JsonArray events = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("events")) {
            events.add(obj("id", str(e, "id"), "title", str(e, "title"), "type", e.getAsJsonObject().get("type"),
                    "open", e.getAsJsonObject().get("open"), "picUrl", pic("event-" + str(e, "id"))));
        }
        JsonArray topicList = new JsonArray();
        for (JsonObject t : topics.values()) {
            int topicSubject = t.get("subjectId").getAsInt();
            if (t.get("periodId").getAsInt() == periodId && (subjectId == 0 || topicSubject == 0 || topicSubject == subjectId)) {
                topicList.add(topicBanner(t));
            }
        }
        List<JsonObject> paid = new ArrayList<>(), free = new ArrayList<>(), nice = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            if (c.get("periodId").getAsInt() == periodId && (subjectId == 0 || c.get("subjectId").getAsInt() == subjectId)) {
                (c.get("priceType").getAsInt() == 0 ? free : paid).add(c);
                if (c.get("nice").getAsBoolean()) {
                    nice.add(c);
                }
            }
        }
        Collections.sort(paid, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return learners.get(id(b)) - learners.get(id(a));
            }
        });
        return ok("data", obj("bannerList", banners, "eventList", events, "topicList", topicList,
                "hotList", indexCourses(paid.subList(0, Math.min(4, paid.size()))), "freeList", indexCourses(free), "niceList", indexCourses(nice)));
    }

    private JsonObject topicBanner(JsonObject t) {
        return obj("id", t.get("id"), "name", t.get("name"), "periodId", t.get("periodId"), "subjectId", t.get("subjectId"),
                "picUrl", pic("topic-" + id(t)));
    }

    private JsonArray indexCourses(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject c : list) {
            array.add(obj("id", c.get("id"), "name", c.get("name"), "picUrl", pic("course-" + id(c)), "price", c.get("price"),
                    "priceType", c.get("priceType"), "score", score(id(c)), "star", Math.round(score(id(c)))));
        }
        return array;
    }

    /** The mean of the course's comment stars; 0 when nobody has rated it. */
    private double score(int courseId) {
        List<JsonObject> list = comments.get(courseId);
        double sum = 0;
        for (JsonObject c : list) {
            sum += c.get("star").getAsInt();
        }
        return list.isEmpty() ? 0 : Math.round(sum * 10 / list.size()) / 10.0;
    }

    private String scoreStr(int courseId) {
        return score(courseId) == 0 ? "" : String.format("%.1f", score(courseId));
    }

    /** A course as the course lists show it (SearchCourseResponse.CourseBean and the like). */
    private JsonObject courseItem(JsonObject c) {
        return obj("id", c.get("id"), "name", c.get("name"), "picUrl", pic("course-" + id(c)), "price", c.get("price"),
                "priceType", c.get("priceType"), "star", Math.round(score(id(c))), "scoreStr", scoreStr(id(c)),
                "introduce", c.get("introduce"), "sentiment", learners.get(id(c)), "showType", 1);
    }

    private JsonObject otoItem(JsonObject o) {
        return obj("id", o.get("id"), "name", o.get("name"), "picUrl", pic("oto-" + id(o)), "price", o.get("price"),
                "priceType", 1, "sentiment", o.get("sentiment"), "detailUrl", base + "/page/oto/" + id(o),
                "onlineUrl", base + "/page/oto/" + id(o) + "/online", "showType", 2);
    }

    private JsonObject educationItem(JsonObject e) {
        return obj("id", e.get("id"), "name", e.get("name"), "picUrl", pic("education-" + id(e)), "price", e.get("price"),
                "priceType", e.get("priceType"), "sentiment", e.get("sentiment"), "introduce", e.get("introduce"), "showType", 3);
    }

    /** Keyword search over courses (type 1), one-to-one courses (2) and popular education (3). */
    private JsonObject search(StandInServer.Req r) {
        int periodId = r.num("periodId", 0), type = r.num("courseTypeId", 99), price = r.num("priceTypeId", 99);
        String name = r.str("name") == null ? "" : r.str("name").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            if (inPeriod(c, periodId) && matches(c, name) && (type == 99 || type == 1) && priceFits(c, price)) {
                found.add(courseItem(c));
            }
        }
        for (JsonObject o : otos.values()) {
            if (inPeriod(o, periodId) && matches(o, name) && (type == 99 || type == 2) && (price == 99 || price == 1)) {
                found.add(otoItem(o));
            }
        }
        for (JsonObject e : educations.values()) {
            if (matches(e, name) && (type == 99 || type == 3) && priceFits(e, price)) {
                found.add(educationItem(e));
            }
        }
        return searchPage(found, r);
    }

    /** Courses of a grade (or a stage when no grade is given) and subject, with the same filters. */
    private JsonObject catalogSearch(StandInServer.Req r) {
        int periodId = r.num("periodId", 0), gradeId = r.num("gradeId", 0), subjectId = r.num("subjectId", 0);
        int type = r.num("courseTypeId", 99), price = r.num("priceTypeId", 99);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            boolean place = gradeId > 0 ? c.get("gradeId").getAsInt() == gradeId : inPeriod(c, periodId);
            if (place && (subjectId == 0 || c.get("subjectId").getAsInt() == subjectId) && (type == 99 || type == 1) && priceFits(c, price)) {
                found.add(courseItem(c));
            }
        }
        if (gradeId <= 0 && subjectId == 0) {
            for (JsonObject o : otos.values()) {
                if (inPeriod(o, periodId) && (type == 99 || type == 2) && (price == 99 || price == 1)) {
                    found.add(otoItem(o));
                }
            }
        }
        return searchPage(found, r);
    }

    private JsonObject searchPage(List<JsonObject> found, StandInServer.Req r) {
        int pageNo = Math.max(1, r.num("pageNo", 1)), pageSize = Math.max(1, r.num("pageSize", 20));
        return ok("data", page(found, pageNo, pageSize), "total", found.size(), "isEnd", pageNo * pageSize >= found.size());
    }

    private static boolean inPeriod(JsonObject item, int periodId) {
        return periodId <= 0 || item.get("periodId").getAsInt() == periodId;
    }

    private static boolean priceFits(JsonObject item, int price) {
        return price == 99 || item.get("priceType").getAsInt() == price;
    }

    private static boolean matches(JsonObject item, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        if (str(item, "name").contains(keyword)) {
            return true;
        }
        if (item.has("tags")) {
            for (JsonElement tag : item.getAsJsonArray("tags")) {
                if (tag.getAsString().contains(keyword) || keyword.contains(tag.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonArray page(List<JsonObject> list, int pageNo, int pageSize) {
        JsonArray array = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(list.size(), pageNo * pageSize); i++) {
            array.add(list.get(i));
        }
        return array;
    }

    /** The detail with the user's flags; media URLs are given only to a user who may study it. */
    private JsonObject courseDetail(JsonObject c, User u) {
        int id = id(c);
        boolean studying = u != null && u.studies.containsKey(id);
        String token = studying ? grant(u, id) : null;
        JsonArray chapters = new JsonArray();
        for (JsonElement ch : c.getAsJsonArray("catalog")) {
            JsonArray sections = new JsonArray();
            for (JsonElement s : ch.getAsJsonObject().getAsJsonArray("sections")) {
                JsonObject att = s.getAsJsonObject().getAsJsonObject("attachment");
                JsonArray attachmentVo = new JsonArray();
                if (att != null) {
                    attachmentVo.add(attachment(att, str(s, "title"), token));
                }
                sections.add(obj("id", id(s), "title", str(s, "title"), "level", 2, "superId", id(ch), "itemType", 1,
                        "attachmentVo", attachmentVo, "subList", new JsonArray()));
            }
            chapters.add(obj("id", id(ch), "title", str(ch, "title"), "level", 1, "superId", 0, "itemType", 0,
                    "attachmentVo", new JsonArray(), "subList", sections));
        }
        JsonArray shots = new JsonArray();
        for (int i = 1; i <= 3; i++) {
            shots.add(obj("picUrl", pic("course-" + id + "-shot" + i)));
        }
        return obj("id", id, "name", c.get("name"), "author", c.get("author"), "describe", c.get("describe"),
                "introduce", c.get("introduce"), "fitPerson", c.get("fitPerson"), "tags", c.get("tags"),
                "picUrl", pic("course-" + id), "price", c.get("price"), "priceType", c.get("priceType"),
                "score", score(id), "star", Math.round(score(id)), "screenshotVoList", shots,
                "collected", u != null && u.collections.containsKey(id), "buyed", studying,
                "added", u != null && u.cart.contains(id), "locked", !studying, "courseCatalogVoList", chapters);
    }

    /** An attachment (CourseAttachmentBean): type 1 audio, 2 document, 3 video. */
    private JsonObject attachment(JsonObject att, String title, String token) {
        String id = str(att, "id");
        int type = att.get("type").getAsInt();
        int duration = att.has("duration") ? att.get("duration").getAsInt() : 0;
        String format = type == 2 ? "pdf" : type == 1 ? "mp3" : "mp4";
        String playUrl = type != 2 && token != null ? base + "/media/" + id + "." + format + "?duration=" + duration + "&token=" + token : "";
        return obj("id", id, "courseId", String.valueOf(att.get("courseId").getAsInt()), "type", type, "title", title,
                "duration", duration, "pageCount", att.has("pages") ? att.get("pages").getAsInt() : 0,
                "attachmentSize", att.get("size"), "format", format, "thumbnailUrl", pic("course-" + att.get("courseId").getAsInt()),
                "playUrl", playUrl, "mediaId", type == 2 ? "" : "m" + id,
                "documentId", type == 2 && token != null ? "doc" + id : "", "host", type == 2 ? base + "/doc" : "",
                "token", token == null ? "" : token);
    }

    /** The access token of a user's course files, made once per user and course. */
    private String grant(User u, int courseId) {
        for (Map.Entry<String, Integer> e : grants.entrySet()) {
            if (e.getValue() == courseId && e.getKey().startsWith(u.id + "-")) {
                return e.getKey();
            }
        }
        String token = u.id + "-" + hex(8);
        grants.put(token, courseId);
        return token;
    }

    private JsonObject comment(String name, String avatar, String content, int star, long time) {
        return obj("name", name, "avatar", avatar, "content", content, "star", star,
                "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time)), "millis", time);
    }

    /** Newest first, counting only comments made up to the app's first-page time. */
    private JsonObject commentList(StandInServer.Req r) {
        int courseId = id(course(r.num("courseId", 0)));
        String time = r.str("time");
        long until = time == null || time.equals("0") ? Long.MAX_VALUE : Long.parseLong(time);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments.get(courseId)) {
            if (c.get("millis").getAsLong() <= until) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("millis").getAsLong(), a.get("millis").getAsLong());
            }
        });
        return ok("data", obj("commentVoList", page(list, Math.max(1, r.num("pageNo", 1)), Math.max(1, r.num("pageSize", 10)))));
    }

    private JsonObject releaseComment(StandInServer.Req r) {
        User u = user(r);
        JsonObject c = course(r.num("courseId", 0));
        if (!u.studies.containsKey(id(c))) {
            throw new Fail("学习或购买课程后才能评价");
        }
        String content = r.str("content") == null ? "" : r.str("content").trim();
        if (content.isEmpty()) {
            throw new Fail("请输入评价内容");
        }
        if (content.length() > 500) {
            throw new Fail("评价不能超过500字");
        }
        int star = r.num("score", 0);
        if (star < 1 || star > 5) {
            throw new Fail("请为课程评分");
        }
        JsonObject comment = comment(displayName(u), avatarUrl(u), content, star, System.currentTimeMillis());
        comments.get(id(c)).add(comment);
        return ok("data", obj("commentVo", comment));
    }

    /** The micro class ("micro") or nice course ("nice") list of a stage, by name, paged. */
    private JsonObject courseList(StandInServer.Req r, String flag) {
        int periodId = r.num("periodId", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses.values()) {
            if (c.get(flag).getAsBoolean() && inPeriod(c, periodId) && matches(c, r.str("name"))) {
                found.add(courseItem(c));
            }
        }
        int pageNo = Math.max(1, r.num("pageNo", 1)), pageSize = Math.max(1, r.num("pageSize", 20));
        return ok("data", obj("courseList", page(found, pageNo, pageSize), "total", found.size(), "isEnd", pageNo * pageSize >= found.size()));
    }

    private JsonObject topicHome(StandInServer.Req r) {
        JsonObject t = topics.get(r.num("topicId", 0));
        if (t == null) {
            throw new Fail("专题不存在");
        }
        JsonArray subheadList = new JsonArray();
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement s : t.getAsJsonArray("subheads")) {
            subheadList.add(obj("id", id(s), "name", str(s, "name"), "picUrl", pic("subhead-" + id(s))));
            for (JsonElement c : s.getAsJsonObject().getAsJsonArray("courseIds")) {
                ids.add(c.getAsInt());
            }
        }
        JsonArray courseList = new JsonArray();
        for (int id : ids) {
            courseList.add(topicCourse(course(id)));
        }
        return ok("data", obj("subheadList", subheadList, "courseList", courseList));
    }

    private JsonObject subheadData(StandInServer.Req r) {
        JsonObject s = subheads.get(r.num("topicSubheadId", 0));
        if (s == null) {
            throw new Fail("专题栏目不存在");
        }
        int type = r.num("courseTypeId", 99), price = r.num("priceType", 99);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("courseIds")) {
            JsonObject c = course(e.getAsInt());
            if ((type == 99 || type == 1) && priceFits(c, price) && matches(c, r.str("name"))) {
                found.add(topicCourse(c));
            }
        }
        int pageNo = Math.max(1, r.num("pageNo", 1)), pageSize = Math.max(1, r.num("pageSize", 20));
        return ok("data", obj("courseList", page(found, pageNo, pageSize), "total", found.size(), "isEnd", pageNo * pageSize >= found.size()));
    }

    private JsonObject topicCourse(JsonObject c) {
        return obj("id", c.get("id"), "name", c.get("name"), "picUrl", pic("course-" + id(c)), "price", c.get("price"),
                "priceType", c.get("priceType"), "scoreStr", scoreStr(id(c)), "star", Math.round(score(id(c))));
    }

    // ---- per user ----

    private JsonObject cartList(StandInServer.Req r) {
        User u = user(r);
        JsonArray list = new JsonArray();
        for (int id : u.cart) {
            JsonObject c = courses.get(id);
            list.add(obj("id", id, "name", c.get("name"), "picUrl", pic("course-" + id), "price", c.get("price"),
                    "collection", u.collections.containsKey(id), "select", false));
        }
        return ok("courses", list);
    }

    private JsonObject addToCart(StandInServer.Req r) {
        User u = user(r);
        JsonObject c = course(r.num("course_id", 0));
        if (c.get("priceType").getAsInt() == 0) {
            throw new Fail("免费课程无需购买，直接学习即可");
        }
        if (u.bought.contains(id(c))) {
            throw new Fail("您已购买该课程");
        }
        if (!u.cart.add(id(c))) {
            throw new Fail("该课程已在购物车中");
        }
        return msg("已加入购物车");
    }

    private JsonObject cancelCart(StandInServer.Req r) {
        if (!user(r).cart.remove(r.num("course_id", 0))) {
            throw new Fail("该课程不在购物车中");
        }
        return msg("已移出购物车");
    }

    private JsonObject collect(StandInServer.Req r, boolean add) {
        User u = user(r);
        int id = id(course(r.num("course_id", 0)));
        if (add) {
            if (u.collections.containsKey(id)) {
                throw new Fail("您已收藏该课程");
            }
            u.collections.put(id, System.currentTimeMillis());
            return msg("收藏成功");
        }
        if (u.collections.remove(id) == null) {
            throw new Fail("您未收藏该课程");
        }
        return msg("已取消收藏");
    }

    /** My studies or my collections, latest first (MineCoursesBean / CoursesCollectionBean). */
    private JsonObject myCourses(StandInServer.Req r, Map<Integer, Long> map) {
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Long> e : map.entrySet()) {
            JsonObject c = courses.get(e.getKey());
            list.add(0, obj("courseId", e.getKey(), "createdDate", e.getValue(), "name", c.get("name"),
                    "picUrl", pic("course-" + e.getKey()), "price", c.get("price"), "priceType", c.get("priceType"),
                    "score", score(e.getKey()), "star", Math.round(score(e.getKey()))));
        }
        return ok("data", obj("courses", page(list, Math.max(1, r.num("pageNo", 1)), Math.max(1, r.num("pageSize", 20)))));
    }

    /** A free course is started here; a paid one only once bought. */
    private JsonObject startStudy(StandInServer.Req r) {
        User u = user(r);
        JsonObject c = course(r.num("courseId", 0));
        if (c.get("priceType").getAsInt() != 0 && !u.bought.contains(id(c))) {
            throw new Fail("请先购买该课程");
        }
        startStudy(u, id(c));
        return msg("开始学习");
    }

    private void startStudy(User u, int courseId) {
        if (!u.studies.containsKey(courseId)) {
            u.studies.put(courseId, System.currentTimeMillis());
            learners.put(courseId, learners.get(courseId) + 1);
        }
    }

    private List<JsonObject> letters() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("letters")) {
            list.add(0, e.getAsJsonObject());
        }
        return list;
    }

    private JsonObject letter(User u, JsonObject l) {
        return obj("id", l.get("id"), "title", l.get("title"), "content", l.get("content"), "time", l.get("time"),
                "status", u.readLetters.contains(id(l)) ? 1 : 0, "url", pic("letter-" + id(l)));
    }

    private JsonObject letterList(StandInServer.Req r) {
        User u = user(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : letters()) {
            list.add(letter(u, l));
        }
        int pageNo = Math.max(1, r.num("pageNo", 1)), pageSize = Math.max(1, r.num("pageSize", 20));
        return ok("data", obj("list", page(list, pageNo, pageSize), "isEnd", pageNo * pageSize >= list.size()));
    }

    private JsonObject letterDetail(StandInServer.Req r) {
        User u = user(r);
        for (JsonObject l : letters()) {
            if (id(l) == r.num("id", 0)) {
                u.readLetters.add(id(l));
                return ok("data", obj("directMessageVo", letter(u, l)));
            }
        }
        throw new Fail("私信不存在");
    }

    private int unread(User u) {
        int count = 0;
        for (JsonObject l : letters()) {
            count += u.readLetters.contains(id(l)) ? 0 : 1;
        }
        return count;
    }

    // ---- one to one ----

    private JsonObject otoList(StandInServer.Req r) {
        int periodId = r.num("periodId", 0);
        JsonArray list = new JsonArray();
        for (JsonObject o : otos.values()) {
            if (inPeriod(o, periodId) && matches(o, r.str("name"))) {
                list.add(otoItem(o));
            }
        }
        return ok("data", obj("courseList", list, "total", list.size()));
    }

    private JsonObject oto(int id) {
        JsonObject o = otos.get(id);
        if (o == null) {
            throw new Fail("课程不存在");
        }
        return o;
    }

    /** All the choices at once: the plans, the first plan's grades and the first grade's combos. */
    private JsonObject comboDetail(StandInServer.Req r) {
        JsonObject o = oto(r.num("courseId", 0));
        JsonArray plans = new JsonArray();
        for (JsonElement p : o.getAsJsonArray("programs")) {
            plans.add(obj("id", id(p), "name", str(p, "name"), "courseId", id(o)));
        }
        JsonObject first = o.getAsJsonArray("programs").get(0).getAsJsonObject();
        JsonObject firstGrade = first.getAsJsonArray("grades").get(0).getAsJsonObject();
        return ok("learnPrograms", plans, "comboGrades", gradeList(first), "combos", comboArray(firstGrade), "data", new JsonArray());
    }

    private JsonObject comboGrades(StandInServer.Req r) {
        JsonObject p = programs.get(r.num("programId", 0));
        if (p == null || p.get("courseId").getAsInt() != r.num("courseId", 0)) {
            throw new Fail("学习方案不存在");
        }
        return ok("data", gradeList(p));
    }

    private JsonObject comboList(StandInServer.Req r) {
        JsonObject g = grades.get(r.num("gradeId", 0));
        if (g == null || g.get("courseId").getAsInt() != r.num("courseId", 0)) {
            throw new Fail("年级不存在");
        }
        return ok("data", comboArray(g));
    }

    private static JsonArray gradeList(JsonObject program) {
        JsonArray list = new JsonArray();
        for (JsonElement g : program.getAsJsonArray("grades")) {
            list.add(obj("id", id(g), "name", str(g, "name"), "courseId", g.getAsJsonObject().get("courseId")));
        }
        return list;
    }

    private static JsonArray comboArray(JsonObject grade) {
        JsonArray list = new JsonArray();
        for (JsonElement c : grade.getAsJsonArray("combos")) {
            list.add(obj("id", id(c), "hour", c.getAsJsonObject().get("hour"), "currentPrice", str(c, "currentPrice")));
        }
        return list;
    }

    private JsonObject otoOrders(StandInServer.Req r) {
        User u = user(r);
        List<JsonObject> list = new ArrayList<>();
        for (Order o : u.orders) {
            if (o.bizType == 3 && o.paid) {
                JsonObject course = otos.get(o.items.get(0));
                JsonObject grade = grades.get(o.combo.get("gradeId").getAsInt());
                list.add(0, obj("courseId", course.get("id"), "name", course.get("name"), "picUrl", pic("oto-" + id(course)),
                        "price", course.get("price"), "detailUrl", base + "/page/oto/" + id(course),
                        "onlineUrl", base + "/page/oto/" + id(course) + "/online", "mobile", o.mobile, "payFee", o.fee,
                        "payTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(o.payTime)), "paymentMethod", o.payMethod,
                        "comboDetail", str(grade, "program") + " " + str(grade, "name") + " " + o.combo.get("hour").getAsInt() + "课时"));
            }
        }
        int pageNo = Math.max(1, r.num("pageNo", 1)), pageSize = Math.max(1, r.num("pageSize", 20));
        return ok("data", obj("orderList", page(list, pageNo, pageSize), "isEnd", pageNo * pageSize >= list.size()));
    }

    // ---- popular education ----

    private JsonObject education(int id) {
        JsonObject e = educations.get(id);
        if (e == null) {
            throw new Fail("内容不存在");
        }
        return e;
    }

    private JsonObject brief(JsonObject e) {
        return obj("id", e.get("id"), "name", e.get("name"), "introduce", e.get("introduce"), "picUrl", pic("education-" + id(e)),
                "price", e.get("price"), "priceType", e.get("priceType"), "sentiment", e.get("sentiment"));
    }

    private JsonObject educationList(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (JsonObject e : educations.values()) {
            if (e.get("eventId").getAsInt() == r.num("event_id", 0)) {
                list.add(brief(e));
            }
        }
        return ok("data", obj("list", list));
    }

    private JsonObject educationDetail(StandInServer.Req r) {
        JsonObject e = education(r.num("id", 0));
        User u = userOrNull(r);
        return ok("data", obj("popularEducationDetailVo", obj("name", e.get("name"), "price", e.get("price"),
                "priceType", e.get("priceType"), "detailUrl", base + "/page/education/" + id(e),
                "collection", u != null && u.eduCollections.contains(id(e)),
                "showPayBar", u == null || !u.eduBought.containsKey(id(e)))));
    }

    private JsonObject collectEducation(StandInServer.Req r, boolean add) {
        User u = user(r);
        int id = id(education(r.num("popular_education_id", 0)));
        if (add ? !u.eduCollections.add(id) : !u.eduCollections.remove(id)) {
            throw new Fail(add ? "您已收藏" : "您未收藏");
        }
        return ok();
    }

    private JsonObject educationCollections(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (int id : user(r).eduCollections) {
            list.add(brief(educations.get(id)));
        }
        return ok("data", obj("list", list));
    }

    /** Bought items with the code to redeem them, valid a year from payment. */
    private JsonObject myEducation(StandInServer.Req r) {
        JsonArray list = new JsonArray();
        for (Order o : user(r).eduBought.values()) {
            JsonObject e = educations.get(o.items.get(0));
            long expire = o.payTime + 365L * 24 * 3600 * 1000;
            boolean useWay = e.has("useWay") && e.get("useWay").getAsInt() == 1;
            list.add(obj("popuEducationId", e.get("id"), "name", e.get("name"), "picUrl", pic("education-" + id(e)),
                    "promoCode", o.promoCode, "expireTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(expire)),
                    "expireStatus", expire < System.currentTimeMillis() ? 1 : 0, "useWay", useWay ? 1 : 0,
                    "useWayUrl", useWay ? base + "/page/education/" + id(e) + "/use" : ""));
        }
        return ok("data", obj("list", list));
    }

    private JsonObject educationDownload(StandInServer.Req r) {
        user(r);
        JsonObject e = education(r.num("popular_education_id", 0));
        if (e.get("priceType").getAsInt() != 0) {
            throw new Fail("该内容需购买后凭兑换码使用");
        }
        return ok("data", obj("url", base + "/files/education/" + id(e) + ".zip"));
    }

    // ---- orders ----

    private Order newOrder(User u, int bizType, String fee) {
        Order o = new Order();
        o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++);
        o.user = u;
        o.bizType = bizType;
        o.fee = fee;
        orders.put(o.id, o);
        u.orders.add(o);
        return o;
    }

    private static JsonObject preOrderReply(Order o) {
        return ok("data", obj("bizSid", o.id, "bizType", o.bizType, "cashFee", o.fee));
    }

    /** Courses (bizType 1, fee the sum of their prices) or a one-to-one combo (bizType 3, with the SMS code). */
    private JsonObject preOrder(StandInServer.Req r) {
        User u = user(r);
        String ids = r.str("courseIds") == null ? "" : r.str("courseIds").trim();
        if (ids.isEmpty()) {
            throw new Fail("请选择要购买的课程");
        }
        if (r.num("comboId", 0) > 0) {
            JsonObject combo = combos.get(r.num("comboId", 0));
            JsonObject o = oto(Integer.parseInt(ids));
            if (combo == null || grades.get(combo.get("gradeId").getAsInt()).get("courseId").getAsInt() != id(o)) {
                throw new Fail("套餐不存在");
            }
            String mobile = mobile(r.str("mobile"));
            useCode("oto", mobile, r.str("code"));
            Order order = newOrder(u, 3, str(combo, "currentPrice"));
            order.items.add(id(o));
            order.combo = combo;
            order.mobile = mobile;
            return preOrderReply(order);
        }
        List<Integer> items = new ArrayList<>();
        long cents = 0;
        for (String part : ids.split(",")) {
            JsonObject c = course(parseInt(part));
            if (c.get("priceType").getAsInt() == 0) {
                throw new Fail(str(c, "name") + "是免费课程，无需购买");
            }
            if (u.bought.contains(id(c))) {
                throw new Fail("您已购买" + str(c, "name"));
            }
            if (!items.contains(id(c))) {
                items.add(id(c));
                cents += Math.round(Double.parseDouble(str(c, "price")) * 100);
            }
        }
        Order order = newOrder(u, 1, String.format("%d.%02d", cents / 100, cents % 100));
        order.items = items;
        return preOrderReply(order);
    }

    private JsonObject educationPreOrder(StandInServer.Req r) {
        User u = user(r);
        JsonObject e = education(r.num("popular_education_id", 0));
        if (e.get("priceType").getAsInt() == 0) {
            throw new Fail("免费内容无需购买");
        }
        if (u.eduBought.containsKey(id(e))) {
            throw new Fail("您已购买该内容");
        }
        Order order = newOrder(u, 2, str(e, "price"));
        order.items.add(id(e));
        return preOrderReply(order);
    }

    /** The user's unpaid order that bizSid names, its fee and type as the pre-order gave them. */
    private Order payable(StandInServer.Req r, String method) {
        User u = user(r);
        Order o = orders.get(r.str("bizSid"));
        if (o == null || o.user != u) {
            throw new Fail("订单不存在");
        }
        if (o.paid) {
            throw new Fail("订单已支付");
        }
        if (r.num("bizType", -1) != o.bizType || !o.fee.equals(r.str("cashFee"))) {
            throw new Fail("订单信息不符");
        }
        o.payMethod = method;
        return o;
    }

    private JsonObject aliPay(StandInServer.Req r) {
        Order o = payable(r, "支付宝");
        String content = "out_trade_no=" + o.id + "&total_amount=" + o.fee + "&subject=" + orderName(o) + "&timestamp=" + System.currentTimeMillis();
        // The sign here is a hex SHA-256 of the content, and the trade fields sit at the top level
        // next to a millisecond timestamp; Alipay's RSA2 sign is an RSA signature in Base64, the
        // trade fields go inside biz_content, and the timestamp reads yyyy-MM-dd HH:mm:ss.
        return ok("data", obj("sign", content + "&sign_type=RSA2&sign=" + sha256(content)));
    }

    private JsonObject weChatPay(StandInServer.Req r) {
        Order o = payable(r, "微信支付");
        // WeChat Pay issues the prepay id from its own unified order call; here it is random hex.
        String prepayId = "wx" + hex(14);
        String nonce = hex(16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String appId = str(seed, "wechatAppId");
        // The partner id is a fixed value, and the sign is an uppercase SHA-256 of a plain
        // concatenation that includes the order id and no key; WeChat Pay signs the sorted
        // name=value pairs of appid, noncestr, package, partnerid, prepayid and timestamp, joined
        // with & and followed by the merchant key, using MD5 or HMAC-SHA256.
        return ok("data", obj("appid", appId, "partnerid", "1900000109", "prepayid", prepayId, "packageX", "Sign=WXPay",
                "noncestr", nonce, "timestamp", timestamp,
                "sign", sha256(appId + nonce + prepayId + timestamp + o.id).toUpperCase()));
    }

    /** The bank's pay page address and the request data the app posts to it as jsonRequestData. */
    private JsonObject bankPay(StandInServer.Req r) {
        Order o = payable(r, "一网通");
        return ok("payUrl", base + "/bank/pay", "reqParam", obj("orderNo", o.id, "amount", o.fee,
                "date", new SimpleDateFormat("yyyyMMdd").format(new Date()), "productDesc", orderName(o),
                "returnUrl", base + "/bank/confirm?orderNo=" + o.id));
    }

    private JsonObject orderCallback(StandInServer.Req r) {
        User u = user(r);
        Order o = orders.get(r.str("bizSid"));
        if (o == null || o.user != u) {
            throw new Fail("订单不存在");
        }
        if (!o.paid) {
            throw new Fail("订单未支付");
        }
        return msg("支付成功");
    }

    private String orderName(Order o) {
        Map<Integer, JsonObject> items = o.bizType == 1 ? courses : o.bizType == 2 ? educations : otos;
        String name = str(items.get(o.items.get(0)), "name");
        return o.items.size() > 1 ? name + "等" + o.items.size() + "门课程" : name;
    }

    // ---- files and pages ----

    /** Files, pages and the bank's pages; null when the path is none of them. */
    synchronized StandInServer.Blob blob(String path, StandInServer.Req r) {
        String[] parts = path.split("/");
        if (path.startsWith("/files/avatar/") && avatars.containsKey(path.substring(7))) {
            return new StandInServer.Blob(200, path.endsWith(".png") ? "image/png" : "image/jpeg", avatars.get(path.substring(7)));
        }
        if (path.startsWith("/media/") && parts.length == 3) {
            JsonObject att = attachments.get(parts[2].replaceAll("\\..*", ""));
            return att == null || att.get("type").getAsInt() == 2 ? null : courseFile(att, r);
        }
        if (path.startsWith("/doc/doc") && parts.length == 3) {
            JsonObject att = attachments.get(parts[2].substring(3));
            return att == null || att.get("type").getAsInt() != 2 ? null : courseFile(att, r);
        }
        if (path.equals("/files/app/elearns-" + str(seed.getAsJsonObject("app"), "version") + ".apk")) {
            return new StandInServer.Blob(200, "application/vnd.android.package-archive",
                    bytes("apk", seed.getAsJsonObject("app").get("apkSize").getAsInt()));
        }
        if (path.startsWith("/files/education/") && parts.length == 4) {
            JsonObject e = educations.get(parseInt(parts[3]));
            return e == null || e.get("priceType").getAsInt() != 0 ? null
                    : new StandInServer.Blob(200, "application/zip", bytes("edu" + id(e), e.get("size").getAsInt()));
        }
        if (path.startsWith("/bank/")) {
            return bank(path, r);
        }
        String html = path.startsWith("/page/") ? page(parts) : null;
        return html == null ? null : new StandInServer.Blob(200, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A course's video, audio or document, only with the access token of a user studying it. */
    private StandInServer.Blob courseFile(JsonObject att, StandInServer.Req r) {
        Integer courseId = r.str("token") == null ? null : grants.get(r.str("token"));
        if (courseId == null || courseId != att.get("courseId").getAsInt()) {
            return new StandInServer.Blob(403, "text/plain;charset=utf-8", "forbidden".getBytes(StandardCharsets.UTF_8));
        }
        int type = att.get("type").getAsInt();
        return new StandInServer.Blob(200, type == 2 ? "application/pdf" : type == 1 ? "audio/mpeg" : "video/mp4",
                bytes(str(att, "id"), att.get("size").getAsInt()));
    }

    /** Bytes of a known size, the same every time for the same name. */
    private static byte[] bytes(String name, int size) {
        byte[] data = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) {
            seed = seed * 1103515245 + 12345;
            data[i] = (byte) (seed >>> 16);
        }
        return data;
    }

    private String page(String[] parts) {
        String kind = parts.length > 2 ? parts[2] : "";
        int id = parts.length > 3 ? parseInt(parts[3]) : -1;
        boolean sub = parts.length > 4;
        switch (kind) {
            case "protocol":
                return html(str(seed.getAsJsonObject("protocol"), "title"), str(seed.getAsJsonObject("protocol"), "body"));
            case "start":
                return html(str(seed.getAsJsonObject("startBanner"), "title"), str(seed.getAsJsonObject("startBanner"), "body"));
            case "banner":
                JsonArray banners = seed.getAsJsonArray("banners");
                return id < 0 || id >= banners.size() || !banners.get(id).getAsJsonObject().has("body") ? null
                        : html(str(banners.get(id), "title"), str(banners.get(id), "body"));
            case "course":
                JsonObject c = courses.get(id);
                return c == null ? null : html(str(c, "name"), str(c, "introduce") + "\n" + str(c, "describe") + "\n适合人群：" + str(c, "fitPerson"));
            case "education":
                JsonObject e = educations.get(id);
                return e == null ? null : sub ? html("使用方式", "凭\"我的热门教育\"中的兑换码到合作机构报名：" + str(e, "name") + "。")
                        : html(str(e, "name"), str(e, "introduce") + "\n" + str(e, "detail"));
            case "oto":
                JsonObject o = otos.get(id);
                return o == null ? null : sub ? html("在线咨询", "您好，这里是" + str(o, "name") + "的课程顾问，请留下问题，我们会尽快回复。")
                        : html(str(o, "name"), str(o, "detail") + "\n课时单价：" + str(o, "price") + "元起");
            default:
                return null;
        }
    }

    private static String html(String title, String body) {
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>")
                .append(escape(title)).append("</title></head><body><h2>").append(escape(title)).append("</h2>");
        for (String line : body.split("\n")) {
            sb.append("<p>").append(escape(line)).append("</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * The bank: /bank/pay takes the app's jsonRequestData and shows the order with a pay button;
     * /bank/confirm sends a paid order on to the result page ending in MB_EUserP_PayOK and shows
     * an unpaid one as not paid.
     */
    private StandInServer.Blob bank(String path, StandInServer.Req r) {
        String orderNo;
        if (path.equals("/bank/pay")) {
            String json = r.str("jsonRequestData");
            try {
                orderNo = json == null ? null : str(new JsonParser().parse(json), "orderNo");
            } catch (RuntimeException e) {
                orderNo = null;
            }
        } else if (path.equals("/bank/confirm")) {
            orderNo = r.str("orderNo");
        } else {
            String[] parts = path.split("/");
            orderNo = parts.length == 5 && parts[4].equals("MB_EUserP_PayOK") ? parts[3] : null;
        }
        Order o = orderNo == null ? null : orders.get(orderNo);
        String title;
        String body;
        if (o == null) {
            return htmlBlob(400, html("一网通支付", "订单不存在或请求数据有误。"));
        } else if (path.equals("/bank/confirm") && o.paid) {
            StandInServer.Blob redirect = new StandInServer.Blob(302, "text/html;charset=utf-8", new byte[0]);
            redirect.location = base + "/bank/result/" + o.id + "/MB_EUserP_PayOK";
            return redirect;
        } else if (path.startsWith("/bank/result/")) {
            return htmlBlob(o.paid ? 200 : 404, html("一网通支付", o.paid ? "支付成功\n订单号：" + o.id + "\n金额：" + o.fee + "元" : "订单未支付。"));
        } else if (path.equals("/bank/confirm")) {
            title = "支付未完成";
            body = "订单尚未支付，请完成付款后再确认。";
        } else {
            title = "一网通支付";
            body = o.paid ? "该订单已支付。" : "请在银行卡所在银行完成付款后确认。";
        }
        String page = html(title, "订单号：" + o.id + "\n商品：" + orderName(o) + "\n金额：" + o.fee + "元\n" + body)
                .replace("</body>", "<form method=\"post\" action=\"" + base + "/bank/confirm\"><input type=\"hidden\" name=\"orderNo\" value=\""
                        + o.id + "\"><button type=\"submit\">我已付款，确认</button></form></body>");
        return htmlBlob(200, page);
    }

    private static StandInServer.Blob htmlBlob(int status, String html) {
        return new StandInServer.Blob(status, "text/html;charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private String pic(String key) {
        return base + "/files/pic/" + key + ".png";
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long parseTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad seed time " + time);
        }
    }

    private static int id(JsonElement e) {
        return e.getAsJsonObject().get("id").getAsInt();
    }

    private static String str(JsonElement e, String name) {
        JsonElement v = e.getAsJsonObject().get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static JsonObject msg(String message) {
        return ok("data", message);
    }

    /** code 0 and the given name/value pairs. */
    private static JsonObject ok(Object... pairs) {
        JsonObject o = obj(pairs);
        o.addProperty("code", 0);
        o.addProperty("errorInfo", "");
        return o;
    }

    /** A JSON object of name/value pairs; values are strings, numbers, booleans, JSON or null. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            JsonElement value = v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(v.toString());
            o.add((String) pairs[i], value);
        }
        return o;
    }
}
