// Replacement for the app's REST web service, which can't be had here. It answers the actions the
// app sends with the XML its parsers read, from the content of stubs/service/data.xml, and keeps
// what the actions change (links, logins, favourites, languages, registration codes) in memory
// while it runs. Payments go to a Billing, which answers unpaid. It also serves the placeholder
// images and streams that the data names, and the page on which a member links a registration
// code (/link?code=...&member=...).
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebService {

	public static final String DATA_FILE = "stubs/service/data.xml";

	private final Element data;
	private final Billing billing;
	private final HttpServer http;
	private final String base;
	private final SecureRandom random = new SecureRandom();

	// State that the actions change.
	private final Map<String, Set<String>> seeds = new HashMap<>();
	private final Map<String, String> links = new HashMap<>();
	private final Set<String> loggedIn = new HashSet<>();
	private final Map<String, Set<String>> favourites = new HashMap<>();
	private final Map<String, String> languages = new HashMap<>();
	private final Map<String, String> deviceTypes = new HashMap<>();
	private final Map<String, String> pendingLogins = new HashMap<>();
	private final Map<String, String> authorizedUnder = new HashMap<>();
	private final Map<String, String> regCodes = new HashMap<>();
	private final Map<String, String> linkedCodes = new HashMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	public final List<String> watchLog = Collections.synchronizedList(new ArrayList<String>());
	// The parameters of every request, in the order they came.
	public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public static WebService start(int port, String dataFile, Billing billing) throws Exception {
		return new WebService(port, dataFile, billing);
	}

	private WebService(int port, String dataFile, Billing billing) throws Exception {
		this.billing = billing;
		data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(dataFile))
				.getDocumentElement();
		for (Element device : all("device")) {
			if (!a(device, "member").isEmpty())
				links.put(a(device, "serial"), a(device, "member"));
			if ("1".equals(a(device, "loggedIn")))
				loggedIn.add(a(device, "serial"));
		}
		for (Element member : all("member"))
			favourites.put(a(member, "Id"), new LinkedHashSet<>(ids(a(member, "favorites"))));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
		http.start();
	}

	// The address the app is pointed at (GlobalVar.SetWebserviceURL).
	public String url() {
		return base + "/restservice.ashx";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
			String type = "text/xml; charset=utf-8";
			byte[] body;
			if (path.startsWith("/img/")) {
				type = "image/png";
				body = image(path.substring(5).replace(".png", ""));
			} else if (path.startsWith("/stream/")) {
				type = "application/vnd.apple.mpegurl";
				body = "#EXTM3U\n".getBytes(StandardCharsets.UTF_8);
			} else if (path.equals("/link")) {
				type = "text/plain";
				body = linkCode(query.get("code"), query.get("member")).getBytes(StandardCharsets.UTF_8);
			} else {
				body = answer(query).getBytes(StandardCharsets.UTF_8);
			}
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	// The token rule the app's Authentication.GetgeneratedToken follows: hex SHA-256 of "type:seed".
	static String token(String deviceTypeId, String seed) throws Exception {
		byte[] hash = MessageDigest.getInstance("SHA-256")
				.digest((deviceTypeId + ":" + seed).getBytes(StandardCharsets.UTF_8));
		StringBuilder hex = new StringBuilder();
		for (byte b : hash)
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	synchronized String answer(Map<String, String> q) throws Exception {
		requests.add(q);
		String action = q.getOrDefault("action", "").toLowerCase(Locale.ROOT);
		String serial = q.getOrDefault("deviceid", "");
		String type = q.getOrDefault("deviceTypeid", "");
		if (action.equals("getinitialvalue")) {
			String seed = Long.toHexString(random.nextLong());
			seeds.computeIfAbsent(serial, k -> new HashSet<>()).add(seed);
			return result(x("Value", seed));
		}
		// Every other request carries the token of a seed this device was given, once.
		Set<String> deviceSeeds = seeds.getOrDefault(serial, Collections.emptySet());
		String used = null;
		for (String seed : deviceSeeds)
			if (token(type, seed).equals(q.get("mtk")))
				used = seed;
		if (used == null)
			return "";
		deviceSeeds.remove(used);
		deviceTypes.put(serial, type);
		String member = links.get(serial);

		switch (action) {
		case "isserviceallowednew":
			return result(deviceInformation(serial));
		case "getchannels": {
			Element m = find("member", "Id", q.get("MemberId"));
			List<String> visible = new ArrayList<>();
			if (m == null)
				for (Element c : all("channel"))
					visible.add(a(c, "Id"));
			else
				for (String p : ids(a(m, "packages")))
					for (String c : ids(a(find("package", "id", p), "channels")))
						if (!visible.contains(c))
							visible.add(c);
			return result(channels("channel", visible, q.get("MemberId"), null));
		}
		case "getchannel": {
			List<String> every = new ArrayList<>();
			for (Element c : all("channel"))
				every.add(a(c, "Id"));
			return result(channels("item", every, member, null));
		}
		case "getmyfavoritechannels":
			return result(channels("channel", favouritesOf(q.get("MemberId")), q.get("MemberId"), null));
		case "addtomychannels":
			favouritesOf(q.get("MemberId")).add(q.get("ChannelId"));
			return result(x("status", "success"));
		case "deletefrommychannels":
			favouritesOf(q.get("MemberId")).remove(q.get("ChannelId"));
			return result(x("status", "success"));
		case "getchannelscategories": {
			StringBuilder sb = new StringBuilder();
			for (Element c : all("category")) {
				sb.append("<category>").append(x("Id", a(c, "Id"))).append(x("Name", a(c, "Name")));
				for (String id : ids(a(c, "channels")))
					sb.append(x("channel", id));
				sb.append("</category>");
			}
			return result(sb.toString());
		}
		case "addwatchchannellog":
			watchLog.add(serial + ":" + q.get("ChannelId"));
			return result(x("status", "success"));
		case "getchildprograms": {
			StringBuilder sb = new StringBuilder();
			for (Element p : all("program"))
				if (a(p, "channel").equals(q.get("Id")))
					sb.append(poster("program", a(p, "id"), a(p, "title"), a(p, "image"), a(p, "Price"), ""));
			return result(sb.toString());
		}
		case "getfeatured":
			return result(posters("featured"));
		case "getnewreleases":
			return result(posters("newRelease"));
		case "getgenres2":
			return result(genres(null));
		case "getvodcountries": {
			StringBuilder sb = new StringBuilder();
			for (Element c : all("country"))
				sb.append(category("country", a(c, "Id"), a(c, "Name"), genres(a(c, "Id"))));
			return result(sb.toString());
		}
		case "getweeklyrecap": {
			StringBuilder sb = new StringBuilder();
			for (Element c : all("channel")) {
				StringBuilder children = new StringBuilder();
				for (Element e : all("episode"))
					if (a(e, "recap").equals(a(c, "Id")))
						children.append(poster("episode", a(e, "id"), a(e, "title"), a(e, "image"), a(e, "Price"), ""));
				if (children.length() > 0)
					sb.append(category("channel", a(c, "Id"), a(c, "Name"), children.toString()));
			}
			return result(sb.toString());
		}
		case "getprogram": {
			Element p = find("program", "id", q.get("Id"));
			return result(p == null ? "" : program(p, "program"));
		}
		case "getepisodes": {
			StringBuilder sb = new StringBuilder();
			String title = q.getOrDefault("EpisodeTitle", "").toLowerCase(Locale.ROOT);
			for (Element e : all("episode"))
				if ((!q.containsKey("ProgramId") || a(e, "program").equals(q.get("ProgramId")))
						&& (!q.containsKey("Id") || a(e, "id").equals(q.get("Id")))
						&& a(e, "title").toLowerCase(Locale.ROOT).contains(title))
					sb.append(episode(e, "episode"));
			return result(sb.toString());
		}
		case "isprogrampurchased": {
			boolean purchased = billing.isPurchased(member, "program", q.get("ProgramId"));
			return result(x("status", "success") + x("IsProgramPurchased", purchased ? 1 : 0)
					+ x("ExpiryDate", purchased ? "2027-12-31" : ""));
		}
		case "canplayprogram":
			return result(x("status", canPlayProgram(member, q.get("ProgramId")) ? "success" : "failure"));
		case "getvodtowatchfromprogram": {
			String id = q.get("ProgramId");
			if (!canPlayProgram(member, id))
				return result(x("status", "failure"));
			StringBuilder sb = new StringBuilder(x("status", "success"));
			for (Element e : all("episode"))
				if (a(e, "program").equals(id))
					sb.append(x("URL", stream("episode-" + a(e, "id"))));
			return result(sb.toString());
		}
		case "isvodpurchased": {
			Element e = find("episode", "id", q.get("EpisodeId"));
			boolean purchased = episodePurchased(member, e);
			// A free episode is the member's as well: the app asks CanPlayEpisode only for those it owns.
			boolean owned = purchased || (e != null && Double.parseDouble(a(e, "Price")) == 0);
			return result(x("status", "success") + x("IsVODPurchased", owned ? 1 : 0)
					+ x("ExpiryDate", purchased ? "2027-12-31" : ""));
		}
		case "canplayepisode":
			return result(x("status", "success")
					+ x("CanPlayEpisode", canPlayEpisode(member, q.get("EpisodeId")) ? 1 : 0));
		case "watchvod": {
			String id = q.get("EpisodeId");
			if (!canPlayEpisode(member, id))
				return result(x("status", "failure"));
			return result(x("status", "success") + x("URL", stream("episode-" + id)));
		}
		case "myvod": {
			StringBuilder sb = new StringBuilder();
			for (Element p : all("program"))
				if (billing.isPurchased(member, "program", a(p, "id")))
					sb.append(program(p, "program"));
			for (Element e : all("episode"))
				if (billing.isPurchased(member, "episode", a(e, "id")))
					sb.append(episode(e, "episode"));
			return result(sb.toString());
		}
		case "search": {
			String text = q.getOrDefault("EpisodeTitle", "").toLowerCase(Locale.ROOT);
			StringBuilder sb = new StringBuilder();
			for (Element p : all("program"))
				if (a(p, "title").toLowerCase(Locale.ROOT).contains(text))
					sb.append(searchResult(a(p, "id"), a(p, "title"), a(p, "Price"), "program", a(p, "id"), a(p, "image")));
			for (Element e : all("episode"))
				if (a(e, "title").toLowerCase(Locale.ROOT).contains(text))
					sb.append(searchResult(a(e, "id"), a(e, "title"), a(e, "Price"), "episode", a(e, "program"), a(e, "image")));
			return result(sb.toString());
		}
		case "canbuy": {
			Element m = find("member", "Id", member);
			return result(x("canbuy", m != null && Integer.parseInt(a(m, "BillingId")) > 0));
		}
		case "buyprogram":
			return result(bought(billing.buy(member, q.get("BillingId"), "program", q.get("ProgramId"))));
		case "buyvod":
			return result(bought(billing.buy(member, q.get("BillingId"), "episode", q.get("EpisodeId"))));
		case "buyvodpackage":
			return result(bought(billing.buy(member, q.get("BillingId"), "vodpackage", q.get("VODPackageId"))));
		case "getmytvpackages": {
			StringBuilder sb = new StringBuilder();
			String id = q.get("PackageId");
			for (Element p : all("package"))
				if (id == null || a(p, "id").equals(id))
					sb.append(pkg(p, "livepackage"));
			if (id == null)
				for (Element p : all("vodpackage"))
					sb.append(pkg(p, "vodpackage"));
			return result(sb.toString());
		}
		case "getmytvchannels": {
			Element p = find("package", "id", q.get("PackageId"));
			return result(p == null ? "" : channels("item", ids(a(p, "channels")), member, null));
		}
		case "getbouquet": {
			StringBuilder sb = new StringBuilder();
			for (Element b : all("bouquet"))
				sb.append("<bouquet>").append(x("Id", a(b, "Id"))).append(x("Title", a(b, "Title")))
						.append(x("SmallDescription", a(b, "SmallDescription")))
						.append(x("BigDescription", a(b, "BigDescription")))
						.append(x("SmallLogoPath", img(a(b, "logo"))))
						.append(x("BigLogoPath", img(a(b, "logo")))).append("</bouquet>");
			return result(sb.toString());
		}
		case "getvodpackage": {
			StringBuilder sb = new StringBuilder();
			String id = q.get("VODPackageId");
			for (Element p : all("vodpackage"))
				if (id != null ? a(p, "id").equals(id) : a(p, "bouquet").equals(q.get("BouquetId")))
					sb.append("<item>").append(x("id", a(p, "id"))).append(x("title", a(p, "title")))
							.append(x("description", a(p, "description"))).append(x("type", "vodpackage"))
							.append(thumbnail(a(p, "image"))).append(x("Price", a(p, "Price")))
							.append(x("VODPackageTypeId", a(p, "VODPackageTypeId")))
							.append(x("StartDate", a(p, "StartDate"))).append(x("EndDate", a(p, "EndDate")))
							.append("</item>");
			return result(sb.toString());
		}
		case "getvodpackagecontent": {
			Element p = find("vodpackage", "id", q.get("VODPackageId"));
			if (p == null)
				return result("");
			StringBuilder sb = new StringBuilder(channels("item", ids(a(p, "channels")), member, "livechannel"));
			for (String id : ids(a(p, "programs")))
				sb.append(program(find("program", "id", id), "program"));
			for (String id : ids(a(p, "episodes")))
				sb.append(episode(find("episode", "id", id), "video"));
			return result(sb.toString());
		}
		case "devicelogin":
			return result(login(serial, q.get("Email"), q.get("Password"), q.get("LoginTypeId")));
		case "isdeviceloggedin":
			return result(x("IsLoggedIn", loggedIn.contains(serial) ? 1 : 0));
		case "devicelogout":
			return result(x("status", loggedIn.remove(serial) ? "success" : "failure"));
		case "resetpassword":
			return result(x("status", find("member", "Email", q.get("Email")) != null ? 1 : 0));
		case "switchdevices": {
			String pending = pendingLogins.remove(serial);
			boolean loggedOut = loggedIn.remove(q.get("OriginalDeviceId"));
			if (pending != null && loggedOut) {
				links.put(serial, pending);
				loggedIn.add(serial);
			}
			return result(x("LogoutStatus", loggedOut ? "success" : "failure")
					+ x("LoginStatus", pending != null && loggedOut ? "success" : "failure"));
		}
		case "linkauthorizeddevice":
			return result(authorize(serial, q.get("OriginalDeviceId")));
		case "preregistration": {
			String code = Long.toString(Math.abs(random.nextLong()) % 2176782336L, 36).toUpperCase(Locale.ROOT);
			regCodes.put(code, serial);
			return result(x("status", "success") + x("regCode", code));
		}
		case "linking":
			for (Map.Entry<String, String> code : regCodes.entrySet())
				if (code.getValue().equals(serial) && linkedCodes.containsKey(code.getKey())) {
					links.put(serial, linkedCodes.get(code.getKey()));
					return result(x("status", "success") + customer(serial));
				}
			return result(x("status", "failure"));
		case "updatedevicelanguage":
			languages.put(serial, q.get("LanguageId"));
			return result(x("status", "success"));
		default:
			return result("");
		}
	}

	// A member links a registration code on the service's site.
	synchronized String linkCode(String code, String memberId) {
		if (code == null || !regCodes.containsKey(code) || find("member", "Id", memberId) == null)
			return "unknown code or member";
		linkedCodes.put(code, memberId);
		return "linked";
	}

	private String deviceInformation(String serial) {
		Element device = find("device", "serial", serial);
		String member = links.get(serial);
		Element info = (Element) data.getElementsByTagName("info").item(0);
		StringBuilder sb = new StringBuilder();
		sb.append(x("IsServiceAllowed", device != null && "1".equals(a(device, "outside")) ? 0 : 1));
		sb.append(x("IsLinked", member != null ? 1 : 0));
		sb.append(x("IsLoggedIn", loggedIn.contains(serial) ? 1 : 0));
		sb.append(x("HasSubscription", member != null && billing.hasSubscription(member) ? 1 : 0));
		sb.append(x("HasHotDeals", all("bouquet").isEmpty() ? 0 : 1));
		sb.append(x("ShowTranslation", 1));
		sb.append(x("ProjectID", a(info, "ProjectID")));
		sb.append(x("RestWSURL", ""));
		for (String name : Arrays.asList("LogoURL", "BannerURL", "WelcomeLogoURL", "StartWatchURL",
				"LinkedDeviceURL", "HowToLinkURL", "EmptyMyVODURL", "EmptyChannelURL", "TokenURL"))
			sb.append(x(name, img(a(info, name))));
		for (String name : Arrays.asList("LinkingInstruction", "PurchasingInstruction", "DisplayName",
				"PhoneNumber", "SupportEmail", "SupportURL", "aboutus"))
			sb.append(x(name, a(info, name)));
		sb.append(customer(serial));
		return sb.toString();
	}

	private String customer(String serial) {
		Element m = find("member", "Id", links.get(serial));
		if (m == null)
			return "";
		StringBuilder sb = new StringBuilder("<customer>");
		for (String name : Arrays.asList("Id", "FirstName", "LastName", "Email", "Telephone", "Mobile",
				"Profession", "Address", "PinCode", "BillingId"))
			sb.append(x(name, a(m, name)));
		sb.append(x("language", languages.getOrDefault(serial, a(m, "language"))));
		return sb.append("</customer>").toString();
	}

	private String login(String serial, String email, String password, String loginType) {
		Element m = find("member", "Email", email);
		if (m == null)
			return loginStatus(0, "No account was found for this email.");
		if ("1".equals(loginType) && !a(m, "Password").equals(password))
			return loginStatus(1, "Wrong email or password.");
		String member = a(m, "Id");
		String linked = links.get(serial);
		if (linked != null && !linked.equals(member))
			return loginStatus(9, "This device is linked to another account.");
		if (loggedIn.contains(serial))
			return loginStatus(3, "You are already logged in on this device.");
		List<Element> primaries = new ArrayList<>();
		for (Element d : all("device"))
			if (member.equals(a(d, "member")) && "1".equals(a(d, "primary")))
				primaries.add(d);
		if (primaries.isEmpty())
			return loginStatus(2, "Your account has no primary device.");
		pendingLogins.put(serial, member);
		if (linked == null && primaries.size() > 1) {
			StringBuilder sb = new StringBuilder(loginStatus(6, "Choose the device to use this one with."));
			int n = 0;
			for (Element d : primaries) {
				Element p = find("package", "id", a(d, "package"));
				sb.append("<memberPackage>").append(x("id", ++n)).append(x("deviceid", a(d, "serial")))
						.append(x("devicename", a(d, "name"))).append(x("devicetype", a(d, "type")))
						.append(x("title", a(p, "title"))).append(x("description", a(p, "description")))
						.append(x("guid", a(p, "id"))).append(x("type", "livepackage"))
						.append(x("Price", a(p, "Price"))).append(thumbnail(a(p, "image")))
						.append("</memberPackage>");
			}
			return sb.toString();
		}
		return logIn(serial, member);
	}

	private String authorize(String serial, String primarySerial) {
		String member = pendingLogins.get(serial);
		Element primary = find("device", "serial", primarySerial);
		if (member == null || primary == null || !member.equals(a(primary, "member")))
			return loginStatus(0, "This device can't be authorised.");
		int authorized = 0;
		for (String under : authorizedUnder.values())
			if (under.equals(primarySerial))
				authorized++;
		if (authorized >= Integer.parseInt(a(primary, "maxAuthorized").isEmpty() ? "0" : a(primary, "maxAuthorized")))
			return loginStatus(8, "That device already has all the devices it allows.");
		authorizedUnder.put(serial, primarySerial);
		return logIn(serial, member);
	}

	// Logs the device in, unless another device of the member is logged in: then it asks.
	private String logIn(String serial, String member) {
		for (String other : loggedIn)
			if (!other.equals(serial) && member.equals(links.get(other)))
				return "<status>Another device is logged in to this account.</status>" + x("statusId", 4)
						+ x("DeviceId", other) + x("DeviceTypeId", deviceType(other));
		pendingLogins.remove(serial);
		links.put(serial, member);
		loggedIn.add(serial);
		return loginStatus(5, "Login successful");
	}

	private String loginStatus(int statusId, String status) {
		return x("status", status) + x("statusId", statusId) + x("DeviceId", "") + x("DeviceTypeId", "");
	}

	private String deviceType(String serial) {
		Element device = find("device", "serial", serial);
		return device != null ? a(device, "type") : deviceTypes.getOrDefault(serial, "");
	}

	private Set<String> favouritesOf(String memberId) {
		return favourites.computeIfAbsent(memberId == null ? "0" : memberId, k -> new LinkedHashSet<>());
	}

	private boolean canPlayProgram(String member, String id) {
		Element p = find("program", "id", id);
		return p != null && (Double.parseDouble(a(p, "Price")) == 0 || billing.isPurchased(member, "program", id));
	}

	private boolean episodePurchased(String member, Element e) {
		return e != null && (billing.isPurchased(member, "episode", a(e, "id"))
				|| billing.isPurchased(member, "program", a(e, "program")));
	}

	private boolean canPlayEpisode(String member, String id) {
		Element e = find("episode", "id", id);
		return e != null && (Double.parseDouble(a(e, "Price")) == 0 || episodePurchased(member, e));
	}

	private String bought(boolean charged) {
		return charged ? x("status", "success")
				: x("status", "failure") + x("AuthenticationMessage", "Your card was declined.");
	}

	private String channels(String tag, Iterable<String> ids, String memberId, String type) {
		Set<String> favs = favouritesOf(memberId);
		StringBuilder sb = new StringBuilder();
		for (String id : ids) {
			Element c = find("channel", "Id", id);
			if (c == null)
				continue;
			sb.append("<").append(tag).append(">").append(x("Id", id)).append(x("Name", a(c, "Name")))
					.append(x("SmallDescription", a(c, "SmallDescription")))
					.append(x("BigDescription", a(c, "BigDescription")))
					.append(x("SmallLogoPath", img(a(c, "logo")))).append(x("BigLogoPath", img(a(c, "logo"))))
					.append(x("title", a(c, "Name"))).append(x("description", a(c, "BigDescription")))
					.append(x("type", type != null ? type : a(c, "type"))).append(thumbnail(a(c, "logo")))
					.append(x("StartDate", a(c, "StartDate"))).append(x("EndDate", a(c, "EndDate")))
					.append(x("IsFavorite", favs.contains(id) ? 1 : 0)).append(x("url", stream("channel-" + id)))
					.append(x("Priority", a(c, "Priority"))).append(x("IsValidDate", a(c, "IsValidDate")))
					.append("</").append(tag).append(">");
		}
		return sb.toString();
	}

	private String program(Element p, String type) {
		int episodes = 0;
		for (Element e : all("episode"))
			if (a(e, "program").equals(a(p, "id")))
				episodes++;
		Element genre = find("genre", "Id", a(p, "genre"));
		return "<item>" + x("id", a(p, "id")) + x("title", a(p, "title")) + x("description", a(p, "description"))
				+ x("type", type) + thumbnail(a(p, "image")) + x("category", a(genre, "Name"))
				+ x("Price", a(p, "Price")) + x("ProgramPrice", a(p, "Price")) + x("EpisodeCount", episodes)
				+ x("ReleaseDate", a(p, "ReleaseDate")) + x("Director", a(p, "Director")) + x("Guests", a(p, "Guests"))
				+ x("Presenter", a(p, "Presenter")) + x("language", a(p, "language")) + x("Season", a(p, "Season"))
				+ x("Rating", a(p, "Rating")) + x("Award", a(p, "Award"))
				+ x("TrailerFileName", a(p, "trailer").isEmpty() ? "" : stream(a(p, "trailer"))) + "</item>";
	}

	private String episode(Element e, String type) {
		Element p = find("program", "id", a(e, "program"));
		boolean priced = Double.parseDouble(a(e, "Price")) > 0;
		return "<item>" + x("id", a(e, "id")) + x("title", a(e, "title")) + x("description", a(e, "description"))
				+ x("type", type) + thumbnail(a(e, "image")) + x("Price", a(e, "Price"))
				+ x("Director", a(e, "Director")) + x("Guests", a(e, "Guests")) + x("Rating", a(e, "Rating"))
				+ x("ReleaseDate", a(e, "ReleaseDate")) + x("language", a(e, "language"))
				+ x("ProgramId", a(e, "program")) + x("ProgramTitle", a(p, "title"))
				+ x("ProgramPrice", a(p, "Price")) + x("CanBuyEpisode", priced ? 1 : 0) + "</item>";
	}

	private String pkg(Element p, String type) {
		return "<item>" + x("id", a(p, "id")) + x("title", a(p, "title")) + x("description", a(p, "description"))
				+ x("type", type) + x("Price", a(p, "Price")) + thumbnail(a(p, "image")) + "</item>";
	}

	private String searchResult(String id, String title, String price, String type, String programId, String image) {
		return "<episode>" + x("id", id) + x("title", title) + x("duration", "") + x("price", price)
				+ x("expiresin", 0) + x("type", type) + x("programId", programId) + x("thumbnail", img(image))
				+ "</episode>";
	}

	private String posters(String flag) {
		StringBuilder sb = new StringBuilder();
		for (Element p : all("program"))
			if ("1".equals(a(p, flag)))
				sb.append(poster("program", a(p, "id"), a(p, "title"), a(p, "image"), a(p, "Price"), ""));
		for (Element e : all("episode"))
			if ("1".equals(a(e, flag)))
				sb.append(poster("episode", a(e, "id"), a(e, "title"), a(e, "image"), a(e, "Price"), ""));
		return sb.toString();
	}

	// Genres, their programme types and those programmes (of one country when given).
	private String genres(String country) {
		StringBuilder sb = new StringBuilder();
		for (Element g : all("genre")) {
			StringBuilder types = new StringBuilder();
			for (Element t : all("programtype")) {
				StringBuilder programs = new StringBuilder();
				for (Element p : all("program"))
					if (a(p, "genre").equals(a(g, "Id")) && a(p, "programtype").equals(a(t, "Id"))
							&& (country == null || a(p, "country").equals(country)))
						programs.append(poster("program", a(p, "id"), a(p, "title"), a(p, "image"), a(p, "Price"), ""));
				if (programs.length() > 0)
					types.append(category("programtype", a(t, "Id"), a(t, "Name"), programs.toString()));
			}
			if (types.length() > 0)
				sb.append(category("genre", a(g, "Id"), a(g, "Name"), types.toString()));
		}
		return sb.toString();
	}

	private String category(String posterType, String id, String name, String children) {
		return "<poster bcright=\"" + name + "\">" + x("postertype", posterType) + x("type", "category")
				+ x("playlist", id) + x("shortdescriptionline1", name) + children + "</poster>";
	}

	private String poster(String posterType, String id, String title, String image, String price, String children) {
		return "<poster bcright=\"" + title + "\">" + x("postertype", posterType) + x("type", posterType)
				+ x("playlist", id) + x("shortdescriptionline1", title) + x("hdposterurl", img(image))
				+ x("sdposterurl", img(image)) + x("price", price) + children + "</poster>";
	}

	private String thumbnail(String image) {
		return "<thumbnail url=\"" + img(image) + "\"/>";
	}

	private String img(String name) {
		return name.isEmpty() ? "" : base + "/img/" + name + ".png";
	}

	private String stream(String name) {
		return base + "/stream/" + name + ".m3u8";
	}

	// A plain placeholder: one solid colour a name.
	private synchronized byte[] image(String name) throws Exception {
		byte[] png = images.get(name);
		if (png == null) {
			BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
			Color color = Color.getHSBColor(Math.floorMod(name.hashCode() * 0x9E3779B9, 360) / 360f, 0.55f, 0.75f);
			for (int y = 0; y < img.getHeight(); y++)
				for (int x = 0; x < img.getWidth(); x++)
					img.setRGB(x, y, color.getRGB());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
			images.put(name, png);
		}
		return png;
	}

	private static String result(String inner) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><result>" + inner + "</result>";
	}

	// An element holding a value; the app strips every '&', so none is written.
	private static String x(String tag, Object value) {
		String text = String.valueOf(value).replace("&", "and").replace("<", "(").replace(">", ")");
		return "<" + tag + ">" + text + "</" + tag + ">";
	}

	private List<Element> all(String tag) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = data.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			list.add((Element) nodes.item(i));
		return list;
	}

	private Element find(String tag, String attribute, String value) {
		for (Element el : all(tag))
			if (a(el, attribute).equals(value))
				return el;
		return null;
	}

	private static String a(Element el, String attribute) {
		return el == null ? "" : el.getAttribute(attribute);
	}

	private static List<String> ids(String list) {
		List<String> result = new ArrayList<>();
		for (String id : list.trim().split("\\s+"))
			if (!id.isEmpty())
				result.add(id);
		return result;
	}

	private static Map<String, String> query(String raw) throws Exception {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		return q;
	}
}
