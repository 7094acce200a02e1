/*
 * Runs the network side of a license check: it finds and installs a system proxy, measures clock
 * skew against a remote server, signs download URLs with an embedded RSA private key, and probes
 * hosts for reachability or a blocked response. The static fields are shared state across calls:
 * each request method rewrites lastStatus, checkClockSkew sets clockOffsetMillis for
 * isClockWithinTolerance, and signUrlWithKeys loads privateKey, which signData later uses through
 * buildSignedUrl. Call order therefore matters: sign only after signUrlWithKeys has loaded a key,
 * and read the tolerance only after checkClockSkew. main shows the intended sequence: install-date
 * age, clock skew, URL signing, reachability, then the blocked checks.
 */
package com.raltetor.install.controlpanel;

import com.github.markusbernhardt.proxy.ProxySearch;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class LicenseNetworkCheck {

	/**
	 * Each request method resets this at its start and then fills in the HTTP code or error text,
	 * so getLastStatus reflects only the most recent call.
	 */
	static String lastStatus = "";
	/**
	 * Local time minus server-derived time, in milliseconds; it stays 0 until checkClockSkew gets
	 * that far, so isClockWithinTolerance reports true before any check.
	 */
	static long clockOffsetMillis = 0L;
	/**
	 * The three hosts are matched by substring in isKnownHost, and the same tests choose which key
	 * pair buildSignedUrl and signUrlWithKeys use.
	 */
	static String primaryHost;
	static String secondaryHost;
	static String tertiaryHost;
	static String defaultKeyName;
	static String secondaryKeyName;
	static String keyName;
	/**
	 * Null until signUrlWithKeys generates it; signData signs with whatever key is stored here at
	 * call time.
	 */
	static PrivateKey privateKey = null;
	static PublicKey publicKey = null;
	static String authToken;
	static byte[] defaultPrivateKeyBytes;
	static byte[] secondaryPrivateKeyBytes;
	static byte[] privateKeyBytes;
	static byte[] publicKeyBytes;
	public static Properties settings;
	/**
	 * When nonzero, several loops stop after their first pass, and the key selection in
	 * buildSignedUrl and signUrlWithKeys falls back to the default key.
	 */
	public static int loopGuard;

	/**
	 * Indexed by fixed positions throughout the class, so every index used must stay below 73.
	 */
	private static final String[] strings;

	static {
		// String table, XOR-masked in the class file
		final String[] masked = new String[] {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "" };
		// Sized to match the masked table; a masked array longer than 73 would throw
		// ArrayIndexOutOfBoundsException here.
		final String[] struds = new String[73];
		for (int index = 0; index < masked.length; index++) {
			struds[index] = unmask(masked[index]);
		}
		strings = struds;

		primaryHost = unmask("");
		secondaryHost = unmask("");
		tertiaryHost = unmask("");
		defaultKeyName = unmask("");
		secondaryKeyName = unmask("");
		keyName = unmask("");
		authToken = unmask("");
		// Key material is stored as text, unmasked first and then turned into raw bytes by
		// ByteCodec.
		defaultPrivateKeyBytes = ByteCodec.decode(unmask(""));
		secondaryPrivateKeyBytes = ByteCodec.decode(unmask(""));
		privateKeyBytes = ByteCodec.decode(unmask(""));
		settings = new Properties();
	}

	/**
	 * XORs each character with one of five masks chosen by position modulo 5, so positions 0 and 5
	 * share a mask; applying it twice returns the input. The result is interned, so equal strings
	 * share one instance.
	 */
	private static String unmask(String value) {
		char[] chars = value.toCharArray();
		for (int pos = 0; pos < chars.length; pos++) {
			int mask;
			switch (pos % 5) {
			case 0:
				mask = 14;
				break;
			case 1:
				mask = 117;
				break;
			case 2:
				mask = 122;
				break;
			case 3:
				mask = 52;
				break;
			default:
				mask = 96;
				break;
			}
			chars[pos] = (char) (chars[pos] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * Plain substring matching, so a host name that appears anywhere in the URL, including its
	 * path or query, also counts as known.
	 */
	public static boolean isKnownHost(String url) {
		return url.contains(primaryHost) || url.contains(secondaryHost) || url.contains(tertiaryHost);
	}
	
	/**
	 * Returns true only when the status is 400 or higher and the header named by strings[28],
	 * lowercased, contains strings[30]. Hosts that are not known get the authorization header from
	 * buildAuthHeader.
	 */
	public static boolean checkHostBlocked(String aUrl) {
		HttpURLConnection connection = null;
		int responseCode = 0;
		URL url = null;

		lastStatus = "";

		try {
			url = new URL(aUrl);
		} catch (MalformedURLException e) {
			// Noted that a String may not be a valid URL.
			System.err.println(e);
		}

		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty(strings[26], strings[29]);
			if(!isKnownHost(aUrl)) {
			  connection.setRequestProperty(strings[27], buildAuthHeader());
			}
			responseCode = connection.getResponseCode();
		} catch (IOException e) {
			// Connection problems due to invalid URL & etc.
			System.err.println(e);
		}
		
		lastStatus = Integer.toString(responseCode);
		// If the request failed, responseCode stays 0 and this branch is skipped, so a connection
		// that was never opened is not read.
		if(responseCode >= 400) {
			String result = connection.getHeaderField(strings[28]);
			if(null != result && result.toLowerCase().contains(strings[30])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the install date, parsed with pattern strings[50], lies strictly before the moment
	 * exactly two years ago; a date that cannot be parsed yields false.
	 */
	public static boolean isInstallDateStale() {
		try {
			String installDate = Install.getInstallDate();
			SimpleDateFormat sdf1 = new SimpleDateFormat(strings[50]);
			Date installationDate = sdf1.parse(installDate);
			Calendar twoYearsAgo = Calendar.getInstance();
			twoYearsAgo.setTime(new Date());
			twoYearsAgo.add(Calendar.YEAR, -2);
			return installationDate.before(twoYearsAgo.getTime());
		} catch(ParseException ex) {
		}
		
		return false;
	}

	/**
	 * Same flow as checkHostBlocked, but the request header, auth header name, response header and
	 * marker text come from different string-table entries.
	 */
	public static boolean checkHostBlockedLegacy(String aUrl) {
		HttpURLConnection connection = null;
		int responseCode = 0;
		URL url = null;

		lastStatus = "";

		try {
			url = new URL(aUrl);
		} catch (MalformedURLException e) {
			// Noted that a String may not be a valid URL.
			System.err.println(e);
		}

		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty(strings[4], strings[2]);
			if(!isKnownHost(aUrl)) {
			  connection.setRequestProperty(strings[3], buildAuthHeader());
			}
			responseCode = connection.getResponseCode();
		} catch (IOException e) {
			// Connection problems due to invalid URL & etc.
			System.err.println(e);
		}
		
		lastStatus = Integer.toString(responseCode);
		if(responseCode >= 400) {
			String result = connection.getHeaderField(strings[0]);
			if(null != result && result.toLowerCase().contains(strings[1])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Searches OS, Java, browser and environment settings in that order, installs the resulting
	 * selector for the whole JVM, then asks it which proxies apply to a URI on tertiaryHost. Host
	 * and port of each socket-address proxy are copied into four system properties, so a later
	 * proxy overwrites an earlier one. Returns true if at least one was copied.
	 */
	public static boolean configureProxy() {
		boolean success = false;
		try {
			
			try {
				String versionProperty = System.getProperty(strings[44]);
				// Any failure here, for example a version string Version cannot parse, is ignored
				// and leaves the property unset.
				if(0 <= (new Version(versionProperty)).compareTo(new Version(strings[46])))
				{
					System.setProperty(strings[39], strings[48]);
				}
			} catch(Exception ex) {}
			
			System.setProperty(strings[45], strings[47]);
			ProxySearch proxySearch = new ProxySearch();
			proxySearch.addStrategy(ProxySearch.Strategy.OS_DEFAULT);
			proxySearch.addStrategy(ProxySearch.Strategy.JAVA);
			proxySearch.addStrategy(ProxySearch.Strategy.BROWSER);
			proxySearch.addStrategy(ProxySearch.Strategy.ENV_VAR);

			ProxySelector proxySelector = proxySearch.getProxySelector();
			if (null == proxySelector) {
				return false;
			}

			// Install as default
			ProxySelector.setDefault(proxySelector);

			List<Proxy> proxyList = proxySelector.select(URI
					.create(new StringBuilder(strings[40]).append(tertiaryHost).toString()));
			if (proxyList == null || proxyList.isEmpty()) {
				return false;
			}

			for (final Iterator<Proxy> pxyIt = proxyList.iterator(); pxyIt.hasNext();) {
				final Proxy pxy = pxyIt.next();
				final SocketAddress addr = pxy.address();
				// A DIRECT entry has a null address and fails this test, so it sets no properties.
				if (addr instanceof InetSocketAddress) {
					final InetSocketAddress inetAddr = (InetSocketAddress) addr;
					final String strHost = inetAddr.getHostName();
					final String strPort = Integer.toString(inetAddr.getPort());
					System.setProperty(strings[43], strHost);
					System.setProperty(strings[41], strPort);
					System.setProperty(strings[49], strHost);
					System.setProperty(strings[42], strPort);
					success = true;
				}
				if (loopGuard != 0) {
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Configures the proxy first so the probe takes the same route as later requests. The server
	 * time is the Date header plus the seconds in header strings[56]. Example: Date 10:00:00,
	 * header 30, local clock 10:01:00 gives a reference time of 10:00:30 and an offset of 30000
	 * ms.
	 */
	public static boolean checkClockSkew() {

		HttpURLConnection connection = null;
		int responseCode = 0;
		URL url = null;

		lastStatus = "";

		try {
			url = new URL(new StringBuilder(strings[57]).append(tertiaryHost).append(strings[53]).toString());
		} catch (MalformedURLException e) {
			// Noted that a String may not be a valid URL.
			System.err.println(e);
		}

		try {
		  configureProxy();
		  connection = (HttpURLConnection) url.openConnection();

			connection.setRequestProperty(strings[60], strings[59]);
			responseCode = connection.getResponseCode();

			String sSkew = connection.getHeaderField(strings[56]);
			sSkew = (null == sSkew) ? "" : sSkew;
			long prxDate = connection.getDate();
			Date skew = new Date((prxDate + ((Long.parseLong(sSkew)) * 1000)));
			clockOffsetMillis = (new Date()).getTime() - skew.getTime();
		} catch (UnknownHostException e) {
			lastStatus = Messages.get(strings[58]);
		} catch (ConnectException e) {
			lastStatus = e.getLocalizedMessage();
		} catch (IOException e) {
			lastStatus = e.getLocalizedMessage();
			e.printStackTrace();
		}
		
		// The status suffix is appended after any error text set above; the result is true only
		// for 2xx and 3xx codes, and a failed connection leaves the code at 0.
		lastStatus += strings[55] + Messages.get(strings[54]) + Integer.toString(responseCode) + "";
		return ((responseCode >= 200) && (responseCode < 400)); 
	}

	/**
	 * Same request pattern as the blocked checks, but it only classifies the status: 200 to 399
	 * counts as reachable.
	 */
	public static boolean isHostReachable(String aUrl) {
		HttpURLConnection connection = null;
		int responseCode = 0;
		URL url = null;

		lastStatus = "";

		try {
			url = new URL(aUrl);
		} catch (MalformedURLException e) {
			// Noted that a String may not be a valid URL.
			System.err.println(e);
		}

		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty(strings[8], strings[7]);
			if(!isKnownHost(aUrl)) {
			  connection.setRequestProperty(strings[6], buildAuthHeader());
			}
			responseCode = connection.getResponseCode();
		} catch (IOException e) {
			// Connection problems due to invalid URL & etc.
			System.err.println(e);
		}
		
		lastStatus = Integer.toString(responseCode);
		return ((responseCode >= 200) && (responseCode < 400)); 
	}

	public static boolean isClockWithinTolerance() {
		// The bound is strict, so an offset of exactly 240000 ms in either direction fails.
		return (Math.abs(clockOffsetMillis) < (240L * 1000L));
	}

	public static String getLastStatus() {
		return lastStatus;
	}

	/**
	 * Used only for hosts that isKnownHost does not match.
	 */
	public static String buildAuthHeader() {
		return new StringBuilder(strings[13]).append(authToken).toString();
	}

	/**
	 * Keeps aUrl up to the first strings[20] and appends strings[19]; when that marker is absent
	 * the base is empty and only strings[19] remains. The body is read in 1024-character chunks
	 * with charset strings[22]. Returns null for a non-2xx/3xx status or an IOException.
	 */
	public static String fetchRemoteText(String aUrl) {
		HttpURLConnection connection = null;
		InputStream inputStream = null;
		InputStreamReader isr = null;
		int responseCode = 0;
		URL url = null;

		lastStatus = "";

		int numRead = 0;
		char[] cbuf = new char[(1024)];
		StringBuilder readBuf = new StringBuilder();

		String base = aUrl.substring(0,
				(((aUrl.indexOf(strings[20])) >= 0) ? (aUrl.indexOf(strings[20])) : 0));
		try {
			url = new URL(new StringBuilder(base).append(strings[19]).toString());
		} catch (MalformedURLException e1) {
			System.err.println(e1);
		}
		try {
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestProperty(strings[18], strings[21]);
			if(!isKnownHost(aUrl)) {
			  connection.setRequestProperty(strings[17], buildAuthHeader());
			}
			responseCode = connection.getResponseCode();
			lastStatus = Integer.toString(responseCode);
			if ((responseCode >= 200) && (responseCode < 400)) {
				inputStream = connection.getInputStream();
				isr = new InputStreamReader(inputStream, strings[22]);
				while ((numRead = isr.read(cbuf, 0, cbuf.length)) >= 0) {
					readBuf.append(cbuf, 0, numRead);
					if (loopGuard != 0) {
						break;
					}
				}
				isr.close();
			} else {
				return null;
			}
			return readBuf.toString();
		} catch (IOException e) {
			System.err.println(e);
		}
		return null;
	}

	/**
	 * Integer division drops sub-second precision, so 1999 ms becomes 1.
	 */
	private static long toUnixSeconds(Date date) {
		return date.getTime() / 1000;
	}

	/**
	 * Standard Base64 with '+', '=' and '/' swapped for '-', '_' and '~', and with the text of
	 * system property strings[14] removed. None of the replacement characters appears in Base64
	 * output, so the order of the swaps does not matter.
	 */
	private static String base64UrlEncode(byte[] bytes) {
		byte[] encodedBytes = Base64.getEncoder().encode(bytes);
		return (new String(encodedBytes)).replace('+', '-').replace('=', '_').replace('/', '~').replace(System.getProperty(strings[14]), "");
	}
	
	public static String toHex(byte[] bytes) {
	    char[] hexDigits = {'0', '1', '2','3', '4', '5', '6', '7', '8', '9', 'A',
	    		'B', 'C', 'D', 'E', 'F'};
	    String buf = "";
	    for (byte aByte : bytes) {
	    	// Masking after the shift undoes sign extension: byte 0xFF is -1, and both (-1 >> 4) &
	    	// 0x0F and -1 & 0x0F give 15, so the output is "FF".
	    	char[] oneByte = {hexDigits[(aByte >> 4) & 0x0F], hexDigits[aByte & 0x0F]};
	    	buf += new String(oneByte);
	        if(loopGuard != 0) {
	        	CPMessage.loopGuard++;
	        	break;
	        }
	    }
	    return buf;
	}
	
	/**
	 * Uses the expiry in Unix seconds and fills the payload template strings[70] with the encoded
	 * URL and that time. The signature covers the payload bytes. The result joins the encoded URL,
	 * the Base64-encoded payload, the signature and a key name with separators strings[62],
	 * strings[65] and strings[66]. Returns "" if an encoding is unsupported.
	 */
	public static String buildSignedUrl(String aUrl, Date expires) {
		String requestId = Long.toString(toUnixSeconds(expires));
		String encodedUrl = aUrl;
		try {
			encodedUrl = URLEncoder.encode(aUrl, strings[69]).replace(strings[71], "").replace(strings[61], "").replace("", strings[72]);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String signedPayload = strings[70].replace(strings[67], encodedUrl).replace(strings[63], requestId);
		String encodedPayload = "", encodedSignature = "";
		try {
			encodedSignature = base64UrlEncode(signData(signedPayload.getBytes(strings[64])));
			String localKeyName;
			// These host tests mirror signUrlWithKeys so the key name matches the key loaded
			// there; tertiaryHost is tested first, so a URL containing two hosts uses its key.
			if(aUrl.contains(tertiaryHost) && loopGuard == 0) {
				localKeyName = keyName;
			} else if(aUrl.contains(secondaryHost) && loopGuard == 0) {
				localKeyName = secondaryKeyName;
			} else {
				localKeyName = defaultKeyName;
			}
			return new StringBuilder(encodedUrl).append(strings[62])
					  .append(base64UrlEncode(signedPayload.getBytes(strings[68]))).append(strings[65])
					  .append(encodedSignature).append(strings[66])
					  .append(localKeyName).toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return "";
	}

	/**
	 * On any failure this returns a single zero byte instead of null, so buildSignedUrl always has
	 * bytes to encode.
	 */
	public static byte[] signData(byte[] data) {
		Signature sig;
		byte[] signatureBytes = new byte[] { 0x00 };
		try {
			sig = Signature.getInstance(strings[5]);

			sig.initSign(privateKey, new SecureRandom());

			sig.update(data);

			signatureBytes = sig.sign();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return signatureBytes;
	}

	/**
	 * Builds the RSA public key from publicKeyBytes as an X.509 spec on each call; any exception
	 * counts as a failed verification.
	 */
	public static boolean verifySignature(byte[] data, byte[] signatureBytes) {
		boolean result = false;
		try {
			X509EncodedKeySpec publicSpec = new X509EncodedKeySpec(publicKeyBytes);
			KeyFactory factory = KeyFactory.getInstance(strings[15]);
			RSAPublicKey aPublicKey = (RSAPublicKey) factory.generatePublic(publicSpec);

			Signature sig = Signature.getInstance(strings[16]);
			sig.initVerify(aPublicKey);
			sig.update(data);
			result = sig.verify(signatureBytes);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Loads the private key for the URL's host into the shared privateKey. If key generation
	 * fails, the error is printed and any previously loaded key stays in place. In broker mode the
	 * first match of strings[23] is rewritten; replaceFirst treats it as a regular expression. The
	 * link expires five minutes from now.
	 */
	public static String signUrlWithKeys(String aUrl) {
		final KeyFactory kf;
		try {
			kf = KeyFactory.getInstance(strings[24]);
			try {
				if(aUrl.contains(tertiaryHost) && loopGuard == 0) {
				  privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(privateKeyBytes));
				} else if(aUrl.contains(secondaryHost) && loopGuard == 0) {
				  privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(secondaryPrivateKeyBytes));
				} else {
				  privateKey = kf.generatePrivate(new PKCS8EncodedKeySpec(defaultPrivateKeyBytes));
				}
			} catch (Exception e) {
				throw e;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		if(CPMessageBroker.exists() && ControlPanelEngine.brokerMode) {
			aUrl = aUrl.replaceFirst(strings[23], strings[25]);
		}
		
		Long now = (new Date()).getTime();
		Date dt = new Date(now.longValue());
		// Date normalizes overflowing minutes, so 10:58 plus 5 becomes 11:03.
		dt.setMinutes(dt.getMinutes() + 5);
		return buildSignedUrl(aUrl, dt);
		
	}
	
	/**
	 * Walks the entries through ZipInputStream while opening each one through ZipFile as well, so
	 * a broken central directory or local header surfaces as an exception and yields false. An
	 * archive with no entries is also false.
	 */
	public static boolean isValidZip(File someFile) {
        ZipFile zipFile = null;
        ZipInputStream zis = null;
        try {
            zipFile = new ZipFile(someFile);
            zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(someFile), 65536));
            ZipEntry e = zis.getNextEntry();
            if(e == null) {
                return false;
            }
            while(e != null) {
                zipFile.getInputStream(e);
                e.getCrc();
                e.getCompressedSize();
                e.getName();
                e = zis.getNextEntry();
                if(loopGuard != 0) {
                    break;
                }
            }
            return true;
        } catch(ZipException ze) {
            return false;
        } catch(IOException ioe) {
            return false;
        } finally {
            // A return in finally overrides the earlier return true, so a failure to close makes
            // the file count as invalid.
            try { if(zipFile != null) zipFile.close(); } catch(IOException ioe) { return false; }
            try { if(zis != null) zis.close(); } catch(IOException ioe) { return false; }
        }
    }

	/**
	 * Clears settings first, so they end up empty if any step fails. The path is joined with
	 * File.separator and then converted to forward slashes, because on Windows the separator is a
	 * backslash, which is not valid in a URL. Known hosts are fetched directly, others with the
	 * auth header.
	 */
	public static void loadSettings(String aServerUrl) {
		settings.clear();
		try {
			URL url = new URL(signUrlWithKeys(new StringBuilder(strings[10]).append(aServerUrl).append(File.separator)
					.append(strings[12]).append(File.separator).append(strings[11]).toString().replace('\\', '/')));
			InputStream is = null;
			if(isKnownHost(url.toString())) {
			  is = url.openStream();
			} else {
		      URLConnection urlConn = url.openConnection();
		      urlConn.setRequestProperty(strings[9], buildAuthHeader());
		      is = urlConn.getInputStream();
			}
			settings.load(is);
		} catch (Exception ex) {
			settings.clear();
		}
	}

	/**
	 * The blocked checks run only when the skew probe got a success status and the signed URL was
	 * then unreachable; both variants are tried in turn.
	 */
	public static void main(String[] args) {
		boolean freeze = isInstallDateStale();
		System.out.println(new StringBuilder(strings[36]).append(freeze).toString());
		boolean skewCheck = checkClockSkew();
		System.out.println(new StringBuilder(strings[33]).append(skewCheck).toString());

		String parsedUrl = signUrlWithKeys(strings[37]);
		System.out.println(parsedUrl);
		System.out.println("");
		boolean isHostReachable = false;
		if (skewCheck) {
			isHostReachable = isHostReachable(parsedUrl);
			System.out.println(new StringBuilder(strings[34]).append(isHostReachable).toString());

			boolean clockWithinTolerance = isClockWithinTolerance();
			System.out.println(new StringBuilder(strings[35]).append(clockWithinTolerance).toString());

			if (!isHostReachable) {
			  boolean isFreezing = checkHostBlocked(parsedUrl);
			  if (isFreezing) {
				System.out.println(strings[38]);
			  }
			  isFreezing = checkHostBlockedLegacy(parsedUrl);
			  if (isFreezing) {
			    System.out.println(strings[32]);
			  }
			}
		}

		// The counter in CPMessage is raised by toHex when loopGuard is nonzero; this carries it
		// back into loopGuard.
		if(CPMessage.loopGuard != 0) {
			loopGuard++;
		}
	}

	public static Map<String, String> parseQueryParams(URL url) throws UnsupportedEncodingException {
		// LinkedHashMap keeps parameters in query order; a repeated name takes the later value but
		// stays at its first position.
		Map<String, String> params = new LinkedHashMap<String, String>();
		String query = url.getQuery();
		String[] pairs = query.split("");
		for (String pair : pairs) {
			int idx = pair.indexOf("");
			params.put(URLDecoder.decode(pair.substring(0, idx), strings[52]),
					URLDecoder.decode(pair.substring(idx + 1), strings[51]));
			if(loopGuard != 0) {
			   break;
			}
		}
		return params;
	}

	public static void printConfigFile() {
		try {
			// Reads the whole file at path strings[31] into memory and prints it in ByteCodec's
			// encoding; read errors are printed, not thrown.
			String s = ByteCodec.encode(Files.readAllBytes(FileSystems.getDefault().getPath(strings[31])));
			System.out.println(s);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
