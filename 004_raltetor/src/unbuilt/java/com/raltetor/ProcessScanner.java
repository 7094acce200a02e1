package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.LicenseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ProcessScanner
{
	ArrayList<Artifact> entries = null;
	String detail = null;
	
	private static final String[] STRINGS;
	public static final String keyOne;
	public static final String keyTwo;
	public static final String keyThree;
	public static final String keyFour;
	
	static 
	{
		keyFour = decode("");
		keyOne = decode("");
		keyThree = decode("");
		keyTwo = decode("");
		final String[] strings = new String[15];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		STRINGS = strings;
	}
	
	// XORs each character with a repeating five-value key
	private static String decode(final String s) {
		final char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; ++i) {
			int key;
			switch (i % 5) {
			case 0: {
				key = 16;
				break;
			}
			case 1: {
				key = 70;
				break;
			}
			case 2: {
				key = 79;
				break;
			}
			case 3: {
				key = 54;
				break;
			}
			default: {
				key = 112;
				break;
			}
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public ProcessScanner() {
		this.entries = new ArrayList<Artifact>();
		if (Install.isScanEnabled()) {
			this.scanProcessOutput();
		}
	}
	
	// Runs an external command and collects the artifacts listed in its output
	private void scanProcessOutput() {
		String s = ProcessScanner.STRINGS[1] + File.separator + ProcessScanner.STRINGS[10];
		String s2 = ProcessScanner.STRINGS[4] + File.separator + ProcessScanner.STRINGS[8];
		if (Install.alternateLayout) {
			s = ProcessScanner.STRINGS[5] + File.separator + ProcessScanner.STRINGS[6];
			s2 = ProcessScanner.STRINGS[0] + File.separator + ProcessScanner.STRINGS[7];
		}
		final String[] array = {
                                ProcessScanner.STRINGS[11], ProcessScanner.STRINGS[9], s };
		try {
			final Process exec = Runtime.getRuntime().exec(array);
			final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
			final LicenseInfo f = Install.getLicenseInfo();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				if (line.startsWith(s2) && line.length() > s2.length()) {
					final Artifact artifact = new Artifact(true);
					artifact.setPath(s + line.substring(s2.length()));
					if (null != f && f.getProductId() != null && artifact.getProductId() != null
							&& artifact.getProductId().equalsIgnoreCase(f.getProductId())) {
						this.entries.add(artifact);
					}
				}
				if (line.contains(ProcessScanner.STRINGS[3])) {
					final String[] split = Pattern.compile(ProcessScanner.STRINGS[2]).split(line);
					for (int i = 0; i < split.length; ++i) {
						if (split[i].length() > 0 && split.length > 1 && i + 2 < split.length) {
							this.detail = split[i + 2];
						}
					}
				}
			}
			bufferedReader.close();
			exec.waitFor();
		}
		catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	public Artifact findMatching() {
		Artifact artifact = null;
		if (null != this.entries && !this.entries.isEmpty()) {
			final LicenseInfo f = Install.getLicenseInfo();
			for (final Artifact artifact2 : this.entries) {
				if (null != artifact2.getName() && !artifact2.getName().equalsIgnoreCase(ProcessScanner.STRINGS[12]) && null != f && f.getProductId() != null
						&& null != artifact2.getProductId() && artifact2.getProductId().equalsIgnoreCase(f.getProductId())) {
					artifact = artifact2;
				}
			}
		}
		return artifact;
	}
	
	public int size() {
		return this.entries.size();
	}
	
	public Artifact findByName(final String s) {
		Artifact artifact = null;
		if (null != this.entries && !this.entries.isEmpty()) {
			for (final Artifact artifact2 : this.entries) {
				if (null != artifact2.getName() && artifact2.getName().equalsIgnoreCase(s)) {
					artifact = artifact2;
				}
			}
		}
		return artifact;
	}
	
	public Artifact findByKey(final String s) {
		Artifact artifact = null;
		if (null != this.entries && !this.entries.isEmpty()) {
			for (final Artifact artifact2 : this.entries) {
				if (null != artifact2.getValue() && artifact2.getKey().equalsIgnoreCase(s + ProcessScanner.STRINGS[13] + ProcessScanner.STRINGS[14])) {
					artifact = artifact2;
				}
			}
		}
		return artifact;
	}
}
