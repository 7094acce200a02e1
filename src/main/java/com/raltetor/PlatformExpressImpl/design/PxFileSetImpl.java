package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.design.PxAbstractComponent;
import com.raltetor.PlatformExpress.design.PxAddressBlock;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxFile;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressImpl.designData.xml.PxFileSetXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.FileUtility;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.design.SwFunction;
import com.raltetor.px.impl.xml.access.component.filesets.PxFileXmlImpl;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.component.addressspace.PxAddressSpaceXml;
import com.raltetor.px.xml.access.component.addressspace.PxExecutableImageXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleSlave;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;
import com.raltetor.px.xml.access.component.common.PxFileSetRefGroupXml;
import com.raltetor.px.xml.access.component.filesets.PxFileXml;
import com.raltetor.px.xml.access.component.filesets.PxFunctionXml;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PxFileSetImpl implements PxFileSet
{
	/**
	 * Configurable parent object which is either an abstract component or a component
	 */
	private PxConfigurable                 configurable;

	/**
	 * Collection of all files contained in this file set. Includes files declared in the
	 * XML and files selected by expression.
	 */
	private ArrayList<PxFile>              files;

	/**
	 * Collection of files selected by expression
	 */
	private PxFile[]                       selectedFiles;

	/**
	 * Collection of explicitly defined files
	 */
	private PxFile[]                       declaredFiles;

	/**
	 * Collection of groups assigned to file set
	 */
	private ArrayList<String>              groups;

	/**
	 * XML access object
	 */
	private PxFileSetXml             	   xml;

	private com.raltetor.px.xml.access.component.filesets.PxFileSetXml fileSetXml;

	/**
	 *  Spirit XML Dom object for this file set
	 */
	private PxElement                      element;

	/**
	 *  Spirit namespace prefix
	 */
	private String                         prefix;

	private static final String[] strings = decode();

	/**
	 *  List of recognized file types.
	 */
	private static String[]                validFileTypes;


	/*
	 * File types that need a build, HDL file types that need a build and
	 * compiled software file types.
	 */
	public static List<String> d_TypesNeedBuild;
	public static List<String> d_HdlTypesNeedBuild;
	public static HashSet<String> d_CompiledSw;

	static
	{
		validFileTypes = new String[]
			{
				strings[ 54],
				strings[ 15],
				strings[ 26],
				strings[ 50],
				strings[ 52],
				strings[ 6],
				strings[ 37],
				strings[ 20],
				strings[ 41],
				strings[ 2],
				strings[ 28],
				strings[ 47],
				strings[ 48],
				strings[ 29],
				strings[ 1],
				strings[ 17],
				strings[ 7],
				strings[ 19],
				strings[ 22]
			};

		d_TypesNeedBuild = new ArrayList<String>();
		d_HdlTypesNeedBuild = new ArrayList<String>();
		d_CompiledSw = new HashSet<String>();

		d_HdlTypesNeedBuild.add( strings[ 12]);
		d_HdlTypesNeedBuild.add( strings[ 4]);

		d_HdlTypesNeedBuild.add( strings[ 9]);
		d_HdlTypesNeedBuild.add( strings[ 25]);
		d_HdlTypesNeedBuild.add( strings[ 39]);

		d_HdlTypesNeedBuild.add( strings[ 18]);
		d_HdlTypesNeedBuild.add( strings[ 16]);
		d_HdlTypesNeedBuild.add( strings[ 16]);

		d_HdlTypesNeedBuild.add( strings[ 34]);
		d_HdlTypesNeedBuild.add( strings[ 13]);

		d_HdlTypesNeedBuild.add( strings[ 23]);
		d_TypesNeedBuild.add( strings[ 53]);
		d_TypesNeedBuild.add( strings[ 10]);
		d_TypesNeedBuild.addAll( d_HdlTypesNeedBuild);
		d_CompiledSw.add( strings[ 14]);
		d_CompiledSw.add( strings[ 5]);
	}

	/**
	 * Restricted no-arg constructor
	 */
	protected PxFileSetImpl()
	{
		selectedFiles = null;
		declaredFiles = null;
		prefix = strings[ 40];
	}

	public PxFileSetImpl(PxFileSetXml fsXml, PxConfigurable parent)
	{
		selectedFiles = null;
		declaredFiles = null;
		prefix = strings[ 40];
		xml = fsXml;
		configurable = parent;
		element = xml.getElement();
		files = new ArrayList<PxFile>();
		groups = new ArrayList<String>();
	}

	/**
	 * Constructor for PxFileSetImpl
	 * @param fsXml  XML data object representing this file set
	 * @param parent parent configurable object
	 */
	public PxFileSetImpl(PxFileSetXml fsXml,
			com.raltetor.px.xml.access.component.filesets.PxFileSetXml fileSetXml,
			PxConfigurable parent)
	{
		this(fsXml, fileSetXml, parent, null);
	}

	public PxFileSetImpl(PxFileSetXml fsXml,
			com.raltetor.px.xml.access.component.filesets.PxFileSetXml fileSetXml,
			PxConfigurable parent, PxProperty[] propertys)
	{
		selectedFiles 	= null;
		declaredFiles 	= null;
		prefix 			= strings[ 38];
		xml				= fsXml;
		this.fileSetXml = fileSetXml;
		configurable 	= parent;
		element 		= xml.getElement();

		prefix = PxSpiritUtils.getRecognizedPrefix(element);

		loadDeclaredFiles();
		loadSelectedFiles();

		// aggregate declared and selected files into evaluated set.
		files 	= new ArrayList<PxFile>(Arrays.asList(declaredFiles));
		files.addAll(Arrays.asList(selectedFiles));
		groups 	= new ArrayList<String>(Arrays.asList(this.fileSetXml.getGroups()));
		Assert.pxAssert(element != null);
	}

	public PxFileSetImpl(PxElement element, com.raltetor.px.xml.access.component.filesets.PxFileSetXml fileSetXml, PxConfigurable parent)
	{
		selectedFiles 	= null;
		declaredFiles 	= null;
		prefix 			= strings[ 40];
		this.fileSetXml = fileSetXml;
		configurable 	= parent;
		this.element 	= element;

		prefix = PxSpiritUtils.getRecognizedPrefix(this.element);

		loadDeclaredFiles();
		loadSelectedFiles();

		// aggregate declared and selected files into evaluated set.
		files 	= new ArrayList<PxFile>(Arrays.asList(declaredFiles));
		files.addAll(Arrays.asList(selectedFiles));
		groups 	= new ArrayList<String>(Arrays.asList(this.fileSetXml.getGroups()));
		Assert.pxAssert(this.element != null);
	}

	public PxFileSetImpl(com.raltetor.px.xml.access.component.filesets.PxFileSetXml fileSetXml, PxConfigurable parent)
	{
		selectedFiles 	= null;
		declaredFiles 	= null;
		prefix 			= strings[ 40];
		this.fileSetXml = fileSetXml;
		configurable 	= parent;

		// configure the declared files in order
		PxFileXml[] inFiles = fileSetXml.getFiles();
		declaredFiles  = new PxFile[inFiles.length];
		for( int i = 0; i < inFiles.length; i++ )
		{
			PxFileXml file = inFiles[i];
			declaredFiles[i] = new PxFileImpl(file, parent, this);
		}
		files  	= new ArrayList<PxFile>(Arrays.asList(declaredFiles));
		groups 	= new ArrayList<String>(Arrays.asList(this.fileSetXml.getGroups()));
	}

	/**
	 * Creates a file set that copies the files and groups of the given file set.
	 *
	 * @param fileSet file set to copy from
	 * @param parent parent configurable object
	 */
	public PxFileSetImpl(PxFileSet fileSet,
			com.raltetor.px.xml.access.component.filesets.PxFileSetXml fileSetXml,
			PxConfigurable parent)
	{
		selectedFiles 	= null;
		declaredFiles 	= null;
		prefix 			= strings[ 40];
		this.fileSetXml = fileSetXml;
		configurable 	= parent;

		PxFile[] inFiles = fileSet.getFiles();
		declaredFiles = new PxFile[inFiles.length];
		for (int i = 0; i < inFiles.length; i++)
		{
			PxFile file = inFiles[i];
			declaredFiles[i] = new PxFileImpl(file.getName(), file.getFileType(), configurable,
					file.getLogicalName(), true, this);
		}

		files = new ArrayList<PxFile>(Arrays.asList(declaredFiles));
		groups = new ArrayList<String>( Arrays.asList( fileSet.getGroups()));
	}

	@Override
	public PxFile[] getFiles()
	{
		return files.toArray( new PxFile[ files.size()]);
	}

	@Override
	public String[] getGroups()
	{
		return groups.toArray( new String[ groups.size()]);
	}

	@Override
	public PxComponent getOwner()
	{
		if (configurable instanceof PxComponent)
		{
			return (PxComponent) configurable;
		}

		return null;
	}

	@Override
    public PxAbstractComponent getAbstractOwner()
	{
		return (PxAbstractComponent) configurable;
	}

	@Override
	public String getId()
	{
		return fileSetXml == null ? null : fileSetXml.getName();
	}

	@Override
	public PxFileBuilder[] getFileBuilders()
	{
		PxFileBuilder[] fileBuilders;
		PxFileBuilderXml[] fileBuilderXmls = fileSetXml.getFileBuilders();

		fileBuilders = new PxFileBuilder[fileBuilderXmls.length];
		for( int i = 0; i < fileBuilderXmls.length; i++ )
		{
			PxFileBuilderXml fileBuilderXml = fileBuilderXmls[i];
			String fileType = fileBuilderXml.getFileType();
			String flags = PxConfigUtility.getStringValue(this.configurable, fileBuilderXml.getFlags());
			String command = PxConfigUtility.getStringValue(this.configurable, fileBuilderXml.getCommand());
			fileBuilders[i] = new PxFileBuilderImpl(fileType, command, flags);
		}

		return fileBuilders;
	}

	@Override
	public void addFile(PxFile file)
	{
		Assert.pxAssert(file, strings[ 43]);
		files.add(file);
	}

	@Override
	public void removeFile(PxFile file)
	{
		files.remove(file);
	}

	@Override
	public void addGroup(String group)
	{
		groups.add(group);
	}

	@Override
	public void removeGroup(String group)
	{
		groups.remove(group);
	}

	public static PxFileBuilder[] getFileBuilders(PxViewImpl owner, PxFileBuilderXml[] fileBuilderXmls, PxConfigurable staticData)
	{
		PxFileBuilder[] fileBuilders;
		Assert.pxAssert(owner != null);

		if (fileBuilderXmls != null)
		{
			fileBuilders = new PxFileBuilder[fileBuilderXmls.length];
			for( int i = 0; i < fileBuilderXmls.length; i++ )
			{
				PxFileBuilderXml fileBuilderXml = fileBuilderXmls[i];
				if (staticData instanceof PxComponentII)
				{
					fileBuilders[i] = new PxFileBuilderImpl(fileBuilderXml,
							((PxComponentII) staticData).getConfigMap());
				}
			}
		}
		else
		{
			fileBuilders = new PxFileBuilder[0];
		}
		return fileBuilders;
	}

	@Override
	public Object getDataNode()
	{
		return (element == null) ? null : element.getDataNode();
	}

	@Override
	public Object getEditableDataNode()
	{
		return getDataNode();
	}

	public PxFile[] getFiles(String fileType) throws PxDesignException
	{
		warnIfInvalidFileType(fileType);
		ArrayList<PxFile> matches = new ArrayList<PxFile>();
		PxFile[] allFiles = getFiles();
		for( PxFile file : allFiles )
		{
			if (fileType.equals(file.getFileType()))
			{
				matches.add(file);
			}
		}
		return matches.toArray(new PxFile[matches.size()]);
	}

	private static void warnIfInvalidFileType(String fileType)
	{
		if (!isValidFileType(fileType))
		{
			PxLog.warn(null, strings[ 46] + fileType);
		}
	}

	public void addDefaultBuilder(String fileType, String flags, String command) throws PxDesignException
	{
		warnIfInvalidFileType(fileType);
	}

	public boolean hasGroup(String group)
	{
		if(fileSetXml==null)return false;
		for( int i = 0; i < fileSetXml.getGroups().length; i++ )
		{
			if (fileSetXml.getGroups()[i].equalsIgnoreCase(group))
				return true;
		}
		return false;
	}

	public static PxFileSet[] getFileSets( PxComponent component, PxComponentAddressSpace addressSpace)
	{
		ArrayList<PxFileSet> fileSets = new ArrayList<PxFileSet>();

		/*
		 * Collect the file sets referenced by the slave bus interfaces of the
		 * address blocks owned by the component.
		 */
		PxAddressBlock[] addressBlocks = addressSpace.getAddressBlocks(false);
		for( PxAddressBlock addressBlock : addressBlocks )
		{
			PxComponent owner = addressBlock.getOwner();
			if ((owner == null) || !owner.equals(component))
				continue;

			PxBusInterface busInterface = addressBlock.getBusInterface();
			if (busInterface == null)
				continue;

			List<String> busFsRefGroups = new ArrayList<String>();
			PxBusInterfaceRoleXml role = busInterface.getStaticData().getBusInterfaceMode();

			if (role.getRole().equals(PxBusInterfaceRoleXml.InterfaceRole.slave))
			{
				PxFileSetRefGroupXml[] fsRefGroups = ((PxBusInterfaceRoleSlave) role)
						.getFileSetGroups();
				for( PxFileSetRefGroupXml busFsRefGroup : fsRefGroups )
				{
					busFsRefGroups.addAll(Arrays.asList(busFsRefGroup.getFileSetsRef()));
				}
			}
			for( String ref : busFsRefGroups )
			{
				fileSets.add(component.getFileSet(ref));
			}
		}

		/*
		 * Add the file set(s) referenced by the executable image.
		 */
		PxAddressSpaceXml[] asps = component.getStaticData().getAddressSpaces();
		for( PxAddressSpaceXml addressSpace2 : asps )
		{
			PxExecutableImageXml[] executableImages = addressSpace2.getExecutableImages();
			if ((executableImages != null) && (executableImages.length > 0))
			{
				PxComponent underCompInst = addressSpace.getOwner().getParentInstance();
				if ((underCompInst == null) || (underCompInst instanceof PxDesignImpl))
					underCompInst = addressSpace.getOwner();
				String selectedImageId =
						com.raltetor.PlatformExpressImpl.designData.xml.PxExecutableImageXml
								.getSelectedImageId(addressSpace.getName(), underCompInst);

				/*
				 * Nothing more to add when no file sets were found and the
				 * component does not own the address space.
				 */
				if ((fileSets.size() == 0)
						&& !component.getHierarchicalName().equals(
								addressSpace.getOwner().getHierarchicalName()))
					return (fileSets.toArray(new PxFileSet[0]));

				String[] fsRefs = null;

				if (StringUtility.isValidNonWhiteString(selectedImageId))
				{
					for( PxExecutableImageXml exeImages : executableImages )
					{
						if (exeImages.getId().equals(selectedImageId))
						{
							fsRefs = exeImages.getFileSetRefs();
							break;
						}
					}
				}
				else
				{
					fsRefs = executableImages[0].getFileSetRefs();
				}
				/*
				 * No references when the selected image was not found.
				 */
				if (fsRefs != null)
				{
					for( String element2 : fsRefs )
						fileSets.add(component.getFileSet(element2));
				}
			}
		}

		return (fileSets.toArray(new PxFileSet[fileSets.size()]));
	}

	/*
	 * Collects the file set references of the slave bus interfaces of the
	 * component's address blocks in the given address space, followed by the
	 * references of the selected executable image.
	 */
	public static String[] getCompatibleFileSetReferences(PxComponent component,
			PxComponentAddressSpace space)
	{
		List<String> images = new ArrayList<String>();

		/*
		 * Find out if there is any compatibility constraints.
		 */
		PxAddressBlock[] addressBlocks = space.getAddressBlocks(false);
		for( PxAddressBlock addressBlock : addressBlocks )
		{
			PxComponent owner = addressBlock.getOwner();
			if ((owner == null) || !owner.equals(component))
				continue;

			PxBusInterface busInterface = addressBlock.getBusInterface();
			if (busInterface == null)
				continue;

			PxBusInterfaceRoleXml role = busInterface.getStaticData().getBusInterfaceMode();

			if (role.getRole() == PxBusInterfaceRoleXml.InterfaceRole.slave)
			{
				for( PxFileSetRefGroupXml element : ((PxBusInterfaceRoleSlave) busInterface
						.getStaticData().getBusInterfaceMode()).getFileSetGroups() )
				{
					/*
					 * Loop over all of the file sets in this file set ref
					 * group.
					 */
					for( String element2 : element.getFileSetsRef() )
					{
						images.add(element2);
					}
				}
			}
		}

		PxProperty props = ((PxComponentII) component).getProperties();
		String propertyPrefix = props.getPrefix() + "";
		/*
		 * Get the property for the memory map selection.
		 */
		PxProperty[] selectionProps = props.getPropertiesByPath(new StringBuilder().append(strings[ 0]).append(propertyPrefix)
				.append(strings[ 44]).toString());
		if ((selectionProps != null) && (selectionProps.length > 0))
		{
			PxProperty propertyForCompInst = null;
			PxComponent parentInstance = space.getOwner().getParentInstance();

			if ((parentInstance == null) || (parentInstance instanceof PxDesignImpl))
			{
				parentInstance = space.getOwner();
			}

			String selectedImageId =
					com.raltetor.PlatformExpressImpl.designData.xml.PxExecutableImageXml
							.getSelectedImageId(space.getName(), parentInstance);
			/*
			 * Nothing more to add when no references were found and the
			 * component does not own the address space.
			 */
			if ((images.size() == 0) && !component.getHierarchicalName()
					.equals(space.getOwner().getHierarchicalName()))
				return (images.toArray(new String[0]));

			if (StringUtility.isValidNonWhiteString(selectedImageId))
			{
				propertyForCompInst = ((PxComponentII) component).getProperties()
						.resolveId(selectedImageId).getChildProperty(strings[ 45]);
			}
			else
			{
				propertyForCompInst = selectionProps[0].getChildProperty(strings[ 30]);
			}
			if(propertyForCompInst != null) {
				String[] executableImages = propertyForCompInst.getChildValues(strings[ 27]);
				for( String element2 : executableImages )
				{
					images.add(element2);
				}
			}
		}

		return (images.toArray(new String[0]));
	}

	public static boolean isValidFileType(String fileType)
	{
		if (StringUtility.findInStringArray(validFileTypes, fileType, true) != -1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns the named file sets of the component that belong to the given group,
	 * compared ignoring case, without duplicates.
	 */
	public static PxFileSet[] getMatchingFileSets( PxComponent component, String[] fileSets, String group)
	{
		ArrayList<PxFileSet> matchingFileSets = new ArrayList<PxFileSet>();
		for (int i = fileSets.length; --i >= 0;)
		{
			PxFileSet fileSet = component.getFileSet(fileSets[i]);
			if ((fileSet == null) || (fileSet.getGroups().length <= 0))
				continue;
			if (!matchingFileSets.contains(fileSet))
			{
				String[] fileSetGroups = fileSet.getGroups();
				for (int k = 0; k < fileSetGroups.length; k++)
				{
					String thisGroup = fileSetGroups[k];
					if( thisGroup.equalsIgnoreCase( group ))
					{
						PxLog.debug(null, strings[ 32] + fileSet.getId());
						matchingFileSets.add(fileSet);
					}
				}
			}
		}
		return matchingFileSets.toArray( new PxFileSet[matchingFileSets.size()]);
	}

	public static PxFileSet[] getMatchingFileSets(PxFileSet[] fileSets, String group)
	{
		ArrayList<PxFileSet> matchingFileSets = new ArrayList<PxFileSet>();
		for( PxFileSet fileSet : fileSets )
		{
			for( String thisFileSetGroup : fileSet.getGroups() )
			{
				if( thisFileSetGroup.equals( group ))
				{
					matchingFileSets.add( fileSet );
				}
			}

		}
		return matchingFileSets.toArray( new PxFileSet[0]);
	}

    public SwFunction getSwFunction() {
        if (fileSetXml == null) return null;
        PxFunctionXml[] functionXmls = fileSetXml.getFunctions();
        if (functionXmls != null && functionXmls.length > 0) {
            return new SwFunction(functionXmls[0], configurable);
        }
        return null;
    }
    public SwFunction[] getSwFunctions() {
        if (fileSetXml == null) return new SwFunction[0];
        PxFunctionXml[] functionXmls = fileSetXml.getFunctions();
        SwFunction[] functions = new SwFunction[functionXmls.length];
        for (int i = 0; i < functionXmls.length; i++) {
            functions[i] = new SwFunction(functionXmls[i], configurable);
        }
        return functions;
    }

	public void dump( PrintStream stream, int indentLevel)
	{
		String indent = StringUtility.indent( indentLevel);
		String childIndent = StringUtility.indent( indentLevel + 1);
		PxFile[] files = getFiles();

		stream.println( indent + strings[ 21] + getId()
				+ strings[ 33]
				+ files.length + strings[ 42]);

		String[] groups = getGroups();
		if( groups.length > 0 )
		{
			for( String group : groups )
			{
				stream.println( childIndent + strings[ 31] + group );
			}
		}

		System.out.println( indent + strings[ 35]);
		for( PxFile file : files )
		{
			System.out.println( childIndent + file.getName());
		}

		SwFunction swFunction = getSwFunction();
		if (swFunction != null)
		{
			swFunction.dump( stream, indentLevel + 1);
		}
	}

	public static String getSingleString(Node node, String xpathExpr)
	{
		String value = null;
		if (node != null)
		{
			value = XMLDocument.getXPathResult(node, xpathExpr);
		}
		return value;
	}

	public static String getChildString(Element element, String xpathExpr)
	{
		String value = null;
		if (element != null)
		{
			value = XMLDocument.getChildValue(element, xpathExpr);
		}
		return value;
	}

	public static String[] getStringArray(Element element, String xpathExpr)
	{
		String[] values = new String[0];
		if (element != null)
		{
			Element[] elements = XMLDocument.getChildElements(element, xpathExpr);
			values = new String[elements.length];
			for( int i = 0; i < elements.length; i++ )
			{
				values[i] = XMLDocument.getValue(elements[i]);
			}
		}
		return values;
	}

	public static boolean needsBuild( PxFile file)
	{
		return( d_TypesNeedBuild.contains( file.getFileType()));
	}

    /**
     *
     * @param file - PxFile object
     * @return true - if the file type needs an HDL build and the file is neither an
     *         include file nor excluded by its name suffix.
     */
	public static boolean needsHdlBuild( PxFile file)
	{
		if (d_HdlTypesNeedBuild.contains( file.getFileType()))
		{
			/*
			 * Include files are not built.
			 */
            if (file.getStaticData() != null && file.getStaticData().isInclude()) {
                return false;
            }
			if( file.getName().endsWith( strings[ 8]))
				return false;

			return true;
		}

		return false;
	}

	public static boolean isCompiledSw( PxFile file)
	{
		return( d_CompiledSw.contains( file.getFileType()));
	}

	/*
	 * This method will search through the XML representation of the component
	 * and return the file set with the given name, or null.
	 */
	public static com.raltetor.px.xml.access.component.filesets.PxFileSetXml getFileSet(String ref, PxComponentXml component)
	{
		com.raltetor.px.xml.access.component.filesets.PxFileSetXml[] fileSets = component.getFileSets();

		for (int i = 0; i < fileSets.length; i++)
		{
			if (fileSets[i].getName().equalsIgnoreCase(ref))
				return fileSets[i];
		}

		return null;
	}

	/**
	 * Creates the declared files from the file elements of this file set.
	 */
	private void loadDeclaredFiles()
	{
		PxElement[] fileElements = element.getElements(prefix + strings[ 3]);

		declaredFiles = new PxFile[fileElements.length];

		for (int i = 0; i < fileElements.length; i++)
		{
			PxElement fileElement = fileElements[i];

			if (fileSetXml.getFiles().length > i)
				declaredFiles[i] = new PxFileImpl(fileSetXml.getFiles()[i], fileElement, configurable, this);
			else
				declaredFiles[i] = new PxFileImpl(PxFileXmlImpl.createNew(), fileElement, configurable, this);
		}
	}

	private void loadSelectedFiles()
	{
		if (selectedFiles != null)
			return;

		PxElement[] selectElements = element.getElements(prefix + strings[ 24]);

		ArrayList<PxFile> files = new ArrayList<PxFile>();

		for( PxElement selection : selectElements )
		{
			String expr = selection.getValue(prefix + strings[ 49]);
			String fileType = selection.getValue(prefix + strings[ 36]);
			String group = selection.getValue(prefix + strings[ 51]);
			String recurse = selection.getValue(prefix + strings[ 11]);

			Assert.pxAssert(StringUtility.isValidString(expr));
			Assert.pxAssert(StringUtility.isValidString(fileType));

			// base directory defaults to the component location
			File base = StringUtility.isValidString(group)
					? new File( group ) : new File(((PxAbstractComponent) configurable).getLocation());

			// select recursively by default
			boolean recurseFlag = true;

			if (StringUtility.isValidString(recurse))
			{
				recurseFlag = Boolean.valueOf(recurse).booleanValue();
			}

			// select the files matching the expression under the base directory
			String[] paths = FileUtility.selectFiles(base, expr, recurseFlag);

			for( String file : paths )
			{
				PxFileXml data = PxFileXmlImpl.createNew();
				PxFile fileImpl = new PxFileImpl(data, file, fileType, configurable, this);
				files.add(fileImpl);
			}
		}

		selectedFiles = files.toArray(new PxFile[0]);
	}

	@Override
	public com.raltetor.px.xml.access.component.filesets.PxFileSetXml getStaticData() {
		return fileSetXml;
	}

	private static char[] toKeyChars(String key)
	{
		char[] keyChars = key.toCharArray();
		if (keyChars.length < 2)
			keyChars[0] = (char) (keyChars[0] ^ '#');
		return keyChars;
	}

	private static String decodeString(int key, char[] keyChars)
	{
		for (int i = 0; i < keyChars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 105;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 17;
					break;
				case 3:
					mask = 111;
					break;
				case 4:
					mask = 63;
					break;
				case 5:
					mask = 108;
					break;
				default:
					mask = 35;
					break;
			}
			keyChars[i] = (char) (keyChars[i] ^ (key ^ mask));
		}
		return new String(keyChars).intern();
	}

    /**
     * Decodes the string table. Each segment holds chunks, each preceded by its length.
     */
    private static String[] decode()
    {
        String[] strings = new String[55];
        int count = 0;

        // first segment, decoded with key 40
        String text = "";
        int length = "".length();
        char chunkLength = '\u0002';
        int off = -1;
        while (true)
        {
            off++;
            String chunk = text.substring(off, off + chunkLength);
            strings[count++] = decodeString(40, toKeyChars(chunk));
            if ((off += chunkLength) < length)
            {
                chunkLength = text.charAt(off);
                continue;
            }
            break;
        }

        // second segment, decoded with key 80
        text = "";
        length = "".length();
        chunkLength = '\u0007';
        off = -1;
        while (true)
        {
            off++;
            String chunk = text.substring(off, off + chunkLength);
            strings[count++] = decodeString(80, toKeyChars(chunk));
            if ((off += chunkLength) < length)
            {
                chunkLength = text.charAt(off);
                continue;
            }
            break;
        }
        return strings;
    }
}
