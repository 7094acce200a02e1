package com.raltetor.px.design;

import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpressImpl.design.PxViewImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

@SuppressWarnings("deprecation")
public class ExportedVerificationEnvironment extends PxViewImpl {

	private String[] envIdentifiers;
	private String refId;
	private VEnvIdentifier venvIdentifier2;
	private PxFileSet[] fileSets;
	private boolean languageStrict;
	private String language;
	private PxFileBuilder[] fileBuilders;

	/**
	 * 
	 * @param refId String - unique ID of the View for this exported verification environment
	 * @param venvId VEnvIdentifier - provide access to all of the contents of the
	 * 			<code>vendor:library:name:version</code> view reference of this
	 * 			venv as well as the return value of the <code>getEnvIdentifier()</code>
	 * 			method - the vEnvIdentifier without the version info
	 * @param fileSets An array of PxFileSet objects
	 * @param fileBuilders An array of PxFileBuilder objects
	 */
	public ExportedVerificationEnvironment(String refId,VEnvIdentifier venvId, PxFileSet[] fileSets, PxFileBuilder[] fileBuilders) {
		this.envIdentifiers = venvId.getEnvIdentifiers();
		this.refId = refId;
		venvIdentifier2 = venvId;
		this.fileSets = fileSets;
		this.language = venvId.getLanguage();
		languageStrict = false;
		this.fileBuilders = fileBuilders;
	}

	/**
	 * Get the language for this view.
	 * 
	 * @return the language, or null if it is not valid
	 */
	@Override
	public String getLanguage() {
		return (StringUtility.isValidString(language)) ? language : null;
	}

	/**
	 * Get the verification environment identifier for this vEnv.
	 * 
	 * @return the identifiers
	 */
	@Override
	public String[] getEnvIdentifier() {
		return envIdentifiers;
	}

	/**
	 * Get the reference ID of this view.
	 * 
	 * @return the reference ID
	 */
	@Override
	public String getRefId() {
		return refId;
	}
	/**
	 * Get the the vEnv identifier for this view.
	 * 
	 * @return the vEnv identifier
	 */
	@Override
	public VEnvIdentifier getVenvIdentifier() {
		return venvIdentifier2;
	}

	@Override
	public PxFileSet[] getFileSets() {
		return fileSets;
	}
	
	@Override
	public boolean isLanguageStrict() {
		return languageStrict;
	}
	
	@Override
	public PxFileBuilder[] getFileBuilders() {
		return fileBuilders;
	}
	
	public PxProperty[] getProperties() {
		// no properties for exported vEnvs
		return new PxProperty[0];
	}

	/**
	 * Not used for exported vEnvs.
	 */
	@Override
	public PxFileBuilderXml[] getDefaultFileBuilders() {
		return new PxFileBuilderXml[0];
	}

	/**
	 * Not used for exported vEnvs.
	 */
	@Override
	public Object getDataNode() {
		return null;
	}

}
