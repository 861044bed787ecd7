package com.solravo.host.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static com.solravo.host.server.NotesServer.AUTH_HEADER;
import static com.solravo.host.server.NotesServer.AUTH_NONE;
import static com.solravo.host.server.NotesServer.empty;
import static com.solravo.host.server.NotesServer.fail;
import static com.solravo.host.server.NotesServer.str;

/**
 * Stand-in for the app's backend: board registration, feedback, the shop (billing is not
 * rebuilt: orders are stored unpaid and nothing ever pays them), and the content the app shows
 * (guide images, agreement, privacy and help texts, watermark), all from notes-seed.json.
 *
 * <p>JSON shapes (request -> data.bussData):
 * <pre>
 * with the sessionId header:
 * POST api/app/facility/find  {equipmentModel, mac}  -> true when the board is in the registry, else code 500
 * POST api/app/feedBack/insert {info}                -> true
 * POST api/app/buyCenter/findList?pageIndex=1&pageSize=15&noteType=CHARGE
 *      -> [{id: 1, spaceSize: 500 (MB), price: 6 (yuan), effectiveTo: 1798675200000 (epoch ms),
 *           noteType: "CHARGE"}, ...]
 * POST api/app/product/order/create {productId, payType: "ALIPAY" | "WEIXIN"}
 *      -> {orderId: "N2026...", orderCode: same, amount, spaceSize}
 * POST api/wx/pay/ali_pay    {orderCode}  -> {orderId, payInfo: "app_id=..&biz_content=..&..."}
 * POST api/wx/pay/weixin_pay {orderCode}  -> {orderId, appid, partnerid, prepayid, noncestr,
 *                                            packageDesc: "Sign=WXPay", timestamp (seconds, text), sign}
 * GET  api/wx/pay/{appid}/app/{orderCode} -> as weixin_pay (the appid must be the seed's)
 * GET  api/wx/pay/query/{orderCode}       -> null with errMsg "NOTPAY" while unpaid (always here);
 *                                            {orderId, payState: "PAID"} once paid
 * without a session:
 * GET  api/index/findIndex?id=1        -> {id, indexOneImg, indexOneImgUrl, indexTwoImg, indexTwoImgUrl,
 *                                          indexThreeImg, indexThreeImgUrl, startImg, startImgUrl}
 * GET  api/indexBanner/findOne/{id}    -> {id, userAgreement, userAgreementEn, privacyPolicy, privacyPolicyEn
 *                                          (HTML), helpText, waterMarkImg, waterMarkImgUrl, xcoordinate,
 *                                          ycoordinate, indexOne/Two/ThreeImg(Url), startImg(Url),
 *                                          gmtCreated, gmtModified}
 * GET  static/{name}.png               -> a plain one-colour placeholder PNG
 * </pre>
 * The *Img members are keys ("static/guide1.png"); the *ImgUrl members are absolute URLs on this server.
 */
final class ShopApi {

    private final NotesServer s;
    private final Map<String, byte[]> images = new LinkedHashMap<>();
    private long orderCount;

    ShopApi(NotesServer s) {
        this.s = s;
        for (Map.Entry<String, JsonElement> e : s.seed.getAsJsonObject("images").entrySet()) {
            JsonObject im = e.getValue().getAsJsonObject();
            images.put(e.getKey(), png(im.get("width").getAsInt(), im.get("height").getAsInt(),
                    Integer.parseInt(im.get("rgb").getAsString(), 16)));
        }
        s.route("POST", "api/app/facility/find", AUTH_HEADER, this::checkBoard);
        s.route("POST", "api/app/feedBack/insert", AUTH_HEADER, this::feedback);
        s.route("POST", "api/app/buyCenter/findList", AUTH_HEADER, this::packages);
        s.route("POST", "api/app/product/order/create", AUTH_HEADER, this::createOrder);
        s.route("POST", "api/wx/pay/ali_pay", AUTH_HEADER, c -> aliPay(order(c, str(c.object(), "orderCode"))));
        s.route("POST", "api/wx/pay/weixin_pay", AUTH_HEADER, c -> weixinPay(order(c, str(c.object(), "orderCode"))));
        s.route("GET", "api/wx/pay/query/{orderCode}", AUTH_HEADER, this::queryOrder);
        s.route("GET", "api/wx/pay/{appid}/app/{orderCode}", AUTH_HEADER, c -> {
            if (!c.var(0).equals(s.seed.getAsJsonObject("weixin").get("appid").getAsString())) {
                throw fail("appid不正确");
            }
            return weixinPay(order(c, c.var(1)));
        });
        s.route("GET", "api/index/findIndex", AUTH_NONE, c -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", 1);
            addImages(m, "indexOneImg", "indexTwoImg", "indexThreeImg", "startImg");
            return m;
        });
        s.route("GET", "api/indexBanner/findOne/{id}", AUTH_NONE, this::banner);
        s.rawRoute("GET", "static/{name}", (c, ex) -> {
            byte[] png = images.get(c.var(0));
            if (png == null) {
                NotesServer.send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
            } else {
                NotesServer.send(ex, 200, "image/png", png);
            }
        });
    }

    private Object checkBoard(NotesServer.Call c) {
        JsonObject b = c.object();
        String model = str(b, "equipmentModel");
        String mac = str(b, "mac");
        for (NotesServer.Board board : s.boards) {
            if (board.equipmentModel.equals(model) && board.mac.equalsIgnoreCase(mac == null ? "" : mac)) {
                return true;
            }
        }
        throw fail("设备未注册");
    }

    private Object feedback(NotesServer.Call c) {
        String info = str(c.object(), "info");
        if (empty(info) || info.trim().isEmpty()) {
            throw fail("反馈内容不能为空");
        }
        s.feedback.add(new NotesServer.Feedback(c.user.id, info));
        return true;
    }

    private Object packages(NotesServer.Call c) {
        String type = c.query.get("noteType");
        int index = Math.max(1, parse(c.query.get("pageIndex"), 1));
        int size = Math.max(1, parse(c.query.get("pageSize"), 15));
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : s.seed.getAsJsonArray("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (empty(type) || type.equals(p.get("noteType").getAsString())) {
                list.add(packageJson(p));
            }
        }
        int from = Math.min(list.size(), (index - 1) * size);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static Map<String, Object> packageJson(JsonObject p) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", p.get("id").getAsLong());
        m.put("spaceSize", p.get("spaceSize").getAsLong());
        m.put("price", p.get("price").getAsLong());
        m.put("effectiveTo", NotesServer.wallClock() + p.get("effectiveDays").getAsLong() * 24 * 3600 * 1000);
        m.put("noteType", p.get("noteType").getAsString());
        return m;
    }

    private Object createOrder(NotesServer.Call c) {
        JsonObject b = c.object();
        String payType = str(b, "payType");
        if (!"ALIPAY".equals(payType) && !"WEIXIN".equals(payType)) {
            throw fail("不支持的支付方式");
        }
        JsonObject product = null;
        for (JsonElement e : s.seed.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(str(b, "productId"))) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            throw fail("套餐不存在");
        }
        NotesServer.Order o = new NotesServer.Order();
        o.orderCode = "N" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date()) + String.format("%04d", ++orderCount);
        o.productId = product.get("id").getAsLong();
        o.payType = payType;
        o.userId = c.user.id;
        o.amount = product.get("price").getAsLong();
        o.spaceSize = product.get("spaceSize").getAsLong();
        s.orders.add(o);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderCode);
        m.put("orderCode", o.orderCode);
        m.put("amount", o.amount);
        m.put("spaceSize", o.spaceSize);
        return m;
    }

    private NotesServer.Order order(NotesServer.Call c, String code) {
        for (NotesServer.Order o : s.orders) {
            if (o.orderCode.equals(code) && o.userId == c.user.id) {
                return o;
            }
        }
        throw fail("订单不存在");
    }

    private Object aliPay(NotesServer.Order o) {
        if (o.paid) {
            throw fail("订单已支付");
        }
        String biz = "{\"out_trade_no\":\"" + o.orderCode + "\",\"total_amount\":\"" + o.amount + ".00\",\"subject\":\""
                + o.spaceSize + "M\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
        // The order string built here has no sign or sign_type parameter, and its values are not
        // URL-encoded. Alipay's app payment checks a merchant-signed, URL-encoded order string
        // instead.
        String info = "app_id=" + s.seed.getAsJsonObject("alipay").get("appId").getAsString()
                + "&biz_content=" + biz + "&charset=utf-8&method=alipay.trade.app.pay&timestamp="
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()) + "&version=1.0";
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderCode);
        m.put("payInfo", info);
        return m;
    }

    private Object weixinPay(NotesServer.Order o) {
        if (o.paid) {
            throw fail("订单已支付");
        }
        JsonObject wx = s.seed.getAsJsonObject("weixin");
        // The prepay id is made here, once per order, and later calls for the same order reuse it.
        // In WeChat Pay a prepay id comes from WeChat's unified order request, so WeChat does not
        // know this one.
        if (o.prepayId == null) {
            o.prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
        }
        Map<String, String> p = new LinkedHashMap<>(); // in the key order WeChat signs them
        p.put("appid", wx.get("appid").getAsString());
        p.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        p.put("package", "Sign=WXPay");
        p.put("partnerid", wx.get("partnerid").getAsString());
        p.put("prepayid", o.prepayId);
        p.put("timestamp", String.valueOf(NotesServer.wallClock() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(wx.get("key").getAsString());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderCode);
        m.put("appid", p.get("appid"));
        m.put("partnerid", p.get("partnerid"));
        m.put("prepayid", p.get("prepayid"));
        m.put("noncestr", p.get("noncestr"));
        m.put("packageDesc", p.get("package"));
        m.put("timestamp", p.get("timestamp"));
        m.put("sign", NotesServer.hex("MD5", signed.toString()).toUpperCase(Locale.US));
        return m;
    }

    private Object queryOrder(NotesServer.Call c) {
        NotesServer.Order o = order(c, c.var(0));
        if (!o.paid) {
            c.errMsg = "NOTPAY";
            return null;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("orderId", o.orderCode);
        m.put("payState", "PAID");
        return m;
    }

    private Object banner(NotesServer.Call c) {
        JsonObject b = s.seed.getAsJsonObject("banner");
        if (!c.var(0).equals(b.get("id").getAsString())) {
            throw fail("内容不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber()) {
                m.put(e.getKey(), e.getValue().getAsLong());
            } else {
                m.put(e.getKey(), e.getValue().getAsString());
            }
        }
        addImages(m, "indexOneImg", "indexTwoImg", "indexThreeImg", "startImg", "waterMarkImg");
        return m;
    }

    /** Puts each image's key and absolute URL (from the seed's imageKeys). */
    private void addImages(Map<String, Object> m, String... names) {
        JsonObject keys = s.seed.getAsJsonObject("imageKeys");
        for (String name : names) {
            String key = keys.get(name).getAsString();
            m.put(name, key);
            m.put(name + "Url", s.baseUrl() + key);
        }
    }

    private static int parse(String v, int fallback) {
        try {
            return empty(v) ? fallback : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** A plain one-colour RGB PNG. */
    static byte[] png(int width, int height, int rgb) {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        Deflater deflater = new Deflater();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int y = 0; y < height; y++) {
            deflater.setInput(row);
            while (!deflater.needsInput()) {
                idat.write(buf, 0, deflater.deflate(buf));
            }
        }
        deflater.finish();
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }
}
