package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.adhoc.AdhocComponent;
import com.raltetor.PlatformExpress.adhoc.AdhocPort;
import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.powerdomain.PxPDIImpl;
import com.raltetor.PlatformExpressImpl.tools.PxLanguagesFactory;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AdhocComponentImpl implements AdhocComponent {
    private static final String EMPTY = "";
    private static final String componentTag;
    private static final String moduleNameAttribute;
    private static final String architectureAttribute;
    private static final String bodyAttribute;
    private static final String enabledAttribute;
    private static final String templateAttribute;
    private static final String sourceFilesElement;
    private static final String sourceFileAttribute;
    private static final String portsElement;
    private static final String logicalLibraryAttribute;
    private static final String langAttribute;
    private static final String vhdlAttribute;
    public static final String DEFAULT_ICON;

    private String displayName;
    private String logicalLibraryName;
    private String instanceName;
    private String moduleName;
    private String body;
    private boolean enabled;
    private List sourceFiles = new ArrayList();
    private List<AdhocPort> ports = new ArrayList<AdhocPort>();
    private String templateFileName;

    private AdhocContainerImpl container;

    private PxDesign design;
    private boolean needsCreation;

    private static VLNVT typeIdentifier;
    private String lang;
    private String vhdlDeclaration = EMPTY;
    private String architectureName = null;

    private static final String componentElementName;
    public static final VLNVT ADHOC_IDENTIFIER;

    private static final AdhocComponentRenameListener renameListener;
    private static final String[] strings;

    private final static class AdhocComponentRenameListener implements
            PxDesignChangeListener {
        private static final String[] renameMessages;

        static {
            String[] decoded = new String[2];
            int count = 0;
            String encoded = "";
            int length = "".length();
            char chunkLength = 'B';
            int position = -1;
            while (true) {
                position++;
                decoded[count++] = decodeString(63,
                        toXorChars(encoded.substring(position, position + chunkLength)));
                if ((position += chunkLength) >= length) {
                    break;
                }
                chunkLength = encoded.charAt(position);
            }
            renameMessages = decoded;
        }

        @Override
        @SuppressWarnings("synthetic-access")
        public void designChanged(PxDesignEvent[] designEvents) {
            for (PxDesignEvent event : designEvents) {
                if (event.getChangeType() == 7) {
                    PxDesignObject changedObject = event.getChangedObject();
                    if (changedObject instanceof PxComponent) {
                        final PxComponent renamedComponent = (PxComponent) changedObject;
                        AdhocComponent adhocComponent = AdhocContainerImpl
                                .getAdhocComponent(renamedComponent);
                        if (adhocComponent != null) {
                            ((AdhocComponentImpl) adhocComponent)
                                    .setDisplayName(renamedComponent.getDisplayName());
                        } else {
                            PxLog.error(this, renameMessages[1]);
                        }
                    } else {
                        PxLog.error(this, renameMessages[0]);
                    }
                }
            }
        }

        private static char[] toXorChars(String s) {
            char[] ctemp = s.toCharArray();
            if (ctemp.length < 2) {
                ctemp[0] ^= 7;
            }
            return ctemp;
        }

        private static String decodeString(int seed, char[] ctemp) {
            for (int i = 0; i < ctemp.length; i++) {
                ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 107
                        : i % 7 == 1 ? 103 : i % 7 == 2 ? 35 : i % 7 == 3 ? 105
                                : i % 7 == 4 ? 2 : i % 7 == 5 ? 9 : 7));
            }
            return new String(ctemp).intern();
        }
    }

    static {
        String[] decoded = new String[50];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\n';
        int position = -1;
        // the table is stored in two segments, each with its own key
        outer: while (true) {
            int key = 18;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decodeString(key, toXorChars(chunk));
                switch (stage) {
                case 0:
                    decoded[count++] = value;
                    if ((position += chunkLength) < length) {
                        chunkLength = encoded.charAt(position);
                        break;
                    }
                    break outer;
                default:
                    decoded[count++] = value;
                    if ((position += chunkLength) < length) {
                        chunkLength = encoded.charAt(position);
                        continue outer;
                    }
                    encoded = "";
                    length = "".length();
                    chunkLength = '\u0010';
                    position = -1;
                    break;
                }
                key = 85;
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        strings = decoded;
        vhdlAttribute = strings[22];
        componentTag = strings[42];
        architectureAttribute = strings[41];
        sourceFileAttribute = strings[25];
        bodyAttribute = strings[24];
        templateAttribute = strings[36];
        portsElement = strings[15];
        moduleNameAttribute = strings[16];
        componentElementName = strings[42];
        sourceFilesElement = strings[14];
        logicalLibraryAttribute = strings[28];
        enabledAttribute = strings[44];
        langAttribute = strings[43];
        DEFAULT_ICON = new StringBuilder(strings[7])
                .append(File.separator).append(strings[34])
                .toString();
        typeIdentifier = null;

        ADHOC_IDENTIFIER = VLNVTFactory.getVLNVTIdentifier(strings[10],
                strings[11], strings[42], strings[30],
                SpiritObjectTypes.COMPONENT.toString());
        renameListener = new AdhocComponentRenameListener();
    }

    AdhocComponentImpl(AdhocContainerImpl container, PxComponent component) {
        this.container = container;
        this.design = component.getDesign();
        try {
            XmlEditElementNS editElement = design.editStructure(component,
                    component.getInstanceName(), strings[2],
                    strings[47], true);
            final XmlEditElementNS childEditElementNS = editElement
                    .getChildEditElementNS(componentElementName);
            setInstanceName(component.getInstanceName());
            setDisplayName(component.getDisplayName());
            if (childEditElementNS == null) {
                // New model
                resetModuleName(component.getDisplayName());
                this.body = EMPTY;
                lang = PxLanguagesFactory.getCurrentLanguage(this.design)
                        .getName();
            } else { // Existing model
                loadFromElement(childEditElementNS, component, container);
            }

        } catch (PxConfigurationException e) {

            PxLog.exception(null, e);
        }
    }

    AdhocComponentImpl(final AdhocContainerImpl container, String vhdlType,
            String entName, String fsLibrary, PxDesign design) {
        if (container == null) {
            throw PxIllegalArgumentsException.newException(strings[6]);
        }
        if (!StringUtility.isValidString(entName)) {
            throw PxIllegalArgumentsException.newException(strings[9]);
        }
        setDisplayName(entName);
        this.moduleName = vhdlType;
        this.design = design;
        if (!StringUtility.isValidString(this.moduleName)) {
            resetModuleName(getDisplayName());
        }
        this.container = container;

        this.logicalLibraryName = fsLibrary;
        lang = PxLanguagesFactory.getCurrentLanguage(this.design).getName();
        body = EMPTY;
        needsCreation = true;
    }

    private void loadFromElement(XmlEditElementNS editElement,
            PxComponent component, AdhocContainerImpl container) {
        this.moduleName = editElement.getAttribute(moduleNameAttribute, strings[37]);
        if (this.moduleName == null) {
            resetModuleName(component.getDisplayName());
        }
        architectureName = editElement.getAttribute(architectureAttribute, strings[37]);
        if (!StringUtility.isValidNonWhiteString(architectureName)) {
            // not set
            architectureName = null;
        }

        body = editElement.getAttribute(bodyAttribute, strings[37]);
        if (body == null) {
            body = EMPTY;
        }
        lang = editElement.getAttribute(langAttribute, strings[37]);
        if (lang == null || lang.equals("")) {
            lang = PxLanguagesFactory.getCurrentLanguage(
                    component.getDesign()).getName();
        }
        logicalLibraryName = editElement.getAttribute(logicalLibraryAttribute, strings[37]);
        String enabledStr = editElement.getAttribute(enabledAttribute, strings[37]);
        if (enabledStr == null) {
            enabledStr = strings[23];
        }
        this.enabled = Boolean.valueOf(enabledStr);
        String t = editElement.getAttribute(templateAttribute, strings[37]);
        if (t != null) {
            templateFileName = t;
        }
        vhdlDeclaration = editElement.getAttribute(vhdlAttribute, strings[37]);
        if (vhdlDeclaration == null) { // default empty string
            vhdlDeclaration = EMPTY;
        }
        for (XmlEditElementNS sourceFileElement : editElement
                .getChildEditElementsNS(sourceFilesElement)) {
            String sourceFileName = sourceFileElement
                    .getAttribute(sourceFileAttribute, strings[37]);
            sourceFiles.add(sourceFileName);
        }
        for (XmlEditElementNS portEditElement : editElement
                .getChildEditElementsNS(portsElement)) {
            ports.add(new AdhocPortImpl(this, portEditElement));
        }
    }

    private void resetModuleName(String displayName) {
        moduleName = generateModuleNameFromInstanceName(displayName);
    }

    public static String generateModuleNameFromInstanceName(String displayName) {
        String displayname = displayName;
        int pos = displayname.indexOf('_');
        if (pos > 0) {
            displayname = new StringBuilder(displayname.substring(0, pos))
                    .append(strings[32])
                    .append(displayname.substring(pos)).toString();
        } else {
            displayname = new StringBuilder(displayname).append(strings[27])
                    .toString();
        }
        return displayname.toLowerCase();
    }

    @Override
    public AdhocPort createPort(final String signalName, final int left,
            final int right, final String direction) throws PxDesignException {
        return (AdhocPort) new AdhocEdit(getContainer()) {

            @Override
            Object perform(Object... args) throws PxDesignException {
                String name = (String) args[0];
                int l = asInt(args[1]);
                int r = asInt(args[2]);
                RTLDirection d = RTLDirection.getValue((String) args[3]);

                AdhocPortImpl portImpl = new AdhocPortImpl(AdhocComponentImpl.this, name, l, r, d);
                XmlEditElementNS editElement = getAdhocElement();
                portImpl.saveToElement(editElement.addChild(createPortNames[2],
                        createPortNames[1], createPortNames[0]));
                ports.add(portImpl);
                ((PxComponentImpl) getComponent()).addAdhocPort(portImpl);
                return portImpl;
            }

            private final String[] createPortNames = decodeNames();

            private String[] decodeNames() {
                String[] decoded = new String[3];
                int count = 0;
                String encoded = "";
                int length = "".length();
                char chunkLength = '\u0002';
                int position = -1;
                while (true) {
                    position++;
                    decoded[count++] = decodeString(14,
                            toXorChars(encoded.substring(position, position + chunkLength)));
                    if ((position += chunkLength) >= length) {
                        break;
                    }
                    chunkLength = encoded.charAt(position);
                }
                return decoded;
            }

            private char[] toXorChars(String s) {
                char[] ctemp = s.toCharArray();
                if (ctemp.length < 2) {
                    ctemp[0] ^= 0xe;
                }
                return ctemp;
            }

            private String decodeString(int seed, char[] ctemp) {
                for (int i = 0; i < ctemp.length; i++) {
                    ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 16
                            : i % 7 == 1 ? 63 : i % 7 == 2 ? 47
                                    : i % 7 == 3 ? 56 : i % 7 == 4 ? 91
                                            : i % 7 == 5 ? 93 : 14));
                }
                return new String(ctemp).intern();
            }
        }.execute(signalName, left, right, direction);
    }

    @Override
    public void addSourceFile(final String sourceFu) throws PxDesignException {
        new AdhocEdit(container) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                String sourceFile = (String) args[0];
                XmlEditElementNS editElement = getAdhocElement();
                XmlEditElementNS addedElement = editElement
                        .addChildNS(sourceFileNames[0]);
                // Set name attribute
                addedElement.setAttribute(sourceFileNames[1], sourceFile);
                sourceFiles.add(sourceFile);
                return null;
            }

            private final String[] sourceFileNames = decodeNames();

            private String[] decodeNames() {
                String[] decoded = new String[2];
                int count = 0;
                String encoded = "";
                int length = "".length();
                char chunkLength = '\n';
                int position = -1;
                while (true) {
                    position++;
                    decoded[count++] = decodeString(119,
                            toXorChars(encoded.substring(position, position + chunkLength)));
                    if ((position += chunkLength) >= length) {
                        break;
                    }
                    chunkLength = encoded.charAt(position);
                }
                return decoded;
            }

            private char[] toXorChars(String s) {
                char[] ctemp = s.toCharArray();
                if (ctemp.length < 2) {
                    ctemp[0] ^= 0x4e;
                }
                return ctemp;
            }

            private String decodeString(int seed, char[] ctemp) {
                for (int i = 0; i < ctemp.length; i++) {
                    ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 66 : i % 7 == 1 ? 23
                            : i % 7 == 2 ? 13 : i % 7 == 3 ? 7 : i % 7 == 4 ? 122
                                    : i % 7 == 5 ? 70 : 78));
                }
                return new String(ctemp).intern();
            }
        }.execute(sourceFu);
    }

    @Override
    public AdhocPort createPort(final PxPort port, final int left,
            final int right, final RTLDirection direction)
            throws PxDesignException {
        return (AdhocPort) new AdhocEdit(getContainer()) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                RTLPort rtlPort = (RTLPort) args[0];
                int left = asInt(args[1]);
                int right = asInt(args[2]);
                RTLDirection d = (RTLDirection) args[3];
                String portName = rtlPort.getSignalName();

                AdhocPortImpl portImpl = new AdhocPortImpl(
                        AdhocComponentImpl.this, portName, left, right, d);
                XmlEditElementNS editElement = getAdhocElement();
                portImpl.saveToElement(editElement.addChild(createPortPortNames[1],
                        createPortPortNames[3], createPortPortNames[2]));
                ports.add(portImpl);
                // connect the new port through an adhoc connection named after its signal
                getComponent().getDesign()
                        .createAdhocConnection(new StringBuilder(createPortPortNames[0])
                                .append(portName).toString())
                        .addInternalPortReference(portImpl, null, null);
                return portImpl;
            }

            private final String[] createPortPortNames = decodeNames();

            private String[] decodeNames() {
                String[] decoded = new String[4];
                int count = 0;
                String encoded = "";
                int length = "".length();
                char chunkLength = '\n';
                int position = -1;
                // two segments, each with its own key
                outer: while (true) {
                    int key = 70;
                    position++;
                    String chunk = encoded.substring(position, position + chunkLength);
                    int stage = -1;
                    while (true) {
                        String value = decodeString(key, toXorChars(chunk));
                        switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            if ((position += chunkLength) < length) {
                                chunkLength = encoded.charAt(position);
                                break;
                            }
                            return decoded;
                        default:
                            decoded[count++] = value;
                            if ((position += chunkLength) < length) {
                                chunkLength = encoded.charAt(position);
                                continue outer;
                            }
                            encoded = "";
                            length = "".length();
                            chunkLength = '\u0002';
                            position = -1;
                            break;
                        }
                        key = 18;
                        position++;
                        chunk = encoded.substring(position, position + chunkLength);
                        stage = 0;
                    }
                }
            }

            private char[] toXorChars(String s) {
                char[] ctemp = s.toCharArray();
                if (ctemp.length < 2) {
                    ctemp[0] ^= 4;
                }
                return ctemp;
            }

            private String decodeString(int seed, char[] ctemp) {
                for (int i = 0; i < ctemp.length; i++) {
                    ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 34
                            : i % 7 == 1 ? 107 : i % 7 == 2 ? 85
                                    : i % 7 == 3 ? 70
                                            : i % 7 == 4 ? 47 : i % 7 == 5 ? 94
                                                    : 4));
                }
                return new String(ctemp).intern();
            }
        }.execute(port, left, right, direction);
    }

    @Override
    public boolean createTemplateFile(String templateFileName,
            boolean addMissingAdhocPorts) throws PxDesignException {
        getContainer().checkDesign();
        String filePath = resolvePath(templateFileName);
        File templateFile;
        try {
            templateFile = AdhocCreateTemplate.createTemplate(this, filePath,
                    lang, addMissingAdhocPorts);
        } catch (IOException e) {
            final String message = new StringBuilder(strings[8])
                    .append(templateFileName).append(strings[1])
                    .append(e.getMessage()).toString();
            throw PxDesignException.newException(message, e);
        }
        if (templateFile != null) {
            recordTemplateFile(templateFileName);
            return true;
        } else {
            return false;
        }
    }

    public boolean updateTemplateFile(String templateFileName,
            boolean addMissingAdhocPorts) throws PxDesignException {
        getContainer().checkDesign();
        String filePath = resolvePath(templateFileName);
        File templateFile;
        try {
            templateFile = AdhocCreateTemplate.updateTemplate(this, filePath,
                    lang, addMissingAdhocPorts);
        } catch (IOException e) {
            String message = new StringBuilder(strings[38])
                    .append(templateFileName).append(strings[19])
                    .append(e.getMessage()).toString();
            throw PxDesignException.newException(message, e);
        }
        if (templateFile != null) {
            recordTemplateFile(templateFileName);
            return true;
        } else {
            return false;
        }
    }

    private String resolvePath(String templateFileName) {
        String filePath = templateFileName;
        File file = new File(templateFileName);
        if (!file.isAbsolute()) {
            filePath = this.resolveUserFile(templateFileName);
        }
        return filePath;
    }

    /**
     * resolve relative path names against the design user dir or the
     * component location
     * @param templateFileName
     * @return fully resolved filename
     */
    private String resolveUserFile(String templateFileName) {
        PxComponent component = getContainer().getComponent();
        if (component instanceof PxCommonDesign) {
            if (component instanceof PxDesignInstance) {
                component = component.getEditable();
            }
            return new File(getUserDirectory((PxDesign) component),
                    templateFileName).getAbsolutePath();
        }
        File file = new File(component.getObjectLocation());
        file = new File(file, componentElementName);
        file = new File(file, templateFileName);
        return file.getAbsolutePath();
    }

    private void recordTemplateFile(final String templateFileName)
            throws PxDesignException {
        new AdhocEdit(getContainer()) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                String tfn = (String) args[0];
                String designUserDir = getDefaultUserDirectory();
                if (tfn.startsWith(designUserDir)) {
                    // this as a relative path...
                    AdhocComponentImpl.this.templateFileName = tfn.substring(designUserDir.length()
                            + File.separator.length());

                } else {
                    // otherwise as an absolute path...
                    AdhocComponentImpl.this.templateFileName = tfn;
                }
                getAdhocElement().setAttribute(templateAttributeName,
                        AdhocComponentImpl.this.templateFileName);
                return null;
            }

            private final String templateAttributeName = decodeString(29, toXorChars(""));

            private char[] toXorChars(String s) {
                char[] ctemp = s.toCharArray();
                if (ctemp.length < 2) {
                    ctemp[0] ^= 0x33;
                }
                return ctemp;
            }

            private String decodeString(int seed, char[] ctemp) {
                for (int i = 0; i < ctemp.length; i++) {
                    ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 0x5
                            : i % 7 == 1 ? 0x1a : i % 7 == 2 ? 0x4f
                                    : i % 7 == 3 ? 0x3f : i % 7 == 4 ? 0x10
                                            : i % 7 == 5 ? 0x4c : 0x33));
                }
                return new String(ctemp).intern();
            }
        }.execute(templateFileName);
    }

    /**
     * @return default user directory
     */
    public String getDefaultUserDirectory() {
        PxComponent target = getComponent();
        if (target == null) {
            target = getContainer().getComponent();
        }
        PxDesign rootDesign = target.getRootDesign();
        return getUserDirectory(rootDesign);
    }

    public static String getUserDirectory(PxDesign design) {
        String userDirectory = design.getDesignDirectory().getUserDirectory();
        File directory = new File(userDirectory, strings[21]);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory.getAbsolutePath();
    }

    String getLibraryPath2() {
        PxComponent c = getComponent();
        VLNVT identifier = c.getIdentifier();
        return c.getProject().getPxDirectories().getLibraryPath(identifier);
    }

    @Override
    public void setIcon(final String iconName) throws PxDesignException {
        new AdhocEdit(container) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                String icon = (String) args[0];
                PxElement iconEl = getIconElement();
                if (iconEl != null) {
                    icon = filterLibraryPath(icon);
                    iconEl.setValue(icon);
                }
                return null;
            }

            /*
             * if the icon path starts from the library path, extract the path
             * relative to the component
             */
            private String filterLibraryPath(String icon) {
                if (icon.startsWith(getLibraryPath2())) {
                    icon = icon.substring(getLibraryPath2().length()
                            + File.separator.length());
                }
                return icon;
            }
        }.execute(iconName);
    }

    private PxElement getIconElement() {
        PxDataWrapperFactory wrapperFactory = PxDataWrapperFactory
                .newInstance(strings[13]);
        return wrapperFactory.newWrapper(getComponent().getPersistentData()).getElement(strings[35]);
    }

    @Override
    public String getIcon() {
        PxElement iconEl = getIconElement();
        return (iconEl == null) ? null : iconEl.getValue();
    }

    @Override
    public File getTemplateFile() {
        return (templateFileName == null) ? null : new File(
                resolvePath(templateFileName));
    }

    @Override
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String getEntityName() {
        String entityName = new StringBuilder(String.valueOf(moduleName))
                .append(EMPTY).append(strings[39])
                .append(EMPTY).toString();
        return entityName;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String getLang() {
        return lang;
    }

    @Override
    public void setLang(String language) {
        this.lang = language;
        XmlEditElementNS adhocElement = getAdhocElement();
        if (adhocElement != null) {
            adhocElement.setAttribute(langAttribute, language);
        }
    }

    @Override
    public String getDisplayName() {
        if (!StringUtility.isValidNonWhiteString(displayName)) {
            PxComponent component = getComponent();
            displayName = component.getDisplayName();
        }
        return displayName;
    }

    @Override
    public String getLogicalLibraryName() {
        return logicalLibraryName;
    }

    @Override
    public void setLogicalLibraryName(String logicalLibraryName) {
        this.logicalLibraryName = logicalLibraryName;
    }

    @Override
    public AdhocPort getPort(String name) {
        for (Iterator<AdhocPort> iter = ports.iterator(); iter.hasNext();) {
            AdhocPortImpl port = (AdhocPortImpl) iter.next();
            if (name.equals(port.getName())) {
                return port;
            }
        }
        return null;
    }

    @Override
    public AdhocPort[] getPorts() {
        return ports.toArray(new AdhocPort[ports.size()]);
    }

    @Override
    public String[] getSourceFiles() {
        return (String[]) sourceFiles.toArray(new String[sourceFiles.size()]);
    }

    @Override
    public void remove() throws PxDesignException {
        container.removeComponent(this);
    }

    /**
     * Remove the given source file from the adhoc component.
     * 
     * @param sourceFileName
     * @throws PxDesignException
     */
    @Override
    public void removeSourceFile(final String sourceFileName)
            throws PxDesignException {
        new AdhocEdit(container) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                final String name = (String) args[0];
                XmlEditElementNS[] sourceFileElements = getAdhocElement()
                        .getChildEditElementsNS(sourceFileTags[1]);
                for (XmlEditElementNS sourceFile : sourceFileElements) {
                    if (name.equals(sourceFile.getAttribute(sourceFileTags[0]))) {
                        sourceFile.getParentEditElementNS()
                                  .removeChild(sourceFile);
                        break;
                    }
                }
                for (Iterator iterator = sourceFiles.iterator(); iterator.hasNext();) {
                    String fileName = (String) iterator.next();
                    if (name.equals(fileName)) {
                        iterator.remove();
                        return null;
                    }
                }
                return null;
            }

            private final String[] sourceFileTags = decodeNames();

            private String[] decodeNames() {
                String[] decoded = new String[2];
                int count = 0;
                String encoded = "";
                int length = "".length();
                char chunkLength = '\u0004';
                int position = -1;
                while (true) {
                    position++;
                    decoded[count++] = decodeString(103,
                            toXorChars(encoded.substring(position, position + chunkLength)));
                    if ((position += chunkLength) >= length) {
                        break;
                    }
                    chunkLength = encoded.charAt(position);
                }
                return decoded;
            }

            private char[] toXorChars(String s) {
                char[] ctemp = s.toCharArray();
                if (ctemp.length < 2) {
                    ctemp[0] ^= 0x7a;
                }
                return ctemp;
            }

            private String decodeString(int seed, char[] ctemp) {
                for (int i = 0; i < ctemp.length; i++) {
                    ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 16
                            : i % 7 == 1 ? 48 : i % 7 == 2 ? 26
                                    : i % 7 == 3 ? 115 : i % 7 == 4 ? 15
                                            : i % 7 == 5 ? 108 : 122));
                }
                return new String(ctemp).intern();
            }
        }.execute(sourceFileName);
    }

    @Override
    public void setBody(String body) throws PxDesignException {
        new AdhocEdit(getContainer()) {

            @Override
            Object perform(Object... args) throws PxDesignException {
                String newBody = (String) args[0];
                AdhocComponentImpl.this.body = newBody;
                if (newBody == null) {
                    AdhocComponentImpl.this.body = EMPTY;
                }
                getAdhocElement().setAttribute(bodyAttributeName,
                        AdhocComponentImpl.this.body);
                return null;
            }

            private final String bodyAttributeName = decodeString(81, toXorChars(""));

            private char[] toXorChars(String s) {
                char[] ctemp = s.toCharArray();
                if (ctemp.length < 2) {
                    ctemp[0] ^= 0x25;
                }
                return ctemp;
            }

            private String decodeString(int seed, char[] ctemp) {
                for (int i = 0; i < ctemp.length; i++) {
                    ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 0x53
                            : i % 7 == 1 ? 0x3d : i % 7 == 2 ? 0x2d
                                    : i % 7 == 3 ? 0x57 : i % 7 == 4 ? 0x3b
                                            : i % 7 == 5 ? 0x2f : 0x25));
                }
                return new String(ctemp).intern();
            }
        }.execute(body);
    }

    private XmlEditElementNS getAdhocElement() {
        return getComponentAdhocElementNS(getContainer(), this, false);
    }

    @Override
    public String getArchitectureName() {
        if (architectureName == null) {
            return getDefaultArchitecture();
        }
        return architectureName;
    }

    private String getDefaultArchitecture() {
        return strings[40];
    }

    @Override
    public void setArchitectureName(final String name) throws PxDesignException {
        new AdhocEdit(getContainer()) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                String newName = (String) args[0];
                AdhocComponentImpl.this.architectureName = newName;
                getAdhocElement().setAttribute(architectureAttributeName,
                        AdhocComponentImpl.this.architectureName);
                return null;
            }

            private final String architectureAttributeName = decodeString(122, toXorChars(""));

            private char[] toXorChars(String s) {
                char[] ctemp = s.toCharArray();
                if (ctemp.length < 2) {
                    ctemp[0] ^= 0x5f;
                }
                return ctemp;
            }

            private String decodeString(int seed, char[] ctemp) {
                for (int i = 0; i < ctemp.length; i++) {
                    ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 12
                            : i % 7 == 1 ? 30 : i % 7 == 2 ? 93
                                    : i % 7 == 3 ? 6 : i % 7 == 4 ? 30
                                            : i % 7 == 5 ? 124 : 95));
                }
                return new String(ctemp).intern();
            }
        }.execute(name);
    }

    @Override
    public void setVHDLDeclaration(String declaration) {
        vhdlDeclaration = declaration;
    }

    public String getVHDLDescription() {
        return vhdlDeclaration;
    }

    public void setType(String moduleName) {
        this.moduleName = moduleName;
    }

    void removePort(final AdhocPort port) throws PxDesignException {
        new AdhocEdit(getContainer()) {
            @Override
            Object perform(Object... args) throws PxDesignException {
                AdhocPortImpl adhocPort = (AdhocPortImpl) args[0];
                adhocPort.detachElement();
                ports.remove(adhocPort);
                return null;
            }
        }.execute(port);
    }

    public PxComponent getComponent() {
        PxComponent component = container.getComponent();
        return (component != null) ? component.getSubComponent(getComponentInstanceName())
                : null;
    }

    /**
     * Writes the adhoc definition, its source files and ports into the given
     * element.
     * 
     * @param myEdit
     */
    public void save(XmlEditElementNS myEdit) {
        myEdit.setAttribute(strings[18], strings[37], strings[17], moduleName);
        myEdit.setAttribute(strings[31], strings[37], strings[17], lang);
        if (StringUtility.isValidNonWhiteString(logicalLibraryName)) {
            myEdit.setAttribute(strings[5], strings[37], strings[17], logicalLibraryName);
        }
        if (architectureName != null) {
            myEdit.setAttribute(strings[48], strings[37], strings[17], architectureName);
        }
        if (body != null) {
            myEdit.setAttribute(strings[33], strings[37], strings[17], body);
        }
        myEdit.setAttribute(strings[26], strings[37], strings[17],
                String.valueOf(enabled));
        if (templateFileName != null) {
            myEdit.setAttribute(strings[12], strings[37], strings[17], templateFileName);
        }
        myEdit.setAttribute(strings[29], strings[37], strings[17], vhdlDeclaration);
        for (Iterator iterator = sourceFiles.iterator(); iterator.hasNext();) {
            String sourceFu = (String) iterator.next();
            final XmlEditElementNS sourceFilesChild = myEdit
                    .addChild(strings[0], strings[37], strings[17]);
            sourceFilesChild.setAttribute(strings[20], strings[37], strings[17], sourceFu);

        }
        for (Iterator iterator = ports.iterator(); iterator.hasNext();) {
            AdhocPortImpl port = (AdhocPortImpl) iterator.next();
            XmlEditElementNS portEditElement = myEdit.addChild(strings[4], strings[37], strings[17]);
            port.saveToElement(portEditElement);
        }
    }

    void createComponent(final PxComponent parentComponent, final boolean isPdi, String modelName) throws PxDesignException {
        if (!needsCreation) {
            return;
        }
        try {
            if (typeIdentifier == null) {
                if (!isPdi) {
                    typeIdentifier = ADHOC_IDENTIFIER;
                } else {
                    typeIdentifier = PxPDIImpl.PDI_IDENTIFIER;
                }
            }
            PxComponent newComponent;

            newComponent = ((PxDesign) parentComponent).addComponent(typeIdentifier,
                    getDisplayName(), null);

            ((PxEventManager) newComponent).addChangeListener(0, renameListener);

            ((PxComponentII) newComponent).setModelName(modelName);
            setInstanceName(newComponent.getInstanceName());
        } catch (ClassCastException t) {
            throw PxDesignException.newException(new StringBuilder(strings[46])
                    .append(typeIdentifier).append(strings[45])
                    .append(parentComponent.getDisplayName()).append(strings[49])
                    .append(strings[3]).toString());
        }
        needsCreation = false;
    }

    void attachListener(PxComponent newComponent) {
        ((PxEventManager) newComponent).addChangeListener(0, renameListener);
        setInstanceName(newComponent.getInstanceName());
    }

    AdhocContainerImpl getContainer() {
        return container;
    }

    void refreshPorts() {
        for (Iterator<AdhocPort> iter = ports.iterator(); iter.hasNext();) {
            AdhocPortImpl port = (AdhocPortImpl) iter.next();
            port.loadConnections();
        }
    }

    private void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return short name of the component instance
     */
    String getComponentInstanceName() {
        return instanceName;
    }

    private void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public static XmlEditElementNS getComponentAdhocElementNS(
            AdhocContainerImpl container, AdhocComponentImpl adhocComponent,
            boolean createIfAbsent) {
        try {
            PxComponent pdiDesign = container.getComponent();
            final PxDesign design = pdiDesign.getDesign();
            PxComponent component = container.getComponent().getSubComponent(
                    adhocComponent.getComponentInstanceName());
            final XmlEditElementNS editElement = design.editStructure(component,
                    adhocComponent.getComponentInstanceName(), strings[37], strings[17], true);
            XmlEditElementNS modelEdit = editElement
                    .getChildEditElementNS(componentTag);
            if (!createIfAbsent || modelEdit != null) {
                return modelEdit;
            }
            modelEdit = editElement.addChild(componentTag, strings[37],
                    strings[17]);
            return modelEdit;
        } catch (PxConfigurationException e) {
            PxLog.exception(null, e);
        }
        return null;
    }

    private static char[] toXorChars(String s) {
        char[] ctemp = s.toCharArray();
        if (ctemp.length < 2) {
            ctemp[0] ^= 0x33;
        }
        return ctemp;
    }

    private static String decodeString(int seed, char[] ctemp) {
        for (int i = 0; i < ctemp.length; i++) {
            ctemp[i] ^= (char) (seed ^ (i % 7 == 0 ? 0x4c
                    : i % 7 == 1 ? 125 : i % 7 == 2 ? 8 : i % 7 == 3 ? 57
                            : i % 7 == 4 ? 29 : i % 7 == 5 ? 45 : 0x33));
        }
        return new String(ctemp).intern();
    }
}
