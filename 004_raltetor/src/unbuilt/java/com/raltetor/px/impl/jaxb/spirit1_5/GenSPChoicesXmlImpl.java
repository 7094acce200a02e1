package com.raltetor.px.impl.jaxb.spirit1_5;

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
    public List<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl> getChoice() {
        if (choice == null) {
            choice = new ArrayList<GenSPChoicesXmlImpl.GenSPChoiceXmlImpl>();
        }
        return this.choice;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {})
    public static class GenSPChoiceXmlImpl {

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {})
        public static class GenSPEnumerationXmlImpl {
        }
    }
}
