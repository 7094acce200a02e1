package com.raltetor.PlatformExpress.design;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.util.PxTypedParameterList;

public interface PxView extends PxDataNode {
    /**
     * Untyped parameters and typed hardware parameters are returned separately; file sets,
     * builders, constraint set references and environment identifiers come as arrays.
     */
    PxParameterList getParameters();
    PxFileSet[] getFileSets();
    String getName();
    String getLanguage();
    PxTypedParameterList getHwParameters();
    PxFileBuilder[] getFileBuilders();
    String[] getConstraintSetRefs();
    boolean isLanguageStrict();
    String getModelName();
    String[] getEnvIdentifier();
}
