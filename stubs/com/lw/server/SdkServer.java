/*
 * Stand-in for the LW SDK's game server (a game's server, not rebuilt here). A plain HTTP server on
 * 127.0.0.1 that answers the requests the SDK sends (POST body "json=" + {"data":{..},"sign":".."})
 * with the fields the SDK reads, computed from the request and from what it holds in memory:
 * accounts, sessions, orders, the latest app version, the QQ group, pay-type switches, card types.
 * Orders stay unpaid unless a test marks them (markOrder).
 */
package com.lw.server;

import com.lw.util.PasswordEncoder;
import com.lw.util.SignUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the SDK's HTTP requests from one lazily created singleton. The first start() call makes
 * the RSA key pair, the notice image and the loopback server. Every start() call then resets the
 * in-memory state to fixed defaults (latest version 1, ids from 100001, the three pay types open
 * and the three card types) and points the lw.sdk.server system property at /sdk/index. Requests
 * reach handle on daemon pool threads. A POST to /sdk/index goes through answer, which strips a
 * json= prefix, keeps the data object per pageid for lastRequest, and checks the sign over
 * data.toString(). It then resolves the session from the auth field and dispatches on pageid.
 * answer and the test setters lock the instance, so a request and a test change never interleave.
 * An order gets a time stamp plus a four-digit counter as its id and stays pending until
 * markOrder. queryOrder sets isStop once an order is unknown, paid or failed. Malformed JSON gets
 * a fixed failure reply rather than an error status.
 */
public final class SdkServer {

	static final String IMAGE_PATH = "/img/notice.png";
	static final String GAME_NAME = "五虎将";
	// AnySDK parameters handed out by init (used only by the third-party branch)
	static final String APP_KEY = "LW-ANYSDK-APPKEY";
	static final String APP_SECRET = "LW-ANYSDK-APPSECRET";
	static final String PRIVATE_KEY = "LW-ANYSDK-PRIVATEKEY";
	static final String PARTNER = "2088000000000001";
	// the QQ group that init hands out
	static final String QQ_DES = "官方玩家QQ群";
	static final String QQ_NUM = "100000001";
	static final String QQ_KEY = "0f1e2d3c4b5a69788796a5b4c3d2e1f0";

	private static SdkServer instance;
	private static int orderSeq;
	private static String rsaPublic;
	private static String rsaPrivate;
	private static byte[] noticePng;

	private final HttpServer http;
	private final String base;

	// what the server holds
	private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	private final Map<String, Account> sids = new HashMap<String, Account>();
	private final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	private final Map<Integer, JSONObject> lastRequests = new HashMap<Integer, JSONObject>();
	private final Map<Integer, PayType> payTypes = new LinkedHashMap<Integer, PayType>();
	private final List<CardType> cardTypes = new ArrayList<CardType>();
	private int latestVersion;
	private boolean otherSdk;
	private String initRefused;
	private String lastOrderId;
	private int nextId;

	static final class Account {
		String name, pass, answer = "";
		int id, balance, question;
	}

	static final class Order {
		String id, account, payName, time, failure;
		int amount;
		int status; // 0 pending, 1 paid, -1 failed
	}

	static final class PayType {
		int id;
		boolean open = true;
		String bak, info;
	}

	static final class CardType {
		String frpCode, name, remark;
		String[] faceValues;
		int serialLength, passLength;
	}

	private SdkServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "lw-sdk-server");
			t.setDaemon(true);
			return t;
		}));
		http.createContext("/", this::handle);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Starts the server once; a later call resets its state to the defaults. */
	public static synchronized SdkServer start() {
		if (instance == null) {
			try {
				makeKeys();
				noticePng = makePng(96, 48);
				instance = new SdkServer();
				// the dispatcher thread inherits daemon status from the thread that starts it
				Thread starter = new Thread(instance.http::start);
				starter.setDaemon(true);
				starter.start();
				starter.join();
			} catch (Exception e) {
				throw new IllegalStateException("SDK server stand-in did not start", e);
			}
		}
		instance.reset();
		System.setProperty("lw.sdk.server", instance.base + "/sdk/index");
		return instance;
	}

	private synchronized void reset() {
		accounts.clear();
		sids.clear();
		orders.clear();
		lastRequests.clear();
		latestVersion = 1;
		otherSdk = false;
		initRefused = null;
		lastOrderId = null;
		nextId = 100001;
		payTypes.clear();
		payType(1, "手机银联支付", "银联支付暂未开放");
		payType(2, "支付宝快捷支付", "支付宝支付暂未开放");
		payType(3, "移动、联通、电信充值卡", "充值卡支付暂未开放");
		cardTypes.clear();
		cardType("SZX", "移动神州行卡", "10,20,30,50,100,300,500", 17, 18);
		cardType("UNICOM", "联通一卡通", "20,30,50,100,300,500", 15, 19);
		cardType("TELECOM", "电信充值卡", "50,100", 19, 18);
	}

	private void payType(int id, String info, String bak) {
		PayType p = new PayType();
		p.id = id;
		p.info = info;
		p.bak = bak;
		payTypes.put(id, p);
	}

	private void cardType(String code, String name, String values, int serial, int pass) {
		CardType c = new CardType();
		c.frpCode = code;
		c.name = name;
		c.faceValues = values.split(",");
		c.serialLength = serial;
		c.passLength = pass;
		c.remark = "卡号" + serial + "位，密码" + pass + "位；请选择与卡面一致的面值，选错将导致充值失败";
		cardTypes.add(c);
	}

	// ---- settings and read access for tests ----

	public String url() {
		return base;
	}

	public synchronized void setLatestVersion(int versionCode) {
		latestVersion = versionCode;
	}

	public synchronized void setOtherSdk(boolean on) {
		otherSdk = on;
	}

	public synchronized void setPayType(int id, boolean open, String bak) {
		PayType p = payTypes.get(id);
		if (p == null)
			throw new IllegalArgumentException("pay type " + id);
		p.open = open;
		p.bak = bak;
	}

	/** Init answers result false with this message; null answers normally again. */
	public synchronized void setInitRefused(String message) {
		initRefused = message;
	}

	public synchronized void addAccount(String name, String plainPassword) {
		newAccount(name, PasswordEncoder.encode(plainPassword));
	}

	/** Marks an order paid (its amount goes to the account's balance, in yuan) or failed. */
	public synchronized void markOrder(String orderId, boolean paid) {
		Order o = orders.get(orderId);
		if (o == null)
			throw new IllegalArgumentException("no order " + orderId);
		o.status = paid ? 1 : -1;
		o.failure = paid ? null : o.payName.equals("充值卡") ? "充值失败，请核对卡号、密码和面值" : "充值失败，订单未支付";
		Account a = accounts.get(o.account);
		if (paid && a != null)
			a.balance += o.amount / 100;
	}

	public synchronized JSONObject lastRequest(int pageid) {
		return lastRequests.get(pageid);
	}

	public synchronized String lastOrderId() {
		return lastOrderId;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.equals(IMAGE_PATH)) {
				send(ex, 200, "image/png", noticePng);
			} else if (path.equals("/sdk/index") && "POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				send(ex, 200, "application/json;charset=UTF-8", answer(body).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/web/")) {
				String page = "<html><body><p>" + GAME_NAME + " " + path.substring(5) + "</p></body></html>";
				send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	synchronized String answer(String body) {
		try {
			// the body is not url-encoded: strip the prefix and read the JSON text
			if (body.startsWith("json="))
				body = body.substring(5);
			JSONObject root = new JSONObject(body);
			JSONObject data = root.getJSONObject("data");
			int pageid = data.optInt("pageid", -1);
			lastRequests.put(pageid, data);
			if (!SignUtils.sign(data.toString()).equals(root.optString("sign")))
				return reply(false, "签名错误", "").toString();
			Account user = sids.get(data.optString("auth"));
			return page(pageid, data, user).toString();
		} catch (JSONException e) {
			return "{\"data\":{\"result\":false,\"message\":\"请求格式错误\",\"info\":\"\"}}";
		}
	}

	private JSONObject page(int pageid, JSONObject req, Account user) throws JSONException {
		switch (pageid) {
		case 1:
			return init(req);
		case 2:
		case 20:
			return register(pageid, req);
		case 3: {
			Account a = accounts.get(req.optString("name"));
			if (a == null || !a.pass.equals(req.optString("pass")))
				return reply(false, "账号或密码错误", "");
			JSONObject info = new JSONObject().put("sAuth", newSid(a)).put("gameName", GAME_NAME);
			return reply(true, "登录成功", info);
		}
		case 4: {
			if (user == null)
				return reply(false, "登录已失效，请重新登录", "");
			JSONObject info = new JSONObject().put("autoLogin", false).put("uAccount", user.name)
					.put("id", String.valueOf(user.id)).put("sAuth", req.optString("auth"))
					.put("uBalance", user.balance).put("uQuestion", user.question);
			return reply(true, "获取账号信息成功", info);
		}
		case 5: {
			Account a = user != null ? user : accounts.get(req.optString("uAccount"));
			if (a == null)
				return reply(false, "登录已失效，请重新登录", "");
			if (!a.pass.equals(req.optString("oPass")))
				return reply(false, "原密码错误", "");
			a.pass = req.optString("nPass");
			sids.remove(req.optString("auth"));
			return reply(true, "密码修改成功", newSid(a));
		}
		case 6: {
			JSONArray list = new JSONArray();
			if (user == null)
				return reply(false, "登录已失效，请重新登录", list);
			List<Order> mine = new ArrayList<Order>(orders.values());
			for (int i = mine.size() - 1; i >= 0; i--) { // newest first
				Order o = mine.get(i);
				if (o.account.equals(user.name))
					list.put(new JSONObject().put("orderID", o.id).put("payName", o.payName)
							.put("payAmount", o.amount).put("time", o.time));
			}
			return reply(true, "查询成功", list);
		}
		case 7: {
			if (user == null)
				return reply(false, "登录已失效，请重新登录", "");
			int qid = req.optInt("qid");
			String answer = req.optString("qntext").trim();
			if (qid < 1)
				return reply(false, "请选择密保问题", "");
			if (answer.length() == 0)
				return reply(false, "请输入密保答案", "");
			user.question = qid;
			user.answer = answer;
			return reply(true, "密保问题设置成功", "");
		}
		case 13:
			return rechargeScreen(user);
		case 14:
		case 15:
		case 17:
			return payOrder(pageid, req, user);
		case 16: {
			PayType p = payTypes.get(3);
			if (!p.open)
				return reply(false, p.bak, "");
			JSONArray list = new JSONArray();
			for (CardType c : cardTypes)
				list.put(new JSONObject().put("frpCode", c.frpCode).put("cName", c.name)
						.put("faceValue", new JSONArray(Arrays.asList(c.faceValues)))
						.put("remark", c.remark)
						.put("cardPassSize", new JSONArray().put(c.serialLength).put(c.passLength)));
			return reply(true, "获取充值卡类型成功", list);
		}
		case 18:
			return queryOrder(req.optString("orderid"));
		case 19: {
			Account a = accounts.get(req.optString("user"));
			if (a == null)
				return reply(false, "账号不存在", "");
			if (a.question == 0)
				return reply(false, "该账号未设置密保问题", "");
			if (a.question != req.optInt("qid") || !a.answer.equals(req.optString("qntext").trim()))
				return reply(false, "密保问题或答案错误", "");
			if (req.optString("newPass").length() == 0)
				return reply(false, "新密码不能为空", "");
			a.pass = req.optString("newPass");
			return reply(true, "密码重置成功，请用新密码登录", "");
		}
		case 21: {
			if (req.optString("gameorderid").length() == 0)
				return reply(false, "游戏订单号不能为空", "");
			int amount = req.optInt("amount");
			if (amount <= 0)
				return reply(false, "充值金额错误", "");
			Order o = newOrder(user != null ? user.name : "", "第三方支付", amount);
			return reply(true, "下单成功", o.id);
		}
		default:
			return reply(false, "未知的请求", "");
		}
	}

	private JSONObject init(JSONObject req) throws JSONException {
		JSONObject sdk = new JSONObject().put("appkey", APP_KEY).put("appSecret", APP_SECRET)
				.put("privateKey", PRIVATE_KEY).put("qunString", QQ_DES).put("qqqun", QQ_NUM)
				.put("qqkey", QQ_KEY).put("otherSDK", otherSdk).put("website", base + "/web/home")
				.put("backimg", base + IMAGE_PATH).put("backurl", base + "/web/gift");
		JSONObject root = initRefused != null ? reply(false, initRefused, "") : reply(true, "初始化成功", "");
		return root.put("sdk", sdk).put("isUpdate", req.optInt("versioncode", 0) < latestVersion)
				.put("updateUrl", base + "/web/download");
	}

	private JSONObject register(int pageid, JSONObject req) throws JSONException {
		String name = req.optString("account").trim();
		String pass = req.optString(pageid == 2 ? "upass" : "password");
		if (pageid == 2) {
			// one-key registration: the server makes up the account name
			name = "lw" + nextId;
			while (accounts.containsKey(name))
				name = "lw" + ++nextId;
		} else if (!validName(name)) {
			return reply(false, "账号须为6位以上字母或数字", "");
		} else if (accounts.containsKey(name)) {
			return reply(false, "该账号已被注册", "");
		}
		if (!validName(pass))
			return reply(false, "密码须为6位以上字母或数字", "");
		newAccount(name, PasswordEncoder.encode(pass));
		return reply(true, "注册成功", new JSONObject().put("uAccount", name));
	}

	private JSONObject rechargeScreen(Account user) throws JSONException {
		JSONArray list = new JSONArray();
		for (PayType p : payTypes.values())
			list.put(new JSONObject().put("id", p.id).put("open", p.open).put("bak", p.bak).put("info", p.info));
		JSONObject root = user == null ? reply(false, "登录已失效，请重新登录", list) : reply(true, "", list);
		return root.put("userid", user == null ? "" : user.name).put("gameName", GAME_NAME);
	}

	private JSONObject payOrder(int pageid, JSONObject req, Account user) throws JSONException {
		int typeId = pageid == 14 ? 2 : pageid == 15 ? 1 : 3;
		PayType p = payTypes.get(typeId);
		int amount = req.optInt("amount");
		String refused = null;
		if (user == null)
			refused = "请先登录";
		else if (!p.open)
			refused = p.bak;
		else if (pageid != 17 && amount <= 0)
			refused = "充值金额错误";
		else if (pageid == 17) {
			CardType c = null;
			for (CardType t : cardTypes)
				if (t.frpCode.equals(req.optString("frpId")))
					c = t;
			String cardAmt = req.optString("cardAmt");
			if (c == null)
				refused = "不支持该充值卡类型";
			else if (req.optString("cardNo").length() != c.serialLength || req.optString("cardPwd").length() != c.passLength)
				refused = "充值卡卡号或密码长度不正确";
			else if (!Arrays.asList(c.faceValues).contains(cardAmt))
				refused = "充值卡面值不正确";
			else
				amount = Integer.parseInt(cardAmt) * 100; // the card pays its face value
		}
		JSONObject root;
		if (refused != null) {
			root = reply(false, refused, "");
		} else {
			String payName = pageid == 14 ? "支付宝" : pageid == 15 ? "银联" : "充值卡";
			Order o = newOrder(user.name, payName, amount);
			Object info = o.id;
			if (pageid == 14)
				info = new JSONObject().put("sysOrderID", o.id).put("amount", amount)
						.put("payName", req.optString("payName", "游戏充值"));
			root = reply(true, "下单成功", info);
		}
		if (pageid == 14)
			root.put("notify_url", base + "/sdk/notify").put("PUBLIC", rsaPublic).put("PRIVATE", rsaPrivate)
					.put("DEFAULT_PARTNER", PARTNER);
		return root;
	}

	private JSONObject queryOrder(String id) throws JSONException {
		Order o = orders.get(id);
		JSONObject root;
		if (o == null)
			root = reply(false, "订单不存在", id);
		else if (o.status == 1)
			root = reply(true, "充值成功", id);
		else if (o.status == -1)
			root = reply(false, o.failure, id);
		else
			root = reply(false, "订单处理中，请稍候", id);
		return root.put("isStop", o == null || o.status != 0);
	}

	// ---- helpers ----

	private static JSONObject reply(boolean result, String message, Object info) throws JSONException {
		JSONObject data = new JSONObject().put("result", result).put("message", message).put("info", info);
		return new JSONObject().put("data", data);
	}

	private static boolean validName(String s) {
		return s.length() >= 6 && s.matches("[A-Za-z0-9]+");
	}

	private Account newAccount(String name, String encodedPass) {
		Account a = new Account();
		a.name = name;
		a.pass = encodedPass;
		a.id = nextId++;
		accounts.put(name, a);
		return a;
	}

	private String newSid(Account a) {
		String sid = UUID.randomUUID().toString().replace("-", "");
		sids.put(sid, a);
		return sid;
	}

	private Order newOrder(String account, String payName, int amount) {
		Date now = new Date();
		Order o = new Order();
		o.id = new SimpleDateFormat("yyyyMMddHHmmss").format(now) + String.format("%04d", ++orderSeq % 10000);
		o.account = account;
		o.payName = payName;
		o.amount = amount;
		o.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now);
		orders.put(o.id, o);
		lastOrderId = o.id;
		return o;
	}

	/** One RSA key pair per JVM for the Alipay order reply (PKCS#8 private, X.509 public, base64). */
	private static void makeKeys() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		rsaPublic = Base64.getEncoder().encodeToString(pair.getPublic().getEncoded());
		rsaPrivate = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
	}

	/** The exit notice image: an orange banner with a white band. */
	private static byte[] makePng(int w, int h) throws IOException {
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				boolean band = y > h / 3 && y < h * 2 / 3 && x > 8 && x < w - 8;
				image.setRGB(x, y, band ? 0xffffff : 0xf08020);
			}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}
}
