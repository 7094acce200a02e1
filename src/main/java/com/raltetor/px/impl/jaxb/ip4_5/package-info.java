/**
 * Every element in this package, including local children, is namespace-qualified.
 */
@XmlSchema(namespace = "http://www.raltetor.com/platform_ex/Namespace/IP", elementFormDefault = XmlNsForm.QUALIFIED)
package com.raltetor.px.impl.jaxb.ip4_5;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
