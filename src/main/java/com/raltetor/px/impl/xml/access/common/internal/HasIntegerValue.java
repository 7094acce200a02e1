package com.raltetor.px.impl.xml.access.common.internal;

import java.math.BigInteger;

public interface HasIntegerValue {
    public BigInteger getValue();
}
