package com.raltetor.PlatformExpressImpl.project;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.design.Configurable;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.util.UserPreferences;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.PxHome;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.locator.Locator;

import java.io.File;
import java.io.IOException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PxProjectSettingsImpl
		implements Configurable, PxDataNode {
	private PxProjectImpl proj;
	private ComponentDocument checkerDoc;
	private PxProperty userProperty;
	final String configName;
	private PxElement el;
	private static final String[] lookupStrings;

	// Decodes the string table.
	static {
		String[] decoded = new String[7];
		int index = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '#';
		int position = -1;
		outer:
		while (true) {
			int key = 114;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int stage = -1;
			while (true) {
				String value = decodeString(key, convertEncodeCharArray(chunk));
				switch (stage) {
					case 0:
						decoded[index++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = encoded.charAt(position);
							break;
						}
						lookupStrings = decoded;
						break outer;
					default:
						decoded[index++] = value;
						if ((position += chunkLength) < length) {
							chunkLength = encoded.charAt(position);
							continue outer;
						}
						encoded = "";
						length = "".length();
						chunkLength = '\u0007';
						position = -1;
						break;
				}
				key = 70;
				position++;
				chunk = encoded.substring(position, position + chunkLength);
				stage = 0;
			}
		}
	}
	
	public PxProjectSettingsImpl( PxProjectImpl proj ) throws PropertyStructureException, IOException, SAXException{
		configName = PxProjectSettingsImpl.lookupStrings[2];
		File userFile, projDir;
		initialize();
		this.proj = proj;
		String userSpot;
		userSpot = proj.getProjectDirectory().getProjectSettingsDirectory();
		PxDirectoriesImpl.getBaseText();
		projDir = new File( userSpot );
		userFile = new File(projDir,PxProjectSettingsImpl.lookupStrings[1]);
		if ( !(projDir.exists() && userFile.exists()) ) {
			userSpot = PxHome.getSettingsPath(2);
			userFile = new File(userSpot,PxProjectSettingsImpl.lookupStrings[1]);
			if ( !userFile.exists() )
				throw new IOException(PxProjectSettingsImpl.lookupStrings[0] + userSpot);
		}
		
		try {
			checkerDoc = new ComponentDocument(userFile.getAbsolutePath(), PxHome.getPxHomePath() );
			userProperty = new PxProperty(checkerDoc);
			el = PxDataWrapperFactoryImpl.getElement( checkerDoc.getRoot() );
			restrictDocument();
			if ( PxUserDataManager.getCipherKeys() != null )
				PxDirectoriesImpl.setBaseText("");
		}
		catch ( PropertyStructureException caughtException )
		{
			throw unwrap(caughtException);
		}
	}
	
	
	private void restrictDocument() throws PropertyStructureException{
		checkerDoc.restrict();
	}
	private void initialize() {
		
	}
	public void setConfiguredData( ComponentDocument doc ) {
		Element copiedNode;
		
		copiedNode = doc.getChildElement(lookupStrings[6]);
		Assert.pxAssert(copiedNode, lookupStrings[4]);
		
		UserPreferences.fillSettingsDocument( new PxProperty( copiedNode ), null, checkerDoc );
	}

	public PxProperty getProjectSettings() {
		return userProperty;
	}
	public void setProjectSettings(PxProperty settings) {
		this.checkerDoc = settings.getDoc();
		this.userProperty = settings;
		this.el = PxDataWrapperFactoryImpl.getElement( checkerDoc.getRoot() );
	}
	@Override
	public PxProperty getConfigurableRoot() {
		return userProperty;
	}
	
	public String getLibraryLocation() {
		return checkerDoc.getLibraryLocation();
	}

	@Override
	public String getUniqueIdentifier() {
		return lookupStrings[3];
	}

	@Override
	public String getConfigurableType() {
		return lookupStrings[5];
	}


	public String getObjectLocation() {
		return checkerDoc.getLocation();
	}
	
	public String getProjectSettingsFile() {
		return proj.getProjectDirectory().getProjectSettingsDirectory() + File.separator
		 + lookupStrings[1];
	}

	
	@Override
	public PxConfiguratorsData getConfigurators() {
		return proj.getConfigurators();
	}
	
	@Override
	public Locator getLocator() {
		return proj.getProjectLocator();
	}
	
	public ComponentDocument getDocument() {
		return checkerDoc;
	}

	@Override
	public Object getDataNode() {
		return getConfigurableRoot().getElement();
	}

	@Override
	public Object getEditableDataNode() {
		return getDataNode();
	}

	public PxProjectImpl getProjectImpl() {
		return proj;
	}

	public PxElement getElement() {
		return el;
	}

	private static PropertyStructureException unwrap(PropertyStructureException caughtException) {
		PropertyStructureException ex = caughtException;
		return ex;
	}

	private static char[] convertEncodeCharArray( String s ) {
		char[] chars = s.toCharArray();
		if (chars.length<2)
			chars[0] ^= 0x5b;
		return chars;
	}

	private static String decodeString( int key_, char[] chars_ ) {
		int i = 0, key = key_, t = chars_.length;

		while ( i < t ) {
			char c = chars_[i];
			int __k = key;
			switch ( i % 7 ) {
				case 0:
					__k ^= 19;
					break;
				case 1:
					__k ^= 21;
					break;
				case 2:
					__k ^= 106;
					break;
				case 3:
					__k ^= 94;
					break;
				case 4:
					__k ^= 111;
					break;
				case 5:
					__k ^= 70;
					break;
				default:
					__k ^= 91;
					break;
			}
			chars_[i] = (char)( c ^ __k );
			i ++;
		}

		return new String( chars_ ).intern();
	}
}
