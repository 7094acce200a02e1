/*
 * Static entry points for tools that hand every call to PxToolsFactoryImpl. getCurrentTool asks
 * HdlStylesFactory for the design's current HDL style identifier and looks up the tool that
 * identifier names for that design.
 */
package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStylesFactory;

public class PxToolsFactory
{
  public static PxTool[] getTools(PxProject prj)
  {
    return PxToolsFactoryImpl.getTools(prj);
  }
  
  public static PxTool getTool(PxProject prj, String name)
  {
    return PxToolsFactoryImpl.getTool(prj, name);
  }
  
  public static PxTool getTool(PxDesign des, String name)
  {
    return PxToolsFactoryImpl.getTool(des, name);
  }
  
  public static PxTool getCurrentTool(PxDesign des)
  {
    return PxToolsFactoryImpl.getTool(des, HdlStylesFactory.getCurrentHdlStyleIdentifier(des).getTool());
  }
}
