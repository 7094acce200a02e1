package com.raltetor.PlatformExpress.util;

import com.raltetor.PlatformExpress.design.PxDesignException;

public interface PxParameterList {
    String getParameter(String a_paramName);
    String[] getParameterNames();
    /**
     * Only this method declares PxDesignException; the getters declare no checked exception.
     */
    void setParameter(String a_strParamName, String a_strValue) throws PxDesignException;
}
