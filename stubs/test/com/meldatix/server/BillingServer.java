package com.meldatix.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the billing server, on localhost: it answers the XML of the asked points from its own
 * table (its prices differ from Const's), records each count report and answers every order unpaid.
 * Run alone with: java stubs/test/com/meldatix/server/BillingServer.java [port]
 */
public class BillingServer {

	/** pointid, type, price, serviceid, smsnum, smscmd */
	static final String[][] SERVICES = { { "001", "SMS", "6", "T001", "10660002", "FLY02" },
			{ "002", "WAP", "3", "T002", "", "" }, { "003", "THIRD", "12", "T003", "", "" } };

	/** The "show" of each count report, in order. */
	public final List<String> counts = new CopyOnWriteArrayList<String>();

	final HttpServer http;

	public BillingServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		http.createContext("/points", e -> {
			List<String> asked = Arrays.asList(last(e, "pointid").split(","));
			StringBuilder xml = new StringBuilder("<services>");
			for (String[] s : SERVICES) {
				if (asked.contains(s[0])) {
					xml.append(String.format("<service pointid=\"%s\" type=\"%s\" price=\"%s\" serviceid=\"%s\""
							+ " smsnum=\"%s\" smscmd=\"%s\"/>", (Object[]) s));
				}
			}
			answer(e, xml.append("</services>").toString());
		});
		http.createContext("/count", e -> {
			counts.add(last(e, "show"));
			answer(e, "ok");
		});
		// Every order answers "unpaid", so Orders' WAP branch, which needs "paid", always fails
		// here.
		http.createContext("/order", e -> answer(e, "unpaid"));
		http.start();
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** The value of the request's last parameter, which the client names last. */
	static String last(HttpExchange e, String name) {
		return e.getRequestURI().getQuery().replaceAll(".*&" + name + "=", "");
	}

	static void answer(HttpExchange e, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		e.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		new BillingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
