// Stand-in for the payment server behind EAPayInter.httpDomain (a billing service that can't be had here):
// a loopback HTTP server for the six paths EAPayInter calls. It keeps the orders in memory; none is ever paid.
// By hand: java -cp target/classes:<gson jar> payserver.PaymentServer [port, 8090 by default]
package payserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PaymentServer {
	private static final String[] ORDER_FIELDS = {"merId", "appId", "merOrderId", "payerId", "reqFee", "itemName", "notifyUrl"};
	private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
	private final HttpServer server;

	public PaymentServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/sdk/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new PaymentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> reply = new HashMap<>();
		try {
			reply.put("data", answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery())));
			reply.put("status", "OK");
			reply.put("message", "");
		} catch (IllegalArgumentException e) {
			reply.put("status", "FAIL");
			reply.put("message", e.getMessage());
		}
		byte[] body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private Object answer(String path, Map<String, String> query) {
		switch (path) {
		case "/sdk/weixin/only/v1":
		case "/sdk/alipay/noView/mtdl":
		case "/sdk/payTrade/tempOrder":
			return newOrder(query);
		case "/sdk/weixin/wft":
		case "/sdk/alipay/website":
			Map<String, String> order = orders.get(String.valueOf(query.get("orderId")));
			if (order == null) {
				throw new IllegalArgumentException("unknown orderId " + query.get("orderId"));
			}
			return order;
		case "/sdk/payTrade/payHistory":
			List<Map<String, String>> history = new ArrayList<>();
			for (Map<String, String> each : orders.values()) {
				if (each.get("merId").equals(query.get("merId")) && each.get("appId").equals(query.get("appId"))
						&& each.get("payerId").equals(query.get("payerId"))) {
					history.add(each);
				}
			}
			return history;
		default:
			throw new IllegalArgumentException("unknown path " + path);
		}
	}

	private Map<String, String> newOrder(Map<String, String> query) {
		for (String field : ORDER_FIELDS) {
			if (query.get(field) == null || query.get(field).isEmpty()) {
				throw new IllegalArgumentException("missing " + field);
			}
		}
		Map<String, String> order = new HashMap<>(query);
		order.put("orderId", UUID.randomUUID().toString().replace("-", ""));
		order.put("tokenId", UUID.randomUUID().toString());
		order.put("dlKey", UUID.randomUUID().toString());
		order.put("dlSecrect", UUID.randomUUID().toString());
		order.put("payStatus", "unpaid");
		orders.put(order.get("orderId"), order);
		return order;
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> query = new HashMap<>();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
					keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		return query;
	}
}
