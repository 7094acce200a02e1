package com.raltetor.px.xml.access.abstraction;

public interface PxTransactionalPortOnSystemXml {
    public String getGroup();
}
