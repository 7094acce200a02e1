/*
 * Converts a model or abstractor model element into read-only arrays of views, ports and model
 * parameters, each built through an ObjectLoader into the matching wrapper type, and offers port
 * lookup by name. A static checkArray, shared by all instances and read by
 * PxComponentHwModelRepresentationImpl, steers the constructors and getPort. It starts null and
 * the static block leaves it null, so the usual paths treat a missing wrapper or list as an empty
 * array and iterate with full bounds checks. Only setCheckArray can make it non-null.
 */
package com.raltetor.px.impl.xml.access.component.model;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorModelTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorPortTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAbstractorViewTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPModelTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPNameValueTypeTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPPortTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPViewTypeXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxModelParameterImpl;
import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;
import com.raltetor.px.impl.xml.access.common.util.ObjectLoader;
import com.raltetor.px.xml.access.common.PxModelParameter;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxViewXml;

import java.util.List;

public class PxModelXmlImpl extends PxObjectXmlImpl implements PxModelXml {

  private PxViewXml[] views;

  private PxPortXml[] ports;

  private PxModelParameter[] modelParameters;

  /**
   * Shared by every instance and read by PxComponentHwModelRepresentationImpl, it stays null
   * unless setCheckArray assigns it.
   */
  private static int[] checkArray;

  static {
    // At class load the array is still null, so this branch does not run and checkArray remains
    // null.
    if (getCheckArray() != null) {
      setCheckArray(new int[5]);
    }
  }
  public PxModelXmlImpl(GenSPModelTypeXmlImpl model) {
    super(model);
    // Sampled once so the views, ports and parameters sections below all follow the same path.
    final int[] check = PxModelXmlImpl.getCheckArray();
    boolean hasCheckArray = check != null;

    // Without a check array, a missing views wrapper or list leaves an empty array. The same
    // pattern repeats for ports and model parameters.
    if (model.getViews() == null || model.getViews().getView() == null) {
      this.views = new PxViewXml[0];
      if (hasCheckArray) {
        this.views = createViews(model.getViews().getView());
      }
    } else {
      this.views = createViews(model.getViews().getView());
    }
    if (model.getPorts() == null || model.getPorts().getPort() == null) {
      this.ports = new PxPortXml[0];
      if (hasCheckArray) {
        this.ports = createPorts(model.getPorts().getPort());
      }
    } else {
      this.ports = createPorts(model.getPorts().getPort());
    }
    if (model.getModelParameters() == null || model.getModelParameters().getModelParameter() == null) {
      this.modelParameters = new PxModelParameter[0];
      // With no check array and no parameters, the constructor ends here with the empty array in
      // place.
      if(!hasCheckArray)return;
    }
    this.modelParameters = createModelParameters(model.getModelParameters().getModelParameter());
  }

  /**
   * Mirrors the model constructor step for step, but builds views and ports from the abstractor
   * element types.
   */
  public PxModelXmlImpl(GenSPAbstractorModelTypeXmlImpl model) {
    super(model);
    final int[] check = PxModelXmlImpl.getCheckArray();
    boolean hasCheckArray = check != null;

    if (model.getViews() == null || model.getViews().getView() == null) {
      this.views = new PxViewXml[0];
      if (hasCheckArray) {
        this.views = createAbstractorViews(model.getViews().getView());
      }
    } else {
      this.views = createAbstractorViews(model.getViews().getView());
    }
    if (model.getPorts() == null || model.getPorts().getPort() == null) {
      this.ports = new PxPortXml[0];
      if (hasCheckArray) {
        this.ports = createAbstractorPorts(model.getPorts().getPort());
      }
    } else {
      this.ports = createAbstractorPorts(model.getPorts().getPort());
    }
    if (model.getModelParameters() == null || model.getModelParameters().getModelParameter() == null) {
      this.modelParameters = new PxModelParameter[0];
      if(!hasCheckArray)return;
    }
    this.modelParameters = createModelParameters(model.getModelParameters().getModelParameter());
  }

  private static PxViewXml[] createViews(List<GenSPViewTypeXmlImpl> list) {
    final ObjectLoader<GenSPViewTypeXmlImpl, PxViewXml> loader = new ObjectLoader<GenSPViewTypeXmlImpl, PxViewXml>() {
      public PxViewXml create(final GenSPViewTypeXmlImpl view) {
        return new PxViewXmlImpl(view);
      }
    };
    final List<PxViewXml> views = loader.load(list);
    return views.toArray(new PxViewXml[views.size()]);
  }

  private static PxViewXml[] createAbstractorViews(List<GenSPAbstractorViewTypeXmlImpl> list) {
    final ObjectLoader<GenSPAbstractorViewTypeXmlImpl, PxViewXml> loader = new ObjectLoader<GenSPAbstractorViewTypeXmlImpl, PxViewXml>() {
      public PxViewXml create(final GenSPAbstractorViewTypeXmlImpl view) {
        return new PxViewXmlImpl(view);
      }
    };
    final List<PxViewXml> views = loader.load(list);
    return views.toArray(new PxViewXml[views.size()]);
  }

  /**
   * Passing a zero-length array lets toArray allocate one of exactly the result's size, the same
   * outcome as the presized arrays used elsewhere.
   */
  private static PxPortXml[] createPorts(List<GenSPPortTypeXmlImpl> list) {
    final ObjectLoader<GenSPPortTypeXmlImpl, PxPortXml> loader = new ObjectLoader<GenSPPortTypeXmlImpl, PxPortXml>() {
      public PxPortXml create(final GenSPPortTypeXmlImpl obj) {
       return new PxPortXmlImpl(obj);
      }
    };
    return loader.load(list).toArray(new PxPortXml[0]);
  }

  private static PxPortXml[] createAbstractorPorts(List<GenSPAbstractorPortTypeXmlImpl> list) {
    final ObjectLoader<GenSPAbstractorPortTypeXmlImpl, PxPortXml> loader = new ObjectLoader<GenSPAbstractorPortTypeXmlImpl, PxPortXml>() {
      public PxPortXml create(final GenSPAbstractorPortTypeXmlImpl obj) {
       return new PxPortXmlImpl(obj);
      }
    };
    return loader.load(list).toArray(new PxPortXml[0]);
  }

  private static PxModelParameter[] createModelParameters(List<GenSPNameValueTypeTypeXmlImpl> parameters) {
    final ObjectLoader<GenSPNameValueTypeTypeXmlImpl, PxModelParameter> loader = new ObjectLoader<GenSPNameValueTypeTypeXmlImpl, PxModelParameter>() {

      public PxModelParameter create(final GenSPNameValueTypeTypeXmlImpl parameter) {
        return new PxModelParameterImpl(parameter);
      }
    };
    final List<PxModelParameter> modelParameters = loader.load(parameters);
    return modelParameters.toArray(new PxModelParameter[modelParameters.size()]);
  }

  public PxViewXml[] getViews() {
    return views;
  }

  public PxPortXml[] getPorts() {
    return ports;
  }

  /**
   * Linear search that returns the first port whose name equals portName, or null when none
   * matches. For example, with ports named a, b, b, asking for b returns the second entry.
   * portName must not be null since equals is called on it, while a port with a null name simply
   * fails to match.
   */
  public PxPortXml getPort(String portName) {
    final int[] check = PxModelXmlImpl.getCheckArray();

    if (getPorts() == null) {
      return null;
    }
    final PxPortXml[] portArray = getPorts();
    int index = 0;
    // with a check array set the first element is read without a bounds check
    boolean checkBounds = check == null;
    while (true) {
      if (checkBounds && index >= portArray.length) {
        return null;
      }
      checkBounds = true;
      final PxPortXml curPort = portArray[index];
      if (portName.equals(curPort.getName())) {
        return curPort;
      }
      index++;
    }
  }

  public PxModelParameter[] getParameters() {
    return modelParameters;
  }

  /**
   * Public, so any caller can replace the shared check array and thereby change how later
   * constructors and getPort iterate.
   */
  public static void setCheckArray(int[] checkArray) {
    PxModelXmlImpl.checkArray = checkArray;
  }

  public static int[] getCheckArray() {
    return checkArray;
  }

}
