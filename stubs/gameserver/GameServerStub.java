// Stand-in for the game's servers, which can't be had here: the game server that ServerControl
// calls ("<host>/admin/...") and the app server that NetRwData calls ("<host>/www/..."). Own code,
// written from the game's request builders and parsers. A small HTTP server on the JDK's
// com.sun.net.httpserver that keeps what the game sends and answers from it:
//   POST /www/pushUser/addpro.jsp (appid, pushid, pushyn, emailaddr, language)
//        -> [{"user_id":"N"}], a new N above 1000 per account, the same N for a known one
//   POST /www/user/getUserInfo.jsp (appid, type, userid)
//        -> [{"seq":"S","event_type":"E","gift_type":"T","gift_value":"V","send_id":"I"},...]
//           the user's queued gifts: all of them for type giftbox_all, those not yet listed for giftbox
//   POST /www/user/setUserInfo.jsp (appid, type, userid, seq)
//        -> [{"result":"ok"}] and the gift leaves the queue, or [{"result":"fail"}] for an unknown seq
//   POST /www/emt/saveemt.jsp (appid, money, itemNm, buyTel, emailAddr, userid)
//        -> [{"result":"ok"}], the fields kept in the purchase log
//   GET  /admin/user_ranking/userget.php?tel=..&appid=..&rtelno=<Base64 phone>&r1=..&r6=..
//        -> ok|1:rank,...,6:rank|phone:score,...|... (EUC-KR), six lists of the top 30 stored phones
// Gifts come only from the operator's side, queueGift. Point the game at it with the system
// property egame.server=http://127.0.0.1:PORT (read where ServerControl and NetRwData build their URLs).
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameServerStub
{
	public static final int RANK_CATEGORY_NUM = 6;	// r1..r6
	public static final int RANK_LIST_MAX = 30;

	static class Gift
	{
		int seq, eventType, giftType, giftValue;
		String sendId;
		boolean listed;	// already sent to the game in a gift list
	}

	private HttpServer server;
	private final Map<String, Integer> users = new HashMap<String, Integer>();		// account -> user id
	private final Map<String, String> pushIds = new HashMap<String, String>();		// account -> push id
	private int nextUserId = 1001;
	private final Map<Integer, List<Gift>> gifts = new HashMap<Integer, List<Gift>>();	// user id -> queue
	private int nextSeq = 1;
	private final List<Map<String, String>> purchases = new ArrayList<Map<String, String>>();
	private final Map<String, long[]> scores = new LinkedHashMap<String, long[]>();	// phone -> r1..r6

	/** Starts on 127.0.0.1; port 0 takes a free one. Returns the bound port. */
	public synchronized int start(int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public synchronized void stop()
	{
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** The operator's side: queues a gift for a user id. Returns its seq. */
	public synchronized int queueGift(int userId, int eventType, int giftType, int giftValue, String sendId)
	{
		Gift g = new Gift();
		g.seq = nextSeq++;
		g.eventType = eventType;
		g.giftType = giftType;
		g.giftValue = giftValue;
		g.sendId = sendId == null ? "" : sendId;
		queue(userId).add(g);
		return g.seq;
	}

	/** The purchase log, one map of the sent fields per saveemt call. */
	public synchronized List<Map<String, String>> purchaseLog()
	{
		return new ArrayList<Map<String, String>>(purchases);
	}

	private List<Gift> queue(int userId)
	{
		List<Gift> q = gifts.get(userId);
		if (q == null)
			gifts.put(userId, q = new ArrayList<Gift>());
		return q;
	}

	private synchronized void handle(HttpExchange ex) throws IOException
	{
		try
		{
			String path = ex.getRequestURI().getPath();
			if (path.equals("/admin/user_ranking/userget.php"))
			{
				Charset euckr = Charset.forName("EUC-KR");
				answer(ex, ranking(params(ex.getRequestURI().getRawQuery(), false, euckr)), "text/plain; charset=EUC-KR", euckr);
				return;
			}
			Map<String, String> form = form(ex);
			String json;
			if (path.equals("/www/pushUser/addpro.jsp"))
				json = addUser(form);
			else if (path.equals("/www/user/getUserInfo.jsp"))
				json = giftList(form);
			else if (path.equals("/www/user/setUserInfo.jsp"))
				json = giftAccept(form);
			else if (path.equals("/www/emt/saveemt.jsp"))
			{
				purchases.add(form);
				json = result("ok");
			}
			else
			{
				ex.sendResponseHeaders(404, -1);
				return;
			}
			answer(ex, json, "application/json; charset=UTF-8", StandardCharsets.UTF_8);
		}
		finally
		{
			ex.close();
		}
	}

	private String addUser(Map<String, String> form)
	{
		String account = form.get("emailaddr");
		if (account == null || account.length() == 0)
			return result("fail");
		Integer id = users.get(account);
		if (id == null)
			users.put(account, id = nextUserId++);
		pushIds.put(account, form.get("pushid"));
		return "[{\"user_id\":" + quote("" + id) + "}]";
	}

	private String giftList(Map<String, String> form)
	{
		boolean all = "giftbox_all".equals(form.get("type"));
		if (!all && !"giftbox".equals(form.get("type")))
			return "[]";
		StringBuilder sb = new StringBuilder("[");
		for (Gift g : queue(toInt(form.get("userid"))))
		{
			if (g.listed && !all)
				continue;
			g.listed = true;
			if (sb.length() > 1)
				sb.append(',');
			sb.append("{\"seq\":").append(quote("" + g.seq))
				.append(",\"event_type\":").append(quote("" + g.eventType))
				.append(",\"gift_type\":").append(quote("" + g.giftType))
				.append(",\"gift_value\":").append(quote("" + g.giftValue))
				.append(",\"send_id\":").append(quote(g.sendId)).append('}');
		}
		return sb.append(']').toString();
	}

	private String giftAccept(Map<String, String> form)
	{
		int seq = toInt(form.get("seq"));
		for (Iterator<Gift> it = queue(toInt(form.get("userid"))).iterator(); it.hasNext();)
		{
			if (it.next().seq == seq)
			{
				it.remove();
				return result("ok");
			}
		}
		return result("fail");
	}

	private String ranking(Map<String, String> q)
	{
		String phone;
		try
		{
			phone = new String(Base64.getMimeDecoder().decode(q.get("rtelno")), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			return "-100";
		}
		if (phone.length() == 0)
			return "-100";
		long[] mine = new long[RANK_CATEGORY_NUM];
		for (int c = 0; c < RANK_CATEGORY_NUM; c++)
		{
			try { mine[c] = Long.parseLong(q.get("r" + (c + 1))); } catch (Exception e) { mine[c] = 0; }
		}
		scores.put(phone, mine);

		StringBuilder ranks = new StringBuilder(), lists = new StringBuilder();
		for (int c = 0; c < RANK_CATEGORY_NUM; c++)
		{
			final int cat = c;
			List<String> order = new ArrayList<String>(scores.keySet());
			order.sort((a, b) -> Long.compare(scores.get(b)[cat], scores.get(a)[cat]));	// ties keep storing order
			int rank = 1;
			for (String p : order)
				if (scores.get(p)[c] > mine[c])
					rank++;
			ranks.append(c == 0 ? "" : ",").append(c + 1).append(':').append(rank);
			lists.append('|');
			for (int i = 0; i < order.size() && i < RANK_LIST_MAX; i++)
				lists.append(i == 0 ? "" : ",").append(order.get(i)).append(':').append(scores.get(order.get(i))[c]);
		}
		return "ok|" + ranks + lists;
	}

	private static String result(String value)
	{
		return "[{\"result\":" + quote(value) + "}]";
	}

	private static String quote(String s)
	{
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray())
		{
			if (ch == '"' || ch == '\\')
				sb.append('\\').append(ch);
			else if (ch < 0x20)
				sb.append(String.format("\\u%04x", (int)ch));
			else
				sb.append(ch);
		}
		return sb.append('"').toString();
	}

	private static int toInt(String s)
	{
		try { return Integer.parseInt(s.trim()); } catch (Exception e) { return -1; }
	}

	/** The POSTed form, decoded in the charset its content type names (ISO-8859-1 if none). */
	private static Map<String, String> form(HttpExchange ex) throws IOException
	{
		Charset cs = StandardCharsets.ISO_8859_1;
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		int at = type == null ? -1 : type.toLowerCase().indexOf("charset=");
		if (at >= 0)
		{
			try { cs = Charset.forName(type.substring(at + 8).split(";")[0].trim()); } catch (Exception e) { }
		}
		return params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), true, cs);
	}

	/** key=value&... ; a GET query from ServerControl is not URL-encoded, so there '+' stays '+'. */
	private static Map<String, String> params(String s, boolean plusIsSpace, Charset cs)
	{
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (s == null)
			return m;
		for (String pair : s.split("&"))
		{
			if (pair.length() == 0)
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!plusIsSpace)
				v = v.replace("+", "%2B");
			try { m.put(URLDecoder.decode(k, cs), URLDecoder.decode(v, cs)); } catch (IllegalArgumentException e) { m.put(k, v); }
		}
		return m;
	}

	private static void answer(HttpExchange ex, String body, String contentType, Charset cs) throws IOException
	{
		byte[] b = body.getBytes(cs);
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(200, b.length);
		ex.getResponseBody().write(b);
	}
}
