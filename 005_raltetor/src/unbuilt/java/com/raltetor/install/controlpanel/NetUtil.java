/*
 * Provides static helpers an installer uses to reach its servers: probing whether a URL answers or
 * is refused, measuring clock skew against the main host, finding a system proxy, and building
 * time-limited signed URLs. Signed URLs come from prepareUrl, which loads the private key for the
 * URL's host into the shared privateKey field and then calls signUrl, which signs through signData
 * with that key, so signData depends on prepareUrl having run first. The probe methods reset and
 * rewrite the shared lastResult, so getLastResult reflects only the latest call. checkServerTime
 * writes serverTimeOffset and isTimeSynced reads it, and loops stop early once abortFlag is
 * nonzero.
 */
package com.raltetor.install.controlpanel;

import com.github.markusbernhardt.proxy.ProxySearch;
import com.raltetor.install.controlpanel.engine.Settings;
import com.raltetor.install.controlpanel.messaging.CPMessage;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class NetUtil {
	/**
	 * Overwritten by every probe method with its response code or error text, and read back
	 * through getLastResult.
	 */
	static String lastResult = "";
	/**
	 * Client clock minus server clock in milliseconds, set only by checkServerTime; while it is
	 * still 0, isTimeSynced reports true.
	 */
	static long serverTimeOffset;
	
	/**
	 * Replaced by prepareUrl on each call; signData signs with whatever key is held here at that
	 * moment.
	 */
	static PrivateKey privateKey;
	static PublicKey publicKey;
	/**
	 * Hosts are matched by substring: a URL containing mainHost picks the main key and keyAlias,
	 * otherwise backupHost picks the backup key and backupAlias, and anything else uses the
	 * default key and fallbackAlias.
	 */
	static String primaryHost, backupHost, mainHost, fallbackAlias, backupAlias, keyAlias, authToken;
	static byte[] defaultPrivateKeyBytes, backupPrivateKeyBytes, mainPrivateKeyBytes;

	static byte[] publicKeyBytes;

	private static final String[] STRINGS;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", ""
		};
		// Every entry is unmasked once at class load, so code elsewhere reads plain text from
		// STRINGS by index.
		STRINGS = new String[encoded.length];
		for (int index = 0; index < encoded.length; index++) {
			STRINGS[index] = unmask(encoded[index]);
		}
		primaryHost = unmask("");
		backupHost = unmask("");
		mainHost = unmask("");
		fallbackAlias = unmask("");
		backupAlias = unmask("");
		keyAlias = unmask("");
		authToken = unmask("");
		// These are decoded once here, and prepareUrl rebuilds a PrivateKey from one of them on
		// every call.
		defaultPrivateKeyBytes = Codec.decode(unmask(""));
		backupPrivateKeyBytes = Codec.decode(unmask(""));
		mainPrivateKeyBytes = Codec.decode(unmask(""));
	}

	// Reverses the XOR masking applied to the embedded string literals.
	private static String unmask(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			// The mask cycles with period five over the character position; index 7 gives 7 % 5 =
			// 2 and mask 114. XOR with the same mask cancels, so applying unmask twice returns the
			// input.
			switch (index % 5) {
				case 0:
					mask = 92;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 114;
					break;
				case 3:
					mask = 49;
					break;
				default:
					mask = 85;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * A plain substring test on the whole URL, so a host name that appears only in the path or
	 * query also counts as known.
	 */
	public static boolean isKnownHost(String url){
    	return url.contains(primaryHost) || url.contains(backupHost) || url.contains(mainHost);
	}
	
    /**
     * Returns true only for a response code of 400 or higher whose header value, lower-cased,
     * contains the marker text. An IOException leaves the code at 0, so lastResult becomes "0" and
     * the result is false.
     */
    public static boolean isBlocked(String serverUrl){
    	boolean blocked = false;
    	URL url = null;
		HttpURLConnection huc = null;
    	int responseCode = 0;
		lastResult = "";
		try {
			url = new URL(serverUrl);
		} catch (MalformedURLException e1) {
			System.err.println(e1);
		}
        try {
			huc = (HttpURLConnection) url.openConnection();
	    	huc.setRequestProperty(STRINGS[62], STRINGS[61]);
	    	// Known hosts are contacted without the auth header; every other host gets it.
	    	if (!isKnownHost(serverUrl))
		    	huc.setRequestProperty(STRINGS[59], NetUtil.getAuthHeader());
			responseCode = huc.getResponseCode();
		} catch (IOException e) {
			System.err.println(e);
		}
		lastResult = Integer.toString(responseCode);
    	if(responseCode >= 400){
    		String responseMessage = huc.getHeaderField(STRINGS[58]);
    		if(responseMessage != null && responseMessage.toLowerCase().contains(STRINGS[60]))
    	    		blocked = true;
    	}
    	return blocked;
    }

	// Checks whether the install date lies more than two years in the past.
	public static boolean isInstallOutdated(){
		
		try {
			Date now = new Date();
			// A date that fits the pattern but lies exactly two years back to the millisecond is
			// not outdated, because before is strict.
			Date installDate = new SimpleDateFormat (STRINGS[63]).parse(Install.getInstallDate());
			Calendar cal  = Calendar.getInstance();
			cal.setTime(now);
			cal.add(Calendar.YEAR, -2);

			return installDate.before(cal.getTime());
		}
		catch (ParseException pe)
		{	
			//Failed to parse the install date.
			return false;
		}
	}
    
    /**
     * Same flow as isBlocked, but with its own request property, header name and marker text.
     */
    public static boolean isBlockedAlt(String serverUrl){
    	boolean blocked = false;
    	URL url = null;
		HttpURLConnection huc = null;
    	int responseCode = 0;
		lastResult = "";
		try {
			url = new URL(serverUrl);
		} catch (MalformedURLException e1) {
			System.err.println(e1);
		}
        try {
			huc = (HttpURLConnection) url.openConnection();
	    	huc.setRequestProperty(STRINGS[52], STRINGS[53]);
	    	if (!isKnownHost(serverUrl))
		    	huc.setRequestProperty(STRINGS[54], NetUtil.getAuthHeader());
			responseCode = huc.getResponseCode();
		} catch (IOException e) {
			System.err.println(e);
		}
		lastResult = Integer.toString(responseCode);
    	if(responseCode >= 400){
    		String responseMessage = huc.getHeaderField(STRINGS[55]);
    		if(responseMessage != null && responseMessage.toLowerCase().contains(STRINGS[51]))
    	    		blocked = true;
    	}
    	return blocked;
    }
	
	
	public static boolean configureProxy() {
		boolean success = false;
		try {
			try {
				String currentVersion = System.getProperty(STRINGS[30]);
				VersionComparator vc = new VersionComparator(currentVersion);
				VersionComparator neededVersion = new VersionComparator(STRINGS[32]);
				// The extra property is set only when the running version is at least the needed
				// one; any failure while comparing skips it silently.
				if (vc.compare(neededVersion) >= 0) {
                    System.setProperty(STRINGS[31], STRINGS[26]);
				}
			} catch (Exception e1) {
				// NOP
			}

			System.setProperty(STRINGS[29], STRINGS[27]);

			// Strategies are tried in the order added: OS default first, then Java settings,
			// browser, and environment variables.
			ProxySearch proxySearch = new ProxySearch();
			proxySearch.addStrategy(ProxySearch.Strategy.OS_DEFAULT);
			proxySearch.addStrategy(ProxySearch.Strategy.JAVA);
			proxySearch.addStrategy(ProxySearch.Strategy.BROWSER);
			proxySearch.addStrategy(ProxySearch.Strategy.ENV_VAR);

			ProxySelector proxySelector = proxySearch.getProxySelector();
			if(null == proxySelector) return false;
			// This replaces the JVM-wide selector before the lookup below, so it stays installed
			// even when that lookup returns no proxy.
			ProxySelector.setDefault(proxySelector);
			List<Proxy> proxyList = proxySelector.select(URI.create(STRINGS[33] + mainHost));
			if (proxyList == null || proxyList.isEmpty()) {
				return false;
			}
			// Each proxy with an InetSocketAddress overwrites the same four properties, so with
			// several proxies the last one found wins. A direct connection has no such address and
			// leaves success false.
			for (Proxy proxy : proxyList) {
				SocketAddress adr = proxy.address();
				if (adr instanceof InetSocketAddress) {
					String host = ((InetSocketAddress) adr).getHostName();
					String port = Integer.toString(((InetSocketAddress) adr).getPort());
					System.setProperty(STRINGS[34], host);
					System.setProperty(STRINGS[25], port);
					System.setProperty(STRINGS[28], host);
					System.setProperty(STRINGS[35], port);
					success = true;
				}
				if (abortFlag != 0) break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}
	
	public static boolean checkServerTime(){
    	URL url = null;
		HttpURLConnection huc = null;
    	int responseCode = 0;
		lastResult = "";
		try {
			url = new URL(STRINGS[72] + mainHost + STRINGS[66]);
		} catch (MalformedURLException e1) {
			System.err.println(e1);
		}
        try {
			// This also installs the default proxy selector as a side effect.
			configureProxy();
			huc = (HttpURLConnection) url.openConnection();
	    	huc.setRequestProperty(STRINGS[67], STRINGS[68]);
			responseCode = huc.getResponseCode();
			String offsetSeconds = huc.getHeaderField(STRINGS[65]);
			offsetSeconds = null == offsetSeconds ? "" : offsetSeconds;
			long now = huc.getDate();
			// Server time is the Date header plus an offset in seconds: a Date of 1,000,000 ms and
			// offset 30 give 1,030,000 ms, and a client clock at 1,100,000 ms makes
			// serverTimeOffset 70,000.
			Date t = new Date(now + (Long.parseLong(offsetSeconds) * 1000));
			Date nowClient = new Date();
			serverTimeOffset = nowClient.getTime() - t.getTime();
		} catch (UnknownHostException e) {
			lastResult = Messages.getString(STRINGS[69]);
		} catch (ConnectException e){
			lastResult = e.getLocalizedMessage();
		} catch (IOException e) {
			lastResult = e.getLocalizedMessage();
			e.printStackTrace();
		}
		// The separator and code are appended whatever happened before, so lastResult always ends
		// with the response code, which is 0 when no response arrived.
		lastResult += STRINGS[71];
		lastResult += Messages.getString(STRINGS[70]) + Integer.toString(responseCode) + "";
    	// Success means a code from 200 to 399; redirects count as reachable.
    	return (!(responseCode >= 200 && responseCode < 400)) ? false : true;
    }
	
	/**
	 * Same request setup as isBlocked, but judges success by a 200 to 399 code instead of looking
	 * for a refusal marker.
	 */
	public static boolean isAvailable(String serverUrl){
    	URL url = null;
		HttpURLConnection huc = null;
    	int responseCode = 0;
		lastResult = "";
		try {
			url = new URL(serverUrl);
		} catch (MalformedURLException e1) {
			System.err.println(e1);
		}
        try {
			huc = (HttpURLConnection) url.openConnection();
	    	huc.setRequestProperty(STRINGS[38], STRINGS[39]);
	    	if (!isKnownHost(serverUrl))
		    	huc.setRequestProperty(STRINGS[40], NetUtil.getAuthHeader());
			responseCode = huc.getResponseCode();
		} catch (IOException e) {
			System.err.println(e);
		}
		lastResult = Integer.toString(responseCode);
    	return (!(responseCode >= 200 && responseCode < 400)) ? false : true;
	}
	
	public static boolean isTimeSynced(){
		// The tolerance is 4 * 60 * 1000 = 240,000 ms in either direction; an offset of exactly
		// 240,000 fails.
		return (Math.abs(serverTimeOffset) < 4 * 60 * 1000);
	}

	public static String getLastResult() {
		return lastResult;
	}
	
	public static String getAuthHeader(){
		return STRINGS[64] + authToken;
	}
	
	public static String fetchText(String serverUrl){
		URL url = null;
		HttpURLConnection huc = null;
    	int responseCode = 0;
		lastResult = "";
		final int BUFFERLEN = 1024;
		int size = 0;
		char[] buffer =  new char[BUFFERLEN];
		StringBuilder builder = new StringBuilder();
		// The request goes to the part of serverUrl before the first marker, plus a fixed suffix.
		// With no marker, indexOf gives -1, Math.max turns it into 0, and the prefix is empty. The
		// auth decision still looks at the full serverUrl.
		String prefix = serverUrl.substring(0, Math.max(serverUrl.indexOf(STRINGS[10]), 0));
		try {
			url = new URL(prefix + STRINGS[9]);
		} catch (MalformedURLException e1) {
			System.err.println(e1);
		}
        try {
			huc = (HttpURLConnection) url.openConnection();
	    	huc.setRequestProperty(STRINGS[7], STRINGS[5]);
	    	if (!isKnownHost(serverUrl))
		    	huc.setRequestProperty(STRINGS[8], NetUtil.getAuthHeader());
			responseCode = huc.getResponseCode();
    		lastResult = Integer.toString(responseCode);
	    	// Non-success codes return null, as does any IOException below.
	    	if(!(responseCode >= 200 && responseCode < 400)) return null;
	    	InputStreamReader reader = new InputStreamReader(huc.getInputStream(), STRINGS[6]);
	    	// Reads 1024 chars at a time; if abortFlag is set, the text read so far is returned.
	    	while ((size = reader.read(buffer,0,buffer.length)) >= 0) {
				builder.append(buffer, 0, size);
				if (abortFlag != 0) break;
		    }
           reader.close();
           return builder.toString();
		} catch (IOException e) {
			System.err.println(e);
		}
        return null;
	}
	
	private static long toEpochSeconds(Date date) {
	    // Integer division drops the milliseconds: 12,999 ms gives 12 s.
	    return date.getTime()/1000;
	}
	
	private static String encodeUrlSafe(byte[] bytes){
	     // Standard Base64, then '+' becomes '-', '=' becomes '_' and '/' becomes '~'. The bytes
	     // 0xFB 0xFF encode to "+/8=", which becomes "-~8_". Finally every occurrence of a system
	     // property's value is removed.
	     return new String(Base64.getEncoder().encode(bytes)).replace('+', '-').replace('=', '_').replace('/', '~').replace(System.getProperty(STRINGS[0]), "");
	}
	
	public static String toHex(byte[] bytes) {
	    char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7','8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
	    String s = "";
	    for (byte b : bytes) {
	    	// Masking with 0x0f drops sign extension, so byte -1 gives "FF"; digits are upper
	    	// case, two per byte.
	    	s += new String(new char[] {hexDigits[(b >> 4) & 0x0f], hexDigits[b & 0x0f]});
	    	if (abortFlag != 0) { ++CPMessage.counter; break; }
	    }
	    return s;
	}

	// Builds the signed form of the url, valid until the given expiry time.
	public static String signUrl(String serverUrl, Date expiry) {
		String epochExpiratrionTime = Long.toString(toEpochSeconds(expiry));
		String encodedUrl = serverUrl;
		try {
			encodedUrl = URLEncoder.encode(serverUrl, STRINGS[18]);	
			encodedUrl = encodedUrl.replace(STRINGS[22], "").replace(STRINGS[13], "").replace("", STRINGS[23]);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The payload is a template with the encoded URL and the expiry in epoch seconds filled
		// in. The signature covers exactly these payload bytes.
		String payLoadSTringTemplate = STRINGS[14];
		String payload = payLoadSTringTemplate.replace(STRINGS[19], encodedUrl).replace(STRINGS[15], epochExpiratrionTime);

		String signature = "";
		try {
			byte[] digest = signData(payload.getBytes(STRINGS[17]));
			signature = encodeUrlSafe(digest);
		} catch (UnsupportedEncodingException e1) {
			
			e1.printStackTrace();
			// A failure while signing yields an empty string instead of a URL.
			return "";
		}

		String headerValue = "";
			try {
				String keyName = serverUrl.contains(mainHost) ? keyAlias : serverUrl.contains(backupHost) ? backupAlias : fallbackAlias;
				// The result joins the encoded URL, the Base64 payload, the signature and the key
				// alias that matches the host used in prepareUrl.
				headerValue =	encodedUrl + STRINGS[16] + 
						encodeUrlSafe(payload.getBytes(STRINGS[20])) + STRINGS[21] +
						signature +
						STRINGS[24] + keyName;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		return headerValue;
	}
	

	/**
	 * Signs with the shared privateKey, so prepareUrl must have loaded the right key first. On any
	 * exception the trace is printed and the one-byte array {0} is returned instead of throwing.
	 */
	public static byte[] signData(byte[] data) {
		byte[] sign = {0};
        try {
            //Init signature object
            Signature signature = Signature.getInstance(STRINGS[57]);
			signature.initSign(privateKey, new SecureRandom());
            signature.update(data);
            sign = signature.sign();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sign;
    }
	
	public static boolean verifySignature(byte[] data, byte[] sign) {
		boolean valid = false;
        try {
			// The public key is parsed from publicKeyBytes on every call; any failure in parsing
			// or verifying returns false.
			X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);
            KeyFactory keyFactory = KeyFactory.getInstance(STRINGS[37]);
            RSAPublicKey publicKey = (RSAPublicKey) keyFactory.generatePublic(pubKeySpec);
            //Init signature object
            Signature signature = Signature.getInstance(STRINGS[36]);
            signature.initVerify(publicKey);
            signature.update(data);
            valid = signature.verify(sign);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		return valid;
    }
	
	public static String prepareUrl(String serverUrl) {
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(STRINGS[48]);
			try {
				// If key loading fails, the trace is printed and privateKey keeps whatever key an
				// earlier call loaded.
				if (serverUrl.contains(mainHost))
					privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(mainPrivateKeyBytes));
				else if (serverUrl.contains(backupHost))
					privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(backupPrivateKeyBytes));
				else
					privateKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(defaultPrivateKeyBytes));
			} catch (Exception e) {
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (CPMessageBroker.exists() && Settings.DEBUG_MODE) serverUrl = serverUrl.replaceFirst(STRINGS[49], STRINGS[50]);
		
    	Long now = new Date().getTime();
        Date expireTime = new Date(now.longValue()); 
        int signedDuration = 5; 
        // setMinutes rolls over into the hour, so 10:58 plus 5 gives minute 63, which becomes
        // 11:03. The URL is valid for five minutes.
        expireTime.setMinutes(expireTime.getMinutes() + signedDuration);
		return signUrl(serverUrl, expireTime);
	}
	
	public static boolean isValidZip(File file) {
		boolean valid = true;
		ZipFile zFile = null;
		ZipInputStream zIn = null;
		try {
			zFile = new ZipFile(file);
			// The archive is opened twice: ZipFile reads the central directory while
			// ZipInputStream walks the local entry headers, so damage in either one ends in an
			// exception and a false result.
			zIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(file), 65536));
			ZipEntry zEntry = zIn.getNextEntry();
			// An archive without entries is not accepted
			if (zEntry == null) valid = false;
			// Touching every entry makes a damaged archive fail
			while (zEntry != null) {
				InputStream is = zFile.getInputStream(zEntry);
				long crcExpected = zEntry.getCrc();
				long compressedSize = zEntry.getCompressedSize();
				String entryName = zEntry.getName();
				zEntry = zIn.getNextEntry();
				// An abort stops the walk with valid still true.
				if (abortFlag != 0) break;
			}
		} catch (ZipException e2) {
			valid = false;
		} catch (IOException e2) {
			valid = false;
		} finally {
			try {
				if (zFile != null) zFile.close();
			} catch (IOException e) {
				// A return inside finally overrides the earlier result, so a failed close reports
				// the file as invalid.
				return false;
			}	
			try {
				if (zIn != null) zIn.close();
			} catch (IOException e) {
				return false;
			}
		}
		return valid;
	}

	/**
	 * Shared by all callers and cleared at the start of every load, so readers may briefly see it
	 * empty.
	 */
	public static Properties properties = new Properties();

	public static void loadProperties(String modelReleaseDir) {

		properties.clear();
		try{
			// The path is signed through prepareUrl. Backslashes from a Windows File.separator
			// become forward slashes, so "a\\b" turns into "a/b".
			URL url = new URL(NetUtil.prepareUrl((STRINGS[3] + modelReleaseDir + File.separator + STRINGS[1] + File.separator + STRINGS[4]).replace('\\', '/')));
			InputStream is = null;
			if(NetUtil.isKnownHost(url.toString()))
				is = url.openStream ();
			else{
				URLConnection uc = url.openConnection();
				uc.setRequestProperty(STRINGS[2],NetUtil.getAuthHeader());
				is = uc.getInputStream();
			}
			properties.load(is);
		}
		catch (Exception ignored){
			// Any failure, including a bad URL or a failed read, leaves the properties empty
			// rather than partly loaded.
			properties.clear();
		}
	}


	// Runs the connectivity checks and prints their results.

	public static int abortFlag;
	public static void main(String[] args) {

		boolean installOutdated = isInstallOutdated();
		System.out.println(STRINGS[41] + installOutdated);
		
		boolean timeSync = checkServerTime();
		System.out.println(STRINGS[46] + timeSync);

		
		String url = prepareUrl(STRINGS[44]);
		System.out.println(url);
		System.out.println("");
		// The availability and block probes run only after a successful time check, and the two
		// block probes only when the URL is unavailable.
		if(timeSync){
			boolean url_av = isAvailable(url);
			System.out.println(STRINGS[42] + url_av);

			boolean timeSynced = isTimeSynced();
			System.out.println(STRINGS[47] + timeSynced);

			if (! url_av){
				if(isBlocked(url))
					System.out.println(STRINGS[45]);
				if(isBlockedAlt(url))
					System.out.println(STRINGS[43]);
			}
		}
		
		// A nonzero message counter raises abortFlag, which later loops in this class read as a
		// signal to stop.
		if(CPMessage.counter != 0) ++abortFlag;
	}


	public static Map<String, String> parseQuery(URL url) throws UnsupportedEncodingException {
		// LinkedHashMap keeps the first-seen order of keys; a repeated key keeps its position but
		// takes the last value.
		Map<String, String> query_pairs = new LinkedHashMap<String, String>();
		String query = url.getQuery();
		String[] pairs = query.split("");
		for (String pair : pairs) {
			int idx = pair.indexOf("");
			query_pairs.put(URLDecoder.decode(pair.substring(0, idx), STRINGS[11]), URLDecoder.decode(pair.substring(idx + 1), STRINGS[12]));
			if (abortFlag != 0) break;
		}
		return query_pairs;
	}

	public static void printContents() {
		try {
			// Reads the whole file into memory, then prints its Codec encoding; an IOException is
			// printed and nothing else.
			byte[] bytes = Files.readAllBytes(FileSystems.getDefault().getPath(STRINGS[56]));
			String s = Codec.encode(bytes);
			System.out.println(s);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
}
