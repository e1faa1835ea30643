/*
 * Stand-in for the Baidu Maps SDK (not served by any registry): a found route, as the texts of
 * its steps.
 */
package com.baidu.mapapi;

import java.util.List;

public class MKRoute {
	private final List<String> mSteps;

	public MKRoute(List<String> steps) {
		mSteps = steps;
	}

	public int getNumSteps() {
		return mSteps.size();
	}

	public String getStepContent(int index) {
		return mSteps.get(index);
	}
}
