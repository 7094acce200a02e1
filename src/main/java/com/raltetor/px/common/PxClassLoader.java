package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.PlatformExpressII.hdlstyles.PxClassReference;
import com.raltetor.PlatformExpressImpl.design.Configurable;
import com.raltetor.PlatformExpressImpl.design.PxCommonDesign;
import com.raltetor.PlatformExpressImpl.design.PxGuideII;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.locator.Locator;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;

public final class PxClassLoader
{
    private static final String objectFolder;

    private static final String libraryFolder;

    private static final String[] strings;
    static
    {
        String[] decoded = new String[20];
        int index = 0;
        String packed = "";
        int length = "".length();
        char chunkLength = '\u0005';
        int position = -1;
        outer: while( true )
        {
            int key = 20;
            position++;
            String chunk = packed.substring(position, position + chunkLength);
            int stage = -1;
            while( true )
            {
                String value = decrypt(key, toChars(chunk));
                switch( stage )
                {
                    case 0:
                        decoded[index++] = value;
                        if( ( position += chunkLength ) < length )
                        {
                            chunkLength = packed.charAt(position);
                            break;
                        }
                        strings = decoded;
                        objectFolder = strings[0];
                        libraryFolder = strings[16];
                        break outer;
                    default:
                        decoded[index++] = value;
                        if( ( position += chunkLength ) < length )
                        {
                            chunkLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = "";
                        length = "".length();
                        chunkLength = '\t';
                        position = -1;
                        break;
                }
                key = 105;
                position++;
                chunk = packed.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }

    public static Object loadPMD( String className, VLNVT vlnvt,
            Locator locator ) throws PxClassLoaderException
    {
        ArrayList urlArray = new ArrayList();
        String objectPath = locator.getObjectPath(vlnvt);
        ArrayList array = getObjectUrls(objectPath);
        String libraryPath = locator.getLibraryPath(vlnvt);
        ArrayList libraryArray = getLibraryUrls(libraryPath);

        urlArray.addAll(array);
        urlArray.addAll(libraryArray);

        addLocatorPaths(urlArray, locator);

        return instantiate(urlArray, className);
    }

    public static Object loadClass( PxClassReference classReference,
            Locator locator ) throws PxClassLoaderException
    {
        return loadClass(classReference.getName(), classReference.getLocation(),
                classReference.getLibraryLocation(), locator);
    }

    public static Object loadClass( String name, String objectLocation,
            String libraryLocation, Locator locator )
            throws PxClassLoaderException
    {
        ArrayList urlArray = new ArrayList();
        ArrayList array = PxClassLoader.getObjectUrls(objectLocation);
        ArrayList libraryArray = PxClassLoader.getLibraryUrls(libraryLocation);

        urlArray.addAll(array);
        urlArray.addAll(libraryArray);

        addLocatorPaths(urlArray, locator);

        return instantiate(urlArray, name);
    }

    public static Object loadConfiguratorClass( String className,
            Configurable configurable ) throws PxClassLoaderException
    {
        PxProperty definition = null;
        String configurableType = null;
        String configurableName = null;

        if( configurable != null )
        {
            definition = configurable.getConfigurableRoot();
            configurableType = configurable.getConfigurableType();
            if( configurable instanceof PxCommonDesign )
            {
                configurableName = null;
            }
            else
            {
                configurableName = configurable.getUniqueIdentifier();
            }
        }
        return loadConfigured(definition, configurableType, configurableName,
                className, configurable != null ? configurable.getLocator() : null);
    }

    public static Object loadConfiguratorClass( String className,
            PxGuide configurable, Locator locator )
            throws PxClassLoaderException
    {
        return loadConfigured(
        		((PxGuideII)configurable).getDefinition(),
        		((PxGuideII)configurable).getGuideType(),
        		((PxGuideII)configurable).getNameString(),
                className, locator);
    }

    private static Object loadConfigured( PxProperty definition,
            String configurableType, String configurableName,
            String className, Locator locator ) throws PxClassLoaderException
    {
        ArrayList urlArray = new ArrayList();
        ArrayList objArray = null;
        ArrayList libArray = null;

        if( ( definition != null )
                && ( configurableType.equalsIgnoreCase(strings[14]) == false ) )
        {
            if( configurableType.equalsIgnoreCase(strings[7]) == false )
            {
                ComponentDocument doc = definition.getDoc();

                if( doc.getLocation() != null )
                {
                    objArray = getObjectUrls(doc.getLocation());
                }
                else if( configurableName != null )
                {
                    PxLog.warn(null, strings[8] + configurableName + strings[18]);
                }

                if( doc.getLibraryLocation() != null )
                {
                    libArray = getLibraryUrls(doc.getLibraryLocation());
                }
                else if( configurableName != null )
                {
                    PxLog.warn(null, strings[12] + configurableName + strings[11]);
                }
            }
        }

        if( objArray != null )
        {
            urlArray.addAll(objArray);
        }

        if( libArray != null )
        {
            urlArray.addAll(libArray);
        }

        addLocatorPaths(urlArray, locator);

        return instantiate(urlArray, className);
    }

    private static void addLocatorPaths( ArrayList urlArray, Locator locator )
            throws PxClassLoaderException
    {
        // Include the library URLs found under the PxHome path.
        String phLibPath = PxHome.getPath();
        ArrayList phArray = getLibraryUrls(phLibPath);
        urlArray.addAll(phArray);

        // Include the library URLs found in folder paths defined by the Locator.
        ArrayList uniArray = null;

        if( locator != null )
        {
            uniArray = getLocatorUrls(locator);
        }
        else
        {
            uniArray = getLocatorUrls(Locator.getDefault());
        }

        urlArray.addAll(uniArray);
    }

    private static ArrayList getLocatorUrls( Locator locator )
            throws PxClassLoaderException
    {
        ArrayList urlArray;
        urlArray = new ArrayList();
        String paths[] = locator.getLocations();
        for( String p : paths )
        {
            ArrayList nArray = getLibraryUrls(p);
            urlArray.addAll(nArray);
        }
        return urlArray;
    }

    private static ArrayList getLibraryUrls( String path )
            throws PxClassLoaderException
    {
        String location = File.separator + strings[17] + File.separator + strings[5] + File.separator;

        return collectUrls(path, location);
    }

    private static ArrayList getObjectUrls( String path )
            throws PxClassLoaderException
    {
        String location = File.separator + objectFolder + File.separator;

        return collectUrls(path, location);
    }

    private static ArrayList collectUrls( String path, String location )
            throws PxClassLoaderException
    {
        ArrayList urlArray = new ArrayList();

        if( null != path )
        {
            URL url;

            try
            {
                File pathFile = new File(path);
                String folder = pathFile.getCanonicalPath();
                folder += location;

                // Get the file location and add it to the class path
                url = new URL(strings[1] + folder);
                urlArray.add(url);

                // Add the files in the directory that match the extension
                // filter to the class path
                ArrayList jarArray = getJarUrls(folder);
                urlArray.addAll(jarArray);
            }
            catch( MalformedURLException e )
            {
                throw new PxClassLoaderException(strings[9]
                        + StringUtility.newline + e.getMessage());
            }
            catch( IOException e )
            {
                throw new PxClassLoaderException(strings[19]
                        + StringUtility.newline + e.getMessage());
            }
        }

        return urlArray;
    }

    private static Object instantiate( ArrayList urlArray, String className )
            throws PxClassLoaderException
    {
        PxLog.debug(null, strings[13] + className + strings[10]
                + urlArray.toString());

        URL[] urlClassArray = new URL[urlArray.size()];
        urlArray.toArray(urlClassArray);
        ClassLoader thisLoader = PxClassLoader.class.getClassLoader();
        URLClassLoader pxLoader = new URLClassLoader(urlClassArray, thisLoader);

        try
        {
            return Class.forName(className, true, pxLoader).newInstance();
        }
        catch( ClassNotFoundException e )
        {
            return loadFromAlternate(className, e);
        }
        catch( NoClassDefFoundError e )
        {
            return loadFromAlternate(className, e);
        }
        catch( InstantiationException e )
        {
            throw new PxClassLoaderException(strings[2]
                    + StringUtility.newline + e.getMessage());
        }
        catch( IllegalAccessException e )
        {
            throw new PxClassLoaderException(strings[4]
                    + StringUtility.newline + e.getMessage());
        }
    }

    private static Object loadFromAlternate( String className, Throwable e )
            throws PxClassLoaderException
    {
        if( PxHome.getAlternateLoader() != null )
        {
            try
            {
                return PxHome.getAlternateLoader().load(className);
            }
            catch( ClassNotFoundException e1 )
            {
                PxLog.exception(null, e1);
            }
            catch( InvocationTargetException e2 )
            {
                throw new PxClassLoaderException(strings[15]
                        + StringUtility.newline + e.getMessage());
            }
        }
        throw new PxClassLoaderException(strings[3]
                + StringUtility.newline + e.getMessage());
    }

    private static ArrayList getJarUrls( String folder )
            throws MalformedURLException
    {
        ArrayList urlArray = new ArrayList();

        File dir = new File(folder);
        File[] array = dir.listFiles(new ExtensionFilter(strings[6]));
        if( array != null )
        {
            if( array.length > 0 )
            {
                for( File file : array )
                {
                    URL url = file.toURL();
                    urlArray.add(url);
                }
            }
        }
        return urlArray;
    }

    private static char[] toChars( String value )
    {
        char[] chars = value.toCharArray();
        if( chars.length < 2 )
        {
            chars[0] ^= 0x63;
        }
        return chars;
    }

    // Decodes an entry of the obfuscated string table.
    private static String decrypt( int key, char[] chars )
    {
        for( int pos = 0; pos < chars.length; pos++ )
        {
            int mask;
            switch( pos % 7 )
            {
                case 0:
                    mask = 22;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 115;
                    break;
                case 3:
                    mask = 13;
                    break;
                case 4:
                    mask = 34;
                    break;
                case 5:
                    mask = 114;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[pos] = (char)( chars[pos] ^ ( key ^ mask ) );
        }
        return new String(chars).intern();
    }
}
