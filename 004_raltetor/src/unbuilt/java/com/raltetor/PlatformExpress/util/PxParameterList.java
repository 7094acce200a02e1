package com.raltetor.PlatformExpress.util;

import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpressImpl.util.*;

public interface PxParameterList {
    String getParameter(String a_paramName);
    String[] getParameterNames();
    void setParameter(String a_strParamName, String a_strValue) throws PxDesignException;
}
