package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.validator.PxConfigurationException;

/**
 * Base class for design validations.
 * The first reported error is kept and re-raised by {@link DesignValidator#test}.
 */
public abstract class DesignValidator {
  
  /** First error reported */
  private PxDesignException error;

  /** 
   * Validates the given design object
   * @param object Structural object to validate
   */
  public abstract void validate(PxDesignObject object);
  
  /** Records an error with the given message, if none was recorded yet */
  protected void reportError(PxDesignObject resource, String message)
  {
    reportError(resource, message, null);
  }
  
  /** 
   * If not already so, reports the error associated with the faulty element, in the given resource, 
   *   with the given message
   */
  protected void reportError(PxDesignObject resource, String message, PxConfigurationElement errorElement)
  {
    if(error == null)
    {
      PxConfigurationException cause = null;

      if(errorElement != null)
      {
        cause = PxConfigurationException.newException(message, errorElement);
        error = PxDesignException.newException(message, cause);
      }
      else
      {
        error = PxDesignException.newException(message);
      }
    }
  }

  /**
   * Tests and re-raises any errors detected during the validations.
   * @throws PxDesignException If any errors or faults were captured
   */
  public void test()
    throws PxDesignException
  {
    if(error != null) throw error;
  }
  
}
