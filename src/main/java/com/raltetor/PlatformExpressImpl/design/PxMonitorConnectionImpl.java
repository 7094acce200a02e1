/*
 * Pairs a named connection with the active bus interface it monitors and the monitor interfaces
 * attached to it; package-private addMonitor and removeMonitor change the list, while getMonitors
 * hands out a read-only view.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxBusInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PxMonitorConnectionImpl
{
	private PxNameGroupImpl nameGroup;
	
   private PxBusInterface monitoredActiveInterface;
   
   private List<PxBusInterface> monitors;
   
	PxMonitorConnectionImpl(String name, PxBusInterface monitoredActiveInterface)
	{
		this.nameGroup = new PxNameGroupImpl(name);
		this.monitoredActiveInterface = monitoredActiveInterface;
	}
	
	/**
	 * A singleton list cannot grow, so on the second add it is copied into an ArrayList first;
	 * adding A then B gives [A, B].
	 */
	void  addMonitor(PxBusInterface monitor)
	{
		// a single monitor is held in an immutable singleton list until a second one is added
		if(monitors==null)
		{
			monitors = Collections.singletonList(monitor);
			return;
		}
		
		if(monitors.size()==1)
		{
			List<PxBusInterface> replacement = new ArrayList<PxBusInterface>();
			replacement.addAll(monitors);
			monitors = replacement;
		}
		 
		monitors.add(monitor);
	}
	
	public List<PxBusInterface> getMonitors()
	{
		if(monitors==null)
		{
			return Collections.emptyList();
		}
		
		return Collections.unmodifiableList(monitors);
	}
	
	public PxBusInterface getMonitoredActiveInterface()
	{
		return monitoredActiveInterface;
	}
	
	/**
	 * Matches by identity, not equals; removing the only monitor sets the list back to null, so
	 * getMonitors then returns an empty list.
	 */
	boolean  removeMonitor(PxBusInterface monitor)
	{
		if(monitors==null)
		{
			return false;
		}
		
		if(monitors.size()==1)
		{
			if(monitor==monitors.get(0))
			{
				monitors=null;
				return true;
			}
			return false;
		}
		else
		{
			for (Iterator iterator = monitors.iterator(); iterator.hasNext();) 
			{
				PxBusInterface listener = (PxBusInterface) iterator.next();
				if(listener==monitor)
				{
					iterator.remove();
					return true;
				}
			}
			return false;
		}
	}

	public PxNameGroupImpl getNameGroupImpl() {
		return nameGroup;
	}
}
