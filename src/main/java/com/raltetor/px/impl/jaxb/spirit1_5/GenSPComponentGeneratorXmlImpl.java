package com.raltetor.px.impl.jaxb.spirit1_5;

import com.raltetor.px.impl.xml.access.common.internal.HasParameters;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.*;

/**
 * Output order follows propOrder, not field order, so parameters is written before generatorExe
 * even though its field is declared last.
 */
@XmlRootElement(name = "componentGenerator")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"name", "phase", "parameters", "generatorExe", "group"})
public class GenSPComponentGeneratorXmlImpl implements HasParameters {
    @XmlElement(name = "name")
    protected String name;
    // Float rather than float, so an absent phase element stays null instead of reading as 0.
    @XmlElement(name = "phase")
    protected Float phase;
    @XmlElement(name = "generatorExe")
    protected String generatorExe;
    @XmlElement(name = "group")
    protected List<String> group;
    @XmlElement(name = "parameters")
    protected GenSPParametersXmlImpl parameters;
    // Never returns null. There is no setter, so groups are added through the returned live list.
    public List<String> getGroup() {
        if (group == null) {
            group = new ArrayList<String>();
        }
        return this.group;
    }
    public String getName() {
        return name;
    }
    public Float getPhase() {
        return phase;
    }
    public String getGeneratorExe() {
        return generatorExe;
    }
    public GenSPParametersXmlImpl getParameters() {
        return parameters;
    }
}
