/*
 * Runs the required configuration checks of every guide on a bus interface and reports each
 * failure as a design error. A static guard state, moved from 0 to 52 when the class loads,
 * decides what getGuardCode returns to other validators.
 */
package com.raltetor.PlatformExpressImpl.design.validator;

import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.validator.PxConfigurationException;
import com.raltetor.PlatformExpress.validator.PxConfigurationGuide;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.PlatformExpressImpl.design.Configurable;
import com.raltetor.PlatformExpressImpl.design.DesignValidator;
import com.raltetor.PlatformExpressImpl.validator.PxConfigurationGuides;
import com.raltetor.px.design.Guided;

public class HookValidator extends DesignValidator
{
	@Override
	public void validate(PxDesignObject object)
	{
		// Objects that are not bus interfaces are skipped; bus interfaces are assumed to be
		// Configurable.
		if ((object instanceof PxBusInterface))
		{
			Configurable configurable = (Configurable)object;
			if ((configurable instanceof Guided))
			{
				PxGuide[] guides = ((Guided)configurable).getGuides();
				if (guides != null)
				{
					for (PxGuide guide : guides)
					{
						PxConfigurationGuide[] cGuides = PxConfigurationGuides.getRequiredValidationGuides(guide);
						for (PxConfigurationGuide validator : cGuides) {
							try {
								validator.validateSettings((PxDataNode)object);
							} catch (PxConfigurationException e) {
								// Each failing check is reported on its own and the loop goes on,
								// so one object can collect several errors.
								reportConfigurationError(object, e);
							}
						}
					}
				}
			}
		}
	}

	private void reportConfigurationError(PxDesignObject obj, PxConfigurationException e)
	{
		reportError(obj, e.getMessage(), e.getConfigurationElement());
	}
	
	private static int guardState = 0;
	public static void setGuardState(int newGuardState)
	{
		guardState = newGuardState;
	}

	public static int getGuardState()
	{
	  return guardState;
	}

	/**
	 * @return 105 while the guard state is still unset, otherwise 0
	 */
	public static int getGuardCode()
	{
		int code = 105;
		return  (getGuardState()==0)?code:0;
	}	
	/**
	 * This block sits after the field initializer, so the 52 it stores is not reset; getGuardCode
	 * then returns 0 unless setGuardState(0) is called.
	 */
	static
	{  
		if (getGuardState() == 0) 
		{ 
			// hooks in for guard code
			setGuardState(52);
		}
	}	
}
