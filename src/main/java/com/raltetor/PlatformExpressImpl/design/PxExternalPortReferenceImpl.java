/*
 * Holds a named reference to an external port with optional integer left and right bounds, tied to
 * a component that supplies the design and parent instance. Equality and hashing use only name,
 * left and right, not the component, so references from different components with the same name
 * and bounds are equal. The string setters replace fields without checks.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;

public class PxExternalPortReferenceImpl implements PxExternalPortReference
{
  protected Integer left;
  protected Integer right;
  protected String name;
  private PxComponent component;

  @Override
  public Integer getLeft()
  {
    return this.left;
  }

  @Override
  public Integer getRight()
  {
    return this.right;
  }

  public PxExternalPortReferenceImpl(String name, Integer left, Integer right, PxComponent component)
  {
    this.name = name;
    this.left = left;
    this.right = right;
    this.component = component;
  }

  @Override
  public PxComponent getComponent()
  {
    return this.component;
  }

  @Override
  public PxDesign getDesign()
  {
    // Design and parent instance are read from the component on each call rather than stored.
    return this.component.getDesign();
  }

  @Override
  public String getName()
  {
    return this.name;
  }

  @Override
  public PxComponent getParentInstance()
  {
    return this.component.getParentInstance();
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null || !(obj instanceof PxExternalPortReference))
    {
      return false;
    }

    PxExternalPortReferenceImpl other = (PxExternalPortReferenceImpl) obj;
    // A null bound matches only another null bound.
    if (this.left != null)
    {
      if (!this.left.equals(other.left))
        return false;
    }
    else if (other.left != null)
      return false;

    // The name must be non-null here and in hashCode.
    if (!this.name.equals(other.name))
      return false;

    if (this.right != null)
    {
      if (!this.right.equals(other.right))
        return false;
    }
    else if (other.right != null)
      return false;

    return true;
  }

  @Override
  public int hashCode()
  {
    // Null bounds hash as 0; e.g. left 7, right 0, name "a" gives (7*31+0)*31+97 = 6824.
    int result = (this.left != null ? this.left.hashCode() : 0);
    result = 31 * result + (this.right != null ? this.right.hashCode() : 0);
    result = 31 * result + this.name.hashCode();
    return result;
  }

  @Override
  public String toString()
  {
    // E.g. name "clk", left null, right 3 gives "clk,null,3".
    return this.name + "," + this.left + "," + this.right;
  }

  /**
   * Sets the bounds from strings; a value that cannot be parsed becomes null.
   */
  public void setLeftRightWithoutValidation(String left, String right)
  {
    // Each bound is parsed on its own, so "4" and "x" give left 4 and right null; a null string
    // also becomes null.
    try
    {
      this.left = Integer.valueOf(left);
    }
    catch (NumberFormatException e)
    {
      this.left = null;
    }

    try
    {
      this.right = Integer.valueOf(right);
    }
    catch (NumberFormatException e)
    {
      this.right = null;
    }
  }

  public void setNameWithoutValidation(String name)
  {
    this.name = name;
  }
}
