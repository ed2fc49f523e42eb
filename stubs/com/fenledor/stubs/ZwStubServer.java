// Stand-in for the platform's sign-in, SMS and billing server (not reachable here): JDK HttpServer on 127.0.0.1, state in memory. Tests and the launcher start it; its port reaches the app through the system property fenledor.sdk.url.
package com.fenledor.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

public final class ZwStubServer {
    private static ZwStubServer inst;
    private static final byte[] NONE = {};
    private static final String D = "0123456789";

    private static final class User { long id; String name, pwd, phone = ""; int idc, age; }
    private static final class Order { String uid, ext, channel; boolean paid; }

    private final String base;
    private final Gson gson = new Gson();
    private final Random rnd = new Random();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private long nextUserId = 10001, orderSeq;
    private boolean maintenance;
    private int switchStatus = 1, authPayType = 2, openBind = 2, checkTs = 3600;
    private Map<String, String> lastInit, lastRole;

    public static synchronized ZwStubServer start() {
        try { if (inst == null) inst = new ZwStubServer(); } catch (IOException e) { throw new UncheckedIOException(e); }
        System.setProperty("fenledor.sdk.url", inst.base);
        return inst;
    }

    private ZwStubServer() throws IOException {
        HttpServer srv = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        srv.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException { serve(ex); }
        });
        srv.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) { Thread t = new Thread(r); t.setDaemon(true); return t; }
        }));
        srv.start();
        base = "http://127.0.0.1:" + srv.getAddress().getPort();
    }

    public synchronized void setMaintenance(boolean on) { maintenance = on; }
    public synchronized void setSwitchStatus(int status) { switchStatus = status; }
    public synchronized void setAuthPayType(int payType) { authPayType = payType; }
    public synchronized void setOpenBind(int openBind) { this.openBind = openBind; }
    public synchronized void setCheckTs(int seconds) { checkTs = seconds; }
    public synchronized String smsCode(String phone) { return codes.get(phone); }
    public synchronized Map<String, String> lastInit() { return copy(lastInit); }
    public synchronized Map<String, String> lastRole() { return copy(lastRole); }

    private static Map<String, String> copy(Map<String, String> p) { return p == null ? null : new LinkedHashMap<>(p); }

    public synchronized void markPaid(String orderId, String channel) {
        Order o = orders.get(orderId);
        if (o != null) { o.paid = true; o.channel = channel; }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            System.out.println("[stub] " + ex.getRequestMethod() + " " + path);
            if (path.startsWith("/icon/")) { icon(ex, path.substring(6)); return; }
            Map<String, String> p = new LinkedHashMap<String, String>() { // missing param = ""
                public String get(Object k) { String v = super.get(k); return v == null ? "" : v; }
            };
            for (String kv : new String(ex.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
                if (kv.isEmpty()) continue;
                String[] a = kv.split("=", 2);
                p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "");
            }
            Map<String, Object> r = answer(path, p);
            send(ex, r == null ? 404 : 200, "application/json; charset=utf-8", r == null ? NONE : gson.toJson(r).getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace(); send(ex, 500, "", NONE);
        } finally { ex.close(); }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException { // no body: no type
        if (body.length > 0) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    private void icon(HttpExchange ex, String name) throws IOException {
        int rgb = "alipay.png".equals(name) ? 0x1677FF : "wxpay.png".equals(name) ? 0x07C160 : -1;
        if (rgb < 0) { send(ex, 404, "", NONE); return; }
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 16; y++) for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream(); ImageIO.write(img, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static Map<String, Object> res(int code, String msg, Object data) {
        Map<String, Object> r = m("code", code, "message", msg, "msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    private static Map<String, Object> err(String msg) { return res(400, msg, null); }
    private static Map<String, Object> ok(String msg, Object data) { return res(200, msg, data); }

    private static boolean blank(String s) { return s.trim().isEmpty(); }

    private Map<String, Object> user(User u, boolean withPwd) {
        Map<String, Object> d = m("user_id", u.id, "username", u.name);
        if (withPwd) d.put("password", u.pwd);
        d.putAll(m("access_token", UUID.randomUUID().toString(), "sdk_token", UUID.randomUUID().toString(),
                "open_bind", openBind, "is_idcard_check", u.idc, "force_bind", 0, "check_ts", checkTs,
                "age", u.age, "msg", "", "sign_out_msg", ""));
        return d;
    }

    private User create(String name, String pwd, String phone) {
        User u = new User(); u.id = nextUserId++; u.name = name; u.pwd = pwd; u.phone = phone;
        users.put(name, u); return u;
    }

    private User byId(String id) {
        for (User u : users.values()) if (String.valueOf(u.id).equals(id.trim())) return u;
        return null;
    }

    private String rand(String abc, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(abc.charAt(rnd.nextInt(abc.length())));
        return b.toString();
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> p) {
        String phone = p.get("phone"), code = p.get("code"), name = p.get("username"), pwd = p.get("password");
        User u;
        switch (path) {
        case "/v1/sdk/init":
            lastInit = p;
            if (maintenance) return res(503, "服务器维护中", null);
            return ok("初始化成功", m("subject", "agreement_" + p.get("game_id"), "save_msg_state", 1,
                    "jietu_msg", "已为您截图保存账号密码到相册"));
        case "/v1/user/switch":
            return ok("ok", m("status", switchStatus));
        case "/v1/user/login":
            u = users.get(name);
            if (u == null) return err("账号不存在");
            if (!u.pwd.equals(pwd)) return err("密码错误");
            return ok("登录成功", user(u, false));
        case "/v1/user/register":
            if (blank(name) || blank(pwd)) return err("账号或密码不能为空");
            if (users.containsKey(name)) return err("账号已存在");
            return ok("注册成功", user(create(name, pwd, ""), false));
        case "/v1/user/quick":
            do name = "zw" + rand(D, 6); while (users.containsKey(name));
            pwd = rand("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" + D, 8);
            return ok("注册成功", user(create(name, pwd, ""), true));
        case "/v1/user/code":
            if (!phone.matches("\\d{11}")) return err("手机号码格式错误");
            codes.put(phone, code = rand(D, 6));
            System.out.println("[stub] SMS code for " + phone + ": " + code);
            return ok("验证码已发送", null);
        case "/v1/user/phone_register":
            if (blank(code) || !code.equals(codes.get(phone))) return err("验证码错误");
            if (users.containsKey(phone)) return err("手机号已注册");
            if (blank(pwd)) return err("密码不能为空");
            codes.remove(phone);
            return ok("注册成功", user(create(phone, pwd, phone), false));
        case "/v1/user/bind_phone":
            if (blank(code) || !code.equals(codes.get(phone))) return err("验证码错误");
            if ((u = byId(p.get("user_id"))) == null) return err("用户不存在");
            u.phone = phone;
            return ok("绑定手机成功", null);
        case "/v1/user/bind_card": {
            if ((u = byId(p.get("user_id"))) == null) return err("用户不存在");
            if (blank(p.get("name"))) return err("姓名不能为空");
            String id = p.get("id_card");
            LocalDate birth = null, today = LocalDate.now();
            if (id.matches("\\d{17}[\\dXx]")) {
                try { birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE); }
                catch (DateTimeException e) { }
            }
            if (birth == null || birth.isAfter(today)) return err("身份证号码格式错误");
            u.idc = 1; u.age = Period.between(birth, today).getYears();
            boolean minor = u.age < 18;
            return ok("实名认证成功", m("age", u.age, "count_open", minor ? 1 : 0, "night_open_sign_out", 0,
                    "msg", minor ? "您是未成年人，每日游戏时间受限" : "",
                    "sign_out_msg", minor ? "今日游戏时间已用完，请注意休息" : ""));
        }
        case "/v1/user/password":
            u = users.get(name);
            if (u == null || !u.pwd.equals(pwd)) return err("账号或密码错误");
            if (blank(p.get("npassword"))) return err("新密码不能为空");
            if (!p.get("npassword").equals(p.get("cpassword"))) return err("两次输入的密码不一致");
            u.pwd = p.get("npassword");
            return ok("修改密码成功", null);
        case "/v1/role/report":
            lastRole = p;
            return ok("上报成功", null);
        case "/v1/pay/order":
        case "/v1/pay/auth_order": {
            boolean auth = path.endsWith("auth_order");
            u = byId(p.get("user_id"));
            if (u == null ? !auth : u.idc != 1) return err("请先完成实名认证");
            Order o = new Order(); o.uid = p.get("user_id"); o.ext = p.get("extension");
            String oid = "ZW" + System.currentTimeMillis() + (++orderSeq);
            orders.put(oid, o);
            List<Object> ch = Arrays.<Object>asList(
                    m("pay_name", "支付宝", "ico_url", base + "/icon/alipay.png", "paytype", "alipay"),
                    m("pay_name", "微信支付", "ico_url", base + "/icon/wxpay.png", "paytype", "wxpay"));
            return ok("下单成功", m("orderid", oid, "ext", "ext_" + o.ext,
                    "payType", auth ? authPayType : 2, "pay_channel", ch));
        }
        case "/v1/pay/check": {
            Order o = orders.get(p.get("order_id"));
            if (o == null) return res(404, "订单不存在", null);
            if (!o.paid) return err("订单未支付");
            return ok("支付成功", m("channel", o.channel));
        }
        default:
            return null;
        }
    }
}
