package com.raltetor.px.impl.xml.access.common.internal;

import java.util.Map;
import javax.xml.namespace.QName;

public interface HasOtherAttributes {
    public Map<QName,String> getOtherAttributes();
}
