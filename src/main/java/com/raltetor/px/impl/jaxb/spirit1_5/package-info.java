/**
 * With qualified form, child elements must carry this namespace too, or they do not bind.
 */
@XmlSchema(namespace = "http://www.spiritconsortium.org/XMLSchema/SPIRIT/1685-2009", elementFormDefault = XmlNsForm.QUALIFIED)
package com.raltetor.px.impl.jaxb.spirit1_5;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
