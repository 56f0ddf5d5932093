// Stand-in for the tax service, which can't be had here. It answers from its data file
// (/taxservice/data.xml on the class path) and the request, on 127.0.0.1:
// - HTTP POST at any path (the app's ServiceClient.url): form fields method and param (Base64 of the
//   request XML), the reply Base64 of the reply XML; methods mobileXzqh (regions and their version),
//   mobileSearch (invoice check) and mobileInform (abnormal-invoice report, kept in memory);
// - HTTP GET /xmlTest/<page>.aspx?name=value&... for InfoQuery.getResult: pages baseinfo, document,
//   copytax, declaration and invoice, the records matching every non-empty parameter;
// - a TCP socket for InvoiceHandler: the REQ_ZD_YZZW request to end of input, then the invoice
//   named by its EWM (RES_ZD_FPXX) and the connection closed.
package taxservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TaxService {
	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
	private static final String[] XZQH_FIELDS = { "XZQH_ID", "XZQH_DM", "XZQHMC", "XZQHQC", "SJXZQH_ID" };
	/** Fields of a checked invoice, in reply order. */
	private static final String[] FP_FIELDS = { "FPDM", "FPHM", "PYCODE", "KPRQ", "KPJE", "KPHJJE", "SPMC", "FWM", "MM",
			"SKM", "NSRSBH", "KPFSBH", "NSRMC", "XHFDZ", "XHFDH", "XS_SWJG_MC", "FKDW", "FKFDM", "FKFDZ", "FKFDH", "GPSJ", "JDID" };
	private static final String[] MX_FIELDS = { "SPMC", "GGXH", "JLDW", "SL", "DJ", "JE" };
	/** What a check may claim; the EWM text holds the first six, comma-separated, in this order. */
	private static final String[] CLAIM_FIELDS = { "FPDM", "FPHM", "KPRQ", "KPJE", "KPFSBH", "NSRMC", "FWM", "MM" };
	private static final Map<String, String> CLAIM_NAMES = Map.of("KPRQ", "开票日期", "KPFSBH", "开票方识别号",
			"NSRMC", "开票方名称", "FWM", "防伪码", "MM", "密码");
	/** Invoice state -> result code and text (codes up to 2000: found). */
	private static final Map<String, String[]> STATES = Map.of("正常", new String[] { "1000", "查询成功，发票信息相符" },
			"作废", new String[] { "1001", "查询成功，该发票已作废" }, "异常", new String[] { "1002", "查询成功，该发票为异常发票" });
	/** Report fields the report screen insists on, and those a reason code (JBYY_DM) adds. */
	private static final String[] REQUIRED = { "JBRMC", "JBR_LXFS", "FPDM", "FPHM", "KPFSBH", "KJFMC", "XHFDZ", "JBYY_MS" };
	private static final Map<String, String> REASON_FIELDS = Map.of("11", "SCFP_KPJE", "12", "SCFP_KPRQ",
			"13", "SCFP_XHFMC", "14", "SCFP_GHFMC", "15", "SCFP_SPMC", "18", "JBYYXX");
	/** Query parameters the screens send under other names than the records' fields. */
	private static final Map<String, String> ALIASES = Map.of("id", "taxPayerID", "name", "taxPayerName",
			"document", "documentName", "class", "taxClass", "item", "taxItem", "status", "documentStatus");
	private static final Map<String, String> DATE_FIELDS = Map.of("document", "handleTime", "copytax", "copytime");
	private static final List<String> PAGES = List.of("baseinfo", "document", "copytax", "declaration", "invoice");

	private final Element data;
	private final List<Map<String, String>> reports = new CopyOnWriteArrayList<>();
	private final AtomicInteger queryIds = new AtomicInteger(211000);
	private HttpServer post, query;
	private ServerSocket socket;

	private TaxService(Element data) {
		this.data = data;
	}

	public static TaxService start(int postPort, int queryPort, int socketPort) throws IOException {
		TaxService s;
		try (InputStream in = TaxService.class.getResourceAsStream("/taxservice/data.xml")) {
			if (in == null)
				throw new IOException("/taxservice/data.xml is not on the class path");
			s = new TaxService(parse(new InputSource(in)).getDocumentElement());
		} catch (SAXException e) {
			throw new IOException("bad /taxservice/data.xml", e);
		}
		InetAddress local = InetAddress.getLoopbackAddress();
		try {
			s.post = HttpServer.create(new InetSocketAddress(local, postPort), 0);
			s.query = HttpServer.create(new InetSocketAddress(local, queryPort), 0);
			s.socket = new ServerSocket();
			s.socket.setReuseAddress(true);
			s.socket.bind(new InetSocketAddress(local, socketPort));
		} catch (IOException e) {
			s.stop(); // frees the ports already taken
			throw e;
		}
		s.post.createContext("/", ex -> s.serve(ex, "POST", () -> s.post(ex)));
		s.query.createContext("/", ex -> s.serve(ex, "GET", () -> s.query(ex)));
		s.post.start();
		s.query.start();
		Thread t = new Thread(s::acceptLoop, "taxservice-socket");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public int postPort() { return post.getAddress().getPort(); }

	public int queryPort() { return query.getAddress().getPort(); }

	public int socketPort() { return socket.getLocalPort(); }

	/** The mobileInform reports accepted so far, each its fields by element name. */
	public List<Map<String, String>> reports() { return new ArrayList<>(reports); }

	public void stop() {
		if (post != null)
			post.stop(0);
		if (query != null)
			query.stop(0);
		try {
			if (socket != null)
				socket.close();
		} catch (IOException e) {
			// already closed
		}
	}

	public static void main(String[] args) throws IOException {
		int[] p = { 9090, 10000, 9091 };
		for (int i = 0; i < Math.min(args.length, 3); i++)
			p[i] = Integer.parseInt(args[i]);
		TaxService s = start(p[0], p[1], p[2]);
		System.out.println("tax service stand-in on 127.0.0.1: post " + s.postPort() + ", query " + s.queryPort()
				+ ", socket " + s.socketPort());
	}

	// ---- HTTP ----

	private interface Reply { String[] get() throws Exception; } // content type, body

	private void serve(HttpExchange ex, String method, Reply reply) throws IOException {
		int status = 200;
		String[] r;
		try {
			if (!ex.getRequestMethod().equals(method)) {
				status = 405;
				r = new String[] { "text/plain; charset=UTF-8", "only " + method };
			} else {
				synchronized (data) {
					r = reply.get();
				}
			}
			if (r == null) {
				status = 404;
				r = new String[] { "text/plain; charset=UTF-8", "not found: " + ex.getRequestURI() };
			}
		} catch (Exception e) {
			status = 400;
			r = new String[] { "text/plain; charset=UTF-8", "bad request: " + e };
		}
		byte[] body = r[1].getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", r[0]);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private String[] post(HttpExchange ex) throws Exception {
		Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), UTF_8));
		String param = form.get("param");
		if (param == null)
			throw new IllegalArgumentException("no param");
		// the bytes as the XML declaration names their encoding
		Document req = parse(new InputSource(new ByteArrayInputStream(Base64.getMimeDecoder().decode(param))));
		String method = form.getOrDefault("method", "");
		String xml = method.equals("mobileXzqh") ? regions(req)
				: method.equals("mobileSearch") ? search(req)
				: method.equals("mobileInform") ? inform(req) : null;
		if (xml == null)
			throw new IllegalArgumentException("unknown method " + method);
		return new String[] { "text/plain; charset=US-ASCII", Base64.getEncoder().encodeToString(xml.getBytes(UTF_8)) };
	}

	private String[] query(HttpExchange ex) {
		Matcher m = Pattern.compile("/xmlTest/(\\w+)\\.aspx").matcher(ex.getRequestURI().getPath());
		if (!m.matches() || !PAGES.contains(m.group(1)))
			return null;
		String page = m.group(1);
		Map<String, String> params = params(ex.getRequestURI().getRawQuery());
		StringBuilder sb = new StringBuilder(HEAD).append("<root>");
		for (Map<String, String> record : page.equals("invoice") ? invoiceRecords() : records(page)) {
			if (matches(page, record, params)) {
				sb.append('<').append(page).append('>');
				record.forEach((k, v) -> tag(sb, k, v));
				sb.append("</").append(page).append('>');
			}
		}
		return new String[] { "text/xml; charset=UTF-8", sb.append("</root>").toString() };
	}

	/** name=value pairs split on '&'; empty segments and empty values are left out. */
	private static Map<String, String> params(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String part : raw == null ? new String[0] : raw.split("&")) {
			int eq = part.indexOf('=');
			if (eq <= 0 || eq == part.length() - 1)
				continue;
			map.put(URLDecoder.decode(part.substring(0, eq), UTF_8), URLDecoder.decode(part.substring(eq + 1), UTF_8));
		}
		return map;
	}

	private boolean matches(String page, Map<String, String> record, Map<String, String> params) {
		for (Map.Entry<String, String> p : params.entrySet()) {
			String name = p.getKey(), value = p.getValue();
			if (name.matches("sdate|edate|speriod|eperiod") && DATE_FIELDS.containsKey(page)) {
				LocalDate bound = date(value), d = date(record.get(DATE_FIELDS.get(page)));
				if (bound == null)
					throw new IllegalArgumentException("not a date: " + value);
				if (d == null || (name.startsWith("s") ? d.isBefore(bound) : d.isAfter(bound)))
					return false;
			} else if (page.equals("invoice") && name.equals("id")) {
				if (!value.equals(record.get("dealPayerID")) && !value.equals(record.get("buyPayerID")))
					return false;
			} else {
				String field = record.containsKey(name) ? name : ALIASES.get(name);
				if (field == null || !record.containsKey(field))
					throw new IllegalArgumentException("unknown parameter " + name + " for " + page);
				if (name.equals("status")) // the document screen sends 0 for 未受理, 1 for 已受理
					value = value.equals("0") ? "未受理" : value.equals("1") ? "已受理" : value;
				if (!value.equals(record.get(field)))
					return false;
			}
		}
		return true;
	}

	/** The records of a page: data elements named as the page, their children as fields. */
	private List<Map<String, String>> records(String page) {
		List<Map<String, String>> list = new ArrayList<>();
		for (Element e : children(data, page)) {
			Map<String, String> record = new LinkedHashMap<>();
			for (Element f : children(e, null))
				record.put(f.getTagName(), f.getTextContent().trim());
			list.add(record);
		}
		return list;
	}

	/** invoice.aspx records, made from the invoices. */
	private List<Map<String, String>> invoiceRecords() {
		List<Map<String, String>> list = new ArrayList<>();
		for (Element fp : children(data, "FP")) {
			Map<String, String> f = fields(fp), r = new LinkedHashMap<>();
			r.put("invoiceID", f.get("FPDM"));
			r.put("invoiceNum", f.get("FPHM"));
			r.put("dealPayerID", f.get("NSRSBH"));
			r.put("buyPayerID", f.get("FKFDM"));
			r.put("amount", f.get("KPJE"));
			r.put("dealPayerName", f.get("NSRMC"));
			r.put("buyPayerName", f.get("FKDW"));
			r.put("buyTime", f.get("GPSJ"));
			r.put("invoiceState", fp.getAttribute("SBZT"));
			list.add(r);
		}
		return list;
	}

	// ---- POST methods ----

	/** Regions: the version, and every region unless the client already holds this version. */
	private String regions(Document req) {
		Element xzqhs = children(data, "XZQHS").get(0);
		String dm = xzqhs.getAttribute("SJBB_DM"), bbh = xzqhs.getAttribute("BBH");
		StringBuilder sb = new StringBuilder(HEAD).append("<root><DOWNLOAD_RESPONSE_FP_JB class=\"DOWNLOAD_RESPONSE_FP_JB\">")
				.append("<SJZDBBS class=\"SJZDBB;\" size=\"1\"><SJZDBB>");
		tag(sb, "SJBB_DM", dm);
		tag(sb, "BBH", bbh);
		sb.append("</SJZDBB></SJZDBBS>");
		if (!dm.equals(text(req, "SJBB_DM")) || !bbh.equals(text(req, "BBH"))) {
			List<Element> list = children(xzqhs, "XZQH");
			sb.append("<XZQHS class=\"XZQH;\" size=\"").append(list.size()).append("\">");
			for (Element x : list) {
				sb.append("<XZQH>"); // children by position, no whitespace between them
				for (String f : XZQH_FIELDS)
					tag(sb, f, x.getAttribute(f));
				sb.append("</XZQH>");
			}
			sb.append("</XZQHS>");
		}
		return sb.append("</DOWNLOAD_RESPONSE_FP_JB></root>").toString();
	}

	/** Invoice check: CX_RESULT_DM and CX_RESULT_DETAIL plain, every other field Base64 (UTF-8). */
	private String search(Document req) {
		Map<String, String> claim = new LinkedHashMap<>();
		for (String f : CLAIM_FIELDS)
			claim.put(f, text(req, f));
		fromEwm(claim, text(req, "EWM"));
		String[] result = new String[2];
		Element fp = check(claim, result);
		StringBuilder sb = new StringBuilder(HEAD).append("<root><FP_XX_CX_YD class=\"FP_XX_CX_YD\">");
		tag(sb, "CX_RESULT_DM", result[0]);
		tag(sb, "CX_RESULT_DETAIL", result[1]);
		tag(sb, "CXID", base64(String.valueOf(queryIds.incrementAndGet())));
		Map<String, String> fields = fp != null ? fields(fp) : Map.of("FPDM", claim.get("FPDM"), "FPHM", claim.get("FPHM"));
		for (String f : FP_FIELDS)
			if (fields.containsKey(f))
				tag(sb, f, base64(fields.get(f)));
		return sb.append("</FP_XX_CX_YD></root>").toString();
	}

	/** Report: kept when every required field is there (JB_DM 0000), else JB_DM 1001. */
	private String inform(Document req) {
		Element d = (Element) req.getElementsByTagName("FP_JB_REQUEST_DATA").item(0);
		if (d == null)
			throw new IllegalArgumentException("no FP_JB_REQUEST_DATA");
		Map<String, String> report = new LinkedHashMap<>();
		for (Element f : children(d, null))
			report.put(f.getTagName(), f.getTextContent().trim());
		List<String> missing = new ArrayList<>();
		List<String> required = new ArrayList<>(List.of(REQUIRED));
		for (String code : report.getOrDefault("JBYY_DM", "").split(","))
			if (REASON_FIELDS.containsKey(code.trim()))
				required.add(REASON_FIELDS.get(code.trim()));
		for (String f : required)
			if (report.getOrDefault(f, "").isEmpty())
				missing.add(f);
		if (missing.isEmpty())
			reports.add(report);
		StringBuilder sb = new StringBuilder(HEAD).append("<root><FP_JB_DJ_YD class=\"FP_JB_DJ_YD\">");
		tag(sb, "JB_DM", missing.isEmpty() ? "0000" : "1001");
		tag(sb, "JB_MS", missing.isEmpty() ? "举报已受理" : "缺少必填项：" + String.join(",", missing));
		return sb.append("</FP_JB_DJ_YD></root>").toString();
	}

	// ---- socket ----

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket client = socket.accept();
				Thread t = new Thread(() -> answer(client), "taxservice-client");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** Reads the REQ_ZD_YZZW request to end of input; answers RES_ZD_FPXX with plain text fields. */
	private void answer(Socket client) {
		try (client) {
			client.setSoTimeout(10000);
			Document req = parse(new InputSource(new ByteArrayInputStream(client.getInputStream().readAllBytes())));
			StringBuilder sb = new StringBuilder(HEAD).append("<root><RES_ZD_FPXX class=\"RES_ZD_FPXX\"><ZD_FPT>");
			synchronized (data) {
				Map<String, String> claim = new LinkedHashMap<>();
				for (String f : CLAIM_FIELDS)
					claim.put(f, "");
				fromEwm(claim, text(req, "EWM"));
				String[] result = new String[2];
				Element fp = check(claim, result);
				tag(sb, "CX_RESULT_DM", result[0]);
				tag(sb, "CX_RESULT_DETAIL", result[1]);
				List<Element> goods = fp == null ? List.of() : children(fp, "MX");
				if (fp != null)
					fields(fp).forEach((k, v) -> tag(sb, k, v));
				sb.append("</ZD_FPT><ZD_FPMXS class=\"ZD_FPMX;\" size=\"").append(goods.size()).append("\">");
				for (Element mx : goods) {
					sb.append("<ZD_FPMX>");
					for (String f : MX_FIELDS)
						tag(sb, f, f.equals("JE") ? amount(mx).toPlainString() : mx.getAttribute(f));
					sb.append("</ZD_FPMX>");
				}
			}
			client.getOutputStream().write(sb.append("</ZD_FPMXS></RES_ZD_FPXX></root>").toString().getBytes(UTF_8));
		} catch (Exception e) {
			// a request that can't be read gets no answer; the client reports a transfer error
		}
	}

	// ---- invoices ----

	/** EWM text: FPDM,FPHM,KPRQ,KPJE,KPFSBH,NSRMC (trailing ones may be left out); fills empty claims. */
	private static void fromEwm(Map<String, String> claim, String ewm) {
		if (ewm.isEmpty())
			return;
		String[] parts = ewm.split(",");
		for (int i = 0; i < Math.min(parts.length, 6); i++)
			if (claim.get(CLAIM_FIELDS[i]).isEmpty())
				claim.put(CLAIM_FIELDS[i], parts[i].trim());
	}

	/** Finds the invoice by FPDM+FPHM and compares every other claimed field; result = code, text. */
	private Element check(Map<String, String> claim, String[] result) {
		Element found = null;
		for (Element fp : children(data, "FP"))
			if (fp.getAttribute("FPDM").equals(claim.get("FPDM")) && fp.getAttribute("FPHM").equals(claim.get("FPHM")))
				found = fp;
		if (found == null) {
			result[0] = "3001";
			result[1] = "未查到相应的发票";
			return null;
		}
		Map<String, String> f = fields(found);
		for (Map.Entry<String, String> c : claim.entrySet()) {
			String name = c.getKey(), value = c.getValue();
			if (value.isEmpty() || name.equals("FPDM") || name.equals("FPHM"))
				continue;
			boolean same = name.equals("KPJE") ? sameAmount(value, f.get("KPJE"))
					: name.equals("KPRQ") ? date(value) != null && date(value).equals(date(f.get("KPRQ")))
					: value.equals(f.get(name));
			if (!same) {
				result[0] = name.equals("KPJE") ? "3002" : "3003";
				result[1] = name.equals("KPJE") ? "开票金额不一致" : CLAIM_NAMES.get(name) + "不一致";
				return null;
			}
		}
		String[] state = STATES.get(found.getAttribute("ZT"));
		result[0] = state[0];
		result[1] = state[1];
		return found;
	}

	/** An invoice's fields: its own, the seller's from the taxpayers, amounts from its goods lines. */
	private Map<String, String> fields(Element fp) {
		Map<String, String> f = new LinkedHashMap<>();
		for (String name : FP_FIELDS)
			f.put(name, fp.getAttribute(name));
		for (Map<String, String> payer : records("baseinfo")) {
			if (payer.get("taxPayerID").equals(f.get("NSRSBH"))) {
				f.put("NSRMC", payer.get("taxPayerName"));
				f.put("XHFDZ", payer.get("address"));
				f.put("XS_SWJG_MC", payer.get("authority"));
			}
		}
		BigDecimal total = BigDecimal.ZERO;
		List<String> names = new ArrayList<>();
		for (Element mx : children(fp, "MX")) {
			total = total.add(amount(mx));
			names.add(mx.getAttribute("SPMC"));
		}
		f.put("KPJE", total.setScale(2).toPlainString());
		f.put("KPHJJE", total.setScale(2).toPlainString());
		f.put("SPMC", String.join("、", names));
		f.put("KPFSBH", f.get("NSRSBH"));
		f.put("JDID", f.get("FPDM") + f.get("FPHM"));
		return f;
	}

	private static BigDecimal amount(Element mx) {
		return new BigDecimal(mx.getAttribute("SL")).multiply(new BigDecimal(mx.getAttribute("DJ"))).setScale(2);
	}

	private static boolean sameAmount(String a, String b) {
		try {
			return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** yyyy-M-d (the date pickers leave the day unpadded), yyyy/M/d or yyyyMMdd; null if none. */
	private static LocalDate date(String s) {
		Matcher m = Pattern.compile("(\\d{4})[-/.]?(\\d{1,2})[-/.]?(\\d{1,2})").matcher(s == null ? "" : s.trim());
		try {
			return m.lookingAt() ? LocalDate.of(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3))) : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	// ---- XML ----

	private static Document parse(InputSource in) throws IOException, SAXException {
		DocumentBuilder b;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			b = f.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
		b.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
		return b.parse(in);
	}

	/** Child elements of parent, all or those named name. */
	private static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n instanceof Element && (name == null || ((Element) n).getTagName().equals(name)))
				list.add((Element) n);
		}
		return list;
	}

	/** Trimmed text of the first element named tag, "" if none. */
	private static String text(Document d, String tag) {
		Node n = d.getElementsByTagName(tag).item(0);
		return n == null ? "" : n.getTextContent().trim();
	}

	private static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(UTF_8));
	}

	private static void tag(StringBuilder sb, String name, String value) {
		sb.append('<').append(name).append('>').append(value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;")).append("</").append(name).append('>');
	}
}
