/*
 * Wraps one FeatureProcess query as a Callable, so the manager can run it on its executor and give
 * up on it after a timeout.
 */
package com.raltetor;

import java.util.concurrent.Callable;

class FeatureQueryTask implements Callable<String>
{
	final FeatureProcess feature;
	final String featureAndVersion;
	final ProcessLicenseManager owner;
	
	FeatureQueryTask(ProcessLicenseManager owner, FeatureProcess feature, String featureAndVersion)
	{
		this.owner = owner;
		this.feature = feature;
		this.featureAndVersion = featureAndVersion;
	}
	
	@Override
	public String call()
	{
		return this.feature.query(this.featureAndVersion);
	}
	
}
