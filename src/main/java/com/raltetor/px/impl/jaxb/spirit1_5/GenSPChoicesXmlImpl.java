package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasName;
import com.raltetor.px.impl.xml.access.common.internal.HasValue;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

@XmlRootElement(name = "choices")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"choice"})
public class GenSPChoicesXmlImpl {
    @XmlElement(name = "choice")
    protected List<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl> choice;
    // Created on first call, so an absent choice list reads as empty rather than null. The
    // returned list is live.
    public List<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl> getChoice() {
        if (choice == null) {
            choice = new ArrayList<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl>();
        }
        return this.choice;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"name", "enumeration"})
    public static class GenSPChoiceXmlImpl implements HasName {
        @XmlElement(name = "name")
        protected String name;
        @XmlElement(name = "enumeration")
        protected List<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl.GenSPEnumerationXmlImpl> enumeration;
        public String getName() {
            return name;
        }
        // Follows the same rule as getChoice: never null, and edits to the returned list are kept
        // in this object.
        public List<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl.GenSPEnumerationXmlImpl> getEnumeration() {
            if (enumeration == null) {
                enumeration = new ArrayList<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl.GenSPEnumerationXmlImpl>();
            }
            return this.enumeration;
        }

        // propOrder is empty because a class with an @XmlValue property may hold only attributes
        // besides it, never child elements.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPEnumerationXmlImpl implements HasValue {
            // Holds the element's text content, while text and help come from attributes on the
            // same element. For example, <enumeration text="Fast">1</enumeration> gives value "1"
            // and text "Fast".
            @XmlValue
            protected String value;
            @XmlAttribute(name = "text")
            protected String text;
            @XmlAttribute(name = "help")
            protected String help;
            public String getValue() {
                return value;
            }
            public String getText() {
                return text;
            }
            public String getHelp() {
                return help;
            }
        }
    }
}
