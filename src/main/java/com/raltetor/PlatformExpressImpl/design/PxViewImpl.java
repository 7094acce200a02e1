/*
 * Wraps a verification-environment XML object that belongs to an abstract component and presents
 * it as a view. Most getters forward straight to the XML object. Parameters are built once and
 * cached, file-set references are resolved through the owning component, and file builders are
 * built by PxFileSetImpl from the XML defaults. The two-argument constructor needs a non-null XML
 * object and owner, because nearly every method dereferences them, and it creates the
 * VEnvIdentifier that compatibility checks rely on. getDataNode yields null, while
 * getEditableDataNode looks up the view with the same reference id on the editable copy of the
 * owning component.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxAbstractComponent;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.util.PxTypedParameterList;
import com.raltetor.PlatformExpressImpl.designData.xml.PxVerificationEnvironmentXml;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.design.VEnvIdentifier;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;

/**
 * Implements the PxView interface.
 */
public class PxViewImpl
    implements PxView {
    /**
     * Owner that resolves file-set references and gives context to parameter and
     * hardware-parameter lookups; it stays null only with the protected no-argument constructor.
     */
    private PxAbstractComponent abstractComponent = null;

    /**
     * Created once from this view in the constructor; isCompatibleWith delegates entirely to it.
     */
    private VEnvIdentifier venvIdentifier;

    /**
     * Built lazily by getParameters and reused afterwards, including by getProperty and
     * getEntityName.
     */
    private PxParameterList parameters;

    /**
     * XML data access object.
     */
    private PxVerificationEnvironmentXml verificationEnvironmentXml;

    /**
     * Creates a PxView from an XML data object.
     *
     * @param verificationEnvironmentXml XML data object
     * @param abstractComponent          owner of the PxView
     */
    public PxViewImpl(final PxVerificationEnvironmentXml verificationEnvironmentXml, final
                      PxAbstractComponent abstractComponent) {
        this.abstractComponent = abstractComponent;
        this.verificationEnvironmentXml = verificationEnvironmentXml;

        // Owner and XML object are required, since getFileSets, getParameters, getHwParameters and
        // the forwarding getters all dereference them.
        Assert.pxAssert(this.abstractComponent != null);
        Assert.pxAssert(this.verificationEnvironmentXml != null);

        // Created last, so the identifier receives this view with owner and XML already assigned.
        venvIdentifier = new VEnvIdentifier(this);
    }

    /**
     * Leaves every field null, so the XML-backed getters of this class would dereference null
     * unless a subclass overrides them.
     */
    protected PxViewImpl() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PxParameterList getParameters() {
        // The first call builds the list from the XML parameters with the owner as context; later
        // calls return the same instance without rereading the XML.
        if (parameters == null) {
            parameters = new PxParameterListImpl(verificationEnvironmentXml.getParameters(), abstractComponent);
        }
        return parameters;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PxFileSet[] getFileSets() {
        // References are resolved in order through the owner, so the result matches the XML list
        // in length and order; for example, refs {"a","b"} give {getFileSet("a"),
        // getFileSet("b")}, with whatever the owner returns for a name it lacks.
        final String[] fileSetRefs = verificationEnvironmentXml.getFileSetRefs();
        final PxFileSet[] fileSets = new PxFileSet[fileSetRefs.length];
        for (int index = 0; index < fileSetRefs.length; ++index) {
            final String fsRef = fileSetRefs[index];
            fileSets[index] = abstractComponent.getFileSet(fsRef);
        }
        return fileSets;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return verificationEnvironmentXml.getName();
    }

    public PxFileBuilderXml[] getDefaultFileBuilders() {
        return verificationEnvironmentXml.getDefaultFileBuilders();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLanguage() {
        return verificationEnvironmentXml.getLanguage();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PxTypedParameterList getHwParameters() {
        return verificationEnvironmentXml.getHwParameters(abstractComponent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PxFileBuilder[] getFileBuilders() {
        // Hands this view, the XML default builders and the owner to PxFileSetImpl, which produces
        // the builder objects.
        return PxFileSetImpl.getFileBuilders(this, getDefaultFileBuilders(), abstractComponent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getConstraintSetRefs() {
        return verificationEnvironmentXml.getConstraintSetRefs();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isLanguageStrict() {
        return verificationEnvironmentXml.isLanguageStrict();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModelName() {
        return verificationEnvironmentXml.getModelName();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getEnvIdentifier() {
        // The XML tool list serves as the environment identifier.
        return verificationEnvironmentXml.getTools();
    }

    public String getRefId() {
        return verificationEnvironmentXml.getRefId();
    }

    public boolean isCompatibleWith(final VEnvIdentifier otherVEnv) {
        return getVenvIdentifier().isCompatibleWith(otherVEnv);
    }

    public VEnvIdentifier getVenvIdentifier() {
        return venvIdentifier;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getDataNode() {
        // This view offers no read-only data node.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object getEditableDataNode() {
        // Only a concrete PxComponent owner can have an editable copy; any other abstract
        // component yields null.
        PxComponent component = null;

        if (abstractComponent instanceof PxComponent) {
            component = PxDesignImpl.getEditableComponent((PxComponent)abstractComponent);
        }

        if (component != null) {
            // The editable component's view with the same reference id supplies the node; if that
            // id has no view there, null is returned.
            final PxView view = ((PxComponentII)component).getVerificationEnvironment(getRefId());
            if (view != null) {
                return view.getDataNode();
            }
        }

        return null;
    }

    public String getProperty(final String key) {
        // Reads through the cached parameter list, so the first call may build it.
        return getParameters().getParameter(key);
    }

    /**
     * Returns the string representation of this object.
     *
     * @return the string representation of this object
     */
    @Override
    public String toString() {
        // The reference id is used as the display text.
        return getRefId();
    }

    /**
     * Gets the entity name for the view.
     *
     * @return the entity name
     */
    public String getEntityName() {
        final PxParameterList parameters = getParameters();
        // The XML object derives the entity name from the resolved parameter list, which this call
        // may build first.
        return verificationEnvironmentXml.getEntityName(parameters);
    }

    /**
     * Gets the hierarchical reference for the view, if the view is hierarchical.
     *
     * @return the hierarchical reference for the view, null if the view is not hierarchical.
     */
    public VLNVT getHierarchyRef() {
        return verificationEnvironmentXml.getHierarchyRef();
    }
}
