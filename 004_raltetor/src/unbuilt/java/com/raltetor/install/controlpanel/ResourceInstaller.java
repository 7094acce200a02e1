/*
 * Installs versioned text resources into a settings location, taking each one from a local file, a
 * network download, a zip entry or an offset inside a packed archive. installDirectory and
 * installDefaults are the entry points: they call installFile or installResource, which read the
 * text through readVerifiedText and hand it to updateFileIfNewer. That method writes the file
 * through writeTextFile only when extractVersion finds a newer version. The shared flags
 * SettingsManager.toggle and ControlPanelEngine.networkInstall change the flow throughout: toggle
 * decides whether a step stops or goes on, and networkInstall turns on downloads, checksum checks
 * and retries.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ArchiveEntry;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ResourceInstaller {
  /**
   * Lookup table of 30 strings, filled once by the static initializer; every literal text the
   * methods use is read from a fixed slot here.
   */
  private static final String[] strings = new String[30];
  // Decodes the string table: each char is XORed with a five-byte rotating key.
  static {
    String[] string = strings;
    int index = 0;
    String data = new String();
    // xor counts the passes from -1 to 28, so the loop runs 30 times and pass xor stores its
    // result in slot xor + 1.
    for (int xor = -1; ; ) {
      char[] chars = data.toCharArray();
      int charsLen = chars.length;
      // Both branches apply the same key, chosen by position i % 5; the first handles inputs of
      // zero or one character and the labelled loop handles longer ones.
      if (charsLen <= 1) {
        for (int i = 0; i < charsLen; i++) {
          char c = chars[i];
          switch (i % 5) {
            case 0:
              c ^= '\103';
              break;
            case 1:
              c ^= '\114';
              break;
            case 2:
              c ^= '\030';
              break;
            case 3:
              c ^= '\122';
              break;
            default:
              c ^= '\042';
              break;
          }
          chars[i] = c;
        }
      } else {
        int i = 0;
        outer:
        for (; ; ) {
          char cx = chars[i];
          switch (i % 5) {
            case 0:
              cx ^= '\103';
              break;
            case 1:
              cx ^= '\114';
              break;
            case 2:
              cx ^= '\030';
              break;
            case 3:
              cx ^= '\122';
              break;
            default:
              cx ^= '\042';
              break;
          }
          chars[i] = cx;
          i++;
          do {
            if (charsLen <= i) {
              break outer;
            }
            cx = chars[i];
          } while (false);
        }
      }
      // Each decoded result is interned, so equal entries in the table share one String instance.
      data = new String(chars).intern();
      String s = data;

      // Each case stores the current result, moves index to the next slot and starts the next pass
      // from a fresh data string; case 28 fills slot 29 and leaves the loop.
      switch (xor) {
        case -1:
          string[index] = s;
          string = strings;
          index = 1;
          data = new String();
          xor = 0;
          continue;
        case 0:
          string[index] = s;
          string = strings;
          index = 2;
          data = new String();
          xor = 1;
          continue;
        case 1:
          string[index] = s;
          string = strings;
          index = 3;
          data = new String();
          xor = 2;
          continue;
        case 2:
          string[index] = s;
          string = strings;
          index = 4;
          data = new String();
          xor = 3;
          continue;
        case 3:
          string[index] = s;
          string = strings;
          index = 5;
          data = new String();
          xor = 4;
          continue;
        case 4:
          string[index] = s;
          string = strings;
          index = 6;
          data = new String();
          xor = 5;
          continue;
        case 5:
          string[index] = s;
          string = strings;
          index = 7;
          data = new String();
          xor = 6;
          continue;
        case 6:
          string[index] = s;
          string = strings;
          index = 8;
          data = new String();
          xor = 7;
          continue;
        case 7:
          string[index] = s;
          string = strings;
          index = 9;
          data = new String();
          xor = 8;
          continue;
        case 8:
          string[index] = s;
          string = strings;
          index = 10;
          data = new String();
          xor = 9;
          continue;
        case 9:
          string[index] = s;
          string = strings;
          index = 11;
          data = new String();
          xor = 10;
          continue;
        case 10:
          string[index] = s;
          string = strings;
          index = 12;
          data = new String();
          xor = 11;
          continue;
        case 11:
          string[index] = s;
          string = strings;
          index = 13;
          data = new String();
          xor = 12;
          continue;
        case 12:
          string[index] = s;
          string = strings;
          index = 14;
          data = new String();
          xor = 13;
          continue;
        case 13:
          string[index] = s;
          string = strings;
          index = 15;
          data = new String();
          xor = 14;
          continue;
        case 14:
          string[index] = s;
          string = strings;
          index = 16;
          data = new String();
          xor = 15;
          continue;
        case 15:
          string[index] = s;
          string = strings;
          index = 17;
          data = new String();
          xor = 16;
          continue;
        case 16:
          string[index] = s;
          string = strings;
          index = 18;
          data = new String();
          xor = 17;
          continue;
        case 17:
          string[index] = s;
          string = strings;
          index = 19;
          data = new String();
          xor = 18;
          continue;
        case 18:
          string[index] = s;
          string = strings;
          index = 20;
          data = new String();
          xor = 19;
          continue;
        case 19:
          string[index] = s;
          string = strings;
          index = 21;
          data = new String();
          xor = 20;
          continue;
        case 20:
          string[index] = s;
          string = strings;
          index = 22;
          data = new String();
          xor = 21;
          continue;
        case 21:
          string[index] = s;
          string = strings;
          index = 23;
          data = new String();
          xor = 22;
          continue;
        case 22:
          string[index] = s;
          string = strings;
          index = 24;
          data = new String();
          xor = 23;
          continue;
        case 23:
          string[index] = s;
          string = strings;
          index = 25;
          data = new String();
          xor = 24;
          continue;
        case 24:
          string[index] = s;
          string = strings;
          index = 26;
          data = new String();
          xor = 25;
          continue;
        case 25:
          string[index] = s;
          string = strings;
          index = 27;
          data = new String();
          xor = 26;
          continue;
        case 26:
          string[index] = s;
          string = strings;
          index = 28;
          data = new String();
          xor = 27;
          continue;
        case 27:
          string[index] = s;
          string = strings;
          index = 29;
          data = new String();
          xor = 28;
          continue;
        case 28:
          string[index] = s;
          break;
      }
      break;
    }
  }

  /**
   * A null targetDir falls back to the engine's target directory, and if that is also null nothing
   * is installed.
   */
  public static void installDirectory(final String targetDir) {
    boolean toggle = SettingsManager.toggle;
    String targetDir1 = targetDir;
    if(null == targetDir1) {
      targetDir1 = ControlPanelEngine.getInstance().getTargetDirectory();
      if(null == targetDir1)
        return;
    }
    if(!Install.isStateInitialized())
      Install.setState(Install.STATE_INITIAL);

    // With subdirectories present, two resources go into each subdirectory. When toggle is false
    // the method returns after the loop, so the root installs below are skipped; when toggle is
    // true only the first subdirectory is handled before the root installs run.
    final String[] stuff = ControlPanelEngine.getInstance().getSubdirectories();
    if(null != stuff && stuff.length > 0) {
      for(int i = 0; i < stuff.length; ++i) {
        installFile(targetDir1 + File.separator + ControlPanelEngine.getInstance().getSubdirectories()[i],
            ResourceInstaller.strings[0]);
        installFile(targetDir1 + File.separator + ControlPanelEngine.getInstance().getSubdirectories()[i],
            ResourceInstaller.strings[2]);
        if(toggle) break;
      }
      if(!toggle)
        return;
    }

    // Reached when there are no subdirectories, or when toggle is set: two other resources are
    // installed directly into the target directory.
    installFile(targetDir1, ResourceInstaller.strings[1]);
    installFile(targetDir1, ResourceInstaller.strings[3]);
  }

  /**
   * Installs two bundled resources, slot 22 before slot 21; each one fails or succeeds on its own.
   */
  public static void installDefaults() {
    final String primaryResource = ResourceInstaller.strings[22];
    installResource(primaryResource);

    final String secondaryResource = ResourceInstaller.strings[21];
    installResource(secondaryResource);
  }

  /**
   * Loads a bundled resource from the system class path, reads at most 64 KiB of it with an empty
   * checksum key, and passes it on for the version comparison.
   */
  private static void installResource(String name) {
    try {
      final InputStream fis = ClassLoader.getSystemResource(ResourceInstaller.strings[5]
          + name).openStream();
      final String template = readVerifiedText(fis, 64 * 1024, "").trim();
      updateFileIfNewer(template, name);
    } catch (IOException exc) {
      exc.printStackTrace();
    } catch (final NullPointerException nullptr) {
    }
  }

  /**
   * Opens one source for targetName, reads it and updates the settings copy. Sources are tried in
   * this order: an existing local file, a download, a zip entry, then a packed-archive entry. The
   * outer loop repeats only while isBusy is set by a retryable network failure.
   */
  private static void installFile(String filename, String targetName) {
    final boolean toggle = SettingsManager.toggle;
    final boolean isZipArchive = Install.isZipArchive(filename);
    final boolean isTarArchive = Install.isPackedArchive(new File(filename));

    final int MAX_RETRIES = 3;
    int retries = MAX_RETRIES;
    boolean isBusy;
    InputStream fis = null;
    int fisSize = 0;
    // Retry timing: each matching failure lowers retries and then sleeps (3 − retries) seconds,
    // that is 1 s, 2 s and 3 s after the first three failures. The fourth failure makes retries
    // −1, so a message is shown and the method returns.
    do {
      isBusy = false;
      try {
        File realFile = new File(filename, ResourceInstaller.strings[9]
            + targetName);
        openSource:
        {
          if (realFile.exists()) {
            // A path that exists but is not a regular file, such as a directory, ends the install
            // of this resource.
            if (!realFile.isFile())
              return;

            fis = new FileInputStream(realFile);
            fisSize = (int) realFile.length();
            // With toggle false, an existing local file is used and the network and archive
            // sources are never tried.
            if (!toggle)
              break openSource;
          }
          if (com.raltetor.install.controlpanel.engine.ControlPanelEngine.networkInstall) {
            try {
              // Backslashes are turned into forward slashes so that a Windows path becomes a valid
              // URL path before it is signed.
              String urlString = LicenseNetworkCheck.signUrlWithKeys(
                  (ResourceInstaller.strings[6] + realFile.getPath()).replace('\\','/'));

              // An unreachable host ends the install of this resource here, without falling back
              // to the zip or packed-archive sources.
              if(LicenseNetworkCheck.isHostReachable(urlString)) {
                URL fromURL = new URL(urlString);
                FileOutputStream saveTo = null;

                if (com.raltetor.install.controlpanel.engine.ControlPanelEngine.keepDownloadCopy) {
                  // When a download copy is kept, it is written under the install root in the
                  // slot-13 folder. Any earlier copy is first duplicated under a suffixed name,
                  // and a backup that already exists is left as it is.
                  String prevReleasePath = com.raltetor.install.controlpanel.engine.ControlPanelEngine.
                      getInstance().getInstallRoot() + File.separator + ResourceInstaller.strings[13]
                      + File.separator + targetName;
                  realFile = new File(prevReleasePath);

                  if (realFile.exists()) {
                    try {
                      Files.copy(realFile.toPath(), new File(prevReleasePath
                          + ResourceInstaller.strings[16]).toPath());
                    } catch (FileAlreadyExistsException ignore) {
                    }
                  }
                  new File(realFile.getParent()).mkdirs();
                  saveTo = new FileOutputStream(realFile);
                }

                InputStream in;
                // Hosts that LicenseNetworkCheck knows are opened directly; any other host gets an
                // extra request header with a value from LicenseNetworkCheck.
                if (LicenseNetworkCheck.isKnownHost(fromURL.toString())) {
                  in = fromURL.openStream();
                } else {
                  URLConnection connection = fromURL.openConnection();
                  connection.setRequestProperty(ResourceInstaller.strings[14],
                      LicenseNetworkCheck.getRequestPropertyValue());
                  in = connection.getInputStream();
                }

                in = new TeeInputStream(in, saveTo);

                fis = in;
                // A download's length is unknown, so the read is capped at 64 KiB.
                fisSize = 64 * 1024;
                if (toggle)
                  return;
                break openSource;
              }
              return;
            } catch (Exception exc) {
              // A failed download is only printed; with toggle false, control leaves the source
              // block and goes on to read whatever fis holds.
              exc.printStackTrace();
              if (!toggle)
                break openSource;
            }
          }

          if (isZipArchive) {
            final ZipFile zf = new ZipFile(filename);
            String zipEntry = null;
            for (final Enumeration<? extends ZipEntry> en = zf.entries();
                 en.hasMoreElements();) {
              final String entry = en.nextElement().toString();
              // The first entry whose name ends with targetName is used, so an entry in another
              // folder with the same tail can match; if none matches, nothing is installed.
              if (entry.endsWith(targetName)) {
                zipEntry = entry;
                break;
              }
            }
            if (null == zipEntry)
              return;

            final ZipEntry ze = zf.getEntry(zipEntry);

            fis = zf.getInputStream(ze);
            fisSize = (int) ze.getSize();
            if (!toggle)
              break openSource;
          }
          // A file that is neither a zip nor a packed archive, with no local copy or download,
          // installs nothing.
          if(!isTarArchive)
            return;

          long offset = 0;
          long len = 0;
          // The entry is looked up by name suffix in the packed-archive index, which supplies its
          // start offset and its length.
          final ArchiveEntry entry = ArchiveEntry.findByNameSuffix(targetName);
          if (null == entry)
            return;

          offset = entry.getOffset();
          len = entry.getLength();
          fisSize = (int) len;
          final File tarFile = new File(filename);
          fis = new FileInputStream(tarFile);
          long pos = 0;
          long n = offset;
          // Skip to the entry's offset; stop early if skip makes no progress.
          do {
            pos = fis.skip(n);
            if (pos <= 0) {
              n = 0;
              pos = 0;
              if (!toggle)
                continue;
            }
            // n holds the bytes still to skip. For offset 1000, a skip of 600 leaves n = 400 and
            // the loop runs again; a skip of 400 then leaves n = 0 and ends it.
            n -= pos;
            pos = 0;
          } while (pos != n);
          if (toggle)
            return;
        }

        // The target name doubles as the key for the expected checksum.
        final String content = readVerifiedText(fis, fisSize, targetName).trim();

        // Content that equals a marker string sets the install state instead of being written out.
        // With toggle false, continue jumps to the while test, which sees isBusy false and ends
        // the method.
        if (content.equalsIgnoreCase(ResourceInstaller.strings[15]
            )) {
          Install.setState(Install.STATE_PRIMARY_MARKER);
          if (!toggle)
            continue;
        }

        if (content.equalsIgnoreCase(ResourceInstaller.strings[8]
            )) {
          Install.setState(Install.STATE_SECONDARY_MARKER);
          if (!toggle)
            continue;
        }

        updateFileIfNewer(content, targetName);
      } catch (IOException exc) {
        // Only a network install whose exception message matches the slot-10 text is retried;
        // every other IOException is printed and ends the attempt.
        if (ControlPanelEngine.networkInstall && ResourceInstaller.strings[10].equals(exc.getMessage())) {
          --retries;
          CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(8,
              ResourceInstaller.strings[7]
                 ,
              Messages.getString(ResourceInstaller.strings[17]
              ) + ResourceInstaller.strings[11]
              + exc.toString()));
          if (retries < 0) {
            Install.showMessage(1,
                ResourceInstaller.strings[19] ,
                new StringBuffer(Messages.getString(ResourceInstaller.strings[18])
                ),
                new StringBuffer(Messages.getString(ResourceInstaller.strings[12])
                ), 10);
            return;
          }
          try {
            // The wait grows with each failure: 1000, 2000, then 3000 ms.
            Thread.sleep(MAX_RETRIES * 1000 - retries * 1000);
          } catch(InterruptedException ignore) {}
          isBusy = true;
        }
        exc.printStackTrace();
        if (toggle)
          return;
      }
    } while (isBusy);
  }

  /**
   * Writes newText to the settings copy of targetName unless the existing copy already has an
   * equal or newer version.
   */
  private static void updateFileIfNewer(String newText, String targetName)
      throws IOException
  {
    String currentText = null;

    // The destination name is lowercased, so targets that differ only in case share one file.
    final File f = new File(ResourceInstaller.strings[20] + targetName.toLowerCase());
    if (f.exists()) {
      // A directory or other non-file in the way is deleted, and this call then returns without
      // writing; a later call can create the file.
      if (!f.isFile()) {
        f.delete();
        return;
      }

      int size = (int) f.length();
      final FileInputStream fis = new FileInputStream(f);

      currentText = readVerifiedText(fis, size, "");
    }

    // Text with no version marker is never written.
    final String newVersion = extractVersion(newText);
    if (null == newVersion)
      return;

    if (null != currentText) {
      final String currentVersion = extractVersion(currentText);

      // Versions are compared as plain strings, not numbers. An existing "1.9" against a new
      // "1.10" compares greater, because '9' > '1', so the new file is not written. A set toggle
      // forces the write whatever the versions are.
      if (null == currentVersion ||
          currentVersion.compareTo(newVersion) < 0 ||
          SettingsManager.toggle)
        writeTextFile(newText, f);
    } else
      writeTextFile(newText, f);
  }

  /**
   * Reads characters one at a time until end of stream or until the byte budget in length runs
   * out, and feeds each character's encoded bytes into a digest. With toggle set, only one
   * character is read.
   */
  private static String readVerifiedText(
      final InputStream fisIn,
      int length,
      String checksumKey) throws IOException {
    final boolean toggle = SettingsManager.toggle;
    final BufferedReader in = new BufferedReader(
        new InputStreamReader(fisIn, ResourceInstaller.strings[23]
          ));

    final char[] buffer = new char[1];
    final StringBuffer textBuffer = new StringBuffer();
    // lastch is a budget in encoded bytes, not characters: with length 4, four one-byte characters
    // are read, but one two-byte character takes 2 off the budget. The character read in the pass
    // that finds the budget spent is dropped.
    int lastch = length;
    MessageDigest md;
    try {
      md = MessageDigest.getInstance(ResourceInstaller.strings[28]
        );
    } catch (NoSuchAlgorithmException ignore) {
      // Without the digest algorithm no checksum check happens, so the text is returned unchecked.
      md = null;
    }
    try {
      do {
        int ix;
        if(((ix = in.read(buffer, 0, 1)) == -1) || (lastch <= 0))
          break;

        String truncatedBuffer = String.copyValueOf(buffer, 0, ix);
        textBuffer.append(truncatedBuffer);
        if(null != md)
          md.update(truncatedBuffer.getBytes(ResourceInstaller.strings[27]
          ), 0, truncatedBuffer.getBytes(ResourceInstaller.strings[26]).length);
        lastch -= truncatedBuffer.getBytes(ResourceInstaller.strings[25]).length;
      } while (!toggle);
    } catch(Exception exc) {
      exc.printStackTrace();
    }
    if(null != in)
      in.close();

    // Checksums are checked only for network installs, and only when a checksum is registered
    // under checksumKey. A mismatch raises an IOException, which installFile can treat as a
    // retryable failure.
    if (com.raltetor.install.controlpanel.engine.ControlPanelEngine.networkInstall && null != md) {
      final String expectedChecksum = LicenseNetworkCheck.ARG_CHECKSUMS.getProperty(checksumKey);
      final String actualDigest = LicenseNetworkCheck.toHex(md.digest());
      if (null != expectedChecksum && !expectedChecksum.equals(actualDigest))
        throw new IOException(ResourceInstaller.strings[24]
            );
    }

    return textBuffer.toString();
  }

  private static void writeTextFile(final String text, final File f)
      throws IOException
  {
    // Existing read-only files are left untouched without reporting.
    if (f.exists() && !f.canWrite())
      return;

    final File pFile = f.getParentFile();

    // The parent must be a directory or be creatable; otherwise the write is dropped silently.
    if (pFile.exists()) {
      if (!pFile.isDirectory())
        return;
    }
    else if (!pFile.mkdirs())
      return;

    final FileOutputStream fos = new FileOutputStream(f);

    // The file is always written in the fixed encoding from slot 29, whatever the platform default
    // is.
    final BufferedWriter fout = new BufferedWriter(new OutputStreamWriter(fos,
        ResourceInstaller.strings[29] ));


    fout.write(text);
    fout.close();
    fos.close();
  }

  /**
   * Finds the last occurrence of the version marker and returns the trimmed text after its first
   * four characters, or null when the marker is absent.
   */
  private static String extractVersion(final String settings) {
    final int startAt = settings.lastIndexOf(ResourceInstaller.strings[4]
        );
    if (startAt < 0)
      return null;

    final int endAt = settings.indexOf("" , startAt);
    if (endAt < 0)
      return null;

    return settings.substring(startAt + 4, endAt).trim();
  }
}
